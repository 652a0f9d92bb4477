package com.zendelix.accelerator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tao.admin.loglib.FileUtils;
import com.zendelix.accelerator.acl.Acl;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.DebugDialog;
import com.zendelix.accelerator.fragment.AcceleratorFragment;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.ui.LogActivity;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.ui.UserLogActivity;
import com.zendelix.accelerator.ui.h5.CommonH5Activity;
import com.zendelix.accelerator.ui.h5.NoticeDetailActivity;
import com.zendelix.accelerator.ui.h5.NoticeListActivity;
import com.zendelix.accelerator.ui.h5.RechargeActivity;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J14, J26-J31: the H5 pages (recharge, notices, help and support), share, the log screen,
 * the hidden debug mode and the start hooks, against the stand-in server in-process.
 * Under Robolectric the X5 view falls back to the system web view, which loads nothing and runs
 * no JavaScript: the tests check the URL it was asked to load, and call the app's bridge object
 * the way the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private static final String DEBUG_PASSWORD = "webtest-debug";

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The stand-in's setting for the password the update feed carries (kname).
        System.setProperty("standin.debugPassword", DEBUG_PASSWORD);
        StartApp.freshStart();
        server = new StandInServer(8866).start();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.debugPassword");
        System.clearProperty("standin.region");
        if (server != null) {
            server.stop();
        }
    }

    /** The app's start flow up to the main screen (Mine tab showing). */
    private void start() throws Exception {
        Activity shown = StartApp.launch(5);
        assertTrue(shown.getClass().getName(), shown instanceof MainActivity);
        main = (MainActivity) shown;
    }

    /** Opens the activity the app started last, as the system would. */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The system web view the X5 view falls back to without its core. */
    private static android.webkit.WebView web(Activity activity, int id) {
        return (android.webkit.WebView) ((X5WebView) activity.findViewById(id)).getView();
    }

    /** What a web view gets for {@code url}. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String page, String regex) {
        Matcher m = Pattern.compile(regex).matcher(page);
        assertTrue(regex + " in " + page, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    private static String query(String token) {
        return "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=en&platform=2&account_token=" + token;
    }

    /**
     * A tap. The main looper runs after it: the click binding lets the next tap through only
     * once the looper has run.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The Mine tab's buttons take one tap per two seconds. */
    private static void pause() throws InterruptedException {
        Thread.sleep(2100);
    }

    /** Logs in on the app's login screen, reached through {@code gate} (a button that needs login). */
    private void logIn(int gate) throws Exception {
        click(main, gate);
        LoadActivity load = next(LoadActivity.class);
        String cc = ((TextView) load.findViewById(R.id.tv_qh)).getText().toString().replace("+", "");
        server.accounts.create(cc, "13912345678", "", "web-pass1");
        ((EditText) load.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) load.findViewById(R.id.et_pwd)).setText("web-pass1");
        click(load, R.id.bt_loading);
        assertTrue("login", StartApp.waitFor(() -> Constant.IS_LOGIN, 15));
        // J31's TalkingData hook: the login event.
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(l -> l.msg.startsWith("event Android_login/login")));
    }

    /** J14: recharge gets a web token (sso) and opens the billing page; payment links go to the payment apps. */
    @Test
    public void rechargeOpensBillingPageWithWebToken() throws Exception {
        start();
        logIn(R.id.ll_cz);
        pause();
        click(main, R.id.ll_cz);
        RechargeActivity recharge = next(RechargeActivity.class);
        android.webkit.WebView view = web(recharge, R.id.wv_cz);
        assertTrue(StartApp.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null, 10));
        String url = shadowOf(view).getLastLoadedUrl();
        String token = find(url, "account_token=([0-9a-f]+)&from=" + Constant.CHANNEL + "$");
        assertEquals(Constant.AUTH_WEB + Constant.CHONGZHI + query(token) + "&from=" + Constant.CHANNEL, url);
        assertFalse("the page gets a web token, not the login token", token.equals(Constant.CLIENT_TOKEN));

        // Tapping a price: the app reloads the link itself, with the Referer of the billing site.
        String order = find(fetch(url), "<a href=\"([^\"]*/recharge/order[^\"]*)\"");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, order);
        assertEquals(order, shadowOf(view).getLastLoadedUrl());
        assertNotNull(shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        // The order stays unpaid; its Alipay link is handed to the payment app.
        String page = fetch(order);
        assertTrue(page, page.contains("unpaid"));
        String pay = find(page, "<a href=\"(alipays:[^\"]*)\"");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay);
        Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertEquals(pay, handOff.getDataString());
    }

    /** J26: the notice list loads, and its bridge call opens the notice's detail page. */
    @Test
    public void noticeListBridgeOpensDetail() throws Exception {
        start();
        click(main, R.id.ll_gonggao);
        NoticeListActivity list = next(NoticeListActivity.class);
        android.webkit.WebView view = web(list, R.id.wv_common);
        String listUrl = shadowOf(view).getLastLoadedUrl();
        assertEquals(Constant.AUTH_WEB + Constant.AND_GONGGAO + query(""), listUrl);

        // A tap on a notice: the page's script calls android.jumpUrl(url) on the app's bridge.
        String detailUrl = find(fetch(listUrl), "android\\.jumpUrl\\('([^']+)'\\)");
        ((NoticeListActivity.JsInteration) shadowOf(view).getJavascriptInterface("android")).jumpUrl(detailUrl);
        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        assertEquals(detailUrl + query(""), shadowOf(web(detail, R.id.wv_common)).getLastLoadedUrl());
    }

    /** A page's refresh (its bridge's onRefresh) signs on again and reloads the page's own address. */
    @Test
    public void commonPageRefreshReloadsItsOwnAddress() throws Exception {
        start();
        Constant.CLIENT_TOKEN = server.accounts.signIn(server.accounts.create("86", "13912345670", "", "web-pass1"), "this-device", "Test");
        CommonH5Activity about = Robolectric.buildActivity(CommonH5Activity.class,
                new Intent(main, CommonH5Activity.class).putExtra("title", 2)).setup().get();
        android.webkit.WebView view = web(about, R.id.wv_common);
        assertTrue(StartApp.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null, 10));
        String first = shadowOf(view).getLastLoadedUrl();
        view.loadUrl("about:blank");
        ((CommonH5Activity.JsInteration) shadowOf(view).getJavascriptInterface("android")).onRefresh();
        assertTrue(StartApp.waitFor(() -> !"about:blank".equals(shadowOf(view).getLastLoadedUrl()), 10));
        String token = find(shadowOf(view).getLastLoadedUrl(), "account_token=([0-9a-f]+)$");
        assertEquals(Constant.AUTH_WEB + Constant.ABOUT_US + query(token), shadowOf(view).getLastLoadedUrl());
        assertTrue(first, first.startsWith(Constant.AUTH_WEB + Constant.ABOUT_US + "?"));
    }

    /** J27: help opens in the H5 screen; support is by e-mail in the international area (0). */
    @Test
    public void helpPageAndSupportByMailInAreaZero() throws Exception {
        System.setProperty("standin.region", "0");
        start();
        assertEquals(0, Constant.CURRENT_AREA_CODE);
        click(main, R.id.dt_help);
        CommonH5Activity help = next(CommonH5Activity.class);
        assertEquals(Constant.AUTH_WEB + Constant.HELP_CENTER + query(""),
                shadowOf(web(help, R.id.wv_common)).getLastLoadedUrl());

        pause();
        click(main, R.id.ll_kefu);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@service.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** J28: the share button shares the region's page, title and text from the update feed. */
    @Test
    public void shareUsesTheRegionsValues() throws Exception {
        start();
        UpdateInfoModel feed = (UpdateInfoModel) DataCacheUtils.loadListCache(main, Constant.UPDATE_MODEL).get(0);
        UpdateInfoModel.AreaUrl region = null;
        for (UpdateInfoModel.AreaUrl a : feed.getAreaData()) {
            if (a.getCode().equals(String.valueOf(Constant.CURRENT_AREA_CODE))) {
                region = a;
            }
        }
        assertNotNull(region);
        click(main, R.id.iv_share);
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.contains("[WEIXIN, SINA, QQ, QZONE]"));
        assertTrue(shared, shared.contains("url=" + region.getApp_share_url() + ","));
        assertTrue(shared, shared.contains("title=" + region.getApp_share_title() + ","));
        assertTrue(shared, shared.contains("UMImage{" + region.getApp_share_icon_url() + "}"));
    }

    /** J29: the log screen shows what the app's logger wrote (here: a call that found no server). */
    @Test
    public void userLogShowsTheAppsLog() throws Exception {
        start();
        server.stop();
        server = null;
        Robolectric.buildActivity(RechargeActivity.class).setup();
        assertTrue(StartApp.waitFor(() -> FileUtils.readLogText().contains("/client/sso"), 10));
        click(main, R.id.dt_log);
        UserLogActivity log = next(UserLogActivity.class);
        assertTrue(((TextView) log.findViewById(R.id.tv_log)).getText().toString().contains("/client/sso"));
    }

    /** Five quick taps on the accelerate tab's debug button, then {@code password} in the dialog. */
    private DebugDialog debugDialog(String password) {
        click(main, R.id.rb_jiasu);
        for (int i = 0; i < 5; i++) {
            click(main, R.id.bt_debug);
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof DebugDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_debug)).setText(password);
        click(dialog.findViewById(R.id.tv_true));
        return (DebugDialog) dialog;
    }

    /** J30: the feed's password opens the developer screen, whose settings the accelerate tab takes on. */
    @Test
    public void debugModeSettingsTakeEffect() throws Exception {
        start();
        assertFalse(debugDialog(DEBUG_PASSWORD).isShowing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), started.getComponent().getClassName());
        LogActivity log = Robolectric.buildActivity(LogActivity.class, started).setup().get();
        click(log, R.id.bt_debug);
        ((EditText) log.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((EditText) log.findViewById(R.id.et_port)).setText("9000");
        click(log, R.id.tv_true);
        ((TextView) log.findViewById(R.id.et_package)).setText("com.example.game");
        ((CompoundButton) log.findViewById(R.id.s_pagcheck)).setChecked(true);
        ((EditText) log.findViewById(R.id.et_url)).setText("http://127.0.0.1:8866/rules.acl");
        ((CompoundButton) log.findViewById(R.id.s_check)).setChecked(true);
        ((EditText) log.findViewById(R.id.et_xmlurl)).setText("http://127.0.0.1:8866/xml2");
        ((CompoundButton) log.findViewById(R.id.s_xmlcheck)).setChecked(true);
        ((CompoundButton) log.findViewById(R.id.s_rd)).setChecked(true);
        log.onBackPressed();
        assertEquals(20001, shadowOf(log).getResultCode());
        shadowOf(main).receiveResult(started, 20001, shadowOf(log).getResultIntent());

        AcceleratorFragment accel = (AcceleratorFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AcceleratorFragment).findFirst().get();
        assertTrue(App.app.getDebug_model());
        assertEquals("127.0.0.1", accel.getIp());
        assertEquals("9000", accel.getPort());
        assertEquals("com.example.game", accel.getMDebugPackage());
        assertEquals("custom-rules", accel.getProfile().getRoute());
        assertEquals("[http://127.0.0.1:8866/rules.acl]", Acl.getCustomRules().getUrls().toString());
        assertEquals("http://127.0.0.1:8866/xml2", Constant.AUTH_XML);
        assertEquals(1, Constant.ROUTER_IS_DEBUG);
    }

    /** J30: a wrong password keeps the dialog open and opens nothing. */
    @Test
    public void wrongDebugPasswordIsRefused() throws Exception {
        start();
        assertTrue(debugDialog("not-" + DEBUG_PASSWORD).isShowing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** J31: the deep-link and analytics hooks of the start run (MagicWindow, Umeng analytics). */
    @Test
    public void startHooksRun() throws Exception {
        start();
        assertFalse(ShadowLog.getLogsForTag("MLink").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("MagicWindowSDK").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("MWSession").stream().anyMatch(l -> l.msg.equals("resume MainActivity")));
    }
}
