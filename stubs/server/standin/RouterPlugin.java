/*
 * Router stand-in, the accelerator plug-in: stands in for the plug-in program the app installs on
 * the router (see RouterStandIn). While installed it serves a websocket on the router's address
 * (port router.ws.port, the app's Constant.ROUTER_WS_PORT) and answers the JSON messages the app
 * sends (type = dev_info, open_dev, close_dev, get_latency, start_acc, stop_acc, get_status,
 * host_num_limit_get, host_num_limit_set, get_version, upgrade_firmware, get_log,
 * uninstall_firmware) from the state it keeps: the LAN devices (the router's DHCP leases), the
 * devices it proxies, the host limit, the acceleration (line, game, start time) and its log.
 * While accelerating it calls the heartbeat URL (service_url) the app handed it with the router
 * token, as the app does, and stops when the server refuses it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class RouterPlugin {

    private final RouterStandIn router;
    private MockWebServer websocket;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "router-plugin");
        thread.setDaemon(true);
        return thread;
    });

    private String version = "";
    /** How many LAN devices may be accelerated at once (host_num_limit). */
    private int hostLimit = 1;
    /** MACs of the devices whose traffic goes through the line. */
    private final Set<String> proxied = new LinkedHashSet<>();
    private final List<String> log = new ArrayList<>();

    // the acceleration; serverIp == null when not accelerating
    private String serverIp;
    private int serverPort;
    private String gameName;
    private int gameType;
    private int gameId;
    private long startedAt;
    private String serviceUrl;
    private String token;
    private ScheduledFuture<?> heartbeat;
    private final List<Float> losses = new ArrayList<>();

    RouterPlugin(RouterStandIn router) {
        this.router = router;
    }

    public synchronized boolean running() {
        return websocket != null;
    }

    public synchronized String version() {
        return version;
    }

    public synchronized int hostLimit() {
        return hostLimit;
    }

    public synchronized boolean accelerating() {
        return serverIp != null;
    }

    /** Starts the websocket (or, when it runs, takes the new version: an upgrade in place). */
    synchronized void start(String version) throws IOException {
        this.version = version;
        if (websocket != null) {
            note("plug-in updated to " + version);
            return;
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        webSocket.send(answer(text).toString());
                        afterAnswer(text);
                    }
                });
            }
        });
        server.start(InetAddress.getByName(router.ip), router.wsPort);
        websocket = server;
        note("plug-in " + version + " started, websocket on " + router.ip + ":" + router.wsPort);
    }

    synchronized void stop() {
        stopAcceleration("plug-in stopped");
        if (websocket != null) {
            try {
                websocket.shutdown();
            } catch (IOException ignored) {
                // already closed
            }
            websocket = null;
            note("plug-in stopped");
        }
    }

    void shutdown() {
        stop();
        timer.shutdownNow();
    }

    private synchronized void note(String line) {
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        log.add(stamp + " " + line);
        router.log(line);
    }

    // ------------------------------------------------------------------ messages

    private static JsonObject reply(String type, int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The answer to one message. */
    synchronized JsonObject answer(String text) {
        JsonObject m;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return reply("", 1, "bad json");
        }
        String type = m.has("type") ? m.get("type").getAsString() : "";
        switch (type) {
            case "dev_info":
                return devInfo();
            case "open_dev":
            case "close_dev":
                return openClose(type, str(m, "mac"));
            case "get_latency":
                return latency(m);
            case "start_acc":
                return startAcc(m);
            case "stop_acc":
                if (serverIp == null) {
                    return reply(type, 1, "not accelerating");
                }
                stopAcceleration("stopped by the app");
                return reply(type, 0, "");
            case "get_status":
                return status();
            case "host_num_limit_get":
            case "host_num_limit_set": {
                if (type.endsWith("set")) {
                    int limit = m.has("limit") ? m.get("limit").getAsInt() : 0;
                    if (limit < 1) {
                        return reply(type, 1, "bad limit");
                    }
                    hostLimit = limit;
                    note("host limit set to " + limit);
                }
                JsonObject o = reply(type, 0, "");
                JsonObject data = new JsonObject();
                data.addProperty("limit", hostLimit);
                o.add("data", data);
                return o;
            }
            case "get_version": {
                JsonObject o = reply(type, 0, "");
                JsonObject data = new JsonObject();
                data.addProperty("manufacturer", router.manufacturer.split(" ")[0]);
                data.addProperty("model", router.model);
                data.addProperty("version", version);
                o.add("data", data);
                return o;
            }
            case "upgrade_firmware":
                if (str(m, "shell_url").isEmpty()) {
                    return reply(type, 1, "no shell_url");
                }
                return reply(type, 0, "upgrading");
            case "get_log": {
                JsonObject o = reply(type, 0, "");
                JsonObject data = new JsonObject();
                data.addProperty("log", String.join("\n", log));
                o.add("data", data);
                return o;
            }
            case "uninstall_firmware":
                if (serverIp != null) {
                    return reply(type, 1, "accelerating");
                }
                return reply(type, 0, "");
            default:
                return reply(type, 1, "unknown type");
        }
    }

    /** What a message does after its answer went out (upgrade, uninstall: they end this socket). */
    private void afterAnswer(String text) {
        JsonObject m;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        String type = str(m, "type");
        if ("upgrade_firmware".equals(type) && !str(m, "shell_url").isEmpty()) {
            timer.execute(() -> note("upgrade: " + router.installFrom(str(m, "shell_url"))));
        } else if ("uninstall_firmware".equals(type) && !accelerating()) {
            timer.execute(() -> router.command("accplugin uninstall", System.out));
        }
    }

    private static String str(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private JsonObject devInfo() {
        JsonObject o = reply("dev_info", 0, "");
        JsonArray list = new JsonArray();
        for (RouterStandIn.Device device : router.devices()) {
            JsonObject d = new JsonObject();
            d.addProperty("name", device.name);
            d.addProperty("ip", device.ip);
            d.addProperty("mac", device.mac);
            d.addProperty("isproxy", proxied.contains(device.mac) ? 1 : 0);
            list.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("dev_list", list);
        o.add("data", data);
        return o;
    }

    private JsonObject openClose(String type, String mac) {
        RouterStandIn.Device device = router.device(mac, null);
        if (device == null) {
            return reply(type, 1, "no such device");
        }
        if ("open_dev".equals(type)) {
            if (!proxied.contains(mac) && proxied.size() >= hostLimit) {
                return reply(type, 2, "at most " + hostLimit + " devices");
            }
            proxied.add(mac);
        } else {
            proxied.remove(mac);
        }
        note(type + " " + device.name);
        return reply(type, 0, "");
    }

    /** Round-trip time to {@code ip} in ms, -1 when it does not answer. */
    private static int ping(String ip) {
        try {
            long start = System.nanoTime();
            if (InetAddress.getByName(ip).isReachable(1000)) {
                return (int) Math.max(1, (System.nanoTime() - start) / 1_000_000);
            }
        } catch (IOException ignored) {
            // unknown host: no answer
        }
        return -1;
    }

    /** get_latency: pings each line it is given (3 probes) and answers with the best one. */
    private JsonObject latency(JsonObject m) {
        JsonArray lines = m.has("server_list") && m.get("server_list").isJsonArray() ? m.getAsJsonArray("server_list") : new JsonArray();
        String bestIp = null;
        double best = Double.MAX_VALUE;
        float bestLoss = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            String ip = str(line, "ip");
            int answered = 0;
            long sum = 0;
            for (int k = 0; k < 3; k++) {
                int rtt = ping(ip);
                if (rtt >= 0) {
                    answered++;
                    sum += rtt;
                }
            }
            if (answered == 0) {
                note("line " + ip + " does not answer");
                continue;
            }
            double fixed = 0;
            try {
                fixed = Double.parseDouble(str(line, "latency"));
            } catch (NumberFormatException ignored) {
                // no fixed delay given
            }
            double latency = (double) sum / answered + fixed;
            note("line " + str(line, "line_id") + " " + ip + ": " + latency + " ms");
            if (latency < best) {
                best = latency;
                bestIp = ip;
                bestLoss = (3 - answered) * 100f / 3;
            }
        }
        if (bestIp == null) {
            return reply("get_latency", 1, "no line answers");
        }
        JsonObject o = reply("get_latency", 0, "");
        JsonObject data = new JsonObject();
        data.addProperty("server_ip", bestIp);
        data.addProperty("ip", bestIp);
        data.addProperty("latency", best);
        data.addProperty("lostpacket", bestLoss);
        data.addProperty("time", System.currentTimeMillis() / 1000);
        o.add("data", data);
        return o;
    }

    private JsonObject startAcc(JsonObject m) {
        String type = "start_acc";
        if (serverIp != null) {
            return reply(type, 1, "already accelerating " + gameName);
        }
        JsonArray servers = m.has("server_list") && m.get("server_list").isJsonArray() ? m.getAsJsonArray("server_list") : new JsonArray();
        if (servers.size() == 0) {
            return reply(type, 2, "no server");
        }
        JsonObject vpn = m.has("vpn") && m.get("vpn").isJsonObject() ? m.getAsJsonObject("vpn") : new JsonObject();
        JsonArray hosts = vpn.has("host_list") && vpn.get("host_list").isJsonArray() ? vpn.getAsJsonArray("host_list") : new JsonArray();
        if (hosts.size() == 0) {
            return reply(type, 3, "no device chosen");
        }
        if (hosts.size() > hostLimit) {
            return reply(type, 4, "at most " + hostLimit + " devices");
        }
        List<String> macs = new ArrayList<>();
        for (JsonElement host : hosts) {
            RouterStandIn.Device device = router.device(null, host.getAsString());
            if (device == null) {
                return reply(type, 5, "no device " + host.getAsString());
            }
            macs.add(device.mac);
        }
        String url = str(m, "service_url");
        String accountToken = str(m, "account_token");
        int game = m.has("game_id") ? m.get("game_id").getAsInt() : 0;
        JsonObject beat = heartbeatCall(url, accountToken, game);
        if (beat.get("code").getAsInt() != 0) {
            note("start refused: " + beat.get("code") + " " + str(beat, "msg"));
            return reply(type, beat.get("code").getAsInt(), str(beat, "msg"));
        }
        JsonObject server = servers.get(0).getAsJsonObject();
        serverIp = str(server, "ip");
        serverPort = server.has("port") ? server.get("port").getAsInt() : 0;
        gameName = str(m, "game_name");
        try {
            gameType = Integer.parseInt(str(m, "game_type"));
        } catch (NumberFormatException e) {
            gameType = 0;
        }
        gameId = game;
        serviceUrl = url;
        token = accountToken;
        startedAt = System.currentTimeMillis();
        losses.clear();
        proxied.clear();
        proxied.addAll(macs);
        int minutes = m.has("refresh_minutes") ? Math.max(1, m.get("refresh_minutes").getAsInt()) : 3;
        heartbeat = timer.scheduleWithFixedDelay(this::beat, minutes, minutes, TimeUnit.MINUTES);
        note("accelerating " + gameName + " for " + hosts + " through " + serverIp + ":" + serverPort);
        return reply(type, 0, "");
    }

    private synchronized void beat() {
        if (serverIp == null) {
            return;
        }
        JsonObject answer = heartbeatCall(serviceUrl, token, gameId);
        if (answer.get("code").getAsInt() != 0) {
            stopAcceleration("heartbeat refused: " + answer.get("code") + " " + str(answer, "msg"));
        }
    }

    /** POSTs the heartbeat as the app does; the server's {code, msg} (code -1 when it can't be reached). */
    private JsonObject heartbeatCall(String url, String accountToken, int game) {
        JsonObject body = new JsonObject();
        body.addProperty("account_token", accountToken);
        body.addProperty("recv_bytes", 0);
        body.addProperty("send_bytes", 0);
        body.addProperty("game_id", String.valueOf(game));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream o = connection.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status != 200) {
                return reply("", -1, "heartbeat HTTP " + status);
            }
            JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
            if (!answer.has("code")) {
                return reply("", -1, "bad heartbeat answer");
            }
            return answer;
        } catch (Exception e) {
            return reply("", -1, "heartbeat: " + e.getMessage());
        }
    }

    private synchronized void stopAcceleration(String why) {
        if (serverIp == null) {
            return;
        }
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
        note("acceleration of " + gameName + " ended: " + why);
        serverIp = null;
        proxied.clear();
    }

    private JsonObject status() {
        if (serverIp == null) {
            return reply("get_status", 1, "not accelerating");
        }
        int rtt = ping(serverIp);
        losses.add(rtt < 0 ? 100f : 0f);
        float loss = 0;
        for (float l : losses) {
            loss += l;
        }
        JsonObject o = reply("get_status", 0, "");
        JsonObject data = new JsonObject();
        data.addProperty("server_ip", serverIp);
        data.addProperty("latency", rtt);
        data.addProperty("lostpacket", loss / losses.size());
        data.addProperty("time", (System.currentTimeMillis() - startedAt) / 1000);
        data.addProperty("game_name", gameName);
        data.addProperty("game_type", gameType);
        o.add("data", data);
        return o;
    }
}
