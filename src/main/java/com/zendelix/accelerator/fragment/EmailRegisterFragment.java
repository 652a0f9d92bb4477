/*
 * Drives an email sign-up screen: the user asks for an email code, then submits email, code,
 * password, an optional recommend code and, when required, a picture captcha. Taps in onClick
 * check the inputs, store them in fields and call the presenter, which answers through the
 * ForAndRegistMvpView callbacks here; those callbacks read the same fields. The submit path runs
 * in order: getRegTaoCan, then onRegisterTaoCan picks a package (directly or through a dialog),
 * then getRegister, then onRegister. isCaptcha asks whether a picture captcha is needed, and
 * onCaptcha reveals the captcha row and loads an image whose key goes into mKey.
 */
package com.zendelix.accelerator.fragment;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.RegisterTCDialog;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.CaptchaModel;
import com.zendelix.accelerator.model.GYModel;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.model.PictureModel;
import com.zendelix.accelerator.model.RegisterCodeModel;
import com.zendelix.accelerator.model.RegisterModel;
import com.zendelix.accelerator.model.RegisterTaoCanModel;
import com.zendelix.accelerator.model.TaoCanModel;
import com.zendelix.accelerator.presenter.ForAndRegistPresenter2;
import com.zendelix.accelerator.utils.MessageCodeUtil;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailRegisterFragment extends BaseFragment<ForAndRegistPresenter2> implements
        ForAndRegistPresenter2.ForAndRegistMvpView {

    @BindView(R.id.email_register_fragment_email_address_input)
    EditText mEmailAddress;
    @BindView(R.id.email_register_fragment_email_code_input)
    EditText mMessageCode;
    @BindView(R.id.email_register_fragment_get_code)
    TextView mGetMessageCode;
    @BindView(R.id.email_register_fragment_new_pass_word_input)
    EditText mPassword;
    @BindView(R.id.email_register_fragment_picture_code_img)
    ImageView mPictureCodeImg;
    @BindView(R.id.email_register_fragment_picture_code_input)
    EditText mPictureCodeInput;
    @BindView(R.id.email_register_fragment_recommend_code_input)
    EditText mEtYqm;
    @BindView(R.id.tv_register_explain)
    TextView mTvRegister_explain;
    @BindView(R.id.email_register_fragment_picture_code_input_container)
    LinearLayout mPictureCodeContainer;
    @BindView(R.id.iv_account)
    ImageView mIvAccount;
    @BindView(R.id.iv_pwd)
    ImageView mIvPwd;
    private String mEmail;         //邮箱地址
    private String mCode;          //验证码
    private String mNewPsw;        //密码
    /**
     * Trimmed picture-captcha text, read on both the get-code and next taps and sent together with
     * mKey; it only matters while the captcha row is visible.
     */
    private String mPictruecode;
    /**
     * Trimmed recommend-code text, passed as the last argument of getRegister without any check,
     * so it may be empty.
     */
    private String mYqm;

    /**
     * 图形验证码密钥
     */
    private String mKey;

    /**
     * 邮箱验证码ID
     */
    private String mSmscode_key;

    @Override
    protected int getContentID() {
        return R.layout.fragment_email_register_layout;
    }

    @Override
    protected void initFirst() {
        // Area code 0 picks the register_for_one explanation, and any other value picks
        // register_for_accelerator.
        if (Constant.CURRENT_AREA_CODE == 0) {
            mTvRegister_explain.setText(getResources().getString(R.string.register_for_one));
        } else {
            mTvRegister_explain.setText(getResources().getString(R.string.register_for_accelerator));
        }

        // Shows the clear icon mIvAccount only while the email box holds text. Tapping that icon
        // empties the box in onClick, which fires this watcher again and hides the icon.
        mEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvAccount.setVisibility(View.VISIBLE);
                } else {
                    mIvAccount.setVisibility(View.GONE);
                }
            }
        });

        // Same show-while-nonempty rule, here for the password clear icon mIvPwd.
        mPassword.addTextChangedListener(new TextWatcher() {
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
    protected void setOther() {
        // Asks the server whether a picture captcha is needed for the mail-code request and for
        // registration. This is skipped when the captcha row is already visible. Either answer can
        // reveal the row in onCaptcha.
        if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
            mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
            mPresenter.isCaptcha("/tools/is_captcha", "/client/register", "post");
        }
    }

    @Override
    protected ForAndRegistPresenter2 creatPresenter() {
        return new ForAndRegistPresenter2(this);
    }

    @Override
    public void onGYInfo(boolean success, String errorMessage, GYModel.DataBean data) {

    }

    @Override
    public void onQh(boolean success, String errorMessage, PhoneQHModel.DataBean data) {

    }

    @Override
    public void onRegisterCode(boolean success, String errorMessage, RegisterCodeModel.DataBean data) {
        // On success, the returned emailcode_key is kept for getRegister, which sends it along
        // with the typed code.
        dismissProgress();
        if (success) {
            mSmscode_key = data.getEmailcode_key();
        } else {
            // On failure the captcha state is refreshed. If the row is hidden, the code asks again
            // whether a captcha is now required. If the row is shown, it loads a new picture,
            // which replaces mKey, and clears the old answer. The countdown started in onClick is
            // then stopped.
            if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
                mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
                mPresenter.isCaptcha("/tools/is_captcha", "/client/register", "post");
            } else {
                mPresenter.getPicture("/tools/captcha");
                mPictureCodeInput.setText("");
            }
            MessageCodeUtil.getInstance().stop();
            call2User(errorMessage);
        }
    }


    @Override
    public void onPicture(boolean success, String errorMessage, PictureModel.DataBean data) {

        if (success) {
            // The key ties the typed answer to this picture, so it is replaced every time a new
            // picture is shown.
            mKey = data.getKey();
            // The part of the image string before its first comma is dropped before the rest is
            // decoded into a bitmap.
            Bitmap bitmap = OtherUtils.stringtoBitmap(data.getImg().
                    substring(data.getImg().indexOf(","), data.getImg().length()));
            mPictureCodeImg.setImageBitmap(bitmap);
        } else {
            call2User(errorMessage);
        }
    }

    @OnClick({R.id.email_register_fragment_get_code, R.id.email_register_fragment_next_button,
            R.id.email_register_fragment_picture_code_img, R.id.iv_account,
            R.id.iv_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_register_fragment_get_code:
                // Returns without doing anything while MessageCodeUtil reports the get-code button
                // as not enabled.
                if (!MessageCodeUtil.getInstance().isEnable(getActivity().toString())) {
                    return;
                }
                mEmail = mEmailAddress.getText().toString().trim();
                mPictruecode = mPictureCodeInput.getText().toString().trim();
                // The checks run in order: email present, email well-formed, and captcha answer
                // present, which is required only while the captcha row is visible. The first
                // failing check shows its message and stops.
                if (TextUtils.isEmpty(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_email_address));
                    return;
                } else if (!OtherUtils.isEmail(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_a_real_email_address));
                    return;
                } else if (mPictureCodeContainer.getVisibility() == View.VISIBLE &&
                        TextUtils.isEmpty(mPictruecode)) {
                    call2User(getResources().getString(R.string.reset_no_code));
                    return;
                }
                // Registers the get-code TextView with MessageCodeUtil under this fragment's
                // toString() and starts it before the request. onRegisterCode stops it on failure,
                // and onDestroy removes the registration with the same key.
                MessageCodeUtil.getInstance().addFragmentView(toString(), mGetMessageCode, null, 3);
                MessageCodeUtil.getInstance().start();
                showProgress();
                // mKey stays null if no picture has been loaded yet; the typed captcha is sent as
                // it is.
                mPresenter.getRegisterCode("/tools/mailcode", "2", "", mEmail, mPictruecode, mKey, null);
                break;
            // Checks the email, the email code, the captcha (when visible), then password presence
            // and format. Only after all of these pass is the package list fetched. Registration
            // itself happens later, in onRegisterTaoCan, using the fields stored here.
            case R.id.email_register_fragment_next_button:
                mEmail = mEmailAddress.getText().toString().trim();
                mYqm = mEtYqm.getText().toString().trim();
                if (TextUtils.isEmpty(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_email_address));
                    return;
                } else if (!OtherUtils.isEmail(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_a_real_email_address));
                    return;
                }

                mCode = mMessageCode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    call2User(getResources().getString(R.string.reset_no_code));
                    return;
                }
                mPictruecode = mPictureCodeInput.getText().toString().trim();
                if (mPictureCodeContainer.getVisibility() == View.VISIBLE &&
                        TextUtils.isEmpty(mPictruecode)) {
                    call2User(getResources().getString(R.string.reset_no_code));
                    return;
                }

                mNewPsw = mPassword.getText().toString().trim();
                if (TextUtils.isEmpty(mNewPsw)) {
                    call2User(getResources().getString(R.string.login_hint_psw));
                    return;
                }
                if (!OtherUtils.isPassword(mNewPsw)) {
                    call2User(getResources().getString(R.string.psw_format_error));
                    return;
                }
                showProgress();
                // The progress indicator stays up here; onRegisterTaoCan or onRegister dismisses
                // it.
                mPresenter.getRegTaoCan("/client/register/package");
                break;

            case R.id.email_register_fragment_picture_code_img:
                mPresenter.getPicture("/tools/captcha");
                break;
            case R.id.iv_account:
                mEmailAddress.setText("");
                break;

            case R.id.iv_pwd:
                mPassword.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegister(boolean success, String errorMessage, RegisterModel.DataBean data) {
        dismissProgress();
        if (success) {
            // Sends an installAndroid_register event through TCAgent with fixed platform values
            // and an empty ip.
            Map map = new HashMap<String, String>();
            map.put("from", "android");
            map.put("browser", "android");
            map.put("ip", "");
            TCAgent.onEvent(getActivity(), "installAndroid_register", "register", map);
            ReminderDialog dialog = new ReminderDialog(getActivity(), 1);
            // When the reminder dialog reports back, the email and login type 1 are saved under
            // LOGIN_INFO, and then the hosting activity is closed.
            dialog.setMyListener(new ReminderDialog.MyListener() {
                @Override
                public void OnMyListener(int flag) {
                    SharePUtils.getInstance(Constant.LOGIN_INFO)
                            .saveValue(Constant.EMAIL, mEmail);
                    SharePUtils.getInstance(Constant.LOGIN_INFO).
                            saveValue(Constant.LOGIN_TYPE, 1);
                    getActivity().finish();
                }
            });
            dialog.show();
        } else {
            // Same recovery as in onRegisterCode: re-check or refresh the captcha, stop the
            // countdown, and show the server message.
            if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
                mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
                mPresenter.isCaptcha("/tools/is_captcha", "/client/register", "post");
            } else {
                mPresenter.getPicture("/tools/captcha");
                mPictureCodeInput.setText("");
            }
            MessageCodeUtil.getInstance().stop();
            call2User(errorMessage);
        }
    }

    @Override
    public void onResetPassword(boolean success, String errorMessage) {

    }

    @Override
    public void onRegisterTaoCan(boolean success, String errorMessage, List<RegisterTaoCanModel.DataBean> data) {
        if (success) {
            try {
                // With fewer than two packages, the first package and its first price are used
                // without asking the user. An empty list makes data.get(0) throw, and the catch
                // turns that into the taocan_exception message. Progress stays shown until
                // onRegister.
                if (data.size() < 2) {
                    mPresenter.getRegister("/client/register", "", mEmail, mNewPsw,
                            mPictruecode, mKey, mCode, mSmscode_key, data.get(0).getPackage_id(),
                            data.get(0).getPrice().get(0).getPrice_id(), mYqm);
                } else {
                    dismissProgress();
                    // Flattens every package's prices into one choice list, each labelled
                    // title(short desc). Example: package A with prices P1 and P2, plus package B
                    // with price Q1, gives three entries in the order A(P1), A(P2), B(Q1).
                    ArrayList<TaoCanModel> tcList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        for (int j = 0; j < data.get(i).getPrice().size(); j++) {
                            TaoCanModel taoCanModel = new TaoCanModel();
                            taoCanModel.setPackage_id(data.get(i).getPackage_id());
                            taoCanModel.setPrice_id(data.get(i).getPrice().get(j).getPrice_id());
                            taoCanModel.setPrice_short_desc(data.get(i).getPackage_title() + "("
                                    + data.get(i).getPrice().get(j).getPrice_short_desc() + ")");
                            tcList.add(taoCanModel);
                        }
                    }
                    // Marks the first entry as preselected. The guard covers the case where no
                    // package has any price.
                    if (tcList.size() > 0) {
                        tcList.get(0).setFlag(true);
                    }
                    RegisterTCDialog dialog = new RegisterTCDialog(getActivity(), tcList, 1);
                    dialog.show();
                    dialog.setMyListener(new RegisterTCDialog.MyListener() {
                        @Override
                        public void onTaoCan(TaoCanModel model, String pwd, String code) {
                            // Progress was dismissed before the dialog opened, so it is shown
                            // again. Registration then uses the chosen entry's package and price
                            // ids.
                            showProgress();
                            mPresenter.getRegister("/client/register", "", mEmail, mNewPsw,
                                    mPictruecode, mKey, mCode, mSmscode_key, model.getPackage_id(),
                                    model.getPrice_id(), mYqm);
                        }
                    });
                }
            } catch (Exception e) {
                dismissProgress();
                call2User(getString(R.string.taocan_exception));
            }

        } else {
            dismissProgress();
            call2User(errorMessage);
        }
    }

    @Override
    public void onCaptcha(boolean success, String errorMessage, CaptchaModel.DataBean data) {
        if (success) {
            // A nonzero is_validate means a captcha is required: the row is shown, any old answer
            // is cleared, and a picture is loaded. setOther asks twice, so this can run twice and
            // load two pictures; the last onPicture to arrive sets mKey.
            if (data.getIs_validate() != 0) {
                mPictureCodeContainer.setVisibility(View.VISIBLE);
                mPictureCodeInput.setText("");
                mPresenter.getPicture("/tools/captcha");
            }
        } else {
            call2User(errorMessage);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the MessageCodeUtil registration made in onClick before the fragment goes away.
        MessageCodeUtil.getInstance().removeFragmentView(toString());
        super.onDestroy();
    }
}
