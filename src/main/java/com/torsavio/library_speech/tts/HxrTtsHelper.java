/*
 * Offers text-to-speech calls (init, speak, pause, resume, stop, onDestroy) whose bodies each only
 * write one fixed warning to the Android log under the tag HxrSpeechHelper and return, so they can
 * be called in any order and never produce speech.
 */
package com.torsavio.library_speech.tts;

import android.content.Context;
import android.util.Log;

public class HxrTtsHelper {

    /**
     * The context and listener are not stored, so the listener is never called back by this class.
     */
    public void init(Context context, MessageListener listener){
        Log.w("HxrSpeechHelper", "\u767e\u5ea6 TTS \u5df2\u4e0b\u7ebf\uff0cinit \u4e3a\u7a7a\u5b9e\u73b0");
    }

    public void speak(String text){
        Log.w("HxrSpeechHelper", "\u767e\u5ea6 TTS \u5df2\u4e0b\u7ebf\uff0cspeak \u4e3a\u7a7a\u5b9e\u73b0");
    }

    public void pause(){
        Log.w("HxrSpeechHelper", "\u767e\u5ea6 TTS \u5df2\u4e0b\u7ebf\uff0cpause \u4e3a\u7a7a\u5b9e\u73b0");
    }

    public void resume(){
        Log.w("HxrSpeechHelper", "\u767e\u5ea6 TTS \u5df2\u4e0b\u7ebf\uff0cresume \u4e3a\u7a7a\u5b9e\u73b0");
    }

    public void stop(){
        Log.w("HxrSpeechHelper", "\u767e\u5ea6 TTS \u5df2\u4e0b\u7ebf\uff0cstop \u4e3a\u7a7a\u5b9e\u73b0");
    }

    public void onDestroy(){
        Log.w("HxrSpeechHelper", "\u767e\u5ea6 TTS \u5df2\u4e0b\u7ebf\uff0conDestroy \u4e3a\u7a7a\u5b9e\u73b0");
    }
}
