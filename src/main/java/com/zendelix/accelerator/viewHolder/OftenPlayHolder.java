/*
 * Shows a frequently played game with its name, a Glide-loaded icon and a delete icon whose
 * visibility follows the shared flag Constant.IS_SHOW_DELETE. The flag is read only during a bind,
 * so after it changes a row shows or hides the delete icon only when it is bound again.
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
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.GamesInfoModel;

public class OftenPlayHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_game_name)
    TextView mTvGameName;
    @BindView(R.id.iv_game)
    ImageView mIvGame;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;

    public OftenPlayHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(GamesInfoModel.GamesModel model) {
        mTvGameName.setText(model.getGame());
        Glide.with(App.app).load(model.getBaseurl() + model.getSmall_image()).into(mIvGame);
        if (Constant.IS_SHOW_DELETE) {
            mIvDelete.setVisibility(View.VISIBLE);
        } else {
            mIvDelete.setVisibility(View.GONE);
        }
    }
}
