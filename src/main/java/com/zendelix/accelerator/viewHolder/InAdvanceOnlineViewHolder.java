/*
 * Shows a game with its name, a Glide-loaded icon and a follow button whose text, color and
 * background switch on the model's attention flag. The constructor binds the views. bindData sets
 * all three button properties in both branches, so a reused row never keeps the previous game's
 * button look.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.GamesInfoModel;

public class InAdvanceOnlineViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_game_name)
    TextView mTvGameName;
    @BindView(R.id.iv_game)
    ImageView mIvGame;
    @BindView(R.id.bt_attention)
    public Button mBtAttention;

    public InAdvanceOnlineViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(GamesInfoModel.GamesModel model) {
        mTvGameName.setText(model.getGame());
        Glide.with(App.app).load(model.getBaseurl() + model.getSmall_image()).into(mIvGame);
        if (model.isAttention()) {
            // A followed game gets black text on the pressed background with the cancel label;
            // otherwise the button uses the user name color on the normal background.
            mBtAttention.setTextColor(App.app.getResources().getColor(R.color.black));
            mBtAttention.setBackgroundResource(R.drawable.attention_button_bg_press);
            mBtAttention.setText(App.app.getResources().getString(R.string.cancel_attention));
        } else {
            mBtAttention.setTextColor(App.app.getResources().getColor(R.color.user_name_color));
            mBtAttention.setBackgroundResource(R.drawable.attention_button_bg_normal);
            mBtAttention.setText(App.app.getResources().getString(R.string.attention));
        }
    }
}
