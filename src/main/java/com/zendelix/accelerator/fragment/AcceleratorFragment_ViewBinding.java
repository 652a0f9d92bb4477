/*
 * Finds each widget of AcceleratorFragment's layout in the given root view, stores it in the
 * fragment's fields, and sends clicks on six views to the fragment's single onClick(View) method
 * through debouncing listeners. The constructor does all the binding at once. It keeps every
 * clickable view in this object, because two of them, the debug button and the game row, have no
 * fragment field to reach them by later. unbind() undoes the work: it clears the fragment's
 * fields, detaches each listener and drops the kept views. It may run only once per binding.
 */
package com.zendelix.accelerator.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.utils.X5WebView;
import com.robinhood.ticker.TickerView;

public final class AcceleratorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private AcceleratorFragment target;

  /**
   * Each clickable view, from mIv1View through mRlGameView, is held here only so that unbind can
   * remove its listener; the constructor sets each one and unbind nulls it.
   */
  private View mIv1View;

  private View mIv2View;

  private View mIv3View;

  private View mBtDebugView;

  private View mBtSpeedView;

  private View mRlGameView;

  @UiThread
  public AcceleratorFragment_ViewBinding(final AcceleratorFragment target, View source) {
    this.target = target;

    View view;
    target.mWbNet = Utils.findRequiredViewAsType(source, R.id.wb_net, "field 'mWbNet'", X5WebView.class);
    target.mWbLoss = Utils.findRequiredViewAsType(source, R.id.wb_loss, "field 'mWbLoss'", X5WebView.class);
    target.mWbLift = Utils.findRequiredViewAsType(source, R.id.wb_lift, "field 'mWbLift'", X5WebView.class);
    target.mCTime = Utils.findRequiredViewAsType(source, R.id.c_time, "field 'mCTime'", Chronometer.class);
    target.mTvNet = Utils.findRequiredViewAsType(source, R.id.tv_net, "field 'mTvNet'", TickerView.class);
    target.mTvLift = Utils.findRequiredViewAsType(source, R.id.tv_lift, "field 'mTvLift'", TickerView.class);
    target.mTvLossPacket = Utils.findRequiredViewAsType(source, R.id.tv_loss_packet, "field 'mTvLossPacket'", TickerView.class);
    target.mIvGame = Utils.findRequiredViewAsType(source, R.id.iv_game, "field 'mIvGame'", ImageView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, then
    // kept for its listener; the description string names both uses and goes into the error
    // message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.iv1, "field 'mIv1' and method 'onClick'");
    target.mIv1 = Utils.castView(view, R.id.iv1, "field 'mIv1'", ImageView.class);
    mIv1View = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to target.onClick; all
    // six listeners call that same method, so the fragment must tell them apart by the View it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv2, "field 'mIv2' and method 'onClick'");
    target.mIv2 = Utils.castView(view, R.id.iv2, "field 'mIv2'", ImageView.class);
    mIv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv3, "field 'mIv3' and method 'onClick'");
    target.mIv3 = Utils.castView(view, R.id.iv3, "field 'mIv3'", ImageView.class);
    mIv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_speed, "field 'mBtSpeed' and method 'onClick'");
    target.mBtSpeed = Utils.castView(view, R.id.bt_speed, "field 'mBtSpeed'", Button.class);
    mBtSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'mIvAnimation'", ImageView.class);
    // bt_debug and rl_game are bound for clicks only, with no fragment field, so mBtDebugView and
    // mRlGameView are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.bt_debug, "method 'onClick'");
    mBtDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_game, "method 'onClick'");
    mRlGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any clearing, so a second
    // call throws IllegalStateException instead of running the clearing again.
    AcceleratorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWbNet = null;
    target.mWbLoss = null;
    target.mWbLift = null;
    target.mCTime = null;
    target.mTvNet = null;
    target.mTvLift = null;
    target.mTvLossPacket = null;
    target.mIvGame = null;
    target.mIv1 = null;
    target.mIv2 = null;
    target.mIv3 = null;
    target.mTvGameName = null;
    target.mBtSpeed = null;
    target.mIvAnimation = null;

    // The anonymous listeners capture target, so they are removed to keep views that outlive the
    // fragment from holding the fragment reachable.
    mIv1View.setOnClickListener(null);
    mIv1View = null;
    mIv2View.setOnClickListener(null);
    mIv2View = null;
    mIv3View.setOnClickListener(null);
    mIv3View = null;
    mBtSpeedView.setOnClickListener(null);
    mBtSpeedView = null;
    mBtDebugView.setOnClickListener(null);
    mBtDebugView = null;
    mRlGameView.setOnClickListener(null);
    mRlGameView = null;
  }
}
