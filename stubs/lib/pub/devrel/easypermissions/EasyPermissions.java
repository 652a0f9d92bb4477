// Stand-in for EasyPermissions (pub.devrel:easypermissions), which is not served for android.support.
// Only the members the app calls (ui/SplashActivity) are here, written from that caller; not the library's code.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    private EasyPermissions() {
    }

    /**
     * True when every permission in {@code perms} is granted to {@code context}. Below API 23
     * permissions are granted at install time, so the answer is always true there.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for {@code perms} with {@code requestCode}; the answer reaches the host's
     * {@code onRequestPermissionsResult}. When everything is already granted no dialog is needed,
     * and the host's methods annotated {@code @AfterPermissionGranted(requestCode)} run at once.
     * The rationale text is logged only: this stand-in shows no rationale dialog of its own.
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        if (hasPermissions(host, perms)) {
            runAnnotatedMethods(host, requestCode);
            return;
        }
        Log.i(TAG, "requesting " + perms.length + " permission(s), request " + requestCode + ": " + rationale);
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    private static void runAnnotatedMethods(Object host, int requestCode) {
        Class<?> clazz = host.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann == null || ann.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length != 0) {
                    throw new RuntimeException("@AfterPermissionGranted method " + method.getName()
                            + " must take no arguments");
                }
                try {
                    method.setAccessible(true);
                    method.invoke(host);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Log.e(TAG, "running " + method.getName() + " failed", e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
