// Stand-in for the Geetest GT3 SDK's GT3ErrorBean (com.geetest.sdk); the served sensebot 4.3.4.6 has another API.
// Written from the app's callers, which only print it.
package com.geetest.sdk;

/** Why a captcha flow failed. */
public class GT3ErrorBean {

    private final String errorCode;
    private final String errorDesc;

    public GT3ErrorBean(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{errorCode='" + errorCode + "', errorDesc='" + errorDesc + "'}";
    }
}
