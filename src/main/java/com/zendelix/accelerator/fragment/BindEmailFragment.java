/*
 * Links an account given by uid, union id and login type to an email address, using
 * BindAccountPresenter for all network calls and receiving every result through the
 * BindAccountMvpView callbacks. On start it asks whether an image captcha is needed; a yes reveals
 * the captcha row and loads an image whose key is kept for later requests. The get-code button
 * requests an emailed code and keeps the returned code key, and the next button sends the bind
 * request with the email, both codes and both keys. Later callbacks handle a login queue
 * countdown, package choice with password setup, and the login result, which chains into update
 * info, then game info. The game info is cached and the host activity is finished. Fields such as
 * mEmail, mKey, mPictruecode, mCode and mSmscode_key are written by one step and read by later
 * requests, so their order matters.
 */
package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.zendelix.accelerator.model.AgainLoginModel;
import com.zendelix.accelerator.model.CaptchaModel;
import com.zendelix.accelerator.model.EquipmentInfoModel;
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
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.utils.AppManager;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageCodeUtil;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.tao.admin.loglib.Logger;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class BindEmailFragment extends BaseFragment<BindAccountPresenter> implements BindAccountPresenter.BindAccountMvpView {
    @BindView(R.id.fragment_bind_email_email_address_input)
    EditText mEmailAddress;
    @BindView(R.id.fragment_bind_email_get_code)
    TextView mGetMessageCode;
    @BindView(R.id.fragment_bind_email_email_code_input)
    EditText mMessageCode;
    @BindView(R.id.bind_phone_fragment_picture_code_input_container)
    LinearLayout mPictureCodeContainer;
    @BindView(R.id.bind_phone_fragment_picture_code_input)
    EditText mPictureCodeInput;
    @BindView(R.id.bind_phone_fragment_get_picture_code)
    ImageView mPictureCodeImg;
    @BindView(R.id.iv_account)
    ImageView mIvAccount;
    /**
     * mUid, mUnionId and mLoadtype are set only by the constructor and are passed to every bind,
     * password and login request.
     */
    private String mUid;
    private String mPsw;
    private String mUnionId;
    private int mLoadtype;
    /**
     * The running queue countdown, or null; cancelQueue stops it and clears the reference, so at
     * most one countdown runs at a time.
     */
    private QueueCount mQueue;
    private ReminderDialog mReminderDialog;
    /**
     * Queue message from onQueue, which QueueCount.onTick shows again with the remaining seconds
     * on each tick.
     */
    private String mMsg;
    /**
     * Trimmed email typed by the user; onLoadInfo later replaces it with the server's mail and
     * then the nickname, and onAdminPsw saves whatever it holds then.
     */
    private String mEmail;
    /**
     * Captcha key from the last image loaded in onPicture; it is null until an image loads and is
     * sent with the mail-code, bind and password requests.
     */
    private String mKey;
    /**
     * Captcha text read at click time; it can be empty when the captcha row is hidden, and the
     * request still carries it.
     */
    private String mPictruecode;
    /**
     * Game library version from the cached update model, or empty when nothing is cached; onInfo
     * compares it with the fresh version.
     */
    private String mGamelibversion = "";
    /**
     * Latitude, longitude and ISP are filled from client_ip_info in onLoadInfo and keep their
     * defaults when that info is absent.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    private String mIsp = "";
    /**
     * Set in onLoadInfo; it decides whether onGameInfo takes the video-game branch.
     */
    private boolean mIs_enable_video;
    private String mExpired_time;
    private String mUser_url;
    private int mPackage_level;
    /**
     * Game ids allowed for this account, split from game_list in onLoadInfo; onGameInfo tests game
     * ids against it.
     */
    private List<String> mGameLists = new ArrayList<>();
    /**
     * Emailed code typed by the user, sent with the bind and password requests.
     */
    private String mCode;
    /**
     * Code key returned with a successful mail-code request; it stays null until one succeeds and
     * goes with every later bind and password request.
     */
    private String mSmscode_key;
    private TimeCount mTimeCount;

    /**
     * Lint is silenced because the only constructor takes arguments; the three values identify the
     * account being linked.
     */
    @SuppressLint("ValidFragment")
    public BindEmailFragment(String uid, String unionid, int loadtype) {
        mUid = uid;
        mUnionId = unionid;
        mLoadtype = loadtype;
    }

    @Override
    protected int getContentID() {
        return R.layout.fragment_bind_email_layout;
    }

    /**
     * Asks the server twice, once for the mail-code path and once for the bind path, whether a
     * captcha is required. Each yes reaches onCaptcha and loads an image, and the image that loads
     * last supplies mKey. Once the row is visible, nothing is asked again.
     */
    @Override
    protected void setOther() {
        if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
            mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
            mPresenter.isCaptcha("/tools/is_captcha", "/client/open/bind", "post");
        }
    }

    @Override
    protected void initFirst() {
        // Reads the field's starting text, which can be empty; the clicks read it again before
        // each use.
        mEmail = mEmailAddress.getText().toString().trim();
        // The update model is cached by onInfo as a one-element list, so element 0 is an
        // UpdateInfoModel; with an empty list the version stays empty.
        ArrayList list = DataCacheUtils.loadListCache(getActivity(), Constant.UPDATE_MODEL);
        if (list.size() > 0) {
            mGamelibversion = ((UpdateInfoModel) list.get(0)).getGamelibversion();
        }
        // Shows the clear icon only while the field holds text; tapping that icon empties the
        // field, which hides the icon again through afterTextChanged.
        mEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    mIvAccount.setVisibility(View.VISIBLE);
                } else {
                    mIvAccount.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected BindAccountPresenter creatPresenter() {
        return new BindAccountPresenter(this);
    }

    /**
     * Handles the get-code, next, captcha-image and clear buttons; each input check that fails
     * shows a message and returns before any request.
     */
    @OnClick({R.id.fragment_bind_email_get_code, R.id.fragment_bind_email_next_button, R.id.bind_phone_fragment_get_picture_code, R.id.iv_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_bind_email_get_code:
                // MessageCodeUtil is keyed by the host activity's toString(), the same key used in
                // onRegisterCode and onDestroy; a false answer drops the click.
                if (!MessageCodeUtil.getInstance().isEnable(getActivity().toString())) {
                    return;
                }
                mEmail = mEmailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_email_address));
                    return;
                }
                if (!OtherUtils.isEmail(mEmail)) {
                    call2User(getResources().getString(R.string.string_input_a_real_email_address));
                    return;
                }
                // The captcha text is required only while the captcha row is visible; otherwise an
                // empty value and a possibly null key go with the request.
                mPictruecode = mPictureCodeInput.getText().toString().trim();
                if (mPictureCodeContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mPictruecode)) {
                    call2User(getResources().getString(R.string.reset_no_code));
                    return;
                }
                showProgress();
                // The result arrives in onRegisterCode, which dismisses the progress shown here.
                mPresenter.getRegisterCode("/tools/mailcode", "0", "", mEmail, mPictruecode, mKey,
                        null);
                break;
            case R.id.fragment_bind_email_next_button:
                // The email is read into a local and copied to mEmail only after the email and
                // captcha checks pass, so a rejected click leaves mEmail as it was.
                String email = mEmailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    call2User(getResources().getString(R.string.string_input_email_address));
                    return;
                }
                if (!OtherUtils.isEmail(email)) {
                    call2User(getResources().getString(R.string.string_input_a_real_email_address));
                    return;
                }
                mPictruecode = mPictureCodeInput.getText().toString().trim();
                if (mPictureCodeContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mPictruecode)) {
                    call2User(getResources().getString(R.string.reset_no_code));
                    return;
                }
                mEmail = email;
                // An empty emailed code is rejected with the same reset_no_code message used for
                // an empty captcha.
                mCode = mMessageCode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    call2User(getResources().getString(R.string.reset_no_code));
                    return;
                }
                showProgress();
                // Combines values from earlier steps: mKey from onPicture and mSmscode_key from
                // onRegisterCode, each null if its step never succeeded.
                mPresenter.getBindAccount("/client/open/bind", mUid, mUnionId, mLoadtype,
                        "", mEmail, mPictruecode, mCode, mKey,mSmscode_key);
                break;
            //获取图形验证码
            case R.id.bind_phone_fragment_get_picture_code:
                // Loads a fresh image on tap; onPicture replaces mKey with the new key.
                mPresenter.getPicture("/tools/captcha");
                break;
            case R.id.iv_account:
                // Emptying the field also hides this icon through the text watcher.
                mEmailAddress.setText("");
                break;
        }
    }

    /**
     * On success, stores the captcha key and shows the image; on failure, clears the typed captcha
     * and shows the message.
     */
    @Override
    public void onPicture(boolean isSuccess, String message, PictureModel.DataBean mod) {
        if (isSuccess) {
            mKey = mod.getKey();
            String img = mod.getImg();
            // Passes everything from the first comma on, comma included, to stringtoBitmap; for
            // "a,b" it passes ",b". A string with no comma makes indexOf return -1, and substring
            // then throws.
            Bitmap bitmap = OtherUtils.stringtoBitmap(img.substring(img.indexOf(","), img.length()));
            mPictureCodeImg.setImageBitmap(bitmap);
        } else {
            mPictureCodeInput.setText("");
            call2User(message);
        }
    }

    /**
     * On success, registers the get-code button with MessageCodeUtil under the activity key,
     * starts it and keeps the email code key for the bind request.
     */
    @Override
    public void onRegisterCode(boolean isSuccess, String message, RegisterCodeModel.DataBean mod) {
        dismissProgress();
        if (isSuccess) {
            MessageCodeUtil.getInstance().addFragmentView(getActivity().toString(), mGetMessageCode, null, 3);
            MessageCodeUtil.getInstance().start();
            mSmscode_key = mod.getEmailcode_key();
        } else {
            // On failure, a hidden captcha row triggers a new captcha check, while a visible one
            // is cleared and reloaded, so the next attempt uses a new image and key.
            if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
                mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
                mPresenter.isCaptcha("/tools/is_captcha", "/client/open/bind", "post");
            } else {
                mPictureCodeInput.setText("");
                mPresenter.getPicture("/tools/captcha");
            }
            call2User(message);
            if (mTimeCount != null) {
                mTimeCount.onFinish();
                mTimeCount.cancel();
            }
        }
    }

    /**
     * Builds the package dialog from the registration packages. Fewer than two packages opens
     * dialog type 3 without a list, and the first package with its first price is used when the
     * user confirms. The try covers only building and showing the dialogs; the listeners run
     * later, outside it.
     */
    @Override
    public void onRegisterTaoCan(boolean isSuccess, String message, final List<RegisterTaoCanModel.DataBean> mod) {
        dismissProgress();
        if (isSuccess) {
            try {
                if (mod.size() < 2) {
                    RegisterTCDialog registerTCDialog = new RegisterTCDialog(getActivity(), 3);
                    registerTCDialog.show();
                    registerTCDialog.setMyListener(new RegisterTCDialog.MyListener() {
                        @Override
                        public void onTaoCan(TaoCanModel taoCanModel, String pswd, String code) {
                            // Sends the password request with the password and code typed in the
                            // dialog, plus the email, captcha, key, emailed code and code key kept
                            // from earlier steps.
                            showProgress();
                            mPresenter.getPassword("/client/open/password", mUid, mUnionId, mLoadtype, "",
                                    mEmail, pswd, mod.get(0).getPackage_id(), mod.get(0).getPrice().get(0).getPrice_id(),code,
                                    mPictruecode, mKey,mCode,mSmscode_key);
                        }
                    });
                } else {
                    // Flattens each package and each of its prices into one entry labelled
                    // "title(short desc)"; package A with prices p1 and p2 and package B with p3
                    // give A(p1), A(p2), B(p3).
                    ArrayList<TaoCanModel> taoCanModels = new ArrayList<>();
                    for (int i = 0; i < mod.size(); i++) {
                        for (int j = 0; j < mod.get(i).getPrice().size(); j++) {
                            TaoCanModel taoCanModel = new TaoCanModel();
                            taoCanModel.setPackage_id(mod.get(i).getPackage_id());
                            taoCanModel.setPrice_id(mod.get(i).getPrice().get(j).getPrice_id());
                            taoCanModel.setPrice_short_desc(mod.get(i).getPackage_title() + "(" + mod.get(i).getPrice().get(j).getPrice_short_desc() + ")");
                            taoCanModels.add(taoCanModel);
                        }
                    }
                    // The first entry gets setFlag(true); the guard skips this when no package has
                    // a price.
                    if (taoCanModels.size() > 0) {
                        taoCanModels.get(0).setFlag(true);
                    }
                    RegisterTCDialog registerTCDialog = new RegisterTCDialog(getActivity(), taoCanModels, 2);
                    registerTCDialog.show();
                    registerTCDialog.setMyListener(new RegisterTCDialog.MyListener() {
                        @Override
                        public void onTaoCan(TaoCanModel taoCanModel, String pswd, String code) {
                            // Uses the package and price ids of the entry chosen in the dialog
                            // rather than the first package.
                            showProgress();
                            mPresenter.getPassword("/client/open/password", mUid, mUnionId, mLoadtype, "",
                                    mEmail, pswd, taoCanModel.getPackage_id(), taoCanModel.getPrice_id(),code,
                                    mPictruecode, mKey,mCode,mSmscode_key);
                        }
                    });
                }
            } catch (Exception e) {
                dismissProgress();
                call2User(getString(R.string.taocan_exception));
            }
        } else {
            call2User(message);
        }
    }

    /**
     * Starts a countdown for a login queue. sign_load_time is read as whole seconds: "30" gives
     * 30000 ms with one-second ticks, and text that is not a number makes Integer.valueOf throw.
     */
    @Override
    public void onQueue(String msg, AgainLoginModel.DataBean mod) {
        dismissProgress();
        int queueMillis = Integer.valueOf(mod.getSign_load_time()).intValue() * 1000;
        // Stops any earlier countdown before replacing it, so two timers never drive the same
        // dialog.
        cancelQueue();
        mQueue = new QueueCount(queueMillis, 1000);
        mQueue.start();
        mReminderDialog = new ReminderDialog(getActivity(), 12);
        mReminderDialog.show();
        // The message is kept so every tick can rebuild the dialog text from it.
        mMsg = msg;
        mReminderDialog.setQueue(mMsg);
        mReminderDialog.setMyListener(new ReminderDialog.MyListener() {
            @Override
            public void OnMyListener(int type) {
                // Leaving the queue stops the retry.
                cancelQueue();
            }
        });
    }

    /**
     * Shows progress in both cases: success sends the bind request again with the stored values,
     * and failure loads the registration packages, which arrive in onRegisterTaoCan.
     */
    @Override
    public void onResetLogin(boolean isSuccess) {
        showProgress();
        if (isSuccess) {
            mPresenter.getBindAccount("/client/open/bind", mUid, mUnionId, mLoadtype, "", mEmail, mPictruecode, mCode, mKey,mSmscode_key);
        } else {
            mPresenter.getRegTaoCan("/client/register/package");
        }
    }

    /**
     * Saves mEmail under the PHONE key, then opens AdminActivity with the equipment list; a null
     * list saves the value without navigating.
     */
    @Override
    public void onAdminPsw(List<EquipmentInfoModel.DataBean> list) {
        dismissProgress();
        if (!TextUtils.isEmpty(mEmail)) {
            SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.PHONE, mEmail);
        }
        if (list != null) {
            Intent intent = new Intent(getActivity(), AdminActivity.class);
            Bundle bundle = new Bundle();
            // The cast requires the list to be Serializable; otherwise it throws
            // ClassCastException.
            bundle.putSerializable("equipment_info", (Serializable) list);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * On success, stores the login state and starts the info chain with getInfo, whose result
     * reaches onInfo and then onGameInfo. Any exception inside is only logged, and the chain stops
     * with the progress already dismissed.
     */
    @Override
    public void onLoadInfo(boolean isSuccess, String message, LoadInfoModel.DataBean mod) {
        dismissProgress();
        if (isSuccess) {
            try {
                // The static token is set before the login event is posted.
                Constant.CLIENT_TOKEN = mod.getAccount_token();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGIN,mod));
                mIs_enable_video = mod.isIs_enable_video();
                // The typed address is saved before mEmail changes. With typed "a@x", server mail
                // "b@x" and nickname "bob", EMAIL holds "a@x", ACCOUNT_INFO "b@x", and mEmail ends
                // as "bob".
                if (!TextUtils.isEmpty(mEmail)) {
                    SharePUtils.getInstance(Constant.LOGIN_INFO).saveValue(Constant.EMAIL, mEmail);
                }
                if (!TextUtils.isEmpty(mod.getMail())) {
                    mEmail = mod.getMail();
                }
                Constant.ACCOUNT_INFO = mEmail;
                if (!TextUtils.isEmpty(mod.getNickname())) {
                    mEmail = mod.getNickname();
                }
                // The AUTH_ROOT cache holds the first three ApiList entries and then the heartbeat
                // interval as text; an ApiList with fewer than three entries throws, and the catch
                // below logs it.
                ArrayList list = new ArrayList();
                list.add(Constant.ApiList.get(0));
                list.add(Constant.ApiList.get(1));
                list.add(Constant.ApiList.get(2));
                list.add(mod.getHeart_beat_interval() + "");
                DataCacheUtils.saveListCache(getActivity(), list, "AUTH_ROOT");
                mExpired_time = mod.getExpired_time();
                mUser_url = mod.getUser_url();
                mPackage_level = mod.getPackage_level();
                if (!TextUtils.isEmpty(mod.getGame_list())) {
                    // For example, "12,34" gives ["12","34"]. An empty game_list leaves mGameLists
                    // at its previous value (empty at first), and onGameInfo calls contains on it
                    // when video is enabled.
                    mGameLists = Arrays.asList(mod.getGame_list().split(","));
                }
                // Analytics fields for the login event; "ip" is added only when client_ip_info is
                // present.
                Map<String, String> mMap = new HashMap<>();
                //登录统计
                if (mod.getClient_ip_info() != null) {
                    mLatitude = mod.getClient_ip_info().getLatitude();
                    mLongitude = mod.getClient_ip_info().getLongitude();
                    mIsp = mod.getClient_ip_info().getIsp();
                    mMap.put("ip", mod.getClient_ip_info().getIp());
                }
                mMap.put("from", "android");
                mMap.put("browser", "android");
                mMap.put("login_type", mLoadtype + "");
                TCAgent.onEvent(getActivity(), "Android_login", "login", mMap);
                mPresenter.getInfo(Constant.BUILD_URL);
            } catch (Exception e) {
                Logger.e("sp存储类型异常--->", e.toString());
            }
        } else {
            // On failure, refreshes the captcha the same way onRegisterCode does before showing
            // the message.
            if (mPictureCodeContainer.getVisibility() != View.VISIBLE) {
                mPresenter.isCaptcha("/tools/is_captcha", "/tools/mailcode", "post");
                mPresenter.isCaptcha("/tools/is_captcha", "/client/open/bind", "post");
            } else {
                mPictureCodeInput.setText("");
                mPresenter.getPicture("/tools/captcha");
            }
            call2User(message);
        }
    }

    /**
     * A nonzero is_validate reveals the captcha row with empty input and loads an image. A zero
     * leaves the row as it was, since nothing here hides it again.
     */
    @Override
    public void onCaptcha(boolean isSuccess, String message, CaptchaModel.DataBean mod) {
        if (isSuccess) {
            if (mod.getIs_validate() != 0) {
                mPictureCodeContainer.setVisibility(View.VISIBLE);
                mPictureCodeInput.setText("");
                mPresenter.getPicture("/tools/captcha");
            }
        } else {
            call2User(message);
        }
    }

    /**
     * Shows the server message for success and failure alike; this callback itself starts nothing
     * further.
     */
    @Override
    public void onBindAccount(boolean isSuccess, String message) {
        dismissProgress();
        call2User(message);
    }

    @Override
    public void onBindPhone(boolean isSuccess, String message) {

    }

    @Override
    public void onGYInfo(boolean isSuccess, String message, GYModel.DataBean mod) {

    }

    @Override
    public void onQh(boolean isSuccess, String message, PhoneQHModel.DataBean mod) {

    }

    /**
     * Removes the button registration under the same activity key used to add it, and stops the
     * queue countdown so its onFinish cannot call the presenter or the dialog after the fragment
     * is gone.
     */
    @Override
    public void onDestroy() {
        MessageCodeUtil.getInstance().removeFragmentView(getActivity().toString());
        cancelQueue();
        super.onDestroy();
    }

    /**
     * Caches the fresh update model as a one-element list, which initFirst reads next time. Both
     * branches request game info; when the cached version differs from the fresh one, the request
     * is posted to the UI thread. A failure finishes straight away.
     */
    @Override
    public void onInfo(boolean isSuccess, String message, UpdateInfoModel mod) {
        if (isSuccess) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(mod);
            DataCacheUtils.saveListCache(getActivity(), arrayList, Constant.UPDATE_MODEL);
            if (TextUtils.isEmpty(mGamelibversion) || mGamelibversion.equals(mod.getGamelibversion())) {
                mPresenter.getGameInfo(Constant.GAME_INFO_URL);
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getGameInfo(Constant.GAME_INFO_URL);
                    }
                });
            }
        } else {
            loadingcompleted();
        }
    }

    /**
     * Finishes LoadActivity through AppManager and then the host activity, so both screens close
     * once loading ends.
     */
    private void loadingcompleted() {
        dismissProgress();
        AppManager.getAppManager().finishActivity(LoadActivity.class);
        getActivity().finish();
    }

    /**
     * Caches the game data and picks the default games, then finishes. With video enabled, the
     * split depends on whether any allowed game has game_type "2". With video disabled, the same
     * model is cached under both language keys, and only the cn default id is used. A failed
     * result finishes without caching.
     */
    @Override
    public void onGameInfo(boolean isSuccess, String message, GamesInfoModel games) {
        if (isSuccess) {
            GamesInfoModel gamesInfoModel = OtherUtils.UpdateGamesInfoModeo(games);
            if (mIs_enable_video) {//是否有录屏游戏
                // IS_SHOW_VIDEO is only ever set to true here, so a true value from an earlier run
                // also leads into the video branch.
                for (GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                    if (mGameLists.contains(gamesModel.getId()) && "2".equals(gamesModel.getGame_type())) {
                        Constant.IS_SHOW_VIDEO = true;
                        break;
                    }
                }
                if (Constant.IS_SHOW_VIDEO) {//是否有录屏游戏
                    // Counts allowed type "2" games but stops once past one, so the value ends at
                    // 0, 1 or 2; three matches give 2.
                    Constant.IS_SHOW_VIDEO_VIEW = 0;
                    for (GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                        if (mGameLists.contains(gamesModel.getId()) && "2".equals(gamesModel.getGame_type())) {
                            Constant.IS_SHOW_VIDEO_VIEW++;
                            if (Constant.IS_SHOW_VIDEO_VIEW > 1) {
                                break;
                            }
                        }
                    }
                    //游戏总数据
                    ArrayList gamesInfoList = new ArrayList();
                    gamesInfoList.add(gamesInfoModel);
                    DataCacheUtils.saveListCache(getActivity(), gamesInfoList, "game_info_model_en");
                    //主界面录屏游戏
                    GamesInfoModel.GamesModel videoGame = null;
                    // Region rule used by these scans: a type "2" game qualifies if its include
                    // list contains the current area code. If it has no include list, it qualifies
                    // when the exclude list lacks the code. If it has neither list, it always
                    // qualifies. An include list wins even when an exclude list is also set. With
                    // include "1,86" and area 86 it qualifies; with exclude "86" and area 86 it
                    // does not.
                    if (TextUtils.isEmpty(BindAccountActivity2.mVideoEn)) {
                        for (GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                            if ("2".equals(gamesModel.getGame_type())) {
                                if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                                    List<String> regionCodes = Arrays.asList(gamesModel.getInclude_region_codes().split(","));
                                    if (regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                        videoGame = gamesModel;
                                        break;
                                    }
                                } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                                    List<String> regionCodes = Arrays.asList(gamesModel.getExclude_region_codes().split(","));
                                    if (!regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                        videoGame = gamesModel;
                                        break;
                                    }
                                } else {
                                    videoGame = gamesModel;
                                    break;
                                }
                            }
                        }
                    } else {
                        // A preferred video game id is matched by id alone, ignoring type and
                        // region; the region scan below runs only when no game has that id.
                        for (GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                            if (gamesModel.getId().equals(BindAccountActivity2.mVideoEn)) {
                                videoGame = gamesModel;
                                break;
                            }
                        }
                        if (videoGame == null) {
                            for (GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                                if ("2".equals(gamesModel.getGame_type())) {
                                    if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                                        List<String> regionCodes = Arrays.asList(gamesModel.getInclude_region_codes().split(","));
                                        if (regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                            videoGame = gamesModel;
                                            break;
                                        }
                                    } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                                        List<String> regionCodes = Arrays.asList(gamesModel.getExclude_region_codes().split(","));
                                        if (!regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                            videoGame = gamesModel;
                                            break;
                                        }
                                    } else {
                                        videoGame = gamesModel;
                                        break;
                                    }
                                }
                            }
                        }

                    }
                    ArrayList arrayList = new ArrayList();
                    // videoGame can still be null when nothing qualifies, and null is cached as
                    // the single entry.
                    arrayList.add(videoGame);
                    DataCacheUtils.saveListCache(getActivity(), arrayList, Constant.MAIN_VIDEO_INFO_MODEL_EN);
                    //默认进入游戏
                    if (TextUtils.isEmpty(BindAccountActivity2.mGameiden)) {//指定游戏为空
                        loadingcompleted();
                        return;
                    }
                    // Saves the first game whose id equals the default id and that passes the
                    // region rule; when none does, nothing is cached under MAIN_GAME_INFO_EN, and
                    // loading still completes.
                    for (GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                        if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                            List<String> regionCodes = Arrays.asList(gamesModel.getInclude_region_codes().split(","));
                            if (gamesModel.getId().equals(BindAccountActivity2.mGameiden)) {
                                if (regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList mGameList = new ArrayList();
                                    mGameList.add(gamesModel);
                                    DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_EN);
                                    break;
                                }
                            }
                        } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                            List<String> regionCodes = Arrays.asList(gamesModel.getExclude_region_codes().split(","));
                            if (gamesModel.getId().equals(BindAccountActivity2.mGameiden)) {
                                if (!regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList mGameList = new ArrayList();
                                    mGameList.add(gamesModel);
                                    DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_EN);
                                    break;
                                }
                            }
                        } else {
                            if (gamesModel.getId().equals(BindAccountActivity2.mGameiden)) {
                                ArrayList mGameList = new ArrayList();
                                mGameList.add(gamesModel);
                                DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_EN);
                                break;
                            }
                        }
                    }
                    loadingcompleted();
                } else {
                    //游戏总数据
                    ArrayList gamesInfoList = new ArrayList();
                    gamesInfoList.add(gamesInfoModel);
                    DataCacheUtils.saveListCache(getActivity(), gamesInfoList, "game_info_model_cn");
                    //默认进入游戏
                    if (TextUtils.isEmpty(BindAccountActivity2.mGameidcn)) {//指定游戏为空
                        loadingcompleted();
                        return;
                    }
                    for (GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                        if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                            List<String> regionCodes = Arrays.asList(gamesModel.getInclude_region_codes().split(","));
                            if (gamesModel.getId().equals(BindAccountActivity2.mGameidcn)) {
                                if (regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList mGameList = new ArrayList();
                                    mGameList.add(gamesModel);
                                    DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_CN);
                                    break;
                                }
                            }
                        } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                            List<String> regionCodes = Arrays.asList(gamesModel.getExclude_region_codes().split(","));
                            if (gamesModel.getId().equals(BindAccountActivity2.mGameidcn)) {
                                if (!regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                    ArrayList mGameList = new ArrayList();
                                    mGameList.add(gamesModel);
                                    DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_CN);
                                    break;
                                }
                            }
                        } else {
                            if (gamesModel.getId().equals(BindAccountActivity2.mGameidcn)) {
                                ArrayList mGameList = new ArrayList();
                                mGameList.add(gamesModel);
                                DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        }
                    }
                    loadingcompleted();
                }
            } else {
                //游戏总数据
                ArrayList gamesInfoList = new ArrayList();
                gamesInfoList.add(gamesInfoModel);
                DataCacheUtils.saveListCache(getActivity(), gamesInfoList, "game_info_model_en");
                DataCacheUtils.saveListCache(getActivity(), gamesInfoList, "game_info_model_cn");

                //默认进入游戏
                if (TextUtils.isEmpty(BindAccountActivity2.mGameidcn)) {//指定游戏为空
                    loadingcompleted();
                    return;
                }
                for (GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                    if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                        List<String> regionCodes = Arrays.asList(gamesModel.getInclude_region_codes().split(","));
                        if (gamesModel.getId().equals(BindAccountActivity2.mGameidcn)) {
                            if (regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                ArrayList mGameList = new ArrayList();
                                mGameList.add(gamesModel);
                                DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        }
                    } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                        List<String> regionCodes = Arrays.asList(gamesModel.getExclude_region_codes().split(","));
                        if (gamesModel.getId().equals(BindAccountActivity2.mGameidcn)) {
                            if (!regionCodes.contains(Constant.CURRENT_AREA_CODE + "")) {
                                ArrayList mGameList = new ArrayList();
                                mGameList.add(gamesModel);
                                DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        }
                    } else {
                        if (gamesModel.getId().equals(BindAccountActivity2.mGameidcn)) {
                            ArrayList mGameList = new ArrayList();
                            mGameList.add(gamesModel);
                            DataCacheUtils.saveListCache(getActivity(), mGameList, Constant.MAIN_GAME_INFO_CN);
                            break;
                        }
                    }
                }
                loadingcompleted();
            }
        } else {
            loadingcompleted();
        }
    }

    /** Stops a running queue countdown, so no login retry follows. */
    private void cancelQueue() {
        if (mQueue != null) {
            mQueue.cancel();
            // Clearing the reference lets onQueue and onDestroy call this any number of times.
            mQueue = null;
        }
    }

    /**
     * Queue countdown. It updates the reminder dialog each second, and when it ends it closes the
     * dialog and retries the login with the stored account identity.
     */
    class QueueCount extends CountDownTimer {

        public QueueCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            showProgress();
            // The dialog is dismissed and released before the retry, and the next onQueue creates
            // a new one.
            mReminderDialog.dismiss();
            mReminderDialog = null;
            mPresenter.getLoginMothed("/client/open/login", mUid, mUnionId, mLoadtype);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated: 29500 ms left shows 29s. Chinese puts the seconds before the
            // reset_loading text, and other languages put them after it.
            if (OtherUtils.isZh()) {
                mReminderDialog.setQueue(mMsg + "\n" + millisUntilFinished / 1000 + "s" + getString(R.string.reset_loading));
            } else {
                mReminderDialog.setQueue(mMsg + "\n" + getString(R.string.reset_loading) + millisUntilFinished / 1000 + "s");
            }
        }
    }

    /**
     * Countdown for the get-code button: each tick blocks clicks and shows the regain text with
     * the seconds left, and the end restores send_code and clicks.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mGetMessageCode.setText(getString(R.string.send_code));
            mGetMessageCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mGetMessageCode.setClickable(false);
            // Integer division truncates, so 59400 ms left reads as 59s.
            mGetMessageCode.setText(getString(R.string.regain) + millisUntilFinished / 1000 + "s");
        }
    }
}
