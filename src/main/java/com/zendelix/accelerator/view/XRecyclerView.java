package com.zendelix.accelerator.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView with the pull-to-refresh and load-more switches of the list screens. Every screen
 * turns pull-to-refresh off and marks the list as not exhausted; the list itself is a plain
 * RecyclerView.
 */
public class XRecyclerView extends RecyclerView {

    private boolean mPullRefreshEnabled = true;
    private boolean mIsNoMore = false;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /**
     * @param noMore true once every page has been loaded, false while more may follow.
     */
    public void noMoreLoading(boolean noMore) {
        mIsNoMore = noMore;
    }
}
