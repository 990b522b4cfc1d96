package com.torsavio.library_speech.tts;

/**
 * Callbacks of a speech synthesis (HxrTtsHelper.init): one utterance starts and finishes being spoken. Screens override
 * the ones they need.
 */
public class MessageListener {

    /** The utterance utteranceId starts playing. */
    public void onSpeechStart(String utteranceId) {
    }

    /** The utterance utteranceId has been played to its end. */
    public void onSpeechFinish(String utteranceId) {
    }
}
