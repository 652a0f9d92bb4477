// Stand-in for MagicWindow's Session (cn.magicwindow), a deep-link SDK that is not served (the service is not
// rebuilt). Written from the app's caller (ui/BaseActivity); it only logs the page enter/leave events.
package cn.magicwindow;

import android.app.Activity;
import android.util.Log;

public final class Session {

    private static final String TAG = "MWSession";

    private Session() {
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
