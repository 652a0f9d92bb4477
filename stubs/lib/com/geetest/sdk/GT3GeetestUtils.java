// Stand-in for the Geetest GT3 SDK's GT3GeetestUtils (com.geetest.sdk); the captcha service is not rebuilt and
// the served sensebot 4.3.4.6 has another API. Written from the app's callers (PhoneRegisterFragment,
// PhoneYZFragment, BindPhoneFragment); it runs the app's listener flow in-process, without a captcha dialog.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Runs one captcha flow per {@link #startCustomFlow()}: the api1 JSON the app set on its
 * {@link GT3ConfigBean} goes to {@code onApi1Result}, then {@code onDialogReady}, then
 * {@code onDialogResult} with a validation JSON (geetest_challenge = the api1 challenge,
 * geetest_validate / geetest_seccode generated for this flow). The app then does its own api2
 * (the SMS-code request) and ends the flow with {@link #showSuccessDialog()}.
 * Callbacks are posted to the main thread, as a dialog's would be.
 */
public class GT3GeetestUtils {

    private static final String TAG = "GT3GeetestUtils";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;
    private boolean flowRunning;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    /** The captcha button's action: starts the flow with the api1 JSON already set. */
    public void getGeetest() {
        startCustomFlow();
    }

    public void startCustomFlow() {
        if (config == null || config.getListener() == null) {
            Log.w(TAG, "startCustomFlow before init(GT3ConfigBean) with a listener");
            return;
        }
        final GT3Listener listener = config.getListener();
        final JSONObject api1 = config.getApi1Json();
        final String challenge = api1 == null ? "" : api1.optString("challenge", "");
        if (challenge.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(new GT3ErrorBean("api1", "no challenge in the api1 JSON: " + api1));
                }
            });
            return;
        }
        flowRunning = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onApi1Result(api1.toString());
                listener.onDialogReady(api1.optString("gt", ""));
                String validate = UUID.randomUUID().toString().replace("-", "");
                JSONObject result = new JSONObject();
                try {
                    result.put("geetest_challenge", challenge);
                    result.put("geetest_validate", validate);
                    result.put("geetest_seccode", validate);
                } catch (JSONException e) {
                    listener.onFailed(new GT3ErrorBean("result", e.toString()));
                    return;
                }
                listener.onDialogResult(result.toString());
            }
        });
    }

    /** Ends the running flow (the app calls it once its own api2 has answered). */
    public void showSuccessDialog() {
        if (!flowRunning) {
            return;
        }
        flowRunning = false;
        Log.i(TAG, "captcha flow finished for " + context);
    }

    /** Ends the running flow as failed (the app's api2 was refused). */
    public void showFailedDialog() {
        flowRunning = false;
        Log.i(TAG, "captcha flow failed for " + context);
    }

    /** Releases the helper with its screen: no flow runs after this. */
    public void destory() {
        flowRunning = false;
        config = null;
    }
}
