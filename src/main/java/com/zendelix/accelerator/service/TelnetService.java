/*
 * onStartCommand turns each TelnetData into either a router shell job or a websocket action. Shell
 * jobs (install, uninstall, disconnect) run one at a time on mShellExecutor; each logs in through
 * loginRouter, runs one command through runCommand and closes the shell with disconnectShell,
 * handing its result on as an EventBus event. The websocket fields (mWebSocket, mWebSocketStatus,
 * mPending, mUnanswered) are guarded by the service's monitor, because OkHttp calls the listener
 * on its own threads while commands arrive on the main thread. Status polling runs on the
 * main-thread handler and is removed whenever the socket closes or acceleration ends.
 */
package com.zendelix.accelerator.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.example.net.Globals;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tao.admin.loglib.Logger;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.websocket.receive.BaseReceiveWebsocketMessage;
import com.zendelix.accelerator.model.websocket.receive.ReceiveGetStateModel;
import com.zendelix.accelerator.model.websocket.receive.RouterUninstallModel;
import com.zendelix.accelerator.model.websocket.send.SendStopAccMessage;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.RemoteShellExecutor;
import com.zendelix.accelerator.utils.TelnetUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.utils.WifiStatusManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The router side of the app. Started with a {@link TelnetData} in the "data" extra (see its
 * DATA_TYPE_* constants); a start without data only connects to the plug-in.
 * <ul>
 * <li>Logs in to the router (the Wi-Fi gateway) over telnet when {@link Constant#ROUTER_PORT} is
 * 23 and over SSH otherwise, then has the router install the plug-in from the given URL with one
 * command line, reporting ROUTER_LOGIN_* and ROUTER_PULGIN_* events.</li>
 * <li>Keeps a websocket to the plug-in, sends the JSON the screens hand it and posts every reply
 * as the MessageEvent its screen listens for. While the router accelerates it asks for the state
 * every few seconds (the heartbeat of the accelerator screen).</li>
 * </ul>
 */
public class TelnetService extends Service {

    private static final String TAG = "TelnetService--->";
    private static final String LOG_TAG = "路由日志--->";

    private static final int TELNET_PORT = 23;
    /**
     * How long loginRouter waits on the login latch; past it, a login with no outcome is reported
     * as a timeout.
     */
    private static final long LOGIN_TIMEOUT_SECONDS = 20;
    /**
     * How long runCommand waits for one command, long enough for the router to download and
     * install the plug-in; when it expires, the shell is closed.
     */
    private static final long INSTALL_TIMEOUT_SECONDS = 180;
    /**
     * Both the gap between get-status requests while accelerating and the delay before the first
     * request.
     */
    private static final long STATUS_INTERVAL_MS = 5000;
    /** Exit statuses of the plug-in command; the codes of the failed steps in TelnetConnectStatus. */
    private static final int EXIT_OK = 0;
    /** A telnet line that holds only the status "echo $?" answered, after the prompt if any. */
    private static final Pattern STATUS_LINE = Pattern.compile("(?:^|[#$>] )(\\d+)\\r?\\n$");

    /**
     * Runs the delayed connect after an install and the status poll, so mStatusPoll always runs on
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Router shell jobs run one after another. */
    private final ExecutorService mShellExecutor = Executors.newSingleThreadExecutor();

    private OkHttpClient mClient;
    private WebSocket mWebSocket;
    /**
     * Goes OFFLINE, then CONNECTING, then ONLINE, and switches between ONLINE and ACCING while
     * accelerating; only OFFLINE lets connectWebSocket open a new socket.
     */
    private int mWebSocketStatus = WebSocketConnectStatus.WEBSOCKET_STATUS_OFFLINE;
    /** Messages waiting for the websocket to open. */
    private final List<String> mPending = new ArrayList<>();
    /** Requests sent and not yet answered. */
    private int mUnanswered;

    /**
     * After a login only one of mTelnet and mShell is set, by useTelnet(); runCommand uses
     * whichever matches.
     */
    private TelnetUtils mTelnet;
    private Thread mTelnetLoginThread;
    private RemoteShellExecutor mShell;
    /**
     * Volatile because shell jobs write it on the executor thread, while onDestroy resets it
     * through disconnectShell on the main thread.
     */
    private volatile int mTelnetStatus = TelnetConnectStatus.STATUS_INIT;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no binder; every request arrives as a start intent and is handled in
        // onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // readTimeout 0 turns off OkHttp's read timeout, so a websocket left idle between requests
        // is not dropped for silence; a connect attempt still gives up after 10 s.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service; it is handled like a
        // start without data, so the restart reconnects the websocket.
        TelnetData data = intent == null ? null : (TelnetData) intent.getSerializableExtra("data");
        if (data == null) {
            connectWebSocket();
            return START_STICKY;
        }
        ToastUtil.i(TAG, "DataType--->" + data.DataType);
        switch (data.DataType) {
            case TelnetData.DATA_TYPE_LOGIN:
                // Login, then the plug-in from StringData3 goes on at once.
            case TelnetData.DATA_TYPE_DOWN_PLUGIN:
                final String user = data.StringData1;
                final String password = data.StringData2;
                final String pluginUrl = data.StringData3;
                // Queued behind any earlier shell job, so a login never overlaps another job's
                // shell.
                mShellExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        installPlugin(user, password, pluginUrl);
                    }
                });
                break;
            case TelnetData.DATA_TYPE_UNINSTALL:
                final String uninstallUser = data.StringData1;
                final String uninstallPassword = data.StringData2;
                mShellExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        uninstallPlugin(uninstallUser, uninstallPassword);
                    }
                });
                break;
            case TelnetData.DATA_TYPE_DISCONNECT:
                // The disconnect is queued, so it runs after any install or uninstall already
                // queued has finished, instead of tearing its shell down mid-command; the
                // websocket, by contrast, closes at once.
                mShellExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        disconnectShell();
                    }
                });
                closeWebSocket();
                break;
            case TelnetData.DATA_TYPE_WEBSOCKET_CONNECT:
                connectWebSocket();
                break;
            case TelnetData.DATA_TYPE_SEND_WEBSOCKET_MESSAGE:
                // Goes out at once when the socket is open; otherwise it is queued and a connect
                // is started.
                sendWebSocketMessage(data.StringData1);
                break;
            case TelnetData.DATA_TYPE_GET_WEBSOCKET_CONNECT_STATUS:
                ToastUtil.i(TAG, "websocket status--->" + mWebSocketStatus);
                // Asking for the status also reconnects a socket found offline; a connect already
                // under way is left to finish.
                if (mWebSocketStatus == WebSocketConnectStatus.WEBSOCKET_STATUS_OFFLINE) {
                    connectWebSocket();
                }
                break;
            default:
                break;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling is removed before the close so no queued mStatusPoll sends on the closing
        // socket.
        mMainHandler.removeCallbacks(mStatusPoll);
        closeWebSocket();
        // shutdownNow interrupts a running shell job, whose latch wait then returns early;
        // disconnectShell then closes whatever shell that job held.
        mShellExecutor.shutdownNow();
        disconnectShell();
    }

    /**
     * Every result leaves the service through the default EventBus, where the screens subscribe
     * for their MessageEvent types.
     */
    private static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Logs in, posts the login result, then installs the plug-in and posts the install result.
     */
    private void installPlugin(String user, String password, String pluginUrl) {
        // loginRouter has already posted the failure or timeout event.
        if (!loginRouter(user, password)) {
            return;
        }
        post(new MessageEvent(MessageEvent.Event.ROUTER_LOGIN_SUCCESS));
        // An empty URL is reported as a download failure, after the login success has already been
        // posted.
        if (TextUtils.isEmpty(pluginUrl)) {
            post(new MessageEvent(MessageEvent.Event.ROUTER_PULGIN_DOWNLOAD_FAILED));
            disconnectShell();
            return;
        }
        mTelnetStatus = TelnetConnectStatus.STATUS_DOWNLOADING;
        // The URL is wrapped in single quotes for the router shell; one accplugin call both
        // downloads and installs.
        int code = runCommand("accplugin install '" + pluginUrl + "'");
        // The shell is closed before reporting, so the next job starts from a fresh login.
        disconnectShell();
        Logger.i(LOG_TAG, "plugin install exit code: " + code);
        // The exit status picks the event: for example, a status equal to STATUS_DOWNLOAD_FAILED
        // posts ROUTER_PULGIN_DOWNLOAD_FAILED, and -1 from a timeout falls to default and posts
        // ROUTER_PULGIN_INSTALL_FAILED. On 0 the websocket connects 2 s later.
        switch (code) {
            case EXIT_OK:
                mTelnetStatus = TelnetConnectStatus.STATUS_INSTALL_SUCCESS;
                Constant.IS_INSTALL_ROUTER_PLUG = true;
                post(new MessageEvent(MessageEvent.Event.ROUTER_PULGIN_INSTALL_SUCCESS));
                // The freshly started plug-in is reachable now.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectWebSocket();
                    }
                }, 2000);
                break;
            case TelnetConnectStatus.STATUS_DOWNLOAD_FAILED:
                mTelnetStatus = TelnetConnectStatus.STATUS_DOWNLOAD_FAILED;
                post(new MessageEvent(MessageEvent.Event.ROUTER_PULGIN_DOWNLOAD_FAILED));
                break;
            case TelnetConnectStatus.STATUS_CHMOD_FAILED:
                mTelnetStatus = TelnetConnectStatus.STATUS_CHMOD_FAILED;
                post(new MessageEvent(MessageEvent.Event.ROUTER_PULGIN_CHMOD_FAILED));
                break;
            default:
                mTelnetStatus = TelnetConnectStatus.STATUS_INSTALL_SUCCESS_FAILED;
                post(new MessageEvent(MessageEvent.Event.ROUTER_PULGIN_INSTALL_FAILED));
                break;
        }
    }

    /**
     * Logs in and has the router remove the plug-in; the result goes out as
     * ROUTER_UNINSTALL_SUCCESS carrying {"code":..} (0 = removed).
     */
    private void uninstallPlugin(String user, String password) {
        if (!loginRouter(user, password)) {
            return;
        }
        // Over telnet the status comes from echo $?, and over SSH from the listener's state; it is
        // -1 when neither answers in time.
        int code = runCommand("accplugin uninstall");
        disconnectShell();
        // Only a clean removal clears the installed flag and drops the websocket to the removed
        // plug-in.
        if (code == EXIT_OK) {
            Constant.IS_INSTALL_ROUTER_PLUG = false;
            closeWebSocket();
        }
        // Built with the code and msg fields of the plug-in's own uninstall reply, so one
        // ROUTER_UNINSTALL_SUCCESS handler serves both; a nonzero code marks failure, for example
        // exit 1 gives code 1 and msg "exit 1".
        RouterUninstallModel model = new RouterUninstallModel();
        model.setCode(code);
        model.setMsg(code == EXIT_OK ? "" : "exit " + code);
        post(new MessageEvent(MessageEvent.Event.ROUTER_UNINSTALL_SUCCESS, Globals.GSON.toJson(model)));
    }

    private boolean useTelnet() {
        return Constant.ROUTER_PORT == TELNET_PORT;
    }

    /**
     * Opens a shell on the router; posts ROUTER_LOGIN_FAILED / ROUTER_LOGIN_TIMEOUT and returns
     * false when that does not work.
     */
    private boolean loginRouter(String user, String password) {
        // Any earlier shell is dropped first, so mTelnet and mShell belong to this login only.
        disconnectShell();
        String ip = WifiStatusManager.getIpAddress(this);
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(user)) {
            post(new MessageEvent(MessageEvent.Event.ROUTER_LOGIN_FAILED));
            return false;
        }
        int port = Constant.ROUTER_PORT;
        ToastUtil.i(TAG, "login " + ip + ":" + port + (useTelnet() ? " telnet" : " ssh"));
        // 1 = logged in, -1 = refused, 0 = no answer in time
        final int[] result = new int[]{0};
        // The login thread counts this down once it knows the outcome, while this executor thread
        // blocks on it.
        final CountDownLatch latch = new CountDownLatch(1);
        if (useTelnet()) {
            loginTelnet(ip, port, user, password, result, latch);
        } else {
            loginSsh(ip, port, user, password, result, latch);
        }
        try {
            // The return value is ignored: if time runs out, or the wait is interrupted, result[0]
            // still holds 0, which is read below as a timeout.
            latch.await(LOGIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (result[0] == 1) {
            if (useTelnet()) {
                // Over telnet the login reader thread must end before runCommand starts reading
                // the same stream.
                finishTelnetLogin();
            }
            mTelnetStatus = TelnetConnectStatus.STATUS_LOGINED;
            Logger.i(LOG_TAG, "router login success");
            return true;
        }
        // Closes the half-open connection, which also ends the reads of a login thread still
        // running.
        disconnectShell();
        Logger.i(LOG_TAG, "router login " + (result[0] == 0 ? "timeout" : "failed"));
        post(new MessageEvent(result[0] == 0 ? MessageEvent.Event.ROUTER_LOGIN_TIMEOUT : MessageEvent.Event.ROUTER_LOGIN_FAILED));
        return false;
    }

    private void loginSsh(final String ip, final int port, final String user, final String password,
                          final int[] result, final CountDownLatch latch) {
        // Stored before the login starts, so disconnectShell can close it if the wait times out.
        final RemoteShellExecutor shell = new RemoteShellExecutor(ip, port, user, password);
        mShell = shell;
        new Thread(new Runnable() {
            @Override
            public void run() {
                shell.setListener(new RemoteShellExecutor.RemoteListener() {
                    @Override
                    public void onRemoteMessage(int state, String message) {
                        // State 0 means logged in and any other state means refused.
                        result[0] = state == 0 ? 1 : -1;
                        latch.countDown();
                    }
                });
                shell.login();
                // The listener is removed once login() returns, so runCommand's listener is the
                // only one left on the shell.
                shell.removeListener();
                // Kept for a login that ends with no callback at all.
                if (latch.getCount() > 0) {
                    result[0] = -1;
                    latch.countDown();
                }
            }
        }, "router-ssh-login").start();
    }

    private void loginTelnet(final String ip, final int port, final String user, final String password,
                             final int[] result, final CountDownLatch latch) {
        final TelnetUtils telnet = new TelnetUtils();
        mTelnet = telnet;
        // Text before the password prompt, such as the login: prompt shown for the user name, must
        // not count as a failure; this flag enables the checks below only after the password
        // prompt has appeared.
        final boolean[] passwordSent = new boolean[]{false};
        telnet.setListener(new TelnetUtils.GetMessageListener() {
            @Override
            public void onMessage(String content) {
                // Ignores everything after the outcome is decided.
                if (latch.getCount() == 0) {
                    return;
                }
                // The password prompt only enables the checks and decides nothing by itself.
                if (content.endsWith("Password:")) {
                    passwordSent[0] = true;
                    return;
                }
                if (!passwordSent[0]) {
                    return;
                }
                String lower = content.toLowerCase();
                // A failure word, or a fresh login prompt after the password, means the
                // credentials were rejected, for example "Login incorrect" followed by "login:".
                if (lower.contains("incorrect") || lower.contains("denied") || lower.contains("failed")
                        || lower.endsWith("login:") || lower.endsWith("login: ")) {
                    result[0] = -1;
                    // As on success, this stops the login read at its next byte; disconnectShell
                    // then closes the connection.
                    telnet.setReadAble(false);
                    latch.countDown();
                    return;
                }
                String trimmed = content.trim();
                // A shell prompt after the password means logged in; for example "router# " is
                // trimmed to "router#" and matches.
                if (trimmed.endsWith("#") || trimmed.endsWith("$") || trimmed.endsWith(">")) {
                    result[0] = 1;
                    // The login read stops at the next byte; an empty line makes the shell send one.
                    telnet.setReadAble(false);
                    latch.countDown();
                }
            }
        });
        // Kept so finishTelnetLogin can wait for the login read to end.
        mTelnetLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                telnet.connect(ip, port, user, password);
                if (latch.getCount() > 0) {
                    // The reads ended without a prompt: connection refused or closed.
                    result[0] = -1;
                    latch.countDown();
                }
            }
        }, "router-telnet-login");
        mTelnetLoginThread.start();
    }

    /**
     * After a telnet login the login read is still waiting for one more byte: an empty line makes
     * the shell print its prompt again, and the read ends before anything else reads the stream.
     */
    private void finishTelnetLogin() {
        // The references are taken and mTelnetLoginThread cleared first, so a second call returns
        // at once.
        TelnetUtils telnet = mTelnet;
        Thread loginThread = mTelnetLoginThread;
        mTelnetLoginThread = null;
        if (telnet == null || loginThread == null) {
            return;
        }
        // Removed before the write, so the reprinted prompt is not fed to the login callbacks.
        telnet.removeListener();
        telnet.write("");
        try {
            // Waits at most 3 s; the login goes on either way.
            loginThread.join(3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs one command line on the logged-in router and returns its exit status (-1 when it could
     * not be run or did not finish in time). Over telnet "echo $?" then asks for the status.
     */
    private int runCommand(final String line) {
        ToastUtil.i(TAG, "run--->" + line);
        // Stays -1 unless a status arrives, so a timeout, an ended stream or a missing shell all
        // give -1.
        final int[] code = new int[]{-1};
        final CountDownLatch latch = new CountDownLatch(1);
        // The fields are read once here, so the worker threads keep their shell even if
        // disconnectShell nulls the fields meanwhile.
        final TelnetUtils telnet = mTelnet;
        final RemoteShellExecutor shell = mShell;
        if (useTelnet() && telnet != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    telnet.write(line);
                    // The second line asks the shell for the exit status of the first; lines are
                    // then read until one holds only that number.
                    telnet.write("echo $?");
                    String text;
                    // A null read ends the loop with the code still -1.
                    while ((text = telnet.read("\n")) != null) {
                        // STATUS_LINE takes "2\n" or "router# 2\r\n" as status 2, but not the
                        // echoed "echo $?\n"; the first match wins.
                        Matcher status = STATUS_LINE.matcher(text);
                        if (status.find()) {
                            code[0] = Integer.parseInt(status.group(1));
                            break;
                        }
                    }
                    latch.countDown();
                }
            }, "router-telnet-run").start();
        } else if (shell != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    shell.setListener(new RemoteShellExecutor.RemoteListener() {
                        @Override
                        public void onRemoteMessage(int state, String message) {
                            ToastUtil.i(TAG, "ssh--->" + state + " " + message);
                            // The last state that exec reports becomes the exit status; with no
                            // callback the status stays -1.
                            code[0] = state;
                        }
                    });
                    // disconnectShell closes the connection after the command.
                    shell.exec(line);
                    shell.removeListener();
                    latch.countDown();
                }
            }, "router-ssh-run").start();
        } else {
            // Without a logged-in shell, -1 is returned at once instead of waiting.
            return -1;
        }
        try {
            // On timeout the shell is closed under the worker, and whatever code[0] holds at that
            // moment, normally -1, is returned.
            if (!latch.await(INSTALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                disconnectShell();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return code[0];
    }

    private void disconnectShell() {
        // With nothing open it only resets the fields and the telnet status.
        mTelnetLoginThread = null;
        if (mTelnet != null) {
            // The listener is removed before the disconnect, so the closing connection fires no
            // login or command callback.
            mTelnet.removeListener();
            mTelnet.disconnect();
            mTelnet = null;
        }
        if (mShell != null) {
            mShell.removeListener();
            mShell.disconnect();
            mShell = null;
        }
        mTelnetStatus = TelnetConnectStatus.STATUS_INIT;
    }

    private synchronized void connectWebSocket() {
        // A socket already connecting or open is kept, so messages queued during a connect do not
        // open a second socket.
        if (mWebSocketStatus != WebSocketConnectStatus.WEBSOCKET_STATUS_OFFLINE) {
            return;
        }
        String ip = WifiStatusManager.getIpAddress(this);
        if (TextUtils.isEmpty(ip)) {
            // With no Wi-Fi address the lost path runs as for a dropped socket and posts
            // ROUTER_STATE_FAILED; the null socket passes its stale-socket check.
            onWebSocketLost(null, "no wifi");
            return;
        }
        mWebSocketStatus = WebSocketConnectStatus.WEBSOCKET_STATUS_CONNECTING;
        // The plug-in is reached at the same address used for the shell login, on
        // Constant.ROUTER_WS_PORT.
        Request request = new Request.Builder().url("ws://" + ip + ":" + Constant.ROUTER_WS_PORT).build();
        mWebSocket = mClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                onWebSocketOpen(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                onWebSocketMessage(webSocket, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close with a normal close (1000) before the lost path runs.
                webSocket.close(1000, null);
                onWebSocketLost(webSocket, "closing " + code + " " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onWebSocketLost(webSocket, t.toString());
            }
        });
    }

    private synchronized void onWebSocketOpen(WebSocket webSocket) {
        // Callbacks from a socket that has since been closed or replaced are ignored; open, lost
        // and message handling all compare with mWebSocket.
        if (webSocket != mWebSocket) {
            return;
        }
        Logger.i(LOG_TAG, "websocket connected");
        mWebSocketStatus = WebSocketConnectStatus.WEBSOCKET_STATUS_ONLINE;
        // The plug-in answers, so it is installed.
        Constant.IS_INSTALL_ROUTER_PLUG = true;
        // Messages queued while connecting go out in arrival order, each counted as awaiting a
        // reply.
        for (String message : mPending) {
            send(message);
        }
        mPending.clear();
    }

    private synchronized void onWebSocketLost(WebSocket webSocket, String reason) {
        // A null socket comes only from connectWebSocket's no-Wi-Fi case and always passes.
        if (webSocket != null && webSocket != mWebSocket) {
            return;
        }
        Logger.i(LOG_TAG, "websocket lost: " + reason);
        // Read before the reset below: only a socket that had opened keeps the installed flag.
        boolean wasOnline = mWebSocketStatus == WebSocketConnectStatus.WEBSOCKET_STATUS_ONLINE
                || mWebSocketStatus == WebSocketConnectStatus.WEBSOCKET_STATUS_ACCING;
        // Queued messages that were never sent count as waiting too, so the screen gets
        // ROUTER_GALLERY_CLOSE instead of waiting for a reply that cannot come.
        boolean waiting = mUnanswered > 0 || !mPending.isEmpty();
        mWebSocket = null;
        mWebSocketStatus = WebSocketConnectStatus.WEBSOCKET_STATUS_OFFLINE;
        mPending.clear();
        mUnanswered = 0;
        mMainHandler.removeCallbacks(mStatusPoll);
        if (!wasOnline) {
            // Never reached the plug-in: nothing answers on the router.
            Constant.IS_INSTALL_ROUTER_PLUG = false;
        }
        if (waiting) {
            post(new MessageEvent(MessageEvent.Event.ROUTER_GALLERY_CLOSE));
        }
        // Posted on every loss, including the no-Wi-Fi case.
        post(new MessageEvent(MessageEvent.Event.ROUTER_STATE_FAILED));
    }

    /**
     * Unlike onWebSocketLost, this posts nothing and leaves the installed flag alone; mWebSocket
     * is nulled before the close, so the socket's own closing callbacks fail the stale check.
     */
    private synchronized void closeWebSocket() {
        mMainHandler.removeCallbacks(mStatusPoll);
        if (mWebSocket != null) {
            WebSocket webSocket = mWebSocket;
            mWebSocket = null;
            webSocket.close(1000, null);
        }
        mPending.clear();
        mUnanswered = 0;
        mWebSocketStatus = WebSocketConnectStatus.WEBSOCKET_STATUS_OFFLINE;
    }

    private synchronized void sendWebSocketMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // ACCING is an open socket too, so messages go out directly during acceleration.
        if (mWebSocketStatus == WebSocketConnectStatus.WEBSOCKET_STATUS_ONLINE
                || mWebSocketStatus == WebSocketConnectStatus.WEBSOCKET_STATUS_ACCING) {
            send(json);
        } else {
            // Held until onWebSocketOpen sends it; if the connect fails, onWebSocketLost drops it
            // unsent.
            mPending.add(json);
            connectWebSocket();
        }
    }

    /** Call with the lock held and the socket open. */
    private void send(String json) {
        ToastUtil.d(TAG, "send--->" + json);
        // OkHttp's send returns false when it will not queue the message, for example on a closing
        // socket, and such a message is not counted.
        if (mWebSocket != null && mWebSocket.send(json)) {
            // Each counted send expects one reply; onWebSocketMessage counts it down, and
            // onWebSocketLost posts ROUTER_GALLERY_CLOSE while the count is nonzero.
            mUnanswered++;
        }
    }

    /** Asks the plug-in for its state while it accelerates. */
    private final Runnable mStatusPoll = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread, so it takes the service lock like the other websocket
            // methods.
            synchronized (TelnetService.this) {
                // Reschedules itself only while ACCING, so leaving that state ends the loop even
                // if the callback was not removed.
                if (mWebSocketStatus == WebSocketConnectStatus.WEBSOCKET_STATUS_ACCING) {
                    send(Globals.GSON.toJson(new SendStopAccMessage(BaseReceiveWebsocketMessage.MSG_TYPE_GET_STATUS)));
                    mMainHandler.postDelayed(this, STATUS_INTERVAL_MS);
                }
            }
        }
    };

    private synchronized void setAccelerating(boolean accelerating) {
        // Without a socket the status stays OFFLINE.
        if (mWebSocket == null) {
            return;
        }
        int status = accelerating ? WebSocketConnectStatus.WEBSOCKET_STATUS_ACCING : WebSocketConnectStatus.WEBSOCKET_STATUS_ONLINE;
        // Repeated status replies while accelerating return here, so the running poll is not
        // rescheduled and no second loop starts.
        if (status == mWebSocketStatus) {
            return;
        }
        mWebSocketStatus = status;
        mMainHandler.removeCallbacks(mStatusPoll);
        if (accelerating) {
            // The first poll comes after one interval and then reschedules itself.
            mMainHandler.postDelayed(mStatusPoll, STATUS_INTERVAL_MS);
        }
    }

    /**
     * Turns a plug-in reply into the event its screen listens for, by the reply's type.
     */
    private void onWebSocketMessage(WebSocket webSocket, String text) {
        ToastUtil.d(TAG, "receive--->" + text);
        synchronized (this) {
            if (webSocket != mWebSocket) {
                return;
            }
            // Any reply counts against the outstanding requests, whichever request it answers, and
            // the count never goes below zero.
            if (mUnanswered > 0) {
                mUnanswered--;
            }
        }
        JsonObject json;
        BaseReceiveWebsocketMessage reply;
        try {
            // Parsed twice: into a JsonObject for code and data, and into
            // BaseReceiveWebsocketMessage for its type; text that is not a JSON object is logged
            // and dropped.
            json = new JsonParser().parse(text).getAsJsonObject();
            reply = Globals.GSON.fromJson(json, BaseReceiveWebsocketMessage.class);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "bad reply: " + text);
            return;
        }
        if (reply == null || reply.type == null) {
            return;
        }
        // A missing or non-primitive code counts as 0, meaning success; for example
        // {"type":…,"code":1} gives 1.
        int code = json.has("code") && json.get("code").isJsonPrimitive() ? json.get("code").getAsInt() : 0;
        JsonElement data = json.get("data");
        switch (reply.type) {
            case BaseReceiveWebsocketMessage.MSG_TYPE_RECEIVE_LINE:
                post(new MessageEvent(MessageEvent.Event.ACCELERATOR_LINE_INFO, text));
                break;
            case BaseReceiveWebsocketMessage.MSG_TYPE_GET_STATUS:
                // A get-status reply with code 0 means the router is accelerating: the state
                // becomes ACCING and polling starts, so one status request from a screen begins
                // the heartbeat.
                if (code == 0) {
                    setAccelerating(true);
                    ReceiveGetStateModel model = Globals.GSON.fromJson(json, ReceiveGetStateModel.class);
                    post(new MessageEvent(MessageEvent.Event.ROUTER_ACCELERATER_STATE, (Object) model));
                    // A status reply that names a game also reaches listeners of
                    // CONSOLE_GAME_IS_ACC, with the raw text.
                    if (data != null && data.isJsonObject() && data.getAsJsonObject().has("game_name")) {
                        post(new MessageEvent(MessageEvent.Event.CONSOLE_GAME_IS_ACC, text));
                    }
                } else {
                    // A nonzero code switches back to ONLINE, which stops the polling.
                    setAccelerating(false);
                    post(new MessageEvent(MessageEvent.Event.ROUTER_NOT_ACCELERATOR, text));
                }
                break;
            case BaseReceiveWebsocketMessage.MSG_TYPE_GET_ACC_INFO:
                post(new MessageEvent(MessageEvent.Event.CONSOLE_GAME_IS_ACC, text));
                break;
            case BaseReceiveWebsocketMessage.MSG_TYPE_START_ACC:
                // Only a successful start begins polling; the event goes out either way with the
                // raw reply, for the screen to check its code.
                if (code == 0) {
                    setAccelerating(true);
                }
                post(new MessageEvent(MessageEvent.Event.ROUTER_ACCELERATER_SUCCESS, text));
                break;
            case BaseReceiveWebsocketMessage.MSG_TYPE_STOP_ACC:
                if (code == 0) {
                    setAccelerating(false);
                }
                post(new MessageEvent(MessageEvent.Event.ROUTER_STOP_ACCELERATER, text));
                break;
            case BaseReceiveWebsocketMessage.MSG_TYPE_GET_DEV_LIST:
                post(new MessageEvent(MessageEvent.Event.DEV_LIST, text));
                break;
            case BaseReceiveWebsocketMessage.MSG_TYPE_DEV_START_ACC:
                post(new MessageEvent(MessageEvent.Event.ROUTER_PROXY_PLUGIN, text));
                break;
            case BaseReceiveWebsocketMessage.MSG_TYPE_DEV_STOP_ACC:
                post(new MessageEvent(MessageEvent.Event.ROUTER_NO_PROXY_PLUGIN, text));
                break;
            case BaseReceiveWebsocketMessage.HOST_NUM_LIMIT_GET:
                post(new MessageEvent(MessageEvent.Event.ROUTER_SUPPORT_NUM, text));
                break;
            case BaseReceiveWebsocketMessage.HOST_NUM_LIMIT_SET:
                post(new MessageEvent(MessageEvent.Event.SET_ROUTER_SUPPORT_NUM, text));
                break;
            case BaseReceiveWebsocketMessage.ROUTER_VERSION:
                post(new MessageEvent(MessageEvent.Event.ROUTER_VERSION, text));
                break;
            case BaseReceiveWebsocketMessage.ROUTER_LOG:
                post(new MessageEvent(MessageEvent.Event.ROUTER_LOG, text));
                break;
            case BaseReceiveWebsocketMessage.ROUTER_UNINSTALL:
                // Like the shell uninstall, a successful reply clears the installed flag, and the
                // same event is posted either way.
                if (code == 0) {
                    Constant.IS_INSTALL_ROUTER_PLUG = false;
                }
                post(new MessageEvent(MessageEvent.Event.ROUTER_UNINSTALL_SUCCESS, text));
                break;
            default:
                // upgrade_firmware and the like: nothing waits for these.
                break;
        }
    }
}
