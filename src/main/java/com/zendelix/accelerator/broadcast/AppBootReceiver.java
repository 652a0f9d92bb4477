package com.zendelix.accelerator.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendelix.accelerator.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by MainActivity for ACTION_PACKAGE_ADDED / ACTION_PACKAGE_REMOVED (scheme "package").
 * Tells the game list which package was installed or removed; the event's string is the package
 * name.
 */
public class AppBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.INSTALL_SUCCESS, packageName));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // An update sends REMOVED then ADDED with EXTRA_REPLACING; the app is still there.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.UNINSTALL, packageName));
            }
        }
    }
}
