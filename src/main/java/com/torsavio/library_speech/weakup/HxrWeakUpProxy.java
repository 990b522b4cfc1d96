/*
 * Exposes wake-up lifecycle calls (init, start, pause, stop) whose bodies each only write one
 * fixed warning to the Android log under the tag HxrSpeechHelper and return, without starting or
 * stopping anything.
 */
package com.torsavio.library_speech.weakup;

import android.content.Context;
import android.util.Log;

import com.torsavio.library_speech.asr.SpeechEventListener;

public class HxrWeakUpProxy{

    /**
     * The speech event listener is not kept, so no events ever reach it from this class.
     */
    public void initWeakUp(Context context, SpeechEventListener speechEventListener){
        Log.w("HxrSpeechHelper",
                "\u767e\u5ea6\u8bed\u97f3\u5524\u9192\u5df2\u4e0b\u7ebf\uff0cinitWeakUp \u4e3a\u7a7a\u5b9e\u73b0");
    }

    public  void startWeakUp(Context context)  {
        Log.w("HxrSpeechHelper",
                "\u767e\u5ea6\u8bed\u97f3\u5524\u9192\u5df2\u4e0b\u7ebf\uff0cstartWeakUp \u4e3a\u7a7a\u5b9e\u73b0");
    }

    public  void pauseWeakUp(){
        Log.w("HxrSpeechHelper",
                "\u767e\u5ea6\u8bed\u97f3\u5524\u9192\u5df2\u4e0b\u7ebf\uff0cpauseWeakUp \u4e3a\u7a7a\u5b9e\u73b0");
    }

    public  void stopWeakUp(){
        Log.w("HxrSpeechHelper",
                "\u767e\u5ea6\u8bed\u97f3\u5524\u9192\u5df2\u4e0b\u7ebf\uff0cstopWeakUp \u4e3a\u7a7a\u5b9e\u73b0");
    }
}
