/*
 * Keeps one binding per owner to the in-process VPN service and relays its callbacks to that
 * owner. connect binds with auto-create, and onServiceConnected stores the binder, links to its
 * death when asked, registers the owner's serviceCallback and replays a bandwidth request made
 * before binding. disconnect undoes these steps. The flags below let repeated connect or
 * disconnect calls, and bandwidth changes while unbound, do no double work.
 */
package com.zendelix.accelerator

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.IShadowsocksServiceCallback
import com.zendelix.accelerator.bg.VpnService
import java.util.WeakHashMap

/**
 * The UI's binding to the VPN service (bg.VpnService): once bound, the owner's [Interface.serviceCallback]
 * is registered so it hears of every state change, and, while [setListeningForBandwidth] is on, of
 * the traffic rates. The owner (an Activity implementing [Interface]) reaches its connection as
 * [Interface.connection].
 */
class ShadowsocksConnection(private val callback: Interface) : ServiceConnection, IBinder.DeathRecipient {
    interface Interface {
        val serviceCallback: IShadowsocksServiceCallback.Stub
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        /** Whether the service's binder is watched so that [binderDied] is called. */
        val listenForDeath: Boolean
            get() = false
        fun binderDied() {}

        /**
         * Created lazily under the map's lock, so each owner gets one connection; the weak key
         * drops it once the owner is collected.
         */
        val connection: ShadowsocksConnection
            get() = synchronized(connections) { connections.getOrPut(this) { ShadowsocksConnection(this) } }
    }

    companion object {
        internal val connections = WeakHashMap<Interface, ShadowsocksConnection>()
    }

    /**
     * True from connect until disconnect; it prevents a second bind and an unbind that was never
     * bound.
     */
    private var connectionActive = false
    private var callbackRegistered = false
    /**
     * The wanted state, kept even while unbound so that onServiceConnected can start listening.
     */
    private var listeningForBandwidth = false
    private var binder: IBinder? = null
    private var service: IShadowsocksService? = null

    /** Binds to the VPN service (creating it if needed). */
    fun connect() {
        if (connectionActive) return
        connectionActive = true
        // The owner must be a Context, otherwise this cast throws ClassCastException.
        val context = callback as Context
        context.bindService(Intent(context, VpnService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    /** Unregisters the callback and unbinds. */
    fun disconnect() {
        unregisterCallback()
        if (connectionActive) try {
            (callback as Context).unbindService(this)
        } catch (e: IllegalArgumentException) {
            // already unbound
        }
        connectionActive = false
        // Unlinking only when listenForDeath is set, since only then was the binder linked in
        // onServiceConnected.
        if (callback.listenForDeath) try {
            binder?.unlinkToDeath(this, 0)
        } catch (e: NoSuchElementException) {
        }
        binder = null
        service = null
    }

    fun setListeningForBandwidth(enabled: Boolean) {
        val service = service
        // The service is called only on a real change while bound; otherwise the wish is just
        // recorded.
        if (listeningForBandwidth != enabled && service != null) try {
            if (enabled) service.startListeningForBandwidth(callback.serviceCallback)
            else service.stopListeningForBandwidth(callback.serviceCallback)
        } catch (e: RemoteException) {
            Log.w(TAG, "bandwidth listening", e)
        }
        listeningForBandwidth = enabled
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A binder without a local IShadowsocksService leaves everything unset and the owner is
        // not told.
        val service = IShadowsocksService.Stub.asInterface(binder) ?: return
        this.binder = binder
        this.service = service
        try {
            if (callback.listenForDeath) binder!!.linkToDeath(this, 0)
            service.registerCallback(callback.serviceCallback)
            callbackRegistered = true
            if (listeningForBandwidth) service.startListeningForBandwidth(callback.serviceCallback)
        } catch (e: RemoteException) {
            Log.w(TAG, "register callback", e)
        }
        // The owner is told even if registering threw.
        callback.onServiceConnected(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        unregisterCallback()
        callback.onServiceDisconnected()
        service = null
        binder = null
    }

    override fun binderDied() {
        service = null
        // Cleared so a later unregisterCallback does not call the dead service.
        callbackRegistered = false
        callback.binderDied()
    }

    private fun unregisterCallback() {
        val service = service
        if (service != null && callbackRegistered) try {
            service.unregisterCallback(callback.serviceCallback)
        } catch (e: RemoteException) {
            Log.w(TAG, "unregister callback", e)
        }
        // Cleared even when the call was skipped or failed.
        callbackRegistered = false
    }
}

private const val TAG = "ShadowsocksConnection"
