/*
 * Posts an admin request as JSON and reports the outcome to an AdminMvpView, moving across the API
 * roots that BasePresenter resolves. getAdminOperating builds the body and resolves the address
 * with getApi. Each failure path bumps the shared Constant.API_FLAG, so the next getApi call picks
 * the next root; once getApi returns empty, the view is told the request failed. A body starting
 * with http is treated as a new address, and any other body is parsed as a BaseModel whose code 0
 * means success. Every view call is skipped once the view has been detached.
 */
package com.zendelix.accelerator.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.tao.admin.loglib.Logger;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminPresenter extends BasePresenter<AdminPresenter.AdminMvpView> {

    /*执行后台管理操作*/
    public void getAdminOperating(final String firsturl, final String password, final String user_id, final String remark, final ArrayList<Integer> out_session) {
        // The address is fixed here for this attempt. Each retry calls the method again and so
        // resolves a fresh address from the current API_FLAG.
        final String url = getApi(firsturl);
        Log.i("admin--->", url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("admin_password", password);
            jsonObject.put("user_id", user_id);
            // remark is left out of the body when it is null or empty. out_session must be
            // non-null, and its values go into the array in list order.
            if (!TextUtils.isEmpty(remark))
                jsonObject.put("remark", remark);
            JSONArray jsonArray = new JSONArray();
            for (Integer session : out_session) {
                jsonArray.put(session);
            }
            jsonObject.put("out_session", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postByte(url, jsonObject, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Trace starting from API_FLAG 0: a failure sets it to 1 and retries at once on
                // the second root, and the next sets 2 and tries the third. The third failure sets
                // 3, so getApi falls to its default branch, resets the flag to 0 and returns
                // empty, and the view gets a failure.
                Constant.API_FLAG = Constant.API_FLAG + 1;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", url + e.toString());
                    if (mvpView != null)
                        mvpView.onAdminOperating(false, "");
                } else {
                    getAdminOperating(firsturl, password, user_id, remark, out_session);
                }

            }

            @Override
            public void onResponse(String response) {
                Log.i("admin--->", response);
                // A body starting with "http" is taken as a new address. The request is resent
                // there after 5 s, with that address as firsturl, once, and only when it lies on
                // one of the app's own API roots; any other address is a failure.
                if (response.startsWith("http")) {
                    // Passing the new address as firsturl is what limits this to one hop. On the
                    // resent call, firsturl starts with http, so a further address in the reply is
                    // refused.
                    if (!firsturl.startsWith("http") && isOwnApi(response)) {
                        App.app.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getAdminOperating(response, password, user_id, remark, out_session);
                            }
                        }, 5 * 1000);
                    } else if (mvpView != null) {
                        mvpView.onAdminOperating(false, "");
                    }
                } else {
                    try {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        if (mvpView != null)
                            if (baseModel.getCode() == 0) {
                                mvpView.onAdminOperating(true, baseModel.getMsg());
                            } else {
                                Logger.i("okhttp--->", url + "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                                mvpView.onAdminOperating(false, baseModel.getMsg());
                            }
                    } catch (Exception e) {
                        // A body that cannot be parsed follows the same root rotation as onError,
                        // except that the retry waits 5000 ms on the app handler.
                        Constant.API_FLAG = Constant.API_FLAG + 1;
                        if (TextUtils.isEmpty(getApi(firsturl))) {
                            Logger.e("json解析异常--->", url + "Exception--->" + e.toString());
                            if (mvpView != null)
                                mvpView.onAdminOperating(false, "");
                        } else {
                            App.app.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getAdminOperating(firsturl, password, user_id, remark, out_session);
                                }
                            }, 5 * 1000);
                        }
                    }
                }
            }
        });
    }

    public AdminPresenter(AdminMvpView mvpView) {
        super(mvpView);
    }

    public interface AdminMvpView {
        void onAdminOperating(boolean isSuccess, String msg);
    }
}
