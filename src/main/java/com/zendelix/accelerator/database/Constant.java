package com.zendelix.accelerator.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings and session state shared by every screen.
 * <p>
 * All server addresses come from {@link #SERVER}: the API roots (ROOT1..3), the XML feed roots
 * (XML_ROOT, XML_ROOT2), the geo-ip roots (GET_GEOIP..3) and the H5 root (AUTH_WEB). The other
 * address constants are paths that callers append to one of those roots (BasePresenter.getApi,
 * getXmlUrl, getGeoIp, or AUTH_ROOT / AUTH_WEB directly). The update XML may later replace the
 * roots (its region base URLs, basexml and baseweb).
 */
public class Constant {

    /** The one server setting (system property accelerator.server); by default this machine. */
    public static String SERVER = System.getProperty("accelerator.server", "http://127.0.0.1:8866");

    /* ---- API roots (getApi) ---- */
    public static String ROOT1 = SERVER + "/api1";
    public static String ROOT2 = SERVER + "/api2";
    public static String ROOT3 = SERVER + "/api3";
    /** Roots tried in order by getApi; filled by SplashActivity, replaced by the region's roots. */
    public static ArrayList<String> ApiList = new ArrayList<>();
    /** Index into ApiList of the root in use; 3 or more means every root failed. */
    public static int API_FLAG = 0;
    /** Root of the login / system-time / heartbeat calls. */
    public static String AUTH_ROOT = ROOT1;

    /* ---- XML feed roots (getXmlUrl) ---- */
    public static String XML_ROOT = SERVER + "/xml1";
    public static String XML_ROOT2 = SERVER + "/xml2";
    public static List<String> XMLLIST = new ArrayList<>();
    public static int XML_FLAG = 0;
    public static String AUTH_XML = XML_ROOT;
    /** Paths of the update feed and the game-list feed, per language. */
    public static String BUILDNUM_ZH = "/buildnum_zh.xml";
    public static String BUILDNUM_EN = "/buildnum_en.xml";
    public static String GAMELIST_ZH = "/gamelist_zh.xml";
    public static String GAMELIST_EN = "/gamelist_en.xml";
    /** The update feed path in use (BUILDNUM_ZH or BUILDNUM_EN). */
    public static String BUILD_URL = BUILDNUM_EN;
    /** The game-list feed path in use (GAMELIST_ZH or GAMELIST_EN). */
    public static String GAME_INFO_URL = GAMELIST_EN;

    /* ---- geo-ip roots (getGeoIp) ---- */
    public static String GET_GEOIP = SERVER + "/geo1";
    public static String GET_GEOIP2 = SERVER + "/geo2";
    public static String GET_GEOIP3 = SERVER + "/geo3";
    public static List<String> GEOLIST = new ArrayList<>();
    public static int GEOIP_FLAG = 0;
    /** Region lookup of the caller's ip (geo-ip path). */
    public static String IP_INDEX = "/ip/index";
    /** Phone country-code list (geo-ip path). */
    public static String PHONE_COUNTRY_CODES = "/phone/country_codes";

    /* ---- H5 pages (AUTH_WEB + path) ---- */
    public static String AUTH_WEB = SERVER + "/web";
    public static String ECHARTS = "/echarts.html";
    public static String ABOUT_US = "/about_us.html";
    public static String AND_GONGGAO = "/notice.html";
    public static String HELP_CENTER = "/help_center.html";
    public static String LIANXI_KEFU = "/contact_service.html";
    public static String CHONGZHI = "/recharge.html";
    public static String ROUTER_LIST = "/router_list.html";

    /* ---- API paths (getApi, or AUTH_ROOT + path) ---- */
    public static String SYSTEM_TIME = "/tools/systemtime";
    public static String GET_USER_CODE = "/client/usercode";
    public static String UPDATE_USER_PSW = "/client/updatepassword";
    public static String PAUSE = "/client/pause";
    public static String RECOVER = "/client/recover";
    public static String BIND_PHONE = "/client/bindphone";
    public static String GET_ROUTER_TOKEN = "/client/routertoken";
    public static String SPEED_ERROR = "/client/speederror";

    /* ---- addresses delivered by the update feed ---- */
    /** Base of game pictures and banners; empty until a feed or the cache supplies it. */
    public static String PIC_BASE_URL = "";
    public static String PLUGIN_UPDATE_URL = "";
    public static String PLUGIN_DOWNLOAD_URL = "";
    public static String ROUTER_MODEL_URL = "";

    /* ---- session state ---- */
    /** Distribution channel; replaced by the analytics channel. */
    public static String CHANNEL = "official";
    public static String CLIENT_TOKEN = "";
    public static String ROUTER_TOKEN = "";
    public static String ACCOUNT_INFO = "";
    /** Region code from the geo-ip lookup; 0 means the international (EN) region. */
    public static int CURRENT_AREA_CODE = 1;
    /** Phone country code of the caller's region. */
    public static int MOBILE_CODE = 0;
    /** Membership levels from the update feed. */
    public static int LEVEL0 = 0;
    public static int LEVEL1 = 0;
    public static int LEVEL2 = 0;
    public static String GAME_NAME = "";
    /** game_type of the current game; "5" is a console (router) game. */
    public static String GAME_TYPE = "";

    public static boolean IS_LOGIN = false;
    public static boolean IS_ACCELERATOR = false;
    public static boolean IS_MOBILE_GAME = true;
    public static boolean IS_SHOW_DELETE = false;
    /**
     * Whether the router (console game) features are offered. Read from the first screen on
     * (SplashActivity starts the router service with it), before any feed or login, so it is a
     * setting of the build: on, as the console games are offered.
     */
    public static boolean IS_SHOW_ROUTER = true;
    public static boolean IS_SHOW_VIDEO = false;
    public static int IS_SHOW_VIDEO_VIEW = 0;
    public static boolean IS_START_GAME = false;
    public static boolean IS_INSTALL_ROUTER_PLUG = false;
    public static boolean IS_SHOW_EMAIL = false;
    public static boolean IS_DEBUG = false;

    /* ---- router ---- */
    public static int ROUTER_IS_DEBUG = 0;
    public static String ROUTER_MANUFACTURER = "";
    public static String ROUTER_TYPE = "";
    public static int ROUTER_PORT = 22;
    /**
     * Port of the router plug-in's websocket on the router (the Wi-Fi gateway's address); system
     * property accelerator.router.ws.
     */
    public static int ROUTER_WS_PORT = Integer.getInteger("accelerator.router.ws", 8000);
    /** Number of devices selected for router acceleration. */
    public static int mDev = 0;

    /* ---- SharedPreferences files (SharePUtils.getInstance) ---- */
    public static final String SpName = "accelerator_config";
    public static final String LOGIN_INFO = "login_info";

    /* ---- preference keys ---- */
    public static final String START_GAME = "start_game";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String EMAIL_PASSWORD = "email_password";
    public static final String COUNTRY_CODE = "country_code";
    public static final String LOGIN_TYPE = "login_type";

    /* ---- DataCacheUtils keys ---- */
    public static final String UPDATE_MODEL = "update_model";
    public static final String MAIN_GAME_INFO_CN = "main_game_info_cn";
    public static final String MAIN_GAME_INFO_EN = "main_game_info_en";
    public static final String MAIN_VIDEO_INFO_MODEL_EN = "main_video_info_model_en";
    public static final String ATTENTION = "attention";
    public static final String CONSOLE_ATTENTION = "console_attention";
    public static final String CHANG_WAN = "chang_wan";
    public static final String ACCOUNT_STATE = "account_state";
}
