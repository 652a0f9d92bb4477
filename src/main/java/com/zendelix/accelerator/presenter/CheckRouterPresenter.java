/*
 * Fetches two router resources with OkhttpUtils.firstGet and passes the results to a
 * CheckRouterMvpView. In both methods, a body starting with http is taken as a new address and
 * requested again with the same handling, and each such answer starts one more request. Any other
 * body is the result: getRouterMacList passes it on raw, while getRouterDownloadList parses it
 * into a RouterDownloadModel. Network errors report the check_network string, and nothing reaches
 * a detached view.
 */
package com.zendelix.accelerator.presenter;

import com.google.gson.Gson;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.RouterDownloadModel;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import okhttp3.Request;

public class CheckRouterPresenter extends BasePresenter<CheckRouterPresenter.CheckRouterMvpView> {

    private String TAG = "CheckRouterPresenter--->";

    /**
     * 获取路由器mac地址列表*/
    public void getRouterMacList(String url) {
        OkhttpUtils.getInstance().firstGet(url, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.i("网络请求异常--->", Constant.ROUTER_MODEL_URL + e.toString());
                if (mvpView != null)
                    mvpView.onRouterMacList(false, App.app.getResources().getString(R.string.check_network),"");
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i(TAG, response);
                if (response.startsWith("http")) {
                    // The new address is fetched at once, with no delay and without any check
                    // against the API roots.
                    getRouterMacList(response);
                } else {
                    // On success msg is empty and data holds the body exactly as received.
                    if (mvpView != null)
                        mvpView.onRouterMacList(true, "",response);
                }
            }
        });
    }


    /**
     * 获取路由器版本列表
     */
    public void getRouterDownloadList(String url) {
        OkhttpUtils.getInstance().firstGet(url, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.i("网络请求异常--->", Constant.ROUTER_MODEL_URL + e.toString());
                if (mvpView != null)
                    mvpView.onRouterRouterList(false, App.app.getResources().getString(R.string.check_network),null);
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.i(TAG, response);
                if (response.startsWith("http")) {
                    getRouterDownloadList(response);
                } else {
                    try {
                        // The view callback sits inside the try, so an exception thrown while
                        // parsing or inside onRouterRouterList leads to a second call reporting
                        // data_parsing_error with a null model.
                        RouterDownloadModel model = new Gson().fromJson(response, RouterDownloadModel.class);
                        if (mvpView != null)
                            mvpView.onRouterRouterList(true, "",model);
                    } catch (Exception e) {
                        if (mvpView != null)
                            mvpView.onRouterRouterList(false, App.app.getResources().getString(R.string.data_parsing_error),null);
                    }
                }
            }
        });
    }

    public CheckRouterPresenter(CheckRouterMvpView mvpView) {
        super(mvpView);
    }

    public interface CheckRouterMvpView {
        void onRouterMacList(boolean isSuccess, String msg,String data);
        void onRouterRouterList(boolean isSuccess, String msg,RouterDownloadModel model);
    }
}
