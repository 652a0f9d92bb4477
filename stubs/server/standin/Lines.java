/*
 * Stand-in server, lines area: the line list of a game, line screening, starting a line
 * (credentials for the line-server stand-in, LineServer), the success / break / speed-error
 * reports, the heartbeat that renews the line credentials, and the "request a game" report.
 * Part of the stand-in for the app's server (see StandInServer). Lines come from
 * stubs/server/data/lines/lines.json (-Dstandin.data for another data dir).
 * The line server runs in-process (on a free port at the lines' loopback addresses), or, with
 * -Dstandin.lineserver=<port>, is the one started alone (LineServer.main) on this machine, which is
 * told each grant over its control port.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Lines {

    /** The line server of this process (shared by the stand-in servers of one JVM). */
    private static LineServer inProcess;

    /** A line started by /client/startacc for one account. */
    static class Run {
        final JsonObject line;
        final String gameId;
        volatile String user;
        volatile String token;

        Run(JsonObject line, String gameId) {
            this.line = line;
            this.gameId = gameId;
        }
    }

    private final StandInServer server;
    private final Map<Integer, JsonObject> lines = new LinkedHashMap<>();
    /** Game id -> its entry in the game library (data/games/games.json). */
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    /** Account (owner) -> its running line. */
    private final Map<String, Run> runs = new ConcurrentHashMap<>();
    private final int lineServerPort;
    private final LineServer lineServer;

    private Lines(StandInServer server) throws IOException {
        this.server = server;
        String dir = System.getProperty("standin.data", "stubs/server/data");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "lines", "lines.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            lines.put(line.get("line_id").getAsInt(), line);
        }
        JsonObject library = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "games", "games.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : library.getAsJsonArray("games")) {
            games.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        Integer external = Integer.getInteger("standin.lineserver");
        if (external != null) {
            lineServer = null;
            lineServerPort = external;
        } else {
            lineServer = shared();
            lineServerPort = lineServer.port();
        }
    }

    private static synchronized LineServer shared() throws IOException {
        if (inProcess == null) {
            inProcess = new LineServer(0, LineServer.addresses());
        }
        return inProcess;
    }

    static void register(StandInServer server) {
        Lines lines;
        try {
            lines = new Lines(server);
        } catch (IOException e) {
            throw new IllegalStateException("lines data: " + e, e);
        }
        server.api("/client/linelist", lines::lineList);
        server.api("/client/linescreen", lines::lineScreen);
        server.api("/client/startacc", lines::startAcc);
        server.api("/client/accsuccess", lines::accSuccess);
        server.api("/client/accbreak", lines::accBreak);
        server.api("/client/speedtoken", lines::speedToken);
        server.api("/client/speederror", lines::speedError);
        server.api("/client/game/report", lines::gameReport);
    }

    /** 400213 when the account's time has run out, 400212 when its paid time is paused. */
    private static StandInServer.Response noTime(Accounts.Account account) {
        if (account.expired()) {
            return StandInServer.error(400213, "your time has run out, please recharge");
        }
        if (account.paused()) {
            return StandInServer.error(400212, "your time is paused");
        }
        return null;
    }

    private static String owner(Accounts.Account account) {
        return account.id != null ? account.id : account.token;
    }

    /** The lines of the game's areas (all lines when it lists none). */
    private boolean servesGame(JsonObject line, JsonObject game) {
        JsonArray areas = game.has("areas") ? game.getAsJsonArray("areas") : new JsonArray();
        if (areas.size() == 0) {
            return true;
        }
        for (JsonElement area : areas) {
            if (area.getAsJsonObject().get("id").getAsString().equals(text(line, "area_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The game's proxied hosts (its white_list), one a line. */
    private static String androidRules(JsonObject game) {
        return String.join("\n", text(game, "white_list").split(";")) + "\n";
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** {account_token, game_id, is_route} -> the game's rules and its lines. */
    private StandInServer.Response lineList(StandInServer.Request req) {
        Accounts.Account account = server.accounts.byToken(req.param("account_token"));
        if (account == null) {
            return Accounts.loggedOut();
        }
        StandInServer.Response noTime = noTime(account);
        if (noTime != null) {
            return noTime;
        }
        JsonObject game = games.get(req.param("game_id"));
        if (game == null) {
            return StandInServer.error(400001, "no such game");
        }
        JsonObject data = new JsonObject();
        data.addProperty("game_android_rules", androidRules(game));
        data.addProperty("android_package_dependence", "");
        JsonArray list = new JsonArray();
        for (JsonObject line : lines.values()) {
            if (!servesGame(line, game)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"line_id", "area_id", "line_title", "speed_ip", "server_delays", "fixed_delays",
                    "latitude", "longitude", "isp", "provider", "in_line_type", "in_line_type_name"}) {
                item.add(key, line.get(key));
            }
            list.add(item);
        }
        data.add("list", list);
        return StandInServer.ok(data);
    }

    /** {account_token, lines: "[{line_id, speed_ip}]"} -> the speed IPs of those lines that are in service. */
    private StandInServer.Response lineScreen(StandInServer.Request req) {
        Accounts.Account account = server.accounts.byToken(req.param("account_token"));
        if (account == null) {
            return Accounts.loggedOut();
        }
        JsonArray asked;
        try {
            asked = JsonParser.parseString(req.param("lines")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StandInServer.error(400001, "lines must be a JSON list");
        }
        JsonArray usable = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject one = e.getAsJsonObject();
            JsonObject line = one.has("line_id") ? lines.get(one.get("line_id").getAsInt()) : null;
            if (line != null && line.get("online").getAsBoolean()
                    && text(line, "speed_ip").equals(text(one, "speed_ip"))) {
                JsonObject item = new JsonObject();
                item.addProperty("speed_ip", text(line, "speed_ip"));
                usable.add(item);
            }
        }
        return StandInServer.ok(usable);
    }

    /** {account_token, line_id, game_id, region_code} -> the line server and fresh line credentials. */
    private StandInServer.Response startAcc(StandInServer.Request req) throws IOException {
        Accounts.Account account = server.accounts.byToken(req.param("account_token"));
        if (account == null) {
            return Accounts.loggedOut();
        }
        StandInServer.Response noTime = noTime(account);
        if (noTime != null) {
            return noTime;
        }
        JsonObject line;
        try {
            line = lines.get(Integer.parseInt(req.param("line_id")));
        } catch (NumberFormatException e) {
            line = null;
        }
        JsonObject game = games.get(req.param("game_id"));
        if (game == null) {
            return StandInServer.error(400001, "no such game");
        }
        if (line == null || !line.get("online").getAsBoolean() || !servesGame(line, game)) {
            return StandInServer.error(400001, "this line is not in service for this game");
        }
        Run run = new Run(line, req.param("game_id"));
        String owner = owner(account);
        issue(owner, run);
        runs.put(owner, run);
        JsonObject data = new JsonObject();
        data.addProperty("speed_ip", text(line, "speed_ip"));
        data.addProperty("port", lineServerPort);
        data.addProperty("line_user", run.user);
        data.addProperty("line_token", run.token);
        data.addProperty("bandwidth", text(line, "bandwidth"));
        data.add("server_id", line.get("server_id"));
        data.add("node_id", line.get("node_id"));
        data.add("line_type", line.get("line_type"));
        data.addProperty("pass_code", LineServer.newId().substring(0, 8));
        data.addProperty("game_android_rules", androidRules(game));
        data.addProperty("game_host_rules", text(game, "white_list"));
        StandInServer.log("startacc: line " + text(line, "line_id") + " for " + owner + ", line server port " + lineServerPort);
        return StandInServer.ok(data);
    }

    /** New line credentials for the run, told to the line server. */
    private void issue(String owner, Run run) throws IOException {
        run.user = "u" + LineServer.newId().substring(0, 10);
        run.token = LineServer.newId();
        if (lineServer != null) {
            lineServer.grant(owner, run.user, run.token);
        } else {
            tellLineServer("cmd=grant;owner=" + owner + ";username=" + run.user + ";pwd=" + run.token);
        }
    }

    private void tellLineServer(String request) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", lineServerPort), 5000);
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            byte[] answer = new byte[256];
            int n = in.read(answer);
            String text = n <= 0 ? "" : new String(answer, 0, n, StandardCharsets.UTF_8);
            if (!text.startsWith("result=0")) {
                throw new IOException("line server refused: " + text);
            }
        }
    }

    /** {account_token, server_id, line_id, node_id, game_id, enter_delay, ...}: the run reached the game. */
    private StandInServer.Response accSuccess(StandInServer.Request req) {
        Accounts.Account account = server.accounts.byToken(req.param("account_token"));
        if (account == null) {
            return Accounts.loggedOut();
        }
        Run run = runs.get(owner(account));
        if (run == null || !text(run.line, "line_id").equals(req.param("line_id"))) {
            return StandInServer.error(400001, "no such acceleration");
        }
        StandInServer.log("accsuccess: line " + req.param("line_id") + " game " + req.param("game_id")
                + " enter_delay " + req.param("enter_delay"));
        return StandInServer.ok(null);
    }

    /** {account_token}: the run ended; its credentials open nothing any more. */
    private StandInServer.Response accBreak(StandInServer.Request req) throws IOException {
        Accounts.Account account = server.accounts.byToken(req.param("account_token"));
        if (account == null) {
            return Accounts.loggedOut();
        }
        String owner = owner(account);
        Run run = runs.remove(owner);
        if (lineServer != null) {
            lineServer.revoke(owner);
        } else {
            tellLineServer("cmd=revoke;owner=" + owner);
        }
        StandInServer.log("accbreak: " + owner + (run == null ? " (nothing running)" : " line " + text(run.line, "line_id")));
        return StandInServer.ok(null);
    }

    /**
     * The heartbeat {account_token, recv_bytes, send_bytes, game_id, region_code}: refused for a
     * logged-out or expired account; otherwise new line credentials for the running line.
     */
    private StandInServer.Response speedToken(StandInServer.Request req) throws IOException {
        Accounts.Account account = server.accounts.byToken(req.param("account_token"));
        if (account == null) {
            return Accounts.loggedOut();
        }
        StandInServer.Response noTime = noTime(account);
        if (noTime != null) {
            return noTime;
        }
        String owner = owner(account);
        Run run = runs.get(owner);
        if (run == null) {
            return StandInServer.error(400001, "no acceleration running");
        }
        issue(owner, run);
        JsonObject data = new JsonObject();
        data.addProperty("line_user", run.user);
        data.addProperty("line_token", run.token);
        return StandInServer.ok(data);
    }

    /** {account_token, os_type, speed_ip, speed_port}: a line server could not be used. */
    private StandInServer.Response speedError(StandInServer.Request req) {
        Accounts.Account account = server.accounts.byToken(req.param("account_token"));
        if (account == null) {
            return Accounts.loggedOut();
        }
        StandInServer.log("speederror: " + req.param("speed_ip") + ":" + req.param("speed_port"));
        return StandInServer.ok(null);
    }

    /** {account_token, title, contact, contact_type, game_type}: a user asks for a game. */
    private StandInServer.Response gameReport(StandInServer.Request req) {
        Accounts.Account account = server.accounts.byToken(req.param("account_token"));
        if (account == null) {
            return Accounts.loggedOut();
        }
        if (req.param("title").trim().isEmpty()) {
            return StandInServer.error(400001, "the game's name is required");
        }
        JsonObject request = new JsonObject();
        for (String key : new String[]{"title", "contact", "contact_type", "game_type"}) {
            request.addProperty(key, req.param(key));
        }
        StandInServer.log("game requested by " + owner(account) + ": " + request);
        return StandInServer.envelope(0, "thank you, we will look at " + req.param("title"), null);
    }
}
