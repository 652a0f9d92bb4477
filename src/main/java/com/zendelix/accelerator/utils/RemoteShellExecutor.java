/*
 * Runs shell commands on a remote host over SSH with the ch.ethz.ssh2 library and reports results
 * through a RemoteListener. login must come first: it opens and password-authenticates the shared
 * Connection on which every exec opens a fresh session, and disconnect closes it. The listener
 * gets an integer state and a message: 0 after login, -11 when the password is rejected, -1 with
 * the error text when connecting fails, and the command's exit status with its output after exec.
 */
package com.zendelix.accelerator.utils;

import ch.ethz.ssh2.ChannelCondition;
import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import com.j256.ormlite.misc.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class RemoteShellExecutor {
    private Connection conn = null;
    private String ip;
    private int port;
    private String osUsername;
    /**
     * Five minutes in milliseconds, the longest exec waits for the command's exit status.
     */
    private final static int TIME_OUT = 5 * 60 * 1000;
    private String password;
    /**
     * Output is decoded with the device's default charset.
     */
    private String charset = Charset.defaultCharset().toString();
    private RemoteListener mListener;

    public RemoteShellExecutor(String ip, int port, String usr, String password) {
        this.ip = ip;
        this.port = port;
        this.osUsername = usr;
        this.password = password;
    }

    public void login() {
        conn = null;
        try {
            conn = new Connection(ip, port);
            conn.connect();
            boolean isAuthenticated = conn.authenticateWithPassword(osUsername, password);
            if (!isAuthenticated) {
                if (mListener != null) {
                    mListener.onRemoteMessage(-11, "");
                }
                return;
            }
            if (mListener != null) {
                mListener.onRemoteMessage(0, "");
            }
        } catch (IOException e) {
            ToastUtil.i("remote--->", "e--->" + e.toString());
            e.printStackTrace();
            // Refused or unreachable: the listener learns that the login failed.
            if (mListener != null) {
                mListener.onRemoteMessage(-1, e.toString());
            }
        }
    }

    /**
     * Exceptions, including calling exec without a connected login, are only logged, and the
     * listener then hears nothing.
     */
    public void exec(String cmds) {
        InputStream stdOut = null;
        InputStream stdErr = null;
        String outStr = "";    //输出内容
        String outErr = "";
        Session session = null;

        try {
            session = conn.openSession();
            session.execCommand(cmds);

            // StreamGobbler buffers the channel on its own thread, so reading stdout to its end
            // before stderr does not stall on a full stderr buffer.
            stdOut = new StreamGobbler(session.getStdout());
            outStr = processStream(stdOut, charset);

            stdErr = new StreamGobbler(session.getStderr());
            outErr = processStream(stdErr, charset);

            session.waitForCondition(ChannelCondition.EXIT_STATUS, TIME_OUT);

            int ret = session.getExitStatus();

            // A non-zero status notifies the listener twice: first with stderr, then with stdout
            // under the same status.
            if (ret != 0) {
                if (mListener != null) {
                    mListener.onRemoteMessage(ret, outErr);
                }
            }

            if (mListener != null) {
                mListener.onRemoteMessage(ret, outStr);
            }

            ToastUtil.i("remote--->", "outStr--->" + outStr);
            ToastUtil.i("remote--->", "outErr--->" + outErr);
            ToastUtil.i("remote--->", "ret--->" + ret);
        } catch (Exception e) {
            ToastUtil.i("remote--->", "e--->" + e.toString());
        } finally {
            // Only the session ends here: the login's connection stays for the next exec, until
            // disconnect.
            if (session != null) {
                session.close();
            }
            IOUtils.closeQuietly(stdOut);
            IOUtils.closeQuietly(stdErr);
        }

    }

    private String processStream(InputStream in, String charset) throws Exception {
        byte[] buf = new byte[1024];
        StringBuilder sb = new StringBuilder();
        int len;
        // Reads until end of stream, so it returns only once the remote side closes that output.
        while ((len = in.read(buf)) != -1) {
            sb.append(new String(buf, 0, len, charset));
        }
        return sb.toString();
    }

    public void disconnect() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only one listener is held; setting another replaces it, and removeListener stops further
     * callbacks.
     */
    public void setListener(RemoteListener mListener) {
        this.mListener = mListener;
    }

    public void removeListener() {
        this.mListener = null;
    }

    public interface RemoteListener {
        void onRemoteMessage(int state, String message);
    }
}
