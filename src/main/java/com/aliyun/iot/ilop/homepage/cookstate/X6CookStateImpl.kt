/*
 * Turns property reports from an X6 device into the cooking state shown on the home page, logging
 * each payload. isCooking, getCookBookName and transCookState update the same private fields from
 * the JSON's "value" entries, so a missing key keeps the last value seen. transCookState joins the
 * mode name from X6DevUtil, the set temperature and a minute-formatted timer into one line, adds a
 * recipe picture from the injected cookbook provider and returns them with a fixed route.
 */
package com.aliyun.iot.ilop.homepage.cookstate

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.aliyun.iot.ilop.page.devop.x6.consts.X6DevUtil
import com.aliyun.iot.ilop.utils.NetTimeUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.google.gson.JsonObject

class X6CookStateImpl(
    override var iotid: String,
    override var productKey: String,
    override var productType: String
) : ICookState {

    init {
        ARouter.getInstance().inject(this)
    }

    private  var ovMode = 0
    private  var multiMode = 0
    private  var stOvState = 0
    private var cookName =""
    private var temp =""

    override fun getCookBookName(paramsJson: JsonObject): String {
        cookName = paramsJson.getAsJsonObject("CookbookName")?.get("value")?.asString ?: cookName
        return cookName
    }

    override fun isCooking(paramsJson: JsonObject): Boolean {
        Logger.t("X6CookStateImpl-isCooking").json(paramsJson.toString())
        stOvState = paramsJson.getAsJsonObject("StOvState")?.get("value")?.asInt ?:stOvState
        multiMode = paramsJson.getAsJsonObject("MultiMode")?.get("value")?.asInt ?:multiMode
        // Cooking means a state of 1, 2, 3 or 5 with MultiMode equal to 1; state 2 with MultiMode
        // 1 gives true, while state 4 gives false.
        return  (stOvState==3||stOvState==2||stOvState==1||stOvState==5)&& multiMode==1
    }

    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {
        Logger.t("X6CookStateImpl-transCookState").json(paramsJson.toString())
        cookName =
            paramsJson.getAsJsonObject("CookbookName")?.get("value")?.asString ?: cookName

        ovMode = paramsJson.getAsJsonObject("StOvMode")?.get("value")?.asInt ?: ovMode
        val cookStr = X6DevUtil.getInstance().getCookModeCNStr(ovMode)


        // A JSON null temperature is skipped by takeIf, so the earlier temperature stays and is
        // shown as, say, "180℃".
        temp = paramsJson.getAsJsonObject("StOvSetTemp")?.get("value")?.takeIf { !it.isJsonNull }?.asString
            ?: temp

        stOvState =
            paramsJson.getAsJsonObject("StOvState")?.get("value")?.asInt
                ?: stOvState
        val setShowTime = paramsJson.getAsJsonObject("StOvSetTimerLeft")?.get("value")?.asInt
                ?: 0
        val tempTime =
            paramsJson.getAsJsonObject("StOvOrderTimerLeft")?.get("value")?.asInt ?: 0
        // A state of 1 shows the StOvOrderTimerLeft countdown and any other state shows
        // StOvSetTimerLeft; both default to 0 when absent.
        val showTime = if (stOvState == 1) {
            tempTime
        } else {
            setShowTime
        }
        Logger.t("X6CookStateImpl-transCookState").d("showtime=$showTime")
        val showContent = let {
            "$cookStr" + "  |  " +
                    "$temp℃" +
                    "  |  " +
                    NetTimeUtil.formatMinute(showTime)
        }
        Logger.t("X6CookStateImpl-transCookState").d("showtime=$showContent")

        val picture = cookBookProvider.getCookPicByName(cookName)


        return DeviceMenuRunInfoEntity(
            iotid,
            picture,
            cookName,
            showContent,
            "huofen://dev/x6/main"
        )
    }

    override fun isOffLine(status: Int): Boolean {
        return status == 3
    }

}
