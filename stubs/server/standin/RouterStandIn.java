/*
 * Router stand-in: stands in for the Wi-Fi router the app's router jobs talk to (a device, so a
 * plain stand-in on this machine). It has
 *  - an SSDP answer (UPnP root device, with its friendly name = model and its manufacturer) and the
 *    device descriptor over HTTP, as CheckRouterActivity's search finds routers;
 *  - a telnet login (port router.telnet.port, 23) and an SSH login (port router.ssh.port, the
 *    Apache MINA sshd server), both with the admin account, which take the plain command lines the
 *    app sends (see command): no general shell;
 *  - the accelerator plug-in (RouterPlugin), which the app installs with the package from the
 *    plug-in list (stubs/server/data/router/plugin/), and which then serves its websocket
 *    (router.ws.port);
 *  - the devices of its LAN, from its DHCP leases (stubs/server/data/router/dhcp.leases).
 * Its address is router.ip (127.0.0.1: this machine); the app finds it as its Wi-Fi gateway.
 * Run alone: java ... standin.RouterStandIn (settings as -D system properties; -Drouter.plugin=<url>
 * installs the plug-in from that package URL at start, as if installed before).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.kex.KeyExchangeFactory;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class RouterStandIn {

    /** Exit statuses of the plug-in command: the app's step codes (TelnetConnectStatus). */
    static final int INSTALL_FAILED = 11;
    static final int DOWNLOAD_FAILED = 12;
    private static final String SSDP_GROUP = "239.255.255.250";
    private static final int SSDP_PORT = 1900;

    /** One device of the LAN (a DHCP lease). */
    public static class Device {
        public final String mac;
        public final String ip;
        public final String name;

        Device(String mac, String ip, String name) {
            this.mac = mac;
            this.ip = ip;
            this.name = name;
        }
    }

    public String ip = System.getProperty("router.ip", "127.0.0.1");
    /** The model, which the router's UPnP friendly name gives; the plug-in list's type names it. */
    public String model = System.getProperty("router.model", "ZX-R1");
    public String manufacturer = System.getProperty("router.manufacturer", "Examplenet Technologies");
    /** The router's MAC (the Wi-Fi BSSID); its first three octets are in the OUI list. */
    public String mac = System.getProperty("router.mac", "02:5a:44:10:00:01");
    public String user = System.getProperty("router.user", "root");
    public String password = System.getProperty("router.password", "admin");
    public int sshPort = Integer.getInteger("router.ssh.port", 2222);
    public int telnetPort = Integer.getInteger("router.telnet.port", 23);
    public int wsPort = Integer.getInteger("router.ws.port", 8000);

    public final RouterPlugin plugin = new RouterPlugin(this);
    private final List<Device> devices = new ArrayList<>();
    private MulticastSocket ssdp;
    private HttpServer descriptor;
    private ServerSocket telnet;
    private SshServer ssh;
    private volatile boolean stopped;

    public RouterStandIn start() throws IOException {
        readLeases();
        startDescriptor();
        startSsdp();
        startTelnet();
        startSsh();
        String preinstall = System.getProperty("router.plugin");
        if (preinstall != null) {
            log("preinstall: " + installFrom(preinstall));
        }
        log(model + " up at " + ip + " (ssh " + sshPort + ", telnet " + telnetPort + ")");
        return this;
    }

    public void stop() {
        stopped = true;
        plugin.shutdown();
        if (ssdp != null) {
            ssdp.close();
        }
        if (descriptor != null) {
            descriptor.stop(0);
        }
        try {
            if (telnet != null) {
                telnet.close();
            }
            if (ssh != null) {
                ssh.stop(true);
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    void log(String line) {
        StandInServer.log("router " + model + ": " + line);
    }

    boolean checkLogin(String name, String pass) {
        boolean ok = user.equals(name) && password.equals(pass);
        log("login " + name + (ok ? " ok" : " refused"));
        return ok;
    }

    // ------------------------------------------------------------------ LAN

    private void readLeases() throws IOException {
        Path leases = Paths.get(System.getProperty("standin.data", "stubs/server/data"), "router", "dhcp.leases");
        devices.clear();
        for (String line : Files.readAllLines(leases, StandardCharsets.UTF_8)) {
            // dnsmasq: expiry mac ip hostname client-id
            String[] f = line.trim().split("\\s+");
            if (f.length >= 4 && !line.startsWith("#")) {
                devices.add(new Device(f[1].toLowerCase(Locale.US), f[2], f[3]));
            }
        }
    }

    public List<Device> devices() {
        return devices;
    }

    /** The LAN device with this MAC (or, when mac is null, this IP); null when none. */
    Device device(String mac, String ip) {
        for (Device d : devices) {
            if (mac != null ? d.mac.equalsIgnoreCase(mac) : d.ip.equals(ip)) {
                return d;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ plug-in commands

    /**
     * Acts on one command line from telnet or SSH: "accplugin install URL" fetches the plug-in
     * package at URL and starts the plug-in version it holds (over a running one: an upgrade);
     * "accplugin uninstall" stops the plug-in. Its exit status: 0, DOWNLOAD_FAILED when the
     * package can't be fetched, INSTALL_FAILED when it holds no plug-in, 127 for any other line.
     */
    int command(String line, PrintStream out) {
        String[] words = line.trim().split("\\s+");
        if (words.length == 3 && words[0].equals("accplugin") && words[1].equals("install")) {
            return install(words[2].replace("'", ""), out);
        }
        if (words.length == 2 && words[0].equals("accplugin") && words[1].equals("uninstall")) {
            plugin.stop();
            out.println("accplugin removed");
            log("plug-in uninstalled");
            return 0;
        }
        out.println("sh: " + line.trim() + ": not found");
        return 127;
    }

    private int install(String url, PrintStream out) {
        byte[] pkg;
        try (InputStream in = new URL(url).openStream()) {
            pkg = in.readAllBytes();
        } catch (IOException e) {
            out.println("accplugin: can't fetch " + url + ": " + e.getMessage());
            return DOWNLOAD_FAILED;
        }
        // The plug-in program in the package: its version on a "version=" line.
        String version = null;
        try (TarInputStream tar = new TarInputStream(new GZIPInputStream(new ByteArrayInputStream(pkg)))) {
            for (TarEntry entry; (entry = tar.getNextEntry()) != null; ) {
                if (entry.getName().equals("accplugin")) {
                    for (String text : new String(tar.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        if (text.startsWith("version=")) {
                            version = text.substring(8).trim();
                        }
                    }
                }
            }
            if (version == null) {
                out.println("accplugin: no plug-in in " + url);
                return INSTALL_FAILED;
            }
            plugin.start(version);
        } catch (IOException e) {
            out.println("accplugin: " + e.getMessage());
            return INSTALL_FAILED;
        }
        out.println("accplugin " + version + " installed");
        return 0;
    }

    /** Installs the plug-in package at url, as the plug-in's upgrade and -Drouter.plugin do; the output and status. */
    public String installFrom(String url) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int code = install(url, new PrintStream(output, true, StandardCharsets.UTF_8));
        return output.toString(StandardCharsets.UTF_8).trim() + " (exit " + code + ")";
    }

    // ------------------------------------------------------------------ UPnP

    private String udn() {
        return "uuid:" + UUID.nameUUIDFromBytes(mac.getBytes(StandardCharsets.UTF_8));
    }

    private void startDescriptor() throws IOException {
        descriptor = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip), 0), 0);
        descriptor.createContext("/rootDesc.xml", exchange -> {
            String xml = "<?xml version=\"1.0\"?>\n"
                    + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
                    + "<device>\n"
                    + "<deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType>\n"
                    + "<friendlyName>" + model + "</friendlyName>\n"
                    + "<manufacturer>" + manufacturer + "</manufacturer>\n"
                    + "<modelName>" + model + "</modelName>\n"
                    + "<UDN>" + udn() + "</UDN>\n"
                    + "</device>\n"
                    + "</root>\n";
            byte[] body = xml.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(body);
            }
        });
        descriptor.start();
    }

    /** Answers SSDP searches (M-SEARCH for ssdp:all, upnp:rootdevice or its UDN) with its descriptor. */
    private void startSsdp() throws IOException {
        InetAddress group = InetAddress.getByName(SSDP_GROUP);
        ssdp = new MulticastSocket(SSDP_PORT);
        // The router sits on this machine: it listens on the loopback interface.
        ssdp.joinGroup(new InetSocketAddress(group, 0),
                java.net.NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!stopped) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    ssdp.receive(packet);
                    String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    if (!request.startsWith("M-SEARCH")) {
                        continue;
                    }
                    String st = "";
                    for (String line : request.split("\r\n")) {
                        if (line.toUpperCase(Locale.US).startsWith("ST:")) {
                            st = line.substring(3).trim();
                        }
                    }
                    if (!st.equals("ssdp:all") && !st.equals("upnp:rootdevice") && !st.equals(udn())) {
                        continue;
                    }
                    String answerSt = st.equals("ssdp:all") ? "upnp:rootdevice" : st;
                    String response = "HTTP/1.1 200 OK\r\n"
                            + "CACHE-CONTROL: max-age=1800\r\n"
                            + "EXT:\r\n"
                            + "LOCATION: http://" + ip + ":" + descriptor.getAddress().getPort() + "/rootDesc.xml\r\n"
                            + "SERVER: Linux UPnP/1.1 " + model + "\r\n"
                            + "ST: " + answerSt + "\r\n"
                            + "USN: " + udn() + (answerSt.equals(udn()) ? "" : "::" + answerSt) + "\r\n\r\n";
                    byte[] data = response.getBytes(StandardCharsets.UTF_8);
                    ssdp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                    log("SSDP answer to " + packet.getSocketAddress());
                } catch (IOException e) {
                    if (!stopped) {
                        log("ssdp: " + e);
                    }
                }
            }
        }, "router-ssdp");
        thread.setDaemon(true);
        thread.start();
    }

    // ------------------------------------------------------------------ telnet

    private void startTelnet() {
        try {
            telnet = new ServerSocket();
            telnet.bind(new InetSocketAddress(InetAddress.getByName(ip), telnetPort));
        } catch (IOException e) {
            log("no telnet on port " + telnetPort + ": " + e.getMessage());
            telnet = null;
            return;
        }
        Thread thread = new Thread(() -> {
            while (!stopped) {
                try {
                    Socket socket = telnet.accept();
                    Thread session = new Thread(() -> telnetSession(socket), "router-telnet-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "router-telnet");
        thread.setDaemon(true);
        thread.start();
    }

    /** One line from the telnet client (telnet commands dropped); null at the end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == 255) {
                int command = in.read();
                if (command >= 251 && command <= 254) {
                    in.read();
                }
                continue;
            }
            if (c == '\n') {
                return line.toString(StandardCharsets.UTF_8).replace("\r", "");
            }
            if (c != 0) {
                line.write(c);
            }
        }
        return line.size() > 0 ? line.toString(StandardCharsets.UTF_8) : null;
    }

    /** Output with the terminal's line ends. */
    private static final class Crlf extends OutputStream {
        private final OutputStream out;

        Crlf(OutputStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) throws IOException {
            if (b == '\n') {
                out.write('\r');
            }
            out.write(b);
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }
    }

    private void telnetSession(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = new Crlf(s.getOutputStream());
            PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
            print.print("\n" + model + " login: ");
            print.flush();
            String name = readLine(in);
            print.print("Password: ");
            print.flush();
            String pass = readLine(in);
            if (name == null || pass == null || !checkLogin(name, pass)) {
                print.print("\nLogin incorrect\n" + model + " login: ");
                print.flush();
                return;
            }
            print.print("\n\n" + model + " stand-in\n\n");
            int status = 0;
            while (!stopped) {
                print.print("root@" + model + ":~# ");
                print.flush();
                String line = readLine(in);
                if (line == null || line.trim().equals("exit")) {
                    return;
                }
                if (line.trim().equals("echo $?")) {
                    print.println(status);
                } else if (!line.trim().isEmpty()) {
                    status = command(line, print);
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    // ------------------------------------------------------------------ SSH

    private void startSsh() throws IOException {
        // The app's SSH client (ganymed-ssh2) speaks diffie-hellman-group14/group-exchange with SHA-1
        // and ssh-rsa host keys, as small routers' SSH servers do.
        List<KeyExchangeFactory> kex = new ArrayList<>(ServerBuilder.setUpDefaultKeyExchanges(true));
        kex.addAll(NamedFactory.setUpTransformedFactories(true,
                Arrays.asList(BuiltinDHFactories.dhg14, BuiltinDHFactories.dhgex), ServerBuilder.DH2KEX));
        List<NamedFactory<org.apache.sshd.common.signature.Signature>> signatures =
                new ArrayList<>(ServerBuilder.setUpDefaultSignatureFactories(true));
        signatures.add(BuiltinSignatures.rsa);
        ssh = ServerBuilder.builder().keyExchangeFactories(kex).signatureFactories(signatures).build();
        ssh.setHost(ip);
        ssh.setPort(sshPort);
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
        keys.setAlgorithm("RSA");
        keys.setKeySize(2048);
        ssh.setKeyPairProvider(keys);
        ssh.setPasswordAuthenticator((name, pass, session) -> checkLogin(name, pass));
        ssh.setCommandFactory((channel, command) -> new ShellCommand(command));
        try {
            ssh.start();
        } catch (IOException e) {
            log("no ssh on port " + sshPort + ": " + e.getMessage());
            ssh = null;
        }
    }

    /** An SSH exec request: one command line (see command); its status is the exit status. */
    private final class ShellCommand implements Command {
        private final String line;
        private OutputStream out;
        private ExitCallback exit;

        ShellCommand(String line) {
            this.line = line;
        }

        @Override
        public void setExitCallback(ExitCallback callback) {
            exit = callback;
        }

        @Override
        public void setInputStream(InputStream in) {
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void setErrorStream(OutputStream err) {
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            Thread thread = new Thread(() -> {
                int code = command(line, new PrintStream(out, true, StandardCharsets.UTF_8));
                try {
                    out.flush();
                } catch (IOException ignored) {
                    // the client went away
                }
                exit.onExit(code);
            }, "router-ssh-exec");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void destroy(ChannelSession channel) {
        }
    }

    public static void main(String[] args) throws Exception {
        new RouterStandIn().start();
    }
}
