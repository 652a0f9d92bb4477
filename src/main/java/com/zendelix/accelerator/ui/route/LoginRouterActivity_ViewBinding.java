/*
 * Connects a LoginRouterActivity to its inflated layout with ButterKnife. The constructor looks up
 * two EditText inputs, two ImageView icons, a title TextView and a next-button TextView in source,
 * and writes them into the activity's fields. It then attaches debounced click listeners to four
 * views, each forwarding the clicked view to target.onClick. The clickable views are also kept in
 * private fields so unbind can detach their listeners later; unbind clears every reference and
 * works only once per binding.
 */
package com.zendelix.accelerator.ui.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class LoginRouterActivity_ViewBinding<T extends LoginRouterActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's listener; the activity reaches the same view
   * through mIvPhone.
   */
  private View iconPhoneView;

  private View iconPwdView;

  private View routerLoginView;

  private View backView;

  @UiThread
  public LoginRouterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // The description names both the field and the handler, so an error for a missing id mentions
    // both; castView then checks that the view found really is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'mIvPhone' and method 'onClick'");
    target.mIvPhone = Utils.castView(view, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    iconPhoneView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat taps; the clicked view is passed
    // through unchanged as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'mIvPwd' and method 'onClick'");
    target.mIvPwd = Utils.castView(view, R.id.iv_pwd, "field 'mIvPwd'", ImageView.class);
    iconPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_router_login_next, "field 'mRouterLogin' and method 'onClick'");
    target.mRouterLogin = Utils.castView(view, R.id.activity_router_login_next, "field 'mRouterLogin'", TextView.class);
    routerLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back row is bound only for clicks, so no activity field receives it and only backView
    // keeps a reference.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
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
    // A second unbind call throws here instead of failing on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mIvPhone = null;
    target.mEtPwd = null;
    target.mIvPwd = null;
    target.mTitle = null;
    target.mRouterLogin = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity through the anonymous listeners.
    iconPhoneView.setOnClickListener(null);
    iconPhoneView = null;
    iconPwdView.setOnClickListener(null);
    iconPwdView = null;
    routerLoginView.setOnClickListener(null);
    routerLoginView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
