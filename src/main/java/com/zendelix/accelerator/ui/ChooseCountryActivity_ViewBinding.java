/*
 * Butter Knife binding for ChooseCountryActivity. The constructor finds each required view in
 * source and stores it into the activity's matching field. Only ll_back gets a debouncing click
 * listener, which forwards to onClick; it is kept in llBackView so unbind can detach it. unbind
 * clears target before anything else, so a second call throws, then nulls every bound field and
 * removes the listener.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.view.SideLetterBar;

public class ChooseCountryActivity_ViewBinding<T extends ChooseCountryActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  @UiThread
  public ChooseCountryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_select_country_listview, "field 'mListView'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mSideLetterBar = Utils.findRequiredViewAsType(source, R.id.activity_select_country_sideletterbar, "field 'mSideLetterBar'", SideLetterBar.class);
    target.mOverlayText = Utils.findRequiredViewAsType(source, R.id.activity_select_country_overlay_text, "field 'mOverlayText'", TextView.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.activity_select_country_search_listview, "field 'mSearchListView'", RecyclerView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.activity_select_country_search_edit_text, "field 'mSearchEditText'", EditText.class);
    target.mSearchNoData = Utils.findRequiredViewAsType(source, R.id.activity_select_country_search_no_data, "field 'mSearchNoData'", TextView.class);
    // ll_back is bound only for clicks; its description string is used in the error raised if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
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
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTitle = null;
    target.mSideLetterBar = null;
    target.mOverlayText = null;
    target.mSearchListView = null;
    target.mSearchEditText = null;
    target.mSearchNoData = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
