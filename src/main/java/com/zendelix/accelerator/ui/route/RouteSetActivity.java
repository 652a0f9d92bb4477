/*
 * A router settings screen that talks to the router over the app's WebSocket channel and receives
 * the replies through EventBus. init registers for events and makes the switch send a host-number
 * limit of 10 when turned on or 1 when turned off. setOther asks for the current limit, and
 * replies arrive as MessageEvents on the main thread, where they set the switch or are reported
 * through a toast or call2User. Clicks close the screen, open RouterLogActivity, or ask the router
 * to uninstall its firmware after checks on the Constant flags and a confirmation dialog.
 */
package com.zendelix.accelerator.ui.route;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.net.Globals;
import com.google.gson.Gson;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.websocket.send.HostNumMessage;
import com.zendelix.accelerator.model.websocket.receive.RouterProxyModel;
import com.zendelix.accelerator.model.websocket.receive.RouterUninstallModel;
import com.zendelix.accelerator.model.websocket.receive.HostNumModel;
import com.zendelix.accelerator.model.websocket.send.SendGetDevListMessage;
import com.zendelix.accelerator.ui.BaseActivity;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.TelnetServiceUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteSetActivity extends BaseActivity {

    public String TAG = "routeset--->";

    @BindView(R.id.ss_check)
    SwitchButton mSsCheck;

    boolean flag = true;

    @Override
    protected int getContentID() {
        return R.layout.activity_route_set;
    }

    @Override
    protected void init() {
        // Registration is what lets onMessageEvent receive the replies to the messages sent from
        // this screen, because EventBus drops non-sticky events that have no subscriber.
        EventBus.getDefault().register(this);
        mSsCheck.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Both branches use the same command name and differ only in the limit: checked
                // sends 10 and unchecked sends 1, which matches the greater-than-1 test in the
                // ROUTER_SUPPORT_NUM case.
                Object send = null;
                if (isChecked) {
                    send = new HostNumMessage("host_num_limit_set", 10);
                } else {
                    send = new HostNumMessage("host_num_limit_set", 1);
                }
                String ws = Globals.GSON.toJson(send);
                TelnetServiceUtils.sendWebSocketMessage(ws, RouteSetActivity.this);
            }
        });
    }

    @Override
    protected void setOther() {
        super.setOther();
        // The switch shows the router's host limit: the answer comes back as ROUTER_SUPPORT_NUM.
        TelnetServiceUtils.sendWebSocketMessage(Globals.GSON.toJson(new SendGetDevListMessage("host_num_limit_get")), this);
    }

    /**
     * Runs on the main thread, so the switch can be changed and toasts shown directly. Each case
     * re-parses event.getString() as JSON into its own model type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        ToastUtil.d(TAG, event.eventType + "");
        ToastUtil.d(TAG, "string--->" + event.getString());
        switch (event.eventType) {
            case ROUTER_LOGIN_SUCCESS:
                call2User(getString(R.string.success));
                break;
            // A nonzero code means the set request failed, so the switch is turned back off; a
            // zero code leaves it where the user put it.
            case SET_ROUTER_SUPPORT_NUM:
                HostNumModel hostNumModel = Globals.GSON.fromJson(event.getString(), HostNumModel.class);
                if (hostNumModel.getCode() != 0) {
                    ToastUtil.d(TAG, "string--->" + event.getString());
                    mSsCheck.setChecked(false);
                }
                break;
            case ROUTER_SUPPORT_NUM:
                HostNumModel hostLimitModel = Globals.GSON.fromJson(event.getString(), HostNumModel.class);
                if (hostLimitModel.getCode() == 0) {
                    // This case only ever turns the switch on. A limit of 10 checks it, while a
                    // limit of 1, or a nonzero code, leaves the current state unchanged.
                    if (hostLimitModel.getData().getLimit() > 1) {
                        mSsCheck.setChecked(true);

                    }
                }

                break;

            // This case and ROUTER_NO_PROXY_PLUGIN handle a nonzero code the same way: they show
            // the server's message and rerun setOther, which asks for the host limit again.
            case ROUTER_PROXY_PLUGIN:
                RouterProxyModel routerProxyModel = Globals.GSON.fromJson(event.getString(), RouterProxyModel.class);
                if (routerProxyModel.getCode() != 0) {
                    ToastUtil.show(routerProxyModel.getMsg());
                    setOther();
                }
                break;

            case ROUTER_NO_PROXY_PLUGIN:
                routerProxyModel = Globals.GSON.fromJson(event.getString(), RouterProxyModel.class);
                if (routerProxyModel.getCode() != 0) {
                    ToastUtil.show(routerProxyModel.getMsg());
                    setOther();
                }
                break;

            // Reported with the uninstall_failed text, the same message shown for a failed
            // uninstall below.
            case ROUTER_PULGIN_INSTALL_FAILED:
                call2User(getString(R.string.uninstall_failed));
                break;



            // Despite the event name, the reply's code decides the outcome: 0 shows success and
            // any other value shows uninstall_failed.
            case ROUTER_UNINSTALL_SUCCESS:
                RouterUninstallModel routerUninstallModel = Globals.GSON.fromJson(event.getString(), RouterUninstallModel.class);
                if (routerUninstallModel.getCode() == 0) {
                    call2User(getString(R.string.success));
                } else {
                    call2User(getString(R.string.uninstall_failed));
                }
                break;
            default:
                break;
        }

    }


    @OnClick({R.id.ll_back, R.id.ll_facility, R.id.ll_uninstall_plugns})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_facility:
                startActivity(new Intent(this, RouterLogActivity.class));
                break;
            case R.id.ll_uninstall_plugns:
                // Uninstall is refused while Constant.IS_ACCELERATOR is set. Otherwise it goes
                // ahead only if Constant.IS_INSTALL_ROUTER_PLUG is set; if not, the no_router
                // message is shown.
                if (Constant.IS_ACCELERATOR) {
                    ToastUtil.show(getString(R.string.plz_stop_router_accelerator));
                } else {
                    if (Constant.IS_INSTALL_ROUTER_PLUG) {
                        ReminderDialog dialog = new ReminderDialog(RouteSetActivity.this, 20);
                        dialog.show();
                        // The listener ignores state and sends uninstall_firmware whenever the
                        // dialog invokes it.
                        dialog.setMyListener(new ReminderDialog.MyListener() {
                            @Override
                            public void OnMyListener(int state) {
                                SendGetDevListMessage message = new SendGetDevListMessage("uninstall_firmware");
                                // Uses a new Gson here rather than Globals.GSON; either way, the
                                // message is turned into the JSON text that goes over the socket.
                                String json = new Gson().toJson(message);
                                ToastUtil.d(TAG, "  sendWebSocketMessage:" + json);
                                TelnetServiceUtils.sendWebSocketMessage(json, RouteSetActivity.this);
                            }
                        });
                    } else {
                        call2User(getString(R.string.no_router));
                    }
                }


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity and from
        // keeping a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
