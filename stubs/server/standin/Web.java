/*
 * Stand-in server, web area: the H5 pages under the web root (/web) that the app opens in its web
 * views, and /client/sso, which gives a logged-in account a token for those pages. The recharge page
 * is a billing stand-in: it lists the packages (stubs/server/data/web/packages.json) and makes orders
 * that stay unpaid; its payment links hand off to the payment apps, and nothing is charged.
 * Part of the stand-in for the app's server (see StandInServer); data in stubs/server/data/web/.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Web {

    /** An order made on the recharge page; the billing stand-in never marks one paid. */
    static class Order {
        final int id;
        final String accountId;
        final JsonObject pack;
        final JsonObject price;

        Order(int id, String accountId, JsonObject pack, JsonObject price) {
            this.id = id;
            this.accountId = accountId;
            this.pack = pack;
            this.price = price;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer server;
    private final String dataDir = System.getProperty("standin.data", "stubs/server/data") + "/web/";
    /** Web token (from /client/sso) → the account token it was issued for. */
    private final Map<String, String> webTokens = new ConcurrentHashMap<>();
    private final Map<Integer, Order> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1000);

    private Web(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        Web web = new Web(server);
        String root = StandInServer.WEB_ROOT;
        server.api("/client/sso", web::sso);
        server.route(root + "/echarts.html", r -> html(ECHARTS));
        server.route(root + "/notice.html", web::notices);
        server.prefix(root + "/notice/", web::notice);
        server.route(root + "/about_us.html", r -> web.textPage("about_us", r));
        server.route(root + "/help_center.html", r -> web.textPage("help_center", r));
        server.route(root + "/contact_service.html", r -> web.textPage("contact_service", r));
        server.route(root + "/router_list.html", web::routers);
        server.route(root + "/recharge.html", web::recharge);
        server.route(root + "/recharge/order", web::order);
    }

    /* ---- /client/sso ---- */

    private StandInServer.Response sso(StandInServer.Request req) {
        String accountToken = req.param("account_token");
        if (server.accounts.byToken(accountToken) == null) {
            return Accounts.loggedOut();
        }
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        webTokens.put(token.toString(), accountToken);
        JsonObject data = new JsonObject();
        data.addProperty("account_token", token.toString());
        return StandInServer.ok(data);
    }

    /** The account a page's account_token (a web token) belongs to while it is logged in, or null. */
    private Accounts.Account webAccount(StandInServer.Request req) {
        String accountToken = webTokens.get(req.param("account_token"));
        return accountToken == null ? null : server.accounts.byToken(accountToken);
    }

    /* ---- pages ---- */

    private StandInServer.Response notices(StandInServer.Request req) throws IOException {
        String lang = lang(req);
        StringBuilder body = new StringBuilder("<ul class=\"list\">");
        for (JsonElement e : data("notices.json").getAsJsonArray()) {
            JsonObject notice = e.getAsJsonObject();
            String url = base(req) + "/notice/" + notice.get("id").getAsInt() + ".html";
            body.append("<li onclick=\"android.jumpUrl('").append(url).append("')\"><b>")
                    .append(esc(notice.getAsJsonObject(lang).get("title").getAsString()))
                    .append("</b><br><small>").append(esc(notice.get("date").getAsString())).append("</small></li>");
        }
        body.append("</ul>");
        return html(page("zh".equals(lang) ? "公告" : "Notices", body.toString()));
    }

    private StandInServer.Response notice(StandInServer.Request req) throws IOException {
        String name = req.path.substring((StandInServer.WEB_ROOT + "/notice/").length());
        for (JsonElement e : data("notices.json").getAsJsonArray()) {
            JsonObject notice = e.getAsJsonObject();
            if (name.equals(notice.get("id").getAsInt() + ".html")) {
                JsonObject text = notice.getAsJsonObject(lang(req));
                return html(page(text.get("title").getAsString(), "<p><small>"
                        + esc(notice.get("date").getAsString()) + "</small></p><p>" + esc(text.get("body").getAsString()) + "</p>"));
            }
        }
        return errorPage(404, "Error: no such notice");
    }

    /** About, help and customer service: fixed texts per language from pages.json. */
    private StandInServer.Response textPage(String name, StandInServer.Request req) throws IOException {
        JsonObject text = data("pages.json").getAsJsonObject().getAsJsonObject(name).getAsJsonObject(lang(req));
        return html(page(text.get("title").getAsString(), text.get("body").getAsString()));
    }

    private StandInServer.Response routers(StandInServer.Request req) throws IOException {
        boolean zh = "zh".equals(lang(req));
        StringBuilder body = new StringBuilder("<table><tr><th>")
                .append(zh ? "品牌" : "Brand").append("</th><th>").append(zh ? "型号" : "Models")
                .append("</th><th>").append(zh ? "固件" : "Firmware").append("</th></tr>");
        for (JsonElement e : data("routers.json").getAsJsonArray()) {
            JsonObject router = e.getAsJsonObject();
            StringBuilder models = new StringBuilder();
            for (JsonElement m : router.getAsJsonArray("models")) {
                models.append(models.length() == 0 ? "" : ", ").append(esc(m.getAsString()));
            }
            body.append("<tr><td>").append(esc(router.get("manufacturer").getAsString())).append("</td><td>")
                    .append(models).append("</td><td>").append(esc(router.get("system").getAsString())).append("</td></tr>");
        }
        body.append("</table>");
        return html(page(zh ? "支持的路由器" : "Supported routers", body.toString()));
    }

    /** The packages and their prices, each price a link that makes an order. */
    private StandInServer.Response recharge(StandInServer.Request req) throws IOException {
        Accounts.Account account = webAccount(req);
        String lang = lang(req);
        boolean zh = "zh".equals(lang);
        if (account == null) {
            return errorPage(200, zh ? "Error: 请在应用中重新登录" : "Error: please log in again in the app");
        }
        StringBuilder body = new StringBuilder("<p>").append(zh ? "账号：" : "Account: ").append(esc(name(account)));
        if (account.expired()) {
            body.append(zh ? "（已到期）" : " (time used up)");
        }
        body.append("</p>");
        for (JsonElement e : data("packages.json").getAsJsonArray()) {
            JsonObject pack = e.getAsJsonObject();
            body.append("<h3>").append(esc(pack.get(lang).getAsString())).append("</h3><ul>");
            for (JsonElement p : pack.getAsJsonArray("prices")) {
                JsonObject price = p.getAsJsonObject();
                String url = base(req) + "/recharge/order?account_token=" + req.param("account_token")
                        + "&language=" + (zh ? "zh_CN" : "en")
                        + "&package_id=" + pack.get("package_id").getAsInt() + "&price_id=" + price.get("price_id").getAsInt();
                body.append("<li><a href=\"").append(esc(url)).append("\">").append(esc(price.get(lang).getAsString()))
                        .append(" — ").append(esc(price.get("amount").getAsString())).append("</a></li>");
            }
            body.append("</ul>");
        }
        return html(page(zh ? "充值" : "Recharge", body.toString()));
    }

    /** Makes an order for the chosen price (or shows the order order_id) and offers the payment links. */
    private StandInServer.Response order(StandInServer.Request req) throws IOException {
        Accounts.Account account = webAccount(req);
        boolean zh = "zh".equals(lang(req));
        if (account == null) {
            return errorPage(200, zh ? "Error: 请在应用中重新登录" : "Error: please log in again in the app");
        }
        Order order;
        if (!req.param("order_id").isEmpty()) {
            order = orders.get(Integer.valueOf(req.param("order_id")));
            if (order == null || !Objects.equals(order.accountId, account.id)) {
                return errorPage(404, "Error: no such order");
            }
        } else {
            order = null;
            for (JsonElement e : data("packages.json").getAsJsonArray()) {
                JsonObject pack = e.getAsJsonObject();
                for (JsonElement p : pack.getAsJsonArray("prices")) {
                    if (String.valueOf(pack.get("package_id").getAsInt()).equals(req.param("package_id"))
                            && String.valueOf(p.getAsJsonObject().get("price_id").getAsInt()).equals(req.param("price_id"))) {
                        order = new Order(nextOrder.incrementAndGet(), account.id, pack, p.getAsJsonObject());
                    }
                }
            }
            if (order == null) {
                return errorPage(404, "Error: no such package");
            }
            orders.put(order.id, order);
            StandInServer.log("recharge: order " + order.id + " for account " + name(account) + ": package "
                    + order.pack.get("package_id") + " price " + order.price.get("price_id") + " ("
                    + order.price.get("amount").getAsString() + ") - unpaid");
        }
        String lang = zh ? "zh" : "en";
        String again = base(req) + "/recharge/order?account_token=" + req.param("account_token")
                + "&language=" + (zh ? "zh_CN" : "en") + "&order_id=" + order.id;
        String body = "<p>" + (zh ? "订单 " : "Order ") + order.id + ": " + esc(order.pack.get(lang).getAsString())
                + ", " + esc(order.price.get(lang).getAsString()) + " — " + esc(order.price.get("amount").getAsString()) + "</p>"
                + "<p id=\"status\">" + (zh ? "状态：未支付" : "Status: unpaid") + "</p>"
                + "<p><a href=\"alipays://platformapi/startapp?order_id=" + order.id + "\">" + (zh ? "支付宝支付" : "Pay with Alipay") + "</a></p>"
                + "<p><a href=\"weixin://wap/pay?order_id=" + order.id + "\">" + (zh ? "微信支付" : "Pay with WeChat") + "</a></p>"
                + "<p><a href=\"" + esc(again) + "\">" + (zh ? "我已支付，刷新状态" : "I have paid: check again") + "</a></p>";
        return html(page(zh ? "订单" : "Order", body));
    }

    /* ---- helpers ---- */

    private static String name(Accounts.Account account) {
        for (String s : new String[]{account.phone, account.email, account.username}) {
            if (s != null && !s.isEmpty()) {
                return s;
            }
        }
        return String.valueOf(account.id);
    }

    /** "zh" for language=zh_CN, else "en". */
    private static String lang(StandInServer.Request req) {
        return req.param("language").startsWith("zh") ? "zh" : "en";
    }

    /** The web root as the caller reached it (links in pages are absolute, as the app's bridge passes them on). */
    private static String base(StandInServer.Request req) {
        return "http://" + req.headers.get("host") + StandInServer.WEB_ROOT;
    }

    private JsonElement data(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataDir + file)), StandardCharsets.UTF_8));
    }

    /** A page whose title holds "Error", which is how the app's web views tell a failed page. */
    private static StandInServer.Response errorPage(int status, String message) {
        return new StandInServer.Response(status, "text/html; charset=utf-8",
                page(message, "<p>" + esc(message) + "</p>").getBytes(StandardCharsets.UTF_8));
    }

    private static StandInServer.Response html(String text) {
        return StandInServer.Response.text("text/html; charset=utf-8", text);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#222}li{padding:10px 0;border-bottom:1px solid #ddd}"
                + "ul{list-style:none;padding:0}a{color:#1a73e8}table{border-collapse:collapse}td,th{padding:6px;border:1px solid #ddd}</style>"
                + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The chart the accelerate tab shows three times; the app calls chart(color, value, flag) and stop(). */
    private static final String ECHARTS = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>chart</title>"
            + "<style>html,body{margin:0;height:100%;background:transparent}canvas{width:100%;height:100%}</style></head>"
            + "<body><canvas id=\"c\"></canvas><script>\n"
            + "var points = [], color = '#3EF36F', canvas = document.getElementById('c');\n"
            + "function chart(c, value, flag) { color = c; points.push(value); if (points.length > 30) points.shift(); draw(); }\n"
            + "function stop() { points = []; draw(); }\n"
            + "function draw() {\n"
            + "  var w = canvas.width = canvas.clientWidth, h = canvas.height = canvas.clientHeight, g = canvas.getContext('2d');\n"
            + "  g.clearRect(0, 0, w, h); if (points.length < 2) return;\n"
            + "  var max = Math.max.apply(null, points.concat([100]));\n"
            + "  g.strokeStyle = color; g.lineWidth = 2; g.beginPath();\n"
            + "  for (var i = 0; i < points.length; i++) { var x = w * i / 29, y = h - h * points[i] / max; if (i) g.lineTo(x, y); else g.moveTo(x, y); }\n"
            + "  g.stroke();\n"
            + "}\n"
            + "</script></body></html>";
}
