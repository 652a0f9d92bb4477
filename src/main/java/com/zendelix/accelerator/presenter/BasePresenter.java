/*
 * Base for presenters: it holds the view, a Gson and an HttpUtils, and resolves request addresses
 * against root lists kept as statics in Constant. Each resolver indexes its list by a static flag
 * that callers advance after failures, so every presenter shares the same current root. A resolver
 * returns empty when its flag has run past the list, and at the same time resets the flag so the
 * next call starts over at the first root.
 */
package com.zendelix.accelerator.presenter;

import com.google.gson.Gson;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.network.HttpUtils;

import java.util.HashMap;

import static com.zendelix.accelerator.database.Constant.*;

public class BasePresenter<T> {

    protected HashMap<String, String> params;
    protected HttpUtils mHttpUtils;
    protected Gson mGson;
    /**
     * Set to null by Detach, so any callback that can outlive the view has to test it before use.
     */
    protected T mvpView;

    public BasePresenter(T mvpView) {
        this.mvpView = mvpView;
        mHttpUtils = new HttpUtils();
        mGson = new Gson();
    }

    /*获取当前xml地址*/
    public String getXmlUrl(String url) {
        try {
            // An XML_FLAG of 0 or 1 picks that list entry as the prefix. Any other value resets
            // XML_FLAG to 0 and AUTH_XML to XML_ROOT and returns empty, so callers see one empty
            // result before the first root is used again. Unlike getApi, an absolute url is still
            // prefixed here.
            switch (XML_FLAG) {
                case 0:
                    return XMLLIST.get(0) + url;
                case 1:
                    return XMLLIST.get(1) + url;
                default:
                    XML_FLAG = 0;
                    AUTH_XML = XML_ROOT;
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a list shorter than the flag needs, rebuilds the list from
            // its fixed roots, resets the flag and answers with the first root.
            Constant.XMLLIST.clear();
            XMLLIST.add(Constant.XML_ROOT);
            XMLLIST.add(Constant.XML_ROOT2);
            XML_FLAG = 0;
            AUTH_XML = XML_ROOT;
            return XMLLIST.get(0) + url;
        }
        return "";
    }

    // 获取当前API
    public String getApi(String url) {
        try {
            // An absolute url is returned unchanged while API_FLAG is 0 to 2. At 3 or more it
            // reaches the default branch, which resets the flag and returns empty, the signal
            // AdminPresenter uses to stop retrying.
            if (url.startsWith("http") && API_FLAG < 3)
                return url;
            switch (API_FLAG) {
                case 0:
                    return ApiList.get(0) + url;
                case 1:
                    return ApiList.get(1) + url;
                case 2:
                    return ApiList.get(2) + url;
                default:
                    API_FLAG = 0;
                    break;
            }
        } catch (Exception e) {
            Constant.ApiList.clear();
            ApiList.add(Constant.ROOT1);
            ApiList.add(Constant.ROOT2);
            ApiList.add(Constant.ROOT3);
            API_FLAG = 0;
            return ApiList.get(0) + url;
        }
        return "";
    }

    // 获取当前GeoIP地址
    public String getGeoIp(String url) {
        // Same scheme as getApi, over GEOLIST and GEOIP_FLAG.
        try {
            if (url.startsWith("http") && GEOIP_FLAG < 3)
                return url;
            switch (GEOIP_FLAG) {
                case 0:
                    return GEOLIST.get(0) + url;
                case 1:
                    return GEOLIST.get(1) + url;
                case 2:
                    return GEOLIST.get(2) + url;
                default:
                    GEOIP_FLAG = 0;
                    break;
            }
        } catch (Exception e) {
            Constant.GEOLIST.clear();
            GEOLIST.add(Constant.GET_GEOIP);
            GEOLIST.add(Constant.GET_GEOIP2);
            GEOLIST.add(Constant.GET_GEOIP3);
            GEOIP_FLAG = 0;
            return GEOLIST.get(0) + url;
        }
        return "";
    }

    /** Whether an address the server answered with lies on one of the app's own API roots. */
    protected boolean isOwnApi(String url) {
        for (String root : ApiList) {
            // The root must be followed by a slash, so for a root R, R/path matches but
            // R.other/path does not. An empty ApiList matches nothing.
            if (url.startsWith(root + "/")) {
                return true;
            }
        }
        return false;
    }

    public void Detach() {
        if (mvpView != null)
            mvpView = null;
    }
}
