/*
 * Stand-in for the app's server (API, XML feeds, geo-IP, web pages), which can't be had here.
 * A small HTTP server on this machine that answers the calls the app makes, from the state that
 * earlier calls built. Each area registers its handlers: Accounts, Feeds, Games, Lines, Web, Router.
 * Run alone: see README ("Stand-in servers and devices").
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One call: method, path (below its root), query and body parameters, headers, raw body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        public final String clientIp;
        /** The JSON body, or an empty object. */
        public final JsonObject json;

        Request(String method, String path, String query, String body, String clientIp) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.clientIp = clientIp;
            parseForm(query, params);
            JsonObject parsed = new JsonObject();
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                parsed = JsonParser.parseString(trimmed).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (trimmed.contains("=")) {
                parseForm(trimmed, params);
            }
            json = parsed;
        }

        /** A parameter from the query, the JSON body or the form body; "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** Answers one call. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(String contentType, String text) {
            return new Response(200, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new Gson();

    /** The API envelope {code, msg, data}. */
    public static Response envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return Response.text("application/json; charset=utf-8", o.toString());
    }

    public static Response ok(Object data) {
        return envelope(0, "ok", data);
    }

    public static Response error(int code, String msg) {
        return envelope(code, msg, null);
    }

    /** Path prefixes of the roots the app uses; each one serves the same calls. */
    static final String[] API_ROOTS = {"/api1", "/api2", "/api3"};
    static final String[] XML_ROOTS = {"/xml1", "/xml2"};
    static final String[] GEO_ROOTS = {"/geo1", "/geo2", "/geo3"};
    static final String WEB_ROOT = "/web";

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    public final String base;
    public final Accounts accounts;

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::serve);
        accounts = new Accounts(this);
        Feeds.register(this);
        Games.register(this);
        Lines.register(this);
        Web.register(this);
        Router.register(this);
    }

    /** An API call, served under every API root. */
    public void api(String path, Handler handler) {
        for (String root : API_ROOTS) {
            routes.put(root + path, handler);
        }
    }

    /** A call at one exact path. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Every path that starts with {@code prefix} (longest prefixes should be registered first). */
    public void prefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    public StandInServer start() {
        http.start();
        log("stand-in server on " + base);
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        String path = exchange.getRequestURI().getPath();
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), body,
                    exchange.getRemoteAddress().getAddress().getHostAddress());
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            log(request.method + " " + path + (request.params.isEmpty() ? "" : " " + request.params));
            response = handler == null
                    ? new Response(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8))
                    : handler.handle(request);
        } catch (Exception e) {
            log("error on " + path + ": " + e);
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The stand-in's log: its console and the file named by -Dstandin.log (target/standin.log). */
    public static synchronized void log(String line) {
        System.out.println("[stand-in] " + line);
        try (PrintWriter out = new PrintWriter(new FileWriter(System.getProperty("standin.log", "target/standin.log"), true))) {
            out.println(line);
        } catch (IOException ignored) {
            // the console line is enough
        }
    }

    /** Starts alone: -Dstandin.port (8866 by default, the app's default server). */
    public static void main(String[] args) throws Exception {
        new StandInServer(Integer.getInteger("standin.port", 8866)).start();
    }
}
