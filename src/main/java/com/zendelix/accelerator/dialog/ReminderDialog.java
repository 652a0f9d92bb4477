/*
 * Shows one of a set of modal reminder prompts, choosing the texts and the visible buttons from
 * the integer tag passed to the constructor. onCreate inflates reminder_dialog, binds its views
 * through ButterKnife, then adjusts them for the tag; a tag with no matching case leaves the
 * layout as inflated. A tap on the confirm or login button dismisses the dialog and reports the
 * same tag to the registered MyListener, so one listener can tell which prompt was answered. Back
 * press and outside touch are disabled, so only the buttons close it.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;

/**
 * 各种提示
 * 帐号未登录
 */
public class ReminderDialog extends Dialog implements View.OnClickListener {

    /**
     * Public, so code outside the class can change the message; it stays null until onCreate binds
     * the views.
     */
    @BindView(R.id.tv_detail) public TextView mTvDetail;
    
    @BindView(R.id.tv_reminder) TextView mTvReminder;
    
    @BindView(R.id.tv_login) TextView mTvLogin;
    @BindView(R.id.tv_true) TextView mTvTrue;
    
    @BindView(R.id.ll_item) LinearLayout mLlItem;
    
    /**
     * Optional; when it is null, button taps still dismiss the dialog but nothing is reported.
     */
    private MyListener mMyListenter;
    
    Context context;
    /**
     * Chooses the variant in onCreate and is handed back unchanged through
     * MyListener.OnMyListener.
     */
    private final int mFlag;
    
    public ReminderDialog(@NonNull Context context, int tag) {
        super(context);
        this.context = context;
        this.mFlag = tag;
    }
    
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.reminder_dialog, null);
        setContentView(view);
        // Fills the @BindView fields from the inflated view and wires the @OnClick handler; every
        // view access below depends on this call.
        ButterKnife.bind(this, view);
        // Variants follow two patterns: keep the mLlItem row and relabel mTvTrue, or hide mLlItem
        // and show mTvLogin as the only button. Tags 1, 12 and 14 set no message, so mTvDetail
        // keeps the text from the layout.
        switch (mFlag) {
            case 1:
                mTvLogin.setVisibility(View.VISIBLE);    //登录提示
                mLlItem.setVisibility(View.GONE);
                break;
            case 2:
                mTvDetail.setText(context.getText(R.string.reset_the_password));    //重设密码提示
                mTvLogin.setVisibility(View.VISIBLE);
                mLlItem.setVisibility(View.GONE);
                break;
            case 3:
                mTvDetail.setText(context.getText(R.string.add_game));  //添加游戏提示
                mTvTrue.setText(context.getText(R.string.go_add_game));
                break;
            case 4:
                mTvDetail.setText(context.getText(R.string.account_expire));    //账号过期提示
                mTvReminder.setVisibility(View.VISIBLE);
                mTvTrue.setText(context.getText(R.string.go_chongzhi));
                break;
            case 5:
                mTvDetail.setText(context.getText(R.string.exit_reminder));    //退出提示
                mTvTrue.setText(context.getText(R.string.queding));
                break;
            case 6:
                mTvDetail.setText(context.getText(R.string.unfind_game));    //没找到游戏提示
                mTvLogin.setVisibility(View.VISIBLE);
                mTvLogin.setText(context.getText(R.string.queding));
                mLlItem.setVisibility(View.GONE);
                break;
            case 7:
                mTvDetail.setText(context.getText(R.string.new_notice));    //新公告提示
                mTvTrue.setText(context.getText(R.string.go_look));
                break;
            case 8:
                mTvDetail.setText(context.getText(R.string.unable_to_accelerate));    //无法加速提示
                mTvLogin.setVisibility(View.VISIBLE);
                mTvLogin.setText(context.getText(R.string.queding));
                mLlItem.setVisibility(View.GONE);
                break;
            case 9:
                mTvDetail.setText(context.getText(R.string.account_pause));    //账号暂停提示
                mTvLogin.setVisibility(View.VISIBLE);
                mLlItem.setVisibility(View.GONE);
                mTvLogin.setText(context.getText(R.string.queding));
                break;
            case 10:
                mTvDetail.setText(context.getText(R.string.login_data));    //去登录提示
                mTvTrue.setText(context.getText(R.string.go_login));
                break;
            case 11:
                mTvDetail.setText(context.getText(R.string.taocan_apply));    //套餐申请提示
                mTvLogin.setVisibility(View.VISIBLE);
                mLlItem.setVisibility(View.GONE);
                mTvLogin.setText(context.getText(R.string.queding));
                break;
            case 12:
                mTvLogin.setVisibility(View.VISIBLE);
                mLlItem.setVisibility(View.GONE);
                mTvLogin.setText(context.getText(R.string.cancle));
                break;
            case 13:
                mTvDetail.setText(context.getText(R.string.download_app_failed));    //下载应用失败提示
                mTvTrue.setText(context.getText(R.string.queding));
                break;
            case 14:
                mTvLogin.setVisibility(View.VISIBLE);
                mLlItem.setVisibility(View.GONE);
                break;
            case 15:
                mTvDetail.setText(context.getText(R.string.stop_accelerator_and_finish));    //停止加速并退出提示
                mTvTrue.setText(context.getText(R.string.queding));
                break;
            case 16:
                mTvDetail.setText(context.getText(R.string.has_been_launched));    //已启动提示
                mTvLogin.setVisibility(View.VISIBLE);
                mLlItem.setVisibility(View.GONE);
                mTvLogin.setText(context.getText(R.string.queding));
                break;
            case 17:
                mTvDetail.setText(context.getText(R.string.is_download));    //是否下载
                mTvTrue.setText(context.getText(R.string.queding));
                break;
            case 18:
                mTvDetail.setText(context.getText(R.string.clear_download_cache));    //清除下载缓存
                mTvTrue.setText(context.getText(R.string.queding));
                break;
            case 19:
                //停止当前加速提示
                switch (Constant.GAME_TYPE) {
                    case "0":
                    case "1":
                        mTvDetail.setText(context.getString(R.string.current_acceleratoring) + context.getString(R.string.mobile_game) + "(" + Constant.GAME_NAME + ")," + context.getString(R.string.is_stop));
                        break;
                    case "5":
                        mTvDetail.setText(context.getString(R.string.current_acceleratoring) + context.getString(R.string.console_game) + "(" + Constant.GAME_NAME + ")," + context.getString(R.string.is_stop));
                        break;
                }
                mTvTrue.setText(context.getText(R.string.queding));
                break;
            case 20:
                mTvDetail.setText(context.getString(R.string.is_uninstall_route_plugns));    //是否卸载路由器插件
                mTvTrue.setText(context.getText(R.string.queding));
                break;
            case 21:
                mTvDetail.setText(context.getString(R.string.undetected_router_plugin));    //未检测到路由器插件
                mTvTrue.setText(context.getText(R.string.queding));
                break;
            case 22:
                mTvDetail.setText(context.getString(R.string.undetected_game));    //未检测到游戏
                mTvTrue.setText(context.getText(R.string.queding));
                break;
        }
        // Both MATCH_PARENT, so the window fills the screen and the transparent background set
        // above shows around the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Together with the next line, this leaves the buttons handled in onClick as the only way
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    @OnClick({R.id.tv_true, R.id.tv_cancle, R.id.tv_login})
    public void onClick(View v) {
        // tv_true and tv_login behave the same: dismiss first, then pass mFlag to the listener.
        // tv_cancle only dismisses and reports nothing.
        switch (v.getId()) {
            case R.id.tv_true:
                dismiss();
                if (mMyListenter != null) {
                    mMyListenter.OnMyListener(mFlag);
                }
                break;
            case R.id.tv_login:
                dismiss();
                if (mMyListenter != null) {
                    mMyListenter.OnMyListener(mFlag);
                }
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }
    
    public void setMyListener(MyListener myListener) {
        mMyListenter = myListener;
    }
    
    /**
     * Callback for the confirm-style buttons; tag is the value given to the constructor.
     */
    public interface MyListener {
        void OnMyListener(int tag);
    }
    
    /**
     * Replaces the message text. Before onCreate has bound the views mTvDetail is null and the
     * call does nothing; after onCreate it overrides the text the tag chose.
     */
    public void setQueue(String detail) {
        if (mTvDetail != null) {
            mTvDetail.setText(detail);
        }
    }
}
