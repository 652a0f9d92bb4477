/*
 * Drives the app's router flows under Robolectric against a StandInServer on port 8866 and a
 * RouterStandIn, with the phone faked onto a Wi-Fi whose gateway and BSSID lead to that router.
 * Each test begins with a reset of the app's statics and with the plug-in list and OUI list URLs
 * pointed at the server. A test then builds its router with router(...), drives activities,
 * fragments or RemoteShellExecutor directly, and polls with waitFor. On each poll, waitFor first
 * hands queued startService intents to a single TelnetService controller, so router work the app
 * starts in the background actually runs. tearDown destroys that service, then stops the router
 * and the server.
 */
package com.zendelix.accelerator;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;
import com.suke.widget.SwitchButton;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.RouterListDialog;
import com.zendelix.accelerator.fragment.AcceleratorFragment;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.service.TelnetService;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.ui.route.CheckRouterActivity;
import com.zendelix.accelerator.ui.route.LoginRouterActivity;
import com.zendelix.accelerator.ui.route.RouteSetActivity;
import com.zendelix.accelerator.ui.route.RouterLogActivity;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.RemoteShellExecutor;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import com.zendelix.accelerator.ui.LoadActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.AccountTime;
import standin.Router;
import standin.RouterStandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router jobs (J23-J25) against the stand-in server and the router stand-in
 * (standin.RouterStandIn: SSDP, telnet, SSH, the plug-in's websocket), the phone on the router's
 * Wi-Fi (its gateway: this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Created afresh in each setUp; its base URL prefixes every list and plug-in archive URL the
     * tests hand to the app or the router.
     */
    private StandInServer server;
    /**
     * Stays null until a test calls router(...), which is why tearDown checks it before stopping.
     */
    private RouterStandIn router;
    /**
     * Built lazily by deliverServiceStarts on the first TelnetService intent; every later intent
     * goes to this same controller.
     */
    private ServiceController<TelnetService> telnet;
    /**
     * Running start id for onStartCommand; the pre-increment makes the first delivery 1 and each
     * later one distinct.
     */
    private int starts;

    @Before
    public void setUp() throws Exception {
        // Must come first: Robolectric keeps the app's statics between tests, so a flag such as
        // IS_INSTALL_ROUTER_PLUG left true by one test would otherwise leak into the next.
        StartApp.freshStart();
        server = new StandInServer(8866).start();
        // What the update feed delivers (plug-in_update_json, plug-in_mac_txt).
        Constant.PLUGIN_UPDATE_URL = server.base + Router.PLUGIN_LIST;
        // freshStart does not touch these two URLs, so every setUp points them at this run's
        // server again.
        Constant.ROUTER_MODEL_URL = server.base + Router.OUI_LIST;
    }

    @After
    public void tearDown() {
        // Stays null when the app never asked for TelnetService.
        if (telnet != null) {
            telnet.destroy();
        }
        if (router != null) {
            router.stop();
        }
        // The server goes last, after the service and router that may still be talking to it.
        server.stop();
    }

    /** The router stand-in of this model, on the phone's Wi-Fi. */
    private void router(String model, boolean pluginInstalled) throws Exception {
        router = new RouterStandIn();
        router.model = model;
        router.start();
        if (pluginInstalled) {
            // The router fetches the 1.0.2 archive from the server itself, so the test starts with
            // the plug-in already running.
            router.installFrom(server.base + "/router/plugin/accplugin-1.0.2.tar.gz");
        }
        Application app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi as the active network, so the app's connectivity checks see the phone
        // on Wi-Fi rather than mobile data.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1 (DhcpInfo keeps it little-endian): the router stand-in
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports the SSID in quotes; for model "ZX-R1" this gives "\"ZX-R1-5G\"".
        shadowOf(info).setSSID("\"" + model + "-5G\"");
        // The BSSID is the router's own MAC, so what the app reads from the Wi-Fi matches the
        // device it reaches at the gateway.
        shadowOf(info).setBSSID(router.mac);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Hands the app's startService calls to the one TelnetService, as Android would. */
    private void deliverServiceStarts() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // getNextStartedService removes each intent as it returns it, so the loop drains the queue
        // and ends on null.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // Intents for any other service are consumed here and never started.
            if (!TelnetService.class.getName().equals(next.getComponent().getClassName())) {
                continue;
            }
            if (telnet == null) {
                telnet = Robolectric.buildService(TelnetService.class, next).create();
                // Registering the running service lets app code that asks ActivityManager for
                // running services see TelnetService; the list holds only this entry.
                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = new ComponentName(app, TelnetService.class);
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                        .setServices(Collections.singletonList(running));
            }
            // Every start goes to the one created instance, as repeated startService calls reach a
            // running service.
            telnet.get().onStartCommand(next, 0, ++starts);
        }
    }

    /**
     * Same timing as StartApp.waitFor, but service starts are delivered before each check.
     */
    private boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        return StartApp.waitFor(() -> {
            deliverServiceStarts();
            return done.getAsBoolean();
        }, seconds);
    }

    /**
     * Depth-first search that returns the first view matching both id and type, or null when none
     * does; the type check lets a view with the same id but another class be skipped.
     */
    private static <T extends View> T find(View root, int id, Class<T> type) {
        if (root.getId() == id && type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private LoginRouterActivity logIn(Intent intent, String password) {
        LoginRouterActivity login = Robolectric.buildActivity(LoginRouterActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(router.user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // Returns right after the click; the login itself finishes on other threads, so callers
        // must wait for its outcome.
        login.findViewById(R.id.activity_router_login_next).performClick();
        return login;
    }

    /** J23: the router is found by SSDP, the admin logs in (SSH by the list's port), the plug-in installs. */
    @Test
    public void findsTheRouterLogsInAndInstallsThePlugin() throws Exception {
        router("ZX-R1", false);
        CheckRouterActivity check = Robolectric.buildActivity(CheckRouterActivity.class).setup().get();
        Button next = check.findViewById(R.id.activity_check_router_next);
        // The button's text changing to loading_install is the sign that SSDP found the router.
        assertTrue("router found", waitFor(() -> next.getText().toString().equals(check.getString(R.string.loading_install)), 30));
        // 2222 comes from the plug-in list's entry for this model and selects SSH.
        assertEquals(2222, Constant.ROUTER_PORT);

        next.performClick();
        // CheckRouterActivity opens the login for a result.
        Intent loginIntent = shadowOf(check).getNextStartedActivityForResult().intent;
        LoginRouterActivity login = logIn(loginIntent, router.password);
        assertTrue("logged in", waitFor(login::isFinishing, 30));
        // Robolectric does not pass results between separately built activities, so the login's
        // result code and intent are handed back here by hand.
        shadowOf(check).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        TextView state = check.findViewById(R.id.tv_is_install_router);
        assertTrue("installed", waitFor(() -> state.getText().toString().equals(check.getString(R.string.plugin_install_success)), 60));
        assertTrue(router.plugin.running());
        // The flag may be set after the text appears, so it is waited for on its own.
        assertTrue(waitFor(() -> Constant.IS_INSTALL_ROUTER_PLUG, 10));
    }

    /** Port 23 means telnet: a wrong password ends in the failure event, the right one logs in and installs. */
    @Test
    public void telnetRouterRefusesAWrongPasswordThenInstalls() throws Exception {
        router("ZX-T1", false);
        Constant.ROUTER_PORT = 23; // as the plug-in list gives for this model
        // No CheckRouterActivity runs here to read the list, so the download URL is set directly
        // as well.
        Constant.PLUGIN_DOWNLOAD_URL = server.base + "/router/plugin/accplugin-1.0.2.tar.gz";
        LoginRouterActivity wrong = logIn(new Intent(), "wrong");
        // A refused password shows up as the router_login_failed toast, and the activity stays
        // open for another try.
        assertTrue(waitFor(() -> wrong.getString(R.string.router_login_failed).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertFalse(wrong.isFinishing());

        // A fresh activity, not the refused one, carries the right password.
        LoginRouterActivity login = logIn(new Intent(), router.password);
        assertTrue("logged in", waitFor(login::isFinishing, 30));
        assertTrue("installed over telnet", waitFor(() -> router.plugin.running() && Constant.IS_INSTALL_ROUTER_PLUG, 60));
    }

    /** J24: a console game accelerates through the router for a LAN device, shows the line's latency, and stops. */
    @Test
    public void acceleratesAConsoleThroughTheRouter() throws Exception {
        router("ZX-R1", true);
        // Creates an account for phone 13800000024 (region 86) and gives it 3600 paid seconds, so
        // acceleration is allowed.
        AccountTime.addPaidSeconds(server.accounts.create("86", "13800000024", null, "secret24"), 3600);
        // Follows the app's start flow for 5 seconds; the cast expects that flow to end on
        // MainActivity.
        MainActivity main = (MainActivity) StartApp.launch(5);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ((EditText) load.findViewById(R.id.et_phone)).setText("13800000024");
        ((EditText) load.findViewById(R.id.et_pwd)).setText("secret24");
        load.findViewById(R.id.bt_loading).performClick();
        // Both the login flag and LoadActivity finishing must hold before the tab switch.
        assertTrue("logged in", waitFor(() -> Constant.IS_LOGIN && load.isFinishing(), 20));
        main.findViewById(R.id.rb_jiasu).performClick();
        // Runs the fragment transaction the tab click queued, so getFragments includes
        // AcceleratorFragment.
        shadowOf(Looper.getMainLooper()).idle();
        AcceleratorFragment accelerator = null;
        // Keeps the last AcceleratorFragment found in the list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AcceleratorFragment) {
                accelerator = (AcceleratorFragment) f;
            }
        }
        GamesInfoModel.GamesModel game = new GamesInfoModel.GamesModel();
        game.setId("201");
        game.setGame("Arena Legends");
        game.setGame_type("5");
        // The console game reaches the fragment only through this event, not through a view.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CONSOLE_GAME_INFO, game));
        assertTrue("plug-in reached", waitFor(() -> Constant.IS_INSTALL_ROUTER_PLUG, 15));

        View root = accelerator.getView();
        Button speed = root.findViewById(R.id.bt_speed);
        speed.performClick();
        // Waits until the dialog has at least one switch row, meaning the device list has loaded.
        assertTrue("device list", waitFor(() -> ShadowDialog.getLatestDialog() instanceof RouterListDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sb_check, SwitchButton.class) != null, 15));
        Dialog devices = ShadowDialog.getLatestDialog();
        find(devices.getWindow().getDecorView(), R.id.sb_check, SwitchButton.class).performClick();
        // the rows are bound again (a scroll, a refresh): still one device chosen
        RecyclerView rows = find(devices.getWindow().getDecorView(), R.id.x_recycle, RecyclerView.class);
        // Rebinding the rows must not add the chosen device to mDev again.
        rows.getAdapter().notifyDataSetChanged();
        // A condition that never holds, so the main looper simply runs for one second.
        waitFor(() -> false, 1);
        assertEquals(1, Constant.mDev);
        // Confirms the choice, which starts acceleration.
        devices.findViewById(R.id.tv_true).performClick();

        assertTrue("accelerating", waitFor(() -> Constant.IS_ACCELERATOR && router.plugin.accelerating(), 30));
        TickerView latency = root.findViewById(R.id.tv_net);
        // The ticker starts at "00ms"; any other text means a latency value from the line arrived.
        assertTrue("line latency shown", waitFor(() -> !"00ms".equals(latency.getText()), 15));

        waitFor(() -> false, 2); // the tap guard lets one tap in 2 s through
        speed.performClick();
        assertTrue("stopped", waitFor(() -> !Constant.IS_ACCELERATOR && !router.plugin.accelerating(), 15));
    }

    /** The SSH shell of the plug-in install: one login serves each command; a refused login is reported. */
    @Test
    public void sshShellRunsCommandsOnOneLoginAndReportsARefusedOne() throws Exception {
        router("ZX-R1", false);
        java.util.List<Integer> states = new java.util.ArrayList<>();
        // Talks to the router's SSH port directly, with no activity involved.
        RemoteShellExecutor shell = new RemoteShellExecutor("127.0.0.1", router.sshPort, router.user, router.password);
        shell.setListener((state, message) -> states.add(state));
        shell.login();
        shell.exec("accplugin install '" + server.base + "/router/plugin/accplugin-1.0.2.tar.gz'");
        assertTrue(router.plugin.running());
        shell.exec("accplugin uninstall");
        shell.disconnect();
        // The two commands and the disconnect around the single login yield three callbacks in
        // all, each with state 0.
        assertEquals(Arrays.asList(0, 0, 0), states);
        assertFalse(router.plugin.running());

        // Nothing is expected to listen on port 1 of the loopback address, so this login is
        // refused.
        RemoteShellExecutor refused = new RemoteShellExecutor("127.0.0.1", 1, router.user, router.password);
        refused.setListener((state, message) -> states.add(state));
        refused.login();
        // The refused login adds exactly one state, the fourth, and it is non-zero.
        assertEquals(4, states.size());
        assertTrue(states.get(3) != 0);
    }

    /** J25: the version check updates an old plug-in, the host limit is changed, the log shows, the plug-in uninstalls. */
    @Test
    public void routerSettingsLogAndUninstall() throws Exception {
        router("ZX-R1", false);
        // router(..., false) installed nothing, so only this older archive is on the router.
        router.installFrom(server.base + "/router/plugin/accplugin-1.0.1.tar.gz"); // older than the list's 1.0.2
        MainActivity main = (MainActivity) StartApp.launch(5); // asks get_version 5 s after it opens
        // The app's version check replaces 1.0.1 with the list's 1.0.2.
        assertTrue("updated", waitFor(() -> "1.0.2".equals(router.plugin.version()), 30));
        // MainActivity still holds the version reply it got before the update.
        assertEquals("1.0.1", main.getRouterVersion().getData().getVersion());
        RouteSetActivity set = Robolectric.buildActivity(RouteSetActivity.class).setup().get();
        assertTrue("plug-in reached", waitFor(() -> Constant.IS_INSTALL_ROUTER_PLUG, 15));
        SwitchButton multi = set.findViewById(R.id.ss_check);
        assertFalse("one device by default", multi.isChecked());
        multi.performClick();
        // Turning on the multi-device switch makes the app set the router's host limit to 10.
        assertTrue("limit set", waitFor(() -> router.plugin.hostLimit() == 10, 10));
        // A second activity reads the limit back from the router, so the switch shows the stored
        // value rather than the first activity's state.
        RouteSetActivity again = Robolectric.buildActivity(RouteSetActivity.class).setup().get();
        SwitchButton shown = again.findViewById(R.id.ss_check);
        assertTrue("the router's limit shown", waitFor(shown::isChecked, 10));

        // AccountsTest.opens gives the class of the activity the facility row opens; the log
        // activity is then built directly.
        assertEquals(RouterLogActivity.class.getName(), AccountsTest.opens(set.findViewById(R.id.ll_facility)));
        RouterLogActivity log = Robolectric.buildActivity(RouterLogActivity.class).setup().get();
        TextView text = log.findViewById(R.id.tv_log);
        // The log must contain the line written by the limit change made above.
        assertTrue("log shown", waitFor(() -> text.getText().toString().contains("host limit set to 10"), 10));

        set.findViewById(R.id.ll_uninstall_plugns).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per looper turn
        // Confirms the uninstall dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
        assertTrue("uninstalled", waitFor(() -> !router.plugin.running() && !Constant.IS_INSTALL_ROUTER_PLUG, 15));
    }
}
