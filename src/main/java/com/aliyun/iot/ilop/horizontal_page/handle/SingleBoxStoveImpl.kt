/*
 * Adapts one integrated-stove device, held as a CommonMarsDevice, to the IDeviceHandle interface
 * that the horizontal control page drives. Reads come from property impls looked up by name on
 * mDevice, or from helper proxies that all share the same productKey and device. Writes put
 * property names and values into a HashMap and send it through mDevice.setProperties, then report
 * the result to an OnDeviceActionListener or IPanelCallback and toast on failure. Construction
 * wires the range-hood speed cache, and initProxy and initListener start the single-box proxy.
 * Listeners registered through this class are remembered in fields so that onDestroy can detach
 * them and release the proxies.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import android.app.Activity
import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStoveTimingOperaEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookIDImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LSteamGearImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartSmokeSwitchImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.dialog.ITimeSelectDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.OnTimeSelectListener
import com.aliyun.iot.ilop.horizontal_page.model.BoxWorkStateEntity
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity
import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.template.integratedstove.cookstart.BoxStartProxy
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.DoubleBoxProxy
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.RangeHoodImpl
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.LeftStoveTimerProxy
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.RightStoveTimerProxy
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnControlShowStateListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.SingleBoxProxy
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.OnStoveListener
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.StoveStateControlProxy
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.CookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.OnCookModeChooseListener
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.util.HxrNfcDialog

import java.util.ArrayList
import java.util.HashMap

import kotlin.ReplaceWith

/**
 * productKey picks the product-specific branches in clickPower and goes to the error-code service
 * and to every proxy built below. mDevice is the single device whose property impls and
 * setProperties calls all methods share.
 */
class SingleBoxStoveImpl(val productKey: String, val mDevice: CommonMarsDevice) : IDeviceHandle {

    /**
     * Each property impl is fetched by its property name and cast to a concrete type while the
     * object is being built. If a name has no impl of the expected type, the cast throws and
     * construction fails.
     */
    private val mLightImpl: HoodLightImpl = mDevice.getParamImpl("HoodLight") as HoodLightImpl

    //风速
    private val mRangeHoodImpl: RangeHoodImpl = RangeHoodImpl(productKey, mDevice)

    //故障码
    private val errorCodeShow: ErrorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
    /**
     * The raw fault value held here feeds every errorCodeService check in this class: light,
     * power, gas, water box and stove-order enabling. It is public so callers can read it
     * directly.
     */
    val errorCodeImpl: ErrorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl

    /**
     * Maps raw fault values to displayable ErrorCodeEntity objects. It also answers, per feature,
     * whether an action is allowed under the current fault value.
     */
    private var errorCodeService: ErrorCodeServiceImpl = ErrorCodeServiceImpl(productKey)

    //智能防糊
    private val smartSmokeSwitchImpl: SmartSmokeSwitchImpl = mDevice.getParamImpl("SmartSmokeSwitch") as SmartSmokeSwitchImpl

    //总电源
    val sysPowerImpl: SysPowerImpl = mDevice.getParamImpl("SysPower") as SysPowerImpl

    //菜谱ID
    private val cookbookIdImpl: LCookbookIDImpl = mDevice.getParamImpl("LCookbookID") as LCookbookIDImpl

    //右灶定时
    private val rightStoveTimerProxy = RightStoveTimerProxy(productKey, mDevice)

    //左灶定时
    private val leftStoveTimerProxy = LeftStoveTimerProxy(productKey, mDevice)

    //集成灶灶体关火
    private val mStoveStateProxy: StoveStateControlProxy = StoveStateControlProxy(productKey, mDevice)

    /**
     * The device online/offline property. listenerStatus attaches page listeners to it, and
     * onDestroy detaches them.
     */
    private val statusImpl: StatusPropertyImpl = mDevice.deviceStatusProperty

    //左炉运行状态
    val mLeftRunStateImpl: LStOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl

    //右炉运行状态
    val mRightRunStateImpl: RStOvStateImpl = mDevice.getParamImpl("RStOvState") as RStOvStateImpl

    //模式选择
    private val modeProxy = CookModeChooseProxy(productKey, mDevice)

    //单盒集成灶
    private val boxWorkProxy = SingleBoxProxy(productKey, mDevice)

    //双盒集成灶
    private val doubleBoxWorkProxy = DoubleBoxProxy(productKey, mDevice)

    /**
     * Sends all start commands used here: left-box single mode, right-box single mode, left
     * multi-stage and left cookbook runs.
     */
    private val boxStartProxy = BoxStartProxy(productKey, mDevice)

    /**
     * A single slot, so each call to listenerHoodSpeed replaces the previous listener. It stays
     * null until a page registers one.
     */
    private var hoodListener: OnHoodSpeedListener? = null

    /**
     * The last hood speed reported by mRangeHoodImpl. It stays 0 until the first report arrives,
     * and getRangeHoodState maps it to HoodSpeedEnum.
     */
    private var mHoodSpeed: Int = 0

    /**
     * The status, left-run, right-run and error listener fields each keep only the most recent
     * listener passed in. onDestroy removes exactly these instances from their properties.
     */
    private var statusListener: OnParamChangeListener<StatusEnum>? = null

    private var leftRunStateListener: OnParamChangeListener<StOvStateEnum>? = null

    private var rightRunStateListener: OnParamChangeListener<StOvStateEnum>? = null

    private var errorListener: OnParamChangeListener<Int>? = null

    /**
     * Subscribes to hood speed changes before calling initProxy, so the cache and the forwarding
     * are already in place for any speed report that follows.
     */
    init {
        mRangeHoodImpl.listenerHoodSpeed(object : OnHoodSpeedListener {
            override fun onSpeedChange(isInit: Boolean, speed: Int) {
                // The cache is updated even when no page listener is registered yet. A page that
                // registers later can then still read the current speed through getRangeHoodState.
                mHoodSpeed = speed
                hoodListener?.onSpeedChange(isInit, speed)
            }
        })
        // Starts the range-hood proxy at construction. The separate initProxy method of this class
        // only starts boxWorkProxy.
        mRangeHoodImpl.initProxy()
    }

    override fun getTopDeviceIcon(): Int {
        return R.drawable.device_icon_top_state
    }

    override fun getBoxDoorName(): String {
        return modeProxy.getBoxDoorName()
    }

    /**
     * Builds the id text by string concatenation, so a numeric state such as 12 becomes "12".
     */
    override fun currentCookBookId(): String {
        return "" + cookbookIdImpl.state
    }

    override fun getBoxDoorName(sideEnum: Int): String {
        return modeProxy.getBoxDoorName(sideEnum)
    }

    /**
     * This overload returns an empty string whatever the device state. The overload that takes a
     * side delegates to modeProxy instead.
     */
    override fun getDoorShowState(): String {
        return ""
    }

    override fun getStartHint(side: SideEnum, appointHour: Int, appointMin: Int): String {
        return modeProxy.getStartHint(side, appointHour, appointMin)
    }

    override fun getStartHint(side: SideEnum, modes: ArrayList<Int>, showType: Int): String {
        return modeProxy.getStartHint(side, modes, showType)
    }

    /**
     * Online state as tracked by boxWorkProxy. The single-box commands and sendLightState below
     * refuse to send anything when it is false.
     */
    override fun getStatus(): Boolean {
        return boxWorkProxy.status
    }

    override fun getOilState(): Boolean {
        return boxWorkProxy.oilState
    }

    override fun getStoveTempSwitch(): Boolean {
        return boxWorkProxy.stoveTempSwitch
    }

    /**
     * True while the stove temperature reported by boxWorkProxy is at most 100. For example, 100
     * gives true and 101 gives false.
     */
    override fun getOilTempState(): Boolean {
        return boxWorkProxy.stoveTemp <= 100
    }

    override fun getStoveTemp(): Int {
        return boxWorkProxy.stoveTemp
    }

    override fun getOilTemp(): Int {
        return boxWorkProxy.stoveTemp
    }

    override fun isShowMultiMode(sideEnum: Int, cookMode: Int): Boolean {
        return modeProxy.isShowMultiMode(sideEnum, cookMode)
    }

    /**
     * Always returns false, whatever the device state.
     */
    @Deprecated("冗余实现，无需使用")
    override fun isShowOil(): Boolean {
        return false
    }

    override fun isShowVoice(): Boolean {
        return boxWorkProxy.isShowVoice
    }

    override fun getVoiceState(): Boolean {
        return boxWorkProxy.voiceState
    }

    /**
     * Expands the current raw fault value into individual codes through DevUtil.getErrorCode. Each
     * code is then mapped to an entity in the same order. When DevUtil yields no codes, the result
     * is an empty list.
     */
    override fun getErrorInfos(): ArrayList<ErrorCodeEntity> {
        val infos = ArrayList<ErrorCodeEntity>()
        val codes = DevUtil.getErrorCode(errorCodeImpl.state)
        codes.forEach {
            infos.add(errorCodeService.getErrorInfo(it))
        }
        return infos
    }

    /**
     * Unlike getErrorInfos, this describes the single code held by the ErrorCodeShow property,
     * which is also the property that listenerError watches.
     */
    override fun getErrorCodeShow(): ErrorCodeEntity {
        return errorCodeService.getErrorInfo(errorCodeShow.state)
    }

    /**
     * The gas and water-box checks both judge the same ErrorCode property value; only the service
     * rule they apply differs.
     */
    override fun getGasState(): Boolean {
        val errorCode = errorCodeImpl.state
        return errorCodeService.isGasSafe(errorCode)
    }

    override fun getWaterBoxState(): Boolean {
        val errorCode = errorCodeImpl.state
        return errorCodeService.isWaterBoxSafe(errorCode)
    }

    /**
     * Any positive fault value counts as an error to show, while zero and negative values do not.
     */
    override fun isShowError(): Boolean {
        return errorCodeImpl.state > 0
    }

    /**
     * The smart smoke-guard state is read from and written through mRangeHoodImpl. The overloads
     * differ only in whether a result listener is passed on.
     */
    override fun getSmartSmokeSwitchState(): Boolean {
        return mRangeHoodImpl.smartState
    }

    override fun setSmartSmokeSwitch(isOn: Boolean) {
        mRangeHoodImpl.sendSmartState(isOn)
    }

    override fun setSmartSmokeSwitch(isOn: Boolean, listener: OnDeviceActionListener?) {
        mRangeHoodImpl.sendSmartState(isOn, listener)
    }

    override fun getLightState(): SwitchEnum {
        return mLightImpl.state
    }

    override fun getPowerState(): SwitchEnum {
        return sysPowerImpl.state
    }

    /**
     * Runs two gates in order: the device must be online, then the fault value must allow the
     * light. Either gate failing toasts a message and sends nothing. The caller is not told the
     * outcome; a failed write only produces a timeout toast.
     */
    override fun sendLightState(isOn: Boolean) {
        if (!getStatus()) {
            HorizonToastHelper.toast("设备已离线")
            return
        }
        if (!errorCodeService.isLightEnable(errorCodeImpl.state)) {
            HorizonToastHelper.toast(App.getString(R.string.device_start_error_tips))
            return
        }
        mLightImpl.sendState(if (isOn) SwitchEnum.ON else SwitchEnum.OFF)
        // The light value is sent in the same property write as a power-on. Switching the light on
        // therefore also switches system power on, while switching it off leaves power untouched.
        val map = HashMap<String, Any>()
        map["HoodLight"] = if (isOn) SwitchEnum.ON.value else SwitchEnum.OFF.value
        if (isOn) {
            map["SysPower"] = SwitchEnum.ON.value
        }
        mDevice.setProperties(map) { isOK, _ ->
            if (!isOK) {
                HorizonToastHelper.toast(App.getString(R.string.err_operate_failed_time_out))
            }
        }
    }

    /**
     * Registers the listener on the online-status property and keeps a reference, so onDestroy can
     * remove this exact instance.
     */
    override fun listenerStatus(listener: OnParamChangeListener<StatusEnum>) {
        this.statusListener = listener
        statusImpl.addOnParamChangeListener(listener)
    }

    /**
     * Error listeners watch the ErrorCodeShow property rather than the raw ErrorCode property used
     * by the other checks.
     */
    override fun listenerError(listener: OnParamChangeListener<Int>) {
        this.errorListener = listener
        errorCodeShow.addOnParamChangeListener(listener)
    }

    /**
     * Only stores the listener. The forwarding listener installed in init calls it on each speed
     * change.
     */
    override fun listenerHoodSpeed(listener: OnHoodSpeedListener) {
        this.hoodListener = listener
    }

    /**
     * Converts the cached integer speed with HoodSpeedEnum.getEnumByValue. Before any report
     * arrives, the value 0 is used.
     */
    override fun getRangeHoodState(): HoodSpeedEnum {
        return HoodSpeedEnum.getEnumByValue(mHoodSpeed)
    }

    override fun getHoodDelayTime(): Int {
        return mRangeHoodImpl.hoodDelayTime
    }

    /**
     * Delay-time values and delay listeners come from mRangeHoodImpl; this class keeps no copy of
     * them.
     */
    override fun listenerHoodDelayTime(listener: OnDelayTimeListener) {
        mRangeHoodImpl.listenerHoodDelayTime(listener)
    }

    override fun sendRangeHoodSpeed(speed: Int, context: Context, listener: OnDeviceActionListener) {
        mRangeHoodImpl.sendSpeed(speed, context, listener)
    }

    /**
     * Behaves like sendRangeHoodSpeed but takes an Activity. It wraps the caller's listener in a
     * forwarding object that passes success and failure through unchanged.
     */
    override fun sendRangeHoodSpeedDefault(speed: Int, context: Activity, listener: OnDeviceActionListener) {
        mRangeHoodImpl.sendSpeed(speed, context, object : OnDeviceActionListener {
            override fun onActionSuccess() {
                listener.onActionSuccess()
            }

            override fun onActionFail(code: Int, msg: String) {
                listener.onActionFail(code, msg)
            }
        })
    }

    /**
     * Mode lists, sub-levels, defaults and door text all come from modeProxy, which keeps its own
     * chooser listener until removeListener is called.
     */
    override fun getAcceptModes(cookMode: Int, productType: Int): ArrayList<CookModeEntity> {
        return modeProxy.getAcceptModes(cookMode, productType)
    }

    override fun setListener(state: OnCookModeChooseListener) {
        modeProxy.setListener(state)
    }

    override fun getModeSubItems(level: Int): SubModeLevelEntity? {
        return modeProxy.getModeSubItems(level)
    }

    override fun getDefaultMode(sideEnum: Int, cookMode: Int): Int {
        return modeProxy.getDefaultMode(sideEnum, cookMode)
    }

    override fun getDoorShowState(sideEnum: Int): String {
        return modeProxy.getDoorShowState(sideEnum)
    }

    /**
     * Works only while the left box is in APPOINTMENT. In any other state it fails with code 7 and
     * sends nothing. If the device write fails, the listener gets code 5 and a timeout toast is
     * also shown.
     */
    override fun cancelOrder(listener: OnDeviceActionListener?) {
        val state = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        if (state.state != StOvStateEnum.APPOINTMENT) {
            listener?.onActionFail(7, "蒸烤箱不在预约状态")
            return
        }
        val map = HashMap<String, Any>()
        // Cancelling a booking uses the same LStOvOperation CANCEL value that stops a running left
        // box.
        map["LStOvOperation"] = StOvOperationEnum.CANCEL.value
        mDevice.setProperties(map) { respOk: Boolean, _: Any? ->
            if (respOk) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "服务调用失败")
                HorizonToastHelper.toast(App.getString(R.string.err_operate_failed_time_out))
            }
        }
    }

    /**
     * Mirrors cancelOrder but sends START. The booked program therefore begins at once instead of
     * waiting for the appointment time.
     */
    override fun startOrder(listener: OnDeviceActionListener?) {
        val state = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        if (state.state != StOvStateEnum.APPOINTMENT) {
            listener?.onActionFail(7, "蒸烤箱不在预约状态")
            return
        }
        val map = HashMap<String, Any>()
        map["LStOvOperation"] = StOvOperationEnum.START.value
        mDevice.setProperties(map) { respOk: Boolean, _: Any? ->
            if (respOk) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "服务调用失败")
                HorizonToastHelper.toast(App.getString(R.string.err_operate_failed_time_out))
            }
        }
    }

    /**
     * Refuses only when the left box is idle (AWAIT) or finished (COMPLETE). Every other state,
     * including APPOINTMENT, goes on to send CANCEL.
     */
    override fun cancelLeftBox(listener: OnDeviceActionListener?) {
        val impl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        if (impl.state == StOvStateEnum.AWAIT || impl.state == StOvStateEnum.COMPLETE) {
            listener?.onActionFail(7, "蒸烤箱不在工作状态")
            return
        }
        val map = HashMap<String, Any>()
        map["LStOvOperation"] = StOvOperationEnum.CANCEL.value
        mDevice.setProperties(map) { respOk: Boolean, _: Any? ->
            if (respOk) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作失败，请检查网络")
                HorizonToastHelper.toast(App.getString(R.string.err_operate_failed_time_out))
            }
        }
    }

    /**
     * Detaches only the mode-chooser listener. The other proxies are released in onDestroy.
     */
    override fun removeListener() {
        modeProxy.removeListener()
    }

    /**
     * Detaches the four remembered listeners and releases the hood, both stove timers, the
     * single-box proxy and the stove-state proxy. The let blocks skip listeners that were never
     * registered.
     */
    override fun onDestroy() {
        errorListener?.let { errorCodeShow.removeOnParamChangeListener(it) }
        statusListener?.let { statusImpl.removeOnParamChangeListener(it) }
        leftRunStateListener?.let { mLeftRunStateImpl.removeOnParamChangeListener(it) }
        rightRunStateListener?.let { mRightRunStateImpl.removeOnParamChangeListener(it) }
        this.mRangeHoodImpl.releaseListener()
        //左右灶定时器
        rightStoveTimerProxy.unRegisterListener()
        leftStoveTimerProxy.unRegisterListener()
        boxWorkProxy.removeListener()
        mStoveStateProxy.removeListener()
    }

    @Deprecated("无屏变有屏不使用该方法")
    override fun startMultiMode(context: Context, appointTime: Int, multiMode: Int, multiSteps: ArrayList<MultiStageContentShowEntity>) {
    }

    /**
     * Right-box single and multi-stage starts go through modeProxy, while the left-box starts
     * further down go through boxStartProxy.
     */
    override fun startRightMode(context: Context, appointTime: Int, mode: Int, productType: Int, modeLevel: Int, setTemp: Int, setTime: Int) {
        modeProxy.startRightMode(context, appointTime, mode, productType, modeLevel, setTemp, setTime)
    }

    override fun startRightMultiMode(context: Context, appointTime: Int, multiMode: Int, multiSteps: ArrayList<MultiStageContentShowEntity>) {
        modeProxy.startRightMultiMode(context, appointTime, multiMode, multiSteps)
    }

    /**
     * Starts the left box with three sub-mode values and a time, wrapped in a ModeEntity, and
     * passes productType on to boxStartProxy.
     */
    override fun startLeftBoxMode(context: Context, appointTime: Int, mode: Int, productType: String, subMode1: Int, subMode2: Int, subMode3: Int, setTime: Int, listener: OnDeviceActionListener?) {
        // The ModeEntity argument order is subMode1, subMode3, setTime, subMode2. For example,
        // subMode1=1, subMode2=2, subMode3=3 and setTime=30 build ModeEntity(1, 3, 30, 2).
        val entity = ModeEntity(subMode1, subMode3, setTime, subMode2)
        boxStartProxy.startLeftMode(appointTime, mode, productType, entity, listener)
    }

    override fun startLeftMode(context: Context, appointTime: Int, mode: Int, productType: String, modeEntity: ModeEntity) {
    }

    /**
     * Always drives the left box. It builds a three-argument ModeEntity from modeLevel, setTemp
     * and setTime, and forwards the result to the optional listener.
     */
    override fun startMode(context: Context, appointTime: Int, mode: Int, productType: String, modeLevel: Int, subModeLevel: Int, setTemp: Int, setTime: Int, listener: OnDeviceActionListener?) {
        boxStartProxy.startLeftMode(appointTime, mode, productType, ModeEntity(modeLevel, setTemp, setTime), object : OnDeviceActionListener {
            override fun onActionSuccess() {
                listener?.onActionSuccess()
            }

            override fun onActionFail(code: Int, msg: String) {
                listener?.onActionFail(code, msg)
            }
        })
    }

    /**
     * Uses the same sub-mode reordering as startLeftBoxMode. No productType is passed when
     * starting the right box.
     */
    override fun startRightBoxMode(context: Context, appointTime: Int, mode: Int, subMode1: Int, subMode2: Int, subMode3: Int, setTime: Int, listener: OnDeviceActionListener?) {
        val entity = ModeEntity(subMode1, subMode3, setTime, subMode2)
        boxStartProxy.startRightMode(appointTime, mode, entity, object : OnDeviceActionListener {
            override fun onActionSuccess() {
                listener?.onActionSuccess()
            }

            override fun onActionFail(code: Int, msg: String) {
                listener?.onActionFail(code, msg)
            }
        })
    }

    /**
     * startMenu and startLeftMenu both run a cookbook on the left box through boxStartProxy.
     */
    override fun startMenu(cookBookInfo: CookBookInfoNew, listener: OnDeviceActionListener?) {
        boxStartProxy.startLeftMenu(cookBookInfo, listener)
    }

    override fun startLeftMenu(params: CookBookInfoNew, listener: OnDeviceActionListener?) {
        boxStartProxy.startLeftMenu(params, listener)
    }

    /**
     * startLeftBoxMultiMode and the listener-taking startMultiMode both send the same left-box
     * multi-stage start. The listener is wrapped so that a null caller listener is tolerated.
     */
    override fun startLeftBoxMultiMode(context: Context, appointTime: Int, multiMode: Int, multiSteps: ArrayList<MultiStageContentShowEntity>, listener: OnDeviceActionListener?) {
        boxStartProxy.startLeftMultiMode(appointTime, multiMode, multiSteps, object : OnDeviceActionListener {
            override fun onActionSuccess() {
                listener?.onActionSuccess()
            }

            override fun onActionFail(code: Int, msg: String) {
                listener?.onActionFail(code, msg)
            }
        })
    }

    override fun startMultiMode(context: Context, appointTime: Int, multiMode: Int, multiSteps: ArrayList<MultiStageContentShowEntity>, listener: OnDeviceActionListener?) {
        boxStartProxy.startLeftMultiMode(appointTime, multiMode, multiSteps, object : OnDeviceActionListener {
            override fun onActionSuccess() {
                listener?.onActionSuccess()
            }

            override fun onActionFail(code: Int, msg: String) {
                listener?.onActionFail(code, msg)
            }
        })
    }

    /**
     * Voice prompt state is read, listened to and written entirely through boxWorkProxy.
     */
    override fun listenerVoiceState(listener: OnParamChangeListener<SwitchEnum>) {
        boxWorkProxy.listenerVoiceState(listener)
    }

    override fun sendVoiceState(voiceState: Int, sendResultCallback: IPanelCallback) {
        boxWorkProxy.sendVoiceState(voiceState, sendResultCallback)
    }

    /**
     * Builds a snapshot of the left box from the current values of its properties. The mode name
     * comes from ModeUtils, keyed by productKey, mode id and product model.
     */
    override fun getCurrentWorkInfo(): BoxWorkStateEntity {
        val timerLeftTimeImpl = mDevice.getParamImpl("LStOvOrderTimerLeft") as LStOvOrderTimerLeftImpl
        val timeSetImpl = mDevice.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
        val tempSetImpl = mDevice.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl

        val modeImpl = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
        val stateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        val tempCurrentImpl = mDevice.getParamImpl("LStOvRealTemp") as LStOvRealTempImpl

        val productImpl = mDevice.getParamImpl("LStOvSetTimerLeft") as LStOvSetTimerLeftImpl
        // The product model comes from the bound-device record. If the device is not found there,
        // an empty model string is passed to ModeUtils.
        val binInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val model = binInfo?.deviceInfo?.productModel ?: ""
        var modeName = ModeUtils.getModeDescById(productKey, modeImpl.state.value, model)

        val multiModeImpl = mDevice.getParamImpl("LMultiMode") as LMultiModeImpl
        val smartNameImpl = mDevice.getParamImpl("LCookbookName") as LCookbookNameImpl
        var stage = 0
        var cnt = 0
        // In smart-cook mode, a non-empty cookbook name replaces the mode name. An empty name
        // keeps the ModeUtils description.
        if (multiModeImpl?.state == MultiModeEnum.MODE_COOK_SMART_COOK && smartNameImpl?.state?.isNotEmpty() == true) {
            modeName = smartNameImpl.state
        } else if (multiModeImpl?.state == MultiModeEnum.MODE_COOK_MULTI_COOK) {
            // Only multi-stage cooking fills the stage count and the current stage. For example,
            // cnt 3 and current 2 give a snapshot at stage 2 of 3, while any other mode reports 0
            // and 0.
            val multiStageImpl = mDevice.getParamImpl("LMultiStageState") as LMultiStageStateImpl
            cnt = multiStageImpl.state.cnt
            stage = multiStageImpl.state.current
        }
        return BoxWorkStateEntity(modeImpl.state.value, modeName, stateImpl.state.value, stateImpl.state.desc, tempSetImpl.state, timeSetImpl.state, tempCurrentImpl.state, productImpl.state, timerLeftTimeImpl.state, cnt, stage)
    }

    /**
     * Same left-box snapshot as getCurrentWorkInfo, with the current LSteamGear value added as the
     * last argument.
     */
    override fun getLeftBoxWorkingInfo(): BoxWorkStateEntity {
        val timerLeftTimeImpl = mDevice.getParamImpl("LStOvOrderTimerLeft") as LStOvOrderTimerLeftImpl
        val timeSetImpl = mDevice.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
        val tempSetImpl = mDevice.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl

        val modeImpl = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
        val stateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        val tempCurrentImpl = mDevice.getParamImpl("LStOvRealTemp") as LStOvRealTempImpl

        val productImpl = mDevice.getParamImpl("LStOvSetTimerLeft") as LStOvSetTimerLeftImpl
        val lSteamGearImpl = mDevice.getParamImpl("LSteamGear") as LSteamGearImpl
        val binInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val model = binInfo?.deviceInfo?.productModel ?: ""
        var modeName = ModeUtils.getModeDescById(productKey, modeImpl.state.value, model)

        val multiModeImpl = mDevice.getParamImpl("LMultiMode") as LMultiModeImpl
        val smartNameImpl = mDevice.getParamImpl("LCookbookName") as LCookbookNameImpl
        var stage = 0
        var cnt = 0
        if (multiModeImpl?.state == MultiModeEnum.MODE_COOK_SMART_COOK && smartNameImpl?.state?.isNotEmpty() == true) {
            modeName = smartNameImpl.state
        } else if (multiModeImpl?.state == MultiModeEnum.MODE_COOK_MULTI_COOK) {
            val multiStageImpl = mDevice.getParamImpl("LMultiStageState") as LMultiStageStateImpl
            cnt = multiStageImpl.state.cnt
            stage = multiStageImpl.state.current
        }
        return BoxWorkStateEntity(modeImpl.state.value, modeName, stateImpl.state.value, stateImpl.state.desc, tempSetImpl.state, timeSetImpl.state, tempCurrentImpl.state, productImpl.state, timerLeftTimeImpl.state, cnt, stage, lSteamGearImpl.state)
    }

    /**
     * The right-box snapshot has no multi-stage or cookbook handling. Stage count and stage are
     * left to the BoxWorkStateEntity constructor defaults.
     */
    override fun getRightBoxWorkingInfo(): BoxWorkStateEntity {
        val timerLeftTimeImpl = mDevice.getParamImpl("RStOvOrderTimerLeft") as RStOvOrderTimerLeftImpl
        val timeSetImpl = mDevice.getParamImpl("RStOvSetTimer") as RStOvSetTimerImpl
        val tempSetImpl = mDevice.getParamImpl("RStOvSetTemp") as RStOvSetTempImpl

        val modeImpl = mDevice.getParamImpl("RStOvMode") as RStOvModeImpl
        val stateImpl = mDevice.getParamImpl("RStOvState") as RStOvStateImpl
        val tempCurrentImpl = mDevice.getParamImpl("RStOvRealTemp") as RStOvRealTempImpl

        val productImpl = mDevice.getParamImpl("RStOvSetTimerLeft") as RStOvSetTimerLeftImpl
        val binInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val model = binInfo?.deviceInfo?.productModel ?: ""
        var modeName = ModeUtils.getModeDescById(productKey, modeImpl.state.value, model)

        return BoxWorkStateEntity(modeImpl.state.value, modeName, stateImpl.state.value, stateImpl.state.desc, tempSetImpl.state, timeSetImpl.state, tempCurrentImpl.state, productImpl.state, timerLeftTimeImpl.state)
    }

    override fun getLeftRunState(): StOvStateEnum {
        TODO("Not yet implemented")
    }

    override fun getRightRunState(): StOvStateEnum {
        TODO("Not yet implemented")
    }

    /**
     * Each single-box command checks the online state first. When the device is offline, it fails
     * with code 1 and the proxy is not called.
     */
    override fun sendContinue(context: Context, listener: OnDeviceActionListener?) {
        if (getStatus()) {
            boxWorkProxy.sendContinue(context, object : OnDeviceActionListener {
                override fun onActionSuccess() {
                    listener?.onActionSuccess()
                }

                override fun onActionFail(code: Int, msg: String) {
                    listener?.onActionFail(code, msg)
                }
            })
        } else {
            listener?.onActionFail(1, "设备已离线")
        }
    }

    override fun sendPause(listener: OnDeviceActionListener?) {
        if (getStatus()) {
            boxWorkProxy.sendPause(listener)
        } else {
            listener?.onActionFail(1, "设备已离线")
        }
    }

    override fun sendEnsure(listener: OnDeviceActionListener?) {
        if (getStatus()) {
            boxWorkProxy.sendEnsure(listener)
        } else {
            listener?.onActionFail(1, "设备已离线")
        }
    }

    override fun sendStart(listener: OnDeviceActionListener?) {
        if (getStatus()) {
            boxWorkProxy.sendStart(listener)
        } else {
            listener?.onActionFail(1, "设备已离线")
        }
    }

    /**
     * Shows a confirmation dialog while online. Choosing continue-cooking only dismisses it, and
     * the listener is not called. Confirming writes LStOvOperation CANCEL directly, reports
     * failure as code 5, and shows no toast.
     */
    override fun sendCancel(context: Context, listener: OnDeviceActionListener?) {
        if (getStatus()) {
            HxrNfcDialog.builder(context).setTitle("确定取消当前烹饪任务吗？").setContent("取消后，需要您重新设置烹饪模式")
                    .setLeftTxet("继续烹饪")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .setRightText("确定取消").setRightClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                            val map = HashMap<String, Any>()
                            map["LStOvOperation"] = StOvOperationEnum.CANCEL.value
                            // The write result goes straight to the caller's listener. Success
                            // means the device accepted the CANCEL write.
                            mDevice.setProperties(map, object : IPanelCallback {
                                override fun onComplete(isSuccess: Boolean, data: Any?) {
                                    if (isSuccess) {
                                        listener?.onActionSuccess()
                                    } else {
                                        listener?.onActionFail(5, "服务调用失败")
                                    }
                                }
                            })
                        }
                    }).show()
        } else {
            listener?.onActionFail(1, "设备已离线")
        }

    }

    /**
     * The double-box start, pause, continue and ensure calls go to doubleBoxWorkProxy without the
     * online check that the single-box commands make here.
     */
    override fun sendLeftStart(listener: OnDeviceActionListener?) {
        doubleBoxWorkProxy.sendLeftStart(listener)
    }

    override fun sendLeftPause(listener: OnDeviceActionListener?) {
        doubleBoxWorkProxy.sendLeftPause(listener)
    }

    override fun sendLeftContinue(context: Context, listener: OnDeviceActionListener?) {
        doubleBoxWorkProxy.sendLeftContinue(context, listener)
    }

    override fun sendRightStart(listener: OnDeviceActionListener?) {
        doubleBoxWorkProxy.sendRightStart(listener)
    }

    override fun sendRightPause(listener: OnDeviceActionListener?) {
        doubleBoxWorkProxy.sendRightPause(listener)
    }

    override fun sendRightContinue(context: Context, listener: OnDeviceActionListener?) {
        doubleBoxWorkProxy.sendRightContinue(context, listener)
    }

    override fun sendDoubleBoxEnsure(listener: OnDeviceActionListener?) {
        doubleBoxWorkProxy.sendEnsure(listener)
    }

    /**
     * Asks for confirmation while online, and hands the cancel to doubleBoxWorkProxy only after
     * the user confirms. When offline, it fails with code 1 and no dialog is shown.
     */
    override fun sendLeftCancel(context: Context, listener: OnDeviceActionListener?) {
        if (getStatus()) {
            HxrNfcDialog.builder(context).setTitle("确定取消当前烹饪任务吗？").setContent("取消后，需要您重新设置烹饪模式")
                    .setLeftTxet("继续烹饪")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .setRightText("确定取消").setRightClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                            doubleBoxWorkProxy.sendLeftCancel(context, listener)
                        }
                    }).show()
        } else {
            listener?.onActionFail(1, "设备已离线")
        }
    }

    /**
     * Same confirmation flow as sendLeftCancel, but for the right box.
     */
    override fun sendRightCancel(context: Context, listener: OnDeviceActionListener?) {
        if (getStatus()) {
            HxrNfcDialog.builder(context).setTitle("确定取消当前烹饪任务吗？").setContent("取消后，需要您重新设置烹饪模式")
                    .setLeftTxet("继续烹饪")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .setRightText("确定取消").setRightClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                            doubleBoxWorkProxy.sendRightCancel(context, listener)
                        }
                    }).show()
        } else {
            listener?.onActionFail(1, "设备已离线")
        }
    }

    override fun isBoxRunning(): Boolean {
        return boxWorkProxy.isBoxRunning()
    }

    /**
     * Applies a parsed voice command. OPEN_DEVICE on HoodSpeed sets a speed. OPEN_DEVICE on any
     * other key writes 1 to that key, and CLOSE_DEVICE writes 0. Any other intent sends nothing
     * and never calls iPanelCallback.
     */
    override fun sendProperty(context: Context, result: SpeechAnalyzeResultEntity, iPanelCallback: IPanelCallback) {
        if (result.intent == "OPEN_DEVICE") {
            if (result.key == "HoodSpeed") {
                // A numeric value is used as given, so "3" sets speed 3. A value that is not a
                // number, such as "high", falls back to speed 2.
                val speedValue: Int = try {
                    Integer.parseInt(result.value)
                } catch (e: NumberFormatException) {
                    2
                }
                sendRangeHoodSpeed(speedValue, context, object : OnDeviceActionListener {
                    override fun onActionSuccess() {
                        iPanelCallback.onComplete(true, null)
                    }

                    override fun onActionFail(code: Int, msg: String) {
                        iPanelCallback.onComplete(false, msg)
                    }
                })
            } else {
                // The voice key is used directly as the property name, so the parser must emit
                // device property names.
                val map = HashMap<String, Any>()
                map[result.key] = 1
                mDevice.setProperties(map, object : IPanelCallback {
                    override fun onComplete(isSuccess: Boolean, data: Any?) {
                        iPanelCallback.onComplete(isSuccess, data)
                    }
                })
            }
        } else if (result.intent == "CLOSE_DEVICE") {
            val map = HashMap<String, Any>()
            map[result.key] = 0
            mDevice.setProperties(map, object : IPanelCallback {
                override fun onComplete(isSuccess: Boolean, data: Any?) {
                    iPanelCallback.onComplete(isSuccess, data)
                }
            })
        }
    }

    /**
     * Starts only boxWorkProxy; the range-hood proxy was already started in init. initListener
     * likewise affects only boxWorkProxy.
     */
    override fun initProxy() {
        boxWorkProxy.initProxy()
    }

    override fun initListener() {
        boxWorkProxy.initListener()
    }

    /**
     * Writes one integer property named by key, and adds a power-on when system power is off. For
     * example, value "5" with power off sends the key as 5 together with SysPower ON in a single
     * write.
     */
    override fun setTempControl(context: Context, key: String, value: String, listener: OnDeviceActionListener?) {
        val map = HashMap<String, Any>()
        // A value that is not numeric makes Integer.parseInt throw NumberFormatException here,
        // before anything is sent.
        map[key] = Integer.parseInt(value)
        if (sysPowerImpl.state.businessValue == false) {
            map["SysPower"] = SwitchEnum.ON.value
        }
        mDevice.setProperties(map) { isOK, _ ->
            if (isOK) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "服务调用失败")
                HorizonToastHelper.toast(App.getString(R.string.err_operate_failed_time_out))
            }
        }
    }

    /**
     * The centre display, control view and device-change listeners are all owned by boxWorkProxy;
     * onDestroy clears them through boxWorkProxy.removeListener.
     */
    override fun notifyShowState(listener: OnCenterShowChangeListener) {
        boxWorkProxy.notifyShowState(listener)
    }

    override fun notifyControlViewState(listener: OnControlShowStateListener) {
        boxWorkProxy.notifyControlViewState(listener)
    }

    override fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        boxWorkProxy.setOnDeviceListener(listener)
    }

    /**
     * Registers the listener on the right-box run-state property and keeps a reference so
     * onDestroy can remove it. setLeftBoxStateListener does the same for the left box.
     */
    override fun setRightBoxStateListener(listener: OnParamChangeListener<StOvStateEnum>) {
        this.rightRunStateListener = listener
        mRightRunStateImpl.addOnParamChangeListener(listener)
    }

    override fun setLeftBoxStateListener(listener: OnParamChangeListener<StOvStateEnum>) {
        this.leftRunStateListener = listener
        mLeftRunStateImpl.addOnParamChangeListener(listener)
    }

    /**
     * Forwards to the listener-taking startMode with a null listener, so the caller gets no
     * result.
     */
    @Deprecated("无屏变有屏，不使用该方法，后期逐渐废弃", ReplaceWith("startMode(context, appointTime, mode, modeLevel, setTemp, setTime, null)"))
    override fun startMode(context: Context, appointTime: Int, mode: Int, productType: String, modeLevel: Int, subModeLevel: Int, setTemp: Int, setTime: Int) {
        startMode(context, appointTime, mode, productType, modeLevel, subModeLevel, setTemp, setTime, null)
    }


    /**
     * Gates the right-stove off timer before showing the picker. Nothing is shown if the check
     * fails, and the checks toast the reason.
     */
    override fun startRightStoveOrder(context: Context, dialog: ITimeSelectDialog, callBack: IPanelCallback) {
        if (!checkRightStoveEnable()) {
            return
        }
        dialog.setTimeSelectListener(object : OnTimeSelectListener {
            override fun onSelect(selectHour: Int, selectMin: Int) {
                // Checks again on selection, because the stove, power or the left timer may change
                // while the picker is open. A failing check leaves the dialog open and does not
                // call callBack.
                if (!checkRightStoveEnable()) {
                    return
                }
                // Converts hours and minutes into total minutes. For example, 1 h 30 min gives 90,
                // and 0 h 0 min gives 0, which cancels the timer instead of starting it.
                val time = selectHour * 60 + selectMin
                val map = HashMap<String, Any>()
                if (time > 0) {
                    map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_START.value
                    map["RStoveTimingSet"] = time
                } else {
                    map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
                }
                //如果总电源关闭 需先开机
                if (!sysPowerImpl.state.businessValue) {
                    // Powers the system on in the same write, so that setting a timer works even
                    // while system power is off.
                    map["SysPower"] = SwitchEnum.ON.value
                }
                // callBack receives the write result either way. Only a successful write records
                // the analytics event and closes the picker; a failure toasts and leaves the
                // picker open for a retry.
                mDevice.setProperties(map) { isOK, any ->
                    if (isOK) {
                        val mapTime = HashMap<String, String>()
                        mapTime["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey ?: "")
                        mapTime["RStoveTimingSet"] = time.toString()
                        // Records the device type and the chosen minutes as an analytics event for
                        // the right-stove timer.
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER", mapTime)
                        dialog.dismissDialog()
                    } else {
                        HorizonToastHelper.toast("操作失败，请检查网络")
                    }
                    callBack.onComplete(isOK, any)
                }
            }

        })
        dialog.showDialog()

    }

    /**
     * Returns the same answer as the listener-taking check, but reports a failure only through
     * toasts.
     */
    private fun checkRightStoveEnable(): Boolean {
        return checkRightStoveEnable(null)
    }

    /**
     * Checks run in a fixed order, and the first failure wins. The order is: device online (code
     * 1), fault value allowing a right-stove timer (code 6), right burner lit (code 6), and no
     * left-stove timer running (code 6). Each failure toasts the reason and, when a listener is
     * given, also reports it.
     */
    private fun checkRightStoveEnable(listener: OnDeviceActionListener?): Boolean {
        val deviceStatusImpl = mDevice.deviceStatusProperty
        val stoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        if (!deviceStatusImpl.state.enable) {
            listener?.onActionFail(1, "设备已离线")
            HorizonToastHelper.toast("设备已离线")
            return false
        }
        if (!errorCodeService.isRightStoveOrderEnable(errorCodeImpl.state)) {
            HorizonToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            listener?.onActionFail(6, App.getContext().getString(R.string.device_start_error_tips))
            return false
        }
        //如果灶未开 不可以定时关
        if (!stoveStatusImpl.state.businessValue) {
            listener?.onActionFail(6, "右灶未开启，开启后才可定时关火")
            HorizonToastHelper.toast("右灶未开启，开启后才可定时关火")
            return false
        }
        // Only one stove can have an off-timer at a time, so a running left timer blocks the right
        // one.
        if (isLeftStoveOrderTimer()) {
            listener?.onActionFail(6, "左右灶不可同时启动，请先取消左灶定时倒计时，再操作")
            HorizonToastHelper.toast("左右灶不可同时启动，请先取消左灶定时倒计时，再操作")
            return false
        }
        return true
    }

    /**
     * Sets or cancels the right-stove timer directly from a minute count. Unlike the dialog path,
     * it adds no power-on and records no analytics event.
     */
    override fun setRightStoveOrder(context: Context, selectTimer: Int, listener: OnDeviceActionListener?) {
        if (!checkRightStoveEnable(listener)) {
            return
        }
        val map = HashMap<String, Any>()
        // Any positive count starts the timer, and zero or a negative count cancels it. For
        // example, 15 sends a start with 15, and 0 sends only the cancel operation.
        if (selectTimer > 0) {
            map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_START.value
            map["RStoveTimingSet"] = selectTimer
        } else {
            map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
        }
        mDevice.setProperties(map) { isOK, _ ->
            if (isOK) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "服务调用失败")
                HorizonToastHelper.toast(App.getString(R.string.err_operate_failed_time_out))
            }
        }
    }

    /**
     * The right-stove timer state, its remaining time, its texts and the right-menu timer all come
     * from rightStoveTimerProxy.
     */
    override fun isTimer(): Boolean {
        return rightStoveTimerProxy.isTimer()
    }

    override fun getLeftTimer(): Int {
        return rightStoveTimerProxy.leftTimer
    }

    override fun getTimerText(): String {
        return rightStoveTimerProxy.timerText
    }

    override fun getRightStoveOrderLeftText(): String {
        return rightStoveTimerProxy.timerText
    }

    override fun getRMenuStatus(): Boolean {
        return rightStoveTimerProxy.rMenuStatus
    }

    override fun getRMenuTimerText(): String {
        return rightStoveTimerProxy.rMenuTimerText
    }

    /**
     * Menu timer start and close are delegated to rightStoveTimerProxy together with the caller's
     * context and callback.
     */
    override fun startRMenuTimer(context: Context, hour: Int, min: Int, callBack: IPanelCallback) {
        rightStoveTimerProxy.startRMenuTimer(context, hour, min, callBack)
    }

    override fun closeRMenuTimer(callBack: IPanelCallback) {
        rightStoveTimerProxy.closeRMenuTimer(callBack)
    }

    /**
     * Only the right-stove timer listener is managed here. The left-stove timer has its own
     * register and unregister methods further down.
     */
    override fun registerListener(listener: OnStoveTimerChangeListener) {
        rightStoveTimerProxy.registerListener(listener)
    }

    override fun unRegisterListener() {
        rightStoveTimerProxy.unRegisterListener()
    }

    override fun getRightStoveTemp(): Int {
        TODO("Not yet implemented")
    }

    override fun getRightStoveStatus(): Boolean {
        return rightStoveTimerProxy.rightStoveStatus
    }

    override fun closeTimer(callBack: IPanelCallback) {
        rightStoveTimerProxy.closeTimer(callBack)
    }

    override fun quickSetTimer(min: Int, callBack: IPanelCallback) {
    }

    /**
     * Both deprecated entry points open the picker that rightStoveTimerProxy provides, instead of
     * the dialog-based startRightStoveOrder.
     */
    @Deprecated("startRightStoveOrder")
    override fun startRightStoveOrder(context: Context, callBack: IPanelCallback) {
        rightStoveTimerProxy.selectTimer(context, callBack)
    }

    @Deprecated("startRightStoveOrder")
    override fun selectTimer(context: Context, callBack: IPanelCallback) {
        rightStoveTimerProxy.selectTimer(context, callBack)
    }

    /**
     * Returns the same answer as the listener-taking check, but reports a failure only through
     * toasts.
     */
    private fun checkLeftStoveEnable(): Boolean {
        return checkLeftStoveEnable(null)
    }

    /**
     * Mirrors checkRightStoveEnable for the left stove. It requires the left burner (LStoveStatus)
     * to be lit and no right-stove timer to be running.
     */
    private fun checkLeftStoveEnable(listener: OnDeviceActionListener?): Boolean {
        val deviceStatusImpl = mDevice.deviceStatusProperty
        val stoveStatusImpl = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
        if (!deviceStatusImpl.state.enable) {
            listener?.onActionFail(1, "设备已离线")
            HorizonToastHelper.toast("设备已离线")
            return false
        }
        if (!errorCodeService.isRightStoveOrderEnable(errorCodeImpl.state)) {
            HorizonToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            listener?.onActionFail(6, App.getContext().getString(R.string.device_start_error_tips))
            return false
        }
        //如果灶未开 不可以定时关
        if (!stoveStatusImpl.state.businessValue) {
            listener?.onActionFail(6, "左灶未开启，开启后才可定时关火")
            HorizonToastHelper.toast("左灶未开启，开启后才可定时关火")
            return false
        }
        // Uses isTimer, which reads the right-stove timer, to keep the two stove timers mutually
        // exclusive.
        if (isTimer()) {
            listener?.onActionFail(6, "左右灶不可同时启动，请先取消右灶定时倒计时，再操作")
            HorizonToastHelper.toast("左右灶不可同时启动，请先取消右灶定时倒计时，再操作")
            return false
        }
        return true
    }

    override fun startAppointment(context: Context, dialog: ITimeSelectDialog, callBack: IPanelCallback) {
    }

    /**
     * Left-stove timer listeners go to leftStoveTimerProxy, which onDestroy also unregisters.
     */
    override fun registerLeftStoveOrderListener(listener: OnStoveTimerChangeListener) {
        leftStoveTimerProxy.registerListener(listener)
    }

    override fun unRegisterLeftStoveOrderListener() {
        leftStoveTimerProxy.unRegisterListener()
    }

    override fun getLeftStoveTemp(): Int {
        TODO("Not yet implemented")
    }

    override fun getLeftStoveStatus(): Boolean {
        return leftStoveTimerProxy.leftStoveStatus
    }

    /**
     * Turning a burner off is delegated to the stove-state proxy. That proxy also owns the
     * stove-state listener and is released in onDestroy.
     */
    override fun closeLeftStove() {
        mStoveStateProxy.closeLeftStove()
    }

    override fun closeRightStove() {
        mStoveStateProxy.closeRightStove()
    }

    override fun listenerStoveState(listener: OnStoveListener) {
        mStoveStateProxy.listenerStoveState(listener)
    }

    /**
     * Booking hour and minute choices come from modeProxy as display strings.
     */
    override fun getAppointHours(): ArrayList<String> {
        return modeProxy.getAppointHours()
    }

    override fun getAppointMins(): ArrayList<String> {
        return modeProxy.getAppointMins()
    }

    /**
     * Same two-stage gated picker flow as startRightStoveOrder, but it writes the LStove keys and
     * records the left-stove analytics event.
     */
    override fun selectLeftStoveOrderTimer(context: Context, dialog: ITimeSelectDialog, callBack: IPanelCallback) {
        if (!checkLeftStoveEnable()) {
            return
        }
        dialog.setTimeSelectListener(object : OnTimeSelectListener {
            override fun onSelect(selectHour: Int, selectMin: Int) {
                if (!checkLeftStoveEnable()) {
                    return
                }
                // Minutes are computed as hour times 60 plus minutes. For example, 0 h 45 min
                // starts a 45-minute timer, and 0 min cancels it.
                val time = selectHour * 60 + selectMin
                val map = HashMap<String, Any>()
                if (time > 0) {
                    // The operation codes come from RStoveTimingOperaEnum, shared with the right
                    // stove; only the property names differ.
                    map["LStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_START.value
                    map["LStoveTimingSet"] = time
                } else {
                    map["LStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
                }
                //如果总电源关闭 需先开机
                if (!sysPowerImpl.state.businessValue) {
                    map["SysPower"] = SwitchEnum.ON.value
                }
                // As on the right side, callBack always gets the result. Only a successful write
                // closes the picker and records the event.
                mDevice.setProperties(map) { isOK, any ->
                    if (isOK) {
                        val mapTime = HashMap<String, String>()
                        mapTime["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey ?: "")
                        mapTime["LStoveTimingSet"] = time.toString()
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_LEFT_STOVE_ORDER", mapTime)
                        dialog.dismissDialog()
                    } else {
                        HorizonToastHelper.toast("操作失败，请检查网络")
                    }
                    callBack.onComplete(isOK, any)
                }
            }
        })
        dialog.showDialog()
    }

    /**
     * Closing the timer, the remaining time, the text and the running flag for the left stove are
     * all read through leftStoveTimerProxy.
     */
    override fun closeLeftStoveOrderTimer(callBack: IPanelCallback) {
        leftStoveTimerProxy.closeTimer(callBack)
    }

    override fun getLeftStoveOrderLeftTime(): Int {
        return leftStoveTimerProxy.leftStoveOrderLeftTime
    }

    override fun getLeftStoveOrderTimerText(): String {
        return leftStoveTimerProxy.timerText
    }

    override fun isLeftStoveOrderTimer(): Boolean {
        return leftStoveTimerProxy.isTimer()
    }

    /**
     * Toggles system power. A fault value that forbids power use stops it with a toast. While
     * power is off, it switches on at once without any checks.
     */
    override fun clickPower(context: Context) {
        if (!errorCodeService.isPowerEnable(errorCodeImpl.state)) {
            HorizonToastHelper.toast(App.getString(R.string.device_start_error_tips))
            return
        }
        // The checks that follow only guard switching power off.
        val powerState = sysPowerImpl.state.businessValue
        if (!powerState) {
            sendPower(SwitchEnum.ON.value)
            return
        }
        // For this product, a lit burner blocks power-off with an information dialog. Otherwise,
        // any running box, light on or hood not stopped asks for confirmation. When everything is
        // idle, power goes off directly.
        if (productKey == DeviceInfoEnum.T70BC01.productKey) {
            // The device-state reads sit inside try. If any of them throws ParamUnInitException,
            // no dialog is shown and no power command is sent.
            try {
                val leftStoveState = (mDevice.getParamImpl("LStOvState") as LStOvStateImpl).state
                val rightStoveState = (mDevice.getParamImpl("RStOvState") as RStOvStateImpl).state
                val hoodLight = (mDevice.getParamImpl("HoodLight") as HoodLightImpl).state
                val hoodSpeed = (mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl).state
                val rightFireState = (mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl).state.businessValue
                val leftFireState = (mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl).state.businessValue
                // The burner check comes first, so a lit burner always wins over the confirmation
                // branch, even when boxes or the hood are also running.
                if (rightFireState || leftFireState) {
                    HxrNfcDialog.builder(context)
                            .setSingleHint("灶具运行中，无法关闭集成灶")
                            .setLeftTxet("知道了")
                            .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                                override fun onCancel(dialog: HxrNfcDialog?) {
                                    dialog?.dismiss()
                                }
                            })
                            .show()
                } else if ((leftStoveState != StOvStateEnum.AWAIT && leftStoveState != StOvStateEnum.COMPLETE) ||
                        (rightStoveState != StOvStateEnum.AWAIT && rightStoveState != StOvStateEnum.COMPLETE) ||
                        hoodLight == SwitchEnum.ON ||
                        hoodSpeed != HoodSpeedEnum.STOP) {
                    HxrNfcDialog.builder(context)
                            .setSingleHint("正在运行中,是否关闭集成灶？\n除灶具外，其他功能全部关闭")
                            .setLeftTxet("取消")
                            .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                                override fun onCancel(dialog: HxrNfcDialog?) {
                                    dialog?.dismiss()
                                }
                            })
                            .setRightText("确定")
                            .setRightClick(object : HxrNfcDialog.OnCancelListener {
                                override fun onCancel(dialog: HxrNfcDialog?) {
                                    dialog?.dismiss()
                                    sendPower(SwitchEnum.OFF.value)
                                }
                            })
                            .show()
                } else {
                    // Nothing is running, so power goes off without asking.
                    sendPower(SwitchEnum.OFF.value)
                }
            } catch (e: ParamUnInitException) {
                // A property that has not been initialised ends the click silently, apart from the
                // printed stack trace.
                e.printStackTrace()
            }
        } else if (productKey == DeviceInfoEnum.X5BCZ03.productKey ||
                productKey == DeviceInfoEnum.X5BC03.productKey ||
                productKey == DeviceInfoEnum.T70BCZ01.productKey) {
            // These three products use the same confirmation rule without the burner check. Any
            // other product key falls through, and an on-state power click then does nothing.
            try {
                val leftStoveState = (mDevice.getParamImpl("LStOvState") as LStOvStateImpl).state
                val rightStoveState = (mDevice.getParamImpl("RStOvState") as RStOvStateImpl).state
                val hoodLight = (mDevice.getParamImpl("HoodLight") as HoodLightImpl).state
                val hoodSpeed = (mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl).state
                // A box counts as active in any state other than AWAIT or COMPLETE. For example, a
                // paused left box with the hood stopped and the light off still triggers the
                // confirmation.
                if ((leftStoveState != StOvStateEnum.AWAIT && leftStoveState != StOvStateEnum.COMPLETE) ||
                        (rightStoveState != StOvStateEnum.AWAIT && rightStoveState != StOvStateEnum.COMPLETE) ||
                        hoodLight == SwitchEnum.ON ||
                        hoodSpeed != HoodSpeedEnum.STOP) {
                    HxrNfcDialog.builder(context)
                            .setSingleHint("正在运行中,是否关闭集成灶？\n除灶具外，其他功能全部关闭")
                            .setLeftTxet("取消")
                            .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                                override fun onCancel(dialog: HxrNfcDialog?) {
                                    dialog?.dismiss()
                                }
                            })
                            .setRightText("确定")
                            .setRightClick(object : HxrNfcDialog.OnCancelListener {
                                override fun onCancel(dialog: HxrNfcDialog?) {
                                    dialog?.dismiss()
                                    sendPower(SwitchEnum.OFF.value)
                                }
                            })
                            .show()
                } else {
                    // Everything is idle, so power goes off directly without a dialog.
                    sendPower(SwitchEnum.OFF.value)
                }
            } catch (e: ParamUnInitException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes SysPower alone. It has no result callback; a failed write only shows a timeout toast.
     */
    private fun sendPower(value: Int) {
        val map = HashMap<String, Any>()
        map["SysPower"] = value
        mDevice.setProperties(map) { isOK, _ ->
            if (!isOK) {
                HorizonToastHelper.toast(App.getString(R.string.err_operate_failed_time_out))
            }
        }
    }

    /**
     * Switches on the right movable-pot low-heat function and sets its off time in one write. A
     * failure reports code 4 and also shows a timeout toast.
     */
    override fun openMovePot(openTime: Int, listener: OnDeviceActionListener?) {
        val map = HashMap<String, Any>()
        map["RMovePotLowHeatSwitch"] = SwitchEnum.ON.value
        map["RMovePotLowHeatOffTime"] = openTime
        mDevice.setProperties(map) { isOK, _ ->
            if (isOK) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(4, "操作失败，请检查网络")
                HorizonToastHelper.toast(App.getString(R.string.err_operate_failed_time_out))
            }
        }
    }

    /**
     * Registers directly on mDevice. onDestroy does not remove these listeners, so each caller
     * must pair the call with removeDeviceChangeListener.
     */
    override fun addDeviceChangeListener(listener: OnDevicePropertiesChangeListener) {
        mDevice.addDevicePropertiesListener(listener)
    }

    /**
     * Removes the same listener instance from mDevice that was passed to addDeviceChangeListener.
     */
    override fun removeDeviceChangeListener(listener: OnDevicePropertiesChangeListener) {
        mDevice.removeDevicePropertiesListener(listener)
    }
}
