/*
 * Describes a recorder that is initialised, started and stopped, with recordStart returning an
 * int. RECORD_STATE holds three status codes: recording 0, success 1 and error 2. It repeats them
 * in a nested Companion, whose only instance is exposed as COMPANION.
 */
package com.tortelin.zalbezo.ui.ai.record;

import org.jetbrains.annotations.NotNull;

/**
 * 录音控制
 */
public interface IAudioRecorder {

    /**
     * 初始化录音
     */
    void initRecorder();

    /*
     * 开始录音
     * */
    public int recordStart();

    /*
     * 停止录音
     * */
    public void recordStop();


    interface RECORD_STATE {
        int STATE_RECORDING = 0;// 录音中
        int STATE_SUCCESS = 1;// 成功获取录音
        int STATE_ERROR = 2;// 录音异常

        @NotNull
        Companion COMPANION = Companion.instance;

        final class Companion {
            public static final int STATE_RECORDING = 0;
            public static final int STATE_SUCCESS = 1;
            public static final int STATE_ERROR = 2;

            public static final Companion instance = new Companion();

            private Companion() {
            }
        }
    }
}
