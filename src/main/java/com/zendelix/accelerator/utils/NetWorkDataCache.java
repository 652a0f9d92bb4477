/*
 * Keeps a rolling window of recent ping and packet-loss samples for the Wi-Fi link and the mobile
 * link, together with each link's name, signal level and last-sample time. All state lives in
 * static fields, which the private constructor creates, so getInstance must run before any other
 * call. resetNetWorkStatus asks PhoneSignalStrengthsUtils which links are up, then sets the
 * connection status and the current type, and sends a broadcast when it picks Wi-Fi or mobile. The
 * two add methods use the current type to choose a bucket, store the sample there, stamp the time
 * and give the listener the new average.
 */
package com.zendelix.accelerator.utils;

import android.content.Intent;
import android.util.Log;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.inter.INetWorkData;
import com.zendelix.accelerator.inter.INetWorkDataCache;

import java.util.Queue;

import org.eclipse.jetty.util.ArrayQueue;
import org.jetbrains.annotations.NotNull;

/**
 * description: 网络状态数据缓存
 * 主要提供获取wifi和gprs网络的数据缓存
 */
public class NetWorkDataCache implements INetWorkDataCache {
    
    /**
     * Returned by the average methods when a bucket has no ping samples queued.
     */
    public static final int PING_NO_DATA = -1;
    /**
     * Returned by the average methods when a bucket has no packet-loss samples queued.
     */
    public static final int LOSE_PACKAGE_NO_DATA = -1;
    
    /**
     * These codes are used both for mCurrentNetworkType, which picks the bucket that samples go
     * to, and for mNetWorkConnectedStatus.
     */
    public static final int NET_WORK_TYPE_WIFI = 0x00001;
    
    public static final int NET_WORK_TYPE_GPRS = 0x00002;
    
    public static final int NET_WORK_TYPE_NONE = 0x00003;
    
    /**
     * resetNetWorkStatus sets the status to this code when isAllEnable reports both links up; the
     * current type is then Wi-Fi.
     */
    public static final int NET_WORK_TYPE_ALL  = 0x00004;
    
    /**
     * Starting value that the constructor gives to the type and the status.
     */
    public static final int NET_WORK_TYPE_UNINSTALL = 0x00005;
    
    /**
     * Each sample queue holds at most this many entries; the add methods drop the oldest entry
     * once a queue reaches it.
     */
    public static final int CONTAINER_DEFAULT_SIZE = 30;
    
    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] mLock = new byte[0];
    
    /**
     * Wi-Fi bucket; the outer cache writes its name, level and timestamp fields directly.
     */
    public static class WifiNetWork implements INetWorkData {
    
        public String wifiName;
    
        public int wifiLevel;
    
        /**
         * FIFO of packet-loss samples, oldest at the head, capped by addPackageLoseData.
         */
        public Queue<Integer> wifiLosePackage = new ArrayQueue<>();
    
        public Queue<Integer> wifiPings = new ArrayQueue<>();
        
        /**
         * Set from System.currentTimeMillis by the outer add methods, and set to -1 by
         * clearWifiNetData; it stays 0 until the first sample.
         */
        public long lastUpdateTime;
    
        @Override
        public String toString() {
            return "WifiNetWork{" +
                    "wifiName='" + wifiName + '\'' +
                    ", wifiLevel=" + wifiLevel +
                    ", wifiLosePackage=" + wifiLosePackage +
                    ", wifiPings=" + wifiPings +
                    ", lastUpdateTime=" + lastUpdateTime +
                    '}';
        }
    
        /**
         * When the queue is full, the head is removed before the append. For example, with 30
         * samples queued, adding a 31st drops the first, so the window stays at 30. If remove
         * yields null, the new sample is not stored.
         */
        @Override
        public void addPackageLoseData(@NotNull int losePackage) {
            if (wifiLosePackage == null) {
                return;
            } else if (wifiLosePackage.size() >= CONTAINER_DEFAULT_SIZE) {
                Integer data = wifiLosePackage.remove();
                if (data == null) {
                    return;
                }
            }
            wifiLosePackage.add(losePackage);
        }
    
        @Override
        public void clearPackageLoseData() {
            if (wifiLosePackage == null) {
                return;
            }
            wifiLosePackage.clear();
        }
    
        @Override
        public void addPingData(@NotNull int ping) {
            if (wifiPings == null) {
                return;
            } else if (wifiPings.size() >= CONTAINER_DEFAULT_SIZE) {
                Integer data = wifiPings.remove();
                if (data == null) {
                    return;
                }
            }
            wifiPings.add(ping);
        }
    
        @Override
        public void clearPingData() {
            if (wifiPings == null) {
                return;
            }
            wifiPings.clear();
        }
    
        /**
         * The sum is divided with integer division, so the average is truncated. For example,
         * samples 10, 15 and 20 give 45/3 = 15, and samples 10 and 11 give 21/2 = 10.
         */
        @Override
        public int getAveragePackageLose() {
            if (wifiLosePackage == null || wifiLosePackage.size() == 0) {
                return LOSE_PACKAGE_NO_DATA;
            }
            int valueTotal = 0;
            for (Integer sample : wifiLosePackage) {
                valueTotal += sample;
            }
            return (valueTotal/wifiLosePackage.size());
        }
    
        /**
         * Same truncating mean as the packet-loss average. An empty or null queue gives
         * PING_NO_DATA instead.
         */
        @Override
        public int getAveragePing() {
            if (wifiPings == null || wifiPings.size() == 0) {
                return PING_NO_DATA;
            }
            int valueTotal = 0;
            for (Integer sample : wifiPings) {
                valueTotal += sample;
            }
            return (valueTotal/wifiPings.size());
        }
    
        @Override
        public long getLastUpdateTime() {
            return lastUpdateTime;
        }
    
    }
    
    /**
     * Mobile bucket, which mirrors WifiNetWork; it also keeps a network type string and a signal
     * level that the outer setters write.
     */
    public static class GPRSNetWork implements INetWorkData {
    
        public String gprsName;
    
        public int signalLevel;
    
        public String gprsType;
    
        public Queue<Integer> gprsLosePackage = new ArrayQueue<>();
    
        public Queue<Integer> gprsPings = new ArrayQueue<>();
        
        public long lastUpdateTime;
    
        @Override
        public String toString() {
            return "GPRSNetWork{" +
                    "gprsName='" + gprsName + '\'' +
                    ", signalLevel=" + signalLevel +
                    ", gprsType='" + gprsType + '\'' +
                    ", gprsLosePackage=" + gprsLosePackage +
                    ", gprsPings=" + gprsPings +
                    ", lastUpdateTime=" + lastUpdateTime +
                    '}';
        }
    
        /**
         * Same bounded append as the Wi-Fi version: the oldest sample goes once the queue reaches
         * CONTAINER_DEFAULT_SIZE.
         */
        @Override
        public void addPackageLoseData(@NotNull int losePackage) {
            if (gprsLosePackage == null) {
                return;
            } else if (gprsLosePackage.size() >= CONTAINER_DEFAULT_SIZE) {
                Integer data = gprsLosePackage.remove();
                if (data == null) {
                    return;
                }
            }
            gprsLosePackage.add(losePackage);
        }
    
        @Override
        public void clearPackageLoseData() {
            if (gprsLosePackage == null) {
                return;
            }
            gprsLosePackage.clear();
        }
    
        @Override
        public void addPingData(@NotNull int ping) {
            if (gprsPings == null) {
                return;
            } else if (gprsPings.size() >= CONTAINER_DEFAULT_SIZE) {
                Integer data = gprsPings.remove();
                if (data == null) {
                    return;
                }
            }
            gprsPings.add(ping);
        }
    
        @Override
        public void clearPingData() {
            if (gprsPings == null) {
                return;
            }
            gprsPings.clear();
        }
    
        /**
         * Truncating integer mean of the queued loss samples, or LOSE_PACKAGE_NO_DATA when there
         * are none.
         */
        @Override
        public int getAveragePackageLose() {
            if (gprsLosePackage == null || gprsLosePackage.size() == 0) {
                return LOSE_PACKAGE_NO_DATA;
            }
            int valueTotal = 0;
            for (Integer sample : gprsLosePackage) {
                valueTotal += sample;
            }
            return (valueTotal/gprsLosePackage.size());
        }
    
        @Override
        public int getAveragePing() {
            if (gprsPings == null || gprsPings.size() == 0) {
                return PING_NO_DATA;
            }
            int valueTotal = 0;
            for (Integer sample : gprsPings) {
                valueTotal += sample;
            }
            return (valueTotal/gprsPings.size());
        }
    
        @Override
        public long getLastUpdateTime() {
            return lastUpdateTime;
        }
    
    }
    
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile NetWorkDataCache mInstance;
    
    /**
     * The constructor replaces this bucket and the GPRS one each time an instance is created.
     */
    private static WifiNetWork mWifiNetWork;
    
    private static GPRSNetWork mGprsNetWork;
    
    private static int mCurrentNetworkType;
    
    /**
     * Records which links are up; it is kept apart from mCurrentNetworkType, which only chooses
     * where samples are recorded.
     */
    private static int mNetWorkConnectedStatus;
    
    /**
     * Only one listener is held at a time. Because the field is static, DestroyInstance leaves it
     * in place.
     */
    private static NetAccChangeStatusListener mListener;
    
    private NetWorkDataCache(){
        // The type and the status both start as this placeholder, so resetNetWorkStatus sets the
        // type before the constructor returns, also after DestroyInstance.
        mCurrentNetworkType = NET_WORK_TYPE_UNINSTALL;
        mNetWorkConnectedStatus = NET_WORK_TYPE_UNINSTALL;
        mWifiNetWork = new WifiNetWork();
        mGprsNetWork = new GPRSNetWork();
        resetNetWorkStatus();
    }
    
    /**
     * The checks run in order: both links, then Wi-Fi, then mobile, then none. In the both-links
     * case, the type switches to Wi-Fi and the broadcast is sent only when entering that state.
     * For example, going from status WIFI to both links up sets the type to Wi-Fi, broadcasts and
     * sets the status to ALL; a second call while both stay up changes nothing else. This way a
     * type chosen with setCurrentNetWorkType is not overridden. With no network, the type becomes
     * NONE and no broadcast is sent, so later samples are ignored.
     */
    public void resetNetWorkStatus() {
        if (PhoneSignalStrengthsUtils.isAllEnable(App.app)) {
            if (mNetWorkConnectedStatus != NET_WORK_TYPE_ALL) {
                mCurrentNetworkType = NetWorkDataCache.NET_WORK_TYPE_WIFI;
                App.app.sendBroadcast(new Intent("com.zendelix.accelerator.VPN_SERVICE_NET_WIFI"));
            }
            mNetWorkConnectedStatus = NetWorkDataCache.NET_WORK_TYPE_ALL;
            Log.d("melravo","   net all connected");
        } else if (PhoneSignalStrengthsUtils.isWiFiEnable(App.app)) {
            mNetWorkConnectedStatus = NetWorkDataCache.NET_WORK_TYPE_WIFI;
            mCurrentNetworkType = NetWorkDataCache.NET_WORK_TYPE_WIFI;
            App.app.sendBroadcast(new Intent("com.zendelix.accelerator.VPN_SERVICE_NET_WIFI"));
            Log.d("melravo","   net wifi connected");
        } else if (PhoneSignalStrengthsUtils.isMobileEnableReflex(App.app)) {
            mNetWorkConnectedStatus = NetWorkDataCache.NET_WORK_TYPE_GPRS;
            mCurrentNetworkType = NetWorkDataCache.NET_WORK_TYPE_GPRS;
            App.app.sendBroadcast(new Intent("com.zendelix.accelerator.VPN_SERVICE_NET_MOBILE"));
            Log.d("melravo","   net gprs connected");
        } else {
            Log.d("melravo","   no_net_work");
            mNetWorkConnectedStatus = NetWorkDataCache.NET_WORK_TYPE_NONE;
            mCurrentNetworkType = NetWorkDataCache.NET_WORK_TYPE_NONE;
        }
    }
    
    /**
     * Double-checked creation: only the first caller, inside mLock, runs the constructor.
     */
    public static NetWorkDataCache getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new NetWorkDataCache();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * Clears both buckets' queues, then nulls the buckets and the instance. The current type, the
     * status and the listener stay as they are until the next getInstance rebuilds the buckets and
     * calls resetNetWorkStatus. While the buckets are null, both add methods return early.
     */
    public static void DestroyInstance() {
        if (mInstance == null) {
            return;
        }
        if (mGprsNetWork != null) {
            mGprsNetWork.clearPackageLoseData();
            mGprsNetWork.clearPingData();
            mGprsNetWork = null;
        }
        if (mWifiNetWork != null) {
            mWifiNetWork.clearPackageLoseData();
            mWifiNetWork.clearPingData();
            mWifiNetWork = null;
        }
        mInstance = null;
    }
    
    /**
     * The four average getters delegate to the buckets, so each returns -1 when its bucket has no
     * samples.
     */
    @Override
    public int getWifiLosePackageAverage() {
        return mWifiNetWork.getAveragePackageLose();
    }
    
    @Override
    public int getWifiPingAverage() {
        return mWifiNetWork.getAveragePing();
    }
    
    @Override
    public int getGPRSLosePackageAverage() {
        return mGprsNetWork.getAveragePackageLose();
    }
    
    @Override
    public int getGPRSPingAverage() {
        return mGprsNetWork.getAveragePing();
    }
    
    /**
     * Returns the bucket's live queue, not a copy, so a caller that changes it also changes the
     * averages computed later.
     */
    @Override
    public Queue<Integer> getWifiLosePackage() {
        return mWifiNetWork.wifiLosePackage;
    }
    
    @Override
    public Queue<Integer> getWifiPings() {
        return mWifiNetWork.wifiPings;
    }
    
    @Override
    public Queue<Integer> getGprsLosePackage() {
        return mGprsNetWork.gprsLosePackage;
    }
    
    @Override
    public Queue<Integer> getGprsPings() {
        return mGprsNetWork.gprsPings;
    }
    
    /**
     * The sample is stored only when the current type is GPRS or WIFI; NONE, ALL, UNINSTALL or any
     * other value drops it silently. The timestamp and the append happen before the listener call,
     * so the average passed to it already includes this sample. The listener runs on the caller's
     * thread.
     */
    @Override
    public void addLosePackageData(@NotNull int losePackage) {
        if (mWifiNetWork == null || mGprsNetWork == null) {
            return;
        }
        if (mCurrentNetworkType == NET_WORK_TYPE_GPRS) {
            mGprsNetWork.lastUpdateTime = System.currentTimeMillis();
            mGprsNetWork.addPackageLoseData(losePackage);
            if (mListener != null) {
                int avPackageLost = getGPRSLosePackageAverage();
                mListener.onGprsLosePackageChange(avPackageLost);
            }
        } else if (mCurrentNetworkType == NET_WORK_TYPE_WIFI) {
            mWifiNetWork.lastUpdateTime = System.currentTimeMillis();
            mWifiNetWork.addPackageLoseData(losePackage);
            if (mListener != null) {
                int avPackageLost = getWifiLosePackageAverage();
                mListener.onWifiLosePackageChange(avPackageLost);
            }
        }
    }
    
    /**
     * Routes ping samples the same way as addLosePackageData. The listener receives the truncated
     * average of the chosen bucket after the new value is appended.
     */
    @Override
    public void addPingData(@NotNull int ping) {
        if (mWifiNetWork == null || mGprsNetWork == null) {
            return;
        }
        Log.d("melravo", "  add ping data  net type:" +  mCurrentNetworkType);
        if (mCurrentNetworkType == NET_WORK_TYPE_GPRS) {
            mGprsNetWork.lastUpdateTime = System.currentTimeMillis();
            mGprsNetWork.addPingData(ping);
            if (mListener != null) {
                int avPing = getGPRSPingAverage();
                mListener.onGprsPingChange(avPing);
            }
        } else if (mCurrentNetworkType == NET_WORK_TYPE_WIFI) {
            mWifiNetWork.lastUpdateTime = System.currentTimeMillis();
            mWifiNetWork.addPingData(ping);
            if (mListener != null) {
                int avPing = getWifiPingAverage();
                mListener.onWifiPingChange(avPing);
            }
        }
    }
    
    @Override
    public String getWifiName() {
        return mWifiNetWork.wifiName;
    }
    
    @Override
    public int getWifiSignalLevel() {
        return mWifiNetWork.wifiLevel;
    }
    
    @Override
    public String getGprsName() {
        return mGprsNetWork.gprsName;
    }
    
    @Override
    public String getGprsNetType() {
        return mGprsNetWork.gprsType;
    }
    
    @Override
    public int getGprsNetLevel() {
        return mGprsNetWork.signalLevel;
    }
    
    /**
     * These setters write straight into the current bucket objects. The values are lost when the
     * constructor replaces the buckets.
     */
    @Override
    public void setWifiName(@NotNull String wifiName) {
        mWifiNetWork.wifiName = wifiName;
    }
    
    @Override
    public void setWifiLevel(@NotNull int wifiLevel) {
        mWifiNetWork.wifiLevel = wifiLevel;
    }
    
    @Override
    public void setGprsName(@NotNull String gprsName) {
        mGprsNetWork.gprsName = gprsName;
    }
    
    @Override
    public void setGprsNetType(@NotNull String gprsType) {
        mGprsNetWork.gprsType = gprsType;
    }
    
    @Override
    public void setGprsNetLevel(@NotNull int signalLevel) {
        mGprsNetWork.signalLevel = signalLevel;
    }
    
    /**
     * No check is made on the value. Any code other than WIFI or GPRS makes both add methods
     * ignore samples until the type changes again.
     */
    @Override
    public void setCurrentNetWorkType(@NotNull int netWorkType) {
        mCurrentNetworkType = netWorkType;
    }
    
    @Override
    public void setNetWorkConnectStatus(@NotNull int status) {
        mNetWorkConnectedStatus = status;
    }
    
    @Override
    public int getCurrentNetWorkType() {
        return mCurrentNetworkType;
    }
    
    @Override
    public int getNetWorkConnectStatus() {
        return mNetWorkConnectedStatus;
    }
    
    @Override
    public String toString() {
        return "NetWorkDataCache{" +
                "mWifiNetWork=" + mWifiNetWork +
                ", mGprsNetWork=" + mGprsNetWork +
                ", mCurrentNetworkType=" + mCurrentNetworkType +
                ", mNetWorkConnectedStatus=" + mNetWorkConnectedStatus +
                '}';
    }
    
    /**
     * The callbacks receive truncated integer averages. Each fires only for the bucket that the
     * current type selected.
     */
    interface NetAccChangeStatusListener {
        
        void onWifiPingChange(int avPing);
    
        void onWifiLosePackageChange(int avPackageLost);
    
        void onGprsPingChange(int avPing);
    
        void onGprsLosePackageChange(int avPackageLost);
        
    }
    
    /**
     * Replaces any earlier listener rather than adding another.
     */
    public void setNetAccChangeStatusListener(NetAccChangeStatusListener listener) {
        mListener = listener;
    }

    public void unRegisterNetAccChangeStatusListener() {
        if (mListener != null) {
            mListener = null;
        }
    }
    
    /**
     * Empties the Wi-Fi queues and resets the name to "", the level to -1 and the time to -1. The
     * mobile bucket is left untouched.
     */
    public void clearWifiNetData() {
        if (mWifiNetWork == null) {
            return;
        }
        mWifiNetWork.clearPingData();
        mWifiNetWork.clearPackageLoseData();
        mWifiNetWork.wifiName = "";
        mWifiNetWork.wifiLevel = -1;
        mWifiNetWork.lastUpdateTime = -1;
    }
    
    /**
     * Returns 0 before any sample has been recorded, and -1 after clearWifiNetData.
     */
    public long getWifiLastUpdateTime() {
        return mWifiNetWork.getLastUpdateTime();
    }
    
    public long getGprsLastUpdateTime() {
        return mGprsNetWork.getLastUpdateTime();
    }
    
    /**
     * Returns the live bucket, so the caller can change it directly.
     */
    public WifiNetWork getWifiNetData() {
        return mWifiNetWork;
    }
    
    public GPRSNetWork getmGprsNetWork() {
        return mGprsNetWork;
    }
}
