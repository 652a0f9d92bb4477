package com.zendelix.accelerator.model.websocket.receive;

import com.zendelix.accelerator.model.BaseModel;

/**
 * The router's reply to uninstall_firmware: only code is read.
 */
public class RouterUninstallModel extends BaseModel {
}
