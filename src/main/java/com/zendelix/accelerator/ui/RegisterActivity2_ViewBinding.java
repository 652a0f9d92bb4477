/*
 * Wires RegisterActivity2's views. The constructor looks up the email label, phone label, divider
 * and back label in the given source view, stores the first three in the activity's fields, and
 * routes clicks on the three tappable ones to the activity's onClick through debouncing listeners.
 * unbind reverses this by nulling the fields, removing the listeners and dropping the target, so
 * it can run only once.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class RegisterActivity2_ViewBinding<T extends RegisterActivity2> implements Unbinder {
  /**
   * Becomes null at the end of unbind; unbind checks it to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener set in the constructor.
   */
  private View viewTvEmail;

  private View viewTvPhone;

  private View viewTvLoading;

  @UiThread
  public RegisterActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'onClick'");
    target.mTvEmail = Utils.castView(view, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    viewTvEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'onClick'");
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    viewTvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider gets a field but no click listener, so no separate view reference is kept for
    // it.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    view = Utils.findRequiredView(source, R.id.tv_loading, "method 'onClick'");
    viewTvLoading = view;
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
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvEmail = null;
    target.mTvPhone = null;
    target.mVLine = null;

    viewTvEmail.setOnClickListener(null);
    viewTvEmail = null;
    viewTvPhone.setOnClickListener(null);
    viewTvPhone = null;
    viewTvLoading.setOnClickListener(null);
    viewTvLoading = null;

    this.target = null;
  }
}
