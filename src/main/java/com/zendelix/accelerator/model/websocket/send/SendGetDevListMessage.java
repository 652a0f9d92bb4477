/*
 * Outgoing message whose only content is the type string passed in.
 */
package com.zendelix.accelerator.model.websocket.send;

public class SendGetDevListMessage {

    public String type;

    public SendGetDevListMessage(String type) {
        this.type = type;
    }
}
