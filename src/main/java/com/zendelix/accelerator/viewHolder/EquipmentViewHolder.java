/*
 * Shows one login-device record in a list row: login time, WAN IP, city, device description and a
 * check mark. The constructor binds the row's views through ButterKnife, so bindData can run only
 * after construction. The adapter calls bindData each time the row is reused for another record,
 * and each branch writes every view, so nothing of the previous record is left on screen.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.EquipmentInfoModel;
import com.zendelix.accelerator.utils.OtherUtils;

public class EquipmentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_ip)
    TextView mTvIp;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.iv_check)
    public ImageView mIvCheck;

    public EquipmentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(EquipmentInfoModel.DataBean model) {
        mTvTime.setText(model.getLogin_time());
        mTvIp.setText(model.getWan_ip());
        // With no address object the area is blanked; with one, isZh() picks the Chinese or the
        // English city name.
        if (model.getIp_address() != null) {
            if (OtherUtils.isZh()) {
                mTvArea.setText(model.getIp_address().getCity_name_cn());
            } else {
                mTvArea.setText(model.getIp_address().getCity_name_en());
            }
        } else {
            mTvArea.setText("");
        }
        if (TextUtils.isEmpty(model.getDevice_info())) {
            mTvType.setText("");
        } else {
            mTvType.setText(model.getDevice_info());
        }
        if (model.isFlag()) {
            mIvCheck.setImageResource(R.drawable.icon_reg_check);
        } else {
            mIvCheck.setImageResource(R.drawable.icon_reg_uncheck);
        }
    }
}
