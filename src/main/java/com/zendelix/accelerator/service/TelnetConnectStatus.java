/*
 * Integer codes for the stages of a connection and plugin install, from 0 (initial) to 13. Each
 * in-progress stage is followed by its success code, and the failure codes come after the success
 * codes.
 */
package com.zendelix.accelerator.service;

public class TelnetConnectStatus {
    public static final int STATUS_INIT = 0;
    public static final int STATUS_LOGINED = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DOWNLOAD_SUCCESS = 3;
    public static final int STATUS_TARING = 4;
    public static final int STATUS_TAR_SUCCESS = 5;
    public static final int STATUS_CHMODING = 6;
    public static final int STATUS_CHMOD_SUCCESS = 7;
    public static final int STATUS_INSTALLING = 8;
    public static final int STATUS_INSTALL_SUCCESS = 9;
    public static final int STATUS_INSTALL_SUCCESS_SUCCESS = 10;
    public static final int STATUS_INSTALL_SUCCESS_FAILED = 11;
    public static final int STATUS_DOWNLOAD_FAILED = 12;
    public static final int STATUS_CHMOD_FAILED = 13;
}
