/*
 * Collects a router admin account and password, passes them to TelnetService as a login request,
 * and reports the outcome to the calling screen. init registers with EventBus and adds watchers
 * that show each field's clear icon only while the field has text. The login button validates both
 * inputs, shows progress and starts the service with a TelnetData payload. The result arrives as a
 * MessageEvent on the main thread, which ends the progress and either returns the credentials with
 * result code 90909 or shows an error. onDestroy unregisters from EventBus.
 */
package com.zendelix.accelerator.ui.route;

import android.content.Intent;
import android.os.Bundle;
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
import com.zendelix.accelerator.presenter.BasePresenter;
import com.zendelix.accelerator.service.TelnetData;
import com.zendelix.accelerator.service.TelnetService;
import com.zendelix.accelerator.ui.BaseActivity;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginRouterActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.iv_pwd)
    ImageView mIvPwd;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.activity_router_login_next)
    TextView mRouterLogin;
    private String TAG = "LoginRouterActivity--->";
    /**
     * Set when login is tapped and read again when the success event arrives, so the credentials
     * returned are the ones that were sent.
     */
    private String mUserName, mUserPsw;
    private int mIs_install;

    @Override
    protected int getContentID() {
        return R.layout.activity_router_login_layout;
    }

    @Override
    protected void init() {
        // This registration is paired with the unregister in onDestroy; without that pairing,
        // events would keep reaching a finished activity.
        EventBus.getDefault().register(this);
        mTitle.setText(getString(R.string.router_login));
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty treats null and zero length alike, so the clear icon hides as
                // soon as the field is emptied, including by a tap on the icon itself.
                if (!TextUtils.isEmpty(editable)) {
                    mIvPhone.setVisibility(View.VISIBLE);
                } else {
                    mIvPhone.setVisibility(View.GONE);
                }
            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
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

    @OnClick({R.id.ll_back, R.id.iv_phone, R.id.iv_pwd, R.id.activity_router_login_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_phone:
                // Setting empty text fires afterTextChanged, which hides the iv_phone icon again.
                mEtPhone.setText("");
                break;
            case R.id.iv_pwd:
                mEtPwd.setText("");
                break;
            case R.id.activity_router_login_next:
                // Input is trimmed, so an entry of only spaces counts as empty; each failed check
                // returns before showProgress, so no spinner is left up.
                mUserName = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mUserName)) {
                    ToastUtil.show(getString(R.string.admin_account));
                    return;
                }

                mUserPsw = mEtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(mUserPsw)) {
                    ToastUtil.show(getString(R.string.input_hint_admin_psw));
                    return;
                }
                showProgress();

                // The request travels as a Serializable under the "data" extra: StringData1
                // carries the account, StringData2 the password and StringData3
                // Constant.PLUGIN_DOWNLOAD_URL.
                Intent intent = new Intent(this, TelnetService.class);
                Bundle bundle = new Bundle();
                TelnetData data = new TelnetData();
                // router login request
                data.DataType = TelnetData.DATA_TYPE_LOGIN;
                data.StringData1 = mUserName;
                data.StringData2 = mUserPsw;
                data.StringData3 = Constant.PLUGIN_DOWNLOAD_URL;
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                // startService returns at once; the progress stays visible until a MessageEvent
                // arrives.
                startService(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Progress is dismissed for every event type, including types this switch ignores.
        dismissProgress();
        switch (messageEvent.eventType) {
            case ROUTER_LOGIN_SUCCESS:
                Intent intent = new Intent();
                intent.putExtra("username", mUserName);
                intent.putExtra("password", mUserPsw);
                // The caller must match result code 90909 to read the "username" and "password"
                // extras.
                setResult(90909, intent);
                finish();

                break;
            case ROUTER_LOGIN_FAILED:
                ToastUtil.show(getString(R.string.router_login_failed));
                break;
            case ROUTER_LOGIN_TIMEOUT:
                ToastUtil.show(getString(R.string.login_timeout));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after the base teardown stops further main-thread event delivery to this
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
