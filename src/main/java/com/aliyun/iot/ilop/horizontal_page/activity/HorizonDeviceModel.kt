/*
 * Supplies the presenter's network calls: each method builds a cook-book speech service through
 * ServiceManager, issues one request and applies the cook_io_main scheduler transform before
 * returning the Observable for the caller to subscribe to.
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

class HorizonDeviceModel : HorizonDeviceContract.Model {

    /**
     * Builds the request from the terminal id, recognised text and device type. Results arrive on
     * the scheduler set by cook_io_main.
     */
    override fun analyzeAsrText(terminal_id:String,deviceType:String,text:String): Observable<CookBookResultBean<SpeechAnalyzeResultEntity>> {
        return ServiceManager.createCookBook(ISpeechService::class.java)
            .requestSpeechAction(SpeechRequestBody(terminal_id,"",text,deviceType))
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Fetches the quick speech prompt list for one device type; the response wraps an ArrayList of
     * prompts.
     */
    override fun requestQuick(deviceType: String): Observable<CookBookResultBean<ArrayList<QuickSpeechEntity>>> {
        return ServiceManager.createCookBook(ISpeechService::class.java)
            .requestSpeechPrompts(deviceType)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Searches recipes by name for a device type, passing the query as a string-keyed parameter
     * map.
     */
    override fun searchMenu(deviceType: String,key:String): Observable<CookBookResultBean<Any>> {
        val params = hashMapOf<String, Any>()
        params["deviceType"] = deviceType
        params["names"] = key
        params["page"] = 1
        // Page 1 with a page size of Int.MAX_VALUE asks for every match in one page, so no further
        // page is requested here.
        params["pageSize"] = Int.MAX_VALUE
        return ServiceManager.createCookBook(ISpeechService::class.java).findByOcrNames(params)
            .compose(RxSchedulers.cook_io_main())
    }
}
