/*
 * Shows equipment entries in RecyclerView rows built from equipment_item, one row per element of
 * the inherited mDataSet. The check icon flips a per-entry flag. Each tap inverts that entry's
 * flag, requests a redraw of every row, and then notifies the registered listener. The listener
 * gets no arguments, so it must read the flags from the data itself.
 */
package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.EquipmentInfoModel;
import com.zendelix.accelerator.viewHolder.EquipmentViewHolder;

public class EquipmentListAdapter extends BaseRecyclerAdapter<EquipmentInfoModel.DataBean, EquipmentViewHolder> {

    /**
     * Optional: when it is null, taps still toggle flags but nobody is told.
     */
    private EquipmentListener mEquipmentListener;
    private final Context mContext;

    public EquipmentListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public EquipmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.equipment_item, parent, false);
        return new EquipmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EquipmentViewHolder holder, int position) {
        holder.bindData( mDataSet.get(position));
        holder.mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored model flag is changed, not the view; for example false becomes true,
                // and a second tap on the same row returns it to false.
                mDataSet.get(position).setFlag(!mDataSet.get(position).isFlag());
                // The whole list is redrawn, not just this row, before the listener runs.
                notifyDataSetChanged();

                if (mEquipmentListener != null) {
                    mEquipmentListener.onEquipmentInfo();
                }
            }
        });
    }

    public void setEquipmentListener(EquipmentListener listener) {
        this.mEquipmentListener = listener;
    }

    public interface EquipmentListener {
        void onEquipmentInfo();
    }
}
