/*
 * Connects a RegisterTCDialog to its layout: the constructor fills the list, title, password and
 * yqm fields by id and routes confirm and cancel clicks to the dialog's onClick, and unbind
 * reverses that once. Every field is looked up even when mFlag hides it, so the layout must
 * contain all four ids.
 */
package com.zendelix.accelerator.dialog;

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

public class RegisterTCDialog_ViewBinding<T extends RegisterTCDialog> implements Unbinder {
  protected T target;

  private View tvTrueView;

  private View tvCancleView;

  @UiThread
  public RegisterTCDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is absent or the view
    // is not of the given class.
    target.mXrecycle = Utils.findRequiredViewAsType(source, R.id.x_recycle, "field 'mXrecycle'", XRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtpwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtpwd'", EditText.class);
    target.mEtYqm = Utils.findRequiredViewAsType(source, R.id.et_yqm, "field 'mEtYqm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_true, "method 'onClick'");
    tvTrueView = view;
    // Both buttons share this handler path into target.onClick; the debouncing listener drops a
    // click that arrives before the main thread re-enables clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    tvCancleView = view;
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
    // Calling unbind twice throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXrecycle = null;
    target.mTvTitle = null;
    target.mEtpwd = null;
    target.mEtYqm = null;

    tvTrueView.setOnClickListener(null);
    tvTrueView = null;
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;

    this.target = null;
  }
}
