/*
 * Handles the logout request and a router download list fetch for the view. getQuit posts the
 * client token through OkhttpUtils.postByte to the address getApi resolves. It retries an address
 * reply after 5 seconds, and on errors it bumps the shared Constant.API_FLAG until getApi yields
 * an empty string. getRouterDownloadList does a plain firstGet on the address given, follows an
 * address reply at once, and reports errors without retrying.
 */
package com.zendelix.accelerator.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.RouterDownloadModel;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitPresenter extends BasePresenter<QuitPresenter.QuitMvpView> {

    /**
     * Tag used only when logging the router list reply.
     */
    private String TAG = "quitPresenter--->";

    public interface QuitMvpView {
        void onQuit(boolean result, String errorMsg);
        /**
         * routerDownloadModel is null whenever result is false; on success errorMsg is an empty
         * string.
         */
        void onRouterRouterList(boolean result,String errorMsg,RouterDownloadModel routerDownloadModel);
    }

    public QuitPresenter(QuitMvpView mvpView) {
        super(mvpView);
    }

    //退出登录获取数据
    public void getQuit(final String firsturl) {
        // Retries restart from firsturl rather than url, so each one is resolved through getApi
        // again.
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
                // A transport error advances API_FLAG and resends at once until getApi returns
                // empty, at which point network_fail is reported.
                Constant.API_FLAG++;
                if (TextUtils.isEmpty(getApi(firsturl))){
                    Logger.i("网络请求异常--->", e.toString());
                    if (mvpView != null) {
                        mvpView.onQuit(false, App.app.getString(R.string.network_fail));
                    }
                }else {
                    getQuit(firsturl);
                }
            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i("quit--->", response);
                if (response.startsWith("http")) {
                    App.app.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getQuit(response);
                        }
                    }, 5000);
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null) {
                            // Only code 0 counts as success; any other code reaches onQuit as a
                            // failure carrying the server's msg.
                            if (baseModel.getCode() == 0) {
                                mvpView.onQuit(true, baseModel.getMsg());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onQuit(false, baseModel.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception inside the try, whether from parsing or from the view
                        // callback, leads to the delayed retry or the final network_fail report.
                        Constant.API_FLAG++;
                        if (TextUtils.isEmpty(getApi(firsturl))){
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null) {
                                mvpView.onQuit(false, App.app.getString(R.string.network_fail));
                            }
                        }else {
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

    public void getRouterDownloadList(String url){
        // No getApi lookup or fallback counter is used here: url is fetched as given.
        OkhttpUtils.getInstance().firstGet(url, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.i("网络请求异常--->", Constant.ROUTER_MODEL_URL+e.toString());
                if (mvpView != null) {
                    // Transport errors end here with the check_network string; nothing retries.
                    mvpView.onRouterRouterList(false,  App.app.getResources().getString(R.string.check_network),null);
                }
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i(TAG,response);
                if (response.startsWith("http")) {
                    // An address reply is fetched straight away, without the 5-second wait getQuit
                    // uses.
                    getRouterDownloadList(response);
                }else {
                    try{
                        // A fresh Gson parses the whole reply with no code check, so any reply
                        // that parses counts as success; a parse failure reports
                        // data_parsing_error and is not retried.
                        RouterDownloadModel routerDownloadModel = new Gson().fromJson(response,RouterDownloadModel.class);
                        if (mvpView != null) {
                            mvpView.onRouterRouterList(true,  "" ,routerDownloadModel);
                        }
                    }catch (Exception e){
                        if (mvpView != null) {
                            mvpView.onRouterRouterList(false,  App.app.getResources().getString(R.string.data_parsing_error),null);
                        }
                    }
                }
            }
        });
    }

}
