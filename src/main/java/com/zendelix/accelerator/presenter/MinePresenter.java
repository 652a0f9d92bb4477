/*
 * Presenter that makes the account screen's network calls and reports each outcome to a
 * MineMvpView through its callbacks. The JSON calls for refresh time, banner, quit, pause and
 * recover share one pattern. Each resolves an endpoint with getApi and sends the request through
 * the OkhttpUtils singleton. On a network failure or an unreadable envelope it bumps the shared
 * Constant.API_FLAG and retries until getApi yields an empty string, then the view gets a failure
 * with the network_fail text. A body starting with "http" is taken as a new base URL and the same
 * call is repeated against it. The XML downloads run on their own threads, step Constant.XML_FLAG
 * through getXmlUrl candidates and reorder Constant.XMLLIST once one succeeds, while login and
 * system-time calls hand their failures to the view through onOtherApi.
 */
package com.zendelix.accelerator.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BannerModel;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.ErrorPromptModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.MineModel;
import com.zendelix.accelerator.model.SystemTimeModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.utils.MD5;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.PullService;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the log tag. The view, mGson and mHttpUtils are inherited from
 * BasePresenter, and endpoint rotation is driven by static counters in Constant, so every call
 * shares the same API_FLAG and XML_FLAG.
 */
public class MinePresenter extends BasePresenter<MinePresenter.MineMvpView> {
    /**
     * Log tag used by getLoadInfo and getSystemTime; the other methods pass literal tags.
     */
    private String TAG = "minepresenter--->";

    /**
     * The view goes to BasePresenter, and every callback below checks it for null before use.
     */
    public MinePresenter(MinePresenter.MineMvpView mvpView) {
        super(mvpView);
    }

    /**
     * Posts the client token to the resolved endpoint and reports through onRefreshTime, or
     * through account_tape_out for the account codes handled below. firsturl keeps the unresolved
     * base, so each retry runs getApi on it again after API_FLAG has moved on.
     */
    public void getRefreshTime(String baseUrl) {
        final String firsturl = baseUrl;
        final String url = getApi(baseUrl);

        // Only account_token is sent. A JSONException from put is printed, and the request still
        // goes out with whatever the object holds.
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("account_token", Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonobj.toString();
        OkhttpUtils.getInstance().postByte(url, jsonobj, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The increment comes before the check so getApi is asked with the next flag, and
                // an empty result ends the chain. This branch retries at once, without delay.
                // Example: with API_FLAG at 0, suppose getApi(firsturl) gives a URL at flags 0 and
                // 1 and an empty string at 2. Then one failure retries at flag 1, and a second
                // failure reports network_fail.
                Constant.API_FLAG = Constant.API_FLAG + 1;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onRefreshTime(false, App.app.getString(R.string.network_fail), null);
                    }
                } else
                    getRefreshTime(firsturl);
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("mine--->", response);
                // A body beginning with "http" is treated as a replacement base URL. The call
                // reruns against it after 5000 ms and passes through getApi again, while API_FLAG
                // is left unchanged.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getRefreshTime(response);
                        }
                    }, 5000);
                } else {
                    try {
                        // The envelope is parsed first to read code and msg, and only code 0 is
                        // parsed again into the full MineModel.
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Code 0 passes the model's message and data. Any code not matched
                            // below is only logged, and the view gets no callback.
                            if (baseModel.getCode() == 0) {
                                MineModel nodeModel = mGson.fromJson(response, MineModel.class);
                                mvpView.onRefreshTime(true, nodeModel.getMsg(), nodeModel.getData());
                            } else if (baseModel.getCode() == 400006) {
                                mvpView.account_tape_out(baseModel.getMsg());
                            } else if (baseModel.getCode() == 400334 || baseModel.getCode() == 400816) {
                                try {
                                    ErrorPromptModel errorPromptModel = mGson.fromJson(response, ErrorPromptModel.class);
                                    mvpView.account_tape_out(errorPromptModel.getMsg() + "\n" + errorPromptModel.getData().getRemark());
                                } catch (Exception e) {
                                    mvpView.account_tape_out(baseModel.getMsg());
                                }

                            } else
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                        }
                    } catch (Exception e) {
                        // Reached when the body does not parse as BaseModel or a view callback
                        // throws inside the try. Unlike onError, the retry here waits 5000 ms.
                        Constant.API_FLAG = Constant.API_FLAG + 1;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onRefreshTime(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRefreshTime(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches banner data through OkhttpUtils.getBanner with no request body and reports through
     * onActivityBanner. Unlike the POST calls, a non-zero code is reported as a failure with the
     * generic network_fail text instead of the server message.
     */
    public void getActivityBanner(final String firsturl) {
        final String url = getApi(firsturl);
        ToastUtil.i("banner--->", url);
        OkhttpUtils.getInstance().getBanner(url, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG = Constant.API_FLAG + 1;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onActivityBanner(false, App.app.getString(R.string.network_fail), null);
                    }
                } else
                    getActivityBanner(firsturl);
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("banner--->", response);
                // Same redirect handling as getRefreshTime: an "http" body becomes the new base
                // after 5000 ms.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getActivityBanner(response);
                        }
                    }, 5000);
                } else {
                    try {
                        // Only a failure to parse the envelope reaches the outer catch and rotates
                        // endpoints.
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Failures after the envelope has parsed, such as a BannerModel parse
                            // error or a throwing callback, are caught here and reported as a
                            // failure without touching API_FLAG.
                            try {
                                if (baseModel.getCode() == 0) {
                                    BannerModel bannerModel = mGson.fromJson(response, BannerModel.class);
                                    mvpView.onActivityBanner(true, bannerModel.getMsg(), bannerModel.getData());
                                } else {
                                    Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                    if (mvpView != null) {
                                        mvpView.onActivityBanner(false, App.app.getString(R.string.network_fail), null);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                                if (mvpView != null) {
                                    mvpView.onActivityBanner(false, App.app.getString(R.string.network_fail), null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The envelope did not parse, so API_FLAG advances. The call either gives
                        // up with network_fail or retries the original base after 5000 ms.
                        Constant.API_FLAG = Constant.API_FLAG + 1;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onActivityBanner(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getActivityBanner(firsturl);
                                }
                            }, 5000);
                        }

                    }
                }
            }
        });
    }

    /**
     * Posts the account token to the quit endpoint and reports through onQuit. On a non-zero code
     * the server's own message reaches the view with isSuccess false.
     */
    public void getQuit(final String firsturl) {
        final String url = getApi(firsturl);

        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("account_token", Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postByte(url, jsonobj, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure rotates to the next endpoint immediately, with no delay.
                Constant.API_FLAG = Constant.API_FLAG + 1;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onQuit(false, App.app.getString(R.string.network_fail));
                    }
                } else
                    getQuit(firsturl);
            }

            @Override
            public void onResponse(String response) {
                // An "http" body restarts the quit call on that base after 5000 ms.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getQuit(response);
                        }
                    }, 5000);
                } else {
                    try {
                        // Only the envelope is read, since onQuit takes no data and needs just
                        // code and msg.
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                mvpView.onQuit(true, baseModel.getMsg());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onQuit(false, baseModel.getMsg());

                            }
                        }
                    } catch (Exception e) {
                        // The envelope did not parse or a callback threw: advance API_FLAG, then
                        // report network_fail when getApi runs dry or retry after 5000 ms.
                        Constant.API_FLAG = Constant.API_FLAG + 1;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onQuit(false, App.app.getString(R.string.network_fail));
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getQuit(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Follows the same request and retry pattern as getQuit, but the body carries the token under
     * two keys and results go to onPause.
     */
    public void getPause(String baseUrl) {
        final String firsturl = baseUrl;
        final String url = getApi(baseUrl);

        JSONObject jsonobj = new JSONObject();
        try {
            // account_token and client_token both hold the same Constant.CLIENT_TOKEN value.
            jsonobj.put("account_token", Constant.CLIENT_TOKEN);
            jsonobj.put("client_token", Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonobj.toString();
        OkhttpUtils.getInstance().postByte(url, jsonobj, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure advances API_FLAG and retries at once, until getApi returns
                // empty.
                Constant.API_FLAG = Constant.API_FLAG + 1;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onPause(false, App.app.getString(R.string.network_fail));
                    }
                } else getPause(firsturl);
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("pause--->", response);
                // An "http" body becomes the new base for a pause call 5000 ms later.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getPause(response);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Code 0 is success, and any other code forwards the server message as
                            // a failure.
                            if (baseModel.getCode() == 0) {
                                mvpView.onPause(true, baseModel.getMsg());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onPause(false, baseModel.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // An unparsable reply rotates endpoints like onError does, but the retry
                        // is delayed by 5000 ms.
                        Constant.API_FLAG = Constant.API_FLAG + 1;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onPause(false, App.app.getString(R.string.network_fail));
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    getPause(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Mirrors getPause but reports to onRecover. In this code the two differ only in the base URL
     * they are given and the callback they call.
     */
    public void getRecover(String baseUrl) {
        final String firsturl = baseUrl;
        final String url = getApi(baseUrl);

        JSONObject jsonobj = new JSONObject();
        try {
            // The same token is sent under both keys, as in getPause.
            jsonobj.put("account_token", Constant.CLIENT_TOKEN);
            jsonobj.put("client_token", Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonobj.toString();
        OkhttpUtils.getInstance().postByte(url, jsonobj, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure moves to the next endpoint immediately, or reports
                // network_fail once getApi is empty.
                Constant.API_FLAG = Constant.API_FLAG + 1;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onRecover(false, App.app.getString(R.string.network_fail));
                    }
                } else getRecover(firsturl);
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("recover--->", response);
                // A redirect body is retried as the new base after 5000 ms.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getRecover(response);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // A non-zero code passes the server message with isSuccess false.
                            if (baseModel.getCode() == 0) {
                                mvpView.onRecover(true, baseModel.getMsg());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onRecover(false, baseModel.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // On an envelope parse failure, API_FLAG advances and the retry waits 5000
                        // ms.
                        Constant.API_FLAG = Constant.API_FLAG + 1;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onRecover(false, App.app.getString(R.string.network_fail));
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    getRecover(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }

        });
    }


    /**
     * Downloads and parses the update XML on a new thread, so onInfo is called from that worker
     * thread and not from the caller's. finalUrl is resolved once from getXmlUrl with the current
     * XML_FLAG.
     */
    public void getInfo(final String firsturl) {
        final String finalUrl = getXmlUrl(firsturl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the catch block can close it.
                InputStream is = null;
                try {
                    is = mHttpUtils.doGet(finalUrl);
                    // A null stream counts as a failed source, not an exception.
                    if (is != null) {
                        // A success after earlier failures swaps XMLLIST entries 0 and XML_FLAG,
                        // then resets the counter. Example: with XML_FLAG at 2, the entries at
                        // indexes 0 and 2 trade places and XML_FLAG returns to 0.
                        if (Constant.XML_FLAG != 0) {
                            if (Constant.XML_FLAG <= Constant.XMLLIST.size()) {
                                Collections.swap(Constant.XMLLIST, 0, Constant.XML_FLAG);//改变服务器接口的优先顺序（实现失败接口后置）
                            }
                            Constant.XML_FLAG = 0;
                        }
                        // A null parse result is reported as a failure with an empty message.
                        UpdateInfoModel updateInfoModel = PullService.readUpdateXml(is);
                        if (updateInfoModel != null) {
                            if (mvpView != null) {
                                mvpView.onInfo(true, "", updateInfoModel);
                            }
                        } else {
                            if (mvpView != null) {
                                mvpView.onInfo(false, "", null);
                            }
                        }

                    } else {
                        // Advance to the next XML source. The retry is a recursive getInfo call,
                        // so it starts yet another thread.
                        Constant.XML_FLAG = Constant.XML_FLAG + 1;
                        // An empty URL for the new flag ends the attempts with onInfo(false).
                        if (TextUtils.isEmpty(getXmlUrl(firsturl))) {
                            if (mvpView != null) {
                                mvpView.onInfo(false, "", null);
                            }
                        } else {
                            getInfo(firsturl);
                        }
                    }

                } catch (Exception e) {
                    // Any exception from the download or parse closes the stream and reports
                    // failure without advancing XML_FLAG.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (mvpView != null) {
                        mvpView.onInfo(false, "", null);
                    }
                    e.printStackTrace();

                }
            }
        }).start();
    }

    /**
     * Uses the same thread, rotation and reordering logic as getInfo, but parses a games list with
     * PullService.readGamesInfo and reports through onGameInfo from the worker thread.
     */
    public void getGameInfo(final String firsturl) {
        final String finalUrl = getXmlUrl(firsturl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = mHttpUtils.doGet(finalUrl);
                    // A non-null stream means this source answered. Any earlier failures are
                    // folded into XMLLIST order before parsing.
                    if (is != null) {
                        if (Constant.XML_FLAG != 0) {
                            if (Constant.XML_FLAG <= Constant.XMLLIST.size()) {
                                Collections.swap(Constant.XMLLIST, 0, Constant.XML_FLAG);//改变服务器接口的优先顺序（实现失败接口后置）
                            }
                            Constant.XML_FLAG = 0;
                        }
                        GamesInfoModel gamesInfoModel = PullService.readGamesInfo(is);
                        if (mvpView != null) {
                            mvpView.onGameInfo(true, "", gamesInfoModel);
                        }
                    } else {
                        // On a failed source, XML_FLAG moves on and a fresh getGameInfo thread
                        // tries again, or failure is reported when getXmlUrl returns empty.
                        Constant.XML_FLAG = Constant.XML_FLAG + 1;
                        if (TextUtils.isEmpty(getXmlUrl(firsturl))) {
                            if (mvpView != null) {
                                mvpView.onGameInfo(false, "", null);
                            }
                        } else {
                            getGameInfo(firsturl);
                        }
                    }
                } catch (Exception e) {
                    // Closes the stream before reporting failure, and XML_FLAG is not changed
                    // here.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (mvpView != null) {
                            mvpView.onGameInfo(false, "", null);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Sends a login request built from device details and the chosen credential type, and reports
     * through onLoadInfo. system_time goes both into the body and to postByteAndHead. getApi and
     * API_FLAG are not used, so network errors and unreadable replies reach the view through
     * onOtherApi.
     */
    public void getLoadInfo(final String url, final int load_type, final String country_code, final String phone, final String psw, final String system_time) {
        ToastUtil.i("load--->", "getLoadInfo--->" + url);
        JSONObject jsonobj = new JSONObject();
        try {
            // Fixed device fields sent with every login: os_type 1, the Build model, the app
            // version name and the Android ID from OtherUtils.
            jsonobj.put("os_type", 1);
            jsonobj.put("device_info", android.os.Build.MODEL);//机型
            jsonobj.put("client_version", OtherUtils.getLocalVersionName());
            jsonobj.put("hardware_id", OtherUtils.getAndroidId());

            // load_type picks the credential key. 0 sends mobile_num plus country_code, 1 sends
            // mail when phone holds an "@" and user_name otherwise, and 2 or any other value adds
            // no identifier. For type 1, phone must be non-null, since contains is called on it
            // outside any NPE handling.
            switch (load_type) {
                case 0:
                    jsonobj.put("mobile_num", phone);
                    jsonobj.put("country_code", country_code);//国家码
                    break;
                case 1:
                    if (phone.contains("@")) {
                        jsonobj.put("mail", phone);
                    } else
                        jsonobj.put("user_name", phone);
                    break;
                case 2:
                    break;
            }

            // The password is passed through MD5.mmd5 before it goes into the body.
            jsonobj.put("password", MD5.mmd5(psw));

            // region_code and src_channel come from Constant, and request_time repeats the
            // system_time argument.
            jsonobj.put("region_code", Constant.CURRENT_AREA_CODE);
            jsonobj.put("request_time", system_time);
            jsonobj.put("src_channel", Constant.CHANNEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.i("getLoadInfo--->", jsonobj.toString());
        OkhttpUtils.getInstance().postByteAndHead(url, system_time, jsonobj, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network failure this method does no retry of its own and only tells the
                // view through onOtherApi.
                Logger.i(TAG, "网络请求异常--->" + url + e.toString());
                if (mvpView != null) {
                    mvpView.onOtherApi();
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i(TAG, "loadinfo--->" + response);
                // A redirect body restarts the login against that URL at once, with no 5000 ms
                // delay and no endpoint resolution, keeping every other argument.
                if (response.startsWith("http")) {
                    getLoadInfo(response, load_type, country_code, phone, psw, system_time);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                ToastUtil.d("LoadPresenter", "    response:" + response);
                                LoadInfoModel loadInfoModel;
                                // If the full model fails to parse, every "[]" in the body is
                                // replaced by "{}" and parsing is tried again, so "data":[]
                                // becomes "data":{}. The replacement applies to the whole string,
                                // and a second failure falls to the outer catch.
                                try {
                                    loadInfoModel = mGson.fromJson(response, LoadInfoModel.class);
                                } catch (Exception e) {
                                    //data:[]异常抛出处理
                                    String res = response.replace("[]", "{}");

                                    loadInfoModel = mGson.fromJson(res, LoadInfoModel.class);
                                }

                                // The view gets the message and data bean on success, or the
                                // server message with null data for any non-zero code.
                                mvpView.onLoadInfo(true, loadInfoModel.getMsg(), loadInfoModel.getData());
                            } else {
                                Logger.i(TAG, "okhttp--->" + url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onLoadInfo(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // For an unreadable reply or a throwing callback, onOtherApi runs after
                        // 5000 ms through the app Handler and checks the view again at that time.
                        Logger.e(TAG, "json解析异常--->" + url + "Exception--->" + e.toString());
                        App.app.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mvpView != null) {
                                    mvpView.onOtherApi();
                                }
                            }
                        }, 5000);
                    }
                }
            }
        });
    }


    /**
     * Fetches the server time with a plain GET to the given URL, which does not go through getApi,
     * and reports through onSystemTime. Failures go to onOtherApi, as in getLoadInfo.
     */
    public void getSystemTime(String baseUrl) {
        final String url = baseUrl;
        ToastUtil.i("load--->", url);
        OkhttpUtils.getInstance().get(url, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.i(TAG, "网络请求异常--->" + url + e.toString());
                if (mvpView != null) {
                    mvpView.onOtherApi();
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("load--->", response);
                // A redirect body is followed immediately with a new GET to that URL.
                if (response.startsWith("http")) {
                    getSystemTime(response);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Code 0 parses SystemTimeModel and passes its data bean, and any
                            // other code passes the server message with null data.
                            if (baseModel.getCode() == 0) {
                                SystemTimeModel systemTimeModel = mGson.fromJson(response, SystemTimeModel.class);
                                mvpView.onSystemTime(true, systemTimeModel.getMsg(), systemTimeModel.getData());
                            } else {
                                Logger.i(TAG, "okhttp--->" + url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onSystemTime(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure defers onOtherApi by 5000 ms instead of rotating
                        // endpoints.
                        Logger.e(TAG, "json解析异常--->" + url + "Exception--->" + e.toString());
                        App.app.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mvpView != null) {
                                    mvpView.onOtherApi();
                                }
                            }
                        }, 5000);
                    }
                }
            }
        });
    }

    /**
     * Callbacks the presenter invokes. Each method with a data parameter receives null there
     * whenever isSuccess is false, and msg carries the server message, the network_fail string, or
     * for onInfo and onGameInfo an empty string.
     */
    public interface MineMvpView {

        /**
         * Called with the parsed MineModel data on success, or with network_fail once getApi runs
         * out of endpoints.
         */
        void onRefreshTime(boolean isSuccess, String msg, MineModel.DataBean dataBeans);

        /**
         * Called from the worker thread started by getInfo, with a null model on any failure.
         */
        void onInfo(boolean isSuccess, String msg, UpdateInfoModel updateInfoModels);

        /**
         * Called from the worker thread started by getGameInfo.
         */
        void onGameInfo(boolean isSuccess, String msg, GamesInfoModel gameInfoModels);

        /**
         * Failure here carries network_fail even when the server returned its own message.
         */
        void onActivityBanner(boolean isSuccess, String msg, BannerModel.DataBean dataBeans);

        /**
         * isSuccess reflects only whether the returned code was 0.
         */
        void onQuit(boolean isSuccess, String msg);

        void onPause(boolean isSuccess, String msg);

        void onRecover(boolean isSuccess, String msg);

        /**
         * Receives the message for codes 400006, 400334 and 400816 from getRefreshTime, the last
         * two with the remark appended when it parses.
         */
        void account_tape_out(String msg);

        /**
         * Data is the LoadInfoModel bean, which may have been parsed after the "[]" to "{}"
         * rewrite.
         */
        void onLoadInfo(boolean isSuccess, String msg, LoadInfoModel.DataBean dataBeans);

        /**
         * Called by getLoadInfo and getSystemTime on network errors at once, and on unreadable
         * replies after 5000 ms.
         */
        void onOtherApi();

        /**
         * Success carries the SystemTimeModel data bean, and failure carries the server message
         * with null data.
         */
        void onSystemTime(boolean isSuccess, String msg, SystemTimeModel.DataBean dataBeans);

    }

}
