/*
 * Binds MineFragment's views from an inflated root and sends clicks on nine of them to the
 * fragment's single onClick. The constructor fills seven of the fragment's view fields and also
 * keeps its own reference to each clickable view, so that unbind can later remove the listeners.
 * It must run on the UI thread once the layout exists. unbind undoes both parts; after it, the
 * fragment's view fields are null.
 */
package com.zendelix.accelerator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zendelix.accelerator.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null at the end.
   */
  protected T target;

  /**
   * These nine fields exist only so unbind can reach each clickable view again to clear its
   * listener; of these views, only bt_zt also has a fragment field (mBtZt).
   */
  private View btZtView;

  private View dtLogView;

  private View dtHelpView;

  private View llLoadView;

  private View ivSetView;

  private View llCzView;

  private View ivShareView;

  private View llGonggaoView;

  private View llKefuView;

  /**
   * Every lookup is required: if one of the fifteen ids is missing from the layout, ButterKnife
   * throws an IllegalStateException naming the quoted field or method, so the layout must contain
   * them all.
   */
  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view before it is copied into its own field.
    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvUserState = Utils.findRequiredViewAsType(source, R.id.tv_user_state, "field 'mTvUserState'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // bt_zt is both a field and a click target, so it is looked up once as a plain View and then
    // cast to Button; castView throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.bt_zt, "field 'mBtZt' and method 'onClick'");
    target.mBtZt = Utils.castView(view, R.id.bt_zt, "field 'mBtZt'", Button.class);
    btZtView = view;
    // ButterKnife's debouncing listener ignores a further click until the main thread re-enables
    // clicks, and that state is shared by these listeners, so a quick tap on two of these views
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each view passes itself as p0, so onClick must tell the nine views apart by their id.
        target.onClick(p0);
      }
    });
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mCbBanner = Utils.findRequiredViewAsType(source, R.id.cb_banner, "field 'mCbBanner'", ConvenientBanner.class);
    target.mIvKf = Utils.findRequiredViewAsType(source, R.id.iv_kf, "field 'mIvKf'", ImageView.class);
    // From here on the views only have click handlers; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.dt_log, "method 'onClick'");
    dtLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dt_help, "method 'onClick'");
    dtHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_load, "method 'onClick'");
    llLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onClick'");
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cz, "method 'onClick'");
    llCzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gonggao, "method 'onClick'");
    llGonggaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kefu, "method 'onClick'");
    llKefuView = view;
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
    // Read into a local so the null check and the clearing below all use the same reference.
    T target = this.target;
    // A second unbind throws, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's view fields are set to null so it no longer refers to the old view tree;
    // fragment code that reads them after unbind gets null.
    target.mTvName = null;
    target.mTvUserState = null;
    target.mTvTime = null;
    target.mBtZt = null;
    target.mIvHead = null;
    target.mCbBanner = null;
    target.mIvKf = null;

    // The listeners are removed so the views no longer hold a reference to the fragment.
    btZtView.setOnClickListener(null);
    btZtView = null;
    dtLogView.setOnClickListener(null);
    dtLogView = null;
    dtHelpView.setOnClickListener(null);
    dtHelpView = null;
    llLoadView.setOnClickListener(null);
    llLoadView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    llCzView.setOnClickListener(null);
    llCzView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    llGonggaoView.setOnClickListener(null);
    llGonggaoView = null;
    llKefuView.setOnClickListener(null);
    llKefuView = null;

    this.target = null;
  }
}
