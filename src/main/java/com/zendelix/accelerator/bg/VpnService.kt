/*
 * Builds the Android VPN tunnel, starts a tun2socks native process that forwards its traffic to a
 * local SOCKS port, and passes the tunnel file descriptor to that process over a local socket.
 * ProtectWorker answers protect requests from native processes by binding their sockets to the
 * tracked underlying network, or by excluding them from the VPN. A separate report loop runs on
 * App.app.handler: reportRunnable calls getReportsStatus, and the server reply leads to a TCP
 * heartbeat through mHandler, the next report, or a stored account-state message followed by a
 * service stop. The state shared between these parts is underlyingNetwork, set by the
 * default-network callback and by setNetWork, and mCurrentNetType in the companion.
 * startNativeProcesses sets everything up and killProcesses tears it down.
 */
package com.zendelix.accelerator.bg

import android.annotation.TargetApi
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LocalSocket
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelFileDescriptor
import android.support.v4.os.BuildCompat
import android.text.TextUtils
import android.util.Log
import com.github.shadowsocks.JniHelper
import com.google.gson.Gson
import com.zendelix.accelerator.App
import com.zendelix.accelerator.VpnRequestActivity
import com.zendelix.accelerator.database.Constant
import com.zendelix.accelerator.model.BaseModel
import com.zendelix.accelerator.model.ErrorPromptModel
import com.zendelix.accelerator.model.LineDetailModel
import com.zendelix.accelerator.preference.DataStore
import com.zendelix.accelerator.ui.MainActivity
import com.zendelix.accelerator.ui.UpdateTokenModel
import com.zendelix.accelerator.utils.DataCacheUtils
import com.zendelix.accelerator.utils.LogUtil
import com.zendelix.accelerator.utils.OkhttpUtils
import com.zendelix.accelerator.utils.Subnet
import com.zendelix.accelerator.utils.ToastUtil
import com.zendelix.accelerator.utils.parseNumericAddress
import com.tao.admin.loglib.Logger
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.util.Collections
import java.util.Locale

/**
 * The init block registers each instance with BaseService as soon as it is constructed.
 */
class VpnService : LocalDnsService.Interface, android.net.VpnService() {
    override val tag: String
        get() = "zendelix"

    /**
     * Listens on the socket file protect_path in deviceContext.filesDir. Each client sends one
     * byte with one file descriptor attached as ancillary data. It gets back one byte: 0 if the
     * socket was bound or protected, 1 in every other case, including failures.
     */
    private inner class ProtectWorker : LocalSocketListener("ShadowsocksVpnThread") {
        override val socketFile: File = File(App.app.deviceContext.filesDir, "protect_path")

        override fun accept(socket: LocalSocket) {
            var success = false
            try {
                // The byte only carries the attached descriptor; its value is ignored.
                socket.inputStream.read()
                // single() throws when no descriptor or more than one arrived; the outer catch
                // handles that, and the client receives 1.
                val descriptor = socket.ancillaryFileDescriptors!!.single()!!
                // The raw int is needed both for protect(Int) and for JniHelper.close below.
                val fd = getInt.invoke(descriptor) as Int
                try {

                    // Read once, because the network callbacks can change underlyingNetwork from
                    // other threads while this runs.
                    val network = underlyingNetwork
                    LogUtil.d("melravo", "   accept:" + network)
                    // With a known network on API 23+, the socket is bound to it instead of
                    // calling protect(). The loop only updates mCurrentNetType. For example, if it
                    // is 1 and the network is mobile, it becomes 2 and MOBILE_CALL_BACK is
                    // broadcast once; further requests on the same network send nothing.
                    if (network != null && Build.VERSION.SDK_INT >= 23) {

                        val list = connectivity.allNetworks


                        LogUtil.d("melravo", "  修改网络当前网络类型为" + mCurrentNetType)
                        for (nw in list) {
                            if (nw == network) {
                                val networkInfo = connectivity.getNetworkInfo(nw)
                                Log.d("melravo","  networkInfo:" + networkInfo.typeName + "   " +networkInfo.type)
                                if (networkInfo.type == ConnectivityManager.TYPE_MOBILE && mCurrentNetType != 2) {
                                    mCurrentNetType = 2
                                    sendBroadcast(Intent("com.zendelix.accelerator.MOBILE_CALL_BACK"))

                                    LogUtil.d("melravo", "  修改网络当前网络类型为 GPRS")
                                } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI && mCurrentNetType != 1) {
                                    mCurrentNetType = 1
                                    sendBroadcast(Intent("com.zendelix.accelerator.WIFI_CALL_BACK"))

                                    LogUtil.d("melravo", "  修改网络当前网络类型为 WIFI")
                                }
                            }
                        }


                        // A socket bound to a specific network goes over that network and not
                        // through the VPN tunnel.
                        network.bindSocket(descriptor)
                        success = true
                    } else success = protect(fd)
                } catch (e: Exception) {
                    Log.e(tag, "Error when protect socket", e)
                } finally {
                    // The descriptor received here is this process's duplicate, so it is closed in
                    // every case; the sender still holds its own copy.
                    JniHelper.close(fd)
                }
            } catch (e: Exception) {
                Log.e(tag, "Error when receiving ancillary fd", e)
            }
            try {
                // The reply is written even when receiving failed, so the native side gets an
                // answer in every case.
                socket.outputStream.write(if (success) 0 else 1)
            } catch (e: IOException) {
                Log.e(tag, "Error when returning result in protect", e)
            }
        }
    }

    companion object {
        /**
         * The message code getReportsStatus uses to ask mHandler for a heartbeat.
         */
        val UPDATE_SS = 2020
        private val VPN_MTU: Int = 1500
        private val PRIVATE_VLAN: String = "36.36.36.%s"
        private val PRIVATE_VLAN6: String = "0dfe:1cba:a876::%s"
        /**
         * Resolved once, on first use (a protect request). getDeclaredMethod throws
         * NoSuchMethodException if the runtime lacks it (a JVM rather than Android).
         */
        private val getInt by lazy { FileDescriptor::class.java.getDeclaredMethod("getInt$") }

        /**
         * Any internet-capable, unrestricted network; startVpn tracks it on Android P and later to
         * keep underlyingNetwork current.
         */
        private val defaultNetworkRequest = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build()

        /**
         * Delay in milliseconds before each report after a successful heartbeat, and before the
         * first report; set from the cached list on the first run.
         */
        var mHeart = 30000L//心跳超时时间
        var isChangeNet = false

        const  val CONNECT_WIFI = "wifi"
        const  val CONNECT_MOBILE = "mobile"
        var mConnectType = ""//当前连接类型
        /**
         * Starts at 3, which matches neither 1 nor 2, so the first bind on either network type
         * always broadcasts.
         */
        var mCurrentNetType = 3//1标示wifi  2表示移动网络

        //热备线路
        const val CONNECT_TYPE_MOBILE = 996//移动网络
        const val CONNECT_TYPE_WIFI = 997//wifi
    }


    init {
        BaseService.register(this)
    }

    /**
     * Lazy because getSystemService needs the service's context, which is not attached yet while
     * the instance is being constructed.
     */
    private val connectivity by lazy { getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    var urlList = arrayListOf<String>()
    /**
     * Makes the first run load the cached URL list and the heartbeat interval; later runs skip
     * that step.
     */
    var firstFlag = true
    /**
     * Replaced by urlList[0] on the first run when the cache holds more than three entries; later
     * runs still start from this value.
     */
    var url = Constant.AUTH_ROOT

    /**
     * Runs on App.app.handler. startVpn posts it first, after mHeart ms, and each run sends one
     * report whose reply decides when it runs again.
     */
    var reportRunnable: Runnable = object : Runnable {
        override fun run() {
            // A reply that was still pending when the service stopped posts this again: no more reports then.
            if (data.state == BaseService.State.Stopping || data.state == BaseService.State.Stopped) return

            //心跳超时时间
            if (firstFlag) {
                firstFlag = false
                // The cast is unchecked; a cache of a different type fails here.
                urlList = DataCacheUtils.loadListCache(this@VpnService, "AUTH_ROOT") as ArrayList<String>
                var heart = 30 * 1000L
                // Example: cache ["a","b","c","45"] gives url "a" and mHeart 45000. A fourth entry
                // of "0", or one that is not a number, leaves 30000.
                if (urlList.size > 3) {
                    url = urlList[0]

                    try {
                        if (urlList[3].toLong() > 0) {
                            heart = urlList[3].toLong() * 1000
                        }
                    } catch (e: Exception) {
                        Logger.i("vpnservice--->", e.toString())
                    }

                    mHeart = heart
                } else {

                    mHeart = (30 * 1000).toLong()
                }
            }
            getReportsStatus(url + "/client/speedtoken")
            ToastUtil.i("main--->", "AUTH_ROOT--->$url/client/speedtoken")

        }
    }

    /**
     * Uses the looper of the thread that constructs the service. Each message requests one network
     * type and schedules the other, so once started, mobile and Wi-Fi requests alternate every 20
     * seconds.
     */
    val netSwitchHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            var what : Int? = msg?.what

            if (what!=null && what == CONNECT_TYPE_MOBILE) {
                Log.d("melravo","    handler type  mobile")
                mConnectType = CONNECT_MOBILE//标记即将连接的网络类型
                setNetWork(ConnectivityManager.TYPE_MOBILE)

                sendMessage(CONNECT_TYPE_WIFI)
            } else if(what!=null && what == CONNECT_TYPE_WIFI){
                Log.d("melravo","    handler type  wifi")
                mConnectType = CONNECT_WIFI//标记即将连接的网络类型
                setNetWork(ConnectivityManager.TYPE_WIFI)

                sendMessage(CONNECT_TYPE_MOBILE)
            }



        }
    }


    /**
     * 20秒后发送切换到另一网络的消息
     */
    private fun sendMessage(what: Int) {
        Log.d("melravo","  sendMessage  what:" +what)
        netSwitchHandler.sendEmptyMessageDelayed(what, 20 * 1000L)
    }



    /**
     * 切换网络
     */

    override fun changeToMobile() {
        // BaseService.mIsDoubleAcc comes from the "double_acc" extra read in onStartCommand.
        if(!BaseService.mIsDoubleAcc){
            LogUtil.d("melravo", "  不是双通道模式！！")
            return
        }

        setNetWork(ConnectivityManager.TYPE_MOBILE)
        LogUtil.d("melravo", "  切换到移动网络！")
    }

    override fun changeToWIFI() {

        if(!BaseService.mIsDoubleAcc){
            LogUtil.d("melravo", "  不是双通道模式！！")
            return
        }

        setNetWork(ConnectivityManager.TYPE_WIFI)
        LogUtil.d("melravo", "   切换到wifi！")
    }

    override fun setTypeMobile() { LogUtil.d("melravo", "   设置vpnService 网络类型为 mobile！")
        // Only sets the shared value, so ProtectWorker sends no mobile broadcast on its next
        // mobile bind.
        mCurrentNetType = 2


    }

    override fun setTypeWifi() { LogUtil.d("melravo", "   设置vpnService 网络类型为 wifi！")
        mCurrentNetType = 1

    }

    override fun createNotification(profileName: String): ServiceNotification =
            ServiceNotification(this, profileName, "service-vpn")

    private var worker: ProtectWorker? = null

    /**
     * The worker starts first so that protect_path is listening before the base class launches
     * native processes that may ask to protect sockets. startVpn runs last and hands its
     * descriptor to tun2socks; a failed hand-off aborts the start with IOException.
     */
    override fun startNativeProcesses() {
        worker = ProtectWorker().apply { start() }
        super.startNativeProcesses()
        if (!sendFd(startVpn())) throw IOException("sendFd failed")
    }

    override fun buildAdditionalArguments(cmd: ArrayList<String>) = cmd.apply {
        add("-V")
    }

    @TargetApi(28)
    private fun setUnderlyingNetwork(network: Network?) {
        setUnderlyingNetworks(if (network == null) null else arrayOf(network))
        underlyingNetwork = network
    }

    /**
     * Ensures the callback is unregistered only when it was registered; ConnectivityManager throws
     * IllegalArgumentException for a callback it does not know.
     */
    private var listeningForDefaultNetwork = false
    @TargetApi(28)
    private val defaultNetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            LogUtil.d("melravo", "    00 accept onAvailable:" + network.toString())
            setUnderlyingNetwork(network)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities?) {
            LogUtil.d("melravo", "  00 accept onCapabilitiesChanged:" + network.toString())
            setUnderlyingNetwork(network)
        }

        override fun onLost(network: Network) {
            LogUtil.d("melravo", "  00 accept onLost:" + network.toString())
            setUnderlyingNetwork(null)
        }
    }

    private var underlyingNetwork: Network? = null

    /**
     * Binds from the system's VPN framework go to VpnService; all other binds go to
     * LocalDnsService.Interface.
     */
    override fun onBind(intent: Intent) = when (intent.action) {
        android.net.VpnService.SERVICE_INTERFACE -> super<android.net.VpnService>.onBind(intent)
        else -> super<LocalDnsService.Interface>.onBind(intent)
    }

    /**
     * Called when the system revokes the VPN, for example when another VPN app takes over.
     */
    override fun onRevoke() = stopRunner(true)

    /**
     * Stops callbacks, pending reports, heartbeat messages and the protect worker before the base
     * class kills the native processes. The tunnel descriptor is closed last, after tun2socks has
     * stopped using it.
     */
    override fun killProcesses() {
        if (listeningForDefaultNetwork) {
            connectivity.unregisterNetworkCallback(defaultNetworkCallback)
            listeningForDefaultNetwork = false
        }




        App.app.handler.removeCallbacks(reportRunnable)
        mHandler.removeCallbacksAndMessages(null)
        worker?.stopThread()
        worker = null
        super.killProcesses()
        conn?.close()
        conn = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // The !! requires a non-null intent; a null intent throws here.
        BaseService.mIsDoubleAcc = intent?.getBooleanExtra("double_acc", false)!!
        Log.d("melravo", "  VpnService onStartCommand    double ACC:" + BaseService.mIsDoubleAcc)

        // prepare returns an Intent while VPN permission is still missing. In that case
        // VpnRequestActivity is launched and this start is stopped, and the start is stopped too
        // when not in VPN mode.
        if (BaseService.usingVpnMode) {
            if (prepare(this) != null) {
                startActivity(Intent(this, VpnRequestActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else return super<LocalDnsService.Interface>.onStartCommand(intent, flags, startId)
        }
        stopRunner(true)
        return Service.START_NOT_STICKY
    }

    /**
     * Runs on the main looper. An UPDATE_SS message carries tokenuser, tokenpass and port in its
     * bundle.
     */
    val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val what = msg?.what
            if (what == UPDATE_SS) {
                val bundle = msg!!.getData()

                // Example: password "p", remotePort 8388, user "u" and pwd "t" give
                // "cmd=1;sessionid=p;port=8388;username=u;pwd=t". The connection goes to the
                // bundle's port, not to remotePort.
                val heartbeatRequest = "cmd=1;sessionid=" + App.app.currentProfile!!.password +
                        ";port=" + App.app.currentProfile!!.remotePort + ";username=" +
                        bundle.get("tokenuser") + ";pwd=" + bundle.get("tokenpass")

                val instance = TcpClientConnector.getInstance();
                instance.creatConnect(App.app.currentProfile!!.host, bundle.getInt("port"), heartbeatRequest);
                instance.setOnConnectLinstener(object : TcpClientConnector.ConnectLinstener {
                    override fun onReceiveData(result: String) {
                        instance.disconnect()
                        if (!TextUtils.isEmpty(result)) {
                            // The reply is read as key=value. "x=0" schedules the next report
                            // after mHeart, any other value after 30 s, and an empty reply after
                            // 30 s. A non-empty reply without "=" schedules nothing, and the loop
                            // ends there.
                            val split = result.split("=")
                            if (split.size > 1) {
                                if (split[1] == "0") {

                                    Logger.i("加速日志--->", "heratbeat:0")
                                    App.app.handler.postDelayed(reportRunnable, mHeart)
                                } else {
                                    Logger.i("加速日志--->", "heratbeat:$result")
                                    App.app.handler.postDelayed(reportRunnable, (30 * 1000).toLong())
                                }
                            }
                        } else {
                            Logger.i("加速日志--->", "heratbeat failed")
                            App.app.handler.postDelayed(reportRunnable, (30 * 1000).toLong())
                        }

                    }


                });
            }
        }
    }

    /**
     * The established tunnel; startVpn sets it and killProcesses closes it.
     */
    private var conn: ParcelFileDescriptor? = null

    /**
     * Posts the current tx and rx rates with the first cached line's token, game and region as
     * JSON. The callbacks then either retry another URL, start a heartbeat, schedule the next
     * report or stop the service.
     */
    private fun getReportsStatus(reportUrl: String) {

        val uploadSpeed = TrafficMonitor.txRate.toInt()
        val loadSpeed   = TrafficMonitor.rxRate.toInt()

        val cachedLines = DataCacheUtils.loadListCache(this, "sockets")
        // Throws if the "sockets" cache is empty, and the report is skipped.
        val line = cachedLines[0] as LineDetailModel.DataBean


        val report = JSONObject()
        try {
            report.put("account_token", line.client_token)
            report.put("recv_bytes", loadSpeed)
            report.put("send_bytes", uploadSpeed)
            report.put("game_id", line.game_id)
            report.put("region_code", line.region_code)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        OkhttpUtils.getInstance().postByte(reportUrl, report, object : OkhttpUtils.ResultCallback<String>() {
            override fun onError(request: Request?, e: Exception?) {
                // On failure the next cached URL is tried (urlList's last entry is the heartbeat
                // interval). After the last one, the whole cycle is retried in 30 s from the first.
                urlIndex++
                if (urlIndex < urlList.size - 1) {
                    getReportsStatus(urlList[urlIndex] + "/client/speedtoken")
                } else {
                    urlIndex = 0
                    App.app.handler.postDelayed(reportRunnable, (30 * 1000).toLong())
                }

            }

            // A reply starting with "http" is taken as the address to report to, and the same
            // report is posted there at once. Any other reply is parsed as BaseModel.
            override fun onResponse(response: String?) {
                ToastUtil.i("main--->", response)
                try {
                    if (null == response) throw NullPointerException()
                    if (response.startsWith("http")) {
                        getReportsStatus(response)
                    } else {
                        val gson = Gson()
                        val baseModel = gson.fromJson(response, BaseModel::class.java)
                        // Moves the URL at urlIndex to the front of urlList; urlIndex itself is
                        // left unchanged.
                        Collections.swap(urlList, 0, urlIndex)
                        val result = baseModel.code
                        val msg = baseModel.msg
                        // Code 0 carries a new line user and token in UpdateTokenModel; they go to
                        // mHandler, together with the cached line's port, to make the heartbeat.
                        if (result == 0) {
                            val message = Message()
                            val bundle = Bundle()
                            message.what = UPDATE_SS
                            val bean = gson.fromJson(response, UpdateTokenModel::class.java)
                            bundle.putString("tokenuser", bean.data!!.line_user)
                            bundle.putString("tokenpass", bean.data!!.line_token)

                            bundle.putInt("port", line.port)
                            message.data = bundle
                            mHandler.sendMessage(message)
                        } else if (result == 400213) {

                            // Each of these four codes stores "code=msg" under ACCOUNT_STATE (e.g.
                            // 400213 with msg "m" stores "400213=m"), cancels pending reports and
                            // stops the service 5 seconds later.
                            val array = arrayListOf(arrayOf(String.format("%s=%s", 400213, msg)))
                            DataCacheUtils.saveListCache(App.app, array, Constant.ACCOUNT_STATE)

                            App.app.handler.removeCallbacks(reportRunnable)
                            App.app.handler.postDelayed(Runnable { App.app.stopService() }, 5000)

                        } else if (result == 400212) {

                            val array = arrayListOf(arrayOf(String.format("%s=%s", 400212, msg)))
                            DataCacheUtils.saveListCache(App.app, array, Constant.ACCOUNT_STATE)

                            App.app.handler.removeCallbacks(reportRunnable)
                            App.app.handler.postDelayed(Runnable { App.app.stopService() }, 5000)

                        } else if (result == 400006) {

                            val array = arrayListOf(arrayOf(String.format("%s=%s", 400006, msg)))
                            DataCacheUtils.saveListCache(App.app, array, Constant.ACCOUNT_STATE)

                            App.app.handler.removeCallbacks(reportRunnable)
                            App.app.handler.postDelayed(Runnable { App.app.stopService() }, 5000)

                        } else if (result == 400007) {

                            val array = arrayListOf(arrayOf(String.format("%s=%s", 400007, msg)))
                            DataCacheUtils.saveListCache(App.app, array, Constant.ACCOUNT_STATE)

                            App.app.handler.removeCallbacks(reportRunnable)
                            App.app.handler.postDelayed(Runnable { App.app.stopService() }, 5000)

                        }else if(result == 400334 || result == 400816){
                            var alertTitle = "";
                            try {
                                val bean = gson.fromJson(response, ErrorPromptModel::class.java)
                                alertTitle = String.format("%s=%s\n%s", result, msg, bean.data.remark);
                                val array = arrayListOf(arrayOf(alertTitle))
                                DataCacheUtils.saveListCache(App.app, array, Constant.ACCOUNT_STATE)

                            } catch (e: Exception) {
                                alertTitle = String.format("%s=%s", result, msg);

                                val array = arrayListOf(arrayOf(alertTitle))
                                DataCacheUtils.saveListCache(App.app, array, Constant.ACCOUNT_STATE)

                            }
                            App.app.handler.removeCallbacks(reportRunnable)
                            App.app.handler.postDelayed(Runnable { App.app.stopService() }, 5000)
                        } else {
                            // Any other code just tries again in 30 seconds.
                            App.app.handler.postDelayed(reportRunnable, (30 * 1000).toLong())
                        }
                    }
                } catch (e: Exception) {
                    // A null reply or a parse failure is handled the same way as a network error.
                    urlIndex++
                    if (urlIndex < urlList.size - 1) {
                        getReportsStatus(urlList[urlIndex] + "/client/speedtoken")
                    } else {
                        urlIndex = 0
                        App.app.handler.postDelayed(reportRunnable, (30 * 1000).toLong())
                    }

                }

            }
        })

    }

    /**
     * Shared by all report attempts and reset to 0 only once every URL has failed.
     */
    var urlIndex = 0

    /**
     * Schedules the first report, configures and establishes the tunnel, starts tun2socks on it,
     * and returns the tunnel descriptor.
     */
    private fun startVpn(): Int {
        App.app.handler.postDelayed(reportRunnable, mHeart)


        val profile = data.profile!!
        val builder = Builder()
                .setConfigureIntent(MainActivity.pendingIntent(this))
                .setSession(profile.formattedName)
                .setMtu(VPN_MTU)
                .addAddress(PRIVATE_VLAN.format(Locale.ENGLISH, "1"), 24)
        // remoteDns is comma-separated, and each entry is trimmed before it is added.
        profile.remoteDns.split(",").forEach {
            builder.addDnsServer(it.trim())
        }
        if (profile.ipv6) {
            // The IPv6 tunnel address is a /126, and ::/0 sends all IPv6 traffic through the
            // tunnel.
            builder.addAddress(PRIVATE_VLAN6.format(Locale.ENGLISH, "1"), 126)
            builder.addRoute("::", 0)
        }



        val me = packageName
        // In per-app mode, individual lists one package per line, with this app left out. Bypass
        // mode excludes the listed apps and otherwise only they are tunnelled; unknown package
        // names are logged and skipped. Without per-app mode, only this app's own traffic stays
        // off the tunnel.
        if (profile.proxyApps) {



            profile.individual.split('\n').filterNot { it == me }.forEach {
                try {
                    if (profile.bypass) {
                        builder.addDisallowedApplication(it)
                    } else {
                        builder.addAllowedApplication(it)
                    }
                } catch (ex: PackageManager.NameNotFoundException) {
                    Log.e(tag, "Invalid package name", ex)
                }
            }

        } else {

            builder.addDisallowedApplication(me)
        }

        when (profile.route) {
            "custom-rules", "all", "bypass-china" -> builder.addRoute("0.0.0.0", 0)
            else -> {

                for (item in resources.getStringArray(com.zendelix.accelerator.R.array.bypass_private_route)) {

                    Subnet.fromString(item)!!.let { builder.addRoute(it.address.hostAddress, it.prefixSize) }
                }
                val remoteDns = profile.remoteDns.split(",").mapNotNull {
                    parseNumericAddress(it.trim())
                }
                // route remote DNS to device as well
                for (dns in remoteDns) builder.addRoute(dns, dns.address.size shl 3)
            }
        }

        // establish() returns null when the app is not prepared or permission has been revoked;
        // that case becomes NullConnectionException.
        conn = builder.establish() ?: throw NullConnectionException()

        val fd = conn!!.fd

        // On Android P and later, the default network is tracked so that setUnderlyingNetwork
        // follows it.
        if (BuildCompat.isAtLeastP()) {
            connectivity.requestNetwork(defaultNetworkRequest, defaultNetworkCallback)
            listeningForDefaultNetwork = true
        }

        // tun2socks uses .2 in the tunnel's /24, sends traffic to the local SOCKS port, reads from
        // the tunnel descriptor, and takes that descriptor again through sock_path.
        val cmd = arrayListOf(File(applicationInfo.nativeLibraryDir, "libtun2socks.so").absolutePath,
                "--netif-ipaddr", PRIVATE_VLAN.format(Locale.ENGLISH, "2"),
                "--netif-netmask", "255.255.255.0",
                "--socks-server-addr", "127.0.0.1:${DataStore.portProxy}",
                "--tunfd", fd.toString(),
                "--tunmtu", VPN_MTU.toString(),
                "--sock-path", "sock_path",
                "--loglevel", "3")
        if (profile.ipv6) {
            cmd.add("--netif-ip6addr")
            cmd.add(PRIVATE_VLAN6.format(Locale.ENGLISH, "2"))
        }
        cmd.add("--enable-udprelay")
        // When DNS is not sent over UDP, tun2socks forwards DNS to the local DNS port.
        if (!profile.udpdns) {
            cmd.add("--dnsgw")
            cmd.add("127.0.0.1:" + DataStore.portLocalDns)
        }
        // hand the tun fd to tun2socks again whenever it restarts
        data.processes.start(cmd) { sendFd(fd) }
        return fd
    }

    class NullConnectionException : NullPointerException()

    /**
     * Blocks the calling thread. Before try n it waits 30 shl n ms (30, 60, … 15360), so ten
     * failures take about 30.7 seconds before it returns false. A descriptor of -1 returns false
     * at once.
     */
    private fun sendFd(fd: Int): Boolean {
        if (fd != -1) {
            var tries = 0
            while (tries < 10) {
                Thread.sleep(30L shl tries)
                if (JniHelper.sendFd(fd, File(App.app.deviceContext.filesDir, "sock_path").absolutePath) != -1) return true
                tries += 1
            }
        }
        return false
    }

    //连接网络
    fun setNetWork(connectionType: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            Log.d("melravo","   connectivityManager:" +connectivityManager)
            val builder = NetworkRequest.Builder()
            Log.d("melravo","    start")
            if (connectionType == ConnectivityManager.TYPE_MOBILE) {
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            } else if (connectionType == ConnectivityManager.TYPE_WIFI) {
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            } else {
                builder.addTransportType(ConnectivityManager.TYPE_WIFI)//wifi为主网络
                builder.addTransportType(ConnectivityManager.TYPE_MOBILE)
            }

            val request = builder.build()

            val callback = object : ConnectivityManager.NetworkCallback() {
                @TargetApi(Build.VERSION_CODES.M)
                override fun onAvailable(network: Network) {
                    Log.d("melravo","   onAvailable:" +network.toString())
                    setUnderlyingNetwork(network)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On M and later the instance method is used; earlier versions use the
                        // static call.
                        connectivityManager.bindProcessToNetwork(network)
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network)
                    }
                    // Unregistering makes each request one-shot, so later changes to that network
                    // do not rebind the process. Each call to setNetWork registers a new callback.
                    connectivityManager.unregisterNetworkCallback(this)
                }

                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    Log.d("melravo","   onCapabilitiesChanged:" +network.toString())
                }

                override fun onLost(network: Network) {
                    Log.d("melravo","   onLost:" +network.toString())
                }
            }
            connectivityManager.requestNetwork(request, callback)
        }
        else{
            Log.d("melravo","  else")
        }
    }
}
