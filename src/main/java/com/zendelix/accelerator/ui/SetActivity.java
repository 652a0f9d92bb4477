/*
 * Settings screen that loads two stored flags, auto-start-game and double acceleration, from
 * shared preferences into switch widgets, saves them back when toggled, and broadcasts each
 * double-acceleration change. OnClick routes taps to route settings, cache clearing, password
 * change, logout, a developer-settings jump and back, most of them gated by
 * OtherUtils.IsTwoSecondClick. Logout goes through MinePresenter; onQuit and account_tape_out
 * handle its outcome, and the other MineMvpView callbacks do nothing here. Cache clearing deletes
 * the FileDownload folder recursively and posts a CLEAR_CACHE event.
 */
package com.zendelix.accelerator.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.config.Const;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.BannerModel;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.MineModel;
import com.zendelix.accelerator.model.SystemTimeModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.presenter.MinePresenter;
import com.zendelix.accelerator.ui.route.RouteSetActivity;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.SharePUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity<MinePresenter> implements MinePresenter.MineMvpView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.ss_check)
    SwitchButton mSsCheck;
    @BindView(R.id.double_acc)
    SwitchButton mDoubleAcc;
    @BindView(R.id.double_acc_tips)
    TextView mDoubleAccTips;
    @BindView(R.id.ll_router_set)
    LinearLayout mLlRouterSet;

    @Override
    protected int getContentID() {
        return R.layout.activity_set;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        // The route-settings row is made visible only when Constant.IS_SHOW_ROUTER is set;
        // otherwise the layout's own visibility stands.
        if (Constant.IS_SHOW_ROUTER){
            mLlRouterSet.setVisibility(View.VISIBLE);
        }
        mTvTitle.setText(R.string.set);
        mTvVersion.setText(OtherUtils.getLocalVersionName());

        // Only the checked state is restored here; the listeners are attached afterwards, so
        // restoring a saved state neither saves it again nor sends a broadcast.
        if (SharePUtils.getInstance(Constant.SpName).getBoolean(Constant.START_GAME)){
            mSsCheck.setChecked(true);
        }

        if (SharePUtils.getInstance(Constant.SpName).getBoolean("double_acc")){
            mDoubleAcc.setChecked(true);
        }

        mSsCheck.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    // The in-memory flag and the stored value are updated together, so the running
                    // app and later launches see the same setting.
                    Constant.IS_START_GAME = true;
                    SharePUtils.getInstance(Constant.SpName).saveValue(Constant.START_GAME, Constant.IS_START_GAME);
                }else{
                    Constant.IS_START_GAME = false;
                    SharePUtils.getInstance(Constant.SpName).saveValue(Constant.START_GAME, Constant.IS_START_GAME);
                }
            }
        });

        mDoubleAcc.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    // Each state has its own broadcast action, so a receiver can tell on from off
                    // by the action alone.
                    SharePUtils.getInstance(Constant.SpName).saveValue("double_acc", true);
                    sendBroadcast(new Intent("com.zendelix.accelerator.IS_DOUBLE_ACC_MODEL"));
                }else{
                    SharePUtils.getInstance(Constant.SpName).saveValue("double_acc", false);
                    sendBroadcast(new Intent("com.zendelix.accelerator.NOT_DOUBLE_ACC_MODEL"));
                }
            }
        });
        //高亮显示
        SpannableStringBuilder msSpannableString;
        Locale locale;
        // From Android N the configuration holds a list of locales, and the first entry is the
        // primary one; older versions expose a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        String language = locale.getLanguage();
        String toLook = "";
        // Only the Chinese language code gets the Chinese text; every other language gets the
        // English text.
        if("zh".equals(language)){
            toLook = "查看教程";
            msSpannableString = new SpannableStringBuilder("启用后，WIFI和4G无缝智能切换，游戏保持最优网络加速，从此不再掉线   "+toLook);
            // The link text is located by length: the first span runs from the total length minus
            // toLook's length to the end, and the second colours everything before it. With the
            // English text, toLook has 17 characters, so the last 17 characters take the link
            // colour.
            msSpannableString.setSpan(new ForegroundColorSpan(Color.rgb(0x0b,0x9b,0xff)), msSpannableString.length()-toLook.length(), msSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msSpannableString.setSpan(new ForegroundColorSpan(Color.rgb(0xa7,0xa4,0xa9)), 0, msSpannableString.length()-toLook.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            toLook = "View the tutorial";
            msSpannableString = new SpannableStringBuilder("When enabled, WiFi and 4G seamless smart switch, the game maintains optimal network acceleration, and no longer drops the line. "+toLook);
            msSpannableString.setSpan(new ForegroundColorSpan(Color.rgb(0x0b,0x9b,0xff)), msSpannableString.length()-toLook.length(), msSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msSpannableString.setSpan(new ForegroundColorSpan(Color.rgb(0xa7,0xa4,0xa9)), 0, msSpannableString.length()-toLook.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mDoubleAccTips.setText(msSpannableString);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @OnClick({R.id.ll_console,R.id.ll_clear_cache,R.id.ll_mima,R.id.bt_exit,R.id.double_acc_tips, R.id.ll_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_console:
                startActivity(new Intent(SetActivity.this, RouteSetActivity.class));
                break;
            case R.id.ll_clear_cache:
                // Each gated branch acts only when OtherUtils.IsTwoSecondClick returns true.
                if (OtherUtils.IsTwoSecondClick()) {
                    ReminderDialog dialog = new ReminderDialog(this, 18);
                    dialog.show();
                    dialog.setMyListener(new ReminderDialog.MyListener() {
                        @Override
                        public void OnMyListener(int pos) {
                            // Deletion runs only from the dialog's listener callback, not on the
                            // tap itself, and pos is ignored.
                            String path = getExternalFilesDir("FileDownload").getAbsolutePath();
                            deleteDir(path);
                        }
                    });
                }
                break;
            case R.id.ll_mima:
                if (OtherUtils.IsTwoSecondClick()) {
                    startActivity(new Intent(this, ChangePasswordActivity.class));
                }
                break;
            case R.id.bt_exit:
                if (OtherUtils.IsTwoSecondClick()) {
                    // Logout is refused with a toast while App.app.getMState() returns 2.
                    if(App.app.getMState()==2){
                        ToastUtil.show(getString(R.string.current_acceleratoring));
                    }else{
                        ReminderDialog dialog = new ReminderDialog(this, 5);
                        dialog.show();
                        dialog.setMyListener(new ReminderDialog.MyListener() {
                            @Override
                            public void OnMyListener(int pos) {
                                // onQuit and account_tape_out both dismiss this progress
                                // indicator.
                                showProgress();
                                mPresenter.getQuit("/client/loginout");
                            }
                        });
                    }
                }
                break;
            case R.id.double_acc_tips:
                if (OtherUtils.IsTwoSecondClick()) {
                    Const.JUMPER.developSetting().startActivity(this);
                }
                break;
            case R.id.ll_back:
                if (OtherUtils.IsTwoSecondClick()) {
                    finish();
                }
                break;

        }
    }

    public void deleteDir(String filePath) {
        File dir = new File(filePath);
        deleteDirWihtFile(dir);
    }

    public void deleteDirWihtFile(File dir) {
        // A missing path, or one that is not a directory, still shows the completion toast and
        // posts CLEAR_CACHE, just as after a real deletion.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            ToastUtil.show(getResources().getString(R.string.clear_complete));
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CLEAR_CACHE));
            return;
        }
        // Files are deleted first and subdirectories are handled by recursion, so each directory
        // has already been emptied when its own delete runs.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身

        // Because the method recurses, this toast and the CLEAR_CACHE event fire once for each
        // nested directory as well as for the top one.
        ToastUtil.show(getResources().getString(R.string.clear_complete));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CLEAR_CACHE));
    }

    @Override
    public void onQuit(boolean isSuccess, String msg) {
        dismissProgress();
        // Login state is cleared and USER_IS_LOGOUT is posted whatever isSuccess says; msg is not
        // shown.
        Constant.IS_LOGIN = false;
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGOUT));
        finish();
    }

    @Override
    public void account_tape_out(String msg) {
        dismissProgress();
        // Stops the app's service before asking the user to log in again. The dialog cannot be
        // cancelled, so the user must press its button, which posts USER_IS_LOGOUT and opens the
        // login screen.
        App.app.stopService();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("error");
        builder.setMessage(msg);
        builder.setPositiveButton(getText(R.string.go_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGOUT));
                Intent intent = new Intent(App.app,LoadActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * The remaining MineMvpView callbacks are left empty; the only presenter request this screen
     * makes is getQuit.
     */
    @Override
    public void onLoadInfo(boolean isSuccess, String msg, LoadInfoModel.DataBean model) {

    }

    @Override
    public void onInfo(boolean isSuccess, String msg, UpdateInfoModel model) {

    }

    @Override
    public void onOtherApi() {

    }

    @Override
    public void onGameInfo(boolean isSuccess, String msg, GamesInfoModel model) {

    }

    @Override
    public void onRecover(boolean isSuccess, String msg) {

    }

    @Override
    public void onActivityBanner(boolean isSuccess, String msg, BannerModel.DataBean model) {

    }

    @Override
    public void onRefreshTime(boolean isSuccess, String msg, MineModel.DataBean model) {

    }

    @Override
    public void onSystemTime(boolean isSuccess, String msg, SystemTimeModel.DataBean model) {

    }

    @Override
    public void onPause(boolean isSuccess, String msg) {

    }
}
