/*
 * Drives a reset-password-by-phone screen: the user picks a country code, requests an SMS or voice
 * verification code, then submits the phone number, the code and a new password. Server calls go
 * through the presenter and return on the on* callbacks, so the flow is a chain. A code button
 * asks for captcha config, onGYInfo starts the Geetest custom flow, the dialog result triggers the
 * code request, and onRegisterCode starts MessageCodeUtil and stores the key that the reset needs.
 * isSms carries the SMS-or-voice choice across these steps. Country data from setOther is reshaped
 * in onQh for ChooseCountryActivity, whose choice returns through onActivityResult.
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
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.CaptchaModel;
import com.zendelix.accelerator.model.GYDate;
import com.zendelix.accelerator.model.GYModel;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.model.PictureModel;
import com.zendelix.accelerator.model.RegisterCodeModel;
import com.zendelix.accelerator.model.RegisterModel;
import com.zendelix.accelerator.model.RegisterTaoCanModel;
import com.zendelix.accelerator.presenter.ForAndRegistPresenter2;
import com.zendelix.accelerator.ui.ChooseCountryActivity;
import com.zendelix.accelerator.utils.CountryCodeUtil;
import com.zendelix.accelerator.utils.MessageCodeUtil;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.zendelix.accelerator.utils.ToastUtil;

import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

/**
 * 手机忘记密码
 */
public class PhoneYZFragment extends BaseFragment<ForAndRegistPresenter2> implements ForAndRegistPresenter2.ForAndRegistMvpView {

    private String TAG = "PhoneYZFragment--->";

    @BindView(R.id.phone_yz_fragment_country_number)
    TextView mCountryNumber;
    @BindView(R.id.phone_yz_fragment_get_code)
    TextView mGetMessageCode;
    @BindView(R.id.phone_yz_fragment_phone_number_input)
    EditText mPhoneNumber;
    @BindView(R.id.phone_yz_fragment_phone_code_input)
    EditText mMessageCode;
    @BindView(R.id.phone_yz_fragment_new_pass_word_input)
    EditText mPassword;
    @BindView(R.id.phone_yz_fragment_next_button)
    View mNextButton;


    /**
     * mPictruecode and mKey are both sent with the voice-code request and with the reset request.
     * mKey is filled by onPicture when a picture captcha is loaded.
     */
    private String mPictruecode;
    private String mKey;
    /**
     * This key is null until the first successful onRegisterCode, and it is sent with the reset
     * request alongside the typed code.
     */
    private String mSmscode_key;
    private String mPhone;
    /**
     * The default "86" lets the code buttons pass their country check before onQh or a country
     * choice has run. 86 is also the only code for which the voice option is shown.
     */
    private String mCountryCode = "86";
    private String mGetCode;
    @BindView(R.id.phone_yz_fragment_get_code_voice)
    TextView mGetCodeVoice;

    /**
     * Set by a code button before the captcha starts and read after it finishes, in onDialogResult
     * and onRegisterCode, to choose the endpoint and which button MessageCodeUtil drives first.
     */
    private boolean isSms;
    /**
     * Holds the country data from onQh, or the cached JSON when the chooser is opened before onQh
     * has succeeded. It is passed whole to ChooseCountryActivity.
     */
    private PhoneQHModel.DataBean mPhoneModel;
    private String mCode;
    private String mNewPassWord;

    @BindView(R.id.iv_country)
    ImageView mIvCountry;
    @BindView(R.id.iv_account)
    ImageView mIvAccount;
    @BindView(R.id.iv_pwd)
    ImageView mIvPwd;
    @BindView(R.id.v_item)
    View mVitem;
    /**
     * Both Geetest objects are created in initFirst and released in onDestroy. The same config
     * bean serves every captcha round, and onGYInfo replaces its api1 JSON each time.
     */
    private GT3GeetestUtils mGt3GeetestUtils;
    private GT3ConfigBean mGt3ConfigBean;


    @Override
    protected ForAndRegistPresenter2 creatPresenter() {
        return new ForAndRegistPresenter2(this);
    }


    @Override
    protected int getContentID() {
        return R.layout.fragment_phone_yz_layout;
    }


    @Override
    protected void initFirst() {

        // The config, including its listener, is completed before init is called with it at the
        // end of this setup.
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
        //设置webview请求超时
        mGt3ConfigBean.setWebviewTimeout(10000);

        mGt3ConfigBean.setListener(new GT3Listener() {

            @Override
            public void onApi1Result(String s) {
                Log.e(TAG, "GT3BaseListener-->onApi1Result-->" + s);
            }

            @Override
            public void onDialogReady(String s) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + s);
            }


            @Override
            public void onDialogResult(String s) {
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->" + s);
                // Runs with the captcha dialog's JSON result, which is parsed into GYDate and
                // forwarded with the code request. The SMS path sends empty picture-code and key
                // values, while the voice path sends the stored mPictruecode and mKey.
                GYDate gydate = new Gson().fromJson(s, GYDate.class);
                ToastUtil.e(TAG, "gydate--->" + gydate.toString());
                if (isSms) {
                    mGetCode = "/tools/smscode";
                    mPresenter.getRegisterCode(mGetCode, "1", mCountryCode, mPhone, "", "", gydate);
                } else {
                    mGetCode = "/tools/smscode/voice";
                    mPresenter.getRegisterCode(mGetCode, "1", mCountryCode, mPhone, mPictruecode, mKey, gydate);
                }
            }

            @Override
            public void onApi2Result(String s) {
                Log.e(TAG, "GT3BaseListener-->onApi2Result-->" + s);
            }

            @Override
            public void onSuccess(String s) {
                ToastUtil.i("phoneregister--->",s);
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                ToastUtil.i("phoneregister--->",gt3ErrorBean.toString());
            }

            @Override
            public void onButtonClick() {
                //开始验证
                mGt3GeetestUtils.getGeetest();
            }

            @Override
            public void onStatistics(String s) {

            }

            @Override
            public void onClosed(int i) {

            }


        });

        mGt3GeetestUtils.init(mGt3ConfigBean);


        // Each clear icon tracks its field: non-empty text shows the icon and empty text hides it.
        // Clearing through the icon with setText("") therefore hides it again through this
        // watcher.
        mPhoneNumber.addTextChangedListener(new TextWatcher() {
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

    //查询区号
    @Override
    protected void setOther() {


        // The result arrives in onQh, which picks the default country and prepares the chooser
        // data.
        mPresenter.getQh(Constant.PHONE_COUNTRY_CODES);
    }


    @OnClick({R.id.phone_yz_fragment_change_country, R.id.phone_yz_fragment_get_code, R.id.phone_yz_fragment_next_button,R.id.phone_yz_fragment_get_code_voice,R.id.iv_account,R.id.iv_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_yz_fragment_change_country:
                // The chooser opens only when OtherUtils.IsTwoSecondClick returns true, so a tap
                // it rejects does nothing.
                if (OtherUtils.IsTwoSecondClick()) {
                    try {
                        if (mPhoneModel != null) {
                            Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
                            intent.putExtra("phoneModel", mPhoneModel);
                            // Request code 888 is the one that onActivityResult matches.
                            startActivityForResult(intent, 888);


                        } else {
                            // When onQh has not supplied data, the list cached under
                            // "country_area_info" is used instead. An empty cache, or any
                            // exception while parsing or launching, shows the same country_info
                            // message.
                            String country_info = SharePUtils.getInstance(Constant.SpName).getString("country_area_info", "");
                            if (TextUtils.isEmpty(country_info)) {
                                ToastUtil.show(getResources().getString(R.string.country_info));
                            } else {
                                mPhoneModel = new Gson().fromJson(country_info, PhoneQHModel.DataBean.class);
                                Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
                                intent.putExtra("phoneModel", mPhoneModel);
                                startActivityForResult(intent, 888);
                            }

                        }
                    } catch (Exception e) {
                        ToastUtil.show(getResources().getString(R.string.country_info));
                    }

                }
                break;
            case R.id.phone_yz_fragment_get_code:
                // MessageCodeUtil entries are keyed by this.toString(), the same key used in
                // onRegisterCode and onDestroy. When it reports this key as not enabled, the click
                // is ignored.
                if (!MessageCodeUtil.getInstance().isEnable(this.toString())) {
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
                // The voice button and its divider become visible only for code 86; other codes
                // leave them as they are.
                if ("86".equals(mCountryCode)) {
                    mVitem.setVisibility(View.VISIBLE);
                    mGetCodeVoice.setVisibility(View.VISIBLE);
                }
                // isSms must be set before getGYInfo because the captcha callbacks read it later
                // to pick the SMS endpoint.
                isSms = true;

                mPresenter.getGYInfo("/tools/captcha/geetest/config");



                break;
            case R.id.phone_yz_fragment_get_code_voice:
                if (!MessageCodeUtil.getInstance().isEnable(this.toString())) {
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
                // false routes onDialogResult to the voice endpoint and makes onRegisterCode
                // register the voice button first.
                isSms = false;

                mPresenter.getGYInfo("/tools/captcha/geetest/config");


                break;
            case R.id.phone_yz_fragment_next_button:
                // The checks run in the order phone, code, empty password, password format and
                // country code. The first failure is shown through call2User and stops the
                // request.
                mPhone = mPhoneNumber.getText().toString().trim();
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

                if (!OtherUtils.isPassword(mNewPassWord)) {
                    call2User(getResources().getString(R.string.psw_format_error));
                    return;
                }
                if (TextUtils.isEmpty(mCountryCode)) {
                    call2User(getResources().getString(R.string.select_country));
                    return;
                }
                // mSmscode_key links this reset to the earlier successful code request.
                mPresenter.getResetPassword("/client/rebuild", mCountryCode, mPhone, mNewPassWord, mPictruecode, mKey, mCode, mSmscode_key);
                break;
            case R.id.iv_account:
                // Clearing the text also hides this icon through the watcher set up in initFirst.
                mPhoneNumber.setText("");
                break;

            case R.id.iv_pwd:
                mPassword.setText("");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 666 carries a top-list country and 777 a regular list country. Both update the
        // flag image, mCountryCode and the shown number in the same way.
        if (requestCode == 888 && resultCode == 666) {
            PhoneQHModel.DataBean.TopCountryBean country = (PhoneQHModel.DataBean.TopCountryBean) data.getSerializableExtra("select_country");
            mIco = country.getIco();
            Glide.with(getActivity()).load(country.getIco()).into(mIvCountry);
            mCountryCode = country.getCodeX() + "";
            mCountryNumber.setText(mCountryCode);
        } else if (requestCode == 888 && resultCode == 777) {
            PhoneQHModel.DataBean.ListCountryBean country = (PhoneQHModel.DataBean.ListCountryBean) data.getSerializableExtra("select_country");
            mIco = country.getIco();
            Glide.with(getActivity()).load(country.getIco()).into(mIvCountry);
            mCountryCode = country.getCodeX() + "";
            mCountryNumber.setText(mCountryCode);
        }

        // This check runs for every result, including a chooser that returns neither code. Any
        // code other than "86" hides the voice option, and only a later SMS request with 86 shows
        // it again.
        if (!"86".equals(mCountryCode)) {
            mVitem.setVisibility(View.GONE);
            mGetCodeVoice.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        // Removes the MessageCodeUtil entry added in onRegisterCode, using the same
        // this.toString() key, then releases the Geetest helper.
        MessageCodeUtil.getInstance().removeFragmentView(this.toString());
        if (mGt3GeetestUtils != null) {
            mGt3GeetestUtils.destory();
        }
        super.onDestroy();
    }

    //图型验证码
    @Override
    public void onPicture(boolean success, String message, PictureModel.DataBean data) {
        if (success) {
            // mKey is kept for the voice and reset requests. The image text is cut from its first
            // comma onward before conversion, so "data:image/png;base64,AAA" becomes ",AAA".
            mKey = data.getKey();
            String picture = data.getImg();
            picture = picture.substring(picture.indexOf(","), picture.length());
            OtherUtils.stringtoBitmap(picture);
        } else {
            call2User(message);
        }
    }
    //验证码
    @Override
    public void onRegisterCode(boolean success, String message, RegisterCodeModel.DataBean data) {
        dismissProgress();
        if (success) {
            // On success the dialog shows its success state. The clicked button is then registered
            // first and the other button second, with type 1 on the SMS branch and type 2 on the
            // voice branch, before MessageCodeUtil is started.
            mGt3GeetestUtils.showSuccessDialog();


            if (isSms) {
                MessageCodeUtil.getInstance().addFragmentView(this.toString(), mGetMessageCode, mGetCodeVoice, 1);
                MessageCodeUtil.getInstance().start();
            } else {
                MessageCodeUtil.getInstance().addFragmentView(this.toString(), mGetCodeVoice, mGetMessageCode, 2);
                MessageCodeUtil.getInstance().start();
            }
            // Stored for the reset request sent from the next button.
            mSmscode_key = data.getSmscode_key();

        } else {
            mGt3GeetestUtils.showFailedDialog();
            call2User(message);

        }
    }

    //重置密码返回信息
    @Override
    public void onResetPassword(boolean success, String message) {
        dismissProgress();
        if (success) {
            ReminderDialog reminderDialog = new ReminderDialog(getActivity(), 2);
            reminderDialog.setMyListener(new ReminderDialog.MyListener() {
                @Override
                public void OnMyListener(int id) {
                    // Confirming the dialog clears the saved password under LOGIN_INFO, returns
                    // result 20202 to the hosting activity and finishes that activity.
                    SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.PASSWORD, "");
                    getActivity().setResult(20202);
                    getActivity().finish();
                }
            });
            reminderDialog.show();

        } else {
            // A failed reset stops the shared MessageCodeUtil run that onRegisterCode started,
            // then shows the server message.
            MessageCodeUtil.getInstance().stop();
            call2User(message);

        }
    }



    @Override
    public void onCaptcha(boolean success, String message, CaptchaModel.DataBean dataBean) {
        if (success) {
            // A non-zero is_validate requests a picture captcha, whose data comes back in
            // onPicture; zero needs nothing further.
            if (dataBean.getIs_validate() != 0) {
                mPresenter.getPicture("/tools/captcha");
            }
        } else {
            call2User(message);
        }
    }


    @Override
    public void onRegister(boolean success, String message, RegisterModel.DataBean data) {

    }

    private String mIco;

    @Override
    public void onQh(boolean success, String message, PhoneQHModel.DataBean phoneModel) {
        if (success) {
            mPhoneModel = phoneModel;
            //默认选中当前区号
            for (PhoneQHModel.DataBean.ListCountryBean countryBean : mPhoneModel.getList_country()) {

                // Picks the first listed country whose code equals Constant.MOBILE_CODE. Without a
                // match, mCountryCode keeps its previous value.
                if (countryBean.getCodeX() == Constant.MOBILE_CODE) {
                    Glide.with(this).load(countryBean.getIco()).error(R.drawable.ensign_loading).into(mIvCountry);
                    mCountryCode = countryBean.getCodeX() + "";
                    break;
                }
            }

            // After the search, code 86 shows the bundled cn flag instead of the server icon. This
            // also applies when no listed country matched and the default "86" remained.
            if ("86".equals(mCountryCode)) {
                Glide.with(this).load(R.drawable.cn).error(R.drawable.ensign_loading).into(mIvCountry);
            }

            mCountryNumber.setText(mCountryCode);
            //热门国家头部
            PhoneQHModel.DataBean.TopCountryBean topCountryBean = new PhoneQHModel.DataBean.TopCountryBean();
            // Prepends a header item with group "Hot" and type 1 to the top-country list.
            // mPhoneModel and phoneModel are the same object, so this change and the grouping
            // below act on the stored model.
            topCountryBean.setGroup("Hot");
            topCountryBean.setType(1);
            phoneModel.getTop_country().add(0, topCountryBean);

            // The sentinel "0" starts the group comparison, so the first country gets a header
            // unless its group is literally "0".
            String categoryBeforeCategoryName = "0";
            //拾取 字母分组 头部标签
            ListIterator<PhoneQHModel.DataBean.ListCountryBean> iterator = mPhoneModel.getList_country().listIterator();
            while (iterator.hasNext()) {
                PhoneQHModel.DataBean.ListCountryBean next = iterator.next();
                if (!next.getGroup().equals(categoryBeforeCategoryName)) {
                    //创建分组头
                    categoryBeforeCategoryName = next.getGroup();
                    PhoneQHModel.DataBean.ListCountryBean headCountry = new PhoneQHModel.DataBean.ListCountryBean();
                    headCountry.setGroup(categoryBeforeCategoryName);
                    headCountry.setType(1);

                    // previous() steps back over the element just returned, so add() inserts the
                    // header before it. The following next() returns that same element again, now
                    // matching the group, so the loop moves on. Groups A, A, B become header A, A,
                    // A, header B, B.
                    iterator.previous();
                    iterator.add(headCountry);
                }
            }

            mPhoneModel = phoneModel;

        } else {
            // Without server data, the placeholder flag is shown and the code comes from
            // CountryCodeUtil for the activity.
            Glide.with(getActivity()).load(R.drawable.ensign_loading).into(mIvCountry);
            mCountryCode = CountryCodeUtil.getCountryCode(getActivity());
            mCountryNumber.setText(mCountryCode);
        }
    }

    /**
     * 获取极验参数
     */
    @Override
    public void onGYInfo(boolean success, String message, GYModel.DataBean data) {
        if (success) {
            // A failing put stops the remaining puts, and the exception is swallowed, so a partly
            // filled object is still handed to the config. startCustomFlow then uses it, and the
            // listener set in initFirst receives the later captcha callbacks.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", data.getSuccess());
                jsonObject.put("challenge", data.getChallenge());
                jsonObject.put("gt", data.getGt());
            } catch (Exception e) {

            }
            //设置api1 数据
            mGt3ConfigBean.setApi1Json(jsonObject);
            //使用api1 数据，开始自定义流程
            mGt3GeetestUtils.startCustomFlow();


        } else {
            call2User(message);
        }
    }

    @Override
    public void onRegisterTaoCan(boolean success, String message, List<RegisterTaoCanModel.DataBean> data) {

    }


}
