package com.zendelix.accelerator.utils;

/**
 * EventBus event passed between screens and services. It carries its type, and either an object
 * payload ({@link #getObjectInfo()}) or a string payload ({@link #getString()}, e.g. the JSON of a
 * router reply, a package name or a file path).
 */
public class MessageEvent {

    public enum Event {
        /* account */
        USER_IS_LOGIN,
        USER_IS_LOGOUT,
        /* games */
        MOBILE_GAME_INFO,
        CONSOLE_GAME_INFO,
        CONSOLE_GAME_IS_ACC,
        GOTO_DOWNLOAD_GAME,
        INSTALL_XAPK_GAME,
        INSTALL_SUCCESS,
        UNINSTALL,
        CLEAR_CACHE,
        /* network signal */
        WIFI_SINGLE_CHANGE,
        GPRS_SINGLE_CHANGE,
        /* router */
        DEV_LIST,
        ACCELERATOR_LINE_INFO,
        ROUTER_ACCELERATER_STATE,
        ROUTER_ACCELERATER_SUCCESS,
        ROUTER_STOP_ACCELERATER,
        ROUTER_STATE_FAILED,
        ROUTER_NOT_ACCELERATOR,
        ROUTER_GALLERY_CLOSE,
        ROUTER_VERSION,
        ROUTER_LOG,
        ROUTER_LOGIN_SUCCESS,
        ROUTER_LOGIN_FAILED,
        ROUTER_LOGIN_TIMEOUT,
        ROUTER_PULGIN_DOWNLOAD_FAILED,
        ROUTER_PULGIN_INSTALL_FAILED,
        ROUTER_PULGIN_INSTALL_SUCCESS,
        ROUTER_PULGIN_CHMOD_FAILED,
        ROUTER_SUPPORT_NUM,
        SET_ROUTER_SUPPORT_NUM,
        ROUTER_PROXY_PLUGIN,
        ROUTER_NO_PROXY_PLUGIN,
        ROUTER_UNINSTALL_SUCCESS
    }

    public Event eventType;
    private Object objectInfo;
    private String string;

    public MessageEvent(Event eventType) {
        this.eventType = eventType;
    }

    public MessageEvent(Event eventType, Object objectInfo) {
        this.eventType = eventType;
        this.objectInfo = objectInfo;
    }

    public MessageEvent(Event eventType, String string) {
        this.eventType = eventType;
        this.string = string;
    }

    public Object getObjectInfo() {
        return objectInfo;
    }

    public String getString() {
        return string;
    }
}
