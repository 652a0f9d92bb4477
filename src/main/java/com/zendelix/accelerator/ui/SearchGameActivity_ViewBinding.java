/*
 * Binds SearchGameActivity's views. The constructor finds the search box, empty-state layout,
 * delete icon and grid in the source view and assigns them to the activity's fields. It also
 * attaches debounced click listeners to the delete icon, cancel and tell views, which forward to
 * the activity's onClick. unbind clears those fields and listeners; the stored target marks
 * whether the binding is still live, and a second unbind throws.
 */
package com.zendelix.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.view.XRecyclerView;

public class SearchGameActivity_ViewBinding<T extends SearchGameActivity> implements Unbinder {
  protected T target;

  /**
   * Only views with listeners are kept here, so unbind can detach them; views used only as fields
   * are reached through the target.
   */
  private View viewIvDelete;

  private View viewTvCancel;

  private View viewTvTell;

  @UiThread
  public SearchGameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the view and checks its type in one step; clickable views
    // are found first and cast separately so the same reference can also receive a listener.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mLlNoGame = Utils.findRequiredViewAsType(source, R.id.ll_no_game, "field 'mLlNoGame'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.xrv_search_game, "field 'mXRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tell, "method 'onClick'");
    viewTvTell = view;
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
    // target is set to null at the end of this method, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearch = null;
    target.mLlNoGame = null;
    target.mIvDelete = null;
    target.mXRecyclerView = null;

    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvTell.setOnClickListener(null);
    viewTvTell = null;

    this.target = null;
  }
}
