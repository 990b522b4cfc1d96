/*
 * Turns a cook-history list response into one CookHistoryProp for the given OnCallBack, using only
 * the first record and serializing its steps into a JSON string. Errors go to fail, and network
 * failures are replaced by a fixed user-facing message.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.model.CookHistoryListEntity
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.tortelin.mylibrary.page.SimpleObsever
import com.google.gson.Gson

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 获取烹饪历史记录回调
 */
class ConvenientModeBlackImplCookHistoryListCallback(val callback: OnCallBack<CookHistoryProp>) :
    SimpleObsever<CookHistoryListEntity?>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        // UnknownHostException, SocketException and SocketTimeoutException all share one network
        // message; any other error passes its own message, which may be null.
        val message = if (e is UnknownHostException
            || e is SocketException
            || e is SocketTimeoutException
        ) {
            "网络连接失败，请稍后再试"
        } else {
            e.message
        }
        // A null message is sent as an empty string, so fail always receives a non-null String.
        callback.fail(message ?: "")
    }

    override fun onResponse(entity: CookHistoryListEntity?) {
        // A null entity or null records list counts as size 0, so prop ends up null and success is
        // still called with null rather than fail.
        val size = entity?.records?.size ?: 0
        //获取第一条烹饪模式记录
        val dishes = if (size > 0) {
            entity?.records?.get(0)
        } else {
            null
        }
        val prop = dishes?.let {
            // The timestamp field takes startTime divided by 1000, so a value of 90500 becomes 90
            // when startTime is an integer type.
            CookHistoryProp()
                .apply {
                    //历史记录id
                    id = it.id
                    //开始时间(秒级时间戳)
                    timestamp = it.startTime.div(1000)
                    //是否已收藏
                    collect = it.isCollect.toInt()
                    //菜谱id
                    recipeid = it.menuId
                    //菜谱类型
                    recipeType = it.recipeType
                    //烹饪位置
                    cookPos = it.cavity
                    // cookType is filled from the record's number field.
                    cookType = it.number
                    //烹饪步骤
                    val steps = mutableListOf<CookStepsProp>()
                    // A null cookModelDTOList leaves steps empty, so cookSteps becomes "[]".
                    it.cookModelDTOList?.forEach { cook ->
                        val prop = CookStepsProp()
                        prop.mode = cook.model
                        prop.temp = cook.temp
                        prop.time = cook.time
                        prop.number = cook.index
                        prop.lSteamGear = cook.lSteamGear
                        prop.microwaveGear = cook.microwaveGear
                        steps.add(prop)
                    }
                    //菜名
                    dishName = it.menuName ?: ""
                    // Steps are stored as a Gson JSON array in the record's list order, one
                    // CookStepsProp per entry.
                    cookSteps = Gson().toJson(steps)
                }
        }
        // Success is reported whether or not a record was found.
        callback.success(prop)
    }
}
