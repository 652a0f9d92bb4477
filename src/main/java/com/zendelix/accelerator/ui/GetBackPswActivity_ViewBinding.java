/*
 * Connects a GetBackPswActivity to its layout: the constructor finds the email, phone and loading
 * views in the given source view. It stores the two TextViews in the activity's fields and sends
 * clicks on all three views to the activity's single onClick. unbind reverses this and may run
 * only once per binding.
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

public class GetBackPswActivity_ViewBinding<T extends GetBackPswActivity> implements Unbinder {
  protected T target;

  private View mEmailView;

  private View mPhoneView;

  /**
   * Kept so unbind can remove the listener; the loading view has no field on the activity, so this
   * is its only stored reference.
   */
  private View mLoadingView;

  @UiThread
  public GetBackPswActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'onClick'");
    target.mTvEmail = Utils.castView(view, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    mEmailView = view;
    // The listener captures the constructor's target, not this.target, so it would keep calling
    // the activity after unbind if unbind did not detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'onClick'");
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    mPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loading, "method 'onClick'");
    mLoadingView = view;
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

    mEmailView.setOnClickListener(null);
    mEmailView = null;
    mPhoneView.setOnClickListener(null);
    mPhoneView = null;
    mLoadingView.setOnClickListener(null);
    mLoadingView = null;

    this.target = null;
  }
}
