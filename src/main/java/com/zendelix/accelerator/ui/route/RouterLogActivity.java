/*
 * A screen that shows the router's acceleration log. init registers with EventBus and sets the
 * title. setOther sends a get_log request over the WebSocket only when TelnetServiceUtils reports
 * its service running; otherwise it shows the con_available_wifi message. The ROUTER_LOG reply,
 * delivered on the main thread, fills mTvLog, and onDestroy unregisters.
 */
package com.zendelix.accelerator.ui.route;

import android.widget.TextView;

import butterknife.BindView;

import com.example.net.Globals;
import com.google.gson.Gson;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.model.websocket.receive.RouterLogModel;
import com.zendelix.accelerator.model.websocket.send.SendGetDevListMessage;
import com.zendelix.accelerator.ui.BaseActivity;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.TelnetServiceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouterLogActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_log)
    TextView mTvLog;

    @Override
    protected int getContentID() {
        return R.layout.user_log_activity;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        mTvTitle.setText(getResources().getString(R.string.router_accelerate_log));

    }

    @Override
    protected void setOther() {
        super.setOther();
        // Checking the service first avoids sending a request that could get no reply, and tells
        // the user why the log stays empty.
        if (TelnetServiceUtils.isServiceRunning(RouterLogActivity.this)) {
            SendGetDevListMessage message = new SendGetDevListMessage("get_log");
            String sendStr = new Gson().toJson(message);
            TelnetServiceUtils.sendWebSocketMessage(sendStr, RouterLogActivity.this);
        } else {
            call2User(getString(R.string.con_available_wifi));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.eventType) {
            // Only ROUTER_LOG is handled here. A nonzero code leaves the log view unchanged, and
            // every other event type is ignored.
            case ROUTER_LOG:
                RouterLogModel routerLogModel = Globals.GSON.fromJson(event.getString(), RouterLogModel.class);
                if (routerLogModel.getCode() == 0) {
                    mTvLog.setText(routerLogModel.getData().getLog());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
