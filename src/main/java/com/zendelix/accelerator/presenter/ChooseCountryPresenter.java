/*
 * Loads the country list from a bundled JSON asset away from the main thread and delivers it to a
 * CountryMvpView. loadData picks the Chinese or English file by OtherUtils.isZh(), then reads and
 * parses it with Const.GSON on the io scheduler. It observes on the Android main thread, so both
 * view callbacks run there. The subscriber's onCompleted does nothing; results arrive only through
 * onNext or onError.
 */
package com.zendelix.accelerator.presenter;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.config.Const;
import com.zendelix.accelerator.model.AllCountryInfo;
import com.zendelix.accelerator.utils.FileUtils;
import com.zendelix.accelerator.utils.OtherUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseCountryPresenter extends BasePresenter<ChooseCountryPresenter.CountryMvpView> {

    public ChooseCountryPresenter(CountryMvpView mvpView) {
        super(mvpView);
    }

    public void loadData() {
        Observable.create(new Observable.OnSubscribe<AllCountryInfo>() {
            @Override
            public void call(Subscriber<? super AllCountryInfo> subscriber) {
                try {
                    // Any exception while opening, reading or parsing the asset is sent to
                    // onError, which turns it into loadError.
                    String json = FileUtils.getFileContent(App.app.getAssets().open(OtherUtils.isZh() ? "countryInfos_zh.json" : "countryInfos_en.json"));
                    AllCountryInfo countryInfo = Const.GSON.fromJson(json, AllCountryInfo.class);
                    subscriber.onNext(countryInfo);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AllCountryInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // mvpView is called directly here, so the view must still be attached when
                        // the result arrives.
                        mvpView.loadError();
                    }

                    @Override
                    public void onNext(AllCountryInfo info) {
                        mvpView.loadDataComplete(info);
                    }
                });
    }

    public interface CountryMvpView {
        public void loadDataComplete(AllCountryInfo info);

        public void loadError();
    }
}
