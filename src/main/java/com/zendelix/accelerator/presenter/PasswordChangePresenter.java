/*
 * Sends the two requests behind a password change, a code fetch and the password update, and
 * reports each outcome to the attached view. Both build a JSON body holding Constant.CLIENT_TOKEN
 * and post it through OkhttpUtils.postByte to the address getApi resolves. They share one recovery
 * scheme: a reply starting with "http" is treated as a new address and retried after 5 seconds. A
 * transport error or an unparsable reply bumps the shared Constant.API_FLAG counter and tries
 * again until getApi yields an empty string. Results reach the view only while mvpView is
 * non-null.
 */
package com.zendelix.accelerator.presenter;

import android.text.TextUtils;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.ErrorPromptModel;
import com.zendelix.accelerator.model.UserCodeModel;
import com.zendelix.accelerator.utils.MD5;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangePresenter extends BasePresenter<PasswordChangePresenter.PasswordChangeMvpView> {
    public interface PasswordChangeMvpView {
        /**
         * result is true only for a reply whose code is 0, and then errorMsg holds the server's
         * msg; on failure errorMsg is the server's msg or the network_fail string, and data is
         * null.
         */
        void onUserCode(boolean result, String errorMsg, UserCodeModel.DataBean data);

        void onPasswordChange(boolean result, String errorMsg);

        /**
         * Receives the text for server codes 400334 and 400816: the msg, a newline, then the
         * remark from ErrorPromptModel.
         */
        void account_tape_out(String msg);
    }

    public PasswordChangePresenter(PasswordChangeMvpView mvpView) {
        super(mvpView);
    }

    /**
     * firsturl, not the resolved url, is what every error retry restarts from, so each retry goes
     * through getApi again with the updated API_FLAG.
     */
    public void getUserCode(final String firsturl) {
        final String url = getApi(firsturl);

        JSONObject object = new JSONObject();
        try {
            object.put("account_token", Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postByte(url, object, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Each failure advances the shared API_FLAG. When getApi then returns an empty
                // address, retries stop and network_fail is reported; otherwise the call repeats
                // at once, with no delay.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onUserCode(false, App.app.getString(R.string.network_fail), null);
                    }
                }else {
                    getUserCode(firsturl);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i("password--->", response);
                // a response that is an address is retried against after a delay
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The reply becomes the new firsturl, so it too is passed through
                            // getApi on the next attempt rather than used directly.
                            getUserCode(response);
                        }
                    }, 5000);
                } else {
                    try {
                        // BaseModel is parsed first just to read code and msg; the full
                        // UserCodeModel is parsed from the same text only on code 0.
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0) {
                                UserCodeModel userCodeModel = mGson.fromJson(response, UserCodeModel.class);
                                mvpView.onUserCode(true, baseModel.getMsg(), userCodeModel.getData());
                            } else if (baseModel.getCode() == 400334 || baseModel.getCode() == 400816) {
                                // If the ErrorPromptModel parse or its data field fails, the inner
                                // catch falls back to the plain msg so the view is still told.
                                try {
                                    ErrorPromptModel errorPromptModel = mGson.fromJson(response, ErrorPromptModel.class);
                                    mvpView.account_tape_out(errorPromptModel.getMsg() + "\n" + errorPromptModel.getData().getRemark());
                                } catch (Exception ex) {
                                    mvpView.account_tape_out(baseModel.getMsg());
                                }

                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onUserCode(false, baseModel.getMsg(), null);
                            }
                        }
                    } catch (Exception e) {
                        // Reached by any exception in the try, including one thrown from a view
                        // callback, not only by malformed JSON; this retry waits 5 seconds and
                        // restarts from firsturl.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onUserCode(false, App.app.getString(R.string.network_fail), null);
                            }
                        }else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUserCode(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    //获取更新密码
    public void getUpdateUserPsw(final String firsturl, final String smscode, final String verify_key, final String psw) {
        // The new password goes through MD5.mmd5 before it is put in the body, while psw stays raw
        // so every retry rebuilds the body from it.
        final String url = getApi(firsturl);

        JSONObject object = new JSONObject();
        try {
            object.put("account_token", Constant.CLIENT_TOKEN);
            object.put("verify_code", smscode);
            object.put("verify_key", verify_key);
            object.put("new_password", MD5.mmd5(psw));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postByte(url, object, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Same stop rule as getUserCode: bump API_FLAG, then give up with network_fail
                // once getApi returns empty, or else resend at once with the same arguments.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onPasswordChange(false, App.app.getString(R.string.network_fail));
                    }
                }else {
                    getUpdateUserPsw(firsturl, smscode, verify_key, psw);
                }
            }

            @Override
            public void onResponse(final String response) {
                // An address reply is retried after 5 seconds with that text as firsturl and the
                // other three arguments unchanged.
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getUpdateUserPsw(response, smscode, verify_key, psw);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // This endpoint has no account_tape_out branch, so every nonzero code
                            // goes to onPasswordChange as a failure carrying the server's msg.
                            if (baseModel.getCode() == 0) {
                                mvpView.onPasswordChange(true, baseModel.getMsg());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onPasswordChange(false, baseModel.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // As in getUserCode, a parse or callback exception bumps API_FLAG and
                        // retries from firsturl after 5 seconds until getApi runs out.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onPasswordChange(false, App.app.getString(R.string.network_fail));
                            }
                        }else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUpdateUserPsw(firsturl, smscode, verify_key, psw);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

}
