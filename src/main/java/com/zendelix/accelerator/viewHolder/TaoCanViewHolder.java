/*
 * Shows one package option as its short price description, with a checked or unchecked icon taken
 * from the model's flag; every bind sets both views, so a reused row drops its previous selection
 * look.
 */
package com.zendelix.accelerator.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.TaoCanModel;

public class TaoCanViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.tv_des)
    TextView mTvDes;

    public TaoCanViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(TaoCanModel model){
        mTvDes.setText(model.getPrice_short_desc());
        if (model.isFlag()) {
            mIvCheck.setImageResource(R.drawable.icon_reg_check);
        } else {
            mIvCheck.setImageResource(R.drawable.icon_reg_uncheck);
        }
    }
}
