/*
 * Outgoing message carrying only the type string given to its constructor.
 */
package com.zendelix.accelerator.model.websocket.send;

/**
 * describe :停止加速
 */
public class SendStopAccMessage {

    public String type;

    public SendStopAccMessage(String type) {
        this.type = type;
    }
}
