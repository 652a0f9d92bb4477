package com.zendelix.accelerator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.PhoneQHModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the countries whose name contains the search text and highlights that text in red.
 */
public class CountryFilterListAdapter extends RecyclerView.Adapter<CountryFilterListAdapter.FilterHolder> implements Filterable {
    private Context mContext;
    private List<PhoneQHModel.DataBean.ListCountryBean> mSourceCountries;
    private List<PhoneQHModel.DataBean.ListCountryBean> mFilterList = new ArrayList<>();
    private OnSearchChangeListener mListener;
    private String mFiltStr;

    public CountryFilterListAdapter(Context context) {
        mContext = context;
    }

    public void setSourceData(List<PhoneQHModel.DataBean.ListCountryBean> data) {
        mSourceCountries = data;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_select_country_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        if (mFilterList == null || mFilterList.size() <= 0) {
            return;
        }

        String keyColor = mFilterList.get(position).getName();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(keyColor);
        ForegroundColorSpan foregroundColorSpan_1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_red_1));
        ForegroundColorSpan foregroundColorSpan_2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));

        // The name is split into three spans: white before the match, red over it, white after.
        // For example, "ng" in "Hong Kong" gives indexOf 2, red 2–4 and white 4–9. Only the first
        // occurrence is highlighted.
        spannableStringBuilder.setSpan(foregroundColorSpan_2, 0, keyColor.indexOf(mFiltStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan_1,  keyColor.indexOf(mFiltStr), keyColor.indexOf(mFiltStr) + mFiltStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan_2, keyColor.indexOf(mFiltStr) + mFiltStr.length(), keyColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mCountryName.setText(spannableStringBuilder);
        Glide.with(mContext).load(mFilterList.get(position).getIco()).into(holder.mIvIcon);
        holder.mCountryNumber.setText("+" + mFilterList.get(position).getCodeX());

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }

                // Uses the index captured at bind time.
                mListener.onItemListSelected(mFilterList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mFilterList == null || mFilterList.size() <= 0) {
            return 0;
        }

        return mFilterList.size();
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        View mRoot;
        ImageView mIvIcon;
        TextView mCountryName;
        TextView mCountryNumber;

        public FilterHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mCountryName = view.findViewById(R.id.activity_select_country_list_item_name);
            mCountryNumber = view.findViewById(R.id.activity_select_country_list_item_number);
            mRoot = view.findViewById(R.id.activity_select_country_list_item_root);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // This runs on a worker thread: the matches go into a new list, and the one the
                // rows are bound from is replaced in publishResults, on the main thread.
                // An empty query gives no results, so nothing is shown rather than the full list.
                List<PhoneQHModel.DataBean.ListCountryBean> filteredList = new ArrayList<>();
                if (!charString.isEmpty()) {
                    for (PhoneQHModel.DataBean.ListCountryBean row : mSourceCountries) {
                        if (TextUtils.isEmpty(row.getName())) {
                            continue;
                        }

                        // Matching is case-sensitive. Rows with an empty name are skipped.
                        if (row.getName().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The query is stored so bind highlights exactly the text that was matched.
                // mFiltStr is left unchanged for an empty query, but with an empty list bind
                // never reads it.
                if (constraint.length() > 0) {
                    mFiltStr = constraint.toString();
                }
                mFilterList.clear();
                mFilterList.addAll((List<PhoneQHModel.DataBean.ListCountryBean>) results.values);
                // The listener learns whether the list is empty before the rows are redrawn.
                if (mListener != null) {
                    if (mFilterList.size() == 0) {
                        mListener.onNoData();
                    } else {
                        mListener.hasData();
                    }
                }

                notifyDataSetChanged();
            }
        };
    }

    public void setOnSearchChangeListener(@NonNull OnSearchChangeListener listener) {
        mListener = listener;
    }

    public interface OnSearchChangeListener {
        void onNoData();

        void hasData();

        void onItemListSelected(@NonNull PhoneQHModel.DataBean.ListCountryBean modelBean);
    }
}
