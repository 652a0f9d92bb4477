/*
 * Names the type strings used in router WebSocket messages and gives each message a single type
 * field. Callers match on the string values, not on the constant names, and the two can differ:
 * MSG_TYPE_GET_DEV_LIST is dev_info and MSG_TYPE_RECEIVE_LINE is get_latency.
 */
package com.zendelix.accelerator.model.websocket.receive;

/**
 * describe :WebSocket消息基类
 */
public class BaseReceiveWebsocketMessage {

    // 获取路由延迟
    public static final String MSG_TYPE_RECEIVE_LINE = "get_latency";

    // 获取路由器状态
    public static final String MSG_TYPE_GET_STATUS = "get_status";

    // 开始加速
    public static final String MSG_TYPE_START_ACC = "start_acc";

    // 停止加速
    public static final String MSG_TYPE_STOP_ACC = "stop_acc";

    // 获取拨号信息
    public static final String MSG_TYPE_GET_ACC_INFO = "get_accinfo";

    // 获取设备列表
    public static final String MSG_TYPE_GET_DEV_LIST = "dev_info";

    // 开启单个设备加速
    public static final String MSG_TYPE_DEV_START_ACC = "open_dev";

    // 关闭单个设备加速
    public static final String MSG_TYPE_DEV_STOP_ACC = "close_dev";

    // 获得设备接入信息
    public static final String HOST_NUM_LIMIT_GET = "host_num_limit_get";

    // 设置设备接入信息
    public static final String HOST_NUM_LIMIT_SET = "host_num_limit_set";

    // 获取当前固件版本
    public static final String ROUTER_VERSION = "get_version";

    // 升级固件版本
    public static final String ROUTER_UPDATE = "upgrade_firmware";

    // 卸载固件
    public static final String ROUTER_UNINSTALL = "uninstall_firmware";

    // 获得日志
    public static final String ROUTER_LOG = "get_log";

    /**
     * Holds whatever string the constructor receives. It is usually one of the constants above,
     * but nothing here checks that.
     */
    public String type;

    public BaseReceiveWebsocketMessage(String type) {
        this.type = type;
    }
}
