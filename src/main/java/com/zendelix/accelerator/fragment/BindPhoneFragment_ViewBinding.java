/*
 * Binds BindPhoneFragment's country code label, phone and code inputs, code request controls,
 * account icon and mVitem, and forwards clicks on five views to the fragment's onClick(View).
 * Clickable views are kept in this object because unbind must detach their listeners. The
 * change-country and next buttons have no fragment field at all. unbind nulls the fragment's eight
 * fields, clears the five listeners and throws if the binding was already cleared.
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

public class BindPhoneFragment_ViewBinding<T extends BindPhoneFragment> implements Unbinder {
  /**
   * Generic and protected so that subclass bindings can reuse it; unbind sets it to null.
   */
  protected T target;

  private View mGetCodeView;

  private View mGetCodeVoiceView;

  private View mIvAccountView;

  private View mChangeCountryView;

  private View mNextButtonView;

  @UiThread
  public BindPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCountryNumber = Utils.findRequiredViewAsType(source, R.id.fragment_bind_phone_country_number, "field 'mCountryNumber'", TextView.class);
    // The text-message and voice code views are both fields and click targets: each is found once,
    // cast, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.fragment_bind_phone_get_code, "field 'mGetMessageCode' and method 'onClick'");
    target.mGetMessageCode = Utils.castView(view, R.id.fragment_bind_phone_get_code, "field 'mGetMessageCode'", TextView.class);
    mGetCodeView = view;
    // Every listener forwards to the same onClick, so the fragment must distinguish the five
    // sources by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fragment_bind_phone_phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mMessageCode = Utils.findRequiredViewAsType(source, R.id.fragment_bind_phone_message_code_input, "field 'mMessageCode'", EditText.class);
    target.mIvCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'mIvCountry'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_bind_phone_get_code_voice, "field 'mGetCodeVoice' and method 'onClick'");
    target.mGetCodeVoice = Utils.castView(view, R.id.fragment_bind_phone_get_code_voice, "field 'mGetCodeVoice'", TextView.class);
    mGetCodeVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'mIvAccount' and method 'onClick'");
    target.mIvAccount = Utils.castView(view, R.id.iv_account, "field 'mIvAccount'", ImageView.class);
    mIvAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type under v_item is accepted.
    target.mVitem = Utils.findRequiredView(source, R.id.v_item, "field 'mVitem'");
    // The change-country and next buttons are bound for clicks only, so mChangeCountryView and
    // mNextButtonView are the only references to them.
    view = Utils.findRequiredView(source, R.id.fragment_bind_phone_change_country, "method 'onClick'");
    mChangeCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_bind_phone_next_button, "method 'onClick'");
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
    // Nulling the field before clearing makes a second unbind throw instead of repeating the work.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryNumber = null;
    target.mGetMessageCode = null;
    target.mPhoneNumber = null;
    target.mMessageCode = null;
    target.mIvCountry = null;
    target.mGetCodeVoice = null;
    target.mIvAccount = null;
    target.mVitem = null;

    // Removing the listeners, which capture target, stops the views from keeping the fragment
    // reachable after unbind.
    mGetCodeView.setOnClickListener(null);
    mGetCodeView = null;
    mGetCodeVoiceView.setOnClickListener(null);
    mGetCodeVoiceView = null;
    mIvAccountView.setOnClickListener(null);
    mIvAccountView = null;
    mChangeCountryView.setOnClickListener(null);
    mChangeCountryView = null;
    mNextButtonView.setOnClickListener(null);
    mNextButtonView = null;
  }
}
