/*
 * Converts a cook history response into one CookHistoryProp and passes it, or an error text, to
 * the wrapped OnCallBack. Only the first record is used. Its fields are copied across, and its
 * mode list is rebuilt as CookStepsProp items serialized to JSON.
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

class CommonSingleBoxCookHistoryCallback(val callback: OnCallBack<CookHistoryProp>) : SimpleObsever<CookHistoryListEntity>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        // Network-level exceptions become a fixed Chinese "try again later" message. Any other
        // error passes its own message, or an empty string when it has none.
        callback.fail(if (e is UnknownHostException || e is SocketException || e is SocketTimeoutException) "网络连接失败，请稍后再试" else e.message ?: "")
    }

    override fun onResponse(entity: CookHistoryListEntity?) {
        val records = entity?.records
        // A null entity, null records or an empty list all give a null record. In that case
        // success is still called, with null.
        val cookRecord: CookHistoryListEntity.CookHistoryEntity? = if (entity != null && records != null && records.isNotEmpty()) records[0] else null
        val data: CookHistoryProp? = if (cookRecord != null) {
            val data = CookHistoryProp()
            data.id = cookRecord.id
            // Divides startTime by 1000 and truncates it to Long, so 1500 becomes 1.
            data.timestamp = (cookRecord.startTime / 1000).toLong()
            data.collect = cookRecord.isCollect.toInt()
            data.recipeid = cookRecord.menuId
            data.recipeType = cookRecord.recipeType
            data.cookPos = cookRecord.cavity
            data.cookType = cookRecord.number
            val cookStepsProps = arrayListOf<CookStepsProp>()
            cookRecord.cookModelDTOList?.forEach {
                val cookStep = CookStepsProp()
                cookStep.mode = it.model
                cookStep.temp = it.temp
                cookStep.time = it.time
                cookStep.number = it.index
                cookStep.lSteamGear = it.lSteamGear
                cookStep.microwaveGear = it.microwaveGear
                cookStepsProps.add(cookStep)
            }
            data.dishName = cookRecord.menuName ?: ""
            // Steps are stored as a JSON array string. A record without a mode list yields an
            // empty array.
            data.cookSteps = Gson().toJson(cookStepsProps)
            data
        } else {
            null
        }
        // Success is reported even when no record was found, so callers must handle null data.
        callback.success(data)
    }
}
