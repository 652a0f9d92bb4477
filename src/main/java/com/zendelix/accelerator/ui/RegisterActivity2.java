/*
 * Hosts registration as two tabs, phone and email, each backed by its own fragment placed in one
 * container through a TabFragmentHelper. init hides the email label and divider, then builds the
 * helper and shows the phone fragment. Taps on the tab labels go through onClick, which records
 * the active tab in mCurrentTabStatus and asks the helper to switch. The anonymous helper subclass
 * supplies the fragment for each position, recolours the tab labels when a tab is selected, and
 * names the container view.
 */
package com.zendelix.accelerator.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.fragment.EmailRegisterFragment;
import com.zendelix.accelerator.fragment.PhoneRegisterFragment;
import com.zendelix.accelerator.presenter.BasePresenter;
import com.zendelix.accelerator.utils.TabFragmentHelper;

public class RegisterActivity2 extends BaseActivity<BasePresenter>{
    /**
     * Tab positions passed to the helper; createFragment and onTabSelected compare against these
     * same values, so they also serve as fragment indices.
     */
    public static final int REGISTER_TYPE_PHONE = 0;
    public static final int REGISTER_TYPE_MAIL = 1;

    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.v_line)
    View mVLine;

    /**
     * Starts at the phone tab to match the switchFragment call that ends initTabFragmentHelper;
     * onClick uses it to ignore taps on the tab already shown.
     */
    private int mCurrentTabStatus = REGISTER_TYPE_PHONE;
    private TabFragmentHelper mTabFragmentHelper;
    private PhoneRegisterFragment mPhoneRegisterFragment;
    private EmailRegisterFragment mEmailRegisterFragment;

    @Override
    protected int getContentID() {
        return R.layout.activity_register2_layout;
    }

    @Override
    protected void init() {
        // Hiding the email label and the divider leaves only the phone label visible; the email
        // branch in onClick runs only if that view is shown again.
        mTvEmail.setVisibility(View.GONE);
        mVLine.setVisibility(View.GONE);
        initTabFragmentHelper();
    }

    @OnClick({R.id.tv_loading, R.id.tv_phone, R.id.tv_email})
    public void onClick(View view){
        switch (view.getId()){
            // tv_loading closes this screen whichever tab is active.
            case R.id.tv_loading:
                finish();
                break;
            case R.id.tv_phone:
                // Tapping the tab that is already active returns at once, so the helper is not
                // asked to show the current fragment again.
                if (mCurrentTabStatus != REGISTER_TYPE_PHONE) {
                    mCurrentTabStatus = REGISTER_TYPE_PHONE;
                    mTabFragmentHelper.switchFragment(REGISTER_TYPE_PHONE);
                } else {
                    return;
                }
                break;
            case R.id.tv_email:
                if (mCurrentTabStatus == REGISTER_TYPE_MAIL) {
                    return;
                } else {
                    mCurrentTabStatus = REGISTER_TYPE_MAIL;
                    mTabFragmentHelper.switchFragment(REGISTER_TYPE_MAIL);
                }
                break;
        }
    }

    private void initTabFragmentHelper() {
        mTabFragmentHelper = new TabFragmentHelper(getSupportFragmentManager()) {

            @Override
            protected Fragment createFragment(int position) {
                if (position == REGISTER_TYPE_PHONE){
                    mPhoneRegisterFragment = new PhoneRegisterFragment();
                    return mPhoneRegisterFragment;
                }else if (position == REGISTER_TYPE_MAIL){
                    mEmailRegisterFragment = new EmailRegisterFragment();
                    return mEmailRegisterFragment;
                }
                // Any position other than the two tab constants yields no fragment.
                return null;
            }

            @Override
            protected void onTabSelected(int position, boolean firstTime) {
                if (position == REGISTER_TYPE_PHONE){
                    mTvEmail.setTextColor(getResources().getColor(R.color.loading_account_white));
                    mTvPhone.setTextColor(getResources().getColor(R.color.loading_account_green));
                }else if (position == REGISTER_TYPE_MAIL){
                    mTvPhone.setTextColor(getResources().getColor(R.color.loading_account_white));
                    mTvEmail.setTextColor(getResources().getColor(R.color.loading_account_green));
                }
            }

            @Override
            protected int getTabFrameLayout() {
                return R.id.activity_register2_layout_fragment_container;
            }
        };
        // Must come after the helper is assigned above, since it calls that new instance; it opens
        // on the phone tab, in line with mCurrentTabStatus.
        mTabFragmentHelper.switchFragment(REGISTER_TYPE_PHONE);
    }
}
