/*
 * Lists upcoming games in in_advance_online_game rows, each with an attention button that follows
 * or unfollows the game. A tap by a logged-in user loads a cached list of game ids and adds or
 * removes this game's id according to its current attention flag. The list is saved back, the
 * model is updated to match, and every row is redrawn. Mobile and console games keep separate id
 * lists under Constant.ATTENTION and Constant.CONSOLE_ATTENTION, chosen by the global
 * IS_MOBILE_GAME flag at tap time. Users who are not logged in are sent to LoadActivity.
 */
package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.viewHolder.InAdvanceOnlineViewHolder;

import java.util.ArrayList;

public class InAdvanceOnlineAdapter extends BaseRecyclerAdapter<GamesInfoModel.GamesModel, InAdvanceOnlineViewHolder> {
    private final Context mContext;

    public InAdvanceOnlineAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public InAdvanceOnlineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.in_advance_online_game, parent, false);
        return new InAdvanceOnlineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InAdvanceOnlineViewHolder holder, int position) {
        holder.bindData(mDataSet.get(position));
        holder.mBtAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.IS_LOGIN) {
                    // The list is chosen by the global mode current at tap time, not by any field
                    // of the game itself.
                    if (Constant.IS_MOBILE_GAME) {
                        ArrayList<String> saveIdList = DataCacheUtils.loadListCache(mContext, Constant.ATTENTION);
                        // The model's attention flag, not a lookup in the cached list, decides
                        // between removing and adding.
                        if (mDataSet.get(position).isAttention()) {
                            // remove(Object) deletes the first equal id string; if the id is
                            // absent, the list is saved unchanged.
                            saveIdList.remove(mDataSet.get(position).getId());
                            // The cache is written before the model flag changes and the redraw is
                            // requested, so the stored list already holds the new state when rows
                            // rebind.
                            DataCacheUtils.saveListCache(mContext, saveIdList, Constant.ATTENTION);
                            mDataSet.get(position).setAttention(false);
                            notifyDataSetChanged();
                        } else {
                            // add appends without checking whether the id is already present.
                            saveIdList.add(mDataSet.get(position).getId());
                            DataCacheUtils.saveListCache(mContext, saveIdList, Constant.ATTENTION);
                            mDataSet.get(position).setAttention(true);
                            notifyDataSetChanged();
                        }
                    } else {
                        // Console branch: the same steps, applied to the separate
                        // CONSOLE_ATTENTION list.
                        ArrayList<String> saveIdList2 = DataCacheUtils.loadListCache(mContext, Constant.CONSOLE_ATTENTION);
                        if (mDataSet.get(position).isAttention()) {
                            saveIdList2.remove(mDataSet.get(position).getId());
                            DataCacheUtils.saveListCache(mContext, saveIdList2, Constant.CONSOLE_ATTENTION);
                            mDataSet.get(position).setAttention(false);
                            notifyDataSetChanged();
                        } else {
                            saveIdList2.add(mDataSet.get(position).getId());
                            DataCacheUtils.saveListCache(mContext, saveIdList2, Constant.CONSOLE_ATTENTION);
                            mDataSet.get(position).setAttention(true);
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoadActivity.class));
                }
            }
        });
    }
}
