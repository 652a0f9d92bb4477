package com.zendelix.accelerator.utils;

import android.content.Context;

import com.zendelix.accelerator.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Lists kept on disk between launches: each key is one file under the app's files dir holding the
 * serialized list, so every element must be Serializable. A missing or unreadable file loads as an
 * empty list.
 */
public class DataCacheUtils {

    private static final String DIR = "list_cache";

    public static synchronized void saveListCache(Context context, ArrayList<?> list, String key) {
        File file = cacheFile(context, key);
        File tmp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(list == null ? new ArrayList<>() : list);
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                file.delete();
                tmp.renameTo(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            tmp.delete();
        }
    }

    /** Returns the cached list (raw, as callers read it with their own element type). */
    @SuppressWarnings("rawtypes")
    public static synchronized ArrayList loadListCache(Context context, String key) {
        File file = cacheFile(context, key);
        if (!file.isFile()) {
            return new ArrayList();
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            if (value instanceof ArrayList) {
                return (ArrayList) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return new ArrayList();
    }

    private static File cacheFile(Context context, String key) {
        // A fragment that is no longer attached passes a null activity; the application's files
        // dir is the same directory.
        Context ctx = context != null ? context : App.app;
        File dir = new File(ctx.getFilesDir(), DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, key.replace('/', '_'));
    }
}
