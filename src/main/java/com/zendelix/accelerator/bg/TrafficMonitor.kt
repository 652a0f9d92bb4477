package com.zendelix.accelerator.bg

import android.net.TrafficStats
import android.os.Process
import android.os.SystemClock

/**
 * Traffic of the running tunnel, measured as this app's traffic since the tunnel started (the
 * proxied connections are opened by this app's processes). Rates are bytes per second over the
 * last [updateRate] interval.
 */
object TrafficMonitor {
    @Volatile var txRate = 0L
        private set
    @Volatile var rxRate = 0L
        private set
    @Volatile var txTotal = 0L
        private set
    @Volatile var rxTotal = 0L
        private set

    private var txBase = 0L
    private var rxBase = 0L
    private var lastUpdate = 0L

    @Synchronized
    fun reset() {
        txBase = uidTx()
        rxBase = uidRx()
        txRate = 0
        rxRate = 0
        txTotal = 0
        rxTotal = 0
        lastUpdate = SystemClock.elapsedRealtime()
    }

    /** Samples the counters; the rates cover the time since the previous sample. */
    @Synchronized
    fun updateRate() {
        val now = SystemClock.elapsedRealtime()
        val tx = Math.max(0L, uidTx() - txBase)
        val rx = Math.max(0L, uidRx() - rxBase)
        val elapsed = now - lastUpdate
        if (elapsed > 0) {
            txRate = Math.max(0L, tx - txTotal) * 1000 / elapsed
            rxRate = Math.max(0L, rx - rxTotal) * 1000 / elapsed
        }
        txTotal = tx
        rxTotal = rx
        lastUpdate = now
    }

    /** Counters of this uid; 0 where the platform does not count per uid. */
    private fun uidTx() = Math.max(0L, TrafficStats.getUidTxBytes(Process.myUid()))
    private fun uidRx() = Math.max(0L, TrafficStats.getUidRxBytes(Process.myUid()))
}
