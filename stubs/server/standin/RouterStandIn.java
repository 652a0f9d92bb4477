/*
 * Router stand-in: stands in for the Wi-Fi router the app's router jobs talk to (a device, so a
 * plain stand-in on this machine). It has
 *  - an SSDP answer (UPnP root device, with its friendly name = model and its manufacturer) and the
 *    device descriptor over HTTP, as CheckRouterActivity's search finds routers;
 *  - a telnet login (port router.telnet.port, 23) and an SSH login (port router.ssh.port, the
 *    Apache MINA sshd server), both with the admin account, into the router's shell (RouterShell)
 *    over its flash, a directory on this machine (router.flash, a new temporary one by default);
 *  - the accelerator plug-in (RouterPlugin), which the app installs through the shell with the
 *    package from the plug-in list (stubs/server/data/router/plugin/), and which then serves its
 *    websocket (router.ws.port);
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

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class RouterStandIn {

    /** Where the installed plug-in lives on the router. */
    static final String PLUGIN_DIR = "/etc/accplugin";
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
    private File flash;

    public final RouterPlugin plugin = new RouterPlugin(this);
    private final List<Device> devices = new ArrayList<>();
    private MulticastSocket ssdp;
    private HttpServer descriptor;
    private ServerSocket telnet;
    private SshServer ssh;
    private volatile boolean stopped;

    public File flash() {
        return flash;
    }

    public RouterStandIn start() throws IOException {
        String dir = System.getProperty("router.flash");
        flash = dir != null ? new File(dir) : Files.createTempDirectory("router-flash").toFile();
        for (String d : new String[]{"root", "tmp", "etc"}) {
            new File(flash, d).mkdirs();
        }
        readLeases();
        startDescriptor();
        startSsdp();
        startTelnet();
        startSsh();
        File program = new File(flash, PLUGIN_DIR.substring(1) + "/accplugin");
        if (program.isFile()) {
            log("boot: " + shellRun(PLUGIN_DIR + "/accplugin start " + PLUGIN_DIR));
        }
        String preinstall = System.getProperty("router.plugin");
        if (preinstall != null) {
            log("preinstall: " + installFrom(preinstall));
        }
        log(model + " up at " + ip + " (ssh " + sshPort + ", telnet " + telnetPort + ", flash " + flash + ")");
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
        if (System.getProperty("router.flash") == null && flash != null) {
            RouterShell.delete(flash);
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

    // ------------------------------------------------------------------ shell and plug-in

    /** Runs a command line in the router's shell; its output and exit code. */
    String shellRun(String line) {
        int[] code = new int[1];
        String output = RouterShell.capture(this, line, code);
        return output.trim() + (output.trim().isEmpty() ? "" : " ") + "(exit " + code[0] + ")";
    }

    /** Fetches a plug-in package and installs it, as the plug-in's upgrade and -Drouter.plugin do. */
    public String installFrom(String url) {
        return shellRun("cd /tmp && rm -rf acc_plugin.tar.gz acc_plugin && wget -q -O acc_plugin.tar.gz '" + url.replace("'", "")
                + "' && mkdir -p acc_plugin && tar -xzf acc_plugin.tar.gz -C acc_plugin && chmod -R 755 acc_plugin"
                + " && sh /tmp/acc_plugin/install.sh install");
    }

    /**
     * The plug-in program (a flash file starting "#!accplugin", its version on a "version=" line):
     * "install DIR" copies the package it came in to DIR and starts the plug-in (an upgrade when it
     * runs), "start DIR" starts it, "uninstall DIR" stops it and removes DIR.
     */
    int pluginProgram(String file, String text, List<String> args, PrintStream out) throws IOException {
        String version = "";
        for (String line : text.split("\n")) {
            if (line.startsWith("version=")) {
                version = line.substring(8).trim();
            }
        }
        String action = args.isEmpty() ? "" : args.get(0);
        String dir = args.size() > 1 ? args.get(1) : PLUGIN_DIR;
        File target = new File(flash, dir.replaceFirst("^/+", ""));
        switch (action) {
            case "install": {
                File source = new File(flash, file.replaceFirst("^/+", "")).getParentFile();
                if (!source.equals(target)) {
                    target.mkdirs();
                    for (File f : source.listFiles()) {
                        if (f.isFile()) {
                            Path copy = target.toPath().resolve(f.getName());
                            Files.copy(f.toPath(), copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                            copy.toFile().setExecutable(f.canExecute(), false);
                        }
                    }
                }
                plugin.start(version);
                out.println("accplugin " + version + " installed in " + dir);
                return 0;
            }
            case "start":
                plugin.start(version);
                return 0;
            case "uninstall":
                plugin.stop();
                RouterShell.delete(target);
                out.println("accplugin removed");
                log("plug-in uninstalled");
                return 0;
            default:
                out.println("usage: accplugin install|start|uninstall DIR");
                return 1;
        }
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
        ssdp.joinGroup(new java.net.InetSocketAddress(group, 0),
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
            print.print("\n\nBusyBox built-in shell (ash), " + model + " stand-in\n\n");
            RouterShell shell = new RouterShell(this, out, "/root");
            while (!stopped) {
                print.print("root@" + model + ":" + shell.cwd() + "# ");
                print.flush();
                String line = readLine(in);
                if (line == null) {
                    return;
                }
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    shell.run(line);
                } catch (RouterShell.Exit e) {
                    return;
                } catch (IllegalArgumentException e) {
                    print.println("sh: " + e.getMessage());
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
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(new File(flash, "etc/ssh_host_rsa_key").toPath());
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

    /** An SSH exec request: the command line runs in the router's shell; its status is the exit status. */
    private final class ShellCommand implements Command {
        private final String line;
        private OutputStream out;
        private OutputStream err;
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
            this.err = err;
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            Thread thread = new Thread(() -> {
                int code;
                RouterShell shell = new RouterShell(RouterStandIn.this, out, "/root");
                try {
                    code = shell.run(line);
                } catch (RouterShell.Exit e) {
                    code = e.code;
                } catch (IllegalArgumentException e) {
                    new PrintStream(err, true, StandardCharsets.UTF_8).println("sh: " + e.getMessage());
                    code = 2;
                }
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
