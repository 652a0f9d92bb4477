package com.zendelix.accelerator.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as listed by ApkTool: label, package name and icon.
 */
public class MyAppInfo {

    private String appName;
    private String pkgName;
    private Drawable image;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
