package com.zendelix.accelerator;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zendelix.accelerator.bg.VpnService;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.database.Profile;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.SharePUtils;

import java.util.ArrayList;

/**
 * The application: the global instance {@link #app}, the main-thread handler, the accelerator
 * state, and starting / stopping the VPN service.
 * Java reads the state through getters (getMState()), Kotlin as properties (App.app.mState).
 */
public class App extends Application {

    /** Broadcast (to this package only) that makes the running VPN service stop. */
    public static final String ACTION_CLOSE = "com.zendelix.accelerator.CLOSE";
    /** DataCacheUtils key of the connection profile the accelerator screen saves before starting. */
    private static final String PROFILE_CACHE = "profile";

    public static App app;

    private Handler handler;
    /** Accelerator state as reported by the service; 2 = connected. */
    private int mState;
    private boolean debug_model;
    /** 1 once the game list was refreshed in this run. */
    private int game_is_update;
    private Context deviceContext;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        handler = new Handler(Looper.getMainLooper());
        // The VPN's local sockets and files live in device-protected storage where it exists, so
        // they are usable before the user unlocks the device.
        deviceContext = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? createDeviceProtectedStorageContext() : this;
    }

    public Handler getHandler() {
        return handler;
    }

    public int getMState() {
        return mState;
    }

    public void setMState(int mState) {
        this.mState = mState;
    }

    public boolean getDebug_model() {
        return debug_model;
    }

    public void setDebug_model(boolean debug_model) {
        this.debug_model = debug_model;
    }

    public void setGame_is_update(int game_is_update) {
        this.game_is_update = game_is_update;
    }

    public Context getDeviceContext() {
        return deviceContext;
    }

    /** The connection profile last saved by the accelerator screen, or null. */
    public Profile getCurrentProfile() {
        ArrayList<?> profiles = DataCacheUtils.loadListCache(this, PROFILE_CACHE);
        if (!profiles.isEmpty() && profiles.get(0) instanceof Profile) {
            return (Profile) profiles.get(0);
        }
        return null;
    }

    /** Starts the VPN service; "double_acc" carries the dual-channel (Wi-Fi + mobile) setting. */
    public void startService() {
        Intent intent = new Intent(this, VpnService.class);
        intent.putExtra("double_acc", SharePUtils.getInstance(Constant.SpName).getBoolean("double_acc"));
        ContextCompat.startForegroundService(this, intent);
    }

    /** Asks the running VPN service to stop. */
    public void stopService() {
        sendBroadcast(new Intent(ACTION_CLOSE).setPackage(getPackageName()));
    }

    /**
     * First chance to create each view inflated by a BaseActivity; null leaves it to the normal
     * inflation, which is what every view uses.
     */
    public View onMyCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
