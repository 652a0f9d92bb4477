/*
 * Hosts the app's three bottom-tab pages (accelerator, game list, "mine") and routes app-wide
 * EventBus messages, proxy-service callbacks and back-key presses to them. A tab change, whether
 * from a radio button or an event, ends in selectTab, which hides every page and shows one in a
 * single transaction. The Shadowsocks connection feeds state and traffic into the accelerator
 * page. When the router feature is on, websocket messages fetch the router version, and a download
 * list is checked against it for firmware upgrades. XAPK installs check SDK level and free space,
 * then run a Core task held in the companion so the back key can cancel it.
 */
package com.zendelix.accelerator.ui

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.RemoteException
import android.support.annotation.RequiresApi
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import butterknife.BindView

import cn.magicwindow.mlink.annotation.MLinkDefaultRouter

import com.example.net.Globals
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.IShadowsocksServiceCallback
import com.google.gson.Gson
import com.zendelix.accelerator.App
import com.zendelix.accelerator.R
import com.zendelix.accelerator.ShadowsocksConnection
import com.zendelix.accelerator.bg.Executable
import com.zendelix.accelerator.broadcast.AppBootReceiver
import com.zendelix.accelerator.database.Constant
import com.zendelix.accelerator.dialog.ReminderDialog
import com.zendelix.accelerator.fragment.AcceleratorFragment
import com.zendelix.accelerator.fragment.GameTypeFragment
import com.zendelix.accelerator.fragment.MineFragment
import com.zendelix.accelerator.model.GamesInfoModel
import com.zendelix.accelerator.model.LoadInfoModel
import com.zendelix.accelerator.model.RouterDownloadModel
import com.zendelix.accelerator.model.websocket.receive.RouterVersionModel
import com.zendelix.accelerator.model.websocket.send.RouterVersionUpdateMessage
import com.zendelix.accelerator.model.websocket.send.SendStopAccMessage
import com.zendelix.accelerator.presenter.QuitPresenter
import com.zendelix.accelerator.utils.MessageEvent
import com.zendelix.accelerator.utils.MessageEvent.Event
import com.zendelix.accelerator.utils.SharePUtils
import com.zendelix.accelerator.utils.TelnetServiceUtils
import com.zendelix.accelerator.utils.ToastUtil
import com.zendelix.accelerator.xapk.XApkFile
import com.zendelix.accelerator.xapk.util.Core
import com.tao.admin.loglib.Logger

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@MLinkDefaultRouter
class MainActivity : BaseActivity<QuitPresenter>() , RadioGroup.OnCheckedChangeListener , ShadowsocksConnection.Interface, QuitPresenter.QuitMvpView{
    /**
     * Bottom bar; its checked-change events are mapped to a tab index through tabIds.
     */
    @BindView(R.id.rg_bottom_bar)
    lateinit var mRgBottomBar: RadioGroup
    @BindView(R.id.rb_jiasu)
    lateinit var mRbJiasu: RadioButton
    @BindView(R.id.rb_game)
    lateinit var mRbGame: RadioButton
    @BindView(R.id.progressBar) lateinit var progressBar: ProgressBar
    @BindView(R.id.progressLayout) lateinit var progressLayout: LinearLayout
    @BindView(R.id.progressMsg) lateinit var progressMsg: TextView

    /**
     * Radio button ids in tab order, filled in init; an id's position here is the index selectTab
     * expects.
     */
    private val tabIds = arrayListOf<Int>()
    var mAcceleratorFragment: AcceleratorFragment? = AcceleratorFragment.newInstance()
    private var mMineFragment: MineFragment? = null


    var state = 0
    /**
     * Package add/remove receiver, registered in init and unregistered in onDestroy.
     */
    var installedReceiver = AppBootReceiver()
    /**
     * Last parsed router version reply, kept so onRouterRouterList can compare the download list
     * against it.
     */
    var routerVersion = RouterVersionModel()
    var mGameTypeFragment: GameTypeFragment? = null
    var firstAcc = true

    /**
     * Static state shared across instances: the extraction task and working flag are read by
     * onKeyDown to decide whether back should offer to cancel extraction.
     */
    companion object {
        val baseDirStr: String
        var coreInstance: Core? = null
        var isWorking = false

        @SuppressLint("StaticFieldLeak")
        lateinit var mActivity: MainActivity

        /**
         * Reuses the running activity: REORDER_TO_FRONT brings an existing MainActivity forward
         * instead of stacking a new one; request code and flags are both 0.
         */
        fun pendingIntent(context: Context): PendingIntent {
            return PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), 0)
        }
        /**
         * Evaluated once when the class loads; the directory name is appended to the external
         * storage root.
         */
        init {
            baseDirStr = Environment.getExternalStorageDirectory().path + "/XAPK_Installer"
        }

    }

    /**
     * Service callbacks can arrive off the main thread, so each one is posted to the app handler
     * before touching the accelerator page.
     */
    override val serviceCallback: IShadowsocksServiceCallback.Stub by lazy {
        object : IShadowsocksServiceCallback.Stub() {
            override fun stateChanged(state: Int, profileName: String?, msg: String?) {
                App.app.handler.post {
                    mAcceleratorFragment!!.changeState(state, msg, true)
                }
            }
            override fun trafficPersisted(profileId: Int) {}
            override fun trafficUpdated(profileId: Int, txRate: Long, rxRate: Long, txTotal: Long, rxTotal: Long) {
                App.app.handler.post {
                    mAcceleratorFragment!!.updateTraffic(profileId, txRate, rxRate, txTotal, rxTotal)
                }
            }
        }
    }


    /**
     * Registers the receiver and EventBus and builds the fragments; the fragments must exist
     * before selectTab runs, because selectTab dereferences them with !!.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun init() {
        mActivity = this
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addDataScheme("package")
        registerReceiver(installedReceiver, filter)
        if (SharePUtils.getInstance(Constant.SpName).getBoolean(Constant.START_GAME)) {
            Constant.IS_START_GAME = true
        }
        // An activity started with the "bindaccount" extra shows reminder dialog type 15 straight
        // away.
        if (intent.getBooleanExtra("bindaccount", false)) {
            ReminderDialog(this@MainActivity, 15).show()
        }
        tabIds.add(R.id.rb_jiasu)
        tabIds.add(R.id.rb_game)
        tabIds.add(R.id.rb_mine)
        mRgBottomBar.setOnCheckedChangeListener(this)
        if (mAcceleratorFragment == null) {
            mAcceleratorFragment = AcceleratorFragment.newInstance()
        }
        // The accelerator page's go-to-game callback switches to tab 1 and checks the matching
        // button so the bar and the page agree.
        mAcceleratorFragment!!.setGoGameListenre(object : AcceleratorFragment.GoToGameListener{
            @RequiresApi(Build.VERSION_CODES.N)
            override fun onGoToGame() {
                selectTab(1)
                mRgBottomBar.check(mRbGame.id)
            }
        })
        mGameTypeFragment = GameTypeFragment.newInstance()
        mMineFragment = MineFragment()
        EventBus.getDefault().register(this)
        // Opens on index 2, the "mine" page, not the accelerator.
        selectTab(2)
    }

    override fun createPresenter(): QuitPresenter {
        return QuitPresenter(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(Build.VERSION_CODES.N)
    fun onMessageEvent(event: MessageEvent) {
        when (event.eventType) {
            Event.MOBILE_GAME_INFO -> {
                // 载入所选游戏并切换到加速页
                if (!mAcceleratorFragment!!.isAdded) {
                    var model : GamesInfoModel.GamesModel = event.objectInfo as GamesInfoModel.GamesModel
                    mAcceleratorFragment!!.initModel(model)
                    Constant.GAME_TYPE = model.game_type
                    Constant.GAME_NAME = model.game
                }
                selectTab(0)
                mRgBottomBar.check(mRbJiasu.id)
            }

            Event.USER_IS_LOGIN -> {
                // 用户登录：
                // 1、把用户信息交给“我的”页面
                // 2、存储登录状态，true
                Constant.IS_LOGIN = true
                val bean: LoadInfoModel.DataBean = event.objectInfo as LoadInfoModel.DataBean
                ToastUtil.i("main--->", "eventbus--->" + bean.toString())
                mMineFragment?.setData(bean)
            }
            Event.USER_IS_LOGOUT -> {
                Constant.CLIENT_TOKEN = ""
                Constant.IS_LOGIN = false
                // An empty DataBean resets the mine page to its logged-out view.
                mMineFragment?.setData(LoadInfoModel.DataBean())
            }
            Event.CONSOLE_GAME_INFO -> {
                // 载入所选游戏并切换到加速页
                if (!mAcceleratorFragment!!.isAdded) {
                    val model = event.objectInfo as GamesInfoModel.GamesModel
                    mAcceleratorFragment!!.initModel(model)
                    Constant.GAME_TYPE = model.game_type
                    Constant.GAME_NAME = model.game

                }
                selectTab(0)
                mRgBottomBar.check(mRbJiasu.id)
            }

            Event.ROUTER_VERSION -> {
                routerVersion = Globals.GSON.fromJson(event.string, RouterVersionModel::class.java)
                // The download list is requested only for code 0. routerVersion stays stored so
                // that onRouterRouterList can match the list against it.
                if (routerVersion.code == 0) {
                    mPresenter.getRouterDownloadList(Constant.PLUGIN_UPDATE_URL)
                }
            }

            Event.GOTO_DOWNLOAD_GAME -> {
                // 跳转到下载页面
                selectTab(1)
                mRgBottomBar.check(mRbGame.id)

            }
            // Any exception from reading the file or starting extraction is logged and reported as
            // an unknown error, not rethrown.
            Event.INSTALL_XAPK_GAME -> {
                val path = event.string
                val xapk = File(path)
                val xApkFile = XApkFile(xapk)
                ToastUtil.i("main--->",xApkFile.toDetailString())
                try {
                    prepareWork(xApkFile)
                } catch (e: Exception) {
                    Logger.i("axpkInstall--->" ,e.toString())
                    ToastUtil.show(getString(R.string.unknown_error))
                }
            }
            else -> {}
        }
    }

    /**
     * The version request fires 5000 ms after setup; onDestroy's removeCallbacksAndMessages drops
     * it if the activity is gone first.
     */
    override fun setOther() {
        super.setOther()
        // 进入后启动5秒后发送请求路由器设备信息的消息
        if (Constant.IS_SHOW_ROUTER) {
            App.app.handler.postDelayed({
                val sendMessage = SendStopAccMessage("get_version")
                TelnetServiceUtils.sendWebSocketMessage(Gson().toJson(sendMessage), this)
            }, 5000)
        }
    }

    /**
     * Nothing is sent when the request failed or the stored version has no manufacturer. An entry
     * matches when its manufacturer equals the router's ignoring case and its type contains the
     * router's model; each match whose version differs sends its own upgrade message, so two
     * matching entries send two messages.
     */
    override fun onRouterRouterList(result: Boolean, message: String?, response: RouterDownloadModel?) {
        if (result) {
            for (bean in response!!.data) {
                if (!TextUtils.isEmpty(routerVersion.data.manufacturer)) {
                    if (bean.manufacturer.toUpperCase() == routerVersion.data.manufacturer.toUpperCase()) {
                        if (bean.type.toUpperCase().contains(routerVersion.data.model.toUpperCase())) {
                            if (bean.version != routerVersion.data.version) {
                                val sendUpdateMessage = RouterVersionUpdateMessage("upgrade_firmware", bean.url)
                                TelnetServiceUtils.sendWebSocketMessage(Globals.GSON.toJson(sendUpdateMessage), this)
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Asks for router status only when the telnet service is not already running.
        if (Constant.IS_SHOW_ROUTER) {
            if (!TelnetServiceUtils.isServiceRunning(this@MainActivity)) {
                val sendMessage = SendStopAccMessage("get_status")
                TelnetServiceUtils.sendWebSocketMessage(Globals.GSON.toJson(sendMessage), this@MainActivity)
            }
        }
    }


    /**
     * Always adds the game page first if it is missing, so it exists before being hidden or shown.
     * The accelerator and mine pages are added lazily on first selection. An index outside 0 to 2,
     * such as -1 from indexOf on an unknown id, leaves every page hidden.
     * commitNowAllowingStateLoss applies the change at once, even after state has been saved.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun selectTab(index: Int) {
        val transaction = fragmentManager.beginTransaction()
        if (!mGameTypeFragment!!.isAdded) {
            transaction.add(R.id.fragment_Content, mGameTypeFragment, GameTypeFragment::class.java.name)
        }
        hideAllFragment(transaction)
        when (index) {
            0 -> {
                if (!mAcceleratorFragment!!.isAdded) {
                    transaction.add(R.id.fragment_Content, mAcceleratorFragment, AcceleratorFragment::class.java.name)
                }
                transaction.show(mAcceleratorFragment)
            }
            1 -> transaction.show(mGameTypeFragment)
            2 -> {
                if (!mMineFragment!!.isAdded) {
                    transaction.add(R.id.fragment_Content, mMineFragment, MineFragment::class.java.name)
                } else {
                    // Re-entering an already added mine page calls its setOther to refresh it.
                    mMineFragment!!.setOther()
                }
                transaction.show(mMineFragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Hides every page that exists, so the caller can then show exactly one.
     */
    private fun hideAllFragment(ft: FragmentTransaction) {
        if (mAcceleratorFragment != null) {
            ft.hide(mAcceleratorFragment)
        }

        if (mGameTypeFragment != null) {
            ft.hide(mGameTypeFragment)
        }

        if (mMineFragment != null) {
            ft.hide(mMineFragment)
        }

    }

    override fun getContentID(): Int {
        return R.layout.main_activity
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Translates the checked id to its tab position; for example rb_game is at index 1.
        selectTab(tabIds.indexOf(checkedId))
    }


    @Throws(RemoteException::class)
    override fun onServiceConnected(service: IShadowsocksService) {
        // Syncs the accelerator page to the service's current state on connect and to 0 on
        // disconnect.
        mAcceleratorFragment!!.changeState(service.state)
    }

    override fun onServiceDisconnected() {
        mAcceleratorFragment!!.changeState(0)
    }

    override val listenForDeath: Boolean
        get() = true

    /**
     * Reconnects after the service process dies: it disconnects, kills leftover ss-local
     * processes, then connects again, all in that order on the main handler.
     */
    override fun binderDied() {
        super.binderDied()
        App.app.handler.post {
            connection.disconnect()
            Executable.killAll()  // clean up old ss-local processes
            connection.connect()
        }
    }

    override fun onStart() {
        super.onStart()
        // Bandwidth listening is turned on in onStart and off in onStop, so traffic updates come
        // only while the activity is visible.
        connection.setListeningForBandwidth(true)
    }

    override fun onStop() {
        connection.setListeningForBandwidth(false)
        super.onStop()
    }

    /**
     * Removes every pending callback on the shared app handler, not just this activity's, then
     * undoes the EventBus and receiver registrations from init.
     */
    override fun onDestroy() {
        super.onDestroy()
        connection.disconnect()
        App.app.handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        unregisterReceiver(installedReceiver)
    }
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always exceeds the 2000 ms window.
     */
    var exitTime = 0L
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While extraction runs, any key stops the service and opens a dialog whose confirm button
        // cancels the Core task and hides the progress view; the key then falls through to default
        // handling.
        if (isWorking || coreInstance?.status == AsyncTask.Status.RUNNING) {
            App.app.stopService()
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.stop_decompression))
            builder.setPositiveButton(getText(R.string.queding)) { dialog, _ ->
                dialog.dismiss()
                coreInstance?.cancel(true)
                coreInstance = null
                showLoadingView(false)
            }
            builder.setNegativeButton(getText(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.create()
            builder.show()
            return super.onKeyDown(keyCode, event)
        }
        // Double-press to exit: a press more than 2000 ms after the last hint only shows the hint
        // and records the time. A second press within 2000 ms logs out, after stopping the service
        // and waiting 1000 ms when App.app.mState is 2, or at once otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                when {
                    System.currentTimeMillis() - exitTime > 2000 -> {
                        call2User(getString(R.string.exit_app))
                        exitTime = System.currentTimeMillis()
                    }
                    App.app.mState == 2 -> {
                        call2User(getString(R.string.exit_out))

                        showProgress()
                        App.app.stopService()
                        Handler().postDelayed({ mPresenter.getQuit("/client/loginout") }, 1000)
                    }
                    else -> {
                        mPresenter.getQuit("/client/loginout")
                    }
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Finishes whatever the logout result, then clears the login flag.
     */
    override fun onQuit(result: Boolean, message: String?) {
        finish()
        Constant.IS_LOGIN = false
    }


    /**
     * 检查系统版本和剩余空间后开始解压安装
     */
    private fun prepareWork(xApkFile: XApkFile) {

        // Needs free space strictly greater than twice the file size; for example, a 300 MB file
        // needs over 600 MB free on external storage. Both failure messages fill a format string
        // with two values.
        if (Build.VERSION.SDK_INT >= xApkFile.minSDKVersion) {
            val internalAvailable = Environment.getExternalStorageDirectory().freeSpace
            val neededSpace = xApkFile.file.length() * 2
            if (internalAvailable > neededSpace) {
                startWork(xApkFile)
            } else {
                val format = getString(R.string.no_enough_space)
                val formatArgs = arrayOf(Formatter.formatFileSize(App.app, xApkFile.file.length() * 2),
                        Formatter.formatFileSize(App.app, Environment.getExternalStorageDirectory().freeSpace))
                val msg = java.lang.String.format(format , *formatArgs)
                alert(msg)
            }
        } else {
            val format = getString(R.string.sdk_version_error)
            val formatArgs = arrayOf(Build.VERSION.SDK_INT, xApkFile.minSDKVersion)
            val msg = java.lang.String.format(format ,*formatArgs)
            alert(msg)
        }
    }

    /**
     * Keeps the task in the companion so onKeyDown can see it is running and cancel it.
     */
    private fun startWork(xApkFile: XApkFile) {
        coreInstance = Core(xApkFile)
        coreInstance?.execute()
    }

    /**
     * Posts to the UI thread, so it works from any thread. A non-zero hintResId takes priority
     * over hint, and hiding clears the text.
     */
    fun showLoadingView(isStart: Boolean, hint: String = getString(R.string.loading), hintResId:Int = 0){
        runOnUiThread {
            progressLayout.visibility = if (isStart) View.VISIBLE else View.GONE
            if (isStart) {
                if (hintResId != 0) {
                    progressMsg.text = getString(hintResId)
                } else {
                    progressMsg.text = hint
                }
            } else {
                progressMsg.text = ""
            }
        }
    }
}
