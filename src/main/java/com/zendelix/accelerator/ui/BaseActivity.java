/*
 * Base class for the app's screens, holding the setup each one shares. onCreate fixes portrait
 * orientation, inflates the layout from getContentID, binds views with ButterKnife, creates the
 * presenter, and then calls init and setOther, in that order. Subclasses supply getContentID and
 * init and may override createPresenter, setFull and setOther. The class also offers a loading
 * dialog, toast and alert helpers, permission checks, and analytics hooks in onResume and onPause.
 * It detaches the presenter in onDestroy.
 */
package com.zendelix.accelerator.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.magicwindow.Session;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.presenter.BasePresenter;
import com.zendelix.accelerator.utils.AppManager;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类 Activity
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    /**
     * Created in onCreate; the null checks make showProgress and dismissProgress do nothing if
     * they are called before then.
     */
    public LoadingDialog loadingDialog;
    public boolean flag;
    /**
     * Presenter 和 View 都应该持有顶层类的引用 View 通常是 Activity、Fragment 或者 View Presenter
     * 通常需要 Context 或者 View 的引用。
     */
    protected P mPresenter;
    protected FragmentManager fragmentManager;
    private boolean slideOpen = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // When the activity is recreated, the whole fragment back stack is popped at once, bottom
        // entry included, so the screen starts with an empty back stack.
        if (savedInstanceState != null) {
            fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fragmentManager = getSupportFragmentManager();
        }

        // setFull runs before setContentView, so window changes made by subclasses come before the
        // layout goes in. Binding must follow setContentView, since the views exist only after it.
        setFull();
        setContentView(getContentID());
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        AppManager.getAppManager().addActivity(this);

        // The presenter is made before init, so init in a subclass can already use mPresenter. It
        // stays null when createPresenter is not overridden.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

        init();
        setOther();
    }

    protected void enableRightSliding(boolean enabled) {
        slideOpen = enabled;
    }

    protected boolean hasPermission(String permission) {
        // Runtime permissions exist only from API 23, so older versions report every permission as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = App.app.onMyCreateView(name, context, attrs);
        // A view returned by the app-wide factory takes over; null falls back to normal inflation.
        return (view != null) ? view : super.onCreateView(name, context, attrs);
    }

    protected abstract int getContentID();

    @Deprecated
    protected void addListeners() {
    }

    protected abstract void init();

    protected void setFull() {
    }

    protected void setOther() {
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed and the presenter is detached before super.onDestroy runs.
        dismissProgress();
        if (mPresenter != null) {
            mPresenter.Detach();
        }
        super.onDestroy();
    }

    /**
     * @return 生成相关的 Presenter
     */
    protected P createPresenter() {
        return null;
    }

    public void call2User(String msg) {
        ToastUtil.showToast(msg);
    }

    public void showProgress() {
        // The guards make repeat calls harmless: show acts only when the dialog is hidden, and
        // dismiss only when it is showing.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        Session.onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        Session.onPause(this);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears just the translucent-status bit and leaves the other window flags as they
        // are.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(App.app, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Uses the given context, not this activity, both for the dialog and for starting
     * UserLogActivity. The negative button only closes the dialog.
     */
    public void errorDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Error").setMessage(message).setPositiveButton(
                context.getText(R.string.accelerate_log),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, UserLogActivity.class));
                    }
                }).setNegativeButton(context.getText(R.string.cancle),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Calls App.app.stopService, then shows a non-cancelable error that the user can close only
     * with its button.
     */
    public void alert(String message) {
        dismissProgress();
        App.app.stopService();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error").setMessage(message).setPositiveButton(
                getText(R.string.queding),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Same non-cancelable form as alert, but its button posts USER_IS_LOGOUT on the EventBus,
     * opens LoadActivity and finishes this screen.
     */
    public void account_tape_out(String message) {
        dismissProgress();
        App.app.stopService();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error").setMessage(message).setPositiveButton(
                getText(R.string.go_login),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGOUT));
                        startActivity(new Intent(App.app, LoadActivity.class));
                        finish();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }
}
