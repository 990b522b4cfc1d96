/*
 * Adapts one dishwasher device object to the washer service interface: it looks up the device's
 * property objects once, reads them to answer UI queries, and turns user choices into property
 * maps sent through setProperties. A user's choices are held as local states on the mode, attach,
 * dry-time and half-wash property objects and read back with getShowState. The select and set
 * methods must therefore run before the start or appointment calls, which read those choices.
 * Every start and appointment path first passes checkWasherStart, which checks that the device is
 * online, idle, free of blocking errors and has its door shut; it then builds one map that also
 * powers the device on when it is off. Listener setters both remember and register each listener
 * so unRegisterListener can detach it, while the gardenStuff and fruit members return fixed 0,
 * empty or false values or do nothing.
 */
package com.aliyun.iot.ilop.template.dishwasher.handle

import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.deviceservice.DeviceServiceImpl
import com.aliyun.iot.ilop.device.model.CmdWashActionEnum
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.DataWashStepEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.washer.D60ParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftAppointmentTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftRunTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataWashStepImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaKeepStatusImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaOnlyAgentStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaOnlySaltStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSmartKeepModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.device.properties.washer.ParaOnlyLiquidDishWashStateImpl
import com.aliyun.iot.ilop.device.properties.washer.ParaTrashCanStatusImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.data.WashStepEntity
import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.CommonWashHistoryImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.uitl.WasherErrorUtil
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * Takes the product key, which is used for mode names, times, temperatures, error lookups and the
 * analytics device type, and the device whose named property objects are fetched in init. Because
 * init uses non-null `as` casts, construction throws if any property is missing or has another
 * type.
 */
class D60WasherServiceImpl(val productKey: String, val mDevice: CommonMarsDevice) : IWasherDeviceService {

    private val statusImpl: StatusPropertyImpl
    private val washModeImpl: ParaWashModeImpl
    private val attachModeImpl: ParaAttachModeImpl
    private val runStateImpl: DataRunStateImpl
    /**
     * Declared var, unlike the other handles, so setMDataWashStepImpl can swap it; getCurrentStep
     * and getMDataWashStepImpl read whichever object was set last.
     */
    private var mDataWashStepImpl: DataWashStepImpl
    private val runLeftTimeImpl: DataLeftRunTimeImpl
    private val appointLeftTimeImpl: DataLeftAppointmentTimeImpl
    private val paraKeepStatusImpl: ParaKeepStatusImpl
    private val paraSmartKeepModeImpl: ParaSmartKeepModeImpl
    private val halfWashImpl: ParaHalfWashImpl
    private val dryTimeImpl: ParaDryTimeImpl
    private val washDoorStateImpl: DataDoorStateImpl
    private val systemPowerImpl: SysPowerImpl
    private val errorCodeImpl: ErrorCodeImpl
    private val errorCodeShowImpl: ErrorCodeShowImpl
    private val mParaOnlyAgentStateImpl: ParaOnlyAgentStateImpl
    private val mParaOnlySaltStateImpl: ParaOnlySaltStateImpl
    private val mParaOnlyLiquidDishWashStateImpl: ParaOnlyLiquidDishWashStateImpl
    private val mParaTrashCanStatusImpl: ParaTrashCanStatusImpl


    /**
     * Built once from the product key; it turns raw error codes into ErrorCodeEntity objects and
     * decides through isWasherRunPauseEnable whether run, pause, cancel and start are allowed.
     */
    private val errorService: ErrorCodeServiceImpl
    /**
     * Handles power switching via powerEnable in setPowerState, with the same product key and
     * device as this service.
     */
    private val commonService: DeviceServiceImpl
    /**
     * Filled in init from the bound-device list by iotId and passed to WasherModeUtil.getModeTime;
     * it stays an empty string when the device has no iotId or no bound entry matches.
     */
    private var mDeviceName: String
    /**
     * Each listener is stored only so unRegisterListener can remove it later. A setter overwrites
     * the stored reference, so if one is called twice, only the second listener is removed and the
     * first stays registered on its property object.
     */
    private var onDeviceChangeListener: OnDevicePropertiesChangeListener? = null
    private var onMainModeChangeListener: OnParamChangeListener<Int>? = null
    private var onAttachModeChangeListener: OnParamChangeListener<Int>? = null
    private var onHalfChangeListener: OnParamChangeListener<ParaHalfWashEnum>? = null
    private var onDryingTimeChangeListener: OnParamChangeListener<Int>? = null
    private var onRunStateChangeListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var onWasherDoorChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onParaKeepChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onParaSmartKeepModeChangeListener: OnParamChangeListener<Int>? = null
    private var onStatusChangeListener: OnParamChangeListener<StatusEnum>? = null
    private var onSystemPowerChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var errorListener: OnParamChangeListener<Int>? = null
    private var onDataLeftRunTimeChangeListener: OnParamChangeListener<Int>? = null

    /**
     * The string keys must match the identifiers returned by the device's getParamImpl, since each
     * result is cast straight to its concrete property class.
     */
    init {
        statusImpl = mDevice.deviceStatusProperty
        washModeImpl = mDevice.getParamImpl("ParaWashMode") as ParaWashModeImpl
        attachModeImpl = mDevice.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
        runStateImpl = mDevice.getParamImpl("DataRunState") as DataRunStateImpl
        mDataWashStepImpl = mDevice.getParamImpl("DataWashStep") as DataWashStepImpl
        runLeftTimeImpl = mDevice.getParamImpl("DataLeftRunTime") as DataLeftRunTimeImpl
        appointLeftTimeImpl = mDevice.getParamImpl("DataLeftAppointmentTime") as DataLeftAppointmentTimeImpl
        paraKeepStatusImpl = mDevice.getParamImpl("ParaKeepStatus") as ParaKeepStatusImpl
        paraSmartKeepModeImpl = mDevice.getParamImpl("ParaSmartKeepMode") as ParaSmartKeepModeImpl
        halfWashImpl = mDevice.getParamImpl("ParaHalfWash") as ParaHalfWashImpl
        dryTimeImpl = mDevice.getParamImpl("ParaDryTime") as ParaDryTimeImpl
        washDoorStateImpl = mDevice.getParamImpl("DataDoorState") as DataDoorStateImpl
        systemPowerImpl = mDevice.getParamImpl("SysPower") as SysPowerImpl
        errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        errorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        mParaOnlyAgentStateImpl = mDevice.getParamImpl("ParaOnlyAgentState") as ParaOnlyAgentStateImpl
        mParaOnlySaltStateImpl = mDevice.getParamImpl("ParaOnlySaltState") as ParaOnlySaltStateImpl
        mParaOnlyLiquidDishWashStateImpl = mDevice.getParamImpl("LiquidDishWashState") as ParaOnlyLiquidDishWashStateImpl
        mParaTrashCanStatusImpl = mDevice.getParamImpl("ParaTrashCanStatus") as ParaTrashCanStatusImpl
        errorService = ErrorCodeServiceImpl(productKey)
        commonService = DeviceServiceImpl(productKey, mDevice)
        // Each step of the chain falls back: a null iotId becomes an empty lookup key, and a
        // missing device info or name leaves mDeviceName as "".
        mDeviceName = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId ?: "")?.deviceInfo?.deviceName ?: ""
    }


    /**
     * These accessors hand out the raw property objects so other UI code can read states or attach
     * its own listeners without going through this service.
     */
    fun getParaSmartKeepModeImpl(): ParaSmartKeepModeImpl {
        return paraSmartKeepModeImpl
    }

    fun getRunLeftTimeImpl(): DataLeftRunTimeImpl {
        return runLeftTimeImpl
    }

    fun getRunStateImpl(): DataRunStateImpl {
        return runStateImpl
    }

    fun getStatusImpl(): StatusPropertyImpl {
        return statusImpl
    }

    fun getSystemPowerImpl(): SysPowerImpl {
        return systemPowerImpl
    }

    fun getWashDoorStateImpl(): DataDoorStateImpl {
        return washDoorStateImpl
    }

    fun getWashModeImpl(): ParaWashModeImpl {
        return washModeImpl
    }

    /**
     * Replaces the step source used by getCurrentStep; no listener is moved, because this class
     * registers none on the step property.
     */
    fun setMDataWashStepImpl(mDataWashStepImpl: DataWashStepImpl) {
        this.mDataWashStepImpl = mDataWashStepImpl
    }

//********************************************************接口实现**********************************************************************
//********************************************************接口实现**********************************************************************
//********************************************************接口实现**********************************************************************
//********************************************************接口实现**********************************************************************
//********************************************************接口实现**********************************************************************
//********************************************************接口实现**********************************************************************
//********************************************************接口实现**********************************************************************
//********************************************************接口实现**********************************************************************

    override fun pause(context: Context) {
        // Sends only the PAUSE action and ignores the result; unlike pauseToStart, no online or
        // error-code check comes first.
        val hashMap = HashMap<String, Any>()
        hashMap["CmdWashAction"] = CmdWashActionEnum.PAUSE.value
        mDevice.setProperties(hashMap, IPanelCallback { success, data -> })
    }

    /**
     * Fruit washing is not handled by this device, so it never reports as running.
     */
    override fun fruiterIsRunning(): Boolean {
        return false
    }

    override fun isOpenDegerming(): Boolean {
        // Reads the shown attach selection, not the running attach mode, so it reflects what the
        // user has picked on the panel; WasherModeUtil decides whether that combined attach value
        // includes sterilising.
        val selectAttachMode = getSelectAttachMode()
        return WasherModeUtil.isDEGERMINGAttach(selectAttachMode)
    }

    override fun isOpenAttachDrying(): Boolean {
        val selectAttachMode = getSelectAttachMode()
        return WasherModeUtil.isDryAttach(selectAttachMode)
    }

    override fun isOpenHalf(): Boolean {
        // Compares enum values rather than instances, using the shown half-wash selection.
        return halfWashImpl.getShowState().value == ParaHalfWashEnum.HALF_WASH.value
    }

    /**
     * Clears all four local selections, so later show reads no longer see the user's choices. With
     * notifyChange false, the caller can reset quietly and notify once itself.
     */
    override fun cleanCurrentSelect(notifyChange: Boolean) {
        washModeImpl.currentLocalState = null
        attachModeImpl.currentLocalState = null
        dryTimeImpl.currentLocalState = null
        halfWashImpl.currentLocalState = null
        if (notifyChange) {
            mDevice.notifyDeviceChange()
        }
    }

    /**
     * Copies a history record into the local selections so the panel shows it as the current
     * choice. The record's region int is turned into a ParaHalfWashEnum through getEnumByValue
     * before it is stored.
     */
    override fun putWasherHistoryToProperty(record: WashHistoryRecord, notifyChange: Boolean) {
        washModeImpl.currentLocalState = record.mainModeCode
        attachModeImpl.currentLocalState = record.accessoryModeCode
        dryTimeImpl.currentLocalState = record.accessoryModeTime
        halfWashImpl.currentLocalState = ParaHalfWashEnum.getEnumByValue(record.region)
        if (notifyChange) {
            mDevice.notifyDeviceChange()
        }
    }

    override fun putFruitHistoryToProperty(record: WashHistoryRecord) {

    }

    /**
     * The gardenStuff queries that follow return fixed zeros or empty strings on this device.
     */
    override fun getGardenStuffRunMode(): Int {
        return 0
    }

    override fun getGardenStuffRunState(): Int {
        return 0
    }

    /**
     * Returns the raw int of the agent-state property; getXWYState, getRSYState and
     * getGarbageDisposerState below do the same for the liquid, salt and trash-can properties.
     */
    override fun getLDJState(): Int {
        return mParaOnlyAgentStateImpl.state.value
    }

    override fun getXWYState(): Int {
        return mParaOnlyLiquidDishWashStateImpl.state.value
    }

    override fun getRSYState(): Int {
        return mParaOnlySaltStateImpl.state.value
    }

    override fun getGarbageDisposerState(): Int {
        return mParaTrashCanStatusImpl.state.value
    }

    override fun washerIsRunning(): Boolean {
        // Running means any device run state except AWAIT, TABLEWARE and COMPLETE. So PAUSE,
        // APPOINTMENT and APPOINT_PAUSE count as running here; for example, a paused wash returns
        // true.
        val runState = runStateImpl.state
        return (runState.value != DataRunStateEnum.D60_AWAIT.value) && (runState.value != DataRunStateEnum.D60_TABLEWARE.value) && (runState.value != DataRunStateEnum.D60_COMPLETE.value)
    }

    override fun isOpenTableWear(): Boolean {
        // Reads the device's keep status, not a local selection, so it changes only after the
        // device reports back.
        return paraKeepStatusImpl.state.businessValue
    }

    override fun isSmartDehumidification(): Boolean {
        return false
    }

    override fun getRunMode(): Int {
        // Returns the device's mode. getShowModeValue returns the panel selection instead, and the
        // two differ while the user is choosing.
        return washModeImpl.state
    }

    override fun getRunState(): Int {
        return runStateImpl.state.value
    }

    override fun getRunStateText(): String {
        return runStateImpl.state.desc
    }

    override fun getRunModeText(): String {
        // Names the mode the device is running, while getShowMode names the selected mode.
        return WasherModeUtil.getMainModeName(productKey, washModeImpl.state)
    }

    override fun getRunAttachMode(): Int {
        return attachModeImpl.state
    }

    override fun getRunAttachModeText(): String {
        val attachMode = attachModeImpl.state
        val washMode = washModeImpl.state
        // Every input here is device state, including the half-wash flag, so the label matches the
        // running program rather than the panel selection.
        return WasherModeUtil.getAttachModeName(productKey, washMode, attachMode, halfWashImpl.state == ParaHalfWashEnum.HALF_WASH)
    }

    override fun getDeviceStatus(): Boolean {
        // The enable flag of the status property is what checkWasherStart and
        // setAttachTableWearState treat as online.
        return statusImpl.state.enable
    }

    override fun getSystemPowerState(): Boolean {
        return systemPowerImpl.state.businessValue
    }

    override fun getKeepStatus(): Boolean {
        return paraKeepStatusImpl.state.businessValue
    }

    override fun getKeepMode(): Int {
        return paraSmartKeepModeImpl.state
    }

    override fun getCurrentStep(): Int {
        return mDataWashStepImpl.state.value
    }

    override fun getShowLeftRunTime(): String {
        // Formats the device's remaining run time with AppointTimeUtil; getShowLeftAppointTime
        // formats the appointment countdown the same way.
        return AppointTimeUtil.appointTimeFormat(runLeftTimeImpl.state)
    }

    override fun getShowLeftAppointTime(): String {
        return AppointTimeUtil.appointTimeFormat(appointLeftTimeImpl.state)
    }

    override fun getShowMode(): String {
        return WasherModeUtil.getMainModeName(productKey, washModeImpl.getShowState())
    }

    override fun getSelectTime(): Int {
        // Every input to the time lookup is a shown selection, and the device name is passed in
        // too, so the estimate follows the panel choice before anything is sent.
        val showMode = washModeImpl.getShowState()
        val showAttachMode = attachModeImpl.getShowState()
        return WasherModeUtil.getModeTime(productKey, mDeviceName, showMode, showAttachMode, halfWashImpl.getShowState() == ParaHalfWashEnum.HALF_WASH, dryTimeImpl.getShowState())
    }

    override fun getSelectTemp(): String {
        val showMode = washModeImpl.getShowState()
        val showAttachMode = attachModeImpl.getShowState()
        return WasherModeUtil.getModeTemp(productKey, showMode, showAttachMode)
    }

    override fun getSelectAttachModeWithoutDefault(): Int? {
        // Nullable counterpart of getSelectAttachMode; it reads getLocalStateWithoutDefault
        // instead of getShowState.
        return attachModeImpl.getLocalStateWithoutDefault()
    }

    override fun getGardenStuffLocalModeWithOutDefault(): Int? {
        return 0
    }

    override fun getShowModeValue(): Int {
        return washModeImpl.getShowState()
    }

    override fun getShowModeWithoutDefault(): Int? {
        return washModeImpl.getLocalStateWithoutDefault()
    }

    override fun getSelectAttachMode(): Int {
        return attachModeImpl.getShowState()
    }

    override fun getSelectDryingTimeWithoutDefault(): Int? {
        return dryTimeImpl.getLocalStateWithoutDefault()
    }

    override fun getSelectDryingTime(): Int {
        return dryTimeImpl.getShowState()
    }

    override fun getShowAttachMode(): String {
        val showAttachMode = attachModeImpl.getShowState()
        val showMode = washModeImpl.getShowState()
        return WasherModeUtil.getAttachModeName(productKey, showMode, showAttachMode, halfWashImpl.getShowState() == ParaHalfWashEnum.HALF_WASH)
    }

    override fun getGardenStuffSelectTime(): Int {
        return 0
    }

    override fun getGardenStuffSetTime(): Int {
        return 0
    }

    override fun getGardenStuffShowLeftRunTime(): String {
        return ""
    }

    override fun getGardenStuffShowLeftAppointTime(): String {
        return ""
    }

    override fun getGardenStuffModeWithOutDefault(): Int? {
        return 0
    }

    override fun getGardenStuffShowMode(): String {
        return ""
    }

    override fun getGardenStuffRunModeText(): String {
        return ""
    }

    override fun getGardenStuffRunStateText(): String {
        return ""
    }

    override fun getRunDryTime(): Int? {
        // Nullable device dry time, read through getStateWithOutDefault instead of the plain
        // state.
        return dryTimeImpl.getStateWithOutDefault()
    }

    override fun getSetTemp(): String {
        // Despite the local names, these are the device's running mode and attach values, so this
        // is the temperature of the program that was sent, not of the panel selection.
        val showMode = washModeImpl.state
        val showAttachMode = attachModeImpl.state
        return WasherModeUtil.getModeTemp(productKey, showMode, showAttachMode)
    }

    override fun getSetTime(): Int {
        val showMode = washModeImpl.state
        val showAttachMode = attachModeImpl.state
        // Running-program counterpart of getSelectTime: the same lookup, fed with device states,
        // including the dry time and half-wash flag.
        return WasherModeUtil.getModeTime(productKey, mDeviceName, showMode, showAttachMode, halfWashImpl.state == ParaHalfWashEnum.HALF_WASH, dryTimeImpl.state)
    }

    /**
     * Builds the step list for a given mode and attach, marking each entry whose step value equals
     * stepNum. Example: if stepNum equals the second run step's value, only the second entry is
     * selected. With a drying attach, HARD_DRYING is appended last and marked when stepNum is its
     * value.
     */
    override fun getWashCurrentStepList(currentMode: Int, currentAttach: Int, stepNum: Int): ArrayList<WashStepEntity> {
        val washStepList = ArrayList<WashStepEntity>()
        // Decides now whether the extra hard-drying step goes at the end, after the mode's own run
        // steps.
        val openTempAttach = WasherModeUtil.isDryAttach(currentAttach)
        val washModeEnum = D60ParaWashModeEnum.getEnumByValue(currentMode)
        run {
            washModeEnum.runSteps.forEach {
                var selectStep = false
                if (it.value == stepNum) {
                    selectStep = true
                }
                washStepList.add(WashStepEntity(it.getDesc(), selectStep))
            }
        }
        if (openTempAttach) {
            val atachStep = DataWashStepEnum.HARD_DRYING
            washStepList.add(WashStepEntity(atachStep.getDesc(), atachStep.value == stepNum))
        }
        return washStepList
    }

    override fun getWasherDoorState(): Boolean {
        return washDoorStateImpl.state.businessValue
    }

    override fun getErrorInfos(): ArrayList<ErrorCodeEntity> {
        val list = ArrayList<ErrorCodeEntity>()
        val erroCode = errorCodeImpl.state
        // The single error code is split by WasherErrorUtil into zero or more codes, and each is
        // resolved through errorService. The result is an empty list when the util yields no
        // codes.
        WasherErrorUtil.getErrorListByErrorCode(productKey, erroCode.toInt()).forEach {
            val bean = errorService.getErrorInfo(it)
            list.add(bean)
        }
        return list
    }

    override fun getErrorCodeShow(): ErrorCodeEntity {
        // Unlike getErrorInfos, this resolves just the one code the device marks for display.
        val errorShowCode = errorCodeShowImpl.state
        return errorService.getErrorInfo(errorShowCode)
    }

    override fun getWasherModes(): ArrayList<WasherModeEntity> {
        val washerModes = ArrayList<WasherModeEntity>()

        // The list order is fixed, and the panel gets modes in this order: DRYING, GLASS,
        // SMART_WASH, FAST, DAILY, STRONG, ENERGY.
        arrayListOf(D60ParaWashModeEnum.DRYING,
                D60ParaWashModeEnum.GLASS,
                D60ParaWashModeEnum.SMART_WASH,
                D60ParaWashModeEnum.FAST,
                D60ParaWashModeEnum.DAILY,
                D60ParaWashModeEnum.STRONG,
                D60ParaWashModeEnum.ENERGY).forEach {
            // The steps are copied into a new list so the entity does not hold the enum's own
            // runSteps collection.
            val dryingModeStepList = ArrayList<DataWashStepEnum>()
            it.runSteps.forEach {
                dryingModeStepList.add(it)
            }
            // The third argument is a constant 1 for every mode. The feature flags for drying,
            // sterilising and half cleaning come from the enum and later decide which options
            // startWashDetail sends.
            var dryingMode = WasherModeEntity(it.value, it.desc, 1, dryingModeStepList, it.time, it.halfTime, it.temperature, it.modeIntroduce, it.selectIcon,it.isSuperDryingSupport,it.isSuperDegermingSupport,it.isHalfCleaningSupport)
            washerModes.add(dryingMode)


        }
        return washerModes
    }

    override fun getSelectModeWithoutDefault(): Int? {
        return washModeImpl.getLocalStateWithoutDefault()
    }


//********************************************************能力**********************************************************************
//********************************************************能力**********************************************************************
//********************************************************能力**********************************************************************
//********************************************************能力**********************************************************************
//********************************************************能力**********************************************************************
//********************************************************能力**********************************************************************
//********************************************************能力**********************************************************************
//********************************************************能力**********************************************************************

    override fun putWasherSelect(mainMode: Int?, attachMode: Int?, dryTime: Int?, halfWash: Int?) {
        // Overwrites all four selections at once. A null mode, attach or dry time clears that
        // selection, and a null halfWash falls back to ALL_WASH rather than clearing it.
        washModeImpl.currentLocalState = mainMode
        attachModeImpl.currentLocalState = attachMode
        dryTimeImpl.currentLocalState = dryTime
        halfWashImpl.currentLocalState = ParaHalfWashEnum.getEnumByValue(halfWash ?: ParaHalfWashEnum.ALL_WASH.value)
    }

    override fun selectMainMode(model: Int) {
        // The mode must be stored first because setDryingTime reads washModeImpl.getShowState().
        // Example: in DRYING, setDryingTime(60) then changes only the time and leaves the attach
        // value alone.
        washModeImpl.setLocalState(model)

        // Modes force their dependent options. DRYING turns off sterilising, drying attach and
        // half wash and sets 60. GLASS and FAST turn off sterilising, and their setDryingTime(0)
        // also clears the drying attach bit. SMART_WASH turns off sterilising and half wash. Other
        // modes keep the current choices.
        if (model == D60ParaWashModeEnum.DRYING.value) {
            //烘干模式,灭菌、附加烘干和半洗关
            setAttachDegermingState(false)
            setAttachDryingState(false)

            setHalfState(false)
            setDryingTime(60)

        } else if (model == D60ParaWashModeEnum.GLASS.value) {
            //玻璃模式,灭菌关,烘干关
            setAttachDegermingState(false)
            setDryingTime(0)

        } else if (model == D60ParaWashModeEnum.FAST.value) {
            //快洗模式，灭菌关，烘干关
            setAttachDegermingState(false)
            setDryingTime(0)
        } else if (model == D60ParaWashModeEnum.SMART_WASH.value) {
            //自动洗模式，只能灭菌关，只能半洗关
            setAttachDegermingState(false)
            setHalfState(false)
        }
    }

    override fun setAttachMode(attachMode: Int) {
        // Replaces the whole combined attach value. setAttachDegermingState and
        // setAttachDryingState instead change one part of it.
        attachModeImpl.setLocalState(attachMode)
    }

    override fun setAttachTableWearState(open: Boolean, sendResultCallback: IPanelCallback) {
        // When the device is offline, it shows a toast and returns without calling
        // sendResultCallback, so callers must not wait for a result in that case.
        if (!this.getDeviceStatus()) {
            ToastHelper.toast("设备已离线")
            return
        }

        if (runStateImpl.state == DataRunStateEnum.D60_TABLEWARE && !open) {
            val hashMap = HashMap<String, Any>()
            // ParaKeepStatus takes the ON or OFF switch value, and sendResultCallback receives the
            // device's reply.
            hashMap["ParaKeepStatus"] = if (open) (SwitchEnum.ON.value) else (SwitchEnum.OFF.value)
            mDevice.setProperties(hashMap, sendResultCallback)
        } else {
            val hashMap = HashMap<String, Any>()
            hashMap["ParaKeepStatus"] = if (open) (SwitchEnum.ON.value) else (SwitchEnum.OFF.value)
            mDevice.setProperties(hashMap, sendResultCallback)
        }
    }

    override fun setAttachDegermingState(open: Boolean) {
        // Read-modify-write on the shown attach value: WasherModeUtil turns only the sterilising
        // part on or off, and the result is stored as the new local attach selection.
        val attach = attachModeImpl.getShowState()
        val tempAttach = WasherModeUtil.setAttachDegermingState(attach, open)
        attachModeImpl.setLocalState(tempAttach)
    }

    override fun setAttachDryingState(open: Boolean) {
        val attach = attachModeImpl.getShowState()
        val tempAttach = WasherModeUtil.setAttachDryingState(attach, open)
        attachModeImpl.setLocalState(tempAttach)
    }

    override fun setHalfState(open: Boolean) {
        // True maps to HALF_WASH and false to ALL_WASH; the choice stays local until a start call
        // sends it.
        halfWashImpl.setLocalState(if (open) ParaHalfWashEnum.HALF_WASH else ParaHalfWashEnum.ALL_WASH)
    }

    override fun setDryingTime(model: Int) {
        // In DRYING mode, the time is the program itself, so only the time is stored. In other
        // modes, the time also switches the drying attach: above 0 turns it on, and 0 or below
        // turns it off. Example: setDryingTime(40) in DAILY stores 40 and turns drying on.
        if (washModeImpl.getShowState() == D60ParaWashModeEnum.DRYING.value) {
            dryTimeImpl.setLocalState(model)
        } else {
            dryTimeImpl.setLocalState(model)
            val attach = attachModeImpl.getShowState()
            val tempAttach = WasherModeUtil.setAttachDryingState(attach, model > 0)
            attachModeImpl.setLocalState(tempAttach)
        }
    }

    override fun setOnDeviceStatusChangeListener(listener: OnParamChangeListener<StatusEnum>) {
        // Each setter below follows the same pattern: it stores the listener for
        // unRegisterListener, then adds it to the matching property object, so callbacks follow
        // that property's changes.
        this.onStatusChangeListener = listener
        statusImpl.addOnParamChangeListener(listener)
    }

    override fun setOnRunStateChangeListener(listener: OnParamChangeListener<DataRunStateEnum>) {
        this.onRunStateChangeListener = listener
        runStateImpl.addOnParamChangeListener(listener)
    }

    override fun setOnWasherDoorStateChangeListener(listener: OnParamChangeListener<SwitchEnum>) {
        this.onWasherDoorChangeListener = listener
        washDoorStateImpl.addOnParamChangeListener(listener)
    }

    override fun setOnMainModeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onMainModeChangeListener = listener
        washModeImpl.addOnParamChangeListener(listener)
    }

    override fun setOnAttachModeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onAttachModeChangeListener = listener
        attachModeImpl.addOnParamChangeListener(listener)
    }

    override fun setOnHalfChangeListener(listener: OnParamChangeListener<ParaHalfWashEnum>) {
        this.onHalfChangeListener = listener
        halfWashImpl.addOnParamChangeListener(listener)
    }

    override fun setOnDryingTimeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onDryingTimeChangeListener = listener
        dryTimeImpl.addOnParamChangeListener(listener)
    }

    override fun setOnParaKeepStatusChangeListener(listener: OnParamChangeListener<SwitchEnum>) {
        this.onParaKeepChangeListener = listener
        paraKeepStatusImpl.addOnParamChangeListener(listener)
    }

    override fun setOnParaSmartKeepModeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onParaSmartKeepModeChangeListener = listener
        paraSmartKeepModeImpl.addOnParamChangeListener(listener)
    }

    override fun setOnDeviceChangeListener(listener: OnDevicePropertiesChangeListener) {
        this.onDeviceChangeListener = listener
        // Unlike the others, this listener goes on the device itself and hears property changes in
        // general rather than one parameter.
        mDevice.addDevicePropertiesListener(listener)
    }

    override fun setOnSystemPowerChangeListener(listener: OnParamChangeListener<SwitchEnum>) {
        this.onSystemPowerChangeListener = listener
        systemPowerImpl.addOnParamChangeListener(listener)
    }

    override fun setShowErrorListener(listener: OnParamChangeListener<Int>) {
        this.errorListener = listener
        errorCodeShowImpl.addOnParamChangeListener(listener)
    }

    override fun setOnDataLeftRunTimeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onDataLeftRunTimeChangeListener = listener
        runLeftTimeImpl.addOnParamChangeListener(listener)
    }

    /**
     * Removes each stored listener from the object it was added to. The fields are not cleared, so
     * a second call only repeats the removals, and a setter called after this registers again
     * normally.
     */
    override fun unRegisterListener() {
        onDeviceChangeListener?.let {
            mDevice.removeDevicePropertiesListener(it)
        }
        onMainModeChangeListener?.let {
            washModeImpl.removeOnParamChangeListener(it)
        }
        onAttachModeChangeListener?.let {
            attachModeImpl.removeOnParamChangeListener(it)
        }
        onHalfChangeListener?.let {
            halfWashImpl.removeOnParamChangeListener(it)
        }
        onDryingTimeChangeListener?.let {
            dryTimeImpl.removeOnParamChangeListener(it)
        }
        onRunStateChangeListener?.let {
            runStateImpl.removeOnParamChangeListener(it)
        }
        onWasherDoorChangeListener?.let {
            washDoorStateImpl.removeOnParamChangeListener(it)
        }
        onParaKeepChangeListener?.let {
            paraKeepStatusImpl.removeOnParamChangeListener(it)
        }
        onParaKeepChangeListener?.let {
            paraKeepStatusImpl.removeOnParamChangeListener(it)
        }
        onParaKeepChangeListener?.let {
            paraKeepStatusImpl.removeOnParamChangeListener(it)
        }
        onParaSmartKeepModeChangeListener?.let {
            paraSmartKeepModeImpl.removeOnParamChangeListener(it)
        }
        onStatusChangeListener?.let {
            statusImpl.removeOnParamChangeListener(it)
        }
        onSystemPowerChangeListener?.let {
            systemPowerImpl.removeOnParamChangeListener(it)
        }
        errorListener?.let {
            errorCodeShowImpl.removeOnParamChangeListener(it)
        }
        onDataLeftRunTimeChangeListener?.let {
            runLeftTimeImpl.removeOnParamChangeListener(it)
        }
    }

    override fun setPowerState(context: Context, open: Boolean) {
        // The target state is always the opposite of the current power state; the open argument
        // does not affect the outcome. When the device is off, it powers on directly with no
        // dialog.
        val systemPowerState = getSystemPowerState()
        val stateEnum = if (!systemPowerState) SwitchEnum.ON else SwitchEnum.OFF
        if (systemPowerState) {
            val runState = getRunState()
            val gardenStuffRunState = getGardenStuffRunState()
            // During the keep (TABLEWARE) state, a confirm dialog warns that powering off ends the
            // keep, and the confirm button cancels the wash first.
            if (runState == DataRunStateEnum.D60_TABLEWARE.value) {
                HxrNfcDialog.builder(context).setTitle("确定要关机吗？")
                        .setContent("洗碗机正在保管中，关机后将退出保管")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                dialog?.dismissDialog()
                            }
                        }).setLeftTxet("取消")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                //先取消洗涤，成功后再关机
                                cancelWasher(context, IPanelCallback { isSuccess, data ->
                                    if (isSuccess) {
                                        // The device is switched off only if the cancel command
                                        // reports success. If cancelWasher is blocked by an error
                                        // code, it shows its own dialog and never calls back, so
                                        // the power command is never sent.
                                        commonService.powerEnable(mDevice, stateEnum, context)
                                    }
                                })
                                dialog?.dismiss()
                            }
                        }).setRightText("确定").show()
            } else if (runState == DataRunStateEnum.D60_AWAIT.value && gardenStuffRunState == DataRunStateEnum.D60_AWAIT.value) {
                commonService.powerEnable(mDevice, stateEnum, context)
            } else {
                HxrNfcDialog.builder(context).setTitle("确定要关机吗？")
                        .setContent("设备正在运行中，关机后将退出洗涤程序")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                dialog?.dismissDialog()
                            }
                        }).setLeftTxet("取消")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                commonService.powerEnable(mDevice, stateEnum, context)
                                dialog?.dismiss()
                            }
                        }).setRightText("确定").show()
            }
        } else {
            commonService.powerEnable(mDevice, stateEnum, context)
        }
    }

    override fun cancelWasher(context: Context, callback: IPanelCallback?) {
        // When the current error code blocks run or pause, it shows a dialog and returns without
        // calling the callback.
        if (!errorService.isWasherRunPauseEnable(errorCodeImpl.state)) {
            HxrDialog.builder(context).setTitle("故障未解除，请勿操作").setLeftTxet("知道了").setLeftClick { dialog, item -> dialog.dismiss() }.show()
            return
        }
        val hashMap = HashMap<String, Any>()
        hashMap["CmdWashAction"] = CmdWashActionEnum.CANCEL.value
        // A null callback is swapped for a no-op, because setProperties is always given a non-null
        // callback here.
        mDevice.setProperties(hashMap, callback ?: IPanelCallback { success, data -> })
    }

    override fun confirmCompleteWasher(context: Context, callback: IPanelCallback?) {
        val hashMap = HashMap<String, Any>()
        // Sends the complete-confirm action with no online, error or door check.
        hashMap["CmdWashAction"] = CmdWashActionEnum.COMFIRM_COMPLETE.value
        mDevice.setProperties(hashMap, callback ?: IPanelCallback { success, data -> })
    }

    //    * 确定选择并运行
    override fun startWasher(context: Context, fromId: Int, tempCallback: IPanelCallback) {
        // The start happens only when checkWasherStart succeeds. onFail is empty because the check
        // has already shown its toast or dialog, and tempCallback is not called in that case.
        checkWasherStart(context, object : OnCheckCallBack {
            override fun onSuccess() {
                startWash(context, fromId, tempCallback)
            }

            override fun onFail(code: Int, msg: String) {

            }

        })

    }

    //    * 使用部分模式进行运行，并设置部分模式设置，需要烘干添加时间，需要半洗设置状态
    override fun startWasher(context: Context, fromId: Int, mode: Int, attach: Int, dryTime: Int, halfWash: Int, tempCallback: IPanelCallback) {
        // The explicit mode, attach, dry time and half values are sent as given, and the local
        // selections are neither read nor changed.
        checkWasherStart(context, object : OnCheckCallBack {
            override fun onSuccess() {
                startWash(context, fromId, mode, attach, dryTime, halfWash, tempCallback)
            }

            override fun onFail(code: Int, msg: String) {

            }

        })
    }


    //    * 立即运行，不需要选择指定模式
    override fun runNow(context: Context) {
        val hashMap = HashMap<String, Any>()
        // Sends only the RUN_NOW action, with no checks and no result handling.
        hashMap["CmdWashAction"] = CmdWashActionEnum.RUN_NOW.value
        mDevice.setProperties(hashMap, IPanelCallback { success, data -> })
    }

    override fun selectFruitMode(mode: Int) {}

    //   * 暂停的时候开始，同时检查关门
    override fun pauseToStart(context: Context) {
        // The error check comes before the door check. START is sent only when the door state's
        // businessValue is false, taken here as closed; otherwise a dialog asks to close the door.
        val doorState = washDoorStateImpl.state
        if (!errorService.isWasherRunPauseEnable(errorCodeImpl.state)) {
            ToastHelper.toast("故障未解除，请勿操作")
            return
        }
        if (!doorState.businessValue) {
            val hashMap = HashMap<String, Any>()
            hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
            mDevice.setProperties(hashMap, IPanelCallback { success, data -> })
        } else {
            HxrDialog.builder(context).setTitle("请关闭洗碗机门再启动").setLeftTxet("知道了").setLeftClick { dialog, item -> dialog.dismiss() }.show()
        }

    }

    /**
     * Same checks and command as pauseToStart, but the open-door prompt uses HxrNfcDialog instead
     * of HxrDialog.
     */
    override fun pauseToStartAi(context: Context) {
        val doorState = washDoorStateImpl.state
        if (!errorService.isWasherRunPauseEnable(errorCodeImpl.state)) {
            ToastHelper.toast("故障未解除，请勿操作")
            return
        }
        if (!doorState.businessValue) {
            val hashMap = HashMap<String, Any>()
            hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
            mDevice.setProperties(hashMap, IPanelCallback { success, data -> })
        } else {
            HxrNfcDialog.builder(context).setTitle("请关闭洗碗机门再启动").setLeftTxet("知道了").setLeftClick(object : HxrNfcDialog.OnCancelListener {
                override fun onCancel(dialog: HxrNfcDialog?) {
                    dialog?.dismissDialog()
                }
            }).show()
        }
    }

    override fun gardenStuffPauseToStart(context: Context) {}

    override fun gardenStuffPause(context: Context) {}

    //   * 开启预约，指定时间后会倒计时开始
    override fun startAppointWasher(context: Context, fromId: Int, appointTime: Int, sendResultCallback: IPanelCallback) {
        // After the checks, it builds one map from the shown selections, adding the appointment
        // time, the START action and power-on when needed, then sends it.
        checkWasherStart(context, object : OnCheckCallBack {
            override fun onSuccess() {
                val showMode = washModeImpl.getShowState()
                val showAttachMode = attachModeImpl.getShowState()
                val dryTime = dryTimeImpl.getShowState()
                val halfWash = halfWashImpl.getShowState()
                val powerState = systemPowerImpl.state
                val hashMap = HashMap<String, Any>()
                hashMap["ParaWashMode"] = showMode
                // In DRYING mode, no attach value is sent and the dry time is raised to at least
                // 30; for example, 20 becomes 30 and 45 stays 45. Other modes send the attach
                // value and add a dry time, floored at 30, only when that attach includes drying.
                if (showMode == D60ParaWashModeEnum.DRYING.value) {
                    hashMap["ParaDryTime"] = if (dryTimeImpl.getShowState() >= 30) dryTimeImpl.getShowState() else 30
                } else {
                    hashMap["ParaAttachMode"] = showAttachMode
                    if (WasherModeUtil.isDryAttach(showAttachMode)) {
                        hashMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
                    }
                }
                // Half wash is always sent here, unlike startWashDetail, which sends it only for
                // modes that support it.
                hashMap["ParaHalfWash"] = halfWash.value
                hashMap["ParaAppointTime"] = appointTime
                hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
                if (!powerState.businessValue) {
                    hashMap["SysPower"] = SwitchEnum.ON.value
                }
                // The analytics event carries WashType "0" and the appointment time; it is logged
                // before the command is sent, whatever the device replies.
                val buriedMap = HashMap<String, String>()
                buriedMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                buriedMap["ParaWashMode"] = "${showMode}"
                buriedMap["ParaAttachMode"] = "${showAttachMode}"
                buriedMap["ParaAppointTime"] = "$appointTime"
                buriedMap["fromId"] = "$fromId"
                buriedMap["WashType"] = "0"
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_WASH_APPOINTMENT", buriedMap)
                mDevice.setProperties(hashMap, sendResultCallback)
            }

            override fun onFail(code: Int, msg: String) {

            }

        })
    }

    override fun selectQuickAction() {

    }

    override fun gardenStuffPauseToStartAi(context: Context) {}

    override fun startAppointGardenStuff(context: Context, model: Int, time: Int) {}

    override fun confirmGardenStuff(context: Context, callback: IPanelCallback?) {
    }


    override fun cancelGardenStuff(context: Context, callback: IPanelCallback?) {}

    override fun gardenStuffRunNow(context: Context) {}

    override fun cleanSelectFruitMode() {

    }

    override fun setGardenStuffOnModeChangeListener(listener: OnParamChangeListener<Int>) {

    }

    override fun setGardenStuffOnRunStateChangeListener(listener: OnParamChangeListener<DataRunStateEnum>) {

    }

    override fun setOnFruitDoorStateChangeListener(listener: OnParamChangeListener<SwitchEnum>) {
    }

    override fun getFruitDoorState(): Boolean {
        return false
    }

    override fun startGardenStuff(context: Context, fromId: Int, callback: IPanelCallback) {
    }

    /**
     * 检查是否可以进行下一步
     */
    fun checkWasherStart(context: Context, callBack: OnCheckCallBack) {
        if (!statusImpl.state.enable) {
            ToastHelper.toast("设备已离线")
            callBack.onFail(0, "设备已离线")
            return
        }

        val runState = runStateImpl.state
        // Busy means RUNNING, PAUSE, APPOINTMENT or APPOINT_PAUSE. AWAIT, TABLEWARE and COMPLETE
        // pass this check, so a start can be sent during the keep state.
        if (runState == DataRunStateEnum.D60_RUNNING || runState == DataRunStateEnum.D60_PAUSE || runState == DataRunStateEnum.D60_APPOINTMENT || runState == DataRunStateEnum.D60_APPOINT_PAUSE) {
            HxrDialog.builder(context).setTitle("洗碗机运行中\n" + "请先结束当前程序再操作").setLeftTxet("知道了").setLeftClick { dialog, item -> dialog.dismiss() }.show()
            callBack.onFail(0, "洗碗机运行中\n" + "请先结束当前程序再操作")
            return
        }

        if(!errorService.isWasherRunPauseEnable(errorCodeImpl.state)){
            HxrDialog.builder(context).setTitle("故障未解除，请勿操作").setLeftTxet("知道了").setLeftClick { dialog, item -> dialog.dismiss() }.show()
            callBack.onFail(0, "故障未解除，请勿操作")
            return
        }

        // A true businessValue on the door state is treated as open, matching pauseToStart, which
        // only starts when it is false.
        if (washDoorStateImpl.state.businessValue) {
            HxrDialog.builder(context).setTitle("请关闭洗碗机门再启动").setLeftTxet("知道了").setLeftClick { dialog, item -> dialog.dismiss() }.show()
            callBack.onFail(0, "请关闭洗碗机门再启动")
            return
        }

        callBack.onSuccess()
    }


    /**
     * For show modes 16, 17 and 18 the main mode sent is the latest history record's mainModeCode.
     * The current selection is used when the record is null or its code is -1. Attach, dry time
     * and half wash still come from the current selection. If fetching the history fails, the
     * current selection's main mode is sent.
     */
    private fun startWash(context: Context, fromId: Int, tempCallback: IPanelCallback) {
        if (washModeImpl.getShowState() == 16 || washModeImpl.getShowState() == 17 || washModeImpl.getShowState() == 18) {
            // The history request is asynchronous, so for these modes the START map is sent from
            // inside its callback, and tempCallback fires only after both round trips.
            CommonWashHistoryImpl(mDevice).getWashHistoryList(object : OnCallBack<WashHistoryData> {
                override fun success(list: WashHistoryData) {
                    // Inside the object expression, this refers to the anonymous OnCallBack
                    // instance, so this lock is held on that callback object, not on the service.
                    synchronized(this) {
                        var mode = -1
                        if (list.latestBowl == null || list.latestBowl.mainModeCode == -1) {
                            mode = washModeImpl.getShowState()
                        } else {
                            mode = list.latestBowl.mainModeCode
                        }

                        startWashDetail(context, fromId, mode, tempCallback)
                    }
                }

                override fun fail(msg: String) {
                    startWashDetail(context, fromId, washModeImpl.getShowState(), tempCallback)
                }
            })
        } else {
            startWashDetail(context, fromId, washModeImpl.getShowState(), tempCallback)
        }
    }

    /**
     * Backs the explicit-value startWasher overload. In DRYING mode, both the dry time, floored at
     * 30, and the attach value are sent. Otherwise the attach value is sent, plus a floored dry
     * time only for a drying attach. Half wash is passed as its raw int.
     */
    private fun startWash(context: Context, fromId: Int, mode: Int, attach: Int, dryTime: Int, halfWash: Int, sendResultCallback: IPanelCallback) {
        val powerState = systemPowerImpl.state
        val hashMap = HashMap<String, Any>()
        hashMap["ParaWashMode"] = mode
        hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
        if (mode == D60ParaWashModeEnum.DRYING.value) {
            hashMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
            hashMap["ParaAttachMode"] = attach
        } else {
            hashMap["ParaAttachMode"] = attach
            if (WasherModeUtil.isDryAttach(attach)) {
                hashMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
            }
        }
        hashMap["ParaHalfWash"] = halfWash
        if (!powerState.businessValue) {
            hashMap["SysPower"] = SwitchEnum.ON.value
        }
        val buriedMap = HashMap<String, String>()
        buriedMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        buriedMap["ParaWashMode"] = "${mode}"
        buriedMap["ParaAttachMode"] = "${attach}"
        buriedMap["fromId"] = "$fromId"
        // Logs the start event with mode, attach and fromId before sending; unlike the appointment
        // event, it has no WashType or time.
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_WASH_START", buriedMap)
        mDevice.setProperties(hashMap, sendResultCallback)
    }

    /**
     * Starts from a history record. Mode, attach and half come from the record, but in DRYING mode
     * the dry time is the shown local selection floored at 30, not the record's time. No analytics
     * event is logged.
     */
    private fun startWash(context: Context, record: WashHistoryRecord, sendResultCallback: IPanelCallback) {
        val showMode = record.mainModeCode
        val showAttachMode = record.accessoryModeCode
        val dryTime = record.accessoryModeTime
        val halfWash = record.region
        val powerState = systemPowerImpl.state
        val hashMap = HashMap<String, Any>()
        hashMap["ParaWashMode"] = showMode
        hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
        if (showMode == D60ParaWashModeEnum.DRYING.value) {
            hashMap["ParaDryTime"] = if (dryTimeImpl.getShowState() >= 30) dryTimeImpl.getShowState() else 30
            hashMap["ParaAttachMode"] = showAttachMode
        } else {
            hashMap["ParaAttachMode"] = showAttachMode
            if (WasherModeUtil.isDryAttach(showAttachMode)) {
                hashMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
            }
        }
        hashMap["ParaHalfWash"] = halfWash
        if (!powerState.businessValue) {
            hashMap["SysPower"] = SwitchEnum.ON.value
        }
        mDevice.setProperties(hashMap, sendResultCallback)
    }

    /**
     * Public entry point used after any history lookup. The mode is given, while attach, dry time
     * and half wash are read from the shown selections at the moment it is called, not when
     * startWash began.
     */
    fun startWashDetail(context: Context, fromId: Int, mode: Int, sendResultCallback: IPanelCallback) {

        val showAttachMode = attachModeImpl.getShowState()
        val showMode = mode
        val dryTime = dryTimeImpl.getShowState()
        val halfWash = halfWashImpl.getShowState()
        val powerState = systemPowerImpl.state
        val hashMap = HashMap<String, Any>()
        hashMap["ParaWashMode"] = showMode
        hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
        // The enum is looked up for every mode, but its support flags are only read in the
        // non-DRYING branch.
        val washMode = D60ParaWashModeEnum.getEnumByValue(showMode)
        // DRYING sends only the dry time, floored at 30, with no attach or half-wash values. Other
        // modes always send the attach value. They add a dry time only if the mode supports super
        // drying and the attach includes drying, and add half wash only if the mode supports it.
        // Example: a mode without super drying but with a drying attach sends no ParaDryTime.
        if (showMode == D60ParaWashModeEnum.DRYING.value) {
            hashMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
        } else {
            hashMap["ParaAttachMode"] = showAttachMode
            if (washMode.isSuperDryingSupport && WasherModeUtil.isDryAttach(showAttachMode)) {
                hashMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
            }
            if (washMode.isHalfCleaningSupport) {
                hashMap["ParaHalfWash"] = halfWash.value
            }
        }
        // Power-on travels in the same map as the START action, so one setProperties call both
        // switches the device on and starts the wash.
        if (!powerState.businessValue) {
            hashMap["SysPower"] = SwitchEnum.ON.value
        }
        val buriedMap = HashMap<String, String>()
        buriedMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        buriedMap["ParaWashMode"] = "${showMode}"
        buriedMap["ParaAttachMode"] = "${showAttachMode}"
        buriedMap["fromId"] = "$fromId"
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_WASH_START", buriedMap)
        mDevice.setProperties(hashMap, sendResultCallback)
    }

    /**
     * Starts straight from a history record. In DRYING mode, the dry time is floored at 60, not
     * 30; for example, a record time of 45 is sent as 60. Other modes floor a drying attach's time
     * at 30.
     */
    private fun startWasherWithRecord(record: WashHistoryRecord, sendResultCallback: IPanelCallback) {
        val showMode = record.mainModeCode
        val showAttachMode = record.accessoryModeCode
        val dryTime = record.accessoryModeTime
        val halfWash = record.region
        val powerState = systemPowerImpl.state
        val hashMap = HashMap<String, Any>()
        hashMap["ParaWashMode"] = showMode
        hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
        if (showMode == D60ParaWashModeEnum.DRYING.value) {
            hashMap["ParaDryTime"] = if (dryTime < 60) 60 else dryTime
            hashMap["ParaAttachMode"] = showAttachMode
        } else {
            hashMap["ParaAttachMode"] = showAttachMode
            if (WasherModeUtil.isDryAttach(showAttachMode)) {
                hashMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
            }
        }
        hashMap["ParaHalfWash"] = halfWash
        if (!powerState.businessValue) {
            hashMap["SysPower"] = SwitchEnum.ON.value
        }



        val buriedMap = HashMap<String, String>()
        buriedMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        buriedMap["ParaWashMode"] = "${showMode}"
        buriedMap["ParaAttachMode"] = "${showAttachMode}"
        // The analytics fromId is always "3" on this path, whatever screen started it.
        buriedMap["fromId"] = "3"
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_WASH_START", buriedMap)
        mDevice.setProperties(hashMap, sendResultCallback)
    }

    override fun startWasherHistory(context: Context, record: WashHistoryRecord, sendResultCallback: IPanelCallback) {
        // Only records with wishType 0 are started. Any other value shows a toast and returns
        // without calling sendResultCallback.
        if (record.wishType == 0) {
            checkWasherStart(context, object : OnCheckCallBack {
                override fun onSuccess() {
                    startWasherWithRecord(record, sendResultCallback)

                }

                override fun onFail(code: Int, msg: String) {

                }

            })
        } else {
            ToastHelper.toast("使用记录数据出错")
        }
    }

    /**
     * Further raw accessors, matching those near the top of the class, so other code can reach the
     * same property objects and services this class uses.
     */
    fun getAppointLeftTimeImpl(): DataLeftAppointmentTimeImpl {
        return appointLeftTimeImpl
    }

    fun getAttachModeImpl(): ParaAttachModeImpl {
        return attachModeImpl
    }

    fun getCommonService(): DeviceServiceImpl {
        return commonService
    }

    fun getDryTimeImpl(): ParaDryTimeImpl {
        return dryTimeImpl
    }


    fun getErrorCodeImpl(): ErrorCodeImpl {
        return errorCodeImpl
    }

    fun getErrorCodeShowImpl(): ErrorCodeShowImpl {
        return errorCodeShowImpl
    }

    fun getErrorService(): ErrorCodeServiceImpl {
        return errorService
    }

    fun getHalfWashImpl(): ParaHalfWashImpl {
        return halfWashImpl
    }

    fun getMDataWashStepImpl(): DataWashStepImpl {
        return mDataWashStepImpl
    }

    fun getMParaOnlyAgentStateImpl(): ParaOnlyAgentStateImpl {
        return mParaOnlyAgentStateImpl
    }

    fun getMParaOnlyLiquidDishWashStateImpl(): ParaOnlyLiquidDishWashStateImpl {
        return mParaOnlyLiquidDishWashStateImpl
    }

    fun getMParaOnlySaltStateImpl(): ParaOnlySaltStateImpl {
        return mParaOnlySaltStateImpl
    }

    fun getMParaTrashCanStatusImpl(): ParaTrashCanStatusImpl {
        return mParaTrashCanStatusImpl
    }

    fun getParaKeepStatusImpl(): ParaKeepStatusImpl {
        return paraKeepStatusImpl
    }

    /**
     * Appointment from a history record, with the same checks as the selection-based overload. In
     * DRYING mode, the record's dry time is floored at 60 and no attach is sent. Other modes send
     * the attach and a dry time floored at 30 only for a drying attach. The record's raw region
     * int is sent as half wash.
     */
    override fun startAppointWasher(context: Context, appointTime: Int, mWashHistoryRecord: WashHistoryRecord, sendResultCallback: IPanelCallback) {

        checkWasherStart(context, object : OnCheckCallBack {
            override fun onSuccess() {
                val showMode = mWashHistoryRecord.mainModeCode
                val showAttachMode = mWashHistoryRecord.accessoryModeCode
                val dryTime = mWashHistoryRecord.accessoryModeTime
                val halfWash = mWashHistoryRecord.region
                val powerState = getSystemPowerImpl().state
                val hashMap = HashMap<String, Any>()
                hashMap["ParaWashMode"] = showMode
                if (showMode == D60ParaWashModeEnum.DRYING.value) {
                    hashMap["ParaDryTime"] = if (dryTime < 60) 60 else dryTime
                } else {
                    hashMap["ParaAttachMode"] = showAttachMode
                    if (WasherModeUtil.isDryAttach(showAttachMode)) {
                        hashMap["ParaDryTime"] = if (dryTime < 30) 30 else dryTime
                    }

                }
                hashMap["ParaHalfWash"] = halfWash
                hashMap["ParaAppointTime"] = appointTime
                hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
                if (!powerState.businessValue) {
                    hashMap["SysPower"] = SwitchEnum.ON.value
                }
                // No analytics event is logged on this path, unlike the selection-based
                // appointment; the device reply goes straight to sendResultCallback.
                mDevice.setProperties(hashMap, sendResultCallback)
            }

            override fun onFail(code: Int, msg: String) {

            }

        })
    }
}
