/*
 * Turns the property JSON reported by one device into cooking status for the homepage. Each read
 * copies the fields it finds into private fields and falls back to the last value seen when a
 * field is absent, so partial updates keep earlier values. isCooking and transCookState share
 * runState, and transCookState builds a status line, a recipe picture and a deep link.
 * cookBookProvider is injected in init and must be set before transCookState runs.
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

class T70BC01CookStateImpl(override var iotid: String, override var productKey: String, override var productType: String)  :
    ICookState {
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    private var cookName =""
    private var ovMode:Int = 0
    private var temp = ""
    private var runState = 0
    private var multiMode =0
    init {
        // Fills the @Autowired cookBookProvider; without it, the lateinit access in transCookState
        // throws.
        ARouter.getInstance().inject(this)
    }
    override fun getCookBookName(paramsJson: JsonObject):String {
        cookName = paramsJson.getAsJsonObject("LCookbookName")?.get("value")?.asString?:cookName
        return cookName

    }

    override fun isCooking(paramsJson: JsonObject):Boolean {
        // Read as a string and parsed, so a non-numeric value throws NumberFormatException;
        // transCookState reads the same field with asInt.
        runState = paramsJson.getAsJsonObject("LStOvState")?.get("value")?.asString?.toInt()?:runState

        multiMode = paramsJson.getAsJsonObject("LMultiMode")?.get("value")?.asInt?:multiMode

        // True only for states 1, 2, 3 or 5 together with multiMode 1; state 4, or multiMode 0,
        // gives false.
        return (runState == 3||runState == 2||runState==1||runState==5)&&multiMode==1
    }

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {

        cookName = paramsJson.getAsJsonObject("LCookbookName")?.get("value")?.asString?: cookName
        ovMode = paramsJson.getAsJsonObject("LStOvMode")?.get("value")?.asInt?:ovMode
        val deviceMode = LStOvModeEnum.getEnumByValue(ovMode)
        // takeIf skips a JSON null, which keeps the previous temperature instead of failing in
        // asString.
        temp = paramsJson.getAsJsonObject("LStOvSetTemp")?.get("value")?.takeIf { !it.isJsonNull }?.asString?:temp
        runState = paramsJson.getAsJsonObject("LStOvState")?.get("value")?.asInt?:runState
        // Timers default to 0 rather than to a cached value, so a missing timer shows as zero.
        val setTmer = paramsJson.getAsJsonObject("LStOvSetTimerLeft")?.get("value")?.asInt?:0
        val orderTimer = paramsJson.getAsJsonObject("LStOvOrderTimerLeft")?.get("value")?.asInt?:0
        val totalTimer = if(runState == StOvStateEnum.APPOINTMENT.value) orderTimer else setTmer
        // For example, mode text, 180 and a timer give "desc  |  180℃  |  " plus the formatted
        // minutes; an empty temp leaves just "℃".
        val deviceStaus = deviceMode.desc.toString() + "  |  " +temp + "℃" + "  |  " + NetTimeUtil.formatMinute(totalTimer)
        val cheifBitmap = cookBookProvider.getCookPicByName(cookName)
        return DeviceMenuRunInfoEntity(
            iotid,
            cheifBitmap,
            cookName,
            deviceStaus,
            "huofen://iot/template/device?iotId=" + iotid + "&productKey=" + DeviceInfoEnum.T70BC01.productKey + "&deviceName=" + DeviceInfoEnum.T70BC01.productType
        )
    }


    override fun isOffLine(deviceStatus: Int): Boolean {
        // Only status 3 counts as offline.
        return deviceStatus== 3
    }
}
