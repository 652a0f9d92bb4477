// Stand-in for MagicWindow's MLinkAPIFactory (cn.magicwindow), a deep-link SDK that is not served.
// Written from the app's caller (ui/SplashActivity); not the SDK's code.
package cn.magicwindow;

import android.content.Context;

public final class MLinkAPIFactory {

    private static MLink api;

    private MLinkAPIFactory() {
    }

    /** One mLink API object per process; {@code context} is the caller asking for it. */
    public static synchronized MLink createAPI(Context context) {
        if (api == null) {
            api = new MLink();
        }
        return api;
    }
}
