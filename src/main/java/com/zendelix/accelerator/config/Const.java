/*
 * Shares one Gson and builds the jumper as a dynamic proxy. Every Jumper call reaches one
 * InvocationHandler, which reads the method's To annotation for the target activity, copies
 * IntentParam-annotated arguments into a Bundle by type, and wraps the Intent in a BaseIntent. A
 * malformed Jumper method fails only when it is called, not when the proxy is created.
 */
package com.zendelix.accelerator.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.jumper.BaseIntent;
import com.zendelix.accelerator.jumper.IntentParam;
import com.zendelix.accelerator.jumper.ReflectUtils;
import com.zendelix.accelerator.ui.DevelopSettingActivity;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * App-wide singletons: the Gson instance and the screen jumper.
 */
public class Const {

    /**
     * Gson is thread-safe, so a single instance serves every caller.
     */
    public static final Gson GSON = new Gson();

    /** Opens screens by method: {@code Const.JUMPER.developSetting().startActivity(context)}. */
    public static final Jumper JUMPER = create(Jumper.class);

    /**
     * The screens that can be opened through {@link #JUMPER}. Each method names its activity with
     * {@link To}, returns the {@link BaseIntent} that starts it, and puts each parameter annotated
     * with {@link IntentParam} into the intent as an extra under that name.
     */
    public interface Jumper {
        /**
         * Takes no parameters, so the intent for DevelopSettingActivity carries an empty extras
         * bundle.
         */
        @To(DevelopSettingActivity.class)
        BaseIntent developSetting();
    }

    /** The activity a {@link Jumper} method opens. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface To {
        /**
         * RUNTIME retention is what lets the handler see this through getAnnotation; with a
         * shorter retention every jumper call would throw.
         */
        Class<? extends Activity> value();
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    // toString, hashCode and equals run on the handler object instead of failing
                    // the To check below.
                    return method.invoke(this, args);
                }
                To to = method.getAnnotation(To.class);
                // The method needs a To annotation, and its return type must pass
                // ReflectUtils.isSubclassOf against BaseIntent.
                if (to == null || !ReflectUtils.isSubclassOf(method.getReturnType(), BaseIntent.class)) {
                    throw new IllegalStateException("Not a jumper method: " + method);
                }
                Intent intent = new Intent(App.app, to.value());
                Bundle extras = new Bundle();
                Annotation[][] annotations = method.getParameterAnnotations();
                // args is null for a parameterless method, hence the guard. annotations[i] lines
                // up with args[i], so a parameter without IntentParam adds nothing.
                for (int i = 0; args != null && i < args.length; i++) {
                    for (Annotation annotation : annotations[i]) {
                        if (annotation instanceof IntentParam) {
                            putExtra(extras, ((IntentParam) annotation).value(), args[i]);
                        }
                    }
                }
                intent.putExtras(extras);
                return new BaseIntent(intent);
            }
        });
    }

    /**
     * Exact types are tested before Parcelable and Serializable, since String, Integer, Long and
     * Boolean are all Serializable. An Integer 5 is stored with putInt, so getInt reads it back. A
     * null argument is stored as a null string.
     */
    private static void putExtra(Bundle extras, String key, Object value) {
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            // Types not listed above, such as Float, fail when the jumper method is called.
            throw new IllegalArgumentException("Unsupported extra " + key + ": " + value.getClass());
        }
    }
}
