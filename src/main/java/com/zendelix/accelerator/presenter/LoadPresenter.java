/*
 * Runs the app's startup and login network calls and reports each outcome to a LoadMvpView. Update
 * and game info are fetched as XML on new background threads, walking a list of fallback addresses
 * through the shared static index Constant.XML_FLAG. Login, login-method, system-time and
 * area-code requests go through the OkhttpUtils singleton with callbacks. Several calls treat a
 * response body starting with "http" as a new address and call themselves again with it.
 * Constant.XML_FLAG, API_FLAG and GEOIP_FLAG are advanced on failure so the URL helpers give the
 * next address; an empty helper result ends the retries with a failure callback.
 */
package com.zendelix.accelerator.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.AgainLoginModel;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.EquipmentInfoModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.PhoneQHModel;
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
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view callback below is guarded by a null check on mvpView, so results that arrive while no
 * view is set are dropped rather than throwing.
 */
public class LoadPresenter extends BasePresenter<LoadPresenter.LoadMvpView> {
    public static final String TAG = "LoadPresenter";

    public LoadPresenter(LoadMvpView mLoadMvpView) {
        super(mLoadMvpView);

    }

    /**
     * 检查更新，失败时依次尝试下一个xml地址
     */
    public void getInfo(final String firsturl) {

        // The address is resolved once, before the thread starts, from firsturl and the current
        // Constant.XML_FLAG. The retry path resolves it again after the flag has moved on.
        final String finalUrl = getXmlUrl(firsturl);
        // The download and parse run on a new thread, so onInfo is called off the caller's thread.
        // Each retry starts a further thread rather than looping in this one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = mHttpUtils.doGet(finalUrl);
                    // The code treats a null stream as this address having failed, and moves to
                    // the fallback branch.
                    if (inputStream != null) {
                        // On success after one or more fallbacks, the working address is swapped
                        // to the front of XMLLIST so later calls start with it, and the index is
                        // reset. Example: with XML_FLAG 2, entries 0 and 2 trade places and the
                        // flag becomes 0.
                        if (Constant.XML_FLAG != 0) {
                            if (Constant.XML_FLAG <= Constant.XMLLIST.size()) {
                                Collections.swap(Constant.XMLLIST, 0, Constant.XML_FLAG);
                            }
                            Constant.XML_FLAG = 0;
                        }

                        // A null parse result is reported as a failure with an empty message.
                        UpdateInfoModel updateInfoModel = PullService.readUpdateXml(inputStream);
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
                        // Advance the shared index to the next address. An empty getXmlUrl result
                        // for the new index is taken as the end of the list, which ends the
                        // recursion with a failure callback.
                        Constant.XML_FLAG++;
                        if (TextUtils.isEmpty(getXmlUrl(firsturl))) {
                            if (mvpView != null) {
                                mvpView.onInfo(false, "", null);
                            }
                        } else {
                            // firsturl is passed on unchanged; only the advanced XML_FLAG selects
                            // a different address on the retry.
                            getInfo(firsturl);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including one thrown by parsing, closes the stream and
                    // reports failure. XML_FLAG is not advanced, so no further fallback address is
                    // tried.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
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
     * 游戏信息，失败时依次尝试下一个xml地址
     */
    public void getGameInfo(final String firsturl) {

        // Same address walk as getInfo, using the same shared XML_FLAG and XMLLIST, so a
        // successful call here also reorders the list seen by getInfo.
        final String finalUrl = getXmlUrl(firsturl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream gamesInfostream = null;
                try {
                    gamesInfostream = mHttpUtils.doGet(finalUrl);

                    if (gamesInfostream != null) {
                        // Promote the working address to the front and reset the index, as in
                        // getInfo.
                        if (Constant.XML_FLAG != 0) {
                            if (Constant.XML_FLAG <= Constant.XMLLIST.size()) {
                                Collections.swap(Constant.XMLLIST, 0, Constant.XML_FLAG);
                            }
                            Constant.XML_FLAG = 0;
                        }
                        // Unlike getInfo, the parsed model is passed to onGameInfo as a success
                        // with no null check.
                        GamesInfoModel gamesInfoModel = PullService.readGamesInfo(gamesInfostream);

                        if (mvpView != null) {
                            mvpView.onGameInfo(true, "", gamesInfoModel);
                        }
                    } else {
                        // Move to the next address. An empty getXmlUrl result ends the attempts
                        // with a failure callback; otherwise the method recurses on a new thread.
                        Constant.XML_FLAG++;
                        if (TextUtils.isEmpty(getXmlUrl(firsturl))) {
                            if (mvpView != null) {
                                mvpView.onGameInfo(false, "", null);
                            }
                        } else {
                            getGameInfo(firsturl);
                        }
                    }
                } catch (Exception e) {
                    try {
                        if (gamesInfostream != null) {
                            gamesInfostream.close();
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
     * 登录
     */
    public void getLoadInfo( final String url, final int load_type, final String country_code, final String phone, final String psw, final String system_time) {
        //通过okhttp
        ToastUtil.i("load--->", "getLoadInfo--->" + url);
        //构造传入的参数数据
        JSONObject jsonObject = new JSONObject();
        // Every login body carries os_type 1, the device model, the local version name and the
        // hardware id, followed by the identifier fields for load_type.
        try {
            jsonObject.put("os_type", 1);
            jsonObject.put("device_info", Build.MODEL);
            jsonObject.put("client_version", OtherUtils.getLocalVersionName());
            jsonObject.put("hardware_id", OtherUtils.getAndroidId());
            switch (load_type) {
                case 0:
                    jsonObject.put("mobile_num", phone);
                    jsonObject.put("country_code", country_code);
                    break;
                case 1:
                    if (phone.contains("@")) {
                        jsonObject.put("mail", phone);
                    } else {
                        jsonObject.put("user_name", phone);
                    }
                    break;
            }
            // The password is not put in as given; it first goes through MD5.mmd5.
            jsonObject.put("password", MD5.mmd5(psw));
            jsonObject.put("region_code", Constant.CURRENT_AREA_CODE);
            // system_time appears both in the body and as a separate argument to postByteAndHead.
            jsonObject.put("request_time", system_time);
            jsonObject.put("src_channel", Constant.CHANNEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the log copy is masked. Every occurrence of the hashed password string in the JSON
        // text becomes "***"; the body that is sent still holds it.
        String logInfo = jsonObject.toString();
        String pswHash = jsonObject.optString("password");
        if (!TextUtils.isEmpty(pswHash)) {
            logInfo = logInfo.replace(pswHash, "***");
        }
        ToastUtil.i("getLoadInfo--->", logInfo);
        //回调
        OkhttpUtils.getInstance().postByteAndHead(url, system_time, jsonObject, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport error gets no retry or index change here. The view is told through
                // onOtherApi instead.
                Logger.i(TAG, "网络请求异常--->" + url + e.toString());
                if (mvpView != null) {
                    mvpView.onOtherApi();
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i(TAG, "loadinfo--->" + response);
                // A body starting with "http" is a new address, not JSON.
                if (response.startsWith("http")) {
                    //返回的是新地址，用新地址重新请求 (only one on the app's own API roots gets the password)
                    if (isOwnApi(response)) {
                        // The retry reuses every original argument, including system_time, so the
                        // request time is not refreshed for the new address.
                        getLoadInfo(response,load_type,country_code,phone,psw,system_time);
                    } else if (mvpView != null) {
                        mvpView.onOtherApi();
                    }
                } else {
                    try {
                        // The body is parsed twice: first as BaseModel to read the code, then as
                        // the model matching that code.
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                ToastUtil.d(TAG, "    response:" + response);
                                LoadInfoModel loadInfoModel;
                                try {
                                    // If the full model fails to parse, every "[]" in the text is
                                    // replaced by "{}" and the parse is tried again. For example
                                    // "data":[] becomes "data":{}, so an empty array can fill a
                                    // field the model reads as an object. All occurrences are
                                    // replaced, not only the data field.
                                    loadInfoModel = mGson.fromJson(response, LoadInfoModel.class);
                                } catch (Exception e) {
                                    String responsestr = response.replace("[]", "{}");
                                    loadInfoModel = mGson.fromJson(responsestr, LoadInfoModel.class);
                                }
                                mvpView.onLoadInfo(true, loadInfoModel.getMsg(), loadInfoModel.getData());
                            } else if (baseModel.getCode() == 400333) {
                                AgainLoginModel againLoginModel = mGson.fromJson(response, AgainLoginModel.class);
                                mvpView.onQueue(baseModel.getMsg(), againLoginModel.getData());

                            } else if (baseModel.getCode() == 400610) {
                                EquipmentInfoModel equipmentInfoModel;
                                try {
                                    equipmentInfoModel = mGson.fromJson(response, EquipmentInfoModel.class);
                                } catch (Exception e) {
                                    String responsestr = response.replace("[]", "{}");
                                    equipmentInfoModel = mGson.fromJson(responsestr, EquipmentInfoModel.class);
                                }
                                mvpView.onAdminPsw(equipmentInfoModel.getData());
                            } else {
                                // Any other non-zero code is logged and reported as a failed login
                                // with the server's message.
                                Logger.i(TAG, "okhttp--->" + url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onLoadInfo(false, baseModel.getMsg(), null);
                            }
                        }

                    } catch (Exception e) {
                        Logger.e(TAG, "json解析异常--->" + url + "Exception--->" + e.toString());
                        // A parse failure, including one from the fallback parse, waits 5000 ms on
                        // the App handler before calling onOtherApi.
                        App.app.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mvpView != null) {
                                    mvpView.onOtherApi();
                                }
                            }
                        },5000);

                    }
                }
            }
        });
    }



    /**
     * 判断登录方式
     */
    public void getLoginMothed(final String firsturl, final String open_id, final String union_id, final int loadType) {
        //通过okhttp
        String url = getApi(firsturl);
        ToastUtil.i("getLoginMothed--->",url);
        //构造传入的参数数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os_type", 1);
            jsonObject.put("device_info", Build.MODEL);
            jsonObject.put("client_version", OtherUtils.getLocalVersionName());
            jsonObject.put("hardware_id", OtherUtils.getAndroidId());
            // No password is sent here. The account is identified by open_id and union_id, with
            // type set to loadType.
            jsonObject.put("open_id", open_id);
            jsonObject.put("union_id", union_id);
            jsonObject.put("type", loadType);
            jsonObject.put("region_code", Constant.CURRENT_AREA_CODE);
            jsonObject.put("src_channel", Constant.CHANNEL);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ToastUtil.i("getLoginMothed--->",jsonObject.toString());
        //回调
        OkhttpUtils.getInstance().postByte(url, jsonObject, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a transport error the index advances and the next address is tried at once.
                // When getApi returns empty, the view gets the network_fail string.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i(TAG, "网络请求异常--->" + url + e.toString());
                    if (mvpView != null) {
                        mvpView.onLoadInfo(false, App.app.getString(R.string.network_fail), null);
                    }
                } else {
                    getLoginMothed(firsturl, open_id, union_id, loadType);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i(TAG,"getLoginMothed--->"+response);
                if (response.startsWith("http")){
                    // The returned address becomes the new firsturl for the recursive call, and
                    // API_FLAG is left as it is.
                    getLoginMothed(response, open_id, union_id, loadType);
                }else {

                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if ( baseModel.getCode() == 0) {
                                LoadInfoModel loadInfoModel;

                                try {
                                    loadInfoModel = mGson.fromJson(response, LoadInfoModel.class);
                                } catch (Exception e) {
                                    // The same "[]" to "{}" fallback parse as in getLoadInfo.
                                    String responsestr = response.replace("[]", "{}");
                                    loadInfoModel = mGson.fromJson(responsestr, LoadInfoModel.class);
                                }
                                mvpView.onLoadInfo(true, loadInfoModel.getMsg(), loadInfoModel.getData());
                            } else if (baseModel.getCode() == 400333) {
                                AgainLoginModel againLoginModel = mGson.fromJson(response, AgainLoginModel.class);
                                mvpView.onQueue(baseModel.getMsg(),againLoginModel.getData());
                            } else if (baseModel.getCode() == 400610) {
                                EquipmentInfoModel equipmentInfoModel;
                                try {
                                    equipmentInfoModel = mGson.fromJson(response, EquipmentInfoModel.class);
                                } catch (Exception e) {
                                    String responsestr = response.replace("[]", "{}");
                                    equipmentInfoModel = mGson.fromJson(responsestr, EquipmentInfoModel.class);
                                }
                                mvpView.onAdminPsw(equipmentInfoModel.getData());
                            } else if (baseModel.getCode() == 400360) {
                                mvpView.onLoginMothed();
                            }  else {
                                Logger.i(TAG, "okhttp--->" + url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onLoadInfo(false, baseModel.getMsg(), null);
                            }
                        }

                    } catch (Exception e) {
                        // A parse failure also advances API_FLAG, but unlike onError the retry is
                        // delayed by 5000 ms through the App handler.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onLoadInfo(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getLoginMothed(firsturl, open_id, union_id, loadType);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }


    /**
     * systemtime
     */
    public void getSystemTime(final String url) {

        // Uses a single address with no fallback index; failures go straight to onOtherApi.
        ToastUtil.i("load--->" , url);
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
                ToastUtil.i("load--->" , response);
                // A body starting with "http" is taken as a new address and the request is made
                // again there, with no limit on how many times this repeats.
                if (response.startsWith("http")) {
                    getSystemTime(response);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                // Only on code 0 is the body parsed again as SystemTimeModel;
                                // other codes pass null data with the server message.
                                SystemTimeModel systemTimeModel = mGson.fromJson(response, SystemTimeModel.class);
                                mvpView.onSystemTime(true, systemTimeModel.getMsg(), systemTimeModel.getData());
                            } else {
                                Logger.i(TAG, "okhttp--->" + url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onSystemTime(false, baseModel.getMsg(), null);
                            }
                        }

                    } catch (Exception e) {
                        // A parse failure calls onOtherApi after 5000 ms, as in getLoadInfo.
                        Logger.e(TAG, "json解析异常--->" + url + "Exception--->" + e.toString());
                        App.app.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mvpView != null) {
                                    mvpView.onOtherApi();
                                }
                            }
                        },5000);
                    }
                }
            }
        });
    }

    /**
     * 区号
     */
    public void getQh(final String firsturl) {
        // The address comes from getGeoIp(firsturl) and Constant.GEOIP_FLAG, and the request is
        // sent through OkhttpUtils.getBanner.
        final String url = getGeoIp(firsturl);
        OkhttpUtils.getInstance().getBanner(url, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Advance the geo index and retry at once. An empty getGeoIp result ends the
                // attempts with onQh and the network_fail string.
                Constant.GEOIP_FLAG++;
                if (TextUtils.isEmpty(getGeoIp(firsturl))) {
                    Logger.i(TAG, "网络请求异常--->" + url + e.toString());
                    if (mvpView != null) {
                        mvpView.onQh(false, App.app.getString(R.string.network_fail), null);
                    }
                } else {
                    getQh(firsturl);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("load--->" , response);
                if (response.startsWith("http")) {
                    ToastUtil.i("load--->","getQh--->");
                    // The returned address replaces firsturl, and the current GEOIP_FLAG still
                    // applies to it.
                    getQh(response);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                PhoneQHModel phoneQHModel = mGson.fromJson(response, PhoneQHModel.class);
                                mvpView.onQh(true, phoneQHModel.getMsg(), phoneQHModel.getData());
                            } else {
                                Logger.i(TAG, "okhttp--->" + url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onQh(false, baseModel.getMsg(), null);
                            }
                        }

                    } catch (Exception e) {
                        Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                        // A parse failure advances GEOIP_FLAG as well, and the retry waits 5000
                        // ms. When no address is left, the failure is reported without delay.
                        Constant.GEOIP_FLAG++;
                        if (TextUtils.isEmpty(getGeoIp(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onQh(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getQh(firsturl);
                                }
                            },5000);
                        }
                    }
                }
            }
        });
    }


    /**
     * The view's callbacks. onInfo and onGameInfo are called from the worker threads started
     * above; the rest are called from within the OkhttpUtils result callbacks or from tasks posted
     * to the App handler.
     */
    public interface LoadMvpView {
        void onInfo(boolean success, String msg, UpdateInfoModel updateInfoModel);//检查更新

        void onGameInfo(boolean success, String msg, GamesInfoModel gamesInfoModel);//游戏信息

        /**
         * On failure, data is null and msg holds either the server's message or the network_fail
         * string.
         */
        void onLoadInfo(boolean success, String msg, LoadInfoModel.DataBean dataBean);//登录接口返回的data

        void onQh(boolean success, String msg, PhoneQHModel.DataBean dataBean);//区号

        void onSystemTime(boolean success, String msg, SystemTimeModel.DataBean dataBean);//系统时间

        void onAdminPsw(List<EquipmentInfoModel.DataBean> dataBean);//设备信息

        /**
         * Called with no arguments when getLoadInfo or getSystemTime gives up on its current
         * address, leaving the next step to the view.
         */
        void onOtherApi();//获取接口

        void onQueue(String msg, AgainLoginModel.DataBean data);//排队接口

        void onLoginMothed();//登录方式

    }
}
