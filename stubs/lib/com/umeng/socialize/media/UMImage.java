// Stand-in for Umeng share's UMImage (com.umeng.socialize.media), which is not served (share-core).
// Written from the app's caller (fragment/MineFragment): an image given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UMImage{" + url + "}";
    }
}
