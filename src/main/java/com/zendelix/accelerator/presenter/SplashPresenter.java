/*
 * Loads startup data for the splash screen: an update-info XML, a games-info XML and the user's
 * region. Each XML load starts a new Thread that reads an InputStream from mHttpUtils.doGet at the
 * address getXmlUrl resolves and parses it with PullService, so its view callback runs on that
 * background thread. A null stream bumps the shared Constant.XML_FLAG and retries until getXmlUrl
 * yields an empty string. A success after such retries swaps entries in Constant.XMLLIST and
 * resets the counter. The region lookup goes through OkhttpUtils.firstGet at the getGeoIp address
 * and uses Constant.GEOIP_FLAG the same way.
 */
package com.zendelix.accelerator.presenter;

import android.text.TextUtils;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.RegionModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.zendelix.accelerator.utils.PullService;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import okhttp3.Request;

public class SplashPresenter extends BasePresenter<SplashPresenter.SplashMvpView> {
    public static final String TAG = "SplashPrensenter";

    public interface SplashMvpView {
        /**
         * errorMsg is always empty from getInfo; updateInfoModel is null whenever result is false.
         */
        void onInfo(boolean result, String errorMsg, UpdateInfoModel updateInfoModel);

        void onGameInfo(boolean result, String errorMsg, GamesInfoModel gamesInfoModel);

        /**
         * errorMsg carries the server's msg or the network_fail string; dataBean is null on
         * failure.
         */
        void onRegion(boolean result, String errorMsg, RegionModel.DataBean dataBean);
    }

    public SplashPresenter(SplashMvpView mvpView) {
        super(mvpView);
    }

    public void getInfo(final String first) {
        // Resolved once before the thread starts; a retry calls getInfo(first) again, which
        // resolves afresh and starts another thread.
        final String finalUrl = getXmlUrl(first);
        ToastUtil.i("splash--->", finalUrl);
        new Thread(new Runnable() {
            InputStream is = null;

            @Override
            public void run() {

                try {
                    is = mHttpUtils.doGet(finalUrl);
                    // A null stream, not an exception, is what drives the move to the next
                    // address.
                    if (is != null) {
                        // XML_FLAG is non-zero only after earlier null streams. The entries at 0
                        // and XML_FLAG are then swapped and the counter is reset. For example,
                        // after two failures XML_FLAG is 2, and in a three-entry list entries 0
                        // and 2 trade places.
                        if (Constant.XML_FLAG != 0) {
                            //调换位置
                            if (Constant.XML_FLAG <= Constant.XMLLIST.size()) {
                                Collections.swap(Constant.XMLLIST, 0, Constant.XML_FLAG);
                            }
                            Constant.XML_FLAG = 0;
                        }
                        UpdateInfoModel updateInfoModel = PullService.readUpdateXml(is);
                        // A null parse result is reported as a failure with an empty message.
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
                        // Counts this address as failed. If getXmlUrl then returns empty, failure
                        // is reported; otherwise getInfo runs again on a new thread.
                        Constant.XML_FLAG++;
                        if (TextUtils.isEmpty(getXmlUrl(first))){
                            if (mvpView != null) {
                                mvpView.onInfo(false, "", null);
                            }
                        }else {
                            getInfo(first);
                        }

                    }

                } catch (Exception e) {
                    // An exception ends the attempt: the stream is closed if it was opened and
                    // failure is reported, with no move to another address.
                    ToastUtil.i("splash--->", "info--->" + e.toString());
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

    public void getGameInfo(final String firsturl) {
        // Uses the same null-stream fallback as getInfo and shares XML_FLAG and XMLLIST with it;
        // both update those statics from their own background threads.
        final String finalUrl = getXmlUrl(firsturl);
        new Thread(new Runnable() {
            InputStream is = null;

            @Override
            public void run() {
                try {
                    is = mHttpUtils.doGet(finalUrl);
                    if (is != null) {
                        if (Constant.XML_FLAG != 0) {
                            //调换位置
                            if (Constant.XML_FLAG <= Constant.XMLLIST.size()) {
                                Collections.swap(Constant.XMLLIST, 0, Constant.XML_FLAG);
                            }
                            Constant.XML_FLAG = 0;
                        }
                        // Unlike in getInfo, the parsed model is passed on with result true and no
                        // null check.
                        GamesInfoModel gamesInfoModel = PullService.readGamesInfo(is);
                        if (mvpView != null) {
                            mvpView.onGameInfo(true, "", gamesInfoModel);
                        }
                    } else {
                        Constant.XML_FLAG++;

                        if (TextUtils.isEmpty(getXmlUrl(firsturl))){
                            if (mvpView != null) {
                                mvpView.onGameInfo(false, "", null);
                            }
                        }else {
                            getGameInfo(firsturl);
                        }

                    }
                } catch (Exception e) {
                    ToastUtil.i("splash--->", "gameinfo--->" + e.toString());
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

    public void getRegion(final String firsturl) {
        // The address comes from getGeoIp and the counter here is GEOIP_FLAG, kept apart from the
        // XML and API counters.
        final String finalUrl = getGeoIp(firsturl);
        ToastUtil.i("splash--->", "splash--->" + finalUrl);
        OkhttpUtils.getInstance().firstGet(finalUrl, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.i("splash--->", e.toString());
                // Transport errors bump GEOIP_FLAG and retry at once until getGeoIp returns empty,
                // then report network_fail.
                Constant.GEOIP_FLAG++;
                if (TextUtils.isEmpty(getGeoIp(firsturl))){
                    Logger.i("网络请求异常--->", finalUrl + e.toString());
                    if (mvpView != null) {
                        mvpView.onRegion(false, App.app.getString(R.string.network_fail), null);
                    }
                }else {
                    getRegion(firsturl);
                }

            }

            @Override
            public void onResponse(final String response) {
                ToastUtil.i("splash--->", response);
                try {
                    if (response.startsWith("http")) {
                        // An address reply is followed at once, with no delay, by passing it in as
                        // the new firsturl.
                        getRegion(response);
                    } else {
                        BaseModel baseModel = mGson.fromJson(response, BaseModel.class);
                        // Code 0 parses the full RegionModel and hands on its data; any other code
                        // reports the server's msg with null data.
                        if (baseModel.getCode() == 0) {
                            RegionModel regionModel = mGson.fromJson(response, RegionModel.class);
                            mvpView.onRegion(true, regionModel.getMsg(), regionModel.getData());
                        } else {
                            mvpView.onRegion(false, baseModel.getMsg(), null);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, or any exception from the view callback, counts as a failed
                    // address and retries at once from firsturl.
                    Constant.GEOIP_FLAG++;
                    if (TextUtils.isEmpty(getGeoIp(firsturl))){
                        Logger.e("json解析异常--->", finalUrl + "Exception--->" + e.toString());
                        if (mvpView != null) {
                            mvpView.onRegion(false, App.app.getString(R.string.network_fail), null);
                        }
                    }else {
                        getRegion(firsturl);
                    }
                }
            }
        });
    }
}
