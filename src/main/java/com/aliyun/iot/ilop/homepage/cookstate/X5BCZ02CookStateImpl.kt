/*
 * Turns property reports from an X5BCZ02 device into the cooking state shown on the home page.
 * isCooking, getCookBookName and transCookState all read the JSON, where each property sits under
 * a "value" key, and update shared private fields, so a payload without a key reuses the last
 * value seen. transCookState joins the mode, set temperature and a timer into one line, fetches a
 * recipe picture from the injected cookbook provider and returns them in a
 * DeviceMenuRunInfoEntity.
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

class X5BCZ02CookStateImpl(
    override var iotid: String,
    override var productKey: String,
    override var productType: String
) : ICookState {

    init {
        ARouter.getInstance().inject(this)
    }
    private  var ovMode = 0
    private  var multiMode = 0
    private  var runState = 0
    private var cookName =""
    private var temp =""

    override fun getCookBookName(paramsJson: JsonObject): String {
        cookName = paramsJson.getAsJsonObject("CookbookName")?.get("value")?.asString ?: cookName
        return cookName
    }

    override fun isCooking(paramsJson: JsonObject): Boolean {
        // Here the state is read as a string and parsed with toInt, which throws on non-numeric
        // text.
        runState =
            paramsJson.getAsJsonObject("LStOvState")?.get("value")?.asString?.toInt() ?: runState
        multiMode = paramsJson.getAsJsonObject("MultiMode")?.get("value")?.asInt ?:multiMode
        // True only for a state of 1, 2, 3, 5 or 6 together with MultiMode 1; for example state 3
        // with MultiMode 0 gives false.
        return  (runState==3||runState==2||runState==1||runState==5||runState==6)&& multiMode==1
    }

    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {
        cookName =
            paramsJson.getAsJsonObject("CookbookName")?.get("value")?.asString ?: cookName

        ovMode = paramsJson.getAsJsonObject("LStOvMode")?.get("value")?.asInt ?: ovMode
        val cookStr = LStOvModeEnum.getEnumByValue(ovMode).desc


        // takeIf skips a JSON null, so the previous temperature is kept instead of failing on
        // asString.
        temp = paramsJson.getAsJsonObject("LStOvSetTemp")?.get("value")?.takeIf { !it.isJsonNull }?.asString
            ?: temp

        runState =
            paramsJson.getAsJsonObject("LStOvState")?.get("value")?.asInt
                ?: runState
        var showTime = paramsJson.getAsJsonObject("LStOvSetTimerLeft")?.get("value")?.asInt
            ?: 0

        val tempTime =
            paramsJson.getAsJsonObject("LStOvOrderTimerLeft")?.get("value")?.asInt ?: 0

        // In the appointment state the countdown comes from LStOvOrderTimerLeft instead of
        // LStOvSetTimerLeft; both timers fall back to 0 rather than to a cached value.
        if (runState == StOvStateEnum.APPOINTMENT.value) {
            showTime = tempTime
        }

        val showContent = let {
            "$cookStr" + "  |  " +
                    "$temp℃" +
                    "  |  " +
                    "${NetTimeUtil.formatMinute(showTime)}"
        }

        val picture = cookBookProvider.getCookPicByName(cookName)


        return DeviceMenuRunInfoEntity(
            iotid,
            picture,
            cookName,
            showContent,
            "huofen://iot/template/device?iotId=$iotid&productKey=${DeviceInfoEnum.X5BCZ02.productKey}&deviceName=${DeviceInfoEnum.X5BCZ02.productType}"
        )
    }

    override fun isOffLine(status: Int): Boolean {
        return status == 3
    }

}
