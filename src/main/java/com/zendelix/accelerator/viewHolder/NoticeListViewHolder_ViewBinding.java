/*
 * Sets and clears the title and date fields of a notice row. A lookup throws if either id is
 * absent or is not a TextView. unbind clears target first, so a repeated call throws
 * IllegalStateException.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendelix.accelerator.R;

public class NoticeListViewHolder_ViewBinding<T extends NoticeListViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public NoticeListViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// The quoted names go into the exception message when a lookup fails.
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvday = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvday'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTitle = null;
		target.mTvday = null;
	}
}
