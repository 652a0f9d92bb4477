/*
 * Shows a search result with the game name and an icon loaded by Glide from the base URL joined
 * with the small image path; bindData needs the ButterKnife binding done in the constructor.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.GamesInfoModel;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_game_name)
    TextView mTvGameName;
    @BindView(R.id.iv_game)
    ImageView mIvGame;

    public SearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(GamesInfoModel.GamesModel model) {
        mTvGameName.setText(model.getGame());
        // The two strings are joined as they are, so any slash between them has to come from one
        // of the two values.
        Glide.with(App.app).load(model.getBaseurl() + model.getSmall_image()).into(mIvGame);
    }
}
