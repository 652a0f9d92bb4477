/*
 * Runs a phone-binding screen. The user picks a dialing code, asks for a text or voice code behind
 * a Geetest challenge, and submits the phone and code. These bind either a third-party login (uid,
 * unionId, login type) or the current account, depending on mBindType. Taps in onClick call
 * BindAccountPresenter, which answers through the BindAccountMvpView callbacks here, and each
 * callback starts the next request or ends the flow. A login reply continues through version info
 * (onInfo) and the game list (onGameInfo), which cache results through DataCacheUtils and static
 * Constant fields before closing LoadActivity and the host activity. A queue reply starts
 * QueueCount, and its finish retries the login.
 */
package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.zendelix.accelerator.model.AgainLoginModel;
import com.zendelix.accelerator.model.CaptchaModel;
import com.zendelix.accelerator.model.EquipmentInfoModel;
import com.zendelix.accelerator.model.GYDate;
import com.zendelix.accelerator.model.GYModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.model.PictureModel;
import com.zendelix.accelerator.model.RegisterCodeModel;
import com.zendelix.accelerator.model.RegisterTaoCanModel;
import com.zendelix.accelerator.model.TaoCanModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.presenter.BindAccountPresenter;
import com.zendelix.accelerator.ui.AdminActivity;
import com.zendelix.accelerator.ui.BindAccountActivity2;
import com.zendelix.accelerator.ui.ChooseCountryActivity;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.utils.AppManager;
import com.zendelix.accelerator.utils.CountryCodeUtil;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageCodeUtil;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 绑定手机界面
 */
@SuppressLint("ValidFragment")
public class BindPhoneFragment extends BaseFragment<BindAccountPresenter> implements BindAccountPresenter.BindAccountMvpView {

    /**
     * Shows the dialing code; onQh and onActivityResult write it together with mCountryCode so the
     * label and the sent value match.
     */
    @BindView(R.id.fragment_bind_phone_country_number)
    TextView mCountryNumber;
    @BindView(R.id.fragment_bind_phone_phone_number)	EditText mPhoneNumber;
    @BindView(R.id.fragment_bind_phone_message_code_input)	EditText mMessageCode;
    @BindView(R.id.fragment_bind_phone_get_code_voice)	TextView mGetCodeVoice;
    @BindView(R.id.fragment_bind_phone_get_code)	TextView mGetMessageCode;
    @BindView(R.id.v_item) View mVitem;
    @BindView(R.id.iv_country) ImageView mIvCountry;
    @BindView(R.id.iv_account) ImageView mIvAccount;
    /**
     * Trimmed phone input, re-read on each button press; onLoadInfo later overwrites it with the
     * mobile number and then the nickname.
     */
    private String mPhone;
    /**
     * Message code typed by the user; read by the next button and forwarded to the bind and
     * password requests.
     */
    private String mCode;
    // 验证
    private GT3GeetestUtils mGt3GeetestUtils;
    /**
     * Shared with mGt3GeetestUtils; onGYInfo writes the API1 JSON into it before each custom flow
     * starts.
     */
    private GT3ConfigBean mGt3ConfigBean;
    //是否是短信验证码（否则为语音验证码）
    private boolean isSms;
    /**
     * Endpoint path picked in onDialogResult from isSms, either the text or the voice code path.
     */
    private String mGetCode;
    /**
     * mUid, mUnionId and mLoadtype are set once by the constructor and forwarded to the bind,
     * password and re-login requests.
     */
    private String mUid;
    private String mUnionId;
    private int mLoadtype;
    /**
     * Key returned by onRegisterCode; the next button and the password request send it along with
     * the typed code.
     */
    private String mSmscode_key;
    /**
     * Picture-captcha key stored by onPicture and sent with voice-code, bind and password
     * requests.
     */
    private String mKey;
    /**
     * Country data for ChooseCountryActivity, filled by onQh or parsed from cached JSON; onQh also
     * inserts header rows into it.
     */
    private PhoneQHModel.DataBean mPhoneModel;
    private String mIco;
    /**
     * Default dialing code until onQh or a country choice replaces it; "86" also controls whether
     * the voice-code button is shown.
     */
    private String mCountryCode = "86";
    /**
     * At most one queue countdown runs; the field is kept so cancelQueue can stop it.
     */
    private QueueCount mQueue;
    /**
     * Queue message from onQueue; every tick prefixes it to the countdown text.
     */
    private String mMsg;
    private String mExpired_time;
    private String mUser_url;
    private int mPackage_level;
    /**
     * Game ids parsed from game_list in onLoadInfo; onGameInfo checks membership to decide whether
     * video is shown.
     */
    private List<String> mGameLists = new ArrayList<>();
    private boolean mIs_enable_video;
    /**
     * Game library version from the cached update model; it stays empty when no cache exists.
     */
    private String mGamelibversion = "";
    private boolean mIsEn;
    /**
     * Queue dialog created in onQueue, updated by QueueCount ticks, then dismissed and cleared in
     * onFinish.
     */
    private ReminderDialog mReminderDialog;
    private Activity mActivity;
    /**
     * mLatitude, mLongitude and mIsp come from client_ip_info in onLoadInfo and keep 0 and "" when
     * that block is absent.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    private String mIsp = "";
    private String mPictruecode;
    /**
     * "third_bind" sends the next button to the open-bind request; any other value calls
     * bindPhone.
     */
    private String mBindType;
    private String TAG = "BindPhoneFragment--->";

    @SuppressLint("ValidFragment")
    public BindPhoneFragment(String uid, String unionId, int loadtype, String bindingType, Activity activity) {
        this.mUid = uid;
        this.mUnionId = unionId;
        this.mLoadtype = loadtype;
        this.mBindType = bindingType;
        this.mActivity = activity;
    }

    @Override
    protected BindAccountPresenter creatPresenter() {
        // Passes this fragment as the MVP view, so every presenter result returns through the on*
        // callbacks below.
        return new BindAccountPresenter(this);
    }

    @Override
    protected int getContentID() {
        return R.layout.fragment_bind_phone_layout;
    }

    @Override
    protected void initFirst() {
        // 初始化极验SDK
        mGt3GeetestUtils = new GT3GeetestUtils(getActivity());
        mGt3ConfigBean = new GT3ConfigBean();
        // Pattern 1 and no dismissal on outside touches; both timeouts are 10000 ms, so 10 s for
        // the request and for the web view.
        mGt3ConfigBean.setPattern(1);
        mGt3ConfigBean.setCanceledOnTouchOutside(false);
        mGt3ConfigBean.setLang(null);
        mGt3ConfigBean.setTimeout(10000);
        mGt3ConfigBean.setWebviewTimeout(10000);
        mGt3ConfigBean.setListener(new GT3Listener() {

            @Override
            public void onApi1Result(String result) {
                // onApi1Result, onDialogReady and onApi2Result only log; the data that matters
                // comes through onDialogResult.
                Log.e(TAG, "GT3BaseListener-->onApi1Result-->" + result);
            }

            @Override
            public void onDialogReady(String result) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + result);
            }

            @Override
            public void onDialogResult(String result) {
                // Parses the dialog result into GYDate and requests the code. Both paths send "2",
                // mCountryCode and the mPhone captured at tap time. The text path sends empty
                // picture code and key, while the voice path sends mPictruecode and mKey. The
                // reply arrives in onRegisterCode.
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                GYDate gydate = new Gson().fromJson(result, GYDate.class);
                Log.e(TAG, "gydate--->" + gydate.toString());
                if (isSms) {
                    mGetCode = "/tools/smscode";
                    mPresenter.getRegisterCode(mGetCode, "2", mCountryCode, mPhone, "", "", gydate);
                } else {
                    mGetCode = "/tools/smscode/voice";
                    mPresenter.getRegisterCode(mGetCode, "2", mCountryCode, mPhone, mPictruecode, mKey, gydate);
                }
            }

            @Override
            public void onApi2Result(String result) {
                Log.e(TAG, "GT3BaseListener-->onApi2Result-->" + result);
            }

            @Override
            public void onSuccess(String result) {
                // onSuccess and onFailed only surface the raw result through ToastUtil.i.
                ToastUtil.i("phoneregister--->", result);
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                ToastUtil.i("phoneregister--->", gt3ErrorBean.toString());
            }

            @Override
            public void onClosed(int i) {

            }

            @Override
            public void onButtonClick() {
                // A tap on the Geetest button starts verification through getGeetest.
                mGt3GeetestUtils.getGeetest();
            }

            @Override
            public void onStatistics(String result) {

            }
        });
        // init runs after setListener, so every SDK event reaches the listener above.
        mGt3GeetestUtils.init(mGt3ConfigBean);
        // Cleared at start so onGameInfo decides the video flag afresh for this login.
        Constant.IS_SHOW_VIDEO = false;
        //获取当前版本更新信息，判断games_info是否更新
        ArrayList<UpdateInfoModel> list = DataCacheUtils.loadListCache(getActivity(), Constant.UPDATE_MODEL);
        // Relies on loadListCache returning a list; an empty one leaves mGamelibversion as "",
        // which onInfo treats as no cached version.
        if (list.size() > 0) {
            mGamelibversion = list.get(0).getGamelibversion();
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
                // TextUtils.isEmpty covers null and zero length, so the clear icon shows only
                // while the field holds text.
                if (!TextUtils.isEmpty(editable)){
                    mIvAccount.setVisibility(View.VISIBLE);
                }else {
                    mIvAccount.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setOther() {
        super.setOther();
        // Asks for the dialing-code list; the reply lands in onQh.
        mPresenter.getQh(Constant.PHONE_COUNTRY_CODES);
    }

    @OnClick({R.id.fragment_bind_phone_change_country,R.id.fragment_bind_phone_get_code, R.id.fragment_bind_phone_get_code_voice, R.id.fragment_bind_phone_next_button, R.id.iv_account,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_bind_phone_change_country:   // 选择国家
                // The guard covers only the try block; when IsTwoSecondClick returns false nothing
                // happens and the case breaks.
                if (OtherUtils.IsTwoSecondClick())
                    try {
                        if (mPhoneModel != null) {
                            Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
                            intent.putExtra("phoneModel", mPhoneModel);
                            // Request code 888; onActivityResult reads result 666 or 777 for this
                            // request.
                            startActivityForResult(intent, 888);
                        } else {
                            // Falls back to country JSON cached under "country_area_info"; an
                            // empty value shows country_info and stops.
                            String country_info = SharePUtils.getInstance(Constant.SpName).getString("country_area_info", "");
                            if (TextUtils.isEmpty(country_info)){
                                ToastUtil.show(getResources().getString(R.string.country_info));
                                return;
                            }
                            mPhoneModel = new Gson().fromJson(country_info, PhoneQHModel.DataBean.class);
                            Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
                            intent.putExtra("phoneModel", mPhoneModel);
                            startActivityForResult(intent, 888);
                        }
                    } catch (Exception e) {
                        // Parse or other failures show the same country_info message.
                        ToastUtil.show(getResources().getString(R.string.country_info));
                    }
                break;
            case R.id.bind_phone_fragment_get_picture_code:  // 获取图片验证码
                // Reply lands in onPicture, which stores mKey.
                mPresenter.getPicture("/tools/captcha");
                break;
            case R.id.fragment_bind_phone_get_code:              //文本验证码
                // toString() is the key also used by addFragmentView and removeFragmentView; while
                // MessageCodeUtil reports it disabled, the tap is ignored.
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
                // The voice option and its divider are shown only for "86"; onActivityResult hides
                // them for other codes.
                if ("86".equals(mCountryCode)) {
                    mVitem.setVisibility(View.VISIBLE);
                    mGetCodeVoice.setVisibility(View.VISIBLE);
                }
                // Set before the Geetest flow so onDialogResult and onRegisterCode take the text
                // path. Order: config, onGYInfo, dialog, onDialogResult, getRegisterCode,
                // onRegisterCode.
                isSms = true;
                mPresenter.getGYInfo("/tools/captcha/geetest/config");
                break;
            case R.id.fragment_bind_phone_get_code_voice:              //语音验证码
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
                // Same flow as the text code, but false routes onDialogResult to the voice
                // endpoint with picture code and key.
                isSms = false;
                mPresenter.getGYInfo("/tools/captcha/geetest/config");
                break;
            case R.id.fragment_bind_phone_next_button:           //下一步
                // Checks run in order (phone, country, message code); the first missing one shows
                // its message and returns before progress is shown.
                mPhone = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    call2User(getResources().getString(R.string.login_hint_phone));
                    return;
                }
                if (TextUtils.isEmpty(mCountryCode)) {
                    call2User(getResources().getString(R.string.select_country));
                    return;
                }
                mCode = mMessageCode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    call2User(getResources().getString(R.string.reset_no_code));
                    return;
                }
                ToastUtil.d("BindPhoneFragment", "   mUid:" + mUid);
                // Progress is dismissed by onBindAccount or onBindPhone when the presenter
                // replies.
                showProgress();
                //第三方账号绑定
                if (mBindType.equals("third_bind")) {
                    // Open bind sends the third-party ids and login type along with phone, codes,
                    // mKey and mSmscode_key; mBindType must not be null here.
                    mPresenter.getBindAccount("/client/open/bind", mUid, mUnionId, mLoadtype, mCountryCode, mPhone, mPictruecode, mCode, mKey, mSmscode_key);
                } else {
                    // Plain binding needs only the country code, phone, message code and
                    // mSmscode_key; the reply comes to onBindPhone.
                    mPresenter.bindPhone(Constant.BIND_PHONE, mCountryCode, mPhone, mCode, mSmscode_key);
                }

                break;
            case R.id.iv_account:               //清空输入框
                // Clearing the text fires the watcher, which hides this clear icon.
                mPhoneNumber.setText("");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 666 carries a TopCountryBean and 777 a ListCountryBean; other results skip both
        // branches and data is not read. The code is built by string concatenation, for example 44
        // becomes "44".
        if (requestCode == 888 && resultCode == 666) {
            PhoneQHModel.DataBean.TopCountryBean model = (PhoneQHModel.DataBean.TopCountryBean) data.getSerializableExtra("select_country");
            mIco = model.getIco();
            Glide.with(getActivity()).load(model.getIco()).into(mIvCountry);
            mCountryCode = model.getCodeX() + "";
            mCountryNumber.setText(mCountryCode);
        } else if (requestCode == 888 && resultCode == 777) {
            PhoneQHModel.DataBean.ListCountryBean model = (PhoneQHModel.DataBean.ListCountryBean) data.getSerializableExtra("select_country");
            mIco = model.getIco();
            Glide.with(getActivity()).load(model.getIco()).into(mIvCountry);
            mCountryCode = model.getCodeX() + "";
            mCountryNumber.setText(mCountryCode);
        }
        // Runs after any result, including cancel; a non-"86" code hides the voice option, and
        // only the text-code tap shows it again.
        if (!"86".equals(mCountryCode)) {
            mVitem.setVisibility(View.GONE);
            mGetCodeVoice.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroy() {
        // Uses the same toString() key as addFragmentView, so this fragment's views are dropped
        // from MessageCodeUtil.
        MessageCodeUtil.getInstance().removeFragmentView(this.toString());
        // Stops a pending queue countdown so no re-login fires after the fragment is gone.
        cancelQueue();
        if (mGt3GeetestUtils != null) {
            mGt3GeetestUtils.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onPicture(boolean isSuccess, String msg, PictureModel.DataBean data) {
        if (isSuccess) {
            // Key kept for later voice-code, bind and password requests.
            mKey = data.getKey();
            // 解码图片验证码
            String resultImg = data.getImg();
            // Keeps the text from the first comma on, comma included: "x,abc" gives ",abc". A
            // string without a comma makes indexOf return -1 and substring throw.
            String img = resultImg.substring(resultImg.indexOf(","), resultImg.length());
            OtherUtils.stringtoBitmap(img);
        } else {
            // Failure only shows the server message; mKey keeps its previous value.
            call2User(msg);
        }
    }

    /**
     * The Geetest success dialog is shown on success, the failed one otherwise. On success, the tapped button's
     * view is registered first with mode 1 for text or 2 for voice, and the countdown starts. The
     * smscode_key stored here is required by the next-step requests.
     */
    @Override
    public void onRegisterCode(boolean isSuccess, String msg, RegisterCodeModel.DataBean data) {
        this.dismissProgress();
        if (isSuccess) {
            mGt3GeetestUtils.showSuccessDialog();
            if (isSms) {
                MessageCodeUtil.getInstance().addFragmentView(this.toString(), mGetMessageCode, mGetCodeVoice, 1);
                MessageCodeUtil.getInstance().start();
            } else {
                MessageCodeUtil.getInstance().addFragmentView(this.toString(), mGetCodeVoice, mGetMessageCode, 2);
                MessageCodeUtil.getInstance().start();
            }
            // Set only on success, so a failed request keeps the earlier key.
            mSmscode_key = data.getSmscode_key();
        } else {
            // Failure shows the Geetest failed dialog and the message, then stops the countdown.
            mGt3GeetestUtils.showFailedDialog();
            call2User(msg);
            //取消倒计时
            MessageCodeUtil.getInstance().stop();
        }
    }

    @Override
    public void onRegisterTaoCan(boolean isSuccess, String msg, List<RegisterTaoCanModel.DataBean> data) {
        this.dismissProgress();
        if (isSuccess) {
            try {
                // Fewer than two packages opens dialog mode 3 with no list; its listener sends
                // package 0 with that package's first price.
                if (data.size() < 2) {
                    RegisterTCDialog registerTCDialog = new RegisterTCDialog(getActivity(), 3);
                    registerTCDialog.show();
                    registerTCDialog.setMyListener(new RegisterTCDialog.MyListener() {
                        @Override
                        public void onTaoCan(TaoCanModel model, String pwd, String code) {
                            showProgress();
                            mPresenter.getPassword("/client/open/password", mUid, mUnionId, mLoadtype, mCountryCode, mPhone, pwd, data.get(0).getPackage_id(), data.get(0).getPrice().get(0).getPrice_id(), code, mPictruecode, mKey, mCode, mSmscode_key);
                        }
                    });
                } else {
                    // Two or more packages are flattened into one entry per price: packages with 2
                    // and 1 prices give 3 entries, each labelled "title(price desc)".
                    ArrayList<TaoCanModel> taocanList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        for (int j = 0; j < data.get(i).getPrice().size(); j++) {
                            TaoCanModel taoCanModel = new TaoCanModel();
                            taoCanModel.setPackage_id(data.get(i).getPackage_id());
                            taoCanModel.setPrice_id(data.get(i).getPrice().get(j).getPrice_id());
                            taoCanModel.setPrice_short_desc(data.get(i).getPackage_title() + "(" + data.get(i).getPrice().get(j).getPrice_short_desc() + ")");
                            taocanList.add(taoCanModel);
                        }
                    }
                    // Preselects the first entry in the dialog list.
                    if (taocanList.size() > 0)
                        taocanList.get(0).setFlag(true);
                    final RegisterTCDialog registerTCDialog = new RegisterTCDialog(getActivity(), taocanList, 2);
                    registerTCDialog.show();
                    registerTCDialog.setMyListener(new RegisterTCDialog.MyListener() {
                        @Override
                        public void onTaoCan(TaoCanModel model, String pwd, String code) {
                            showProgress();
                            mPresenter.getPassword("/client/open/password", mUid, mUnionId, mLoadtype, mCountryCode, mPhone, pwd, model.getPackage_id(), model.getPrice_id(), code, mPictruecode, mKey, mCode, mSmscode_key);

                        }
                    });
                }
            } catch (Exception e) {
                // A failure while building or showing the dialog hides progress and shows
                // taocan_exception.
                this.dismissProgress();
                call2User(getString(R.string.taocan_exception));
                return;

            }
        } else {
            call2User(msg);
        }

    }

    @Override
    public void onQueue(String msg, AgainLoginModel.DataBean data) {
        this.dismissProgress();
        // Seconds to milliseconds: "30" becomes 30000. A non-numeric value throws before any timer
        // starts.
        int lineTime = Integer.valueOf(data.getSign_load_time()) * 1000;
        // Cancelling first keeps only one QueueCount running when a second queue reply arrives.
        cancelQueue();
        // Ticks every 1000 ms; onFinish retries the login.
        mQueue = new QueueCount(lineTime, 1000);
        mQueue.start();
        mReminderDialog = new ReminderDialog(getActivity(), 12);
        mReminderDialog.show();
        mMsg = msg;
        // The dialog starts with the bare message; ticks append the seconds left.
        mReminderDialog.setQueue(mMsg);
        mReminderDialog.setMyListener(new ReminderDialog.MyListener() {
            @Override
            public void OnMyListener(int flag) {
                // Any flag from the dialog stops the MessageCodeUtil countdown.
                MessageCodeUtil.getInstance().stop();
                // Leaving the queue stops the retry.
                cancelQueue();
            }
        });
    }

    /**
     * 重登录
     *
     * @param isSuccess
     */
    @Override
    public void onResetLogin(boolean isSuccess) {
        // Success binds through the open-bind request; failure fetches packages, which continue in
        // onRegisterTaoCan.
        showProgress();
        if (isSuccess) {
            mPresenter.getBindAccount("/client/open/bind", mUid, mUnionId, mLoadtype, mCountryCode, mPhone, mPictruecode, mCode, mKey, mSmscode_key);
        } else {
            mPresenter.getRegTaoCan("/client/register/package");
        }

    }

    @Override
    public void onAdminPsw(List<EquipmentInfoModel.DataBean> model) {
        // Saves the phone before the optional jump, so it is stored even when model is null.
        this.dismissProgress();
        //保存手机号
        if (!TextUtils.isEmpty(mPhone)) {
            SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.PHONE, mPhone);
        }

        if (model != null) {
            Intent intent = new Intent(getActivity(), AdminActivity.class);
            Bundle bundle = new Bundle();
            // The list is put as Serializable; the cast needs the runtime list type to implement
            // Serializable.
            bundle.putSerializable("equipment_info", (Serializable) model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadInfo(boolean isSuccess, String msg, LoadInfoModel.DataBean data) {
        if (isSuccess) {
            try {
                // The token goes into static Constant.CLIENT_TOKEN, and USER_IS_LOGIN is posted on
                // EventBus with the login data.
                Constant.CLIENT_TOKEN = data.getAccount_token();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGIN, data));
                // Re-reads the input so the saved phone is the current field text.
                mPhone = mPhoneNumber.getText().toString().trim();
                mIs_enable_video = data.isIs_enable_video();
                //保存手机号
                if (!TextUtils.isEmpty(mPhone)) {
                    SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.PHONE, mPhone);
                }
                // With input "123", mobile_num "456" and nickname "nick", ACCOUNT_INFO becomes
                // "456" and mPhone ends as "nick".
                if (!TextUtils.isEmpty(data.getMobile_num())) {
                    mPhone = data.getMobile_num();
                }
                Constant.ACCOUNT_INFO = mPhone;
                if (!TextUtils.isEmpty(data.getNickname())) {
                    mPhone = data.getNickname();
                }
                // AUTH_ROOT caches the first three ApiList entries plus the heartbeat interval as
                // text, so 30 becomes "30"; ApiList needs at least three items.
                ArrayList list = new ArrayList();
                list.add(Constant.ApiList.get(0));
                list.add(Constant.ApiList.get(1));
                list.add(Constant.ApiList.get(2));
                list.add(data.getHeart_beat_interval() + "");
                DataCacheUtils.saveListCache(getActivity(), list, "AUTH_ROOT");
                mExpired_time = data.getExpired_time();
                mUser_url = data.getUser_url();
                mPackage_level = data.getPackage_level();
                // A game_list of "12,34" becomes ["12","34"]. An empty one leaves mGameLists
                // unchanged (empty at first).
                if (!TextUtils.isEmpty(data.getGame_list())) {
                    mGameLists = Arrays.asList(data.getGame_list().split(","));
                }

                //用户信息上报
                Map<String, String> map = new HashMap<>();
                // The ip key is added only when client_ip_info exists; from, browser and
                // login_type are always sent.
                if (data.getClient_ip_info() != null) {
                    mLatitude = data.getClient_ip_info().getLatitude();
                    mLongitude = data.getClient_ip_info().getLongitude();
                    mIsp = data.getClient_ip_info().getIsp();
                    map.put("ip", data.getClient_ip_info().getIp());
                }

                map.put("from", "android");
                map.put("browser", "android");
                map.put("login_type", mLoadtype + "");
                // Reports the login to TCAgent under "Android_login" with label "login".
                TCAgent.onEvent(getActivity(), "Android_login", "login", map);

                //获取版本更新信息
                mPresenter.getInfo(Constant.BUILD_URL);
            } catch (Exception e) {
                // On any exception the error is logged and no version request is sent.
                Logger.e("sp存储类型异常--->", e.toString());
            }
        } else {
            // Failure hides progress and shows the server message.
            this.dismissProgress();
            call2User(msg);
        }
    }

    @Override
    public void onCaptcha(boolean isSuccess, String msg, CaptchaModel.DataBean data) {
        if (isSuccess) {
            // A non-zero is_validate triggers a picture-captcha request; zero does nothing.
            if (data.getIs_validate() != 0) {
                mPresenter.getPicture("/tools/captcha");
            }
        } else {
            call2User(msg);
        }
    }

    @Override
    public void onBindAccount(boolean isSuccess, String msg) {
        // The message is shown on success and failure alike.
        this.dismissProgress();
        call2User(msg);
    }

    @Override
    public void onQh(boolean isSuccess, String msg, PhoneQHModel.DataBean data) {
        // Stores the list first, then picks the default code and adds group headers.
        if (isSuccess) {
            mPhoneModel = data;
            for (PhoneQHModel.DataBean.ListCountryBean list_country : mPhoneModel.getList_country()) {
                // Compares codes as ints against Constant.MOBILE_CODE; if none matches,
                // mCountryCode keeps its current value ("86" at start).
                if (list_country.getCodeX() == Constant.MOBILE_CODE) {
                    Glide.with(this).load(list_country.getIco()).error(R.drawable.ensign_loading).into(mIvCountry);
                    mCountryCode = list_country.getCodeX() + "";
                    break;
                }
            }
            // For "86" the bundled cn drawable replaces any icon loaded above.
            if ("86".equals(mCountryCode))
                Glide.with(this).load(R.drawable.cn).error(R.drawable.ensign_loading).into(mIvCountry);

            mCountryNumber.setText(mCountryCode);

            // Inserts a type-1 header before each run of one group. For groups A, A, B, one header
            // goes before the first A and one before B. A leading group equal to "0" gets no
            // header.
            String group = "0";
            PhoneQHModel.DataBean.TopCountryBean topCountryBean = new PhoneQHModel.DataBean.TopCountryBean();
            topCountryBean.setGroup("Hot");
            topCountryBean.setType(1);
            // Adds a "Hot" header at index 0 of the top-country list.
            data.getTop_country().add(0, topCountryBean);
            ListIterator<PhoneQHModel.DataBean.ListCountryBean> listCountryBeanListIterator = this.mPhoneModel.getList_country().listIterator();
            while (listCountryBeanListIterator.hasNext()) {
                PhoneQHModel.DataBean.ListCountryBean listCountryBean = listCountryBeanListIterator.next();
                String countryGroup = listCountryBean.getGroup();
                if (!countryGroup.equals(group)) {
                    group = countryGroup;
                    PhoneQHModel.DataBean.ListCountryBean listCountryBeanTag = new PhoneQHModel.DataBean.ListCountryBean();
                    listCountryBeanTag.setGroup(group);
                    listCountryBeanTag.setType(1);
                    // previous() steps back over the item just read, and add() puts the header
                    // before it. The next call to next() returns that item again, now matching
                    // group.
                    listCountryBeanListIterator.previous();
                    listCountryBeanListIterator.add(listCountryBeanTag);
                }
            }
            // data is the same object held in mPhoneModel, now carrying the headers.
            this.mPhoneModel = data;

        } else {
            // Failure shows the placeholder flag and takes the dialing code from CountryCodeUtil.
            Glide.with(getActivity()).load(R.drawable.ensign_loading).into(mIvCountry);
            mCountryCode = CountryCodeUtil.getCountryCode(getActivity());
            mCountryNumber.setText(mCountryCode);
        }
    }

    @Override
    public void onGYInfo(boolean isSuccess, String msg, GYModel.DataBean data) {
        if (isSuccess) {
            // API1 JSON with success, challenge and gt from the config reply.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", data.getSuccess());
                jsonObject.put("challenge", data.getChallenge());
                jsonObject.put("gt", data.getGt());
            } catch (Exception e) {

            }
            // A failed put leaves that field out; the JSON must be set before startCustomFlow so
            // the dialog uses this challenge.
            mGt3ConfigBean.setApi1Json(jsonObject);
            mGt3GeetestUtils.startCustomFlow();
        } else {
            call2User(msg);
        }
    }

    @Override
    public void onBindPhone(boolean isSuccess, String msg) {
        if (isSuccess) {
            // Success hides progress and closes LoadActivity and the host activity; failure shows
            // the message and keeps the screen.
            this.dismissProgress();
            AppManager.getAppManager().finishActivity(LoadActivity.class);
            getActivity().finish();
        } else {
            call2User(msg);
            this.dismissProgress();
        }
    }

    /**
     * 更新信息
     *
     * @param isSuccess
     * @param updateInfoModel
     */
    @Override
    public void onInfo(boolean isSuccess, String msg, UpdateInfoModel updateInfoModel) {
        // Success caches the update model and requests game info; failure ends loading at once.
        if (isSuccess) {
            //获取游戏更新信息
            ArrayList list = new ArrayList();
            list.add(updateInfoModel);
            // The cache is overwritten here, while mGamelibversion still holds the value read in
            // initFirst.
            DataCacheUtils.saveListCache(getActivity(), list, Constant.UPDATE_MODEL);
            // All three branches request game info; only a version mismatch posts the call through
            // runOnUiThread.
            if (!TextUtils.isEmpty(mGamelibversion)) {
                if (!mGamelibversion.equals(updateInfoModel.getGamelibversion())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.getGameInfo(Constant.GAME_INFO_URL);
                        }
                    });

                } else {
                    mPresenter.getGameInfo(Constant.GAME_INFO_URL);
                }
            } else {
                mPresenter.getGameInfo(Constant.GAME_INFO_URL);
            }

        } else {
            //更新出错，执行加载流程
            loadingcompleted();
        }
    }

    private void loadingcompleted() {
        // Hides progress, closes LoadActivity through AppManager and finishes the host;
        // getActivity() must be non-null.
        this.dismissProgress();
        AppManager.getAppManager().finishActivity(LoadActivity.class);
        getActivity().finish();
    }

    /**
     * 游戏更新信息
     *
     * @param isSuccess
     * @param
     */
    @Override
    public void onGameInfo(boolean isSuccess, String msg, GamesInfoModel gamesInfoModel) {
        if (isSuccess) {
            // The processed model is the one cached and searched by every branch below.
            GamesInfoModel processedModel = OtherUtils.UpdateGamesInfoModeo(gamesInfoModel);
            // Video enabled with a matched type-"2" game caches the "en" set and uses mVideoEn and
            // mGameiden. Enabled without a match caches "cn" and uses mGameidcn. Video disabled
            // caches both and uses mGameidcn.
            if (mIs_enable_video) {
                for (GamesInfoModel.GamesModel gamesInfo : processedModel.getGameData()) {
                    // Any game whose id is in mGameLists and whose type is "2" turns the video
                    // flag on.
                    if (mGameLists.contains(gamesInfo.getId()) && "2".equals(gamesInfo.getGame_type())) {
                        Constant.IS_SHOW_VIDEO = true;
                        break;
                    }
                }
                //主页显示游戏视频角
                if (Constant.IS_SHOW_VIDEO) {
                    // Counts matching games but stops after two, so the value is 1 or 2; three
                    // matches still give 2.
                    Constant.IS_SHOW_VIDEO_VIEW = 0;
                    for (GamesInfoModel.GamesModel gamesInfo : processedModel.getGameData()) {
                        if (mGameLists.contains(gamesInfo.getId()) && "2".equals(gamesInfo.getGame_type())) {
                            Constant.IS_SHOW_VIDEO_VIEW += 1;
                            if (Constant.IS_SHOW_VIDEO_VIEW > 1) {
                                break;
                            }
                        }
                    }
                    ArrayList list = new ArrayList();
                    list.add(processedModel);
                    //存入国际服游戏信息
                    DataCacheUtils.saveListCache(getActivity(), list, "game_info_model_en");
                    GamesInfoModel.GamesModel videoGame = null;
                    // Picks the first type "2" game that fits the current area. An include list
                    // must contain the area. Without one, an exclude list must not contain it. A
                    // game with neither list always fits, and the include list takes precedence
                    // over the exclude list. Codes are compared as strings, so area 86 matches
                    // "1,86". If nothing fits, videoGame stays null and a list holding null is
                    // cached.
                    if (TextUtils.isEmpty(BindAccountActivity2.mVideoEn)) {
                        for (GamesInfoModel.GamesModel gamesInfo : processedModel.getGameData()) {
                            if ("2".equals(gamesInfo.getGame_type())) {
                                if (!TextUtils.isEmpty(gamesInfo.getInclude_region_codes())) {
                                    List<String> include_region_list = Arrays.asList(gamesInfo.getInclude_region_codes().split(","));
                                    if (include_region_list.contains(Constant.CURRENT_AREA_CODE + "")) {
                                        videoGame = gamesInfo;
                                        break;
                                    }
                                } else if (!TextUtils.isEmpty(gamesInfo.getExclude_region_codes())) {
                                    List<String> exclude_list = Arrays.asList(gamesInfo.getExclude_region_codes().split(","));
                                    if (!exclude_list.contains(Constant.CURRENT_AREA_CODE + "")) {
                                        videoGame = gamesInfo;
                                        break;
                                    }
                                } else {
                                    videoGame = gamesInfo;
                                    break;
                                }
                            }
                        }
                    } else {
                        for (GamesInfoModel.GamesModel gamesInfo : processedModel.getGameData()) {
                            // An explicit mVideoEn id wins; with no id match the same region rule
                            // as above picks the first fitting type-"2" game.
                            if (gamesInfo.getId().equals(BindAccountActivity2.mVideoEn)) {
                                videoGame = gamesInfo;
                                break;
                            }
                        }
                        if (videoGame == null) {
                            for (GamesInfoModel.GamesModel gamesInfo : processedModel.getGameData()) {
                                if ("2".equals(gamesInfo.getGame_type())) {
                                    if (!TextUtils.isEmpty(gamesInfo.getInclude_region_codes())) {
                                        List<String> include_region_list = Arrays.asList(gamesInfo.getInclude_region_codes().split(","));
                                        if (include_region_list.contains(Constant.CURRENT_AREA_CODE + "")) {
                                            videoGame = gamesInfo;
                                            break;
                                        }
                                    } else if (!TextUtils.isEmpty(gamesInfo.getExclude_region_codes())) {
                                        List<String> exclude_list = Arrays.asList(gamesInfo.getExclude_region_codes().split(","));
                                        if (!exclude_list.contains(Constant.CURRENT_AREA_CODE + "")) {
                                            videoGame = gamesInfo;
                                            break;
                                        }
                                    } else {
                                        videoGame = gamesInfo;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    //存入主页面视频游戏信息
                    ArrayList videoGameList = new ArrayList();
                    videoGameList.add(videoGame);
                    // Cached even when videoGame is null.
                    DataCacheUtils.saveListCache(getActivity(), videoGameList, Constant.MAIN_VIDEO_INFO_MODEL_EN);

                    //判断登陆时选择国服/国际服，游戏应为该渠道的游戏
                    if (!TextUtils.isEmpty(BindAccountActivity2.mGameiden)) {
                        // Caches the first game with id mGameiden that fits the current area by
                        // the include-then-exclude rule; when none fits nothing is cached, and
                        // loading ends either way.
                        for (GamesInfoModel.GamesModel gamesInfo : processedModel.getGameData()) {
                            if (!TextUtils.isEmpty(gamesInfo.getInclude_region_codes())) {
                                List<String> list_region = Arrays.asList(gamesInfo.getInclude_region_codes().split(","));
                                if (gamesInfo.getId().equals(BindAccountActivity2.mGameiden) && list_region.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList gameList = new ArrayList();
                                    gameList.add(gamesInfo);
                                    //存入该渠道游戏信息
                                    DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_EN);
                                    break;
                                }
                            } else if (!TextUtils.isEmpty(gamesInfo.getExclude_region_codes())) {
                                List<String> list_region = Arrays.asList(gamesInfo.getExclude_region_codes().split(","));
                                if (gamesInfo.getId().equals(BindAccountActivity2.mGameiden) && !list_region.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList gameList = new ArrayList();
                                    gameList.add(gamesInfo);
                                    //存入该渠道游戏信息
                                    DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_EN);
                                    break;
                                }
                            } else if (gamesInfo.getId().equals(BindAccountActivity2.mGameiden)) {
                                ArrayList gameList = new ArrayList();
                                gameList.add(gamesInfo);
                                //存入该渠道游戏信息
                                DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_EN);
                                break;
                            }
                        }
                        loadingcompleted();
                    } else {
                        loadingcompleted();
                    }

                } else {
                    ArrayList list = new ArrayList();
                    list.add(processedModel);
                    //存入国服游戏信息
                    DataCacheUtils.saveListCache(getActivity(), list, "game_info_model_cn");
                    //判断登陆时选择国服/国际服，游戏应为该渠道的游戏
                    if (!TextUtils.isEmpty(BindAccountActivity2.mGameidcn)) {
                        // The same id and region rule, but for mGameidcn, saved under
                        // MAIN_GAME_INFO_CN.
                        for (GamesInfoModel.GamesModel gamesInfo : processedModel.getGameData()) {
                            if (!TextUtils.isEmpty(gamesInfo.getInclude_region_codes())) {
                                List<String> list_region = Arrays.asList(gamesInfo.getInclude_region_codes().split(","));
                                if (gamesInfo.getId().equals(BindAccountActivity2.mGameidcn) && list_region.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList gameList = new ArrayList();
                                    gameList.add(gamesInfo);
                                    //存入该渠道游戏信息
                                    DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_CN);
                                    break;
                                }
                            } else if (!TextUtils.isEmpty(gamesInfo.getExclude_region_codes())) {
                                List<String> list_region = Arrays.asList(gamesInfo.getExclude_region_codes().split(","));
                                if (gamesInfo.getId().equals(BindAccountActivity2.mGameidcn) && !list_region.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList gameList = new ArrayList();
                                    gameList.add(gamesInfo);
                                    //存入该渠道游戏信息
                                    DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_CN);
                                    break;
                                }
                            } else if (gamesInfo.getId().equals(BindAccountActivity2.mGameidcn)) {
                                ArrayList gameList = new ArrayList();
                                gameList.add(gamesInfo);
                                //存入该渠道游戏信息
                                DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        }
                        loadingcompleted();
                    } else {
                        loadingcompleted();
                    }
                }
            } else {
                ArrayList list = new ArrayList();
                list.add(processedModel);
                //存入国服、国际服游戏信息
                DataCacheUtils.saveListCache(getActivity(), list, "game_info_model_en");
                DataCacheUtils.saveListCache(getActivity(), list, "game_info_model_cn");
                //判断登陆时选择国服/国际服，游戏应为该渠道的游戏
                if (!TextUtils.isEmpty(BindAccountActivity2.mGameidcn)) {
                    // Repeats the mGameidcn lookup and ends loading whether or not a game was
                    // found.
                    for (GamesInfoModel.GamesModel gamesInfo : processedModel.getGameData()) {
                        if (!TextUtils.isEmpty(gamesInfo.getInclude_region_codes())) {
                            List<String> list_region = Arrays.asList(gamesInfo.getInclude_region_codes().split(","));
                            if (gamesInfo.getId().equals(BindAccountActivity2.mGameidcn) && list_region.contains(Constant.CURRENT_AREA_CODE + "")) {
                                ArrayList gameList = new ArrayList();
                                gameList.add(gamesInfo);
                                //存入该渠道游戏信息
                                DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        } else if (!TextUtils.isEmpty(gamesInfo.getExclude_region_codes())) {
                            List<String> list_region = Arrays.asList(gamesInfo.getExclude_region_codes().split(","));
                            if (gamesInfo.getId().equals(BindAccountActivity2.mGameidcn) && !list_region.contains(Constant.CURRENT_AREA_CODE + "")) {
                                ArrayList gameList = new ArrayList();
                                gameList.add(gamesInfo);
                                //存入该渠道游戏信息
                                DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        } else if (gamesInfo.getId().equals(BindAccountActivity2.mGameidcn)) {
                            ArrayList gameList = new ArrayList();
                            gameList.add(gamesInfo);
                            //存入该渠道游戏信息
                            DataCacheUtils.saveListCache(getActivity(), gameList, Constant.MAIN_GAME_INFO_CN);
                            break;
                        }
                    }
                    loadingcompleted();
                } else {
                    loadingcompleted();
                }
            }
        } else {
            //游戏列表更新出错，执行加载流程
            loadingcompleted();
        }
    }


    /** Stops a running queue countdown, so no login retry follows. */
    private void cancelQueue() {
        // Nulls the field after cancel, so a second call does nothing.
        if (mQueue != null) {
            mQueue.cancel();
            mQueue = null;
        }
    }

    /**
     * Inner class, so ticks and finish reach the dialog, message, presenter and login fields of
     * this fragment.
     */
    class QueueCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public QueueCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows progress, dismisses the queue dialog and re-sends the login with the
            // constructor's uid, unionId and login type.
            showProgress();
            mReminderDialog.dismiss();
            mReminderDialog = null;
            //重登录
            mPresenter.getLoginMothed("/client/open/login", mUid, mUnionId, mLoadtype);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 25400 ms shows 25. isZh() puts the seconds
            // before reset_loading, and other languages put them after.
            if (OtherUtils.isZh()) {
                mReminderDialog.setQueue(mMsg + "\n" + millisUntilFinished / 1000 + "s" + getString(R.string.reset_loading));
            } else {
                mReminderDialog.setQueue(mMsg + "\n" + getString(R.string.reset_loading) + millisUntilFinished / 1000 + "s");
            }
        }
    }

}
