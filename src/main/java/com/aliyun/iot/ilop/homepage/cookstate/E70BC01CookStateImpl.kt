/*
 * Reads an E70BC01 device's property JSON and derives home-page cooking info from it. isCooking
 * checks the run state and multi-task mode, and getCookBookName returns the recipe name.
 * transCookState builds a DeviceMenuRunInfoEntity whose deep link always uses the fixed E70BC01
 * product constants. Cached private fields let a key missing from a partial update keep its last
 * value. The init block injects the lateinit cookBookProvider, which transCookState needs.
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

class E70BC01CookStateImpl(override var iotid: String,
                           override var productKey: String,
                           override var productType: String) : ICookState {
  @Autowired(name = "/smartcookbook/cookbookinfo")
  lateinit var cookBookProvider: ICookProvide
  /**
   * These fields cache the last-seen values; they stay 0 or empty until a reply carries the
   * matching key.
   */
  private var multiMode = 0 //多任务模式
  private var ovMode = 0 //工作模式
  private var runState = 0 //工作状态
  private var cookName = ""
  private var temp = ""

  init {
    ARouter.getInstance().inject(this)
  }

  override fun getCookBookName(paramsJson: JsonObject): String {
    val lCookbookName = paramsJson?.getAsJsonObject("LCookbookName")?.get("value")?.asString
    cookName = lCookbookName ?: cookName
    return cookName;
  }

  override fun isCooking(paramsJson: JsonObject): Boolean {
    val value = paramsJson?.getAsJsonObject("LStOvState")?.get("value")?.asString
    // LStOvState is read as a string here, so a non-numeric value throws NumberFormatException.
    runState = if (paramsJson == null || value == null) runState else value.toInt()
    multiMode = paramsJson?.getAsJsonObject("LMultiMode")?.get("value")?.asInt ?: multiMode
    // For example, state 1 with LMultiMode 1 counts as cooking, while state 1 with mode 0, or
    // state 4, does not.
    return (runState == 3
        || runState == 2
        || runState == 1
        || runState == 5)
        && multiMode == 1 // 多任务模式
  }

  override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity {
    val lCookbookName = paramsJson?.getAsJsonObject("LCookbookName")?.get("value")?.asString
    cookName = lCookbookName ?: cookName

    val lStOvMode = paramsJson?.getAsJsonObject("LStOvMode")?.get("value")?.asInt
    ovMode = if (paramsJson == null || lStOvMode == null) ovMode else lStOvMode

    val lStOvSetTemp = paramsJson?.getAsJsonObject("LStOvSetTemp")?.get("value")?.takeIf { !it.isJsonNull }?.asString
    temp = lStOvSetTemp ?: temp

    val lStOvState = paramsJson?.getAsJsonObject("LStOvState")?.get("value")?.asInt
    runState = if (paramsJson == null || lStOvState == null) runState else lStOvState
    val lStOvSetTimerLeft = paramsJson?.getAsJsonObject("LStOvSetTimerLeft")?.get("value")?.asInt
    // Timers are not cached, so a missing key yields 0 for this call.
    var time = if (paramsJson == null || lStOvSetTimerLeft == null) 0 else lStOvSetTimerLeft
    val lStOvOrderTimerLeft = paramsJson?.getAsJsonObject("LStOvOrderTimerLeft")?.get("value")?.asInt
    val lStOvOrderTimerLeftTime = if (paramsJson == null || lStOvOrderTimerLeft == null) 0 else lStOvOrderTimerLeft
    // In the appointment state the reservation countdown replaces the run timer in the
    // description.
    if (runState == StOvStateEnum.APPOINTMENT.value) {
      time = lStOvOrderTimerLeftTime
    }

    // The parts are joined by "  |  ", and before any LStOvSetTemp arrives the temperature part is
    // just "℃".
    var desc = "${LStOvModeEnum.getEnumByValue(ovMode).desc}  |  ${temp}℃  |  ${NetTimeUtil.formatMinute(time)}"

    // The picture is looked up by recipe name only, with no cookbook id.
    val pic = cookBookProvider.getCookPicByName(cookName)
    // The link ignores the constructor's productKey and productType and uses the E70BC01
    // constants.
    return DeviceMenuRunInfoEntity(iotid, pic, cookName, desc, "huofen://iot/template/device?iotId=$iotid" +
        "&productKey=${DeviceInfoEnum.E70BC01.productKey}" +
        "&deviceName=${DeviceInfoEnum.E70BC01.productType}")
  }

  /**
   * Only status value 3 is treated as offline.
   */
  override fun isOffLine(intValue: Int): Boolean {
    return when (intValue) {
      3 ->  true
      else -> false
    }
  }

}
