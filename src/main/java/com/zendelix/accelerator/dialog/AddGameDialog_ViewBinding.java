/*
 * Connects an AddGameDialog to its inflated layout: the constructor looks up the two text fields
 * and two checkboxes by id, writes them into the dialog's fields, and routes clicks on the cancel
 * and confirm views to the dialog's onClick. unbind undoes all of this and may run only once.
 */
package com.zendelix.accelerator.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class AddGameDialog_ViewBinding<T extends AddGameDialog> implements Unbinder {
  protected T target;

  private View tvCancleView;

  private View tvTrueView;

  @UiThread
  public AddGameDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is missing from the
    // layout or the view has the wrong type.
    target.mEtGame = Utils.findRequiredViewAsType(source, R.id.et_game, "field 'mEtGame'", EditText.class);
    target.mEtContactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'mEtContactWay'", EditText.class);
    target.mCbMobile = Utils.findRequiredViewAsType(source, R.id.cb_mobile, "field 'mCbMobile'", CheckBox.class);
    target.mCbConsole = Utils.findRequiredViewAsType(source, R.id.cb_console, "field 'mCbConsole'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    tvCancleView = view;
    // Both buttons share target.onClick, which tells them apart by view id; the debouncing
    // listener drops a click that arrives before the main thread has re-enabled clicks after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_true, "method 'onClick'");
    tvTrueView = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtGame = null;
    target.mEtContactWay = null;
    target.mCbMobile = null;
    target.mCbConsole = null;

    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
    tvTrueView.setOnClickListener(null);
    tvTrueView = null;

    this.target = null;
  }
}
