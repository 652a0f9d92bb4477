/*
 * Looks up two child views of a source view and stores them in a TaoCanViewHolder's fields when
 * constructed, then nulls those fields and drops the holder on unbind, per Butterknife's Unbinder
 * contract.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class TaoCanViewHolder_ViewBinding<T extends TaoCanViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TaoCanViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Butterknife throws if either id is missing or the view has the wrong type.
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCheck = null;
    target.mTvDes = null;

    this.target = null;
  }
}
