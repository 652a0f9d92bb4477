/*
 * Stand-in server, feeds area. Part of the stand-in for the app's server (see StandInServer).
 */
package standin;

public class Feeds {

    static void register(StandInServer server) {
    }
}
