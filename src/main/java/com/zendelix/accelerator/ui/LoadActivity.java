package com.zendelix.accelerator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.AgainLoginModel;
import com.zendelix.accelerator.model.EquipmentInfoModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.model.SystemTimeModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.presenter.LoadPresenter;
import com.zendelix.accelerator.utils.CountryCodeUtil;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面. Logs in with a phone number (with country code) or an e-mail / user name and a
 * password: system time, then login_v2. On success the account is announced with USER_IS_LOGIN,
 * the credentials are saved for the automatic login of MineFragment, the update and game
 * libraries are refreshed, and the screen closes. The server may instead queue the login (a
 * countdown, then a retry) or report the device limit (AdminActivity).
 */
public class LoadActivity extends BaseActivity<LoadPresenter> implements LoadPresenter.LoadMvpView {

    private static final String TAG = "LoadActivity--->";
    /**
     * Login types of LoadPresenter.getLoadInfo: 0 phone number, 1 e-mail or user name.
     */
    private static final int LOAD_TYPE_PHONE = 0;
    private static final int LOAD_TYPE_EMAIL = 1;
    /**
     * Request code of ChooseCountryActivity; it answers 666 (top country) or 777 (listed country).
     */
    private static final int REQUEST_COUNTRY = 888;
    /**
     * Platform numbers passed as "type" to /client/open/login. The server's numbering is not in
     * the sources; these follow the order of the buttons.
     */
    private static final int LOAD_TYPE_QQ = 1;
    private static final int LOAD_TYPE_WX = 2;
    private static final int LOAD_TYPE_WB = 3;
    private static final int LOAD_TYPE_FB = 4;
    private static final int LOAD_TYPE_T = 5;
    private static final int LOAD_TYPE_GOOGLE = 6;

    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_country)
    ImageView mIvCountry;
    //清空账号
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    //清空密码
    @BindView(R.id.iv_pwd)
    ImageView mIvPwd;
    @BindView(R.id.ll_qh)
    LinearLayout mLlqh;
    @BindView(R.id.tv_qh)
    TextView mQuHao;
    @BindView(R.id.ll_wb)
    LinearLayout mLlWb;
    @BindView(R.id.ll_t)
    LinearLayout mLlT;
    @BindView(R.id.ll_fb)
    LinearLayout mLlFb;
    @BindView(R.id.ll_google)
    LinearLayout mLlGoogle;
    @BindView(R.id.tb_login)
    TwitterLoginButton tb_login;

    private int mLoadType = LOAD_TYPE_PHONE;
    /**
     * The calling code without "+"; the saved one, else the device's region after onQh.
     */
    private String mCountryCode = "86";
    private PhoneQHModel.DataBean mPhoneModel;
    private String mPhone;
    private String mPsw;
    private int mApiFlag = 0;
    /** The saved account when the fields were last filled from it (savedAccount()). */
    private String mSavedAccount = "";

    // 第三方登录
    private boolean mIsThirdLogin;
    private String mUid;
    private String mUnionId;
    private int mThirdLoadType;

    private QueueCount mQueue;
    private ReminderDialog mReminderDialog;
    private String mQueueMsg;

    private boolean mIs_enable_video;
    private List<String> mGameLists = new ArrayList<>();

    @Override
    protected int getContentID() {
        return R.layout.activity_load;
    }

    @Override
    protected LoadPresenter createPresenter() {
        return new LoadPresenter(this);
    }

    @Override
    protected void init() {
        // The Twitter button is only the SDK's own entry point; the screen shows iv_t instead.
        tb_login.setVisibility(View.GONE);
        // Weibo is offered in China, the overseas platforms elsewhere (area code 0).
        if (Constant.CURRENT_AREA_CODE == 0) {
            mLlWb.setVisibility(View.GONE);
        } else {
            mLlFb.setVisibility(View.GONE);
            mLlT.setVisibility(View.GONE);
            mLlGoogle.setVisibility(View.GONE);
        }
        String savedCode = SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.COUNTRY_CODE, "");
        if (!TextUtils.isEmpty(savedCode)) {
            mCountryCode = savedCode;
        }
        mQuHao.setText(mCountryCode);
        // Each field's clear icon shows only while the field has text, as on the router login.
        mEtPhone.addTextChangedListener(new ClearIconWatcher(mIvPhone));
        mEtPwd.addTextChangedListener(new ClearIconWatcher(mIvPwd));
        // The tab of the last login is preselected, with its saved account.
        if (SharePUtils.getInstance(Constant.LOGIN_INFO).getInt(Constant.LOGIN_TYPE, 0) == LOAD_TYPE_EMAIL) {
            selectTab(LOAD_TYPE_EMAIL);
        } else {
            selectTab(LOAD_TYPE_PHONE);
        }
    }

    @Override
    protected void setOther() {
        super.setOther();
        // Country codes are loaded on start; the result arrives in onQh.
        mPresenter.getQh(Constant.PHONE_COUNTRY_CODES);
    }

    @OnClick({R.id.tv_phone, R.id.tv_email, R.id.iv_phone, R.id.iv_pwd, R.id.ll_qh, R.id.ll_back,
            R.id.bt_loading, R.id.tv_forget_psw, R.id.iv_qq, R.id.iv_wx, R.id.iv_wb, R.id.iv_fb,
            R.id.iv_t, R.id.iv_google, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                if (mLoadType != LOAD_TYPE_PHONE) {
                    selectTab(LOAD_TYPE_PHONE);
                }
                break;
            case R.id.tv_email:
                if (mLoadType != LOAD_TYPE_EMAIL) {
                    selectTab(LOAD_TYPE_EMAIL);
                }
                break;
            case R.id.iv_phone:
                mEtPhone.setText("");
                break;
            case R.id.iv_pwd:
                mEtPwd.setText("");
                break;
            case R.id.ll_qh:
                if (OtherUtils.IsTwoSecondClick()) {
                    chooseCountry();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_loading:
                login();
                break;
            case R.id.tv_forget_psw:
                startActivity(new Intent(this, GetBackPswActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity2.class));
                break;
            case R.id.iv_qq:
                thirdPartyLogin(LOAD_TYPE_QQ);
                break;
            case R.id.iv_wx:
                thirdPartyLogin(LOAD_TYPE_WX);
                break;
            case R.id.iv_wb:
                thirdPartyLogin(LOAD_TYPE_WB);
                break;
            case R.id.iv_fb:
                thirdPartyLogin(LOAD_TYPE_FB);
                break;
            case R.id.iv_t:
                thirdPartyLogin(LOAD_TYPE_T);
                break;
            case R.id.iv_google:
                thirdPartyLogin(LOAD_TYPE_GOOGLE);
                break;
            default:
                break;
        }
    }

    /**
     * Back from sign-up (which saves the new account as the one to log in with): the new account
     * is filled in. Nothing changes when the saved account is the one already shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SharePUtils loginInfo = SharePUtils.getInstance(Constant.LOGIN_INFO);
        if (!savedAccount().equals(mSavedAccount)) {
            String savedCode = loginInfo.getString(Constant.COUNTRY_CODE, "");
            if (!TextUtils.isEmpty(savedCode)) {
                mCountryCode = savedCode;
                mQuHao.setText(mCountryCode);
            }
            selectTab(loginInfo.getInt(Constant.LOGIN_TYPE, 0) == LOAD_TYPE_EMAIL ? LOAD_TYPE_EMAIL : LOAD_TYPE_PHONE);
        }
    }

    /** The saved login type and account, as one text. */
    private String savedAccount() {
        SharePUtils loginInfo = SharePUtils.getInstance(Constant.LOGIN_INFO);
        return loginInfo.getInt(Constant.LOGIN_TYPE, 0) + " " + loginInfo.getString(Constant.COUNTRY_CODE, "")
                + " " + loginInfo.getString(Constant.PHONE, "") + " " + loginInfo.getString(Constant.EMAIL, "");
    }

    /**
     * Phone: country code row, phone keyboard, saved phone number. E-mail: no country code, the
     * field takes an e-mail address or a user name.
     */
    private void selectTab(int loadType) {
        mLoadType = loadType;
        if (loadType == LOAD_TYPE_PHONE) {
            mTvPhone.setTextColor(getResources().getColor(R.color.loading_account_green));
            mTvEmail.setTextColor(getResources().getColor(R.color.loading_account_white));
            mLlqh.setVisibility(View.VISIBLE);
            mEtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            mEtPhone.setHint(R.string.login_hint_phone);
            mEtPhone.setText(SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.PHONE, ""));
        } else {
            mTvEmail.setTextColor(getResources().getColor(R.color.loading_account_green));
            mTvPhone.setTextColor(getResources().getColor(R.color.loading_account_white));
            mLlqh.setVisibility(View.GONE);
            mEtPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mEtPhone.setHint(R.string.string_input_email_address);
            mEtPhone.setText(SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.EMAIL, ""));
        }
        mEtPhone.setSelection(mEtPhone.getText().length());
        mEtPwd.setText("");
        mSavedAccount = savedAccount();
    }

    /**
     * Opens the country chooser with the table from onQh, or with the one another screen cached.
     */
    private void chooseCountry() {
        try {
            if (mPhoneModel == null) {
                String country_info = SharePUtils.getInstance(Constant.SpName).getString("country_area_info", "");
                if (TextUtils.isEmpty(country_info)) {
                    ToastUtil.show(getResources().getString(R.string.country_info));
                    return;
                }
                mPhoneModel = new Gson().fromJson(country_info, PhoneQHModel.DataBean.class);
            }
            Intent intent = new Intent(this, ChooseCountryActivity.class);
            intent.putExtra("phoneModel", mPhoneModel);
            startActivityForResult(intent, REQUEST_COUNTRY);
        } catch (Exception e) {
            ToastUtil.show(getResources().getString(R.string.country_info));
        }
    }

    private void login() {
        mPhone = mEtPhone.getText().toString().trim();
        mPsw = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            call2User(getResources().getString(mLoadType == LOAD_TYPE_PHONE
                    ? R.string.login_hint_phone : R.string.string_input_email_address));
            return;
        }
        if (mLoadType == LOAD_TYPE_PHONE && TextUtils.isEmpty(mCountryCode)) {
            call2User(getResources().getString(R.string.select_country));
            return;
        }
        if (TextUtils.isEmpty(mPsw)) {
            call2User(getResources().getString(R.string.login_hint_psw));
            return;
        }
        mIsThirdLogin = false;
        mApiFlag = 0;
        showProgress();
        // The login request is signed with the server's time, so that is fetched first.
        mPresenter.getSystemTime(Constant.AUTH_ROOT + Constant.SYSTEM_TIME);
    }

    /**
     * Third-party sign-in (QQ, WeChat, Weibo, Facebook, Twitter, Google) through the platform's
     * sign-in SDK; its ids go on to onPlatformId.
     */
    private void thirdPartyLogin(final int loadType) {
        SHARE_MEDIA[] platforms = {null, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA,
                SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.GOOGLEPLUS};
        UMShareAPI.get(this).getPlatformInfo(this, platforms[loadType], new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                onPlatformId(data.get("openid"), data.get("unionid"), loadType);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
                call2User(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
            }
        });
    }

    /**
     * Logs in with the platform's ids. Code 400360 (no account yet) arrives in onLoginMothed.
     */
    private void onPlatformId(String openId, String unionId, int loadType) {
        mIsThirdLogin = true;
        mUid = openId;
        mUnionId = unionId;
        mThirdLoadType = loadType;
        showProgress();
        mPresenter.getLoginMothed("/client/open/login", mUid, mUnionId, mThirdLoadType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_COUNTRY || data == null) {
            return;
        }
        // The cast must match the result code: 666 a top country, 777 a listed one.
        if (resultCode == 666) {
            PhoneQHModel.DataBean.TopCountryBean model = (PhoneQHModel.DataBean.TopCountryBean) data.getSerializableExtra("select_country");
            Glide.with(this).load(model.getIco()).into(mIvCountry);
            mCountryCode = model.getCodeX() + "";
            mQuHao.setText(mCountryCode);
        } else if (resultCode == 777) {
            PhoneQHModel.DataBean.ListCountryBean model = (PhoneQHModel.DataBean.ListCountryBean) data.getSerializableExtra("select_country");
            Glide.with(this).load(model.getIco()).into(mIvCountry);
            mCountryCode = model.getCodeX() + "";
            mQuHao.setText(mCountryCode);
        }
    }

    @Override
    public void onQh(boolean success, String msg, PhoneQHModel.DataBean data) {
        if (success && data != null) {
            mPhoneModel = data;
            // The saved code wins; otherwise the code of the region the server located.
            String wanted = !TextUtils.isEmpty(SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.COUNTRY_CODE, ""))
                    ? mCountryCode : Constant.MOBILE_CODE + "";
            for (PhoneQHModel.DataBean.ListCountryBean country : mPhoneModel.getList_country()) {
                if (wanted.equals(country.getCodeX() + "")) {
                    Glide.with(this).load(country.getIco()).error(R.drawable.ensign_loading).into(mIvCountry);
                    mCountryCode = country.getCodeX() + "";
                    break;
                }
            }
            if ("86".equals(mCountryCode)) {
                Glide.with(this).load(R.drawable.cn).error(R.drawable.ensign_loading).into(mIvCountry);
            }
            mQuHao.setText(mCountryCode);

            // Section headers for the chooser, as the other phone screens add them: a "Hot"
            // header above the top countries, and one before the first country of each group.
            PhoneQHModel.DataBean.TopCountryBean hot = new PhoneQHModel.DataBean.TopCountryBean();
            hot.setGroup("Hot");
            hot.setType(1);
            mPhoneModel.getTop_country().add(0, hot);
            String group = "0";
            ListIterator<PhoneQHModel.DataBean.ListCountryBean> iterator = mPhoneModel.getList_country().listIterator();
            while (iterator.hasNext()) {
                PhoneQHModel.DataBean.ListCountryBean country = iterator.next();
                if (!country.getGroup().equals(group)) {
                    group = country.getGroup();
                    PhoneQHModel.DataBean.ListCountryBean tag = new PhoneQHModel.DataBean.ListCountryBean();
                    tag.setGroup(group);
                    tag.setType(1);
                    iterator.previous();
                    iterator.add(tag);
                }
            }
            // Cached for the screens that open the chooser before their own table has arrived.
            SharePUtils.getInstance(Constant.SpName).saveValue("country_area_info", new Gson().toJson(mPhoneModel));
        } else {
            // Without the server table the calling code comes from the device.
            Glide.with(this).load(R.drawable.ensign_loading).into(mIvCountry);
            if (TextUtils.isEmpty(SharePUtils.getInstance(Constant.LOGIN_INFO).getString(Constant.COUNTRY_CODE, ""))) {
                mCountryCode = CountryCodeUtil.getCountryCode(this);
            }
            mQuHao.setText(mCountryCode);
        }
    }

    @Override
    public void onSystemTime(boolean success, String msg, SystemTimeModel.DataBean dataBean) {
        if (success) {
            mPresenter.getLoadInfo(Constant.AUTH_ROOT + "/client/login_v2", mLoadType, mCountryCode, mPhone, mPsw, dataBean.getTime());
        } else {
            dismissProgress();
            call2User(msg);
        }
    }

    /**
     * The API root did not answer: the backup roots are tried in turn (0 and 1 swapped, then 2),
     * as MineFragment does; after that the login fails.
     */
    @Override
    public void onOtherApi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mApiFlag++;
                if (mApiFlag == 1 && Constant.ApiList.size() > 1 && !TextUtils.isEmpty(Constant.ApiList.get(1))) {
                    if (Constant.AUTH_ROOT.equals(Constant.ApiList.get(1))) {
                        Constant.AUTH_ROOT = Constant.ApiList.get(0);
                    } else {
                        Constant.AUTH_ROOT = Constant.ApiList.get(1);
                    }
                    Collections.swap(Constant.ApiList, 0, 1);
                    mPresenter.getSystemTime(Constant.AUTH_ROOT + Constant.SYSTEM_TIME);
                } else if (mApiFlag == 2 && Constant.ApiList.size() > 2 && !TextUtils.isEmpty(Constant.ApiList.get(2))) {
                    Constant.AUTH_ROOT = Constant.ApiList.get(2);
                    Collections.swap(Constant.ApiList, 0, 2);
                    mPresenter.getSystemTime(Constant.AUTH_ROOT + Constant.SYSTEM_TIME);
                } else {
                    mApiFlag = 0;
                    dismissProgress();
                    call2User(getString(R.string.network_fail));
                }
            }
        });
    }

    @Override
    public void onLoadInfo(boolean success, String msg, LoadInfoModel.DataBean dataBean) {
        if (!success) {
            dismissProgress();
            call2User(msg);
            return;
        }
        Constant.CLIENT_TOKEN = dataBean.getAccount_token();
        // Saved for the automatic login of MineFragment.
        if (!mIsThirdLogin) {
            SharePUtils loginInfo = SharePUtils.getInstance(Constant.LOGIN_INFO);
            loginInfo.saveValue(Constant.LOGIN_TYPE, mLoadType);
            if (mLoadType == LOAD_TYPE_PHONE) {
                loginInfo.saveValue(Constant.PHONE, mPhone);
                loginInfo.saveValue(Constant.PASSWORD, mPsw);
                loginInfo.saveValue(Constant.COUNTRY_CODE, mCountryCode);
            } else {
                loginInfo.saveValue(Constant.EMAIL, mPhone);
                loginInfo.saveValue(Constant.EMAIL_PASSWORD, mPsw);
            }
        }
        if (!TextUtils.isEmpty(dataBean.getMobile_num())) {
            Constant.ACCOUNT_INFO = dataBean.getMobile_num();
        } else if (!TextUtils.isEmpty(dataBean.getMail())) {
            Constant.ACCOUNT_INFO = dataBean.getMail();
        }
        if (!TextUtils.isEmpty(dataBean.getNickname())) {
            Constant.ACCOUNT_INFO = dataBean.getNickname();
        }
        mIs_enable_video = dataBean.isIs_enable_video();
        // game_list may arrive as a JSON-like array, ["12","34"], or as plain ids, 12,34.
        if (!TextUtils.isEmpty(dataBean.getGame_list())) {
            String ids = dataBean.getGame_list().replaceAll("[\\[\\]\"\\s]", "");
            mGameLists = Arrays.asList(ids.split(","));
        }
        // The three API roots and the heartbeat interval, as the other login paths store them.
        ArrayList<String> roots = new ArrayList<>();
        roots.add(Constant.ApiList.get(0));
        roots.add(Constant.ApiList.get(1));
        roots.add(Constant.ApiList.get(2));
        roots.add(dataBean.getHeart_beat_interval() + "");
        DataCacheUtils.saveListCache(this, roots, "AUTH_ROOT");

        Map<String, String> map = new HashMap<>();
        if (dataBean.getClient_ip_info() != null) {
            map.put("ip", dataBean.getClient_ip_info().getIp());
        }
        map.put("from", "android");
        map.put("browser", "android");
        map.put("login_type", (mIsThirdLogin ? mThirdLoadType : mLoadType) + "");
        TCAgent.onEvent(this, "Android_login", "login", map);

        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGIN, dataBean));
        // An account without a phone number is asked to bind one.
        if (TextUtils.isEmpty(dataBean.getMobile_num())) {
            Intent intent = new Intent(this, BindAccountActivity2.class);
            intent.putExtra("type", BindAccountActivity2.BIND_TYPE_MOBILE_LOSE);
            startActivity(intent);
        }
        mPresenter.getInfo(Constant.BUILD_URL);
    }

    /**
     * Runs on the presenter's worker thread.
     */
    @Override
    public void onInfo(boolean success, String msg, UpdateInfoModel updateInfoModel) {
        if (success) {
            ArrayList<UpdateInfoModel> list = new ArrayList<>();
            list.add(updateInfoModel);
            DataCacheUtils.saveListCache(this, list, Constant.UPDATE_MODEL);
            mPresenter.getGameInfo(Constant.GAME_INFO_URL);
        } else {
            loadingCompleted();
        }
    }

    /**
     * Runs on the presenter's worker thread. The game library is cached for the game tabs: with
     * video games enabled for the account the international copy carries them, otherwise both
     * copies are the same list.
     */
    @Override
    public void onGameInfo(boolean success, String msg, GamesInfoModel gamesInfoModel) {
        if (success) {
            GamesInfoModel model = OtherUtils.UpdateGamesInfoModeo(gamesInfoModel);
            ArrayList<GamesInfoModel> list = new ArrayList<>();
            list.add(model);
            Constant.IS_SHOW_VIDEO = false;
            if (mIs_enable_video) {
                Constant.IS_SHOW_VIDEO_VIEW = 0;
                GamesInfoModel.GamesModel videoGame = null;
                for (GamesInfoModel.GamesModel game : model.getGameData()) {
                    if (mGameLists.contains(game.getId()) && "2".equals(game.getGame_type())) {
                        Constant.IS_SHOW_VIDEO = true;
                        // Counted up to 2: one video game or several.
                        if (Constant.IS_SHOW_VIDEO_VIEW < 2) {
                            Constant.IS_SHOW_VIDEO_VIEW++;
                        }
                        if (videoGame == null && isInRegion(game)) {
                            videoGame = game;
                        }
                    }
                }
                if (Constant.IS_SHOW_VIDEO) {
                    DataCacheUtils.saveListCache(this, list, "game_info_model_en");
                    // The first video game allowed in this region is the main screen's default,
                    // unless the one already chosen is still in the library.
                    ArrayList<GamesInfoModel.GamesModel> saved = DataCacheUtils.loadListCache(this, Constant.MAIN_VIDEO_INFO_MODEL_EN);
                    boolean keep = false;
                    if (saved.size() > 0 && saved.get(0) != null) {
                        for (GamesInfoModel.GamesModel game : model.getGameData()) {
                            if (game.getId().equals(saved.get(0).getId())) {
                                keep = true;
                                break;
                            }
                        }
                    }
                    if (!keep && videoGame != null) {
                        ArrayList<GamesInfoModel.GamesModel> video = new ArrayList<>();
                        video.add(videoGame);
                        DataCacheUtils.saveListCache(this, video, Constant.MAIN_VIDEO_INFO_MODEL_EN);
                    }
                } else {
                    DataCacheUtils.saveListCache(this, list, "game_info_model_cn");
                }
            } else {
                DataCacheUtils.saveListCache(this, list, "game_info_model_en");
                DataCacheUtils.saveListCache(this, list, "game_info_model_cn");
            }
        }
        loadingCompleted();
    }

    private boolean isInRegion(GamesInfoModel.GamesModel game) {
        String area = Constant.CURRENT_AREA_CODE + "";
        if (!TextUtils.isEmpty(game.getInclude_region_codes())) {
            return Arrays.asList(game.getInclude_region_codes().split(",")).contains(area);
        }
        if (!TextUtils.isEmpty(game.getExclude_region_codes())) {
            return !Arrays.asList(game.getExclude_region_codes().split(",")).contains(area);
        }
        return true;
    }

    private void loadingCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * Device limit reached: the user picks devices to log out in AdminActivity.
     */
    @Override
    public void onAdminPsw(List<EquipmentInfoModel.DataBean> dataBean) {
        dismissProgress();
        if (!mIsThirdLogin && mLoadType == LOAD_TYPE_PHONE && !TextUtils.isEmpty(mPhone)) {
            SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.PHONE, mPhone);
        }
        if (dataBean != null) {
            Intent intent = new Intent(this, AdminActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("equipment_info", (Serializable) dataBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Login queue: a dialog counts down sign_load_time seconds, then the login is sent again.
     */
    @Override
    public void onQueue(String msg, AgainLoginModel.DataBean data) {
        dismissProgress();
        if (mQueue != null) {
            mQueue.cancel();
        }
        mQueueMsg = msg;
        mReminderDialog = new ReminderDialog(this, 12);
        mReminderDialog.show();
        mReminderDialog.setQueue(mQueueMsg);
        mReminderDialog.setMyListener(new ReminderDialog.MyListener() {
            @Override
            public void OnMyListener(int flag) {
                // Leaving the queue stops the retry.
                if (mQueue != null) {
                    mQueue.cancel();
                    mQueue = null;
                }
            }
        });
        mQueue = new QueueCount(Integer.valueOf(data.getSign_load_time()) * 1000L, 1000);
        mQueue.start();
    }

    /**
     * The platform account has no account here yet: it is bound to a phone number first.
     */
    @Override
    public void onLoginMothed() {
        dismissProgress();
        Intent intent = new Intent(this, BindAccountActivity2.class);
        intent.putExtra("type", BindAccountActivity2.BIND_TYPE_THIRD);
        intent.putExtra("uid", mUid);
        intent.putExtra("unionid", mUnionId);
        intent.putExtra("loadtype", mThirdLoadType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.cancel();
            mQueue = null;
        }
        super.onDestroy();
    }

    private static class ClearIconWatcher implements TextWatcher {
        private final View mClearIcon;

        ClearIconWatcher(View clearIcon) {
            mClearIcon = clearIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            mClearIcon.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
        }
    }

    class QueueCount extends CountDownTimer {

        QueueCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (OtherUtils.isZh()) {
                mReminderDialog.setQueue(mQueueMsg + "\n" + millisUntilFinished / 1000 + "s" + getString(R.string.reset_loading));
            } else {
                mReminderDialog.setQueue(mQueueMsg + "\n" + getString(R.string.reset_loading) + millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            mQueue = null;
            mReminderDialog.dismiss();
            mReminderDialog = null;
            showProgress();
            //重登录
            if (mIsThirdLogin) {
                mPresenter.getLoginMothed("/client/open/login", mUid, mUnionId, mThirdLoadType);
            } else {
                mPresenter.getSystemTime(Constant.AUTH_ROOT + Constant.SYSTEM_TIME);
            }
        }
    }
}
