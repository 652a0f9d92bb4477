/*
 * Binds a RouterListDialog to its views: the constructor stores the XRecyclerView in the dialog
 * and routes taps on tv_true and tv_cancel to the dialog's onClick through debouncing listeners.
 * unbind clears the field, detaches both listeners and then drops the target, so a second unbind
 * throws.
 */
package com.zendelix.accelerator.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.view.XRecyclerView;

public class RouterListDialog_ViewBinding<T extends RouterListDialog> implements Unbinder {
    protected T target;
    
    private View tvTrueView;
    
    private View tvCancelView;
    
    @UiThread
    public RouterListDialog_ViewBinding(final T target, View source) {
        this.target = target;
        
        View view;
        // Throws if x_recycle is missing or not an XRecyclerView; the quoted text is used in that
        // error.
        target.mXrecycle = Utils.findRequiredViewAsType(source, R.id.x_recycle, "field 'mXrecycle'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_true, "method 'onClick'");
        tvTrueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        tvCancelView = view;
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
        // A null target means unbind has already run.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        target.mXrecycle = null;
        
        tvTrueView.setOnClickListener(null);
        tvTrueView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        
        this.target = null;
    }
}
