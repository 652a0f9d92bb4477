/*
 * Binds GameTypeFragment's views in Butter Knife style. The two tab buttons are assigned to fields
 * and, like the search icon, call the fragment's onClick through debouncing listeners. unbind
 * clears the fields and the listeners.
 */
package com.zendelix.accelerator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class GameTypeFragment_ViewBinding<T extends GameTypeFragment> implements Unbinder {
  protected T target;

  private View btMobileView;

  private View btConsoleView;

  private View ivSearchView;

  @UiThread
  public GameTypeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_mobile, "field 'mBtMobile' and method 'onClick'");
    target.mBtMobile = Utils.castView(view, R.id.bt_mobile, "field 'mBtMobile'", Button.class);
    btMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_console, "field 'mBtConsole' and method 'onClick'");
    target.mBtConsole = Utils.castView(view, R.id.bt_console, "field 'mBtConsole'", Button.class);
    btConsoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search icon has no field on the fragment, so only a click listener is bound to it.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    ivSearchView = view;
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
    // Calling unbind twice throws, which guards against clearing the bindings a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtMobile = null;
    target.mBtConsole = null;

    // Listeners are removed before the references are dropped, so the views do not keep the
    // fragment alive.
    btMobileView.setOnClickListener(null);
    btMobileView = null;
    btConsoleView.setOnClickListener(null);
    btConsoleView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
