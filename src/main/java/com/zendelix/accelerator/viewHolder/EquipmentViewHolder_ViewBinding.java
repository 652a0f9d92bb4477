/*
 * Fills the holder's view fields from the row layout and clears them again. The constructor stores
 * the holder in target and looks up each id in source. unbind nulls target first and then each
 * field, so a second unbind finds target null and throws IllegalStateException.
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

public class EquipmentViewHolder_ViewBinding<T extends EquipmentViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public EquipmentViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is missing or the view has another class, so
		// the layout must hold all five ids with these widget types.
		target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
		target.mTvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'mTvIp'", TextView.class);
		target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
		target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
		target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvCheck = null;
		target.mTvIp = null;
		target.mTvArea = null;
		target.mTvTime = null;
		target.mTvType = null;
	}
}
