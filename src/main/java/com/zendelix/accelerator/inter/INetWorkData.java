/*
 * Contract for gathering ping times and packet-loss values, reporting an int average of each,
 * clearing each series, and giving a last-update time.
 */
package com.zendelix.accelerator.inter;

import org.jetbrains.annotations.NotNull;

public interface INetWorkData {

    public void addPingData(@NotNull int pingTime);

    public void addPackageLoseData(@NotNull int packageLose);

    public int getAveragePing();

    public int getAveragePackageLose();

    public void clearPingData();

    public void clearPackageLoseData();

    public long getLastUpdateTime();

}
