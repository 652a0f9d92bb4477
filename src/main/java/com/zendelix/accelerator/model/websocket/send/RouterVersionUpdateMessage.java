/*
 * Outgoing message pairing a type with a shell_url string, both set once at construction.
 */
package com.zendelix.accelerator.model.websocket.send;

public class RouterVersionUpdateMessage {
    private String type;
    private String shell_url;

    public RouterVersionUpdateMessage(String type, String shell_url) {
        this.type = type;
        this.shell_url = shell_url;
    }
}
