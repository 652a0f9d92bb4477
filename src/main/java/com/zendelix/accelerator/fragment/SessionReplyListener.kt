/*
 * Handles the server's reply to a session request: closes the client, splits the reply into
 * key=value fields and branches on the result field. Result 0 stores the returned port and session
 * id in the fragment's profile, caches it, then starts the connection through VPN permission or by
 * starting the service. Result 1, any other result, or an empty reply stop the animation, tell the
 * user and report a speed error on the UI thread.
 */
package com.zendelix.accelerator.fragment

import android.app.Activity
import android.net.VpnService
import android.text.TextUtils
import android.util.Base64

import com.zendelix.accelerator.App
import com.zendelix.accelerator.R
import com.zendelix.accelerator.bg.BaseService
import com.zendelix.accelerator.bg.TcpClientConnector
import com.zendelix.accelerator.database.Constant
import com.zendelix.accelerator.database.Profile
import com.zendelix.accelerator.model.LineDetailModel
import com.zendelix.accelerator.utils.DataCacheUtils
import com.tao.admin.loglib.Logger

internal class SessionReplyListener(private val fragment: AcceleratorFragment, private val client: TcpClientConnector, private val data: LineDetailModel.DataBean) : TcpClientConnector.ConnectLinstener {
    override fun onReceiveData(response: String?) {
        // Disconnecting first closes the connection on every outcome, including an empty reply.
        client.disconnect()
        fragment.dismissProgress()

        if (!TextUtils.isEmpty(response)) {
            // response is a list of "key=value" pairs separated by ';'
            val split = response!!.split(";")
            val fields = HashMap<String, String>()
            for (s in split) {
                // A piece like "port=8388" gives key port and value 8388; pieces without '=' are
                // skipped, and text after a second '=' is dropped.
                val keyvalue = s.split("=")
                if (keyvalue.size > 1) {
                    fields[keyvalue[0].trim()] = keyvalue[1].trim()
                }
            }

            if (fields["result"] == "0") {
                // parseInt throws if the port field is missing or not numeric; the sessionid field
                // must also be present or the next line throws.
                fragment.profile.remotePort = Integer.parseInt(fields["port"])
                fragment.profile.password = fields["sessionid"]!!
                val profiles = ArrayList<Profile>()
                profiles.add(fragment.profile)
                DataCacheUtils.saveListCache(fragment.activity, profiles, "profile")
                if (BaseService.usingVpnMode) {
                    Logger.i("加速日志--->", "连接到服务器：${data.speed_ip}\n服务器端口：${data.port}")
                    // prepare returns an intent only when VPN permission has not been granted yet;
                    // otherwise the granted path runs at once by calling onActivityResult with
                    // RESULT_OK.
                    val intent = VpnService.prepare(fragment.activity)
                    if (intent != null) {
                        fragment.startActivityForResult(intent, AcceleratorFragment.REQUEST_CONNECT)
                    } else {
                        fragment.onActivityResult(AcceleratorFragment.REQUEST_CONNECT, Activity.RESULT_OK, null)
                    }
                } else {
                    Logger.i("加速日志1--->", "连接到服务器：${data.speed_ip}\n服务器端口：${data.port}")
                    App.app.startService()
                }
            } else if (fields["result"] == "1") {
                fragment.mainActivity!!.runOnUiThread {
                    fragment.stopJiaSuAnimation()
                    // errmsg is Base64-encoded and is decoded with the platform default charset.
                    fragment.call2User(String(Base64.decode(fields["errmsg"], Base64.DEFAULT)))
                    Logger.e("加速异常--->", String(Base64.decode(fields["errmsg"], Base64.DEFAULT)))
                    fragment.mPresenter.getSpeedError(Constant.SPEED_ERROR, data.speed_ip, data.port)
                }
            } else {
                fragment.mainActivity!!.runOnUiThread {
                    fragment.stopJiaSuAnimation()
                    fragment.call2User(fragment.getString(R.string.ss_failed))
                    Logger.e("加速异常--->", "$response")
                    fragment.mPresenter.getSpeedError(Constant.SPEED_ERROR, data.speed_ip, data.port)
                }
            }
        } else {
            fragment.mainActivity!!.runOnUiThread {
                fragment.call2User(fragment.getString(R.string.ss_failed))
                fragment.stopJiaSuAnimation()
                Logger.i("加速日志--->", "连接到服务器失败${data.speed_ip}端口${data.port}")
                fragment.mPresenter.getSpeedError(Constant.SPEED_ERROR, data.speed_ip, data.port)
            }

        }
    }
}
