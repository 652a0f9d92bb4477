package com.zendelix.accelerator.model.websocket.receive;

import com.zendelix.accelerator.model.BaseModel;

/**
 * The router's reply to start_acc / stop_acc: only code and msg are read.
 */
public class RouterStopAccModel extends BaseModel {
}
