/*
 * Wraps one private SharedPreferences file per name. getInstance caches each wrapper in a static
 * map, so every call with the same name returns the same object over the same file. Reads fall
 * back to the default the caller passes in. saveValue picks the editor method from the value's
 * runtime type, and a null value removes the key. App.app must be set before a name is first
 * requested.
 */
package com.zendelix.accelerator.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendelix.accelerator.App;

import java.util.HashMap;

/**
 * A SharedPreferences file of the app, one instance per file name.
 */
public class SharePUtils {

    /**
     * Keyed by file name and touched only inside the synchronized getInstance, which is what
     * guards this plain HashMap.
     */
    private static final HashMap<String, SharePUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences mPreferences;

    private SharePUtils(String spName) {
        // Runs once per name; after that the cached instance is handed out.
        mPreferences = App.app.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static synchronized SharePUtils getInstance(String spName) {
        SharePUtils instance = INSTANCES.get(spName);
        if (instance == null) {
            instance = new SharePUtils(spName);
            INSTANCES.put(spName, instance);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    /** false when the key was never saved. */
    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public int getInt(String key, int def) {
        return mPreferences.getInt(key, def);
    }

    /** Saves a String, Boolean, Integer, Long or Float under its own type; anything else as its text. */
    public void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // A removed key makes a later getString or getInt return the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // For example, a Double 1.5 is stored as the text "1.5" and must be read back with
            // getString.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }
}
