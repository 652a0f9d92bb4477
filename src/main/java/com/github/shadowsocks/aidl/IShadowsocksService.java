package com.github.shadowsocks.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the VPN service (bg.VpnService) as seen by the UI. Written by hand instead of
 * generated from AIDL: the service and the UI run in the same process, so {@link Stub} is a local
 * binder and {@link Stub#asInterface} hands back the service-side object itself.
 */
public interface IShadowsocksService extends IInterface {

    /** Current service state: the ordinal of bg.BaseService.State (2 = connected). */
    int getState() throws RemoteException;

    void registerCallback(IShadowsocksServiceCallback cb) throws RemoteException;

    void unregisterCallback(IShadowsocksServiceCallback cb) throws RemoteException;

    /** The callback starts receiving trafficUpdated once a second while the service is connected. */
    void startListeningForBandwidth(IShadowsocksServiceCallback cb) throws RemoteException;

    void stopListeningForBandwidth(IShadowsocksServiceCallback cb) throws RemoteException;

    /** Local binder implementing the interface; the service returns it from onBind. */
    abstract class Stub extends Binder implements IShadowsocksService {
        public static final String DESCRIPTOR = "com.github.shadowsocks.aidl.IShadowsocksService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object behind the binder, or null when there is none in this process. */
        public static IShadowsocksService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IShadowsocksService ? (IShadowsocksService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
