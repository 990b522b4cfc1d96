/*
 * A presenter that subscribes to each model Observable and passes the response to the matching
 * view callback. The mapping is analyzeAsrText to handleAsrAnalyze, requestQuickSpeech to
 * showQuickSpeech, and searchMenu to showSearchResult. Every subscription uses
 * DevCookBookBizCommonObserver built from the view and this presenter, and only onResponse is
 * overridden. The subscriptions are not kept here.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.os.Bundle

import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.tortelin.mylibrary.page.ViewPresenter

import java.util.ArrayList

class BaseHorizonStovePresenter<V : BaseHorizonStoveContract.View, M : BaseHorizonStoveContract.Model> :
    ViewPresenter<V, M>, BaseHorizonStoveContract.Presenter {
    constructor() : super()

    constructor(view: V?) : super(view)

    override fun analyzeAsrText(terminal_id: String, deviceType: String, text: String) {

        model.analyzeAsrText(terminal_id, deviceType, text)
            .subscribe(object : DevCookBookBizCommonObserver<SpeechAnalyzeResultEntity>(view, this) {
                override fun onResponse(result: SpeechAnalyzeResultEntity?) {
                    // The result may be null and is passed on as is.
                    view.handleAsrAnalyze(result)
                }

            })
    }

    /**
     * Delegates only to super; the persistent-state Bundle is passed through unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

    }

    override fun requestQuickSpeech(deviceType: String) {
        model.requestQuick(deviceType)
            .subscribe(object : DevCookBookBizCommonObserver<ArrayList<QuickSpeechEntity>>(view, this) {
                override fun onResponse(result: ArrayList<QuickSpeechEntity>?) {
                    // A null list is dropped without calling the view, because showQuickSpeech
                    // takes a non-null list.
                    if (result != null) {
                        view.showQuickSpeech(result)
                    }

                }

            })
    }

    override fun searchMenu(deviceType: String, key: String, msg: String) {
        model.searchMenu(deviceType, key)
            .subscribe(object : DevCookBookBizCommonObserver<Any>(view, this) {
                override fun onResponse(result: Any?) {
                    // key and msg are handed back unchanged so the view can match the result to
                    // its query; msg is never sent to the model.
                    view.showSearchResult(result, key, msg)
                }

            })
    }
}
