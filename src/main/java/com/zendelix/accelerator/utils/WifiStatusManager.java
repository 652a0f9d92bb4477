package com.zendelix.accelerator.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Facts about the Wi-Fi network the phone is on, as the router check needs them: the router's
 * (gateway's) address, the network name and the access point's MAC.
 */
public class WifiStatusManager {

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The gateway address of the Wi-Fi network, e.g. "192.168.1.1". The router's UPnP descriptor
     * URL carries this address, which is how CheckRouterActivity picks the router among the UPnP
     * devices. Empty when there is no Wi-Fi connection.
     */
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return "";
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return "";
        }
        return intToIp(dhcpInfo.gateway);
    }

    /**
     * The SSID without its surrounding quotes; empty when unknown.
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || TextUtils.isEmpty(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if ("<unknown ssid>".equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The BSSID (the router's MAC, "aa:bb:cc:dd:ee:ff"); its first three octets name the
     * manufacturer. Empty when unknown.
     */
    public static String getWifiMac(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || TextUtils.isEmpty(info.getBSSID())) {
            return "";
        }
        return info.getBSSID();
    }

    /**
     * DhcpInfo stores addresses as little-endian ints.
     */
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
