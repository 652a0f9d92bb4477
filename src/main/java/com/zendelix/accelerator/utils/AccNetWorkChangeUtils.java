/*
 * Asks for a switch between mobile data and Wi-Fi by sending a broadcast with a fixed action
 * string. No network change is made here: each method only sends the broadcast and writes a debug
 * log line.
 */
package com.zendelix.accelerator.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AccNetWorkChangeUtils {


    /**
     * 切换到2g 网络
     */
    public static void change2gprs(Context context) {
        Intent intent = new Intent("com.zendelix.accelerator.MOBILE");
        context.sendBroadcast(intent);
        Log.d("melravo", " AccNetWorkChangeUtils change 2 gprs ");
    }

    /**
     * 切换到wifi网络
     */
    public static void change2wifi(Context context) {
        Intent intent = new Intent("com.zendelix.accelerator.WIFI");
        context.sendBroadcast(intent);
        Log.d("melravo", " AccNetWorkChangeUtils change 2 wifi ");
    }
}
