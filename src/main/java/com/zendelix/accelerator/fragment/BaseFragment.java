package com.zendelix.accelerator.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.presenter.BasePresenter;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类 Fragment, the fragment twin of ui.BaseActivity: the layout comes from getContentID(), the
 * views are bound with ButterKnife, the presenter comes from creatPresenter(), and then
 * initFirst() and setOther() run, in that order.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    public LoadingDialog loadingDialog;
    /**
     * Created once per fragment by creatPresenter(); it outlives view re-creation (ViewPager pages)
     * and is detached in onDestroy.
     */
    protected P mPresenter;
    /**
     * The child fragment manager, so fragments added through it live in this fragment's layout.
     */
    protected FragmentManager fragmentManager;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        View view = inflater.inflate(getContentID(), container, false);
        // ButterKnife needs the inflated view; fragments without a binding get an empty unbinder.
        mUnbinder = ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(getActivity());
        if (mPresenter == null) {
            mPresenter = creatPresenter();
        }
        return view;
    }

    /**
     * initFirst runs here rather than in onCreateView, so getView() already returns the layout.
     * It runs again whenever the view is re-created (for example a ViewPager page coming back).
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFirst();
        setOther();
    }

    protected abstract int getContentID();

    protected abstract void initFirst();

    protected void setOther() {
    }

    /**
     * @return 生成相关的 Presenter; null by default, for fragments without one.
     */
    protected P creatPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the view's window, so it goes with the view.
        dismissProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.Detach();
        }
        super.onDestroy();
    }

    public void call2User(String msg) {
        ToastUtil.showToast(msg);
    }

    public void showProgress() {
        // Both checks make repeated show or dismiss calls harmless.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Forced logout. The dialog cannot be cancelled; its only button posts USER_IS_LOGOUT and opens
     * LoadActivity. Unlike the activity version the host activity stays open, because it hosts
     * the other tabs.
     */
    public void account_tape_out(String message) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dismissProgress();
        App.app.stopService();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Error").setMessage(message).setPositiveButton(
                activity.getText(R.string.go_login),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.USER_IS_LOGOUT));
                        activity.startActivity(new Intent(activity, LoadActivity.class));
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }
}
