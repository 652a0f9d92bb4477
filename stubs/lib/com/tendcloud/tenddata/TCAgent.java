// Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata), an analytics SDK that is not served (the service is
// not rebuilt). Written from the app's callers (MineFragment, BindEmailFragment, BindPhoneFragment,
// PhoneRegisterFragment, EmailRegisterFragment); events are logged only, nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TCAgent {

    private static final String TAG = "TCAgent";

    private TCAgent() {
    }

    /** Logs one event with its label and parameters (the callers pass {@code Map<String,String>} or a raw Map). */
    public static void onEvent(Context context, String eventId, String eventLabel, Map params) {
        Log.i(TAG, "event " + eventId + "/" + eventLabel + " " + params);
    }
}
