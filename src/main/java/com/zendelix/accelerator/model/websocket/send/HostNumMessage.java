/*
 * Outgoing message holding a type and an integer limit, taken from limitNum.
 */
package com.zendelix.accelerator.model.websocket.send;

public class HostNumMessage {
    String type;
    int limit;

    public HostNumMessage(String type, int limitNum) {
        this.type = type;
        this.limit = limitNum;
    }
}
