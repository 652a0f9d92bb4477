/*
 * Stand-in server, web area. Part of the stand-in for the app's server (see StandInServer).
 */
package standin;

public class Web {

    static void register(StandInServer server) {
    }
}
