package com.zendelix.accelerator.bg

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.IShadowsocksServiceCallback
import com.zendelix.accelerator.App
import com.zendelix.accelerator.acl.Acl
import com.zendelix.accelerator.database.Profile
import com.zendelix.accelerator.preference.DataStore
import com.zendelix.accelerator.utils.OtherUtils
import org.json.JSONObject
import java.io.File
import java.util.WeakHashMap

/**
 * Service-wide state of the VPN runtime and the behaviour shared by its services ([Interface]):
 * starting (profile from App.currentProfile, notification, native processes), stopping (on
 * App.ACTION_CLOSE, on revoke or on failure) and reporting each state change and, while
 * connected, the traffic rates to the bound UI (IShadowsocksService / its callbacks).
 */
object BaseService {
    /** Reported to the UI as the ordinal: 0 idle, 1 connecting, 2 connected, 3 stopping, 4 stopped. */
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }

    /** Broadcasts (from NetWorkChangeCenter / NetWorkDataCache) that switch the network in dual-channel mode. */
    private const val ACTION_USE_MOBILE = "com.zendelix.accelerator.MOBILE"
    private const val ACTION_USE_WIFI = "com.zendelix.accelerator.WIFI"
    private const val ACTION_NET_IS_WIFI = "com.zendelix.accelerator.VPN_SERVICE_NET_WIFI"
    private const val ACTION_NET_IS_MOBILE = "com.zendelix.accelerator.VPN_SERVICE_NET_MOBILE"
    /** Broadcasts of SetActivity's dual-channel switch: the running service takes the new mode at once. */
    private const val ACTION_DOUBLE_ACC_ON = "com.zendelix.accelerator.IS_DOUBLE_ACC_MODEL"
    private const val ACTION_DOUBLE_ACC_OFF = "com.zendelix.accelerator.NOT_DOUBLE_ACC_MODEL"

    /** Dual-channel mode (Wi-Fi + mobile), taken from the start intent. */
    @Volatile
    var mIsDoubleAcc = false

    /** True for the system-VPN mode (tun2socks); false for the local-proxy-only mode. */
    val usingVpnMode: Boolean
        get() = DataStore.serviceMode == "vpn"

    private val instances = WeakHashMap<Interface, Data>()

    /** Called by each service on construction. */
    fun register(instance: Interface) {
        synchronized(instances) { instances[instance] = Data(instance) }
    }

    internal fun dataOf(instance: Interface): Data = synchronized(instances) { instances[instance]!! }

    class Data internal constructor(private val service: Interface) {
        @Volatile
        var state = State.Idle
            private set
        @Volatile
        var profile: Profile? = null
        @Volatile
        var processes = GuardedProcessPool()
        internal var notification: ServiceNotification? = null

        private val callbacks = LinkedHashSet<IShadowsocksServiceCallback>()
        private val bandwidthListeners = LinkedHashSet<IShadowsocksServiceCallback>()
        private val handler = Handler(Looper.getMainLooper())
        private var receiverRegistered = false

        /** Once a second while connected: sample the traffic and tell the listening UI. */
        private val trafficTick = object : Runnable {
            override fun run() {
                if (state != State.Connected) return
                TrafficMonitor.updateRate()
                for (callback in snapshot(bandwidthListeners)) try {
                    callback.trafficUpdated(0, TrafficMonitor.txRate, TrafficMonitor.rxRate,
                            TrafficMonitor.txTotal, TrafficMonitor.rxTotal)
                } catch (e: RemoteException) {
                    Log.w(service.tag, "trafficUpdated", e)
                }
                handler.postDelayed(this, 1000)
            }
        }

        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    App.ACTION_CLOSE -> service.stopRunner(true)
                    ACTION_USE_MOBILE -> service.changeToMobile()
                    ACTION_USE_WIFI -> service.changeToWIFI()
                    ACTION_NET_IS_MOBILE -> service.setTypeMobile()
                    ACTION_NET_IS_WIFI -> service.setTypeWifi()
                    ACTION_DOUBLE_ACC_ON -> mIsDoubleAcc = true
                    ACTION_DOUBLE_ACC_OFF -> mIsDoubleAcc = false
                }
            }
        }

        val binder: IShadowsocksService.Stub = object : IShadowsocksService.Stub() {
            override fun getState(): Int = this@Data.state.ordinal

            override fun registerCallback(cb: IShadowsocksServiceCallback) {
                synchronized(callbacks) { callbacks.add(cb) }
            }

            override fun unregisterCallback(cb: IShadowsocksServiceCallback) {
                synchronized(callbacks) { callbacks.remove(cb) }
                synchronized(bandwidthListeners) { bandwidthListeners.remove(cb) }
            }

            override fun startListeningForBandwidth(cb: IShadowsocksServiceCallback) {
                synchronized(bandwidthListeners) { bandwidthListeners.add(cb) }
            }

            override fun stopListeningForBandwidth(cb: IShadowsocksServiceCallback) {
                synchronized(bandwidthListeners) { bandwidthListeners.remove(cb) }
            }
        }

        /**
         * Moves to [newState] (only from [expected] when given) and tells every registered callback.
         * @return false when the state was not [expected]
         */
        internal fun changeState(newState: State, msg: String? = null, expected: Set<State>? = null): Boolean {
            synchronized(this) {
                if (expected != null && state !in expected) return false
                state = newState
            }
            handler.removeCallbacks(trafficTick)
            if (newState == State.Connected) handler.postDelayed(trafficTick, 1000)
            val profileName = profile?.formattedName
            for (callback in snapshot(callbacks)) try {
                callback.stateChanged(newState.ordinal, profileName, msg)
            } catch (e: RemoteException) {
                Log.w(service.tag, "stateChanged", e)
            }
            return true
        }

        internal fun registerReceiver(context: Context) {
            if (receiverRegistered) return
            val filter = IntentFilter()
            filter.addAction(App.ACTION_CLOSE)
            filter.addAction(ACTION_USE_MOBILE)
            filter.addAction(ACTION_USE_WIFI)
            filter.addAction(ACTION_NET_IS_MOBILE)
            filter.addAction(ACTION_NET_IS_WIFI)
            filter.addAction(ACTION_DOUBLE_ACC_ON)
            filter.addAction(ACTION_DOUBLE_ACC_OFF)
            if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            else context.registerReceiver(receiver, filter)
            receiverRegistered = true
        }

        internal fun unregisterReceiver(context: Context) {
            if (!receiverRegistered) return
            context.unregisterReceiver(receiver)
            receiverRegistered = false
        }

        private fun <T> snapshot(set: MutableSet<T>): List<T> = synchronized(set) { set.toList() }
    }

    interface Interface {
        val tag: String

        val data: Data
            get() = dataOf(this)

        fun createNotification(profileName: String): ServiceNotification

        /** The binder the UI (ShadowsocksConnection) gets. */
        fun onBind(intent: Intent): IBinder? = data.binder

        /** Extra arguments of the ss-local command, per service. */
        fun buildAdditionalArguments(cmd: ArrayList<String>): ArrayList<String> = cmd

        /** Starts ss-local, the local SOCKS5 proxy to the profile's line server. */
        fun startNativeProcesses() {
            val profile = data.profile!!
            val service = this as Service
            val filesDir = App.app.deviceContext.filesDir
            val config = File(filesDir, "shadowsocks.json")
            config.writeText(JSONObject()
                    .put("server", profile.host)
                    .put("server_port", profile.remotePort)
                    .put("password", profile.password)
                    .put("method", profile.method)
                    .toString())
            val cmd = arrayListOf(File(service.applicationInfo.nativeLibraryDir, "libss-local.so").absolutePath,
                    "-u",
                    "-b", "127.0.0.1",
                    "-l", DataStore.portProxy.toString(),
                    "-t", "600",
                    "-c", config.absolutePath)
            val acl = aclFile(profile)
            if (acl != null) {
                cmd.add("--acl")
                cmd.add(acl.absolutePath)
            }
            data.processes.start(buildAdditionalArguments(cmd)) {}
        }

        /**
         * The ACL of the profile's route: for "custom-rules" the game's rule list (OtherUtils.newFile)
         * followed by Acl.customRules; for another route other than "all" its file, when present.
         */
        private fun aclFile(profile: Profile): File? = when (profile.route) {
            "all" -> null
            Acl.CUSTOM_RULES -> {
                val game = OtherUtils.newFile()
                val text = (if (game.isFile) game.readText() + "\n" else "") + Acl.customRules.flatten()
                Acl.getFile("${Acl.CUSTOM_RULES}-merged").apply { writeText(text) }
            }
            else -> Acl.getFile(profile.route).takeIf { it.isFile }
        }

        /** Stops the native processes started by [startNativeProcesses]. */
        fun killProcesses() {
            data.processes.close()
        }

        fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            val data = this.data
            if (data.state != State.Idle && data.state != State.Stopped) return Service.START_NOT_STICKY
            val service = this as Service
            val profile = App.app.currentProfile
            // Started with startForegroundService: the service goes to the foreground at once.
            data.notification = createNotification(profile?.formattedName ?: "")
            if (profile == null) {
                stopRunner(true, "no profile")
                return Service.START_NOT_STICKY
            }
            data.profile = profile
            data.registerReceiver(service)
            TrafficMonitor.reset()
            data.changeState(State.Connecting)
            // Building the tunnel and starting the processes block (file and socket work).
            Thread({
                try {
                    data.processes = GuardedProcessPool()
                    startNativeProcesses()
                    data.changeState(State.Connected, expected = setOf(State.Connecting))
                } catch (e: Exception) {
                    Log.e(tag, "start failed", e)
                    stopRunner(true, e.message ?: e.javaClass.simpleName)
                }
            }, "$tag-start").start()
            return Service.START_NOT_STICKY
        }

        /**
         * Stops the run: processes, receiver, notification; the UI sees Stopping then Stopped (with
         * [msg] when the run failed). [stopService] also stops the service itself.
         */
        fun stopRunner(stopService: Boolean, msg: String? = null) {
            val data = this.data
            val service = this as Service
            if (data.changeState(State.Stopping, expected = setOf(State.Idle, State.Connecting, State.Connected))) {
                try {
                    killProcesses()
                } catch (e: Exception) {
                    Log.e(tag, "stopping processes", e)
                }
                data.unregisterReceiver(service)
                if (!stopService) {
                    data.notification?.destroy()
                    data.notification = null
                }
                data.changeState(State.Stopped, msg)
                data.profile = null
            }
            if (stopService) {
                // A service started with startForegroundService must have been in the foreground
                // before it stops, also when it stops before having started anything.
                (data.notification ?: createNotification("")).destroy()
                data.notification = null
                service.stopSelf()
            }
        }

        /** Dual-channel mode: move the tunnel to the mobile network. */
        fun changeToMobile()

        /** Dual-channel mode: move the tunnel to Wi-Fi. */
        fun changeToWIFI()

        /** The device is now on the mobile network. */
        fun setTypeMobile()

        /** The device is now on Wi-Fi. */
        fun setTypeWifi()
    }
}
