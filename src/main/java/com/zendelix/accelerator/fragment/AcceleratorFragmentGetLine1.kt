package com.zendelix.accelerator.fragment

import android.os.Message

import com.zendelix.accelerator.dialog.ReminderDialog
import com.zendelix.accelerator.model.LineListModel

/**
 * Picks one node from mNodeInfos and posts it as GAME_INFO; with no nodes, shows reminder dialog 8
 * instead.
 */
class AcceleratorFragmentGetLine1(private val fragment: AcceleratorFragment) : Runnable {
    override fun run() {
        if (fragment.mNodeInfos.size > 0) {
            // Sorting and selection run on a new thread, and the result reaches the fragment only
            // through mHandler.
            Thread(
                    Runnable {
                        // sort nodes by distance, nearest first
                        for (i in 0..(fragment.mNodeInfos.size - 1 - 1)) {
                            // In-place bubble sort, so mNodeInfos itself stays reordered
                            // afterwards.
                            for (j in 0..fragment.mNodeInfos.size - i - 1 - 1) {
                                if (fragment.mNodeInfos[j].distance > fragment.mNodeInfos[j + 1].distance) {
                                    val bean: LineListModel.DataBean.ListBean=fragment. mNodeInfos[j]
                                    fragment.mNodeInfos[j] = fragment.mNodeInfos[j + 1]
                                    fragment.mNodeInfos[j + 1] = bean
                                }
                            }
                        }
                        var line_l = ArrayList<LineListModel.DataBean.ListBean>()
                        // Only the three nearest nodes are candidates; with three or fewer,
                        // mNodeInfos itself is used, not a copy.
                        line_l = if (fragment.mNodeInfos.size > 3) {
                            ArrayList(fragment.mNodeInfos.subList(0, 3))

                        } else {
                            fragment.mNodeInfos
                        }
                        // 1000 is a sentinel, so delays of -1 or of 1000 and above are never
                        // picked.
                        var minDelay = 1000
                        var bean = LineListModel.DataBean.ListBean()

                        for (ping0 in line_l) {
                            if (ping0.line_delays!=-1) {
                                if (fragment.mIsp == ping0.isp && AcceleratorFragment.mGamelibversion.isp_name_weight==0) {
                                    ping0.line_delays =(ping0.line_delays*AcceleratorFragment.mGamelibversion.isp_name_weight/100)
                                }

                                if (minDelay > ping0.line_delays) {
                                    minDelay = ping0.line_delays
                                    bean = ping0
                                }
                            }
                        }
                        // No usable delay was found, so fall back to the nearest node; the list is
                        // non-empty here.
                        if (minDelay == 1000) {
                            bean = line_l[0]
                        }
                        val message = Message()
                        message.what = AcceleratorFragment.GAME_INFO
                        message.obj = bean
                        fragment.mHandler.sendMessage(message)
                    }
            ).start()
        } else {
            fragment.dismissProgress()
            fragment.stopJiaSuAnimation()
            ReminderDialog(fragment.activity, 8).show()
        }
    }
}
