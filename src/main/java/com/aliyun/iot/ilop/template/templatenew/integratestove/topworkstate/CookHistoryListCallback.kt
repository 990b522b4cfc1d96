/*
 * Turns a cook-history list response into a single CookHistoryProp and hands it to an OnCallBack.
 * Network exceptions are replaced by a fixed retry message before fail is called. On a response,
 * only the first record is converted, with its cooking steps serialized to a JSON string by Gson.
 * When there are no records, success receives null.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.model.CookHistoryListEntity
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.tortelin.mylibrary.page.SimpleObsever
import com.google.gson.Gson
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class CookHistoryListCallback(private val callback: OnCallBack<CookHistoryProp>) :
        SimpleObsever<CookHistoryListEntity>() {
    override fun onError(error: Throwable) {
        super.onError(error)
        // Other errors keep their own message, and a null message becomes an empty string at the
        // fail call.
        var msg = error.message
        when (error) {
            is UnknownHostException, is SocketException, is SocketTimeoutException -> {
                msg = "网络连接失败，请稍后再试"
            }
        }
        callback.fail(msg ?: "")
    }

    override fun onResponse(entity: CookHistoryListEntity?) {
        val list = entity?.records
        val listSize = list?.size ?: 0
        val prop =
                if (listSize > 0) {
                    // Only index 0 is used; any further records are ignored.
                    val lastIndexDto = entity?.records?.get(0)
                    var cookHistoryProp: CookHistoryProp? = null
                    lastIndexDto?.let { dto ->
                        cookHistoryProp = CookHistoryProp()
                        cookHistoryProp!!.run {
                            id = dto.id
                            // Integer division drops the last three digits, e.g. 1700000123456
                            // becomes 1700000123.
                            timestamp = dto.startTime / 1000
                            collect = dto.isCollect.toInt()
                            recipeid = dto.menuId
                            recipeType = dto.recipeType
                            cookPos = dto.cavity
                            cookType = dto.number
                            val stepList = arrayListOf<CookStepsProp>()
                            dto.cookModelDTOList?.forEach {
                                CookStepsProp().let { step ->
                                    step.mode = it.model
                                    step.temp = it.temp
                                    step.time = it.time
                                    step.number = it.index
                                    step.lSteamGear = it.lSteamGear
                                    step.microwaveGear = it.microwaveGear
                                    stepList.add(step)
                                }
                            }
                            dishName = dto.menuName ?: ""
                            // Steps keep their list order, and a null cookModelDTOList yields the
                            // string "[]".
                            cookSteps = Gson().toJson(stepList)
                        }
                    }
                    cookHistoryProp
                } else {
                    null
                }

        // Receives null both for a missing or empty record list and for a null first record.
        callback.success(prop)
    }
}
