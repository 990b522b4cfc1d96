/*
 * When its source emits, creates and initialises the activity's text-to-speech helper and then
 * builds the speech view; completion, subscription and errors are ignored.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.torsavio.library_speech.tts.HxrTtsHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SpeechInitObserver(var activity:HorizonDeviceActivity):Observer<Any>{
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
        try {
            activity.mTtsHelper = HxrTtsHelper()
            activity.mTtsHelper?.init(activity, activity.mSpeechSpeakListener)
        } catch (e: java.lang.Exception) {
            // An init failure only shows a toast, using "--" when the exception has no message;
            // initSpeechView still runs afterwards.
            HorizonToastHelper.toast(e.message ?: "--")
        }
        activity.initSpeechView()
    }

    override fun onError(e: Throwable) {
    }
}
