/*
 * Lets the user filter a game list passed in by the launching screen and shows the matches in a
 * four-column grid. Each edit to the search box runs searchGame with the full text, which matches
 * names or aliases ignoring case, drops duplicates with getList, and replaces the adapter's
 * contents; emptying the box empties the grid. The delete icon is visible only while there is
 * text. The bottom actions open the add-game dialog or the login screen, depending on login state,
 * or close the screen.
 */
package com.zendelix.accelerator.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.HotAdapter;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.AddGameDialog;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("Registered")
public class SearchGameActivity extends BaseActivity{

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.xrv_search_game)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.ll_no_game)
    LinearLayout mLlNoGame;
    @Override
    protected int getContentID() {
        return R.layout.activity_search_game;
    }

    private List<GamesInfoModel.GamesModel> mGameInfos;
    private HotAdapter mHotAdapter;

    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {

        // The list is read once from the "gameinfo" extra and only read afterwards; searchGame
        // walks all of it on every keystroke.
        mGameInfos = (List<GamesInfoModel.GamesModel>) getIntent().getSerializableExtra("gameinfo");
        mHotAdapter = new HotAdapter(this);

        mXRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        // Pull-to-refresh is turned off; results are produced locally by searchGame rather than
        // reloaded.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.noMoreLoading(false);
        mXRecyclerView.setAdapter(mHotAdapter);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-empty text, even a single space, starts a search; an empty box clears
                // the grid instead of listing every game.
                if (!TextUtils.isEmpty(charSequence.toString())){
                    searchGame(charSequence.toString());
                }else {
                    mHotAdapter.clearAllData();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after onTextChanged, so the icon's visibility follows the final text.
                if (TextUtils.isEmpty(editable)){
                    mIvDelete.setVisibility(View.GONE);
                }else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 搜索游戏
     * @param constraint 游戏名称
     */
    private void searchGame(String constraint) {
        mSearchInfo = null;
        List<GamesInfoModel.GamesModel> models = new ArrayList<>();
        mSearchInfo = new ArrayList<>();
        // Example: typing "ab" matches a game named "Tab Race" or one whose alias contains "AB",
        // since both sides are upper-cased before contains.
        for (GamesInfoModel.GamesModel model : mGameInfos) {
            //根据游戏名称或别名模糊查询
            if (model.getGame().toUpperCase().contains(constraint.toUpperCase()) || model.getAlias().toUpperCase().contains(constraint.toUpperCase())) {
               models.add(model);
            }
        }
        //移除重复项
        mSearchInfo = getList(models);

        // An empty result clears the grid and shows a not-found message, so earlier matches never
        // stay on screen.
        if (mSearchInfo.size() > 0) {
            mHotAdapter.addOnlyList(mSearchInfo);
        } else {
            mHotAdapter.clearAllData();
            call2User(getString(R.string.not_search_game));
        }
    }

    @OnClick({R.id.tv_tell,R.id.iv_delete,R.id.tv_cancel})
    public void onClick(View view){
        switch (view.getId()){
            // Constant.IS_LOGIN decides between the add-game dialog and the login screen.
            case R.id.tv_tell:
                //判断是否登录
                if (Constant.IS_LOGIN){
                    AddGameDialog addGameDialog = new AddGameDialog(SearchGameActivity.this);
                    addGameDialog.show();
                }else{
                    Intent loginIntent = new Intent(SearchGameActivity.this,LoadActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                // setText("") also fires the text watcher, which clears the adapter and hides this
                // icon; the clear call below repeats that first step.
                mEtSearch.setText("");
                mHotAdapter.clearAllData();
                break;
        }
    }

    private ArrayList<GamesInfoModel.GamesModel> mSearchInfo;

    /**
     * Keeps the first occurrence of each element, judged by equals, in the original order; each
     * contains call scans the kept list, so the cost grows with the square of the match count.
     */
    private ArrayList getList(List list) {
        List templist = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Object next = iterator.next();
            if (!templist.contains(next)) {
                templist.add(next);
            }
        }
        return (ArrayList) templist;
    }
}
