/*
 * Connects a DebugDialog to its layout by setting the password field and sending cancel and
 * confirm clicks to the dialog's onClick; unbind clears the field and both listeners and can be
 * called only once.
 */
package com.zendelix.accelerator.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class DebugDialog_ViewBinding<T extends DebugDialog> implements Unbinder {
  protected T target;

  private View tvCancleView;

  private View tvTrueView;

  @UiThread
  public DebugDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised if et_debug is absent or not an EditText.
    target.mEtDubug = Utils.findRequiredViewAsType(source, R.id.et_debug, "field 'mEtDubug'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    tvCancleView = view;
    // Debounced: a click arriving before the main thread re-enables clicks after the previous one
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_true, "method 'onClick'");
    tvTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtDubug = null;

    // Removing the listeners drops their references to the dialog, so the views no longer hold on
    // to it.
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
    tvTrueView.setOnClickListener(null);
    tvTrueView = null;

    this.target = null;
  }
}
