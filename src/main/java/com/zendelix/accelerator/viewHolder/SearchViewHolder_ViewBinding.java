/*
 * Fills and clears the name and icon fields of a search row. Each lookup throws if its id is
 * missing from source or has the wrong class. unbind nulls target first, so calling it again
 * throws IllegalStateException.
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

public class SearchViewHolder_ViewBinding<T extends SearchViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public SearchViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
		target.mIvGame = Utils.findRequiredViewAsType(source, R.id.iv_game, "field 'mIvGame'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvGameName = null;
		target.mIvGame = null;
	}
}
