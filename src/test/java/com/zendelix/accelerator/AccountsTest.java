/*
 * Robolectric tests drive the app's login, registration, binding, password reset and change,
 * device-limit, login-queue, logout and time-counting screens against a local StandInServer on
 * port 8866. Each test seeds accounts on the server, types into views and clicks them. It then
 * waits with StartApp.waitFor until app statics such as Constant.CLIENT_TOKEN and
 * Constant.IS_LOGIN, or the server's account records, show the result. The static helpers wrap
 * Robolectric: the main looper is idled before each view lookup, the last started activity is
 * built, and shown dialogs are searched. Several tests use reflection and the API root list to
 * force failure and fallback paths.
 */
package com.zendelix.accelerator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.RegisterTCDialog;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.fragment.MineFragment;
import com.zendelix.accelerator.ui.AdminActivity;
import com.zendelix.accelerator.ui.BindAccountActivity2;
import com.zendelix.accelerator.ui.ChangePasswordActivity;
import com.zendelix.accelerator.ui.ChooseCountryActivity;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.ui.SetActivity;
import com.zendelix.accelerator.ui.h5.RechargeActivity;
import com.zendelix.accelerator.utils.MessageCodeUtil;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.zendelix.accelerator.view.SideLetterBar;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountTime;
import standin.Accounts;
import standin.StandInServer;
import standin.StandInServer.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs (J2-J13) through the app's own screens, against the stand-in server. Codes the
 * stand-in "sends" are read from its state, as the user would read them from the phone or mail.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * A new server is started for each test and stopped in tearDown, so the next test can bind the
     * same port again.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(8866).start();
        // A fresh start, with the API roots SplashActivity sets up.
        StartApp.freshStart();
        // The order counts: tests later replace entries by index, with ApiList.set(0, DOWN) and a
        // loop over every index, so index 0 must be the first root.
        Constant.ApiList.add(Constant.ROOT1);
        Constant.ApiList.add(Constant.ROOT2);
        Constant.ApiList.add(Constant.ROOT3);
    }

    /** The app ignores a second gated click within 2 s (OtherUtils.IsTwoSecondClick); a user is slower. */
    static void openClickGate() throws Exception {
        // sLastClick is private and static, so it is set through reflection with a null receiver.
        // Zero makes the next gated click look far from the previous one.
        Field last = OtherUtils.class.getDeclaredField("sLastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void tearDown() {
        // Stopping the server frees port 8866 for the next test's setUp.
        server.stop();
    }

    /* ---- helpers ---- */

    static void type(Object screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    static void click(Object screen, int id) {
        // Going through view() idles the looper and asserts the view exists before it is clicked.
        view(screen, id).performClick();
    }

    static View view(Object screen, int id) {
        // Runs tasks already posted to the main thread, such as fragment transactions and
        // callbacks from background replies, so views they add can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a Dialog or an Activity may be passed; any other object fails the cast.
        View v = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        assertNotNull("view " + id, v);
        return v;
    }

    /** Builds the activity the app started last (the way StartApp follows the app). */
    static Activity next() throws Exception {
        // getNextStartedActivity takes the intent off the application's record of started
        // activities, so each call to next() uses up one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        // The class named in the intent is loaded and built with that same intent, so its extras
        // reach the new screen. setup() takes it through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks {@code button}, returns the class name of the activity it started (or null). */
    static String opens(View button) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The empty loop drains every earlier recorded start, so the intent read after the click
        // can only come from this click.
        while (app.getNextStartedActivity() != null) {
            // earlier starts are not this click's
        }
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = app.getNextStartedActivity();
        // Returns null when the click started no activity, as a button with no navigation would.
        return started == null ? null : started.getComponent().getClassName();
    }

    /** Waits for a new dialog of {@code type} to show, returns it. */
    static Dialog dialog(Class<? extends Dialog> type, Dialog after) throws Exception {
        // A one-element array lets the polling lambda hand back the dialog it found.
        Dialog[] found = new Dialog[1];
        assertTrue("a " + type.getSimpleName() + " shows", StartApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Skipping `after` lets a caller wait for a second dialog of the same type.
                // Requiring isShowing ignores dismissed ones. When several match, the last one
                // listed wins.
                if (type.isInstance(d) && d != after && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 15));
        return found[0];
    }

    static LoadActivity loginScreen() {
        return Robolectric.buildActivity(LoadActivity.class).setup().get();
    }

    /** Asks for a code with {@code button} and waits until the stand-in has sent it to {@code to}. */
    private String code(Object screen, int button, String to) throws Exception {
        click(screen, button);
        // Phone destinations take the form "+86 <number>" and email destinations are the plain
        // address, as the server records them.
        assertTrue("code sent to " + to, StartApp.waitFor(() -> server.accounts.lastCode(to) != null, 15));
        StartApp.waitFor(() -> false, 1);
        // The code is read again after a short extra wait, so the value returned is the one the
        // server holds at that point rather than the first one seen.
        return server.accounts.lastCode(to);
    }

    /** A root that answers nothing (a closed port of this machine). */
    private static final String DOWN = "http://127.0.0.1:1/api1";

    /** An answer that is no API reply (a proxy's error page). */
    private static Response errorPage(StandInServer.Request request) {
        // An HTML body is not the reply format the app parses. Routing a path here pushes the app
        // onto its error or next-root handling.
        return Response.text("text/html", "<html>busy</html>");
    }

    /** A QQ sign-in with no account bound yet: the screen that binds one. */
    private static Activity bindScreen(LoadActivity load) throws Exception {
        click(load, R.id.iv_qq);
        // peekNextStartedActivity leaves the intent in place, so next() can still take it and
        // build the bind screen.
        assertTrue(StartApp.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null, 15));
        return next();
    }

    /** The credentials an earlier login saved (the Mine tab logs in with them). */
    private static void savedCredentials(String phone) {
        SharePUtils info = SharePUtils.getInstance(Constant.LOGIN_INFO);
        info.saveValue(Constant.PHONE, phone);
        // This matches the password the tests give their accounts, so a login with the saved
        // values succeeds.
        info.saveValue(Constant.PASSWORD, "abc12345");
        info.saveValue(Constant.COUNTRY_CODE, "86");
    }

    private static String md5(String text) {
        // The server keeps passwords in this hashed form, so tests compare account.password with
        // md5 of what the user typed.
        return com.zendelix.accelerator.utils.MD5.mmd5(text);
    }

    /* ---- jobs ---- */

    @Test
    public void j2LogInWithPhoneAndPasswordSavesTheCredentials() throws Exception {
        Accounts.Account account = server.accounts.create("86", "13800000001", null, "abc12345");
        LoadActivity load = loginScreen();
        type(load, R.id.et_phone, "13800000001");
        type(load, R.id.et_pwd, "abc12345");
        click(load, R.id.bt_loading);
        // The login screen finishing is the sign of success. The next two asserts check that the
        // token the app holds maps to this account and that the phone was saved.
        assertTrue(StartApp.waitFor(load::isFinishing, 20));
        assertEquals(account, server.accounts.byToken(Constant.CLIENT_TOKEN));
        assertEquals("13800000001", SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.PHONE, ""));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheScreenStays() throws Exception {
        server.accounts.create("86", "13800000011", null, "abc12345");
        LoadActivity load = loginScreen();
        type(load, R.id.et_phone, "13800000011");
        type(load, R.id.et_pwd, "wrong999");
        click(load, R.id.bt_loading);
        // Nothing changes on a refusal, so the test waits a fixed 4 seconds before checking that
        // the screen is still open and no token was set.
        StartApp.waitFor(() -> false, 4);
        assertFalse(load.isFinishing());
        assertEquals("", Constant.CLIENT_TOKEN);
    }

    @Test
    public void aBadAnswerArrivingAfterTheLoginScreenClosedIsDropped() throws Exception {
        server.accounts.create("86", "13800000021", null, "abc12345");
        boolean[] asked = {false};
        // Every SYSTEM_TIME request gets the error page. The flag shows the request went out
        // before the screen is closed.
        server.api(Constant.SYSTEM_TIME, r -> {
            asked[0] = true;
            return errorPage(r);
        });
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        type(controller.get(), R.id.et_phone, "13800000021");
        type(controller.get(), R.id.et_pwd, "abc12345");
        click(controller.get(), R.id.bt_loading);
        assertTrue(StartApp.waitFor(() -> asked[0], 15));
        StartApp.waitFor(() -> false, 1);
        controller.pause().stop().destroy();
        // Runs the main-thread tasks due within 6 seconds after the activity is destroyed. The
        // test passes if they raise nothing, since there is no assertion after this point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the app's retry comes due
    }

    @Test
    public void j3MineTabLogsInOverTheSecondRootWhenTheFirstIsDown() throws Exception {
        Accounts.Account account = server.accounts.create("86", "13800000023", null, "abc12345");
        savedCredentials("13800000023");
        server.route("/api1" + Constant.SYSTEM_TIME, AccountsTest::errorPage);
        // Only root 2 answers SYSTEM_TIME properly, so login can succeed only by moving past root
        // 1.
        server.route("/api3" + Constant.SYSTEM_TIME, AccountsTest::errorPage);
        // the start picks root 1 of the two first roots (OtherUtils.getNum(2) draws 1)
        Field random = OtherUtils.class.getDeclaredField("RANDOM");
        random.setAccessible(true);
        long seed = 0;
        while (new java.util.Random(seed).nextInt(2) != 0) {
            seed++;
        }
        ((java.util.Random) random.get(null)).setSeed(seed);
        StartApp.launch(5);
        assertTrue(StartApp.waitFor(() -> Constant.IS_LOGIN, 15));
        assertEquals(account, server.accounts.byToken(Constant.CLIENT_TOKEN));
    }

    @Test
    public void j3MineTabLogsInFromTheSavedCredentials() throws Exception {
        Accounts.Account account = server.accounts.create("86", "13800000003", null, "abc12345");
        savedCredentials("13800000003");
        Activity main = StartApp.launch(5);
        assertTrue(main instanceof MainActivity);
        assertTrue(StartApp.waitFor(() -> Constant.IS_LOGIN, 15));
        assertEquals(account, server.accounts.byToken(Constant.CLIENT_TOKEN));
    }

    @Test
    public void j4ThirdPartyLoginBindsAPhoneChoosesAPackageAndSetsAPassword() throws Exception {
        LoadActivity load = loginScreen();
        Activity bind = bindScreen(load);
        assertTrue(bind instanceof BindAccountActivity2);
        type(bind, R.id.fragment_bind_phone_phone_number, "13800000004");
        String code = code(bind, R.id.fragment_bind_phone_get_code, "+86 13800000004");
        type(bind, R.id.fragment_bind_phone_message_code_input, code);
        click(bind, R.id.fragment_bind_phone_next_button);
        Dialog packages = dialog(RegisterTCDialog.class, null);
        assertTrue(clickFirstClickable(packages.getWindow().getDecorView(), SECOND_PACKAGE));
        type(packages, R.id.et_pwd, "abc12345");
        click(packages, R.id.tv_true);
        // Both conditions are needed. The account appears on the server when binding finishes, but
        // the token is set only after the login that follows.
        assertTrue(StartApp.waitFor(() -> server.accounts.find("13800000004") != null && Constant.CLIENT_TOKEN.length() > 0, 15));
        Accounts.Account account = server.accounts.find("13800000004");
        assertEquals(account, server.accounts.byToken(Constant.CLIENT_TOKEN));
        assertEquals(md5("abc12345"), account.password);
        // Package 2 is the one whose row text was clicked, so this ties the SECOND_PACKAGE row to
        // the package the server recorded.
        assertEquals(2, account.packageId);

        // The token is cleared so the wait below can tell that the second sign-in produced a token
        // of its own.
        Constant.CLIENT_TOKEN = ""; // a second QQ sign-in finds the bound account and logs straight in
        LoadActivity again = loginScreen();
        click(again, R.id.iv_qq);
        assertTrue(StartApp.waitFor(() -> again.isFinishing() && Constant.CLIENT_TOKEN.length() > 0, 15));
        assertEquals(account, server.accounts.byToken(Constant.CLIENT_TOKEN));
    }

    /** The sign-up packages' dialog row of the second package (its one price). */
    private static final String SECOND_PACKAGE = "Mobile and console games(1 month)";

    @Test
    public void j4ThirdPartyLoginBindsAnEmailWithTheChosenPackage() throws Exception {
        LoadActivity load = loginScreen();
        Activity bind = bindScreen(load);
        click(bind, R.id.tv_email);
        type(bind, R.id.fragment_bind_email_email_address_input, "bound@mail.example");
        // Showing the email form makes the app request a picture code. Its text is read from the
        // server and typed in, as a user would read it off the screen.
        assertTrue(StartApp.waitFor(() -> server.accounts.lastCaptcha().length() > 0, 15));   // the screen asks for a picture code
        StartApp.waitFor(() -> false, 1);
        type(bind, R.id.bind_phone_fragment_picture_code_input, server.accounts.lastCaptcha());
        String code = code(bind, R.id.fragment_bind_email_get_code, "bound@mail.example");
        type(bind, R.id.fragment_bind_email_email_code_input, code);
        click(bind, R.id.fragment_bind_email_next_button);
        Dialog packages = dialog(RegisterTCDialog.class, null);
        assertTrue(clickFirstClickable(packages.getWindow().getDecorView(), SECOND_PACKAGE));
        type(packages, R.id.et_pwd, "abc12345");
        server.accounts.queueLogins = 1;   // the login that follows has to queue
        server.accounts.queueSeconds = 3;
        // With one login allowed through the queue and another account already signed in, the next
        // login must queue for queueSeconds.
        server.accounts.signIn(server.accounts.create("86", "13800000039", null, "abc12345"), "x", "X");
        Field routes = StandInServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // The private routes map holds the original handler for the first root's login path. The
        // wrapper below counts each call and then delegates to it.
        StandInServer.Handler login = ((java.util.Map<String, StandInServer.Handler>) routes.get(server)).get("/api1/client/open/login");
        int[] logins = {0};
        server.api("/client/open/login", r -> {
            logins[0]++;
            return login.handle(r);
        });
        click(packages, R.id.tv_true);
        assertTrue(StartApp.waitFor(() -> server.accounts.find("bound@mail.example") != null, 15));
        assertEquals(2, server.accounts.find("bound@mail.example").packageId);
        // the user leaves the queue: no login follows
        click(dialog(ReminderDialog.class, null), R.id.tv_login);
        StartApp.waitFor(() -> false, 4);
        // No login request reached the server in 4 seconds after the user left the queue through
        // tv_login.
        assertEquals(0, logins[0]);
    }

    @Test
    public void j5DeviceLimitLetsTheUserLogOutAnotherDevice() throws Exception {
        server.accounts.maxDevices = 1;
        Accounts.Account account = server.accounts.create("86", "13800000005", null, "abc12345");
        // The other device's token is kept so the test can check that the admin request signed it
        // out.
        String other = server.accounts.signIn(account, "other-device", "Other phone");
        LoadActivity load = loginScreen();
        type(load, R.id.et_phone, "13800000005");
        type(load, R.id.et_pwd, "abc12345");
        click(load, R.id.bt_loading);
        assertTrue(StartApp.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null, 15));
        Activity admin = next();
        assertTrue(admin instanceof AdminActivity);
        click(admin, R.id.iv_check);
        type(admin, R.id.et_admin_psw, "abc12345");
        type(admin, R.id.et_liuyan, "lost phone");
        click(admin, R.id.bt_tr);
        dialog(ReminderDialog.class, null);
        // After the reminder shows, the other device's session is gone on the server.
        assertNull(server.accounts.byToken(other));
    }

    @Test
    public void j5AdminCallFollowsANewAddressOnlyOnce() throws Exception {
        server.accounts.maxDevices = 1;
        Accounts.Account account = server.accounts.create("86", "13800000025", null, "abc12345");
        String other = server.accounts.signIn(account, "other-device", "Other phone");
        int[] calls = {0};
        // the server keeps answering with a new address of its own
        server.api("/client/adminoperating", r -> {
            calls[0]++;
            // Each answer names another address on the same server, whose handler answers the same
            // way. Two calls therefore mean the first request plus exactly one follow-up.
            return Response.text("text/plain", server.base + "/api2/client/adminoperating");
        });
        LoadActivity load = loginScreen();
        type(load, R.id.et_phone, "13800000025");
        type(load, R.id.et_pwd, "abc12345");
        click(load, R.id.bt_loading);
        assertTrue(StartApp.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null, 15));
        Activity admin = next();
        click(admin, R.id.iv_check);
        type(admin, R.id.et_admin_psw, "abc12345");
        click(admin, R.id.bt_tr);
        StartApp.waitFor(() -> false, 10);   // 25 s of the app's time
        assertEquals(2, calls[0]);
        // No call did its job, so the other device stays signed in.
        assertNotNull(server.accounts.byToken(other));
    }

    @Test
    public void j5LoginQueueCountsDownThenLogsIn() throws Exception {
        server.accounts.queueLogins = 1;
        server.accounts.queueSeconds = 3;
        Accounts.Account account = server.accounts.create("86", "13800000015", null, "abc12345");
        server.accounts.signIn(server.accounts.create("86", "13800000016", null, "abc12345"), "x", "X");
        LoadActivity load = loginScreen();
        type(load, R.id.et_phone, "13800000015");
        type(load, R.id.et_pwd, "abc12345");
        click(load, R.id.bt_loading);
        dialog(ReminderDialog.class, null);
        // While the queue dialog shows, the app holds no token. The token comes only after the
        // queueSeconds countdown lets the login through.
        assertEquals("", Constant.CLIENT_TOKEN);
        assertTrue(StartApp.waitFor(load::isFinishing, 20));
        assertEquals(account, server.accounts.byToken(Constant.CLIENT_TOKEN));
    }

    @Test
    public void j6RegisterByPhoneThenBackToLoginWithThePhoneFilledIn() throws Exception {
        // The controller is kept so the login screen can be taken through restart and resume once
        // registration has finished.
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        LoadActivity load = controller.get();
        click(load, R.id.tv_register);
        Activity register = next();
        type(register, R.id.phone_register_fragment_phone_number_input, "13800000006");
        String code = code(register, R.id.phone_register_get_code, "+86 13800000006");
        type(register, R.id.phone_register_fragment_message_code_input, code);
        type(register, R.id.phone_register_fragment_new_pass_word_input, "abc12345");
        click(register, R.id.phone_register_fragment_next_button);
        Dialog packages = dialog(RegisterTCDialog.class, null);
        click(packages, R.id.tv_true);
        click(dialog(ReminderDialog.class, null), R.id.tv_true);
        assertTrue(register.isFinishing());
        assertEquals(md5("abc12345"), server.accounts.find("13800000006").password);
        // Returning to the login screen fills the phone field with the number just registered.
        controller.pause().stop().restart().start().resume();
        assertEquals("13800000006", ((EditText) load.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void captchaConfigMovesToTheNextRootWhenOneFails() throws Exception {
        // root 1 answers the captcha config with an error page: registration and binding still get their codes
        server.route("/api1/tools/captcha/geetest/config", AccountsTest::errorPage);
        LoadActivity load = loginScreen();
        click(load, R.id.tv_register);
        assertNotNull(registrationCode(next(), "13800000036"));
        MessageCodeUtil.getInstance().stop();
        // MessageCodeUtil is stopped and API_FLAG is reset to 0 before each new code request, so
        // the next request starts from the same app state as the first one.
        Constant.API_FLAG = 0;
        Activity bind = bindScreen(load);
        type(bind, R.id.fragment_bind_phone_phone_number, "13800000037");
        assertNotNull(code(bind, R.id.fragment_bind_phone_get_code, "+86 13800000037"));
        // root 1 refuses connections
        MessageCodeUtil.getInstance().stop();
        Constant.API_FLAG = 0;
        // Port 1 on the local machine refuses connections, so the first root fails at connect time
        // rather than with a bad answer.
        Constant.ApiList.set(0, DOWN);
        click(load, R.id.tv_register);
        Activity register = next();   // this time by voice call
        type(register, R.id.phone_register_fragment_phone_number_input, "13800000038");
        assertNotNull(code(register, R.id.phone_register_fragment_get_code_voice, "+86 13800000038"));
    }

    private String registrationCode(Activity register, String phone) throws Exception {
        type(register, R.id.phone_register_fragment_phone_number_input, phone);
        return code(register, R.id.phone_register_get_code, "+86 " + phone);
    }

    @Test
    public void wrongSmsCodeIsRefusedAndNoAccountIsMade() throws Exception {
        LoadActivity load = loginScreen();
        click(load, R.id.tv_register);
        Activity register = next();
        type(register, R.id.phone_register_fragment_phone_number_input, "13800000026");
        String code = code(register, R.id.phone_register_get_code, "+86 13800000026");
        // Always types a six-digit code that differs from the real one: 222222 if the real code is
        // 111111, otherwise 111111.
        type(register, R.id.phone_register_fragment_message_code_input, code.equals("111111") ? "222222" : "111111");
        type(register, R.id.phone_register_fragment_new_pass_word_input, "abc12345");
        click(register, R.id.phone_register_fragment_next_button);
        click(dialog(RegisterTCDialog.class, null), R.id.tv_true);
        // A refusal changes nothing, so a fixed 3-second wait comes before checking that no
        // account exists and the screen stayed open.
        StartApp.waitFor(() -> false, 3);
        assertNull(server.accounts.find("13800000026"));
        assertFalse(register.isFinishing());
    }

    @Test
    public void j7RegisterByEmailWithPictureAndMailCodes() throws Exception {
        LoadActivity load = loginScreen();
        click(load, R.id.tv_register);
        Activity register = next();
        View emailTab = view(register, R.id.tv_email);
        // The email tab starts hidden. The test makes it visible and clicks it to reach the email
        // registration form.
        assertEquals(View.GONE, emailTab.getVisibility());
        emailTab.setVisibility(View.VISIBLE);
        emailTab.performClick();
        assertTrue(StartApp.waitFor(() -> server.accounts.lastCaptcha().length() > 0, 15));
        StartApp.waitFor(() -> false, 1);
        type(register, R.id.email_register_fragment_email_address_input, "new@mail.example");
        type(register, R.id.email_register_fragment_picture_code_input, server.accounts.lastCaptcha());
        String code = code(register, R.id.email_register_fragment_get_code, "new@mail.example");
        type(register, R.id.email_register_fragment_email_code_input, code);
        type(register, R.id.email_register_fragment_new_pass_word_input, "abc12345");
        click(register, R.id.email_register_fragment_next_button);
        Dialog packages = dialog(RegisterTCDialog.class, null);
        click(packages, R.id.tv_true);
        click(dialog(ReminderDialog.class, null), R.id.tv_true);
        assertEquals(md5("abc12345"), server.accounts.find("new@mail.example").password);
    }

    @Test
    public void j8ResetAForgottenPasswordByPhone() throws Exception {
        Accounts.Account account = server.accounts.create("86", "13800000008", null, "old12345");
        LoadActivity load = loginScreen();
        click(load, R.id.tv_forget_psw);
        Activity reset = next();
        type(reset, R.id.phone_yz_fragment_phone_number_input, "13800000008");
        String code = code(reset, R.id.phone_yz_fragment_get_code, "+86 13800000008");
        type(reset, R.id.phone_yz_fragment_phone_code_input, code);
        type(reset, R.id.phone_yz_fragment_new_pass_word_input, "new12345");
        click(reset, R.id.phone_yz_fragment_next_button);
        click(dialog(ReminderDialog.class, null), R.id.tv_true);
        assertTrue(reset.isFinishing());
        // The server updates this same Account object, so the new hash shows up on the reference
        // held by the test.
        assertEquals(md5("new12345"), account.password);
    }

    @Test
    public void j9ChooseACountryFromTheFullList() throws Exception {
        LoadActivity load = loginScreen();
        // The chooser reads the country list that the login screen cached under
        // "country_area_info", so the test waits for that cache first.
        assertTrue(StartApp.waitFor(() -> SharePUtils.getInstance(Constant.SpName).getString("country_area_info", "").length() > 0, 15));
        click(load, R.id.ll_qh);
        Intent intent = shadowOf(load).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(ChooseCountryActivity.class, intent).setup().get();
        ListView list = (ListView) view(chooser, R.id.activity_select_country_listview);
        View japan = null;
        // getView builds each row off-screen, so rows past the visible part can be found too. Rows
        // that also show "Hot" belong to the popular section and are skipped, leaving Japan's row
        // in the full list.
        for (int i = 0; i < list.getAdapter().getCount() && japan == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (StartApp.visibleTexts(row).contains("Japan") && !StartApp.visibleTexts(row).contains("Hot")) {
                japan = row;
            }
        }
        assertNotNull(japan);
        // the letter bar's "C" shows that group from its start: its heading, then its first country
        Field letters = SideLetterBar.class.getDeclaredField("mOnLetterChangedListener");
        letters.setAccessible(true);
        ((SideLetterBar.OnLetterChangedListener) letters.get(view(chooser, R.id.activity_select_country_sideletterbar))).onLetterChanged("C");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first row now visible is the heading: its visible texts form the list ["C"], which
        // prints as "[C]". The next row is Canada.
        assertEquals("[C]", StartApp.visibleTexts(list.getChildAt(0)).toString());
        assertTrue(StartApp.visibleTexts(list.getChildAt(1)).contains("Canada"));
        // Earlier clicks in this test fall within the app's 2-second gate, so it is reopened
        // before the row is clicked.
        openClickGate();
        clickFirstClickable(japan, "Japan");
        assertTrue(chooser.isFinishing());
        // The chooser's result is handed back to the login screen by hand, the way the system
        // would deliver it. The area code 81 then shows in tv_qh.
        shadowOf(load).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("81", ((TextView) load.findViewById(R.id.tv_qh)).getText().toString());
    }

    /** Clicks the clickable view that holds {@code text} (a list row). */
    private static boolean clickFirstClickable(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched before the view itself, so the innermost clickable view
                // that shows the text is clicked. The return value is that view's performClick
                // result.
                if (clickFirstClickable(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        if (v.hasOnClickListeners() && StartApp.visibleTexts(v).contains(text)) {
            return v.performClick();
        }
        return false;
    }

    @Test
    public void j10LoginWithoutAPhoneLeadsToBindingOne() throws Exception {
        Accounts.Account account = server.accounts.create("", null, "nophone@mail.example", "abc12345");
        LoadActivity load = loginScreen();
        click(load, R.id.tv_email);
        type(load, R.id.et_phone, "nophone@mail.example");
        type(load, R.id.et_pwd, "abc12345");
        click(load, R.id.bt_loading);
        assertTrue(StartApp.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null, 15));
        Activity bind = next();
        assertTrue(bind instanceof BindAccountActivity2);
        type(bind, R.id.fragment_bind_phone_phone_number, "13800000010");
        String code = code(bind, R.id.fragment_bind_phone_get_code, "+86 13800000010");
        type(bind, R.id.fragment_bind_phone_message_code_input, code);
        java.util.List<String> roots = new java.util.ArrayList<>(Constant.ApiList);
        // Every root is pointed at the closed port, so the bind request cannot reach any server.
        for (int i = 0; i < roots.size(); i++) {   // no server to be reached: the screen says so and stays
            Constant.ApiList.set(i, DOWN);
        }
        // API_FLAG is reset so the request starts again from the first root.
        Constant.API_FLAG = 0;
        click(bind, R.id.fragment_bind_phone_next_button);
        assertTrue(StartApp.waitFor(() -> bind.getString(R.string.network_fail).equals(ShadowToast.getTextOfLatestToast()), 15));
        assertFalse(bind.isFinishing());
        Constant.ApiList.clear();
        // The real roots are restored. The click gate is reopened because the retry comes within 2
        // seconds of the first tap.
        Constant.ApiList.addAll(roots);
        openClickGate();
        click(bind, R.id.fragment_bind_phone_next_button);
        assertTrue(StartApp.waitFor(bind::isFinishing, 15));
        assertEquals("13800000010", account.phone);
    }

    @Test
    public void j11ChangePasswordWithTheCodeSentToTheAccountsPhone() throws Exception {
        Accounts.Account account = server.accounts.create("86", "13800000011", null, "old12345");
        // The account is signed in on the server and its token is given to the app directly,
        // skipping the login screens.
        Constant.CLIENT_TOKEN = server.accounts.signIn(account, "this-device", "Test");
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        String code = code(change, R.id.tv_code, "+86 13800000011");
        type(change, R.id.et_sms, code);
        type(change, R.id.et_psw, "new12345");
        click(change, R.id.bt_que);
        assertTrue(StartApp.waitFor(change::isFinishing, 15));
        assertEquals(md5("new12345"), account.password);
    }

    @Test
    public void j12LogOutFromSettings() throws Exception {
        Accounts.Account account = server.accounts.create("86", "13800000012", null, "abc12345");
        String token = server.accounts.signIn(account, "this-device", "Test");
        Constant.CLIENT_TOKEN = token;
        // Both statics are set so the settings screen treats the user as logged in. After logout
        // the test checks that IS_LOGIN is false and the server no longer knows the token.
        Constant.IS_LOGIN = true;
        Activity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(settings, R.id.bt_exit);
        click(dialog(ReminderDialog.class, null), R.id.tv_true);
        assertTrue(StartApp.waitFor(settings::isFinishing, 15));
        assertFalse(Constant.IS_LOGIN);
        assertNull(server.accounts.byToken(token));
    }

    @Test
    public void j12BackTwiceExits() throws Exception {
        Accounts.Account account = server.accounts.create("86", "13800000112", null, "abc12345");
        Activity main = StartApp.launch(5);
        String token = server.accounts.signIn(account, "this-device", "Test");
        Constant.CLIENT_TOKEN = token;
        Constant.IS_LOGIN = true;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // Runs tasks posted by the first press. The screen must still be open before the second
        // press.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // The second press comes within 2 seconds of the first, so it logs out and closes
        // MainActivity. The server then no longer holds the token.
        main.dispatchKeyEvent(back); // within 2 s: logs out and exits
        assertTrue(StartApp.waitFor(main::isFinishing, 15));
        assertNull(server.accounts.byToken(token));
    }

    @Test
    public void j13MineTabCountsTheTimeDownAndPausesAndResumesIt() throws Exception {
        Accounts.Account account = server.accounts.create("86", "13800000013", null, "abc12345");
        // 3600 seconds shows as 0001:00:00 in tv_time's format.
        AccountTime.addPaidSeconds(account, 3600);
        savedCredentials("13800000013");
        Activity main = StartApp.launch(5);
        View mine = null;
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        TextView time = mine.findViewById(R.id.tv_time);
        TextView pause = mine.findViewById(R.id.bt_zt);
        assertTrue(StartApp.waitFor(() -> !time.getText().toString().equals("0000:00:00"), 15));
        String before = time.getText().toString();
        // By the time the label is read, one second or more may have passed, so any 0000:59:ss
        // value is accepted as well.
        assertTrue(before, before.matches("0000:59:\\d\\d|0001:00:00"));
        assertTrue("counts down", StartApp.waitFor(() -> !time.getText().toString().equals(before), 5));
        pause.performClick(); // resume is tapped once the app has the reply and the button reads so
        // The test waits until the server records the pause and the button reads recover_time, so
        // the next click is a resume.
        assertTrue(StartApp.waitFor(() -> account.paused() && pause.getText().toString().equals(main.getString(R.string.recover_time)), 10));
        pause.performClick();
        assertTrue(StartApp.waitFor(() -> !account.paused() && pause.getText().toString().equals(main.getString(R.string.pause_time)), 10));

        AccountTime.expire(account); // the time is used up: back on the mine tab the button leads to recharging
        // Switching to the accelerate tab and back makes the Mine tab show the expired time. The
        // button then reads un_chongzhi and opens RechargeActivity.
        main.findViewById(R.id.rb_jiasu).performClick();
        main.findViewById(R.id.rb_mine).performClick();
        assertTrue(StartApp.waitFor(() -> pause.getText().toString().equals(main.getString(R.string.un_chongzhi)), 10));
        assertEquals(RechargeActivity.class.getName(), opens(pause));
        Activity settings = Robolectric.buildActivity(SetActivity.class).setup().get(); // logged out: to the login screen
        click(settings, R.id.bt_exit);
        click(dialog(ReminderDialog.class, null), R.id.tv_true);
        assertTrue(StartApp.waitFor(settings::isFinishing, 15));
        // Once logged out, the same button leads to the login screen instead.
        assertEquals(LoadActivity.class.getName(), opens(pause));
    }
}
