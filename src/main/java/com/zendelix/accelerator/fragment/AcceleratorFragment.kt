/*
 * Runs the acceleration screen: it starts and stops game acceleration either through a local
 * service or, for game type "5", through a router reached by websocket messages, and it shows live
 * latency, loss and a third figure in tickers and in three web-page charts. On the local path, a
 * start tap scans installed apps on a worker thread. The presenter callbacks then chain
 * onLineList, onTrueIp, a timed ping round in getGameInfo, getLine and onLineDetail, which opens a
 * TCP session for the chosen line. The router path instead sends dev_info, get_latency and
 * start_acc messages, and their replies arrive as EventBus events. Background threads pass results
 * to mHandler so view updates run on the main looper, and companion fields such as mState,
 * gameInfo, mData and mLoss hold state shared by every instance of the fragment.
 */
package com.zendelix.accelerator.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.backup.BackupManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.support.annotation.RequiresApi
import android.support.v7.preference.PreferenceDataStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.example.net.Globals
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.google.gson.Gson
import com.zendelix.accelerator.App
import com.zendelix.accelerator.R
import com.zendelix.accelerator.acl.Acl
import com.zendelix.accelerator.bg.BaseService
import com.zendelix.accelerator.bg.TcpClientConnector
import com.zendelix.accelerator.database.Constant
import com.zendelix.accelerator.database.Profile
import com.zendelix.accelerator.dialog.DebugDialog
import com.zendelix.accelerator.dialog.ReminderDialog
import com.zendelix.accelerator.dialog.RouterListDialog
import com.zendelix.accelerator.model.GPRSSingleData
import com.zendelix.accelerator.model.GamesInfoModel
import com.zendelix.accelerator.model.LineDetailModel
import com.zendelix.accelerator.model.LineListModel
import com.zendelix.accelerator.model.LoadInfoModel
import com.zendelix.accelerator.model.RouterListModel
import com.zendelix.accelerator.model.TrueIpModel
import com.zendelix.accelerator.model.UpdateInfoModel
import com.zendelix.accelerator.model.WifiSingleData
import com.zendelix.accelerator.model.websocket.receive.ReceiveGetStateModel
import com.zendelix.accelerator.model.websocket.receive.RouterGameModel
import com.zendelix.accelerator.model.websocket.receive.RouterLineModel
import com.zendelix.accelerator.model.websocket.receive.RouterStopAccModel
import com.zendelix.accelerator.model.websocket.send.RouterAcceleratorMessage
import com.zendelix.accelerator.model.websocket.send.SendGetDevListMessage
import com.zendelix.accelerator.model.websocket.send.SendLinesWebSocketMessage
import com.zendelix.accelerator.model.websocket.send.SendStopAccMessage
import com.zendelix.accelerator.model.websocket.send.SendWSLineData
import com.zendelix.accelerator.preference.DataStore
import com.zendelix.accelerator.presenter.MainPresenter
import com.zendelix.accelerator.ui.LoadActivity
import com.zendelix.accelerator.ui.LogActivity
import com.zendelix.accelerator.ui.MainActivity
import com.zendelix.accelerator.ui.h5.RechargeActivity
import com.zendelix.accelerator.ui.route.CheckRouterActivity
import com.zendelix.accelerator.utils.ApkTool
import com.zendelix.accelerator.utils.DataCacheUtils
import com.zendelix.accelerator.utils.MessageEvent
import com.zendelix.accelerator.utils.NetWorkChangeCenter
import com.zendelix.accelerator.utils.OtherUtils
import com.zendelix.accelerator.utils.PingUtil
import com.zendelix.accelerator.utils.Rc4
import com.zendelix.accelerator.utils.SceneAnimation
import com.zendelix.accelerator.utils.SharePUtils
import com.zendelix.accelerator.utils.TelnetServiceUtils
import com.zendelix.accelerator.utils.ToastUtil
import com.zendelix.accelerator.utils.X5WebView
import com.robinhood.ticker.TickerView
import com.tao.admin.loglib.Logger
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.io.BufferedReader
import java.io.StringReader
import java.net.IDN
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AcceleratorFragment : BaseFragment<MainPresenter>(), OnPreferenceDataStoreChangeListener, MainPresenter.MainMvpView {


    /**
     * Set from the host activity in initFirst. Later code dereferences it with !!, so state
     * changes to 3, account dialogs and onDestroy all depend on initFirst having run.
     */
    var mainActivity: MainActivity? = null
    /**
     * The latitude and longitude are copied from the login response in setData. getGameInfo passes
     * them as the client's own position when it computes each line's distance, and they stay 0.0
     * until a login supplies them.
     */
    var mLatitude = 0.0//纬度
    var mLongitude = 0.0//经度
    /**
     * Operator name copied from client_ip_info in setData when the user is logged in.
     */
    var mIsp = ""
    /**
     * Created anew by startJiaSuAnimation from the images frame list. stopJiaSuAnimation stops it,
     * and the safe call there tolerates it never having been created.
     */
    var sceneAnimation: SceneAnimation? = null

    /**
     * The single start/stop button. Its text, text colour and background switch between the start
     * look in stopJiaSuAnimation and the stop look in changeState(2) and the router handlers.
     */
    @BindView(R.id.bt_speed)
    lateinit var mBtSpeed: Button
    /**
     * Elapsed-time display. Each start installs a tick listener that formats the time since the
     * chronometer base as HH:mm:ss in UTC.
     */
    @BindView(R.id.c_time)
    lateinit var mCTime: Chronometer
    /**
     * Shows the latest latency as "<n>ms" and is reset to "00ms" whenever the acceleration UI is
     * stopped.
     */
    @BindView(R.id.tv_net)
    lateinit var mTvNet: TickerView

    @BindView(R.id.tv_lift)
    lateinit var mTvLift: TickerView
    /**
     * Each of the three web views loads the same chart page. changeAnimationState drives it
     * through its JavaScript chart function, and stopAnimation drives it through stop.
     */
    @BindView(R.id.wb_lift)
    lateinit var mWbLift: X5WebView

    @BindView(R.id.wb_loss)
    lateinit var mWbLoss: X5WebView
    @BindView(R.id.tv_loss_packet)
    lateinit var mTvLossPacket: TickerView

    @BindView(R.id.iv_animation)
    lateinit var mIvAnimation: ImageView
    @BindView(R.id.iv_game)
    lateinit var mIvGame: ImageView
    @BindView(R.id.tv_game_name)
    lateinit var mTvGameName: TextView

    @BindView(R.id.wb_net)
    lateinit var mWbNet: X5WebView
    /**
     * line_delays of the line chosen in GAME_INFO. changeState(2) sends it with the success
     * report.
     */
    var mDelays = 0
    /**
     * Router devices from the last DEV_LIST reply. Entries whose isproxy is not 0 are counted into
     * Constant.mDev, and onLineDetail sends their ips as the VPN host list.
     */
    var mDev_list: List<RouterListModel.DataBean.DevListBean>? = null
    /**
     * The best lines for router mode, at most three, set in onTrueIp. ACCELERATOR_LINE_INFO finds
     * the line whose speed_ip equals the router's chosen server_ip among them.
     */
    lateinit var mFinalLines: List<LineListModel.DataBean.ListBean>
    /**
     * Line list received in onLineList. onTrueIp keeps only the entries whose speed_ip appears in
     * the screening result.
     */
    lateinit var mGameLine: List<LineListModel.DataBean.ListBean>
    private var mListener: GoToGameListener? = null
    /**
     * Package names to route. initAppList rebuilds it on its worker thread, and onLineList adds
     * dependency packages to it. The set is joined with newlines into profile.individual. Being
     * lateinit, it throws if it is read before initAppList has assigned it.
     */
    private lateinit var proxiedApps: HashSet<String>
    var mRouterListDialog: RouterListDialog? = null
    /**
     * The colours are kept with their single quotes so they can be spliced straight into the
     * JavaScript call as string literals. Green is the starting value.
     */
    var lossColor = "'#3EF36F'"
    var netColor = "'#3EF36F'"

    /**
     * These retry images are shown when the chart page failed to load. Tapping any of them reloads
     * all three charts.
     */
    @BindView(R.id.iv1)
    lateinit var mIv1: ImageView
    @BindView(R.id.iv2)
    lateinit var mIv2: ImageView
    @BindView(R.id.iv3)
    lateinit var mIv3: ImageView

    /**
     * Bound to the main looper, so the ping thread, the app scan thread and getLine can post
     * results here and the views are touched only on the main thread.
     */
    val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                GAME_IP_INFO -> {
                    // A ping that finishes after the state has left 2 is dropped, so late results
                    // do not repaint a stopped screen.
                    if (mState == 2) {
                        var avg = msg!!.data.getInt("avg")
                        if (android.os.Build.VERSION.SDK_INT > 21) {
                            NetWorkChangeCenter.getInstance().getmNetWorkDataCache().addPingData(avg)
                        }
                        mTvNet.setText(avg.toString() + "ms")
                        //根据不同的区间时间设置不同的颜色
                        when {
                            avg == -1 -> {
                                netColor = "'#FF2849'"
                                avg = 100
                            }
                            avg < 100 -> netColor = "'#3EF36F'"
                            avg in 101..149 -> netColor = "'#30BFF3'"
                            avg >= 150 -> netColor = "'#FF2849'"
                        }
                        // mLoss keeps every sample since stopAnimation last cleared it, so the
                        // figure is a session mean. For example, samples 0, 0 and 100 give 33.3,
                        // which shows as "33%" in red because it is not below 10.
                        mLoss.add(msg.data.getFloat("packet"))
                        val meanLoss = OtherUtils.ArithmeticMean(mLoss)
                        if (meanLoss < 10) {
                            lossColor = "'#3EF36F'"
                        } else {
                            lossColor = "'#FF2849'"
                        }
                        mTvLossPacket.setText(meanLoss.toInt().toString() + "%")
                        if (android.os.Build.VERSION.SDK_INT > 21) {
                            NetWorkChangeCenter.getInstance().getmNetWorkDataCache().addLosePackageData(msg.data.getFloat("packet").toInt())
                            Log.d("netdata_", "  networkdata cache:" + NetWorkChangeCenter.getInstance().getmNetWorkDataCache())
                        }
                        // The third figure comes from OtherUtils.getNum(85, 95), called separately
                        // for the ticker and for the chart.
                        mTvLift.setText(OtherUtils.getNum(85, 95).toString() + "%")
                        // The flag value 1 is passed unchanged to every chart page.
                        changeAnimationState(avg, meanLoss.toInt(), OtherUtils.getNum(85, 95), 1)
                    }
                }
                // The message object is the best line that getLine picked. Its delay is kept for
                // the success report, and onLineDetail receives the answer to the detail request.
                GAME_INFO -> {
                    val info = msg!!.obj as LineListModel.DataBean.ListBean
                    mDelays = info.line_delays
                    mPresenter.getLineDetail("/client/startacc", info.line_id, gameInfo.id)

                }
                // The message object is the Boolean found flag that initAppList posts after
                // scanning the installed apps.
                GAME_PACKAGE -> {
                    ToastUtil.i("加速日志--->", "GAME_PACKAGE：$pkgName")
                    val isExist = msg!!.obj as Boolean
                    if (isExist) {
                        //从在
                        if (mState == 2) {
                            App.app.stopService()
                        } else {
                            if (BaseService.usingVpnMode) {
                                mPresenter.getLineList("/client/linelist", gameInfo.id, "0")
                            } else {
                                mPresenter.getLineList("/client/linelist", gameInfo.id, "0")
                            }
                        }

                    } else {
                        // The game is not installed, so the start is abandoned. A fixed set of
                        // distribution channels gets a plain message, and all other channels get
                        // reminder dialog 22.
                        dismissProgress()
                        stopJiaSuAnimation()
                        if (Constant.CHANNEL == "xiaomi" || Constant.CHANNEL == "huawei" || Constant.CHANNEL == "meizu" || Constant.CHANNEL == "vivo" || Constant.CHANNEL == "oppo") {
                            call2User(getString(R.string.install_game))
                        } else {
                            //未安装目标游戏
                            val dialog = ReminderDialog(activity, 22)
                            dialog.show()
                            dialog.setMyListener(object : ReminderDialog.MyListener {
                                override fun OnMyListener(id: Int) {
                                }
                            })
                        }
                    }
                }
            }
        }
    }
    /**
     * Connection profile. initFirst sets the fixed options, initAppList sets individual,
     * onLineDetail sets host and port, and the debug result in onActivityResult can change route
     * and proxyApps.
     */
    var profile = Profile()

    // 定时测速，把延迟和丢包交给 mHandler 显示
    private var pingRunnable: Runnable = object : Runnable {
        // Each run pings profile.host on a fresh thread using getAvgRTT(host, 2, 1) and posts
        // GAME_IP_INFO. Loss is reported as 100 when the ping returns -1 and as 0 otherwise.
        override fun run() {
            Thread(Runnable {
                val avg = PingUtil.getAvgRTT(profile.host, 2, 1)
                val message = Message()
                message.what = GAME_IP_INFO
                message.data.putInt("avg", avg)
                message.data.putFloat("packet", if (avg == -1) 100f else 0f)
                mHandler.sendMessage(message)
            }).start()
            // The next run is scheduled straight away, not after the ping thread ends, so pings
            // slower than a second overlap. The loop ends only when mHandler's callbacks are
            // removed, in changeState(3) or onDestroy.
            mHandler.postDelayed(this, 1000)
        }
    }

    /**
     * The debug override address is set from the debug screen result when its isip extra is true.
     * onLineDetail uses it in place of the server line while debug_model is on.
     */
    var ip = ""
    var port = ""
    /**
     * When non-empty in debug mode, this package name is scanned instead of the game's bundlename.
     */
    var mDebugPackage = ""
    /**
     * Becomes true once DebugDialog reports onUpdate, and after that a bt_debug tap opens
     * LogActivity directly.
     */
    var first = false
    /**
     * The package matched last by initAppList. It is launched when the state reaches 2 with
     * IS_START_GAME set, unless it is empty or "*", and again by tapping the game area.
     */
    var pkgName = ""
    var isExist = false
    /**
     * Tap times of the last five bt_debug taps, oldest first, used by onDisplaySettingButton.
     */
    var mHints = longArrayOf(0, 0, 0, 0, 0)
    /**
     * Ping pool threads add measured lines to this list concurrently, and every access locks on
     * the list itself.
     */
    var mNodeInfos = ArrayList<LineListModel.DataBean.ListBean>()

    // 测速结束后选出延迟最低的线路
    private var getLine: Runnable = object : Runnable {
        // Runs on mHandler 3000 ms after the ping round starts. The snapshot is sorted by
        // LinePicker, and the first entry is sent as GAME_INFO. A null or empty result ends the
        // attempt with the no_server message.
        override fun run() {
            // Pings still running add to mNodeInfos; the lines are picked from a copy of it.
            val lines = sortLineInfo(synchronized(mNodeInfos) { ArrayList(mNodeInfos) })
            if (lines != null && lines.size > 0) {
                val message = Message()
                message.what = GAME_INFO
                message.obj = lines[0]
                mHandler.sendMessage(message)
            } else {
                dismissProgress()
                stopJiaSuAnimation()
                call2User(getString(R.string.no_server))
            }
        }
    }

    /**
     * Set by a load error or by an error-like page title, then read and cleared in onPageFinished.
     * Only mWbNet's load decides whether the retry images appear.
     */
    var loadError = false
    /**
     * True once a game is known, from the cache in initGame or from initModel. The start button
     * opens the game chooser dialog while it is false.
     */
    var isCache = false

    /**
     * Reloads the chart page in all three web views and installs error tracking on mWbNet. If a
     * router-driven session was being shown (isPause), the counters, timer and animation are reset
     * first.
     */
    fun initWeb() {
        if (isPause) {
            mTvLift.setText("00%")
            mTvLossPacket.setText("00%")
            mTvNet.setText("00ms")
            isPause = false
            mCTime.stop()
            mCTime.setText("00:00:00")
            stopJiaSuAnimation()
        }

        mWbNet.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
        mWbLoss.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
        mWbLift.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)

        mWbNet.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!loadError) {
                    mIv1.visibility = View.GONE
                    mIv2.visibility = View.GONE
                    mIv3.visibility = View.GONE
                } else {
                    // The flag is cleared here so that a later successful reload hides the retry
                    // images again.
                    loadError = false
                    mIv1.visibility = View.VISIBLE
                    mIv2.visibility = View.VISIBLE
                    mIv3.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(p0: WebView?, p1: Int, p2: String?, p3: String?) {
                super.onReceivedError(p0, p1, p2, p3)
                loadError = true
            }
        })
        mWbNet.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(webView: WebView, s: String) {
                super.onReceivedTitle(webView, s)
                // For example, the title "Error page" matches through its lower-cased form and
                // "404 Not Found" matches the second test. An empty title matches neither.
                if (!TextUtils.isEmpty(s) && s.toLowerCase().contains("error")) {
                    loadError = true
                } else if (s.contains("404")) {
                    loadError = true
                }
            }
        })
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initFirst() {
        mainActivity = activity as MainActivity?
        EventBus.getDefault().register(this)
        initGame()
        this.profile.method = "rc4-md5"
        this.profile.ipv6 = false
        this.profile.proxyApps = true
        this.profile.udpdns = true
        this.profile.route = "custom-rules"
        // State 0 falls into the else branch of changeState with no message, so it only records
        // the state and shows no toast.
        changeState(0)
        App.app.handler.post(object : Runnable {
            override fun run() {
                mainActivity!!.connection.connect()
            }
        })
        DataStore.publicStore.registerChangeListener(this)
        // The quartzef font from assets is applied to the timer and to all three tickers.
        val typeFace = Typeface.createFromAsset(mainActivity?.assets, "fonts/quartzef.ttf")
        mCTime.setTypeface(typeFace)
        mTvNet.setTypeface(typeFace)
        mTvLift.setTypeface(typeFace)
        mTvLossPacket.setTypeface(typeFace)
        mTvNet.setText("00ms")
        mTvLift.setText("00%")
        mTvLossPacket.setText("00%")
        // A colour value of 0 is fully transparent and the alpha is also set to 0, so the chart
        // pages draw over the fragment's own background.
        mWbNet.setBackgroundColor(0) // 设置背景色
        mWbNet.background.alpha = 0 // 设置填充透明度
        mWbLoss.setBackgroundColor(0) // 设置背景色
        mWbLoss.background.alpha = 0 // 设置填充透明度
        mWbLift.setBackgroundColor(0) // 设置背景色
        mWbLift.background.alpha = 0 // 设置填充透明度
        initWeb()
    }


    /**
     * When logged in, it copies the coordinates and operator only if client_ip_info is present.
     * When logged out, it stops a running session in state 2. The logout event passes an empty
     * DataBean, so only the stop branch applies.
     */
    fun setData(loadInfo: LoadInfoModel.DataBean) {
        if (Constant.IS_LOGIN) {
            loadInfo.client_ip_info?.let {
                mLatitude = loadInfo.client_ip_info!!.latitude
                mLongitude = loadInfo.client_ip_info!!.longitude
                mIsp = loadInfo.client_ip_info!!.isp
            }
        } else {
            if (mState == 2) {
                App.app.stopService()
                stopJiaSuAnimation()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun showNetDataDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.network_data_layout, null, false)
        val dialog = AlertDialog.Builder(context).setView(view).create()
        dialog.show()
        val wifiName = view.findViewById(R.id.wifi_name) as TextView
        val wifiLevel = view.findViewById(R.id.wifi_level) as TextView
        val mobileName = view.findViewById(R.id.mobile_name) as TextView
        val mobileLevel = view.findViewById(R.id.mobile_level) as TextView
        val mobileType = view.findViewById(R.id.mobile_type) as TextView
        val wifiLosePackageNow = view.findViewById(R.id.wifi_lose_package_now) as TextView
        val wifiPingNow = view.findViewById(R.id.wifi_ping_now) as TextView
        val mobilePingNow = view.findViewById(R.id.mobile_ping_now) as TextView
        val mobileLosePackageNow = view.findViewById(R.id.mobile_lose_package_now) as TextView
        val wifiLevelThreshold = view.findViewById(R.id.wifi_level_threshold) as TextView
        val wifiLosePackageThreshold = view.findViewById(R.id.wifi_lose_package_threshold) as TextView
        val wifiPingThreshold = view.findViewById(R.id.wifi_ping_threshold) as TextView
        val mobileLevelThreshold = view.findViewById(R.id.mobile_level_threshold) as TextView
        val mobilePingThreshold = view.findViewById(R.id.mobile_ping_threshold) as TextView
        val mobileLosePackageThreshold = view.findViewById(R.id.mobile_lose_package_threshold) as TextView
        val close = view.findViewById(R.id.close) as TextView
        val cache = NetWorkChangeCenter.getInstance().getmNetWorkDataCache()
        wifiName.text = "wifi:" + cache.getWifiName()
        wifiLevel.text = "强度:" + cache.getWifiSignalLevel().toString()
        mobileName.text = "运营商:" + cache.getGprsName()
        mobileLevel.text = "手机信号:" + cache.getGprsNetLevel().toString()
        mobileType.text = "信号类型" + cache.getGprsNetType()
        wifiLosePackageNow.text = "wifi丢包:" + cache.getWifiLosePackageAverage().toString() + "%"
        wifiPingNow.text = "wifi延时:" + cache.getWifiPingAverage().toString() + "ms"
        mobilePingNow.text = "gprs延时:" + cache.getGPRSPingAverage().toString() + "ms"
        mobileLosePackageNow.text = "gprs丢包" + cache.getGPRSLosePackageAverage().toString() + "%"
        val threshold = NetWorkChangeCenter.getInstance().getmNetWorkThresholdData()
        wifiLevelThreshold.text = "wifi信号阈值:" + threshold.mWifiLevelThreshold.toString()
        wifiLosePackageThreshold.text = "wifi丢包阈值:" + threshold.mWifiLosePackageThreshold.toString() + "%"
        wifiPingThreshold.text = "wifi延时阈值:" + threshold.mWifiPingThreshold.toString() + "ms"
        mobileLevelThreshold.text = "gprs信号阈值:" + threshold.mGprsLevelThreshold.toString()
        mobilePingThreshold.text = "gprs延时阈值:" + threshold.mGprsPingThreshold.toString() + "ms"
        mobileLosePackageThreshold.text = "gprs丢包阈值:" + threshold.mGprsLosePackageThreshold.toString() + "%"
        close.setOnClickListener { dialog.dismiss() }
    }

    protected override fun creatPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    /**
     * Each value is sent to its page as chart(colour, value, flag). For example, netColor
     * '#3EF36F', net 45 and flag 1 produce "javascript:chart('#3EF36F',45,1)". The third chart is
     * always green, and the JavaScript results are ignored.
     */
    fun changeAnimationState(net: Int, loss: Int, lift: Int, flag: Int) {
        mWbNet.evaluateJavascript(
                "javascript:chart(" + netColor + "," + net + "," + flag + ")", ValueCallback<String> { })
        mWbLoss.evaluateJavascript(
                "javascript:chart(" + lossColor + "," + loss + "," + flag + ")", ValueCallback<String> { })
        mWbLift.evaluateJavascript(
                "javascript:chart('#3EF36F'," + lift + "," + flag + ")", ValueCallback<String> { })

    }

    //暂停动画及在重启时重置为初始状态
    fun stopAnimation() {
        // Clearing mLoss here makes the next session's mean loss start from an empty sample list.
        mLoss.clear()
        mWbNet.evaluateJavascript(
                "javascript:stop()", ValueCallback<String> { })
        mWbLoss.evaluateJavascript(
                "javascript:stop()", ValueCallback<String> { })
        mWbLift.evaluateJavascript(
                "javascript:stop()", ValueCallback<String> { })
    }

    /**
     * 控制加速器的状态
     */
    fun changeState(state: Int, msg: String? = null, animate: Boolean = false) {
        // The state is copied to App.app.mState and to the companion mState, and to mainState at
        // the end. State 3 stops and reports, 2 starts timing and pinging, 1 does nothing, and any
        // other value only shows the message if one was given.
        ToastUtil.i("accele--->", state.toString() + "msg--->" + msg)
        App.app.mState = state
        mState = state
        when (state) {
            // Stopping turns off the flag, sends the end report, and cancels every pending
            // callback on both handlers, which ends pingRunnable and any pending getLine.
            3 -> {
                Constant.IS_ACCELERATOR = false
                mPresenter.getEndReport("/client/accbreak")
                mHandler.removeCallbacksAndMessages(null)
                App.app.handler.removeCallbacksAndMessages(null)
                stopJiaSuAnimation()
                // If a line was in use, a cmd=2 message carrying the current profile's password
                // and remote port is sent over the TCP connector, which disconnects on the first
                // reply.
                if (!TextUtils.isEmpty(profile.host)) {
                    val info = ("cmd=2;sessionid=" + App.app.currentProfile!!.password + ";port=" + App.app.currentProfile!!.remotePort)
                    mainActivity!!.runOnUiThread(object : Runnable {
                        override fun run() {
                            val mClient = TcpClientConnector.getInstance()
                            mClient.creatConnect(profile.host, profile.remotePort, info)
                            mClient.setOnConnectLinstener(object : TcpClientConnector.ConnectLinstener {
                                override fun onReceiveData(result: String?) {
                                    mClient.disconnect()
                                }
                            })
                        }
                    })
                }
                // The cached account state holds an Array whose first String is "code=text". For
                // example, "400006=abc" splits into "400006" and "abc", and the text is what the
                // dialog shows. Codes not listed leave the UI as it is.
                val runInfo = DataCacheUtils.loadListCache(context, Constant.ACCOUNT_STATE)
                if (runInfo.size > 0) {
                    val strings = ((runInfo[0] as Array<*>)[0] as String).split("=")
                    when (strings[0]) {
                        "400006" -> {
                            account_tape_out(strings[1])
                        }
                        "400007" -> {
                            stopJiaSuAnimation()
                            val dialog = ReminderDialog(activity, 10)
                            dialog.show()
                            dialog.setMyListener(object : ReminderDialog.MyListener {
                                override fun OnMyListener(id: Int) {
                                    // 用户退出登录
                                    EventBus.getDefault().post(MessageEvent(MessageEvent.Event.USER_IS_LOGOUT))
                                    val intent = Intent(mainActivity, LoadActivity::class.java)
                                    startActivity(intent)
                                }
                            })
                        }
                        "400816" -> {
                            account_tape_out(strings[1])
                        }
                        "400334" -> {
                            account_tape_out(strings[1])
                        }
                        "400213" -> {
                            val dialog = ReminderDialog(activity, 4)
                            dialog.show()
                            dialog.setMyListener(object : ReminderDialog.MyListener {
                                override fun OnMyListener(id: Int) {
                                    //跳转H5充值
                                    startActivity(Intent(activity, RechargeActivity::class.java))
                                }

                            })
                        }
                        "400212" -> {
                            val dialog = ReminderDialog(activity, 9)
                            dialog.show()
                        }
                    }
                    // The cache is overwritten with an empty list so that the same code is handled
                    // only once.
                    DataCacheUtils.saveListCache(App.app, ArrayList<Any>(), Constant.ACCOUNT_STATE)
                }
            }

            1 -> {

            }

            2 -> {
                Constant.IS_ACCELERATOR = true
                mCTime.base = SystemClock.elapsedRealtime()
                // The tick listener subtracts the base from the wall-clock time. The base set
                // below is the wall-clock start, so 3,725,000 ms later the display reads
                // "01:02:05".
                mCTime.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
                    override fun onChronometerTick(cArg: Chronometer?) {
                        val time = System.currentTimeMillis() - cArg!!.base
                        val date = Date(time)
                        val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        mCTime.text = sdf.format(date)
                    }
                }
                mCTime.base = System.currentTimeMillis()
                mCTime.start()
                mBtSpeed.setBackgroundResource(R.drawable.set_bg_button_selector)
                mBtSpeed.text = getText(R.string.stop_jiasu)
                mBtSpeed.setTextColor(resources.getColor(R.color.white))

                // The first ping runs 500 ms after the start, and pingRunnable then repeats every
                // 1000 ms.
                mHandler.postDelayed(pingRunnable, 500)
                // The success report sends mData from onLineDetail together with the chosen line's
                // delay.
                mPresenter.getSuccessReport("/client/accsuccess", mData, gameInfo.id, mDelays)
                if (Constant.IS_START_GAME && !TextUtils.isEmpty(pkgName) && pkgName != "*") {
                    OtherUtils.openNewApp(activity, pkgName)
                }

            }

            else -> {
                if (msg != null) ToastUtil.e("AcceleratorFragment", "Error to start VPN service: " + msg)
            }
        }
        // onClick reads mainState to choose between stopping and starting the local service.
        mainState = state
    }

    private fun startJiaSuAnimation() {
        // The current animation is stopped first so that only one SceneAnimation plays. The button
        // switches to the stop look only if the state is already 2.
        stopJiaSuAnimation()
        mIvAnimation.visibility = View.VISIBLE
        sceneAnimation = SceneAnimation(mIvAnimation, images, 50, 1)
        if (mState == 2) {
            mBtSpeed.setBackgroundResource(R.drawable.set_bg_button_selector)
            mBtSpeed.text = getText(R.string.stop_jiasu)
            mBtSpeed.setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Resets only the display: overlay, button, charts, timer and tickers. It changes no state and
     * does not stop the service.
     */
    fun stopJiaSuAnimation() {
        mIvAnimation.visibility = View.GONE
        sceneAnimation?.stopPlay()
        mBtSpeed.text = getText(R.string.start_jiasu)
        mBtSpeed.setTextColor(resources.getColor(R.color.black))
        mBtSpeed.setBackgroundResource(R.drawable.bg_button_login_selector)
        stopAnimation()
        mCTime.stop()
        mCTime.setText("00:00:00")
        mTvLift.setText("00%")
        mTvLossPacket.setText("00%")
        mTvNet.setText("00ms")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The REQUEST_CONNECT result starts the service on RESULT_OK. Any other result resets
            // the UI.
            REQUEST_CONNECT -> {
                if (resultCode == Activity.RESULT_OK) App.app.startService() else {
                    stopJiaSuAnimation()
                }
            }
        }


        // Result 20001 comes from the debug screen. In debug mode, routing becomes "all" with no
        // per-app proxy, unless the filter or XML options turn custom rules back on. In release
        // mode, custom rules are restored.
        if (resultCode == 20001) {
            if (App.app.debug_model) {
                call2User("debug模式")
                this.profile.route = "all"
                this.profile.proxyApps = false
                if (data != null) {
                    if (data.getBooleanExtra("isproxy", false)) {
                        mDebugPackage = data.getStringExtra("package_name")
                    } else {
                        mDebugPackage = ""
                    }
                    if (data.getBooleanExtra("isip", false)) {
                        ip = data.getStringExtra("ip")
                        port = data.getStringExtra("port")
                    }
                    if (data.getBooleanExtra("isfilter", false)) {
                        this.profile.route = "custom-rules"
                        this.profile.proxyApps = true
                        // Replaces the shared custom rules with the given white-list URL, as
                        // addUrl describes.
                        addUrl(data.getStringExtra("white_url"))
                    }
                    if (data.getBooleanExtra("isxmlurl", false)) {
                        this.profile.route = "custom-rules"
                        this.profile.proxyApps = true
                        Constant.AUTH_XML = data.getStringExtra("xmlurl")
                    }
                }
            } else {
                this.profile.route = "custom-rules"
                this.profile.proxyApps = true
                call2User("release模式")
            }
        }
    }


    fun initModel(gameInfoModel: GamesInfoModel.GamesModel) {
        // Switching games first ends any router session by sending stop_acc when IS_SHOW_ROUTER is
        // set, and stops the local service if the state is 2.
        if (Constant.IS_ACCELERATOR) {
            isStop = true
            SendStopAccMessage("stop_acc")
            if (Constant.IS_SHOW_ROUTER) {
                TelnetServiceUtils.sendWebSocketMessage(Globals.GSON.toJson(SendStopAccMessage("stop_acc")), activity)
            }
            Constant.IS_ACCELERATOR = false
            stopJiaSuAnimation()
        }
        if (mState == 2) {
            App.app.stopService()
        }
        isExist = false
        gameInfo = gameInfoModel
        Constant.GAME_TYPE = gameInfo.game_type
        Constant.GAME_NAME = gameInfo.game
        val list = arrayListOf<GamesInfoModel.GamesModel>()
        list.add(gameInfo)
        // The game is cached under the EN key when CURRENT_AREA_CODE is 0 and under the CN key
        // otherwise, as a one-element list that initGame reads back at index 0.
        if (Constant.CURRENT_AREA_CODE == 0) {
            DataCacheUtils.saveListCache(activity, list, Constant.MAIN_GAME_INFO_EN)
        } else {
            DataCacheUtils.saveListCache(activity, list, Constant.MAIN_GAME_INFO_CN)
        }
        //无论国内外，游戏获取成功耗时多久，只有此项获取成功才能做下一步的加速操作
        initGameIcon(gameInfo.game, gameInfo.baseurl + gameInfo.large_image + "?a=" + gameInfo.large_image_md5)
        isCache = true
    }

    private fun initGame() {
        // Restores the game library version and the last chosen game from the caches, using the
        // same area-dependent key as initModel.
        val game = DataCacheUtils.loadListCache(activity, Constant.UPDATE_MODEL)
        if (game.size > 0) {
            mGamelibversion = game[0] as UpdateInfoModel
        }
        val gameInfoCache = if (Constant.CURRENT_AREA_CODE == 0) {
            DataCacheUtils.loadListCache(activity, Constant.MAIN_GAME_INFO_EN)
        } else {
            DataCacheUtils.loadListCache(activity, Constant.MAIN_GAME_INFO_CN)
        }
        if (gameInfoCache.size > 0) {
            gameInfo = gameInfoCache[0] as GamesInfoModel.GamesModel
            Constant.GAME_TYPE = gameInfo.game_type
            Constant.GAME_NAME = gameInfo.game
            initGameIcon(gameInfo.game, gameInfo.baseurl + gameInfo.large_image + "?a=" + gameInfo.large_image_md5)
            isCache = true
        }
    }

    /**
     * The md5 is appended as a query so that a new image changes the URL that Glide loads. Any
     * failure is swallowed, and a load error shows accelerator_unadd_game.
     */
    private fun initGameIcon(game: String, imageurl: String) {
        try {
            mIvGame.clearAnimation()
            mTvGameName.text = game
            Glide.with(this)
                    .load(imageurl)
                    .error(R.drawable.accelerator_unadd_game)
                    .into(mIvGame)
        } catch (e: Exception) {
        }

    }


    /**
     * The match is done on a worker thread and is case-insensitive, against each ';'-separated,
     * trimmed name. An exact match stops the inner loop, while a substring match keeps trying the
     * remaining names. The outer loop stops after the first installed app that matched, so at most
     * one package is collected.
     */
    private fun initAppList(pageName: String) {
        // isExist is reset on the main thread before the thread starts, and the thread writes it
        // and posts it as GAME_PACKAGE.
        isExist = false
        if (OtherUtils.isApkInDebug(activity)) {
            Logger.i("加速日志--->", "包名0：$pageName")
        }
        Thread(object : Runnable {
            override fun run() {
                val list = ApkTool.queryAppInfo(activity!!.getPackageManager())
                proxiedApps = HashSet()
                for (ai in list) {
                    for (page_name in pageName.split(";")) {
                        if (ai.pkgName.toUpperCase() == page_name.trim().toUpperCase()) {
                            pkgName = ai.pkgName
                            proxiedApps.add(ai.pkgName)
                            if (OtherUtils.isApkInDebug(activity)) {
                                Logger.i("加速日志--->", "包名1：" + ai.pkgName)
                            }
                            profile.individual = proxiedApps.joinToString("\n")
                            isExist = true
                            break
                        } else if (ai.pkgName.toUpperCase().contains(page_name.trim().toUpperCase())) {
                            pkgName = ai.pkgName
                            proxiedApps.add(ai.pkgName)
                            if (OtherUtils.isApkInDebug(activity)) {
                                Logger.i("加速日志--->", "包名2：" + ai.pkgName)
                            }
                            profile.individual = proxiedApps.joinToString("\n")
                            isExist = true
                        }
                    }
                    if (isExist) break
                }
                if (OtherUtils.isApkInDebug(activity)) {
                    ToastUtil.i("加速日志--->", "pkgName：$pkgName")
                }
                val message = Message()
                message.what = GAME_PACKAGE
                message.obj = isExist
                mHandler.sendMessage(message)
            }
        }).start()
    }


    /**
     * True while a router-driven session is shown. It stops each heartbeat from restarting the
     * timer and animation.
     */
    var isPause = false
    /**
     * area_id of the line that the router chose, sent as a string in the start_acc message.
     */
    var area_id = 0
    var state = 0
    var i = 0
    /**
     * Marks a router start begun from the device dialog, so that ROUTER_STATE_FAILED knows to
     * reset the UI.
     */
    var isClick = false
    /**
     * Marks a stop_acc request in flight. ROUTER_GALLERY_CLOSE reports a failure only while it is
     * set.
     */
    var isStop = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(Build.VERSION_CODES.N)
    fun onMessageEvent(event: MessageEvent) {
        // Runs on the main thread through EventBus. Router replies arrive either as raw JSON in
        // event.string, which is parsed here with Gson, or as a parsed object in objectInfo.
        when (event.eventType) {
            MessageEvent.Event.USER_IS_LOGIN -> {
                Constant.IS_LOGIN = true
                val dat = event.objectInfo as LoadInfoModel.DataBean
                setData(dat)

            }
            MessageEvent.Event.USER_IS_LOGOUT -> {
                // Clearing the token and flag before setData makes setData take its logged-out
                // branch.
                Constant.CLIENT_TOKEN = ""
                Constant.IS_LOGIN = false
                setData(LoadInfoModel.DataBean())
            }

            MessageEvent.Event.MOBILE_GAME_INFO -> {
                var model = event.objectInfo as GamesInfoModel.GamesModel
                Log.d("netdata_", "  gameInfo:" + model)
                // initModel already sets GAME_TYPE and GAME_NAME from the same model, and the
                // extra stop below runs only if the flag is still set.
                initModel(model)
                Constant.GAME_TYPE = model.game_type
                Constant.GAME_NAME = model.game
                if (Constant.IS_ACCELERATOR) {
                    Constant.IS_ACCELERATOR = false
                    stopJiaSuAnimation()
                }
            }
            MessageEvent.Event.CONSOLE_GAME_INFO -> {
                val model = event.objectInfo as GamesInfoModel.GamesModel
                initModel(model)
                Constant.GAME_TYPE = model.game_type
                Constant.GAME_NAME = model.game
            }
            // 当前游戏是否在加速中
            MessageEvent.Event.CONSOLE_GAME_IS_ACC -> {
                // Only checked when the local service is not running. Code 0 with a game name
                // means the router is accelerating, so the timer and button are started once,
                // guarded by isPause.
                if (mState != 2) {
                    val model = Globals.GSON.fromJson<RouterGameModel>(event.string, RouterGameModel::class.java)
                    if (model.code == 0 && !TextUtils.isEmpty(model.data.game_name)) {
                        Constant.IS_ACCELERATOR = true
                        if (!isPause) {
                            startJiaSuAnimation()
                            isPause = true
                            mCTime.base = SystemClock.elapsedRealtime()
                            mCTime.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
                                override fun onChronometerTick(cArg: Chronometer?) {
                                    val time = System.currentTimeMillis() - cArg!!.base
                                    val date = Date(time)
                                    val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
                                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                                    mCTime.text = sdf.format(date)
                                }
                            }
                            mCTime.base = System.currentTimeMillis()
                            mCTime.start()
                            mBtSpeed.setBackgroundResource(R.drawable.set_bg_button_selector)
                            mBtSpeed.text = getText(R.string.stop_jiasu)
                            mBtSpeed.setTextColor(resources.getColor(R.color.white))
                        }
                        // If the router's game is already the current game, the handler returns
                        // early. Otherwise the icon comes from gameInfo when the names match, or
                        // the router's name is shown with an empty image URL.
                        if (!TextUtils.isEmpty(Constant.GAME_NAME) && Constant.GAME_NAME == model.data.game_name) {
                            return
                        } else if (!TextUtils.isEmpty(gameInfo.game) && gameInfo.game == model.data.game_name) {
                            initGameIcon(gameInfo.game, gameInfo.baseurl + gameInfo.large_image + "?a=" + gameInfo.large_image_md5)
                        } else {
                            initGameIcon(model.data.game_name, "")
                        }
                        Constant.GAME_NAME = model.data.game_name
                        Constant.GAME_TYPE = model.data.game_type.toString()
                    } else {
                        Logger.i("ROUTER_ERROR_CODE--->", model.msg)
                    }
                }
            }

            // 路由器端加速中心跳
            MessageEvent.Event.ROUTER_ACCELERATER_STATE -> {
                // Router heartbeat. The tick adds the router's reported time in seconds, so a
                // report of 120 makes the timer start at "00:02:00".
                if (mState != 2) {
                    val model = event.objectInfo as ReceiveGetStateModel
                    if (model.code == 0) {
                        Logger.i("路由日志--->", "heart：" + model.msg)
                        Constant.IS_ACCELERATOR = true
                        if (!isPause) {
                            startJiaSuAnimation()
                            isPause = true
                            mCTime.base = SystemClock.elapsedRealtime()
                            mCTime.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
                                override fun onChronometerTick(cArg: Chronometer?) {
                                    val time = System.currentTimeMillis() - cArg!!.base + model.data.time * 1000
                                    val date = Date(time)
                                    val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
                                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                                    mCTime.text = sdf.format(date)
                                }
                            }
                            mCTime.base = System.currentTimeMillis()
                            mCTime.start()
                            mBtSpeed.setBackgroundResource(R.drawable.set_bg_button_selector)
                            mBtSpeed.text = getText(R.string.stop_jiasu)
                            mBtSpeed.setTextColor(resources.getColor(R.color.white))
                        }
                        var avg = model.data.latency.toInt()
                        // Unlike the local ping bands, this table has a catch-all: latencies not
                        // caught above, such as 600, are shown as 30 in green, and -1 is charted
                        // as 100 in red.
                        when {
                            avg == -1 -> {
                                netColor = "'#FF2849'"
                                avg = 100
                            }
                            avg < 100 -> netColor = "'#3EF36F'"
                            avg in 101..149 -> netColor = "'#30BFF3'"
                            avg in 150..499 -> netColor = "'#FF2849'"
                            else -> {
                                avg = 30
                                netColor = "'#3EF36F'"
                            }
                        }
                        mTvNet.setText(avg.toString() + "ms")
                        if (android.os.Build.VERSION.SDK_INT > 21) {
                            NetWorkChangeCenter.getInstance().getmNetWorkDataCache().addPingData(avg)
                        }
                        // The router's lostpacket joins the same session samples as the local
                        // pings, so the loss shown is the mean over both sources.
                        mLoss.add(model.data.lostpacket)
                        val meanLoss = OtherUtils.ArithmeticMean(mLoss)
                        if (meanLoss < 10) {
                            lossColor = "'#3EF36F'"
                        } else {
                            lossColor = "'#FF2849'"
                        }
                        mTvLossPacket.setText(meanLoss.toInt().toString() + "%")
                        if (android.os.Build.VERSION.SDK_INT > 21) {
                            NetWorkChangeCenter.getInstance().getmNetWorkDataCache().addLosePackageData(model.data.lostpacket.toInt())
                            Log.d("netdata_", "  networkdata cache:" + NetWorkChangeCenter.getInstance().getmNetWorkDataCache())
                        }
                        mTvLift.setText(OtherUtils.getNum(85, 95).toString() + "%")

                        changeAnimationState(avg, meanLoss.toInt(), OtherUtils.getNum(85, 95), 1)
                    } else {
                        ToastUtil.show(model.msg)
                        Logger.i("ROUTER_ERROR_CODE--->", model.code.toString())
                    }
                }
            }

            // 路由器端停止加速
            MessageEvent.Event.ROUTER_STOP_ACCELERATER -> {
                // isStop is cleared before parsing, so a later channel-close event no longer
                // reports a failure for this stop.
                isStop = false
                val model = Globals.GSON.fromJson<RouterStopAccModel>(event.string, RouterStopAccModel::class.java)
                dismissProgress()
                if (model.code == 0) {
                    isPause = false
                    stopJiaSuAnimation()
                    Constant.IS_ACCELERATOR = false
                } else {
                    call2User(model.msg)
                    Logger.i("ROUTER_ERROR_CODE--->", model.code.toString())
                }
            }
            MessageEvent.Event.ROUTER_STATE_FAILED -> {
                // A pending start from the device dialog is abandoned. A running router session of
                // type "5" is also marked as stopped.
                if (isClick) {
                    isClick = false
                    dismissProgress()
                    stopJiaSuAnimation()
                }
                if (Constant.IS_ACCELERATOR && Constant.GAME_TYPE == "5") {
                    Constant.IS_ACCELERATOR = false
                    isPause = false
                    dismissProgress()
                    stopJiaSuAnimation()
                }
            }
            MessageEvent.Event.ROUTER_NOT_ACCELERATOR -> {
                if (Constant.IS_ACCELERATOR && Constant.GAME_TYPE == "5") {
                    Constant.IS_ACCELERATOR = false
                    isPause = false
                    dismissProgress()
                    stopJiaSuAnimation()
                }
            }

            MessageEvent.Event.ACCELERATOR_LINE_INFO -> {
                // The reply to get_latency names the router's chosen server_ip. The matching line
                // in mFinalLines supplies area_id and the detail request. If no line matches, no
                // request is made. A parse failure or unset mFinalLines is caught and resets the
                // UI.
                try {
                    val model = Globals.GSON.fromJson<RouterLineModel>(event.string, RouterLineModel::class.java)
                    ToastUtil.i("accccc--->", model.toString())
                    if (model.code == 0) {
                        for (info in mFinalLines) {
                            if (info.speed_ip == model.data.server_ip) {
                                area_id = info.area_id
                                ToastUtil.i("accccc--->", "ACCELERATOR_LINE_INFO")
                                mPresenter.getLineDetail("/client/startacc", info.line_id, gameInfo.id)
                                break
                            }
                        }
                    } else {
                        Logger.i("ROUTER_ERROR_CODE--->", model.code.toString())
                        dismissProgress()
                        stopJiaSuAnimation()
                        call2User(model.msg)
                    }
                } catch (e: Exception) {
                    Logger.i("ROUTER_ERROR_CODE--->", e.toString())
                    dismissProgress()
                    stopJiaSuAnimation()
                }
            }


            MessageEvent.Event.ROUTER_ACCELERATER_SUCCESS -> {
                // Router start confirmed. Code 0 starts the timer, animation and stop button.
                // Other codes show the router's message. The progress dialog is dismissed either
                // way.
                val model = Globals.GSON.fromJson<RouterStopAccModel>(event.string, RouterStopAccModel::class.java)
                if (model.code == 0) {
                    isClick = false
                    Constant.IS_ACCELERATOR = true
                    startJiaSuAnimation()
                    isPause = true
                    mCTime.base = SystemClock.elapsedRealtime()
                    mCTime.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
                        override fun onChronometerTick(cArg: Chronometer?) {
                            val time = System.currentTimeMillis() - cArg!!.base
                            val date = Date(time)
                            val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
                            sdf.timeZone = TimeZone.getTimeZone("UTC")
                            mCTime.text = sdf.format(date)
                        }
                    }
                    mCTime.base = System.currentTimeMillis()
                    mCTime.start()
                    mBtSpeed.setBackgroundResource(R.drawable.set_bg_button_selector)
                    mBtSpeed.text = getText(R.string.stop_jiasu)
                    mBtSpeed.setTextColor(resources.getColor(R.color.white))
                } else {
                    Logger.i("ROUTER_ERROR_CODE--->", model.code.toString())
                    call2User(model.msg)
                }
                dismissProgress()
            }
            MessageEvent.Event.ROUTER_GALLERY_CLOSE -> {
                if (isStop) {
                    isStop = false
                    dismissProgress()
                    call2User(getString(R.string.network_request_failed))
                }
            }

            // Router start chain: DEV_LIST, device dialog, getRouterToken, onRouterLoad,
            // getLineList("1"), onLineList, onTrueIp sending get_latency, ACCELERATOR_LINE_INFO,
            // getLineDetail, onLineDetail sending start_acc, then ROUTER_ACCELERATER_SUCCESS.
            MessageEvent.Event.DEV_LIST -> {
                dismissProgress()
                Constant.mDev = 0
                mDev_list = null
                val model = Gson().fromJson<RouterListModel>(event.string, RouterListModel::class.java)
                if (model.code == 0) {
                    if (model.data != null && model.data.dev_list != null && model.data.dev_list.size > 0) {
                        mDev_list = model.data.dev_list
                        // Only devices with isproxy not 0 are counted. When the dialog is
                        // dismissed, 0 gives a prompt, more than 2 is refused, and 1 or 2 continue
                        // to the token request.
                        Constant.mDev = mDev_list!!.count { it.isproxy != 0 }
                        mRouterListDialog = RouterListDialog(activity!!, mDev_list!!, true)
                        mRouterListDialog!!.show()
                        mRouterListDialog!!.setMyListener(object : RouterListDialog.MyListener {
                            override fun onDismiss() {
                                if (Constant.mDev == 0) {
                                    ToastUtil.show(App.app.getString(R.string.plz_check_console))
                                } else if (Constant.mDev > 2) {
                                    ToastUtil.show(App.app.getString(R.string.only_support_two))
                                } else {
                                    mRouterListDialog!!.dismiss()
                                    isClick = true
                                    showProgress()
                                    startJiaSuAnimation()
                                    mPresenter.getRouterToken(Constant.GET_ROUTER_TOKEN)
                                }
                            }
                        }
                        )
                    } else {
                        ToastUtil.show(getString(R.string.no_router))
                    }
                } else {
                    ToastUtil.show(model.msg)
                }
            }
            MessageEvent.Event.WIFI_SINGLE_CHANGE -> {
                val data = event.objectInfo as WifiSingleData
                Log.d("netdata_", "   wifisingle change")
            }
            MessageEvent.Event.GPRS_SINGLE_CHANGE -> {
                val data = event.objectInfo as GPRSSingleData
                Log.d("netdata_", "   gprssingle change")
            }
            else -> {}
        }


    }

    @OnClick(R.id.bt_speed, R.id.bt_debug, R.id.iv1, R.id.iv2, R.id.iv3, R.id.rl_game)
    fun onClick(view: View) {
        when (view.id) {
            R.id.rl_game -> {
                // Opening the game needs a running local session and a tap that passes
                // OtherUtils.IsTwoSecondClick.
                if (OtherUtils.IsTwoSecondClick() && mainState == 2) {
                    OtherUtils.openNewApp(activity, pkgName)
                }
            }

            R.id.iv1 -> {
                mWbNet.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
                mWbLoss.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
                mWbLift.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
            }

            R.id.iv2 -> {
                mWbNet.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
                mWbLoss.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
                mWbLift.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
            }
            R.id.iv3 -> {
                mWbNet.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
                mWbLoss.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
                mWbLift.loadUrl(Constant.AUTH_WEB + Constant.ECHARTS)
            }

            R.id.bt_speed -> {
                // Every start or stop tap is gated by OtherUtils.IsTwoSecondClick, and a user who
                // is not logged in is sent to LoadActivity.
                if (OtherUtils.IsTwoSecondClick()) {
                    if (Constant.IS_LOGIN) {
                        run {
                            if (isCache) {
                                val game_type = Constant.GAME_TYPE
                                //路由加速
                                if (game_type == "5") {
                                    if (Constant.IS_INSTALL_ROUTER_PLUG) {
                                        if (Constant.IS_ACCELERATOR) {
                                            isStop = true
                                            showProgress()
                                            SendStopAccMessage("stop_acc")
                                            TelnetServiceUtils.sendWebSocketMessage(Globals.GSON.toJson(SendStopAccMessage("stop_acc")), activity)
                                        } else {
                                            showProgress()
                                            val message = SendGetDevListMessage("dev_info")
                                            val json = Gson().toJson(message)
                                            ToastUtil.d("AcceleratorFragment", "  sendWebSocketMessage:" + json)
                                            TelnetServiceUtils.sendWebSocketMessage(json, activity)
                                        }
                                    } else {
                                        startActivity(Intent(activity, CheckRouterActivity::class.java))
                                    }
                                } else {
                                    // Local path: state 2 stops the service. Otherwise the UI
                                    // shows progress and initAppList scans for the debug package
                                    // or the game's bundlename, and the flow continues in
                                    // GAME_PACKAGE.
                                    if (mainState == 2) {
                                        App.app.stopService()
                                    } else {
                                        if (BaseService.usingVpnMode) {
                                            startJiaSuAnimation()
                                            mBtSpeed.text = getText(R.string.speeding)
                                            showProgress()
                                            if (App.app.debug_model && !TextUtils.isEmpty(mDebugPackage)) {
                                                initAppList(mDebugPackage)
                                            } else {
                                                initAppList(gameInfo.bundlename)
                                            }
                                        } else {
                                            startJiaSuAnimation()
                                            showProgress()
                                            if (App.app.debug_model && !TextUtils.isEmpty(mDebugPackage)) {
                                                initAppList(mDebugPackage)
                                            } else {
                                                initAppList(gameInfo.bundlename)
                                            }
                                        }
                                    }
                                }
                            } else {
                                // No game is known yet, so the icon is cleared and reminder dialog
                                // 3 offers the game chooser through mListener.
                                isCache = false
                                initGameIcon("", "")
                                val dialog = ReminderDialog(activity, 3)
                                dialog.show()
                                dialog.setMyListener(object : ReminderDialog.MyListener {
                                    override fun OnMyListener(id: Int) {
                                        mListener?.onGoToGame()
                                    }
                                })
                            }
                        }
                    } else {
                        val intent = Intent(activity, LoadActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

            // 打开日志页面（连续多次点击）
            R.id.bt_debug -> {
                // After the first DebugDialog confirmation, a single tap opens the log screen.
                // Before that, the dialog needs five taps within a second.
                if (first) {
                    val intent = Intent(activity, LogActivity::class.java)
                    startActivityForResult(intent, 10000)
                } else {
                    if (onDisplaySettingButton()) {
                        val dialog = DebugDialog(activity)
                        dialog.setMyListener(object : DebugDialog.MyListener {
                            override fun onUpdate() {
                                first = true
                                val intent = Intent(activity, LogActivity::class.java)
                                startActivityForResult(intent, 10000)
                            }
                        })
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * 1秒内连续点击五次时返回true
     */
    fun onDisplaySettingButton(): Boolean {
        // The times shift left and the newest tap is stored last. The result is true when the
        // oldest of the five is within 1000 ms, for example taps at 0, 200, 400, 600 and 800 ms.
        // The zero-filled start keeps the first four taps false.
        System.arraycopy(mHints, 1, mHints, 0, mHints.size - 1)
        mHints[mHints.size - 1] = SystemClock.uptimeMillis()
        return if (SystemClock.uptimeMillis() - mHints[0] <= 1000) {
            true
        } else {
            false
        }
    }

    private fun addUrl(uri: String) {
        // The shared companion acl is cleared and refilled, and it gets the china-list file only
        // for country code "cn". A malformed URL is logged, and the acl stays cleared without
        // being reassigned.
        try {
            acl.clear()
            acl.urls.add(URL(uri))
            if (!TextUtils.isEmpty(gameInfo.country_code)) {
                if ("cn" == gameInfo.country_code) {
                    val file = Acl.getFile("china-list")
                    acl.urls.add(URL(file.toURI().toURL().toString()))
                }
            }
            Acl.customRules = acl
        } catch (error: Exception) {
            Logger.i("RulesError--->", error.toString())
        }
    }

    private fun addHost(hosturl: String) {
        // Each non-empty ';'-separated host is converted to ASCII by IDN, its dots are escaped,
        // and it is wrapped in TEMPLATE_REGEX_DOMAIN. For example, "example.com" becomes
        // "(^|\.)example\.com$".
        acl.clear()
        for (url in hosturl.split(";")) {
            if (!TextUtils.isEmpty(url)) {
                acl.hostnames.add(String.format(Locale.ENGLISH, TEMPLATE_REGEX_DOMAIN, IDN.toASCII(url, IDN.ALLOW_UNASSIGNED or IDN.USE_STD3_ASCII_RULES).replace(".", "\\.")))
            }
        }
        Acl.customRules = acl
    }

    override fun onPreferenceDataStoreChanged(store: PreferenceDataStore, key: String?) {
        // A change to serviceMode reconnects the service connection on App's handler.
        when (key) {
            "serviceMode" -> {
                App.app.handler.post(object : Runnable {
                    override fun run() {
                        mainActivity!!.connection.disconnect()
                        mainActivity!!.connection.connect()
                    }
                })
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    override fun onDestroy() {
        // Undoes the registrations from initFirst, disconnects the service, and cancels both
        // handlers' callbacks, which ends the ping loop and any pending line pick.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        DataStore.publicStore.unregisterChangeListener(this)
        mainActivity!!.connection.disconnect()
        BackupManager(activity).dataChanged()
        App.app.handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The companion fields live for the whole process and are shared by every instance of the
     * fragment, so a new instance sees the previous game, line data and loss samples.
     */
    companion object {
        internal const val REQUEST_CONNECT = 1
        private const val TAG = "AcceleratorFragment"
        /**
         * Matches the domain itself or any subdomain: the name must follow the start of the string
         * or a dot, and end the string.
         */
        private const val TEMPLATE_REGEX_DOMAIN = "(^|\\.)%s$"
        /**
         * These values identify the what field of mHandler's three message kinds.
         */
        val GAME_INFO = 9999
        val GAME_IP_INFO = 1000
        val GAME_PACKAGE = 8080
        /**
         * Stays -1 until initFirst calls changeState(0).
         */
        var mState = -1
        var mainState = 0
        /**
         * Captured once from Acl.customRules. addUrl and addHost mutate this object and assign it
         * back.
         */
        val acl: Acl = Acl.customRules
        /**
         * Frame drawables for the SceneAnimation overlay, played in array order.
         */
        var images = intArrayOf(R.drawable.rectangle, R.drawable.rectangle1, R.drawable.rectangle2,
                R.drawable.rectangle3, R.drawable.rectangle4, R.drawable.rectangle5,
                R.drawable.rectangle6, R.drawable.rectangle7, R.drawable.rectangle8,
                R.drawable.rectangle9, R.drawable.rectangle10,
                R.drawable.rectangle11, R.drawable.rectangle12, R.drawable.rectangle13
                , R.drawable.rectangle14, R.drawable.rectangle15,
                R.drawable.rectangle16, R.drawable.rectangle17, R.drawable.rectangle18
                , R.drawable.rectangle19, R.drawable.rectangle20,
                R.drawable.rectangle21, R.drawable.rectangle22, R.drawable.rectangle23
                , R.drawable.rectangle24, R.drawable.rectangle25,
                R.drawable.rectangle26, R.drawable.rectangle27, R.drawable.rectangle28
                , R.drawable.rectangle29)
        var gameInfo = GamesInfoModel.GamesModel()
        var mGamelibversion = UpdateInfoModel()
        var mData = LineDetailModel.DataBean()
        /**
         * Session loss samples appended by both the ping handler and the router heartbeat, and
         * cleared by stopAnimation.
         */
        var mLoss = ArrayList<Float>()

        fun newInstance(): AcceleratorFragment {
            val args = Bundle()
            val fragment = AcceleratorFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Pings every candidate line at once and records each measured delay on the line itself. The
     * winner is chosen later by getLine from whatever has finished.
     */
    private fun getGameInfo(data: List<LineListModel.DataBean.ListBean>) {
        Log.i("accelera--->", data.size.toString())
        // Samples from an earlier round are cleared before the new round starts.
        synchronized(mNodeInfos) { mNodeInfos.clear() }
        if (data.size > 0) {
            // With an unbounded queue, the executor never grows past its 100 core threads, so at
            // most 100 pings run at once and the rest wait in the queue.
            val pingPool = ThreadPoolExecutor(100, 120, 3, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
            for (line in data) {
                pingPool.execute(object : Runnable {
                    override fun run() {
                        line.distance = OtherUtils.getDistance(mLongitude, mLatitude, line.longitude, line.latitude)
                        var speed = -1
                        val avgRTT = PingUtil.getAvgRTT(line.speed_ip, 2, 1)
                        if (avgRTT != -1) {
                            // The delay is ping plus the two server-side delays: RTT 40,
                            // server_delays 10 and fixed_delays 5 give 55. A failed ping keeps -1.
                            speed = avgRTT + line.server_delays + line.fixed_delays
                        }
                        ToastUtil.i("getGameInfo--->", "server_delays:" + line.server_delays + "fixed_delays:" + line.fixed_delays + "加速ip：" + line.speed_ip + "加速id：" + line.line_id + "延迟：" + speed)
                        Logger.i("加速日志--->", "加速id：" + line.line_id + "延迟：" + speed)
                        line.line_delays = speed
                        synchronized(mNodeInfos) { mNodeInfos.add(line) }
                    }
                })
            }
            // The pool shutdown and getLine are both posted 3000 ms ahead. Shutdown lets queued
            // pings finish but accepts no new tasks, and getLine works from whatever has been
            // added by then.
            mHandler.postDelayed(Runnable { pingPool.shutdown() }, 3000)
            mHandler.postDelayed(getLine, 3000)
        } else {
            dismissProgress()
            stopJiaSuAnimation()
            val dialog = ReminderDialog(activity, 8)
            dialog.show()
        }
    }

    fun setGoGameListenre(listener: GoToGameListener) {
        mListener = listener
    }

    /**
     * Sorting is delegated to LinePicker, and the first element of the result is taken as the best
     * line.
     */
    fun sortLineInfo(list: ArrayList<LineListModel.DataBean.ListBean>): List<LineListModel.DataBean.ListBean>? {
        return LinePicker(this).sortLineInfo(list)
    }

    interface GoToGameListener {
        fun onGoToGame()
    }

    override fun account_tape_out(msg: String?) {
        // Runs only while the fragment is attached. It stops the service and the UI, then shows a
        // non-cancelable dialog whose only button logs out and opens LoadActivity.
        if (activity != null) {
            dismissProgress()
            App.app.stopService()
            stopJiaSuAnimation()
            val dialog = AlertDialog.Builder(mainActivity!!)
            dialog.setTitle("error")
            dialog.setMessage(msg)
            dialog.setPositiveButton(mainActivity!!.getText(R.string.go_login), object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
                    EventBus.getDefault().post(MessageEvent(MessageEvent.Event.USER_IS_LOGOUT))
                    val intent = Intent(mainActivity, LoadActivity::class.java)
                    startActivity(intent)
                }
            })
            dialog.setCancelable(false)
            dialog.create()
            dialog.show()
        }
    }

    override fun onLineList(result: Boolean, message: String?, data: LineListModel.DataBean?) {
        if (result) {
            // Builds the white-list file from the rules text. Blank lines stay blank. Lines
            // containing "[", "#", "bypass_tcp" or the regex prefix, or lines for which
            // OtherUtils.HasLetter is false, are copied as they are. Any other line is treated as
            // a host and becomes a domain regex, or stays raw if IDN rejects it.
            if (!TextUtils.isEmpty(data!!.game_android_rules)) {
                Logger.i("加速日志--->", "whiteList：" + data.game_android_rules.length)
                var whiteList = ""
                BufferedReader(StringReader(data.game_android_rules), 8192).use { reader ->
                    reader.lineSequence().forEach {
                        if (!TextUtils.isEmpty(it)) {
                            if (it.contains("[") || it.contains("#") || it.contains("bypass_tcp") || it.contains("(^|\\.)") || !OtherUtils.HasLetter(it)) {
                                whiteList += (it + "\n")
                            } else {
                                try {
                                    val hostRule = String.format(Locale.ENGLISH, TEMPLATE_REGEX_DOMAIN, IDN.toASCII(it, IDN.ALLOW_UNASSIGNED or IDN.USE_STD3_ASCII_RULES).replace(".", "\\."))
                                    whiteList += (hostRule + "\n")
                                } catch (e: Exception) {
                                    whiteList += (it + "\n")
                                }
                            }
                        } else {
                            whiteList += "\n"
                        }
                    }
                }
                // Dependency packages are added to the packages found by initAppList, and
                // profile.individual is rebuilt from the merged set.
                if (!TextUtils.isEmpty(data.android_package_dependence)) {
                    for (pkg in data.android_package_dependence.split(";")) {
                        proxiedApps.add(pkg)
                    }
                    profile.individual = proxiedApps.joinToString("\n")
                }
                if (OtherUtils.isApkInDebug(mainActivity)) {
                    Logger.i("加速日志--->", "whiteList：$whiteList")
                    Logger.i("加速日志--->", this.profile.individual)
                }
                OtherUtils.writeWhilte(OtherUtils.newFile().toString(), whiteList)
            } else {
                // With no rules, an empty file is written so that rules from a previous game are
                // not kept.
                OtherUtils.writeWhilte(OtherUtils.newFile().toString(), "")
            }
            // A non-empty line list goes to server screening through getTrueIp. An empty list
            // resets the UI without any message.
            if (data.list.size > 0) {
                mGameLine = data.list
                mPresenter.getTrueIp("/client/linescreen", mGameLine)
            } else {
                dismissProgress()
                stopJiaSuAnimation()
                mGameLine = ArrayList<LineListModel.DataBean.ListBean>()
            }
        } else {
            dismissProgress()
            stopJiaSuAnimation()
            mGameLine = ArrayList<LineListModel.DataBean.ListBean>()
            call2User(message)
        }

    }

    override fun onLineDetail(result: Boolean, message: String, data: LineDetailModel.DataBean?) {
        if (result) {
            // Router branch. It builds start_acc for the chosen line with the bypass flag, the
            // token and the refresh minutes, which come from AUTH_ROOT index 3 when present and
            // default to 3.
            if (Constant.GAME_TYPE == "5") {
                Constant.GAME_NAME = gameInfo.game
                Constant.GAME_TYPE = gameInfo.game_type
                val newMessage = RouterAcceleratorMessage()
                // 国内加速特殊处理
                newMessage.is_bypass_china = 1
                newMessage.debug_mode = Constant.ROUTER_IS_DEBUG
                newMessage.type = "start_acc"
                newMessage.user_name = SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.COUNTRY_CODE, "")
                newMessage.game_name = Constant.GAME_NAME
                newMessage.game_type = Constant.GAME_TYPE
                newMessage.game_id = gameInfo.id.toInt()
                newMessage.area_id = area_id.toString()
                newMessage.line_type = data!!.line_type
                newMessage.service_url = Constant.ApiList[0] + "/client/speedtoken"
                val authRoot = DataCacheUtils.loadListCache(activity, "AUTH_ROOT")
                if (authRoot.size > 3) {
                    newMessage.refresh_minutes = (authRoot[3] as String).toInt()
                } else {
                    newMessage.refresh_minutes = 3
                }
                newMessage.host_game_rule = data.game_host_rules
                newMessage.account_token = Constant.ROUTER_TOKEN
                // The server list holds only the chosen line, with latency 0.
                var infos = ArrayList<RouterAcceleratorMessage.ServerListBean>()
                var item = RouterAcceleratorMessage.ServerListBean()
                item.port = data.port
                item.method = "rc4-md5"
                item.ip = data.speed_ip
                item.latency = 0
                infos.add(item)
                ToastUtil.i("accccc--->", infos.toString())
                newMessage.server_list = infos
                var host_list = ArrayList<String>()
                // Only devices flagged as proxied are sent in the VPN host list.
                for (info in mDev_list!!) {
                    if (info.isproxy != 0) {
                        host_list.add(info.ip)
                    }
                }
                Logger.i("路由日志--->", "连接到服务器：" + data.speed_ip)
                var vpn = RouterAcceleratorMessage.VpnBean()
                vpn.username = data.pass_code
                vpn.password = "VPN_PASSWORD_PLACEHOLDER"
                vpn.host_list = host_list
                vpn.port = "8001"
                newMessage.vpn = vpn
                val json = Globals.GSON.toJson(newMessage)
                ToastUtil.i("accccc--->", json)
                TelnetServiceUtils.sendWebSocketMessage(json, activity)
            } else {
                // Local branch. The first three AUTH_ROOT entries are replaced with the current
                // API roots, and entry 3 is kept, or set to "30" when the cache is short.
                val authRoot = DataCacheUtils.loadListCache(activity, "AUTH_ROOT")
                if (authRoot.size > 3) {
                    authRoot[0] = Constant.ApiList[0]
                    authRoot[1] = Constant.ApiList[1]
                    authRoot[2] = Constant.ApiList[2]
                    authRoot[3] = authRoot[3]
                } else {
                    authRoot.clear()
                    authRoot.add(Constant.ApiList[0])
                    authRoot.add(Constant.ApiList[1])
                    authRoot.add(Constant.ApiList[2])
                    authRoot.add("30")
                }
                ToastUtil.i("loadlist--->", authRoot.toString());
                DataCacheUtils.saveListCache(activity, authRoot, "AUTH_ROOT")
                // In debug mode, a non-empty override ip replaces the line's address and port,
                // both in the profile and in the data sent below.
                if (App.app.debug_model && !TextUtils.isEmpty(ip)) {
                    this.profile.host = ip
                    this.profile.remotePort = port.toInt()
                    data?.speed_ip = ip
                    data?.port = port.toInt()
                } else {
                    this.profile.host = data!!.speed_ip
                    this.profile.remotePort = data.port
                }

                // Only the first space-separated token before "/" is used, with k or K removed,
                // and the number is doubled. For example, "512k/s 1M" becomes "1024k". A
                // non-numeric value throws NumberFormatException.
                data!!.bandwidth = (data.bandwidth.split(" ")[0].split("/")[0].replace("k", "").replace("K", "").toInt() * 2).toString() + "k"
                data.game_id = gameInfo.id
                data.client_token = Constant.CLIENT_TOKEN
                data.region_code = Constant.CURRENT_AREA_CODE
                // Stored for the success report in changeState(2) and cached under "sockets".
                mData = data
                val list = ArrayList<Any>()
                list.add(data)
                DataCacheUtils.saveListCache(activity, list, "sockets")
                val mAccount = data.line_user   //用户名
                val mPass = data.line_token   //密码
                // The bandwidth is RC4-encrypted with line_user + "%" + line_token as the key,
                // then Base64-encoded before it is placed in the session message.
                val bandwidth = Base64.encode(Rc4.encry_RC4_byte(data.bandwidth, data.line_user + "%" + data.line_token), Base64.DEFAULT) //带宽
                val mMaxConnect = 200   //最大连接数
                val isencrypt = false //是否加密
                val local_phone_type = 1
                // Builds the session message as semicolon-separated key=value pairs, with a fixed
                // limit of 200 connections, isencrypt=false and device_type=1.
                // SessionReplyListener handles the reply.
                val sendInfo = "cmd=0;username=" + mAccount + ";pwd=" + mPass + ";bandwidth=" + String(bandwidth) + ";maxconnects=" + mMaxConnect + ";isencrypt=" + isencrypt + ";device_type=" + local_phone_type
                val mClient = TcpClientConnector.getInstance()
                mClient.creatConnect(this.profile.host, data.port, sendInfo)
                mClient.setOnConnectLinstener(SessionReplyListener(this, mClient, data))
            }

        } else {
            dismissProgress()
            stopJiaSuAnimation()
            call2User(message)
        }
    }

    override fun onTrueIp(result: Boolean, message: String, data: List<TrueIpModel.DataBean>?) {
        // Keeps the lines whose speed_ip appears in the screening result. Because of the nested
        // loop, a speed_ip listed twice in data adds the same line twice.
        if (result) {
            if (data!!.size > 0) {
                var mTrueLists = ArrayList<LineListModel.DataBean.ListBean>()
                Log.i("线路--->", mGameLine.size.toString())
                for (bean in mGameLine) {
                    Log.i("线路--->", bean.line_id.toString() + "测速ip--->" + bean.speed_ip)
                    for (ip in data) {
                        if (!TextUtils.isEmpty(bean.speed_ip) && bean.speed_ip == ip.speed_ip) {
                            mTrueLists.add(bean)
                        }
                    }
                }
                if (mTrueLists.size > 0) {
                    // In router mode, the sorted lines are cut to the best three and sent as
                    // get_latency, each with its ip, fixed delay and line id. In local mode, they
                    // are pinged in getGameInfo.
                    if (Constant.GAME_TYPE == "5") {
                        var list = sortLineInfo(mTrueLists)!!
                        if (list.size > 3) {
                            mFinalLines = list.subList(0, 3)
                        } else {
                            mFinalLines = list
                        }
                        val message = SendLinesWebSocketMessage("get_latency")
                        var server_list = ArrayList<SendWSLineData>()
                        for (info in mFinalLines) {
                            var srver = SendWSLineData(info.speed_ip, "" + info.fixed_delays, info.line_id.toString())
                            server_list.add(srver)
                        }
                        message.server_list = server_list
                        val json = Globals.GSON.toJson(message)
                        ToastUtil.d("accelerator--->", "  sendWebSocketMessage:" + json)
                        TelnetServiceUtils.sendWebSocketMessage(json, activity)
                    } else {
                        getGameInfo(mTrueLists)
                    }
                } else {
                    dismissProgress()
                    stopJiaSuAnimation()
                    call2User(getString(R.string.no_server))
                }
            } else {
                dismissProgress()
                stopJiaSuAnimation()
                call2User(getString(R.string.no_server))
            }
        } else {
            dismissProgress()
            stopJiaSuAnimation()
            call2User(message)
        }

    }

    override fun onRouterLoad(result: Boolean, message: String?, data: LoadInfoModel.DataBean?) {
        if (result) {
            // Keeps the router token for the start_acc message and fetches the line list with flag
            // "1".
            Constant.ROUTER_TOKEN = data!!.account_token
            mPresenter.getLineList("/client/linelist", gameInfo.id, "1")
        } else {
            dismissProgress()
            stopJiaSuAnimation()
            call2User(message)
        }
    }

    override fun getContentID(): Int {
        return R.layout.activity_main
    }

    fun updateTraffic(profileId: Int, txRate: Long, rxRate: Long, txTotal: Long, rxTotal: Long) {
    }

}
