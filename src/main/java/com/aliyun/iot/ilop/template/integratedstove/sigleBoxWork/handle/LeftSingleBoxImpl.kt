/*
 * Adapts one CommonMarsDevice's cavity properties (the ones named with an "L" prefix, plus voice,
 * oil box and online status) to the ISingleBoxProxy interface used by a single-box device page.
 * initProxy resolves each property object from the device by name, registers a status listener and
 * a device-wide properties listener, and then runs refreshView. refreshView turns the current
 * state into calls on three page listeners: work/idle, centre text and control buttons. The
 * command methods (start, continue, pause, cancel, confirm) check the device is online, and some
 * also check fault codes and the door. They then write LStOvOperation with setProperties and
 * report back through OnDeviceActionListener, or show a toast when no listener is given. The page
 * listeners and the voice listener must be set before initProxy, because initProxy reads them once
 * for registration and the first refresh.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle

import android.content.Context
import android.text.TextUtils
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMicroWaveGearImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OilBoxStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OilTempSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROilTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.VoiceSwitchImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.aliyun.iot.ilop.utils.SpanStringUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * Single-box proxy bound to one product key and one device; every property read and every command
 * goes through mDevice.
 */
class LeftSingleBoxImpl(val mProductKey: String, val mDevice: CommonMarsDevice) : ISingleBoxProxy {

    /**
     * Fault checker for this product key; sendStart and sendContinue ask it whether steam, roast
     * or combined cooking may start, given the current ErrorCode state.
     */
    private val errorCodeService = ErrorCodeServiceImpl(mProductKey)

    /**
     * These property holders stay null until initProxy assigns them. Until then, readers that use
     * safe calls fall back to their defaults, and contentShow formats missing values as the text
     * "null".
     */
    private var lstOvState: LStOvStateImpl? = null//烤箱工作状态（已预约  等待中  预热中  运行中 暂停中）
    private var lstOvMode: LStOvModeImpl? = null//烤箱工作模式
    private var lMicroWaveGear: LMicroWaveGearImpl? = null//微波档位
    private var lstOvOperation: LStOvOperationImpl? = null//烤箱工作指令
    private var lstOvRealTemp: LStOvRealTempImpl? = null//烤箱当前温度
    private var lstOvSetTemp: LStOvSetTempImpl? = null//烤箱设定温度
    private var lstOvSetTimer: LStOvSetTimerImpl? = null//烤箱设定时间
    private var lstOvSetTimerLeft: LStOvSetTimerLeftImpl? = null//烤箱剩余时间 单位分钟
    private var lstOvDoorState: LStOvDoorStateImpl? = null//烤箱门状态
    private var lstOvOrderTimer: LStOvOrderTimerImpl? = null//预约时间，时间戳
    private var lstOvOrderTimerLeft: LStOvOrderTimerLeftImpl? = null//距离预约完成时间，单位分钟
    private var mOilBoxState: OilBoxStateImpl? = null//炸锅状态
    private var mStatusProperty: StatusPropertyImpl? = null

    private var mRightOilTempImpl: ROilTempImpl? = null
    private var mRightOilTempSwitchImpl: OilTempSwitchImpl? = null
    private var voiceSwitchImpl: VoiceSwitchImpl? = null//语音通知

    /**
     * Page-level listener, set through setOnDeviceListener; it is told about every device property
     * change and every online-status change.
     */
    private var deviceChangeListener: OnDeviceChangeListener? = null//页面数据监听
    /**
     * Created in initListener, registered on mDevice there, and unregistered in removeListener.
     */
    private var onDeviceChangeListener: OnDevicePropertiesChangeListener? = null
    private var onCenterShowChangeListener: OnCenterShowChangeListener? = null// 页面中部信息显示监听返回
    private var onControlShowStateListener: OnControlShowStateListener? = null//控制区域显示变化监听
    /**
     * Attached to voiceSwitchImpl only inside initListener, so a value assigned after initProxy
     * has run is stored but never registered.
     */
    var onVoiceStateChangeListener: OnParamChangeListener<SwitchEnum>? = null

    /**
     * An online/offline change notifies the page and refreshes its waiting data, but does not run
     * refreshView, so the centre text and buttons are not rebuilt here.
     */
    private val onStatusChangelistener: OnParamChangeListener<StatusEnum> = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            deviceChangeListener?.onChange()
            onCenterShowChangeListener?.updateWaitingData()
        }
    }

    /**
     * Oil box state as a boolean; false before initProxy or when the property has no state yet.
     */
    override fun getOilState(): Boolean {
        return mOilBoxState?.state?.businessValue ?: false
    }

    /**
     * Enable flag of the device status property; false before initProxy.
     */
    override fun getStatus(): Boolean {
        return mStatusProperty?.state?.enable ?: false
    }

    /**
     * Returns the fixed values 0 and false, as does getStoveTempSwitch and isShowOil below,
     * whatever the device reports.
     */
    override fun getStoveTemp(): Int {
        return 0
    }

    override fun getStoveTempSwitch(): Boolean {
        return false
    }

    override fun isShowOil(): Boolean {
        return false
    }

    /**
     * Picks the top icon by exact product key match, checked in order. Any key not listed, for
     * example an F59BC01 device, gets device_icon_top_state.
     */
    override fun getTopDeviceIcon(): Int {
        return when {
            mProductKey == DeviceInfoEnum.E70BC01.productKey -> {
                R.drawable.device_icon_top_e70bc01
            }
            mProductKey == DeviceInfoEnum.X8BC01.productKey -> {
                R.drawable.device_icon_top_x8bc01
            }
            mProductKey == DeviceInfoEnum.T70BC01.productKey -> {
                R.drawable.device_icon_top_t70bc01
            }
            mProductKey == DeviceInfoEnum.X5BC03.productKey -> {
                R.drawable.device_icon_top_x5bc03
            }
            mProductKey == DeviceInfoEnum.ET50BC.productKey -> {
                R.drawable.device_icon_top_et50bc
            }
            else -> {
                R.drawable.device_icon_top_state
            }
        }
    }

    /**
     * Unlike the other getters, this defaults to true when the voice property is unresolved or
     * empty.
     */
    override fun getVoiceState(): Boolean {
        return voiceSwitchImpl?.state?.businessValue ?: true
    }

    /**
     * The properties listener forwards each change to the page first and then rebuilds every view
     * through refreshView. It depends on initProxy having resolved voiceSwitchImpl first, and
     * initProxy calls it in that order.
     */
    override fun initListener() {
        onDeviceChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                deviceChangeListener?.onChange()
                refreshView()
            }
        }
        // No-op if listenerVoiceState was not called earlier, or if voiceSwitchImpl is still null.
        onVoiceStateChangeListener?.let { voiceSwitchImpl?.addOnParamChangeListener(it) }

        // The non-null assertion holds because the field was assigned a few lines above.
        mDevice.addDevicePropertiesListener(onDeviceChangeListener!!)
    }

    /**
     * Reads LStOvState directly from the device rather than the cached field, so it also works
     * before initProxy; StOvStateEnum decides from the raw value whether that state counts as
     * running.
     */
    override fun isBoxRunning(): Boolean {
        val lStOvStateImpl: LStOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        val state = lStOvStateImpl.state

        return StOvStateEnum.getIsRunning(state.value)
    }

    /**
     * The voice control appears only for the two F59 product keys; every other key hides it.
     */
    override fun isShowVoice(): Boolean {
        return mProductKey == DeviceInfoEnum.F59BCZ01.productKey
                || mProductKey == DeviceInfoEnum.F59BC01.productKey
    }

    /**
     * Only stores the listener; it takes effect when initListener later attaches it to the voice
     * property.
     */
    override fun listenerVoiceState(listener: OnParamChangeListener<SwitchEnum>) {
        this.onVoiceStateChangeListener = listener
    }

    /**
     * Stored for controlShow; set it before initProxy so the first refresh reaches it.
     */
    override fun notifyControlViewState(listener: OnControlShowStateListener) {
        this.onControlShowStateListener = listener
    }

    /**
     * Stored for contentShow, workStateShow and the waiting-data updates; set it before initProxy
     * so the first refresh reaches it.
     */
    override fun notifyShowState(listener: OnCenterShowChangeListener) {
        this.onCenterShowChangeListener = listener
    }

    /**
     * Undoes what initProxy and initListener registered: the device properties listener, the
     * status listener and the voice listener.
     */
    override fun removeListener() {
        onDeviceChangeListener?.let { mDevice.removeDevicePropertiesListener(it) }
        mStatusProperty?.removeOnParamChangeListener(onStatusChangelistener)
        onVoiceStateChangeListener?.let { voiceSwitchImpl?.removeOnParamChangeListener(it) }
    }

    /**
     * Sends CANCEL only after the user confirms in a dialog. Unlike start and continue, it has no
     * fault or door check.
     */
    override fun sendCancel(context: Context, listener: OnDeviceActionListener?) {

        // Offline gate shared by all command methods: result code 1 to the listener, or a toast
        // when there is none. A null status property, as before initProxy, compares unequal and
        // lets the command through.
        if (mStatusProperty?.state == StatusEnum.OFFLINE) {
            if (null == listener) {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            } else {
                val string = App.getString(R.string.device_start_offline_tips)
                listener.onActionFail(1, string)
            }
            return
        }

        // Left button ("keep cooking") only closes the dialog; the right button ("confirm cancel")
        // closes it and writes the CANCEL operation.
        HxrDialog.builder(context)
            .setTitle("确认取消当前烹饪任务吗？")
            .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
            .setLeftTxet("继续烹饪")
            .setLeftClick { dialog, view -> dialog.dismiss() }
            .setRightText("确认取消")
            .setRightClick { dialog, view ->
                dialog.dismiss()
                val map = mutableMapOf<String, Any>()
                map["LStOvOperation"] = StOvOperationEnum.CANCEL.value
                // Command results map to the listener as success, or failure code 5 with the
                // "operation send failed" text; the same mapping is used in every command method
                // here.
                mDevice.setProperties(map, object : IPanelCallback {
                    override fun onComplete(success: Boolean, data: Any?) {
                        if (success) {
                            listener?.onActionSuccess()
                        } else {
                            listener?.onActionFail(5, "操作下发失败")
                        }
                    }

                })
            }
            .show()


    }

    /**
     * Resumes cooking by sending START together with the current LStOvMode. It runs the same
     * fault-code checks as sendStart, but reads the door state fresh from the device and reports
     * an open door with code 4 instead of 3.
     */
    override fun sendContinue(context: Context, listener: OnDeviceActionListener?) {
        if (mStatusProperty?.state == StatusEnum.OFFLINE) {
            if (null == listener) {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            } else {
                val string = App.getString(R.string.device_start_offline_tips)
                listener.onActionFail(1, string)
            }
            return
        }

        val doorState: LStOvDoorStateImpl =
            mDevice.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl

        val errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl

        // Mode id 0 is used when the mode property is unresolved or empty.
        val curModeId = lstOvMode?.state?.value ?: 0

        // The product model comes from the binding record for this iotId, and is an empty string
        // if there is none. ModeUtils combines it with the product key to map the mode id to a
        // cooking type.
        val mode: String? = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel
        val pSmodel = mode ?: ""

        // Only STEAM, ROAST and STEAMANDROAST types are checked against fault codes; any other
        // type, such as MICROWAVE, goes straight to the door check.
        var modeType= ModeUtils.getModeTypeById(mProductKey, curModeId, pSmodel)

        if (modeType == CookParamStateEnum.STEAM) {

            if (!errorCodeService.isLeftSteamEnable(errorCodeImpl.state)) {
                if (null == listener) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                } else {
                    val string = App.getString(R.string.device_start_error_tips)
                    listener.onActionFail(4, string)
                }
                return
            }

        } else if (modeType == CookParamStateEnum.ROAST) {

            if (!errorCodeService.isLeftRoastEnable(errorCodeImpl.state)) {
                if (null == listener) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                } else {
                    val string = App.getString(R.string.device_start_error_tips)
                    listener.onActionFail(4, string)
                }
                return
            }
        } else if (modeType == CookParamStateEnum.STEAMANDROAST) {

            if (!errorCodeService.isLeftSteamAndRoastEnable(errorCodeImpl.state)) {
                if (null == listener) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                } else {
                    val string = App.getString(R.string.device_start_error_tips)
                    listener.onActionFail(4, string)
                }
                return
            }
        }

        // The door check comes after the fault checks, so when both apply the user sees the fault
        // message (code 4).
        if (doorState.state == DoorStateEnum.OPEN) {
            if (null == listener) {
                ToastHelper.toast(App.getString(R.string.device_start_door_open_tips))
            } else {
                val string = App.getString(R.string.device_start_door_open_tips)
                listener.onActionFail(4, string)
            }
            return
        }

        val hashMap = HashMap<String, Any>()
        val lStOvOperationEnum = StOvOperationEnum.START
        hashMap["LStOvOperation"] = lStOvOperationEnum.value
        // The mode is sent again with START; it is 0 if the mode property is unresolved.
        hashMap["LStOvMode"] = lstOvMode?.state?.value ?: 0
        mDevice.setProperties(
            hashMap,
            IPanelCallback { success, data ->
                if (success) {
                    listener?.onActionSuccess()
                } else {
                    listener?.onActionFail(5, "操作下发失败")
                }
            })
    }

    /**
     * Acknowledges a finished cook by writing COMFIRM_COMPLETE; only the offline gate applies.
     */
    override fun sendEnsure(listener: OnDeviceActionListener?) {
        if (mStatusProperty?.state == StatusEnum.OFFLINE) {
            if (null == listener) {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            } else {
                val string = App.getString(R.string.device_start_offline_tips)
                listener.onActionFail(1, string)
            }
            return
        }

        val map = mutableMapOf<String, Any>()
        map["LStOvOperation"] = StOvOperationEnum.COMFIRM_COMPLETE.value
        mDevice.setProperties(map, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                if (success) {
                    listener?.onActionSuccess()
                } else {
                    listener?.onActionFail(5, "操作下发失败")
                }
            }

        })
    }

    /**
     * Writes PAUSE; only the offline gate applies, so no door or fault check is made.
     */
    override fun sendPause(listener: OnDeviceActionListener?) {
        if (mStatusProperty?.state == StatusEnum.OFFLINE) {
            if (null == listener) {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            } else {
                val string = App.getString(R.string.device_start_offline_tips)
                listener.onActionFail(1, string)
            }
            return
        }

        val mapPause = mutableMapOf<String, Any>()
        mapPause["LStOvOperation"] = StOvOperationEnum.PAUSE.value
        mDevice.setProperties(mapPause, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                if (success) {
                    listener?.onActionSuccess()
                } else {
                    listener?.onActionFail(5, "操作下发失败")
                }
            }

        })
    }

    /**
     * Starts cooking at once with RUN_NOW. Order of gates: offline (code 1), then a fault check
     * for the current mode type (code 4), then an open door (code 3).
     */
    override fun sendStart(listener: OnDeviceActionListener?) {
        if (mStatusProperty?.state == StatusEnum.OFFLINE) {
            if (null == listener) {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            } else {
                val string = App.getString(R.string.device_start_offline_tips)
                listener.onActionFail(1, string)
            }
            return
        }

        // ErrorCode is read from the device on each call; it is not cached in a field.
        val errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl

        val curModeId = lstOvMode?.state?.value ?: 0

        val mode: String? = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel
        val pSmodel = mode ?: ""

        var modeType= ModeUtils.getModeTypeById(mProductKey, curModeId, pSmodel)


        if (modeType == CookParamStateEnum.STEAM) {

            if (!errorCodeService.isLeftSteamEnable(errorCodeImpl.state)) {
                if (null == listener) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                } else {
                    val string = App.getString(R.string.device_start_error_tips)
                    listener.onActionFail(4, string)
                }
                return
            }

        } else if (modeType == CookParamStateEnum.ROAST) {

            if (!errorCodeService.isLeftRoastEnable(errorCodeImpl.state)) {
                if (null == listener) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                } else {
                    val string = App.getString(R.string.device_start_error_tips)
                    listener.onActionFail(4, string)
                }
                return
            }

        } else if (modeType == CookParamStateEnum.STEAMANDROAST) {

            if (!errorCodeService.isLeftSteamAndRoastEnable(errorCodeImpl.state)) {
                if (null == listener) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                } else {
                    val string = App.getString(R.string.device_start_error_tips)
                    listener.onActionFail(4, string)
                }
                return
            }
        }

        // Uses the cached door field, so before initProxy the field is null, the check does not
        // match, and the command is sent.
        if (lstOvDoorState?.state == DoorStateEnum.OPEN) {
            if (null == listener) {
                ToastHelper.toast(App.getString(R.string.device_start_door_open_tips))
            } else {
                val string = App.getString(R.string.device_start_door_open_tips)
                listener.onActionFail(3, string)
            }
            return
        }

        val hashMap = HashMap<String, Any>()
        val lStOvOperationEnum = StOvOperationEnum.RUN_NOW
        hashMap["LStOvOperation"] = lStOvOperationEnum.value
        mDevice.setProperties(hashMap, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                if (success) {
                    listener?.onActionSuccess()
                } else {
                    listener?.onActionFail(5, "操作下发失败")
                }
            }
        })
    }

    /**
     * Writes the raw int straight to VoiceSwitch with no offline check; the caller's callback
     * receives the result.
     */
    override fun sendVoiceState(i: Int, sendResultCallback: IPanelCallback) {
        val hashMap = HashMap<String, Any>()
        hashMap["VoiceSwitch"] = i
        mDevice.setProperties(hashMap, sendResultCallback)
    }

    /**
     * Stores the page listener; initProxy notifies it once, and it is notified again on every
     * property or status change.
     */
    override fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        this.deviceChangeListener = listener
    }

    /**
     * The page counts as working for every state except AWAIT, including a null state before
     * initProxy; for example RUNNING gives true and AWAIT gives false.
     */
    private fun workStateShow() {
        val sose: StOvStateEnum? = lstOvState?.state
        onCenterShowChangeListener?.showIsWorkState(sose != StOvStateEnum.AWAIT)
    }

    /**
     * Maps the cavity state onto five control layouts. Preheating, refrigeration and heat
     * dissipation all show as running, and every pause variant shows as paused. A null state
     * leaves the controls unchanged.
     */
    private fun controlShow() {
        val sose: StOvStateEnum? = lstOvState?.state
        when (sose) {
            StOvStateEnum.AWAIT -> {
                onControlShowStateListener?.showWaiting()
            }
            StOvStateEnum.APPOINTMENT, StOvStateEnum.FRESH_APPOINTMENT -> {
                onControlShowStateListener?.showAppoint()
            }
            StOvStateEnum.PREHEATING -> {
                onControlShowStateListener?.showRunning()
            }
            StOvStateEnum.RUNNING, StOvStateEnum.REFRIGERATION, StOvStateEnum.HEAT_DISSIPATION -> {
                onControlShowStateListener?.showRunning()
            }

            StOvStateEnum.COMPLETE -> {
                onControlShowStateListener?.showOnComplete()
            }
            StOvStateEnum.PAUSE, StOvStateEnum.FRESH_APPOINTMENT_PAUSE, StOvStateEnum.REFRIGERATION_PAUSE -> {
                onControlShowStateListener?.showOnPause()
            }

            StOvStateEnum.PREHEATING_PAUSE -> {
                onControlShowStateListener?.showOnPause()
            }
            StOvStateEnum.APPOINT_PAUSE -> {
                onControlShowStateListener?.showOnPause()
            }
            null -> {
            }
        }

    }

    /**
     * Builds the centre-area texts from cached and freshly read properties, then picks the
     * argument set by state. States with no branch, such as FRESH_APPOINTMENT or REFRIGERATION,
     * send nothing.
     */
    private fun contentShow() {

        val curModeId = lstOvMode?.state?.value ?: 0
        val sose: StOvStateEnum? = lstOvState?.state
        // Remaining cooking minutes with a unit suffix, e.g. a state of 25 gives "25分钟".
        val timeLeftMine = "${lstOvSetTimerLeft?.state}分钟"
        val remainOtder = lstOvOrderTimerLeft?.state
        val mode: String? = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel
        val pSmodel = mode ?: ""
        // Base mode name, which may later get a gear suffix or be replaced by a cookbook name.
        var modeName = ModeUtils.getModeDescById(mProductKey, curModeId, pSmodel)

        val curTemp = lstOvSetTemp?.state
        val curTime = lstOvSetTimer?.state
        val curRealTemp = lstOvRealTemp?.state
        val curWsGear = lMicroWaveGear?.state ?: 0
        // ModeUtils returns a property name for the mode's sub-level, which is then read from the
        // device. When that property's state is an Int, for example 3, a name "X" becomes "X-3档".
        val wsGear = ModeUtils.getModeSubLevelName(mProductKey, curModeId)

        // append the sub-level gear of the current mode to its name
        if (!TextUtils.isEmpty(wsGear)) {
            val mParName = mDevice.getParamImpl(wsGear!!)
            val wsGearState = mParName.state
            if (wsGearState is Int) {
                modeName = "$modeName-${wsGearState}档"
            }
        }

        // Both are read from the device on every refresh; the casts assume these property names
        // resolve to these types.
        val lCookbookNameImpl: LCookbookNameImpl = mDevice.getParamImpl("LCookbookName") as LCookbookNameImpl
        val lMultiModeImpl: LMultiModeImpl = mDevice.getParamImpl("LMultiMode") as LMultiModeImpl
        var cookBookName = lCookbookNameImpl.state
        val lMultiMode: MultiModeEnum? = lMultiModeImpl.state

        // In smart-cook mode, a non-empty cookbook name replaces the whole mode name, including
        // any gear suffix added above.
        if (MultiModeEnum.MODE_COOK_SMART_COOK == lMultiMode && !TextUtils.isEmpty(cookBookName)) {
            modeName = cookBookName!!
        }

        // Stage info is passed on only in multi-cook or smart-cook mode. A stage count of 0, or a
        // stage property that is not initialised yet (ParamUnInitException), leaves it null so the
        // centre shows no stages.
        var lMultiStage: MultiStageStateProp? = null
        if (MultiModeEnum.MODE_COOK_MULTI_COOK == lMultiMode || MultiModeEnum.MODE_COOK_SMART_COOK == lMultiMode) {
            try {
                var lStOvMultiStgaeImpl: LMultiStageStateImpl = mDevice.getParamImpl("LMultiStageState") as LMultiStageStateImpl
                lMultiStage = lStOvMultiStgaeImpl.state
                if (lMultiStage!!.cnt == 0) {
                    lMultiStage = null
                }

            } catch (e: ParamUnInitException) {
                e.printStackTrace()
                lMultiStage = null
            }
        }

        // Microwave modes show gear and time, e.g. gear 3 and 10 minutes gives "3档 10分"; all other
        // modes show set temperature and time, e.g. 200 and 30 gives "200℃ 30分".
        var tempTime = ""
        var modeType= ModeUtils.getModeTypeById(mProductKey, curModeId, pSmodel)

        if (modeType == CookParamStateEnum.MICROWAVE) {
            tempTime = "${curWsGear}档 ${curTime}分"
        } else {
            tempTime = "${curTemp}℃ ${curTime}分"
        }

        // Remaining appointment minutes, 0 when unresolved, formatted by AppointTimeUtil for the
        // appointment states.
        val remainTimeStr = AppointTimeUtil.appointTimeFormat(remainOtder ?: 0)

        when (sose) {
            // Idle: only the state description, no mode or time text, and no stage info.
            StOvStateEnum.AWAIT -> {
                onCenterShowChangeListener?.onChange(
                    "",
                    sose.desc, "", "", sose.desc, null
                )
            }

            // Appointment and appointment-pause show the formatted time left until the
            // appointment, in the slot where running shows the remaining cooking minutes.
            StOvStateEnum.APPOINTMENT -> {
                onCenterShowChangeListener?.onChange(
                    sose.desc,
                    remainTimeStr,
                    modeName ?: "",
                    tempTime,
                    sose.desc,
                    lMultiStage
                )
            }

            // Preheating puts the state description in the time slot, because no remaining time is
            // shown yet; both product-key branches pass the same arguments to the page.
            StOvStateEnum.PREHEATING -> {
                if (mProductKey == DeviceInfoEnum.E70BC01.productKey) {
                    onCenterShowChangeListener?.onChange(
                        "",
                        sose.desc,
                        modeName ?: "",
                        tempTime,
                        sose.desc,
                        lMultiStage
                    )
                } else {
                    val annotationPreheating = SpanStringUtil.camelString(curRealTemp.toString(), 29, 17)
                    onCenterShowChangeListener?.onChange(
                        "",
                        sose.desc,
                        modeName ?: "",
                        tempTime,
                        sose.desc,
                        lMultiStage
                    )
                }
            }

            StOvStateEnum.RUNNING -> {
                onCenterShowChangeListener?.onChange(
                    sose.desc,
                    timeLeftMine,
                    modeName ?: "",
                    tempTime,
                    sose.desc,
                    lMultiStage
                )
            }

            // Completion clears the mode and time texts and drops the stage info, as the idle
            // state does.
            StOvStateEnum.COMPLETE -> {
                onCenterShowChangeListener?.onChange(
                    "",
                    sose.desc,
                    "",
                    "",
                    sose.desc,
                    null
                )
            }

            StOvStateEnum.PAUSE -> {
                onCenterShowChangeListener?.onChange(
                    sose.desc,
                    timeLeftMine,
                    modeName ?: "",
                    tempTime,
                    sose.desc,
                    lMultiStage
                )
            }

            StOvStateEnum.PREHEATING_PAUSE -> {
                val annotationPreheatingpause = SpanStringUtil.camelString(curRealTemp.toString(), 29, 17)
                onCenterShowChangeListener?.onChange(
                    sose.desc,
                    timeLeftMine,
                    modeName ?: "",
                    tempTime,
                    sose.desc,
                    lMultiStage
                )
            }

            StOvStateEnum.APPOINT_PAUSE -> {
                onCenterShowChangeListener?.onChange(
                    sose.desc,
                    remainTimeStr,
                    modeName ?: "",
                    tempTime,
                    sose.desc,
                    lMultiStage
                )
            }

            else -> {
            }
        }


    }

    /**
     * Must run after the listener setters. Order: resolve every property by name, hook the status
     * listener, notify the page, register listeners (voiceSwitchImpl is already set by then), then
     * draw the first refresh.
     */
    override fun initProxy() {
        lstOvOrderTimerLeft = mDevice.getParamImpl("LStOvOrderTimerLeft") as LStOvOrderTimerLeftImpl//剩余预约时间
        lstOvSetTimer = mDevice.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl//设定的烹饪时间
        lstOvSetTemp = mDevice.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl//设定的烹饪温度
        lMicroWaveGear = mDevice.getParamImpl("LMicroWaveGear") as LMicroWaveGearImpl//设定的微波档位
        lstOvMode = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl //工作宏模式
        lstOvState = mDevice.getParamImpl("LStOvState") as LStOvStateImpl//工作状态
        lstOvOrderTimer = mDevice.getParamImpl("LStOvOrderTimer") as LStOvOrderTimerImpl//预约时间戳
        lstOvDoorState = mDevice.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl//门开门关
        lstOvOperation = mDevice.getParamImpl("LStOvOperation") as LStOvOperationImpl//操作指令
        lstOvRealTemp = mDevice.getParamImpl("LStOvRealTemp") as LStOvRealTempImpl//实时温度
        lstOvSetTimerLeft = mDevice.getParamImpl("LStOvSetTimerLeft") as LStOvSetTimerLeftImpl//剩余烹饪时间
        voiceSwitchImpl = mDevice.getParamImpl("VoiceSwitch") as VoiceSwitchImpl
        mOilBoxState = mDevice.getParamImpl("OilBoxState") as OilBoxStateImpl
        mRightOilTempImpl = mDevice.getParamImpl("ROilTemp") as ROilTempImpl
        mRightOilTempSwitchImpl = mDevice.getParamImpl("OilTempSwitch") as OilTempSwitchImpl
        // The status property comes from a dedicated device accessor, not a name lookup; it is the
        // only property hooked by a per-property listener here.
        mStatusProperty = mDevice.deviceStatusProperty
        mStatusProperty?.addOnParamChangeListener(onStatusChangelistener)
        deviceChangeListener?.onChange()
        initListener()
        refreshView()

    }

    /**
     * Rebuilds every page area from current state, first the work flag, then the centre text, then
     * the controls, then the waiting data; it runs from initProxy and after each device property
     * change.
     */
    private fun refreshView() {
        workStateShow()
        contentShow()
        controlShow()
        onCenterShowChangeListener?.updateWaitingData()
    }

}
