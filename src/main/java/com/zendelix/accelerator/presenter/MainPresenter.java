/*
 * Sends the main screen's requests to the backend and reports the outcomes to a MainMvpView. There
 * are four view-facing requests (router load, line list, line detail, resolved line addresses) and
 * three report requests whose replies are only logged. Each method builds a JSON body carrying
 * Constant.CLIENT_TOKEN, resolves its endpoint through getApi and posts it with
 * OkhttpUtils.postByte. All seven share one recovery scheme: a failed request or unparseable reply
 * raises the shared Constant.API_FLAG counter and calls the same method again unless getApi now
 * returns empty, and a reply beginning with "http" is taken as a new base address.
 * getSuccessReport reads the line id stored by the latest getLineDetail call, so that call should
 * come first.
 */
package com.zendelix.accelerator.presenter;

import android.text.TextUtils;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.ErrorPromptModel;
import com.zendelix.accelerator.model.LineDetailModel;
import com.zendelix.accelerator.model.LineListModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.TrueIpModel;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only MainMvpView callbacks carry results out of this presenter. mvpView and mGson come from
 * BasePresenter, and every view callback here is guarded by a null check on mvpView, so a detached
 * view receives nothing while requests and retries still run.
 */
public class MainPresenter extends BasePresenter<MainPresenter.MainMvpView> {

    /**
     * Line id from the most recent getLineDetail call, sent by getSuccessReport as line_id. It
     * stays 0 until getLineDetail has run, and a later getLineDetail for another line replaces it.
     */
    private int mLineid;

    /**
     * Result sink for the four view-facing requests. In each on* callback, success is true only
     * for reply code 0. On failure, data is null and msg is either the server's message or the
     * network_fail string.
     */
    public interface MainMvpView {
        void onRouterLoad(boolean success, String msg, LoadInfoModel.DataBean data);

        void onLineList(boolean success, String msg, LineListModel.DataBean data);

        void onLineDetail(boolean success, String msg, LineDetailModel.DataBean data);

        /**
         * Receives the server message for codes 400006, 400334 and 400816 from any of the four
         * view-facing requests, in place of the matching on* callback. For the last two codes, the
         * reply's remark is appended on a new line when it can be parsed.
         */
        void account_tape_out(String msg);

        void onTrueIp(boolean success, String msg, List<TrueIpModel.DataBean> data);
    }

    public MainPresenter(MainMvpView mvpView) {
        super(mvpView);
    }

    /**
     * Asks the backend for the router load info. Unlike the other methods, a reply starting with
     * "http" is retried immediately with that text as the new firsturl, not after a 5-second
     * delay.
     */
    public void getRouterToken(final String firsturl) {
        // Recomputed on each call, so every retry resolves the endpoint again after
        // Constant.API_FLAG has been raised.
        final String url = getApi(firsturl);
        ToastUtil.i("main--->", url);
        JSONObject obj_data = new JSONObject();
        try {
            obj_data.put("account_token", Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.i("main--->", obj_data.toString());

        // Both callbacks capture firsturl, so each retry starts again from the caller's base
        // address unless a reply supplies a new one.
        OkhttpUtils.getInstance().postByte(url, obj_data, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // The counter is raised before getApi is asked again. Constant.API_FLAG is static
                // and is raised on failure by all seven methods here.
                Constant.API_FLAG++;
                // An empty getApi result ends the retries, and the view gets network_fail.
                // Otherwise the request repeats at once, with no delay, unlike the parse-failure
                // path below.
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onRouterLoad(false, App.app.getString(R.string.network_fail), null);
                    }
                } else {
                    getRouterToken(firsturl);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("main--->", response);
                // A reply beginning with "http" is not parsed as JSON. Its text is passed as
                // firsturl to a fresh call, which hands it to getApi.
                if (response.startsWith("http")) {
                    getRouterToken(response);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Code routing shared by the four view-facing methods: 0 goes to the
                            // success callback with parsed data, 400006 and the pair 400334/400816
                            // go to account_tape_out, and any other code reports failure with the
                            // server's message.
                            if (baseModel.getCode() == 0) {
                                ToastUtil.d("LoadPresenter", "    response:" + response);
                                LoadInfoModel loadInfoModel;
                                // If the first parse throws, every "[]" in the text is replaced by
                                // "{}" and the parse is tried once more. For example,
                                // {"code":0,"data":[]} becomes {"code":0,"data":{}}. The
                                // replacement also hits "[]" inside string values. A second
                                // failure falls to the outer catch and is handled like an
                                // unparseable reply.
                                try {
                                    loadInfoModel = mGson.fromJson(response, LoadInfoModel.class);
                                } catch (Exception ex) {
                                    response = response.replace("[]", "{}");
                                    loadInfoModel = mGson.fromJson(response, LoadInfoModel.class);
                                }
                                mvpView.onRouterLoad(true, loadInfoModel.getMsg(), loadInfoModel.getData());
                            } else if (baseModel.getCode() == 400006) {
                                mvpView.account_tape_out(baseModel.getMsg());
                            } else if (baseModel.getCode() == 400334 || baseModel.getCode() == 400816) {
                                try {
                                    // ErrorPromptModel adds a remark under data, and the message
                                    // and remark are joined with a newline. If that parse throws
                                    // or getData() is null, the catch falls back to the plain
                                    // message.
                                    ErrorPromptModel errorPromptModel = mGson.fromJson(response, ErrorPromptModel.class);
                                    mvpView.account_tape_out(errorPromptModel.getMsg() + "\n" + errorPromptModel.getData().getRemark());
                                } catch (Exception ey) {
                                    mvpView.account_tape_out(baseModel.getMsg());
                                }
                            } else {
                                mvpView.onRouterLoad(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // Reached when the reply or the second LoadInfoModel parse cannot be
                        // turned into a model. It is also reached when a view callback inside the
                        // try throws, and that case is retried too.
                        Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onRouterLoad(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            // Unlike a transport error, a parse failure is retried after 5 seconds
                            // on the app handler. The retry reuses the original firsturl, not the
                            // failed reply.
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRouterToken(firsturl);
                                }
                            }, 5000);
                        }
                    }


                }
            }
        });
    }


    /**
     * Requests the lines for gameid, sending is_route as given. It uses the same retry scheme as
     * getRouterToken, except that a reply starting with "http" is retried only after a 5-second
     * delay.
     */
    public void getLineList(final String firsturl, final String gameid, final String is_route) {
        String url = getApi(firsturl);
        ToastUtil.i("main--->", url);
        JSONObject obj_data = new JSONObject();
        try {
            obj_data.put("account_token", Constant.CLIENT_TOKEN);
            obj_data.put("game_id", gameid);
            obj_data.put("is_route", is_route);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.i("main--->", obj_data.toString());

        OkhttpUtils.getInstance().postByte(url, obj_data, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onLineList(false, App.app.getString(R.string.network_fail), null);
                    }
                } else {
                    getLineList(firsturl, gameid, is_route);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("main--->", response);
                if (response.startsWith("http")) {
                    // The delayed retry is posted on App.app's handler, so it runs later on that
                    // handler's thread with the reply text as the new base address.
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getLineList(response, gameid, is_route);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // On code 0 the body is parsed a second time as LineListModel. If that
                            // throws, the catch below treats it as an unreadable reply and
                            // retries.
                            if (baseModel.getCode() == 0) {
                                LineListModel listModel = mGson.fromJson(response, LineListModel.class);
                                mvpView.onLineList(true, listModel.getMsg(), listModel.getData());
                            } else if (baseModel.getCode() == 400006) {
                                mvpView.account_tape_out(baseModel.getMsg());
                            } else if (baseModel.getCode() == 400334 || baseModel.getCode() == 400816) {
                                try {
                                    ErrorPromptModel errorPromptModel = mGson.fromJson(response, ErrorPromptModel.class);
                                    mvpView.account_tape_out(errorPromptModel.getMsg() + "\n" + errorPromptModel.getData().getRemark());
                                } catch (Exception ey) {
                                    mvpView.account_tape_out(baseModel.getMsg());
                                }
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onLineList(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // A reply that can't be parsed advances the root like the other methods.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onLineList(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getLineList(firsturl, gameid, is_route);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }


    /**
     * Fetches details for one line of game_id and records lineid in mLineid for a later
     * getSuccessReport. Retries, including the delayed ones, resend the same lineid and game_id
     * and store it again.
     */
    public void getLineDetail(final String firsturl, final int lineid, final String game_id) {
        String url = getApi(firsturl);
        ToastUtil.i("main--->", "linedatail--->" + url);
        mLineid = lineid;
        JSONObject obj_data = new JSONObject();
        try {
            obj_data.put("account_token", Constant.CLIENT_TOKEN);
            obj_data.put("line_id", mLineid);
            obj_data.put("game_id", game_id);
            // region_code is read from the shared Constant.CURRENT_AREA_CODE each time the body is
            // built, so a retry sends whatever value it holds at that moment.
            obj_data.put("region_code", Constant.CURRENT_AREA_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.i("main--->", obj_data.toString());
        OkhttpUtils.getInstance().postByte(url, obj_data, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onLineDetail(false, App.app.getString(R.string.network_fail), null);
                    }
                } else {
                    getLineDetail(firsturl, lineid, game_id);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("main--->", "linedatail--->" + response);
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getLineDetail(response, lineid, game_id);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                LineDetailModel detailModel = mGson.fromJson(response, LineDetailModel.class);
                                mvpView.onLineDetail(true, detailModel.getMsg(), detailModel.getData());
                            } else if (baseModel.getCode() == 400006) {
                                mvpView.account_tape_out(baseModel.getMsg());
                            } else if (baseModel.getCode() == 400334 || baseModel.getCode() == 400816) {
                                try {
                                    ErrorPromptModel errorPromptModel = mGson.fromJson(response, ErrorPromptModel.class);
                                    mvpView.account_tape_out(errorPromptModel.getMsg() + "\n" + errorPromptModel.getData().getRemark());
                                } catch (Exception ey) {
                                    mvpView.account_tape_out(baseModel.getMsg());
                                }
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onLineDetail(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onLineDetail(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getLineDetail(firsturl, lineid, game_id);
                                }
                            }, 5000);
                        }
                    }


                }
            }
        });
    }


    /**
     * Sends each line's id and speed_ip and hands the parsed TrueIpModel list to onTrueIp.
     * gameLines is captured by the callbacks and resent unchanged on every retry.
     */
    public void getTrueIp(final String firsturl, final List<? extends LineListModel.DataBean.ListBean> gameLines) {
        String url = getApi(firsturl);
        ToastUtil.i("main--->", url);
        JSONObject obj_data = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            obj_data.put("account_token", Constant.CLIENT_TOKEN);
            // gameLines must not be null. Only JSONException is caught here, so a null list throws
            // before any request is sent.
            for (LineListModel.DataBean.ListBean linBean : gameLines) {
                JSONObject object = new JSONObject();
                object.put("line_id", linBean.getLine_id());
                object.put("speed_ip", linBean.getSpeed_ip());
                jsonArray.put(object);
            }
            // lines holds the text of the array rather than the array itself, so the body carries
            // it as a quoted JSON string. An empty gameLines sends the string "[]".
            obj_data.put("lines", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils.getInstance().postByte(url, obj_data, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", e.toString());
                    if (mvpView != null) {
                        mvpView.onTrueIp(false, App.app.getString(R.string.network_fail), null);
                    }
                } else {
                    getTrueIp(firsturl, gameLines);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("main--->", response);
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTrueIp(response, gameLines);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                TrueIpModel trueIpModel = mGson.fromJson(response, TrueIpModel.class);
                                mvpView.onTrueIp(true, trueIpModel.getMsg(), trueIpModel.getData());
                            } else if (baseModel.getCode() == 400006) {
                                mvpView.account_tape_out(baseModel.getMsg());
                            } else if (baseModel.getCode() == 400334 || baseModel.getCode() == 400816) {
                                try {
                                    ErrorPromptModel errorPromptModel = mGson.fromJson(response, ErrorPromptModel.class);
                                    mvpView.account_tape_out(errorPromptModel.getMsg() + "\n" + errorPromptModel.getData().getRemark());
                                } catch (Exception ey) {
                                    mvpView.account_tape_out(baseModel.getMsg());
                                }
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onTrueIp(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onTrueIp(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getTrueIp(firsturl, gameLines);
                                }
                            }, 5000);
                        }
                    }

                }
            }
        });
    }

    /**
     * Reports a started session for the line stored by the latest getLineDetail. data supplies
     * server_id and node_id, and delays is sent as enter_delay. Nothing reaches the view: results
     * are only logged, and failures retry until getApi returns empty.
     */
    public void getSuccessReport(final String firsturl, final LineDetailModel.DataBean data, final String gameid, final int delays) {
        String url = getApi(firsturl);
        ToastUtil.i("main--->", url);
        JSONObject obj_data = new JSONObject();
        try {
            obj_data.put("account_token", Constant.CLIENT_TOKEN);
            obj_data.put("hardware_id", OtherUtils.getIMEI());
            // data must not be null. Only JSONException is caught here, so a null data throws
            // before any request is made.
            obj_data.put("server_id", data.getServer_id());
            // recv_bytes, send_bytes and packet_loss_rate are always sent as 0, and os_type as 1.
            obj_data.put("recv_bytes", 0);
            obj_data.put("send_bytes", 0);
            // The field is used rather than a parameter, so each retry reads mLineid again. A
            // getLineDetail for another line issued in between changes the id that the retry
            // sends.
            obj_data.put("line_id", mLineid);
            obj_data.put("node_id", data.getNode_id());
            obj_data.put("login_device_type", OtherUtils.getDeviceBrand());
            obj_data.put("game_id", gameid);
            obj_data.put("client_version", OtherUtils.getLocalVersionName());
            obj_data.put("os_type", 1);
            obj_data.put("device_info", OtherUtils.getSystemModel());
            obj_data.put("os_version", OtherUtils.getSystemVersion());
            obj_data.put("packet_loss_rate", 0);
            obj_data.put("enter_delay", delays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.i("main--->", "getSuccessReport--->" + obj_data.toString());

        OkhttpUtils.getInstance().postByte(url, obj_data, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // On a transport error the counter rises and the report is resent at once. Once
                // getApi is empty, the error is only logged and the report is dropped.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("加速日志--->", url + "加速成功报告异常：" + e.toString());
                } else {
                    getSuccessReport(firsturl, data, gameid, delays);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("main--->", response);
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSuccessReport(response, data, gameid, delays);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        // Any non-zero code is only logged. Unlike in the view-facing methods, no
                        // code here triggers account_tape_out.
                        if (baseModel.getCode() == 0) {
                            Logger.i("加速日志--->", "加速成功");
                        } else {
                            Logger.i("加速日志--->", "加速成功报告异常：" + baseModel.getMsg());
                        }
                    } catch (Exception e) {
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getSuccessReport(firsturl, data, gameid, delays);
                                }
                            }, 5000);
                        }
                    }

                }
            }
        });
    }

    /**
     * Reports the end of the session with only the account token. As with the other reports, the
     * outcome is logged and never passed to the view.
     */
    public void getEndReport(final String firsturl) {
        String url = getApi(firsturl);
        JSONObject obj_data = new JSONObject();
        try {
            obj_data.put("account_token", Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils.getInstance().postByte(url, obj_data, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("加速日志--->", url + "停止加速异常：" + e.toString());
                } else {
                    getEndReport(firsturl);
                }
            }

            @Override
            public void onResponse(String response) {
                // Same redirect handling as the other report methods: the reply text becomes
                // firsturl for a call made after 5 seconds.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getEndReport(response);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        // Code 0 is logged through Logger and any other code through ToastUtil.i.
                        // Neither case retries; only a parse failure does.
                        if (baseModel.getCode() == 0) {
                            Logger.i("加速日志--->", "停止加速成功");
                        } else {
                            ToastUtil.i("加速日志--->", "停止加速报告异常：" + baseModel.getMsg());
                        }
                    } catch (Exception e) {
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getEndReport(firsturl);
                                }
                            }, 5000);
                        }
                    }

                }
            }
        });
    }


    /**
     * Reports ip and port as speed_ip and speed_port, with os_type fixed at 1. A reply with code 0
     * produces no output, and other codes are only logged.
     */
    public void getSpeedError(final String firsturl, final String ip, final int port) {
        String url = getApi(firsturl);
        JSONObject obj_data = new JSONObject();
        try {
            obj_data.put("account_token", Constant.CLIENT_TOKEN);
            obj_data.put("os_type", 1);
            obj_data.put("speed_ip", ip);
            obj_data.put("speed_port", port);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils.getInstance().postByte(url, obj_data, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("加速日志--->", url + "加速上报异常：" + e.toString());
                } else {
                    getSpeedError(firsturl, ip, port);
                }
            }

            @Override
            public void onResponse(String response) {
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSpeedError(response, ip, port);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (baseModel.getCode() != 0) {
                            ToastUtil.i("加速日志--->", "加速上报异常：" + baseModel.getMsg());
                        }
                    } catch (Exception e) {
                        // Parse failures follow the same counter-then-delayed-retry rule, and ip
                        // and port are resent unchanged until getApi returns empty.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getSpeedError(firsturl, ip, port);
                                }
                            }, 5000);
                        }
                    }

                }
            }
        });
    }
}
