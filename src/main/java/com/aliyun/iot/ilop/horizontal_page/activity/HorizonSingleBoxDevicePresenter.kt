/*
 * Turns the screen's voice and search actions into model requests and hands each answer to the
 * view. Every request method gets an Observable from the model and subscribes with a
 * DevCookBookBizCommonObserver built from the view and this presenter. Only onResponse is
 * overridden, so any outcome other than a successful response is left to that observer.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.os.Bundle

import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.page.ViewPresenter

import io.reactivex.Observable

import java.util.ArrayList

class HorizonSingleBoxDevicePresenter : ViewPresenter<HorizonSingleBoxDeviceContract.View, HorizonSingleBoxDeviceContract.Model>, HorizonSingleBoxDeviceContract.Presenter {

    constructor() : super() {
        // Both constructors set a HorizonSingleBoxDeviceModel, so getModel() returns a model
        // whichever constructor is used.
        setModel(HorizonSingleBoxDeviceModel())
    }

    constructor(view: HorizonSingleBoxDeviceContract.View?) : super(view) {
        setModel(HorizonSingleBoxDeviceModel())
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

    /**
     * 解析语音
     */
    override fun analyzeAsrText(terminal_id: String, deviceType: String, text: String) {
        val requestData = getModel().analyzeAsrText(terminal_id, deviceType, text)
        requestData.subscribe(object : DevCookBookBizCommonObserver<SpeechAnalyzeResultEntity>(getView(), this) {
            override fun onResponse(result: SpeechAnalyzeResultEntity?) {
                // result can be null here and is passed on unchanged, so handleAsrAnalyze must
                // accept null.
                getView().handleAsrAnalyze(result)
            }
        })
    }

    /**
     * 获取快捷语音数据列表
     */
    override fun requestQuickSpeech(deviceType: String) {
        val requestData = getModel().requestQuick(deviceType)
        requestData.subscribe(object : DevCookBookBizCommonObserver<ArrayList<QuickSpeechEntity>>(getView(), this) {
            override fun onResponse(result: ArrayList<QuickSpeechEntity>?) {
                // A null list is dropped, so showQuickSpeech is only ever called with a non-null
                // list.
                result?.let { getView().showQuickSpeech(it) }
            }
        })
    }

    /**
     * 搜索接口
     */
    override fun searchMenu(deviceType: String, key: String, msg: String) {
        // Only deviceType and key reach the model. msg stays in the closure and is handed back to
        // the view, together with key, beside the result.
        val requestData = getModel().searchMenu(deviceType, key)
        requestData.subscribe(object : DevCookBookBizCommonObserver<Any>(getView(), this) {
            override fun onResponse(result: Any?) {
                getView().showSearchResult(result, key, msg)
            }
        })
    }
}
