/*
 * Holds Wi-Fi and mobile thresholds for ping, signal level and packet loss, plus a cache
 * expiration time, in one lazily created instance shared across the process. Every field is public
 * and stays 0 until other code assigns it.
 */
package com.zendelix.accelerator.utils;

public class NetWorkThresholdData {
    
    public static final String GPRS_TYPE_4G = "4G";
    
    private static NetWorkThresholdData mInstance;
    
    public final static byte[]   mLock = new byte[0];
    
    public int mWifiPingThreshold;
    
    public int mWifiLevelThreshold;
    
    public int mWifiLosePackageThreshold;
    
    public int mGprsPingThreshold;
    
    public int mGprsLevelThreshold;
    
    public int mGprsLosePackageThreshold;
    
    public long mCacheExpirationTime;
    
    private NetWorkThresholdData() { }
    
    /**
     * Double-checked creation guarded by mLock, with no volatile on mInstance.
     */
    public static NetWorkThresholdData getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new NetWorkThresholdData();
                }
            }
        }
        return mInstance;
    }
    
}
