/*
 * Shows one game in a list row: its name, an icon loaded by Glide from the base URL joined with
 * the small image path, and a state button whose look follows the download status. The constructor
 * binds the views and also stores the app's analytics channel in the shared Constant.CHANNEL,
 * which bindData reads. bindData first resets the icon to visible and the text to gone. It then
 * shows the button only when a download URL exists and the channel is not one of the six listed
 * names.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.umeng.analytics.AnalyticsConfig;

public class GameViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_game_name)
    TextView mTvGameName;
    @BindView(R.id.iv_state)
    ImageView mIvState;
    @BindView(R.id.iv_game)
    public ImageView mIvGame;
    @BindView(R.id.tv_download_state)
    TextView mTvDownloadState;
    @BindView(R.id.ll_state)
    public LinearLayout mLlState;

    public GameViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Rewritten on every holder construction; the channel test in bindData depends on this
        // value.
        Constant.CHANNEL = AnalyticsConfig.getChannel(App.app);
    }

    public void bindData(GamesInfoModel.GamesModel model) {
        mTvGameName.setText(model.getGame());
        Glide.with(App.app).load(model.getBaseurl() + model.getSmall_image()).into(mIvGame);
        // Reset before the switch because a reused row may still carry the gone or visible state
        // left by status 2 or 5.
        mIvState.setVisibility(View.VISIBLE);
        mTvDownloadState.setVisibility(View.GONE);
        // Both a nonempty download URL and a channel other than the six names are needed; for
        // example, channel "huawei" hides the button for every game.
        if (!TextUtils.isEmpty(model.getDownloadUrl()) && !"xiaomi".equals(Constant.CHANNEL) && !"huawei".equals(Constant.CHANNEL) && !"meizu".equals(Constant.CHANNEL) && !"vivo".equals(Constant.CHANNEL) && !"oppo".equals(Constant.CHANNEL) && !"baidu".equals(Constant.CHANNEL)) {
            mLlState.setVisibility(View.VISIBLE);
            // Status 0 and any unlisted value show the download icon, 1 the game_zanting icon, 2
            // the progress text, 5 the install text, and 6 the pressed background with the
            // game_jiasu icon.
            switch (model.getStatus()) {
                case 0:
                    mLlState.setBackgroundResource(R.drawable.attention_button_bg_normal);
                    mIvState.setImageResource(R.drawable.game_download);
                    break;
                case 1:
                    mLlState.setBackgroundResource(R.drawable.attention_button_bg_normal);
                    mIvState.setImageResource(R.drawable.game_zanting);
                    break;
                case 2:
                    mLlState.setBackgroundResource(R.drawable.attention_button_bg_normal);
                    mIvState.setVisibility(View.GONE);
                    mTvDownloadState.setVisibility(View.VISIBLE);
                    // The progress value is shown with a percent sign appended, so 42 becomes
                    // "42%".
                    mTvDownloadState.setText(model.getProgress() + "%");
                    break;
                case 5:
                    mLlState.setBackgroundResource(R.drawable.attention_button_bg_normal);
                    mIvState.setVisibility(View.GONE);
                    mTvDownloadState.setVisibility(View.VISIBLE);
                    mTvDownloadState.setText(App.app.getResources().getString(R.string.install));
                    break;
                case 6:
                    mLlState.setBackgroundResource(R.drawable.attention_button_bg_press);
                    mIvState.setImageResource(R.drawable.game_jiasu);
                    break;
                default:
                    mLlState.setBackgroundResource(R.drawable.attention_button_bg_normal);
                    mIvState.setImageResource(R.drawable.game_download);
                    break;
            }
        } else {
            // Only the container is hidden; the inner views keep whatever state they were given
            // above.
            mLlState.setVisibility(View.GONE);
        }
    }
}
