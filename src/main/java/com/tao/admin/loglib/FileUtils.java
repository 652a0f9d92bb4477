package com.tao.admin.loglib;

import android.content.Context;

import com.zendelix.accelerator.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The log file written by {@link Logger}: {@code <files dir>/log/log.txt} of the app.
 */
public class FileUtils {

    private static final String DIR = "log";
    private static final String NAME = "log.txt";

    /** The whole log as text; empty when nothing was logged yet. */
    public static synchronized String readLogText() {
        File file = logFile();
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    static synchronized void appendLogLine(String line) {
        File file = logFile();
        if (file == null) {
            // Before the application exists there is no files dir; the line is only in logcat.
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(line.getBytes("UTF-8"));
        } catch (Exception ignored) {
            // Logging never breaks the caller.
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static File logFile() {
        Context context = App.app;
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, NAME);
    }
}
