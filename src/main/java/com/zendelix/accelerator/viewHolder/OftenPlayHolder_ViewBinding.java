/*
 * Binds and releases the three view fields of the frequent-game row. Each lookup throws if its id
 * is absent from source or has another class. unbind nulls target before the fields, so calling it
 * a second time throws IllegalStateException instead of running again.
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

public class OftenPlayHolder_ViewBinding<T extends OftenPlayHolder> implements Unbinder {
	protected T target;

	@UiThread
	public OftenPlayHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		// The quoted strings only label the field in the failure message.
		target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
		target.mIvGame = Utils.findRequiredViewAsType(source, R.id.iv_game, "field 'mIvGame'", ImageView.class);
		target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvGameName = null;
		target.mIvGame = null;
		target.mIvDelete = null;
	}
}
