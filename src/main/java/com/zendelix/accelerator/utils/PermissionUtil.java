/*
 * Answers whether the app holds runtime permissions: on API 23 and above each permission is
 * checked through the context, while below 23 every check returns true, because those platforms
 * grant permissions at install time.
 */
package com.zendelix.accelerator.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class PermissionUtil {

    /**
     * 是否有权限
     */
    public static boolean hasSelfPermission(Context context, String[] permissions) {
        if (isM()) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // Returns at the first permission that is not granted; an empty array skips
                    // the loop and passes as true.
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * 是否有权限
     */
    public static boolean hasSelfPermission(Context context, String permission) {
        if (isM()) {
            return context.checkSelfPermission(permission) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * SDK版本>=23
     */
    public static boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
