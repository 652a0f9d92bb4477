/*
 * Binds the views of a phone registration layout into fields of a PhoneRegisterFragment and sends
 * clicks from six of them to the fragment's single onClick method, which tells them apart by view
 * id. The constructor looks each view up in the given source view and assigns it to the target. It
 * also keeps a private reference to every clickable view so that the listener can be removed
 * later. unbind reverses this by clearing the target's fields and the listeners, and it works at
 * most once per binding.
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

/**
 * The bound fragment type can be any subclass of PhoneRegisterFragment. target stays non-null from
 * construction until unbind, and unbind uses its null value to mark that the bindings are already
 * cleared.
 */
public class PhoneRegisterFragment_ViewBinding<T extends PhoneRegisterFragment> implements Unbinder {
  protected T target;

  /**
   * This field and the next five hold the clickable views only so that unbind can detach their
   * listeners. The change-country view has no field on the target, so viewChangeCountry is its
   * only reference here.
   */
  private View viewGetMessageCode;

  private View viewNextButton;

  private View viewGetCodeVoice;

  private View viewIvAccount;

  private View viewIvPwd;

  private View viewChangeCountry;

  @UiThread
  public PhoneRegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing from source or, for the typed variants,
    // if the view has another class. The quoted description names the field and method in that
    // error.
    target.mCountryNumber = Utils.findRequiredViewAsType(source, R.id.phone_register_fragment_country_number, "field 'mCountryNumber'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.phone_register_get_code, "field 'mGetMessageCode' and method 'onClick'");
    target.mGetMessageCode = Utils.castView(view, R.id.phone_register_get_code, "field 'mGetMessageCode'", TextView.class);
    viewGetMessageCode = view;
    // Each DebouncingOnClickListener forwards the clicked view to target.onClick, so the
    // fragment's switch on the view id picks the action. The debouncing suppresses rapid repeated
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'mIvCountry'", ImageView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_register_fragment_phone_number_input, "field 'mPhoneNumber'", EditText.class);
    target.mMessageCode = Utils.findRequiredViewAsType(source, R.id.phone_register_fragment_message_code_input, "field 'mMessageCode'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.phone_register_fragment_new_pass_word_input, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_register_fragment_next_button, "field 'mNextButton' and method 'onClick'");
    // mNextButton is declared as a plain View, so it needs no cast, unlike the TextView and
    // ImageView fields.
    target.mNextButton = view;
    viewNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mEtYqm = Utils.findRequiredViewAsType(source, R.id.phone_register_fragment_recommend_code_input, "field 'mEtYqm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_register_fragment_get_code_voice, "field 'mGetCodeVoice' and method 'onClick'");
    target.mGetCodeVoice = Utils.castView(view, R.id.phone_register_fragment_get_code_voice, "field 'mGetCodeVoice'", TextView.class);
    viewGetCodeVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvRegister_explain = Utils.findRequiredViewAsType(source, R.id.tv_register_explain, "field 'mTvRegister_explain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'mIvAccount' and method 'onClick'");
    target.mIvAccount = Utils.castView(view, R.id.iv_account, "field 'mIvAccount'", ImageView.class);
    viewIvAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'mIvPwd' and method 'onClick'");
    target.mIvPwd = Utils.castView(view, R.id.iv_pwd, "field 'mIvPwd'", ImageView.class);
    viewIvPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mVitem = Utils.findRequiredView(source, R.id.v_item, "field 'mVitem'");
    // Only a method is named in the description because the target has no field for this view; it
    // is bound solely for its click.
    view = Utils.findRequiredView(source, R.id.phone_register_fragment_change_country, "method 'onClick'");
    viewChangeCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of reaching the listener fields, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountryNumber = null;
    target.mGetMessageCode = null;
    target.mIvCountry = null;
    target.mPhoneNumber = null;
    target.mMessageCode = null;
    target.mPassword = null;
    target.mNextButton = null;
    target.mEtYqm = null;
    target.mGetCodeVoice = null;
    target.mTvRegister_explain = null;
    target.mIvAccount = null;
    target.mIvPwd = null;
    target.mVitem = null;

    // Removing the listeners drops the anonymous listeners, which capture target, so these views
    // no longer reference the fragment.
    viewGetMessageCode.setOnClickListener(null);
    viewGetMessageCode = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
    viewGetCodeVoice.setOnClickListener(null);
    viewGetCodeVoice = null;
    viewIvAccount.setOnClickListener(null);
    viewIvAccount = null;
    viewIvPwd.setOnClickListener(null);
    viewIvPwd = null;
    viewChangeCountry.setOnClickListener(null);
    viewChangeCountry = null;

    // Clearing target last makes the null check above reject any later unbind.
    this.target = null;
  }
}
