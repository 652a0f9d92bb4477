/*
 * Connects AdminActivity's views to its fields and its click handler. The constructor looks up
 * each required view by id in source, casts it to the field's type and stores it on the target. It
 * then puts a DebouncingOnClickListener on the back and submit views that forwards to
 * target.onClick. unbind clears the fields and listeners and drops the target, so it can run only
 * once.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.view.XRecyclerView;

public class AdminActivity_ViewBinding<T extends AdminActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener; the back view has no field on the activity.
     */
    private View llBackView;

    private View btTrView;

    @UiThread
    public AdminActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mXRecycle = Utils.findRequiredViewAsType(source, R.id.x_recycle, "field 'mXRecycle'", XRecyclerView.class);
        target.mEtLiuyan = Utils.findRequiredViewAsType(source, R.id.et_liuyan, "field 'mEtLiuyan'", EditText.class);
        target.mEtAdminPsw = Utils.findRequiredViewAsType(source, R.id.et_admin_psw, "field 'mEtAdminPsw'", EditText.class);
        llBackView = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        llBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        btTrView = Utils.findRequiredView(source, R.id.bt_tr, "method 'onClick'");
        btTrView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mXRecycle = null;
        target.mEtLiuyan = null;
        target.mEtAdminPsw = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
        btTrView.setOnClickListener(null);
        btTrView = null;

        this.target = null;
    }
}
