// Stand-in for MagicWindow's mLink API object (cn.magicwindow), a deep-link SDK that is not served (the service
// is not rebuilt). Written from the app's caller (ui/SplashActivity); not the SDK's code.
package cn.magicwindow;

import android.content.Context;
import android.util.Log;

/** Returned by {@link MLinkAPIFactory#createAPI(Context)}. */
public class MLink {

    private static final String TAG = "MLink";

    MLink() {
    }

    /** Registers the annotated routers (such as {@code @MLinkDefaultRouter}); here it is only logged. */
    public void registerWithAnnotation(Context context) {
        Log.i(TAG, "routers registered for " + context.getPackageName());
    }
}
