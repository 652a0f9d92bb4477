package com.tao.admin.loglib;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging that also keeps a log file: every line goes to android.util.Log and is appended, with
 * its time and tag, to the file that {@link FileUtils#readLogText()} shows to the user.
 */
public class Logger {

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    private static void write(String level, String tag, String msg) {
        String time;
        synchronized (TIME) {
            time = TIME.format(new Date());
        }
        FileUtils.appendLogLine(time + " " + level + "/" + tag + ": " + msg + "\n");
    }
}
