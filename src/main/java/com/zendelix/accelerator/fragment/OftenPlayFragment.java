/*
 * Shows often-played games in a three-column grid, with an empty-state layout when there are none.
 * Game data may arrive through setGameInfo before or after initFirst builds the adapter. If it
 * arrives before, it is held in mGameInfoModels and applied by initFirst; if after, it goes
 * straight to the adapter. Game picks in the adapter go to a SelectGameListener set by the
 * constructor or by setSelectGameListenre. Visibility changes toggle an outside ImageView and
 * reset the shared Constant.IS_SHOW_DELETE flag.
 */
package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.OftenPlayAdapter;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.List;

@SuppressLint("ValidFragment")
public class OftenPlayFragment extends BaseFragment {

    /**
     * Stays null until initFirst runs, so each use outside initFirst checks it first.
     */
    public OftenPlayAdapter mOftenPlayAdapter;
    private SelectGameListener mListener;
    private ImageView mImage;
    /**
     * Keeps the latest list so initFirst can show data that came in before the views existed.
     */
    private List<GamesInfoModel.GamesModel> mGameInfoModels;
    @BindView(R.id.xr_game)
    XRecyclerView mXrGame;
    @BindView(R.id.ll_game)
    LinearLayout mLlGame;
    @BindView(R.id.tv_zanwu_type)
    TextView mTvZanwuType;

    /**
     * Instances made here have no listener or image until setSelectGameListenre is called, so
     * picks are dropped and the image is not toggled.
     */
    public static OftenPlayFragment newInstance() {
        Bundle args = new Bundle();
        OftenPlayFragment fragment = new OftenPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ValidFragment")
    public OftenPlayFragment(SelectGameListener listener, ImageView image) {
        mListener = listener;
        mImage = image;
    }

    public OftenPlayFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mImage != null) {
                mImage.setVisibility(View.VISIBLE);
            }
        } else {
            // Leaving the page resets the shared delete flag. The adapter is then refreshed so its
            // rows are drawn again after the change.
            Constant.IS_SHOW_DELETE = false;
            if (mOftenPlayAdapter != null) {
                mOftenPlayAdapter.notifyDataSetChanged();
            }
            if (mImage != null) {
                mImage.setVisibility(View.INVISIBLE);
            }
        }

        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    protected int getContentID() {
        return R.layout.hot_fragment;
    }

    /**
     * Both branches hand the list to the adapter; only the empty-state layout differs. An empty
     * list shows mLlGame, and a list of 5 games hides it.
     */
    public void setGameInfo(List<GamesInfoModel.GamesModel> gameInfoModels) {

        mGameInfoModels = gameInfoModels;
        // Before initFirst the adapter does not exist, so the list is only stored here and applied
        // later.
        if (mOftenPlayAdapter != null) {
            if (mGameInfoModels.size() > 0) {
                if (mLlGame != null) {
                    mLlGame.setVisibility(View.GONE);
                }
                mOftenPlayAdapter.addOnlyList(mGameInfoModels);
            } else {
                if (mLlGame != null) {
                    mLlGame.setVisibility(View.VISIBLE);
                }
                mOftenPlayAdapter.addOnlyList(mGameInfoModels);
            }
        }


    }

    @Override
    protected void initFirst() {
        mTvZanwuType.setText(getResources().getString(R.string.zanwu_often_game));
        mOftenPlayAdapter = new OftenPlayAdapter(getActivity(), mLlGame);
        mXrGame.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mXrGame.setPullRefreshEnabled(false);
        mXrGame.noMoreLoading(false);
        mXrGame.setAdapter(mOftenPlayAdapter);
        // A null list or an empty one both show the empty-state layout and leave the adapter
        // without rows.
        if (mGameInfoModels != null && mGameInfoModels.size() > 0) {
            if (mLlGame != null) {
                mLlGame.setVisibility(View.GONE);
            }
            mOftenPlayAdapter.addOnlyList(mGameInfoModels);
        } else {
            if (mLlGame != null) {
                mLlGame.setVisibility(View.VISIBLE);
            }

        }
        mOftenPlayAdapter.setSelectGame(new OftenPlayAdapter.SelectGameListener() {
            @Override
            public void onSelect(GamesInfoModel.GamesModel model) {
                // A pick with no listener set is ignored.
                if (mListener != null)
                    mListener.onSelectGame(model);

            }
        });
    }

    public void setSelectGameListenre(SelectGameListener listener, ImageView image) {
        mListener = listener;
        mImage = image;
    }

    public interface SelectGameListener {
        void onSelectGame(GamesInfoModel.GamesModel model);
    }
}
