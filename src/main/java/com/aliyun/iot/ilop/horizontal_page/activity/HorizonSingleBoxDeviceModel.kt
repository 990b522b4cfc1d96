/*
 * Supplies the contract's network calls for speech features: analysing recognised text, fetching
 * quick speech prompts and searching recipes by name. Each call builds an ISpeechService through
 * ServiceManager.createCookBook, invokes one endpoint and composes the resulting Observable with
 * RxSchedulers.cook_io_main. The methods share no state, so they can be called in any order.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.horizontal_page.model.ISpeechService
import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechRequestBody
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

class HorizonSingleBoxDeviceModel : HorizonSingleBoxDeviceContract.Model {

    /**
     * The caller supplies the terminal id, device type and recognised text, and the second body
     * field is always passed empty.
     */
    override fun analyzeAsrText(
        terminal_id: String,
        deviceType: String,
        text: String
    ): Observable<CookBookResultBean<SpeechAnalyzeResultEntity>> {
        return ServiceManager.createCookBook(ISpeechService::class.java)
            .requestSpeechAction(
                SpeechRequestBody(
                    terminal_id,
                    "",
                    text,
                    deviceType
                )
            )
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestQuick(deviceType: String): Observable<CookBookResultBean<ArrayList<QuickSpeechEntity>>> {
        return ServiceManager.createCookBook(ISpeechService::class.java)
            .requestSpeechPrompts(deviceType)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Searches recipes whose names match key for the given device type. It asks for page 1 with a
     * page size of Int.MAX_VALUE (2147483647), which requests every match in a single page.
     */
    override fun searchMenu(
        deviceType: String,
        key: String
    ): Observable<CookBookResultBean<Any>> {
        // The map keys are request parameter names, and the values mix String and Int, hence the
        // Any type.
        val map = HashMap<String, Any>()
        map["deviceType"] = deviceType
        map["names"] = key
        map["page"] = 1
        map["pageSize"] = Int.MAX_VALUE
        return ServiceManager.createCookBook(ISpeechService::class.java)
            .findByOcrNames(map)
            .compose(RxSchedulers.cook_io_main())
    }


}
