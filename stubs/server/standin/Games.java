/*
 * Stand-in server, games area: the game library (stubs/server/data/games/games.json), which Feeds
 * serves as the game-list XML with its pictures and downloads. (The missing-game request,
 * /client/game/report, is answered by Lines.)
 * Part of the stand-in for the app's server (see StandInServer).
 */
package standin;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Games {

    /** One game of the library, as games.json writes it. */
    public static class Game {
        public String id;
        public String name;
        public String name_zh;
        public String alias;
        public String hot = "0";
        /** "0"/"1" mobile, "5" console (router), "2" video. */
        public String game_type;
        public String include_region_codes = "";
        public String exclude_region_codes = "";
        public String country_code = "";
        public String info;
        public String info_zh;
        @SerializedName("package")
        public String packageName = "";
        /** Hosts of the game, ';'-separated. */
        public String white_list = "";
        public String label = "";
        /** Colour of the game's pictures (#rrggbb). */
        public String color = "#808080";
        /** "apk", "xapk" or absent (nothing to download). */
        public String download;
        /** Upcoming (pre-launch) game. */
        public boolean perset;
        public boolean free;
        public List<Area> areas = new ArrayList<>();

        /** File name of the game's download, or null. */
        public String downloadFile() {
            return download == null || packageName.isEmpty() ? null : packageName + "." + download;
        }
    }

    /** One server area of a game. */
    public static class Area {
        public String id;
        public String title;
        public String title_zh;
    }

    private static class Library {
        List<Game> games = new ArrayList<>();
    }

    /** The data files of the games area (-Dstandin.data, stubs/server/data by default). */
    static Path dataDir() {
        return Paths.get(System.getProperty("standin.data", "stubs/server/data"), "games");
    }

    static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir().resolve(name)), StandardCharsets.UTF_8);
    }

    private static List<Game> library;

    /** The game library, read from games.json once. */
    public static synchronized List<Game> library() {
        if (library == null) {
            try {
                library = Collections.unmodifiableList(
                        StandInServer.GSON.fromJson(readData("games.json"), Library.class).games);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the game library: " + e, e);
            }
        }
        return library;
    }

    static void register(StandInServer server) {
        // The library is read at the first use; its calls are served by Feeds.
    }
}
