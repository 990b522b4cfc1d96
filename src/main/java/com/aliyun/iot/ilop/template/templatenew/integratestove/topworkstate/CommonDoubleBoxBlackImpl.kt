/*
 * Binds the properties of a two-cavity integrated stove, whose names are looked up through keys in
 * the mParams config JSON, and turns their live states plus each cavity's latest cloud
 * cook-history entry into display strings for an OnBlackCenterShowChangeListener. Control starts
 * at initProxy, which registers a device-properties listener so that every property change
 * re-renders both cavities. A change in a cavity's run state also fires a history request, and the
 * response re-renders that cavity. Commands for power, start, pause, continue, cancel and
 * rerunning or scheduling the last cook go out as property maps through
 * CommonMarsDevice.setProperties, after checks on online status, configured fault lists, working
 * state and door. Results reach an OnDeviceActionListener as a numeric failure type with a tip, or
 * as a success call.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.IDeviceProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.ICookHistoryService
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken

/**
 * mParams maps logical key names such as "LWorkModeKey" to the device property names used in
 * setProperties. It also carries configuration values such as error lists, tip texts, the
 * "runStateDescKey" table and "appointTime". mDeviceConfigInfo supplies the mode table that
 * getModeInfoById searches.
 */
class CommonDoubleBoxBlackImpl(val mDevice: CommonMarsDevice, val mParams: JSONObject, val mDeviceConfigInfo: HxrDeviceConfigInfoEntity) {
    private var onBlackCenterShowChangeListener: OnBlackCenterShowChangeListener? = null
    /**
     * These are the cavity selectors compared against the kitchenShow argument of getWorkState: 0
     * picks the left cavity and 1 the right, and any other value matches neither.
     */
    private var leftShow = 0
    private val rightShow = 1
    /**
     * Holds the latest cook-history entry per cavity, filled asynchronously by refreshLeftHistory
     * and refreshRightHistory. Null switches the idle display to the shut-down text, makes the
     * appoint action do nothing, and makes the rerun action toast a data error.
     */
    private var lastLeftWorkMode: CookHistoryProp? = null
    private var lastRightWorkMode: CookHistoryProp? = null

    /**
     * Stores the run-state value seen at the previous render; a different value on the next render
     * triggers a fresh history request. It starts at 0, so the first render with a nonzero state
     * also requests history.
     */
    private var lastLeftWorkState = 0
    private var lastRightWorkState = 0

    /**
     * Assigned in initListener and read by removeListener, so calling removeListener before
     * initListener throws UninitializedPropertyAccessException.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener

    private var deviceChangeListener: OnDeviceChangeListener? = null


    //左腔参数
    var lstOvOrderTimerLeft: BaseProperty<Int>? = null
    var lstOvSetTimer: BaseProperty<Int>? = null
    var lstOvSetTemp: BaseProperty<Int>? = null
    var lstOvMode: BaseProperty<LStOvModeEnum>? = null
    var lstOvState: BaseProperty<StOvStateEnum>? = null
    var lstOvDoorState: BaseProperty<DoorStateEnum>? = null
    /**
     * Remaining run time of the left cavity; leftStateChange formats it with getTime, which treats
     * the value as seconds.
     */
    var lstOvSetTimerLeft: BaseProperty<Int>? = null
    var lCookBookName: BaseProperty<String>? = null
    var lMultiModeImpl: BaseProperty<MultiModeEnum>? = null

    //右腔参数
    var rstOvMode: BaseProperty<RStOvModeEnum>? = null
    var rstOvOrderTimerLeft: BaseProperty<Int>? = null
    var rstOvSetTimer: BaseProperty<Int>? = null
    var rstOvSetTemp: BaseProperty<Int>? = null
    var rstOvState: BaseProperty<StOvStateEnum>? = null
    var rstOvOrderTimer: BaseProperty<Int>? = null
    var rstOvDoorState: BaseProperty<DoorStateEnum>? = null
    var rstOvSetTimerLeft: BaseProperty<Int>? = null
    var rCookBookName: BaseProperty<String>? = null
    var rMultiModeImpl: BaseProperty<MultiModeEnum>? = null

    //故障码
    var errorCodeImpl: BaseProperty<Int>? = null

    //整机系统的电源状态
    var mPowerImpl: BaseProperty<SwitchEnum>? = null

    //烟灶状态
    private var mStatusProperty: StatusPropertyImpl
    /**
     * Registered on mStatusProperty by initListener and kept so that removeListener can detach the
     * same instance.
     */
    private var statusListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * Upper bound passed to the appointment dialog; init takes it from the "appointTime" config
     * entry and keeps 24 when that entry is absent.
     */
    private var maxAppointHour: Int = 24

    fun getRightShow(): Int {
        return rightShow
    }

    fun getLeftShow(): Int {
        return leftShow
    }

    /**
     * The render methods call this listener through ?., so renders that happen before it is set
     * are dropped. Set it before initProxy to receive the first render.
     */
    fun notifyShowState(listener: OnBlackCenterShowChangeListener) {
        this.onBlackCenterShowChangeListener = listener

    }

    /**
     * Each property is created only when its key exists in mParams. A missing key leaves the field
     * null, and readers then fall back through their ?: defaults: run state AWAIT, power off, door
     * closed, mode id 0.
     */
    init {
        mStatusProperty = mDevice.getDeviceStatusProperty()


        if (mParams.containsKey("LOrderTimeLeftKey")) {
            lstOvOrderTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "LOrderTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("LSetTimeKey")) {
            lstOvSetTimer = ParamCreateUtil.createParamImpl(mDevice, "LSetTimeKey", mParams) as BaseProperty<Int>

        }
        if (mParams.containsKey("LSetTempKey")) {
            lstOvSetTemp = ParamCreateUtil.createParamImpl(mDevice, "LSetTempKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("LWorkModeKey")) {
            lstOvMode = ParamCreateUtil.createParamImpl(mDevice, "LWorkModeKey", mParams) as BaseProperty<LStOvModeEnum>
        }
        if (mParams.containsKey("LWorkStateKey")) {
            lstOvState = ParamCreateUtil.createParamImpl(mDevice, "LWorkStateKey", mParams) as BaseProperty<StOvStateEnum>
        }
        if (mParams.containsKey("LDoorStateKey")) {
            lstOvDoorState = ParamCreateUtil.createParamImpl(mDevice, "LDoorStateKey", mParams) as BaseProperty<DoorStateEnum>
        }
        if (mParams.containsKey("LSetTimeLeftKey")) {
            lstOvSetTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "LSetTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("LCookbookNameKey")) {
            lCookBookName = ParamCreateUtil.createParamImpl(mDevice, "LCookbookNameKey", mParams) as BaseProperty<String>
        }
        if (mParams.containsKey("LMultiModeKey")) {
            lMultiModeImpl = ParamCreateUtil.createParamImpl(mDevice, "LMultiModeKey", mParams) as BaseProperty<MultiModeEnum>
        }

        if (mParams.containsKey("RWorkModeKey")) {
            rstOvMode = ParamCreateUtil.createParamImpl(mDevice, "RWorkModeKey", mParams) as BaseProperty<RStOvModeEnum>
        }
        if (mParams.containsKey("ROrderTimeLeftKey")) {
            rstOvOrderTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "ROrderTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("RSetTimeKey")) {
            rstOvSetTimer = ParamCreateUtil.createParamImpl(mDevice, "RSetTimeKey", mParams) as BaseProperty<Int>

        }
        if (mParams.containsKey("RSetTempKey")) {
            rstOvSetTemp = ParamCreateUtil.createParamImpl(mDevice, "RSetTempKey", mParams) as BaseProperty<Int>

        }
        if (mParams.containsKey("RWorkStateKey")) {
            rstOvState = ParamCreateUtil.createParamImpl(mDevice, "RWorkStateKey", mParams) as BaseProperty<StOvStateEnum>

        }
        if (mParams.containsKey("ROrderTimeLeftKey")) {
            rstOvOrderTimer = ParamCreateUtil.createParamImpl(mDevice, "ROrderTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("RDoorStateKey")) {
            rstOvDoorState = ParamCreateUtil.createParamImpl(mDevice, "RDoorStateKey", mParams) as BaseProperty<DoorStateEnum>
        }
        if (mParams.containsKey("RSetTimeLeftKey")) {
            rstOvSetTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "RSetTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("RCookbookNameKey")) {
            rCookBookName = ParamCreateUtil.createParamImpl(mDevice, "RCookbookNameKey", mParams) as BaseProperty<String>
        }
        if (mParams.containsKey("RMultiModeKey")) {
            rMultiModeImpl = ParamCreateUtil.createParamImpl(mDevice, "RMultiModeKey", mParams) as BaseProperty<MultiModeEnum>

        }
        if (mParams.containsKey("errorCodeKey")) {
            errorCodeImpl = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("sysPowerKey")) {
            mPowerImpl = ParamCreateUtil.createParamImpl(mDevice, "sysPowerKey", mParams) as BaseProperty<SwitchEnum>

        }
        // fastjson getInteger returns null for a missing key, so the bound falls back to 24; a
        // value that is present is used as is.
        var appointTime = mParams.getInteger("appointTime")
        if(appointTime==null){
            maxAppointHour = 24
        } else {
            maxAppointHour = appointTime
        }
    }

    /**
     * Requests history for cavity 0. On success it notifies deviceChangeListener when the presence
     * of an entry flips, stores the entry and re-renders the left side. Failures are ignored, so
     * the previous entry stays in place.
     */
    private fun refreshLeftHistory() {
        getCookHistoryList(0, object : OnCallBack<CookHistoryProp> {
            override fun success(lastWorkMode: CookHistoryProp?) {
                // True exactly when the null-ness changes: old null with new non-null, or old
                // non-null with new null. Two non-null entries in a row do not notify, even if
                // they differ.
                if (lastLeftWorkMode == null == (lastWorkMode != null)) {
                    deviceChangeListener?.onChange()
                }
                lastLeftWorkMode = lastWorkMode
                // This re-render does not loop, because leftStateChange requests history again
                // only when the run state differs from lastLeftWorkState, and that field was
                // updated before this request was made.
                leftStateChange()
            }

            override fun fail(msg: String) {

            }
        })
    }

    /**
     * Order matters. The listener is registered first, then deviceChangeListener is notified and
     * both cavities render from current property values. Last come the history requests, whose
     * responses re-render each cavity when they arrive.
     */
    fun initProxy() {
        initListener()
        deviceChangeListener?.onChange()
        leftStateChange()
        rightStateChange()
        refreshHistory()

    }

    private fun refreshRightHistory() {
        getCookHistoryList(1, object : OnCallBack<CookHistoryProp> {
            override fun success(lastWorkMode: CookHistoryProp?) {
                if (lastRightWorkMode == null == (lastWorkMode != null)) {
                    deviceChangeListener?.onChange()
                }
                lastRightWorkMode = lastWorkMode
                rightStateChange()
            }

            override fun fail(msg: String) {

            }
        })
    }

    /**
     * Builds the left cavity's display from live properties and, when the cavity is idle or
     * complete, from the last cook record. It then picks one onLeftChange argument layout per run
     * state. It runs on every device property change, from initProxy, and after each left history
     * response.
     */
    private fun leftStateChange() {
        val powerState = getPowerState()
        // With power off and no history, only the shut-down layout is sent and the method returns,
        // skipping the history refresh below.
        if(!powerState&&lastLeftWorkMode == null){
            onBlackCenterShowChangeListener?.onLeftChange("", "", "", "", "", "已关机",null,"","","")
            return
        }
        // The new state is recorded before history is requested, so the render triggered by the
        // response sees no change and stops there.
        if (lastLeftWorkState != lstOvState?.state?.value ?: 0) {
            lastLeftWorkState = lstOvState?.state?.value ?: 0
            refreshLeftHistory()
        }
        // Remaining time as mm:ss; for example, 125 gives "02:05", and a missing property gives
        // "00:00".
        val carOrderTimer = "${getTime(lstOvSetTimerLeft?.state?.toInt() ?: 0)}"

        val leftTime = lstOvOrderTimerLeft?.state
        //工作模式 蒸烤
        var curWorkModeId = lstOvMode?.state?.value ?: 0
        // Mode name from the config table, or "" when the id is not listed. It may later get a
        // steam-gear suffix, or be replaced by a smart recipe name or by the last cook's first
        // step.
        var fName = getModeInfoById(curWorkModeId)?.modeName ?: ""

        //目标温度
        var targetTemp = (lstOvSetTemp?.state as? Int)
        //目标时间
        var targetTime = (lstOvSetTimer?.state as? Int)

        //蒸模式的档位
        if (getModeInfoById(curWorkModeId)?.hasSteam == 1) {
            // The gear property is built on demand, only for modes whose config entry has hasSteam
            // == 1. A gear of 0 or a missing gear leaves the name bare, while gear 2 turns "X"
            // into "X-2档".
            val lSteamGearKey = ParamCreateUtil.createParamImpl(mDevice, "LSteamGearKey", "LSteamGear", mParams) as? BaseProperty<Int>
            val steamGear = lSteamGearKey?.state?.toInt() ?: 0
            if (steamGear > 0) {
                fName = "${fName}-${steamGear}档"
            }
        }
        //多段菜谱名称
        val multiName = lCookBookName?.state
        //多段模式 多段菜谱
        val multiModeState = lMultiModeImpl?.state
        // In smart-cook mode, a non-empty cookbook name replaces the mode name; the isEmpty check
        // guards the !!.
        if (MultiModeEnum.MODE_COOK_SMART_COOK == multiModeState && !TextUtils.isEmpty(multiName)) {
            fName = multiName!!
        }
        //多菜谱状态
        var stageState: MultiStageStateProp? = null

        // Stage progress is read only in multi-cook or smart-cook mode. A count of 0, or a
        // property that throws ParamUnInitException, leaves stageState null, so no stage info is
        // shown.
        if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiModeState || MultiModeEnum.MODE_COOK_SMART_COOK == multiModeState) {
            try {
                stageState = (ParamCreateUtil.createParamImpl(mDevice, "LMultiStageStateKey", "LMultiStageState", mParams)
                        as? BaseProperty<MultiStageStateProp>)?.state
                if ((stageState?.cnt ?: 0) == 0) {
                    stageState = null
                }
            } catch (e: ParamUnInitException) {
                stageState = null
                e.printStackTrace()
            }
        }

        // When the cavity is idle or complete and history exists, the display switches to the last
        // cook. Its first step supplies temperature, time, mode name and steam gear, overriding
        // the live values read above.
        if ((lstOvState?.state == StOvStateEnum.AWAIT || lstOvState?.state == StOvStateEnum.COMPLETE) && lastLeftWorkMode != null) {
            //展示上次烹饪记录
            val nextList = lastLeftWorkMode?.cookSteps?.toString()
            val nextTypeToken = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
            var nextCookStepList: ArrayList<CookStepsProp>? = null
            // cookSteps is turned into text and parsed with Gson into step objects; a null result
            // skips the rest of the history block.
            nextCookStepList = GsonUtils.fromJson<ArrayList<CookStepsProp>>(nextList, nextTypeToken)
            if (nextCookStepList != null) {
                if (nextCookStepList.size > 0) {
                    val cookProp = nextCookStepList[0]
                    //目标温度
                    targetTemp = (cookProp.temp)
                    //目标时间
                    targetTime = (cookProp.time)
                    //第一段的模式id
                    curWorkModeId = cookProp.mode ?: 0
                    val modeInfo = getModeInfoById(curWorkModeId)
                    fName = modeInfo?.modeName ?: ""

                    //蒸模式的档位
                    if (getModeInfoById(curWorkModeId)?.hasSteam == 1) {
                        cookProp.lSteamGear?.let {
                            if (it > 0) {
                                fName = "${fName}-${cookProp.lSteamGear}档"
                            }
                        }

                    }

                }
                // A smart recipe (recipe type not NOT_SMART_MENU and recipe id above 0) shows its
                // dish name. Otherwise a record with, say, 3 steps gets a synthetic stage state of
                // cnt 3, current 1.
                if (lastLeftWorkMode?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (lastLeftWorkMode?.recipeid ?: 0) > 0) {
                    fName = lastLeftWorkMode?.dishName ?: ""
                } else {
                    if (nextCookStepList.size > 1) {
                        stageState = MultiStageStateProp().also {
                            it.cnt = nextCookStepList.size
                            it.current = 1
                        }
                    }
                }
            }
        }

        // When the temperature or time is null, these strings read "null℃" or "nullmin", because
        // string templates render null as "null".
        val timeInfo = "${targetTemp}℃"
        val leftTimeInfo: String = "${targetTime}min"


        // The state text is looked up by the numeric state in the "runStateDescKey" table, giving
        // "" when absent, and is replaced by the shut-down text whenever power is off.
        var finalStatesDesc = getLeftRunStateShowText(lstOvState?.state?.value ?: 0)
        if (!powerState) {
            finalStatesDesc = "已关机"
        }

        // Each state gets its own argument layout. Countdown states send a label and a formatted
        // value first, idle and complete states send the name and a "temp | time" summary in the
        // third and fourth places, and most branches pass name, temperature and time in the last
        // three. States not listed send nothing.
        when (lstOvState?.state) {
            StOvStateEnum.AWAIT -> {
                if (lastLeftWorkMode != null) {
                    if (!powerState) {
                        finalStatesDesc = "已关机"
                    } else {
                        finalStatesDesc = "待机中"
                    }
                    // Idle with history: power decides between the shut-down text and "待机中", and
                    // the last cook's name and summary are shown. Idle without history sends the
                    // shut-down layout.
                    onBlackCenterShowChangeListener?.onLeftChange("", "", fName, "${targetTemp}℃ | ${targetTime}min", finalStatesDesc, "", stageState, "", "", "")
                } else {
                    onBlackCenterShowChangeListener?.onLeftChange("", "", "", "", "", "已关机", null, "", "", "")
                }

            }
            StOvStateEnum.APPOINTMENT -> {
                // AppointTimeUtil formats the appointment countdown taken from
                // lstOvOrderTimerLeft, using 0 when it is missing.
                val appointTime = "${AppointTimeUtil.appointTimeFormat(leftTime ?: 0)}"
                onBlackCenterShowChangeListener?.onLeftChange("预约倒计时", appointTime, "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            StOvStateEnum.COMPLETE -> {
                if (lastLeftWorkMode != null) {
                    onBlackCenterShowChangeListener?.onLeftChange("", "", fName, "${targetTemp}℃ | ${targetTime}min", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
                } else {
                    onBlackCenterShowChangeListener?.onLeftChange("", "", "", "", "", finalStatesDesc, null, fName, timeInfo, leftTimeInfo)
                }

            }
            StOvStateEnum.PREHEATING -> {
                onBlackCenterShowChangeListener?.onLeftChange("设置温度", "${targetTemp}℃", "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            // Running and paused share the remaining-time layout; only the state text tells them
            // apart.
            StOvStateEnum.PAUSE, StOvStateEnum.RUNNING -> {
                onBlackCenterShowChangeListener?.onLeftChange("剩余时间", carOrderTimer, "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }

            StOvStateEnum.PREHEATING_PAUSE -> {
                onBlackCenterShowChangeListener?.onLeftChange("设置温度", "${targetTemp}℃", "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            StOvStateEnum.APPOINT_PAUSE -> {
                val appointTime = "${AppointTimeUtil.appointTimeFormat(leftTime ?: 0)}"
                onBlackCenterShowChangeListener?.onLeftChange("预约倒计时", appointTime, "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }

            else -> {

            }
        }

    }

    /**
     * Mirrors leftStateChange for the right cavity, with extra states: fresh appointment,
     * refrigeration and their pauses, plus heat dissipation, which goes to onRightTempDown instead
     * of onRightChange. Unlike the left side, the last cook's first step adds no steam gear to the
     * name.
     */
    private fun rightStateChange() {
        val powerState = getPowerState()
        if(!powerState&&lastRightWorkMode == null){
            onBlackCenterShowChangeListener?.onRightChange("", "", "", "", "", "已关机",null,"","","")
            return
        }
        // Same change detection as on the left, keyed on lastRightWorkState, so the history
        // response's render does not request again.
        if (lastRightWorkState != rstOvState?.state?.value ?: 0) {
            lastRightWorkState = rstOvState?.state?.value ?: 0
            refreshRightHistory()
        }

        //工作模式 蒸烤
        val curWorkModeId = rstOvMode?.state?.value ?: 0
        //菜谱名
        var fName = getModeInfoById(curWorkModeId)?.modeName ?: ""
        //剩余时间
        val leftTime = rstOvSetTimerLeft?.state

        //剩余时间文本
        val carOrderTimer = "${getTime(leftTime ?: 0)}"

        //预约倒计时
        val rleftTime = rstOvOrderTimerLeft?.state

        //目标温度
        var targetTemp = (rstOvSetTemp?.state as? Int)

        //目标时间
        var targetTime = (rstOvSetTimer?.state as? Int)


        //蒸模式的档位
        if (getModeInfoById(curWorkModeId)?.hasSteam == 1) {
            // Right-side steam gear, read only when the mode's config entry has hasSteam == 1; a
            // gear above 0 is appended as "-N档".
            val lSteamGearKey = ParamCreateUtil.createParamImpl(mDevice, "RSteamGearKey", "RSteamGear", mParams) as? BaseProperty<Int>
            val steamGear = lSteamGearKey?.state?.toInt() ?: 0
            if (steamGear > 0) {
                fName = "${fName}-${steamGear}档"
            }
        }

        //多段菜谱名称
        val multiName = rCookBookName?.state
        //多段模式 多段菜谱
        val multiModeState = rMultiModeImpl?.state
        if (MultiModeEnum.MODE_COOK_SMART_COOK == multiModeState && !TextUtils.isEmpty(multiName)) {
            fName = multiName!!
        }
        //多菜谱状态
        var stageState: MultiStageStateProp? = null

        if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiModeState || MultiModeEnum.MODE_COOK_SMART_COOK == multiModeState) {
            try {
                stageState = (ParamCreateUtil.createParamImpl(mDevice, "RMultiStageStateKey", "RMultiStageState", mParams) as? BaseProperty<MultiStageStateProp>)?.state
                if ((stageState?.cnt ?: 0) == 0) {
                    stageState = null
                }
            } catch (e: ParamUnInitException) {
                stageState = null
                e.printStackTrace()
            }
        }

        // As on the left, idle or complete with history shows the last cook's first step in place
        // of the live temperature, time and mode name.
        if ((rstOvState?.state == StOvStateEnum.AWAIT || rstOvState?.state == StOvStateEnum.COMPLETE) && lastRightWorkMode != null) {
            //展示上次烹饪记录
            val nextList = lastRightWorkMode?.cookSteps
            val nextTypeToken = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
            // A null Gson result falls back to an empty list, so the smart-recipe and stage logic
            // below still runs, with zero steps.
            val nextCookStepList = GsonUtils.fromJson<ArrayList<CookStepsProp>>("$nextList", nextTypeToken) ?: arrayListOf<CookStepsProp>()
            if (nextCookStepList.size > 0) {
                val cookProp = nextCookStepList[0]
                //目标温度
                targetTemp = (cookProp.temp)
                //目标时间
                targetTime = (cookProp.time)
                //第一段的模式id
                val curWorkModeId = cookProp.mode ?: 0
                val modeInfo = getModeInfoById(curWorkModeId)
                fName = modeInfo?.modeName ?: ""

            }

            // Same rule as on the left: a smart recipe shows its dish name, otherwise more than
            // one step yields cnt equal to the step count and current 1.
            if (lastRightWorkMode?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (lastRightWorkMode?.recipeid ?: 0) > 0) {
                fName = lastRightWorkMode?.dishName ?: ""
            } else {
                if (nextCookStepList.size > 1) {
                    stageState = MultiStageStateProp().also {
                        it.cnt = nextCookStepList.size
                        it.current = 1
                    }
                }
            }
        }


        val timeInfo = "${targetTemp}℃"
        val leftTimeInfo = "${targetTime}min"
        var finalStatesDesc = getRightRunStateShowText(rstOvState?.state?.value ?: 0)
        if (!powerState) {
            finalStatesDesc = "已关机"
        }
        when (rstOvState?.state) {

            StOvStateEnum.AWAIT -> {
                if (lastRightWorkMode != null) {
                    if (!powerState) {
                        finalStatesDesc = "已关机"
                    } else {
                        finalStatesDesc = "待机中"
                    }

                    onBlackCenterShowChangeListener?.onRightChange("", "", fName, "${targetTemp}℃ | ${targetTime}min", finalStatesDesc, "", stageState, "", "", "")
                } else {
                    onBlackCenterShowChangeListener?.onRightChange("", "", "", "", "", "已关机", null, "", "", "")
                }

            }
            // Both appointment states show the countdown taken from rstOvOrderTimerLeft.
            StOvStateEnum.APPOINTMENT, StOvStateEnum.FRESH_APPOINTMENT -> {
                val appointTime = "${AppointTimeUtil.appointTimeFormat(rleftTime ?: 0)}"
                onBlackCenterShowChangeListener?.onRightChange("预约倒计时", appointTime, "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            StOvStateEnum.PREHEATING -> {
                onBlackCenterShowChangeListener?.onRightChange("设置温度", "${targetTemp}℃", "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            // Refrigeration shows remaining time in the same layout as running.
            StOvStateEnum.RUNNING, StOvStateEnum.REFRIGERATION -> {
                onBlackCenterShowChangeListener?.onRightChange("剩余时间", carOrderTimer, "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            StOvStateEnum.COMPLETE -> {
                if (lastRightWorkMode != null) {
                    onBlackCenterShowChangeListener?.onRightChange("", "", fName, "${targetTemp}℃ | ${targetTime}min", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
                } else {
                    onBlackCenterShowChangeListener?.onRightChange("", "", "", "", "", finalStatesDesc, null, fName, timeInfo, leftTimeInfo)
                }
            }
            StOvStateEnum.PAUSE, StOvStateEnum.FRESH_APPOINTMENT_PAUSE, StOvStateEnum.REFRIGERATION_PAUSE -> {
                onBlackCenterShowChangeListener?.onRightChange("剩余时间", carOrderTimer, "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            StOvStateEnum.PREHEATING_PAUSE -> {
                onBlackCenterShowChangeListener?.onRightChange("设置温度", "${targetTemp}℃", "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            StOvStateEnum.APPOINT_PAUSE -> {
                val appointTime = "${AppointTimeUtil.appointTimeFormat(rleftTime ?: 0)}"
                onBlackCenterShowChangeListener?.onRightChange("预约倒计时", appointTime, "", "", finalStatesDesc, "", stageState, fName, timeInfo, leftTimeInfo)
            }
            // Only the heat-dissipation description is passed, with false as the first argument;
            // the main right display is not updated in this state.
            StOvStateEnum.HEAT_DISSIPATION -> //降温中
            {
                onBlackCenterShowChangeListener?.onRightTempDown(false, StOvStateEnum.HEAT_DISSIPATION.desc)
            }
            else -> {

            }
        }
    }

    /**
     * Power reads as on only when the power property exists and its business value is true; a
     * missing property reads as off.
     */
    fun getPowerState(): Boolean {
        return mPowerImpl?.state?.businessValue ?: false
    }

    /**
     * fastjson returns null for a missing "isHoodCloseable" entry, which maps to true. A value
     * that cannot become a boolean throws JSONException, which also yields true.
     */
    fun isStoveWorkHoodCloseable(): Boolean {
        try {
            val boolean = mParams.getBoolean("isHoodCloseable")
            return boolean ?: true
        } catch (e: JSONException) {
        }
        return true
    }

    /**
     * Pair each call with one removeListener. The field holds only the newest properties listener,
     * so a second call without removal leaves the earlier listener registered on the device.
     */
    fun initListener() {
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                deviceChangeListener?.onChange()
                leftStateChange()
                rightStateChange()
            }
        }
        mDevice.addDevicePropertiesListener(devicePropertiesChangeListener)
        // The statusListener == null guard keeps repeated calls from adding a second status
        // listener.
        mStatusProperty?.takeIf { statusListener == null }?.let {
            statusListener = object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, status: StatusEnum) {

                }
            }
            it.addOnParamChangeListener(statusListener!!)
        }


    }

    /**
     * Detaches both listeners and clears statusListener, so a later initListener can register a
     * fresh status listener.
     */
    fun removeListener() {
        mDevice.removeDevicePropertiesListener(devicePropertiesChangeListener)
        statusListener?.let { mStatusProperty.removeOnParamChangeListener(it) }
        statusListener = null
    }


    /**
     * Splits whole seconds into zero-padded minutes and seconds, with minutes not capped at 59: 65
     * gives "01:05" and 3725 gives "62:05".
     */
    private fun getTime(seconds: Int): String {
        val min = seconds / 60
        val minStr = if (min < 10) "0$min" else "$min"
        val sec = seconds - min * 60
        val secStr = if (sec < 10) "0$sec" else "$sec"
        return "$minStr:$secStr"
    }


    fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        this.deviceChangeListener = listener
    }

    /**
     * Requests both cavities' histories; each response arrives on its own and re-renders only its
     * cavity.
     */
    fun refreshHistory() {
        refreshLeftHistory()
        refreshRightHistory()
    }

    /**
     * Toggles system power behind guards. A fault not allowed by "powerAttachErrors" stops with a
     * toast. With power on, a running burner blocks with a notice when the hood is not closeable.
     * With power on and either cavity busy, the hood light on or the fan running, a confirm dialog
     * sends OFF. Otherwise the opposite of the current power state is sent. Successful sends log
     * "DEV_CNTL_POWER_CLICK" with product type and switch state.
     */
    fun clickPower(context: Context) {
        val lstOvState = getLeftRunState()
        val rstOvState = getRightRunState()
        val lStoveLight = ParamCreateUtil.createParamImpl(mDevice, "HoodLightKey", "HoodLight", mParams) as? BaseProperty<SwitchEnum>
        val hoodSpeed = mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl
        // fastjson returns null for a missing "powerAttachErrors" entry, so the list defaults to
        // empty.
        val powerAttachErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("powerAttachErrors", object : TypeReference<ArrayList<Int>>() {})
                ?: arrayListOf()

        val errorCodeProp = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", "ErrorCode", mParams) as? BaseProperty<Int>

        val rStoveState = ParamCreateUtil.createParamImpl(mDevice, "RStoveStatusKey", "RStoveStatus", mParams) as? BaseProperty<SwitchEnum>

        val lStoveState = ParamCreateUtil.createParamImpl(mDevice, "LStoveStatusKey", "LStoveStatus", mParams) as? BaseProperty<SwitchEnum>


        val errorCode = errorCodeProp?.state?.toInt() ?: 0
        // checkErrorCodeEnable receives the raw code and the configured list; false stops with a
        // toast before any dialog is shown.
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, powerAttachErrors)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            return
        }

        val stoveWorkHoodCloseAble = isStoveWorkHoodCloseable()

        val lStoveOpen = lStoveState?.state?.businessValue ?: false
        val rStoveOpen = rStoveState?.state?.businessValue ?: false
        val stoveRunning = lStoveOpen || rStoveOpen
        var power = false
        power = mPowerImpl?.state?.businessValue ?: false
        // Burners count as running when either stove status property reads true; missing
        // properties count as off.
        if (power && !stoveWorkHoodCloseAble && stoveRunning) {
            HxrDialogBlack.builder(context).setTitle("提示")
                    .setContent("灶具运行中，无法关闭电源")
                    .setLeftTxet("我知道了")
                    .setLeftClick { dialog, position -> dialog.dismiss() }.show()
            return
        }

        if (power) {
            //任一腔体工作、灯开着或风机运转时需确认
            if (!(lstOvState == StOvStateEnum.AWAIT || lstOvState == StOvStateEnum.COMPLETE) || !(rstOvState == StOvStateEnum.AWAIT || rstOvState == StOvStateEnum.COMPLETE) || lStoveLight?.state == SwitchEnum.ON || hoodSpeed.state != HoodSpeedEnum.STOP) {
                // A cavity counts as busy in any state other than AWAIT or COMPLETE, and missing
                // cavity states read as AWAIT. The confirm path sends OFF itself and returns, so
                // the direct toggle below runs only when nothing is active or power is off.
                HxrDialogBlack.builder(context).setTitle("集成灶工作中，确认关闭吗?")
                        .setContent("注：除灶具外，其它功能全部关闭")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, position -> dialog.dismiss() }
                        .setRightText("确定")
                        .setRightClick { dialog, position ->
                            dialog.dismiss()
                            val params = HashMap<String, Any>()
                            // The confirm path sends only the system power property, with the OFF
                            // value.
                            params.put("SysPower", SwitchEnum.OFF.value)
                            mDevice.setProperties(params) { success, userContext ->
                                if (success) {
                                    val map = HashMap<String, String>()
                                    map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(mDevice.getProductKey()))
                                    map.put("SwitchState", SwitchEnum.OFF.desc)
                                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", map)
                                } else {
                                    ToastHelper.toast("操作下发失败")
                                }
                            }
                        }.show()
                return
            }

        }
        // Power on sends OFF; power off or unknown sends ON.
        val se = if (power) SwitchEnum.OFF else SwitchEnum.ON

        val params = HashMap<String, Any>()
        params.put("SysPower", se.value)
        mDevice.setProperties(params) { success, userContext ->
            if (success) {
                val map = HashMap<String, String>()
                map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(mDevice.getProductKey()))
                map.put("SwitchState", se.desc)
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", map)
            } else {
                ToastHelper.toast("操作下发失败")
            }
        }

    }

    /**
     * Online flag from the device status property; false when there is no state.
     */
    fun getStatus(): Boolean {
        return mStatusProperty?.state?.enable ?: false
    }


    /**
     * Looks up the chosen cavity's current mode in the config table. A cookType of 1 or 5 returns
     * 1, and any other cookType returns 2.
     */
    fun getWorkState(kitchenShow: Int): Int {
        var roven = HxrCookModeEntity()
        if (kitchenShow == leftShow) {
            var curWorkModeId = lstOvMode?.state?.value ?: 0
            roven = getModeInfoById(curWorkModeId) ?: HxrCookModeEntity()
        } else if (kitchenShow == rightShow) {
            var curWorkModeId = rstOvMode?.state?.value ?: 0
            roven = getModeInfoById(curWorkModeId) ?: HxrCookModeEntity()
        }
        val cookType = roven.cookType
        return if (cookType == 1 || cookType == 5) {
            1
        } else {
            2
        }
    }

    /**
     * Scans the whole mode list without stopping, so when several entries share an id the last one
     * wins. Returns null when the list is missing or nothing matches.
     */
    private fun getModeInfoById(id: Int): HxrCookModeEntity? {
        var modeInfo: HxrCookModeEntity? = null
        mDeviceConfigInfo.getStoveModesForJson()?.let {
            for (items in it) {
                if (items.mode == id) {
                    modeInfo = items
                }
            }
        }
        return modeInfo
    }

    fun getLeftDoorState(): String {
        return if (lstOvDoorState?.state?.businessValue == true) "开启" else ""
    }

    fun getRightDoorState(): String {
        return if (rstOvDoorState?.state?.businessValue == true) "开启" else ""
    }

    /**
     * The left door takes precedence: 1 when the left door is open whatever the right, 2 when only
     * the right is open, 0 when both are closed or unknown.
     */
    fun getDoorOpenInt(): Int {
        if (lstOvDoorState?.state?.businessValue == true) {
            return 1
        } else if (rstOvDoorState?.state?.businessValue == true) {
            return 2
        }
        return 0
    }

    fun getIsDoorOpen(): Boolean {

        if (lstOvDoorState?.state?.businessValue == true) {
            return true
        } else if (rstOvDoorState?.state?.businessValue == true) {
            return true
        }
        return false
    }

    /**
     * A missing state property reads as AWAIT, so callers treat an unknown cavity as idle.
     */
    fun getLeftRunState(): StOvStateEnum {
        return lstOvState?.state ?: StOvStateEnum.AWAIT
    }

    fun getRightRunState(): StOvStateEnum {
        return rstOvState?.state ?: StOvStateEnum.AWAIT
    }

    fun isLeftWaiting(): Boolean {
        val curRunState = lstOvState?.state
        return curRunState == StOvStateEnum.AWAIT
    }


    fun isRightWaiting(): Boolean {
        val curRunState = rstOvState?.state
        return curRunState == StOvStateEnum.AWAIT
    }


    /**
     * The left cavity counts as running in preheating, pause, preheating pause, running and
     * appointment. Other states, including appointment pause and complete, return false.
     */
    fun isLeftRunning(): Boolean {
        val curRunState = lstOvState?.state
        return curRunState == StOvStateEnum.PREHEATING || curRunState == StOvStateEnum.PAUSE || curRunState == StOvStateEnum.PREHEATING_PAUSE || curRunState == StOvStateEnum.RUNNING || curRunState == StOvStateEnum.APPOINTMENT
    }

    /**
     * The right cavity counts as running in every state except AWAIT and COMPLETE. A missing
     * property gives null, which is neither, so it also returns true.
     */
    fun isRightRunning(): Boolean {
        val curRunState = rstOvState?.state
        return !(curRunState == StOvStateEnum.AWAIT || curRunState == StOvStateEnum.COMPLETE)
    }

    fun getWaterState(): String {
        val state = errorCodeImpl?.state
        // DevUtil.getErrorCode turns the raw error value, 0 when missing, into codes that are
        // iterated. Finding 3, which the inline comment marks as water shortage, returns "缺水".
        DevUtil.getErrorCode(state?.toInt() ?: 0)!!.apply {
            for (ite in this) {
                //缺水
                if (ite == 3) {
                    return "缺水"
                }
            }

        }
        return ""

    }

    /**
     * Same check as getWaterState, returning a boolean instead of text.
     */
    fun getIsWaterLack(): Boolean {
        val state = errorCodeImpl?.state
        DevUtil.getErrorCode(state?.toInt() ?: 0)!!.apply {
            for (ite in this) {
                //缺水
                if (ite == 3) {
                    return true
                }
            }

        }
        return false

    }

    fun hasLeftLastWork(): Boolean {
        return lastLeftWorkMode != null
    }

    fun hasRightLastWork(): Boolean {
        return lastRightWorkMode != null
    }

    /**
     * True when either cavity has a stored history entry.
     */
    fun hasLastWork(): Boolean {
        return hasLeftLastWork() || hasRightLastWork()
    }


    /**
     * Resolves a display model string. With no device name, the product type of the product-key
     * enum is translated. Otherwise the model looked up by product key and device name is
     * translated, falling back to the enum's product type when the lookup comes back empty.
     */
    fun getHxrDeviceProductModel(iotId: String): String {
        var productModel: String? = ""
        var productName: String? = ""
        var productKey: String? = ""

        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        productName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""

        productKey = bindDeviceInfo?.deviceInfo?.productKey
        val productEnum = DeviceInfoEnum.getEnumByValue(productKey ?: "")
        if (TextUtils.isEmpty(productName)) {
            return ProductModeTransUtil.transProductMode(productEnum.productType) ?: ""
        } else {
            productModel = HxrDeviceProductModelManage.get().getProductModel(bindDeviceInfo?.deviceInfo?.productKey ?: "", productName)
            if (!TextUtils.isEmpty(productModel)) {
                return ProductModeTransUtil.transProductMode(productModel) ?: ""
            } else {
                return ProductModeTransUtil.transProductMode(productEnum.productType) ?: ""
            }
        }
    }


    /**
     * Looks up the state as a decimal string key (state 4 reads "4") in the "runStateDescKey"
     * table, giving "" when the table or entry is missing. Both cavities share this table.
     */
    private fun getLeftRunStateShowText(state: Int): String {
        var resultStr = ""
        mParams.getJSONObject("runStateDescKey")?.apply {
            resultStr = getString(state.toString()) ?: ""
        }
        return resultStr
    }

    private fun getRightRunStateShowText(state: Int): String {
        var resultStr = ""
        mParams.getJSONObject("runStateDescKey")?.apply {
            resultStr = getString(state.toString()) ?: ""
        }
        return resultStr
    }

    /**
     * The tip texts come from config when present, with built-in defaults otherwise.
     */
    private fun getLeftDoorTips(): String {
        return mParams.getString("LDoorOpenTipKey") ?: "请先关闭左腔门再操作"
    }

    private fun getLeftWorkTips(): String {
        return mParams.getString("LWorkTipKey") ?: "左腔运行中，请取消后再操作"
    }

    private fun getRightDoorTips(): String {
        return mParams.getString("RDoorOpenTipKey") ?: "请先关闭右腔门再操作"
    }

    private fun getRightWorkTips(): String {
        return mParams.getString("RWorkTipKey") ?: "右腔运行中，请取消后再操作"
    }

    /**
     * Blocks a start when the run-state value passed in is in the configured "stOvWorkingStates"
     * list; a missing list blocks nothing. For example, with a list [2, 3], a state value of 3
     * blocks.
     */
    private fun isWorking(workMode: Int): Boolean {
        val listFromJSON = mParams.getObject<ArrayList<Int>>("stOvWorkingStates", object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
        return listFromJSON.contains(workMode)
    }

    /**
     * Does nothing without a left history entry. The context is cast to FragmentActivity, so any
     * other context throws ClassCastException. The dialog gets the single-step summary, the summed
     * step time plus 10, and maxAppointHour. The chosen timer goes to startLeftLastMode as the
     * appointment value, and failures show as a toast.
     */
    fun appointLeftLastMode(context: Context) {
        lastLeftWorkMode?.apply {
            val timeBlackDialog = AppointTimeBlackDialog()
            timeBlackDialog.showAppointDialog(context as FragmentActivity, "预约", getTempAndTime(this), getWorkTime(this), maxAppointHour, object : OnSelectTimeBlackListener {
                override fun onSelectTime(endHour: String, endMin: String, timer: Int) {
                    startLeftLastMode(timer, object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                        }

                        override fun onActionFail(errorType: Int, errorTips: String) {
                            ToastHelper.toast(errorTips)
                        }
                    })
                }

                override fun onDismiss() {
                }

            })
        }

    }

    fun appointRightLastMode(context: Context) {
        lastRightWorkMode?.apply {
            val timeBlackDialog = AppointTimeBlackDialog()
            timeBlackDialog.showAppointDialog(context as FragmentActivity, "预约", getTempAndTime(this), getWorkTime(this), maxAppointHour, object : OnSelectTimeBlackListener {
                override fun onSelectTime(endHour: String, endMin: String, timer: Int) {
                    startRightLastMode(timer, object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                        }

                        override fun onActionFail(errorType: Int, errorTips: String) {
                            ToastHelper.toast(errorTips)
                        }
                    })
                }

                override fun onDismiss() {

                }

            })
        }
    }

    /**
     * Reruns the last left cook at once. Timer 0 omits the appointment key, and both callbacks are
     * empty, so a blocked start shows nothing here.
     */
    fun sendRunLeftLastMode(context: Context) {
        startLeftLastMode(0, object : OnDeviceActionListener {
            override fun onActionSuccess() {

            }

            override fun onActionFail(errorType: Int, errorTips: String) {
            }
        })
    }


    fun sendRunRightLastMode(context: Context) {
        startRightLastMode(0, object : OnDeviceActionListener {
            override fun onActionSuccess() {

            }

            override fun onActionFail(errorType: Int, errorTips: String) {
            }
        })

    }

    /**
     * Rebuilds the last left cook as a device command. The fault codes to check are gathered per
     * step by cook type. Then one of three payloads is built: a smart recipe with its step list,
     * name and id; a multi-stage list for several plain steps; or the single step's mode, time and
     * temperature. Power ON and an optional appointment timer are added, and startMode applies the
     * gating checks before sending.
     */
    private fun startLeftLastMode(timer: Int, callback: OnDeviceActionListener?) {
        val lastWorkMode = lastLeftWorkMode
        lastWorkMode?.apply {
            val status = mStatusProperty?.state?.enable ?: false
            val errorCode = errorCodeImpl?.state?.toInt() ?: 0
            val list = this.cookSteps.toString()
            val type = object : TypeToken<ArrayList<CookStepsProp>>() {}.type

            val cookStepList = GsonUtils.fromJson<ArrayList<CookStepsProp>>(list, type)
            val errors: ArrayList<Int> = arrayListOf()

            // Per step, cookType 1 adds "LSteamErrors", 2 adds "LRoastErrors", and anything else
            // adds both. Duplicates pile up, which does not matter because only membership is
            // tested later.
            cookStepList?.apply {
                for (ite in this) {
                    val curWorkModeId = ite.mode
                    val modeInfo = getModeInfoById(curWorkModeId ?: 0)
                    val leftStoveErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("LSteamErrors", object : TypeReference<ArrayList<Int>>() {})
                    val leftStoveRoastErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("LRoastErrors", object : TypeReference<ArrayList<Int>>() {})
                    when (modeInfo?.cookType) {
                        1 -> errors.addAll(leftStoveErrors)
                        2 -> errors.addAll(leftStoveRoastErrors)
                        else -> {
                            errors.addAll(leftStoveErrors)
                            errors.addAll(leftStoveRoastErrors)
                        }
                    }

                }
            }


            val doorOpenTip = getLeftDoorTips()
            val runState = getLeftRunState()
            val doorOpen = lstOvDoorState?.state?.businessValue ?: false

            val params = HashMap<String, Any>()

            // Property names are read from config. Missing ones come back null and are dropped by
            // startMode before sending, while a missing operation key becomes "".
            var operation: String? = mParams.getString("LOperationKey")
            val modeKey = mParams.getString("LWorkModeKey")
            val timeKey = mParams.getString("LSetTimeKey")
            val tempKey = mParams.getString("LSetTempKey")
            val steamKey = mParams.getString("LSteamGearKey")
            val leftCookbookModeKey = mParams.getString("LMultiModeKey")
            //开关机状态
            val lPower = mParams.getString("sysPowerKey")
            val timerKey = mParams.getString("LOrderTimeKey")
            val LCookbookId = mParams.getString("LCookbookIdKey")
            val LCookbookName = mParams.getString("LCookbookNameKey")
            val LCookbookParam = mParams.getString("LCookbookParamKey")
            val LMultiStage = mParams.getString("LMultiStageContentKey")



            // Smart recipe means a type other than NOT_SMART_MENU and a recipe id above 0. This
            // branch is taken even when the step list is null, in which case an empty stage list
            // is sent.
            if (recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (recipeid ?: 0) > 0) {
                //智能菜谱
                val paramsList = arrayListOf<Map<String, Any>>()
                if (cookStepList != null) {
                    for (ite in cookStepList) {
                        val stageParams = HashMap<String, Any>()
                        stageParams["Valid"] = 1
                        stageParams["Mode"] = ite.mode ?: 0
                        stageParams["Temp"] = ite.temp ?: 0
                        stageParams["Timer"] = ite.time ?: 0
                        val steamValue = ite.lSteamGear
                        // A stage carries SteamGear only when the gear is nonzero, the mode has
                        // sub-levels, and the gear equals one of their values. With sub-level
                        // values 1, 2 and 3, gear 2 is kept and gear 5 is dropped.
                        if (steamValue != null && steamValue != 0 && getModeSubItems(ite.mode
                                        ?: 0) != null && checkSteamGearValid(steamValue.toInt(), ite.mode ?: 0)) {
                            stageParams["SteamGear"] = steamValue
                        }
                        paramsList.add(stageParams)
                    }
                }
                params.put(LCookbookParam, paramsList)
                params.put(LCookbookName, this.dishName ?: "")
                params.put(LCookbookId, this.recipeid ?: 0)
                // The smart payload puts the stage list, dish name and recipe id under their
                // configured properties, plus START and smart-cook mode.
                params.put(operation ?: "", StOvOperationEnum.START.value)
                params.put(leftCookbookModeKey, MultiModeEnum.MODE_COOK_SMART_COOK.value)
            } else if (cookStepList.isNullOrEmpty()) {
                ToastHelper.toast("烹饪历史数据错误")
                return
            } else if (cookStepList.size > 1) {
                //多段烹饪
                val paramsList = arrayListOf<Map<String, Any>>()
                for (ite in cookStepList!!) {
                    val stageParams = HashMap<String, Any>()
                    stageParams["Valid"] = 1
                    stageParams["Mode"] = ite.mode ?: 0
                    stageParams["Temp"] = ite.temp ?: 0
                    stageParams["Timer"] = ite.time ?: 0
                    val steamValue = ite.lSteamGear
                    if (steamValue != null && steamValue != 0 && getModeSubItems(ite.mode
                                    ?: 0) != null && checkSteamGearValid(steamValue.toInt(), ite.mode ?: 0)) {
                        stageParams["SteamGear"] = steamValue
                    }
                    paramsList.add(stageParams)
                }
                // The multi-stage payload has START, multi-cook mode, and the stage list under the
                // property named by "LMultiStageContentKey".
                params.put(operation ?: "", StOvOperationEnum.START.value)
                params.put(leftCookbookModeKey, MultiModeEnum.MODE_COOK_MULTI_COOK.value)
                params.put(LMultiStage, paramsList)
            } else {
                // A single plain step sends flat mode, time and temperature properties with the
                // not-defined multi mode, plus the steam gear under its own key when it passes the
                // same validity checks.
                val cookItem = cookStepList[0]
                params.put(operation ?: "", StOvOperationEnum.START.value)
                params.put(modeKey, (cookItem.mode ?: 0))
                params.put(timeKey, (cookItem.time ?: 0))
                params.put(tempKey, (cookItem.temp ?: 0))

                if (cookItem.lSteamGear != 0 && (getModeSubItems(cookItem.mode
                                ?: 0) != null) && checkSteamGearValid(cookItem.lSteamGear ?: 0, cookItem.mode
                                ?: 0)) {
                    params.put(steamKey, (cookItem.lSteamGear ?: 0))
                }
                params.put(leftCookbookModeKey, MultiModeEnum.MODE_COOK_NOT_DEFINED.value)
            }

            // Every payload also sets system power ON alongside the start operation.
            params.put(lPower, SwitchEnum.ON.value)

            // Timer 0, as sent by sendRunLeftLastMode, omits the appointment key. Any other value,
            // such as one from the appointment dialog, goes under the property named by
            // "LOrderTimeKey".
            if (timer != 0) {
                params.put(timerKey, timer)
            }

            // The left run-state value is passed as the workMode argument, so isWorking tests the
            // cavity's state, not its cooking mode.
            startMode(status, errorCode, errors, runState.value, getLeftWorkTips(), doorOpen, doorOpenTip, params, callback)
        } ?: kotlin.run {
            ToastHelper.toast("烹饪历史数据错误")
        }
    }


    /**
     * Right-side counterpart of startLeftLastMode, reading the R-prefixed config keys and
     * right-side fault lists.
     */
    private fun startRightLastMode(timer: Int, callback: OnDeviceActionListener?) {
        val lastWorkMode = lastRightWorkMode
        lastWorkMode?.apply {

            val status = mStatusProperty?.state?.enable ?: false
            val errorCode = errorCodeImpl?.state?.toInt() ?: 0
            val list = this.cookSteps.toString()
            val type = object : TypeToken<ArrayList<CookStepsProp>>() {}.type


            val cookStepList = GsonUtils.fromJson<ArrayList<CookStepsProp>>(list, type)
            val errors: ArrayList<Int> = arrayListOf()

            cookStepList?.apply {
                for (ite in this) {
                    val curWorkModeId = ite.mode
                    val modeInfo = getModeInfoById(curWorkModeId ?: 0)

                    val rightStoveErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("RSteamErrors", object : TypeReference<ArrayList<Int>>() {})
                    var rightStoveRoastErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("RRoastErrors", object : TypeReference<ArrayList<Int>>() {})
                    when (modeInfo?.cookType) {
                        1 -> errors.addAll(rightStoveErrors)
                        2 -> errors.addAll(rightStoveRoastErrors)
                        else -> {
                            errors.addAll(rightStoveErrors)
                            errors.addAll(rightStoveRoastErrors)
                        }
                    }
                }
            }


            val doorOpenTip = getRightDoorTips()
            val runState = getRightRunState()
            val doorOpen = rstOvDoorState?.state?.businessValue ?: false

            val params = HashMap<String, Any>()

            var operation: String? = mParams.getString("ROperationKey")
            var modeKey = mParams.getString("RWorkModeKey")
            val timeKey = mParams.getString("RSetTimeKey")
            val tempKey = mParams.getString("RSetTempKey")
            val steamKey = mParams.getString("RSteamGearKey")
            val rightCookbookModeKey = mParams.getString("RMultiModeKey")
            //开关机状态
            val rPower = mParams.getString("sysPowerKey")
            val timerKey = mParams.getString("ROrderTimeKey")
            val RCookbookId = mParams.getString("RCookbookIdKey")
            val RCookbookName = mParams.getString("RCookbookNameKey")
            val RCookbookParam = mParams.getString("RCookbookParamKey")
            val RMultiStage = mParams.getString("RMultiStageContentKey")


            // As on the left, a smart recipe sends the whole step list with the recipe id and name,
            // several plain steps go out as a multi-stage list, and a single step sends only its
            // mode, time and temperature.
            val paramsList = arrayListOf<Map<String, Any>>()
            // The stage list is built once, before branching, and reused by both the smart and
            // multi-stage payloads. Each stage gets SteamGear under the same nonzero, sub-level
            // and valid-value conditions as on the left.
            cookStepList?.forEach { ite ->
                val stageParams = HashMap<String, Any>()
                stageParams["Valid"] = 1
                stageParams["Mode"] = ite.mode ?: 0
                stageParams["Temp"] = ite.temp ?: 0
                stageParams["Timer"] = ite.time ?: 0
                val steamValue = ite.lSteamGear
                if (steamValue != null && steamValue != 0 && getModeSubItems(ite.mode
                                ?: 0) != null && checkSteamGearValid(steamValue.toInt(), ite.mode ?: 0)) {
                    stageParams["SteamGear"] = steamValue
                }
                paramsList.add(stageParams)
            }
            // Same smart-recipe test as on the left: a type other than NOT_SMART_MENU with a
            // recipe id above 0.
            if (recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (recipeid ?: 0) > 0) {
                //智能菜谱
                params.put(RCookbookParam, paramsList)
                params.put(RCookbookName, this.dishName ?: "")
                params.put(RCookbookId, this.recipeid ?: 0)
                params.put(operation ?: "", StOvOperationEnum.START.value)
                params.put(rightCookbookModeKey, MultiModeEnum.MODE_COOK_SMART_COOK.value)
            } else if (cookStepList.isNullOrEmpty()) {
                ToastHelper.toast("烹饪历史数据错误")
                return
            } else if (cookStepList.size > 1) {
                //多段烹饪
                params.put(operation ?: "", StOvOperationEnum.START.value)
                params.put(rightCookbookModeKey, MultiModeEnum.MODE_COOK_MULTI_COOK.value)
                params.put(RMultiStage, paramsList)
            } else {
                // The single-step right payload carries mode, time and temperature but no steam
                // gear key.
                val cookItem = cookStepList[0]
                params.put(operation ?: "", StOvOperationEnum.START.value)
                params.put(modeKey, (cookItem.mode ?: 0))
                params.put(timeKey, (cookItem.time ?: 0))
                params.put(tempKey, (cookItem.temp ?: 0))
                params.put(rightCookbookModeKey, MultiModeEnum.MODE_COOK_NOT_DEFINED.value)
            }

            // As on the left, system power ON goes with the start, and a nonzero timer goes under
            // the property named by "ROrderTimeKey".
            params.put(rPower, SwitchEnum.ON.value)

            if (timer != 0) {
                params.put(timerKey, timer)
            }
            startMode(status, errorCode, errors, runState.value, getRightWorkTips(), doorOpen, doorOpenTip, params, callback)
        } ?: kotlin.run {
            ToastHelper.toast("烹饪历史数据错误")
        }
    }


    /**
     * Runs its gates in order: offline (type 1), a fault code in the given list (4), a working
     * state (2), an open door (3). The first check that fails reports and returns. If all pass,
     * the params are sent and the outcome goes to callback, with type 5 for a send failure.
     */
    private fun startMode(status: Boolean, errorCode: Int, errors: ArrayList<Int>, workMode: Int, workTips: String, doorOpen: Boolean, doorTips: String, params: HashMap<String, Any>, callback: OnDeviceActionListener?) {
        if (!status) {
            callback?.onActionFail(1, "设备已离线")
            return
        }
        var isRight = false
        // Any decoded code present in errors marks a blocking fault; the loop does not stop at the
        // first match, but the result is the same.
        DevUtil.getErrorCode(errorCode)!!.apply {
            for (ite in this) {
                //该功能的错误
                if (errors.contains(ite)) {
                    isRight = true
                }
            }
        }

        if (isRight) {
            callback?.onActionFail(4, "故障未解除，请勿操作")
            return
        }

        //设备状态
        if (isWorking(workMode)) {
            callback?.onActionFail(2, workTips)
            return
        }
        //门开着
        if (doorOpen) {
            callback?.onActionFail(3, doorTips)
            return
        }

        val sendBI = HashMap<String, String>()

        val productName = mDevice.getDeviceInfo()?.productKey
        sendBI.put("deviceType", productName ?: "")
        sendBI.put("iotId", mDevice.getIotId())
        sendBI.put("fromId", "1")


        //去掉为空的属性名
        val tmpParams = HashMap<String, Any>()
        // Copies params while skipping null keys, which appear when a config key name was missing.
        for (ite in params) {
            ite.key?.apply {
                tmpParams.put(this, ite.value)
            }
        }
        // When the callback reports success, a "SMART_CONTROL_LEFT_START" event is logged with the
        // product key, iotId and fromId "1".
        mDevice.setProperties(tmpParams) { success, data ->
            if (!success && data is AError) {
                callback?.onActionFail(5, "操作发送失败")
            } else {
                callback?.onActionSuccess()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", sendBI)
            }
        }
    }


    /**
     * Checks online status first and reports type 1 without showing the dialog when offline. Only
     * the confirm button sends CANCEL under the left operation key.
     */
    fun sendLeftCancel(context: Context, listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }
        HxrDialogBlack.builder(context).setTitle("确认取消当前烹饪任务吗？")
                .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
                .setLeftTxet("继续烹饪")
                .setLeftClick { dialog, position -> dialog.dismiss() }
                .setRightText("确认取消")
                .setRightClick { dialog, position ->
                    dialog.dismiss()
                    var operation: String? = mParams.getString("LOperationKey")

                    val params = HashMap<String, Any>()
                    // A missing operation key becomes "", so the payload is still sent, with an
                    // empty property name.
                    if (operation == null) {
                        operation = ""
                    }
                    params.put(operation!!, StOvOperationEnum.CANCEL.value)
                    mDevice.setProperties(params) { success, data ->
                        if (success) {
                            listener?.onActionSuccess()
                        } else {
                            listener?.onActionFail(5, "操作下发失败")
                        }
                    }
                }
                .show()
    }

    /**
     * Pause requires online status and no blocking fault for the current mode, but does not check
     * the door.
     */
    fun sendLeftPause(listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }
        if (!checkLeftError(listener)) {
            return
        }
        val params = HashMap<String, Any>()
        var operation: String? = mParams.getString("LOperationKey")

        if (operation == null) {
            operation = ""
        }
        params.put(operation!!, StOvOperationEnum.PAUSE.value)
        mDevice.setProperties(params) { success, data ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Continue sends START after the online, fault and door checks.
     */
    fun sendLeftContinue(context: Context, listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }
        if (!checkLeftError(listener)) {
            return
        }

        //门开着
        if (!checkLeftDoorOpen(listener)) {
            return
        }

        val params = HashMap<String, Any>()
        var operation: String? = mParams.getString("LOperationKey")
        if (operation == null) {
            operation = ""
        }
        params.put(operation!!, StOvOperationEnum.START.value)
        mDevice.setProperties(params) { success, data ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Start runs the same three checks as continue but sends RUN_NOW instead of START.
     */
    fun sendLeftStart(listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }
        if (!checkLeftError(listener)) {
            return
        }

        //门开着
        if (!checkLeftDoorOpen(listener)) {
            return
        }

        val params = HashMap<String, Any>()
        var operation: String? = mParams.getString("LOperationKey")

        if (operation == null) {
            operation = ""
        }
        // RUN_NOW is what separates this from sendLeftContinue; the listener sees success or a
        // type 5 send failure.
        params.put(operation!!, StOvOperationEnum.RUN_NOW.value)
        mDevice.setProperties(params) { success, data ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }


    /**
     * Right-side counterpart of sendLeftCancel, using "ROperationKey"; offline reports type 1
     * before any dialog.
     */
    fun sendRightCancel(context: Context, listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }
        HxrDialogBlack.builder(context).setTitle("确认取消当前烹饪任务吗？")
                .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
                .setLeftTxet("继续烹饪").setLeftClick { dialog, position -> dialog.dismiss() }
                .setRightText("确认取消")
                .setRightClick { dialog, position ->
                    dialog.dismiss()
                    var operation: String? = mParams.getString("ROperationKey")
                    val params = HashMap<String, Any>()

                    if (operation == null) {
                        operation = ""
                    }
                    params.put(operation!!, StOvOperationEnum.CANCEL.value)
                    mDevice.setProperties(params) { success, data ->
                        if (success) {
                            listener?.onActionSuccess()
                        } else {
                            listener?.onActionFail(5, "操作下发失败")
                        }
                    }
                }.show()
    }

    /**
     * Right pause runs the online and fault checks, with no door check.
     */
    fun sendRightPause(listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }

        if (!checkRightError(listener)) {
            return
        }

        val params = HashMap<String, Any>()
        var operation: String? = mParams.getString("ROperationKey")

        if (operation == null) {
            operation = ""
        }
        params.put(operation!!, StOvOperationEnum.PAUSE.value)
        mDevice.setProperties(params) { success, data ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Right continue sends START after the online, fault and door checks.
     */
    fun sendRightContinue(context: Context, listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }

        if (!checkRightError(listener)) {
            return
        }

        //门开着
        if (!checkRightDoorOpen(listener)) {
            return
        }

        val params = HashMap<String, Any>()
        var operation: String? = mParams.getString("ROperationKey")

        if (operation == null) {
            operation = ""
        }
        val hxrDeviceProductModel: String = getHxrDeviceProductModel(mDevice.getIotId())
        params.put(operation!!, StOvOperationEnum.START.value)
        mDevice.setProperties(params) { success, data ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Resumes a paused right-cavity appointment. After the same three checks, the four listed
     * product model strings get RUN_NOW and any other model gets START.
     */
    fun sendRightContinueForAppointPause(context: Context, listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }

        if (!checkRightError(listener)) {
            return
        }

        //门开着
        if (!checkRightDoorOpen(listener)) {
            return
        }

        val params = HashMap<String, Any>()
        var operation: String? = mParams.getString("ROperationKey")

        if (operation == null) {
            operation = ""
        }
        val hxrDeviceProductModel: String = getHxrDeviceProductModel(mDevice.getIotId())
        // The model string comes from getHxrDeviceProductModel and is compared exactly, case
        // included.
        if (hxrDeviceProductModel.equals("ET51BC01") || hxrDeviceProductModel.equals("T70BC02") || hxrDeviceProductModel.equals("N60BC02") || hxrDeviceProductModel.equals("F63BC02")) {
            params.put(operation!!, StOvOperationEnum.RUN_NOW.value)
        } else {
            params.put(operation!!, StOvOperationEnum.START.value)
        }
        mDevice.setProperties(params) { success, data ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Right start sends RUN_NOW after the online, fault and door checks.
     */
    fun sendRightStart(listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }

        if (!checkRightError(listener)) {
            return
        }

        //门开着
        if (!checkRightDoorOpen(listener)) {
            return
        }

        val params = HashMap<String, Any>()
        var operation: String? = mParams.getString("ROperationKey")

        if (operation == null) {
            operation = ""
        }
        params.put(operation!!, StOvOperationEnum.RUN_NOW.value)
        mDevice.setProperties(params) { success, data ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }


    /**
     * Picks the fault list by the cook type of the current left mode: 1 gives the steam list, 2
     * the roast list, anything else both. It then decodes the live error value and reports type 4
     * on any overlap. Returns true when operating is allowed.
     */
    private fun checkLeftError(callback: OnDeviceActionListener?): Boolean {
        //故障
        val errorCode = errorCodeImpl?.state?.toInt() ?: 0
        val curWorkModeId = lstOvMode?.state?.value ?: 0

        val errors: ArrayList<Int> = arrayListOf()
        val modeInfo = getModeInfoById(curWorkModeId)
        val leftStoveErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("LSteamErrors", object : TypeReference<ArrayList<Int>>() {})
        val leftStoveRoastErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("LRoastErrors", object : TypeReference<ArrayList<Int>>() {})
        when (modeInfo?.cookType) {
            1 -> errors.addAll(leftStoveErrors)
            2 -> errors.addAll(leftStoveRoastErrors)
            else -> {
                errors.addAll(leftStoveErrors)
                errors.addAll(leftStoveRoastErrors)
            }
        }

        var isRight = false
        DevUtil.getErrorCode(errorCode)!!.apply {
            for (ite in this) {
                //该功能的错误
                if (errors.contains(ite)) {
                    isRight = true

                }
            }
        }
        if (isRight) {
            callback?.onActionFail(4, "故障未解除，请勿操作")

        } else {
            return true
        }
        return false

    }


    /**
     * Right counterpart of checkLeftError, using "RSteamErrors", "RRoastErrors" and the right
     * cavity's mode.
     */
    private fun checkRightError(callback: OnDeviceActionListener?): Boolean {
        //故障
        val errorCode = errorCodeImpl?.state?.toInt() ?: 0
        val curWorkModeId = rstOvMode?.state?.value ?: 0

        val errors: ArrayList<Int> = arrayListOf()
        val modeInfo = getModeInfoById(curWorkModeId)

        val rightStoveErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("RSteamErrors", object : TypeReference<ArrayList<Int>>() {})
        val rightStoveRoastErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("RRoastErrors", object : TypeReference<ArrayList<Int>>() {})

        when (modeInfo?.cookType) {
            1 -> errors.addAll(rightStoveErrors)
            2 -> errors.addAll(rightStoveRoastErrors)
            else -> {
                errors.addAll(rightStoveErrors)
                errors.addAll(rightStoveRoastErrors)
            }
        }

        var isRight = false
        DevUtil.getErrorCode(errorCode)!!.apply {
            for (ite in this) {
                //该功能的错误
                if (errors.contains(ite)) {
                    isRight = true

                }
            }
        }
        if (isRight) {
            callback?.onActionFail(4, "故障未解除，请勿操作")

        } else {
            return true
        }
        return false

    }

    /**
     * 检测腔门是否打开
     */
    private fun checkLeftDoorOpen(callback: OnDeviceActionListener?): Boolean {
        // Returns true when the door is closed or its state is unknown. An open door reports type
        // 3 with the configured tip and returns false.
        val doorOpen = lstOvDoorState?.state?.businessValue ?: false
        val doorTips = getLeftDoorTips()
        if (doorOpen) {
            callback?.onActionFail(3, doorTips)
        } else {
            return true
        }
        return false
    }

    /**
     * 检测腔门是否打开
     */
    private fun checkRightDoorOpen(callback: OnDeviceActionListener?): Boolean {
        val doorOpen = rstOvDoorState?.state?.businessValue ?: false
        val doorTips = getRightDoorTips()
        if (doorOpen) {
            callback?.onActionFail(3, doorTips)
        } else {
            return true
        }
        return false
    }

    /**
     * 判断设备是否离线
     */
    private fun checkStatus(callback: OnDeviceActionListener?): Boolean {
        // Returns true when the device is online; otherwise it reports type 1 and returns false.
        // Each cancel, pause, continue and start command calls this first.
        val status = mStatusProperty?.state?.enable ?: false
        if (!status) {
            callback?.onActionFail(1, "设备已离线")
        } else {
            return true
        }
        return false
    }

    /**
     * A gear is valid when it equals the value of one of the mode's sub-levels; a mode without
     * sub-levels makes every gear invalid.
     */
    fun checkSteamGearValid(steamGear: Int, mode: Int): Boolean {
        var steamList = getModeSubItems(mode)
        steamList?.subItems?.forEach {
            if (steamGear == it.value) {
                return true
            }
        }
        return false
    }

    /**
     * Sub-levels come from ModeUtils, keyed by this device's product key and the mode code.
     */
    fun getModeSubItems(modeCode: Int): SubModeLevelEntity? {
        return ModeUtils.getModeSubLevels(mDevice.getProductKey(), modeCode)
    }

    /**
     * Gives "temp℃ | timemin" for a single-step record, so 180 and 30 give "180℃ | 30min"; zero
     * steps or several steps give "".
     */
    fun getTempAndTime(lastWorkMode: CookHistoryProp): String {

        var tempAndTime = ""
        val list = lastWorkMode.cookSteps.toString()
        val type = object : TypeToken<ArrayList<CookStepsProp>>() {}.type

        val cookStepList = GsonUtils.fromJson<ArrayList<CookStepsProp>>(list, type)
        // Elvis binds tighter than <=, so this reads (size ?: 0) <= 1.
        if (cookStepList?.size ?: 0 <= 1) {
            if ((cookStepList?.size ?: 0) > 0) {
                val cookProp = cookStepList?.get(0)!!
                val temp = "${cookProp.temp}℃"
                val time = "${cookProp.time}min"
                tempAndTime = "${temp} | ${time}"
            }
        }
        return tempAndTime
    }

    /**
     * Sums the step times and adds 10, so steps of 30 and 20 give 60 and no steps give 10. A null
     * record parses "[]".
     */
    private fun getWorkTime(lastWorkMode: CookHistoryProp?): Int {
        var timel = 0
        val list = lastWorkMode?.cookSteps?.toString() ?: "[]"
        val type = object : TypeToken<ArrayList<CookStepsProp>>() {}.type

        val cookStepList = GsonUtils.fromJson<ArrayList<CookStepsProp>>(list, type)
        if (cookStepList != null) {
            for (ite in cookStepList) {
                timel += ite.time ?: 0
            }
        }
        //所有的相加
        return timel + 10
    }


    /**
     * Display name of a record: "多段烹饪" for several steps, the first step's mode name for one step,
     * and "" for no steps or an unknown mode.
     */
    fun getShowName(lastWorkMode: CookHistoryProp): String {
        var fName = ""
        val list = lastWorkMode.cookSteps.toString()
        val type = object : TypeToken<ArrayList<CookStepsProp>>() {}.type

        val cookStepList = GsonUtils.fromJson<ArrayList<CookStepsProp>>(list, type)
        if ((cookStepList?.size ?: 0) > 1) {
            fName = "多段烹饪"
        } else if ((cookStepList?.size ?: 0) > 0) {
            val cookProp = cookStepList?.get(0)!!
            val curWorkModeId = cookProp.mode ?: 0
            val modeInfo = getModeInfoById(curWorkModeId)
            fName = modeInfo?.modeName ?: ""
        }
        return fName
    }

    /**
     * Requests page 1, three entries, of cook history for the given cavity (0 left, 1 right)
     * through RxSchedulers.cook_io_main, and CookHistoryObserver passes the outcome to back.
     */
    private fun getCookHistoryList(cavity: Int, back: OnCallBack<CookHistoryProp>) {
        val params: HashMap<String, Any> = HashMap()
        val wifiMacImpl = (mDevice?.getParamImpl("WifiMac") as WifiMacImpl)
        // The request's "iotId" field is filled with the WifiMac property state, or "" when it has
        // none.
        params["iotId"] = wifiMacImpl.state ?: ""
        params["page"] = 1
        params["cavity"] = cavity
        params["pageSize"] = 3
        ServiceManager.createCookBook(ICookHistoryService::class.java)
                .requestCookHistory(params)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(CookHistoryObserver(back))
    }

    fun getTopDeviceIcon(): Int {
        return 0

    }

    fun sendEnsure(listener: OnDeviceActionListener?) {
    }

}
