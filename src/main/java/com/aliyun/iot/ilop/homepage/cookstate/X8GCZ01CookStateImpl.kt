package com.aliyun.iot.ilop.homepage.cookstate

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X8GCZ01ModeParamEnum
import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.aliyun.iot.ilop.utils.NetTimeUtil
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.google.gson.JsonObject

/**
 * X8GCZ01 has two cavities: the left (L-prefixed keys, roast and steam) and the right
 * (R-prefixed keys, steam). The card shows the left cavity while it works, else the right one.
 * A payload may carry only some keys, so each read falls back to the value cached earlier.
 */
class X8GCZ01CookStateImpl(
    override var iotid: String,
    override var productKey: String,
    override var productType: String
) : ICookState {

    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    private var cookName: String = ""
    private val runState = intArrayOf(0, 0)
    private val ovMode = intArrayOf(0, 0)
    private val temp = arrayOf("", "")
    private val setTimer = intArrayOf(0, 0)
    private val orderTimer = intArrayOf(0, 0)

    init {
        ARouter.getInstance().inject(this)
    }

    override fun getCookBookName(paramsJson: JsonObject): String {
        cookName = paramsJson.getAsJsonObject("LCookbookName")?.get("value")?.asString ?: cookName
        return cookName
    }

    override fun isCooking(paramsJson: JsonObject): Boolean {
        readStates(paramsJson)
        return isWorking(runState[0]) || isWorking(runState[1])
    }

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {
        getCookBookName(paramsJson)
        readStates(paramsJson)
        for ((i, prefix) in PREFIXES.withIndex()) {
            ovMode[i] = paramsJson.getAsJsonObject("${prefix}StOvMode")?.get("value")?.asInt ?: ovMode[i]
            temp[i] = paramsJson.getAsJsonObject("${prefix}StOvSetTemp")?.get("value")?.takeIf { !it.isJsonNull }?.asString ?: temp[i]
            setTimer[i] = paramsJson.getAsJsonObject("${prefix}StOvSetTimerLeft")?.get("value")?.asInt ?: setTimer[i]
            orderTimer[i] = paramsJson.getAsJsonObject("${prefix}StOvOrderTimerLeft")?.get("value")?.asInt ?: orderTimer[i]
        }
        // The left cavity is shown unless only the right one works.
        val side = if (!isWorking(runState[0]) && isWorking(runState[1])) 1 else 0
        val prefix = PREFIXES[side]
        val setTime = setTimer[side]
        val orderTime = orderTimer[side]
        val leftTime = if (runState[side] == StOvStateEnum.APPOINTMENT.value) orderTime else setTime
        val cavity = if (side == 0) SideEnum.LEFT_CAVITY else SideEnum.RIGHT_CAVITY
        val modeName = X8GCZ01ModeParamEnum.values()
            .firstOrNull { it.mode == ovMode[side] && it.side == cavity }?.name_cn ?: ""

        val content = "$modeName  |  ${temp[side]}℃  |  ${NetTimeUtil.formatMinute(leftTime)}"
        val cookPicByName = cookBookProvider.getCookPicByName(cookName)
        return DeviceMenuRunInfoEntity(
            iotid,
            cookPicByName,
            cookName,
            content,
            "huofen://iot/template/device?iotId=" + iotid + "&productKey=" + DeviceInfoEnum.X8GCZ01.productKey + "&deviceName=" + DeviceInfoEnum.X8GCZ01.productType
        )
    }

    override fun isOffLine(status: Int): Boolean {
        return status == 3
    }

    private fun readStates(paramsJson: JsonObject) {
        for ((i, prefix) in PREFIXES.withIndex()) {
            runState[i] = paramsJson.getAsJsonObject("${prefix}StOvState")?.get("value")?.asInt ?: runState[i]
        }
    }

    /** 1 booked, 2 preheating, 3 running, 5 paused, 6 booking paused (see RunStateShowConfig). */
    private fun isWorking(state: Int): Boolean {
        return state == 1 || state == 2 || state == 3 || state == 5 || state == 6
    }

    companion object {
        private val PREFIXES = arrayOf("L", "R")
    }
}
