package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.AllGameAdapter;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.List;

/*限免游戏*/

/**
 * The free-games tab of MobileGameFragment. Free games are ordinary mobile games, so the rows are
 * those of the all-games tab (download, install, start). The views are looked up directly because
 * this fragment has no generated binding.
 */
@SuppressLint("ValidFragment")
public class LimitFreeFragment extends BaseFragment {

    XRecyclerView mXrGame;
    LinearLayout mLlGame;

    private AllGameAdapter mAllGameAdapter;
    private List<GamesInfoModel.GamesModel> mGameInfoModels;

    @Override
    protected int getContentID() {
        return R.layout.hot_fragment;
    }

    @Override
    protected void initFirst() {
        View root = getView();
        mXrGame = root.findViewById(R.id.xr_game);
        mLlGame = root.findViewById(R.id.ll_game);
        mAllGameAdapter = new AllGameAdapter(getActivity());
        mXrGame.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mXrGame.setPullRefreshEnabled(false);
        mXrGame.noMoreLoading(false);
        mXrGame.setAdapter(mAllGameAdapter);
        // A list passed to setGameInfo before the views existed is shown here.
        if (mGameInfoModels != null && mGameInfoModels.size() > 0) {
            mLlGame.setVisibility(View.GONE);
            mAllGameAdapter.addOnlyList(mGameInfoModels);
        } else {
            mLlGame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before initFirst the list is only stored. Once the adapter exists the list must be non-null;
     * an empty list shows the empty-state view.
     */
    public void setGameInfo(List<GamesInfoModel.GamesModel> gameInfoModels) {
        mGameInfoModels = gameInfoModels;
        if (mAllGameAdapter != null) {
            if (mGameInfoModels.size() > 0) {
                if (mLlGame != null) {
                    mLlGame.setVisibility(View.GONE);
                }
                mAllGameAdapter.addOnlyList(mGameInfoModels);
            } else {
                if (mLlGame != null) {
                    mLlGame.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mXrGame = null;
        mLlGame = null;
    }
}
