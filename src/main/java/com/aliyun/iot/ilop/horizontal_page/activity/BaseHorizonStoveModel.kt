/*
 * The model methods return the Observable without subscribing, so the request's execution is left
 * to whoever subscribes, which is BaseHorizonStovePresenter here. Each request goes through a
 * service interface newly obtained from ServiceManager.createCookBook on every call.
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

/**
 * Builds the cookbook-service requests used by the stove speech presenter. Each one goes through
 * the same cook_io_main transformer.
 */
class BaseHorizonStoveModel : BaseHorizonStoveContract.Model {
    /**
     * session_id is named while the other arguments are positional; Kotlin accepts this only while
     * the named argument sits in its own position, so the order must stay terminal_id, session_id,
     * text, deviceType.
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
                    session_id = "",
                    text,
                    deviceType
                )
            )
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Only the device type is sent; the returned list is left for the presenter to check for null.
     */
    override fun requestQuick(deviceType: String): Observable<CookBookResultBean<ArrayList<QuickSpeechEntity>>> {
        return ServiceManager.createCookBook(ISpeechService::class.java)
            .requestSpeechPrompts(deviceType)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun searchMenu(
        deviceType: String,
        key: String
    ): Observable<CookBookResultBean<Any>> {
        // The search key goes under "names", page is fixed at 1, and pageSize is Int.MAX_VALUE
        // (2147483647), so no paging is done on this side.
        val options: HashMap<String, Any> = java.util.HashMap<String, Any>()
        options["deviceType"] = deviceType
        options["names"] = key
        options["page"] = 1
        options["pageSize"] = Int.MAX_VALUE
        return ServiceManager.createCookBook(ISpeechService::class.java)
            .findByOcrNames(options)
            .compose(RxSchedulers.cook_io_main())
    }
}
