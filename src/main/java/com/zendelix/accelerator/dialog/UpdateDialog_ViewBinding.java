/*
 * Binds an UpdateDialog to its views: the constructor stores seven views in the dialog's fields
 * and sends taps on tv_cancle and tv_true to the dialog's onClick through debouncing listeners.
 * Only tv_cancle is both a field and a click source; tv_true is clickable but stored nowhere on
 * the dialog. unbind clears all seven fields and both listeners, then drops the target so a repeat
 * call throws.
 */
package com.zendelix.accelerator.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
    protected T target;
    
    private View tvCancleView;
    
    private View tvTrueView;
    
    @UiThread
    public UpdateDialog_ViewBinding(final T target, View source) {
        this.target = target;
        
        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", TextView.class);
        target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
        target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        // findRequiredView then castView, rather than one typed lookup, keeps the raw view for the
        // listener and for the reference unbind uses.
        view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'mTvCancle' and method 'onClick'");
        target.mTvCancle = Utils.castView(view, R.id.tv_cancle, "field 'mTvCancle'", TextView.class);
        tvCancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Kept as a plain View with no type check, matching the field's declared type.
        target.mView = Utils.findRequiredView(source, R.id.v, "field 'mView'");
        view = Utils.findRequiredView(source, R.id.tv_true, "method 'onClick'");
        tvTrueView = view;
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
        // Guards against a second unbind, after which target is null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        target.mTvTitle = null;
        target.mProgressBar = null;
        target.mTvDownload = null;
        target.mLlItem = null;
        target.mTvDetail = null;
        target.mTvCancle = null;
        target.mView = null;
        
        tvCancleView.setOnClickListener(null);
        tvCancleView = null;
        tvTrueView.setOnClickListener(null);
        tvTrueView = null;
        
        this.target = null;
    }
}
