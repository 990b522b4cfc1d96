package com.tortelin.zalbezo.aivoice

import android.util.Log
import com.torsavio.library_speech.marsspeech.MarsSpeechManager

internal object SpeechStateLogger: (MarsSpeechManager.State) -> Unit{
    /**
     * Logs every state change emitted by the speech manager.
     *
     * @param state Latest state emitted by [MarsSpeechManager].
     */
    override fun invoke(state: MarsSpeechManager.State) {
        // The tag is fixed to MarsSpeechService; the message text comes from State's toString.
        Log.i("MarsSpeechService", "speech state -> $state")
    }
}
