/*
 * Runs the network calls behind the account screens and reports each result through one
 * ForAndRegistMvpView callback: captcha check, picture captcha, sending a phone or email code, the
 * registration price list, registration, password reset, dialing codes and geetest info. Each
 * request resolves firsturl through getApi (getGeoIp for dialing codes), sends through
 * OkhttpUtils, and reads the reply first as a BaseModel, whose code 0 means success, then again as
 * the call's own model. A reply beginning with "http" is taken as a new base address, and the same
 * call repeats with it after 5000 ms. Transport errors retry at once and parse failures retry
 * after 5000 ms; both first bump the shared counter Constant.API_FLAG (Constant.GEOIP_FLAG for
 * dialing codes) and give up with a network message once the resolver returns an empty string.
 * Every callback is guarded by a null check on mvpView.
 */
package com.zendelix.accelerator.presenter;

import android.text.TextUtils;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.CaptchaModel;
import com.zendelix.accelerator.model.GYDate;
import com.zendelix.accelerator.model.GYModel;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.model.PictureModel;
import com.zendelix.accelerator.model.RegisterCodeModel;
import com.zendelix.accelerator.model.RegisterModel;
import com.zendelix.accelerator.model.RegisterTaoCanModel;
import com.zendelix.accelerator.utils.MD5;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ForAndRegistPresenter2 extends BasePresenter<ForAndRegistPresenter2.ForAndRegistMvpView> {

    public static final String TAG = "ForAndRegistPresenter2";

    /**
     * Hands the view to BasePresenter, where it is read back as mvpView; because every callback
     * below is guarded by a null check, a null view means replies are dropped rather than
     * delivered.
     */
    public ForAndRegistPresenter2(ForAndRegistMvpView mvpView) {
        super(mvpView);
    }

    /**
     * Each request chain ends in at most one of these calls, after all redirects and retries. On
     * failure the data argument is null, and msg is either the server's msg or a string resource.
     * onRegister success passes an empty msg with null data, and onResetPassword carries no data
     * at all.
     */
    public interface ForAndRegistMvpView{
        void onPicture(boolean isSuccess, String msg, PictureModel.DataBean dataBean);
        void onCaptcha(boolean isSuccess, String msg, CaptchaModel.DataBean dataBean);
        void onRegisterCode(boolean isSuccess, String msg, RegisterCodeModel.DataBean dataBean);
        void onRegister(boolean isSuccess, String msg, RegisterModel.DataBean dataBean);
        void onResetPassword(boolean isSuccess, String msg);
        void onQh(boolean isSuccess, String msg, PhoneQHModel.DataBean dataBean);
        void onRegisterTaoCan(boolean isSuccess, String msg, List<RegisterTaoCanModel.DataBean> dataBean);
        void onGYInfo(boolean isSuccess, String msg, GYModel.DataBean dataBean);
    }

    //查询接口是否需要验证码
    public void isCaptcha(final String firsturl, final String path, final String method) {
        // Sends path and method as form fields to the address getApi resolves from firsturl, and
        // reports the CaptchaModel reply through onCaptcha.
        final String url = getApi(firsturl);
        HashMap<String,String> params = new HashMap<>();
        params.put("path",path);
        params.put("method",method);
        OkhttpUtils.getInstance().postKeyValue(url ,params,new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The counter is bumped before getApi is asked again, and an empty result from
                // that second call ends the chain with a failure instead of another attempt.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        mvpView.onCaptcha(false, App.app.getString(R.string.network_fail),null);
                    }
                } else {
                    // Re-enters with the original firsturl, so url is resolved afresh; no wait
                    // comes before this attempt, unlike the parse-failure path below.
                    isCaptcha(firsturl,path,method);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i(TAG, "captcha--->"+response);
                // A body starting with "http" is not a result but an address: five seconds later
                // the call is repeated with that body as firsturl. These hops never touch
                // Constant.API_FLAG, so they continue for as long as replies keep starting with
                // "http".
                if (response.startsWith("http")){
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCaptcha(response,path,method);
                        }
                    }, 5000);
                } else {
                    BaseModel baseModel = null;
                    try {
                        // The reply is parsed twice, once as BaseModel only to read code and again
                        // as CaptchaModel when code is 0. Example: a code of 0 gives
                        // onCaptcha(true, msg, data), while a code of 1 logs url, code and msg,
                        // then gives onCaptcha(false, msg, null). Any exception in this block is
                        // treated as a bad reply, including a null BaseModel failing on getCode or
                        // an exception thrown by the view callback itself.
                        baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                CaptchaModel captchaModel = mGson.fromJson(response, CaptchaModel.class);
                                mvpView.onCaptcha(true, captchaModel.getMsg() , captchaModel.getData());
                            } else {
                                Logger.i(TAG,"okhttp--->"+url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onCaptcha(false,baseModel.getMsg(),null);
                            }
                        }
                    } catch (Exception e){
                        // A reply that cannot be handled counts as a failure, the same as a
                        // transport error, but the retry with firsturl waits 5000 ms.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onCaptcha(false,App.app.getString(R.string.network_fail),null);
                            }
                        } else {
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

    //图形验证码
    public void getPicture(final String firsturl) {
        // Fetches the resolved address with a plain GET that has no parameters, so every retry
        // repeats the same request; the PictureModel data goes to onPicture.
        final String url = getApi(firsturl);
        OkhttpUtils.getInstance().get(url,new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        mvpView.onPicture(false, App.app.getString(R.string.network_fail),null);
                    }
                } else {
                    getPicture(firsturl);
                }
            }

            @Override
            public void onResponse(final String response) {
                if (response.startsWith("http")){
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPicture(response);
                        }
                    }, 5000);
                } else {
                    // Here the null-view check wraps the parsing, so with no view a normal reply
                    // is dropped without parsing, counting or retrying. The other methods parse
                    // first, and a bad reply can still trigger a retry.
                    if (mvpView != null) {
                        BaseModel baseModel = null;
                        try {
                            baseModel = mGson.fromJson(response, BaseModel.class);
                            if (baseModel.getCode() == 0) {
                                PictureModel pictureModel = mGson.fromJson(response, PictureModel.class);
                                mvpView.onPicture(true, pictureModel.getMsg() , pictureModel.getData());
                            } else {
                                Logger.i(TAG,"okhttp--->"+url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onPicture(false,baseModel.getMsg(),null);
                            }
                        } catch (Exception e){
                            Constant.API_FLAG++;
                            if (TextUtils.isEmpty(getApi(firsturl))){
                                Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                                if (mvpView != null) {
                                    mvpView.onPicture(false,App.app.getString(R.string.network_fail),null);
                                }
                            } else {
                                // The delayed retry uses the original firsturl, not the reply, so
                                // the address is resolved again after the counter change.
                                App.app.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getPicture(firsturl);
                                    }
                                }, 5000);
                            }
                        }
                    }
                }
            }
        });
    }

    //发送验证码
    public void getRegisterCode(final String firsturl, final String state, final String country_code, final String phone,
                                final String iv_code, final String iv_code_key, final GYDate gyDate) {
        // The JSON body depends on the contact value. Building it happens once per attempt, and
        // each retry or redirect rebuilds it from the captured arguments.
        final String url = getApi(firsturl);
        ToastUtil.i("register--->", url);
        JSONObject jsonObject = new JSONObject();
        try {
            // The "@" test alone picks the channel: "a@b" goes out as email with no country_code
            // or geetest data, while a value without "@" goes out as phone plus country_code plus
            // geetest data.
            if (phone.contains("@")){
                jsonObject.put("email",phone);
            } else {
                jsonObject.put("phone", phone);
                jsonObject.put("country_code", country_code);

                // The five gyDate values are nested under the key geetest_validate, which is also
                // the name of one inner field. gyDate is read only in this branch. If it is null,
                // the exception skips state and the checkcode pair, and the catch below only logs
                // it, so the request is still sent with just phone and country_code.
                JSONObject gyJsonData = new JSONObject();
                gyJsonData.put("type",gyDate.getType());
                gyJsonData.put("geetest_challenge",gyDate.getGeetest_challenge());
                gyJsonData.put("geetest_validate",gyDate.getGeetest_validate());
                gyJsonData.put("geetest_seccode",gyDate.getGeetest_seccode());
                gyJsonData.put("server_status",gyDate.getServer_status());
                jsonObject.put("geetest_validate",gyJsonData);
            }
            jsonObject.put("state", state);
            // The single & evaluates both isEmpty calls, but the result matches &&: checkcode and
            // checkcode_key are added only when both are non-empty, so a code without its key is
            // left out.
            if (!TextUtils.isEmpty(iv_code)&!TextUtils.isEmpty(iv_code_key)) {
                jsonObject.put("checkcode", iv_code);
                jsonObject.put("checkcode_key", iv_code_key);
            }
        } catch (Exception e) {
            Logger.i(TAG+"--->", e.toString());
        }
        ToastUtil.i("register--->", jsonObject.toString());
        // The body goes out through postJson. Registration, reset and the price list send their
        // JSONObject through postByte instead.
        OkhttpUtils.getInstance().postJson(url, jsonObject, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        // Failures in this call report R.string.check_network; isCaptcha,
                        // getPicture, getQh and getGYInfo report R.string.network_fail.
                        mvpView.onRegisterCode(false, App.app.getResources().getString(R.string.check_network),null);
                    }
                } else {
                    // The retry passes the same state, codes and gyDate, so the geetest values
                    // from the first attempt are sent again on every attempt.
                    getRegisterCode(firsturl,state,country_code,phone,iv_code,iv_code_key,gyDate);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i("register--->", response);
                if (response.startsWith("http")){
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRegisterCode(response,state,country_code,phone,iv_code,iv_code_key,gyDate);
                        }
                    }, 5000);
                } else {
                    BaseModel baseModel = null;
                    try {
                        baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                RegisterCodeModel registerCodeModel = mGson.fromJson(response, RegisterCodeModel.class);
                                mvpView.onRegisterCode(true, registerCodeModel.getMsg() , registerCodeModel.getData());
                            } else {
                                Logger.i(TAG,"okhttp--->"+url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onRegisterCode(false,baseModel.getMsg(),null);
                            }
                        }
                    } catch (Exception e){
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onRegisterCode(false, App.app.getResources().getString(R.string.check_network),null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRegisterCode(firsturl,state,country_code,phone,iv_code,iv_code_key,gyDate);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    //注册定价
    public void getRegTaoCan(final String firsturl) {
        // Requests the RegisterTaoCanModel list for user_type 0 and Constant.CURRENT_AREA_CODE.
        // The body is built inside the method, so each retry reads CURRENT_AREA_CODE again and
        // picks up any change made in the meantime.
        final String url = getApi(firsturl);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_type", 0);
            jsonObject.put("region_code", Constant.CURRENT_AREA_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postByte(url,jsonObject,new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        mvpView.onRegisterTaoCan(false, App.app.getResources().getString(R.string.check_network), null);
                    }
                } else {
                    getRegTaoCan(firsturl);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i("regist--->", response);
                if (response.startsWith("http")){
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRegTaoCan(response);
                        }
                    }, 5000);
                } else {
                    BaseModel baseModel = null;
                    try {
                        baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                RegisterTaoCanModel registerModel = mGson.fromJson(response, RegisterTaoCanModel.class);
                                // Success hands the whole data list to the view, and failures pass
                                // null rather than an empty list.
                                mvpView.onRegisterTaoCan(true, registerModel.getMsg() , registerModel.getData());
                            } else {
                                Logger.i(TAG,"okhttp--->"+url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onRegisterTaoCan(false,baseModel.getMsg(),null);
                            }
                        }
                    } catch (Exception e){
                        // Same rule as elsewhere: count the failure, then either report
                        // check_network or retry with firsturl after 5000 ms.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onRegisterTaoCan(false, App.app.getResources().getString(R.string.check_network),null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRegTaoCan(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    //注册
    public void getRegister(final String firsturl, final String country_code, final String mobile_num, final String password,
                                 final String checkcode, final String checkcode_key, final String smscode, final String smskey, final int package_id, final int price_id, final String yqm_code) {
        // The registration body always carries os_type 1. The "@" test on mobile_num chooses mail
        // fields or phone fields. In the mail case, smscode and smskey fill mailcode and
        // mailcode_key, so the caller passes the emailed code through those same parameters.
        final String url = getApi(firsturl);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os_type", 1);
            if (mobile_num.contains("@")){
                jsonObject.put("mail",mobile_num);
                jsonObject.put("mailcode", smscode);
                jsonObject.put("mailcode_key", smskey);
            } else {
                jsonObject.put("country_code",country_code);
                jsonObject.put("mobile_num",mobile_num);
                jsonObject.put("smscode",smscode);
                jsonObject.put("smscode_key",smskey);
            }
            // The body holds MD5.mmd5(password). The captured raw password is what the retries
            // pass on, so each attempt computes the value again rather than reusing this body.
            jsonObject.put("password", MD5.mmd5(password));
            if (!TextUtils.isEmpty(checkcode)&!TextUtils.isEmpty(checkcode_key)) {
                jsonObject.put("checkcode", checkcode);
                jsonObject.put("checkcode_key", checkcode_key);
            }
            // package_id and price_id are always sent, even when they are 0. refer_code appears
            // only when yqm_code is non-empty.
            jsonObject.put("package_id", package_id);
            jsonObject.put("price_id", price_id);
            jsonObject.put("src_channel", Constant.CHANNEL);
            if (!TextUtils.isEmpty(yqm_code)){
                jsonObject.put("refer_code", yqm_code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中屏蔽密码摘要
        String hashedPassword = jsonObject.optString("password");
        // The empty check matters, because String.replace with an empty target would insert "***"
        // between every character of the logged JSON. Replacing on the serialized text masks every
        // occurrence of the hashed string.
        ToastUtil.i("register--->", TextUtils.isEmpty(hashedPassword) ? jsonObject.toString() : jsonObject.toString().replace(hashedPassword, "***"));
        OkhttpUtils.getInstance().postByte(url,jsonObject,new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        mvpView.onRegister(false, App.app.getResources().getString(R.string.check_network),null);
                    }
                } else {
                    getRegister(firsturl, country_code, mobile_num, password, checkcode, checkcode_key, smscode, smskey, package_id, price_id, yqm_code);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i(TAG, "register--->"+response);
                if (response.startsWith("http")){
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A redirect repeats registration with every original argument, so the
                            // server sees the same codes and ids again.
                            getRegister(response, country_code, mobile_num, password, checkcode, checkcode_key, smscode, smskey, package_id, price_id, yqm_code);
                        }
                    }, 5000);
                } else {
                    BaseModel baseModel = null;
                    try {
                        baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                // Success gives an empty message and null data. Nothing in the
                                // reply beyond code is read, and RegisterModel is never built
                                // here.
                                mvpView.onRegister(true, "" , null);
                            } else {
                                Logger.i(TAG,"okhttp--->"+url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onRegister(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e){
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onRegister(false, App.app.getResources().getString(R.string.check_network),null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRegister(firsturl, country_code, mobile_num, password, checkcode, checkcode_key, smscode, smskey, package_id, price_id, yqm_code);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    //重置密码
    public void getResetPassword(final String firsturl, final String country_code, final String mobile_num, final String password,
                             final String checkcode, final String checkcode_key, final String smscode, final String smskey) {
        // Sends the same contact, code, password and checkcode fields as getRegister, following
        // the same "@" rule, but without os_type, package, price, channel or referral fields.
        final String url = getApi(firsturl);
        JSONObject jsonObject = new JSONObject();
        try {
            if (mobile_num.contains("@")){
                jsonObject.put("mail",mobile_num);
                jsonObject.put("mailcode", smscode);
                jsonObject.put("mailcode_key", smskey);
            } else {
                jsonObject.put("country_code",country_code);
                jsonObject.put("mobile_num",mobile_num);
                jsonObject.put("smscode",smscode);
                jsonObject.put("smscode_key",smskey);
            }
            jsonObject.put("password", MD5.mmd5(password));
            if (!TextUtils.isEmpty(checkcode)&!TextUtils.isEmpty(checkcode_key)) {
                jsonObject.put("checkcode", checkcode);
                jsonObject.put("checkcode_key", checkcode_key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中屏蔽密码摘要
        String hashedPassword = jsonObject.optString("password");
        ToastUtil.i(TAG, "reset--->"+(TextUtils.isEmpty(hashedPassword) ? jsonObject.toString() : jsonObject.toString().replace(hashedPassword, "***")));
        OkhttpUtils.getInstance().postByte(url,jsonObject,new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        mvpView.onResetPassword(false, App.app.getResources().getString(R.string.check_network));
                    }
                } else {
                    // The retry passes the raw arguments again, so the body, including the
                    // password value, is rebuilt for the next attempt.
                    getResetPassword(firsturl, country_code, mobile_num, password, checkcode, checkcode_key, smscode, smskey);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i(TAG, "reset--->"+response);
                if (response.startsWith("http")){
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getResetPassword(response, country_code, mobile_num, password, checkcode, checkcode_key, smscode, smskey);
                        }
                    }, 5000);
                } else {
                    BaseModel baseModel = null;
                    try {
                        baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                // On success the server's msg is passed on, unlike onRegister,
                                // which gets an empty string.
                                mvpView.onResetPassword(true, baseModel.getMsg());
                            } else {
                                Logger.i(TAG,"okhttp--->"+url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onResetPassword(false, baseModel.getMsg());
                            }
                        }
                    } catch (Exception e){
                        // A bad reply counts toward Constant.API_FLAG; the chain stops with
                        // check_network only when getApi now returns an empty string.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onResetPassword(false, App.app.getResources().getString(R.string.check_network));
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getResetPassword(firsturl, country_code, mobile_num, password, checkcode, checkcode_key, smscode, smskey);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    //手机区号
    public void getQh(final String firsturl) {
        // Resolves through getGeoIp instead of getApi and fetches with getBanner. Failures bump
        // Constant.GEOIP_FLAG, so this chain neither reads nor changes Constant.API_FLAG.
        final String url = getGeoIp(firsturl);
        OkhttpUtils.getInstance().getBanner(url,new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Constant.GEOIP_FLAG++;
                if (TextUtils.isEmpty(getGeoIp(firsturl))){
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        mvpView.onQh(false, App.app.getString(R.string.network_fail),null);
                    }
                } else {
                    getQh(firsturl);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i("load--->", response);
                // As in the other calls, an "http" reply becomes the next firsturl after 5000 ms
                // without moving GEOIP_FLAG.
                if (response.startsWith("http")){
                    ToastUtil.i("load--->", "getQh--->");
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getQh(response);
                        }
                    }, 5000);
                } else {
                    BaseModel baseModel;
                    try {
                        baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                PhoneQHModel phoneQHModel = mGson.fromJson(response, PhoneQHModel.class);
                                mvpView.onQh(true, phoneQHModel.getMsg() , phoneQHModel.getData());
                            } else {
                                Logger.i(TAG,"okhttp--->"+url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onQh(false,baseModel.getMsg(),null);
                            }
                        }
                    } catch (Exception e){
                        // This log runs on every parse failure, and the one below runs again only
                        // when the chain ends, so a final failure is logged twice.
                        Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                        Constant.GEOIP_FLAG++;
                        if (TextUtils.isEmpty(getGeoIp(firsturl))){
                            Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onQh(false,App.app.getString(R.string.network_fail),null);
                            }
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getQh(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    //极验验证
    public void getGYInfo(final String firsturl) {
        // Posts the single form field type=native and reports GYModel data through onGYInfo.
        // params is built once per call, and each retry builds its own.
        final String url = getApi(firsturl);
        HashMap<String,String> params = new HashMap<>();
        ToastUtil.i("forand--->", url);
        params.put("type", "native");
        OkhttpUtils.getInstance().postKeyValue(url, params, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i(TAG,"网络请求异常--->"+url+e.toString());
                    if (mvpView != null) {
                        mvpView.onGYInfo(false, App.app.getString(R.string.network_fail),null);
                    }
                } else {
                    getGYInfo(firsturl);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i("forand--->", response);
                // Redirect hops for this call also leave Constant.API_FLAG unchanged and wait 5000
                // ms before resolving the returned address.
                if (response.startsWith("http")){
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getGYInfo(response);
                        }
                    }, 5000);
                } else {
                    BaseModel baseModel;
                    try {
                        baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                GYModel gyModel = mGson.fromJson(response, GYModel.class);
                                mvpView.onGYInfo(true, gyModel.getMsg(), gyModel.getData());
                            } else {
                                Logger.i(TAG,"okhttp--->"+url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onGYInfo(false,baseModel.getMsg(),null);
                            }
                        }
                    } catch (Exception e){
                        // Every bad reply is logged here before the counter moves; when getApi
                        // then returns an empty string, the same exception is logged a second time
                        // before the view hears network_fail.
                        Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e( "json解析异常--->",url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onGYInfo(false,App.app.getString(R.string.network_fail),null);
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
}
