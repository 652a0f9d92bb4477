/*
 * Drives the account page: user name and avatar, a remaining-time countdown, a pause/resume
 * button, a banner carousel and links to other screens. While logged out, the first setOther call
 * runs autoLoad, which reads the saved login and starts a request chain: getSystemTime, then
 * onSystemTime, getLoadInfo, onLoadInfo, getInfo, onInfo, getGameInfo and onGameInfo. Each
 * callback caches what it receives and fires the next request; onOtherApi moves Constant.AUTH_ROOT
 * to a backup root and retries. When logged in, getRefreshTime leads to onRefreshTime, which sets
 * mAccountState and starts two Timers whose tasks count seconds down on the UI thread and request
 * a refresh once their count drops below zero. A logged-out setData call or a logout event cancels
 * both timers and restores the default labels.
 */
package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BannerModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.MineModel;
import com.zendelix.accelerator.model.SystemTimeModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.presenter.MinePresenter;
import com.zendelix.accelerator.ui.BindAccountActivity2;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.ui.SetActivity;
import com.zendelix.accelerator.ui.UserLogActivity;
import com.zendelix.accelerator.ui.h5.CommonH5Activity;
import com.zendelix.accelerator.ui.h5.NoticeListActivity;
import com.zendelix.accelerator.ui.h5.RechargeActivity;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment<MinePresenter> implements MinePresenter.MineMvpView, OnItemClickListener {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_user_state)
    TextView mTvUserState;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.bt_zt)
    Button mBtZt;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.cb_banner)
    ConvenientBanner mCbBanner;
    @BindView(R.id.iv_kf)
    ImageView mIvKf;

    /**
     * Besides the three states noted here, -1 means logged out or not yet known. It is set by the
     * logout reset, and in the bt_zt switch it falls to the default branch, which opens the login
     * screen.
     */
    private int mAccountState = -1;//mAccountState=0,未暂停,1：已暂停，2：不可用。
    /**
     * Placeholder share link. initFirst replaces all four share fields with the cached entry that
     * matches the current area code.
     */
    private String mApp_share_url = "http://www.share.example";
    private String mApp_share_title = "";
    private String mApp_share_content = "";
    private String mApp_share_icon_url = "";

    /**
     * Makes setOther run autoLoad and initImageLoader only on its first logged-out call, so saved
     * credentials are submitted once.
     */
    private boolean isFirst = true;
    /**
     * Banner entries from onActivityBanner. Their order matches the carousel pages, so onItemClick
     * can look up a clicked page's URL by position.
     */
    private List<BannerModel.DataBean.ListBean> mBannerList = new ArrayList<>();
    /**
     * Stays null until initImageLoader first runs. onResume and onPause check for null to tell
     * whether the carousel has been set up.
     */
    private ArrayList<String> mLocalImages;
    private String mCountryCode = "86";
    /**
     * Remaining time shown in mTvTime, set in onRefreshTime to expired_time_stamp plus
     * experience_time. MyTask decrements it by one each second.
     */
    private long mExperienceTime;
    /**
     * 1 selects email credentials and 0 selects phone credentials. It must be set before
     * setAccount reads passwords, and it is sent as the account type in the login request.
     */
    private int mLoadAccout = 0; //默认手机号登录
    /**
     * Not changed in this class. It gates the fallback switching in onOtherApi and is reported as
     * login_type in the login analytics event.
     */
    private int mLoadType = 0;//默认手机号登录
    private MyTask mMyTask;
    /**
     * Holds the saved account whether it is a phone number or an email address.
     */
    private String mPhone;
    private String mPsw;
    /**
     * Server time from onSystemTime, sent with the login request.
     */
    private String mTime;
    /**
     * Ids of the cached default games, read in autoLoad. onGameInfo looks them up in fresh game
     * data to refresh the cached entries.
     */
    private String mGameidcn;
    private String mGameiden;
    private String mVideoEn;
    private Task mTask;
    /**
     * Seconds left until the experience period expires, counted down by Task.
     */
    private long mDqTime;
    /**
     * Runs MyTask, while mTimer2 runs Task. A cancelled java.util.Timer cannot accept new tasks,
     * so each restart creates a new Timer instead of rescheduling the old one.
     */
    Timer timer;
    private Timer mTimer2;
    /**
     * Game ids the account holds, parsed from the comma-separated game_list in the login response.
     * It stays empty if that string is empty.
     */
    private List<String> mGameLists = new ArrayList<>();
    /**
     * Set from the login response. It chooses which branch onGameInfo uses to cache games.
     */
    private boolean mIs_enable_video;

    @Override
    protected int getContentID() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initFirst() {
        // Area code 0 gets the email icon, matching the ll_kefu branch that opens an email chooser
        // for that area.
        if (Constant.CURRENT_AREA_CODE == 0) {
            mIvKf.setImageResource(R.drawable.email);
        }
        mApp_share_title = getString(R.string.app_name);
        mApp_share_content = getString(R.string.app_name);
        // The loop does not break, so if several area entries share the current code, the last one
        // wins. With no cache or no match, the title and content stay as the app name and the link
        // keeps its placeholder.
        ArrayList<UpdateInfoModel> listCache = DataCacheUtils.loadListCache(getActivity(), Constant.UPDATE_MODEL);
        if (listCache.size() > 0) {
            for (UpdateInfoModel.AreaUrl areaUrl : listCache.get(0).getAreaData()) {
                if (areaUrl.getCode().equals(Constant.CURRENT_AREA_CODE + "")) {
                    mApp_share_url = areaUrl.getApp_share_url();
                    mApp_share_title = areaUrl.getApp_share_title();
                    mApp_share_content = areaUrl.getApp_share_content();
                    mApp_share_icon_url = areaUrl.getApp_share_icon_url();
                }
            }
            ToastUtil.i("mine--->", mApp_share_url + "," + mApp_share_title + "," + mApp_share_content + "," + mApp_share_icon_url);
        }
        // Loads a bundled font asset for the countdown text only.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/quartzef.ttf");
        mTvTime.setTypeface(typeface);
    }

    /**
     * Prepares an automatic login from saved preferences. It records the cached default game ids
     * for onGameInfo, then passes the phone or email key to setAccount according to the saved
     * login type.
     */
    private void autoLoad() {
        //使号码为缓存区的号码.
        mCountryCode = SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.COUNTRY_CODE, "");
        // Cleared before logging in so onGameInfo recomputes it from the new account's games.
        Constant.IS_SHOW_VIDEO = false;
        ArrayList<GamesInfoModel.GamesModel> cnGameCache = DataCacheUtils.loadListCache(getActivity(), Constant.MAIN_GAME_INFO_CN);
        // Only the first cached entry's id is used, and a null first entry is skipped.
        if (cnGameCache.size() > 0 && cnGameCache.get(0) != null) {
            mGameidcn = cnGameCache.get(0).getId();
        }
        ArrayList<GamesInfoModel.GamesModel> enGameCache = DataCacheUtils.loadListCache(getActivity(), Constant.MAIN_GAME_INFO_EN);
        if (enGameCache.size() > 0 && enGameCache.get(0) != null) {
            mGameiden = enGameCache.get(0).getId();
        }
        ArrayList<GamesInfoModel.GamesModel> videoGameCache = DataCacheUtils.loadListCache(getActivity(), Constant.MAIN_VIDEO_INFO_MODEL_EN);
        if (videoGameCache.size() > 0 && videoGameCache.get(0) != null) {
            mVideoEn = videoGameCache.get(0).getId();
        }

        if (SharePUtils.getInstance(Constant.LOGIN_INFO).getInt(Constant.LOGIN_TYPE, 0) == 1) {
            mLoadAccout = 1;
            setAccount(Constant.EMAIL);
        } else {
            //默认手机号登录
            mLoadAccout = 0;
            setAccount(Constant.PHONE);
        }
    }

    /**
     * Loads the saved account and both passwords, keeping the password that matches mLoadAccout.
     * The login chain starts only if an account or a password is present. A blank saved password
     * leaves any earlier mPsw in place.
     */
    private void setAccount(String accountKey) {
        String account = SharePUtils.getInstance(Constant.LOGIN_INFO).getString(accountKey, "");
        String psw = SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.PASSWORD, "");
        String email_psw = SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.EMAIL_PASSWORD, "");
        if (!TextUtils.isEmpty(account)) {
            mPhone = account;
            if (mLoadAccout == 0) {
                if (!TextUtils.isEmpty(psw)) {
                    mPsw = psw;
                }
            } else {
                if (!TextUtils.isEmpty(email_psw)) {
                    mPsw = email_psw;
                }
            }
        }
        if (!TextUtils.isEmpty(account) || !TextUtils.isEmpty(mPsw)) {
            // First step of the login chain. onSystemTime receives the server time and submits the
            // credentials.
            mPresenter.getSystemTime(Constant.AUTH_ROOT + Constant.SYSTEM_TIME);
        }
    }

    /**
     * Rebuilds the carousel pages from mBannerList by prefixing each image path with PIC_BASE_URL.
     * An empty list yields one empty string, which LocalImageHolderView renders as a bundled
     * banner, so the carousel always has at least one page.
     */
    private void initImageLoader() {
        mLocalImages = new ArrayList<>();
        ToastUtil.i("banner--->", "mBannerList--->" + mBannerList.size());
        if (mBannerList.size() > 0) {
            for (BannerModel.DataBean.ListBean listBean : mBannerList) {
                ToastUtil.i("banner--->", Constant.PIC_BASE_URL + listBean.getImage());
                mLocalImages.add(Constant.PIC_BASE_URL + listBean.getImage());
            }
        } else {
            mLocalImages.add("");
        }

        // Any exception from setting up the pages is swallowed, and the paging settings below are
        // still applied.
        try {
            mCbBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                @Override
                public LocalImageHolderView createHolder() {
                    return new LocalImageHolderView();
                }
            }, mLocalImages)
                    //设置指示器
                    .setPageIndicator(new int[]{R.drawable.dot, R.drawable.dot_1})
                    //设置点击监听事件
                    .setOnItemClickListener(this);
        } catch (Exception ignored) {
        }

        //用于轮播
        if (mLocalImages.size() < 2) {
            // With a single page, the indicator dots and swiping are turned off and auto-turning
            // never starts.
            mCbBanner.setPointViewVisible(false);
            mCbBanner.setManualPageable(false);
        } else {
            // Two or more pages turn automatically every 2500 ms.
            mCbBanner.startTurning(2500);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Logged-in users open the banner's URL in the web screen, and banners without a URL do
        // nothing. An empty mBannerList means the bundled placeholder page, so nothing opens.
        // Logged-out users are sent to the login screen.
        if (Constant.IS_LOGIN) {
            if (mBannerList.size() > 0 && !TextUtils.isEmpty(mBannerList.get(position).getUrl())) {
                Intent intent = new Intent(getActivity(), CommonH5Activity.class);
                intent.putExtra("title", 6);
                intent.putExtra("url", mBannerList.get(position).getUrl());
                startActivity(intent);

            }
        } else {
            startActivity(new Intent(getActivity(), LoadActivity.class));
        }
    }

    /**
     * Logged in: sets the displayed name and avatar, then calls setOther to refresh the remaining
     * time. Logged out: cancels both countdowns and resets the labels, button and avatar, as the
     * logout event does.
     */
    public void setData(LoadInfoModel.DataBean dataBean) {
        if (Constant.IS_LOGIN) {
            // A nickname wins. Without one, mail overrides the mobile number, so a user with both
            // sees the mail address.
            if (!TextUtils.isEmpty(dataBean.getNickname())) {
                mTvName.setText(dataBean.getNickname());
            } else {
                if (!TextUtils.isEmpty(dataBean.getMobile_num())) {
                    mTvName.setText(dataBean.getMobile_num());
                }
                if (!TextUtils.isEmpty(dataBean.getMail())) {
                    mTvName.setText(dataBean.getMail());
                }
            }
            // If the image load fails, the default avatar is shown.
            Glide.with(getActivity()).load("" + dataBean.getUser_url()).error(R.drawable.touxiang).into(mIvHead);
            setOther();
        } else {
            dismissProgress();
            if (timer != null) {
                timer.cancel();
            }
            if (mTimer2 != null) {
                mTimer2.cancel();
            }
            mAccountState = -1;
            mTvTime.setText("0000:00:00");
            mTvUserState.setText(getResources().getString(R.string.user_state));
            mTvName.setText(getResources().getString(R.string.loading_or_register));
            mBtZt.setText(getResources().getString(R.string.not_logged_in));
            mBtZt.setTextColor(getResources().getColor(R.color.member_explain_color));
            Glide.with(getActivity()).load(R.drawable.touxiang).into(mIvHead);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes remaining time on every return to the page, so the countdown is corrected
        // after time spent away.
        if (Constant.IS_LOGIN) {
            mPresenter.getRefreshTime("/client/updatetime");
        }
        // Restarts auto-turning stopped in onPause, but only after initImageLoader has built the
        // pages. The page-count rule matches initImageLoader.
        if (mLocalImages != null) {
            //用于轮播
            if (mLocalImages.size() < 2) {
                mCbBanner.setPointViewVisible(false);
                mCbBanner.setManualPageable(false);
            } else {
                mCbBanner.startTurning(2500);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLocalImages != null) {
            //停止翻页
            mCbBanner.stopTurning();
        }
    }


    @Override
    protected MinePresenter creatPresenter() {
        return new MinePresenter(this);
    }

    /**
     * Banner page view. Each page is one ImageView stretched with FIT_XY. An empty data string
     * shows the bundled banner for the current language, and a URL is loaded with that same banner
     * as the error image.
     */
    private class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ToastUtil.i("banner--->", "data--->" + data);
            if (TextUtils.isEmpty(data)) {
                if (OtherUtils.isZh()) {
                    Glide.with(getActivity())
                            .load(R.drawable.banner_huiyuanzhongxin_cn)
                            .into(imageView);
                } else {
                    Glide.with(getActivity())
                            .load(R.drawable.banner_huiyuanzhongxin_en)
                            .into(imageView);
                }
            } else {
                if (OtherUtils.isZh()) {
                    Glide.with(getActivity())
                            .load(data)
                            .error(R.drawable.banner_huiyuanzhongxin_cn)
                            .into(imageView);
                } else {
                    Glide.with(getActivity())
                            .load(data)
                            .error(R.drawable.banner_huiyuanzhongxin_en)
                            .into(imageView);
                }

            }

        }
    }

    /**
     * Also called from setData once a logged-in user's details are shown. When logged in it
     * requests a time refresh; when logged out it runs the one-time auto login and builds the
     * carousel, guarded by isFirst.
     */
    @Override
    public void setOther() {
        super.setOther();
        if (Constant.IS_LOGIN) {
            mPresenter.getRefreshTime("/client/updatetime");
        }
        if (!Constant.IS_LOGIN && isFirst) {
            isFirst = false;
            autoLoad();
            initImageLoader();
        }
    }

    @Override
    public void onQuit(boolean state, String message) {

    }

    /**
     * Most items ignore repeated taps through OtherUtils.IsTwoSecondClick. bt_zt and iv_share are
     * not gated.
     */
    @OnClick({R.id.bt_zt, R.id.dt_log, R.id.dt_help, R.id.ll_load, R.id.iv_set, R.id.ll_cz, R.id.iv_share, R.id.ll_gonggao, R.id.ll_kefu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_gonggao:
                //公告
                if (OtherUtils.IsTwoSecondClick()) {
                    Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                    intent.putExtra("URL", Constant.AUTH_WEB + Constant.AND_GONGGAO);
                    startActivity(intent);
                }
                break;
            case R.id.ll_kefu:
                //客服
                if (OtherUtils.IsTwoSecondClick()) {
                    // Area code 0 opens an email chooser with the support address and feedback
                    // subject. Other areas open the support web page in a browser.
                    if (Constant.CURRENT_AREA_CODE == 0) {
                        Uri uri = Uri.parse("mailto:support@service.example");
                        Intent intent = new Intent(Intent.ACTION_SEND, uri);
                        intent.setType("message/rfc822"); // 设置邮件格式
                        String[] address = new String[1];
                        address[0] = "support@service.example";
                        String subject = getString(R.string.user_feedback);
                        intent.putExtra(Intent.EXTRA_EMAIL, address); // 接收人
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject); // 主题
                        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                    } else {
                        String url = Constant.AUTH_WEB + Constant.LIANXI_KEFU;
                        String pageUrl;
                        if (OtherUtils.isZh()) {
                            // For region 86 in Chinese this appends
                            // "?region_code=86&language=zh_CN&platform=2&openid=" followed by the
                            // value from OtherUtils.getIMEI(). The English branch differs only in
                            // "language=en".
                            pageUrl = url + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=zh_CN&platform=2&openid=" + OtherUtils.getIMEI();
                        } else {
                            pageUrl = url + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=en&platform=2&openid=" + OtherUtils.getIMEI();
                        }
                        ToastUtil.i("mine--->", pageUrl);
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(pageUrl));//Url 就是你要打开的网址
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent); //启动浏览器
                    }
                }
                break;
            case R.id.ll_load:
                //点击头像登录。
                if (OtherUtils.IsTwoSecondClick()) {
                    if (!Constant.IS_LOGIN) {
                        startActivity(new Intent(getActivity(), LoadActivity.class));
                    }
                }
                break;
            case R.id.bt_zt:
                // While acceleration runs, or when the app state is 2, pausing and resuming are
                // refused and the user is asked to stop accelerating first.
                if (Constant.IS_ACCELERATOR) {
                    //加速中不能使用。
                    call2User(getString(R.string.stop_accelerator));
                } else {
                    switch (mAccountState) {
                        // Running: stops the local countdown before asking the server to pause.
                        // onPause(boolean, String) later switches the labels.
                        case 0:
                            if (App.app.getMState() == 2) {
                                call2User(getString(R.string.stop_accelerator));
                            } else {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                mPresenter.getPause(Constant.PAUSE);
                            }
                            break;
                        // Paused: sends the resume request and restarts the one-second countdown
                        // at once, without waiting for onRecover. The old timer and task are
                        // cancelled first so only one MyTask decrements mExperienceTime.
                        case 1:
                            if (App.app.getMState() == 2) {
                                call2User(getString(R.string.stop_accelerator));
                            } else {
                                mPresenter.getRecover(Constant.RECOVER);
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new Timer();
                                if (mMyTask != null) {
                                    mMyTask.cancel();
                                }
                                mMyTask = new MyTask();
                                timer.schedule(mMyTask, 1000, 1000);
                            }
                            break;
                        // No time left: opens the recharge screen. State -1 (logged out) falls to
                        // the default branch and opens login.
                        case 2:
                            startActivity(new Intent(getActivity(), RechargeActivity.class));
                            break;
                        default:
                            startActivity(new Intent(getActivity(), LoadActivity.class));
                            break;
                    }
                }
                break;
            case R.id.iv_set:
                if (OtherUtils.IsTwoSecondClick()) {
                    if (Constant.IS_LOGIN) {
                        startActivity(new Intent(getActivity(), SetActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoadActivity.class));
                    }
                }
                break;
            case R.id.ll_cz:
                if (OtherUtils.IsTwoSecondClick()) {
                    if (Constant.IS_LOGIN) {
                        startActivity(new Intent(getActivity(), RechargeActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoadActivity.class));
                    }
                }
                break;
            case R.id.dt_log:
                if (OtherUtils.IsTwoSecondClick()) {
                    startActivity(new Intent(getActivity(), UserLogActivity.class));
                }
                break;
            case R.id.dt_help:
                if (OtherUtils.IsTwoSecondClick()) {
                    Intent intent = new Intent(getActivity(), CommonH5Activity.class);
                    intent.putExtra("title", 4);
                    startActivity(intent);
                }
                break;
            case R.id.iv_share:
                //分享
                UMImage thumb = new UMImage(getActivity(), mApp_share_icon_url);
                UMWeb web = new UMWeb(mApp_share_url);
                web.setTitle(mApp_share_title);//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(mApp_share_content);//描述

                new ShareAction(getActivity()).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtil.i("share--->", throwable.getLocalizedMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "已取消", Toast.LENGTH_LONG).show();
                            }
                        }).open();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the remaining-time response and ignores failures. It sets the pause state and
     * labels, clamps negative times to zero, starts the expiry countdown when experience time is
     * left, and starts the display countdown when total time is left and the account is not
     * paused.
     */
    @Override
    public void onRefreshTime(boolean state, String message, MineModel.DataBean dataBean) {
        if (state) {
            dismissProgress();
            //mPauseStatus//0:未暂停.1:已暂停.
            if (dataBean.getPause_status() == 0) {
                mTvUserState.setText(getString(R.string.un_paused));
                mAccountState = 0;
                mBtZt.setText(getResources().getString(R.string.pause_time));
            } else {
                mTvUserState.setText(getString(R.string.paused));
                mAccountState = 1;
                mBtZt.setText(getResources().getString(R.string.recover_time));
            }
            // Negative values from the server are treated as zero so the sum below cannot lose
            // time. For example, -5 and 600 give 600, not 595.
            dataBean.setExpired_time_stamp(dataBean.getExpired_time_stamp() < 0 ? 0 : dataBean.getExpired_time_stamp());
            dataBean.setExperience_time(dataBean.getExperience_time() < 0 ? 0 : dataBean.getExperience_time());
            if (dataBean.getExperience_time() > 0) {
                // Parses the expiry in the device's default time zone. For an expiry 90 seconds
                // ahead, mDqTime is 90; Task reaches -1 after about 91 ticks and then asks for a
                // refresh. A parse failure is ignored and no expiry countdown starts.
                SimpleDateFormat year = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date parse3 = year.parse(dataBean.getExperience_expiry_time());
                    mDqTime = (parse3.getTime() - System.currentTimeMillis()) / 1000;
                    ToastUtil.i("mine--->", mDqTime + "");
                    if (mTimer2 != null) {
                        mTimer2.cancel();
                    }
                    mTimer2 = new Timer();
                    mTask = new Task();
                    mTimer2.schedule(mTask, 1000, 1000);
                } catch (Exception ignored) {
                }
            }

            // Total seconds shown. For example, 3600 + 600 = 4200, which is formatted by
            // OtherUtils.formatTime. The countdown runs only when pause_status is 0, so a paused
            // account shows a fixed value.
            mExperienceTime = dataBean.getExpired_time_stamp() + dataBean.getExperience_time();
            if (mExperienceTime > 0) {
                mTvTime.setText(OtherUtils.formatTime(mExperienceTime));
                if (dataBean.getPause_status() == 0) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    if (mMyTask != null) {
                        mMyTask.cancel();
                    }
                    mMyTask = new MyTask();
                    timer.schedule(mMyTask, 1000, 1000);
                }

            } else {
                // No time left: the account becomes state 2, so bt_zt opens recharge and the
                // labels ask for renewal.
                mTvTime.setText("0000:00:00");
                //时间已用完,需要充值
                mAccountState = 2;
                mTvUserState.setText(getString(R.string.not_renewal));
                mBtZt.setText(getResources().getString(R.string.un_chongzhi));
            }

        }
    }

    /**
     * Server callback for the pause request, an overload separate from the lifecycle onPause().
     * The countdown was already cancelled in onClick, so only the state and labels change here.
     */
    @Override
    public void onPause(boolean state, String message) {
        if (state) {
            call2User(message);
            mAccountState = 1;

            mTvUserState.setText(getString(R.string.paused));
            mBtZt.setText(getResources().getString(R.string.recover_time));
        }
    }

    /**
     * Server callback for the resume request. The countdown was already restarted in onClick, so
     * only the state and labels change.
     */
    @Override
    public void onRecover(boolean state, String message) {
        if (state) {
            mTvUserState.setText(getString(R.string.un_paused));
            call2User((message));
            mAccountState = 0;
            mBtZt.setText(getResources().getString(R.string.pause_time));
        }
    }

    @Override
    public void onActivityBanner(boolean state, String message, BannerModel.DataBean dataBean) {
        // On failure the previous banner list is kept, but the carousel is rebuilt either way,
        // which falls back to the placeholder when the list is empty.
        if (state) {
            mBannerList = dataBean.getList();
        }
        initImageLoader();
    }

    @Override
    public void onSystemTime(boolean state, String msg, SystemTimeModel.DataBean dataBean) {
        // Server time is the last input the login request needs. A failure ends the auto login
        // with the server's message.
        if (state) {
            mTime = dataBean.getTime();
            mPresenter.getLoadInfo(Constant.AUTH_ROOT + "/client/login_v2", mLoadAccout, mCountryCode, mPhone, mPsw, mTime);
        } else {
            dismissProgress();
            call2User(msg);
        }
    }

    /**
     * Number of fallback attempts made by onOtherApi. Value 1 tries the second root and value 2
     * tries the third; any later call advances the count with no effect.
     */
    private int mflag = 0;

    /**
     * Applies only while mLoadType is 0. It switches Constant.AUTH_ROOT to a backup entry of
     * Constant.ApiList, which must hold at least three entries, and retries the chain from
     * getSystemTime. An empty backup entry ends the retries.
     */
    @Override
    public void onOtherApi() {
        //设置备用域名 0
        if (mLoadType == 0) {
            mflag++;
            switch (mflag) {
                case 1:
                    if (!TextUtils.isEmpty(Constant.ApiList.get(1))) {
                        // If the second entry is already in use, the first is tried instead. The
                        // swap keeps the root in use at index 0. For example, root A with list [A,
                        // B, C] becomes root B with [B, A, C]; the second attempt then gives root
                        // C with [C, A, B].
                        if (Constant.AUTH_ROOT.equals(Constant.ApiList.get(1))) {
                            Constant.AUTH_ROOT = Constant.ApiList.get(0);
                        } else {
                            Constant.AUTH_ROOT = Constant.ApiList.get(1);
                        }
                        Collections.swap(Constant.ApiList, 0, 1);
                        mPresenter.getSystemTime(Constant.AUTH_ROOT + Constant.SYSTEM_TIME);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(Constant.ApiList.get(2))) {
                        Constant.AUTH_ROOT = Constant.ApiList.get(2);
                        Collections.swap(Constant.ApiList, 0, 2);
                        mPresenter.getSystemTime(Constant.AUTH_ROOT + Constant.SYSTEM_TIME);
                    }
                    break;
            }
        }

    }

    /**
     * Completes the login: stores the token and account label, parses the owned game ids, and
     * saves the API roots with the heartbeat interval. It then logs an analytics event, requests
     * update info (continued in onInfo) and posts USER_IS_LOGIN on EventBus. An exception anywhere
     * is logged and stops the chain.
     */
    @Override
    public void onLoadInfo(boolean state, String msg, LoadInfoModel.DataBean dataBean) {
        if (state) {
            try {
                Constant.CLIENT_TOKEN = dataBean.getAccount_token();
                // A missing mobile number opens the binding screen, but the login still continues
                // below.
                if (TextUtils.isEmpty(dataBean.getMobile_num())) {
                    Intent intent = new Intent(getActivity(), BindAccountActivity2.class);
                    intent.putExtra("type", "mobile_lose");
                    startActivity(intent);
                }
                mIs_enable_video = dataBean.isIs_enable_video();
                // Label priority is nickname, then mobile, then mail, because the nickname check
                // runs last and overwrites the others.
                if (!TextUtils.isEmpty(dataBean.getMobile_num())) {
                    Constant.ACCOUNT_INFO = dataBean.getMobile_num();
                } else if (!TextUtils.isEmpty(dataBean.getMail())) {
                    Constant.ACCOUNT_INFO = dataBean.getMail();
                }
                if (!TextUtils.isEmpty(dataBean.getNickname())) {
                    Constant.ACCOUNT_INFO = dataBean.getNickname();
                }
                String game_list = dataBean.getGame_list();
                if (!TextUtils.isEmpty(game_list)) {
                    mGameLists = Arrays.asList(game_list.split(","));
                }
                // Saves the three roots in their current order, after any onOtherApi swaps,
                // followed by the heartbeat interval as a fourth string.
                ArrayList<String> list = new ArrayList<>();
                list.add(Constant.ApiList.get(0));
                list.add(Constant.ApiList.get(1));
                list.add(Constant.ApiList.get(2));
                //心跳时间
                list.add(dataBean.getHeart_beat_interval() + "");
                DataCacheUtils.saveListCache(getActivity(), list, "AUTH_ROOT");
                Map<String, String> map = new HashMap<>();
                if (dataBean.getClient_ip_info() != null) {
                    map.put("ip", dataBean.getClient_ip_info().getIp());
                }
                map.put("from", "android");
                map.put("browser", "android");
                map.put("login_type", mLoadType + "");
                TCAgent.onEvent(getActivity(), "Android_login", "login", map);
                mPresenter.getInfo(Constant.BUILD_URL);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGIN, dataBean));
            } catch (Exception e) {
                Logger.e("sp存储类型异常--->", e.toString());
            }
        }
    }

    @Override
    public void onInfo(boolean state, String msg, final UpdateInfoModel mUpdateInfoModel) {
        // Caches the update model as a one-element list under UPDATE_MODEL, the key initFirst
        // reads share settings from, then requests the game list. A failure ends the chain here.
        if (state) {
            //更新信息保存
            ArrayList<UpdateInfoModel> list = new ArrayList<>();
            list.add(mUpdateInfoModel);
            DataCacheUtils.saveListCache(getActivity(), list, Constant.UPDATE_MODEL);
            mPresenter.getGameInfo(Constant.GAME_INFO_URL);
        }
    }

    /**
     * Normalizes the game data, then caches it in one of three ways. Video enabled and at least
     * one owned game of type "2" caches it under the en key with video defaults. Video enabled
     * without such a game caches it under the cn key. Video disabled caches it under both keys.
     * Each path also refreshes the cached default game if it is still allowed in the current
     * region.
     */
    @Override
    public void onGameInfo(boolean state, String msg, GamesInfoModel gamesInfoModel) {
        if (state) {
            GamesInfoModel mGamesInfoModel = OtherUtils.UpdateGamesInfoModeo(gamesInfoModel);
            if (mIs_enable_video) {
                for (GamesInfoModel.GamesModel igame : mGamesInfoModel.getGameData()) {
                    //判断用户是否有可视化的游戏
                    if (mGameLists.contains(igame.getId()) && "2".equals(igame.getGame_type())) {
                        Constant.IS_SHOW_VIDEO = true;
                        break;
                    }
                }
                if (Constant.IS_SHOW_VIDEO) {
                    // Counts owned type-"2" games but stops once the count passes 1. The result is
                    // 1 for exactly one such game and 2 for more than one.
                    Constant.IS_SHOW_VIDEO_VIEW = 0;
                    for (GamesInfoModel.GamesModel game : mGamesInfoModel.getGameData()) {
                        if (mGameLists.contains(game.getId()) && "2".equals(game.getGame_type())) {
                            Constant.IS_SHOW_VIDEO_VIEW++;
                            if (Constant.IS_SHOW_VIDEO_VIEW > 1)
                                break;
                        }
                    }
                    ArrayList<GamesInfoModel> list = new ArrayList<>();
                    list.add(mGamesInfoModel);
                    DataCacheUtils.saveListCache(getActivity(), list, "game_info_model_en");
                    //找到默认游戏，也就是第一个排序靠前的游戏
                    GamesInfoModel.GamesModel videoGame = null;
                    //存储本地视屏游戏key
                    if (TextUtils.isEmpty(mVideoEn)) {
                        for (GamesInfoModel.GamesModel game : mGamesInfoModel.getGameData()) {
                            if ("2".equals(game.getGame_type())) {
                                //判断是否是屏蔽区域
                                //是不是限定游戏
                                boolean isRegionilegalForThisGame = false;
                                // Region rule: a non-empty include list allows only listed codes,
                                // otherwise a non-empty exclude list blocks listed codes,
                                // otherwise every region is allowed. For code 86, include "1,44"
                                // skips the game and exclude "1,44" allows it.
                                if (!TextUtils.isEmpty(game.getInclude_region_codes())) {
                                    List<String> tempList = Arrays.asList(game.getInclude_region_codes().split(","));
                                    isRegionilegalForThisGame = !tempList.contains(Constant.CURRENT_AREA_CODE + "");
                                } else if (!TextUtils.isEmpty(game.getExclude_region_codes())) {
                                    List<String> tempList = Arrays.asList(game.getExclude_region_codes().split(","));
                                    isRegionilegalForThisGame = tempList.contains(Constant.CURRENT_AREA_CODE + "");
                                }
                                if (isRegionilegalForThisGame) {
                                    continue;
                                }
                                //不是限制地区，就返回
                                videoGame = game;
                                break;
                            }
                        }
                    } else {
                        //找到该游戏
                        for (GamesInfoModel.GamesModel game : mGamesInfoModel.getGameData()) {
                            if (game.getId().equals(mVideoEn)) {
                                videoGame = game;
                                break;
                            }
                        }
                        if (videoGame == null) {
                            for (GamesInfoModel.GamesModel game : mGamesInfoModel.getGameData()) {
                                if ("2".equals(game.getGame_type())) {
                                    //判断是否是屏蔽区域
                                    //是不是限定游戏
                                    boolean isRegionilegalForThisGame = false;
                                    if (!TextUtils.isEmpty(game.getInclude_region_codes())) {
                                        List<String> tempList = Arrays.asList(game.getInclude_region_codes().split(","));
                                        isRegionilegalForThisGame = !tempList.contains(Constant.CURRENT_AREA_CODE + "");
                                    } else if (!TextUtils.isEmpty(game.getExclude_region_codes())) {
                                        List<String> tempList = Arrays.asList(game.getExclude_region_codes().split(","));
                                        isRegionilegalForThisGame = tempList.contains(Constant.CURRENT_AREA_CODE + "");
                                    }
                                    if (isRegionilegalForThisGame) {
                                        continue;
                                    }
                                    //不是屏蔽区域
                                    videoGame = game;
                                    break;
                                }
                            }
                        }
                    }
                    // If no type-"2" game qualifies, videoGame is still null and the saved list
                    // holds a single null entry.
                    ArrayList<GamesInfoModel.GamesModel> videoGameList = new ArrayList<>();
                    videoGameList.add(videoGame);
                    //默认游戏信息json
                    DataCacheUtils.saveListCache(getActivity(), videoGameList, Constant.MAIN_VIDEO_INFO_MODEL_EN);

                    // Re-saves the cached en default game with fresh data only if it is still
                    // allowed in the current region. If it is missing or now blocked, the old
                    // cache entry is left untouched.
                    if (!TextUtils.isEmpty(mGameiden)) {
                        //找到该游戏
                        for (GamesInfoModel.GamesModel game : mGamesInfoModel.getGameData()) {
                            if (!TextUtils.isEmpty(game.getInclude_region_codes())) {
                                List<String> tempList = Arrays.asList(game.getInclude_region_codes().split(","));
                                if (game.getId().equals(mGameiden) && tempList.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList<GamesInfoModel.GamesModel> listgameiden = new ArrayList<>();
                                    listgameiden.add(game);
                                    DataCacheUtils.saveListCache(getActivity(), listgameiden, Constant.MAIN_GAME_INFO_EN);
                                    break;
                                }
                            } else if (!TextUtils.isEmpty(game.getExclude_region_codes())) {
                                List<String> tempList = Arrays.asList(game.getExclude_region_codes().split(","));
                                if (game.getId().equals(mGameiden) && !tempList.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList<GamesInfoModel.GamesModel> listgameiden = new ArrayList<>();
                                    listgameiden.add(game);
                                    DataCacheUtils.saveListCache(getActivity(), listgameiden, Constant.MAIN_GAME_INFO_EN);
                                    break;
                                }
                            } else {
                                if (game.getId().equals(mGameiden)) {
                                    ArrayList<GamesInfoModel.GamesModel> listgameiden = new ArrayList<>();
                                    listgameiden.add(game);
                                    DataCacheUtils.saveListCache(getActivity(), listgameiden, Constant.MAIN_GAME_INFO_EN);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Video is enabled but the account owns no type-"2" game, so only the cn cache
                    // and its default game are refreshed.
                    ArrayList<GamesInfoModel> list = new ArrayList<>();
                    list.add(mGamesInfoModel);
                    //修改中文游戏
                    DataCacheUtils.saveListCache(getActivity(), list, "game_info_model_cn");

                    if (!TextUtils.isEmpty(mGameidcn)) {
                        //找到该游戏
                        for (GamesInfoModel.GamesModel game : mGamesInfoModel.getGameData()) {
                            if (!TextUtils.isEmpty(game.getInclude_region_codes())) {
                                List<String> tempList = Arrays.asList(game.getInclude_region_codes().split(","));
                                if (game.getId().equals(mGameidcn) && tempList.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList<GamesInfoModel.GamesModel> listGameZh = new ArrayList<>();
                                    listGameZh.add(game);
                                    DataCacheUtils.saveListCache(getActivity(), listGameZh, Constant.MAIN_GAME_INFO_CN);
                                    break;
                                }
                            } else if (!TextUtils.isEmpty(game.getExclude_region_codes())) {
                                List<String> tempList = Arrays.asList(game.getExclude_region_codes().split(","));
                                if (game.getId().equals(mGameidcn) && !tempList.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList<GamesInfoModel.GamesModel> listGameZh = new ArrayList<>();
                                    listGameZh.add(game);
                                    DataCacheUtils.saveListCache(getActivity(), listGameZh, Constant.MAIN_GAME_INFO_CN);
                                    break;
                                }
                            } else {
                                if (game.getId().equals(mGameidcn)) {
                                    ArrayList<GamesInfoModel.GamesModel> listGameZh = new ArrayList<>();
                                    listGameZh.add(game);
                                    DataCacheUtils.saveListCache(getActivity(), listGameZh, Constant.MAIN_GAME_INFO_CN);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Video disabled: the same data is saved under both keys, but only the cn default
                // game is refreshed.
                ArrayList<GamesInfoModel> list = new ArrayList<>();
                list.add(mGamesInfoModel);
                DataCacheUtils.saveListCache(getActivity(), list, "game_info_model_en");
                //修改中文游戏
                DataCacheUtils.saveListCache(getActivity(), list, "game_info_model_cn");

                // Same region rule as above: the cached cn default is replaced only by a fresh
                // entry that is still allowed in the current area.
                if (!TextUtils.isEmpty(mGameidcn)) {
                    //找到该游戏
                    for (GamesInfoModel.GamesModel game : mGamesInfoModel.getGameData()) {
                        if (!TextUtils.isEmpty(game.getInclude_region_codes())) {
                            List<String> tempList = Arrays.asList(game.getInclude_region_codes().split(","));
                            if (game.getId().equals(mGameidcn) && tempList.contains(Constant.CURRENT_AREA_CODE + "")) {
                                ArrayList<GamesInfoModel.GamesModel> listGameZh = new ArrayList<>();
                                listGameZh.add(game);
                                DataCacheUtils.saveListCache(getActivity(), listGameZh, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        } else if (!TextUtils.isEmpty(game.getExclude_region_codes())) {
                            List<String> tempList = Arrays.asList(game.getExclude_region_codes().split(","));
                            if (game.getId().equals(mGameidcn) && !tempList.contains(Constant.CURRENT_AREA_CODE + "")) {
                                ArrayList<GamesInfoModel.GamesModel> listGameZh = new ArrayList<>();
                                listGameZh.add(game);
                                DataCacheUtils.saveListCache(getActivity(), listGameZh, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        } else {
                            if (game.getId().equals(mGameidcn)) {
                                ArrayList<GamesInfoModel.GamesModel> listGameZh = new ArrayList<>();
                                listGameZh.add(game);
                                DataCacheUtils.saveListCache(getActivity(), listGameZh, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts down mDqTime once per second on the UI thread. Below zero it stops mTimer2 and
     * requests a refresh, which recomputes both countdowns. When the fragment is detached,
     * getActivity() is null, so requireNonNull throws and that tick is skipped.
     */
    class Task extends TimerTask {
        @Override
        public void run() {
            try {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    public void run() {
                        mDqTime--;
                        if (mDqTime < 0) {
                            mTimer2.cancel();
                            mPresenter.getRefreshTime("/client/updatetime");
                        }
                    }
                });
            } catch (NullPointerException ignored) {
            }
        }
    }

    /**
     * Counts down mExperienceTime once per second on the UI thread and shows it in mTvTime. Below
     * zero it stops timer and requests a refresh. The view null check guards against a tick
     * arriving after the views are unbound, and a null activity skips the tick the same way as in
     * Task.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            try {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    public void run() {
                        mExperienceTime--;
                        if (mTvTime != null)
                            mTvTime.setText(OtherUtils.formatTime(mExperienceTime));
                        if (mExperienceTime < 0) {
                            timer.cancel();
                            mPresenter.getRefreshTime("/client/updatetime");
                        }
                    }
                });
            } catch (NullPointerException ignored) {
            }
        }
    }

    /**
     * Runs on the main thread because it changes views. On USER_IS_LOGOUT it applies the same
     * reset as the logged-out branch of setData, except that it does not dismiss the progress
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onMessageEvent(MessageEvent event) {
        if (event.eventType == MessageEvent.Event.USER_IS_LOGOUT) {
            if (timer != null) {
                timer.cancel();
            }
            if (mTimer2 != null) {
                mTimer2.cancel();
            }
            mAccountState = -1;
            mTvTime.setText("0000:00:00");
            mTvUserState.setText(getResources().getString(R.string.user_state));
            mTvName.setText(getResources().getString(R.string.loading_or_register));
            mBtZt.setText(getResources().getString(R.string.not_logged_in));
            mBtZt.setTextColor(getResources().getColor(R.color.member_explain_color));
            Glide.with(getActivity()).load(R.drawable.touxiang).into(mIvHead);
        }
    }
}
