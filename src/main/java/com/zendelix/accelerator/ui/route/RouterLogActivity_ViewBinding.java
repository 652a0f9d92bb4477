/*
 * Connects a RouterLogActivity to its layout with ButterKnife by writing the title and log
 * TextViews into the activity's fields; no click listeners are attached. unbind nulls both fields
 * and throws if it is called a second time.
 */
package com.zendelix.accelerator.ui.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class RouterLogActivity_ViewBinding<T extends RouterLogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RouterLogActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvLog = null;

    this.target = null;
  }
}
