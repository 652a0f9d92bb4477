package com.zendelix.accelerator.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The stack of open activities, so that one screen can close another by its class.
 * Activities are held weakly; finished or collected ones are dropped.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final ArrayList<WeakReference<Activity>> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        purge();
        mActivities.add(new WeakReference<>(activity));
    }

    /** Finishes every open activity of the given class. */
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
            } else if (activity.getClass().equals(cls)) {
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    private void purge() {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing()) {
                it.remove();
            }
        }
    }
}
