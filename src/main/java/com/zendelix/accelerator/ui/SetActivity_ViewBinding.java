/*
 * Binds a SetActivity's views and click handling to its inflated layout, in the form ButterKnife
 * generates. The constructor looks up six views into the target's fields; if a required id is
 * missing, the lookup throws an exception that names the field. It also gives six clickable views
 * a debounced listener that forwards to the target's OnClick. Those clickable views are kept here
 * so that unbind can detach their listeners, clear the target's fields and mark the binding as
 * released, which can happen only once.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.suke.widget.SwitchButton;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value means the binding is
   * already released.
   */
  protected T target;

  private View doubleAccTipsView;

  /**
   * These click-only views are not stored on the target, so this class keeps them only so that
   * unbind can remove their listeners.
   */
  private View llBackView;

  private View llConsoleView;

  private View llMimaView;

  private View btExitView;

  private View llClearCacheView;

  @UiThread
  public SetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mSsCheck = Utils.findRequiredViewAsType(source, R.id.ss_check, "field 'mSsCheck'", SwitchButton.class);
    target.mLlRouterSet = Utils.findRequiredViewAsType(source, R.id.ll_router_set, "field 'mLlRouterSet'", LinearLayout.class);
    target.mDoubleAcc = Utils.findRequiredViewAsType(source, R.id.double_acc, "field 'mDoubleAcc'", SwitchButton.class);
    // The lookup and the cast are separate here because this one view is both stored in a field
    // and given a click listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.double_acc_tips, "field 'mDoubleAccTips' and method 'OnClick'");
    target.mDoubleAccTips = Utils.castView(view, R.id.double_acc_tips, "field 'mDoubleAccTips'", TextView.class);
    doubleAccTipsView = view;
    // DebouncingOnClickListener ignores clicks that come in before the main thread re-enables
    // clicking, so a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_console, "method 'OnClick'");
    llConsoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mima, "method 'OnClick'");
    llMimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exit, "method 'OnClick'");
    btExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'OnClick'");
    llClearCacheView = view;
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
    // A second unbind throws here, before any code below would reach the views it has already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvTitle = null;
    target.mTvVersion = null;
    target.mSsCheck = null;
    target.mLlRouterSet = null;
    target.mDoubleAcc = null;
    target.mDoubleAccTips = null;

    // Listeners are detached before the references are dropped, so the views no longer reach the
    // target through the anonymous listeners.
    doubleAccTipsView.setOnClickListener(null);
    doubleAccTipsView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llConsoleView.setOnClickListener(null);
    llConsoleView = null;
    llMimaView.setOnClickListener(null);
    llMimaView = null;
    btExitView.setOnClickListener(null);
    btExitView = null;
    llClearCacheView.setOnClickListener(null);
    llClearCacheView = null;

    this.target = null;
  }
}
