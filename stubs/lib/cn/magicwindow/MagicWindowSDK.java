// Stand-in for MagicWindow's MagicWindowSDK (cn.magicwindow), a deep-link SDK that is not served (the service is
// not rebuilt). Written from the app's caller (ui/SplashActivity); it only records that it was initialised.
package cn.magicwindow;

import android.util.Log;

public final class MagicWindowSDK {

    private static final String TAG = "MagicWindowSDK";

    private MagicWindowSDK() {
    }

    public static void initSDK(MWConfiguration config) {
        Log.i(TAG, "initialised for " + config.getContext().getPackageName());
    }
}
