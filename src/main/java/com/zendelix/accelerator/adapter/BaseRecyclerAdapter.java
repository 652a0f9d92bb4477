package com.zendelix.accelerator.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter whose rows live in mDataSet, a list it owns. addOnlyList replaces the contents and
 * addList appends. Null input is ignored, and every change redraws all rows.
 */
public abstract class BaseRecyclerAdapter<DT, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * 数据源
     */
    protected List<DT> mDataSet = new ArrayList<>();

    /**
     * 获取Item数量
     *
     * @return Item数量
     */
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * 切换数据源
     *
     * @param data 新的数据
     */
    public void addOnlyList(List<DT> data) {
        if (data == null) {
            return;
        }
        mDataSet.clear();
        mDataSet.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据源
     *
     * @param data 添加的数据
     */
    public void addList(List<DT> data) {
        if (data == null) {
            return;
        }
        mDataSet.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Edits made through it reach the adapter without any
     * notify call.
     */
    public List<DT> getListData() {
        return mDataSet;
    }

    public void clearAllData() {
        mDataSet.clear();
        notifyDataSetChanged();
    }
}
