package com.zendelix.accelerator.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Latency probe of a line server without a ping binary or raw ICMP: each probe is
 * {@link InetAddress#isReachable(int)} (ICMP echo where the process may send it, otherwise a TCP
 * connection attempt to the echo port, which a refusing host answers too), timed with the monotonic
 * clock. Blocking: call it off the main thread.
 */
public class PingUtil {
    private static final String TAG = "PingUtil";

    /**
     * Average round-trip time in ms of the answered probes.
     *
     * @param count   number of probes
     * @param timeout seconds each probe may take
     * @return the average, or -1 when the host is unknown or no probe was answered
     */
    public static int getAvgRTT(String host, int count, int timeout) {
        InetAddress address = resolve(host);
        if (address == null) return -1;
        long totalNanos = 0;
        int answered = 0;
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            if (probe(address, timeout)) {
                totalNanos += System.nanoTime() - start;
                answered++;
            }
        }
        if (answered == 0) return -1;
        return (int) Math.round(totalNanos / (double) answered / 1000000.0);
    }

    /**
     * Share of unanswered probes in percent (0 … 100); 100 when the host is unknown.
     *
     * @param count   number of probes
     * @param timeout seconds each probe may take
     */
    public static float getPacketLossFloat(String host, int count, int timeout) {
        InetAddress address = resolve(host);
        if (address == null || count <= 0) return 100f;
        int lost = 0;
        for (int i = 0; i < count; i++) {
            if (!probe(address, timeout)) lost++;
        }
        return lost * 100f / count;
    }

    private static boolean probe(InetAddress address, int timeoutSeconds) {
        try {
            return address.isReachable(Math.max(1, timeoutSeconds) * 1000);
        } catch (IOException e) {
            return false;
        }
    }

    private static InetAddress resolve(String host) {
        if (TextUtils.isEmpty(host)) return null;
        try {
            return InetAddress.getByName(host.trim());
        } catch (IOException e) {
            Log.w(TAG, "unknown host " + host + ": " + e);
            return null;
        }
    }
}
