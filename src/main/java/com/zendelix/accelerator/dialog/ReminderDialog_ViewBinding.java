/*
 * Connects a ReminderDialog to its inflated views: the constructor looks up each view by id,
 * stores it in the dialog's fields and routes clicks on tv_login, tv_true and tv_cancle to the
 * dialog's onClick. It keeps its own references to the three clickable views so unbind can detach
 * their listeners after clearing the dialog's fields. unbind may run only once; a second call
 * throws.
 */
package com.zendelix.accelerator.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class ReminderDialog_ViewBinding<T extends ReminderDialog> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;
    
    private View tvLoginView;
    
    private View tvTrueView;
    
    private View tvCancleView;
    
    @UiThread
    public ReminderDialog_ViewBinding(final T target, View source) {
        this.target = target;
        
        View view;
        // findRequiredViewAsType throws if the id is absent or of the wrong type; the quoted text
        // names the field in that error.
        target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        target.mTvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'mTvReminder'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onClick'");
        target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        tvLoginView = view;
        // DebouncingOnClickListener ignores a further click until the main thread has posted back
        // after the last one, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_true, "field 'mTvTrue' and method 'onClick'");
        target.mTvTrue = Utils.castView(view, R.id.tv_true, "field 'mTvTrue'", TextView.class);
        tvTrueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
        // tv_cancle gets a click listener but no field on the dialog.
        view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
        tvCancleView = view;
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
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        target.mTvDetail = null;
        target.mTvReminder = null;
        target.mTvLogin = null;
        target.mTvTrue = null;
        target.mLlItem = null;
        
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        tvTrueView.setOnClickListener(null);
        tvTrueView = null;
        tvCancleView.setOnClickListener(null);
        tvCancleView = null;
        
        this.target = null;
    }
}
