/*
 * Fetches TopUpModel data for the current account token and routes the server's answer to the
 * view. getWebSso posts the client token through OkhttpUtils.postByte to the address getApi
 * resolves. An address reply is retried after 5 seconds. Errors advance the shared
 * Constant.API_FLAG and retry until getApi yields an empty string, after which network_fail is
 * reported.
 */
package com.zendelix.accelerator.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.ErrorPromptModel;
import com.zendelix.accelerator.model.TopUpModel;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.tao.admin.loglib.Logger;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpPresenter extends BasePresenter<TopUpPresenter.TopUpMvpView> {

    public interface TopUpMvpView {
        /**
         * data is null on failure; on success errorMsg holds the server's msg.
         */
        void onWebSso(boolean result, String errorMsg, TopUpModel.DataBean data);

        /**
         * Reached for codes 400006, 400334 and 400816; for the last two the ErrorPromptModel
         * remark is added on a new line when it parses.
         */
        void account_tape_out(String msg);
    }

    public TopUpPresenter(TopUpMvpView mvpView) {
        super(mvpView);
    }


    public void getWebSso(final String  firsturl) {
        // Every retry passes firsturl back through getApi, so url is only the address for this
        // attempt.
        final String url =getApi(firsturl);
        Log.i("topup--->",url);
        JSONObject object = new JSONObject();
        try {
            object.put("account_token",Constant.CLIENT_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postByte(url,object,new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport errors resend at once, without the 5-second delay used for address
                // replies and parse failures.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null) {
                        mvpView.onWebSso(false, App.app.getString(R.string.network_fail), null);
                    }
                }else {
                    getWebSso(firsturl);
                }
            }

            @Override
            public void onResponse(final String response) {
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWebSso(response);
                        }
                    }, 5000);
                }else{
                    try{
                        // code is read from BaseModel first; the full TopUpModel is parsed only on
                        // code 0.
                        BaseModel baseModel = mGson.fromJson(response,BaseModel.class);
                        if (mvpView != null) {
                            if (baseModel.getCode() == 0){
                                TopUpModel topUpModel = mGson.fromJson(response,TopUpModel.class);
                                mvpView.onWebSso(true,topUpModel.getMsg(),topUpModel.getData());
                            }else if (baseModel.getCode() == 400006) {
                                // Code 400006 sends the plain msg, with no remark lookup.
                                mvpView.account_tape_out(baseModel.getMsg());
                            }else if (baseModel.getCode() == 400334 || baseModel.getCode() == 400816){
                                try{
                                    // If ErrorPromptModel cannot be parsed or has no data, the
                                    // catch sends the plain msg instead.
                                    ErrorPromptModel errorPromptModel = mGson.fromJson(response, ErrorPromptModel.class);
                                    mvpView.account_tape_out(errorPromptModel.getMsg() + "\n" + errorPromptModel.getData().getRemark());
                                }catch (Exception ex){
                                    mvpView.account_tape_out(baseModel.getMsg());
                                }

                            }
                            else{
                                Logger.i("okhttp--->",url+ "baseModel.code--->" + baseModel.getCode() + ":"+baseModel.getMsg());
                                mvpView.onWebSso(false,baseModel.getMsg(),null);
                            }
                        }
                    }catch(Exception e){
                        // Any exception in the try, including one from a view callback, bumps
                        // API_FLAG and retries from firsturl after 5 seconds until getApi runs
                        // out.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onWebSso(false, App.app.getString(R.string.network_fail), null);
                            }
                        }else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getWebSso(firsturl);
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }
}
