/*
 * Stand-in server, accounts area: registration, login (phone, e-mail or user name, and
 * third-party ids), the login queue and the device limit, tokens, password reset and change,
 * phone binding, the account's paid time (pause and resume), and the codes: SMS,
 * voice, mail and user codes, the picture captcha and the Geetest challenge. It stands in for the
 * SMS and mail gateways too: every code it sends is written to the stand-in's console and log.
 * Part of the stand-in for the app's server (see StandInServer); data in stubs/server/data/accounts/.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Accounts, sessions and codes live only in memory; the constructor loads packages.json and
 * country_codes.json and registers every handler with the server. A sent code is stored under a
 * random key and marked newest for its destination, and is checked against destination, key,
 * newness and expiry, then removed only after the call succeeds. Every login path ends in
 * signedIn: the sliding-window queue, then sessions on other hardware ids counted against
 * maxDevices, then a fresh token that replaces any session with the same hardware id. Paid time is
 * a deadline while running and frozen seconds while paused.
 */
public class Accounts {

    /** One account of the stand-in. */
    public static class Account {
        public String id;
        public String phone;
        public String email;
        public String username;
        /** As the app sends it (already hashed by the app). */
        public String password;
        /** The last token issued to this account (its newest session). */
        public String token;
        public String countryCode = "";
        public int packageId;
        public int priceId;
        /** The account's own invite code, which others may give as refer_code at sign-up. */
        public String inviteCode;
        public String referredBy = "";
        public final long created = System.currentTimeMillis();
        /** Third-party ids bound to this account: "type:open_id". */
        final Set<String> openIds = ConcurrentHashMap.newKeySet();
        final List<Session> sessions = new CopyOnWriteArrayList<>();
        /** While running: paid time ends at this time (ms). */
        long paidUntil;
        /** While paused: the paid seconds left, frozen. */
        long pausedSeconds;
        boolean paused;

        /** Paid seconds left. */
        public synchronized long paidSeconds() {
            return paused ? pausedSeconds : Math.max(0, (paidUntil - System.currentTimeMillis()) / 1000);
        }

        /** Whether the account's time has run out (calls that need time answer 400213). */
        public boolean expired() {
            return paidSeconds() <= 0;
        }

        /** Whether the paid time is paused (calls that need running time answer 400212). */
        public synchronized boolean paused() {
            return paused;
        }

        synchronized void pause() {
            pausedSeconds = paidSeconds();
            paused = true;
        }

        synchronized void resume() {
            paidUntil = System.currentTimeMillis() + pausedSeconds * 1000;
            paused = false;
        }

        synchronized long paidEnd() {
            return paused ? System.currentTimeMillis() + pausedSeconds * 1000 : Math.max(paidUntil, System.currentTimeMillis());
        }
    }

    /** One logged-in device of an account. */
    static class Session {
        int id;
        String token;
        String hardwareId;
        String deviceInfo;
        String wanIp;
        String loginTime;
        Account account;
    }

    /** A code sent by SMS, voice call or mail (or to the account for a password change). */
    static class Code {
        String to;
        String code;
        String purpose;
        long expires;
    }

    /** The answer to a call whose account_token is unknown or logged out. */
    public static StandInServer.Response loggedOut() {
        return StandInServer.error(400006, "please log in again");
    }

    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    /** How far a login's request_time may be from the server's time. */
    private static final long REQUEST_TIME_SKEW_S = 300;
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject packagesData;
    private final JsonObject countryCodes;
    private final List<Account> accounts = new CopyOnWriteArrayList<>();
    private final Map<String, Session> byToken = new ConcurrentHashMap<>();
    /** Tokens of sessions logged out by an admin operation, with the remark left for them. */
    private final Map<String, String> kicked = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** The newest code key per destination; an older key for the same destination is stale. */
    private final Map<String, String> newestCode = new ConcurrentHashMap<>();
    private final Map<String, String[]> captchas = new ConcurrentHashMap<>();
    private final Set<String> challenges = ConcurrentHashMap.newKeySet();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private volatile String lastCaptcha = "";
    private final Deque<Long> recentLogins = new ArrayDeque<>();
    private int nextSession = 1;
    private final String geetestId = UUID.randomUUID().toString().replace("-", "");

    /** Device limit per account; a login beyond it answers 400610 with the account's devices. */
    public volatile int maxDevices;
    /** The login queue: at most queueLogins logins per queueSeconds, later ones wait (400333). */
    public volatile int queueLogins = 30;
    public volatile int queueSeconds = 10;

    Accounts(StandInServer server) {
        this.server = server;
        String dir = System.getProperty("standin.data", "stubs/server/data") + "/accounts/";
        packagesData = read(dir + "packages.json").getAsJsonObject();
        countryCodes = read(dir + "country_codes.json").getAsJsonObject();
        maxDevices = packagesData.get("max_devices").getAsInt();

        for (String root : StandInServer.GEO_ROOTS) {
            server.route(root + "/phone/country_codes", r -> StandInServer.ok(countryCodes));
        }
        server.api("/tools/systemtime", this::systemTime);
        server.api("/tools/captcha/geetest/config", this::geetestConfig);
        server.api("/tools/is_captcha", this::isCaptcha);
        server.api("/tools/captcha", this::captcha);
        server.api("/tools/smscode", r -> smsCode(r, false));
        server.api("/tools/smscode/voice", r -> smsCode(r, true));
        server.api("/tools/mailcode", this::mailCode);
        server.api("/client/register/package", this::packages);
        server.api("/client/register", this::register);
        server.api("/client/login_v2", this::login);
        server.api("/client/open/login", this::openLogin);
        server.api("/client/open/bind", this::openBind);
        server.api("/client/open/password", this::openPassword);
        server.api("/client/rebuild", this::rebuild);
        server.api("/client/adminoperating", this::adminOperating);
        server.api("/client/loginout", this::logout);
        server.api("/client/bindphone", this::bindPhone);
        server.api("/client/usercode", this::userCode);
        server.api("/client/updatepassword", this::updatePassword);
        server.api("/client/updatetime", this::updateTime);
        server.api("/client/pause", r -> pauseOrResume(r, true));
        server.api("/client/recover", r -> pauseOrResume(r, false));
    }

    /** The logged-in account that holds {@code token}, or null. */
    public Account byToken(String token) {
        Session session = token == null ? null : byToken.get(token);
        return session == null ? null : session.account;
    }

    /* ---- what tests read or set up (the SMS/mail gateway's side) ---- */

    /** The last code sent to {@code to}: "+86 13800000000" for a phone, or the e-mail address. */
    public String lastCode(String to) {
        return lastCodes.get(to);
    }

    /** The text of the last picture captcha. */
    public String lastCaptcha() {
        return lastCaptcha;
    }

    /** An account made directly (as an earlier sign-up would have), with its plain password. */
    public Account create(String countryCode, String phone, String email, String plainPassword) {
        Account a = newAccount(countryCode, phone, email, md5(plainPassword), 1, 11);
        accounts.add(a);
        return a;
    }

    /** The account with this phone number (any country code) or e-mail, or null. */
    public Account find(String phoneOrEmail) {
        for (Account a : accounts) {
            if (phoneOrEmail.equals(a.phone) || phoneOrEmail.equalsIgnoreCase(String.valueOf(a.email))) {
                return a;
            }
        }
        return null;
    }

    /** Logs {@code account} in from another device, as that device's app would. */
    public String signIn(Account account, String hardwareId, String deviceInfo) {
        queueWait();
        return newSession(account, hardwareId, deviceInfo, "127.0.0.1").token;
    }

    /* ---- tools: time and codes ---- */

    private StandInServer.Response systemTime(StandInServer.Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return StandInServer.ok(data);
    }

    private StandInServer.Response geetestConfig(StandInServer.Request r) {
        String challenge = UUID.randomUUID().toString().replace("-", "");
        challenges.add(challenge);
        JsonObject data = new JsonObject();
        data.addProperty("success", 1);
        data.addProperty("challenge", challenge);
        data.addProperty("gt", geetestId);
        return StandInServer.ok(data);
    }

    /** Mail codes are sent only against a picture captcha; the other calls need none. */
    private StandInServer.Response isCaptcha(StandInServer.Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("is_validate", "/tools/mailcode".equals(r.param("path")) ? 1 : 0);
        return StandInServer.ok(data);
    }

    private StandInServer.Response captcha(StandInServer.Request r) throws Exception {
        String text = digits(4);
        String key = UUID.randomUUID().toString().replace("-", "");
        captchas.put(key, new String[]{text, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        lastCaptcha = text;
        StandInServer.log("captcha " + key + ": " + text);
        JsonObject data = new JsonObject();
        data.addProperty("img", "data:image/png;base64," + picture(text));
        data.addProperty("key", key);
        return StandInServer.ok(data);
    }

    private StandInServer.Response smsCode(StandInServer.Request r, boolean voice) {
        String cc = r.param("country_code");
        String phone = r.param("phone");
        if (phone.isEmpty() || cc.isEmpty()) {
            return StandInServer.error(400001, "phone number and country code are needed");
        }
        JsonElement gt = r.json.get("geetest_validate");
        String challenge = gt != null && gt.isJsonObject() && gt.getAsJsonObject().has("geetest_challenge")
                ? gt.getAsJsonObject().get("geetest_challenge").getAsString() : "";
        String validate = gt != null && gt.isJsonObject() && gt.getAsJsonObject().has("geetest_validate")
                ? gt.getAsJsonObject().get("geetest_validate").getAsString() : "";
        if (validate.isEmpty() || !challenges.remove(challenge)) {
            return StandInServer.error(400030, "captcha verification failed");
        }
        if (voice && !"86".equals(cc)) {
            return StandInServer.error(400031, "voice codes are only sent to +86 numbers");
        }
        if ("1".equals(r.param("state")) && byPhone(cc, phone) == null) {
            return StandInServer.error(400104, "this phone number is not registered");
        }
        String key = send("+" + cc + " " + phone, purpose(r.param("state")), voice ? "voice call" : "SMS");
        JsonObject data = new JsonObject();
        data.addProperty("smscode_key", key);
        data.addProperty("expiry_time", String.valueOf(CODE_LIFE_MS / 1000));
        return StandInServer.ok(data);
    }

    private StandInServer.Response mailCode(StandInServer.Request r) {
        String email = r.param("email");
        if (!email.contains("@")) {
            return StandInServer.error(400001, "an e-mail address is needed");
        }
        if (!checkCaptcha(r.param("checkcode"), r.param("checkcode_key"))) {
            return StandInServer.error(400032, "wrong picture code");
        }
        if ("1".equals(r.param("state")) && byEmail(email) == null) {
            return StandInServer.error(400105, "this e-mail address is not registered");
        }
        String key = send(email, purpose(r.param("state")), "mail");
        JsonObject data = new JsonObject();
        data.addProperty("emailcode_key", key);
        data.addProperty("expiry_time", String.valueOf(CODE_LIFE_MS / 1000));
        return StandInServer.ok(data);
    }

    private static String purpose(String state) {
        return "1".equals(state) ? "reset" : "0".equals(state) ? "bind" : "register";
    }

    /** Makes a code for {@code to}, writes it where the gateway would deliver it, returns its key. */
    private String send(String to, String purpose, String by) {
        Code c = new Code();
        c.to = to;
        c.code = digits(6);
        c.purpose = purpose;
        c.expires = System.currentTimeMillis() + CODE_LIFE_MS;
        String key = UUID.randomUUID().toString().replace("-", "");
        codes.put(key, c);
        newestCode.put(to, key);
        lastCodes.put(to, c.code);
        StandInServer.log(by + " to " + to + " (" + purpose + "): code " + c.code);
        return key;
    }

    /** Whether {@code code} is the live, newest code sent to {@code to} under {@code key}. */
    private boolean codeOk(String to, String code, String key) {
        Code c = key == null ? null : codes.get(key);
        return c != null && c.to.equals(to) && c.code.equals(code) && key.equals(newestCode.get(to))
                && System.currentTimeMillis() < c.expires;
    }

    /** A code is used up once the call it was sent for has succeeded. */
    private void useCode(String key) {
        Code c = codes.remove(key);
        if (c != null) {
            newestCode.remove(c.to, key);
        }
    }

    private boolean checkCaptcha(String text, String key) {
        String[] c = key.isEmpty() ? null : captchas.remove(key);
        return c != null && c[0].equalsIgnoreCase(text) && System.currentTimeMillis() < Long.parseLong(c[1]);
    }

    /** The destination and code check of a call that carries a phone (or mail) code. */
    private StandInServer.Response wrongCode(StandInServer.Request r) {
        boolean mail = !r.param("mail").isEmpty();
        String to = mail ? r.param("mail") : "+" + r.param("country_code") + " " + r.param("mobile_num");
        String code = mail ? r.param("mailcode") : r.param("smscode");
        String key = mail ? r.param("mailcode_key") : r.param("smscode_key");
        return codeOk(to, code, key) ? null : StandInServer.error(400020, "wrong or expired verification code");
    }

    private static String codeKey(StandInServer.Request r) {
        return r.param("mail").isEmpty() ? r.param("smscode_key") : r.param("mailcode_key");
    }

    /* ---- sign-up ---- */

    private StandInServer.Response packages(StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : packagesData.getAsJsonArray("packages")) {
            if (inRegion(e.getAsJsonObject(), r.param("region_code"))) {
                list.add(e);
            }
        }
        return StandInServer.ok(list);
    }

    private StandInServer.Response register(StandInServer.Request r) {
        StandInServer.Response refused = newAccountRefused(r);
        if (refused != null) {
            return refused;
        }
        Account a = newAccount(r.param("country_code"), r.param("mobile_num"), r.param("mail"), r.param("password"),
                Integer.parseInt(r.param("package_id")), Integer.parseInt(r.param("price_id")));
        a.referredBy = r.param("refer_code");
        accounts.add(a);
        useCode(codeKey(r));
        StandInServer.log("registered account " + a.id + " (" + name(a) + ")");
        return StandInServer.ok(new JsonObject());
    }

    /** The checks of a new account: code, not yet registered, a real package and price, invite code. */
    private StandInServer.Response newAccountRefused(StandInServer.Request r) {
        StandInServer.Response wrong = wrongCode(r);
        if (wrong != null) {
            return wrong;
        }
        boolean mail = !r.param("mail").isEmpty();
        if (mail ? byEmail(r.param("mail")) != null : byPhone(r.param("country_code"), r.param("mobile_num")) != null) {
            return StandInServer.error(400102, "this account is already registered");
        }
        if (r.param("password").isEmpty()) {
            return StandInServer.error(400001, "a password is needed");
        }
        if (price(r.param("package_id"), r.param("price_id"), r.param("region_code")) == null) {
            return StandInServer.error(400121, "no such package");
        }
        if (!r.param("refer_code").isEmpty() && byInviteCode(r.param("refer_code")) == null) {
            return StandInServer.error(400120, "no such invite code");
        }
        return null;
    }

    private Account newAccount(String cc, String phone, String email, String passwordHash, int packageId, int priceId) {
        Account a = new Account();
        a.id = String.valueOf(100000 + accounts.size() + 1 + random.nextInt(1000) * 1000);
        a.countryCode = cc == null ? "" : cc;
        a.phone = phone == null || phone.isEmpty() ? null : phone;
        a.email = email == null || email.isEmpty() ? null : email;
        a.password = passwordHash;
        a.packageId = packageId;
        a.priceId = priceId;
        a.inviteCode = Integer.toString(Integer.parseInt(a.id), 36).toUpperCase();
        a.paidUntil = System.currentTimeMillis();
        return a;
    }

    /* ---- login ---- */

    private StandInServer.Response login(StandInServer.Request r) {
        long now = System.currentTimeMillis() / 1000;
        long requestTime;
        try {
            requestTime = Long.parseLong(r.param("request_time"));
        } catch (NumberFormatException e) {
            return StandInServer.error(400005, "request_time is missing");
        }
        String header = r.headers.get("request-time");
        if (Math.abs(now - requestTime) > REQUEST_TIME_SKEW_S || (header != null && !header.equals(r.param("request_time")))) {
            return StandInServer.error(400005, "request time out of date, please try again");
        }
        Account a = !r.param("mobile_num").isEmpty() ? byPhone(r.param("country_code"), r.param("mobile_num"))
                : !r.param("mail").isEmpty() ? byEmail(r.param("mail")) : byUserName(r.param("user_name"));
        if (a == null || !a.password.equals(r.param("password"))) {
            return StandInServer.error(400101, "wrong account or password");
        }
        return signedIn(a, r);
    }

    private StandInServer.Response openLogin(StandInServer.Request r) {
        Account a = byOpenId(r.param("type"), r.param("open_id"));
        if (a == null) {
            return StandInServer.error(400360, "this account is not bound yet");
        }
        return signedIn(a, r);
    }

    /** Binds the platform id to the phone's (or mail's) account and logs in; no account: 400108. */
    private StandInServer.Response openBind(StandInServer.Request r) {
        StandInServer.Response wrong = wrongCode(r);
        if (wrong != null) {
            return wrong;
        }
        Account a = r.param("mail").isEmpty() ? byPhone(r.param("country_code"), r.param("mobile_num")) : byEmail(r.param("mail"));
        if (a == null) {
            return StandInServer.error(400108, "no account yet: set a password");
        }
        StandInServer.Response answer = signedIn(a, r);
        if (answer.status == 200 && answer.body.length > 0 && new String(answer.body, StandardCharsets.UTF_8).contains("\"code\":0")) {
            a.openIds.add(r.param("type") + ":" + r.param("open_id"));
            useCode(codeKey(r));
        }
        return answer;
    }

    /** A new account for the platform id: phone (or mail) with its code, password and package. */
    private StandInServer.Response openPassword(StandInServer.Request r) {
        if (r.param("open_id").isEmpty()) {
            return StandInServer.error(400001, "open_id is needed");
        }
        StandInServer.Response refused = newAccountRefused(r);
        if (refused != null) {
            return refused;
        }
        Account a = newAccount(r.param("country_code"), r.param("mobile_num"), r.param("mail"), r.param("password"),
                Integer.parseInt(r.param("package_id")), Integer.parseInt(r.param("price_id")));
        a.referredBy = r.param("refer_code");
        a.openIds.add(r.param("type") + ":" + r.param("open_id"));
        accounts.add(a);
        useCode(codeKey(r));
        StandInServer.log("registered account " + a.id + " (" + name(a) + ") for platform " + r.param("type"));
        return signedIn(a, r);
    }

    /** The gates of every login (queue, device limit), then a new session and the account's data. */
    private StandInServer.Response signedIn(Account a, StandInServer.Request r) {
        long wait = queueWait();
        if (wait > 0) {
            JsonObject data = new JsonObject();
            data.addProperty("sign_load_time", String.valueOf(wait));
            return StandInServer.envelope(400333, "many users are logging in, you are in the queue", data);
        }
        String hardwareId = r.param("hardware_id");
        int others = 0;
        for (Session s : a.sessions) {
            if (!s.hardwareId.equals(hardwareId)) {
                others++;
            }
        }
        if (others >= maxDevices) {
            JsonArray devices = new JsonArray();
            for (Session s : a.sessions) {
                JsonObject d = new JsonObject();
                d.addProperty("id", s.id);
                d.addProperty("user_id", a.id);
                d.addProperty("login_time", s.loginTime);
                d.addProperty("wan_ip", s.wanIp);
                d.addProperty("device_info", s.deviceInfo);
                JsonObject where = new JsonObject();
                where.addProperty("city_name_cn", "本机");
                where.addProperty("city_name_en", "this machine");
                d.add("ip_address", where);
                d.addProperty("flag", false);
                devices.add(d);
            }
            return StandInServer.envelope(400610, "too many devices are logged in to this account", devices);
        }
        Session s = newSession(a, hardwareId, r.param("device_info"), r.clientIp);
        StandInServer.log("login " + a.id + " (" + name(a) + ") on " + s.deviceInfo + ", session " + s.id);
        return StandInServer.ok(loadInfo(a, s));
    }

    /** Seconds until the login queue has room, or 0 when this login is let in (and counted). */
    private long queueWait() {
        long now = System.currentTimeMillis();
        synchronized (recentLogins) {
            while (!recentLogins.isEmpty() && recentLogins.peekFirst() <= now - queueSeconds * 1000L) {
                recentLogins.pollFirst();
            }
            if (recentLogins.size() >= queueLogins) {
                return Math.max(1, (recentLogins.peekFirst() + queueSeconds * 1000L - now + 999) / 1000);
            }
            recentLogins.addLast(now);
            return 0;
        }
    }

    private synchronized Session newSession(Account a, String hardwareId, String deviceInfo, String ip) {
        for (Session old : a.sessions) {
            if (old.hardwareId.equals(hardwareId)) {
                a.sessions.remove(old);
                byToken.remove(old.token);
            }
        }
        Session s = new Session();
        s.id = nextSession++;
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.hardwareId = hardwareId;
        s.deviceInfo = deviceInfo;
        s.wanIp = ip;
        s.loginTime = date(System.currentTimeMillis());
        s.account = a;
        a.sessions.add(s);
        a.token = s.token;
        byToken.put(s.token, s);
        return s;
    }

    /** The login reply (LoadInfoModel.DataBean). */
    private JsonObject loadInfo(Account a, Session s) {
        JsonObject pkg = pkg(a.packageId);
        JsonObject d = new JsonObject();
        d.addProperty("nickname", a.username == null ? "" : a.username);
        d.addProperty("mobile_num", a.phone == null ? "" : a.phone);
        d.addProperty("mail", a.email == null ? "" : a.email);
        d.addProperty("country_code", a.countryCode.isEmpty() ? 0 : Integer.parseInt(a.countryCode));
        d.addProperty("expired_time", date(a.paidEnd()));
        d.addProperty("expired_time_second", String.valueOf(a.paidSeconds()));
        d.addProperty("pause_status", a.paused() ? 1 : 0);
        d.addProperty("status", 1);
        d.addProperty("user_url", "");
        d.addProperty("vip_level", a.paidSeconds() > 0 ? 1 : 0);
        d.addProperty("create_time", date(a.created));
        d.addProperty("package_level", pkg == null ? 0 : pkg.get("package_level").getAsInt());
        d.addProperty("billing_type", pkg == null ? 1 : pkg.get("billing_type").getAsInt());
        d.addProperty("package_id", a.packageId);
        d.addProperty("is_pay_user", a.paidSeconds() > 0 ? 1 : 0);
        List<String>[] games = games(pkg);
        d.addProperty("game_list", StandInServer.GSON.toJson(games[0]));
        d.addProperty("free_game_list", StandInServer.GSON.toJson(games[1]));
        d.addProperty("is_enable_video", pkg != null && pkg.get("is_enable_video").getAsBoolean());
        d.addProperty("hardware_id", s.hardwareId);
        d.addProperty("account_token", s.token);
        d.addProperty("heart_beat_interval", packagesData.get("heart_beat_interval").getAsInt());
        JsonObject ip = new JsonObject();
        ip.addProperty("ip", s.wanIp);
        d.add("client_ip_info", ip);
        return d;
    }

    /**
     * The ids of the games in the package (all of the game library but the types the package
     * leaves out) and of the free games.
     */
    @SuppressWarnings("unchecked")
    private List<String>[] games(JsonObject pkg) {
        List<String> all = new ArrayList<>();
        List<String> free = new ArrayList<>();
        List<String> left = new ArrayList<>();
        if (pkg != null && pkg.has("exclude_game_types")) {
            for (JsonElement e : pkg.getAsJsonArray("exclude_game_types")) {
                left.add(e.getAsString());
            }
        }
        for (Games.Game game : Games.library()) {
            if (!left.contains(game.game_type)) {
                all.add(game.id);
                if (game.free) {
                    free.add(game.id);
                }
            }
        }
        return new List[]{all, free};
    }

    /* ---- devices, logout ---- */

    private StandInServer.Response adminOperating(StandInServer.Request r) {
        Account a = null;
        for (Account x : accounts) {
            if (x.id.equals(r.param("user_id"))) {
                a = x;
            }
        }
        if (a == null || !a.password.equals(md5(r.param("admin_password")))) {
            return StandInServer.error(400101, "wrong password");
        }
        JsonElement ids = r.json.get("out_session");
        int out = 0;
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                for (Session s : a.sessions) {
                    if (s.id == id.getAsInt()) {
                        a.sessions.remove(s);
                        byToken.remove(s.token);
                        kicked.put(s.token, r.param("remark"));
                        out++;
                    }
                }
            }
        }
        if (out == 0) {
            return StandInServer.error(400001, "choose the devices to log out");
        }
        StandInServer.log("admin: " + out + " device(s) of " + a.id + " logged out");
        return StandInServer.envelope(0, out + " device(s) logged out, you can log in now", null);
    }

    /** The answer to a call with an unknown token: a device logged out by the admin gets its remark. */
    private StandInServer.Response loggedOut(String token) {
        String remark = kicked.get(token);
        if (remark == null) {
            return loggedOut();
        }
        JsonObject data = new JsonObject();
        data.addProperty("remark", remark);
        return StandInServer.envelope(400334, "this device was logged out by the account's owner", data);
    }

    private StandInServer.Response logout(StandInServer.Request r) {
        Session s = byToken.remove(r.param("account_token"));
        if (s == null) {
            return loggedOut(r.param("account_token"));
        }
        s.account.sessions.remove(s);
        StandInServer.log("logout " + s.account.id + ", session " + s.id);
        return StandInServer.ok(new JsonObject());
    }

    /* ---- password, phone ---- */

    private StandInServer.Response rebuild(StandInServer.Request r) {
        StandInServer.Response wrong = wrongCode(r);
        if (wrong != null) {
            return wrong;
        }
        Account a = r.param("mail").isEmpty() ? byPhone(r.param("country_code"), r.param("mobile_num")) : byEmail(r.param("mail"));
        if (a == null) {
            return StandInServer.error(400104, "this account is not registered");
        }
        if (r.param("password").isEmpty()) {
            return StandInServer.error(400001, "a password is needed");
        }
        a.password = r.param("password");
        useCode(codeKey(r));
        StandInServer.log("password reset for " + a.id);
        return StandInServer.ok(new JsonObject());
    }

    private StandInServer.Response bindPhone(StandInServer.Request r) {
        Account a = byToken(r.param("account_token"));
        if (a == null) {
            return loggedOut(r.param("account_token"));
        }
        String to = "+" + r.param("country_code") + " " + r.param("phone");
        if (!codeOk(to, r.param("smscode"), r.param("smscode_key"))) {
            return StandInServer.error(400020, "wrong or expired verification code");
        }
        Account other = byPhone(r.param("country_code"), r.param("phone"));
        if (other != null && other != a) {
            return StandInServer.error(400102, "this phone number belongs to another account");
        }
        a.countryCode = r.param("country_code");
        a.phone = r.param("phone");
        useCode(r.param("smscode_key"));
        StandInServer.log("phone " + to + " bound to " + a.id);
        return StandInServer.ok(new JsonObject());
    }

    /** A code to the account's own phone (or mail) for a password change. */
    private StandInServer.Response userCode(StandInServer.Request r) {
        Account a = byToken(r.param("account_token"));
        if (a == null) {
            return loggedOut(r.param("account_token"));
        }
        String to = a.phone != null ? "+" + a.countryCode + " " + a.phone : a.email;
        if (to == null) {
            return StandInServer.error(400106, "the account has no phone number or e-mail address");
        }
        JsonObject data = new JsonObject();
        data.addProperty("verify_key", send(to, "password change", a.phone != null ? "SMS" : "mail"));
        return StandInServer.ok(data);
    }

    private StandInServer.Response updatePassword(StandInServer.Request r) {
        Account a = byToken(r.param("account_token"));
        if (a == null) {
            return loggedOut(r.param("account_token"));
        }
        String to = a.phone != null ? "+" + a.countryCode + " " + a.phone : a.email;
        if (!codeOk(String.valueOf(to), r.param("verify_code"), r.param("verify_key"))) {
            return StandInServer.error(400020, "wrong or expired verification code");
        }
        if (r.param("new_password").isEmpty()) {
            return StandInServer.error(400001, "a password is needed");
        }
        a.password = r.param("new_password");
        useCode(r.param("verify_key"));
        StandInServer.log("password changed for " + a.id);
        return StandInServer.ok(new JsonObject());
    }

    /* ---- account time ---- */

    private StandInServer.Response updateTime(StandInServer.Request r) {
        Account a = byToken(r.param("account_token"));
        if (a == null) {
            return loggedOut(r.param("account_token"));
        }
        JsonObject pkg = pkg(a.packageId);
        JsonObject d = new JsonObject();
        d.addProperty("expired_time", date(a.paidEnd()));
        d.addProperty("expired_time_second", String.valueOf(a.paidSeconds()));
        d.addProperty("expired_time_stamp", a.paidSeconds());
        d.addProperty("billing_type", pkg == null ? 1 : pkg.get("billing_type").getAsInt());
        d.addProperty("pause_status", a.paused() ? 1 : 0);
        return StandInServer.ok(d);
    }

    /** Pause freezes the paid time; resume lets it run down again. */
    private StandInServer.Response pauseOrResume(StandInServer.Request r, boolean pause) {
        Account a = byToken(r.param("account_token"));
        if (a == null) {
            return loggedOut(r.param("account_token"));
        }
        if (pause == a.paused()) {
            return StandInServer.error(400212, pause ? "the time is already paused" : "the time is not paused");
        }
        if (a.paidSeconds() <= 0) {
            return StandInServer.error(400213, "no paid time left, please recharge");
        }
        if (pause) {
            a.pause();
        } else {
            a.resume();
        }
        StandInServer.log((pause ? "paused " : "resumed ") + a.id + " with " + a.paidSeconds() + " s paid time left");
        return StandInServer.envelope(0, pause ? "paused" : "resumed", null);
    }

    /* ---- lookups and helpers ---- */

    private Account byPhone(String cc, String phone) {
        for (Account a : accounts) {
            if (phone.equals(a.phone) && cc.equals(a.countryCode)) {
                return a;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts) {
            if (email.equalsIgnoreCase(String.valueOf(a.email))) {
                return a;
            }
        }
        return null;
    }

    private Account byUserName(String name) {
        for (Account a : accounts) {
            if (!name.isEmpty() && name.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    private Account byInviteCode(String code) {
        for (Account a : accounts) {
            if (code.equalsIgnoreCase(a.inviteCode)) {
                return a;
            }
        }
        return null;
    }

    private Account byOpenId(String type, String openId) {
        for (Account a : accounts) {
            if (!openId.isEmpty() && a.openIds.contains(type + ":" + openId)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject pkg(int id) {
        for (JsonElement e : packagesData.getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("package_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject price(String packageId, String priceId, String region) {
        for (JsonElement e : packagesData.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("package_id").getAsString().equals(packageId) && inRegion(p, region)) {
                for (JsonElement pr : p.getAsJsonArray("price")) {
                    if (pr.getAsJsonObject().get("price_id").getAsString().equals(priceId)) {
                        return pr.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static boolean inRegion(JsonObject p, String region) {
        String include = p.get("include_region_codes").getAsString();
        String exclude = p.get("exclude_region_codes").getAsString();
        if (!include.isEmpty()) {
            return List.of(include.split(",")).contains(region);
        }
        return exclude.isEmpty() || !List.of(exclude.split(",")).contains(region);
    }

    private static String name(Account a) {
        return a.phone != null ? "+" + a.countryCode + " " + a.phone : a.email != null ? a.email : a.username;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static synchronized String date(long ms) {
        return DATE.format(new Date(ms));
    }

    /** The captcha picture: the code drawn as a PNG, base64. */
    private static String picture(String text) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text, 14, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Lower-case hex MD5, as the app hashes passwords. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement read(String file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data " + file + ": " + e, e);
        }
    }
}
