// Stand-in for Umeng social's UMShareAPI (com.umeng.socialize), which is not served (share-core); the platforms'
// sign-in services (QQ, WeChat, Weibo, Facebook, Twitter, Google) are not rebuilt. Written from the app's caller
// (ui/LoadActivity): a plain sign-in that hands back a platform user id for the chosen platform, as if the user
// had signed in there: one user per platform and device, so the same sign-in gives the same id.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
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
     * Signs the user in at {@code media} and reports the user's ids, made from the platform and the
     * device's ANDROID_ID: the device's user at that platform.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String openId = UUID.nameUUIDFromBytes((media.name() + ":" + androidId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        final String unionId = media.name().toLowerCase() + "_" + openId.substring(0, 16);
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
