/*
 * String event names grouped by prefix, wp. for the wake-up states ready, started, success, error
 * and stopped, and asr. for the recognition stages partial, finish and exit; the private
 * constructor blocks instantiation.
 */
package com.torsavio.library_speech.asr;

/**
 * 唤醒/识别事件常量。
 */
public final class SpeechEventConst {

    public static final String CALLBACK_EVENT_WAKEUP_SUCCESS = "wp.data";
    public static final String CALLBACK_EVENT_WAKEUP_ERROR = "wp.error";
    public static final String CALLBACK_EVENT_WAKEUP_STOPED = "wp.exit";
    public static final String CALLBACK_EVENT_WAKEUP_READY = "wp.ready";
    public static final String CALLBACK_EVENT_WAKEUP_STARTED = "wp.enter";
    public static final String CALLBACK_EVENT_ASR_PARTIAL = "asr.partial";
    public static final String CALLBACK_EVENT_ASR_FINISH = "asr.finish";
    public static final String CALLBACK_EVENT_ASR_EXIT = "asr.exit";

    private SpeechEventConst() {
    }
}
