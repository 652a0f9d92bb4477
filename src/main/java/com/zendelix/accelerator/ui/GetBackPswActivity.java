/*
 * Forgotten-password screen that switches between a phone-verification fragment and an
 * email-verification fragment in one container. A TabFragmentHelper subclass creates the fragment
 * for a type, recolours the two tab labels and names the container. onClick drives the helper, and
 * mCurrentTabStatus blocks a switch to the tab already shown. The phone tab is shown first,
 * matching the initial value of mCurrentTabStatus.
 */
package com.zendelix.accelerator.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.fragment.EmailYZFragment;
import com.zendelix.accelerator.fragment.PhoneYZFragment;
import com.zendelix.accelerator.presenter.BasePresenter;
import com.zendelix.accelerator.utils.TabFragmentHelper;

/**
 * 忘记密码
 */
public class GetBackPswActivity extends BaseActivity<BasePresenter> {

    /**
     * 手机号码验证
     */
    public static final int YZ_TYPE_PHONE = 0;
    /**
     * 邮箱验证
     */
    public static final int YZ_TYPE_MAIL = 1;
    //手机验证按钮
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    //邮箱验证按钮
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    //整个验证Helper
    private TabFragmentHelper mTabFragmentHelper;
    //是验证状态 初始化是手机号码验证
    private int mCurrentTabStatus = YZ_TYPE_PHONE;
    //手机验证页面
    private PhoneYZFragment mPhoneYZFragment;
    //邮箱验证页面
    private EmailYZFragment mEmailYZFragment;

    @Override
    protected void init() {
        initTabFragmentHelper();
    }

    @OnClick({R.id.tv_loading, R.id.tv_phone, R.id.tv_email})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_loading://返回登陆页面
                this.finish();
                break;
            case R.id.tv_phone://手机号码验证
                // Tapping the tab already shown returns early, so switchFragment runs only on a
                // real change, such as phone to email.
                if (mCurrentTabStatus == YZ_TYPE_PHONE) {
                    return;
                }
                mCurrentTabStatus = YZ_TYPE_PHONE;
                mTabFragmentHelper.switchFragment(YZ_TYPE_PHONE);
                break;
            case R.id.tv_email:// 邮箱验证
                if (mCurrentTabStatus == YZ_TYPE_MAIL) {
                    return;
                }
                mCurrentTabStatus = YZ_TYPE_MAIL;
                mTabFragmentHelper.switchFragment(YZ_TYPE_MAIL);
                break;
        }
    }

    /**
     * 做个验证的 helper处理页面
     */
    private void initTabFragmentHelper() {

        mTabFragmentHelper = new TabFragmentHelper(getSupportFragmentManager()) {
            @Override
            protected Fragment createFragment(int type) {
                // Each call builds a new fragment and replaces the stored reference for that type;
                // any other type gives null.
                if (type == YZ_TYPE_PHONE) {
                    mPhoneYZFragment = new PhoneYZFragment();
                    return mPhoneYZFragment;
                } else {
                    if (type == YZ_TYPE_MAIL) {
                        mEmailYZFragment = new EmailYZFragment();
                        return mEmailYZFragment;
                    }
                }
                return null;
            }

            @Override
            protected void onTabSelected(int type, boolean isReselect) {
                // The selected tab label turns green and the other white; an unknown type leaves
                // both colours unchanged.
                if (type == YZ_TYPE_PHONE) {
                    mTvEmail.setTextColor(getResources().getColor(R.color.loading_account_white));
                    mTvPhone.setTextColor(getResources().getColor(R.color.loading_account_green));
                } else {
                    if (type == YZ_TYPE_MAIL) {
                        mTvPhone.setTextColor(getResources().getColor(R.color.loading_account_white));
                        mTvEmail.setTextColor(getResources().getColor(R.color.loading_account_green));
                    }
                }
            }

            @Override
            protected int getTabFrameLayout() {
                return R.id.activity_get_back_psw_fragment_container;
            }
        };
        // Shows the phone tab at start. Because mCurrentTabStatus already equals YZ_TYPE_PHONE, a
        // later phone tap is ignored until email has been chosen.
        mTabFragmentHelper.switchFragment(YZ_TYPE_PHONE);
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_get_back_psw_layout;
    }
}
