/*
 * Drives a line-oriented telnet session over the Apache Commons Net TelnetClient. connect opens
 * the socket, wraps its streams in bis and ps, and calls login, which answers the "login:" and
 * "Password:" prompts and then reads until the "$ " shell prompt; sendCommand later writes one
 * line and reads to that prompt again. Server text reaches the caller only through the single
 * GetMessageListener, and every method catches and prints its own exceptions instead of throwing.
 * Reads block the calling thread, and connect must run first because bis and ps stay null until
 * then.
 */
package com.zendelix.accelerator.utils;

import java.io.BufferedInputStream;
import java.io.PrintStream;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetUtils {

    private GetMessageListener mListener;

    public void setReadAble(boolean b) {
        this.read = b;
    }

    private static final String TAG = "TelnetUtils";
    /**
     * Only '$' is ever used here; with a space appended it forms the terminator "$ " that
     * readCommandResult waits for.
     */
    private char prompt = '$'; //shell提示符类型
    private TelnetClient client = new TelnetClient();
    private BufferedInputStream bis;
    private PrintStream ps;
    private StringBuffer mSb;
    /**
     * Gates the loop in readCommandResult: connect sets it to true, and setReadAble(false) makes
     * that loop stop at its next check.
     */
    private boolean read;

    public TelnetClient getClient() {
        return client;
    }

    /***
     * 通过ip地址及端口号登录telnet
     * @param ip ip地址
     * @param port 端口号
     * @param user 用户名
     * @param pwd  登录密码
     ***/
    public void connect(String ip, int port, String user, String pwd) {
        try {
            this.read = true;
            client.connect(ip,port);
            bis = new BufferedInputStream(client.getInputStream());
            ps = new PrintStream(client.getOutputStream());


            prompt = '$';  //登录成功后的命令行标示默认是$
            login(user, pwd);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆当前telnet
     * @param user 登录名
     * @param pwd 登录密码
     */
    public void login(String user, String pwd) {
        //先读取“login:”输出
        read("login:");
        //再输入用户名
        write(user);

        //先读取“Password:”输出
        read("Password:");
        //再输入密码
        write(pwd);
        //输入密码之后，有些主机会输出上次登录信息
        readCommandResult(prompt +" ");
    }

    /***
     * 读取内容直到结束符
     * @param end 结束符
     * @return 读取到的内容，出错或连接关闭时为null
     ***/
    public String read(String end) {
        try {
            // Only the last character of end is compared per byte, and endsWith runs just when it
            // appears; for "Password:" the check fires on each ':' received. An empty end makes
            // charAt(-1) throw, which is caught and yields null.
            char endp = end.charAt(end.length() - 1); //获取最后一个字符
            StringBuffer sb = new StringBuffer();
            int next = bis.read();
            char ch = (char) next;

            while (true) {
                if (next == -1) {  //连接已关闭
                    return null;
                }
                sb.append(ch);  //将读取的字符累加
                if (ch == endp) {  //如果接收到的是结束符的最后一个字符，则判断是否以结束符结尾
                    String received = sb.toString();
                    if (received.endsWith(end)) {
                        if (mListener != null) {
                            // The listener is called once, with all text read up to and including
                            // the terminator.
                            mListener.onMessage(sb.toString());
                        }
                        return sb.toString();
                    }
                }
                next = bis.read();
                ch = (char) next;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 发送命令并换行
     * @param value 命令
     ***/
    public void write(String value) {
        try {
            // println ends the line with the platform line separator; PrintStream does not throw
            // IOException, so the catch mainly covers ps being null before connect.
            ps.println(value);  //将命令发送到telnet 发送命令\n
            ps.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 发送命令，并且读取直到结束符
     * @param command 命令
     ***/
    public void sendCommand(String command) {
        try {
            write(command);
            readCommandResult(prompt +" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 读取命令执行结果直到结束符
     * @param end 结束符
     ***/
    public void readCommandResult(String end) {
        try {
            end.charAt(end.length() - 1);
            mSb = new StringBuffer();
            int next = bis.read();
            char ch = (char) next;

            // Unlike read, nothing is returned: the output is seen only through the listener, and
            // without one mSb keeps growing until the terminator or the end of the stream.
            while (read && next != -1) {
                mSb.append(ch);
                if (mListener != null) {

                    // Keeps only the last 200 chars: at 201 chars, 1 is deleted. The listener then
                    // receives this whole window after every byte, not just the new text.
                    if (mSb.length() > 200) {
                        mSb.delete(0, mSb.length() - 200);
                    }
                    String msg = mSb.toString();
                    ToastUtil.d("TelnetUtils  ", "  msg length:  " + msg.length());
                    mListener.onMessage(msg);
                }
                String received = mSb.toString();
                //判断累加的字符串是否以结束符结尾
                if (received.endsWith(end)) {
                    break;
                }
                next = bis.read();
                ch = (char) next;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 断开连接
     ***/
    public void disconnect() {
        try {
            if (client != null) {
                client.disconnect();
            }
            if (bis != null) {
                bis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(GetMessageListener listener) {
        this.mListener = listener;
    }

    public void removeListener() {
        this.mListener = null;
    }

    public interface GetMessageListener {
        void onMessage(String content);
    }

}
