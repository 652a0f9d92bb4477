/*
 * Lets the user read the log, flip the app-wide debug mode and enter test values: package name,
 * white_list text, XML URL, IP and port. These are saved with SharePUtils under Constant.SpName
 * and written as extras onto the activity's own starting intent. init restores the saved values
 * and turns on the matching switches only in debug mode. After that, the switch listeners and the
 * tv_true click keep the extras in step with user input. Leaving with back returns that intent as
 * result data with code 20001, so the caller reads whatever extras were set during the visit.
 */
package com.zendelix.accelerator.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.utils.SharePUtils;
import com.tao.admin.loglib.FileUtils;

/**
 * Describe: 输出日志信息界面
 */
public class LogActivity extends BaseActivity {
    @BindView(value = R.id.tv_log)
    TextView mTvLog;
    @BindView(R.id.bt_debug)
    TextView mBtDebug;
    @BindView(R.id.et_package)
    TextView mEtPackage;
    @BindView(R.id.et_ip)
    EditText mEtIp;
    @BindView(R.id.et_port)
    EditText mEtPort;

    @BindView(R.id.et_url)
    EditText mEturl;
    @BindView(R.id.s_pagcheck)
    Switch mSPagCheck;
    @BindView(R.id.s_check)
    Switch mSwitch;

    @BindView(R.id.et_xmlurl)
    EditText mEtXmlrul;
    @BindView(R.id.s_xmlcheck)
    Switch mSXmlcheck;

    @BindView(R.id.s_rd)
    Switch mSrd;

    /**
     * The intent that started this activity, reused as the result data; every extra this screen
     * writes goes onto it.
     */
    private Intent mIntent;

    @Override
    protected void init() {
        mEtIp.setText(SharePUtils.getInstance(Constant.SpName).getString("ceshiip", ""));
        mEtPort.setText(SharePUtils.getInstance(Constant.SpName).getString("ceshiport", ""));
        String whiteList = SharePUtils.getInstance(Constant.SpName).getString("white_list", "");
        String packageName = SharePUtils.getInstance(Constant.SpName).getString("package_name", "");
        String xmlurl = SharePUtils.getInstance(Constant.SpName).getString("xmlurl", "");
        mEtPackage.setText(packageName);
        mIntent = getIntent();
        mEturl.setText(whiteList);
        mEtXmlrul.setText(xmlurl);
        // isfilter, isip and isxmlurl are written false on every init, so each one is present in
        // the result even if nothing gets switched on. isproxy is written only when the package
        // switch is restored or toggled.
        mIntent.putExtra("isfilter", false);
        mIntent.putExtra("isip", false);
        mIntent.putExtra("isxmlurl", false);
        // Switches are checked here before their listeners are attached below, so restoring state
        // writes the extras directly and does not save the values again.
        if (App.app.getDebug_model()) {
            mBtDebug.setText("DEBUG");
            mBtDebug.setBackgroundColor(getResources().getColor(R.color.loading_button_press));
            if (!TextUtils.isEmpty(packageName)) {
                mSPagCheck.setChecked(true);
                mIntent.putExtra("isproxy", true);
                mIntent.putExtra("package_name", packageName);
            }
            if (!TextUtils.isEmpty(whiteList)) {
                mSwitch.setChecked(true);
                mIntent.putExtra("isfilter", true);
                mIntent.putExtra("white_url", whiteList);
            }
            if (!TextUtils.isEmpty(xmlurl)) {
                mSXmlcheck.setChecked(true);
                mIntent.putExtra("isxmlurl", true);
                mIntent.putExtra("xmlurl", xmlurl);
            }
        } else {
            mBtDebug.setText("RELEASE");
            mBtDebug.setBackgroundColor(getResources().getColor(R.color.loading_button_normal));
        }
        mSPagCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Trimmed text. Only a non-empty package name is saved, so checking the switch
                    // with the field cleared leaves the stored name untouched.
                    String text = mEtPackage.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        SharePUtils.getInstance(Constant.SpName).saveValue("package_name", text);
                        mIntent.putExtra("isproxy", true);
                        mIntent.putExtra("package_name", text);
                    } else {
                        mIntent.putExtra("isproxy", false);
                        // Unchecking from inside the listener fires it again with isChecked false,
                        // which writes isproxy false a second time; the switch cannot stay on
                        // while the field is empty.
                        mSPagCheck.setChecked(false);
                    }
                } else {
                    mIntent.putExtra("isproxy", false);
                }
            }
        });
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unlike the package switch, this one saves the text even when it is empty.
                    // Typing only spaces and checking the switch therefore clears the stored
                    // white_list and then flips the switch back off.
                    String text = mEturl.getText().toString().trim();
                    SharePUtils.getInstance(Constant.SpName).saveValue("white_list", text);
                    if (!TextUtils.isEmpty(text)) {
                        mIntent.putExtra("isfilter", true);
                        mIntent.putExtra("white_url", text);
                    } else {
                        mIntent.putExtra("isfilter", false);
                        mSwitch.setChecked(false);
                    }
                } else {
                    mIntent.putExtra("isfilter", false);
                }
            }
        });

        mSXmlcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same rule as the white list switch: the trimmed text is saved even when
                    // empty, and an empty field turns the switch back off.
                    String text = mEtXmlrul.getText().toString().trim();
                    SharePUtils.getInstance(Constant.SpName).saveValue("xmlurl", text);
                    if (!TextUtils.isEmpty(text)) {
                        mIntent.putExtra("isxmlurl", true);
                        mIntent.putExtra("xmlurl", text);
                    } else {
                        mIntent.putExtra("isxmlurl", false);
                        mSXmlcheck.setChecked(false);
                    }
                } else {
                    mIntent.putExtra("isxmlurl", false);
                }
            }
        });


        // ROUTER_IS_DEBUG is a static int on Constant, so this switch changes a process-wide value
        // at once instead of adding an extra to the result.
        if (Constant.ROUTER_IS_DEBUG == 1) {
            mSrd.setChecked(true);
        }
        mSrd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Constant.ROUTER_IS_DEBUG = 1;
                } else {
                    Constant.ROUTER_IS_DEBUG = 0;
                }
            }
        });
    }


    /**
     * One handler for the three ids given click listeners in LogActivity_ViewBinding; it tells
     * them apart by view id.
     */
    @OnClick(value = {R.id.bt_log, R.id.bt_debug, R.id.tv_true})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_log:
                String logText = FileUtils.readLogText();
                mTvLog.setText(logText);
                break;
            case R.id.bt_debug:
                // Flips the debug mode and repaints the button, but leaves the switches and extras
                // set in init as they are; those follow the mode only on the next init.
                App.app.setDebug_model(!App.app.getDebug_model());
                if (App.app.getDebug_model()) {
                    mBtDebug.setText("DEBUG");
                    mBtDebug.setBackgroundColor(getResources().getColor(R.color.loading_button_press));
                } else {
                    mBtDebug.setText("RELEASE");
                    mBtDebug.setBackgroundColor(getResources().getColor(R.color.loading_button_normal));
                }

                break;
            case R.id.tv_true:
                // isip is set true even when both fields are empty. The trimmed ip and port are
                // saved and passed along as they are, with no format check.
                mIntent.putExtra("isip", true);
                String ip = mEtIp.getText().toString().trim();
                String port = mEtPort.getText().toString().trim();
                SharePUtils.getInstance(Constant.SpName).saveValue("ceshiip", ip);
                SharePUtils.getInstance(Constant.SpName).saveValue("ceshiport", port);
                mIntent.putExtra("ip", ip);
                mIntent.putExtra("port", port);
                call2User("ok");
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // setResult must come before finish so the caller receives code 20001 with mIntent as
        // data; the default back handling is not called.
        setResult(20001, mIntent);
        finish();
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_log;
    }
}
