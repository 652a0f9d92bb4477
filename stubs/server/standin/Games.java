/*
 * Stand-in server, games area. Part of the stand-in for the app's server (see StandInServer).
 */
package standin;

public class Games {

    static void register(StandInServer server) {
    }
}
