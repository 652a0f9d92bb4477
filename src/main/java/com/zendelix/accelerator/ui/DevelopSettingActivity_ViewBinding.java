/*
 * Butter Knife binding for DevelopSettingActivity. It binds the title field and forwards taps on
 * ll_back to OnClick through a debouncing listener. unbind clears target first so that a second
 * call throws, then nulls the field and removes the listener.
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

public class DevelopSettingActivity_ViewBinding<T extends DevelopSettingActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  @UiThread
  public DevelopSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // The description names method 'OnClick' with a capital O, matching the activity's method; it
    // appears in the error if ll_back is missing.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
