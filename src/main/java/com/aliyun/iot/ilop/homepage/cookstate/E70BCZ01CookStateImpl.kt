/*
 * Turns property snapshots from an E70BCZ01 device into home-page cooking status: whether it is
 * cooking, the recipe name, and a run-info card with picture, mode, temperature, remaining time
 * and a device link. Each read takes a property's "value" field and falls back to the last value
 * stored, so the private fields carry state across calls and a partial update still fills the
 * card. The picture comes from a cookbook provider that ARouter injects in init, so it must be set
 * before transCookState runs.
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

class E70BCZ01CookStateImpl(
    override var iotid: String,
    override var productKey: String,
    override var productType: String
) : ICookState {

    /**
     * ARouter fills this through this class's injector; if the route yields nothing, the field
     * stays unset and reading it throws.
     */
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    /**
     * These hold the last-seen values, used when a key is absent; they start as an empty name,
     * zero codes and an empty temperature.
     */
    private var cookName: String = ""
    private var multiMode = 0
    private var runState = 0
    private var ovMode = 0
    private var temp = ""


    init {
        ARouter.getInstance().inject(this)
    }

    override fun getCookBookName(paramsJson: JsonObject): String {
        val cookName = paramsJson.getAsJsonObject("LCookbookName")
            ?.get("value")?.asString ?: this.cookName
        this.cookName = cookName
        return cookName
    }

    override fun isCooking(paramsJson: JsonObject): Boolean {
        // The state arrives as a string and goes through toInt, which throws on a non-numeric
        // value; a missing key keeps the previous runState.
        val state = paramsJson.getAsJsonObject("LStOvState")
            ?.get("value")?.asString
        runState = state?.toInt() ?: runState

        val multiMode = paramsJson.getAsJsonObject("LMultiMode")
            ?.get("value")?.asInt ?: this.multiMode
        this.multiMode = multiMode

        // Example: state 2 with LMultiMode 1 gives true; the same state with mode 0, or state 4
        // with any mode, gives false.
        return (runState == 3 || runState == 2 || runState == 1 || runState == 5 || runState == 6 || runState == 7)
                && (multiMode == 1)

    }

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {
        val cookName = paramsJson.getAsJsonObject("LCookbookName")
            ?.get("value")?.asString
        this.cookName = cookName ?: this.cookName


        val ovMode = paramsJson.getAsJsonObject("LStOvMode")
            ?.get("value")?.asInt ?: this.ovMode
        this.ovMode = ovMode
        val mode = LStOvModeEnum.getEnumByValue(ovMode).desc


        // A JSON null counts as missing, so the previous temperature is kept instead of calling
        // asString on null.
        val temp = paramsJson.getAsJsonObject("LStOvSetTemp")
            ?.get("value")?.takeIf { !it.isJsonNull }?.asString
        this.temp = temp ?: this.temp

        val runState = paramsJson.getAsJsonObject("LStOvState")
            ?.get("value")?.asInt ?: this.runState
        this.runState = runState

        // Missing timers count as zero rather than reusing old values.
        var fetTime = paramsJson.getAsJsonObject("LStOvSetTimerLeft")?.get("value")?.asInt ?: 0
        var orderTime = paramsJson.getAsJsonObject("LStOvOrderTimerLeft")?.get("value")?.asInt ?: 0

        // a pending appointment shows its own countdown instead of the cooking timer
        if (runState == StOvStateEnum.APPOINTMENT.value) {
            fetTime = orderTime
        }

        val cookInfo = "$mode  |  ${this.temp}℃  |  ${NetTimeUtil.formatMinute(fetTime)}"

        val cookPic = cookBookProvider.getCookPicByName(this.cookName)


        // The link takes its product key and type from DeviceInfoEnum.E70BCZ01, not from the
        // constructor properties.
        val entity = DeviceMenuRunInfoEntity(this.iotid,
            cookPic,
            this.cookName,
            cookInfo,
            "huofen://iot/template/device?iotId=${this.iotid}&productKey=${DeviceInfoEnum.E70BCZ01.productKey}&deviceName=${DeviceInfoEnum.E70BCZ01.productType}")

        return entity
    }

    override fun isOffLine(runState: Int): Boolean {
        return (runState == 3)
    }

}
