/*
 * Bridges Cling's registry callbacks to an Android Handler: each remote device added or removed
 * becomes one Message sent to the handler, so the receiving screen deals with it on that handler's
 * looper thread rather than on Cling's own threads.
 */
package com.zendelix.accelerator.upnptest.moduls.searchdevice.listener;

import android.os.Handler;

import com.zendelix.accelerator.upnptest.moduls.searchdevice.entity.DeviceDisplay;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * Forwards UPnP discoveries to a screen's handler: what 0 = device found, what 1 = device gone,
 * obj = the DeviceDisplay.
 */
public class TestRegistryListener extends DefaultRegistryListener {

    public static final int DEVICE_ADDED = 0;
    public static final int DEVICE_REMOVED = 1;

    private final Handler handler;

    public TestRegistryListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        // A new DeviceDisplay is made per event, but its equality goes by the wrapped device, so
        // the receiver can match a later removal to this entry.
        handler.obtainMessage(DEVICE_ADDED, new DeviceDisplay(device)).sendToTarget();
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        handler.obtainMessage(DEVICE_REMOVED, new DeviceDisplay(device)).sendToTarget();
    }
}
