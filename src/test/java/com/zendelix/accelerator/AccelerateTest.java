package com.zendelix.accelerator;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendelix.accelerator.bg.BaseService;
import com.zendelix.accelerator.bg.VpnService;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.fragment.AcceleratorFragment;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LineListModel;
import com.zendelix.accelerator.ui.DevelopSettingActivity;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.ui.SetActivity;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.SharePUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.AccountTime;
import standin.Accounts;
import standin.StandInServer;
import standin.Tun2Socks;
import standin.TunDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 (start / stop acceleration of a mobile game from the accelerate tab) and J22 (its settings),
 * against the stand-in server, its line-server stand-in and the device-level stand-ins of the VPN
 * data plane (TunDevice, Tun2Socks).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TunDevice.class, Tun2Socks.class}, instrumentedPackages = "com.github.shadowsocks")
public class AccelerateTest {

    /** Game 101 of the stand-in's library, and its package. */
    private static final String GAME_ID = "101";
    private static final String GAME = "com.zendelix.demo.skyracers";
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "secret123";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private Accounts.Account account;
    private ServiceController<VpnService> vpn;
    private MainActivity main;
    private long lastTap;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(8866).start();
        account = server.accounts.create("86", PHONE, null, PASSWORD);
        StartApp.freshStart();
        lastTap = System.currentTimeMillis();   // the app's last-tap time may be a moment ago
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startShowsRunningStateAndSecondTapStops() throws Exception {
        startAcceleration();
        AcceleratorFragment tab = main.getMAcceleratorFragment();
        Button speed = tab.getMBtSpeed();
        assertEquals(app.getString(R.string.stop_jiasu), speed.getText().toString());
        assertTrue(Constant.IS_ACCELERATOR);
        // the session of the line server's cmd=0 answer is what the service runs with
        assertFalse(App.app.getCurrentProfile().getPassword().isEmpty());
        // a heartbeat later it still runs
        idle(Duration.ofSeconds(31));
        assertEquals(2, AcceleratorFragment.Companion.getMainState());

        tap(main.findViewById(R.id.bt_speed));
        assertTrue(StartApp.waitFor(() -> shadowOf(vpn.get()).isStoppedBySelf(), 10));
        assertEquals(app.getString(R.string.start_jiasu), speed.getText().toString());
        assertFalse(Constant.IS_ACCELERATOR);
    }

    /** A new account has no time until it is paid for: the start ends at the server's answer, no VPN. */
    @Test
    public void newAccountIsToldToRechargeAndNothingStarts() throws Exception {
        logInAndChooseTheGame();
        tap(main.findViewById(R.id.bt_speed));
        assertTrue(StartApp.waitFor(() -> "your time has run out, please recharge".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertNull(startedVpn());
        assertFalse(Constant.IS_ACCELERATOR);
    }

    @Test
    public void heartbeatRefusedForExpiredAccountStopsWithRechargeReminder() throws Exception {
        startAcceleration();
        AccountTime.expire(account);
        idle(Duration.ofSeconds(31));   // the heartbeat is refused (400213)
        idle(Duration.ofSeconds(6));    // the service stops 5 s later
        assertTrue(StartApp.waitFor(() -> shadowOf(vpn.get()).isStoppedBySelf(), 10));
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.visibleTexts(reminder.getWindow().getDecorView()).contains(app.getString(R.string.account_expire)));
        assertFalse(Constant.IS_ACCELERATOR);
    }

    @Test
    public void settingsStartTheGameAndSwitchDualChannel() throws Exception {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.ss_check).performClick();
        startAcceleration();
        // auto-start: the game is opened once the line runs
        boolean opened = false;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened |= started.getComponent() != null && GAME.equals(started.getComponent().getPackageName());
        }
        assertTrue(opened);
        // the dual-channel switch reaches the running service
        assertFalse(BaseService.INSTANCE.getMIsDoubleAcc());
        settings.findViewById(R.id.double_acc).performClick();
        idle(Duration.ofMillis(100));
        assertTrue(BaseService.INSTANCE.getMIsDoubleAcc());
        // its tips open the developer-options tutorial (Const.JUMPER)
        tap(settings.findViewById(R.id.double_acc_tips));
        assertEquals(DevelopSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A line list that root 1 answers with an error page is asked of root 2. */
    @Test
    public void lineListMovesToTheNextRootOnAnAnswerThatIsNoList() throws Exception {
        server.route("/api1/client/linelist", AccelerateTest::errorPage);
        startAcceleration();
        assertTrue(Constant.IS_ACCELERATOR);
    }

    /**
     * The speed reports go through the roots in turn, and after a round with no root answering the
     * next round starts again from the first: here root 1 stays down, and after four such rounds
     * root 2's answer (the time has run out) still reaches the service, which stops.
     */
    @Test
    public void speedReportsMoveThroughTheRootsRoundAfterRound() throws Exception {
        java.lang.reflect.Field field = StandInServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        StandInServer.Handler speedToken = ((Map<String, StandInServer.Handler>) field.get(server)).get("/api2/client/speedtoken");
        boolean[] down = {true};
        server.route("/api1/client/speedtoken", r -> new StandInServer.Response(500, "text/plain", new byte[0]));
        for (String root : new String[]{"/api2", "/api3"}) {
            server.route(root + "/client/speedtoken", r -> down[0] ? errorPage(r) : speedToken.handle(r));
        }
        startAcceleration();
        for (int round = 0; round < 4; round++) {
            idle(Duration.ofSeconds(31));
        }
        down[0] = false;
        AccountTime.expire(account);
        idle(Duration.ofSeconds(31));   // root 2 refuses the report (400213)
        idle(Duration.ofSeconds(6));    // the service stops 5 s later
        assertTrue(StartApp.waitFor(() -> shadowOf(vpn.get()).isStoppedBySelf(), 10));
    }

    /** The cipher helper gives back the text it was given, whatever its characters. */
    @Test
    public void rc4DecryptsWhatItEncrypted() {
        String text = "加速 bandwidth 100";
        assertEquals(text, com.zendelix.accelerator.utils.Rc4.decry_RC4(com.zendelix.accelerator.utils.Rc4.encry_RC4_byte(text, "user%token"), "user%token"));
    }

    private static StandInServer.Response errorPage(StandInServer.Request request) {
        return StandInServer.Response.text("text/html", "<html>busy</html>");
    }

    /** The line choice: among the three nearest lines, the lowest usable delay wins; unanswered pings (-1) never do. */
    @Test
    public void sortLineInfoPicksLowestDelayAmongNearestThree() {
        AcceleratorFragment fragment = new AcceleratorFragment();
        LineListModel.DataBean.ListBean far = line(1, 900.0, 5);
        LineListModel.DataBean.ListBean slow = line(2, 10.0, 80);
        LineListModel.DataBean.ListBean fast = line(3, 20.0, 30);
        LineListModel.DataBean.ListBean silent = line(4, 5.0, -1);
        assertSame(fast, fragment.sortLineInfo(new ArrayList<>(Arrays.asList(far, slow, fast, silent))).get(0));
        LineListModel.DataBean.ListBean alsoSilent = line(5, 1.0, -1);
        // no line answered: the nearest one
        assertSame(alsoSilent, fragment.sortLineInfo(new ArrayList<>(Arrays.asList(silent, alsoSilent))).get(0));
        // a line of the user's ISP counts its delay by the feed's weight (in percent)
        fragment.setMIsp("Example ISP");
        slow.setIsp("Example ISP");
        AcceleratorFragment.Companion.getMGamelibversion().setIsp_name_weight(25);
        try {
            assertSame(slow, fragment.sortLineInfo(new ArrayList<>(Arrays.asList(slow, fast))).get(0));
        } finally {
            AcceleratorFragment.Companion.getMGamelibversion().setIsp_name_weight(0);
        }
    }

    private static LineListModel.DataBean.ListBean line(int id, double distance, int delay) {
        LineListModel.DataBean.ListBean line = new LineListModel.DataBean.ListBean();
        line.setLine_id(id);
        line.setDistance(distance);
        line.setLine_delays(delay);
        return line;
    }

    /**
     * J21 up to the running state: a user opens the accelerate tab, is sent to log in by the start
     * button, chooses the game (posted as the game list's tap does, J16), and taps start.
     */
    private void startAcceleration() throws Exception {
        AccountTime.addPaidSeconds(account, 3600);
        logInAndChooseTheGame();
        tap(main.findViewById(R.id.bt_speed));
        // the system starts the service the app asked for (startForegroundService)
        Intent[] start = new Intent[1];
        assertTrue(StartApp.waitFor(() -> (start[0] = startedVpn()) != null, 20));
        vpn.withIntent(start[0]).startCommand(0, 1);
        assertTrue(StartApp.waitFor(() -> AcceleratorFragment.Companion.getMainState() == 2, 10));
    }

    private void logInAndChooseTheGame() throws Exception {
        device();
        main = (MainActivity) StartApp.launch(5);
        main.findViewById(R.id.rb_jiasu).performClick();
        idle(Duration.ofMillis(100));
        tap(main.findViewById(R.id.bt_speed));
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoadActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.bt_loading).performClick();
        assertTrue(StartApp.waitFor(() -> Constant.IS_LOGIN, 10));
        shadowOf(app).clearNextStartedActivities();

        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, libraryGame(GAME_ID)));
        shadowOf(app).clearStartedServices();   // Robolectric lists the tab's bindService there too
    }

    /** The app's latest request to start the VPN service, or null (other services it starts are passed over). */
    private Intent startedVpn() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (VpnService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** The game as the app's game library (the game XML it loaded at start) holds it. */
    private GamesInfoModel.GamesModel libraryGame(String id) {
        for (String cache : new String[]{"game_info_model_cn", "game_info_model_en"}) {
            for (Object library : DataCacheUtils.loadListCache(app, cache)) {
                for (GamesInfoModel.GamesModel game : ((GamesInfoModel) library).getGameData()) {
                    if (id.equals(game.getId())) {
                        return game;
                    }
                }
            }
        }
        throw new AssertionError("game " + id + " not in the app's library");
    }

    /**
     * What the device provides: the game installed, a resolver on its network, the user's VPN
     * consent (given earlier), and the VPN service, which the system creates when the app binds it.
     */
    private void device() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName(GAME, GAME + ".MainActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.addDnsServer(InetAddress.getByName("10.0.2.3"));   // the emulator network's resolver: only configured, nothing is sent to it
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), link);
        vpn = Robolectric.buildService(VpnService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnService.class),
                vpn.get().onBind(new Intent()));
    }

    /** A user's tap; the app ignores taps closer than 2 s (OtherUtils.IsTwoSecondClick). */
    private void tap(View view) throws InterruptedException {
        long wait = lastTap + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        view.performClick();
        lastTap = System.currentTimeMillis();
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration duration) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        StartApp.waitFor(() -> false, 1);
    }
}
