// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), which is not served (share-core).
// Written from the app's callers (fragment/MineFragment: the platforms it shares to; ui/LoadActivity: the
// platforms it signs in with).
package com.umeng.socialize.bean;

/** Share and sign-in platforms. */
public enum SHARE_MEDIA {
    WEIXIN,
    SINA,
    QQ,
    QZONE,
    FACEBOOK,
    TWITTER,
    GOOGLEPLUS
}
