/*
 * Defines three speech state codes, each string equal to its field name, with a private
 * constructor and one INSTANCE created in the static block.
 */
package com.aliyun.iot.ilop.horizontal_page.model;

import org.jetbrains.annotations.NotNull;

/**
 * 语音状态常量
 */
public final class SpeechStateConst {

    private SpeechStateConst(){

    }

    @NotNull
    public final static SpeechStateConst INSTANCE;

    @NotNull
    public static final String SHOW_TIME = "SHOW_TIME";

    @NotNull
    public static final String WAIT_ASR = "WAIT_ASR";

    @NotNull
    public static final String WAIT_WAKEUP = "WAIT_WAKEUP";

    static {
        INSTANCE = new SpeechStateConst();
    }
}
