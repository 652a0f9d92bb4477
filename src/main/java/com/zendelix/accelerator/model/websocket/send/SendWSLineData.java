/*
 * One line entry whose ip, latency and line_id are all strings. The constructor's latencyTime and
 * lineID arguments are stored in latency and line_id.
 */
package com.zendelix.accelerator.model.websocket.send;

/**
 * describe :线路参数
 */
public class SendWSLineData {

    public String ip;
    public String latency;
    public String line_id;

    public SendWSLineData(String ip, String latencyTime, String lineID) {
        this.ip = ip;
        this.latency = latencyTime;
        this.line_id = lineID;
    }
}
