/*
 * Stand-in server, feeds area: the geo-ip region call (the phone country codes under the geo roots
 * are Accounts'), the XML feeds (update feed buildnum_*.xml, game list gamelist_*.xml) in the format the app's
 * PullService reads, the game pictures, the games' downloads (a small APK or XAPK per game) and the
 * app's own update APK.
 * Part of the stand-in for the app's server (see StandInServer). Built from the data files in
 * stubs/server/data/games/ when the server starts.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Feeds {

    /** The key of the feeds' RC4 fields (kname, the download URLs), as the app decodes them. */
    static final String RC4_KEY = "zendelix";
    /** The region path the app calls under each geo-ip root (its Constant.IP_INDEX). */
    static final String IP_INDEX = "/ip/index";
    /** Where the downloads are served. */
    static final String FILES = "/files/";
    /** The app's package name, which its update APK carries. */
    static final String APP_PACKAGE = "com.zendelix.accelerator";

    /** feed.json: the update feed's settings and the regions. */
    static class FeedData {
        String buildnum;
        String app_version;
        String min_upgrade_app_version;
        String upgrade_remark;
        String upgrade_remark_zh;
        String update_apk;
        String not_upgrade_fail_url;
        String debug_password;
        List<String> package_level;
        boolean only_proxy_china_ip;
        int ping_lines_count;
        int isp_name_weight;
        String plugin_update_json;
        String plugin_mac_txt;
        List<Region> regions;
    }

    static class Region {
        String code;
        int mobile_code;
        String update_region_province = "";
        boolean disable_mail_reg;
        String share_title;
        String share_content;
        String share_url;
    }

    static void register(StandInServer server) throws IOException {
        FeedData feed = StandInServer.GSON.fromJson(Games.readData("feed.json"), FeedData.class);
        List<Games.Game> games = Games.library();

        // The pictures: a small and a large one per game; their MD5s go into the feed.
        Map<String, byte[]> images = new HashMap<>();
        for (Games.Game game : games) {
            images.put(game.id + "_s.png", picture(game.color, 96));
            images.put(game.id + "_l.png", picture(game.color, 360));
        }
        // The downloads, built from the templates.
        Map<String, byte[]> files = new HashMap<>();
        for (Games.Game game : games) {
            String file = game.downloadFile();
            if (file != null) {
                files.put(file, "xapk".equals(game.download) ? xapk(game) : apk(game.packageName, game.name, "1.0"));
            }
        }
        files.put(feed.update_apk.substring(FILES.length()), apk(APP_PACKAGE, "Accelerator", appVersion(feed)));

        for (String root : StandInServer.GEO_ROOTS) {
            server.route(root + IP_INDEX, req -> region(feed));
        }
        for (String root : StandInServer.XML_ROOTS) {
            server.route(root + "/buildnum_zh.xml", req -> xml(updateXml(server, feed, true)));
            server.route(root + "/buildnum_en.xml", req -> xml(updateXml(server, feed, false)));
            server.route(root + "/gamelist_zh.xml", req -> xml(gameXml(server, games, images, feed, true)));
            server.route(root + "/gamelist_en.xml", req -> xml(gameXml(server, games, images, feed, false)));
            server.prefix(root + "/images/", req -> picture(images, req.path));
        }
        server.prefix(FILES, req -> download(files, req));
    }

    // ---- geo-ip ----

    /**
     * The caller's region. The stand-in has no geo-ip database: the region is its setting
     * -Dstandin.region (1, a Chinese region, by default; 0 = international) and the province
     * -Dstandin.province (none by default).
     */
    static StandInServer.Response region(FeedData feed) {
        String code = System.getProperty("standin.region", "1").trim();
        Region region = null;
        for (Region r : feed.regions) {
            if (r.code.equals(code)) {
                region = r;
            }
        }
        if (region == null) {
            return StandInServer.error(400404, "unknown region " + code);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("region_code", Integer.parseInt(code));
        data.put("province_code", System.getProperty("standin.province", ""));
        data.put("mobile_code", region.mobile_code);
        return StandInServer.ok(data);
    }

    // ---- XML feeds ----

    static StandInServer.Response xml(String text) {
        return StandInServer.Response.text("text/xml; charset=utf-8", text);
    }

    /** The update feed (PullService.readUpdateXml). */
    static String updateXml(StandInServer server, FeedData feed, boolean zh) {
        String base = server.base;
        String password = System.getProperty("standin.debugPassword", feed.debug_password);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n");
        element(x, "buildnum", feed.buildnum);
        element(x, "gamelib_version", gamelibVersion());
        element(x, "app_version", appVersion(feed));
        element(x, "min_upgrade_app_version", System.getProperty("standin.minUpgradeVersion", feed.min_upgrade_app_version));
        element(x, "upgrade_remark", base64((zh ? feed.upgrade_remark_zh : feed.upgrade_remark).getBytes(StandardCharsets.UTF_8)));
        element(x, "base_remote_url", base + feed.update_apk);
        element(x, "not_upgrade_fail_url", base + feed.not_upgrade_fail_url);
        element(x, "kname", base64(rc4(password.getBytes(StandardCharsets.UTF_8), RC4_KEY)));
        element(x, "base_game_lib_url", base + StandInServer.XML_ROOTS[0]);
        element(x, "web_base_url", base + StandInServer.WEB_ROOT);
        x.append("  <package_level level0=\"").append(attr(feed.package_level.get(0)))
                .append("\" level1=\"").append(attr(feed.package_level.get(1)))
                .append("\" level2=\"").append(attr(feed.package_level.get(2))).append("\"/>\n");
        element(x, "proxy_rules_only_proxy_china_ip", String.valueOf(feed.only_proxy_china_ip));
        element(x, "ping_lines_count", String.valueOf(feed.ping_lines_count));
        element(x, "isp_name_weight", String.valueOf(feed.isp_name_weight));
        element(x, "plug-in_update_json", base + feed.plugin_update_json);
        element(x, "plug-in_mac_txt", base + feed.plugin_mac_txt);
        x.append("  <regions>\n");
        for (Region region : feed.regions) {
            x.append("  <region code=\"").append(attr(region.code)).append("\">\n");
            element(x, "base_api_url", base + StandInServer.API_ROOTS[0]);
            element(x, "base_api_url2", base + StandInServer.API_ROOTS[1]);
            element(x, "base_api_url3", base + StandInServer.API_ROOTS[2]);
            element(x, "update_region_province", region.update_region_province);
            element(x, "app_share_url", base + region.share_url);
            element(x, "app_share_title", region.share_title);
            element(x, "app_share_content", region.share_content);
            element(x, "app_share_icon_url", base + StandInServer.XML_ROOTS[0] + "/images/"
                    + Games.library().get(0).id + "_s.png");
            element(x, "disable_mail_reg", String.valueOf(region.disable_mail_reg));
            x.append("  </region>\n");
        }
        x.append("  </regions>\n</root>\n");
        return x.toString();
    }

    /**
     * The offered app version: feed.json's, or -Dstandin.appVersion. With -Dstandin.minUpgradeVersion
     * at or above the app's versionCode, another version is a forced update.
     */
    static String appVersion(FeedData feed) {
        return System.getProperty("standin.appVersion", feed.app_version);
    }

    /** The version of the game library: changes whenever games.json changes. */
    static String gamelibVersion() {
        try {
            CRC32 crc = new CRC32();
            crc.update(Games.readData("games.json").getBytes(StandardCharsets.UTF_8));
            return Long.toHexString(crc.getValue());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The game list (PullService.readGamesInfo). The parser reads each game's attributes by index,
     * so their order below is the protocol's; the ones it skips (reserved_N) are sent empty.
     */
    static String gameXml(StandInServer server, List<Games.Game> games, Map<String, byte[]> images, FeedData feed, boolean zh) {
        String base = server.base;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<games>\n");
        element(x, "base_remote_url", base + StandInServer.XML_ROOTS[0] + "/images/");
        x.append("  <gamelist>\n");
        for (Games.Game g : games) {
            String small = g.id + "_s.png";
            String large = g.id + "_l.png";
            String file = g.downloadFile();
            String url = file == null ? "" : base + FILES + file;
            String[][] attributes = {
                    {"game", zh ? g.name_zh : g.name},                   // 0
                    {"id", g.id},                                        // 1
                    {"alias", g.alias},                                  // 2
                    {"hot", g.hot},                                      // 3
                    {"include_region_codes", g.include_region_codes},   // 4
                    {"exclude_region_codes", g.exclude_region_codes},   // 5
                    {"game_type", g.game_type},                          // 6
                    {"country_code", g.country_code},                    // 7
                    {"game_info", zh ? g.info_zh : g.info},              // 8
                    {"small_image", small},                              // 9
                    {"reserved_10", ""},                                 // 10
                    {"large_image", large},                              // 11
                    {"reserved_12", ""},                                 // 12
                    {"is_perset", g.perset ? "1" : "0"},                 // 13
                    {"reserved_14", ""},                                 // 14
                    {"reserved_15", ""},                                 // 15
                    {"reserved_16", ""},                                 // 16
                    {"reserved_17", ""},                                 // 17
                    {"is_free", g.free ? "1" : "0"},                     // 18
                    {"bundlename", g.packageName},                       // 19
                    {"white_list", base64(g.white_list.getBytes(StandardCharsets.UTF_8))}, // 20
                    {"small_image_md5", md5(images.get(small))},         // 21
                    {"large_image_md5", md5(images.get(large))},         // 22
                    {"reserved_23", ""},                                 // 23
                    {"download_url", base64(rc4(url.getBytes(StandardCharsets.UTF_8), RC4_KEY))}, // 24
                    {"game_label", g.label},                             // 25
            };
            x.append("    <game");
            for (String[] a : attributes) {
                x.append(' ').append(a[0]).append("=\"").append(attr(a[1])).append('"');
            }
            x.append(">\n");
            for (Games.Area area : g.areas) {
                x.append("      <area title=\"").append(attr(zh ? area.title_zh : area.title))
                        .append("\" area_id=\"").append(attr(area.id))
                        .append("\" include_region_codes=\"\" exclude_region_codes=\"\" area_image=\"")
                        .append(attr(large)).append("\" area_image_md5=\"").append(md5(images.get(large))).append("\"/>\n");
            }
            x.append("    </game>\n");
        }
        x.append("  </gamelist>\n  <regions>\n");
        // Per region: the games' names as that region knows them (they become the games' aliases)
        // and their areas' titles. Region 1 is the Chinese one.
        for (Region region : feed.regions) {
            boolean chinese = "1".equals(region.code);
            x.append("    <region code=\"").append(attr(region.code)).append("\">\n      <game_infos>\n");
            if (chinese) {
                for (Games.Game g : games) {
                    x.append("        <game_info id=\"").append(attr(g.id)).append("\" game=\"").append(attr(g.name_zh))
                            .append("\" info=\"").append(attr(zh ? g.info_zh : g.info)).append("\" keyword=\"")
                            .append(attr(g.alias)).append("\"/>\n");
                }
            }
            x.append("      </game_infos>\n      <game_areas>\n");
            for (Games.Game g : games) {
                for (Games.Area area : g.areas) {
                    x.append("        <area gameid=\"").append(attr(g.id)).append("\" areaid=\"").append(attr(area.id))
                            .append("\" title=\"").append(attr(chinese ? area.title_zh : area.title))
                            .append("\" remark=\"\"/>\n");
                }
            }
            x.append("      </game_areas>\n    </region>\n");
        }
        x.append("  </regions>\n</games>\n");
        return x.toString();
    }

    static void element(StringBuilder x, String name, String text) {
        x.append("  <").append(name).append('>').append(attr(text)).append("</").append(name).append(">\n");
    }

    static String attr(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** RC4 as the app applies it (the same call encrypts and decrypts). */
    static byte[] rc4(byte[] input, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- pictures ----

    /** A square picture in the given colour, with a lighter inner square. */
    static byte[] picture(String color, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color c = Color.decode(color);
        g.setColor(c);
        g.fillRect(0, 0, size, size);
        g.setColor(c.brighter());
        g.fillRect(size / 4, size / 4, size / 2, size / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static StandInServer.Response picture(Map<String, byte[]> images, String path) {
        byte[] png = images.get(path.substring(path.lastIndexOf('/') + 1));
        return png == null ? new StandInServer.Response(404, "text/plain", ("no such picture: " + path).getBytes(StandardCharsets.UTF_8))
                : new StandInServer.Response(200, "image/png", png);
    }

    // ---- downloads ----

    static String fill(String template, String packageName, String name) {
        return template.replace("${package}", packageName).replace("${name}", name);
    }

    /** A small APK: a zip with its AndroidManifest.xml (from apk/AndroidManifest.xml). */
    static byte[] apk(String packageName, String name, String version) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // An APK that Android installs carries its AndroidManifest.xml compiled to binary XML and
        // is signed. This stub stores the filled-in template as plain text and adds no signature,
        // so the zip can be downloaded and unpacked but is not a package Android would install.
        entries.put("AndroidManifest.xml", fill(Games.readData("apk/AndroidManifest.xml"), packageName, name)
                .replace("${version}", version).getBytes(StandardCharsets.UTF_8));
        return zip(entries);
    }

    /** A small XAPK: a zip with the game's APK, its OBB and manifest.json (from xapk/). */
    static byte[] xapk(Games.Game game) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("manifest.json", fill(Games.readData("xapk/manifest.json"), game.packageName, game.name).getBytes(StandardCharsets.UTF_8));
        entries.put(game.packageName + ".apk", apk(game.packageName, game.name, "1.0"));
        entries.put("Android/obb/" + game.packageName + "/main.1." + game.packageName + ".obb",
                fill(Games.readData("xapk/main.obb"), game.packageName, game.name).getBytes(StandardCharsets.UTF_8));
        return zip(entries);
    }

    static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A game's file; "Range: bytes=N-" (a resumed download) answers the rest with 206. */
    static StandInServer.Response download(Map<String, byte[]> files, StandInServer.Request req) {
        String name = req.path.substring(FILES.length());
        byte[] file = files.get(name);
        if (file == null) {
            return new StandInServer.Response(404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        String range = req.headers.getOrDefault("range", "");
        if (range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from > 0 && from < file.length) {
                byte[] rest = new byte[file.length - from];
                System.arraycopy(file, from, rest, 0, rest.length);
                return new StandInServer.Response(206, type, rest);
            }
        }
        return new StandInServer.Response(200, type, file);
    }
}
