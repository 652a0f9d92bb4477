// Stand-in for Umeng social's UMAuthListener (com.umeng.socialize), which is not served (share-core).
// Written from the app's caller (ui/LoadActivity, the third-party sign-in buttons).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Result of a platform sign-in; called on the main thread. */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA media);

    /** {@code data} holds the platform user's ids: "uid", "openid" and "unionid". */
    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(SHARE_MEDIA media, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA media, int action);
}
