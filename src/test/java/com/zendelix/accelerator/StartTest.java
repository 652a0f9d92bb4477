package com.zendelix.accelerator;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zendelix.accelerator.fragment.AcceleratorFragment;
import com.zendelix.accelerator.fragment.GameTypeFragment;
import com.zendelix.accelerator.fragment.MineFragment;
import com.zendelix.accelerator.ui.MainActivity;

import org.junit.Test;
import standin.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    public void splashGoesOnToMainWithItsThreeTabs() throws Exception {
        StandInServer server = new StandInServer(8866).start();
        Activity shown;
        try {
            shown = StartApp.launch(5);
        } finally {
            server.stop();
        }
        assertTrue(shown.getClass().getName(), shown instanceof MainActivity);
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
}
