/*
 * Outgoing message of a type plus a server_list of SendWSLineData. The list starts null until a
 * caller assigns it.
 */
package com.zendelix.accelerator.model.websocket.send;

import java.util.List;

/**
 * describe :发送获取线路的信息
 */
public class SendLinesWebSocketMessage {

    public String type;
    public List<SendWSLineData> server_list;

    public SendLinesWebSocketMessage(String type) {
        this.type = type;
    }
}
