/*
 * Shows upcoming games in a three-column grid, with an empty-state layout when there are none. The
 * data can arrive before or after the view is built. setGameInfo always stores the list and pushes
 * it to the adapter only if the adapter already exists, while initFirst pushes any list stored
 * earlier.
 */
package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.InAdvanceOnlineAdapter;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.List;

/*预上线得游戏*/
@SuppressLint("ValidFragment")
public class InAdvanceOnlineFragment extends BaseFragment {

    @BindView(R.id.xr_game)
    XRecyclerView mXrGame;
    @BindView(R.id.ll_game)
    LinearLayout mLlGame;
    @BindView(R.id.tv_zanwu_type)
    TextView mTvZanwuType;
    private InAdvanceOnlineAdapter mInAdvanceOnlineAdapter;
    private List<GamesInfoModel.GamesModel> mGameInfoModels;

    /**
     * Before initFirst this only stores the list. After that, the list must be non-null, since
     * size() is read without a check.
     */
    public void setGameInfo(List<GamesInfoModel.GamesModel> models) {
        mGameInfoModels = models;
        if (mInAdvanceOnlineAdapter != null) {
            if (mGameInfoModels.size() > 0) {
                // The check on mLlGame covers calls that arrive while the view is not bound.
                if (mLlGame != null) {
                    mLlGame.setVisibility(View.GONE);
                }
                mInAdvanceOnlineAdapter.addOnlyList(mGameInfoModels);
            } else {
                if (mLlGame != null) {
                    mLlGame.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected int getContentID() {
        return R.layout.hot_fragment;
    }

    @Override
    protected void initFirst() {
        mTvZanwuType.setText(getResources().getString(R.string.zanwu_inadvance_online_game));
        mInAdvanceOnlineAdapter = new InAdvanceOnlineAdapter(getActivity());
        // The second argument is the column count, which is three here.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mXrGame.setLayoutManager(gridLayoutManager);
        mXrGame.setPullRefreshEnabled(false);
        mXrGame.noMoreLoading(false);
        mXrGame.setAdapter(mInAdvanceOnlineAdapter);

        // Unlike setGameInfo, this checks for null, so a fragment that never received data shows
        // the empty state.
        if (mGameInfoModels != null && mGameInfoModels.size() > 0) {
            if (mLlGame != null) {
                mLlGame.setVisibility(View.GONE);
            }
            mInAdvanceOnlineAdapter.addOnlyList(mGameInfoModels);
        } else {
            if (mLlGame != null) {
                mLlGame.setVisibility(View.VISIBLE);
            }
        }
    }
}
