/*
 * Logging helpers: d forwards to Log.d only while Constant.IS_DEBUG is set, and isApkDebugable
 * reads the debuggable flag of the running application.
 */
package com.zendelix.accelerator.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.database.Constant;

public class LogUtil {

    public static void d(String TAG,String message) {
        if (Constant.IS_DEBUG) {
            Log.d(TAG, message);
        }
    }

    /**
     * 判断是否为debug-apk
     *
     */
    public static boolean isApkDebugable() {
        boolean isDebugable=false;
        // Any exception while reading the application info leaves the result false instead of
        // propagating.
        try {
            ApplicationInfo info = App.app.getApplicationInfo();
             isDebugable = (info.flags& ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // These Log.d calls skip the IS_DEBUG check, so they print in every build.
            Log.d("melravo","  try  is debugable:"+isDebugable);
        } catch (Exception e) {
            Log.d("melravo","  try  is debugable   error:"+e.toString());
        }
        Log.d("melravo","  try  is debugable:"+isDebugable);
        return isDebugable;
    }
}
