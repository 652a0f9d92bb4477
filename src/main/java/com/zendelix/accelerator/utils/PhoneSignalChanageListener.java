/*
 * Turns each signal-strength callback into an app-wide event: it logs the level, reads the current
 * network type through the application instance, and posts both on the default EventBus for
 * subscribers.
 */
package com.zendelix.accelerator.utils;

import android.annotation.TargetApi;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.model.GPRSSingleData;
import com.tao.admin.loglib.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc GPRS 信号变化监听器
 */

public class PhoneSignalChanageListener extends PhoneStateListener {

    /**
     * SignalStrength.getLevel needs API 23, hence the annotation.
     */
    @TargetApi(23)
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        Log.d("dev_user_", "  onSignalStrengthsChanged:" + signalStrength);
        Logger.i("信号变化--->", "   强度:" + signalStrength.getLevel());
        //通知 GPRS 信号变化
        String networkType = PhoneSignalStrengthsUtils.getNetworkType(App.app); //获取网络类型
        // The level is sent as a string, so a level of 3 travels as "3" beside the network type.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.GPRS_SINGLE_CHANGE, new GPRSSingleData(networkType, signalStrength.getLevel() + "")));
    }
}
