/*
 * Fills six MainActivity fields from the source view and clears them in unbind: the bottom
 * RadioGroup, two RadioButtons, and the progress layout, message and bar. No click listeners are
 * attached, so no view references need to be kept, and unbind only nulls the fields and target. A
 * second unbind throws IllegalStateException.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each lookup throws IllegalStateException if the id is missing or the view's type differs from
   * the field's type.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRgBottomBar = Utils.findRequiredViewAsType(source, R.id.rg_bottom_bar, "field 'mRgBottomBar'", RadioGroup.class);
    target.mRbJiasu = Utils.findRequiredViewAsType(source, R.id.rb_jiasu, "field 'mRbJiasu'", RadioButton.class);
    target.mRbGame = Utils.findRequiredViewAsType(source, R.id.rb_game, "field 'mRbGame'", RadioButton.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.progressMsg = Utils.findRequiredViewAsType(source, R.id.progressMsg, "field 'progressMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRgBottomBar = null;
    target.mRbJiasu = null;
    target.mRbGame = null;
    target.progressLayout = null;
    target.progressMsg = null;
    target.progressBar = null;

    this.target = null;
  }
}
