/*
 * Shows games in a three-column grid and scrolls to a game when an event asks for it. The list may
 * reach setGameInfo before or after initFirst builds the adapter. Before, it is only stored, and
 * initFirst applies it later; after, it goes straight to the adapter. In both paths mLlGame is
 * hidden when the list has entries and shown otherwise. The fragment listens on the default
 * EventBus from initFirst until onDestroy.
 */
package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.AllGameAdapter;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class AllGameFragment extends BaseFragment {
    // 游戏列表
    @BindView(R.id.xr_game)
    XRecyclerView mXrGame;

    @BindView(R.id.ll_game)
    LinearLayout mLlGame;

    // 游戏列表数据
    private List<GamesInfoModel.GamesModel> mGameInfoModels;

    private AllGameAdapter mAllGameAdapter;

    /**
     * Creates the fragment with an empty argument Bundle, so it carries no arguments.
     */
    public static AllGameFragment newInstance() {
        Bundle b = new Bundle();
        AllGameFragment f = new AllGameFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getContentID() {
        return R.layout.hot_fragment;
    }

    /**
     * Delegates to the adapter and does nothing until initFirst has created it.
     */
    public void clearDownload() {
        if (mAllGameAdapter != null) {
            mAllGameAdapter.initDownloadInfo();
        }
    }

    @Override
    protected void initFirst() {
        // The guard keeps a repeated initFirst from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAllGameAdapter = new AllGameAdapter(getActivity());
        mXrGame.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mXrGame.setPullRefreshEnabled(false);
        mXrGame.noMoreLoading(false);
        mXrGame.setAdapter(mAllGameAdapter);
        // Applies any list stored by an earlier setGameInfo call; a null or empty list leaves
        // mLlGame visible instead.
        if (mGameInfoModels != null && mGameInfoModels.size() > 0) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it scrolls the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.eventType) {
            case GOTO_DOWNLOAD_GAME:
                String gameId = event.getString();
                if(mGameInfoModels != null && mXrGame != null) {
                    // Linear search for the first game whose id equals the event's string. For ids
                    // a, b and c, the string b scrolls to position 1; with no match nothing
                    // scrolls.
                    for (int i = 0; i < mGameInfoModels.size(); i++) {
                        if (gameId.equals(mGameInfoModels.get(i).getId())) {
                            mXrGame.scrollToPosition(i);
                            break;
                        }
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * The list is always stored so that a later initFirst can use it; the views are updated only
     * once the adapter exists.
     */
    public void setGameInfo(List<GamesInfoModel.GamesModel> gameInfoModels) {
        mGameInfoModels = gameInfoModels;
        if (mAllGameAdapter != null) {
            if (mGameInfoModels.size() > 0) {
                if (mLlGame != null) {
                    mLlGame.setVisibility(View.GONE);
                }
                ToastUtil.i("all--->", "setGameInfo");
                mAllGameAdapter.addOnlyList(mGameInfoModels);
            } else {
                if (mLlGame != null) {
                    mLlGame.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Redraws the rows from the adapter's current data without handing it a new list.
     */
    public void onRefresh() {
        if (mAllGameAdapter != null) {
            mAllGameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastUtil.i("all--->", "onresume");
    }
}
