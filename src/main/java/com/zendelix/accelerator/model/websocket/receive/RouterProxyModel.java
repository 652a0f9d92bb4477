package com.zendelix.accelerator.model.websocket.receive;

import com.zendelix.accelerator.model.BaseModel;

/**
 * The router's reply to switching the proxy plugin on or off: only code and msg are read.
 */
public class RouterProxyModel extends BaseModel {
}
