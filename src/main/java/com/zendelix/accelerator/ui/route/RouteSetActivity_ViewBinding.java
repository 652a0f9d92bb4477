/*
 * Connects a RouteSetActivity to its layout with ButterKnife. The constructor stores the
 * SwitchButton in mSsCheck and attaches debounced click listeners to the back, facility and
 * uninstall rows, each forwarding to target.onClick, which chooses the action by view id. The
 * three rows are kept in fields only so unbind can detach their listeners; unbind clears
 * everything and throws if the bindings were already cleared.
 */
package com.zendelix.accelerator.ui.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.suke.widget.SwitchButton;

public class RouteSetActivity_ViewBinding<T extends RouteSetActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View facilityView;

  private View uninstallPluginView;

  @UiThread
  public RouteSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at construction if ss_check is missing or is not a SwitchButton, so a wrong layout
    // shows up when the screen binds rather than later.
    target.mSsCheck = Utils.findRequiredViewAsType(source, R.id.ss_check, "field 'mSsCheck'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_facility, "method 'onClick'");
    facilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_uninstall_plugns, "method 'onClick'");
    uninstallPluginView = view;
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
    // Guards against a second unbind, which would otherwise fail on the nulled row fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSsCheck = null;

    backView.setOnClickListener(null);
    backView = null;
    facilityView.setOnClickListener(null);
    facilityView = null;
    uninstallPluginView.setOnClickListener(null);
    uninstallPluginView = null;

    this.target = null;
  }
}
