package com.tortelin.zalbezo.aivoice

import com.aliyun.iot.ilop.helper.BindDeviceHelper

internal class HandleDispatchResultAction(
    private val service: MarsSpeechService
): () -> Unit{
    /**
     * Hides the speech dialog and opens the control page of the latest bound integrated stove.
     */
    override fun invoke() {
        service.speechDialog?.hide()
        // Targets the latest bound integrated stove; a null iotId is passed on as an empty string.
        val defaultIotId = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo.iotId ?: ""
        service.jumpToDeviceControlPage(defaultIotId)
    }
}
