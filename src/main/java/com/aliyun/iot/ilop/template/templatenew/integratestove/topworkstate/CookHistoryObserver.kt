/*
 * Turns a cook history list response into one CookHistoryProp and hands it to the callback.
 * Connection errors become a fixed network failure message. Other errors pass on their own
 * message. Only the first record is used, and its cook steps are rebuilt as CookStepsProp objects
 * and stored as Gson JSON text.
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

class CookHistoryObserver(private val back: OnCallBack<CookHistoryProp>) : SimpleObsever<CookHistoryListEntity>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        var message = e.message
        // Any of these three connection errors replaces the exception text with one user-facing
        // network failure message.
        if (e is UnknownHostException || e is SocketException || e is SocketTimeoutException) {
            message = "网络连接失败，请稍后再试"
        }
        // A null message is sent as an empty string.
        back.fail(message ?: "")
    }

    override fun onResponse(entity: CookHistoryListEntity?) {
        // A null entity, null records or an empty list all yield null here.
        val cookHistoryProp = entity?.records?.getOrNull(0)?.let {
            val cookHistoryProp = CookHistoryProp()
            cookHistoryProp.id = it.id
            // The start time is scaled down by a factor of 1000 before it is stored.
            cookHistoryProp.timestamp = it.startTime / 1000
            cookHistoryProp.collect = it.isCollect.toInt()
            cookHistoryProp.recipeid = it.menuId
            cookHistoryProp.recipeType = it.recipeType
            cookHistoryProp.cookPos = it.cavity
            cookHistoryProp.cookType = it.number
            val array = arrayListOf<CookStepsProp>()
            // A null step list is treated as empty, so cookSteps becomes the JSON text [].
            for (cookModelDTO in it.cookModelDTOList ?: arrayListOf()) {
                val cookStepsProp = CookStepsProp()
                cookStepsProp.mode = cookModelDTO.model
                cookStepsProp.temp = cookModelDTO.temp
                cookStepsProp.time = cookModelDTO.time
                cookStepsProp.number = cookModelDTO.index
                cookStepsProp.lSteamGear = cookModelDTO.lSteamGear
                cookStepsProp.microwaveGear = cookModelDTO.microwaveGear
                array.add(cookStepsProp)
            }
            cookHistoryProp.dishName = it.menuName ?: ""
            cookHistoryProp.cookSteps = Gson().toJson(array)
            cookHistoryProp
        }
        // success is called for every response, even with null when there was no record.
        back.success(cookHistoryProp)
    }
}
