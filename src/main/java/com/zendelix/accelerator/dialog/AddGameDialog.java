/*
 * Full-screen dialog that sends a game title, an optional contact and a mobile-or-console choice
 * to the server as JSON. onCreate binds the views and hooks both checkboxes to onCheckedChanged,
 * which keeps them exclusive and stores the choice in mGameType. Confirm leads to report, which
 * picks a base address with getApi and the shared Constant.API_FLAG, advances the flag and retries
 * on network errors, and resends when the reply is itself a URL. The dialog closes only through
 * cancel or a parsed reply.
 */
package com.zendelix.accelerator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.BaseModel;
import com.zendelix.accelerator.utils.OkhttpUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGameDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.et_game)
    EditText mEtGame;
    @BindView(R.id.et_contact_way)
    EditText mEtContactWay;
    @BindView(R.id.cb_mobile)
    CheckBox mCbMobile;
    @BindView(R.id.cb_console)
    CheckBox mCbConsole;


    Context context;
    /**
     * Sent as game_type: the default "1" is the mobile value, and "4" is set when console is
     * checked.
     */
    private String mGameType = "1";

    public AddGameDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.add_game_dialog, null);
        setContentView(view);
        // Binding follows setContentView so the fields resolve inside the inflated view; the
        // listener calls below need those fields set.
        ButterKnife.bind(this, view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mCbMobile.setOnCheckedChangeListener(this);
        mCbConsole.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.tv_cancle, R.id.tv_true})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                this.dismiss();
                break;
            case R.id.tv_true:

                final String game = mEtGame.getText().toString().trim();
                final String contact = mEtContactWay.getText().toString().trim();

                // An empty or all-space title shows a hint and sends nothing, leaving the dialog
                // open.
                if (TextUtils.isEmpty(game)) {
                    ToastUtil.show(context.getResources().getString(R.string.put_game_name));
                } else {
                    report("/client/game/report", game, contact);
                }
                break;
        }
    }

    private void report(final String firsturl, final String game, final String contact) {
        String api = getApi(firsturl);

        final JSONObject param = new JSONObject();
        // A JSONException is only printed; the request below still goes out with the fields added
        // so far.
        try {
            param.put("account_token", Constant.CLIENT_TOKEN);
            param.put("title", game);
            if (!TextUtils.isEmpty(contact))
                param.put("contact", contact);
            param.put("contact_type", "2");
            param.put("game_type", mGameType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postByte(api, param, new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Move to the next base address and resend. API_FLAG lives in Constant, so the
                // chosen address carries over to later requests. The check calls getApi, which
                // also resets Constant.API_FLAG to 0 once the flag is past the last address.
                Constant.API_FLAG += 1;
                if (TextUtils.isEmpty(getApi(firsturl))) {
                    Logger.i("网络请求异常--->", e.toString());
                    ToastUtil.show(context.getResources().getString(R.string.network_fail));
                } else {
                    report(firsturl, game, contact);
                }
            }

            @Override
            public void onResponse(String response) {
                Log.i("addgame--->", response);
                // A body starting with "http" is used as the next address; getApi returns it
                // unchanged while API_FLAG is below 3.
                if (response.startsWith("http")) {
                    report(response, game, contact);
                } else {
                    try {
                        // A body that fails to parse lands in the catch below, which shows the
                        // exception text and leaves the dialog open.
                        BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                        AddGameDialog.this.dismiss();
                        Logger.i("okhttp--->", "baseModel.code--->" + baseModel.getCode() + ":" + baseModel.getMsg());
                        ToastUtil.show(baseModel.getMsg());
                    } catch (Exception e) {
                        Logger.e("json解析异常--->", e.toString());
                        ToastUtil.show(e.toString());
                    }
                }
            }

        });
    }

    /**
     * Example: with API_FLAG 1, "/client/game/report" becomes ApiList entry 1 followed by the
     * path. A full URL passes through while the flag is 0 to 2. From 3 up, for either kind of
     * input, the flag resets to 0 and the empty result tells onError that all three addresses were
     * tried, so retries for a full URL repeat that same URL until the flag reaches 3.
     */
    public String getApi(String url) {
        if (!(url.startsWith("http") && Constant.API_FLAG < 3)) {
            switch (Constant.API_FLAG) {
                case 0:
                    return Constant.ApiList.get(0) + url;
                case 1:
                    return Constant.ApiList.get(1) + url;
                case 2:
                    return Constant.ApiList.get(2) + url;
            }
            Constant.API_FLAG = 0;
            return "";
        }
        return url;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_mobile:
                if (isChecked) {
                    mGameType = "1";
                    mCbConsole.setChecked(false);
                }
                break;
            case R.id.cb_console:
                if (isChecked) {
                    mGameType = "4";
                    mCbMobile.setChecked(false);
                }
                break;
        }
    }
}
