/*
 * Assigns the five bound view fields of a game row from its layout and clears them on unbind.
 * unbind takes target, sets it to null and then nulls each field, so calling it twice throws
 * IllegalStateException instead of clearing again.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class GameViewHolder_ViewBinding<T extends GameViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public GameViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing from source or the view is not of the given
		// class; the quoted field name is used in that error.
		target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
		target.mIvGame = Utils.findRequiredViewAsType(source, R.id.iv_game, "field 'mIvGame'", ImageView.class);
		target.mLlState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'mLlState'", LinearLayout.class);
		target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
		target.mTvDownloadState = Utils.findRequiredViewAsType(source, R.id.tv_download_state, "field 'mTvDownloadState'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvGameName = null;
		target.mIvGame = null;
		target.mLlState = null;
		target.mIvState = null;
		target.mTvDownloadState = null;
	}
}
