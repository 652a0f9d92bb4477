/*
 * Full-screen dialog whose mode comes from mFlag: flag 2 adds password and yqm fields to the
 * TaoCanModel list, flag 3 shows only those fields, and other values show just the list. The list
 * adapter reports each pick through TaoCanListener into mTaoCanModel, and the confirm button hands
 * that model, the password and the yqm text to MyListener.onTaoCan after closing the dialog.
 */
package com.zendelix.accelerator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.TaoCanListAdapter;
import com.zendelix.accelerator.model.TaoCanModel;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.ArrayList;

// 套餐类型筛选(Recycle)
public class RegisterTCDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.x_recycle)
    XRecyclerView mXrecycle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_pwd)
    EditText mEtpwd;
    @BindView(R.id.et_yqm)
    EditText mEtYqm;

    Context context;
    private TaoCanListAdapter mTaoCanListAdapter;
    /**
     * Must be non-null and non-empty unless mFlag is 3; the two-argument constructor leaves it
     * null, so that constructor suits only flag 3.
     */
    ArrayList<TaoCanModel> mData;
    /**
     * With flag 3 the list is never built, so this empty model is what onTaoCan receives.
     */
    TaoCanModel mTaoCanModel = new TaoCanModel();
    private MyListener mMyListenter;
    private final int mFlag;

    public RegisterTCDialog(Context context, int flag) {
        super(context);
        this.context = context;
        this.mFlag = flag;
    }

    public RegisterTCDialog(Context context, ArrayList<TaoCanModel> mData, int flag) {
        super(context);
        this.context = context;
        this.mData = mData;
        this.mFlag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.register_tc_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (mFlag == 2) {
            mEtpwd.setVisibility(View.VISIBLE);
            mEtYqm.setVisibility(View.VISIBLE);
            mTvTitle.setText(context.getString(R.string.account_unregister));
        } else if (mFlag == 3) {
            mEtpwd.setVisibility(View.VISIBLE);
            mEtYqm.setVisibility(View.VISIBLE);
            mTvTitle.setText(context.getString(R.string.account_unregister));
            mXrecycle.setVisibility(View.GONE);
        }

        if (mFlag != 3) {
            mTaoCanListAdapter = new TaoCanListAdapter(context);

            mXrecycle.setLayoutManager(new LinearLayoutManager(context));
            mXrecycle.setPullRefreshEnabled(false);  //设置下拉刷新
            mXrecycle.noMoreLoading(false);
            mXrecycle.setAdapter(mTaoCanListAdapter);
            mTaoCanListAdapter.addOnlyList(mData);
            // The first entry stays selected until the user picks another, so confirming without
            // touching the list sends mData.get(0).
            mTaoCanModel = mData.get(0);

            mTaoCanListAdapter.setTaoCanListener(new TaoCanListAdapter.TaoCanListener() {
                @Override
                public void onTaoCanInfo(TaoCanModel taoCanModel) {
                    mTaoCanModel = taoCanModel;
                }
            });
        }
    }

    @OnClick({R.id.tv_true, R.id.tv_cancle})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_true:
                // The yqm text is not trimmed and may be empty; it is passed on as typed in every
                // mode.
                final String yqm = mEtYqm.getText().toString();
                if (mFlag == 2 || mFlag == 3) {
                    final String password = mEtpwd.getText().toString();
                    // In password modes an empty or badly formed password shows a hint and keeps
                    // the dialog open.
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.show(getContext().getString(R.string.login_hint_psw));
                    } else if (!OtherUtils.isPassword(password)) {
                        ToastUtil.show(getContext().getString(R.string.psw_format_error));
                    } else {
                        // The dialog closes before the callback, so onTaoCan runs with the dialog
                        // already dismissed.
                        dismiss();
                        if (mMyListenter != null) {
                            mMyListenter.onTaoCan(mTaoCanModel, password, yqm);
                        }
                    }
                } else {
                    dismiss();
                    if (mMyListenter != null) {
                        // Modes without a password field send an empty string as the password.
                        mMyListenter.onTaoCan(mTaoCanModel, "", yqm);
                    }
                }
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    public void setMyListener(MyListener myListener) {
        this.mMyListenter = myListener;
    }

    public interface MyListener {
        void onTaoCan(TaoCanModel taoCanModel, String pwd, String code);
    }
}
