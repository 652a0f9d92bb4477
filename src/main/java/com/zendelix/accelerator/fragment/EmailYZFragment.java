/*
 * Runs an email-based password reset screen. The user enters an email and asks the presenter to
 * send an email code, then submits that code with a new password. On start, and after a failed
 * request while no picture captcha is showing, it asks the server whether the mail-code and
 * rebuild endpoints need a captcha; onCaptcha can then reveal the captcha box and load an image
 * whose key goes with both requests. The email code's key arrives in onRegisterCode, so a code
 * must be requested successfully before the reset request can carry it.
 */
package com.zendelix.accelerator.fragment;

import android.graphics.Bitmap;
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
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.CaptchaModel;
import com.zendelix.accelerator.model.GYModel;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.model.PictureModel;
import com.zendelix.accelerator.model.RegisterCodeModel;
import com.zendelix.accelerator.model.RegisterModel;
import com.zendelix.accelerator.model.RegisterTaoCanModel;
import com.zendelix.accelerator.presenter.ForAndRegistPresenter2;
import com.zendelix.accelerator.utils.MessageCodeUtil;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;

import java.util.List;

/*注册或者忘记密码的第1个页面*/
public class EmailYZFragment extends BaseFragment<ForAndRegistPresenter2> implements ForAndRegistPresenter2.ForAndRegistMvpView {

    @BindView(R.id.iv_account)
    ImageView mIvAccount;
    @BindView(R.id.iv_pwd)
    ImageView mIvPwd;
    @BindView(R.id.email_yz_fragment_email_address_input)
    EditText mEmailAddress;
    @BindView(R.id.email_yz_fragment_email_code_input)
    EditText mMessageCode;
    @BindView(R.id.email_yz_fragment_get_code)
    TextView mGetMessageCode;
    @BindView(R.id.email_yz_fragment_next_button)
    View mNextButton;
    @BindView(R.id.email_yz_fragment_picture_code_input_container)
    View mPictureCodeContainer;
    @BindView(R.id.email_yz_fragment_picture_code_input)
    EditText mPictureCodeInput;
    @BindView(R.id.email_yz_fragment_picture_code_img)
    ImageView mGetPictureCode;
    @BindView(R.id.email_yz_fragment_new_pass_word_input)
    EditText mPassword;

    /**
     * Path of the endpoint used to request the email code; it is set just before each request.
     */
    private String mGetCode;
    private String mEmail;//邮箱地址
    private String mPictruecode;//图形验证码
    /**
     * Replaced on every successful onPicture, so the key that is sent always belongs to the latest
     * image shown. It stays null until a picture has loaded.
     */
    private String mKey;//图形验证码的key
    /**
     * Set only by a successful onRegisterCode. If the user presses next before that, the reset
     * request carries null.
     */
    private String mSmscode_key;//邮箱验证码的key
    private String mCode;//邮箱验证码
    private String mNewPassWord;//新的密码
    private int mflag = 0;
    @Override
    protected int getContentID() {
        return R.layout.fragment_email_yz_layout;
    }

    @Override
    protected void initFirst() {
        // The two watchers show each clear icon only while its field has text. Clicking an icon
        // empties the field, and afterTextChanged then hides the icon again.
        mEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)){
                    mIvAccount.setVisibility(View.VISIBLE);
                }else {
                    mIvAccount.setVisibility(View.GONE);
                }
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)){
                    mIvPwd.setVisibility(View.VISIBLE);
                }else {
                    mIvPwd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setOther() {
        // Skipped once the captcha box is visible, because the box is never hidden again and a
        // second check would add nothing. One query is sent per endpoint, and either reply can
        // reveal the box.
        if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
            mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
            mPresenter.isCaptcha("/tools/is_captcha", "/client/rebuild", "post");
        }
    }
    @Override
    protected ForAndRegistPresenter2 creatPresenter() {
        return new ForAndRegistPresenter2(this);
    }
    @OnClick({R.id.email_yz_fragment_get_code, R.id.email_yz_fragment_next_button, R.id.email_yz_fragment_picture_code_img
    ,R.id.iv_account,R.id.iv_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_yz_fragment_get_code:
                // The enable check is keyed by the activity's toString(), while the registration
                // below uses the fragment's toString().
                if(!MessageCodeUtil.getInstance().isEnable(getActivity().toString())){
                    return;
                }
                //点击了获取邮箱验证码
                mEmail = mEmailAddress.getText().toString().trim();
                mPictruecode = mPictureCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_email_address));
                    return;
                }
                if (!OtherUtils.isEmail(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_a_real_email_address));
                    return;
                }
                // The picture code is only required when the box is visible. Otherwise
                // mPictruecode is sent as an empty string.
                if (mPictureCodeContainer.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(mPictruecode)) {
                        call2User(getResources().getString(R.string.reset_no_code));
                        return;
                    }
                }
                // The get-code button is registered and started before the request is sent. A
                // failed reply in onRegisterCode stops it again.
                MessageCodeUtil.getInstance().addFragmentView(toString(), mGetMessageCode,null, 3);
                MessageCodeUtil.getInstance().start();
                // Paired with dismissProgress in onRegisterCode, which runs on both success and
                // failure.
                showProgress();
                mGetCode = "/tools/mailcode";
                mPresenter.getRegisterCode(mGetCode, "1", "", mEmail, mPictruecode, mKey,null);
                break;

            case R.id.email_yz_fragment_next_button:
                //进行下一步操作
                mEmail = mEmailAddress.getText().toString().trim();
                mPictruecode = mPictureCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_email_address));
                    return;
                }
                if (!OtherUtils.isEmail(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_a_real_email_address));
                    return;
                }
                // The checks run in the order email, picture code, email code, then password, so
                // the user only sees the first problem found.
                if (mPictureCodeContainer.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(mPictruecode)) {
                        call2User(getResources().getString(R.string.reset_no_code));
                        return;
                    }
                }
                mCode = mMessageCode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    call2User(getResources().getString(R.string.reset_no_code));
                    return;
                }
                mNewPassWord = mPassword.getText().toString().trim();
                if (TextUtils.isEmpty(mNewPassWord)) {
                    call2User(getResources().getString(R.string.login_hint_psw));
                    return;
                }
                if (!OtherUtils.isPassword(mNewPassWord)) {
                    call2User(getResources().getString(R.string.psw_format_error));
                    return;
                }
                // The request sends the captcha key and the email-code key together with the typed
                // values. A missing mSmscode_key is left for the server to reject.
                mPresenter.getResetPassword("/client/rebuild", "", mEmail, mNewPassWord, mPictruecode, mKey, mCode, mSmscode_key);
                break;

            case R.id.email_yz_fragment_picture_code_img:
                //点击重新获取验证码
                mPresenter.getPicture("/tools/captcha");
                break;
            case R.id.iv_account:
                //清空账号
                mEmailAddress.setText("");
                break;
            case R.id.iv_pwd:
                //清空密码
                mPassword.setText("");
                break;
        }
    }

    @Override
    public void onGYInfo(boolean flag, String mesage, GYModel.DataBean bean) {

    }

    @Override
    public void onPicture(boolean isOk, String mesage, PictureModel.DataBean bean) {
        if (isOk) {
            mKey = bean.getKey();
            String img = bean.getImg();
            // The image text is cut from its first comma onward before it is decoded into a
            // bitmap. The key stored above pairs with this image.
            Bitmap bitmap = OtherUtils.stringtoBitmap(img.substring(img.indexOf(","), img.length()));
            mGetPictureCode.setImageBitmap(bitmap);
        } else {
            call2User(mesage);
        }
    }

    @Override
    public void onQh(boolean isOk, String mesage, PhoneQHModel.DataBean bean) {

    }

    @Override
    public void onRegister(boolean isOk, String mesage, RegisterModel.DataBean bean) {

    }

    @Override
    public void onRegisterTaoCan(boolean isOk, String mesage, List<RegisterTaoCanModel.DataBean> bean) {

    }

    @Override
    public void onRegisterCode(boolean isOk, String mesage, RegisterCodeModel.DataBean bean) {
        dismissProgress();
        if (isOk) {
            // This key is kept for the later reset request. Nothing changes on screen when the
            // request succeeds.
            mSmscode_key = bean.getEmailcode_key();
        } else {
            // If no captcha is shown yet, the code asks again whether one is now needed. If one is
            // shown, it clears the old answer and loads a fresh image, so a retry pairs new input
            // with a new key.
            if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
                mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
                mPresenter.isCaptcha("/tools/is_captcha", "/client/rebuild", "post");
            } else {
                mPictureCodeInput.setText("");
                mPresenter.getPicture("/tools/captcha");
            }
            // Stopping here re-enables the get-code button after a failed request.
            MessageCodeUtil.getInstance().stop();
            call2User(mesage);
        }
    }

    @Override
    public void onResetPassword(boolean isOk, String message) {
        dismissProgress();
        if (isOk) {
            //本地密码存储为空
            ReminderDialog reminderDialog = new ReminderDialog(getActivity(), 2);
            reminderDialog.setMyListener(new ReminderDialog.MyListener() {
                @Override
                public void OnMyListener(int flag) {
                    // Clears the password stored under LOGIN_INFO, so the old saved password is
                    // not reused after the reset. The flag passed to the listener is ignored.
                    SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.PASSWORD, "");
                    getActivity().setResult(20202);//动态码：提示已重置成功
                    getActivity().finish();
                }
            });
            reminderDialog.show();
        } else {
            // This is the same recovery as a failed code request: re-check whether a captcha is
            // needed, or refresh the current one.
            if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
                mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
                mPresenter.isCaptcha("/tools/is_captcha", "/client/rebuild", "post");
            } else {
                mPictureCodeInput.setText("");
                mPresenter.getPicture("/tools/captcha");
            }
            MessageCodeUtil.getInstance().stop();
            call2User(message);
        }
    }

    @Override
    public void onCaptcha(boolean flag, String message, CaptchaModel.DataBean bean) {
        if (flag) {
            // A non-zero is_validate shows the box and loads an image. Zero leaves the box as it
            // is, so once it has been shown it stays visible.
            if (bean.getIs_validate() != 0) {
                mPictureCodeContainer.setVisibility(View.VISIBLE);
                mPictureCodeInput.setText("");
                mPresenter.getPicture("/tools/captcha");
            }
        } else {
            call2User(message);
        }
    }

    @Override
    public void onDestroy() {
        // The registration is removed before super.onDestroy, so the shared helper no longer holds
        // this fragment's button after it is gone.
        MessageCodeUtil.getInstance().removeFragmentView(toString());
        super.onDestroy();
    }
}
