// Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), which is not served (share-core).
// Written from the app's caller (fragment/MineFragment): a web page to share.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "UMWeb{url=" + url + ", title=" + title + ", thumb=" + thumb + ", description=" + description + "}";
    }
}
