/*
 * Handles sign-up by phone number. It loads the country code list, passes a Geetest challenge
 * before each SMS or voice code request, and then registers the account with a chosen package.
 * Every network call goes through ForAndRegistPresenter2 and comes back through one of the on...
 * callbacks, so each flow is split between a click branch and a callback. The flag isSms is set on
 * the click and read later in onDialogResult and onRegisterCode to pick the endpoint and the
 * countdown view. Values gathered across these steps, such as mSmscode_key, mKey and mCountryCode,
 * are sent together in the final register request.
 */
package com.zendelix.accelerator.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.Gson;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.RegisterTCDialog;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.CaptchaModel;
import com.zendelix.accelerator.model.GYDate;
import com.zendelix.accelerator.model.GYModel;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.model.PictureModel;
import com.zendelix.accelerator.model.RegisterCodeModel;
import com.zendelix.accelerator.model.RegisterModel;
import com.zendelix.accelerator.model.RegisterTaoCanModel;
import com.zendelix.accelerator.model.TaoCanModel;
import com.zendelix.accelerator.presenter.ForAndRegistPresenter2;
import com.zendelix.accelerator.ui.ChooseCountryActivity;
import com.zendelix.accelerator.utils.CountryCodeUtil;
import com.zendelix.accelerator.utils.MessageCodeUtil;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

public class PhoneRegisterFragment extends BaseFragment<ForAndRegistPresenter2> implements ForAndRegistPresenter2.ForAndRegistMvpView {

    @BindView(R.id.phone_register_fragment_phone_number_input)
    EditText mPhoneNumber;
    @BindView(R.id.phone_register_fragment_message_code_input)
    EditText mMessageCode;
    @BindView(R.id.phone_register_fragment_recommend_code_input)
    EditText mEtYqm;//推荐码输入框
    @BindView(R.id.phone_register_fragment_country_number)
    TextView mCountryNumber;
    @BindView(R.id.phone_register_fragment_new_pass_word_input)
    EditText mPassword;
    @BindView(R.id.phone_register_fragment_next_button)
    View mNextButton;

    private String TAG = "PhoneRegisterFragment--->";

    /**
     * 倒计时布局
     */
    @BindView(R.id.phone_register_get_code)
    TextView mGetMessageCode;
    /**
     * 语音验证码的布局
     */
    @BindView(R.id.phone_register_fragment_get_code_voice)
    TextView mGetCodeVoice;
    /**
     * True for an SMS code request and false for a voice one. It is set in onClick and read later
     * in onDialogResult and onRegisterCode, so it always reflects the most recent code tap.
     */
    private boolean isSms;
    /**
     * 国家代码
     */
    private String mCountryCode="86";
    private String mPhone;
    /**
     * 推荐码
     */
    private String mYqm;
    private String mCode;
    private String mNewPassWord;
    /**
     * Returned by a successful code request in onRegisterCode and sent back with the register
     * request. It stays null if no code was requested while this fragment lived.
     */
    private String mSmscode_key;
    /**
     * Set from the picture captcha in onPicture and sent with voice code requests and with the
     * register request.
     */
    private String mKey;
    /**
     * Country list handed to ChooseCountryActivity. It is filled by onQh with header rows
     * inserted, or parsed from the cached JSON when the chooser is opened before onQh succeeds.
     */
    private PhoneQHModel.DataBean mPhoneModel;
    /**
     * 国家图标
     */
    @BindView(R.id.iv_country)
    ImageView mIvCountry;
    /**
     * 与语音验证码按钮一同显示/隐藏的视图
     */
    @BindView(R.id.v_item)
    View mVitem;
    private String mIco;
    /**
     * 账号，密码清除按钮
     */
    @BindView(R.id.iv_account)
    ImageView mIvAccount;
    @BindView(R.id.iv_pwd)
    ImageView mIvPwd;
    /**
     * 注册说明
     */
    @BindView(R.id.tv_register_explain)
    TextView mTvRegister_explain;

    /**
     * Created in initFirst and released in onDestroy. The same instance starts the challenge and
     * shows its success or failure dialog in onRegisterCode.
     */
    private GT3GeetestUtils mGt3GeetestUtils;
    private GT3ConfigBean mGt3ConfigBean;
    private String mPictruecode;
    /**
     * Path of the last code endpoint, chosen by isSms in onDialogResult.
     */
    private String mGetCode;

    /**
     * Configures the Geetest helper before any code request can start it, then picks the sign-up
     * explanation text and ties each clear button to its input.
     */
    @Override
    protected void initFirst() {
        mGt3GeetestUtils = new GT3GeetestUtils(getActivity());
        mGt3ConfigBean = new GT3ConfigBean();
        //设置验证模式
        mGt3ConfigBean.setPattern(1);
        //设置点击灰色区域是否消失
        mGt3ConfigBean.setCanceledOnTouchOutside(false);
        //设置语言
        mGt3ConfigBean.setLang(null);
        //设置加载webview超时时间，单位毫秒
        mGt3ConfigBean.setTimeout(10000);
        //设置webview请求超时，单位毫秒
        mGt3ConfigBean.setWebviewTimeout(10000);
        //设置回调监听
        mGt3ConfigBean.setListener(new GT3Listener() {
            @Override
            public void onApi1Result(String s) {
                Log.e(TAG, "GT3BaseListener-->onApi1Result-->" + s);
            }

            @Override
            public void onDialogReady(String s) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + s);
            }

            /**
             * 验证完成，请求发送验证码
             */
            @Override
            public void onDialogResult(String result) {
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                // 解析出请求验证码时需要附带的验证参数
                GYDate gydate = new Gson().fromJson(result, GYDate.class);

                Log.e(TAG, "gydate--->" + gydate.toString());

                // Both requests carry the literal "2", the country code and the phone number. Only
                // the voice request also sends mPictruecode and mKey.
                if (isSms) {
                    mGetCode = "/tools/smscode";
                    mPresenter.getRegisterCode(mGetCode, "2", mCountryCode, mPhone, "", "", gydate);
                } else {
                    mGetCode = "/tools/smscode/voice";
                    mPresenter.getRegisterCode(mGetCode, "2", mCountryCode, mPhone, mPictruecode, mKey, gydate);
                }
            }

            @Override
            public void onApi2Result(String s) {
                //验证结果
                Log.e(TAG, "GT3BaseListener-->onApi2Result-->" + s);
            }

            @Override
            public void onSuccess(String s) {
                // onSuccess and onFailed only pass their text to ToastUtil.i. Results are acted on
                // in onDialogResult and onRegisterCode.
                ToastUtil.i("phoneregister--->",s);
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                ToastUtil.i("phoneregister--->",gt3ErrorBean.toString());
            }

            @Override
            public void onButtonClick() {
                // Runs the challenge once its button is pressed inside the Geetest UI.
                mGt3GeetestUtils.getGeetest();

            }

            @Override
            public void onClosed(int i) {
            }

            @Override
            public void onStatistics(String s) {

            }
        });
        // Applies the finished config. The flow itself starts later in onGYInfo, after the server
        // supplies the challenge parameters.
        mGt3GeetestUtils.init(mGt3ConfigBean);
        // Area code 0 gets one explanation text, and every other value gets the other.
        if (Constant.CURRENT_AREA_CODE == 0) {
            mTvRegister_explain.setText(getResources().getString(R.string.register_for_one));
        } else {
            mTvRegister_explain.setText(getResources().getString(R.string.register_for_accelerator));
        }

        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each clear button is visible only while its field has text, so it hides again
                // after the clear click empties the field.
                if (!TextUtils.isEmpty(editable)) {
                    mIvAccount.setVisibility(View.VISIBLE);
                } else {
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
                if (!TextUtils.isEmpty(editable)) {
                    mIvPwd.setVisibility(View.VISIBLE);
                } else {
                    mIvPwd.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected int getContentID() {
        return R.layout.fragment_phone_register_layout;
    }

    @Override
    protected ForAndRegistPresenter2 creatPresenter() {
        // The presenter receives this fragment as its view, so every request answers through the
        // callbacks below.
        return new ForAndRegistPresenter2(this);
    }

    @Override
    protected void setOther() {
        // Requests the country list once the view is set up. The result arrives in onQh, which
        // also sets the default country code.
        mPresenter.getQh(Constant.PHONE_COUNTRY_CODES);
    }

    @OnClick({R.id.phone_register_fragment_get_code_voice,
            R.id.phone_register_fragment_next_button,
            R.id.phone_register_get_code,
            R.id.iv_account,
            R.id.phone_register_fragment_change_country,R.id.iv_pwd})
    public void onClick(View view) {
        ToastUtil.i("phone--->","click--->");
        switch (view.getId()) {
            case R.id.iv_account:
                mPhoneNumber.setText("");
                break;
            case R.id.iv_pwd:
                mPassword.setText("");
                break;
            case R.id.phone_register_fragment_change_country:
                // Returns without doing anything when OtherUtils.IsTwoSecondClick() reports false.
                if (!OtherUtils.IsTwoSecondClick()) {
                    return;
                }
                try {
                    // Without a list from onQh, falls back to the JSON cached under
                    // country_area_info. An empty cache or a parse error shows the same
                    // country_info message.
                    if (mPhoneModel != null) {
                        Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
                        intent.putExtra("phoneModel", mPhoneModel);
                        // Request code 888 is matched in onActivityResult.
                        startActivityForResult(intent, 888);
                    } else {
                        String countryInfo = SharePUtils.getInstance(Constant.SpName).getString("country_area_info", "");
                        if (TextUtils.isEmpty(countryInfo)) {
                            ToastUtil.show(getResources().getString(R.string.country_info));
                            return;
                        }
                        mPhoneModel = new Gson().fromJson(countryInfo, PhoneQHModel.DataBean.class);
                        Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
                        intent.putExtra("phoneModel", mPhoneModel);
                        startActivityForResult(intent, 888);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getResources().getString(R.string.country_info));
                }

                break;
            case R.id.phone_register_fragment_get_code_voice:
                ToastUtil.i("phone--->","voice--->" + MessageCodeUtil.getInstance().isEnable(toString()));
                // MessageCodeUtil keys its state by this fragment's toString(), the same key used
                // in onRegisterCode and onDestroy. While it reports disabled, the tap does
                // nothing.
                if (!MessageCodeUtil.getInstance().isEnable(toString())) {
                    return;
                }
                mPhone = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    call2User(getResources().getString(R.string.login_hint_phone));
                    return;
                }
                if (TextUtils.isEmpty(mCountryCode)) {
                    call2User(getResources().getString(R.string.select_country));
                    return;
                }
                // Marks the voice path, then fetches the Geetest parameters. The code itself is
                // requested only after the challenge passes, in onDialogResult.
                isSms = false;
                mPresenter.getGYInfo("/tools/captcha/geetest/config");
                break;
            case R.id.phone_register_fragment_next_button:
                // Checks run in field order and stop at the first failure, so the user sees one
                // message at a time. The referral code is read but not checked.
                mPhone = mPhoneNumber.getText().toString().trim();
                mYqm = mEtYqm.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    call2User(getResources().getString(R.string.login_hint_phone));
                    return;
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
                // Besides being non-empty, the password must pass OtherUtils.isPassword.
                if (!OtherUtils.isPassword(mNewPassWord)) {
                    call2User(getResources().getString(R.string.psw_format_error));
                    return;
                }

                if (TextUtils.isEmpty(mCountryCode)) {
                    call2User(getResources().getString(R.string.select_country));
                    return;
                }
                // The progress shown here is dismissed in onRegisterTaoCan or in onRegister,
                // depending on how many packages come back.
                showProgress();
                mPresenter.getRegTaoCan("/client/register/package");
                break;
            case R.id.phone_register_get_code:
                ToastUtil.i("phone--->","sms--->" + MessageCodeUtil.getInstance().isEnable(toString()));
                if (!MessageCodeUtil.getInstance().isEnable(toString())) {
                    return;
                }
                mPhone = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    call2User(getResources().getString(R.string.login_hint_phone));
                    return;
                }
                if (TextUtils.isEmpty(mCountryCode)) {
                    call2User(getResources().getString(R.string.select_country));
                    return;
                }
                // The voice button appears only after an SMS request made with code 86.
                // onActivityResult hides it again when another country is chosen.
                if ("86".equals(mCountryCode)) {
                    mVitem.setVisibility(View.VISIBLE);
                    mGetCodeVoice.setVisibility(View.VISIBLE);
                }
                // Same flow as the voice branch, but with isSms set to true.
                isSms = true;
                mPresenter.getGYInfo("/tools/captcha/geetest/config");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 666 carries a top-list country and 777 a full-list one. Both update the flag
        // image and the code text in the same way.
        if (requestCode == 888 && resultCode == 666) {
            PhoneQHModel.DataBean.TopCountryBean topCountryBean = (PhoneQHModel.DataBean.TopCountryBean) data.getSerializableExtra("select_country");
            mIco = topCountryBean.getIco();
            Glide.with(getActivity()).load(topCountryBean.getIco()).into(mIvCountry);
            mCountryCode = topCountryBean.getCodeX() + "";
            mCountryNumber.setText(mCountryCode);
        } else if (requestCode == 888 && resultCode == 777) {
            PhoneQHModel.DataBean.ListCountryBean listCountryBean = (PhoneQHModel.DataBean.ListCountryBean) data.getSerializableExtra("select_country");
            mIco = listCountryBean.getIco();
            Glide.with(getActivity()).load(listCountryBean.getIco()).into(mIvCountry);
            mCountryCode = listCountryBean.getCodeX() + "";
            mCountryNumber.setText(mCountryCode);
        }
        // Runs for every result, not only the two matched above, so the voice option is hidden
        // whenever the current code is not 86.
        if (!"86".equals(mCountryCode)) {
            mVitem.setVisibility(View.GONE);
            mGetCodeVoice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the views that onRegisterCode added under this fragment's key, then destroys
        // the Geetest helper.
        MessageCodeUtil.getInstance().removeFragmentView(toString());
        if (mGt3GeetestUtils != null) {
            mGt3GeetestUtils.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onResetPassword(boolean success, String desc) {

    }

    /**
     * On success, shows the Geetest success dialog and attaches the countdown with the tapped
     * button first and the other second, using mode 1 for SMS and 2 for voice. On failure, shows
     * the failed dialog, the server message and stops the countdown.
     */
    @Override
    public void onRegisterCode(boolean success, String desc, RegisterCodeModel.DataBean dataBean) {
        if (success) {
            mGt3GeetestUtils.showSuccessDialog();
            if (isSms) {
                MessageCodeUtil.getInstance().addFragmentView(toString(), mGetMessageCode, mGetCodeVoice, 1);
                MessageCodeUtil.getInstance().start();
            } else {
                MessageCodeUtil.getInstance().addFragmentView(toString(), mGetCodeVoice, mGetMessageCode, 2);
                MessageCodeUtil.getInstance().start();
            }
            // Saved for the register request. A later successful code request overwrites it.
            mSmscode_key = dataBean.getSmscode_key();
        } else {
            mGt3GeetestUtils.showFailedDialog();
            call2User(desc);
            MessageCodeUtil.getInstance().stop();
        }
    }

    @Override
    public void onRegister(boolean success, String desc, RegisterModel.DataBean dataBean) {
        // Dismissed first because every path that reaches getRegister had shown progress.
        dismissProgress();
        if (success) {
            // Event data passed to TCAgent together with the Android_register event.
            Map<String, String> businessData = new HashMap<>();
            businessData.put("from", "android");
            businessData.put("browser", "android");
            businessData.put("ip", "");

            TCAgent.onEvent(getActivity(), "Android_register", "register", businessData);
            ReminderDialog reminderDialog = new ReminderDialog(getActivity(), 1);
            reminderDialog.setMyListener(new ReminderDialog.MyListener() {
                @Override
                public void OnMyListener(int position) {
                    // Phone, country code and login type 0 are stored in LOGIN_INFO, and the host
                    // activity is finished, only after the user responds to the dialog.
                    SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.PHONE, mPhone);
                    SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.COUNTRY_CODE, mCountryCode);
                    SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.LOGIN_TYPE, 0);
                    getActivity().finish();
                }
            });
            reminderDialog.show();
        } else {
            // A failed registration stops the code countdown as well as showing the server
            // message.
            MessageCodeUtil.getInstance().stop();
            call2User(desc);
        }
    }

    @Override
    public void onPicture(boolean success, String desc, PictureModel.DataBean dataBean) {
        ToastUtil.d("PhoneRegisterFragment", "      onPicture:   pictureModel:" + dataBean);
        if (success) {
            // This key identifies the picture captcha and is sent with later voice code and
            // register requests.
            mKey = dataBean.getKey();
            // Passes OtherUtils.stringtoBitmap the image string from its first comma to the end.
            OtherUtils.stringtoBitmap(dataBean.getImg().substring(dataBean.getImg().indexOf(","), dataBean.getImg().length()));
        } else {
            call2User(desc);
        }
    }

    @Override
    public void onRegisterTaoCan(boolean success, String deac, List<RegisterTaoCanModel.DataBean> mData) {
        if (success) {
            try {
                // A single package goes straight to registration with its first price, and the
                // progress stays shown. An empty list throws at mData.get(0), and the catch turns
                // that into the taocan_exception message.
                if (mData.size() < 2) {
                    mPresenter.getRegister("/client/register", mCountryCode, mPhone, mNewPassWord, mPictruecode, mKey, mCode, mSmscode_key, mData.get(0).getPackage_id(), mData.get(0).getPrice().get(0).getPrice_id(), mYqm);
                } else {
                    dismissProgress();
                    ArrayList<TaoCanModel> mTAdata = new ArrayList<>();
                    // Flattens packages into one row per price, titled as package title followed
                    // by the price short description in brackets. For example, two packages with
                    // two prices and one price give three rows.
                    for (int j = 0; j < mData.size(); j++) {
                        for (int i = 0; i < mData.get(j).getPrice().size(); i++) {
                            TaoCanModel taoCanModel = new TaoCanModel();
                            taoCanModel.setPackage_id(mData.get(j).getPackage_id());
                            taoCanModel.setPrice_id(mData.get(j).getPrice().get(i).getPrice_id());
                            taoCanModel.setPrice_short_desc(mData.get(j).getPackage_title() + "(" + mData.get(j).getPrice().get(i).getPrice_short_desc() + ")");
                            mTAdata.add(taoCanModel);
                        }
                    }
                    // The first row starts out selected.
                    if (mTAdata.size() > 0) {
                        mTAdata.get(0).setFlag(true);
                    }
                    final RegisterTCDialog registerTCDialog = new RegisterTCDialog(getActivity(), mTAdata, 1);
                    registerTCDialog.show();
                    // The chosen row's package and price ids go into the same register call as the
                    // single-package path, with progress shown again.
                    registerTCDialog.setMyListener(new RegisterTCDialog.MyListener() {
                        @Override
                        public void onTaoCan(TaoCanModel taoCanModel, String pwd, String code) {
                            showProgress();
                            mPresenter.getRegister("/client/register", mCountryCode, mPhone, mNewPassWord, mPictruecode, mKey, mCode, mSmscode_key, taoCanModel.getPackage_id(), taoCanModel.getPrice_id(), mYqm);
                        }
                    });
                }
            } catch (Exception e) {
                dismissProgress();
                call2User(getString(R.string.taocan_exception));
            }
        } else {
            dismissProgress();
            call2User(deac);
        }
    }

    @Override
    public void onCaptcha(boolean success, String desc, CaptchaModel.DataBean dataBean) {
        if (success) {
            // Any non-zero is_validate loads a picture captcha, whose key arrives in onPicture.
            // Zero leaves mKey as it is.
            if (dataBean.getIs_validate() != 0) {
                mPresenter.getPicture("/tools/captcha");
            }
        } else {
            call2User(desc);
        }
    }

    @Override
    public void onQh(boolean success, String desc, PhoneQHModel.DataBean model) {
        if (success) {
            // The model is changed in place below, so the list later given to
            // ChooseCountryActivity includes the inserted header rows.
            mPhoneModel = model;
            for (PhoneQHModel.DataBean.ListCountryBean listCountry : mPhoneModel.getList_country()) {
                // Uses the country whose code matches Constant.MOBILE_CODE. If none matches,
                // mCountryCode keeps its current value.
                if (listCountry.getCodeX()==Constant.MOBILE_CODE) {
                    Glide.with(this).load(listCountry.getIco()).error(R.drawable.ensign_loading).into(mIvCountry);
                    mCountryCode = listCountry.getCodeX() + "";
                    break;
                }
            }
            // For 86, the bundled flag drawable replaces any remote icon loaded in the loop.
            if ("86".equals(mCountryCode)) {
                Glide.with(this).load(R.drawable.cn).error(R.drawable.ensign_loading).into(mIvCountry);
            }
            mCountryNumber.setText(mCountryCode);
            // Starts at "0", so the first country gets a header unless its own group is "0".
            String group = "0";
            // A header row with group Hot and type 1 is placed at the top of the top-country list.
            PhoneQHModel.DataBean.TopCountryBean topCountryBean = new PhoneQHModel.DataBean.TopCountryBean();
            topCountryBean.setGroup("Hot");
            topCountryBean.setType(1);
            mPhoneModel.getTop_country().add(0, topCountryBean);
            // 在每个分组的第一项前插入分组标题项
            ListIterator<PhoneQHModel.DataBean.ListCountryBean> iterator = mPhoneModel.getList_country().listIterator();
            while (iterator.hasNext()) {
                PhoneQHModel.DataBean.ListCountryBean country = iterator.next();
                // When the group changes, previous() steps back over this country so that add()
                // puts the header before it. next() then returns the same country again, which now
                // matches group. For example, groups A, A, B become header A, A, A, header B, B.
                if (!country.getGroup().equals(group)) {
                    group = country.getGroup();
                    PhoneQHModel.DataBean.ListCountryBean listCountry = new PhoneQHModel.DataBean.ListCountryBean();
                    listCountry.setGroup(group);
                    listCountry.setType(1);
                    iterator.previous();
                    iterator.add(listCountry);

                }
            }

            mPhoneModel = model;
        } else {
            // Without a list, the flag shows the loading image and the code comes from
            // CountryCodeUtil for this device.
            Glide.with(getActivity()).load(R.drawable.ensign_loading).into(mIvCountry);
            mCountryCode = CountryCodeUtil.getCountryCode(getActivity());
            mCountryNumber.setText(mCountryCode);
        }
    }

    @Override
    public void onGYInfo(boolean success, String desc, GYModel.DataBean dataBean) {
        if (success) {
            // The server's success, challenge and gt values are packed into the API1 JSON, which
            // is set before startCustomFlow. A failed put is ignored, and the flow starts with
            // whatever was added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", dataBean.getSuccess());
                jsonObject.put("challenge", dataBean.getChallenge());
                jsonObject.put("gt", dataBean.getGt());
            } catch (Exception e) {
            }
            mGt3ConfigBean.setApi1Json(jsonObject);
            //开始验证流程
            mGt3GeetestUtils.startCustomFlow();
        } else {
            call2User(desc);
        }
    }
}
