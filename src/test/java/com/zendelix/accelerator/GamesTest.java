/*
 * Drives the game library end to end under Robolectric. Each test clears static state, starts
 * StandInServer on port 8866, launches MainActivity, logs a newly created account in through
 * LoadActivity and opens the games tab. Helpers go from GameTypeFragment's child fragments to the
 * mobile games ViewPager and make a tab's page build its view. They read rows through the list's
 * own BaseRecyclerAdapter and bind them, so taps reach the listeners the adapter sets. The tests
 * then check the tab contents, tapping a game, search, missing-game requests, offline reloads,
 * downloads, and the followed and often-played lists.
 */
package com.zendelix.accelerator;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.SpannableString;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendelix.accelerator.adapter.BaseRecyclerAdapter;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.fragment.AcceleratorFragment;
import com.zendelix.accelerator.fragment.ConsoleGameFragment;
import com.zendelix.accelerator.fragment.GameTypeFragment;
import com.zendelix.accelerator.fragment.MobileGameFragment;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.ui.SearchGameActivity;
import com.zendelix.accelerator.utils.DataCacheUtils;

import com.zendelix.accelerator.download.api.DownloadManagerImpl;
import com.zendelix.accelerator.utils.SharePUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Accounts;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J15-J20, the game library: the app started against the stand-in server, an account
 * (mobile + console package) logged in through the login screen, then the games tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Page indexes in pager order, passed to setCurrentItem and getItem; setUp waits for the
     * adapter to report exactly these four pages.
     */
    private static final int ALL = 0, OFTEN = 1, UPCOMING = 2, FREE = 3;

    /**
     * Started in each setUp and stopped in tearDown, so every test gets its own server on the same
     * port.
     */
    private StandInServer server;
    private MainActivity main;
    /**
     * Set in setUp once the games tab is open; pager() and list() dereference it, so they cannot
     * run before that point.
     */
    private MobileGameFragment mobile;

    /**
     * Robolectric keeps one class loader for all the tests of a class, so the app's static state
     * (the event bus and its subscribers, the preferences, the session in Constant, the download
     * manager) would carry over from the test before: a fresh start clears it.
     */
    /** FileProvider keeps the roots it read first, MainActivity its XAPK directory: one external storage for all tests. */
    private static void freshStart() throws Exception {
        StartApp.freshStart();
        // The parent of MainActivity's base directory becomes external storage, so the base
        // directory sits inside it and the obb path built in j19 resolves under the same root.
        ShadowEnvironment.setExternalStorageDirectory(new File(MainActivity.Companion.getBaseDirStr()).getParentFile().toPath());
    }

    @Before
    public void setUp() throws Exception {
        // This has to come before the server and the activity start, so that neither sees state
        // left by the test before.
        freshStart();
        server = new StandInServer(8866).start();
        // The cast relies on StartApp.launch returning the MainActivity it started.
        main = (MainActivity) StartApp.launch(5);
        // The phone number and password here must match what is typed into the login fields below.
        Accounts.Account account = server.accounts.create("86", "13800000077", null, "games-pass");
        // The file's header calls this the mobile + console package; j15 depends on it to see the
        // console games.
        account.packageId = 2;
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ((EditText) load.findViewById(R.id.et_phone)).setText("13800000077");
        ((EditText) load.findViewById(R.id.et_pwd)).setText("games-pass");
        click(load.findViewById(R.id.bt_loading));
        // Waits for both the global login flag and LoadActivity finishing, so that no test begins
        // before the login flow is over.
        assertTrue("logged in", StartApp.waitFor(() -> Constant.IS_LOGIN && load.isFinishing(), 20));
        // The rb_game tap adds the games fragment; child() can then find MobileGameFragment among
        // its children.
        click(main.findViewById(R.id.rb_game));
        mobile = child(MobileGameFragment.class);
        // The same five ALL games that j15 lists. Each poll calls ids(ALL), which moves the pager
        // back to tab 0.
        assertTrue("games listed", StartApp.waitFor(() -> pager().getAdapter() != null
                && pager().getAdapter().getCount() == 4 && ids(ALL).size() == 5, 20));
    }

    /** A tap, then the main looper runs what the tap posted. */
    private static void click(View view) {
        view.performClick();
        // performClick only runs the listener, and idling the main looper then runs whatever that
        // listener posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Fragment> T child(Class<T> type) {
        // If no fragment carries this tag yet, games is null and the next line throws
        // NullPointerException rather than the AssertionError below.
        Fragment games = main.getSupportFragmentManager().findFragmentByTag(GameTypeFragment.class.getName());
        for (Fragment f : games.getChildFragmentManager().getFragments()) {
            // Returns the first child of the requested type.
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    private ViewPager pager() {
        // Before the fragment has built its view, getView() is null and this throws.
        return mobile.getView().findViewById(R.id.view_pager);
    }

    /** The list of one tab of the mobile games (shown first). */
    private RecyclerView list(int tab) {
        pager().setCurrentItem(tab);
        // Idling lets the pager create and attach the page it has just moved to.
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the adapter's getItem returning the page instance the pager already holds,
        // because the loop below waits for that same instance's view.
        Fragment page = ((FragmentPagerAdapter) pager().getAdapter()).getItem(tab);
        for (int i = 0; i < 100 && page.getView() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the view is still missing after 100 idles, this line throws NullPointerException.
        return page.getView().findViewById(R.id.xr_game);
    }

    private static List<GamesInfoModel.GamesModel> games(RecyclerView list) {
        // The unchecked cast assumes the list's adapter is a BaseRecyclerAdapter. j19 polls models
        // obtained through here, so it relies on the adapter keeping the same model instances.
        return ((BaseRecyclerAdapter<GamesInfoModel.GamesModel, ?>) list.getAdapter()).getListData();
    }

    private static List<String> ids(List<GamesInfoModel.GamesModel> games) {
        List<String> ids = new ArrayList<>();
        for (GamesInfoModel.GamesModel game : games) {
            ids.add(game.getId());
        }
        // Sorting lets the tests compare against fixed lists whatever the display order; for
        // example, shown as 108, 101, this returns [101, 108]. Duplicates are kept.
        Collections.sort(ids);
        return ids;
    }

    private List<String> ids(int tab) {
        return ids(games(list(tab)));
    }

    /** The row of game {@code id}, bound by the list's own adapter. */
    private static View row(RecyclerView list, String id) {
        List<GamesInfoModel.GamesModel> games = games(list);
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).getId().equals(id)) {
                RecyclerView.Adapter adapter = list.getAdapter();
                // Creates and binds a fresh holder at the game's position instead of looking for a
                // laid-out child, so rows off screen still work. The view returned is not attached
                // to the list.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                return holder.itemView;
            }
        }
        // Also reached when the list is empty.
        throw new AssertionError("game " + id + " not listed");
    }

    private GamesInfoModel.GamesModel game(RecyclerView list, String id) {
        for (GamesInfoModel.GamesModel game : games(list)) {
            if (game.getId().equals(id)) {
                return game;
            }
        }
        throw new AssertionError("game " + id + " not listed");
    }

    @Test
    public void j15EachTabListsTheGamesTheAccountMaySee() throws Exception {
        // Mobile games of region 1 (104 is international only), upcoming ones apart, free ones again.
        assertEquals(Arrays.asList("101", "102", "103", "105", "108"), ids(ALL));
        // Nothing has been tapped since the fresh start, so no game is recorded yet.
        assertEquals(Collections.emptyList(), ids(OFTEN));
        assertEquals(Arrays.asList("106", "107"), ids(UPCOMING));
        assertEquals(Arrays.asList("103", "108"), ids(FREE));
        // Switches from the mobile games to the console games.
        click(main.findViewById(R.id.bt_console));
        ConsoleGameFragment console = child(ConsoleGameFragment.class);
        assertTrue(StartApp.waitFor(console::isVisible, 5));
        RecyclerView consoleList = console.getView().findViewById(R.id.xr_game);
        assertEquals(Arrays.asList("201", "202"), ids(games(consoleList)));
    }

    @Test
    public void j16TappingAGameMakesItTheAcceleratedGame() throws Exception {
        click(row(list(ALL), "102").findViewById(R.id.iv_game));
        // The lookup runs once, before the wait. If the fragment is not added yet, the lambda
        // keeps seeing null and the wait fails.
        Fragment accelerate = main.getSupportFragmentManager().findFragmentByTag(AcceleratorFragment.class.getName());
        assertTrue(StartApp.waitFor(() -> accelerate != null && accelerate.isVisible(), 5));
        assertEquals("Castle Siege", ((TextView) accelerate.getView().findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("Castle Siege", Constant.GAME_NAME);
        // Tapping a game also records it as often played.
        assertEquals(Collections.singletonList("102"), ids(OFTEN));
    }

    @Test
    public void j17SearchFindsByNameOrAliasAndTellsWhenNoneFound() throws Exception {
        click(main.findViewById(R.id.iv_search));
        // Robolectric only records the started intent, so the test builds the search activity
        // itself from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class, intent).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.xrv_search_game);
        field.setText("sky");
        // Asserted straight after setText with no idling, so this relies on the search running
        // synchronously on each text change.
        assertEquals(Collections.singletonList("101"), ids(games(results)));
        // Region 1 gives each game its Chinese name as alias.
        field.setText("城堡");
        assertEquals(Collections.singletonList("102"), ids(games(results)));
        field.setText("no such game");
        assertEquals(Collections.emptyList(), ids(games(results)));
        assertEquals(search.getString(R.string.not_search_game), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j18MissingGameRequestReachesTheServer() throws Exception {
        click(main.findViewById(R.id.iv_search));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class, intent).setup().get();
        click(search.findViewById(R.id.tv_tell));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the name left empty, confirming shows the put_game_name toast, and the same dialog
        // stays in use below.
        click(dialog.findViewById(R.id.tv_true));
        assertEquals(search.getString(R.string.put_game_name), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_game)).setText("Harbor Tales");
        ((EditText) dialog.findViewById(R.id.et_contact_way)).setText("player@example.com");
        // A second confirm, now with a name and a contact filled in, sends the request.
        click(dialog.findViewById(R.id.tv_true));
        assertTrue(StartApp.waitFor(() -> !dialog.isShowing(), 10));
        // The server's answer names the game it was asked for.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Harbor Tales"));

        // With no server to be reached the user is told so, once each root has failed.
        for (int i = 0; i < Constant.ApiList.size(); i++) {
            // Each root is pointed at an unreachable local port, so every attempt fails.
            Constant.ApiList.set(i, "http://127.0.0.1:1/api");
        }
        Constant.API_FLAG = 0;
        AccountsTest.openClickGate();
        // The second tap opens a new dialog, which is taken as the latest one.
        click(search.findViewById(R.id.tv_tell));
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_game)).setText("Harbor Tales 2");
        click(again.findViewById(R.id.tv_true));
        // The failure is reported asynchronously, so the test polls for the network_fail toast.
        assertTrue(StartApp.waitFor(() -> search.getString(R.string.network_fail).equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    /**
     * A reload of the game list (setOther) without the feeds' server shows the kept list, and
     * puts the installed games first, whatever the other apps' names look like; with nothing kept
     * the user is told. The spinner goes either way.
     */
    @Test
    public void reloadWithoutTheServerShowsTheKeptListWithInstalledGamesFirst() throws Exception {
        android.content.pm.PackageManager pm = main.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String[] app : new String[][]{{"com.zendelix.demo.pixelfarm", "Pixel Farm"}, {"com.example.notes", "Notes"}}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app[0];
            info.activityInfo.name = app[0] + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = app[0];
            info.nonLocalizedLabel = new SpannableString(app[1]);   // a styled name
            shadowOf(pm).addResolveInfoForIntent(launcher, info);
        }
        for (int i = 0; i < Constant.XMLLIST.size(); i++) {
            // Every feed address is made unreachable, so the reload can only use the cache.
            Constant.XMLLIST.set(i, "http://127.0.0.1:1/xml");
        }
        Constant.XML_FLAG = 0;
        mobile.setOther();
        // Checked right after the call with no idling, so the spinner is shown before any loading
        // runs.
        assertTrue(mobile.loadingDialog.isShowing());
        // The kept list is the one cached by the load in setUp.
        assertTrue(StartApp.waitFor(() -> !games(list(ALL)).isEmpty() && "105".equals(games(list(ALL)).get(0).getId()), 10));
        assertTrue(StartApp.waitFor(() -> !mobile.loadingDialog.isShowing(), 5));

        // Overwrites the cache under that key with an empty list, so the second reload has nothing
        // to fall back on.
        DataCacheUtils.saveListCache(main, new ArrayList<>(), "game_info_model_cn");
        Constant.XML_FLAG = 0;
        mobile.setOther();
        assertTrue(StartApp.waitFor(() -> main.getString(R.string.network_fail).equals(ShadowToast.getTextOfLatestToast()), 10));
        // Checked right after the toast appears, so the spinner must already be gone by then.
        assertTrue(!mobile.loadingDialog.isShowing());
    }

    /** Taps the game's download button; off Wi-Fi the app asks first. */
    private void tapDownload(RecyclerView list, String id) {
        click(row(list, id).findViewById(R.id.ll_state));
        // The latest dialog may be left over from earlier, so it is confirmed only if it is still
        // showing and has a tv_true button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_true) != null) {
            click(dialog.findViewById(R.id.tv_true));
        }
    }

    @Test
    public void j19DownloadsEndInTheInstallerForApkAndXapk() throws Exception {
        RecyclerView all = list(ALL);
        GamesInfoModel.GamesModel apk = game(all, "101");
        tapDownload(all, "101");
        // The test waits for status 5 because, after it, progress reads 100 and a tap starts the
        // installer.
        assertTrue(StartApp.waitFor(() -> apk.getStatus() == 5, 20));
        assertEquals(100, apk.getProgress());
        File file = new File(apk.getPath());
        assertEquals(main.getExternalFilesDir("FileDownload"), file.getParentFile());
        // A tap on the row of a finished download starts the installer instead of downloading
        // again.
        click(row(all, "101").findViewById(R.id.ll_state));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().toString().endsWith("com.zendelix.demo.skyracers.apk"));

        GamesInfoModel.GamesModel xapk = game(all, "102");
        tapDownload(all, "102");
        assertTrue(StartApp.waitFor(() -> xapk.getStatus() == 5, 20));
        click(row(all, "102").findViewById(R.id.ll_state));
        // A one-element array lets the lambda store the intent it polls for; the XAPK install
        // starts later, so a single read could miss it.
        Intent[] started = new Intent[1];
        assertTrue(StartApp.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, 20));
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // The obb is expected under the external storage set in freshStart, in the game's folder
        // under Android/obb.
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.zendelix.demo.castlesiege/main.1.com.zendelix.demo.castlesiege.obb");
        assertTrue(obb.getPath(), obb.isFile());
    }

    @Test
    public void j20FollowingAndRemovingOftenPlayedPersist() throws Exception {
        // Following the upcoming game 106 stores its id in the ATTENTION cache.
        click(row(list(UPCOMING), "106").findViewById(R.id.bt_attention));
        assertEquals(Collections.singletonList("106"), DataCacheUtils.loadListCache(main, Constant.ATTENTION));
        click(row(list(ALL), "101").findViewById(R.id.iv_game));
        // Tapping rb_game again returns from the accelerator screen that the icon tap opened.
        click(main.findViewById(R.id.rb_game));
        RecyclerView often = list(OFTEN);
        assertEquals(Collections.singletonList("101"), ids(games(often)));
        // Edit mode exposes the delete button that the next line taps.
        click(mobile.mIvEdit);
        click(row(often, "101").findViewById(R.id.iv_delete));
        assertEquals(Collections.emptyList(), DataCacheUtils.loadListCache(main, Constant.CHANG_WAN));
        // Removing the game clears both the stored cache and the list shown.
        assertEquals(Collections.emptyList(), ids(OFTEN));
    }
}
