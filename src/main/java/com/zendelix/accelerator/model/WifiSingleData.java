/*
 * Pairs a network name with the mSingleLevel string. Both are set in the constructor but stay
 * public and can be changed afterwards.
 */
package com.zendelix.accelerator.model;

public class WifiSingleData {
    // WiFi名称
    public String mWifiName;
    /**
     * Kept as a String, so comparing levels numerically requires parsing first.
     */
    public String mSingleLevel;

    public WifiSingleData(String wifiName, String singleLevel) {
        // An explicit call to Object's constructor, adding nothing beyond the implicit one.
        super();
        this.mWifiName = wifiName;
        this.mSingleLevel = singleLevel;
    }

    @Override
    public String toString() {
        return "WifiSingleData{" + "mWifiName='" + mWifiName + '\'' + ", mSingleLevel='" + mSingleLevel + '\'' + '}';
    }
}
