/*
 * Shows toasts while suppressing quick repeats of the same message, and holds helpers that print
 * 80-column framed blocks to the Android log at info level under TAG.
 */
package com.zendelix.accelerator.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zendelix.accelerator.App;

public class ToastUtil {

    static {
        // LENGTH and LINE_CHAR are compile-time constants, so they can be used here although they
        // are declared below; LINE has no initializer of its own, so the 80 '=' characters built
        // here are kept.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ToastUtil.LENGTH; i++) {
            sb.append(ToastUtil.LINE_CHAR);
        }
        LINE = sb.toString();
    }

    private static long time;
    private static String oldMsg;

    /**
     * A message that differs from the previous one is shown at once; a repeat is shown only if
     * more than 2000 ms have passed since the last shown toast. For example, "A" at 0 ms shows,
     * "A" at 1500 ms is dropped without resetting time, and "A" at 2100 ms shows. A null msg
     * throws on equals.
     */
    public static void showToast(String msg) {
        if (!msg.equals(oldMsg)) {
            Toast.makeText(App.app, msg, Toast.LENGTH_LONG).show();
            time = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - time > 2000) {
                Toast.makeText(App.app, msg, Toast.LENGTH_LONG).show();
                time = System.currentTimeMillis();
            }
        }
        oldMsg = msg;
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void show(String msg) {
        showToast(msg);
    }

    /**
     * Here msg is a string resource id, which Toast resolves to text.
     */
    public static void show(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void d(String TAG, String msg) {
    }

    public static void i(String TAG, String msg) {
    }

    public static void w(String TAG, String msg) {
    }

    public static void e(String TAG, String msg) {
    }

    public static void v(String TAG, String msg) {
    }

    private static void logError(String strError, int error) {
        print(LINE);
        print("                                   错误信息                                     ");
        print(LINE);
        print(strError);
        print("错误码: " + error);
        print("                                                                               ");
        print("如果需要更多信息，请根据错误码到以下地址进行查询");
        print("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
        print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
        print(LINE);
    }

    private static void printLog(String msg) {
        String s = null;
        // Each line is framed with '|' to a total width of 80. Shorter text is padded with spaces
        // to 78 chars. Longer text prints its first 78 chars and recurses on the rest, so a
        // 100-char message gives one full line and then 22 chars padded with 56 spaces.
        if (msg.length() < LENGTH - 2) {

            StringBuilder sb = new StringBuilder();
            sb.append(BOARD_CHAR);
            sb.append(msg);
            for (int i = 0; i < LENGTH - 2 - msg.length(); i++) {
                sb.append(" ");
            }
            sb.append(BOARD_CHAR);

            s = sb.toString();
            print(s);
        } else {
            s = BOARD_CHAR + msg.substring(0, LENGTH - 2) + BOARD_CHAR;
            print(s);
            printLog(msg.substring(LENGTH - 2));
        }
    }

    private static void print(String msg) {
        Log.i(TAG, msg);
    }

    static final String LINE_CHAR = "=";
    static final String BOARD_CHAR = "|";
    static final int LENGTH = 80;
    static String LINE;

    public final static String TAG = "AMAP_ERROR";
}
