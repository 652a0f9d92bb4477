/*
 * Lists router devices in router_item rows and leaves all display work to RouterListViewHolder.
 * The adapter only passes each device, the context, and the flag fixed at construction into the
 * holder. Any difference in row behaviour that depends on the flag lives in the holder.
 */
package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.RouterListModel;
import com.zendelix.accelerator.viewHolder.RouterListViewHolder;

public class RouterListAdapter extends BaseRecyclerAdapter<RouterListModel.DataBean.DevListBean, RouterListViewHolder>{
    private final Context mContext;
    /**
     * Has no setter, so changing it requires building a new adapter.
     */
    private boolean mFlag;

    public RouterListAdapter(Context context, boolean flag) {
        this.mContext = context;
        this.mFlag = flag;
    }

    @NonNull
    @Override
    public RouterListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.router_item, parent, false);
        return new RouterListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RouterListViewHolder holder, int position) {
        // Every row gets the same flag value.
        holder.bindData(mDataSet.get(position), mContext, mFlag);
    }
}
