/*
 * Turns X7 oven property payloads into the home page's running-cook card and a cooking check. Each
 * read takes the "value" of a named key, and when the key is absent it keeps the value cached from
 * an earlier payload. That cache is shared by getCookBookName, isCooking and transCookState.
 * transCookState needs the provider injected in init.
 */
package com.aliyun.iot.ilop.homepage.cookstate

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.consts.X7DevUtil
import com.aliyun.iot.ilop.utils.NetTimeUtil
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.google.gson.JsonObject

class X7CookStateImpl(iotid: String, productKey: String, productType: String) :
    ICookState {
    override var iotid: String = iotid
    override var productKey: String = productKey
    override var productType: String = productType
    /**
     * These fields persist between calls. They start empty or zero until a payload carries the
     * matching key.
     */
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
        val cookbookName = paramsJson?.getAsJsonObject("CookbookName")?.get("value")
        cookName = cookbookName?.asString ?: cookName
        return cookName
    }

    override fun isCooking(paramsJson: JsonObject): Boolean {
        runState = paramsJson?.getAsJsonObject("StOvState")?.get("value")?.asString?.toInt()
            ?: runState

        multiMode = paramsJson?.getAsJsonObject("MultiMode")?.get("value")?.asInt
            ?: multiMode

        // True only for state 1, 2, 3 or 5 together with multi mode 1. For example, state 2 with
        // multi mode 0 gives false.
        return (runState == 3 || runState == 2 || runState == 1 || runState == 5) && multiMode == 1
    }

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {
        val cookbookName = paramsJson?.getAsJsonObject("CookbookName")?.get("value")
        cookName = cookbookName?.asString ?: cookName

        ovMode = paramsJson?.getAsJsonObject("StOvMode")?.get("value")?.asInt ?: ovMode
        val cookModeCNStr = X7DevUtil.getInstance().getCookModeCNStr(ovMode)
        // A JSON null value is skipped, so temp keeps its last text instead of calling asString on
        // JsonNull.
        val setTemp = paramsJson?.getAsJsonObject("StOvSetTemp")?.get("value")?.takeIf { !it.isJsonNull }?.asString
        temp = setTemp ?: temp

        runState = paramsJson?.getAsJsonObject("StOvState")?.get("value")?.asInt ?: runState

        // Missing timers become 0 rather than a cached value.
        val setTime = paramsJson?.getAsJsonObject("StOvSetTimerLeft")?.get("value")?.asInt ?: 0
        val oderTime = paramsJson?.getAsJsonObject("StOvOrderTimerLeft")?.get("value")?.asInt ?: 0
        // State 1 shows the order timer and any other state shows the set timer. With state 1,
        // order 30 and set 10, the value 30 is formatted.
        val leftTime = if (runState == 1) oderTime else setTime
        var content = "$cookModeCNStr  |  $temp℃  |  ${NetTimeUtil.formatMinute(leftTime)}"

        val cookPicByName = cookBookProvider.getCookPicByName(cookName)

        return DeviceMenuRunInfoEntity(
            iotid,
            cookPicByName,
            cookName,
            content,
            "huofen://dev/x7/main"
        )
    }

    /**
     * Only the passed state is tested, not the cached runState.
     */
    override fun isOffLine(runState: Int): Boolean {
       return  runState == 3
    }
}
