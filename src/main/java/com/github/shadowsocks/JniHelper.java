package com.github.shadowsocks;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Descriptor helpers for the VPN runtime (bg.VpnService). Done in Java with the platform's
 * LocalSocket / ParcelFileDescriptor instead of a native library: the tun descriptor is passed to
 * tun2socks as SCM_RIGHTS ancillary data over its unix socket. Device-level part: where there is no
 * such socket (no tun2socks running, or a host without unix-socket support) sendFd returns -1.
 */
public class JniHelper {
    private static final String TAG = "JniHelper";

    /** Closes a raw descriptor received from another process. */
    public static void close(int fd) {
        try {
            ParcelFileDescriptor.adoptFd(fd).close();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "close " + fd + ": " + e);
        }
    }

    /**
     * Sends descriptor {@code fd} over the unix socket at {@code path}.
     *
     * @return 0 once sent, -1 on failure (no listener at {@code path}, bad descriptor, ...)
     */
    public static int sendFd(int fd, String path) {
        ParcelFileDescriptor copy = null;
        LocalSocket socket = new LocalSocket();
        try {
            copy = ParcelFileDescriptor.fromFd(fd);
            socket.connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
            socket.setFileDescriptorsForSend(new FileDescriptor[]{copy.getFileDescriptor()});
            // The descriptor travels with this one data byte.
            socket.getOutputStream().write(0);
            return 0;
        } catch (IOException | RuntimeException | LinkageError e) {
            Log.w(TAG, "sendFd to " + path + ": " + e);
            return -1;
        } finally {
            try {
                socket.close();
            } catch (IOException | RuntimeException | LinkageError ignored) {
            }
            if (copy != null) {
                try {
                    copy.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
