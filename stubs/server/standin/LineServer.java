/*
 * Stand-in for the product's line servers (the acceleration nodes), which can't be had here.
 * It speaks the TCP control protocol the app speaks (bg.TcpClientConnector): one request of
 * "key=value" pairs joined by ';' per connection, one answer.
 *   cmd=0;username;pwd;bandwidth;maxconnects;isencrypt;device_type  opens a session with the line
 *       credentials that /client/startacc handed out (bandwidth is Base64(RC4(bw, username%pwd)));
 *       answers result=0;port=<session port>;sessionid=<id>, or result=1;errmsg=Base64(reason).
 *   cmd=1;sessionid;port;username;pwd  takes the new credentials of /client/speedtoken for the
 *       session; answers result=0 or result=1;errmsg=...
 *   cmd=2;sessionid;port  ends the session (sent to the session port); answers result=0.
 * Each session gets its own port on the address the app reached; that port answers cmd=1/cmd=2
 * only and relays no traffic (the shadowsocks data plane is not stood in for here).
 * Credentials come from the stand-in server: in-process through grant()/revoke() (Lines), or,
 * when this runs alone, through the same port as "cmd=grant;owner;username;pwd" /
 * "cmd=revoke;owner" from this machine.
 * Run alone: java ... standin.LineServer  (-Dlineserver.port=8867,
 * -Dlineserver.addresses=127.0.0.1,127.0.0.2,127.0.0.3); then start the stand-in server with
 * -Dstandin.lineserver=8867.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LineServer {

    /** Line credentials handed out for one account (owner). */
    static class Grant {
        final String owner;
        final String user;
        final String token;

        Grant(String owner, String user, String token) {
            this.owner = owner;
            this.user = user;
            this.token = token;
        }
    }

    /** One open session. */
    static class Session {
        final String id;
        final String owner;
        final ServerSocket socket;

        Session(String id, String owner, ServerSocket socket) {
            this.id = id;
            this.owner = owner;
            this.socket = socket;
        }

        int port() {
            return socket.getLocalPort();
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** username -> grant; an owner holds one grant at a time. */
    private final Map<String, Grant> grants = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final int port;
    private volatile boolean running = true;

    /**
     * Listens on {@code port} (0: a free one) at each of {@code addresses}, which are this
     * machine's (loopback) addresses the lines use as their speed_ip.
     */
    public LineServer(int port, List<String> addresses) throws IOException {
        int bound = port;
        for (String address : addresses) {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName(address), bound));
            bound = socket.getLocalPort();
            listeners.add(socket);
        }
        this.port = bound;
        for (ServerSocket socket : listeners) {
            serve(socket, null);
        }
        StandInServer.log("line server on " + addresses + " port " + this.port);
    }

    /** The control port (the "port" of /client/startacc). */
    public int port() {
        return port;
    }

    /** Credentials {@code user}/{@code token} now open sessions for {@code owner}; older ones of the owner no longer do. */
    public void grant(String owner, String user, String token) {
        revoke(owner);
        grants.put(user, new Grant(owner, user, token));
    }

    /** The owner's credentials open nothing any more (its open sessions run until cmd=2). */
    public void revoke(String owner) {
        grants.values().removeIf(g -> g.owner.equals(owner));
    }

    public void stop() {
        running = false;
        for (ServerSocket socket : listeners) {
            closeQuietly(socket);
        }
        for (Session session : sessions.values()) {
            closeQuietly(session.socket);
        }
        sessions.clear();
    }

    private void serve(ServerSocket socket, Session session) {
        Thread thread = new Thread(() -> {
            while (running && !socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    client.setSoTimeout(10000);
                    String request = readRequest(client.getInputStream());
                    String answer = session == null ? answerControl(request, client) : answerSession(request, session);
                    StandInServer.log("line server :" + socket.getLocalPort() + " " + mask(request) + " -> " + answer);
                    OutputStream out = client.getOutputStream();
                    out.write(answer.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    if (running && !socket.isClosed()) {
                        StandInServer.log("line server :" + socket.getLocalPort() + " " + e);
                    }
                }
            }
        }, "line-server-" + socket.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    /** Requests on the control port: cmd=0, cmd=1, and grant/revoke from this machine. */
    private String answerControl(String request, Socket client) throws IOException {
        Map<String, String> p = parse(request);
        switch (p.getOrDefault("cmd", "")) {
            case "0":
                return open(p, client.getLocalAddress());
            case "1":
                return renew(p);
            case "grant":
            case "revoke":
                if (!client.getInetAddress().isLoopbackAddress()) {
                    return failure("not allowed");
                }
                if (p.get("cmd").equals("grant")) {
                    grant(p.getOrDefault("owner", ""), p.getOrDefault("username", ""), p.getOrDefault("pwd", ""));
                } else {
                    revoke(p.getOrDefault("owner", ""));
                }
                return "result=0";
            default:
                return failure("unknown command");
        }
    }

    /** Requests on a session port: cmd=2 ends it, cmd=1 renews it. */
    private String answerSession(String request, Session session) {
        Map<String, String> p = parse(request);
        if (!session.id.equals(p.get("sessionid"))) {
            return failure("unknown session");
        }
        if ("2".equals(p.get("cmd"))) {
            sessions.remove(session.id);
            closeQuietly(session.socket);
            StandInServer.log("line server: session " + session.id + " ended");
            return "result=0";
        }
        if ("1".equals(p.get("cmd"))) {
            return renew(p);
        }
        return failure("unknown command");
    }

    private String open(Map<String, String> p, InetAddress local) throws IOException {
        Grant grant = grants.get(p.getOrDefault("username", ""));
        if (grant == null || !grant.token.equals(p.get("pwd"))) {
            return failure("invalid line credentials");
        }
        String bandwidth = decodeBandwidth(p.getOrDefault("bandwidth", ""), grant.user + "%" + grant.token);
        if (bandwidth == null || !bandwidth.matches("\\d+[kK]")) {
            return failure("invalid bandwidth");
        }
        ServerSocket socket = new ServerSocket();
        socket.bind(new InetSocketAddress(local, 0));
        Session session = new Session(newId(), grant.owner, socket);
        sessions.put(session.id, session);
        serve(socket, session);
        StandInServer.log("line server: session " + session.id + " for " + grant.owner + ", bandwidth " + bandwidth);
        return "result=0;port=" + session.port() + ";sessionid=" + session.id;
    }

    private String renew(Map<String, String> p) {
        Session session = sessions.get(p.getOrDefault("sessionid", ""));
        if (session == null || !String.valueOf(session.port()).equals(p.get("port"))) {
            return failure("unknown session");
        }
        Grant grant = grants.get(p.getOrDefault("username", ""));
        if (grant == null || !grant.token.equals(p.get("pwd")) || !grant.owner.equals(session.owner)) {
            return failure("invalid line credentials");
        }
        return "result=0";
    }

    private static String failure(String reason) {
        return "result=1;errmsg=" + Base64.getEncoder().encodeToString(reason.getBytes(StandardCharsets.UTF_8));
    }

    static String newId() {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }

    /** "a=1;b=2" -> {a:1, b:2}; a value keeps any further '=' (Base64 padding). */
    static Map<String, String> parse(String request) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : request.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /** The first chunk the client sends (the app sends its request in one write and then waits). */
    private static String readRequest(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        int n = in.read(buffer);
        return n <= 0 ? "" : new String(buffer, 0, n, StandardCharsets.UTF_8).trim();
    }

    private static String decodeBandwidth(String base64, String key) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            return new String(rc4(data, key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** RC4 (the cipher the app uses for the bandwidth field). */
    static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int k = 0, i = 0, j = 0; k < input.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (input[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /** The request for the log, without the password. */
    private static String mask(String request) {
        return request.replaceAll("pwd=[^;]*", "pwd=***").replace("\n", "");
    }

    private static void closeQuietly(ServerSocket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** The addresses the lines use, from -Dlineserver.addresses (this machine's loopback addresses). */
    static List<String> addresses() {
        List<String> list = new ArrayList<>();
        for (String a : System.getProperty("lineserver.addresses", "127.0.0.1,127.0.0.2,127.0.0.3").split(",")) {
            if (!a.trim().isEmpty()) {
                list.add(a.trim());
            }
        }
        return list;
    }

    /** Starts alone on -Dlineserver.port (8867 by default). */
    public static void main(String[] args) throws Exception {
        new LineServer(Integer.getInteger("lineserver.port", 8867), addresses());
        Thread.currentThread().join();
    }
}
