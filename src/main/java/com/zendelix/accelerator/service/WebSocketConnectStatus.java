/*
 * Integer codes for a WebSocket link's state, from offline (0) through connecting and online to
 * ACCING (3).
 */
package com.zendelix.accelerator.service;

public class WebSocketConnectStatus {
    public static final int WEBSOCKET_STATUS_OFFLINE = 0;
    public static final int WEBSOCKET_STATUS_CONNECTING = 1;
    public static final int WEBSOCKET_STATUS_ONLINE = 2;
    public static final int WEBSOCKET_STATUS_ACCING = 3;
}
