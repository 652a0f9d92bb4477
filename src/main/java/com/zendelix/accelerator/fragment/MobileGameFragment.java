/*
 * Builds the mobile game screen: a ViewPager of child fragments for all games, often-played games,
 * pre-release games and, when it applies, limit-free games. setData turns the login payload's id
 * lists into mGameIdList and mFreeGameIds and calls setOther. setOther reloads the cached
 * often-played and followed ids, then asks the presenter for build info when a game list is cached
 * for the current area, or for the game list when none is. When onInfo needs no refetch, and when
 * onGameInfo succeeds, mGameInfoModels is put in place and message 10000 is sent; its handler
 * sorts the games into the tab lists, builds the pager and starts a background pass that moves
 * installed games to the front. EventBus events, registered in initFirst and unregistered in
 * onDestroy, switch the login state and update install status or the often-played list in between.
 */
package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.MyFragmentPagerAdapter;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.LoadInfoModel;
import com.zendelix.accelerator.model.MyAppInfo;
import com.zendelix.accelerator.model.RegionModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.presenter.SplashPresenter;
import com.zendelix.accelerator.utils.ApkTool;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class MobileGameFragment extends BaseFragment<SplashPresenter>
        implements SplashPresenter.SplashMvpView {

    //常玩游戏
    private ArrayList<String> mChangWan = new ArrayList<>();
    //限免游戏
    private List<String> mFreeGameIds = new ArrayList<>();
    /**
     * Ids of followed games, stored under Constant.ATTENTION. It is null until setOther loads it,
     * and the list handler reads it for every game, so setOther must run before message 10000 is
     * handled.
     */
    private ArrayList<String> mAttention;

    /**
     * Game catalogue the handler sorts into tabs. onInfo sets it from the area cache, and
     * onGameInfo sets it from the server reply.
     */
    private GamesInfoModel mGameInfoModels;
    /**
     * Game-library version from the cached build info, compared in onInfo with the server's to
     * decide on a refetch. It stays null when no build info was cached.
     */
    private String mGamelibversion;
    private boolean mHidden;

    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.iv_edit) public ImageView mIvEdit;

    private MyFragmentPagerAdapter mAdapter;
    private AllGameFragment mAllGameFragment;
    private OftenPlayFragment mOftenPlayFragment;
    private InAdvanceOnlineFragment mInAdvanceOnlineFragment;
    private LimitFreeFragment mLimitFreeFragment;
    /**
     * Often-played games shown in their tab. Each handler run creates the list afresh, so the
     * MOBILE_GAME_INFO event expects a run to have happened.
     */
    private List<GamesInfoModel.GamesModel> mOftenPlay;
    /**
     * Game ids the logged-in user may see, parsed in setData. While logged in, a game outside this
     * list is left out of every tab.
     */
    private List<String> mGameIdList = new ArrayList<>();
    /**
     * Non-preset games that pass the region and type filters. The install and uninstall events
     * search this list.
     */
    public List<GamesInfoModel.GamesModel> mAllDate;

    public static MobileGameFragment newInstance() {
        Bundle args = new Bundle();
        MobileGameFragment fragment = new MobileGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initFirst() {
        // Paired with the unregister in onDestroy. onMessageEvent is delivered on the main thread.
        EventBus.getDefault().register(this);

        mAllGameFragment = AllGameFragment.newInstance();
        mOftenPlayFragment = OftenPlayFragment.newInstance();
        mOftenPlayFragment.setSelectGameListenre(new OftenPlayFragment.SelectGameListener() {
            @Override
            public void onSelectGame(GamesInfoModel.GamesModel gamesModel) {
            }
        }, mIvEdit);
        mInAdvanceOnlineFragment = new InAdvanceOnlineFragment();
        mLimitFreeFragment = new LimitFreeFragment();
        // Only the first cached build-info entry is read. With an empty cache mGamelibversion
        // stays null, and onInfo then keeps the cached game list.
        ArrayList<UpdateInfoModel> updateInfoModel = DataCacheUtils.loadListCache(getActivity(), Constant.UPDATE_MODEL);
        if (updateInfoModel.size() > 0) {
            UpdateInfoModel model = updateInfoModel.get(0);
            mGamelibversion = model.getGamelibversion();
        }
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_select;
    }

    @Override
    protected SplashPresenter creatPresenter() {
        return new SplashPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            case USER_IS_LOGIN:
                // The flag is set before setData so that the handler, which branches on it, sees
                // the new state.
                Constant.IS_LOGIN = true;
                LoadInfoModel.DataBean dataBean = (LoadInfoModel.DataBean) messageEvent.getObjectInfo();
                setData(dataBean);
                break;
            case USER_IS_LOGOUT:
                Constant.IS_LOGIN = false;
                // setData keeps any id list whose field in this payload is empty, then reloads.
                setData(new LoadInfoModel.DataBean());
                break;
            case CLEAR_CACHE:
                clearCache();
                break;
            case INSTALL_SUCCESS:
                String succPackage = messageEvent.getString();
                setGameInstall(succPackage);
                break;
            case UNINSTALL:
                String unPackage =  messageEvent.getString();
                setGameUnInstall(unPackage);
                break;
            case MOBILE_GAME_INFO:
                // The stored ids are reloaded first so the save below writes back the full list.
                // An id that is already present is ignored, so repeated events add the game only
                // once.
                mChangWan = DataCacheUtils.loadListCache(getActivity(), Constant.CHANG_WAN);
                GamesInfoModel.GamesModel model = (GamesInfoModel.GamesModel) messageEvent.getObjectInfo();
                if (!mChangWan.contains(model.getId())) {
                    mChangWan.add(model.getId());
                    DataCacheUtils.saveListCache(getActivity(), mChangWan, Constant.CHANG_WAN);
                    mOftenPlay.add(model);
                    mOftenPlayFragment.setGameInfo(mOftenPlay);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each id-list string loses one character at each end, its double quotes are dropped, and it
     * is split on commas. For example "[\"12\",\"34\"]" becomes "12,34" and then the fixed-size
     * list [12, 34]. An empty field, or one that is empty after stripping such as "[]", leaves the
     * earlier list unchanged. Any exception, for example from a one-character field or a null
     * model, is logged and setOther is skipped.
     */
    public void setData(LoadInfoModel.DataBean model) {
        ToastUtil.i("selectgame--->", "setdata");
        try {

            if (!TextUtils.isEmpty(model.getGame_list())) {
                ToastUtil.i("selectgame--->", model.getGame_list());
                String substring = model.getGame_list().substring(1, model.getGame_list().length() - 1).replaceAll("\"", "");
                if (!TextUtils.isEmpty(substring)) {
                    mGameIdList = Arrays.asList(substring.split(","));
                }
            }
            if (!TextUtils.isEmpty(model.getFree_game_list())) {
                ToastUtil.i("selectgame--->", model.getFree_game_list());
                String substring = model.getFree_game_list().substring(1, model.getFree_game_list().length() - 1).replaceAll("\"", "");
                if (!TextUtils.isEmpty(substring)) {
                    mFreeGameIds = Arrays.asList(substring.split(","));
                }
            }
            setOther();
        } catch (Exception e) {
            ToastUtil.i("selectgame--->", "截取异常");
        }
    }

    public void clearCache() {
        if (mAllGameFragment != null) {
            mAllGameFragment.clearDownload();
        }
    }

    /**
     * The spinner shows only when a network is available. The cache is picked by area: code 0
     * reads game_info_model_en and any other code reads game_info_model_cn. An empty cache fetches
     * the full game list; otherwise only build info is fetched, and onInfo decides whether the
     * cached list is still current.
     */
    @Override
    public void setOther() {
        super.setOther();
        mChangWan = DataCacheUtils.loadListCache(getActivity(), Constant.CHANG_WAN);
        mAttention = DataCacheUtils.loadListCache(getActivity(), Constant.ATTENTION);
        if (OtherUtils.isNetworkAvailable(getActivity())) {
            showProgress();
        }
        ArrayList<GamesInfoModel> models;
        if (Constant.CURRENT_AREA_CODE == 0) {
            models = DataCacheUtils.loadListCache(getActivity(), "game_info_model_en");
        } else {
            models = DataCacheUtils.loadListCache(getActivity(), "game_info_model_cn");
        }
        if (models.size() < 1) {
            mPresenter.getGameInfo(Constant.GAME_INFO_URL);
        } else {
            mPresenter.getInfo(Constant.BUILD_URL);
        }
    }

    /**
     * Acts only on what == 10000 and needs mGameInfoModels and mAttention to be set. If sorting
     * throws, the exception is logged and the pager is still built from whatever was collected.
     */
    @SuppressLint("HandlerLeak") Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                List<GamesInfoModel.GamesModel> inAdvanceDate = new ArrayList<>();
                mOftenPlay = new ArrayList<>();
                List<GamesInfoModel.GamesModel> freeDate = new ArrayList<>();
                mAllDate = new ArrayList<>();
                try {
                    ToastUtil.i("mobileGame--->", "mAllDate--->" + Constant.IS_LOGIN);

                    // Logged in, only ids in mGameIdList are kept and free status comes from
                    // mFreeGameIds. Logged out, every game is considered and free status comes
                    // from the game's own is_free flag.
                    for (GamesInfoModel.GamesModel gamesModel : mGameInfoModels.getGameData()) {
                        if (Constant.IS_LOGIN) {
                            if (mGameIdList.contains(gamesModel.getId())) {
                                //包含
                                if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                                    // A non-empty include list must name the current area code.
                                    // Otherwise a non-empty exclude list must not name it, and
                                    // with neither list every area passes. For example, with area
                                    // code 2, include "1,2" passes and exclude "2,3" fails. Codes
                                    // are compared as strings, so " 2" with a space does not
                                    // match. The game type must also be "0" or "1".
                                    String[] split = gamesModel.getInclude_region_codes().split(",");
                                    if (Arrays.asList(split).contains(Constant.CURRENT_AREA_CODE + "") && ("0".equals(gamesModel.getGame_type()) ||
                                            "1".equals(gamesModel.getGame_type()))) {

                                        // Preset games go only to the pre-release tab and are
                                        // flagged as followed when their id is in mAttention.
                                        // Other games go to all-games and may also join the free
                                        // and often-played lists.
                                        if (gamesModel.isIs_perset()) {
                                            if (mAttention.contains(gamesModel.getId())) {
                                                gamesModel.setAttention(true);
                                            }
                                            inAdvanceDate.add(gamesModel);
                                        } else {
                                            if (mFreeGameIds.contains(gamesModel.getId())) {
                                                freeDate.add(gamesModel);
                                            }
                                            //常玩系列
                                            if (mChangWan.contains(gamesModel.getId())) {
                                                mOftenPlay.add(gamesModel);
                                            }
                                            mAllDate.add(gamesModel);
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                                    String[] split = gamesModel.getExclude_region_codes().split(",");
                                    if (!Arrays.asList(split).contains(Constant.CURRENT_AREA_CODE + "") && ("0".equals(gamesModel.getGame_type()) ||
                                            "1".equals(gamesModel.getGame_type()))) {
                                        if (gamesModel.isIs_perset()) {
                                            if (mAttention.contains(gamesModel.getId())) {
                                                gamesModel.setAttention(true);
                                            }
                                            inAdvanceDate.add(gamesModel);
                                        } else {
                                            if (mFreeGameIds.contains(gamesModel.getId())) {
                                                freeDate.add(gamesModel);
                                            }
                                            //常玩系列
                                            if (mChangWan.contains(gamesModel.getId())) {
                                                mOftenPlay.add(gamesModel);
                                            }
                                            mAllDate.add(gamesModel);
                                        }
                                    }
                                } else {
                                    //所有区域和所有设备
                                    if ("0".equals(gamesModel.getGame_type()) || "1".equals(gamesModel.getGame_type())) {

                                        if (gamesModel.isIs_perset()) {
                                            if (mAttention.contains(gamesModel.getId())) {
                                                gamesModel.setAttention(true);
                                            }
                                            inAdvanceDate.add(gamesModel);
                                        } else {
                                            if (mFreeGameIds.contains(gamesModel.getId())) {
                                                freeDate.add(gamesModel);
                                            }
                                            //常玩系列
                                            if (mChangWan.contains(gamesModel.getId())) {
                                                mOftenPlay.add(gamesModel);
                                            }
                                            mAllDate.add(gamesModel);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Same region, type and preset rules as the logged-in branch, without
                            // the mGameIdList check.
                            if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                                String[] split = gamesModel.getInclude_region_codes().split(",");
                                if (Arrays.asList(split).contains(Constant.CURRENT_AREA_CODE + "") && ("0".equals(gamesModel.getGame_type()) ||
                                        "1".equals(gamesModel.getGame_type()))) {

                                    if (gamesModel.isIs_perset()) {
                                        if (mAttention.contains(gamesModel.getId())) {
                                            gamesModel.setAttention(true);
                                        }
                                        inAdvanceDate.add(gamesModel);
                                    } else {
                                        if (gamesModel.isIs_free()) {
                                            freeDate.add(gamesModel);
                                        }
                                        //常玩系列
                                        if (mChangWan.contains(gamesModel.getId())) {
                                            mOftenPlay.add(gamesModel);
                                        }
                                        mAllDate.add(gamesModel);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                                String[] split = gamesModel.getExclude_region_codes().split(",");
                                if (!Arrays.asList(split).contains(Constant.CURRENT_AREA_CODE + "") && ("0".equals(gamesModel.getGame_type()) ||
                                        "1".equals(gamesModel.getGame_type()))) {
                                    if (gamesModel.isIs_perset()) {
                                        if (mAttention.contains(gamesModel.getId())) {
                                            gamesModel.setAttention(true);
                                        }
                                        inAdvanceDate.add(gamesModel);
                                    } else {
                                        if (gamesModel.isIs_free()) {
                                            freeDate.add(gamesModel);
                                        }
                                        //常玩系列
                                        if (mChangWan.contains(gamesModel.getId())) {
                                            mOftenPlay.add(gamesModel);
                                        }
                                        mAllDate.add(gamesModel);
                                    }
                                }
                            } else {
                                //所有区域和所有设备
                                if ("0".equals(gamesModel.getGame_type()) || "1".equals(gamesModel.getGame_type())) {

                                    if (gamesModel.isIs_perset()) {
                                        if (mAttention.contains(gamesModel.getId())) {
                                            gamesModel.setAttention(true);
                                        }
                                        inAdvanceDate.add(gamesModel);
                                    } else {
                                        if (gamesModel.isIs_free()) {
                                            freeDate.add(gamesModel);
                                        }
                                        //常玩系列
                                        if (mChangWan.contains(gamesModel.getId())) {
                                            mOftenPlay.add(gamesModel);
                                        }
                                        mAllDate.add(gamesModel);
                                    }
                                }
                            }
                        }
                        //过滤是否关注的游戏被删除
                        int size = mAttention.size();
                        // Runs after each game: every id found in mAllDate so far is removed from
                        // mAttention. Preset games never enter mAllDate, so their followed ids
                        // stay. If the list shrank, it is saved and a ReminderDialog with 16 is
                        // shown.
                        if (size > 0) {
                            for (GamesInfoModel.GamesModel m : mAllDate) {
                                mAttention.remove(m.getId());
                            }
                            if (mAttention.size() < size) {
                                DataCacheUtils.saveListCache(getActivity(), mAttention, Constant.ATTENTION);
                                ReminderDialog reminderDialog = new ReminderDialog(getActivity(), 16);
                                reminderDialog.show();
                            }
                        }
                    }
                    // Installed-app lookup runs off the main thread, over a copy of mAllDate taken
                    // here (a later reload refills mAllDate). Its result replaces the all-games
                    // list set synchronously below, reordered.
                    final List<GamesInfoModel.GamesModel> allDate = new ArrayList<>(mAllDate);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Falls back to the application's package manager when the fragment is
                            // detached.
                            PackageManager packageManager = getActivity() != null ? getActivity().getPackageManager() :
                                    App.app.getPackageManager();
                            List<MyAppInfo> myAppInfos = ApkTool.queryAppInfo(packageManager);

                            final List<GamesInfoModel.GamesModel> installed = new ArrayList<>();

                            // A copy, so removals here do not disturb iteration over allDate.
                            final List<GamesInfoModel.GamesModel> mAllGame = new ArrayList<>(allDate);
                            games:
                            for (GamesInfoModel.GamesModel m : allDate) {
                                // A game may list several package names separated by ';'. An
                                // exact, case-insensitive match sets status 6, moves the game to
                                // installed and continues with the next game. An installed name
                                // that only contains a bundle name does the same but keeps
                                // scanning, and installed.contains stops duplicates. For example,
                                // bundle "com.a" matches installed "com.a.lite".
                                String[] split = m.getBundlename().split(";");
                                for (MyAppInfo myAppInfo : myAppInfos) {
                                    for (String packageName : split) {
                                        if (myAppInfo.getPkgName().toUpperCase().equals(packageName
                                                .toUpperCase())) {
                                            m.setStatus(6);
                                            mAllGame.remove(m);
                                            if (!installed.contains(m)) {
                                                installed.add(m);
                                            }
                                            continue games;
                                        } else if (myAppInfo.getPkgName().toUpperCase().contains(packageName
                                                .toUpperCase())) {
                                            //包含
                                            m.setStatus(6);
                                            mAllGame.remove(m);
                                            if (!installed.contains(m)) {
                                                installed.add(m);
                                            }
                                        }
                                    }
                                }
                            }
                            // Installed games go to the front in the order they were found, ahead
                            // of the rest in catalogue order.
                            mAllGame.addAll(0, installed);
                            // The update is skipped if the fragment was detached while the scan
                            // ran.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAllGameFragment.setGameInfo(mAllGame);
                                    }
                                });
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    Logger.i("SelectGame--->", e.toString());
                }
                List<Fragment> fragments = new ArrayList<>();
                ToastUtil.i("mobileGame--->", "mAllDate--->" + mAllDate.size());
                ToastUtil.i("mobileGame--->", "freeDate--->" + freeDate.size());
                // The limit-free tab is added only when some, but not all, non-preset games are
                // free. For example, 10 all-games with 10 free or 0 free give three tabs, and with
                // 4 free give four. If sorting threw early, both counts can be 0 and three tabs
                // are shown.
                if (mAllDate.size() == freeDate.size() || freeDate.size() < 1) {
                    fragments.add(mAllGameFragment);
                    fragments.add(mOftenPlayFragment);
                    fragments.add(mInAdvanceOnlineFragment);
                    mAdapter = new MyFragmentPagerAdapter(fragmentManager, new String[]{App.app.getResources().getString(R.string.all_game),
                            App.app.getResources().getString(R.string.often_play), App.app.getResources().getString(R.string
                            .in_advance_online)}, fragments);
                    mAllGameFragment.setGameInfo(mAllDate);
                    mOftenPlayFragment.setGameInfo(mOftenPlay);
                    mInAdvanceOnlineFragment.setGameInfo(inAdvanceDate);
                } else {
                    fragments.add(mAllGameFragment);
                    fragments.add(mOftenPlayFragment);
                    fragments.add(mInAdvanceOnlineFragment);
                    fragments.add(mLimitFreeFragment);
                    mAdapter = new MyFragmentPagerAdapter(fragmentManager, new String[]{App.app.getResources().getString(R.string.all_game),
                            App.app.getResources().getString(R.string.often_play), App.app.getResources().getString(R.string
                            .in_advance_online), App.app.getResources().getString(R.string.free_game)}, fragments);
                    mAllGameFragment.setGameInfo(mAllDate);
                    mOftenPlayFragment.setGameInfo(mOftenPlay);
                    mInAdvanceOnlineFragment.setGameInfo(inAdvanceDate);
                    mLimitFreeFragment.setGameInfo(freeDate);
                }
                dismissProgress();
                viewPager.setAdapter(mAdapter);
                // setupWithViewPager rebuilds the tabs from the adapter's titles, so the visible
                // tab count follows the adapter and not these four calls.
                tabLayout.addTab(tabLayout.newTab());
                tabLayout.addTab(tabLayout.newTab());
                tabLayout.addTab(tabLayout.newTab());
                tabLayout.addTab(tabLayout.newTab());
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    };

    @OnClick(R.id.iv_edit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Flips the global delete-mode flag and redraws the often-played list so its items
                // pick up the new flag.
                Constant.IS_SHOW_DELETE = !Constant.IS_SHOW_DELETE;
                mOftenPlayFragment.mOftenPlayAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onInfo(boolean result, String message, UpdateInfoModel updateInfoModel) {
        if (result) {
            ToastUtil.i("splash--->", updateInfoModel.toString());
            ArrayList<UpdateInfoModel> updateInfoModels = new ArrayList<>();
            updateInfoModels.add(updateInfoModel);
            DataCacheUtils.saveListCache(getActivity(), updateInfoModels, Constant.UPDATE_MODEL);
        }
        // The list is refetched only when a cached library version exists and differs from the
        // server's. With no cached version, or no build info, the cached list is used.
        if (result && !TextUtils.isEmpty(mGamelibversion) && !mGamelibversion.equals(updateInfoModel.getGamelibversion())) {
            mPresenter.getGameInfo(Constant.GAME_INFO_URL);
        } else {
            ArrayList<GamesInfoModel> models;
            if (Constant.CURRENT_AREA_CODE == 0) {
                models = DataCacheUtils.loadListCache(getActivity(), "game_info_model_en");
            } else {
                models = DataCacheUtils.loadListCache(getActivity(), "game_info_model_cn");
            }
            // Assumes the area cache is non-empty. setOther asks for build info only when it is,
            // so get(0) holds on this path.
            mGameInfoModels = models.get(0);
            Message msg = new Message();
            msg.what = 10000;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRegion(boolean result, String message, RegionModel.DataBean dataBean) {

    }

    @Override
    public void onGameInfo(boolean result, String message, GamesInfoModel gameInfoModel) {
        if (result) {
            mGameInfoModels = OtherUtils.UpdateGamesInfoModeo(gameInfoModel);
            ArrayList<GamesInfoModel> gamesInfoModels = new ArrayList<>();
            gamesInfoModels.add(mGameInfoModels);
            if (Constant.CURRENT_AREA_CODE == 0) {
                DataCacheUtils.saveListCache(getActivity(), gamesInfoModels, "game_info_model_en");
            } else {
                DataCacheUtils.saveListCache(getActivity(), gamesInfoModels, "game_info_model_cn");
            }
            App.app.setGame_is_update(1);
            Message msg = new Message();
            msg.what = 10000;
            msg.obj = mGameInfoModels;
            mHandler.sendMessage(msg);
        } else {
            // No game list: the spinner goes and the user is told.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    call2User(App.app.getString(R.string.network_fail));
                }
            });
        }
    }

    /**
     * Gives status 6 to the first game in mAllDate that has a bundle name equal to, or contained
     * in, the installed package name (both trimmed and upper-cased), refreshes the all-games tab
     * and stops. For example, package "com.x.game" matches bundle "com.x". Nothing happens while
     * mAllDate is null or empty, that is, before the first list build.
     */
    public void setGameInstall(String packageName) {
        ToastUtil.i("game--->", "gameinstall");

        if (mAllDate != null && mAllDate.size() > 0) {
            for (GamesInfoModel.GamesModel m : mAllDate) {
                String[] split = m.getBundlename().split(";");
                for (String bundelName : split) {
                    boolean equals = packageName.trim().toUpperCase().equals(bundelName.trim().toUpperCase());
                    boolean contains = packageName.trim().toUpperCase().contains(bundelName.trim()
                            .toUpperCase());
                    // The non-short-circuit | evaluates both tests; the outcome is the same as
                    // with ||.
                    if (equals | contains) {
                        m.setStatus(6);
                        mAllGameFragment.onRefresh();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same matching as setGameInstall, except that the first matching game gets status 0.
     */
    public void setGameUnInstall(String packageName) {
        ToastUtil.i("game--->", "gameuninstall");

        if (mAllDate != null && mAllDate.size() > 0) {
            for (GamesInfoModel.GamesModel m : mAllDate) {
                String[] split = m.getBundlename().split(";");
                for (String bundelName : split) {
                    boolean equals = packageName.trim().toUpperCase().equals(bundelName.trim().toUpperCase());
                    boolean contains = packageName.trim().toUpperCase().contains(bundelName.trim()
                            .toUpperCase());
                    if (equals | contains) {
                        m.setStatus(0);
                        mAllGameFragment.onRefresh();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unregistering here pairs with the registration in initFirst, so no events reach a destroyed
     * fragment.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

}
