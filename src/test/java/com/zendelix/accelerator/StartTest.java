package com.zendelix.accelerator;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.dialog.UpdateDialog;
import com.zendelix.accelerator.fragment.AcceleratorFragment;
import com.zendelix.accelerator.fragment.GameTypeFragment;
import com.zendelix.accelerator.fragment.MineFragment;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.ui.SplashActivity;
import com.zendelix.accelerator.utils.DataCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.StandInServer;
import util.DownloadAppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1, the start flow against the stand-in server: the caller's region (here the international
 * one, the stand-in's setting), the update feed and the game-list feed, then the main screen; and
 * a forced update.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The one fragment of the main screen that is showing. */
    private static Class<?> shownTab(AppCompatActivity activity) {
        Class<?> shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals("one tab at a time", null, shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void splashTakesTheRegionAndBothFeedsThenMainWithItsThreeTabs() throws Exception {
        System.setProperty("standin.region", "0");
        // the main game kept from before: the international-only game 104, as an older feed had it
        GamesInfoModel.GamesModel kept = new GamesInfoModel.GamesModel();
        kept.setId("104");
        kept.setGame("Star Tactics (old)");
        DataCacheUtils.saveListCache(RuntimeEnvironment.getApplication(), new java.util.ArrayList<>(java.util.Collections.singletonList(kept)), Constant.MAIN_GAME_INFO_EN);
        StandInServer server = new StandInServer(8866).start();
        Activity shown;
        try {
            shown = StartApp.launch(5);
        } finally {
            server.stop();
            System.clearProperty("standin.region");
        }
        assertTrue(shown.getClass().getName(), shown instanceof MainActivity);
        assertEquals(0, Constant.CURRENT_AREA_CODE);
        // The update feed: the region's API roots, the web root, the debug password (RC4 field).
        List<UpdateInfoModel> updates = DataCacheUtils.loadListCache(RuntimeEnvironment.getApplication(), Constant.UPDATE_MODEL);
        assertEquals("standin-debug", updates.get(0).getKeyname());
        assertEquals(server.base + "/api1", Constant.ApiList.get(0));
        assertEquals(server.base + "/web", Constant.AUTH_WEB);
        // The game list, kept for the international region.
        List<GamesInfoModel> cached = DataCacheUtils.loadListCache(RuntimeEnvironment.getApplication(), "game_info_model_en");
        GamesInfoModel.GamesModel skyRacers = null;
        for (GamesInfoModel.GamesModel game : cached.get(0).getGameData()) {
            if ("101".equals(game.getId())) {
                skyRacers = game;
            }
        }
        assertEquals("Sky Racers", skyRacers.getGame());
        assertEquals("racing", skyRacers.getAlias());
        assertEquals(server.base + "/files/com.zendelix.demo.skyracers.apk", skyRacers.getDownloadUrl());
        // the main game is refreshed from the feed: its region list holds this region (0)
        List<GamesInfoModel.GamesModel> mainGame = DataCacheUtils.loadListCache(RuntimeEnvironment.getApplication(), Constant.MAIN_GAME_INFO_EN);
        assertEquals("Star Tactics", mainGame.get(0).getGame());

        MainActivity main = (MainActivity) shown;
        assertEquals(MineFragment.class, shownTab(main));
        int[] tabs = {R.id.rb_jiasu, R.id.rb_game, R.id.rb_mine};
        Class<?>[] fragments = {AcceleratorFragment.class, GameTypeFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownTab(main));
            assertTrue(main.findViewById(tabs[i]).isShown());
        }
    }

    /** A permission the start needs, refused with "don't ask again": the user is told why and the start ends. */
    @Test
    public void aPermissionRefusedForGoodEndsTheStartWithTheReason() throws Exception {
        StandInServer server = new StandInServer(8866).start();
        try {
            StartApp.freshStart();
            SplashActivity splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup().get();
            String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED,
                    PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            assertTrue(splash.isFinishing());
            assertEquals(splash.getString(R.string.rationale), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** A forced update downloads the served APK, whose signer is not the app's: the app refuses it. */
    @Test
    public void forcedUpdateDownloadsThenTheSignerCheckRefusesIt() throws Exception {
        System.setProperty("standin.appVersion", "1.1");
        System.setProperty("standin.minUpgradeVersion", "1");
        StandInServer server = new StandInServer(8866).start();
        try {
            assertTrue(StartApp.launch(5) instanceof SplashActivity);
            AccountsTest.click(AccountsTest.dialog(UpdateDialog.class, null), R.id.tv_true);
            Dialog failed = AccountsTest.dialog(ReminderDialog.class, null);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_app_failed),
                    ((TextView) failed.findViewById(R.id.tv_detail)).getText().toString());
            File apk = new File(DownloadAppUtils.downloadUpdateApkFilePath);
            assertEquals("update_1.1.apk", apk.getName());
            assertTrue(apk.length() > 0);
        } finally {
            server.stop();
            System.clearProperty("standin.appVersion");
            System.clearProperty("standin.minUpgradeVersion");
        }
    }
}
