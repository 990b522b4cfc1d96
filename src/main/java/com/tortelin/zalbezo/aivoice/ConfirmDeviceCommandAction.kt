package com.tortelin.zalbezo.aivoice

import com.aliyun.iot.ilop.helper.BindDeviceHelper

internal class ConfirmDeviceCommandAction(
    private val service: MarsSpeechService
): () -> Unit{
    /**
     * Hides the speech dialog and opens the control page of the latest bound integrated stove.
     */
    override fun invoke() {
        service.speechDialog?.hide()
        // A missing iotId falls back to an empty string, so the jump still always runs.
        val defaultIotId = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo.iotId ?: ""
        service.jumpToDeviceControlPage(defaultIotId)
    }
}
