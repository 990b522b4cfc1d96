package com.tortelin.zalbezo.aivoice

/**
 * A function value that defers the steam oven confirmation until it is invoked.
 */
internal class BeginSteamOvenConfirmationAction(
    private val service: MarsSpeechService
): () -> Unit{
    /**
     * Runs the steam oven command confirmation on the speech service.
     */
    override fun invoke() {
        service.confirmSteamOvenCommand()
    }
}
