/*
 * Shows the user's often-played games in often_paly_game rows, each with a delete icon and a
 * whole-row tap. Delete removes the game's id from the cached list under Constant.CHANG_WAN, drops
 * the game from the adapter's data, and shows the supplied LinearLayout once no games remain. A
 * row tap posts MOBILE_GAME_INFO with the game on the default EventBus, behind a ReminderDialog
 * confirmation when the accelerator is active. Both actions send users who are not logged in to
 * LoadActivity instead.
 */
package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.viewHolder.OftenPlayHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OftenPlayAdapter extends BaseRecyclerAdapter<GamesInfoModel.GamesModel, OftenPlayHolder> {

    private final Context mContext;
    /**
     * Layout supplied by the host and made visible when the last game is deleted; this adapter
     * never hides it again.
     */
    private LinearLayout mLlGame;
    private SelectGameListener mMyListener;

    public OftenPlayAdapter(Context context, LinearLayout llGame) {
        this.mContext = context;
        this.mLlGame = llGame;
    }

    @NonNull
    @Override
    public OftenPlayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.often_paly_game, parent, false);
        return new OftenPlayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OftenPlayHolder holder, int position) {
        holder.bindData(mDataSet.get(position));

        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.IS_LOGIN) {
                    ArrayList<String> saveIdList = DataCacheUtils.loadListCache(mContext, Constant.CHANG_WAN);
                    // The persisted list is updated before the in-memory one, so a later cache
                    // load no longer includes this game.
                    saveIdList.remove(mDataSet.get(position).getId());
                    DataCacheUtils.saveListCache(mContext, saveIdList, Constant.CHANG_WAN);
                    // remove(int) shifts later games down; the notifyDataSetChanged below rebinds
                    // every row, so each listener is rebuilt with its new position.
                    mDataSet.remove(position);

                    // For example, deleting the only game leaves size 0, so the layout is shown.
                    if (mDataSet.size() < 1) {
                        mLlGame.setVisibility(View.VISIBLE);
                    }

                    notifyDataSetChanged();
                } else {
                    mContext.startActivity(new Intent(mContext, LoadActivity.class));
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.IS_LOGIN) {
                    // Only IS_ACCELERATOR is checked here, with no GAME_NAME test, and every game
                    // is posted as a mobile game with no console routing.
                    if (Constant.IS_ACCELERATOR) {
                        ReminderDialog reminderDialog = new  ReminderDialog(mContext, 19);
                        reminderDialog.show();
                        // The event is posted only if the dialog calls back; the type it passes is
                        // not used.
                        reminderDialog.setMyListener(new ReminderDialog.MyListener() {
                            @Override
                            public void OnMyListener(int type) {
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, mDataSet.get(position)));
                            }
                        });
                    } else {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, mDataSet.get(position)));
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoadActivity.class));
                }
            }
        });
    }

    public void setSelectGame(SelectGameListener listener) {
        this.mMyListener = listener;
    }

    public interface SelectGameListener {
        void onSelect(GamesInfoModel.GamesModel item);
    }
}
