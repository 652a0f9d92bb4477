/*
 * Binds BindEmailFragment's email and code inputs, its code request controls and its account icon,
 * and forwards clicks on four views to the fragment's onClick(View). Each click-bound view is kept
 * here so that unbind can detach its listener. The next button has no fragment field, so this is
 * its only reference. unbind clears the fragment's seven fields, removes the four listeners and
 * refuses to run twice.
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

public class BindEmailFragment_ViewBinding<T extends BindEmailFragment> implements Unbinder {
  /**
   * Generic and protected, so bindings of fragment subclasses can reuse it; it becomes null after
   * unbind.
   */
  protected T target;

  private View mGetCodeView;

  private View mPictureCodeImgView;

  private View mIvAccountView;

  private View mNextButtonView;

  @UiThread
  public BindEmailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once, cast for the field, then kept so that unbind can later clear its listener.
    view = Utils.findRequiredView(source, R.id.fragment_bind_email_get_code, "field 'mGetMessageCode' and method 'onClick'");
    target.mGetMessageCode = Utils.castView(view, R.id.fragment_bind_email_get_code, "field 'mGetMessageCode'", TextView.class);
    mGetCodeView = view;
    // All four listeners call the same onClick, so the fragment must tell the clicks apart by the
    // View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmailAddress = Utils.findRequiredViewAsType(source, R.id.fragment_bind_email_email_address_input, "field 'mEmailAddress'", EditText.class);
    target.mMessageCode = Utils.findRequiredViewAsType(source, R.id.fragment_bind_email_email_code_input, "field 'mMessageCode'", EditText.class);
    target.mPictureCodeContainer = Utils.findRequiredViewAsType(source, R.id.bind_phone_fragment_picture_code_input_container, "field 'mPictureCodeContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_fragment_get_picture_code, "field 'mPictureCodeImg' and method 'onClick'");
    target.mPictureCodeImg = Utils.castView(view, R.id.bind_phone_fragment_get_picture_code, "field 'mPictureCodeImg'", ImageView.class);
    mPictureCodeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPictureCodeInput = Utils.findRequiredViewAsType(source, R.id.bind_phone_fragment_picture_code_input, "field 'mPictureCodeInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'mIvAccount' and method 'onClick'");
    target.mIvAccount = Utils.castView(view, R.id.iv_account, "field 'mIvAccount'", ImageView.class);
    mIvAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next button is bound for clicks only; mNextButtonView is the single reference to it.
    view = Utils.findRequiredView(source, R.id.fragment_bind_email_next_button, "method 'onClick'");
    mNextButtonView = view;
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
    // The target is read into a local and nulled first, so a repeated call hits the exception
    // instead of clearing again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetMessageCode = null;
    target.mEmailAddress = null;
    target.mMessageCode = null;
    target.mPictureCodeContainer = null;
    target.mPictureCodeImg = null;
    target.mPictureCodeInput = null;
    target.mIvAccount = null;

    // The listeners capture target, so they are detached to keep the views from holding the
    // fragment after unbind.
    mGetCodeView.setOnClickListener(null);
    mGetCodeView = null;
    mPictureCodeImgView.setOnClickListener(null);
    mPictureCodeImgView = null;
    mIvAccountView.setOnClickListener(null);
    mIvAccountView = null;
    mNextButtonView.setOnClickListener(null);
    mNextButtonView = null;
  }
}
