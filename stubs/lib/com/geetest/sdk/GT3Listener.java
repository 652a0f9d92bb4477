// Stand-in for the Geetest GT3 SDK's GT3Listener (com.geetest.sdk); the served sensebot 4.3.4.6 has another API.
// Written from the app's three anonymous listeners (PhoneRegisterFragment, PhoneYZFragment, BindPhoneFragment).
package com.geetest.sdk;

/**
 * Callbacks of the captcha flow run by {@link GT3GeetestUtils}. Every method may be overridden;
 * none is abstract beyond these nine.
 */
public abstract class GT3Listener {

    /** The api1 answer (the app's own server's Geetest config) the flow started with. */
    public abstract void onApi1Result(String result);

    /** The captcha step is ready. */
    public abstract void onDialogReady(String result);

    /** The captcha step is done; {@code result} is JSON with geetest_challenge, geetest_validate and geetest_seccode. */
    public abstract void onDialogResult(String result);

    public abstract void onApi2Result(String result);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onButtonClick();

    public abstract void onClosed(int num);

    public abstract void onStatistics(String result);
}
