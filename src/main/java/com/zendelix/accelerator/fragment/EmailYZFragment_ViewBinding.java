/*
 * Binds EmailYZFragment's views in Butter Knife style. The constructor looks up each required view
 * by id, casts it and assigns it to the fragment's field. It also routes the five clickable views
 * to the fragment's onClick through debouncing listeners. The clickable views are also kept in
 * this object's own fields so that unbind can detach their listeners and clear every reference.
 */
package com.zendelix.accelerator.fragment;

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

public class EmailYZFragment_ViewBinding<T extends EmailYZFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept apart from the fragment's fields, because unbind nulls those
   * fields before it removes the listeners.
   */
  private View getCodeView;

  private View nextButtonView;

  private View pictureCodeImgView;

  private View ivAccountView;

  private View ivPwdView;

  @UiThread
  public EmailYZFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout, and the quoted
    // description goes into that error message.
    target.mEmailAddress = Utils.findRequiredViewAsType(source, R.id.email_yz_fragment_email_address_input, "field 'mEmailAddress'", EditText.class);
    target.mMessageCode = Utils.findRequiredViewAsType(source, R.id.email_yz_fragment_email_code_input, "field 'mMessageCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_yz_fragment_get_code, "field 'mGetMessageCode' and method 'onClick'");
    target.mGetMessageCode = Utils.castView(view, R.id.email_yz_fragment_get_code, "field 'mGetMessageCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // get-code sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.email_yz_fragment_new_pass_word_input, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_yz_fragment_next_button, "field 'mNextButton' and method 'onClick'");
    target.mNextButton = view;
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The container is bound as a plain View with no cast, because the fragment only changes its
    // visibility.
    target.mPictureCodeContainer = Utils.findRequiredView(source, R.id.email_yz_fragment_picture_code_input_container, "field 'mPictureCodeContainer'");
    target.mPictureCodeInput = Utils.findRequiredViewAsType(source, R.id.email_yz_fragment_picture_code_input, "field 'mPictureCodeInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_yz_fragment_picture_code_img, "field 'mGetPictureCode' and method 'onClick'");
    target.mGetPictureCode = Utils.castView(view, R.id.email_yz_fragment_picture_code_img, "field 'mGetPictureCode'", ImageView.class);
    pictureCodeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing silently on the already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, the fragment must not touch them, for example from a late
    // network callback, or it gets a NullPointerException.
    target.mEmailAddress = null;
    target.mMessageCode = null;
    target.mGetMessageCode = null;
    target.mPassword = null;
    target.mNextButton = null;
    target.mPictureCodeContainer = null;
    target.mPictureCodeInput = null;
    target.mGetPictureCode = null;
    target.mIvAccount = null;
    target.mIvPwd = null;

    // Each clickable view's listener is removed, so the view no longer holds this binding or the
    // fragment through its click handler.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    pictureCodeImgView.setOnClickListener(null);
    pictureCodeImgView = null;
    ivAccountView.setOnClickListener(null);
    ivAccountView = null;
    ivPwdView.setOnClickListener(null);
    ivPwdView = null;
  }
}
