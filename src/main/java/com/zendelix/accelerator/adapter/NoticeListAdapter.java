/*
 * Shows notices in notice_item rows and reports the tapped row's ListBean to a registered
 * NoticeListener. Besides that report, the adapter does nothing on a tap; without a listener, taps
 * are ignored.
 */
package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.ReadNewsModel;
import com.zendelix.accelerator.viewHolder.NoticeListViewHolder;

public class NoticeListAdapter extends BaseRecyclerAdapter<ReadNewsModel.DataBean.ListBean, NoticeListViewHolder> {

    private NoticeListener mNoticeListener;
    private final Context mContext;

    public NoticeListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public NoticeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_item, parent, false);
        return new NoticeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeListViewHolder holder, int position) {
        holder.bindData(mDataSet.get(position));
        // A new listener is set on each bind, replacing the one a recycled view carried for its
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so one set after binding still receives
                // taps.
                if (mNoticeListener != null) {
                    mNoticeListener.onNoticeInfo(mDataSet.get(position));
                }
            }
        });
    }

    /**
     * Can be called at any time; passing null turns reporting off.
     */
    public void setNoticeListener(NoticeListener mNoticeListener) {
        this.mNoticeListener = mNoticeListener;
    }

    public interface NoticeListener {
        void onNoticeInfo(ReadNewsModel.DataBean.ListBean listBean);
    }
}
