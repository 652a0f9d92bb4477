/*
 * Wires EmailRegisterFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and routes clicks on five views to the fragment's onClick
 * through debouncing listeners. unbind reverses this by nulling the fields and detaching the
 * listeners. It can succeed only once, since it clears target and throws if target is already
 * null.
 */
package com.zendelix.accelerator.fragment;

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

public class EmailRegisterFragment_ViewBinding<T extends EmailRegisterFragment> implements Unbinder {
  /**
   * Kept so that unbind can clear the fragment's fields; it is null after unbind.
   */
  protected T target;

  /**
   * The five clickable views are held only so that unbind can remove their listeners.
   */
  private View nextButtonView;

  private View getCodeView;

  private View ivPwdView;

  private View ivAccountView;

  private View pictureCodeImgView;

  @UiThread
  public EmailRegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast to the field's type, saved
    // for unbind, and then given a listener.
    View view;
    target.mEmailAddress = Utils.findRequiredViewAsType(source, R.id.email_register_fragment_email_address_input, "field 'mEmailAddress'", EditText.class);
    target.mMessageCode = Utils.findRequiredViewAsType(source, R.id.email_register_fragment_email_code_input, "field 'mMessageCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_register_fragment_get_code, "field 'mGetMessageCode' and method 'onClick'");
    target.mGetMessageCode = Utils.castView(view, R.id.email_register_fragment_get_code, "field 'mGetMessageCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling onClick, which
    // branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.email_register_fragment_new_pass_word_input, "field 'mPassword'", EditText.class);
    target.mPictureCodeContainer = Utils.findRequiredViewAsType(source, R.id.email_register_fragment_picture_code_input_container, "field 'mPictureCodeContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.email_register_fragment_picture_code_img, "field 'mPictureCodeImg' and method 'onClick'");
    target.mPictureCodeImg = Utils.castView(view, R.id.email_register_fragment_picture_code_img, "field 'mPictureCodeImg'", ImageView.class);
    pictureCodeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPictureCodeInput = Utils.findRequiredViewAsType(source, R.id.email_register_fragment_picture_code_input, "field 'mPictureCodeInput'", EditText.class);
    target.mEtYqm = Utils.findRequiredViewAsType(source, R.id.email_register_fragment_recommend_code_input, "field 'mEtYqm'", EditText.class);
    target.mTvRegister_explain = Utils.findRequiredViewAsType(source, R.id.tv_register_explain, "field 'mTvRegister_explain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'mIvAccount' and method 'onClick'");
    target.mIvAccount = Utils.castView(view, R.id.iv_account, "field 'mIvAccount'", ImageView.class);
    ivAccountView = view;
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
    // The next button has no field in the fragment, only the click route, so it is looked up
    // without a cast.
    view = Utils.findRequiredView(source, R.id.email_register_fragment_next_button, "method 'onClick'");
    nextButtonView = view;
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
    // A second unbind fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmailAddress = null;
    target.mMessageCode = null;
    target.mGetMessageCode = null;
    target.mPassword = null;
    target.mPictureCodeContainer = null;
    target.mPictureCodeImg = null;
    target.mPictureCodeInput = null;
    target.mEtYqm = null;
    target.mTvRegister_explain = null;
    target.mIvAccount = null;
    target.mIvPwd = null;

    // Clearing each listener drops the reference its inner class holds to the fragment.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    pictureCodeImgView.setOnClickListener(null);
    pictureCodeImgView = null;
    ivAccountView.setOnClickListener(null);
    ivAccountView = null;
    ivPwdView.setOnClickListener(null);
    ivPwdView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    this.target = null;
  }
}
