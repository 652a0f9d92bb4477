/*
 * Binds the icon, name, IP and switch fields of a router device row and clears them again. A
 * lookup throws if an id is missing or the view is not the expected class, including the
 * SwitchButton. unbind sets target to null before the fields, so a repeated call throws
 * IllegalStateException.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;
import com.suke.widget.SwitchButton;

public class RouterListViewHolder_ViewBinding<T extends RouterListViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public RouterListViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
		target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
		target.mTvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'mTvIp'", TextView.class);
		// The layout's sb_check view must be a SwitchButton for this type check to pass.
		target.mSsCheck = Utils.findRequiredViewAsType(source, R.id.sb_check, "field 'mSsCheck'", SwitchButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvIcon = null;
		target.mTvName = null;
		target.mTvIp = null;
		target.mSsCheck = null;
	}
}
