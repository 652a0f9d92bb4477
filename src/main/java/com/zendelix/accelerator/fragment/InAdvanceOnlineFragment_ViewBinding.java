package com.zendelix.accelerator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.view.XRecyclerView;

public class InAdvanceOnlineFragment_ViewBinding<T extends InAdvanceOnlineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InAdvanceOnlineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is required: a missing id or a view of another type throws here.
    target.mXrGame = Utils.findRequiredViewAsType(source, R.id.xr_game, "field 'mXrGame'", XRecyclerView.class);
    target.mLlGame = Utils.findRequiredViewAsType(source, R.id.ll_game, "field 'mLlGame'", LinearLayout.class);
    target.mTvZanwuType = Utils.findRequiredViewAsType(source, R.id.tv_zanwu_type, "field 'mTvZanwuType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, so unbind must be called once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXrGame = null;
    target.mLlGame = null;
    target.mTvZanwuType = null;

    this.target = null;
  }
}
