/*
 * Binds and clears the three view fields of the follow-list row. The constructor looks up each id
 * in source as the given type and throws if one is missing or has the wrong type. unbind nulls
 * target before the fields, so a second call throws IllegalStateException.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class InAdvanceOnlineViewHolder_ViewBinding<T extends InAdvanceOnlineViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public InAdvanceOnlineViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Each assignment stands alone, so their order need not match the declaration order.
		target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
		target.mIvGame = Utils.findRequiredViewAsType(source, R.id.iv_game, "field 'mIvGame'", ImageView.class);
		target.mBtAttention = Utils.findRequiredViewAsType(source, R.id.bt_attention, "field 'mBtAttention'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvGameName = null;
		target.mIvGame = null;
		target.mBtAttention = null;
	}
}
