/*
 * Screen for binding a phone number to an account; an email tab exists but is hidden. It hosts
 * BindPhoneFragment or BindEmailFragment through a TabFragmentHelper. init reads the bind type,
 * uid, unionid and loadtype from the intent and hands them to the fragment it creates. It also
 * stores the first cached game and video ids in public static fields. Leaving while
 * Constant.IS_LOGIN is set first logs out through MinePresenter; onQuit then posts USER_IS_LOGOUT
 * and closes the screen. The other MinePresenter.MineMvpView callbacks are empty.
 */
package com.zendelix.accelerator.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.fragment.BindEmailFragment;
import com.zendelix.accelerator.fragment.BindPhoneFragment;
import com.zendelix.accelerator.model.BannerModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.MineModel;
import com.zendelix.accelerator.model.SystemTimeModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.presenter.MinePresenter;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.TabFragmentHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BindAccountActivity2 extends BaseActivity<MinePresenter>
        implements MinePresenter.MineMvpView {


    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.back)
    LinearLayout mBack;

    public static final int TYPE_BIND_PHONE = 0;//绑定手机号码
    public static final int TYPE_BIND_MAIL = 1;//绑定邮箱
    public static final String BIND_TYPE_THIRD = "third_bind";
    public static final String BIND_TYPE_MOBILE_LOSE = "mobile_lose";

    private int mCurrentTabStatus = TYPE_BIND_PHONE;//tab初始状态，0：手机；1：邮箱

    private BindEmailFragment mBindEmailFragment;
    private BindPhoneFragment mBindPhoneFragment;
    private TabFragmentHelper mTabFragmentHelper;
    private String mUid;
    public String mUnionId;
    private int mLoadtype;
    /**
     * Defaults to third-party binding; init replaces it only when the intent's "type" extra is
     * non-empty.
     */
    public String mBindType = BIND_TYPE_THIRD;

    /**
     * Shared across instances. Each one is overwritten only when its cache has a non-null first
     * entry, so an earlier value survives an empty cache.
     */
    public static String mGameiden, mGameidcn, mVideoEn;


    @Override
    protected int getContentID() {
        return R.layout.activity_bind_account2_layout;
    }

    @Override
    protected void init() {

        // Hiding the email tab and its divider leaves only the phone tab, which
        // initTabFragmentHelper opens.
        mTvEmail.setVisibility(View.GONE);
        mVLine.setVisibility(View.GONE);

        Intent intent = getIntent();
        String bindType = intent.getStringExtra("type");// 跳转类型
        if (!TextUtils.isEmpty(bindType)) {
            mBindType = intent.getStringExtra("type");
        }
        List<GamesInfoModel.GamesModel> listCacheCN = DataCacheUtils.loadListCache(this, Constant.MAIN_GAME_INFO_CN);
        // Both a non-empty list and a non-null first item are required before its id is taken.
        if (listCacheCN.size() > 0 && listCacheCN.get(0) != null) {
            mGameidcn = listCacheCN.get(0).getId();
        }
        List<GamesInfoModel.GamesModel> listCacheEN = DataCacheUtils.loadListCache(this, Constant.MAIN_GAME_INFO_EN);
        if (listCacheEN.size() > 0 && listCacheEN.get(0) != null) {
            mGameiden = listCacheEN.get(0).getId();
        }
        List<GamesInfoModel.GamesModel> listCacheEn = DataCacheUtils.loadListCache(this, Constant.MAIN_VIDEO_INFO_MODEL_EN);
        if (listCacheEn.size() > 0 && listCacheEn.get(0) != null) {
            mVideoEn = listCacheEn.get(0).getId();
        }
        mUid = intent.getStringExtra("uid");
        mUnionId = intent.getStringExtra("unionid");
        // A missing loadtype reads as 0.
        mLoadtype = intent.getIntExtra("loadtype", 0);
        initTabFragmentHelper();
    }

    @OnClick({R.id.tv_phone, R.id.tv_email, R.id.tv_loading, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_loading:
                finish();
                break;
            case R.id.back://已登录则退出登录
                // IS_LOGIN is cleared before the request, so a second press while the request is
                // pending just finishes the screen. Once the request is out, finishing waits for
                // onQuit.
                if (Constant.IS_LOGIN) {
                    Constant.IS_LOGIN = false;
                    mPresenter.getQuit("/client/loginout");
                } else {
                    finish();
                }
                break;
            case R.id.tv_email://邮箱
                // Tapping the tab already shown does nothing. Otherwise the state is updated
                // before switching, so it always names the visible tab.
                if (mCurrentTabStatus == TYPE_BIND_MAIL) {
                    return;
                }
                mCurrentTabStatus = TYPE_BIND_MAIL;
                mTabFragmentHelper.switchFragment(mCurrentTabStatus);
                break;
            case R.id.tv_phone://手机
                if (mCurrentTabStatus == TYPE_BIND_PHONE) {
                    return;
                }
                mCurrentTabStatus = TYPE_BIND_PHONE;
                mTabFragmentHelper.switchFragment(mCurrentTabStatus);
                break;
        }
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    private void initTabFragmentHelper() {
        mTabFragmentHelper = new TabFragmentHelper(getSupportFragmentManager()) {
            @Override
            protected int getTabFrameLayout() {
                return R.id.activity_bind_account2_fragment_container;
            }

            @Override
            protected Fragment createFragment(int position) {
                // Builds a fresh fragment for the position from the values read in init. The phone
                // fragment also gets this activity and the bind type; the email fragment does not.
                // Any other position yields null.
                if (position == TYPE_BIND_PHONE) {
                    mBindPhoneFragment = new BindPhoneFragment(mUid, mUnionId, mLoadtype, mBindType, BindAccountActivity2.this);
                    return mBindPhoneFragment;
                } else if (position == TYPE_BIND_MAIL) {
                    mBindEmailFragment = new BindEmailFragment(mUid, mUnionId, mLoadtype);
                    return mBindEmailFragment;
                }
                return null;
            }

            @Override
            protected void onTabSelected(int position, boolean isInitial) {

            }
        };

        // Matches the initial mCurrentTabStatus of TYPE_BIND_PHONE.
        mTabFragmentHelper.switchFragment(TYPE_BIND_PHONE);
    }

    @Override
    public void onBackPressed() {
        if (Constant.IS_LOGIN) {
            Constant.IS_LOGIN = false;
            mPresenter.getQuit("/client/loginout");
        } else {
            finish();
        }
    }

    //退出到登录页面
    @Override
    public void onQuit(boolean success, String message) {
        // Runs on both success and failure: the flag is cleared, logout is posted and the screen
        // closes whatever the result.
        Constant.IS_LOGIN = false;
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGOUT));
        finish();
    }

    @Override
    public void onInfo(boolean success, String message, UpdateInfoModel updateInfoModel) {

    }

    @Override
    public void onGameInfo(boolean success, String message, GamesInfoModel gamesInfoModel) {

    }

    @Override
    public void onSystemTime(boolean success, String message, SystemTimeModel.DataBean dataBean) {

    }

    @Override
    public void onPause(boolean success, String message) {

    }

    @Override
    public void onRecover(boolean success, String message) {

    }

    @Override
    public void onActivityBanner(boolean success, String message, BannerModel.DataBean mEntryData) {

    }

    @Override
    public void onLoadInfo(boolean success, String message, LoadInfoModel.DataBean dataBean) {

    }

    @Override
    public void onRefreshTime(boolean success, String message, MineModel.DataBean dataBean) {

    }

    @Override
    public void onOtherApi() {

    }
}
