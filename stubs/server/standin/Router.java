/*
 * Stand-in server, router area. Part of the stand-in for the app's server (see StandInServer).
 */
package standin;

public class Router {

    static void register(StandInServer server) {
    }
}
