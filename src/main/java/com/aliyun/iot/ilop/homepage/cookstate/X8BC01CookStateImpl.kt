/*
 * Builds the running-cook card and cooking check for the X8BC01 from payloads whose keys start
 * with L. Every read falls back to the value cached from an earlier payload, so the three methods
 * share the cached name, state, mode and temperature. transCookState needs the provider injected
 * in init to fetch the dish picture by the cached name.
 */
package com.aliyun.iot.ilop.homepage.cookstate

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.aliyun.iot.ilop.utils.NetTimeUtil
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.google.gson.JsonObject

class X8BC01CookStateImpl(iotid: String, productKey: String, productType: String) :
    ICookState {
    override var iotid: String = iotid
    override var productKey: String = productKey
    override var productType: String = productType
    private var cookName: String = ""
    private var temp: String = ""

    private var runState: Int = 0
    private var ovMode: Int = 0
    private var multiMode: Int = 0

    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    init {
        ARouter.getInstance().inject(this)
    }

    override fun getCookBookName(paramsJson: JsonObject): String {
        val value = paramsJson.getAsJsonObject("LCookbookName")
            ?.get("value")
        cookName = value?.asString ?: cookName
        return cookName
    }

    override fun isCooking(paramsJson: JsonObject): Boolean {
        // The state is read as text and parsed, while transCookState reads the same key with
        // asInt.
        runState = paramsJson.getAsJsonObject("LStOvState")
            ?.get("value")?.asString?.toInt() ?: runState
        multiMode = paramsJson.getAsJsonObject("LMultiMode")
            ?.get("value")?.asInt ?: multiMode
        // Cooking means state 1, 2, 3, 5, 6 or 7 together with multi mode 1. For example, state 6
        // with multi mode 1 gives true.
        return (runState == 3
                    || runState == 2
                    || runState == 1
                    || runState == 5
                    || runState == 6
                    || runState == 7
                ) && multiMode == 1
    }

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {
        cookName = paramsJson.getAsJsonObject("LCookbookName")
            ?.get("value")?.asString ?: cookName
        ovMode = paramsJson.getAsJsonObject("LStOvMode")
            ?.get("value")?.asInt ?: ovMode
        // LStOvModeEnum turns the mode number into display text. The cached ovMode is 0 until a
        // payload carries LStOvMode.
        val cookModeCNStr = LStOvModeEnum.getEnumByValue(ovMode).desc
        temp = paramsJson.getAsJsonObject("LStOvSetTemp")
            ?.get("value")?.takeIf { !it.isJsonNull }?.asString ?: temp
        runState = paramsJson.getAsJsonObject("LStOvState")
            ?.get("value")?.asInt ?: runState
        // Missing timers become 0, not a cached value.
        val setTime = paramsJson.getAsJsonObject("LStOvSetTimerLeft")
            ?.get("value")?.asInt ?: 0
        val oderTime = paramsJson.getAsJsonObject("LStOvOrderTimerLeft")
            ?.get("value")?.asInt ?: 0
        // The appointment state shows the order timer and any other state shows the set timer.
        // With order 45 and set 20 during an appointment, 45 goes to formatMinute.
        val leftTime = if (runState == StOvStateEnum.APPOINTMENT.value)
            oderTime else setTime

        val content = "$cookModeCNStr  |  $temp℃  |  ${NetTimeUtil.formatMinute(leftTime)}"
        val cookPicByName = cookBookProvider.getCookPicByName(cookName)

        // The link carries this device's iotid and the product key and product type from
        // DeviceInfoEnum.X8BC01.
        return DeviceMenuRunInfoEntity(
            iotid,
            cookPicByName,
            cookName,
            content,
            "huofen://iot/template/device?iotId=" + iotid + "&productKey=" + DeviceInfoEnum.X8BC01.productKey + "&deviceName=" + DeviceInfoEnum.X8BC01.productType
        )
    }

    /**
     * Only the given state is checked, not the cached runState.
     */
    override fun isOffLine(runState: Int): Boolean {
        return runState == 3
    }
}
