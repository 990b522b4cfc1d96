/*
 * Runs one cooking box of an integrated stove: it wraps the box's device properties, turns their
 * values into text and layouts for two view listeners, and sends start, pause, cancel and power
 * commands. The constructor builds the property wrappers from identifiers configured in mParams.
 * initProxy attaches the status and property listeners, draws once and fetches the last-used
 * record. From then on every device or online change runs refreshView, which feeds
 * OnCenterShowChangeListener and OnControlShowStateListener. lastWorkMode, loaded from cook
 * history, is shared by the idle display and by the re-run and appointment commands, and
 * removeListener undoes the listener registration.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.content.DialogInterface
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
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.ICookHistoryService
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnCenterShowChangeListener
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken

/**
 * Holds one configured box: mParams maps logical keys such as workModeKey to the device's property
 * identifiers and also carries error lists, state labels and options, while mDeviceConfigInfo
 * supplies the mode table that turns mode ids into names, cook types and steam support.
 */
class CommonSingleBoxImpl(val mDevice: CommonMarsDevice, val mParams: JSONObject, val mDeviceConfigInfo: HxrDeviceConfigInfoEntity) {
    //运行状态
    var mRunState: BaseProperty<StOvStateEnum>? = null
    //工作模式
    var mWorkMode: BaseProperty<LStOvModeEnum>? = null
    //设置时间
    var mSetTime: BaseProperty<Int>? = null

    //设置温度
    var mSetTemp: BaseProperty<Int>? = null

    //门状态
    var mDoorState: BaseProperty<DoorStateEnum>? = null

    //工作剩余时间
    var mSetTimeLeft: BaseProperty<Int>? = null

    //预约剩余时间
    var mOrderTimeLeft: BaseProperty<Int>? = null

    //菜谱名称
    var mCookBookName: BaseProperty<String>? = null
    //当前选中的多段烹饪模式

    var mMultiMode: BaseProperty<MultiModeEnum>? = null

    //多段烹饪状态
    var mMultiStageState: BaseProperty<MultiStageStateProp>? = null

    //蒸汽档位
    var mSteamGear: BaseProperty<Int>? = null

    //总开关
    val mPowerImpl: BaseProperty<SwitchEnum>?
    //故障码(可能是多个)
    val mErrorCodeImpl: BaseProperty<Int>?

    private var mStatusProperty: StatusPropertyImpl? = null

    //蒸烤箱上次启动模式
    private var lastWorkMode: CookHistoryProp? = null

    //蒸汽箱当前工作状态
    private var lastWorkState: Int = 0

    //最大可约时间
    private var maxAppointHour: Int = 0

    /**
     * Receives the centre-area content from contentShow and the working flag from workStateShow;
     * it is set through notifyShowState, and while it is null every redraw of the centre is
     * dropped.
     */
    private var onCenterShowChangeListener: OnCenterShowChangeListener? = null

    /**
     * 门开启时的提示
     */
    val doorOpenTip: String

    /**
     * Builds each property wrapper from the identifier stored under its key in mParams; a failed
     * cast leaves the field null, so readers use null-checked access and fall back to defaults
     * such as AWAIT, 0 or false.
     */
    init {
        mRunState = ParamCreateUtil.createParamImpl(mDevice, "workStateKey", mParams) as? BaseProperty<StOvStateEnum>
        mWorkMode = ParamCreateUtil.createParamImpl(mDevice, "workModeKey", mParams) as? BaseProperty<LStOvModeEnum>
        mSetTime = ParamCreateUtil.createParamImpl(mDevice, "setTimeKey", mParams) as? BaseProperty<Int>
        mSetTemp = ParamCreateUtil.createParamImpl(mDevice, "setTempKey", mParams) as? BaseProperty<Int>
        mDoorState = ParamCreateUtil.createParamImpl(mDevice, "doorStateKey", mParams) as? BaseProperty<DoorStateEnum>
        mSetTimeLeft = ParamCreateUtil.createParamImpl(mDevice, "setTimeLeftKey", mParams) as? BaseProperty<Int>
        mOrderTimeLeft = ParamCreateUtil.createParamImpl(mDevice, "orderTimeLeftKey", mParams) as? BaseProperty<Int>
        mCookBookName = ParamCreateUtil.createParamImpl(mDevice, "cookbookNameKey", mParams) as? BaseProperty<String>
        mMultiMode = ParamCreateUtil.createParamImpl(mDevice, "multiModeKey", mParams) as? BaseProperty<MultiModeEnum>
        mMultiStageState = ParamCreateUtil.createParamImpl(mDevice, "multiStageStateKey", mParams) as? BaseProperty<MultiStageStateProp>
        mSteamGear = ParamCreateUtil.createParamImpl(mDevice, "steamGearKey", mParams) as? BaseProperty<Int>
        mPowerImpl = ParamCreateUtil.createParamImpl(mDevice, "sysPowerKey", mParams) as? BaseProperty<SwitchEnum>
        mErrorCodeImpl = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", mParams) as? BaseProperty<Int>
        // getString yields null when doorOpenTipKey is absent, so the tip becomes an empty string
        // and checkDoorOpen then reports code 3 with empty text.
        doorOpenTip = mParams.getString("doorOpenTipKey") ?: ""
    }

    /**
     * Created in initListener and registered on mDevice; the status listener below forwards to it,
     * so online and offline changes redraw through the same refreshView path as property changes.
     */
    private var onDeviceChangeListener: OnDevicePropertiesChangeListener? = null
    //控制栏的显示
    private var onControlShowStateListener: OnControlShowStateListener? = null

    /**
     * Kept as a field so that removeListener can detach the same instance that initProxy attached.
     */
    private var onStatusChangelistener: OnParamChangeListener<StatusEnum> = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            onDeviceChangeListener?.onChange()
        }
    }

    /**
     * 获取门的状态
     * @return 门的状态
     */
    fun getDoorState(): String {
        // Returns 开启 only when the door property exists and its business value is true; a closed
        // door, a missing property or a null state all give an empty string.
        mDoorState?.let {
            mDoorState?.state?.let {
                return if (it.businessValue) "开启" else ""
            }
        }
        return ""
    }

    /**
     * 获取电源状态
     */
    fun getPowerState(): Boolean {
        // False when the power property is missing or has no state, and contentShow treats that as
        // switched off.
        return mPowerImpl?.state?.businessValue ?: false
    }

    /**
     * 是否在线
     */
    fun getStatus(): Boolean {
        // Reads the online flag of the status property that initProxy fetches; before initProxy
        // runs this is always false.
        return mStatusProperty?.state?.enable ?: false
    }

    /**
     * 获取时间
     */
    fun getTime(seconds: Int): String {
        // Formats seconds as minutes:seconds with each part padded to two digits; for 125, mm is 2
        // and ss is 5, giving 02:05. Minutes are not capped at 59, so 3725 gives 62:05.
        var m = ""
        var s = ""
        var mm = seconds / 60
        if (mm < 10) {
            m = "0$mm"
        } else {
            m = "$mm"
        }
        var ss = seconds - mm * 60
        s = if (ss < 10) {
            "0$ss"
        } else {
            "$ss"
        }
        return "$m:$s"
    }

    //获取缺水状态
    fun getWaterState(): String {
        // Scans the codes that DevUtil.getErrorCode returns for the current error value and
        // reports 缺水 when any of them is 3; with no error property the value 0 is passed in.
        var state = ""
        val errorCodes = DevUtil.getErrorCode(mErrorCodeImpl?.state ?: 0)
        for (code in errorCodes) {
            if (code == 3) {
                state = "缺水"
            }
        }
        return state
    }


    //判断门是否开启
    private fun checkDoorOpen(onActionListener: OnDeviceActionListener?): Boolean {
        // True means the door is closed or its state is unknown, so the action may go on; an open
        // door reports code 3 with the configured doorOpenTip and returns false.
        var isOpen = mDoorState?.state?.businessValue
                ?: false

        if (isOpen) {
            onActionListener?.onActionFail(3, doorOpenTip)
        } else {
            return true
        }
        return false
    }

    //检查设备的故障
    private fun checkError(onActionListener: OnDeviceActionListener?): Boolean {
        // Picks the blocking codes by the cook type of the current work mode: type 1 uses
        // steamErrors, type 2 uses roastErrors, and an unknown mode or any other type uses both.
        // steamErrors and roastErrors must be present in mParams as integer lists for the casts to
        // succeed. Example: cook type 2, roastErrors [5, 7] and getErrorCode returning [7] blocks
        // with code 4.
        var mErrorList = ArrayList<Int>()
        var errorCodes = mErrorCodeImpl?.state ?: 0
        var mStateValue = mWorkMode?.state?.value ?: 0
        var stoveMode = getModeInfoById(mStateValue)
        var steamErrors = mParams.getObject("steamErrors", object : TypeReference<ArrayList<Int>?>() {}) as ArrayList<Int>
        var roastErrors = mParams.getObject("roastErrors", object : TypeReference<ArrayList<Int>?>() {}) as ArrayList<Int>
        if (stoveMode?.cookType == 1) {
            mErrorList.addAll(steamErrors)
        } else if (stoveMode?.cookType == 2) {
            mErrorList.addAll(roastErrors)
        } else {
            mErrorList.addAll(steamErrors)
            mErrorList.addAll(roastErrors)
        }
        var haveError = false
        // One match is enough to block; codes outside the chosen list are ignored.
        for (errorCode in DevUtil.getErrorCode(errorCodes)) {
            if (mErrorList.contains(errorCode)) {
                haveError = true
            }
        }
        if (haveError) {
            onActionListener?.onActionFail(4, "故障未解除，请勿操作")
        } else {
            return true
        }
        return false
    }

    //检查设备的状态
    private fun checkIsRunning(onActionListener: OnDeviceActionListener?): Boolean {
        // A missing run state counts as AWAIT, so an unknown device is treated as idle; only AWAIT
        // and COMPLETE pass, and every other state reports code 2.
        var stateValue = mRunState?.state ?: StOvStateEnum.AWAIT
        if (stateValue.value == StOvStateEnum.AWAIT.value || stateValue.value == StOvStateEnum.COMPLETE.value) {
            return true
        } else {
            onActionListener?.onActionFail(2, "设备正在运行中")
        }
        return false
    }

    private fun checkStatus(onActionListener: OnDeviceActionListener?): Boolean {
        // Being offline, or having no status property yet, reports code 1; every public command in
        // this class runs this check first.
        val status = mStatusProperty?.state?.enable
                ?: false
        if (!status) {
            onActionListener?.onActionFail(1, "设备已离线")
        } else {
            return true
        }
        return false
    }

    //刷新中心区域显示
    private fun contentShow() {
        // With power off and no history record there is nothing to show except 已关机. With power off
        // but a record present, the method goes on, so the last-used card can still be drawn under
        // an 已关机 label.
        if (!getPowerState() && lastWorkMode == null) {
            onCenterShowChangeListener?.onChange("", "已关机", "", "", "", null)
            return
        }
        var runState = mRunState?.state
        // A change of run-state value triggers a new history fetch. lastWorkState is updated
        // first, so the redraw that a successful refreshHistory causes sees no change and does not
        // fetch again.
        if (lastWorkState != (runState?.value ?: 0)) {
            lastWorkState = runState?.value ?: 0
            refreshHistory()
        }
        val mStateValue = mWorkMode?.state?.value ?: 0
        // Remaining work time as mm:ss from getTime; only the RUNNING and PAUSE branches show it.
        val time = getTime(mSetTimeLeft?.state ?: 0)

        val appointTime = mOrderTimeLeft?.state ?: 0

        var stoveMode = getModeInfoById(mStateValue)
        var temp = mSetTemp?.state
        var time2 = mSetTime?.state
        var modeName = stoveMode?.modeName ?: ""
        // Modes with hasSteam == 1 get the steam gear appended when it is above 0, so a mode named
        // X with gear 2 becomes X-2档.
        if (stoveMode?.hasSteam == 1) {
            val gearPosition = mSteamGear?.state ?: 0
            if (gearPosition > 0) {
                modeName += "-$gearPosition" + "档"
            }
        }
        val cookbookName = mCookBookName?.state ?: ""
        val multiCookRunning = mMultiMode?.state ?: MultiModeEnum.MODE_COOK_NOT_DEFINED

        // During smart cooking a non-empty cookbook name replaces the mode name.
        if (MultiModeEnum.MODE_COOK_SMART_COOK == multiCookRunning && !TextUtils.isEmpty(cookbookName)) {
            modeName = cookbookName
        }

        // Stage progress is passed only for multi-stage or smart cooking; a stage count of 0, or a
        // ParamUnInitException while reading the state, gives null, so no stage row is shown.
        val multiState = if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiCookRunning
                || MultiModeEnum.MODE_COOK_SMART_COOK == multiCookRunning) {
            try {
                //多段烹饪段数为0时不显示多段状态
                var tempState = mMultiStageState?.state
                if (tempState?.cnt == 0) {
                    tempState = null
                }
                tempState
            } catch (e: ParamUnInitException) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
        var mulitSegTemp = multiState
        // When the box is idle or complete and a history record exists, the centre shows that
        // record instead of live values, and the record's first step supplies the temperature,
        // time and mode name.
        if ((runState == StOvStateEnum.AWAIT || runState == StOvStateEnum.COMPLETE) && lastWorkMode != null) {
            var stepsType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
            // cookSteps is parsed as JSON through its toString; getShowName, getWorkTime and
            // startLastMode parse it the same way.
            var multilist = GsonUtils.fromJson(lastWorkMode?.cookSteps.toString(), stepsType) as ArrayList<CookStepsProp>
            if (multilist.size > 0) {
                val cookStepsProp = multilist[0]
                temp = cookStepsProp.temp
                time2 = cookStepsProp.time
                var stoveMode = getModeInfoById(cookStepsProp.mode ?: 0)
                modeName = stoveMode?.modeName ?: ""
            }

            // A plain record, or one whose recipeid is 0 or less, with more than one step gets a
            // built stage prop with cnt equal to the step count and current 1, so three steps show
            // 1 of 3; a smart recipe record shows its dish name instead.
            if (lastWorkMode?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
                    || (lastWorkMode?.recipeid ?: 0) <= 0) {
                if (multilist.size > 1) {
                    mulitSegTemp = MultiStageStateProp().apply {
                        cnt = multilist.size
                        current = 1
                    }
                }
            } else {
                modeName = lastWorkMode?.dishName ?: ""
            }
        }
        // The label comes from runStateDescKey in mParams, keyed by the state value as text, and
        // is replaced by 已关机 whenever power is off.
        var runStateShowText = getRunStateShowText(runState?.value ?: 0)
        if (!getPowerState()) {
            runStateShowText = "已关机"
        }
        // Only the listed states update the centre; other states such as FRESH_APPOINTMENT or
        // REFRIGERATION leave the previous content in place. The second argument carries the
        // appointment countdown in the appointment states and the mm:ss remaining time in RUNNING
        // and PAUSE, and it is empty while preheating.
        when (runState) {
            StOvStateEnum.AWAIT -> {
                // In AWAIT without a history record nothing is sent, so the centre keeps whatever
                // was drawn last.
                if (lastWorkMode != null) {
                    val showTime = if (getPowerState()) {
                        "最近使用"
                    } else {
                        "已关机"
                    }
                    val showWorkTime = "${temp}℃ ${time2}分"
                    onCenterShowChangeListener?.onChange(showTime, "", modeName, showWorkTime, "", mulitSegTemp)
                }
            }
            StOvStateEnum.APPOINTMENT -> {
                val ContentText = "${temp}℃ ${time2}分"
                val controlShowTime = AppointTimeUtil.appointTimeFormat(appointTime)
                onCenterShowChangeListener?.onChange(runStateShowText, controlShowTime, modeName, ContentText, runStateShowText, mulitSegTemp)
            }
            StOvStateEnum.PREHEATING -> {
                val ContentText = "${temp}℃ ${time2}分"
                onCenterShowChangeListener?.onChange(runStateShowText, "", modeName, ContentText, runStateShowText, mulitSegTemp)
            }
            StOvStateEnum.RUNNING -> {
                val ContentText = "${temp}℃ ${time2}分"
                onCenterShowChangeListener?.onChange(runStateShowText, time, modeName, ContentText, runStateShowText, mulitSegTemp)
            }
            StOvStateEnum.COMPLETE -> {
                if (lastWorkMode != null) {
                    val ContentText = "${temp}℃ ${time2}分"
                    onCenterShowChangeListener?.onChange("最近使用", "", modeName, ContentText, runStateShowText, mulitSegTemp)
                } else {
                    // COMPLETE without a record shows only the state label and no stage info.
                    onCenterShowChangeListener?.onChange("", runStateShowText, "", "", runStateShowText, null)
                }
            }
            StOvStateEnum.PAUSE -> {
                val ContentText = "${temp}℃ ${time2}分"
                onCenterShowChangeListener?.onChange(runStateShowText, time, modeName, ContentText, runStateShowText, mulitSegTemp)
            }
            StOvStateEnum.PREHEATING_PAUSE -> {
                val ContentText = "${temp}℃ ${time2}分"
                onCenterShowChangeListener?.onChange(runStateShowText, "", modeName, ContentText, runStateShowText, mulitSegTemp)
            }
            StOvStateEnum.APPOINT_PAUSE -> {
                val ContentText = "${temp}℃ ${time2}分"
                val controlShowTime = AppointTimeUtil.appointTimeFormat(appointTime)
                onCenterShowChangeListener?.onChange(runStateShowText, controlShowTime, modeName, ContentText, runStateShowText, mulitSegTemp)
            }
            else -> {}
        }
    }

    //刷新控制栏显示
    private fun controlShow() {
        // Maps each run state to one control-bar layout, and several device states share a layout;
        // for example RUNNING, REFRIGERATION and HEAT_DISSIPATION all show the running bar. A null
        // state, or a state not listed, sends nothing.
        val state = mRunState?.state
        state?.let {
            when (state) {
                StOvStateEnum.AWAIT -> onControlShowStateListener?.showWaiting()
                StOvStateEnum.APPOINTMENT,StOvStateEnum.FRESH_APPOINTMENT -> onControlShowStateListener?.showAppoint()
                StOvStateEnum.PREHEATING -> onControlShowStateListener?.showPreRunning()
                StOvStateEnum.RUNNING,StOvStateEnum.REFRIGERATION,StOvStateEnum.HEAT_DISSIPATION -> onControlShowStateListener?.showRunning()
                StOvStateEnum.COMPLETE -> onControlShowStateListener?.showOnComplete()
                StOvStateEnum.PAUSE,StOvStateEnum.FRESH_APPOINTMENT_PAUSE,StOvStateEnum.REFRIGERATION_PAUSE -> onControlShowStateListener?.showOnPause()
                StOvStateEnum.PREHEATING_PAUSE -> onControlShowStateListener?.showPreOnPause()
                StOvStateEnum.APPOINT_PAUSE -> onControlShowStateListener?.showAppointOnPause()
            }
        }
    }


    //历史记录按设备的WifiMac查询，只取最近一条
    private fun getCookHistoryList(iotId: String?, back: OnCallBack<CookHistoryProp>?) {
        // The history request is keyed by the device's WifiMac property rather than mDevice.iotId.
        // The cast needs mDevice to expose a WifiMacImpl under WifiMac, and a null MAC is sent as
        // an empty string.
        val wifiMac = mDevice.getParamImpl("WifiMac") as WifiMacImpl
        val deviceParm = HashMap<String, Any>()
        deviceParm["iotId"] = wifiMac.state ?: ""
        // Asks for the first page of cavity 0 with three records per page; the single record
        // passed to back is produced by CommonSingleBoxCookHistoryCallback.
        deviceParm["page"] = 1
        deviceParm["cavity"] = 0
        deviceParm["pageSize"] = 3

        // Work runs through RxSchedulers.cook_io_main; when back is null, the elvis return leaves
        // the method before subscribe is called.
        ServiceManager
                .createCookBook(ICookHistoryService::class.java)
                .requestCookHistory(deviceParm)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(CommonSingleBoxCookHistoryCallback(back ?: return))
    }

    //根据模式id拿到模式信息
    private fun getModeInfoById(mode: Int): HxrCookModeEntity? {
        // Looks up the mode id in the config's stove mode list. With duplicate ids the last entry
        // wins, and a missing list or no match gives null, which callers turn into empty names or
        // into the rule that uses both error lists.
        mDeviceConfigInfo.getStoveModesForJson()?.let {
            var modeItem = it.filter {
                it.mode?.equals(mode) ?: false
            }
            if (modeItem != null && modeItem.isNotEmpty()) {
                return modeItem.last()
            }
        }
        return null
    }


    private fun getRunStateShowText(runState: Int): String {
        // Example: state value 3 reads key "3" of the runStateDescKey object; a missing object or
        // a missing key gives an empty label.
        val runStateDescKey = mParams.getJSONObject("runStateDescKey")
        return runStateDescKey?.getString(runState.toString()) ?: ""
    }

    /**
     * Builds the title for the appointment dialog. A smart recipe record with a positive recipeid
     * gives its dish name. Several steps give their mode names, each with a leading space, such as
     * " A B". A single step gives its mode name, or for an unknown mode " 180℃ 30分钟" built from
     * its temperature and time.
     */
    private fun getShowName(prop: CookHistoryProp): String {
        var stepsType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
        var multilist = GsonUtils.fromJson(prop.cookSteps.toString(), stepsType) as ArrayList<CookStepsProp>
        if (prop.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value
                && (prop.recipeid ?: 0) > 0) {
            return prop.dishName ?: ""
        } else if (multilist.size > 1) {
            var modeNames = ""
            for (showName in multilist) {
                var stoveMode = getModeInfoById(showName.mode ?: 0)
                modeNames += " ${stoveMode?.modeName}"
            }
            return modeNames
        } else {
            var multiCookProp = multilist.get(0)
            var stoveMode = getModeInfoById(multiCookProp.mode ?: 0)
            return stoveMode?.modeName ?: (" ${multiCookProp.temp}℃ ${multiCookProp.time}分钟").toString()
        }
    }

    /**
     * Sums the time of every step and adds 10, so steps of 20 and 15 give 45; a null record or a
     * null step list still returns 10. The result goes to the appointment dialog together with the
     * title from getShowName.
     */
    private fun getWorkTime(prop: CookHistoryProp?): Int {
        var stepsType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
        val cookStepsJson = prop?.cookSteps?.toString() ?: "[]"
        var multilist = GsonUtils.fromJson<ArrayList<CookStepsProp>>(cookStepsJson, stepsType)
        var workTime = 0
        multilist?.let {
            it.forEach {
                workTime += (it.time ?: 0)
            }
        }
        workTime += 10
        return workTime
    }

    //刷新显示
    private fun refreshView() {
        // The order is working flag, centre content, control bar, then updateWaitingData;
        // contentShow may start a history fetch whose success calls this method again.
        workStateShow()
        contentShow()
        controlShow()
        onCenterShowChangeListener?.updateWaitingData()
    }

    //开启上次运行模式
    private fun startLastMode(appointTime: Int, onActionListener: OnDeviceActionListener?) {
        // Does nothing while no history record is loaded. Otherwise it gathers the blocking error
        // codes for every step, takes a snapshot of status, error code, run state and door, builds
        // the command map and passes everything to startMode, which runs the checks.
        lastWorkMode?.let {
            val status = mStatusProperty?.state?.enable
                    ?: false
            val errorCodes = mErrorCodeImpl?.state ?: 0
            val stepsType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
            val multilist = GsonUtils.fromJson<ArrayList<CookStepsProp>>(it.cookSteps.toString(), stepsType)
            var mErrorList = ArrayList<Int>()
            // Each step adds steamErrors, roastErrors or both according to the cook type of its
            // mode, following the same rule as checkError; duplicates do no harm because the list
            // is only used with contains.
            multilist?.forEach {
                var stoveMode = getModeInfoById(it.mode ?: 0)
                var steamErrors = mParams.getObject("steamErrors", object : TypeReference<ArrayList<Int>?>() {}) as ArrayList<Int>
                var roastErrors = mParams.getObject("roastErrors", object : TypeReference<ArrayList<Int>?>() {}) as ArrayList<Int>
                if (stoveMode?.cookType == 1) {
                    mErrorList.addAll(steamErrors)
                } else if (stoveMode?.cookType == 2) {
                    mErrorList.addAll(roastErrors)
                } else {
                    mErrorList.addAll(steamErrors)
                    mErrorList.addAll(roastErrors)
                }

            }
            val runState = mRunState?.state ?: StOvStateEnum.AWAIT

            val doorOpen = mDoorState?.state?.businessValue ?: false

            val sendProp = HashMap<String, Any>()
            // These are property identifiers configured in mParams and become keys of sendProp;
            // any that is missing becomes a null key, which startMode drops before sending.
            val operationKey = mParams.getString("operationKey")
            val workMode = mParams.getString("workModeKey")
            val setTime = mParams.getString("setTimeKey")
            val setTemp = mParams.getString("setTempKey")
            val lSteamGear = mParams.getString("steamGearKey")
            val cookMode = mParams.getString("multiModeKey")
            val switch = mParams.getString("sysPowerKey")
            val orderTime = mParams.getString("orderTimeKey")
            val cookBookId = mParams.getString("cookbookIdKey")
            val cookBookName = mParams.getString("cookbookNameKey")
            val cookParams = mParams.getString("cookbookParamKey")
            val multiParams = mParams.getString("multiStageContentKey")
            // There are three command shapes. A smart recipe (recipeType other than NOT_SMART_MENU
            // and recipeid above 0) sends its steps as a cookbook parameter list with dish name
            // and id. A plain record with several steps sends the list as multi-stage content. A
            // single step sends mode, time and temperature directly.
            if (lastWorkMode?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value
                    && (lastWorkMode?.recipeid ?: 0) > 0) {
                val list = ArrayList<HashMap<String, Any>>()
                multilist?.forEach {
                    val map = HashMap<String, Any>()
                    map["Valid"] = 1
                    map["Mode"] = it.mode ?: 0
                    map["Temp"] = it.temp ?: 0
                    map["Timer"] = it.time ?: 0

                    // SteamGear is added only for a non-zero gear, so steps without steam leave
                    // the key out.
                    val steamGear = it.lSteamGear
                    steamGear?.let {
                        var lStgear = steamGear.toInt()
                        if (lStgear != 0) {
                            map["SteamGear"] = lStgear
                        }
                    }

                    list.add(map)
                }
                sendProp[cookParams] = list
                sendProp[cookBookName] = lastWorkMode?.dishName ?: ""
                sendProp[cookBookId] = lastWorkMode?.recipeid ?: 0
                sendProp[operationKey] = StOvOperationEnum.START.value
                sendProp[cookMode] = MultiModeEnum.MODE_COOK_SMART_COOK.value
            } else {
                if (multilist.size > 1) {
                    val list = ArrayList<HashMap<String, Any>>()
                    multilist.forEach {
                        val map = HashMap<String, Any>()
                        map["Valid"] = 1
                        map["Mode"] = it.mode ?: 0
                        map["Temp"] = it.temp ?: 0
                        map["Timer"] = it.time ?: 0

                        val steamGear = it.lSteamGear
                        steamGear?.let {
                            var lStgear = steamGear.toInt()
                            if (lStgear != 0) {
                                map["SteamGear"] = lStgear
                            }
                        }
                        list.add(map)
                    }
                    sendProp[operationKey] = StOvOperationEnum.START.value
                    sendProp[cookMode] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
                    sendProp[multiParams] = list
                } else {
                    val item = multilist.get(0)
                    sendProp[operationKey] = StOvOperationEnum.START.value
                    sendProp[workMode] = item.mode ?: 0
                    sendProp[setTime] = item.time ?: 0
                    sendProp[setTemp] = item.temp ?: 0
                    // In the single-step form the gear is sent only when it is above 0.
                    if ((item.lSteamGear ?: 0) > 0) {
                        sendProp[lSteamGear] = item.lSteamGear ?: 0
                    }
                    sendProp[cookMode] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value

                }
            }
            // Power is always switched on together with the start command.
            sendProp[switch] = SwitchEnum.ON.value

            // A non-zero appointTime adds the order-time property and turns the start into an
            // appointment; 0 starts at once, as sendRunLastMode does.
            if (appointTime != 0) {
                sendProp[orderTime] = appointTime
            }
            startMode(status, errorCodes, mErrorList, runState.value, doorOpen, sendProp, onActionListener)
        }
    }

    /**
     * The checks run in a fixed order, and the first failure reports and stops: offline gives code
     * 1, a blocking error code 4, a state other than AWAIT or COMPLETE code 2, an open door code
     * 3. Example: an online device that is RUNNING with its door open reports only code 2.
     */
    private fun startMode(status: Boolean, errorCodes: Int, errorList: ArrayList<Int>, runState: Int, doorOpen: Boolean, sendProp: HashMap<String, Any>, onActionListener: OnDeviceActionListener?) {
        if (!status) {
            onActionListener?.onActionFail(1, "设备已离线")
            return
        }
        //有故障
        var haveError = false
        DevUtil.getErrorCode(errorCodes).forEach { error ->
            if (errorList.contains(error)) {
                haveError = true
            }
        }
        if (haveError) {
            onActionListener?.onActionFail(4, "故障未解除，请勿操作")
            return
        }

        if (runState != StOvStateEnum.AWAIT.value && runState != StOvStateEnum.COMPLETE.value) {
            onActionListener?.onActionFail(2, "设备正在运行中")
            return
        }


        // Uses a fixed message here instead of doorOpenTip.
        if (doorOpen) {
            onActionListener?.onActionFail(3, "请确认蒸烤箱门是否关闭")
            return
        }
        var trackData = HashMap<String, String>()
        trackData.put("deviceType", mDevice.getDeviceInfo()?.productKey ?: "")
        trackData.put("iotId", mDevice.iotId)
        trackData.put("fromId", "1")
        // Copies the map without null keys, which appear when an identifier is missing from
        // mParams.
        var localSendProp = HashMap<String, Any>()
        sendProp.entries.forEach { entry ->
            entry.key?.let {
                localSendProp.put(it, entry.value)
            }
        }
        // The command counts as sent when isSuccess is true or the result is anything other than
        // an AError; only then is SMART_CONTROL_LEFT_START logged with the product key and iotId.
        mDevice.setProperties(localSendProp) { isSuccess, result ->
            if (isSuccess || result !is AError) {
                onActionListener?.onActionSuccess()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", trackData)
            } else {
                onActionListener?.onActionFail(5, "操作发送失败")
            }
        }
    }

    //刷新是否处于工作中
    private fun workStateShow() {
        // Working means any state other than AWAIT and COMPLETE; a missing state counts as AWAIT,
        // so the box shows as not working.
        val state = mRunState?.state ?: StOvStateEnum.AWAIT
        onCenterShowChangeListener?.showIsWorkState(state != StOvStateEnum.AWAIT && state != StOvStateEnum.COMPLETE)
    }

    //通知显示
    fun notifyShowState(onCenterShowChangeListener: OnCenterShowChangeListener) {
        // Set this before initProxy; otherwise the first redraw is lost and nothing appears until
        // the next device change.
        this.onCenterShowChangeListener = onCenterShowChangeListener
    }

    //通知显示
    fun notifyControlViewState(onControlShowStateListener: OnControlShowStateListener) {
        // The same precondition applies to the control bar: register it before initProxy draws.
        this.onControlShowStateListener = onControlShowStateListener
    }


    /**
     * Startup sequence: attach the online-status listener, read the appointment limit, register
     * the property listener, draw once and fetch the last-used record. Pair each call with
     * removeListener.
     */
    fun initProxy() {
        mStatusProperty = mDevice.deviceStatusProperty
        mStatusProperty?.addOnParamChangeListener(onStatusChangelistener)
        // On a first call initListener has not run yet, so this listener is still null and the
        // first draw comes from refreshView below.
        onDeviceChangeListener?.onChange()
        // getInteger returns null for a missing key, which gives the default of 24; the value caps
        // the hours offered in the appointment dialog.
        maxAppointHour = mParams.getInteger("appointTime") ?: 24
        initListener()
        refreshView()
        refreshHistory()
    }

    /**
     * Each call registers a new listener and keeps only the latest reference, so removeListener
     * can detach only that one; call this once per instance.
     */
    fun initListener() {
        onDeviceChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                refreshView()
            }
        }
        // From here on, every property change that mDevice reports runs refreshView.
        mDevice.addDevicePropertiesListener(onDeviceChangeListener!!)
    }

    fun refreshHistory() {
        // A success replaces lastWorkMode, possibly with null, and redraws; a failure keeps the
        // previous record and draws nothing.
        getCookHistoryList(mDevice.iotId, object : OnCallBack<CookHistoryProp> {
            override fun success(data: CookHistoryProp?) {
                lastWorkMode = data
                refreshView()
            }

            override fun fail(msg: String) {
            }

        })
    }

    /**
     * Detaches both listeners that initProxy added.
     */
    fun removeListener() {
        onDeviceChangeListener?.let {
            mDevice.removeDevicePropertiesListener(it)
        }
        mStatusProperty?.removeOnParamChangeListener(onStatusChangelistener)
    }

    /**
     * Reads isHoodCloseable from mParams; an absent key gives null, and a value fastjson cannot
     * convert throws JSONException, and both cases return true.
     */
    fun isStoveWorkHoodCloseable(): Boolean {

        try {
            val aBoolean = mParams.getBoolean("isHoodCloseable")
            aBoolean?.let {
                return aBoolean
            }
        } catch (e: JSONException) {
        }
        //默认可关闭
        return true
    }

    /**
     * 点击电源开关功能
     */
    fun clickPower(context: Context) {
        // Gathers the light, hood speed, both burners and the error code. mDevice must expose a
        // HoodSpeedImpl under HoodSpeed, or the cast throws.
        val stOvOperation = mRunState?.state
        //灯的开关状态
        val hoodLight = ParamCreateUtil.createParamImpl(mDevice, "HoodLightKey",
                "HoodLight", mParams) as? BaseProperty<SwitchEnum>
        //风量
        val hoodspeeedImpl = mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl
        //右灶工作状态
        val rstoveStatus = ParamCreateUtil.createParamImpl(mDevice, "RStoveStatusKey",
                "RStoveStatus", mParams) as? BaseProperty<SwitchEnum>
        //左灶工作状态
        val lstoveStatus = ParamCreateUtil.createParamImpl(mDevice, "LStoveStatusKey",
                "LStoveStatus", mParams) as? BaseProperty<SwitchEnum>
        // The codes listed under powerAttachErrors go with the current code to
        // IntegrateStoveErrorUtil.checkErrorCodeEnable, and a false result toasts the start-error
        // text and sends nothing. A missing list becomes empty.
        val digTempArray = mParams.getObject<ArrayList<Int>>("powerAttachErrors", object : TypeReference<ArrayList<Int>>() {})
                ?: arrayListOf()
        val mErrorCodeImpl = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey",
                "ErrorCode", mParams) as? BaseProperty<Int>
        var errorCode = mErrorCodeImpl?.state ?: 0
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, digTempArray)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            return
        }
        var isHoodCloseable = isStoveWorkHoodCloseable()
        val lstoveIsRunning = lstoveStatus?.state?.businessValue ?: false
        val rstoveIsRunning = rstoveStatus?.state?.businessValue ?: false
        val stoveIsRunning = lstoveIsRunning || rstoveIsRunning
        val mPowerValue = mPowerImpl?.state?.businessValue ?: false
        // There are three outcomes. Power on with a burner running and the hood not closeable only
        // shows a notice. Power off, or an idle or complete box with the light not on and the hood
        // stopped, toggles power at once. Everything else asks for confirmation before switching
        // off.
        if (mPowerValue && !isHoodCloseable && stoveIsRunning) {
            HxrDialog.builder(context).setTitle("温馨提示").setContent("灶具运行中，无法关闭集成灶")
                    .setLeftTxet("知道了").setLeftClick { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }.show()
        } else if (!mPowerValue || ((stOvOperation == StOvStateEnum.AWAIT || stOvOperation == StOvStateEnum.COMPLETE) && hoodLight?.state != SwitchEnum.ON
                && hoodspeeedImpl.state == HoodSpeedEnum.STOP)) {
            // Sends OFF when the power is on and ON when it is off, so a box that is off gets ON.
            var switch = if (mPowerValue) {
                SwitchEnum.OFF
            } else {
                SwitchEnum.ON
            }
            val sendProp = HashMap<String, Any>()
            // SysPower is a fixed identifier here and is not read from sysPowerKey.
            sendProp["SysPower"] = switch.value
            mDevice!!.setProperties(sendProp) { isSuccess: Boolean, error: Any? ->
                if (isSuccess) {
                    val map = HashMap<String, String>()
                    // Only successful toggles are logged as DEV_CNTL_POWER_CLICK, with the product
                    // type and the new switch description.
                    map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                    map["SwitchState"] = switch.desc
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", map)
                } else {
                    ToastHelper.toast("操作下发失败")
                }
            }
        } else {
            // This branch is reached only while power is on, so the confirmed action always sends
            // OFF.
            HxrDialog.builder(context).setTitle("集成灶工作中，确认关闭吗?").setContent("注：除灶具外，其它功能全部关闭")
                    .setLeftTxet("取消").setLeftClick { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                    }
                    .setRightText("确定").setRightClick { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                        var switch = if (mPowerValue) {
                            SwitchEnum.OFF
                        } else {
                            SwitchEnum.ON
                        }
                        val sendProp = HashMap<String, Any>()
                        sendProp["SysPower"] = switch.value
                        mDevice.setProperties(sendProp) { isSuccess: Boolean, error: Any? ->
                            if (isSuccess) {
                                val map = HashMap<String, String>()
                                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                                map["SwitchState"] = switch.desc
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", map)
                            } else {
                                ToastHelper.toast("操作下发失败")
                            }
                        }
                    }.show()
        }
    }


    /**
     * 继续烹饪
     */
    fun sendContinue(context: Context, onActionListener: OnDeviceActionListener?) {
        // Resumes a paused run: it checks online state, blocking errors and the door in that
        // order, with no running check, then sends START together with the current work mode so
        // the device resumes in the same mode.
        if (!checkStatus(onActionListener)) {
            return
        }
        if (!checkError(onActionListener)) {
            return
        }
        if (!checkDoorOpen(onActionListener)) {
            return
        }
        val sendProp = HashMap<String, Any>()
        var operationKey = mParams.getString("operationKey")
        // A missing operationKey falls back to an empty key.
        sendProp[operationKey ?: ""] = StOvOperationEnum.START.value

        var workMode = mParams.getString("workModeKey")

        val value = mWorkMode?.state?.value ?: 0
        sendProp[workMode] = value
        mDevice.setProperties(sendProp) { isSuccess, _ ->
            if (isSuccess) {
                onActionListener?.onActionSuccess()
            } else {
                onActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * 立即运行
     */
    fun sendStart(onActionListener: OnDeviceActionListener?) {
        // Sends RUN_NOW after the same online, error and door checks as sendContinue.
        if (!checkStatus(onActionListener)) {
            return
        }
        if (!checkError(onActionListener)) {
            return
        }
        if (!checkDoorOpen(onActionListener)) {
            return
        }
        val sendProp = HashMap<String, Any>()
        var operationKey = mParams.getString("operationKey")
        sendProp[operationKey ?: ""] = StOvOperationEnum.RUN_NOW.value
        mDevice.setProperties(sendProp) { isSuccess, _ ->
            if (isSuccess) {
                onActionListener?.onActionSuccess()
            } else {
                onActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * 发送取消指令
     */
    fun sendCancel(context: Context, onActionListener: OnDeviceActionListener?) {
        // Only the online check runs before the dialog. CANCEL is sent only after the user
        // confirms, and as in startMode any result that is not an AError counts as success.
        if (!checkStatus(onActionListener)) {
            return
        }
        HxrDialog.builder(context).setTitle("确认取消当前烹饪任务吗？").setContent("烹饪模式取消后，需要您重新设置烹饪模式")
                .setLeftTxet("继续烹饪").setLeftClick { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                }
                .setRightText("确认取消").setRightClick { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    val sendProp = HashMap<String, Any>()
                    var operationKey = mParams.getString("operationKey")
                    sendProp[operationKey ?: ""] = StOvOperationEnum.CANCEL.value
                    mDevice.setProperties(sendProp) { isSuccess, result ->
                        if (isSuccess || result !is AError) {
                            onActionListener?.onActionSuccess()
                        } else {
                            onActionListener?.onActionFail(5, "操作发送失败")
                        }
                    }
                }.show()
    }


    /**
     * 发送暂停指令
     */
    fun sendPause(onActionListener: OnDeviceActionListener?) {
        // Pause, like the completion confirm below, requires only that the device is online.
        if (!checkStatus(onActionListener)) {
            return
        }
        val sendProp = HashMap<String, Any>()
        var operationKey = mParams.getString("operationKey")
        sendProp[operationKey ?: ""] = StOvOperationEnum.PAUSE.value
        mDevice.setProperties(sendProp) { isSuccess, _ ->
            if (isSuccess) {
                onActionListener?.onActionSuccess()
            } else {
                onActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * 发送完成确认指令
     */
    fun sendEnsure(onActionListener: OnDeviceActionListener?) {
        if (!checkStatus(onActionListener)) {
            return
        }
        val sendProp = HashMap<String, Any>()
        var operationKey = mParams.getString("operationKey")
        sendProp[operationKey] = StOvOperationEnum.COMFIRM_COMPLETE.value
        mDevice.setProperties(sendProp) { isSuccess, _ ->
            if (isSuccess) {
                onActionListener?.onActionSuccess()
            } else {
                onActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * 预约上次模式
     */
    fun appointLastMode(context: Context) {
        // Needs a loaded history record and a FragmentActivity context, since the cast throws
        // otherwise. The dialog gets the record's title, its work time from getWorkTime and
        // maxAppointHour, and the chosen duration goes to startLastMode as appointTime.
        lastWorkMode?.let {
            var appointTimeFragment = AppointTimeDialog()
            appointTimeFragment.showAppointDialog(context as FragmentActivity, getShowName(it), getWorkTime(it), maxAppointHour, object : OnSelectTimeListener {
                override fun onDismiss() {
                    appointTimeFragment.dismiss()
                }

                override fun onSelectTime(endHour: String, endMin: String, selectedHour: Int, selectedMin: Int, appointDuration: Int) {
                    // The dialog closes only on success; on failure it stays open and toasts the
                    // message, or 操作发送失败 when the message is empty.
                    startLastMode(appointDuration, object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                            appointTimeFragment.dismiss()
                        }

                        override fun onActionFail(code: Int, msg: String) {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.toast(msg)
                            } else {
                                ToastHelper.toast("操作发送失败")
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * 立即运行上次模式
     */
    fun sendRunLastMode(context: Context) {
        // appointTime 0 starts at once; nothing happens without a loaded record, and success gives
        // no toast.
        startLastMode(0, object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.toast(msg)
                } else {
                    ToastHelper.toast("操作发送失败")
                }
            }
        })

    }

    //是否有上次模式
    fun hasLastWork(): Boolean {
        // True once refreshHistory has delivered a record; the re-run and appointment commands act
        // only then.
        return lastWorkMode != null
    }
}
