// Stand-in for Umeng share's ShareAction (com.umeng.socialize), which is not served (share-core; the share
// service is not rebuilt). Written from the app's caller (fragment/MineFragment): open() logs what would be
// shared; no share board is shown and no listener callback is made, since nothing is shared.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;

public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        Log.i(TAG, "share from " + (activity == null ? null : activity.getClass().getSimpleName())
                + " to " + Arrays.toString(displayList) + ": " + media
                + (callback == null ? "" : " (with listener)"));
    }
}
