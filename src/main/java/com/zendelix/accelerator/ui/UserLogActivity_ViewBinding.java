/*
 * Connects UserLogActivity to its inflated layout. The constructor finds the title and log text
 * views, stores them on the activity, and sends clicks on the back row to the activity's onClick.
 * unbind undoes this and may run only once, because it clears the same target it checks.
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

public class UserLogActivity_ViewBinding<T extends UserLogActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  @UiThread
  public UserLogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvLog'", TextView.class);
    // The back row is kept in a field only so unbind can remove its listener; no activity field
    // holds it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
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

    target.mTvTitle = null;
    target.mTvLog = null;

    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
