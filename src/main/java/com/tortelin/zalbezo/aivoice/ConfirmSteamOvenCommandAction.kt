package com.tortelin.zalbezo.aivoice

import com.tortelin.mylibrary.dev.DeviceInfoBean

internal class ConfirmSteamOvenCommandAction(
    private val service: MarsSpeechService,
    private val deviceInfo: DeviceInfoBean
): () -> Unit{
    /**
     * Hides the speech dialog and opens the control page of the given device.
     */
    override fun invoke() {
        service.speechDialog?.hide()
        // A null iotId becomes an empty string; navigation is attempted regardless.
        service.jumpToDeviceControlPage(deviceInfo.iotId ?: "")
    }
}
