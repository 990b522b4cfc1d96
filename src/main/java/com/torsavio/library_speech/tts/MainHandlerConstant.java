/*
 * Groups integer codes as interface constants, each implicitly public static final, for use as
 * handler message identifiers.
 */
package com.torsavio.library_speech.tts;

public interface MainHandlerConstant {
    // 代表打印Log日志
    int PRINT = 0;
    // 代表UI改变输入选中
    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    // 代表UI改变合成选中
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    //代表初始化成功的消息
    int INIT_SUCCESS = 2;
}
