/*
 * Password prompt that, when the trimmed input equals the keyname of the first cached
 * UpdateInfoModel, closes itself and calls the registered MyListener's onUpdate. onCreate inflates
 * and binds the layout as a full-screen window that back and outside touches cannot close, and
 * onClick handles both buttons. setMyListener must be called beforehand for a correct password to
 * have any effect.
 */
package com.zendelix.accelerator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.ToastUtil;

import java.util.ArrayList;

// 输入密码对话框
public class DebugDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.et_debug)
    EditText mEtDubug;

    Context context;

    private MyListener mMyListenter;

    public DebugDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.debug_key_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.tv_cancle, R.id.tv_true})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_true:
                String password = mEtDubug.getText().toString().trim();
                // The cache is read on every confirm press, even for empty input; the comparison
                // below assumes the list holds at least one entry.
                ArrayList<UpdateInfoModel> updateInfoModels = DataCacheUtils.loadListCache(context, Constant.UPDATE_MODEL);

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码");
                } else if (password.equals(updateInfoModels.get(0).getKeyname())) {
                    // Without a listener a correct password does nothing and the dialog stays
                    // open.
                    if (mMyListenter != null) {
                        // Dismissing first means onUpdate runs with the prompt already closed.
                        dismiss();
                        mMyListenter.onUpdate();
                    }
                } else {
                    ToastUtil.show("密码错误");
                }
                break;
        }
    }

    public void setMyListener(MyListener myListener) {
        this.mMyListenter = myListener;
    }

    public interface MyListener {
        void onUpdate();
    }
}
