package com.zendelix.accelerator.upnptest.upnp;

import android.content.Context;

import com.zendelix.accelerator.upnptest.moduls.searchdevice.listener.TestRegistryListener;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceImpl;

/**
 * Owns the UPnP stack for the router check: created on a worker thread, searches the local
 * network once a listener is attached, and is shut down when the screen closes.
 */
public class UpnpServiceBiz {

    private final UpnpService upnpService;

    private UpnpServiceBiz() {
        upnpService = new UpnpServiceImpl();
    }

    /**
     * @param context the caller's context; the in-process stack needs nothing from it
     */
    public static UpnpServiceBiz newInstance(Context context) {
        return new UpnpServiceBiz();
    }

    /**
     * Attaches the listener, then searches, so no device is found before someone hears of it.
     */
    public void addListener(TestRegistryListener listener) {
        upnpService.getRegistry().addListener(listener);
        upnpService.getControlPoint().search();
    }

    public void closeUpnpService(Context context) {
        upnpService.shutdown();
    }
}
