/*
 * Offers an app update described by an UpdateInfoModel: onCreate shows the new version in the
 * title and the upgrade remark as the message. Flag 2 hides the cancel button and the view bound
 * as mView, leaving only confirm; any other flag shows both. Cancel dismisses and reports
 * onNotUpdate, while confirm only reports onUpdate and leaves the dialog open. Back press and
 * outside touch cannot close it.
 */
package com.zendelix.accelerator.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.UpdateInfoModel;

/**
 * app更新dialog
 * 取消更新
 * 确认更新
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    
    @BindView(R.id.tv_title) TextView mTvTitle;
    
    /**
     * Public along with mTvDownload and mLlItem, so code outside the dialog can change them while
     * it stays open; none of the three is touched inside this class.
     */
    @BindView(R.id.progressBar) public ProgressBar mProgressBar;
    
    @BindView(R.id.tv_download) public TextView mTvDownload;
    
    @BindView(R.id.ll_item) public LinearLayout mLlItem;
    
    @BindView(R.id.tv_detail) TextView mTvDetail;
    
    @BindView(R.id.tv_cancle) TextView mTvCancle;
    
    @BindView(R.id.v) View mView;
    
    private MyListener mMyListenter;
    
    Context context;
    private int mFlag;
    private UpdateInfoModel mUpdateInfo;
    
    public UpdateDialog(@NonNull Context context, int flag, UpdateInfoModel updateInfo) {
        super(context);
        this.context = context;
        this.mFlag = flag;
        this.mUpdateInfo = updateInfo;
    }
    
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.update_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // The updateInfo given to the constructor must not be null, since this line and the next
        // read from it. For appversion "2.1" the title is the find_new_version text followed by
        // "V2.1".
        mTvTitle.setText(context.getText(R.string.find_new_version) + "V" + mUpdateInfo.getAppversion());
        mTvDetail.setText(mUpdateInfo.getUpgraderemark());
        switch (mFlag) {
            case 2:
                mTvCancle.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
                break;
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    @OnClick({R.id.tv_cancle, R.id.tv_true})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                if (mMyListenter != null) {
                    mMyListenter.onNotUpdate();
                }
                break;
            // The dialog is not dismissed here, so it stays on screen after onUpdate.
            case R.id.tv_true:
                if (mMyListenter != null) {
                    mMyListenter.onUpdate();
                }
                break;
        }
    }
    
    public void setMyListener(MyListener myListener) {
        mMyListenter = myListener;
    }
    
    public interface MyListener {
        void onNotUpdate();
        
        void onUpdate();
    }
}
