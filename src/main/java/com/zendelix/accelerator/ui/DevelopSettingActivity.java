/*
 * Shows a developer-options guide from its layout with a fixed title, and closes when the back
 * view is tapped, unless IsTwoSecondClick returns false.
 */
package com.zendelix.accelerator.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.utils.OtherUtils;

public class DevelopSettingActivity<BasePresenter> extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitle;

    @Override
    protected void init() {

        // The title is a literal string rather than a string resource.
        mTitle.setText("开启开发者选项教程");

    }

    @Override
    protected int getContentID() {
        return R.layout.develop_model_setting_layout;
    }

    @OnClick({R.id.ll_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (OtherUtils.IsTwoSecondClick()) {
                    finish();
                }
                break;
        }

    }

}
