/*
 * Produces home-page cooking status for a Q6 device from reported property snapshots, in the same
 * way as the E70BCZ01 class but with different keys and rules. Each read falls back to the last
 * stored value, so the private fields carry state between calls. isCooking also asks the injected
 * cookbook provider for a picture, so a run counts only when the recipe name maps to one.
 * transCookState then builds the card with a localized mode label and a fixed route to the Q6
 * page.
 */
package com.aliyun.iot.ilop.homepage.cookstate

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil
import com.aliyun.iot.ilop.utils.NetTimeUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.google.gson.JsonObject

class Q6CookStateImpl(
    override var iotid: String,
    override var productKey: String,
    override var productType: String
) : ICookState {

    /**
     * The matching ARouter injector sets this during init; both isCooking and transCookState read
     * it.
     */
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    private var cookName: String = ""
    private var multiMode = 0
    private var ovMode = 0
    private var stOvState = 0
    private var temp = ""


    init {
        ARouter.getInstance().inject(this)
    }

    override fun getCookBookName(paramsJson: JsonObject): String {
        val cookName = paramsJson.getAsJsonObject("MultiStageName")
            ?.get("value")?.asString ?: this.cookName
        this.cookName = cookName
        return cookName
    }

    override fun isCooking(paramsJson: JsonObject): Boolean {
        // Logs the whole incoming snapshot as JSON on every call.
        Logger.t("Q6CookStateImpl-isCooking").json(paramsJson.toString())
        val stOvState = paramsJson.getAsJsonObject("StOvState")
            ?.get("value")?.asInt ?: this.stOvState
        this.stOvState = stOvState

        val multiMode = paramsJson.getAsJsonObject("MultiMode")
            ?.get("value")?.asInt ?: this.multiMode
        this.multiMode = multiMode

        val cookName = paramsJson.getAsJsonObject("MultiStageName")
            ?.get("value")?.asString
        this.cookName = cookName ?: this.cookName
        val cookPic = cookBookProvider.getCookPicByName(this.cookName)

        // Example: state 5, MultiMode 2 and a recipe whose picture is non-empty gives true; an
        // empty or null picture gives false even while the oven runs.
        return (stOvState == 3 || stOvState == 2 || stOvState == 1 || stOvState == 5)
                && (multiMode == 2) && !TextUtils.isEmpty(cookPic)

    }

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {
        Logger.t("Q6CookStateImpl-transCookState").json(paramsJson.toString())
        val cookName = paramsJson.getAsJsonObject("MultiStageName")
            ?.get("value")?.asString
        this.cookName = cookName ?: this.cookName


        val ovMode = paramsJson.getAsJsonObject("StOvMode")
            ?.get("value")?.asInt ?: this.ovMode
        this.ovMode = ovMode
        // getCookMode maps the mode code to a string resource id, which is resolved through the
        // application context.
        val mode = App.getContext().resources.getString(
            Q6DevUtil.getCookMode(
                this.ovMode
            )
        )


        val temp = paramsJson.getAsJsonObject("StOvSetTemp")
            ?.get("value")?.takeIf { !it.isJsonNull }?.asString
        this.temp = temp ?: this.temp

        val stOvState = paramsJson.getAsJsonObject("StOvState")
            ?.get("value")?.asInt ?: this.stOvState
        this.stOvState = stOvState

        // Missing timers default to zero, not to the last value.
        var fetTime = paramsJson.getAsJsonObject("StOvSetTimerLeft")?.get("value")?.asInt ?: 0
        var orderTime = paramsJson.getAsJsonObject("StOvOrderTimerLeft")?.get("value")?.asInt ?: 0

        // state 1 is a pending appointment: show its countdown instead of the cooking timer
        if (stOvState == 1) {
            fetTime = orderTime
        }


        val cookInfo = "$mode  |  ${this.temp}℃  |  ${NetTimeUtil.formatMinute(fetTime)}"
        val cookPic = cookBookProvider.getCookPicByName(this.cookName)

        val entity = DeviceMenuRunInfoEntity(this.iotid,
            cookPic,
            this.cookName,
            cookInfo,
            "huofen://dev/q6/main"
        )

        return entity
    }

    override fun isOffLine(runState: Int): Boolean {
        return (runState == 3)
    }

}
