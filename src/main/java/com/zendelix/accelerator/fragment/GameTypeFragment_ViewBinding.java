package com.zendelix.accelerator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

/**
 * Binds GameTypeFragment. The search icon gets only a click handler.
 */
public class GameTypeFragment_ViewBinding<T extends GameTypeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach each listener.
   */
  private View view2131361917;

  private View view2131361912;

  private View view2131362112;

  @UiThread
  public GameTypeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_mobile, "field 'mBtMobile' and method 'onClick'");
    target.mBtMobile = Utils.castView(view, R.id.bt_mobile, "field 'mBtMobile'", Button.class);
    view2131361917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_console, "field 'mBtConsole' and method 'onClick'");
    target.mBtConsole = Utils.castView(view, R.id.bt_console, "field 'mBtConsole'", Button.class);
    view2131361912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for the click only; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    view2131362112 = view;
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
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtMobile = null;
    target.mBtConsole = null;

    // Listeners are removed because each holds target.
    view2131361917.setOnClickListener(null);
    view2131361917 = null;
    view2131361912.setOnClickListener(null);
    view2131361912 = null;
    view2131362112.setOnClickListener(null);
    view2131362112 = null;
  }
}
