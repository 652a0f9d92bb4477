/*
 * Outgoing message pairing a type with a mac string, both fixed at construction.
 */
package com.zendelix.accelerator.model.websocket.send;

public class SendActingModel {

    String type;
    String mac;

    public SendActingModel(String type, String mac) {
        this.type = type;
        this.mac = mac;
    }
}
