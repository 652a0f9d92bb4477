package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.HotAdapter;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.RegionModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.presenter.SplashPresenter;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*主机游戏*/

/**
 * The console-games tab of GameTypeFragment, counterpart of MobileGameFragment. It lists the
 * router-accelerated games (game type "5") of the game library that MobileGameFragment caches,
 * with the same rules: the current region must be allowed, pre-launch games are left out, and
 * while logged in only the account's games are shown. A tap goes through HotAdapter, which sends
 * console games to the router flow. The views are looked up directly because this fragment has
 * no generated binding.
 */
@SuppressLint("ValidFragment")
public class ConsoleGameFragment extends BaseFragment<SplashPresenter>
        implements SplashPresenter.SplashMvpView {

    XRecyclerView mXrGame;
    LinearLayout mLlGame;

    private HotAdapter mHotAdapter;
    /**
     * Ids of the account's games, from LoadInfoModel.game_list; used only while logged in.
     */
    private List<String> mGameIdList = new ArrayList<>();

    public static ConsoleGameFragment newInstance() {
        Bundle args = new Bundle();
        ConsoleGameFragment fragment = new ConsoleGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentID() {
        return R.layout.hot_fragment;
    }

    @Override
    protected SplashPresenter creatPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void initFirst() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View root = getView();
        mXrGame = root.findViewById(R.id.xr_game);
        mLlGame = root.findViewById(R.id.ll_game);
        mHotAdapter = new HotAdapter(getActivity());
        mXrGame.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mXrGame.setPullRefreshEnabled(false);
        mXrGame.noMoreLoading(false);
        mXrGame.setAdapter(mHotAdapter);
    }

    /**
     * Shows what the cache holds; the network is asked only when this tab is shown with an empty
     * cache (MobileGameFragment normally fills it first).
     */
    @Override
    protected void setOther() {
        super.setOther();
        showGames(loadCachedGames());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mHotAdapter != null) {
            GamesInfoModel model = loadCachedGames();
            if (model == null) {
                if (OtherUtils.isNetworkAvailable(getActivity())) {
                    showProgress();
                }
                mPresenter.getGameInfo(Constant.GAME_INFO_URL);
            } else {
                showGames(model);
            }
        }
    }

    /**
     * The cache key follows the area, as in MobileGameFragment.
     */
    private GamesInfoModel loadCachedGames() {
        ArrayList<GamesInfoModel> models;
        if (Constant.CURRENT_AREA_CODE == 0) {
            models = DataCacheUtils.loadListCache(getActivity(), "game_info_model_en");
        } else {
            models = DataCacheUtils.loadListCache(getActivity(), "game_info_model_cn");
        }
        return models.size() > 0 ? models.get(0) : null;
    }

    private void showGames(GamesInfoModel model) {
        if (mHotAdapter == null || mLlGame == null) {
            return;
        }
        List<GamesInfoModel.GamesModel> consoleGames = new ArrayList<>();
        if (model != null && model.getGameData() != null) {
            for (GamesInfoModel.GamesModel game : model.getGameData()) {
                if ("5".equals(game.getGame_type()) && !game.isIs_perset() && isInRegion(game)
                        && (!Constant.IS_LOGIN || mGameIdList.contains(game.getId()))) {
                    consoleGames.add(game);
                }
            }
        }
        if (consoleGames.size() > 0) {
            mLlGame.setVisibility(View.GONE);
            mHotAdapter.addOnlyList(consoleGames);
        } else {
            mLlGame.setVisibility(View.VISIBLE);
            mHotAdapter.clearAllData();
        }
    }

    /**
     * A non-empty include list must contain the area; otherwise a non-empty exclude list must not
     * contain it; with neither, every area is allowed.
     */
    private boolean isInRegion(GamesInfoModel.GamesModel game) {
        String area = Constant.CURRENT_AREA_CODE + "";
        if (!TextUtils.isEmpty(game.getInclude_region_codes())) {
            return Arrays.asList(game.getInclude_region_codes().split(",")).contains(area);
        }
        if (!TextUtils.isEmpty(game.getExclude_region_codes())) {
            return !Arrays.asList(game.getExclude_region_codes().split(",")).contains(area);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            case USER_IS_LOGIN:
                LoadInfoModel.DataBean dataBean = (LoadInfoModel.DataBean) messageEvent.getObjectInfo();
                setGameIds(dataBean.getGame_list());
                showGames(loadCachedGames());
                break;
            case USER_IS_LOGOUT:
                showGames(loadCachedGames());
                break;
            default:
                break;
        }
    }

    /**
     * game_list arrives as a JSON-like array, ["12","34"]; it is parsed as MobileGameFragment
     * does. An empty or malformed value keeps the previous ids.
     */
    private void setGameIds(String gameList) {
        if (TextUtils.isEmpty(gameList) || gameList.length() < 2) {
            return;
        }
        String ids = gameList.substring(1, gameList.length() - 1).replaceAll("\"", "");
        if (!TextUtils.isEmpty(ids)) {
            mGameIdList = Arrays.asList(ids.split(","));
        }
    }

    @Override
    public void onInfo(boolean result, String errorMsg, UpdateInfoModel updateInfoModel) {
    }

    /**
     * Arrives on the presenter's worker thread; the list is cached as MobileGameFragment caches it
     * and shown on the UI thread.
     */
    @Override
    public void onGameInfo(boolean result, String errorMsg, GamesInfoModel gamesInfoModel) {
        if (getActivity() == null) {
            return;
        }
        GamesInfoModel model = null;
        if (result) {
            model = OtherUtils.UpdateGamesInfoModeo(gamesInfoModel);
            ArrayList<GamesInfoModel> gamesInfoModels = new ArrayList<>();
            gamesInfoModels.add(model);
            if (Constant.CURRENT_AREA_CODE == 0) {
                DataCacheUtils.saveListCache(getActivity(), gamesInfoModels, "game_info_model_en");
            } else {
                DataCacheUtils.saveListCache(getActivity(), gamesInfoModels, "game_info_model_cn");
            }
        }
        final GamesInfoModel shown = model;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showGames(shown);
            }
        });
    }

    @Override
    public void onRegion(boolean result, String errorMsg, RegionModel.DataBean dataBean) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mXrGame = null;
        mLlGame = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
