/*
 * Base for ListView adapters whose rows can use several holder types, all drawn from one untyped
 * model list. Subclasses report which holder class a position uses and how many view types exist.
 * getView passes that class and convertView to ViewMapUtil.mapForConvert, takes back a Pair of
 * holder and view, and lets the subclass fill the holder. Every mutator changes mModelList and
 * then calls notifyDataSetChanged, so the list redraws after each change.
 */
package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.viewmap.ViewMapUtil;

import java.util.ArrayList;
import java.util.Collection;

public abstract class MultipleAbstractAdapter extends BaseAdapter {

    protected Context mContext;

    /**
     * Holds items of any type; subclasses decide in bindView how to treat the object at each
     * position.
     */
    protected ArrayList<Object> mModelList;

    public MultipleAbstractAdapter(Context context) {
        mModelList = new ArrayList<>();
        mContext = context;
    }

    /**
     * Replaces all contents with top countries first, then the full list; for example, 3 top and
     * 200 listed countries give 203 rows, with the top ones at 0–2.
     */
    public void updateList(PhoneQHModel.DataBean dataBean) {
        mModelList.clear();
        mModelList.addAll(dataBean.getTop_country());
        mModelList.addAll(dataBean.getList_country());
        notifyDataSetChanged();
    }

    public void addList(Collection<?> models) {
        mModelList.addAll(models);
        notifyDataSetChanged();
    }

    public void add(Object object) {
        mModelList.add(object);
        notifyDataSetChanged();
    }

    /**
     * Inserting shifts later items up by one index.
     */
    public void add(int position, Object object) {
        mModelList.add(position, object);
        notifyDataSetChanged();
    }

    /**
     * Removes by index through remove(int), while removeItemObject below removes the first equal
     * object.
     */
    public void removeItem(int position) {
        mModelList.remove(position);
        notifyDataSetChanged();
    }

    public void removeItemObject(Object object) {
        mModelList.remove(object);
        notifyDataSetChanged();
    }

    public void removeList() {
        mModelList.clear();
        notifyDataSetChanged();
    }

    protected abstract void bindView(Object holder, int position);

    /**
     * Returned unchanged from getViewTypeCount.
     */
    protected abstract int getRealViewTypeCount();

    protected abstract Class<?> getHolderClz(int position);

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return getRealViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder class is looked up per position, so one list can mix holder types.
        Pair<?, View> pair = ViewMapUtil.mapForConvert(null,
                getHolderClz(position), convertView, parent);
        bindView(pair.first, position);
        return pair.second;
    }
}
