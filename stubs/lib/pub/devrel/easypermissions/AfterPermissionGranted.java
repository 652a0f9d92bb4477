// Stand-in for EasyPermissions' @AfterPermissionGranted (pub.devrel:easypermissions), which is not served
// for android.support. Written from the app's caller (ui/SplashActivity); not the library's code.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of the host to run once every permission of request {@link #value()} is granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
