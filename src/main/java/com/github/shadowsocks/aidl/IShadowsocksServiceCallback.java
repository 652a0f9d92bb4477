package com.github.shadowsocks.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the VPN service to the bound UI (state changes and traffic rates). Written by hand
 * instead of generated from AIDL: service and UI share the process, so {@link Stub} is a local
 * binder and the service calls the UI's object directly.
 */
public interface IShadowsocksServiceCallback extends IInterface {

    void stateChanged(int state, String profileName, String msg) throws RemoteException;

    void trafficPersisted(int profileId) throws RemoteException;

    void trafficUpdated(int profileId, long txRate, long rxRate, long txTotal, long rxTotal) throws RemoteException;

    /** Local binder implementing the callback; the UI subclasses it. */
    abstract class Stub extends Binder implements IShadowsocksServiceCallback {
        public static final String DESCRIPTOR = "com.github.shadowsocks.aidl.IShadowsocksServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
