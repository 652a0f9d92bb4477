/*
 * Binds a LogActivity to its layout: eleven views are stored in the activity's fields, and
 * bt_debug, bt_log and tv_true forward clicks through debouncing listeners to the activity's
 * onClick. Only bt_debug is both a field and a click target. The other two are kept in private
 * fields here so unbind can detach their listeners. unbind clears the eleven fields, removes the
 * three listeners and nulls target, so a second call throws IllegalStateException.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class LogActivity_ViewBinding<T extends LogActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners; the listeners capture the constructor's target
   * and would otherwise keep reaching the activity.
   */
  private View btDebugView;

  private View btLogView;

  private View tvTrueView;

  @UiThread
  public LogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvLog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_debug, "field 'mBtDebug' and method 'onClick'");
    target.mBtDebug = Utils.castView(view, R.id.bt_debug, "field 'mBtDebug'", TextView.class);
    btDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mEtPackage is looked up as a TextView, matching the field's declared type in LogActivity.
    target.mEtPackage = Utils.findRequiredViewAsType(source, R.id.et_package, "field 'mEtPackage'", TextView.class);
    target.mEtIp = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'mEtIp'", EditText.class);
    target.mEtPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'mEtPort'", EditText.class);
    target.mEturl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'mEturl'", EditText.class);
    // Only the views are bound here. The switches' change listeners are attached by
    // LogActivity.init, not by this binding, so unbind leaves them in place.
    target.mSPagCheck = Utils.findRequiredViewAsType(source, R.id.s_pagcheck, "field 'mSPagCheck'", Switch.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.s_check, "field 'mSwitch'", Switch.class);
    target.mEtXmlrul = Utils.findRequiredViewAsType(source, R.id.et_xmlurl, "field 'mEtXmlrul'", EditText.class);
    target.mSXmlcheck = Utils.findRequiredViewAsType(source, R.id.s_xmlcheck, "field 'mSXmlcheck'", Switch.class);
    target.mSrd = Utils.findRequiredViewAsType(source, R.id.s_rd, "field 'mSrd'", Switch.class);
    view = Utils.findRequiredView(source, R.id.bt_log, "method 'onClick'");
    btLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_true, "method 'onClick'");
    tvTrueView = view;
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
    // target doubles as the bound flag: it is nulled last, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLog = null;
    target.mBtDebug = null;
    target.mEtPackage = null;
    target.mEtIp = null;
    target.mEtPort = null;
    target.mEturl = null;
    target.mSPagCheck = null;
    target.mSwitch = null;
    target.mEtXmlrul = null;
    target.mSXmlcheck = null;
    target.mSrd = null;

    btDebugView.setOnClickListener(null);
    btDebugView = null;
    btLogView.setOnClickListener(null);
    btLogView = null;
    tvTrueView.setOnClickListener(null);
    tvTrueView = null;

    this.target = null;
  }
}
