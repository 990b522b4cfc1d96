/*
 * Adapts one disinfection-cabinet box of an integrated stove to a center display panel and to user
 * commands. At construction it resolves property handles on mDevice, some by fixed names and some
 * by names read from mParams. leftStateChange turns their current values into text for the panel
 * listener and a BoxRunningStateShowEntity, and the command methods write SysPower or SterAction
 * through mDevice.setProperties. Call initProxy (or initListener) so device changes drive the
 * callbacks, and removeListener to detach them. Command failures reach OnDeviceActionListener with
 * codes: 1 offline, 2 busy, 3 door open, 4 fault, 5 send failure.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.DisinModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.DisinStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage.BoxRunningStateShowEntity
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken

/**
 * mParams holds optional key names that map this box onto device property names. mDeviceConfigInfo
 * supplies the mode list used for lookups by mode id.
 */
class DisinModeBlackImpl(
    val mDevice: CommonMarsDevice,
    val mParams: JSONObject,
    val mDeviceConfigInfo: HxrDeviceConfigInfoEntity
) {
    /**
     * Receives the box's running flag after each device property change; the only caller, in
     * initListener, passes an empty tips string.
     */
    interface OnStOvStateChangeListener {
        fun onChange(isRun: Boolean, tips: String)
    }

    /**
     * Read afresh on every leftStateChange, so it can be set before or after initProxy; while it
     * is null, panel updates are dropped.
     */
    private var onBlackCenterShowChangeListener: OnBlackCenterShowChangeListener? = null
    private var mOnStOvStateChangeListener: OnStOvStateChangeListener? = null
    /**
     * Notified on every property change and every status change, before the panel is refreshed.
     */
    private var deviceChangeListener: OnDeviceChangeListener? = null
    /**
     * Kept so that removeListener can detach the same instances that initListener attached.
     */
    private var devicePropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private var statusParamChangeListener: OnParamChangeListener<StatusEnum>? = null

    //属性
    private var mStatusProperty: StatusPropertyImpl = mDevice.deviceStatusProperty

    /**
     * Resolved by a fixed name, unlike the run state and mode, which mParams may remap.
     */
    private var stOvDoorState: BaseProperty<DoorStateEnum>? = null//消毒柜门状态
    /**
     * Stays null when mParams has no SterRunStateKey; leftRunState then reports AWAIT and the
     * running checks see value 0.
     */
    private var stOvState: BaseProperty<DisinStateEnum>? = null//消毒柜状态
    private var stOvMode: BaseProperty<DisinModeEnum>? = null//消毒柜模式
    private var errorCodeImpl: BaseProperty<Int>? = null//故障状态

    private var mPowerImpl: BaseProperty<SwitchEnum>? = null//整机电源
    /**
     * Stays null without SterLeftRunTimeKey; the time text then formats 0 minutes.
     */
    private var leftTiming: BaseProperty<Int>? = null//剩余时间

    var mTitle: String = ""
    /**
     * When null, isWorking is false for every state, so startDison never refuses because the box
     * is busy.
     */
    private var stOvWorkingStates: ArrayList<Int>? = null//正在工作的状态 判断用户是否可以进行下一步工作 或者发送下面指令

    /**
     * Replaced by a new object on each leftStateChange while power is on; while power is off the
     * previous object, or null, is kept.
     */
    private var mLBoxRunningStateShowEntity: BoxRunningStateShowEntity? = null

    /**
     * The device must expose SterDoorState, ErrorCode and SysPower: a non-nullable as cast on a
     * missing property throws here and construction fails.
     */
    init {
        stOvDoorState =
            mDevice.getParamImpl("SterDoorState") as BaseProperty<DoorStateEnum>
        // The value stored under SterRunStateKey is the device property name, not the state
        // itself.
        if (mParams.containsKey("SterRunStateKey")) {
            stOvState =
                mDevice.getParamImpl(
                    mParams.getString(
                        "SterRunStateKey"
                    )
                ) as BaseProperty<DisinStateEnum>
        }
        // Without workModeKey the mode is read from SterRunMode, the same property that startDison
        // writes.
        if (mParams.containsKey("workModeKey")) {
            stOvMode =
                mDevice.getParamImpl(
                    mParams.getString(
                        "workModeKey"
                    )
                ) as BaseProperty<DisinModeEnum>
        } else {
            stOvMode = mDevice.getParamImpl(
                "SterRunMode"
            ) as BaseProperty<DisinModeEnum>
        }
        errorCodeImpl =
            mDevice.getParamImpl("ErrorCode") as BaseProperty<Int>

        //电源
        mPowerImpl =
            mDevice.getParamImpl("SysPower") as BaseProperty<SwitchEnum>

        // Same indirection as the run state: the param value names the remaining-time property.
        if (mParams.containsKey("SterLeftRunTimeKey")) {
            leftTiming =
                mDevice.getParamImpl(
                    mParams.getString(
                        "SterLeftRunTimeKey"
                    )
                ) as BaseProperty<Int>
        }
        // The string stored under stOvWorkingStates is used as the name of a second mParams entry,
        // and that entry is parsed as an integer list.
        if (mParams.containsKey("stOvWorkingStates")) {
            stOvWorkingStates =
                mParams.getObject(
                    mParams.getString("stOvWorkingStates"),
                    object : TypeReference<ArrayList<Int>>() {}
                )
        }
    }

    /**
     * Pushes the current box state to the panel listener as ten positional strings: title first,
     * time second, state description fifth, center text sixth, mode name eighth, minutes tenth.
     * With power off, only the sixth slot is set ("已关机", powered off), and the method returns
     * before the entity is rebuilt.
     */
    private fun leftStateChange() {
        if (!this.powerState) {
            onBlackCenterShowChangeListener?.onLeftChange(
                "",
                "",
                "",
                "",
                "",
                "已关机",
                null,
                "",
                "",
                "",
            )
            return
        }

        var state = stOvState?.state
        val mode = stOvMode?.state
        val modeName = mode?.desc ?: ""
        val stateDesc = state?.desc ?: ""
        // also stores the new object in mLBoxRunningStateShowEntity, so player and the field are
        // the same object for the rest of the method.
        var player = BoxRunningStateShowEntity().also { mLBoxRunningStateShowEntity = it }
        player.modeName = modeName
        mLBoxRunningStateShowEntity?.box = "消毒柜"
        var title: String

        title = ""
        var time: String? = null
        //左箱
        mLBoxRunningStateShowEntity?.time = mode?.setTime
        mLBoxRunningStateShowEntity?.leftTime = leftTiming?.state ?: 0

        // The progress bar is hidden only for AWAIT and APPOINTMENT; an unknown (null) state falls
        // into else and shows it.
        when (state?.value) {
            DisinStateEnum.AWAIT.value, DisinStateEnum.APPOINTMENT.value -> {
                mLBoxRunningStateShowEntity?.isNeedProgressbarShow = false
            }
            else -> {
                mLBoxRunningStateShowEntity?.isNeedProgressbarShow = true
            }
        }

        // States not listed here, including null, send nothing, so the panel keeps its previous
        // text. Example: APPOINTMENT with 45 left gives the title 预约倒计时, time from
        // appointTimeFormat(45) and "45min" in the tenth slot.
        when (state?.value) {
            // An idle box shows the same text as a powered-off device.
            DisinStateEnum.AWAIT.value -> {
                onBlackCenterShowChangeListener?.onLeftChange(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "已关机",
                    null,
                    "",
                    "",
                    "",
                )
            }

            DisinStateEnum.APPOINTMENT.value -> {
                title = "预约倒计时"
                time = AppointTimeUtil.appointTimeFormat(leftTiming?.state ?: 0)
                onBlackCenterShowChangeListener?.onLeftChange(
                    title,
                    time,
                    "",
                    "",
                    stateDesc,
                    "",
                    null,
                    modeName,
                    "",
                    "${leftTiming?.state}min",
                )
            }

            DisinStateEnum.RUNNING.value -> {
                title = "剩余时间"
                time = AppointTimeUtil.appointTimeFormat(leftTiming?.state ?: 0)
                onBlackCenterShowChangeListener?.onLeftChange(
                    title,
                    time,
                    "",
                    "",
                    stateDesc,
                    "",
                    null,
                    modeName,
                    "",
                    "${leftTiming?.state}min",
                )
            }
            // A finished run shows its state description in the center slot with the mode name and
            // no countdown.
            DisinStateEnum.COMPLETE.value -> {
                onBlackCenterShowChangeListener?.onLeftChange(
                    "",
                    "",
                    "",
                    "",
                    "",
                    stateDesc,
                    null,
                    modeName,
                    "",
                    "",
                )
            }
            // A paused run shows the same fields as RUNNING, so only stateDesc tells them apart.
            DisinStateEnum.PAUSE.value -> {
                title = "剩余时间"
                time = AppointTimeUtil.appointTimeFormat(leftTiming?.state ?: 0)
                onBlackCenterShowChangeListener?.onLeftChange(
                    title,
                    time,
                    "",
                    "",
                    stateDesc,
                    "",
                    null,
                    modeName,
                    "",
                    "${leftTiming?.state}min",
                )
            }
        }
    }

    /**
     * With power off it sends SysPower ON at once. With power on, it sends OFF at once only when
     * the box is AWAIT or COMPLETE, the hood light is not ON and the hood speed is STOP; otherwise
     * the OFF command waits for a confirmation dialog. A configured power fault blocks all of this
     * with a toast.
     */
    fun clickPower(context: Context) {
        val leftRunState = this.leftRunState
        val mCookHood =
            mDevice.getParamImpl("HoodLight") as? BaseProperty<SwitchEnum>
        val hoodSpeedImpl =
            mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl
        val hoodSpeedEnum = hoodSpeedImpl.state
        // A missing powerAttachErrors entry becomes an empty list.
        val powerAttachErrors: ArrayList<Int> = mParams.getObject("powerAttachErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>? ?: arrayListOf()
        val errorCode = errorCodeImpl?.state ?: 0
        val enable = IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, powerAttachErrors)
        if (!enable){
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            return
        }
        val findOver = mPowerImpl?.state?.businessValue == true
        if (findOver) {
            // 消毒柜空闲且烟机灯、风机都已关闭时直接关机，否则先弹窗确认
            if ((leftRunState == DisinStateEnum.AWAIT || leftRunState == DisinStateEnum.COMPLETE) && mCookHood?.state != SwitchEnum.ON && hoodSpeedEnum == HoodSpeedEnum.STOP) {
                // findOver is true inside this branch, so this always resolves to OFF.
                val switchEnum = if (findOver) SwitchEnum.OFF else SwitchEnum.ON
                val items: MutableMap<String, Any> = HashMap()
                items["SysPower"] = switchEnum.value
                // On success a power-click tracking event records the product type and the new
                // switch state; on failure only a toast is shown.
                mDevice.setProperties(items) { isSuccessful, error ->
                    if (isSuccessful) {
                        val hashMap = HashMap<String, String>()
                        hashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                        hashMap["SwitchState"] = switchEnum.desc
                        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", hashMap)
                    } else {
                        ToastHelper.toast("操作下发失败")
                    }
                }

            } else {
                HxrDialogBlack.builder(context)
                    .setTitle("集成灶工作中，确认关闭吗?")
                    .setContent("注：除灶具外，其它功能全部关闭")
                    .setLeftTxet("取消").setLeftClick { dialog, which -> dialog.dismiss() }
                    .setRightText("确定").setRightClick { dialog, which ->
                        dialog.dismiss()
                        //关闭动作
                        val switchEnum = SwitchEnum.OFF
                        val items: MutableMap<String, Any> = HashMap()
                        items["SysPower"] = switchEnum.value
                        mDevice.setProperties(items) { isSuccessful, error ->
                            if (isSuccessful) {
                                val hashMap = HashMap<String, String>()
                                hashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                                hashMap["SwitchState"] = switchEnum.desc
                                MarsBuriedUtil.instance
                                    .onEventObjectWithUser(
                                        App.getContext(),
                                        "DEV_CNTL_POWER_CLICK",
                                        hashMap
                                    )
                            } else {
                                ToastHelper.toast("操作下发失败")
                            }
                        }
                    }
                    .show()
            }
        } else {
            // findOver is false in this branch, so this always resolves to ON.
            val switchEnum = if (findOver) SwitchEnum.OFF else SwitchEnum.ON
            val items: MutableMap<String, Any> = HashMap()
            items["SysPower"] = switchEnum.value
            mDevice.setProperties(items) { isSuccessful, error ->
                if (isSuccessful) {
                    val hashMap = HashMap<String, String>()
                    hashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                    hashMap["SwitchState"] = switchEnum.desc
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(
                            App.getContext(),
                            "DEV_CNTL_POWER_CLICK",
                            hashMap
                        )
                } else {
                    ToastHelper.toast("操作下发失败")
                }
            }
        }
    }

    /**
     * Recomputes before returning, so calling it may also push an update to the panel listener;
     * with power off it returns the last entity built, or null.
     */
    fun getCurrentBoxRunningStateShowEntity(): BoxRunningStateShowEntity? {
        leftStateChange()
        return mLBoxRunningStateShowEntity
    }

    /**
     * True only when the door property reports a business value of true; an unknown door counts as
     * closed.
     */
    fun getIsDoorOpen(): Boolean {
        return stOvDoorState?.state?.businessValue == true
    }

    /**
     * Delegates the meaning of running to DisinStateEnum.getIsRunning, with 0 standing in for an
     * unknown state.
     */
    fun getIsRunning(): Boolean {
        val state = stOvState?.state
        return DisinStateEnum.getIsRunning(state?.value ?: 0)
    }

    val leftDoorState: String
        get() {
            val state = stOvDoorState?.state
            return if (state?.businessValue == true) "开启" else ""
        }

    /**
     * Unknown state reads as AWAIT, which is why clickPower treats a box without state as idle.
     */
    val leftRunState: DisinStateEnum
        get() {
            val state = stOvState?.state
            return state ?: DisinStateEnum.AWAIT
        }

    /**
     * Scans the whole list without stopping, so when ids repeat the last match wins; null when
     * nothing matches.
     */
    fun getModeInfoById(id: Int): HxrCookModeEntity? {
        var info: HxrCookModeEntity? = null
        mDeviceConfigInfo.getStoveModesForJson()?.forEach {
            if (it.mode == id) {
                info = it
            }
        }
        return info
    }

    val modeList: ArrayList<HxrCookModeEntity>
        get() = mDeviceConfigInfo.getStoveModesForJson()


    val powerState: Boolean
        get() {
            val state = mPowerImpl?.state
            return state?.businessValue == true
        }

    /**
     * Same online test as checkStatus, without reporting to a listener.
     */
    val status: Boolean
        get() {
            return mStatusProperty.state?.enable ?: false
        }

    /**
     * 获取烹饪工作状态  0未未知  1普通  2智能  3发酵
     */
    fun getWorkState(): Int {
        // Maps cookType of the current mode: 1 or 5 gives 1, 2 gives 2, 10 gives 3, and any other
        // value or a missing mode gives 0. Example: a mode whose cookType is 5 returns 1.
        val cookModeInfo = getModeInfoById(stOvMode?.state?.value ?: 0)
        return when (cookModeInfo?.cookType) {
            1, 5 -> {
                1
            }
            2 -> {
                2
            }
            10 -> {
                3
            }
            else -> 0
        }
    }

    /**
     * Each call registers a fresh properties listener and overwrites the field, so calling this
     * twice leaves the first one attached. The status listener added below is kept in a field.
     */
    fun initListener() {
        // Order per change: the device callback first, then the panel refresh, then the running
        // flag to mOnStOvStateChangeListener.
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                //左箱
                deviceChangeListener?.onChange()
                leftStateChange()
                val state = stOvState?.state
                val leftIsRunning = DisinStateEnum.getIsRunning(state?.value ?: 0)

                mOnStOvStateChangeListener?.onChange(
                    leftIsRunning, ""
                )
            }
        }.also {
            mDevice.addDevicePropertiesListener(it!!)
        }
        // A status (online) change only notifies deviceChangeListener and does not refresh the
        // panel.
        statusParamChangeListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, data: StatusEnum) {
                //设备状态变更
                deviceChangeListener?.onChange()
            }
        }.also {
            mStatusProperty.addOnParamChangeListener(it)
        }
    }

    //初始化数据
    fun initProxy() {
        // After attaching, it pushes the current state once, so the UI does not wait for the first
        // device change.
        initListener()
        deviceChangeListener?.onChange()
        leftStateChange()
    }

    val isBoxRunning: Boolean
        get() {
            val state = stOvState?.state
            return DisinStateEnum.getIsRunning(state?.value ?: 0)
        }

    /**
     * Counts PAUSE, RUNNING and APPOINTMENT by identity, independently of getIsRunning, so it can
     * differ from isBoxRunning.
     */
    val isLeftRunning: Boolean
        get() {
            val state = stOvState?.state
            return state === DisinStateEnum.PAUSE || state === DisinStateEnum.RUNNING
                    || state === DisinStateEnum.APPOINTMENT
        }

    /**
     * Waiting means only that the main power is off, whatever the box state.
     */
    val isWaiting: Boolean
        get() {
            return !this.powerState
        }

    val topDeviceIcon: Int
        get() {
            return 0
        }

    fun notifyShowState(listener: OnBlackCenterShowChangeListener) {
        this.onBlackCenterShowChangeListener = listener
    }

    /**
     * Only the latest properties listener is detached here, together with the latest status
     * listener added in initListener.
     */
    fun removeListener() {
        // The field is not cleared, so a later call passes the same listener to
        // removeDevicePropertiesListener again.
        if (devicePropertiesChangeListener != null) {
            mDevice.removeDevicePropertiesListener(devicePropertiesChangeListener!!)
        }
        statusParamChangeListener?.let {
            mStatusProperty.removeOnParamChangeListener(it)
        }
        statusParamChangeListener = null
    }

    //取消
    fun sendCancel(context: Context, listener: OnDeviceActionListener?) {
        // Only the online check guards cancel; faults and the door are not consulted, and CANCEL
        // is sent only after the user confirms in the dialog.
        if (!checkStatus(listener)) {
            return
        }
        HxrDialogBlack.builder(context)
            .setTitle("确认取消当前任务吗？")
            .setContent("任务取消后，需要您重新设置运行模式")
            .setLeftTxet("继续运行").setLeftClick { dialog, which -> dialog.dismiss() }
            .setRightText("确认取消").setRightClick { dialog, which ->
                dialog.dismiss()

                val items: MutableMap<String, Any> = HashMap()
                items["SterAction"] = StOvOperationEnum.CANCEL.value
                mDevice.setProperties(items, object : IPanelCallback{
                    override fun onComplete(isSuccess: Boolean, result: Any?) {
                        if (isSuccess){
                            listener?.onActionSuccess()
                        } else {
                            listener?.onActionFail(
                                5,
                                "操作下发失败"
                            )
                        }
                    }
                })
            }
            .show()

    }

    //发送继续
    fun sendContinue(context: Context, listener: OnDeviceActionListener?) {
        // Checks run in the order online, fault, door; the first failure reports its code and
        // nothing is sent. Continue sends the START action, the same one startDison uses.
        if (!checkStatus(listener)) {
            return
        }
        //检测故障
        if (!(checkLeftError(listener))) {
            return
        }

        //检测门是否关闭
        if (!(checkLeftDoorOpen( listener))) {
            return
        }

        val items: MutableMap<String, Any> = HashMap()
        items["SterAction"] = StOvOperationEnum.START.value
        mDevice.setProperties(items) { isSuccessful, error ->
            if (isSuccessful) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5, "操作下发失败"
                )
            }
        }
    }

    //发送确认
    fun sendEnsure(listener: OnDeviceActionListener?) {
    }

    //暂停
    fun sendPause(listener: OnDeviceActionListener?) {
        // Pause needs only the device to be online.
        if (!checkStatus(listener)) {
            return
        }
        val items: MutableMap<String, Any> = HashMap()
        items["SterAction"] = StOvOperationEnum.PAUSE.value
        mDevice.setProperties(items) { isSuccessful, error ->
            if (isSuccessful) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5, "操作下发失败"
                )
            }
        }
    }

    /**
     * Same checks as sendContinue, but it sends RUN_NOW instead of START.
     */
    fun sendStart(listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) {
            return
        }
        if (!checkLeftError(listener)) {
            return
        }
        if (!checkLeftDoorOpen( listener)) {
            return
        }
        val items: MutableMap<String, Any> = HashMap()
        items["SterAction"] = StOvOperationEnum.RUN_NOW.value
        mDevice.setProperties(items) { isSuccessful, error ->
            if (isSuccessful) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5, "操作下发失败"
                )
            }
        }
    }

    fun setBoxStateListener(listener: OnStOvStateChangeListener) {
        this.mOnStOvStateChangeListener = listener
    }

    fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        this.deviceChangeListener = listener
    }


    /**
     * Checks run in the order offline (1), configured fault (4), busy state (2), open door (3);
     * only when all pass are the params written in one setProperties call.
     */
    private fun startMode(
        deviceActive: Boolean,
        errorCode: Int,
        attachErrors: ArrayList<Int>,
        state: Int,
        workingTips: String,
        doorOpen: Boolean,
        doorOpenTips: String,
        params: HashMap<String, Any>,
        listener: OnDeviceActionListener
    ) {
        if (!deviceActive) {
            listener?.onActionFail(
                1, "设备已离线"
            )
            return
        }

        // The returned error code list must be non-null; a fault blocks the start only if one of
        // its codes appears in attachErrors.
        val errorCodes = DevUtil.getErrorCode(errorCode)!!
        var hasError = false
        errorCodes.forEach {
            if (attachErrors.contains(it)) {
                hasError = true
            }
        }
        if (hasError) {
            listener?.onActionFail(4, "故障未解除，请勿操作")
            return
        }
        if (isWorking(state)) {
            listener?.onActionFail(2, workingTips)
            return
        }
        if (doorOpen) {
            listener?.onActionFail(3, doorOpenTips)
            return
        }

        // Copied into a HashMap because setProperties takes a MutableMap; insertion order from the
        // caller is not kept.
        val paramsMap: MutableMap<String, Any> = HashMap()
        params.forEach {
            paramsMap.put(it.key, it.value)
        }

        // Tracking payload for a successful start; fromId is fixed at "1".
        val params2 = hashMapOf<String, String>()
        params2["deviceType"] = mDevice.getDeviceInfo()?.productKey ?: ""
        params2["iotId"] = mDevice.iotId
        params2["fromId"] = "1"
        mDevice.setProperties(paramsMap) { isSuccessful, error ->
            if (isSuccessful || error !is AError) {
                listener.onActionSuccess()
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", params2)
            } else {
                listener.onActionFail(
                    5, "操作发送失败"
                )
            }
        }

    }

    /**
     * Powers the device on, selects mode type and starts it in a single write. The error code is
     * checked twice: first against attachErrors by IntegrateStoveErrorUtil, with a toast and no
     * listener callback, then again inside startMode.
     */
    fun startDison(
        type: Int,
        listener: OnDeviceActionListener
    ) {
        val deviceActive = mStatusProperty.state?.enable ?: false

        val attachErrors =
            mParams.getObject(
                "attachErrors",
                object : TypeReference<ArrayList<Int>>() {}
            ) as ArrayList<Int>? ?: arrayListOf()
        val errorCode = errorCodeImpl?.state ?: 0

        val enable = IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode,attachErrors)
        if (!enable) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            return
        }

        val state = stOvState?.state?.value ?: 0
        val doorOpen = stOvDoorState?.state?.businessValue ?: false

        // SysPower, SterRunMode and SterAction are all part of the same setProperties call.
        val params =
            linkedMapOf<String, Any>(
                "SysPower" to SwitchEnum.ON.value,
                "SterRunMode" to type,
                "SterAction" to StOvOperationEnum.START.value
            )
        startMode(
            deviceActive,
            errorCode,
            attachErrors,
            state,
            leftWorkTips,
            doorOpen,
            leftDoorTips,
            params,
            listener
        )
    }
    /**
     * A smart recipe with a positive recipeid shows its dish name. Otherwise, several steps give
     * their mode names, each prefixed by a space, and a single step gives its mode name or falls
     * back to temperature and time, for example " 100℃ 20分钟". That path reads cookSteps[0], so it
     * needs at least one parsed step.
     */
    private fun  getShowName( prop:CookHistoryProp):String{
        var s = ""
        val type = object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
        val cookSteps = GsonUtils.fromJson<ArrayList<CookStepsProp>>(prop.cookSteps.toString(), type)

            if (prop.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (prop.recipeid ?: 0) > 0) {
                s = prop.dishName?:""
            }else{
                if (cookSteps.size > 1) {
                    for (cookStepsProp in cookSteps) {
                        val modeInfoById = getModeInfoById(cookStepsProp.mode ?: 0)
                        s += " " + modeInfoById?.modeName
                    }

                } else {
                    val cookStepsProp = cookSteps[0]
                    s = getModeInfoById(cookStepsProp.mode ?: 0)?.modeName
                        ?: (" " + cookStepsProp.temp + "℃ " + cookStepsProp.time + "分钟")
                }
            }

        return s
    }
    /**
     * Sums step minutes and adds 10. Example: steps of 20 and 15 give 45, and a null prop parses
     * "[]" and gives 10.
     */
    private fun getWorkTime(prop: CookHistoryProp?):Int{
        var workTime = 0
        val type = object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
        val cookSteps = GsonUtils.fromJson<ArrayList<CookStepsProp>>(prop?.cookSteps?.toString() ?: "[]", type)
        if (cookSteps != null) {
            workTime = cookSteps.sumOf { it.time ?: 0 }
        }
        workTime += 10

        return workTime
    }
    /**
     * Shown by startMode when isWorking rejects the current state.
     */
    private val leftWorkTips: String
        get() = "消毒柜运行中，请取消后再操作"

    /**
     * Reports code 1 and returns false when the device is offline or its status is unknown.
     */
    private fun checkStatus(listener: OnDeviceActionListener?): Boolean {
        if (!(mStatusProperty.state?.enable ?: false)) {
            listener?.onActionFail(
                1, "设备已离线"
            )
            return false
        }
        return true
    }

    /**
     * Reads attachErrors from mParams on each call, so edits to the params take effect without
     * rebuilding the object.
     */
    private fun checkLeftError(listener: OnDeviceActionListener?): Boolean {
        val errorCode: Int = errorCodeImpl?.state ?: 0

        val attachErrors: ArrayList<Int> =
            mParams.getObject(
                "attachErrors",
                object : TypeReference<ArrayList<Int>>() {}
            ) as ArrayList<Int>? ?: arrayListOf()
        val errorCodes = DevUtil.getErrorCode(errorCode)!!
        var hasError = false
        for (e in errorCodes) {
            if (attachErrors.contains(e)) {
                hasError = true
            }
        }
        if (hasError) {
            listener?.onActionFail(
                4, "故障未解除，请勿操作"
            )
            return false
        }
        return true
    }

    /**
     * Reports code 3 when the door reads open; an unknown door state passes.
     */
    private fun checkLeftDoorOpen(
        listener: OnDeviceActionListener?
    ): Boolean {
        var stoveDoorState = stOvDoorState?.state?.businessValue ?: false

        if (stoveDoorState) {
            listener?.onActionFail(3, leftDoorTips)
            return false
        }
        return true
    }

    /**
     * Membership in the configured working-state list decides busy; with no list configured,
     * nothing is busy.
     */
    private fun isWorking(state: Int): Boolean {
        return stOvWorkingStates?.contains(state) == true
    }

    /**
     * Shown whenever an open door blocks a start or continue.
     */
    private val leftDoorTips: String
        get() = "请先关闭腔门再操作"
}
