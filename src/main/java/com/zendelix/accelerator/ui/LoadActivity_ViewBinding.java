/*
 * Binds a LoadActivity to its layout in one pass over the source view, using three kinds of
 * lookup: views that fill an activity field and also forward clicks, views that only fill a field,
 * and views that only forward clicks. Every click goes through a debouncing listener to the
 * activity's one onClick method, which gets the clicked view and must tell the callers apart by
 * it. The private View fields keep each click target so unbind can detach its listener. unbind
 * clears the activity's fields and then this binding's target, so a second unbind fails.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class LoadActivity_ViewBinding<T extends LoadActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the fifteen View fields here holds one click target. Five of them are also stored in
   * activity fields; the other ten can be reached only from here after the constructor returns,
   * which is why unbind needs them.
   */
  private View tvPhoneView;

  private View tvEmailView;

  private View ivPhoneView;

  private View ivPwdView;

  private View llQhView;

  private View llBackView;

  private View btLoadingView;

  private View tvForgetPswView;

  private View ivQqView;

  private View ivWxView;

  private View ivWbView;

  private View ivFbView;

  private View ivTView;

  private View ivGoogleView;

  private View tvRegisterView;

  /**
   * Each required lookup throws IllegalStateException when the id is missing from source, and the
   * quoted description names the field or method in that message. castView throws when the view's
   * type differs from the field's type.
   */
  @UiThread
  public LoadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view object is cast into the field and given the listener, so the field and the
    // click target cannot drift apart.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'onClick'");
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    tvPhoneView = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable posted by the
    // previous click has run, across every debounced view, so a very fast double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'onClick'");
    target.mTvEmail = Utils.castView(view, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    tvEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are only stored, with no click handling; findRequiredViewAsType does the
    // lookup and the type check in one call.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'mIvCountry'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'mIvPhone' and method 'onClick'");
    target.mIvPhone = Utils.castView(view, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    ivPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'mIvPwd' and method 'onClick'");
    target.mIvPwd = Utils.castView(view, R.id.iv_pwd, "field 'mIvPwd'", ImageView.class);
    ivPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qh, "field 'mLlqh' and method 'onClick'");
    target.mLlqh = Utils.castView(view, R.id.ll_qh, "field 'mLlqh'", LinearLayout.class);
    llQhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mQuHao = Utils.findRequiredViewAsType(source, R.id.tv_qh, "field 'mQuHao'", TextView.class);
    target.mLlWb = Utils.findRequiredViewAsType(source, R.id.ll_wb, "field 'mLlWb'", LinearLayout.class);
    target.mLlFb = Utils.findRequiredViewAsType(source, R.id.ll_fb, "field 'mLlFb'", LinearLayout.class);
    target.mLlT = Utils.findRequiredViewAsType(source, R.id.ll_t, "field 'mLlT'", LinearLayout.class);
    target.mLlGoogle = Utils.findRequiredViewAsType(source, R.id.ll_google, "field 'mLlGoogle'", LinearLayout.class);
    // tb_login is typed as TwitterLoginButton, so the layout entry with this id must be that class
    // or binding throws here.
    target.tb_login = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'tb_login'", TwitterLoginButton.class);
    // From here on each view only forwards clicks: its reference is kept in a private field and
    // nowhere else.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_loading, "method 'onClick'");
    btLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "method 'onClick'");
    tvForgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onClick'");
    ivQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "method 'onClick'");
    ivWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wb, "method 'onClick'");
    ivWbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fb, "method 'onClick'");
    ivFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_t, "method 'onClick'");
    ivTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_google, "method 'onClick'");
    ivGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * target is set to null last, and the check at the top relies on that to reject a repeated call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields drops its references to views of the old layout.
    target.mTvPhone = null;
    target.mTvEmail = null;
    target.mEtPhone = null;
    target.mEtPwd = null;
    target.mIvCountry = null;
    target.mIvPhone = null;
    target.mIvPwd = null;
    target.mLlqh = null;
    target.mQuHao = null;
    target.mLlWb = null;
    target.mLlFb = null;
    target.mLlT = null;
    target.mLlGoogle = null;
    target.tb_login = null;

    // Removing each listener matters because the listeners hold the constructor's target directly,
    // not this.target, and would otherwise keep calling the activity after unbind.
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    tvEmailView.setOnClickListener(null);
    tvEmailView = null;
    ivPhoneView.setOnClickListener(null);
    ivPhoneView = null;
    ivPwdView.setOnClickListener(null);
    ivPwdView = null;
    llQhView.setOnClickListener(null);
    llQhView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    btLoadingView.setOnClickListener(null);
    btLoadingView = null;
    tvForgetPswView.setOnClickListener(null);
    tvForgetPswView = null;
    ivQqView.setOnClickListener(null);
    ivQqView = null;
    ivWxView.setOnClickListener(null);
    ivWxView = null;
    ivWbView.setOnClickListener(null);
    ivWbView = null;
    ivFbView.setOnClickListener(null);
    ivFbView = null;
    ivTView.setOnClickListener(null);
    ivTView = null;
    ivGoogleView.setOnClickListener(null);
    ivGoogleView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;

    this.target = null;
  }
}
