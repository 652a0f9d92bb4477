/*
 * Connects BindAccountActivity2's views to its fields and its click handler. For the email, phone
 * and back views, the constructor finds the required view once and casts it into the matching
 * field. It keeps that same view to attach a DebouncingOnClickListener that forwards to
 * target.onClick. The divider is stored uncast as a plain View, and the loading view gets a
 * listener but no field. unbind clears the fields and listeners and drops the target, so a second
 * call throws.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class BindAccountActivity2_ViewBinding<T extends BindAccountActivity2> implements Unbinder {
    protected T target;

    private View tvEmailView;

    private View tvPhoneView;

    private View backView;

    private View tvLoadingView;

    @UiThread
    public BindAccountActivity2_ViewBinding(final T target, View source) {
        this.target = target;

        // One local is reused for each lookup, so each field and its stored view refer to the same
        // instance.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'onClick'");
        target.mTvEmail = Utils.castView(view, R.id.tv_email, "field 'mTvEmail'", TextView.class);
        tvEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'onClick'");
        target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        tvPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Stored without a cast because the field is declared as View.
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_loading has no field on the activity; only its click is bound. tvLoadingView is kept
        // so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.tv_loading, "method 'onClick'");
        tvLoadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvEmail = null;
        target.mTvPhone = null;
        target.mVLine = null;
        target.mBack = null;

        tvEmailView.setOnClickListener(null);
        tvEmailView = null;
        tvPhoneView.setOnClickListener(null);
        tvPhoneView = null;
        backView.setOnClickListener(null);
        backView = null;
        tvLoadingView.setOnClickListener(null);
        tvLoadingView = null;

        this.target = null;
    }
}
