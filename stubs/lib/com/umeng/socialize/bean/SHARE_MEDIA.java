// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), which is not served (share-core).
// Written from the app's caller (fragment/MineFragment): the platforms it lists.
package com.umeng.socialize.bean;

/** Share targets. */
public enum SHARE_MEDIA {
    WEIXIN,
    SINA,
    QQ,
    QZONE
}
