package com.zendelix.accelerator.fragment

import android.os.Message

import com.zendelix.accelerator.dialog.ReminderDialog
import com.zendelix.accelerator.model.LineListModel

/**
 * Picks one node from mNodeInfos and posts it as GAME_INFO; with no nodes, shows reminder dialog 8
 * instead.
 */
class LinePicker(private val fragment: AcceleratorFragment) : Runnable {
    override fun run() {
        if (fragment.mNodeInfos.size > 0) {
            // Sorting and selection run on a new thread, and the result reaches the fragment only
            // through mHandler.
            Thread(
                    Runnable {
                        val message = Message()
                        message.what = AcceleratorFragment.GAME_INFO
                        message.obj = sortLineInfo(synchronized(fragment.mNodeInfos) { ArrayList(fragment.mNodeInfos) })[0]
                        fragment.mHandler.sendMessage(message)
                    }
            ).start()
        } else {
            fragment.dismissProgress()
            fragment.stopJiaSuAnimation()
            ReminderDialog(fragment.activity, 8).show()
        }
    }

    /**
     * Sorts the nodes by distance (in place) and returns the nearest three, or fewer, with the
     * picked node (lowest usable delay, else the nearest) first.
     */
    fun sortLineInfo(nodes: ArrayList<LineListModel.DataBean.ListBean>): List<LineListModel.DataBean.ListBean> {
        if (nodes.isEmpty()) return nodes
        // sort nodes by distance, nearest first
        for (i in 0..(nodes.size - 1 - 1)) {
            // In-place bubble sort, so the given list itself stays reordered
            // afterwards.
            for (j in 0..nodes.size - i - 1 - 1) {
                if (nodes[j].distance > nodes[j + 1].distance) {
                    val bean: LineListModel.DataBean.ListBean=nodes[j]
                    nodes[j] = nodes[j + 1]
                    nodes[j + 1] = bean
                }
            }
        }
        // Only the three nearest nodes are candidates; with three or fewer,
        // the given list itself is used, not a copy.
        val candidates = if (nodes.size > 3) {
            ArrayList(nodes.subList(0, 3))

        } else {
            nodes
        }
        // 1000 is a sentinel, so delays of -1 or of 1000 and above are never
        // picked.
        var minDelay = 1000
        var picked = LineListModel.DataBean.ListBean()

        for (node in candidates) {
            if (node.line_delays!=-1) {
                if (fragment.mIsp == node.isp && AcceleratorFragment.mGamelibversion.isp_name_weight!=0) {
                    node.line_delays =(node.line_delays*AcceleratorFragment.mGamelibversion.isp_name_weight/100)
                }

                if (minDelay > node.line_delays) {
                    minDelay = node.line_delays
                    picked = node
                }
            }
        }
        // No usable delay was found, so fall back to the nearest node; the list is
        // non-empty here.
        if (minDelay == 1000) {
            picked = candidates[0]
        }
        return candidates.sortedBy { if (it === picked) 0 else 1 }
    }
}
