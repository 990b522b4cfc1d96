package com.torsavio.library_speech.asr;

/**
 * 语音事件回调：onEvent(name, params, data, offset, dataLength)
 */
public interface SpeechEventListener {

    /**
     * Read dataLength bytes of data starting at offset, not the whole array.
     */
    void onEvent(String name, String params, byte[] data, int offset, int dataLength);
}
