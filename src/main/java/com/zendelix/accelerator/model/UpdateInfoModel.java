/*
 * Groups update and configuration values (version strings, several base addresses, three level
 * ints, a proxy switch, and ping and weight counts) with a list of AreaUrl entries that hold
 * per-area addresses and share text. Both the outer class and AreaUrl implement Serializable, so
 * the whole tree can go through Java serialization, provided the List passed to setAreaData is
 * itself serializable. Every accessor stores or returns its field directly. Versions stay strings,
 * so any comparison between them is left to the caller.
 */
package com.zendelix.accelerator.model;

import java.io.Serializable;
import java.util.List;

public class UpdateInfoModel implements Serializable {

    /**
     * Build and version values are strings, so a plain text comparison orders "10" before "9";
     * ordering them correctly requires parsing first.
     */
    String buildnum;
    String gamelibversion;
    String upgraderemark;
    String minupgradeappversion;
    String notupgradefail_url;
    String appversion;
    String baseremoteurl;
    String keyname;
    String basexml;
    String baseweb;
    /**
     * The three level fields are not included in toString, so they never appear in its output.
     */
    int level2;
    int level1;
    int level0;
    /**
     * Its getter is named getOnly_proxy_china_ip rather than is..., while AreaUrl uses
     * isDisable_mail_reg, so the two booleans follow different accessor name forms.
     */
    boolean only_proxy_china_ip;
    /**
     * Plain ints that default to 0, with no range enforced.
     */
    int ping_lines_count;
    int isp_name_weight;

    public String getBuildnum() {
        return buildnum;
    }

    public void setBuildnum(String buildnum) {
        this.buildnum = buildnum;
    }

    public String getGamelibversion() {
        return gamelibversion;
    }

    public void setGamelibversion(String gamelibversion) {
        this.gamelibversion = gamelibversion;
    }

    public String getUpgraderemark() {
        return upgraderemark;
    }

    public void setUpgraderemark(String upgraderemark) {
        this.upgraderemark = upgraderemark;
    }

    public String getMinupgradeappversion() {
        return minupgradeappversion;
    }

    public void setMinupgradeappversion(String minupgradeappversion) {
        this.minupgradeappversion = minupgradeappversion;
    }

    public String getNotupgradefail_url() {
        return notupgradefail_url;
    }

    public void setNotupgradefail_url(String notupgradefail_url) {
        this.notupgradefail_url = notupgradefail_url;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getBaseremoteurl() {
        return baseremoteurl;
    }

    public void setBaseremoteurl(String baseremoteurl) {
        this.baseremoteurl = baseremoteurl;
    }

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public String getBasexml() {
        return basexml;
    }

    public void setBasexml(String basexml) {
        this.basexml = basexml;
    }

    public String getBaseweb() {
        return baseweb;
    }

    public void setBaseweb(String baseweb) {
        this.baseweb = baseweb;
    }

    public int getLevel0() {
        return level0;
    }

    public void setLevel0(int level0) {
        this.level0 = level0;
    }

    public int getLevel1() {
        return level1;
    }

    public void setLevel1(int level1) {
        this.level1 = level1;
    }

    public int getLevel2() {
        return level2;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public boolean getOnly_proxy_china_ip() {
        return only_proxy_china_ip;
    }

    public void setOnly_proxy_china_ip(boolean only_proxy_china_ip) {
        this.only_proxy_china_ip = only_proxy_china_ip;
    }

    public int getPing_lines_count() {
        return ping_lines_count;
    }

    public void setPing_lines_count(int ping_lines_count) {
        this.ping_lines_count = ping_lines_count;
    }

    public int getIsp_name_weight() {
        return isp_name_weight;
    }

    public void setIsp_name_weight(int isp_name_weight) {
        this.isp_name_weight = isp_name_weight;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this model.
     */
    public List<AreaUrl> getAreaData() {
        return areaData;
    }

    public void setAreaData(List<AreaUrl> areaData) {
        this.areaData = areaData;
    }

    /**
     * Declared after its accessors; where it sits in the source does not affect behaviour. The
     * list is null until setAreaData is called.
     */
    List<AreaUrl> areaData;

    @Override
    public String toString() {
        // Prints most fields but leaves out level0, level1 and level2. areaData is printed through
        // List.toString, which calls AreaUrl.toString on each entry; a null list prints as null.
        return "UpdateInfoModel{"
                + "buildnum='"
                + buildnum
                + '\''
                + ", gamelibversion='"
                + gamelibversion
                + '\''
                + ", upgraderemark='"
                + upgraderemark
                + '\''
                + ", minupgradeappversion='"
                + minupgradeappversion
                + '\''
                + ", notupgradefail_url='"
                + notupgradefail_url
                + '\''
                + ", appversion='"
                + appversion
                + '\''
                + ", baseremoteurl='"
                + baseremoteurl
                + '\''
                + ", keyname='"
                + keyname
                + '\''
                + ", basexml='"
                + basexml
                + '\''
                + ", baseweb='"
                + baseweb
                + '\''
                + ", only_proxy_china_ip="
                + only_proxy_china_ip
                + ", ping_lines_count="
                + ping_lines_count
                + ", isp_name_weight="
                + isp_name_weight
                + ", areaData="
                + areaData
                + '}';
    }

    /**
     * One area entry: a code, three base addresses, a province string, share link, title, text and
     * icon, a mail-registration switch and a video address. It is static nested and Serializable
     * so it can be serialized along with the outer list.
     */
    public static class AreaUrl implements Serializable {

        String code;
        String baseurl;
        /**
         * baseurl, baseUrl2 and baseUrl3 are independent fields; nothing here falls back from one
         * to another when a value is null.
         */
        String baseUrl2;
        String baseUrl3;
        String update_region_province;
        String app_share_url;
        String app_share_title;
        String app_share_content;
        String app_share_icon_url;
        /**
         * Defaults to false when never set.
         */
        boolean disable_mail_reg;
        String video_url;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUpdate_region_province() {
            return update_region_province;
        }

        public void setUpdate_region_province(String update_region_province) {
            this.update_region_province = update_region_province;
        }

        public String getApp_share_url() {
            return app_share_url;
        }

        public void setApp_share_url(String app_share_url) {
            this.app_share_url = app_share_url;
        }

        public String getApp_share_title() {
            return app_share_title;
        }

        public void setApp_share_title(String app_share_title) {
            this.app_share_title = app_share_title;
        }

        public String getApp_share_content() {
            return app_share_content;
        }

        public void setApp_share_content(String app_share_content) {
            this.app_share_content = app_share_content;
        }

        public String getApp_share_icon_url() {
            return app_share_icon_url;
        }

        public void setApp_share_icon_url(String app_share_icon_url) {
            this.app_share_icon_url = app_share_icon_url;
        }

        public boolean isDisable_mail_reg() {
            return disable_mail_reg;
        }

        public void setDisable_mail_reg(boolean disable_mail_reg) {
            this.disable_mail_reg = disable_mail_reg;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getBaseurl() {
            return baseurl;
        }

        public void setBaseurl(String baseurl) {
            this.baseurl = baseurl;
        }

        public String getBaseUrl2() {
            return baseUrl2;
        }

        public void setBaseUrl2(String baseUrl2) {
            this.baseUrl2 = baseUrl2;
        }

        public String getBaseUrl3() {
            return baseUrl3;
        }

        public void setBaseUrl3(String baseUrl3) {
            this.baseUrl3 = baseUrl3;
        }

        @Override
        public String toString() {
            // Prints only code and the three base addresses; the province, share,
            // mail-registration and video fields do not appear.
            return "AreaUrl{"
                    + "code='"
                    + code
                    + '\''
                    + ", baseurl='"
                    + baseurl
                    + '\''
                    + ", baseUrl2='"
                    + baseUrl2
                    + '\''
                    + ", baseUrl3='"
                    + baseUrl3
                    + '\''
                    + '}';
        }
    }
}
