/*
 * Turns the property JSON reported by one device into homepage cooking status, reading the recipe
 * name from CookbookName and the mode flag from MultiMode. Every field read is cached in a private
 * field, and the last value is reused when an update leaves it out. runState is written by both
 * isCooking and transCookState. The recipe picture comes from cookBookProvider, which ARouter
 * injects in init.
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

class X50BCZCookStateImpl(override var iotid: String, override var productKey: String, override var productType: String)  :
    ICookState {
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    private var cookName =""
    private var ovMode:Int = 0
    private var temp = ""
    private var runState = 0
    private var multiMode =0
    init {
        // Without this injection, cookBookProvider stays uninitialized and transCookState throws
        // on first use.
        ARouter.getInstance().inject(this)
    }
    override fun getCookBookName(paramsJson: JsonObject):String {
        cookName = paramsJson.getAsJsonObject("CookbookName")?.get("value")?.asString?: cookName
        return cookName

    }

    override fun isCooking(paramsJson: JsonObject):Boolean {
        // Parsed from a string, so a non-numeric state throws; transCookState reads it with asInt
        // instead.
        runState = paramsJson.getAsJsonObject("LStOvState")?.get("value")?.asString?.toInt()?:runState

        multiMode = paramsJson.getAsJsonObject("MultiMode")?.get("value")?.asInt?:multiMode

        // Cooking needs state 1, 2, 3 or 5 and multiMode equal to 1; state 3 with multiMode 2
        // returns false.
        return (runState == 3||runState == 2||runState==1||runState==5)&&multiMode==1
    }

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {

        cookName = paramsJson.getAsJsonObject("CookbookName")?.get("value")?.asString?: cookName
        ovMode = paramsJson.getAsJsonObject("LStOvMode")?.get("value")?.asInt?:ovMode
        val deviceMode = LStOvModeEnum.getEnumByValue(ovMode)
        // A JSON null temperature is skipped and the cached temp is reused.
        temp = paramsJson.getAsJsonObject("LStOvSetTemp")?.get("value")?.takeIf { !it.isJsonNull }?.asString?:temp
        runState = paramsJson.getAsJsonObject("LStOvState")?.get("value")?.asInt?:runState
        val setTmer = paramsJson.getAsJsonObject("LStOvSetTimerLeft")?.get("value")?.asInt?:0
        val orderTimer = paramsJson.getAsJsonObject("LStOvOrderTimerLeft")?.get("value")?.asInt?:0
        // When runState equals the APPOINTMENT value, the order countdown is shown; otherwise the
        // set-timer countdown is shown, and either one is 0 when absent.
        val totalTimer = if(runState == StOvStateEnum.APPOINTMENT.value) orderTimer else setTmer
        val deviceStaus = deviceMode.desc.toString() + "  |  " +temp + "℃" + "  |  " + NetTimeUtil.formatMinute(totalTimer)
        val cheifBitmap = cookBookProvider.getCookPicByName(cookName)
        return DeviceMenuRunInfoEntity(
            iotid,
            cheifBitmap,
            cookName,
            deviceStaus,
            "huofen://iot/template/device?iotId=" + iotid + "&productKey=" + DeviceInfoEnum.X5BCZ02.productKey + "&deviceName=" + DeviceInfoEnum.X5BCZ02.productType
        )
    }


    override fun isOffLine(deviceStatus: Int): Boolean {
        // Offline exactly when the status equals 3.
        return deviceStatus== 3
    }
}
