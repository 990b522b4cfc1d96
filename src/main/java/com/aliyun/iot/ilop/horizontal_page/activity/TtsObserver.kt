/*
 * On each emitted item, creates a fresh text-to-speech helper on the activity and initialises it
 * with the activity's speak listener, then builds the speech view.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.torsavio.library_speech.tts.HxrTtsHelper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TtsObserver(private val activity:HorizonSingleBoxDeviceActivity) : Observer<Any> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
        // An init failure is reported by toast instead of being thrown, so initSpeechView still
        // runs even when TTS setup failed.
        try {
            activity.mTtsHelper = HxrTtsHelper()
            activity.mTtsHelper?.init(activity, activity.mSpeechSpeakListener)
        } catch (e: Exception) {
            HorizonToastHelper.toast("${e.message ?: "--"}")
        }
        activity.initSpeechView()
    }

    /**
     * Errors from the source are swallowed, so neither TTS nor the speech view is set up in that
     * case.
     */
    override fun onError(e: Throwable) {
    }
}
