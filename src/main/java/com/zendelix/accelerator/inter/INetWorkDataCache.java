/*
 * Contract for a store of network measurements that keeps ping and lost-packet samples in separate
 * queues for the GPRS and Wi-Fi sides and gives an int average for each of the four queues. It
 * also holds the current network type, the connection status, and each side's name and level, plus
 * a GPRS network-type string.
 */
package com.zendelix.accelerator.inter;

import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public interface INetWorkDataCache {

    /**
     * Neither add method takes a network argument, so the implementation decides which side's
     * queue receives each sample.
     */
    public void addPingData(@NotNull int pingTime);

    public void addLosePackageData(@NotNull int losePackage);

    public Queue<Integer> getGprsPings();

    public Queue<Integer> getGprsLosePackage();

    public Queue<Integer> getWifiPings();

    public Queue<Integer> getWifiLosePackage();

    public int getGPRSPingAverage();

    public int getGPRSLosePackageAverage();

    public int getWifiPingAverage();

    public int getWifiLosePackageAverage();

    public int getCurrentNetWorkType();

    public void setCurrentNetWorkType(@NotNull int netWorkType);

    public String getGprsName();

    public void setGprsName(@NotNull String gprsName);

    public void setGprsNetType(@NotNull String gprsNetType);

    public String getGprsNetType();

    public void setGprsNetLevel(@NotNull int gprsNetLevel);

    public int getGprsNetLevel();

    public String getWifiName();

    public void setWifiName(@NotNull String wifiName);

    public int getWifiSignalLevel();

    public void setWifiLevel(@NotNull int wifiLevel);

    public int getNetWorkConnectStatus();

    public void setNetWorkConnectStatus(@NotNull int connectStatus);

}
