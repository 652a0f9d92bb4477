package com.zendelix.accelerator.viewmap;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Builds list rows from holder classes annotated with {@link ViewMapping}: the class annotation
 * names the row layout, each annotated field the id of the view put into it, and each
 * {@link ClickMapping} method is called when one of its views is clicked. The holder is kept as
 * the row's tag, so a recycled row of the same holder class is reused without inflating.
 */
public class ViewMapUtil {

    /**
     * @param target      the enclosing instance, needed only when holderClass is a non-static
     *                    inner class; null for static holders
     * @param holderClass the holder class, annotated with the row layout
     * @param convertView the recycled row, or null
     * @param parent      the list the row belongs to
     * @return the holder (first) and the row view (second)
     */
    public static Pair<Object, View> mapForConvert(Object target, Class<?> holderClass,
                                                   View convertView, ViewGroup parent) {
        // A recycled row is reused only when it was built for the same holder class; rows of
        // another view type are inflated afresh.
        if (convertView != null && holderClass.isInstance(convertView.getTag())) {
            return new Pair<>(convertView.getTag(), convertView);
        }
        ViewMapping layout = holderClass.getAnnotation(ViewMapping.class);
        if (layout == null) {
            throw new IllegalArgumentException(holderClass.getName() + " has no @ViewMapping layout");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout.value(), parent, false);
        Object holder = newHolder(target, holderClass);
        mapViews(holder, holderClass, view);
        mapClicks(holder, holderClass, view);
        view.setTag(holder);
        return new Pair<>(holder, view);
    }

    private static Object newHolder(Object target, Class<?> holderClass) {
        try {
            boolean inner = holderClass.getEnclosingClass() != null
                    && !Modifier.isStatic(holderClass.getModifiers());
            if (inner) {
                Constructor<?> constructor = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass());
                constructor.setAccessible(true);
                return constructor.newInstance(target);
            }
            Constructor<?> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create holder " + holderClass.getName(), e);
        }
    }

    private static void mapViews(Object holder, Class<?> holderClass, View root) {
        for (Field field : holderClass.getDeclaredFields()) {
            ViewMapping mapping = field.getAnnotation(ViewMapping.class);
            if (mapping == null) {
                continue;
            }
            View child = root.findViewById(mapping.value());
            try {
                field.setAccessible(true);
                field.set(holder, child);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot set " + field.getName(), e);
            }
        }
    }

    /**
     * A click method may take no argument or the clicked View.
     */
    private static void mapClicks(final Object holder, Class<?> holderClass, View root) {
        for (final Method method : holderClass.getDeclaredMethods()) {
            ClickMapping mapping = method.getAnnotation(ClickMapping.class);
            if (mapping == null) {
                continue;
            }
            method.setAccessible(true);
            final boolean takesView = method.getParameterTypes().length == 1;
            for (int id : mapping.value()) {
                View child = root.findViewById(id);
                if (child == null) {
                    continue;
                }
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (takesView) {
                                method.invoke(holder, v);
                            } else {
                                method.invoke(holder);
                            }
                        } catch (Exception e) {
                            throw new IllegalStateException("Click method " + method.getName() + " failed", e);
                        }
                    }
                });
            }
        }
    }
}
