// Stand-in for the Geetest GT3 SDK's GT3ConfigBean (com.geetest.sdk); the served sensebot 4.3.4.6 has another API.
// Written from the app's callers (PhoneRegisterFragment, PhoneYZFragment, BindPhoneFragment).
package com.geetest.sdk;

import org.json.JSONObject;

/** Settings of one captcha flow, handed to {@link GT3GeetestUtils#init(GT3ConfigBean)}. */
public class GT3ConfigBean {

    private int pattern;
    private boolean canceledOnTouchOutside = true;
    private String lang;
    private int timeout;
    private int webviewTimeout;
    private GT3Listener listener;
    private JSONObject api1Json;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    GT3Listener getListener() {
        return listener;
    }

    /** The api1 JSON (success, challenge, gt) the app fetched from its own server. */
    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    JSONObject getApi1Json() {
        return api1Json;
    }
}
