/*
 * Connects a fragment's layout to its fields and click handling. The constructor looks up each
 * required view inside source, stores it in a field on target, and gives six of them a
 * DebouncingOnClickListener that passes every click to target.onClick. The binding keeps its own
 * references to those six views so that unbind can later remove their listeners. unbind clears the
 * target's view fields, detaches and drops the listeners, then forgets target, so the object
 * supports one bind followed by one unbind.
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

public class PhoneYZFragment_ViewBinding<T extends PhoneYZFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind; a null value is how unbind
   * recognises that it already ran.
   */
  protected T target;

  /**
   * The six clickable views are held only so unbind can call setOnClickListener(null) on them;
   * changeCountryView is the only reference to its view, since target has no field for it.
   */
  private View getCodeView;

  private View nextButtonView;

  private View getCodeVoiceView;

  private View ivAccountView;

  private View ivPwdView;

  private View changeCountryView;

  @UiThread
  public PhoneYZFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCountryNumber = Utils.findRequiredViewAsType(source, R.id.phone_yz_fragment_country_number, "field 'mCountryNumber'", TextView.class);
    View view;
    // The view serves as both a typed field and a click source, so it is found once as a plain
    // View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.phone_yz_fragment_get_code, "field 'mGetMessageCode' and method 'onClick'");
    target.mGetMessageCode = Utils.castView(view, R.id.phone_yz_fragment_get_code, "field 'mGetMessageCode'", TextView.class);
    getCodeView = view;
    // All six listeners call the same target.onClick, so the fragment has to tell the views apart
    // through v, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'mIvCountry'", ImageView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_yz_fragment_phone_number_input, "field 'mPhoneNumber'", EditText.class);
    target.mMessageCode = Utils.findRequiredViewAsType(source, R.id.phone_yz_fragment_phone_code_input, "field 'mMessageCode'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.phone_yz_fragment_new_pass_word_input, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_yz_fragment_next_button, "field 'mNextButton' and method 'onClick'");
    // Unlike the other clickable views, mNextButton is stored as a plain View without a cast.
    target.mNextButton = view;
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_yz_fragment_get_code_voice, "field 'mGetCodeVoice' and method 'onClick'");
    target.mGetCodeVoice = Utils.castView(view, R.id.phone_yz_fragment_get_code_voice, "field 'mGetCodeVoice'", TextView.class);
    getCodeVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'mIvAccount' and method 'onClick'");
    target.mIvAccount = Utils.castView(view, R.id.iv_account, "field 'mIvAccount'", ImageView.class);
    ivAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'mIvPwd' and method 'onClick'");
    target.mIvPwd = Utils.castView(view, R.id.iv_pwd, "field 'mIvPwd'", ImageView.class);
    ivPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mVitem gets a field but no listener, so unbind only nulls it and keeps no separate reference
    // to it.
    target.mVitem = Utils.findRequiredView(source, R.id.v_item, "field 'mVitem'");
    view = Utils.findRequiredView(source, R.id.phone_yz_fragment_change_country, "method 'onClick'");
    changeCountryView = view;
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
    // Calling unbind a second time fails here instead of silently acting on views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountryNumber = null;
    target.mGetMessageCode = null;
    target.mIvCountry = null;
    target.mPhoneNumber = null;
    target.mMessageCode = null;
    target.mPassword = null;
    target.mNextButton = null;
    target.mGetCodeVoice = null;
    target.mIvAccount = null;
    target.mIvPwd = null;
    target.mVitem = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable after unbind.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    getCodeVoiceView.setOnClickListener(null);
    getCodeVoiceView = null;
    ivAccountView.setOnClickListener(null);
    ivAccountView = null;
    ivPwdView.setOnClickListener(null);
    ivPwdView = null;
    changeCountryView.setOnClickListener(null);
    changeCountryView = null;

    this.target = null;
  }
}
