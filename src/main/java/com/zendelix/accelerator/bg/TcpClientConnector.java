package com.zendelix.accelerator.bg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Short TCP exchange with a line server's control port: one request such as
 * {@code cmd=0;username=..;pwd=..;...} (open a session), {@code cmd=1;sessionid=..;port=..;...}
 * (new credentials) or {@code cmd=2;sessionid=..;port=..} (end the session) goes out as the bare
 * string, and the first chunk the server sends back (e.g. {@code result=0;port=..;sessionid=..}) is
 * handed to the listener on the main thread. A failed connect/send/read hands over "" (the
 * callers read an empty answer as a failed exchange; VpnService's heartbeat listener takes a
 * non-null String).
 * <p>
 * Callers call {@link #creatConnect} and then {@link #setOnConnectLinstener}; a reply that arrives
 * before the listener is set is kept and delivered when it is set. A new creatConnect or a
 * {@link #disconnect} drops the reply of the previous exchange.
 */
public class TcpClientConnector {
    private static final String TAG = "TcpClientConnector";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;

    public interface ConnectLinstener {
        void onReceiveData(String result);
    }

    private static TcpClientConnector instance;

    public static synchronized TcpClientConnector getInstance() {
        if (instance == null) {
            instance = new TcpClientConnector();
        }
        return instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectLinstener listener;
    private Socket socket;
    /** Number of the current exchange; replies of older ones are dropped. */
    private int exchange;
    private boolean hasPending;
    private String pending;

    private TcpClientConnector() {
    }

    /** Opens host:port in the background, sends payload and waits for the answer. */
    public synchronized void creatConnect(final String host, final int port, final String payload) {
        closeSocket();
        final int id = ++exchange;
        listener = null;
        hasPending = false;
        pending = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(id, talk(id, host, port, payload));
            }
        }, "TcpClientConnector").start();
    }

    public synchronized void setOnConnectLinstener(ConnectLinstener listener) {
        this.listener = listener;
        if (hasPending) {
            hasPending = false;
            post(listener, pending);
            pending = null;
        }
    }

    /** Closes the connection of the current exchange; its answer, if still due, is dropped. */
    public synchronized void disconnect() {
        exchange++;
        closeSocket();
    }

    private String talk(int id, String host, int port, String payload) {
        Socket s = new Socket();
        synchronized (this) {
            if (id != exchange) {
                return null;
            }
            socket = s;
        }
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            s.setSoTimeout(READ_TIMEOUT_MS);
            OutputStream out = s.getOutputStream();
            out.write(payload.getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[4096];
            int n = in.read(buffer);
            if (n <= 0) {
                return "";
            }
            return new String(buffer, 0, n, StandardCharsets.UTF_8).trim();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "exchange with " + host + ":" + port + " failed: " + e);
            return "";
        } finally {
            synchronized (this) {
                if (socket == s) {
                    socket = null;
                }
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void deliver(int id, String result) {
        if (id != exchange) {
            return;
        }
        if (listener != null) {
            post(listener, result);
        } else {
            hasPending = true;
            pending = result;
        }
    }

    private void post(final ConnectLinstener target, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onReceiveData(result);
            }
        });
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
