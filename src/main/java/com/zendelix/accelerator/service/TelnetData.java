/*
 * Serializable message whose DataType field holds one of the DATA_TYPE constants. The three string
 * fields and two int fields are general-purpose slots whose meaning depends on that type.
 */
package com.zendelix.accelerator.service;

import java.io.Serializable;

public class TelnetData implements Serializable {
    // DataType为-1代表删除
    public static final int DATA_TYPE_UNINSTALL = -1;
    public static final int DATA_TYPE_LOGIN = 1;
    public static final int DATA_TYPE_DOWN_PLUGIN = 2;
    public static final int DATA_TYPE_DISCONNECT = 3;
    public static final int DATA_TYPE_WEBSOCKET_CONNECT = 4;
    public static final int DATA_TYPE_SEND_WEBSOCKET_MESSAGE = 5;
    public static final int DATA_TYPE_GET_WEBSOCKET_CONNECT_STATUS = 6;


    /**
     * Left at 0 by default, which matches none of the DATA_TYPE constants.
     */
    public int DataType;// 数据类型
    // 备用数据
    public String StringData1;
    public String StringData2;
    public String StringData3;
    public int IntData1;
    public int IntData2;

}
