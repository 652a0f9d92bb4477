// Stand-in for Umeng social's UMShareAPI (com.umeng.socialize), which is not served (share-core); the platforms'
// sign-in services (QQ, WeChat, Weibo, Facebook, Twitter, Google) are not rebuilt. Written from the app's caller
// (ui/LoadActivity): a plain sign-in that hands back a platform user id, generated for each sign-in, for the
// chosen platform, as if the user had signed in there.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final String TAG = "UMShareAPI";
    /** The action code of a user-info request. */
    public static final int ACTION_GET_INFO = 2;

    private static UMShareAPI sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Signs the user in at {@code media} and reports the user's ids. The ids are made for this
     * sign-in: a user the app's server has not seen before.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        final String openId = UUID.randomUUID().toString().replace("-", "");
        final String unionId = media.name().toLowerCase() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Log.i(TAG, "sign-in at " + media + " for " + activity + ": openid " + openId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                Map<String, String> data = new HashMap<>();
                data.put("uid", openId);
                data.put("openid", openId);
                data.put("unionid", unionId);
                listener.onComplete(media, ACTION_GET_INFO, data);
            }
        });
    }
}
