/*
 * Starts the telnet background service and hands it work through Intents: sendWebSocketMessage
 * wraps text in a TelnetData under the extra key "data", startService launches the service with an
 * empty Bundle, and isServiceRunning looks for it by class name.
 */
package com.zendelix.accelerator.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zendelix.accelerator.service.TelnetData;
import com.zendelix.accelerator.service.TelnetService;

import java.util.List;

public class TelnetServiceUtils {

    /**
     * Each call issues a fresh startService request carrying a serialized TelnetData with DataType
     * set to the send-WebSocket constant and the text in StringData1.
     */
    public static void sendWebSocketMessage(String msg, Context context) {
        Intent mServiceIntent = new Intent(context, TelnetService.class);
        Bundle mBundle = new Bundle();
        TelnetData telnetData = new TelnetData();
        telnetData.DataType = TelnetData.DATA_TYPE_SEND_WEBSOCKET_MESSAGE;
        telnetData.StringData1 = msg;
        mBundle.putSerializable("data", telnetData);
        mServiceIntent.putExtras(mBundle);
        context.startService(mServiceIntent);
    }

    public static void startService(Activity activity) {
        Intent myService = new Intent(activity, TelnetService.class);
        Bundle bundle = new Bundle();
        myService.putExtras(bundle);
        activity.startService(myService);
    }

    public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 entries come back, so when more services are running the telnet service may
        // be missing from the list and false is returned.
        List<ActivityManager.RunningServiceInfo> services = mActivityManager.getRunningServices(
                30);
        for (int i = 0; i < services.size(); i++) {
            Log.d("TelnetServiceUtils", "   service name:" + services.get(
                    i).service.getClassName());
            // The name is a hard-coded string, so moving or renaming the service class makes this
            // never match.
            if (services.get(i).service.getClassName().equals(
                    "com.zendelix.accelerator.service.TelnetService")) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
