package com.zendelix.accelerator;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendelix.accelerator.bg.BaseService;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.download.api.DownloadManagerImpl;
import com.zendelix.accelerator.fragment.AcceleratorFragment;
import com.zendelix.accelerator.ui.SplashActivity;
import com.zendelix.accelerator.utils.MessageCodeUtil;

import org.junit.Test;
import standin.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: starts the stand-in server (stubs/server) and launches the launcher activity under Robolectric, runs the main looper while the app
 * goes through its own start flow (following each activity it starts), then prints the activity
 * shown with its visible texts and writes a PNG of the screen to target/start.png.
 * Run with the README's start command: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Sets a static field, however it is declared. */
    private static void setStatic(String type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The app's statics outlive a test in Robolectric's sandbox: puts them back as a new process
     * has them, so each test starts the app afresh.
     */
    public static void freshStart() throws Exception {
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        setStatic("com.zendelix.accelerator.utils.OkhttpUtils", "sInstance", null);
        setStatic("com.zendelix.accelerator.utils.ToastUtil", "oldMsg", null);
        setStatic("com.zendelix.accelerator.utils.OtherUtils", "sLastClick", 0L);
        // ButterKnife ignores a click until the main looper has run the one before it.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        java.lang.reflect.Field downloads = DownloadManagerImpl.class.getDeclaredField("sInstance");
        downloads.setAccessible(true);
        if (downloads.get(null) != null) {
            ((DownloadManagerImpl) downloads.get(null)).onDestroy();
            downloads.set(null, null);
        }
        for (String[] map : new String[][]{{"com.zendelix.accelerator.utils.SharePUtils", "INSTANCES"},
                {"android.support.v4.content.FileProvider", "sCache"}}) {
            java.lang.reflect.Field field = Class.forName(map[0]).getDeclaredField(map[1]);
            field.setAccessible(true);
            ((java.util.Map<?, ?>) field.get(null)).clear();
        }
        MessageCodeUtil.getInstance().stop();
        AcceleratorFragment.Companion.setMainState(0);
        BaseService.INSTANCE.setMIsDoubleAcc(false);
        Constant.IS_LOGIN = false;
        Constant.CLIENT_TOKEN = "";
        Constant.IS_ACCELERATOR = false;
        Constant.IS_START_GAME = false;
        Constant.IS_SHOW_DELETE = false;
        Constant.IS_INSTALL_ROUTER_PLUG = false;
        Constant.ApiList.clear();
        Constant.XMLLIST.clear();
        Constant.GEOLIST.clear();
        Constant.API_FLAG = 0;
        Constant.XML_FLAG = 0;
        Constant.GEOIP_FLAG = 0;
        Constant.AUTH_ROOT = Constant.ROOT1;
        Constant.PIC_BASE_URL = "";
    }

    /** Launches SplashActivity and follows the activities the app starts until {@code seconds} pass. */
    public static Activity launch(int seconds) throws Exception {
        freshStart();
        // The user accepts the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INSTALL_PACKAGES, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Network replies arrive on OkHttp's threads and are posted to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    current = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return current;
    }

    /** Runs the main looper (and lets network threads answer) until {@code done} holds or {@code seconds} pass. */
    public static boolean waitFor(java.util.function.BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return true;
    }

    /** The texts of the visible TextViews (buttons included) under {@code view}. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(8866).start();
        Activity shown;
        try {
            shown = launch(Integer.getInteger("start.seconds", 8));
        } finally {
            server.stop();
        }
        View decor = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getName());
        System.out.println("Texts: " + visibleTexts(decor));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
