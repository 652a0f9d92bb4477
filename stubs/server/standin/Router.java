/*
 * Stand-in server, router area. Part of the stand-in for the app's server (see StandInServer):
 *  - API /client/routertoken (Constant.GET_ROUTER_TOKEN): a router token for the logged-in account:
 *    the router signed in as one more device of the account, so the plug-in's heartbeat
 *    (/client/speedtoken), which the app hands it with this token, is checked like the app's;
 *  - /router/plugins.json (the update feed's plug-in_update_json, Constant.PLUGIN_UPDATE_URL): the
 *    plug-in list per router manufacturer and type (RouterDownloadModel), from
 *    stubs/server/data/router/plugins.json, its URLs pointing back at this server;
 *  - /router/oui.txt (the update feed's plug-in_mac_txt, Constant.ROUTER_MODEL_URL): the
 *    manufacturer of each MAC prefix, from stubs/server/data/router/oui.txt;
 *  - /router/plugin/NAME.tar.gz (the list's url, Constant.PLUGIN_DOWNLOAD_URL): the plug-in
 *    package, the files of stubs/server/data/router/plugin/NAME packed as a gzip'd tarball.
 */
package standin;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class Router {

    /** Paths of the router feeds on this server (the update feed names them). */
    public static final String PLUGIN_LIST = "/router/plugins.json";
    public static final String OUI_LIST = "/router/oui.txt";
    public static final String PLUGIN_PACKAGES = "/router/plugin/";

    static Path data() {
        return Paths.get(System.getProperty("standin.data", "stubs/server/data"), "router");
    }

    static void register(StandInServer server) {
        server.api("/client/routertoken", request -> {
            Accounts.Account account = server.accounts.byToken(request.param("account_token"));
            if (account == null) {
                return Accounts.loggedOut();
            }
            if (account.expired()) {
                return StandInServer.error(400213, "your time has run out");
            }
            // The router is signed in as one more device of the account (one router: a new token
            // replaces the router's earlier one); its token is a login token like the app's.
            String token = server.accounts.signIn(account, "router", "router plug-in");
            StandInServer.log("router token for account " + account.id);
            Map<String, String> data = new HashMap<>();
            data.put("account_token", token);
            return StandInServer.ok(data);
        });
        server.route(PLUGIN_LIST, request -> StandInServer.Response.text("application/json; charset=utf-8",
                read("plugins.json").replace("{base}", server.base)));
        server.route(OUI_LIST, request -> StandInServer.Response.text("text/plain; charset=utf-8", read("oui.txt")));
        server.prefix(PLUGIN_PACKAGES, request -> {
            String name = request.path.substring(PLUGIN_PACKAGES.length());
            File dir = name.endsWith(".tar.gz") ? data().resolve("plugin").resolve(name.substring(0, name.length() - 7)).toFile() : null;
            if (dir == null || name.contains("/") || name.startsWith(".") || !dir.isDirectory()) {
                return new StandInServer.Response(404, "text/plain", ("no such package: " + name).getBytes(StandardCharsets.UTF_8));
            }
            return new StandInServer.Response(200, "application/gzip", pack(dir));
        });
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(data().resolve(name)), StandardCharsets.UTF_8);
    }

    /** The files of {@code dir} as a .tar.gz (scripts and programs executable). */
    private static byte[] pack(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(bytes))) {
            File[] files = dir.listFiles();
            Arrays.sort(files);
            for (File f : files) {
                if (!f.isFile()) {
                    continue;
                }
                byte[] content = Files.readAllBytes(f.toPath());
                TarEntry entry = new TarEntry(f.getName());
                entry.setSize(content.length);
                entry.setMode(0100755);
                tar.putNextEntry(entry);
                tar.write(content);
                tar.closeEntry();
            }
            tar.finish();
        }
        return bytes.toByteArray();
    }
}
