/*
 * When the reminder dialog reports a choice, posts a GOTO_DOWNLOAD_GAME event with
 * AcceleratorFragment.gameInfo's id on the default EventBus, ignoring the index.
 */
package com.zendelix.accelerator.fragment

import com.zendelix.accelerator.dialog.ReminderDialog
import com.zendelix.accelerator.utils.MessageEvent

import org.greenrobot.eventbus.EventBus

internal object GoToDownloadGameListener : ReminderDialog.MyListener {
    override fun OnMyListener(index: Int) {
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.GOTO_DOWNLOAD_GAME, AcceleratorFragment.gameInfo.id))
    }
}
