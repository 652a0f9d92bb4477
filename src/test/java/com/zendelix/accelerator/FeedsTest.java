package com.zendelix.accelerator;

import android.app.Activity;

import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.utils.DataCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J1, the start flow against the stand-in server: the caller's region (here the international
 * one, the stand-in's setting), the update feed and the game-list feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Test
    public void startTakesTheRegionAndBothFeeds() throws Exception {
        System.setProperty("standin.region", "0");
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
    }
}
