/*
 * Shows TaoCanModel packages in taocan_item rows as a single-choice list. Tapping a row sets its
 * flag and clears every other flag, then requests a redraw of all rows. It then passes the chosen
 * model to the registered TaoCanListener, if one is set.
 */
package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.TaoCanModel;
import com.zendelix.accelerator.viewHolder.TaoCanViewHolder;

public class TaoCanListAdapter extends BaseRecyclerAdapter<TaoCanModel, TaoCanViewHolder> {

    private TaoCanListener mTaoCanListener;
    private final Context mContext;

    public TaoCanListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public TaoCanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.taocan_item, parent, false);
        return new TaoCanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaoCanViewHolder holder, int position) {
        holder.bindData( mDataSet.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full pass leaves exactly one flag set: with three packages and a tap on index
                // 1, the flags become false, true, false.
                for (int i =0; i < mDataSet.size(); i++) {
                    if (i == position) {
                        // Tapping a row that is already selected keeps it selected rather than
                        // toggling it off.
                        mDataSet.get(i).setFlag(true);
                    } else {
                        mDataSet.get(i).setFlag(false);
                    }
                }

                notifyDataSetChanged();

                // The listener runs after the redraw is requested and receives the model whose
                // flag was just set.
                if (mTaoCanListener != null) {
                    mTaoCanListener.onTaoCanInfo(mDataSet.get(position));
                }
            }
        });
    }

    public void setTaoCanListener(TaoCanListener listener) {
        this.mTaoCanListener = listener;
    }

    public interface TaoCanListener {
        void onTaoCanInfo(TaoCanModel taoCanModel);
    }
}
