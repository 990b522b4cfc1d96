package com.tortelin.zalbezo.aivoice

/**
 * Holds the service so the confirmation can be passed as a function and run later.
 */
internal class BeginConfirmationAction(
    private val service: MarsSpeechService
): () -> Unit{
    /**
     * Runs the device command confirmation on the speech service.
     */
    override fun invoke() {
        service.confirmDeviceCommand()
    }
}
