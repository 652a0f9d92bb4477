/*
 * A plain holder with one public ip string and no behavior.
 */
package com.zendelix.accelerator.model.websocket.receive;

/**
 * describe : 获取线路延迟返回的ip参数
 */
public class IpData {
    public String ip;
}
