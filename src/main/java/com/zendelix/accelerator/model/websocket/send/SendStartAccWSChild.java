/*
 * One server_list entry: method, ip, port and latency, all public and initially unset.
 */
package com.zendelix.accelerator.model.websocket.send;

/**
 * describe :开启加速的参数
 */
public class SendStartAccWSChild {

    public String method;

    public String ip;

    public int port;

    public int latency;
}
