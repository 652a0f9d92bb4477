/*
 * Fills CheckRouterActivity's 15 view fields from the layout and wires four clickable views to the
 * activity's single onClick. Two of those clickable views also fill fields: tv_all_type1 fills
 * mTvAllType and activity_check_router_next fills mBtCheckRouter. ll_back and tv_all_type are
 * bound only for their clicks. All lookups are required, so a missing ID fails in the constructor.
 * unbind nulls every field first, then detaches each of the four listeners, and throws if called
 * twice.
 */
package com.zendelix.accelerator.ui.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CheckRouterActivity_ViewBinding<T extends CheckRouterActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields hold the clickable views only so unbind can remove their listeners.
   */
  private View tvAllType1View;

  private View checkRouterNextView;

  private View llBackView;

  private View tvAllTypeView;

  @UiThread
  public CheckRouterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the ID up in source and casts it, throwing with the quoted
    // description if the view is absent or of the wrong type.
    target.mImageName = Utils.findRequiredViewAsType(source, R.id.activity_check_router_image_name, "field 'mImageName'", ImageView.class);
    target.mImageLoadingViewName = Utils.findRequiredViewAsType(source, R.id.activity_check_router_loading_name, "field 'mImageLoadingViewName'", AVLoadingIndicatorView.class);
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.activity_check_router_wifi_name, "field 'mWifiName'", TextView.class);
    target.mImageType = Utils.findRequiredViewAsType(source, R.id.activity_check_router_image_type, "field 'mImageType'", ImageView.class);
    target.mImageLoadingViewType = Utils.findRequiredViewAsType(source, R.id.activity_check_router_loading_type, "field 'mImageLoadingViewType'", AVLoadingIndicatorView.class);
    target.mWifiType = Utils.findRequiredViewAsType(source, R.id.activity_check_router_wifi_type, "field 'mWifiType'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
    target.mTvIsInstallRouter = Utils.findRequiredViewAsType(source, R.id.tv_is_install_router, "field 'mTvIsInstallRouter'", TextView.class);
    // The ID is tv_all_type1 while the field is mTvAllType; the separate tv_all_type view further
    // down gets a listener but no field, so the two IDs must stay distinct.
    view = Utils.findRequiredView(source, R.id.tv_all_type1, "field 'mTvAllType' and method 'onClick'");
    target.mTvAllType = Utils.castView(view, R.id.tv_all_type1, "field 'mTvAllType'", TextView.class);
    tvAllType1View = view;
    // Every listener forwards to the same target.onClick, which must branch on view ID;
    // DebouncingOnClickListener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'mTvSupport'", TextView.class);
    target.mTvZzs = Utils.findRequiredViewAsType(source, R.id.tv_zzs, "field 'mTvZzs'", TextView.class);
    target.mImagePlugns = Utils.findRequiredViewAsType(source, R.id.activity_check_router_plugns_type, "field 'mImagePlugns'", ImageView.class);
    target.mImagePlugnsViewType = Utils.findRequiredViewAsType(source, R.id.activity_check_router_plugns_loading_type, "field 'mImagePlugnsViewType'", AVLoadingIndicatorView.class);
    // One lookup serves both the field cast and the click listener, so mBtCheckRouter and
    // checkRouterNextView are the same view.
    view = Utils.findRequiredView(source, R.id.activity_check_router_next, "field 'mBtCheckRouter' and method 'onClick'");
    target.mBtCheckRouter = Utils.castView(view, R.id.activity_check_router_next, "field 'mBtCheckRouter'", Button.class);
    checkRouterNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_back has no field on the activity and is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The plain tv_all_type view is clickable but is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_all_type, "method 'onClick'");
    tvAllTypeView = view;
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
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageName = null;
    target.mImageLoadingViewName = null;
    target.mWifiName = null;
    target.mImageType = null;
    target.mImageLoadingViewType = null;
    target.mWifiType = null;
    target.mTitle = null;
    target.mLlBg = null;
    target.mTvIsInstallRouter = null;
    target.mTvAllType = null;
    target.mTvSupport = null;
    target.mTvZzs = null;
    target.mImagePlugns = null;
    target.mImagePlugnsViewType = null;
    target.mBtCheckRouter = null;

    // Listeners are removed before the references are dropped, so none of the four views keeps
    // calling into the unbound activity.
    tvAllType1View.setOnClickListener(null);
    tvAllType1View = null;
    checkRouterNextView.setOnClickListener(null);
    checkRouterNextView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvAllTypeView.setOnClickListener(null);
    tvAllTypeView = null;

    this.target = null;
  }
}
