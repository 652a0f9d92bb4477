/*
 * Measures ping to the current profile's host every five seconds and hands the average RTT and
 * packet loss to the fragment's handler as a GAME_IP_INFO message. Each run starts a background
 * thread for the pings, then reschedules itself on the same handler, so the loop continues until
 * this runnable is removed from it.
 */
package com.zendelix.accelerator.fragment

import android.os.Bundle
import android.os.Message
import android.util.Log

import com.zendelix.accelerator.App
import com.zendelix.accelerator.utils.PingUtil
import com.zendelix.accelerator.utils.ToastUtil

class ProfilePingRunnable(private val fragment: AcceleratorFragment) : Runnable {
    override fun run() {
        Thread {
            //开启另外一个线程来进行ping操作
            var packetLoss: Float
            // Throws inside the background thread if no current profile is set.
            val avgRTT = PingUtil.getAvgRTT(App.app.currentProfile!!.host, 5,  1)
            Log.d("ping host:", App.app.currentProfile!!.host)
            packetLoss = PingUtil.getPacketLossFloat(App.app.currentProfile!!.host, 5, 1)
            ToastUtil.i("accelera--->", "avgRTT--->$avgRTT" + "packetLoss--->$packetLoss")
            val message = Message()
            message.what = AcceleratorFragment.GAME_IP_INFO
            val bundle = Bundle()
            bundle.putInt("avg", avgRTT)
            bundle.putFloat("packet", packetLoss)
            message.data = bundle
            fragment.mHandler.sendMessage(message)
        }.start()
        //5秒循环一次
        fragment.mHandler.postDelayed(this, 5000)
    }
}
