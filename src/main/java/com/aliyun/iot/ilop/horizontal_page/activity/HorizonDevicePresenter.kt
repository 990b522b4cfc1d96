/*
 * Connects the horizontal device view to HorizonDeviceModel: each request method calls the model,
 * subscribes with a DevCookBookBizCommonObserver bound to the view and this presenter, and
 * forwards the response to a view method; the lifecycle overrides only delegate to the base class.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.os.Bundle
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.tortelin.mylibrary.page.ViewPresenter

class HorizonDevicePresenter : ViewPresenter<HorizonDeviceContract.View, HorizonDeviceContract.Model>,
    HorizonDeviceContract.Presenter {

    /**
     * Both constructors create their own HorizonDeviceModel, so the model is set whether or not a
     * view is supplied.
     */
    constructor() : super() {
        model = HorizonDeviceModel()
    }

    constructor(view: HorizonDeviceContract.View?) : super(view) {
        model = HorizonDeviceModel()
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
        arguments: Bundle?
    ) {
        super.onCreate(savedInstanceState, arguments)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }


    override fun analyzeAsrText(terminal_id:String,deviceType:String,text:String) {
        model.analyzeAsrText(terminal_id,deviceType,text)
            .subscribe(object :DevCookBookBizCommonObserver<SpeechAnalyzeResultEntity>(view,this){
                // The result may be null and is passed on unchecked, so handleAsrAnalyze must
                // accept null.
                override fun onResponse(t: SpeechAnalyzeResultEntity?) {
                    view.handleAsrAnalyze(t)
                }
            })
    }

    override fun requestQuickSpeech(deviceType: String) {
        model.requestQuick(deviceType)
            .subscribe(object :DevCookBookBizCommonObserver<ArrayList<QuickSpeechEntity>>(view,this){
                override fun onResponse(t: ArrayList<QuickSpeechEntity>?) {
                    // A null prompt list is dropped, so showQuickSpeech runs only with a list.
                    t?.let {
                        view.showQuickSpeech(it)
                    }
                }
            })
    }

    override fun searchMenu(deviceType: String,key: String,msg:String) {
        model.searchMenu(deviceType,key).subscribe(object :DevCookBookBizCommonObserver<Any>(view,this){
            override fun onResponse(t: Any?) {
                // key and msg are handed back with the raw result so the view can relate it to the
                // query that produced it.
                view.showSearchResult(t,key,msg)
            }
        })
    }
}
