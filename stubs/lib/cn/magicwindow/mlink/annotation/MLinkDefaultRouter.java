// Stand-in for MagicWindow mLink's @MLinkDefaultRouter (cn.magicwindow), a deep-link SDK that is not served.
// Written from the app's caller (ui/MainActivity.kt); not the SDK's code.
package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the activity that deep links open when no other route matches. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkDefaultRouter {
}
