/*
 * Binds NoticeDetailActivity's title, retry row, message text and web view from the inflated
 * layout. Clicks on both the retry row and the back row go to the activity's single onClick, which
 * tells them apart by view id. A missing id or a view of the wrong type makes the lookup throw.
 * unbind clears the fields and listeners and throws if it is called twice.
 */
package com.zendelix.accelerator.ui.h5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.utils.X5WebView;

public class NoticeDetailActivity_ViewBinding<T extends NoticeDetailActivity> implements Unbinder {
  protected T target;

  private View llItemView;

  private View llBackView;

  @UiThread
  public NoticeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The retry row is found once, then cast into mLlItem and also given the click listener, which
    // is why the error text names both uses.
    view = Utils.findRequiredView(source, R.id.ll_item, "field 'mLlItem' and method 'onClick'");
    target.mLlItem = Utils.castView(view, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
    llItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvWebExplain = Utils.findRequiredViewAsType(source, R.id.tv_web_explain, "field 'mTvWebExplain'", TextView.class);
    target.mWvCommon = Utils.findRequiredViewAsType(source, R.id.wv_common, "field 'mWvCommon'", X5WebView.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mLlItem = null;
    target.mTvWebExplain = null;
    target.mWvCommon = null;

    // Removing the listeners means the views no longer reach the target through them after
    // unbinding.
    llItemView.setOnClickListener(null);
    llItemView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
