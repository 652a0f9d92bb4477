/*
 * Sends the requests behind account binding, registration, login-method lookup, captcha checks,
 * verification codes, region lookup and package lists, and reports each outcome to a
 * BindAccountMvpView. The two XML fetches each run on a raw thread with mHttpUtils. The other
 * requests go through OkhttpUtils and answer in its callbacks. A failure advances a static counter
 * in Constant (XML_FLAG, API_FLAG or GEOIP_FLAG) and repeats the request; it gives up only when
 * the base-class URL helper, asked again with the same firsturl, returns an empty string. A reply
 * starting with "http" is taken as a new base address, and the same request is sent again with it
 * as firsturl. The counters are static, so any requests running at the same time advance them for
 * one another.
 */
package com.zendelix.accelerator.presenter;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.AgainLoginModel;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.CaptchaModel;
import com.zendelix.accelerator.model.EquipmentInfoModel;
import com.zendelix.accelerator.model.GYDate;
import com.zendelix.accelerator.model.GYModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.model.PictureModel;
import com.zendelix.accelerator.model.RegisterCodeModel;
import com.zendelix.accelerator.model.RegisterTaoCanModel;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountPresenter extends BasePresenter<BindAccountPresenter.BindAccountMvpView>{

    /**
     * Log tag used by some of the Logger calls below; many other calls pass their own literal tags
     * instead.
     */
    public static final String TAG = "BindPresenter";
    /**
     * The view goes to BasePresenter, which exposes it as mvpView; every view call below is
     * guarded by a null check on mvpView, so with no view attached the results are simply not
     * reported.
     */
    public BindAccountPresenter(BindAccountMvpView mvpView) {
        super(mvpView);
    }


    /**
     * 版本最新信息
     * @param firstUrl
     */
    public void getInfo(final String firstUrl) {
        // The address is resolved once, before the thread starts, from firstUrl and the current
        // XML_FLAG state; each retry calls getInfo again, so it resolves afresh after the counter
        // has moved.
        final String finalUrl = getXmlUrl(firstUrl);
        // A plain thread is needed because doGet hands back the response stream directly rather
        // than through a callback; onInfo is therefore called on this worker thread, not on the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = mHttpUtils.doGet(finalUrl);
                    if (inputStream != null) {
                        // A non-zero XML_FLAG means earlier addresses failed before this one
                        // answered. Example: with XML_FLAG at 2, entries 0 and 2 of XMLLIST trade
                        // places and the flag returns to 0, so the entry that answered now sits
                        // first in the list.
                        if (Constant.XML_FLAG != 0) {
                            if (Constant.XML_FLAG <= Constant.XMLLIST.size()) {
                                Collections.swap(Constant.XMLLIST, 0, Constant.XML_FLAG);
                            }
                            Constant.XML_FLAG = 0;
                        }
                        // A null parse result is reported as failure at once, with no other
                        // address tried, unlike a null stream, which moves on to the next address.
                        UpdateInfoModel updateInfoModel = PullService.readUpdateXml(inputStream);
                        if (updateInfoModel != null) {
                            if (mvpView != null) {
                                mvpView.onInfo(true,"",updateInfoModel);
                            }
                        } else {
                            if (mvpView != null) {
                                mvpView.onInfo(false,"",null);
                            }
                        }
                    } else {
                        // A null stream counts as a failed address: XML_FLAG advances and
                        // getXmlUrl is asked again; an empty result ends with onInfo(false),
                        // otherwise getInfo runs again on a new thread and this one ends.
                        Constant.XML_FLAG++;
                        if (TextUtils.isEmpty(getXmlUrl(firstUrl))) {
                            if (mvpView != null) {
                                mvpView.onInfo(false,"",null);
                            }
                        } else {
                            getInfo(firstUrl);
                        }
                    }
                }catch (Exception e) {
                    if (inputStream != null){
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (mvpView != null) {
                        mvpView.onInfo(false,"",null);
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 游戏信息列表
     * @param firsturl
     */
    public void getGameInfo(final String firsturl) {
        // Same address scheme as getInfo, resolved before the worker thread starts and resolved
        // afresh on every retry.
        final String finalUrl = getXmlUrl(firsturl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = mHttpUtils.doGet(finalUrl);
                    if (inputStream != null) {
                        // After a run of failed addresses, the XMLLIST entry at the XML_FLAG index
                        // is swapped to the front and the counter is cleared, exactly as in
                        // getInfo.
                        if (Constant.XML_FLAG != 0) {
                            if (Constant.XML_FLAG <= Constant.XMLLIST.size()) {
                                Collections.swap(Constant.XMLLIST, 0, Constant.XML_FLAG);
                            }
                            Constant.XML_FLAG = 0;
                        }
                        // Unlike getInfo, the parsed model is not checked for null before
                        // onGameInfo reports success.
                        GamesInfoModel gamesInfoModel = PullService.readGamesInfo(inputStream);
                        if (mvpView != null) {
                            mvpView.onGameInfo(true, "", gamesInfoModel);
                        }
                    } else {
                        // A null stream advances XML_FLAG; once getXmlUrl yields empty,
                        // onGameInfo(false) is reported, otherwise a new thread tries the next
                        // address.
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
                    // Unlike getInfo, an exception here follows the same path as a missing stream:
                    // the stream is closed, XML_FLAG advances and the next address is tried. A
                    // parse error therefore also moves the shared counter on.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        Constant.XML_FLAG++;
                        if (TextUtils.isEmpty(getXmlUrl(firsturl))) {
                            if (mvpView != null) {
                                mvpView.onGameInfo(false,"",null);
                            }
                        } else {
                            getGameInfo(firsturl);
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
     * 图片验证码检测
     *
     * @param firsturl
     * @param path
     * @param method
     */
    public void isCaptcha(final String firsturl, final String path, final String method) {
        // getApi turns firsturl into the request address. The callbacks call it again after
        // bumping API_FLAG and treat an empty result as no address left to try.
        final String url = getApi(firsturl);
        HashMap<String, String> map = new HashMap<>();
        map.put("path", path);
        map.put("method", method);
        // path and method are sent as form key-value pairs; code 0 in the reply yields
        // CaptchaModel data for onCaptcha.
        OkhttpUtils.getInstance().postKeyValue(url, map, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Transport failure: bump the shared API_FLAG and retry at once with the same
                // firsturl. Only when getApi then returns empty is the check_network string
                // reported, with null data.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i("网络请求异常--->",url+e.toString());
                    if (mvpView != null) {
                        mvpView.onCaptcha(false, App.app.getResources().getString(R.string.check_network), null);
                    }
                } else {
                    isCaptcha(firsturl,path,method);
                }
            }

            @Override
            public void onResponse(String response) {

                // A reply beginning with http is used as a replacement base address: the request
                // is repeated with it as firsturl, and every later exhaustion check in that chain
                // uses the new value.
                if (response.startsWith("http")) {
                    isCaptcha(response,path,method);
                }else {
                    try {
                        // The reply is read first as BaseModel to get code and msg. Only code 0 is
                        // parsed again into CaptchaModel; any other code is reported with the
                        // server's msg, and no retry follows.
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                CaptchaModel captcha = mGson.fromJson(response, CaptchaModel.class);
                                mvpView.onCaptcha(true, captcha.getMsg(), captcha.getData());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onCaptcha(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // A reply that cannot be parsed also bumps API_FLAG. The request gives up
                        // when no address remains or when the text contains html, which covers an
                        // HTML page returned in place of JSON. Otherwise it waits 5000 ms on the
                        // app handler and sends the same request again.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))||response.contains("html")) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onCaptcha(false, App.app.getResources().getString(R.string.check_network), null);
                            }
                        }else{
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isCaptcha(firsturl,path,method);
                                }
                            }, 5000);
                        }
                    }

                }
            }
        });
    }

    /**
     * 获取验证码图片
     */
    public void getPicture(final String firsturl) {
        // Fetched with a plain GET; failures here are reported with the network_fail string rather
        // than check_network.
        final String url = getApi(firsturl);
        ToastUtil.e("bind--->","picture--->"+url);
        OkhttpUtils.getInstance().get(url, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Each transport error advances API_FLAG and retries immediately, so a run of
                // failing addresses is walked through without delay until getApi returns empty.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i("网络请求异常--->",url+e.toString());
                    if (mvpView != null) {
                        mvpView.onPicture(false, App.app.getString(R.string.network_fail),null);
                    }
                }else {
                    getPicture(firsturl);
                }
            }

            @Override
            public void onResponse(String response) {
                // Redirect reply: the request is repeated at once with the returned text as the
                // new base address.
                if (response.startsWith("http")) {
                    getPicture(response);
                }else{
                    // Parsing sits inside the mvpView check. With no view attached, the reply is
                    // dropped and no retry is scheduled, even if the reply cannot be parsed.
                    if (mvpView != null) {
                        try {
                            BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                            if (baseModel.getCode() == 0) {
                                PictureModel pictureModel = mGson.fromJson(response, PictureModel.class);
                                mvpView.onPicture(true, pictureModel.getMsg(), pictureModel.getData());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onPicture(false, baseModel.getMsg(),null);
                            }
                        } catch (Exception e) {
                            // A parse failure advances API_FLAG. With addresses left, the retry
                            // runs 5000 ms later through the app handler; with none left,
                            // onPicture(false) carries network_fail.
                            Constant.API_FLAG++;
                            if (TextUtils.isEmpty(getApi(firsturl))) {
                                Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                                if (mvpView != null) {
                                    mvpView.onPicture(false, App.app.getString(R.string.network_fail),null);
                                }
                            }else {
                                App.app.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getPicture(firsturl);
                                    }
                                },5000);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * 获取 国家/城市
     */
    public void getQh(final String firsturl) {
        // getGeoIp and its own GEOIP_FLAG counter are used here, so failures in this lookup never
        // advance the API_FLAG that the other requests depend on.
        final String url = getGeoIp(firsturl);
        // Sent through getBanner rather than get; on code 0, PhoneQHModel's data goes to onQh.
        OkhttpUtils.getInstance().getBanner(url, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport error advances GEOIP_FLAG and retries at once; onQh(false,
                // network_fail) comes only once getGeoIp returns empty for the same firsturl.
                Constant.GEOIP_FLAG++;
                if (TextUtils.isEmpty(getGeoIp(firsturl))) {
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        mvpView.onQh(false, App.app.getString(R.string.network_fail),null);
                    }
                }else {
                    getQh(firsturl);
                }
            }
            @Override
            public void onResponse(String response) {
                ToastUtil.i("load--->",response);
                if (response.startsWith("http")){
                    ToastUtil.i("load--->","getQh--->");
                    getQh(response);
                }else {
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
                        // A parse failure advances GEOIP_FLAG, then either reports network_fail
                        // when no geo address remains or retries after 5000 ms.
                        Constant.GEOIP_FLAG++;
                        if (TextUtils.isEmpty(getGeoIp(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onQh(false,App.app.getString(R.string.network_fail), null);
                            }
                        }else{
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
     * 海外验证码类型
     * @param firsturl
     */
    public void getGYInfo(final String firsturl){
        // Posted as a form whose only field is type=native; code 0 yields the GYModel data passed
        // to onGYInfo.
        final String url = getApi(firsturl);
        HashMap<String, String> map = new HashMap<>();
        ToastUtil.i("forand--->",url);
        map.put("type", "native");
        OkhttpUtils.getInstance().postKeyValue(url, map, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Transport failure: bump API_FLAG, retry at once, and report network_fail only
                // when getApi has nothing left.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i(TAG, "网络请求异常--->" + url + e.toString());
                    if (mvpView != null) {
                        mvpView.onGYInfo(false, App.app.getString(R.string.network_fail), null);
                    }
                } else {
                    getGYInfo(firsturl);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("forand--->",response);
                // Unlike most methods here, a redirect reply is followed only after a 5000 ms
                // delay; response is captured by the delayed runnable, so that run uses the
                // address from this reply.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getGYInfo(response);
                        }
                    }, 5000);
                }else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                GYModel gyModel = mGson.fromJson(response, GYModel.class);
                                mvpView.onGYInfo(true, gyModel.getMsg(), gyModel.getData());
                            } else {
                                Logger.i(TAG, "okhttp--->" + url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onGYInfo(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                        // A parse failure advances API_FLAG and, while addresses remain, retries
                        // with the original firsturl after 5000 ms.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onGYInfo(false, App.app.getString(R.string.network_fail), null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getGYInfo(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }
    /**
     * 获取注册短信验证码
     */
    public void getRegisterCode(final String firsturl, final String state, final String country_code, final String phone, final String iv_code, final String iv_code_key,final GYDate gyDate) {
        // The body is rebuilt from the arguments on every attempt, including retries and
        // redirects, so each attempt sends the same fields.
        final String url = getApi(firsturl);
        ToastUtil.i("register--->",url);
        JSONObject postData = new JSONObject();
        try {
            // An @ in phone selects the email form, and only email is sent. Otherwise phone and
            // country_code are sent, and the five gyDate fields are nested as an object under the
            // key geetest_validate.
            if (phone.contains("@")){
                postData.put("email", phone);
            }else {
                postData.put("phone", phone);
                postData.put("country_code", country_code);
                JSONObject gyJsonData =new JSONObject();
                gyJsonData.put("type",gyDate.getType());
                gyJsonData.put("geetest_challenge",gyDate.getGeetest_challenge());
                gyJsonData.put("geetest_validate",gyDate.getGeetest_validate());
                gyJsonData.put("geetest_seccode",gyDate.getGeetest_seccode());
                gyJsonData.put("server_status",gyDate.getServer_status());
                postData.put("geetest_validate",gyJsonData);
            }
            // state is added on both branches, after the contact fields.
            postData.put("state", state);
            // & does not short-circuit, but both operands only test strings, so the result matches
            // &&: checkcode and checkcode_key are sent only when both are non-empty.
            if (!TextUtils.isEmpty(iv_code) & !TextUtils.isEmpty(iv_code_key)) {
                postData.put("checkcode",iv_code);
                postData.put("checkcode_key",iv_code_key);
            }
        } catch (Exception e) {
            Logger.i("ForAndRegistPresenter2--->",e.toString());
        }
        ToastUtil.i("register--->  postData:", postData.toString());
        OkhttpUtils.getInstance().postJson(url, postData, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Transport failure: bump API_FLAG and resend immediately with the same arguments;
                // check_network is reported once getApi returns empty.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i(TAG, "网络请求异常--->" + url + e.toString());
                    if (mvpView != null) {
                        mvpView.onRegisterCode(false,App.app.getResources().getString(R.string.check_network),null);
                    }
                }else{
                    getRegisterCode(firsturl,state,country_code, phone, iv_code, iv_code_key,gyDate);
                }

            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i("register--->  response:", response);
                // Redirect replies are followed after a 5000 ms delay, as in getGYInfo.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRegisterCode(response,state, country_code, phone, iv_code, iv_code_key,gyDate);
                        }
                    },5000);
                }else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Code 0 is parsed into RegisterCodeModel and its data goes to
                            // onRegisterCode; any other code passes the server msg with null data.
                            if (baseModel.getCode() == 0) {
                                RegisterCodeModel registerModel = mGson.fromJson(response, RegisterCodeModel.class);
                                mvpView.onRegisterCode(true, registerModel.getMsg(), registerModel.getData());
                            } else {
                                Logger.i(TAG, "okhttp--->" + url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onRegisterCode(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure advances API_FLAG and, while addresses remain, resends
                        // the full request after 5000 ms.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onRegisterCode(false, App.app.getResources().getString(R.string.check_network), null);
                            }
                        }else{
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRegisterCode(firsturl,state, country_code, phone, iv_code, iv_code_key,gyDate);
                                }
                            },5000);
                        }
                    }
                }
            }

        });
    }
    /**
     * 套餐信息
     */
    public void getRegTaoCan(final String firsturl) {
        final String url = getApi(firsturl);
        ToastUtil.e("bind--->","taocan--->"+url);
        // The body holds user_type fixed at 0 and the current CURRENT_AREA_CODE. It is sent with
        // postByte, as are the bind, login-method, phone and registration requests below.
        JSONObject postData = new JSONObject();
        try {
            postData.put("user_type", 0);
            postData.put("region_code", Constant.CURRENT_AREA_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.e("bind--->","taocan--->"+postData.toString());
        OkhttpUtils.getInstance().postByte(url, postData, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

                // Transport failure: bump API_FLAG and retry at once; when getApi returns empty,
                // check_network is reported with null data.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i("网络请求异常--->",url+e.toString());
                    if (mvpView != null) {
                        mvpView.onRegisterTaoCan(false,App.app.getResources().getString(R.string.check_network),null);
                    }
                }else{
                    getRegTaoCan(firsturl);
                }

            }

            @Override
            public void onResponse(String response) {
                ToastUtil.e("bind--->","taocan--->"+response);
                // Redirect replies are followed immediately, with the returned text as the new
                // firsturl.
                if (response.startsWith("http")) {
                    getRegTaoCan(response);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                // Code 0 carries a list of packages, which goes to
                                // onRegisterTaoCan as is.
                                RegisterTaoCanModel showModel = mGson.fromJson(response, RegisterTaoCanModel.class);
                                mvpView.onRegisterTaoCan(true, showModel.getMsg(), showModel.getData());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onRegisterTaoCan(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure advances API_FLAG and schedules a retry 5000 ms later
                        // while addresses remain.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onRegisterTaoCan(false, App.app.getResources().getString(R.string.check_network), null);
                            }
                        }else{
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRegTaoCan(firsturl);
                                }
                            },5000);
                        }
                    }
                }
            }
        });
    }
    /**
     * 账号绑定
     */
    public void getBindAccount(final String firsturl, final String openid, final String union_id, final int type, final String country_code, final String mobile, final String piccode, final String smscode, final String iv_code_key, final String sms_key) {
        // open_id, union_id and type come from the caller. os_type is fixed at 1, and the device
        // model, local version name and Android ID describe this client.
        final String url = getApi(firsturl);
        ToastUtil.e("bind--->","account--->"+url);
        JSONObject postData = new JSONObject();
        try {
            postData.put("open_id", openid);
            postData.put("union_id", union_id);
            postData.put("type", type);
            postData.put("os_type", 1);
            postData.put("device_info",Build.MODEL);
            postData.put("client_version",OtherUtils.getLocalVersionName());
            postData.put("hardware_id",OtherUtils.getAndroidId());
            // The image captcha fields are sent only when both piccode and iv_code_key are
            // non-empty; & gives the same result as && here.
            if (!TextUtils.isEmpty(piccode) & !TextUtils.isEmpty(iv_code_key)) {
                postData.put("checkcode", piccode);
                postData.put("checkcode_key", iv_code_key);
            }
            // An @ in mobile switches to the mail fields, where smscode and sms_key fill mailcode
            // and mailcode_key. Otherwise country_code, mobile_num, smscode and smscode_key are
            // sent.
            if (mobile.contains("@")){
                postData.put("mail", mobile);
                postData.put("mailcode", smscode);
                postData.put("mailcode_key", sms_key);
            }else {
                postData.put("country_code", country_code);
                postData.put("mobile_num", mobile);
                postData.put("smscode", smscode);
                postData.put("smscode_key", sms_key);
            }
            // region_code and src_channel are read from Constant each time the body is built, so a
            // retry sends whatever values those fields hold at that moment.
            postData.put("region_code",Constant.CURRENT_AREA_CODE);
            postData.put("src_channel", Constant.CHANNEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.e("bind--->","account--->"+postData.toString());
        OkhttpUtils.getInstance().postByte(url, postData, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Transport failures are reported through onLoadInfo, the callback that also
                // carries success, with an empty msg and null data once no address remains.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i("网络请求异常--->",url+e.toString());
                    if (mvpView != null) {
                        mvpView.onLoadInfo(false,"",null);
                    }
                }else{
                    getBindAccount(firsturl, openid, union_id, type, country_code, mobile, piccode, smscode, iv_code_key, sms_key);
                }

            }

            @Override
            public void onResponse(String response) {
                ToastUtil.e("bind--->","account--->"+response);
                if (response.startsWith("http")) {
                    // A redirect reply resends all ten arguments at once against the returned
                    // address.
                    getBindAccount(response, openid, union_id, type, country_code, mobile, piccode, smscode, iv_code_key, sms_key);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // The server code picks the callback. 0 gives login data to
                            // onLoadInfo; 400333 gives queue data to onQueue; 400610 gives a
                            // device list to onAdminPsw; 400108 or 400110 calls
                            // onResetLogin(false); any other code calls onLoadInfo(false) with the
                            // server msg.
                            if (baseModel.getCode() == 0) {
                                LoadInfoModel loadInfoModel;
                                // If the strict parse throws, every [] in the raw text is replaced
                                // with {} and the text is parsed again. Example: a reply with
                                // "data":[] becomes "data":{} and parses with no data fields set.
                                // The replacement touches every [] in the reply, not only data,
                                // and a second failure falls to the outer catch, where it is
                                // handled as a failed address.
                                try {
                                    loadInfoModel = mGson.fromJson(response, LoadInfoModel.class);
                                }catch (Exception e) {
                                    String data = response.replace("[]", "{}");
                                    loadInfoModel = mGson.fromJson(data, LoadInfoModel.class);
                                }
                                mvpView.onLoadInfo(true, loadInfoModel.getMsg(), loadInfoModel.getData());
                            } else if (baseModel.getCode() == 400333) {
                                // For code 400333 the reply is parsed as AgainLoginModel; onQueue
                                // gets the base msg and the model's data.
                                AgainLoginModel model = mGson.fromJson(response, AgainLoginModel.class);
                                mvpView.onQueue(baseModel.getMsg(), model.getData());
                            }else if (baseModel.getCode() == 400610) {
                                EquipmentInfoModel model;
                                try {
                                    // Code 400610 uses the same [] to {} fallback before parsing
                                    // EquipmentInfoModel; onAdminPsw receives only the data list,
                                    // without msg or a success flag.
                                    model = mGson.fromJson(response, EquipmentInfoModel.class);
                                }catch (Exception e) {
                                    String data = response.replace("[]", "{}");
                                    model = mGson.fromJson(data, EquipmentInfoModel.class);
                                }
                                mvpView.onAdminPsw(model.getData());
                            } else if ((baseModel.getCode() == 400108)|(baseModel.getCode() == 400110) ){
                                mvpView.onResetLogin(false);
                            }else{
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onLoadInfo(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure, including one from the fallback parses above, advances
                        // API_FLAG. It ends in onLoadInfo(false, "") or, while addresses remain, a
                        // resend 5000 ms later.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onLoadInfo(false, "", null);
                            }
                        }else{
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getBindAccount(firsturl, openid, union_id, type, country_code, mobile, piccode, smscode, iv_code_key, sms_key);
                                }
                            },5000);
                        }
                    }
                }
            }

        });
    }
    /**
     * 绑定手机
     */
    public void bindPhone(final String firstUrl, final String country_code, final String mobile, final String smscode, final String sms_key){
        // The address is resolved before the token check. With no CLIENT_TOKEN the method returns
        // without sending anything and without any view callback, so the caller gets no answer at
        // all.
        final String url=getApi(firstUrl);
        ToastUtil.e("bind--->","bindPhone--->"+url);
        if (TextUtils.isEmpty(Constant.CLIENT_TOKEN)){
            return;
        }
        JSONObject postData = new JSONObject();
        try {
            postData.put("country_code", country_code);
            postData.put("phone", mobile);
            postData.put("smscode", smscode);
            postData.put("smscode_key", sms_key);
            // The session token is sent as account_token, read from Constant when the body is
            // built.
            postData.put("account_token", Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.e("bind--->","bindPhone--->"+postData.toString());
        OkhttpUtils.getInstance().postByte(url, postData, new OkhttpUtils.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // Transport failure: bump API_FLAG and resend at once; once getApi returns
                        // empty, onBindPhone(false) carries network_fail.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firstUrl))){
                            Logger.i("网络请求异常--->",url+e.toString());
                            if (mvpView != null) {
                                mvpView.onBindPhone(false, App.app.getString(R.string.network_fail));
                            }
                        }else{
                            bindPhone(firstUrl, country_code, mobile, smscode, sms_key);
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        ToastUtil.e("bind--->","onResponse--->"+response);
                        // Redirect replies resend the same phone, code and key at once against the
                        // returned address.
                        if (response.startsWith("http")) {
                            bindPhone(response, country_code, mobile, smscode, sms_key);
                        } else {
                            try {
                                BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                                Log.d("bind_debug_"," bind data:"+ baseModel);
                                if (mvpView != null) {
                                    // Only the code matters here: onBindPhone receives the success
                                    // flag and the server msg, and no data model is parsed.
                                    if (baseModel.getCode() == 0) {
                                        mvpView.onBindPhone(true, baseModel.getMsg());
                                    } else {
                                        Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                        mvpView.onBindPhone(false, baseModel.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("bind_debug_","   bind error:"+ e.toString());
                                // After a parse failure with no address left, onBindPhone gets an
                                // empty msg, unlike the network_fail text given on transport
                                // errors. With addresses left, the resend waits 5000 ms.
                                Constant.API_FLAG++;
                                if (TextUtils.isEmpty(getApi(firstUrl))) {
                                    Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                                    if (mvpView != null) {
                                        mvpView.onBindPhone(false, "");
                                    }
                                }else{
                                    App.app.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            bindPhone(firstUrl, country_code, mobile, smscode, sms_key);
                                        }
                                    },5000);
                                }

                            }
                        }
                    }

                });

    }
    /**
     * 用户获取登录方式
     */
    public void getLoginMothed(final String firsturl, final String open_id, final String union_id, final int loadType) {
        // The body is built like getBindAccount's but without contact, code or captcha fields:
        // only client details, the caller's open_id, union_id and login type, region and channel.
        final String url = getApi(firsturl);
        ToastUtil.e("bind--->","LoginMothed--->"+url);
        JSONObject postData = new JSONObject();
        try {
            postData.put("os_type", 1);
            postData.put("device_info",Build.MODEL);
            postData.put("client_version",OtherUtils.getLocalVersionName());
            postData.put("hardware_id",OtherUtils.getAndroidId());
            postData.put("open_id", open_id);
            postData.put("union_id", union_id);
            postData.put("type", loadType);
            postData.put("region_code", Constant.CURRENT_AREA_CODE);
            postData.put("src_channel", Constant.CHANNEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.e("bind--->","LoginMothed--->"+postData.toString());
        OkhttpUtils.getInstance().postByte(url, postData, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

                // Transport failure: bump API_FLAG and retry at once; onLoadInfo(false, "") is
                // reported once getApi returns empty.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){Logger.i("网络请求异常--->",url+e.toString());
                    if (mvpView != null) {
                        mvpView.onLoadInfo(false,"",null);
                    }
                }else{
                    getLoginMothed(firsturl,open_id,union_id,loadType);
                }

            }

            @Override
            public void onResponse(String response) {
                ToastUtil.e("bind--->","LoginMothed--->"+response);
                if (response.startsWith("http")) {
                    // Redirect replies resend immediately with the same open_id, union_id and
                    // loadType.
                    getLoginMothed(response,open_id,union_id,loadType);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Same code dispatch and [] to {} fallback as getBindAccount, except
                            // that 400108 and 400110 have no branch of their own and reach the
                            // generic onLoadInfo failure.
                            if (baseModel.getCode() == 0) {
                                LoadInfoModel loadInfoModel;
                                try {
                                    loadInfoModel = mGson.fromJson(response, LoadInfoModel.class);
                                }catch (Exception e) {
                                    String data = response.replace("[]", "{}");
                                    loadInfoModel = mGson.fromJson(data, LoadInfoModel.class);
                                }
                                mvpView.onLoadInfo(true, loadInfoModel.getMsg(), loadInfoModel.getData());
                            } else if (baseModel.getCode() == 400333) {
                                AgainLoginModel model = mGson.fromJson(response, AgainLoginModel.class);
                                mvpView.onQueue(baseModel.getMsg(), model.getData());
                            }else if (baseModel.getCode() == 400610) {
                                EquipmentInfoModel model;
                                try {
                                    model = mGson.fromJson(response, EquipmentInfoModel.class);
                                }catch (Exception e) {
                                    String data = response.replace("[]", "{}");
                                    model = mGson.fromJson(data, EquipmentInfoModel.class);
                                }
                                mvpView.onAdminPsw(model.getData());
                            }else{
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onLoadInfo(false,  baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure advances API_FLAG, then either reports onLoadInfo(false,
                        // "") or resends after 5000 ms.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onLoadInfo(false,"", null);
                            }
                        }else{
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getLoginMothed(firsturl,open_id,union_id,loadType);
                                }
                            },5000);
                        }
                    }
                }
            }

        });
    }

    /**
     * 用户注册
     */
    public void getPassword(final String firsturl,final String open_id ,final String union_id, final int loadType , final String country_code, final String mobile_num, final String password,
                          final int package_id, final int price_id, final String yqm, final String iv_code, final String iv_code_key, final String sms_code,final String sms_key) {
        // Every attempt rebuilds the body from these arguments, so retries and redirects send
        // identical fields.
        final String url = getApi(firsturl);
        JSONObject postData = new JSONObject();
        ToastUtil.e("bindaccount--->",url);
        try {
            postData.put("os_type", 1);
            postData.put("client_version",OtherUtils.getLocalVersionName());
            postData.put("hardware_id",OtherUtils.getAndroidId());
            postData.put("device_info",Build.MODEL);
            postData.put("open_id",open_id);
            postData.put("union_id",union_id);
            postData.put("type",loadType);
            // As in getBindAccount, an @ in mobile_num selects the mail fields; otherwise the
            // phone and SMS fields are sent.
            if (mobile_num.contains("@")){
                postData.put("mail", mobile_num);
                postData.put("mailcode", sms_code);
                postData.put("mailcode_key", sms_key);
            }else {
                postData.put("country_code", country_code);
                postData.put("mobile_num", mobile_num);
                postData.put("smscode", sms_code);
                postData.put("smscode_key", sms_key);
            }
            // The password goes through MD5.mmd5 before it enters the body. Each retry rebuilds
            // the body from the original password argument, so the value is never hashed twice.
            postData.put("password", MD5.mmd5(password));
            postData.put("package_id", package_id);
            postData.put("price_id", price_id);
            // Captcha fields are sent only when both iv_code and iv_code_key are non-empty;
            // refer_code is sent only for a non-empty yqm.
            if (!TextUtils.isEmpty(iv_code) & !TextUtils.isEmpty(iv_code_key)){
                postData.put("checkcode", iv_code);
                postData.put("checkcode_key", iv_code_key);
            }
            if (!TextUtils.isEmpty(yqm)){
                postData.put("refer_code", yqm);
            }
            postData.put("region_code", Constant.CURRENT_AREA_CODE);
            postData.put("src_channel", Constant.CHANNEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.e("bindaccount--->",postData.toString());
        OkhttpUtils.getInstance().postByte(url, postData, new OkhttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Network and parse failures end in onBindAccount(false, ""), while success and
                // the 400333 and 400610 codes use the same callbacks as getBindAccount.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){Logger.i("网络请求异常--->",url+e.toString());
                    if (mvpView != null) {
                        mvpView.onBindAccount(false,"");
                    }
                }else{
                    getPassword(firsturl,open_id,union_id,loadType,country_code,mobile_num,password,package_id,price_id,yqm,iv_code,iv_code_key,sms_code,sms_key);
                }

            }

            @Override
            public void onResponse(String response) {
                ToastUtil.e("bindaccount--->",response);
                if (response.startsWith("http")) {
                    // Redirect replies resend all fourteen arguments at once against the returned
                    // address.
                    getPassword(response,open_id,union_id,loadType,country_code,mobile_num,password,package_id,price_id,yqm,iv_code,iv_code_key,sms_code,sms_key);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Code 0 and the two special codes parse exactly as in getBindAccount;
                            // any other code goes to onBindAccount with the server msg instead of
                            // onLoadInfo.
                            if (baseModel.getCode() == 0) {
                                LoadInfoModel loadInfoModel;
                                try {
                                    loadInfoModel = mGson.fromJson(response, LoadInfoModel.class);
                                }catch (Exception e) {
                                    String data = response.replace("[]", "{}");
                                    loadInfoModel = mGson.fromJson(data, LoadInfoModel.class);
                                }
                                mvpView.onLoadInfo(true, loadInfoModel.getMsg(), loadInfoModel.getData());
                            } else if (baseModel.getCode() == 400333) {
                                AgainLoginModel model = mGson.fromJson(response, AgainLoginModel.class);
                                mvpView.onQueue(baseModel.getMsg(), model.getData());
                            }else if (baseModel.getCode() == 400610) {
                                EquipmentInfoModel model;
                                try {
                                    model = mGson.fromJson(response, EquipmentInfoModel.class);
                                }catch (Exception e) {
                                    String data = response.replace("[]", "{}");
                                    model = mGson.fromJson(data, EquipmentInfoModel.class);
                                }
                                mvpView.onAdminPsw(model.getData());
                            }else{
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onBindAccount(false, baseModel.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure advances API_FLAG and, while addresses remain, resends
                        // the whole registration 5000 ms later with the same arguments.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onBindAccount(false,"");
                            }
                        }else{
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getPassword(firsturl,open_id,union_id,loadType,country_code,mobile_num,password,package_id,price_id,yqm,iv_code,iv_code_key,sms_code,sms_key);
                                }
                            },5000);
                        }
                    }
                }
            }

        });
    }
    /**
     * Callbacks through which each request reports back, usually a success flag, the server msg
     * and parsed data, with null data on failure. onQueue and onAdminPsw come only from codes
     * 400333 and 400610 in the bind, login-method and registration replies. onResetLogin comes
     * only from getBindAccount.
     */
    public interface BindAccountMvpView{
        void onInfo(boolean success, String msg, UpdateInfoModel updateInfoModel);
        void onGameInfo(boolean success, String msg, GamesInfoModel gamesInfoModel);
        /**
         * Carries login data on success from getBindAccount, getLoginMothed and getPassword, and
         * failures from the first two.
         */
        void onLoadInfo(boolean success, String msg, LoadInfoModel.DataBean loadInfoModel);
        /**
         * Reached only from getPassword, for rejected codes and for failures once no address
         * remains.
         */
        void onBindAccount(boolean success, String msg);
        void onBindPhone(boolean success, String msg);
        void onCaptcha(boolean success,String msg,CaptchaModel.DataBean data);
        void onPicture(boolean success,String msg,PictureModel.DataBean data);
        void onRegisterTaoCan(boolean success, String msg, List<RegisterTaoCanModel.DataBean> data);
        /**
         * Receives the device list without a success flag or message.
         */
        void onAdminPsw(List<EquipmentInfoModel.DataBean> data);
        void onQh(boolean success, String msg, PhoneQHModel.DataBean data);
        void onGYInfo(boolean success,String msg, GYModel.DataBean data);
        void onRegisterCode(boolean success, String msg, RegisterCodeModel.DataBean data);
        void onResetLogin(boolean success);
        void onQueue(String msg, AgainLoginModel.DataBean data);
    }
}
