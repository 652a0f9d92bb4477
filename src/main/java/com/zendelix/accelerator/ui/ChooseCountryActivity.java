/*
 * Country and region picker. It receives a PhoneQHModel.DataBean through the "phoneModel" intent
 * extra and shows its top countries followed by the full list in a ListView with a side letter
 * bar. While the search box holds text it switches to a filtered RecyclerView. The adapters call
 * back here on selection and on empty or non-empty filter results. A picked entry goes back to the
 * caller as the "select_country" extra, with result code 666 for top entries and 777 for list
 * entries, and the screen closes.
 */
package com.zendelix.accelerator.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.CountryFilterListAdapter;
import com.zendelix.accelerator.adapter.CountryListAdapter;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.view.SideLetterBar;

/**
 * 加速器选择国家和地区列表
 */
public class ChooseCountryActivity extends BaseActivity {
    //国家和地区列表
    @BindView(R.id.activity_select_country_listview)
    ListView mListView;
    //标题
    @BindView(R.id.tv_title)
    TextView mTitle;
    //国家地区列表首字母列表
    @BindView(R.id.activity_select_country_sideletterbar)
    SideLetterBar mSideLetterBar;
    //首字母信息
    @BindView(R.id.activity_select_country_overlay_text)
    TextView mOverlayText;
    //过滤后的国家和地区列表
    @BindView(R.id.activity_select_country_search_listview)
    RecyclerView mSearchListView;
    //搜索框
    @BindView(R.id.activity_select_country_search_edit_text)
    EditText mSearchEditText;
    //暂无内容
    @BindView(R.id.activity_select_country_search_no_data)
    TextView mSearchNoData;
    //原有的国家和地区列表
    private PhoneQHModel.DataBean mPhoneModel;
    //为ListView适配数据
    private CountryListAdapter mAdapter;
    //为过滤后的列表适配数据
    private CountryFilterListAdapter mFilterListAdapter;

    @Override
    protected void init() {
        // Must run first because it creates mAdapter and mFilterListAdapter, which the next lines
        // use.
        initView();//视图初始化
        // The "phoneModel" extra is required here: its country list feeds the filter adapter and
        // the whole model feeds the main list.
        mPhoneModel = (PhoneQHModel.DataBean) getIntent().getSerializableExtra("phoneModel");//获取原有国家和地区列表
        mFilterListAdapter.setSourceData(mPhoneModel.getList_country());//设置国家和地区列表
        mAdapter.updateList(mPhoneModel);//刷新数据
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回操作
                finish();
                break;
        }
    }

    private void initView() {
        mTitle.setText(R.string.string_select_area_code);//设置标题

        //国家和地区列表初始化
        mAdapter = new CountryListAdapter(this);
        mListView.setAdapter(mAdapter);

        //过滤后国家和地区列表初始化
        mFilterListAdapter = new CountryFilterListAdapter(this);
        mSearchListView.setLayoutManager(new LinearLayoutManager(this));
        mSearchListView.setAdapter(mFilterListAdapter);

        // The filter adapter reports whether a query matched anything, and these callbacks toggle
        // the no-data text. A tap on a filtered result is returned like a list entry.
        mFilterListAdapter.setOnSearchChangeListener(new CountryFilterListAdapter.OnSearchChangeListener() {
            @Override
            public void onNoData() {//没有数据显示
                mSearchNoData.setVisibility(View.VISIBLE);
            }

            @Override
            public void hasData() {//有数据隐藏
                mSearchNoData.setVisibility(View.GONE);
            }

            @Override
            public void onItemListSelected(@NonNull PhoneQHModel.DataBean.ListCountryBean item) {
                if (OtherUtils.IsTwoSecondClick()) {//防止多次点击
                    sendData(item);
                }
            }
        });

        // Top entries and list entries are different bean types, so each goes to its own sendData
        // overload and result code.
        mAdapter.setOnItemSelectedListener(new CountryListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemTopSelected(@NonNull PhoneQHModel.DataBean.TopCountryBean item) {
                if (OtherUtils.IsTwoSecondClick()) {
                    sendData(item);
                }
            }

            @Override
            public void onItemListSelected(@NonNull PhoneQHModel.DataBean.ListCountryBean item) {
                if (OtherUtils.IsTwoSecondClick()) {
                    sendData(item);
                }

            }
        });

        // While a letter is touched, the side bar shows it in mOverlayText.
        mSideLetterBar.setOverlay(mOverlayText);
        mSearchNoData.setVisibility(View.GONE);
        mSideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Letters arriving before the model is loaded, or empty letters, are ignored.
                if (null == mPhoneModel || TextUtils.isEmpty(letter)) {
                    return;
                }
                //遍历范围的上限
                int len = mPhoneModel.getTop_country().size() + mPhoneModel.getList_country().size();
                // For example, with 3 top countries and 10 list countries, i runs from 3 to 12 and
                // reads list entries 0 to 9; a match at list entry 2 selects row 5.
                for (int i = mPhoneModel.getTop_country().size(); i < len; i++) {
                    String group = mPhoneModel.getList_country().get(i - mPhoneModel.getTop_country().size()).getGroup();
                    // The list shows the top countries first, so entry i of the range is row i;
                    // the first entry of the group is selected.
                    if (!TextUtils.isEmpty(group) && group.equals(letter)) {
                        mListView.setSelection(i);// mPhoneModel.getTop_country().size() 为热门国家和地区
                        break;
                    }
                }
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {// 国家和地区搜索框变化控制
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores the full list and side bar and hides the no-data text.
                // Any text hides them and starts the filter, whose callbacks then set the no-data
                // text.
                if (TextUtils.isEmpty(s)) {//输入框里没内容，显示完整国家和地区列表
                    mListView.setVisibility(View.VISIBLE);
                    mSideLetterBar.setVisibility(View.VISIBLE);
                    mSearchListView.setVisibility(View.GONE);
                    mSearchNoData.setVisibility(View.GONE);
                } else {//输入框里有内容
                    mListView.setVisibility(View.GONE);
                    mSideLetterBar.setVisibility(View.GONE);
                    mSearchListView.setVisibility(View.VISIBLE);
                    mFilterListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //数据封装放到上个页面（热门）
    private void sendData(@NonNull PhoneQHModel.DataBean.TopCountryBean bean) {
        // Result code 666 tells the caller the extra holds a TopCountryBean.
        Intent intent = new Intent();
        intent.putExtra("select_country", bean);
        setResult(666, intent);
        finish();
    }

    //数据封装放到上个页面（其他）
    private void sendData(@NonNull PhoneQHModel.DataBean.ListCountryBean bean) {
        // Result code 777 tells the caller the extra holds a ListCountryBean.
        Intent intent = new Intent();
        intent.putExtra("select_country", bean);
        setResult(777, intent);
        finish();
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_select_country_layout;
    }
}
