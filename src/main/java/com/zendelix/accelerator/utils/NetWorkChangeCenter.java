/*
 * Decides when an accelerated connection should move between Wi-Fi and mobile data. A single
 * lazily built instance feeds three inputs into the shared NetWorkDataCache and the same decision
 * steps. The inputs are SIM signal changes, system Wi-Fi, phone and connectivity broadcasts plus
 * two accelerator callback actions, and ping and packet-loss updates from the cache. Each decision
 * path checks that the cache's current network type is the one being left, that the other network
 * is usable and that the current network has at least 30 samples. It then clears target data older
 * than the expiry window and switches directly when the target has fewer than 30 samples;
 * otherwise it switches only when the averages favour the target. unInit detaches every
 * registration so that getInstance builds and registers a fresh instance.
 */
package com.zendelix.accelerator.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zendelix.accelerator.App;
import com.tao.admin.loglib.Logger;

/**
 *  1.监控网络信号强度的变化
 *  2.监控网络是否连接
 *  3.当 网络ping和丢包 超过阈值时
 *      3.1 当前为wifi加速，查看手机移动数据是否可用，如果可用，切换到移动数据进行加速
 *      3.2 当前为gprs网络加速，查看wifi是否可用，如果可用，切换到到wifi进行加速
 *  4.切换前对比两种网络的平均ping和丢包数据，目标网络更优时才进行切换，否则不切换
 */

public class NetWorkChangeCenter {

    public static final String TAG = "NetWorkChangeCenter  ";

    /**
     * Volatile so that a thread reading a non-null value in getInstance's unlocked first check
     * sees a fully constructed object.
     */
    private static volatile NetWorkChangeCenter mInstance;
    /**
     * Zero-length array used only as the monitor for getInstance's locked second check.
     */
    public final static byte[] mLock = new byte[0];
    /**
     * Static and reassigned by init each time an instance is built; the listeners and the receiver
     * read this shared cache.
     */
    private static NetWorkDataCache mNetWorkDataCache;
    private static NetWorkThresholdData mNetWorkThresholdData;

    /**
     * Private, so only getInstance creates an instance, and the first getInstance call performs
     * every registration in init.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private NetWorkChangeCenter() {
        init();
    }

    /**
     * The cache and threshold objects are fetched and filled before any listener is registered,
     * because every callback reads them.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private void init() {
        mNetWorkDataCache = NetWorkDataCache.getInstance();
        mNetWorkThresholdData = NetWorkThresholdData.getInstance();
        // Signal-level thresholds of 3: Wi-Fi levels come from calculateSignalLevel with 5 levels
        // (0 to 4), so only 0 to 2 count as weak.
        mNetWorkThresholdData.mWifiLevelThreshold = 3;
        mNetWorkThresholdData.mGprsLevelThreshold = 3;
        // Ping and loss thresholds are exceeded only by strictly greater values: a ping of 41
        // triggers a check against 40, while 40 does not.
        mNetWorkThresholdData.mWifiLosePackageThreshold = 8;
        mNetWorkThresholdData.mWifiPingThreshold = 40;
        mNetWorkThresholdData.mGprsPingThreshold = 40;
        mNetWorkThresholdData.mGprsLosePackageThreshold = 8;
        // 300000 ms, or five minutes; data for the other network that was last updated longer ago
        // than this is cleared before it is judged.
        mNetWorkThresholdData.mCacheExpirationTime = 300000L;
        // Undone in unInit; it must be paired with that call or the handler keeps calling into
        // this instance.
        SignalStrengthsHandler.getInstance().registerOnSignalStrengthsChangedListener(mSignalStrengthsChangedListener);
        IntentFilter mIntentFilter = new IntentFilter();
        //当网络的信号强度发生变化
        mIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        //WIFI开启和关闭时发生的广播
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //wifi连接状态变化时的广播
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //电话状态变化
        mIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        //监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //加速时收到的网络切换回调
        mIntentFilter.addAction("com.zendelix.accelerator.MOBILE_CALL_BACK");
        // These two custom actions are the only way this class updates the cache's current network
        // type; the receiver maps them to GPRS and WIFI.
        mIntentFilter.addAction("com.zendelix.accelerator.WIFI_CALL_BACK");
        // Registered on the application context, so it stays active until unInit unregisters it.
        App.app.registerReceiver(mBroadcastReceiver, mIntentFilter);
        // The cache reports each new Wi-Fi or mobile ping and loss value here; each callback
        // compares the value with its threshold and, when it is exceeded, runs the matching switch
        // check. That check still verifies the current network type itself.
        mNetWorkDataCache.setNetAccChangeStatusListener(new NetWorkDataCache.NetAccChangeStatusListener() {
            @Override
            public void onWifiPingChange(int wifiPing) {
                if (wifiPing > mNetWorkThresholdData.mWifiPingThreshold) {
                    Log.d(TAG, "  18  wifi加速 ping值变化 大于设定的阈值");
                    Log.d(TAG, "  18  wifi加速 ping值变化 wifiPing:" + wifiPing + "  wifi ping阀值:" + mNetWorkThresholdData.mWifiPingThreshold);
                    wifiChange2Gprs();
                } else {
                    Log.d(TAG, "  19  wifi加速 ping值变化 小于设定的阈值");
                    Log.d(TAG, "  19  wifi加速 ping值变化 wifiPing:" + wifiPing + "  wifi ping阀值:" + mNetWorkThresholdData.mWifiPingThreshold);
                }

            }

            @Override
            public void onWifiLosePackageChange(int wifiLosePackage) {
                // A loss of 9 against the threshold of 8 runs wifiChange2Gprs; the check runs
                // before the log lines here, unlike the ping callback.
                if (wifiLosePackage > mNetWorkThresholdData.mWifiLosePackageThreshold) {
                    wifiChange2Gprs();
                    Log.d(TAG, "  20  wifi加速 losePackage值变化 大于设定的阈值");
                    Log.d(TAG, "  20  wifi加速 losePackage值变化 wifi losePackage:" + wifiLosePackage + "  wifi losePackage阀值:" + mNetWorkThresholdData.mWifiLosePackageThreshold);
                } else {
                    Log.d(TAG, "  21  wifi加速 losePackage值变化 小于设定的阈值");
                    Log.d(TAG, "  21  wifi加速 losePackage值变化 wifi losePackage:" + wifiLosePackage + "  wifi losePackage阀值:" + mNetWorkThresholdData.mWifiLosePackageThreshold);
                }
            }

            @Override
            public void onGprsPingChange(int gprsPing) {
                // For example, a ping of 55 against 40 calls gprsChange2Wifi, which does nothing
                // unless the current type is GPRS and Wi-Fi is enabled.
                if (gprsPing > mNetWorkThresholdData.mGprsPingThreshold) {
                    Log.d(TAG, "  22  gprs加速 ping值变化 大于设定的阈值");
                    Log.d(TAG, "  22  gprs加速 ping值变化 gprs ping：" + gprsPing + "  gprs ping阀值:" + mNetWorkThresholdData.mGprsPingThreshold);
                    gprsChange2Wifi();
                } else {
                    Log.d(TAG, "  23   gprs加速 ping值变化 小于设定的阈值");
                    Log.d(TAG, "  23  gprs加速 ping值变化 gprs ping：" + gprsPing + "  gprs ping阀值:" + mNetWorkThresholdData.mGprsPingThreshold);
                }
            }

            @Override
            public void onGprsLosePackageChange(int gprsLosePackage) {
                if (gprsLosePackage > mNetWorkThresholdData.mGprsLosePackageThreshold) {
                    Log.d(TAG, "  24  gprs加速 losePackage值变化 大于设定的阈值");
                    Log.d(TAG, "  24  gprs加速 losePackage值变化 gprs losepackage:" + gprsLosePackage + "  gprs losepackage 阀值:" + mNetWorkThresholdData.mGprsLosePackageThreshold);
                    gprsChange2Wifi();
                } else {
                    Log.d(TAG, "  25  gprs加速 losePackage值变化 小于设定的阈值");
                    Log.d(TAG, "  25  gprs加速 losePackage值变化 gprs losepackage:" + gprsLosePackage + "  gprs losepackage 阀值:" + mNetWorkThresholdData.mGprsLosePackageThreshold);
                }
            }
        });
    }

    /**
     * 当前网络为WIFI连接时，如果移动数据可用，检查网络是否切换
     */
    private void wifiChange2Gprs() {
        // Both the current type and mobile-data availability must hold; otherwise nothing is
        // measured or cleared.
        if (mNetWorkDataCache.getCurrentNetWorkType() == NetWorkDataCache.NET_WORK_TYPE_WIFI && PhoneSignalStrengthsUtils.isMobileEnableReflex(App.app)) {
            Log.d(TAG, "  26  网络连接为WIFI 且 移动数据连接可用");
            // At least 30 Wi-Fi ping samples are needed before Wi-Fi is judged bad enough to
            // leave; with fewer, the method returns with no switch.
            if (mNetWorkDataCache.getWifiPings().size() < 30) {
                Log.d(TAG, "  40  当前网络连接为WIFI gprs网络连接可用 但wifi数据量不足，不切换  ");
                Log.d(TAG, "  40  当前网络连接为WIFI gprs网络连接可用 但wifi数据量不足，不切换  数据量：" + mNetWorkDataCache.getWifiPings().size());
                return ;
            }
            Log.d(TAG, "  4x  当前时间:"+System.currentTimeMillis()+"  gprs最后更新时间:"+mNetWorkDataCache.getGprsLastUpdateTime()+"   过期周期:"+mNetWorkThresholdData.mCacheExpirationTime);
            // Expiry runs before the size check, so mobile samples older than the window cannot
            // count toward the 30 needed for a comparison.
            if (System.currentTimeMillis() - mNetWorkDataCache.getGprsLastUpdateTime() > mNetWorkThresholdData.mCacheExpirationTime){
                Log.d(TAG, "  43  移动数据已过期，清理掉");
                NetWorkDataCache.GPRSNetWork gprsNetWork = mNetWorkDataCache.getmGprsNetWork();
                gprsNetWork.clearPingData();
                gprsNetWork.clearPackageLoseData();
            }
            // With fewer than 30 mobile samples there is nothing reliable to compare, so the
            // switch happens unconditionally.
            if (mNetWorkDataCache.getGprsPings().size() < 30) {
                Log.d(TAG, "  27  之前没有连接过移动网络，直接切换到GPRS连接");
                AccNetWorkChangeUtils.change2gprs(App.app);
            } else {
                Log.d(TAG, "  28  之前连接过移动网络，对比数据");
                int gprsPingAverage = mNetWorkDataCache.getGPRSPingAverage();
                int wifiPingAverage = mNetWorkDataCache.getWifiPingAverage();
                int gprsLosePackageAverage = mNetWorkDataCache.getGPRSLosePackageAverage();
                int wifiLosePackageAverage = mNetWorkDataCache.getWifiLosePackageAverage();
                // Both conditions must hold: Wi-Fi has the higher average loss, and Wi-Fi ping
                // times 1.2 exceeds the mobile ping. Example: Wi-Fi 50 gives 60, which beats a
                // mobile ping of 58, so mobile wins even with a slightly higher ping. A mobile
                // ping of 65 blocks the switch.
                if (wifiLosePackageAverage > gprsLosePackageAverage && wifiPingAverage*1.2 > gprsPingAverage) {
                    Log.d(TAG, "  29  gprs网络数据优于 wifi网络数据 切换到移动网络数据");
                    Log.d(TAG, "  29   wifi平均丢包:" + wifiLosePackageAverage + "   gprs平均丢包:" + gprsLosePackageAverage+"  wifi平均ping*1.2:"+wifiPingAverage*1.2+"  gprs平均ping:"+gprsPingAverage);
                    AccNetWorkChangeUtils.change2gprs(App.app);
                } else {
                    Log.d(TAG, "  30  gprs网络数据 比wifi网络数据差 则不切换");
                    Log.d(TAG, "  30   wifi平均丢包:" + wifiLosePackageAverage + "   gprs平均丢包:" + gprsLosePackageAverage+"  wifi平均ping*1.2:"+wifiPingAverage*1.2+"  gprs平均ping:"+gprsPingAverage);

                }
            }
        } else {
            Log.d(TAG, "  31  当前网络连接不为WIFI或者 移动数据连接不可用  不切换");
        }
    }

    /**
     * 当前网络为GPRS连接时，如果wifi可用，检查网络是否切换
     */
    private void gprsChange2Wifi() {
        // Mirror of wifiChange2Gprs with the roles swapped; it requires GPRS as the current type
        // and Wi-Fi enabled.
        if (mNetWorkDataCache.getCurrentNetWorkType() == NetWorkDataCache.NET_WORK_TYPE_GPRS && PhoneSignalStrengthsUtils.isWiFiEnable(App.app)) {
            Log.d(TAG, "  32  当前网络连接为GPRS 且 wifi网络连接可用  ");
            // Leaving mobile data needs at least 30 mobile ping samples; with fewer, the method
            // returns without any switch.
            if (mNetWorkDataCache.getGprsPings().size() < 30) {
                Log.d(TAG, "  39  当前网络连接为GPRS wifi网络连接可用 但移动数据量不足，不切换  数据量:" + mNetWorkDataCache.getGprsPings().size());
                return ;
            }
            Log.d(TAG, "  4x  当前时间:"+System.currentTimeMillis()+"  wifi最后更新时间:"+mNetWorkDataCache.getWifiLastUpdateTime()+"   过期周期:"+mNetWorkThresholdData.mCacheExpirationTime);
            // Stale Wi-Fi data is cleared before its size is checked, so measurements older than
            // the window are not compared.
            if (System.currentTimeMillis() - mNetWorkDataCache.getWifiLastUpdateTime() > mNetWorkThresholdData.mCacheExpirationTime){
                Log.d(TAG, "  45  wifi数据已过期，清理掉");
                NetWorkDataCache.WifiNetWork wifiNetWork = mNetWorkDataCache.getWifiNetData();
                wifiNetWork.clearPingData();
                wifiNetWork.clearPackageLoseData();
            }
            // Fewer than 30 Wi-Fi samples leads to a direct switch to Wi-Fi without comparison.
            if (mNetWorkDataCache.getWifiPings().size() < 30) {
                Log.d(TAG, "  33  之前没有使用过wifi连接  直接切换为wifi 连接 ");
                AccNetWorkChangeUtils.change2wifi(App.app);
            } else {
                Log.d(TAG, "  34  使用过wifi连接 对比2者网络数据 ");
                int gprsPingAverage = mNetWorkDataCache.getGPRSPingAverage();
                int wifiPingAverage = mNetWorkDataCache.getWifiPingAverage();
                int gprsLosePackageAverage = mNetWorkDataCache.getGPRSLosePackageAverage();
                int wifiLosePackageAverage = mNetWorkDataCache.getWifiLosePackageAverage();
                // Wi-Fi must have strictly lower loss and a ping that, times 1.2, stays below the
                // mobile ping. Example: Wi-Fi 40 gives 48, below 50, so it switches; Wi-Fi 45
                // gives 54, so it does not. Together with the 1.2 factor in wifiChange2Gprs, this
                // tilts both comparisons toward mobile data.
                if (wifiLosePackageAverage < gprsLosePackageAverage && wifiPingAverage*1.2 < gprsPingAverage) {
                    Log.d(TAG, "  35  当wifi连接丢包率低于GPRS丢包率 wifi ping值*1.2低于gprs 的ping值 则切换到wifi连接");
                    Log.d(TAG, "  35   wifi平均丢包:" + wifiLosePackageAverage + "   gprs平均丢包:" + gprsLosePackageAverage+"  wifi平均ping*1.3:"+wifiPingAverage*1.2+"  gprs平均ping:"+gprsPingAverage);
                    AccNetWorkChangeUtils.change2wifi(App.app);
                } else {
                    Log.d(TAG, "  36  wifi网络状况比gprs差 则不进行切换");
                    Log.d(TAG, "  36   wifi平均丢包:" + wifiLosePackageAverage + "   gprs平均丢包:" + gprsLosePackageAverage+"  wifi平均ping*1.2:"+wifiPingAverage*1.2+"  gprs平均ping:"+gprsPingAverage);
                }
            }
        }
        else {
            Log.d(TAG, "  37  当前网络连接不为GPRS 或者 wifi网络连接不可用  不切换");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public void unInit() {
        // Returns at once when no instance exists, so repeated calls are harmless.
        if (mInstance == null) return;
        if (mSignalStrengthsChangedListener != null) {
            SignalStrengthsHandler.getInstance().unregisterOnSignalStrengthsChangedListener(mSignalStrengthsChangedListener);
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is swallowed so the remaining teardown still runs.
        try {
            App.app.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
        if (mNetWorkDataCache != null)  {
            mNetWorkDataCache.unRegisterNetAccChangeStatusListener();
        }
        // The instance is cleared last, so the next getInstance constructs a new object and runs
        // init again.
        NetWorkDataCache.DestroyInstance();
        mInstance = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static NetWorkChangeCenter getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new NetWorkChangeCenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the static cache that init assigned.
     */
    public NetWorkDataCache getmNetWorkDataCache(){
        return mNetWorkDataCache;
    }

    /**
     * Returns the static threshold object whose fields init sets.
     */
    public NetWorkThresholdData getmNetWorkThresholdData(){
        return mNetWorkThresholdData;
    }



    /**
     * Handles system network changes by refreshing stored Wi-Fi details and possibly moving from
     * Wi-Fi to mobile data. Accelerator callbacks only record which network is now in use.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            // All five system actions take the same path; the two custom actions are handled in
            // the later branches.
            if (actionName.equals(WifiManager.RSSI_CHANGED_ACTION)
                    || actionName.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    || actionName.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    || actionName.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    || actionName.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogUtil.d("net_change_", "  netWorkChange:" + intent.getAction());
                // Called on every system network change, before any Wi-Fi details are read.
                mNetWorkDataCache.resetNetWorkStatus();
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                // Wi-Fi details are updated only when the connection info has a BSSID; otherwise
                // the event ends after the reset.
                if (connectionInfo.getBSSID() != null) {
                    String wifiName = connectionInfo.getSSID();
                    // Maps RSSI onto 0 to 4, the same scale as mWifiLevelThreshold.
                    int wifiLevel = WifiManager.calculateSignalLevel(connectionInfo.getRssi(),5);
                    int wifiSpeed = connectionInfo.getLinkSpeed();
                    // A different SSID from a non-empty stored name clears the Wi-Fi data so the
                    // old network's samples are not averaged with the new one's. The first name
                    // ever stored clears nothing.
                    if (!TextUtils.isEmpty(mNetWorkDataCache.getWifiName()) && !mNetWorkDataCache.getWifiName().equals(wifiName)) {
                        mNetWorkDataCache.clearWifiNetData();
                    }
                    mNetWorkDataCache.setWifiLevel(wifiLevel);
                    mNetWorkDataCache.setWifiName(wifiName);
                    // Only a Wi-Fi connection with mobile data available can lead to a switch from
                    // this event.
                    if (mNetWorkDataCache.getCurrentNetWorkType() == NetWorkDataCache.NET_WORK_TYPE_WIFI && PhoneSignalStrengthsUtils.isMobileEnableReflex(App.app)) { //当前网络为wifi 且 移动数据可用
                        LogUtil.d(TAG, "  10  wifi信号变化 当前为wifi连接 且 移动数据可用 ");
                        // Same 30-sample minimum for Wi-Fi as in wifiChange2Gprs; with fewer, the
                        // handler returns.
                        if (mNetWorkDataCache.getWifiPings().size() < 30){
                            Log.d(TAG, "  42  wifi信号变化 但是 wifi数据采集量不足 不切换");
                            return ;
                        }
                        // Only weak levels 0 to 2 continue; levels 3 and 4 leave the connection
                        // alone.
                        if (mNetWorkDataCache.getWifiSignalLevel() < mNetWorkThresholdData.mWifiLevelThreshold) {
                            LogUtil.d(TAG, "  11  wifi信号变化 wifi的信号强度低于设定的阀值");
                            LogUtil.d(TAG, "  11  wifi信号变化 wifi信号:"+mNetWorkDataCache.getWifiSignalLevel()+"  wifi信号切换阀值:"+mNetWorkThresholdData.mWifiLevelThreshold);
                            LogUtil.d(TAG, "  4x  当前时间:"+System.currentTimeMillis()+"  gprs最后更新时间:"+mNetWorkDataCache.getGprsLastUpdateTime()+"   过期周期:"+mNetWorkThresholdData.mCacheExpirationTime);
                            if (System.currentTimeMillis() - mNetWorkDataCache.getGprsLastUpdateTime() > mNetWorkThresholdData.mCacheExpirationTime){
                                Log.d(TAG, "  46  移动数据已过期，清理掉");
                                NetWorkDataCache.GPRSNetWork gprsNetWork = mNetWorkDataCache.getmGprsNetWork();
                                gprsNetWork.clearPingData();
                                gprsNetWork.clearPackageLoseData();
                            }
                            // This branch sizes the mobile loss list, where wifiChange2Gprs sizes
                            // the ping list, to decide whether to switch directly.
                            if (mNetWorkDataCache.getGprsLosePackage().size() < 30) { //之前没有gprs连接上过
                                LogUtil.d(TAG, "  12  wifi信号变化 之前没切换过gprs 直接切换到gprs");
                                AccNetWorkChangeUtils.change2gprs(App.app);
                            } else {//之前使用过gprs网络进行加速
                                LogUtil.d(TAG, "  13  wifi信号变化 之前切换过gprs 对比切换数据");
                                int gprsPingAverage = mNetWorkDataCache.getGPRSPingAverage();
                                int wifiPingAverage = mNetWorkDataCache.getWifiPingAverage();
                                int gprsLosePackageAverage = mNetWorkDataCache.getGPRSLosePackageAverage();
                                int wifiLosePackageAverage = mNetWorkDataCache.getWifiLosePackageAverage();
                                // Same comparison as in wifiChange2Gprs: higher Wi-Fi loss and
                                // Wi-Fi ping times 1.2 above the mobile ping both favour mobile
                                // data.
                                if (wifiLosePackageAverage > gprsLosePackageAverage && wifiPingAverage*1.2 > gprsPingAverage) { //移动网络的数据优于wifi，则切换为移动网络
                                    AccNetWorkChangeUtils.change2gprs(App.app);
                                    LogUtil.d(TAG, "  14  wifi信号变化 之前切换过gprs 对比切换数据  移动网络数据优于wifi数据 则切换移动数据");
                                    LogUtil.d(TAG, "  14  wifi信号变化  之前切换过gprs, wifi平均丢包:" + wifiLosePackageAverage + "   gprs平均丢包:" + gprsLosePackageAverage+"  wifi平均ping*1.2:"+wifiPingAverage*1.2+"  gprs平均ping:"+gprsPingAverage);
                                } else {
                                    LogUtil.d(TAG, "  15  wifi信号变化 之前切换过gprs 对比切换数据  移动网络数据比wifi数据差 则不切换");
                                    LogUtil.d(TAG, "  15  wifi信号变化  之前切换过gprs, wifi平均丢包:" + wifiLosePackageAverage + "   gprs平均丢包:" + gprsLosePackageAverage +"  wifi平均ping*1.2:"+wifiPingAverage*1.2+"  gprs平均ping:"+gprsPingAverage);

                                }
                            }
                        } else {
                            Log.d("net_change_", "  16  wifi强度大于设定阀值，不切换");

                        }

                    } else {
                        //当前网络不为wifi连接
                        //或移动数据不可用
                        Log.d(TAG, "  17  wifi信号变化 当前不为wifi连接 或 移动数据不可用 不切换");
                    }
                }
            } else if (actionName.equals("com.zendelix.accelerator.MOBILE_CALL_BACK")) {
                // Sent by the accelerator after it moves to mobile data; updating the type lets
                // later decisions take the GPRS paths.
                Logger.i("加速日志--->", " vpnService：切换到移动网络了");
                mNetWorkDataCache.setCurrentNetWorkType(NetWorkDataCache.NET_WORK_TYPE_GPRS);
            } else if (actionName.equals("com.zendelix.accelerator.WIFI_CALL_BACK")) {
                Logger.i("加速日志--->", " vpnService：切换到WIFI网络了");
                // Likewise for Wi-Fi, which enables the paths that leave Wi-Fi.
                mNetWorkDataCache.setCurrentNetWorkType(NetWorkDataCache.NET_WORK_TYPE_WIFI);
            }
        }
    };

    /**
     * Records signal details for the SIM marked as the default data link and may move from mobile
     * data to Wi-Fi; other SIMs are ignored.
     */
    private SignalStrengthsHandler.OnSignalStrengthsChangedListener mSignalStrengthsChangedListener = new SignalStrengthsHandler.OnSignalStrengthsChangedListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrengthsHandler.SimCard simCard, SignalStrengthsHandler.SimSignalInfo simSignalInfo) {
            if (simSignalInfo.mIsDefaultLinkedNet) {
                mNetWorkDataCache.setGprsName(simSignalInfo.mSimOperateName);
                mNetWorkDataCache.setGprsNetType(simSignalInfo.mSimSignalTypeName);
                mNetWorkDataCache.setGprsNetLevel(simSignalInfo.mLevel);
                LogUtil.d(TAG, "  1  移动网络信号放生变化");
                LogUtil.d(TAG, "  1  " + simSignalInfo.toString());
                if (mNetWorkDataCache.getCurrentNetWorkType() == NetWorkDataCache.NET_WORK_TYPE_GPRS && PhoneSignalStrengthsUtils.isWiFiEnable(App.app)) {  //当前网络为gprs连接，且wifi可用
                    LogUtil.d(TAG, "  2  移动信号变化 wifi数据可用");
                    // Mobile data needs 30 ping samples before this event can move away from it;
                    // with fewer, the listener returns.
                    if (mNetWorkDataCache.getGprsPings().size() < 30) {
                        LogUtil.d(TAG, "   44  移动网络信号变化，wifi数据可用，但是移动数据采集量不够 不切换 ");
                        return ;
                    }
                    // Any type other than GPRS_TYPE_4G switches to Wi-Fi at once, with no level
                    // check, expiry or comparison.
                    if (!mNetWorkDataCache.getGprsNetType().equals(NetWorkThresholdData.GPRS_TYPE_4G)) {
                        LogUtil.d(TAG, "  3  移动信号变化  数据类型不为4G,切换到wifi连接");
                        LogUtil.d(TAG, "  3  移动网络类型： " + mNetWorkDataCache.getGprsNetType());
                        AccNetWorkChangeUtils.change2wifi(App.app);
                    } else if (mNetWorkDataCache.getGprsNetLevel() < mNetWorkThresholdData.mGprsLevelThreshold) {
                            LogUtil.d(TAG, "  4  移动信号变化  信号强度低于设置的阀值");
                            LogUtil.d(TAG, "  4  移动信号变化  移动网络信号强度:"+mNetWorkDataCache.getGprsNetLevel()+"  移动信号切换阀值:"+mNetWorkThresholdData.mGprsLevelThreshold);
                            LogUtil.d(TAG, "  4x  当前时间:"+System.currentTimeMillis()+"  wifi最后更新时间:"+mNetWorkDataCache.getWifiLastUpdateTime()+"   过期周期:"+mNetWorkThresholdData.mCacheExpirationTime);
                            // Wi-Fi samples older than the window are cleared before the size
                            // check below.
                            if (System.currentTimeMillis() - mNetWorkDataCache.getWifiLastUpdateTime() > mNetWorkThresholdData.mCacheExpirationTime){
                                LogUtil.d(TAG, "  46  wifi数据已过期，清理掉");
                                NetWorkDataCache.WifiNetWork wifiNetWork = mNetWorkDataCache.getWifiNetData();
                                wifiNetWork.clearPingData();
                                wifiNetWork.clearPackageLoseData();
                            }
                            // This uses the Wi-Fi loss list size to decide on a direct switch.
                            if (mNetWorkDataCache.getWifiLosePackage().size() < 30) {  //之前没有wifi连接过
                                AccNetWorkChangeUtils.change2wifi(App.app);
                                LogUtil.d(TAG, "  5  移动信号变化  之前没有切换过wifi,直接切换");
                            } else { //使用wifi连接过  看之前连接的情况如何
                                LogUtil.d(TAG, "  6  移动信号变化  之前切换过wifi,看数据对比情况");
                                int gprsPingAverage = mNetWorkDataCache.getGPRSPingAverage();
                                int wifiPingAverage = mNetWorkDataCache.getWifiPingAverage();
                                int gprsLosePackageAverage = mNetWorkDataCache.getGPRSLosePackageAverage();
                                int wifiLosePackageAverage = mNetWorkDataCache.getWifiLosePackageAverage();
                                // Same rule as gprsChange2Wifi: Wi-Fi needs lower loss and a ping
                                // that, times 1.2, stays below the mobile ping.
                                if (wifiLosePackageAverage < gprsLosePackageAverage && wifiPingAverage*1.2 < gprsPingAverage) { //wifi数据优于gprs数据 切换到wifi网络
                                    AccNetWorkChangeUtils.change2wifi(App.app);
                                    LogUtil.d(TAG, "  7  移动信号变化  之前切换过wifi, wifi加速数据优于gprs数据 切换到wifi连接");
                                    LogUtil.d(TAG, "  7  移动信号变化  之前切换过wifi, wifi平均丢包:" + wifiLosePackageAverage + "   gprs平均丢包:" + gprsLosePackageAverage+"  wifi平均ping*1.2:"+wifiPingAverage*1.2+"  gprs平均ping:"+gprsPingAverage);
                                } else { //wifi数据不如gprs数据
                                    LogUtil.d(TAG, "  8  移动信号变化  之前切换过wifi, wifi加速数据不如gprs数据 不进行切换");
                                    LogUtil.d(TAG, "  8  移动信号变化  之前切换过wifi, wifi平均丢包:" + wifiLosePackageAverage + "   gprs平均丢包:" + gprsLosePackageAverage+"  wifi平均ping*1.2:"+wifiPingAverage*1.2+"  gprs平均ping:"+gprsPingAverage);

                                }
                            }
                    }
                } else {
                    //当前网络不为移动数据连接
                    // 或wifi不可用
                    LogUtil.d(TAG, "  9   移动信号变化 当前不为GPRS连接 或 wifi数据不可用 不切换");
                }
            }
        }

        // SIM availability changes are ignored; only signal updates drive decisions.
        @Override
        public void onSimStateChanged(boolean simAvailable, boolean simReady) {

        }
    };
}
