/*
 * Speech recognition helper in which every method only writes a warning under the HxrSpeechHelper
 * tag; initAsr keeps the given listener and onCancel drops it, while startOnlineAsr and stop
 * change no state.
 */
package com.torsavio.library_speech.asr;

import android.content.Context;
import android.util.Log;

/**
 * 百度语音识别已下线。提供空实现保持 API 兼容，调用不会发起网络请求。
 */
public class HxrAsrHelper {
    private SpeechEventListener listener;

    public void initAsr(Context context, SpeechEventListener listener) {
        this.listener = listener;
        Log.w("HxrSpeechHelper", "百度语音识别已下线，initAsr 为空实现");
    }

    public void onCancel() {
        this.listener = null;
        Log.w("HxrSpeechHelper", "百度语音识别已下线，onCancel 为空实现");
    }

    public void startOnlineAsr(Context context) {
        Log.w("HxrSpeechHelper", "百度语音识别已下线，startOnlineAsr 为空实现");
    }

    public void stop() {
        Log.w("HxrSpeechHelper", "百度语音识别已下线，stop 为空实现");
    }
}
