/*
 * Lists games in item_game rows and turns a row tap into a request to open that game. Users who
 * are not logged in go to LoadActivity. Logged-in users whose accelerator is running with a
 * non-empty GAME_NAME must first confirm in a ReminderDialog, and everyone else proceeds directly.
 * Proceeding posts a MessageEvent carrying the game model on the default EventBus. Console games
 * (game_type "5") need the router plugin, and without it CheckRouterActivity opens instead. A
 * hosting SearchGameActivity is then finished.
 */
package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.ui.SearchGameActivity;
import com.zendelix.accelerator.ui.route.CheckRouterActivity;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.viewHolder.SearchViewHolder;

import org.greenrobot.eventbus.EventBus;

public class HotAdapter extends BaseRecyclerAdapter<GamesInfoModel.GamesModel, SearchViewHolder>{

    private final Context mContext;

    public HotAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_game, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        holder.bindData(mDataSet.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global Constant flags are read at tap time, not at bind time, so a login
                // after binding takes effect without a rebind.
                if (Constant.IS_LOGIN) {
                    // Both conditions must hold: an accelerator flagged active but with an empty
                    // GAME_NAME skips the dialog and routes directly.
                    if (Constant.IS_ACCELERATOR && !TextUtils.isEmpty(Constant.GAME_NAME)) {
                        ReminderDialog reminderDialog = new  ReminderDialog(mContext, 19);
                        reminderDialog.show();
                        // The listener is attached after show(); the routing below runs only when
                        // the dialog invokes OnMyListener, and the type it passes is not used.
                        reminderDialog.setMyListener(new ReminderDialog.MyListener() {
                            @Override
                            public void OnMyListener(int type) {
                                // Type "5" is compared as a string, so a game whose game_type is
                                // "5" takes the console path and any other value the mobile path.
                                if (mDataSet.get(position).getGame_type().equals("5")) {
                                    if (Constant.IS_INSTALL_ROUTER_PLUG) {
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CONSOLE_GAME_INFO, mDataSet.get(position)));
                                    } else {
                                        // Without the router plugin no event is posted; the user
                                        // is sent to check the router instead.
                                        mContext.startActivity(new Intent(mContext, CheckRouterActivity.class));
                                    }
                                } else {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, mDataSet.get(position)));
                                }

                                // The host is finished only when the adapter was built with a
                                // SearchGameActivity context, and this happens even after
                                // CheckRouterActivity was started.
                                if (mContext instanceof SearchGameActivity) {
                                    ((SearchGameActivity) mContext).finish();
                                }

                            }
                        });
                    } else {
                        // Same routing as inside the dialog callback, run immediately because no
                        // confirmation is needed.
                        if (mDataSet.get(position).getGame_type().equals("5")) {
                            if (Constant.IS_INSTALL_ROUTER_PLUG) {
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.CONSOLE_GAME_INFO, mDataSet.get(position)));
                            } else {
                                mContext.startActivity(new Intent(mContext, CheckRouterActivity.class));
                            }
                        } else {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, mDataSet.get(position)));
                        }

                        if (mContext instanceof SearchGameActivity) {
                            ((SearchGameActivity) mContext).finish();
                        }
                    }
                } else {
                    // Not logged in: nothing is posted, and the login screen opens instead.
                    mContext.startActivity(new Intent(mContext, LoadActivity.class));
                }
            }
        });
    }
}
