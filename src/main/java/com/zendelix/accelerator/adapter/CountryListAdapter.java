package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.PhoneQHModel;
import com.zendelix.accelerator.viewmap.ViewMapping;

/**
 * Rows are TopCountryBean or ListCountryBean. Any other item type fails at the cast. A bean type
 * of 0 is a country row (CountryHolder), and any other value is a group header (GroupHolder).
 */
public class CountryListAdapter extends MultipleAbstractAdapter {
    private Context mContext;
    private OnItemSelectedListener mListener;

    public CountryListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected Class<?> getHolderClz(int position) {
        Class<?> clazz;
        int type = getItemViewType(position);
        if (type == 0) {
            clazz = CountryHolder.class;
        } else {
            clazz = GroupHolder.class;
        }
        return clazz;
    }

    @Override
    protected void bindView(Object holder, int pos) {
        Object object = mModelList.get(pos);
        if (object instanceof PhoneQHModel.DataBean.TopCountryBean) {
            PhoneQHModel.DataBean.TopCountryBean topCountry = (PhoneQHModel.DataBean.TopCountryBean) object;
            // Type 0 must pair with CountryHolder here, just as in getHolderClz, or the cast fails.
            if (topCountry.getType() == 0) {
                CountryHolder countryHolder = (CountryHolder) holder;
                Glide.with(mContext).load(topCountry.getIco()).into(countryHolder.mIvIcon);
                countryHolder.mCountryName.setText(topCountry.getName());
                countryHolder.mCountryNumber.setText("+" + topCountry.getCodeX());
                countryHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is optional; taps are ignored until a listener is set.
                        if (mListener != null) {
                            mListener.onItemTopSelected(topCountry);
                        }
                    }
                });
            } else {
                GroupHolder groupHolder = (GroupHolder) holder;
                groupHolder.mTagText.setText(topCountry.getGroup());
            }
        } else {
            PhoneQHModel.DataBean.ListCountryBean listCountry = (PhoneQHModel.DataBean.ListCountryBean) object;
            if (listCountry.getType() == 0) {
                CountryHolder countryHolder = (CountryHolder) holder;
                Glide.with(mContext).load(listCountry.getIco()).into(countryHolder.mIvIcon);
                countryHolder.mCountryName.setText(listCountry.getName());
                countryHolder.mCountryNumber.setText("+" + listCountry.getCodeX());
                countryHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemListSelected(listCountry);
                        }
                    }
                });
            } else {
                GroupHolder groupHolder = (GroupHolder) holder;
                groupHolder.mTagText.setText(listCountry.getGroup());
            }
        }
    }

    /**
     * The view type is the bean's own type field. With getRealViewTypeCount at 2, it should be 0
     * or 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = mModelList.get(position);
        if (item instanceof PhoneQHModel.DataBean.TopCountryBean) {
            PhoneQHModel.DataBean.TopCountryBean bean = (PhoneQHModel.DataBean.TopCountryBean) item;
            return bean.getType();
        } else {
            PhoneQHModel.DataBean.ListCountryBean bean = (PhoneQHModel.DataBean.ListCountryBean) item;
            return bean.getType();
        }
    }

    /**
     * Fields are filled from the ids named in their annotations, inside the annotated layout.
     */
    @ViewMapping(R.layout.activity_select_country_list_item_layout)
    public static class CountryHolder {
        @ViewMapping(R.id.activity_select_country_list_item_root_view)
        View mRoot;
        @ViewMapping(R.id.activity_select_country_list_item_name)
        TextView mCountryName;
        @ViewMapping(R.id.activity_select_country_list_item_number)
        TextView mCountryNumber;
        @ViewMapping(R.id.iv_icon)
        ImageView mIvIcon;
    }

    @ViewMapping(R.layout.activity_select_country_list_item_tag_layout)
    public static class GroupHolder {
        @ViewMapping(R.id.activity_select_country_list_item_tag_text)
        TextView mTagText;
    }

    @Override
    protected int getRealViewTypeCount() {
        return 2;
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemTopSelected(@NonNull PhoneQHModel.DataBean.TopCountryBean modelBean);
        void onItemListSelected(@NonNull PhoneQHModel.DataBean.ListCountryBean modelBean);
    }
}
