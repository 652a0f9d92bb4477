/*
 * Shows one device on the router: an icon chosen from its name, the name, its IP in parentheses,
 * and a switch for proxying. bindData sets the switch from isproxy and then attaches a listener
 * whose work depends on isLocal. In local mode the listener only updates the model and the shared
 * counter Constant.mDev. Otherwise it sends an open_dev or close_dev message carrying the device
 * MAC over the web socket. The listener is set anew on each bind, after the switch state has been
 * set.
 */
package com.zendelix.accelerator.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.RouterListModel;
import com.zendelix.accelerator.model.websocket.send.SendActingModel;
import com.zendelix.accelerator.utils.TelnetServiceUtils;
import com.suke.widget.SwitchButton;

public class RouterListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_ip)
    TextView mTvIp;
    @BindView(R.id.sb_check)
    SwitchButton mSsCheck;

    public RouterListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final RouterListModel.DataBean.DevListBean data, final Context context, boolean isLocal) {
        // The name is upper-cased before matching, so "ps4 pro" or "Xbox One" match, and the first
        // match wins in the order PS4, XBOX, SWITCH; getName() must not return null here.
        if (data.getName().toUpperCase().contains("PS4")) {
            Glide.with(App.app).load(R.drawable.set01).into(mIvIcon);
        } else if (data.getName().toUpperCase().contains("XBOX")) {
            Glide.with(App.app).load(R.drawable.set02).into(mIvIcon);
        } else if (data.getName().toUpperCase().contains("SWITCH")) {
            Glide.with(App.app).load(R.drawable.set03).into(mIvIcon);
        } else {
            // No match: no icon, not the one of the device this row showed before.
            Glide.clear(mIvIcon);
            mIvIcon.setImageDrawable(null);
        }
        mTvName.setText(data.getName());
        // An IP x is shown as "(x)".
        mTvIp.setText("(" + data.getIp() + ")");
        // Any nonzero isproxy counts as on. The shared Constant.mDev counts the devices that are
        // on when the list arrives; a row bound again (after scrolling) adds nothing.
        if (data.getIsproxy() != 0) {
            mSsCheck.setChecked(true);
        } else {
            mSsCheck.setChecked(false);
        }
        // In local mode each toggle moves the model's isproxy and the count by one, and nothing is
        // sent.
        if (isLocal) {
            mSsCheck.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        Constant.mDev++;
                        data.setIsproxy(1);
                    } else {
                        Constant.mDev--;
                        data.setIsproxy(0);
                    }
                }
            });
        } else {
            mSsCheck.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    SendActingModel actingModel;
                    if (isChecked) {
                        // The action string and the MAC go into SendActingModel, which Gson
                        // serializes to JSON and which is sent with the given context; the model's
                        // isproxy is not changed on this path.
                        actingModel = new SendActingModel("open_dev", data.getMac());
                    } else {
                        actingModel = new SendActingModel("close_dev", data.getMac());
                    }
                    TelnetServiceUtils.sendWebSocketMessage(new Gson().toJson(actingModel), context);
                }
            });
        }
    }
}
