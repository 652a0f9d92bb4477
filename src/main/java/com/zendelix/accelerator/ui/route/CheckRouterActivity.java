/*
 * Runs the router check for the current Wi-Fi network and then drives installation of the router
 * plugin. init reads the Wi-Fi address, name and MAC, and starts UPnP discovery on a worker thread
 * whose listener posts DEVICE_ADDED and DEVICE_REMOVED to the main-thread handler. A discovered
 * device whose identity contains the Wi-Fi address gives the router name and manufacturer; the
 * presenter's download list is then matched in onRouterRouterList, which posts
 * ROUTER_CHECK_SUCCESS or ROUTER_CHECK_FAILED. If nothing matches within 10 s, checkName falls
 * back to a MAC-prefix lookup. mWifiCheckStatus decides what the next button does, and EventBus
 * events report login and install progress.
 */
package com.zendelix.accelerator.ui.route;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.RouterDownloadModel;
import com.zendelix.accelerator.model.websocket.send.SendStopAccMessage;
import com.zendelix.accelerator.presenter.CheckRouterPresenter;
import com.zendelix.accelerator.service.TelnetData;
import com.zendelix.accelerator.service.TelnetService;
import com.zendelix.accelerator.ui.BaseActivity;
import com.zendelix.accelerator.ui.h5.CommonH5Activity;
import com.zendelix.accelerator.upnptest.moduls.searchdevice.entity.DeviceDisplay;
import com.zendelix.accelerator.upnptest.moduls.searchdevice.listener.TestRegistryListener;
import com.zendelix.accelerator.upnptest.upnp.UpnpServiceBiz;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.TelnetServiceUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.utils.WifiStatusManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.taskdefs.Sleep;
import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The presenter answers through onRouterMacList and onRouterRouterList, both of which feed the
 * same matching flow as the UPnP scan.
 */
public class CheckRouterActivity extends BaseActivity<CheckRouterPresenter> implements CheckRouterPresenter.CheckRouterMvpView {
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.activity_check_router_next)
    Button mBtCheckRouter;
    @BindView(R.id.activity_check_router_image_name)
    ImageView mImageName;
    @BindView(R.id.activity_check_router_image_type)
    ImageView mImageType;
    @BindView(R.id.activity_check_router_wifi_name)
    TextView mWifiName;
    @BindView(R.id.activity_check_router_wifi_type)
    TextView mWifiType;
    @BindView(R.id.activity_check_router_plugns_type)
    ImageView mImagePlugns;
    @BindView(R.id.tv_all_type1)
    TextView mTvAllType;
    @BindView(R.id.tv_is_install_router)
    TextView mTvIsInstallRouter;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    @BindView(R.id.activity_check_router_plugns_loading_type)
    AVLoadingIndicatorView mImagePlugnsViewType;
    @BindView(R.id.activity_check_router_loading_name)
    AVLoadingIndicatorView mImageLoadingViewName;
    @BindView(R.id.activity_check_router_loading_type)
    AVLoadingIndicatorView mImageLoadingViewType;
    @BindView(R.id.tv_support)
    TextView mTvSupport;
    @BindView(R.id.tv_zzs)
    TextView mTvZzs;

    /**
     * Negative values are pending or failed states and positive values are reached states; all are
     * stored in mWifiCheckStatus except ROUTER_CHECK_SUCCESS and ROUTER_CHECK_FAILED, which are
     * only used as handler message codes.
     */
    public static final int WIFI_STATUS_INVALID = -1;
    public static final int WIFI_STATUS_CHECKING = -2;
    public static final int WIFI_STATUS_FAILED = -3;
    public static final int WIFI_STATUS_COMPLETED = 1;
    public static final int WIFI_PLUGIN_INSTALL_COMPLETED = 2;
    public static final int ROUTER_CHECK_SUCCESS = 3;
    public static final int WIFI_PLUGIN_INSTALL_FAILED = -12;
    public static final int ROUTER_CHECK_FAILED = -13;

    private UpnpServiceBiz upnpServiceBiz;
    /**
     * Devices reported by discovery are kept here until a DEVICE_REMOVED message arrives, and
     * every scan pass walks the whole list again.
     */
    private List<DeviceDisplay> deviceDisplays = new ArrayList<>();
    private TestRegistryListener rListener;
    /**
     * Reset to empty by init, then filled from the UPnP manufacturer details or from the MAC list.
     * While it is still empty, checkName is allowed to run its lookup.
     */
    private String mManufacturer;
    /**
     * Friendly names of the devices whose identity matched the Wi-Fi address; the last entry is
     * shown as the router type, and every entry is tried against the download list.
     */
    private ArrayList<String> mRouterList;
    private String mIpAddress;
    private String TAG = "CheckRouterActivity--->";
    /**
     * Chooses the action of the next button in onClick; it starts as checking so that early taps
     * only show a toast.
     */
    private int mWifiCheckStatus = WIFI_STATUS_CHECKING;
    private String mDownloadUrl;
    private String mWifiNameString;
    /**
     * Both credentials come from the login screen's result and are reused when a failed plugin
     * install is retried.
     */
    private String mUsername;
    private String mPassword;
    /**
     * Holds the first 8 characters of the Wi-Fi MAC with dashes in place of colons, e.g.
     * "AA:BB:CC:DD:EE:FF" becomes "AA-BB-CC"; onRouterMacList searches for it in the vendor list.
     */
    private String mMac;

    @OnClick({R.id.ll_back, R.id.activity_check_router_next, R.id.tv_all_type, R.id.tv_all_type1})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.activity_check_router_next:
                // The next button's meaning follows the check state: retry the check, explain why
                // it can't go on, open the router login, finish, or restart the install.
                switch (mWifiCheckStatus) {
                    case WIFI_STATUS_FAILED:
                        // Resetting to checking before init means taps during the new scan get the
                        // "identifying" toast; setOther re-arms the 10 s manufacturer fallback.
                        mWifiCheckStatus = WIFI_STATUS_CHECKING;
                        init();
                        setOther();
                        break;
                    case WIFI_STATUS_INVALID:
                        ToastUtil.show(getString(R.string.invalid_router));
                        break;
                    case WIFI_STATUS_CHECKING:
                        ToastUtil.show(getString(R.string.is_to_identify_router));
                        break;
                    case WIFI_PLUGIN_INSTALL_COMPLETED:
                        finish();
                        break;
                    case WIFI_STATUS_COMPLETED:
                        // The result comes back in onActivityResult under the request code 909.
                        intent = new Intent(this, LoginRouterActivity.class);
                        startActivityForResult(intent, request);
                        break;
                    case WIFI_PLUGIN_INSTALL_FAILED:
                    /*
                    启动安装服务
                     */
                        intent = new Intent(this, TelnetService.class);
                        Bundle bundle = new Bundle();
                        TelnetData telnetData = new TelnetData();
                        telnetData.DataType = TelnetData.DATA_TYPE_DOWN_PLUGIN;
                        telnetData.StringData1 = mUsername;
                        telnetData.StringData2 = mPassword;
                        telnetData.StringData3 = Constant.PLUGIN_DOWNLOAD_URL;
                        bundle.putSerializable("data", telnetData);
                        intent.putExtras(bundle);
                        startService(intent);
                        break;
                    default:
                        init();
                        break;
                }
                break;
            case R.id.tv_all_type:
            case R.id.tv_all_type1:
                intent = new Intent(CheckRouterActivity.this, CommonH5Activity.class);
                intent.putExtra("title", 7);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // init registers with EventBus, so it is unregistered here. The UPnP service is closed
        // only if the worker thread in initDLNA has already created it.
        super.onDestroy();
        ToastUtil.i(TAG, "  onDestroy");
        EventBus.getDefault().unregister(this);
        if (upnpServiceBiz != null) {
            upnpServiceBiz.closeUpnpService(this);
        }
    }

    /**
     * 初始化DLNA
     */
    private void initDLNA() {
        // Creating the UPnP service runs off the main thread. The listener receives the handler,
        // so discovery callbacks arrive as messages on the main thread. A second call, as on a
        // failed login, replaces the service and listener fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upnpServiceBiz = UpnpServiceBiz.newInstance(CheckRouterActivity.this);
                rListener = new TestRegistryListener(handler);
                upnpServiceBiz.addListener(rListener);
            }
        }).start();
    }

    @Override
    protected void init() {
        // init also runs again on each retry, so registration is guarded to happen only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mManufacturer = "";
        // Re-opening the isCheck gate lets the next completed scan that has a match update the
        // type row and ask for the download list.
        isCheck = true;
        mTitle.setText(getString(R.string.check_state));
        if (OtherUtils.isWifi()) {
            mTvAllType.setVisibility(View.VISIBLE);
            mLlBg.setVisibility(View.GONE);
            /*
            获取Wifi的名称和Wifi网络的ip地址，然后开始扫描局域网
             */
            mIpAddress = WifiStatusManager.getIpAddress(this);
            mWifiNameString = WifiStatusManager.getWifiName(this);
            String wifiMac = WifiStatusManager.getWifiMac(this);
            // The length check keeps substring(0, 8) in range; shorter or empty MACs leave mMac
            // unset, so the MAC fallback can't match later.
            if (!TextUtils.isEmpty(wifiMac) && wifiMac.length() > 8) {
                mMac = wifiMac.substring(0, 8);
                mMac = mMac.replace(":", "-");
                ToastUtil.i(TAG, wifiMac);
                ToastUtil.i(TAG, mMac);
            }

            initView();
            initDLNA();
        } else {
            // Without Wi-Fi, all three checks are shown as failed, and the status becomes failed
            // so that the next tap runs init again.
            mLlBg.setVisibility(View.VISIBLE);
            mTvAllType.setVisibility(View.GONE);
            mImagePlugnsViewType.hide();
            mImagePlugns.setVisibility(View.VISIBLE);
            mImagePlugns.setImageResource(R.drawable.wrong);
            mTvIsInstallRouter.setText(getString(R.string.uninstall_router_plugns));
            mTvIsInstallRouter.setTextColor(getResources().getColor(R.color.md_red_900));
            mImageLoadingViewName.hide();
            mImageName.setVisibility(View.VISIBLE);
            mImageName.setImageResource(R.drawable.wrong);
            mImageLoadingViewType.hide();
            mImageType.setVisibility(View.VISIBLE);
            mImageType.setImageResource(R.drawable.wrong);
            mBtCheckRouter.setText(getString(R.string.reset_check));
            call2User(getString(R.string.con_available_wifi));
            mWifiCheckStatus = WIFI_STATUS_FAILED;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            case ROUTER_LOGIN_SUCCESS:
                mImagePlugns.setVisibility(View.INVISIBLE);
                mImagePlugnsViewType.show();
                mTvIsInstallRouter.setText(getString(R.string.router_plugin_installing));
                mTvIsInstallRouter.setTextColor(getResources().getColor(R.color.plugin_install_success));
                mBtCheckRouter.setText(getString(R.string.install_complete));
                // The button stays disabled while installing; setPluginDownView enables it again
                // when one of the install result events arrives.
                mBtCheckRouter.setClickable(false);
                mBtCheckRouter.setBackgroundResource(R.drawable.activity_choose_country_selected_text_bg);
                mBtCheckRouter.setTextColor(getResources().getColor(R.color.white));
                break;
            case ROUTER_LOGIN_FAILED:
                ToastUtil.show(getString(R.string.router_login_failed));
                // The search starts over, so the next router found counts again.
                isCheck = true;
                initView();
                initDLNA();
                break;
            case ROUTER_PULGIN_DOWNLOAD_FAILED:
                ToastUtil.show(getString(R.string.check_network));
                setPluginDownView(false);
                break;
            case ROUTER_PULGIN_INSTALL_FAILED:
                ToastUtil.show(getString(R.string.plugin_install_failed));
                setPluginDownView(false);
                break;
            case ROUTER_PULGIN_INSTALL_SUCCESS:
                // The get_status message is sent over the WebSocket only when TelnetServiceUtils
                // reports that the service is not running.
                if (!TelnetServiceUtils.isServiceRunning(CheckRouterActivity.this)) {
                    SendStopAccMessage message=new SendStopAccMessage("get_status");
                    TelnetServiceUtils.sendWebSocketMessage(new Gson().toJson(message),CheckRouterActivity.this);
                }
                setPluginDownView(true);
                ToastUtil.i("TelnetService--->","checkrouter--->ROUTER_PULGIN_INSTALL_SUCCESS");
                break;
            case ROUTER_PULGIN_CHMOD_FAILED:
                ToastUtil.show(getString(R.string.plugin_install_permisson_failed));
                setPluginDownView(false);
                break;
        }
    }

    /**
     * Shared by all install outcomes. Success sets the status that makes the next tap finish the
     * screen; failure sets the one that makes the next tap start TelnetService again.
     */
    private void setPluginDownView(boolean success) {
        mBtCheckRouter.setClickable(true);
        if (success) {
            mImagePlugnsViewType.hide();
            mImagePlugns.setVisibility(View.VISIBLE);
            mImagePlugns.setImageResource(R.drawable.right);
            mTvIsInstallRouter.setText(getString(R.string.plugin_install_success));
            mTvIsInstallRouter.setTextColor(getResources().getColor(R.color.plugin_install_success));
            mWifiCheckStatus = WIFI_PLUGIN_INSTALL_COMPLETED;
            mBtCheckRouter.setText(getString(R.string.install_complete));
        } else {
            mImagePlugnsViewType.hide();
            mImagePlugns.setVisibility(View.VISIBLE);
            mImagePlugns.setImageResource(R.drawable.wrong);
            mTvIsInstallRouter.setText(getString(R.string.uninstall_router_plugns));
            mTvIsInstallRouter.setTextColor(getResources().getColor(R.color.md_red_900));
            mWifiCheckStatus = WIFI_PLUGIN_INSTALL_FAILED;
            mBtCheckRouter.setText(getString(R.string.reset_install));
        }
        mBtCheckRouter.setBackgroundResource(R.drawable.bg_button_login_selector);
        mBtCheckRouter.setTextColor(getResources().getColor(R.color.router_state));
    }

    @Override
    protected CheckRouterPresenter createPresenter() {
        return new CheckRouterPresenter(this);
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_check_router_layout;
    }

    @Override
    protected void setOther() {
        super.setOther();
        // This is a 10 s fallback. If no UPnP device has matched by then, checkName looks up the
        // manufacturer by MAC prefix. A device matched in DEVICE_ADDED removes this callback.
        handler.postDelayed(checkName, 10 * 1000);
    }

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            // For the ROUTER_CHECK messages sent with sendEmptyMessage, obj is null; casting null
            // succeeds, so the cast is harmless for them.
            DeviceDisplay deviceDisplay = (DeviceDisplay) msg.obj;
            switch (msg.what) {
                case TestRegistryListener.DEVICE_ADDED:
                    // Each new device starts a fresh list, and onNext rebuilds it from all devices
                    // known so far.
                    mRouterList = new ArrayList<>();
                    // contains here and remove in DEVICE_REMOVED both rely on DeviceDisplay
                    // equality to avoid duplicate entries.
                    if (!deviceDisplays.contains(deviceDisplay)) {
                        deviceDisplays.add(deviceDisplay);
                    }
                    // The list is emitted on an io thread, which then pauses about 3 seconds
                    // before completing. onNext and onCompleted both run on the main thread, so
                    // the UI reacts about 3 s after each DEVICE_ADDED, and every added device
                    // starts its own pipeline.
                    Observable.create((Observable.OnSubscribe<List<DeviceDisplay>>) subscriber -> {
                        subscriber.onNext(deviceDisplays);
                        Sleep sleep = new Sleep();
                        sleep.doSleep(3000);
                        subscriber.onCompleted();
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<DeviceDisplay>>() {
                                @Override
                                public void onCompleted() {
                                    if (mRouterList != null && mRouterList.size() > 0) {
                                        // Only the first completion with a match acts: it closes
                                        // the isCheck gate, cancels the checkName fallback and
                                        // asks the presenter for the download list, which is
                                        // answered in onRouterRouterList.
                                        if (isCheck) {
                                            mImageLoadingViewType.hide();
                                            mImageType.setVisibility(View.VISIBLE);
                                            mImageType.setImageResource(R.drawable.right);
                                            mTvZzs.setText(getString(R.string.manufacturer) + mManufacturer);
                                            mWifiType.setText(getString(R.string.route_type) + mRouterList.get(mRouterList.size() - 1));
                                            isCheck = false;
                                            handler.removeCallbacks(checkName);
                                            mPresenter.getRouterDownloadList(Constant.PLUGIN_UPDATE_URL);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show(getString(R.string.con_available_wifi));
                                    mImageLoadingViewType.hide();
                                    mImageType.setVisibility(View.VISIBLE);
                                    mImageType.setImageResource(R.drawable.wrong);
                                    mWifiCheckStatus = WIFI_STATUS_FAILED;
                                }

                                @Override
                                public void onNext(List<DeviceDisplay> deviceDisplays) {
                                    // Runs on the main thread over the shared device list. It
                                    // fills mRouterList and mManufacturer for onCompleted to use.
                                    for (int i = 0; i < deviceDisplays.size(); i++) {
                                        Device device = deviceDisplays.get(i).getDevice();
                                        /*
                                        此处需要判断下mIpAddress是否存在
                                         */
                                        if (!TextUtils.isEmpty(mIpAddress)) {
                                            ToastUtil.d(TAG, "  device name:" + device.getDetails().getFriendlyName());
                                                /*
                                        判断局域网内的ip地址和当前的ip地址是否存在交集。
                                         */
                                            String identity = device.getIdentity().toString();
                                            ToastUtil.d(TAG, "  identity:" + identity);
                                            if (!TextUtils.isEmpty(identity) && identity.contains(mIpAddress + ":")) {
                                                String routerName = device.getDetails().getFriendlyName();
                                                if (!mRouterList.contains(routerName)) {
                                                    mRouterList.add(routerName);
                                                    ToastUtil.d(TAG, "  routerName:" + routerName);
                                                }
                                                if (mRouterList.size() > 0) {
                                                    // The manufacturer is cut to its first word, e.g.
                                                    // "Acme Networks Inc" becomes "Acme". With no space,
                                                    // indexOf returns -1 and substring throws, so the
                                                    // catch keeps the whole string.
                                                    String manufacturer = device.getDetails().getManufacturerDetails().getManufacturer();
                                                    try {
                                                        mManufacturer = manufacturer.substring(0, manufacturer.indexOf(" "))
                                                                .replace(" ", "");
                                                    } catch (Exception e) {
                                                        mManufacturer = manufacturer;
                                                    }
                                                    ToastUtil.d(TAG, "manufacturerDetails--->" + mManufacturer);
                                                }
                                            }
                                        } else {
                                            // An empty Wi-Fi address fails the check and stops the
                                            // loop at the first device.
                                            ToastUtil.show(getString(R.string.con_available_wifi));
                                            mImageLoadingViewType.hide();
                                            mImageType.setVisibility(View.VISIBLE);
                                            mImageType.setImageResource(R.drawable.wrong);
                                            mWifiCheckStatus = WIFI_STATUS_FAILED;
                                            break;
                                        }
                                    }
                                }
                            });
                    break;
                case TestRegistryListener.DEVICE_REMOVED:
                    // Removal relies on DeviceDisplay equality, the same as the duplicate check on
                    // add.
                    deviceDisplays.remove(deviceDisplay);
                    break;
                case ROUTER_CHECK_SUCCESS:
                    mLlBg.setVisibility(View.GONE);
                    mTvAllType.setVisibility(View.VISIBLE);
                    // With the plugin already installed, the status makes the next tap finish the
                    // screen; otherwise it makes the next tap open the router login to install the
                    // plugin.
                    if (Constant.IS_INSTALL_ROUTER_PLUG) {
                        mImagePlugnsViewType.hide();
                        mImagePlugns.setVisibility(View.VISIBLE);
                        mImagePlugns.setImageResource(R.drawable.right);
                        mTvIsInstallRouter.setText(getString(R.string.plugin_install_success));
                        mTvIsInstallRouter.setTextColor(getResources().getColor(R.color.plugin_install_success));
                        mWifiCheckStatus = WIFI_PLUGIN_INSTALL_COMPLETED;
                        mBtCheckRouter.setText(getString(R.string.to_accelerate));
                    } else {
                        mImagePlugnsViewType.hide();
                        mImagePlugns.setVisibility(View.VISIBLE);
                        mImagePlugns.setImageResource(R.drawable.wrong);
                        mTvIsInstallRouter.setText(getString(R.string.uninstall_router_plugns));
                        mTvIsInstallRouter.setTextColor(getResources().getColor(R.color.md_red_900));
                        mWifiCheckStatus = WIFI_STATUS_COMPLETED;
                        mBtCheckRouter.setText(getString(R.string.loading_install));
                    }
                    mBtCheckRouter.setTextColor(getResources().getColor(R.color.router_state));
                    mBtCheckRouter.setBackgroundResource(R.drawable.bg_button_login_selector);
                    break;
                case ROUTER_CHECK_FAILED:
                    setCheckFailed();
                    break;
            }
        }
    };
    /**
     * Acts as the gate so that only one scan completion per check reaches the presenter; init and
     * a failed login reopen it.
     */
    private boolean isCheck = true;
    Runnable checkName = new Runnable() {
        @Override
        public void run() {
            // The lookup runs only when the plugin isn't installed and no scan has supplied a
            // manufacturer; its answer arrives in onRouterMacList.
            if (!Constant.IS_INSTALL_ROUTER_PLUG && TextUtils.isEmpty(mManufacturer)) {
                /*
                获取品牌
                 */
                mPresenter.getRouterMacList(Constant.ROUTER_MODEL_URL);
            }
        }
    };

    /**
     * Marks both the router type and the plugin as failed, shows the no-Wi-Fi panel, and sets the
     * status so the next tap reruns the check.
     */
    private void setCheckFailed() {
        mTvAllType.setVisibility(View.GONE);
        mLlBg.setVisibility(View.VISIBLE);
        mImageLoadingViewType.hide();
        mImageType.setVisibility(View.VISIBLE);
        mWifiType.setText(getString(R.string.route_type) + getString(R.string.undefind_router));
        mImageType.setImageResource(R.drawable.wrong);

        mImagePlugnsViewType.hide();
        mImagePlugns.setVisibility(View.VISIBLE);
        mImagePlugns.setImageResource(R.drawable.wrong);
        mTvIsInstallRouter.setText(getString(R.string.uninstall_router_plugns));
        mTvIsInstallRouter.setTextColor(getResources().getColor(R.color.md_red_900));
        mWifiCheckStatus = WIFI_STATUS_FAILED;

        mBtCheckRouter.setText(getString(R.string.reset_check));
        mBtCheckRouter.setTextColor(getResources().getColor(R.color.router_state));
        mBtCheckRouter.setBackgroundResource(R.drawable.bg_button_login_selector);
    }

    /**
     * All three rows go back to spinners. The name row resolves after 1.5 s when a Wi-Fi name is
     * known, and otherwise fails at once with the check marked failed.
     */
    private void initView() {
        mImageName.setVisibility(View.GONE);
        mImageType.setVisibility(View.GONE);
        mImagePlugns.setVisibility(View.GONE);
        mImageLoadingViewName.smoothToShow();
        mImageLoadingViewType.smoothToShow();
        mImagePlugnsViewType.smoothToShow();
        if (!TextUtils.isEmpty(mWifiNameString)) {
            mImageLoadingViewName.postDelayed(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    mImageLoadingViewName.hide();
                    mImageName.setVisibility(View.VISIBLE);
                    mImageName.setImageResource(R.drawable.right);
                    mWifiName.setText(getString(R.string.wifi_name) + mWifiNameString);
                }
            }, 1500);
        } else {
            mWifiCheckStatus = WIFI_STATUS_FAILED;
            mImageLoadingViewName.hide();
            mImageName.setVisibility(View.VISIBLE);
            mImageName.setImageResource(R.drawable.wrong);
            ToastUtil.show(getString(R.string.con_available_wifi));
        }
    }

    @Override
    public void onRouterMacList(boolean isSucc, String msg, String data) {
        if (isSucc) {
            // data is read as newline-separated text with one MAC prefix per line; matching
            // ignores case.
            if (!TextUtils.isEmpty(mMac) && data.toUpperCase().contains(mMac.toUpperCase())) {
                // The line for this MAC prefix runs from where the prefix is found up to the next
                // newline, or to the end of the list. The search uses upper-cased text for
                // matching, but the cut is taken from the original data, which works because
                // upper-casing keeps these positions the same.
                int start = data.toUpperCase().indexOf(mMac.toUpperCase());
                int end = data.indexOf("\n", start);
                String substring = data.substring(start, end < 0 ? data.length() : end);
                ToastUtil.i(TAG, substring);
                // The manufacturer is what follows the colon once the spaces are removed.
                String line = substring.replace(" ", "");
                // For example, the line "AA-BB-CC : Acme Corp" becomes "AA-BB-CC:AcmeCorp", which
                // yields the manufacturer "AcmeCorp", and the download list is then requested.
                mManufacturer = line.substring(line.indexOf(":") + 1);
                ToastUtil.i(TAG, mManufacturer);
                mTvZzs.setText(getString(R.string.manufacturer) + mManufacturer);
                mPresenter.getRouterDownloadList(Constant.PLUGIN_UPDATE_URL);
            } else {
                // An unknown MAC prefix fails the check and shows the no-Wi-Fi panel, so the next
                // tap restarts the check.
                mWifiCheckStatus = WIFI_STATUS_FAILED;
                mTvAllType.setVisibility(View.GONE);
                mLlBg.setVisibility(View.VISIBLE);
                mImagePlugnsViewType.hide();
                mImagePlugns.setVisibility(View.VISIBLE);
                mImagePlugns.setImageResource(R.drawable.wrong);
                mTvIsInstallRouter.setText(getString(R.string.uninstall_router_plugns));
            }
        } else {
            ToastUtil.show(msg);
        }
    }

    /**
     * onActivityResult handles a returned result only when it carries both of these codes.
     */
    private final int request = 909;
    private final int result = 90909;

    @Override
    @SuppressLint("SetTextI18n")
    public void onRouterRouterList(boolean isSuc, String msg, RouterDownloadModel model) {
        boolean isMatch = false;
        if (isSuc) {
            boolean isFind = false;
            for (RouterDownloadModel.DataBean dataBean : model.getData()) {
                // An entry is skipped when the manufacturer is unknown, when neither manufacturer
                // name contains the other (ignoring case; "Acme" and "AcmeCorp" pass), or when no
                // router names were found; each skip marks a possible failure.
                if (TextUtils.isEmpty(mManufacturer) || (!dataBean.getManufacturer().toUpperCase().contains(mManufacturer.toUpperCase()) && !mManufacturer.toUpperCase().contains(dataBean.getManufacturer().toUpperCase())) || mRouterList == null || mRouterList.size() <= 0) {
                    isMatch = true;
                    continue;
                }
                for (String router : mRouterList) {
                    // The entry's type must contain a router name, ignoring case; e.g. type "R100
                    // v2" matches router "r100". The first match wins for both loops.
                    if (!TextUtils.isEmpty(router) && dataBean.getType().toUpperCase().contains(router.toUpperCase())) {
                        mWifiType.setText(getString(R.string.route_type) + router);
                        mDownloadUrl = dataBean.getUrl();
                        // The match is stored in global Constant fields for the telnet install.
                        // parseInt throws on a non-numeric ssh_port, after the fields above it are
                        // already set.
                        Constant.PLUGIN_DOWNLOAD_URL = mDownloadUrl;
                        Constant.ROUTER_MANUFACTURER = dataBean.getSystem();
                        Constant.ROUTER_TYPE = router;
                        Constant.ROUTER_PORT = Integer.parseInt(dataBean.getSsh_port());
                        ToastUtil.i(TAG, mDownloadUrl);
                        isFind = true;
                        handler.sendEmptyMessage(ROUTER_CHECK_SUCCESS);
                        isMatch = false;
                        break;
                    } else {
                        isMatch = true;
                    }
                }
                if (isFind) {
                    break;
                }
            }
            // Failure is posted only when the last examined entry or router did not match. If the
            // data list is empty, isMatch stays false and nothing is posted.
            if (isMatch) {
                handler.sendEmptyMessage(ROUTER_CHECK_FAILED);
            }
        } else {
            handler.sendEmptyMessage(ROUTER_CHECK_FAILED);
            ToastUtil.show(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The credentials are kept for a later install retry. The screen switches to the
        // installing state with the button disabled, until setPluginDownView enables it again.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == request && resultCode == result) {
            mUsername = data.getStringExtra("username");
            mPassword = data.getStringExtra("password");
            mImagePlugns.setVisibility(View.INVISIBLE);
            mImagePlugnsViewType.show();
            mTvIsInstallRouter.setText(getString(R.string.router_plugin_installing));
            mTvIsInstallRouter.setTextColor(getResources().getColor(R.color.plugin_install_success));
            mBtCheckRouter.setText(getString(R.string.install_complete));
            mBtCheckRouter.setClickable(false);
            mBtCheckRouter.setBackgroundResource(R.drawable.activity_choose_country_selected_text_bg);
            mBtCheckRouter.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
