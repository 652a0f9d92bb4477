/*
 * Binds the game grid and mLlGame of AllGameFragment from the root view and clears both in unbind,
 * which throws if called a second time. Subclasses that override unbind must call this version, as
 * @CallSuper marks.
 */
package com.zendelix.accelerator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.view.XRecyclerView;

public class AllGameFragment_ViewBinding<T extends AllGameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllGameFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mXrGame = Utils.findRequiredViewAsType(source, R.id.xr_game, "field 'mXrGame'", XRecyclerView.class);
    target.mLlGame = Utils.findRequiredViewAsType(source, R.id.ll_game, "field 'mLlGame'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXrGame = null;
    target.mLlGame = null;
  }
}
