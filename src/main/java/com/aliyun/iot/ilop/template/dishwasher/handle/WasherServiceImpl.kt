/*
 * Adapts one washer device to IWasherDeviceService by choosing a concrete implementation once, at
 * construction, and then forwarding every interface call to it. The choice looks first at the
 * product model, which is worked out from the product key and the bound device's name, and then at
 * the raw product key. After init the class keeps no state beyond its constructor properties and
 * the chosen delegate. Commands, queries, history writes and listener registration all land on
 * that delegate, and its results and callbacks come back unchanged. The delegate is fixed in init
 * and productKey is a val, so a different product needs a new instance.
 */
package com.aliyun.iot.ilop.template.dishwasher.handle

import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.data.WashStepEntity
import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil

/**
 * productKey and mDevice are handed to whichever implementation init builds. Each override below
 * has the same shape: it calls the same-named method on washerServiceImpl with its arguments
 * untouched and returns that method's result, if there is one.
 */
class WasherServiceImpl(val productKey: String, val mDevice: CommonMarsDevice) : IWasherDeviceService{

    /**
     * Assigned only inside init. Every branch of the if/else chain assigns it, so it is set before
     * any override can run and is never reassigned afterwards.
     */
    private lateinit var washerServiceImpl: IWasherDeviceService
    /**
     * Runs once per instance, and the branches are tried top to bottom with the first match
     * winning. For example, a device whose model resolves to D75PRO gets the model-aware common
     * implementation even if its key also equals a key checked further down.
     */
    init {
        // Pick the concrete implementation by product model / product key
        val mDeviceInfoByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        // The bound-device lookup by iotId may return null, or may have no deviceInfo or
        // deviceName. In those cases the elvis fallback passes an empty name instead of throwing,
        // so the model lookup always receives a String.
        val deviceName = mDeviceInfoByIotId?.deviceInfo?.deviceName?:""
        // Resolved before any key comparison because the first branch tests the model rather than
        // the key.
        val productModel = HxrDeviceProductModelUtil.getProductModelByKey(productKey, deviceName)
        // This is the only branch that passes productModel into CommonWasherServiceImpl. The other
        // common branches use the two-argument constructor.
        if(productModel == DeviceInfoEnum.D75PRO.productType){
            washerServiceImpl = CommonWasherServiceImpl(productKey, mDevice, productModel)
        }else if(productKey == DeviceInfoEnum.D60.productKey){
                washerServiceImpl = D60WasherServiceImpl(productKey, mDevice)

        }else if(productKey == DeviceInfoEnum.D75.productKey){
            washerServiceImpl = CommonWasherServiceImpl(productKey, mDevice)
        }
        else{
            washerServiceImpl = CommonWasherServiceImpl(productKey, mDevice)
        }
    }
    /**
     * Commands that take an optional IPanelCallback, like this one, pass a null callback straight
     * through. Handling of both a present and a null callback is left to the delegate.
     */
    override fun cancelGardenStuff(context: Context, sendResultCallback: IPanelCallback?) {
        washerServiceImpl.cancelGardenStuff(context, sendResultCallback)
    }

    override fun cancelWasher(context: Context, sendResultCallback: IPanelCallback?) {
        washerServiceImpl.cancelWasher(context, sendResultCallback)
    }

    /**
     * The flag is passed through as is; what it changes in the current selection is decided
     * entirely by the delegate.
     */
    override fun cleanCurrentSelect(boolean: Boolean) {
        washerServiceImpl.cleanCurrentSelect(boolean)
    }

    override fun cleanSelectFruitMode() {
        washerServiceImpl.cleanSelectFruitMode()
    }

    override fun confirmCompleteWasher(context: Context, sendResultCallback: IPanelCallback?) {
        washerServiceImpl.confirmCompleteWasher(context, sendResultCallback)
    }

    override fun confirmGardenStuff(context: Context, sendResultCallback: IPanelCallback?) {
        washerServiceImpl.confirmGardenStuff(context, sendResultCallback)
    }

    /**
     * Nothing is cached here: each call to a running-state query like this asks the delegate again
     * and returns its answer unchanged.
     */
    override fun fruiterIsRunning(): Boolean {
        return washerServiceImpl.fruiterIsRunning()
    }

    override fun gardenStuffPause(context: Context) {
        washerServiceImpl.gardenStuffPause(context)
    }

    override fun gardenStuffPauseToStart(context: Context) {
        washerServiceImpl.gardenStuffPauseToStart(context)
    }

    override fun gardenStuffPauseToStartAi(context: Context) {
        washerServiceImpl.gardenStuffPauseToStartAi(context)
    }

    override fun gardenStuffRunNow(context: Context) {
        washerServiceImpl.gardenStuffRunNow(context)
    }

    override fun getCurrentStep(): Int {
        return washerServiceImpl.getCurrentStep()
    }

    override fun getDeviceStatus(): Boolean {
        return washerServiceImpl.getDeviceStatus()
    }

    /**
     * Both the single error entity and the error list come from the delegate. This class adds no
     * filtering or copying of its own.
     */
    override fun getErrorCodeShow(): ErrorCodeEntity {
        return washerServiceImpl.getErrorCodeShow()
    }

    override fun getErrorInfos(): ArrayList<ErrorCodeEntity> {
        return washerServiceImpl.getErrorInfos()
    }

    override fun getFruitDoorState(): Boolean {
        return washerServiceImpl!!.getFruitDoorState()
    }

    override fun getGarbageDisposerState(): Int {
        return washerServiceImpl!!.getGarbageDisposerState()
    }

    /**
     * The getters named WithOutDefault or WithoutDefault keep the delegate's nullable Int?. A null
     * therefore reaches the caller rather than being replaced with a default here.
     */
    override fun getGardenStuffLocalModeWithOutDefault(): Int? {
        return washerServiceImpl!!.getGardenStuffLocalModeWithOutDefault()
    }

    override fun getGardenStuffModeWithOutDefault(): Int? {
        return washerServiceImpl!!.getGardenStuffModeWithOutDefault()
    }

    override fun getGardenStuffRunMode(): Int {
        return washerServiceImpl!!.getGardenStuffRunMode()
    }

    override fun getGardenStuffRunModeText(): String {
        return washerServiceImpl!!.getGardenStuffRunModeText()
    }

    override fun getGardenStuffRunState(): Int {
        return washerServiceImpl!!.getGardenStuffRunState()
    }

    override fun getGardenStuffRunStateText(): String {
        return washerServiceImpl!!.getGardenStuffRunStateText()
    }

    override fun getGardenStuffSelectTime(): Int {
        return washerServiceImpl!!.getGardenStuffSelectTime()
    }

    override fun getGardenStuffSetTime(): Int {
        return washerServiceImpl!!.getGardenStuffSetTime()
    }

    override fun getGardenStuffShowLeftAppointTime(): String {
        return washerServiceImpl!!.getGardenStuffShowLeftAppointTime()
    }

    override fun getGardenStuffShowLeftRunTime(): String {
        return washerServiceImpl!!.getGardenStuffShowLeftRunTime()
    }

    override fun getGardenStuffShowMode(): String {
        return washerServiceImpl!!.getGardenStuffShowMode()
    }

    override fun getKeepMode(): Int {
        return washerServiceImpl!!.getKeepMode()
    }

    override fun getKeepStatus(): Boolean {
        return washerServiceImpl!!.getKeepStatus()
    }

    override fun getLDJState(): Int {
        return washerServiceImpl!!.getLDJState()
    }

    override fun getRSYState(): Int {
        return washerServiceImpl!!.getRSYState()
    }

    override fun getRunAttachMode(): Int {
        return washerServiceImpl!!.getRunAttachMode()
    }

    override fun getRunAttachModeText(): String {
        return washerServiceImpl!!.getRunAttachModeText()
    }

    /**
     * Nullable like the WithoutDefault getters, so callers must handle a null drying time
     * themselves.
     */
    override fun getRunDryTime(): Int? {
        return washerServiceImpl!!.getRunDryTime()
    }

    override fun getRunMode(): Int {
        return washerServiceImpl!!.getRunMode()
    }

    override fun getRunModeText(): String {
        return washerServiceImpl!!.getRunModeText()
    }

    override fun getRunState(): Int {
        return washerServiceImpl!!.getRunState()
    }

    override fun getRunStateText(): String {
        return washerServiceImpl!!.getRunStateText()
    }

    override fun getSelectAttachMode(): Int {
        return washerServiceImpl!!.getSelectAttachMode()
    }

    override fun getSelectAttachModeWithoutDefault(): Int? {
        return washerServiceImpl!!.getSelectAttachModeWithoutDefault()
    }

    override fun getSelectDryingTime(): Int {
        return washerServiceImpl!!.getSelectDryingTime()
    }

    override fun getSelectDryingTimeWithoutDefault(): Int? {
        return washerServiceImpl!!.getSelectDryingTimeWithoutDefault()
    }

    override fun getSelectModeWithoutDefault(): Int? {
        return washerServiceImpl!!.getSelectModeWithoutDefault()
    }

    override fun getSelectTemp(): String {
        return washerServiceImpl!!.getSelectTemp()
    }

    override fun getSelectTime(): Int {
        return washerServiceImpl!!.getSelectTime()
    }

    override fun getSetTemp(): String {
        return washerServiceImpl!!.getSetTemp()
    }

    override fun getSetTime(): Int {
        return washerServiceImpl!!.getSetTime()
    }

    override fun getShowAttachMode(): String {
        return washerServiceImpl!!.getShowAttachMode()
    }

    override fun getShowLeftAppointTime(): String {
        return washerServiceImpl!!.getShowLeftAppointTime()
    }

    override fun getShowLeftRunTime(): String {
        return washerServiceImpl!!.getShowLeftRunTime()
    }

    override fun getShowMode(): String {
        return washerServiceImpl!!.getShowMode()
    }

    override fun getShowModeValue(): Int {
        return washerServiceImpl!!.getShowModeValue()
    }

    override fun getShowModeWithoutDefault(): Int? {
        return washerServiceImpl!!.getShowModeWithoutDefault()
    }

    override fun getSystemPowerState(): Boolean {
        return washerServiceImpl!!.getSystemPowerState()
    }

    /**
     * type, waterTemplates and additiveLinks are forwarded in the same order. The list that comes
     * back is built entirely by the delegate.
     */
    override fun getWashCurrentStepList(type: Int, waterTemplates: Int, additiveLinks: Int): ArrayList<WashStepEntity> {
        return washerServiceImpl!!.getWashCurrentStepList(type, waterTemplates, additiveLinks)
    }

    override fun getWasherDoorState(): Boolean {
        return washerServiceImpl!!.getWasherDoorState()
    }

    override fun getWasherModes(): ArrayList<WasherModeEntity> {
        return washerServiceImpl!!.getWasherModes()
    }

    override fun getXWYState(): Int {
        return washerServiceImpl!!.getXWYState()
    }

    override fun isOpenAttachDrying(): Boolean {
        return washerServiceImpl!!.isOpenAttachDrying()
    }

    override fun isOpenDegerming(): Boolean {
        return washerServiceImpl!!.isOpenDegerming()
    }

    override fun isOpenHalf(): Boolean {
        return washerServiceImpl!!.isOpenHalf()
    }

    override fun isOpenTableWear(): Boolean {
        return washerServiceImpl!!.isOpenTableWear()
    }

    override fun isSmartDehumidification(): Boolean {
        return washerServiceImpl!!.isSmartDehumidification()
    }

    override fun pause(context: Context) {
        washerServiceImpl!!.pause(context)
    }

    override fun pauseToStart(context: Context) {
        washerServiceImpl!!.pauseToStart(context)
    }

    override fun pauseToStartAi(context: Context) {
        washerServiceImpl!!.pauseToStartAi(context)
    }

    /**
     * The history record is handed over as the same object; whatever the delegate writes to device
     * properties comes from it.
     */
    override fun putFruitHistoryToProperty(record: WashHistoryRecord) {
        washerServiceImpl!!.putFruitHistoryToProperty(record)
    }

    /**
     * isVoiceLinkage travels with the record, so its effect on the write is decided by the
     * delegate alone.
     */
    override fun putWasherHistoryToProperty(record: WashHistoryRecord, isVoiceLinkage: Boolean) {
        washerServiceImpl!!.putWasherHistoryToProperty(record, isVoiceLinkage)
    }

    /**
     * The four nullable values keep their parameter order value0, value10, value1, value8 on the
     * way through. Reordering them here would hand the delegate different values for each slot
     * without any compile error, because all four share the Int? type.
     */
    override fun putWasherSelect(value0: Int?, value10: Int?, value1: Int?, value8: Int?) {

        washerServiceImpl!!.putWasherSelect(value0, value10,value1, value8)
    }

    override fun runNow(context: Context) {
        washerServiceImpl!!.runNow(context)
    }

    override fun selectFruitMode(value7: Int) {
        washerServiceImpl!!.selectFruitMode(value7)
    }

    override fun selectMainMode(value0: Int) {
        washerServiceImpl!!.selectMainMode(value0)
    }

    override fun selectQuickAction() {
        washerServiceImpl!!.selectQuickAction()
    }

    override fun setAttachDegermingState(state: Boolean) {
        washerServiceImpl!!.setAttachDegermingState(state)
    }

    override fun setAttachDryingState(state: Boolean) {
        washerServiceImpl!!.setAttachDryingState(state)
    }

    override fun setAttachMode(mode: Int) {
        washerServiceImpl!!.setAttachMode(mode)
    }

    /**
     * Unlike the optional-callback commands above, this setter requires a non-null IPanelCallback,
     * as the interface signature declares.
     */
    override fun setAttachTableWearState(isOpen: Boolean, sendResultCallback: IPanelCallback) {
        washerServiceImpl!!.setAttachTableWearState(isOpen, sendResultCallback)
    }

    override fun setDryingTime(time: Int) {
        washerServiceImpl!!.setDryingTime(time)
    }

    /**
     * Listener setters register on the delegate, not on this object. Whether a later call replaces
     * or adds to an earlier listener is therefore the delegate's rule.
     */
    override fun setGardenStuffOnModeChangeListener(listener: OnParamChangeListener<Int?>) {
        washerServiceImpl!!.setGardenStuffOnModeChangeListener(listener)
    }

    override fun setGardenStuffOnRunStateChangeListener(listener: OnParamChangeListener<DataRunStateEnum>) {
        washerServiceImpl!!.setGardenStuffOnRunStateChangeListener(listener)
    }

    override fun setHalfState(isOpen: Boolean) {
        washerServiceImpl!!.setHalfState(isOpen)
    }

    override fun setOnAttachModeChangeListener(listener: OnParamChangeListener<Int?>) {
        washerServiceImpl!!.setOnAttachModeChangeListener(listener)
    }

    override fun setOnDataLeftRunTimeChangeListener(listener: OnParamChangeListener<Int?>) {
        washerServiceImpl!!.setOnDataLeftRunTimeChangeListener(listener)
    }

    /**
     * Unlike the single-parameter listeners around it, this listener receives device property
     * changes as a whole, and it too is stored only by the delegate.
     */
    override fun setOnDeviceChangeListener(listener: OnDevicePropertiesChangeListener) {
        washerServiceImpl!!.setOnDeviceChangeListener(listener)
    }

    override fun setOnDeviceStatusChangeListener(listener: OnParamChangeListener<StatusEnum?>) {
        washerServiceImpl!!.setOnDeviceStatusChangeListener(listener)
    }

    override fun setOnDryingTimeChangeListener(listener: OnParamChangeListener<Int?>) {
        washerServiceImpl!!.setOnDryingTimeChangeListener(listener)
    }

    override fun setOnFruitDoorStateChangeListener(listener: OnParamChangeListener<SwitchEnum?>) {
        washerServiceImpl!!.setOnFruitDoorStateChangeListener(listener)
    }

    override fun setOnHalfChangeListener(listener: OnParamChangeListener<ParaHalfWashEnum>) {
        washerServiceImpl!!.setOnHalfChangeListener(listener)
    }

    override fun setOnMainModeChangeListener(listener: OnParamChangeListener<Int?>) {
        washerServiceImpl!!.setOnMainModeChangeListener(listener)
    }

    override fun setOnParaKeepStatusChangeListener(listener: OnParamChangeListener<SwitchEnum?>) {
        washerServiceImpl!!.setOnParaKeepStatusChangeListener(listener)
    }

    override fun setOnParaSmartKeepModeChangeListener(listener: OnParamChangeListener<Int?>) {
        washerServiceImpl!!.setOnParaSmartKeepModeChangeListener(listener)
    }

    override fun setOnRunStateChangeListener(listener: OnParamChangeListener<DataRunStateEnum?>) {
        washerServiceImpl!!.setOnRunStateChangeListener(listener)
    }

    override fun setOnSystemPowerChangeListener(listener: OnParamChangeListener<SwitchEnum?>) {
        washerServiceImpl!!.setOnSystemPowerChangeListener(listener)
    }

    override fun setOnWasherDoorStateChangeListener(listener: OnParamChangeListener<SwitchEnum?>) {
        washerServiceImpl!!.setOnWasherDoorStateChangeListener(listener)
    }

    /**
     * Like the other device commands, it needs a Context, which is forwarded together with the
     * flag and nothing else.
     */
    override fun setPowerState(context: Context, isOpen: Boolean) {
        washerServiceImpl!!.setPowerState(context, isOpen)
    }

    override fun setShowErrorListener(listener: OnParamChangeListener<Int?>) {
        washerServiceImpl!!.setShowErrorListener(listener)
    }

    /**
     * Garden-stuff appointment takes no callback, unlike the washer appointment below; time and
     * mode pass through unchanged.
     */
    override fun startAppointGardenStuff(context: Context, time: Int, mode: Int) {
        washerServiceImpl!!.startAppointGardenStuff(context, time, mode)
    }

    /**
     * The first of two startAppointWasher overloads, taking a mode. The overload further down
     * takes a WashHistoryRecord instead, and each forwards to the delegate's matching overload.
     */
    override fun startAppointWasher(context: Context, time: Int, mode: Int, sendResultCallback: IPanelCallback) {
        washerServiceImpl!!.startAppointWasher(context, time, mode, sendResultCallback)
    }

    override fun startGardenStuff(context: Context, mode: Int, sendResultCallback: IPanelCallback) {
        washerServiceImpl!!.startGardenStuff(context, mode, sendResultCallback)
    }
    /**
     * The short startWasher form, carrying only a mode and a required callback. The seven-argument
     * overload at the end of the class carries extra settings in a fixed order.
     */
    override fun startWasher(context: Context, mode: Int, sendResultCallback: IPanelCallback) {
        washerServiceImpl!!.startWasher(context, mode, sendResultCallback)
    }

    override fun startWasherHistory(context: Context, record: WashHistoryRecord, sendResultCallback: IPanelCallback) {
        washerServiceImpl!!.startWasherHistory(context, record, sendResultCallback)

    }

    /**
     * Releases whatever the listener setters above registered, all of which live on the delegate.
     * Because washerServiceImpl is private, this forward is the only way for callers to reach the
     * delegate's cleanup.
     */
    override fun unRegisterListener() {
        washerServiceImpl!!.unRegisterListener()
    }

    override fun washerIsRunning(): Boolean {
        return washerServiceImpl!!.washerIsRunning()
    }

    /**
     * The history-based appointment overload: the record replaces the bare mode of the overload
     * above, and the same time value is forwarded with it.
     */
    override fun startAppointWasher(context: Context, time: Int, mWashHistoryRecord: WashHistoryRecord, sendResultCallback: IPanelCallback) {
        washerServiceImpl!!.startAppointWasher(context, time, mWashHistoryRecord, sendResultCallback)
    }

    /**
     * All five Int settings are forwarded positionally as mode, lowTemp, subMode, temp and
     * finishAction. Because they share one type, keeping this order in step with the delegate's
     * signature is what keeps each value in its slot.
     */
    override fun startWasher(context: Context, mode: Int, lowTemp: Int, subMode: Int, temp: Int, finishAction: Int, sendResultCallback: IPanelCallback) {

        washerServiceImpl!!.startWasher(
            context,
            mode,
            lowTemp,
            subMode,
            temp,
            finishAction,
            sendResultCallback
        )
    }

}
