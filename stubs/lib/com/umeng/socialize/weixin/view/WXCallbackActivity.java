// Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize.weixin.view), which is not served
// (share-wx; the WeChat SDK is not part of the build). Written from the app's caller (wxapi/WXEntryActivity):
// it logs the callback intent and closes, as there is no WeChat handler behind it.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {

    private static final String TAG = "WXCallbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "WeChat callback " + getIntent());
        finish();
    }
}
