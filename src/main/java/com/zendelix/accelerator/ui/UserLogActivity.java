/*
 * Shows the saved log text, read through the log library's FileUtils, under the accelerate_log
 * title, and closes when the back row is tapped.
 */
package com.zendelix.accelerator.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.tao.admin.loglib.FileUtils;

public class UserLogActivity extends BaseActivity {

    @BindView(R.id.tv_log)
    TextView mTvLog;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void init() {
        // The log is read once here, so the text does not refresh while the screen stays open.
        String logText = FileUtils.readLogText();
        mTvLog.setText(logText);
        mTvTitle.setText(getResources().getString(R.string.accelerate_log));
    }

    @Override
    protected int getContentID() {
        return R.layout.user_log_activity;
    }

    @OnClick({R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
