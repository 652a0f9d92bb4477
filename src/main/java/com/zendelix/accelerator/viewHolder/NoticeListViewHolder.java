/*
 * Shows one notice with its title and its publish time, formatted as local date and time; the
 * constructor binds the two views first.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.ReadNewsModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通知消息列表
 */
public class NoticeListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title)
    TextView mTvTitle;//标题
    @BindView(R.id.tv_day)
    TextView mTvday;//日期


    public NoticeListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(ReadNewsModel.DataBean.ListBean model) {
        mTvTitle.setText(model.getTitle());
        // Publish time arrives in seconds and is scaled to milliseconds; the L suffix makes the
        // product long, so 1500000000 becomes 1500000000000 without overflow.
        long publish_time = model.getPublish_time() * 1000L;
        Date date = new Date();
        date.setTime(publish_time);
        // The pattern is year.month.day hour:minute:second with a 24-hour clock, in the default
        // time zone; a new formatter is built on each bind.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        mTvday.setText(format.format(date.getTime()));
    }
}
