/*
 * Stand-in server, lines area. Part of the stand-in for the app's server (see StandInServer).
 */
package standin;

public class Lines {

    static void register(StandInServer server) {
    }
}
