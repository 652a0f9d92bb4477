/*
 * Screen where a logged-in user sets a new password, confirmed by an SMS code. Tapping the code
 * button starts a countdown on that button and asks the presenter for a code. The presenter
 * answers through onUserCode, which stores the verify key. Tapping confirm checks the code and
 * password locally, then sends the code, the stored key and the password through the presenter,
 * whose reply arrives in onPasswordChange. The countdown is registered under this activity's
 * toString() key, and onDestroy removes it with the same key.
 */
package com.zendelix.accelerator.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.UserCodeModel;
import com.zendelix.accelerator.presenter.PasswordChangePresenter;
import com.zendelix.accelerator.utils.AppManager;
import com.zendelix.accelerator.utils.MessageCodeUtil;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 安全中心,设置密码
 */
public class ChangePasswordActivity extends BaseActivity<PasswordChangePresenter> implements PasswordChangePresenter.PasswordChangeMvpView {
    //标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    //获取验证码
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    //短信验证码
    @BindView(R.id.et_sms)
    EditText mEtSms;
    //新密码
    @BindView(R.id.et_psw)
    EditText mEtPsw;
    //清除新密码的按钮
    @BindView(R.id.iv_pwd)
    ImageView mIvPwd;
    //验证码对应的key
    private String mVerify_key;

    /**
     * 视图初始化
     */
    @Override
    protected void init() {
        mTvTitle.setText(getText(R.string.psw_change));//标题
        // Constant.ACCOUNT_INFO is appended directly after the label text, so any separator must
        // come from the label string itself.
        mTvAccount.setText(getResources().getString(R.string.account_info) + Constant.ACCOUNT_INFO);// 登录的账号信息

        // Keeps the clear button visible only while the password field holds text: typing "a"
        // shows it, and deleting back to empty hides it again.
        mEtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvPwd.setVisibility(View.VISIBLE);
                } else {
                    mIvPwd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected PasswordChangePresenter createPresenter() {
        return new PasswordChangePresenter(this);
    }

    @OnClick({R.id.bt_que, R.id.ll_back, R.id.iv_pwd, R.id.tv_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code://获取验证码

                // When IsTwoSecondClick returns false the tap does nothing, so neither the
                // countdown nor the request starts.
                if (OtherUtils.IsTwoSecondClick()) {//防止多次点击
                    showProgress();
                    //开启倒计时
                    MessageCodeUtil.getInstance().addFragmentView(toString(), mTvCode, null, 3);
                    // The countdown starts before the code request is sent and keeps running
                    // whatever that request returns.
                    MessageCodeUtil.getInstance().start();
                    //获取用户验证码
                    mPresenter.getUserCode(Constant.GET_USER_CODE);
                }
                break;
            case R.id.ll_back://返回
                if (OtherUtils.IsTwoSecondClick()) {//防止多次点击
                    finish();
                }
                break;
            // Checks run in order: code not empty, password not empty, password format. The first
            // failure shows its message and returns, so no progress is shown and nothing is sent.
            case R.id.bt_que://确认修改密码
                String sms = mEtSms.getText().toString().trim();//验证码
                if (TextUtils.isEmpty(sms)) {//判断验证码是否为空
                    call2User(getResources().getString(R.string.reset_no_picture_code));
                    return;
                }
                String psw = mEtPsw.getText().toString().trim();//密码
                if (TextUtils.isEmpty(psw)) {//判断密码
                    call2User(getResources().getString(R.string.forget_hint_psw));
                    return;
                }
                if (!OtherUtils.isPassword(psw)) {//判断密码输入的格式是否正确
                    call2User(getResources().getString(R.string.psw_format_error));
                    return;
                }
                // mVerify_key holds the key from the latest successful onUserCode and is still
                // null if no request has succeeded yet.
                showProgress();
                //修改密码
                mPresenter.getUpdateUserPsw(Constant.UPDATE_USER_PSW, sms, mVerify_key, psw);

                break;
            // Emptying the field also fires the text watcher, which hides this button again.
            case R.id.iv_pwd:
                //清除新密码
                mEtPsw.setText("");
                break;
        }
    }

    /**
     * 帐号在别处登录
     */
    @Override
    public void account_tape_out(String msg) {
        // Posts a logout event on EventBus, closes SetActivity through AppManager and then
        // finishes this screen; msg is not read.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGOUT));
        AppManager.getAppManager().finishActivity(SetActivity.class);
        finish();
    }

    @Override
    public void onDestroy() {
        // Removes the countdown entry registered under the same toString() key before the base
        // class tears down.
        MessageCodeUtil.getInstance().removeFragmentView(toString());
        super.onDestroy();
    }

    /**
     * 用户获取修改密码后的返回操作
     */
    @Override
    public void onPasswordChange(boolean isSuccess, String msg) {
        // Balances the showProgress from confirm. On success a fixed message is shown and the
        // screen closes; on failure the presenter's message is shown and the screen stays open for
        // another try.
        dismissProgress();
        if (isSuccess) {//密码修改成功
            call2User(getResources().getString(R.string.psw_change_success));
            finish();
        } else {//密码修改失败
            call2User(msg);
        }
    }

    /**
     * 获取短信验证码的返回操作
     */
    @Override
    public void onUserCode(boolean isSuccess, String msg, UserCodeModel.DataBean dataBean) {
        // dataBean is read only on success, when its verify key replaces any earlier one. On
        // failure the message is shown and the countdown is left running.
        dismissProgress();
        if (isSuccess) {
            mVerify_key = dataBean.getVerify_key();
        } else {
            call2User(msg);
        }
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_change_password;
    }

}
