package com.tortelin.zalbezo.aivoice

/**
 * Navigates to the iotId given at construction, not the latest bound stove.
 */
internal class InvokeStartMenuToDeviceAction(
    private val service: MarsSpeechService,
    private val iotId: String
): () -> Unit{
    /**
     * Hides the speech dialog and opens the control page of the given device.
     */
    override fun invoke() {
        service.speechDialog?.hide()
        service.jumpToDeviceControlPage(iotId)
    }
}
