/*
 * Renders a washer's work-state card inside a Tangram page. On bind, it takes a CommonMarsDevice
 * from the cell's service manager and builds a WasherServiceImpl for property reads and a
 * CommonWashHistoryImpl for wash history. It then registers listeners for device, run-state, door,
 * device-status and system-power changes. Each listener feeds display routines inherited from
 * WasherWorkStateView2: showState picks the empty, selected-mode, recent-history or working
 * layout, and showDoorState, refreshFruitState and showSaveState update the side areas.
 * currentHistory is filled asynchronously by runStateChange and read by showState whenever a
 * listener fires; postUnBindView removes the listeners and resets the cached state.
 */
package com.aliyun.iot.ilop.template.dishwasher.workstate

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.CommonWashHistoryImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.IWasherHistory
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 果蔬净 2格 工作状态 cell
 */
class WasherWorkStateTwoCell2 : WasherWorkStateView2, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Holds the latest wash history from the last successful fetch. It is null until the first
     * fetch returns and again after unbind. When there is no bowl record, showState reads its
     * latestFruit to choose between the empty view and the no-history view.
     */
    private var currentHistory: WashHistoryData? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Holds the bound device's name from BindDeviceHelper, or an empty string when no entry exists
     * for the iotId. It is passed with the product key to WasherModeUtil to resolve mode names,
     * times and temperatures.
     */
    private var mDeviceName: String = ""
    /**
     * Both lateinit services are created only in postBindView, when the cell supplies a device.
     * Any private method that runs before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mWasherHandleService: IWasherDeviceService
    private lateinit var mWasherHistory: IWasherHistory

    /**
     * No setup happens here; all wiring is done in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            // If the cell or its service manager is null, or no CommonMarsDevice is registered,
            // nothing below runs and both services stay uninitialized.
            mDevice = this.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.run {
                mDeviceName =
                    BindDeviceHelper.get().getDeviceInfoByIotId(this.getIotId())?.deviceInfo?.deviceName
                        ?: ""
                // A new service and history object are built on every bind, replacing any from an
                // earlier bind.
                mWasherHandleService = WasherServiceImpl(this.getProductKey(), this)
                mWasherHistory = CommonWashHistoryImpl(this)
                // Any property change redraws the whole card: first the state block from the
                // cached bowl record, then the door, fruit and save areas.
                mWasherHandleService.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                    override fun onChange() {
                        synchronized(this) {
                            // Both branches pass latestBowl on; showState treats null as the case
                            // with no history record.
                            if (currentHistory?.latestBowl != null) {
                                showState(currentHistory?.latestBowl)
                            } else {
                                showState(null)
                            }
                        }

                        // The door indicator is on only when the door flag and the device status
                        // are both true.
                        showDoorState(mWasherHandleService.getWasherDoorState() && mWasherHandleService.getDeviceStatus())
                        refreshFruitState()
                        showSaveState()
                    }
                })

                // Run-state events go through runStateChange, which fetches history again only
                // when the value differs from the last one seen.
                mWasherHandleService.setOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        runStateChange(data.value)
                    }
                })

                // 门状态
                mWasherHandleService.setOnWasherDoorStateChangeListener(object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        // Combines the new door value with the current device status, the same
                        // rule the initial draw uses.
                        showDoorState(data.businessValue && mWasherHandleService.getDeviceStatus())
                    }
                })

                mWasherHandleService.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        // Uses the enable flag from the event together with the stored door state.
                        // When the device goes offline, the following showState call clears the
                        // selection and stops the animation.
                        showDoorState(mWasherHandleService.getWasherDoorState() && data.enable)
                        synchronized(this) {
                            if (currentHistory?.latestBowl != null) {
                                showState(currentHistory?.latestBowl)
                            } else {
                                showState(null)
                            }
                        }
                    }
                })

                // A power change only redraws the state block, where the status labels switch to
                // the powered-off text.
                mWasherHandleService.setOnSystemPowerChangeListener(object :OnParamChangeListener<SwitchEnum>{
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        synchronized(this) {
                            if (currentHistory?.latestBowl != null) {
                                showState(currentHistory?.latestBowl)
                            } else {
                                showState(null)
                            }
                        }
                    }
                })

                // Draws the card from current property values so it is filled without waiting for
                // a change event. runStateChange also starts the first history fetch, because
                // lastRunState is null at this point after construction or unbind.
                showDoorState(mWasherHandleService.getWasherDoorState() && mWasherHandleService.getDeviceStatus())
                runStateChange(mWasherHandleService.getRunState())
                showSaveState()
                refreshFruitState()
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // This guard is needed because postBindView leaves the service uninitialized when the cell
        // gives no device.
        if (::mWasherHandleService.isInitialized) {
            mWasherHandleService.unRegisterListener()
        }
        SelectModeStateManager.get().clear()
        // Resetting lastRunState and currentHistory makes the next bind fetch history again
        // instead of reusing this device's data.
        lastRunState = null
        currentHistory = null
        cancelAnim()
    }

    private var lastRunState: Int? = null

    private fun refreshFruitState() {
        mWasherHandleService.getGardenStuffRunState()
        val gardenStuffRunStateText = mWasherHandleService.getGardenStuffRunStateText()
        // Shows the fruit cleaning status text while system power is on, otherwise the powered-off
        // text.
        showFruitState(if (mWasherHandleService.getSystemPowerState()) gardenStuffRunStateText else "已关机")
    }

    private fun runStateChange(runState: Int) {
        // Fetches history only on the first call or when the run state differs from the last one
        // seen. Repeated reports of the same state reuse currentHistory. lastRunState is reset
        // on unbind and after a failed fetch, so the next call fetches again.
        if (lastRunState == null || runState != lastRunState) {
            lastRunState = runState

            // The callback can arrive after later change events. success always stores the result
            // but redraws only when latestBowl is non-null, so a history without a bowl record
            // leaves the current display as it is.
            mWasherHistory.getWashHistoryList(object : OnCallBack<WashHistoryData> {
                override fun success(list: WashHistoryData) {
                    synchronized(this) {
                        currentHistory = list
                        list.latestBowl?.run {
                            showState(this)
                        }
                    }
                }

                override fun fail(msg: String) {
                    lastRunState = null
                }
            })
        }
    }

    /**
     * The save panel appears only in the tableware and tableware-pause states. It shows that
     * state's description, looked up with the D60 product key, plus the remaining run time; every
     * other state hides the panel with empty texts.
     */
    private fun showSaveState() {
        val runStateCode = mWasherHandleService.getRunState()
        val time = mWasherHandleService.getShowLeftRunTime()
        val runState =
            DataRunStateEnum.getStateByValue(DeviceInfoEnum.D60.productKey, runStateCode)
        if (
            runStateCode == DataRunStateEnum.D60_TABLEWARE.value
            || runStateCode == DataRunStateEnum.D60_TABLEWARE_PAUSE.value
        ) {
            showSave(true, runState.desc, time)
        } else {
            showSave(false, "", "")
        }
    }

    /**
     * Picks one layout in priority order: offline device, then selectable states, then appointment
     * states, then running states. Online run states outside these groups change no layout but
     * still update the animation and the save panel.
     */
    private fun showState(history: WashHistoryRecord?) {
        when {
            !mWasherHandleService.getDeviceStatus() -> {
                showSave(false, "", "")
                // For an offline device, the card hides the save panel, shows the empty view and
                // stops the animation. cleanCurrentSelect receives true only when a non-default
                // mode had been chosen.
                showEmpty()
                // 关闭动画
                showRunAnimation(false)
                // 清除选择
                mWasherHandleService.cleanCurrentSelect(mWasherHandleService.getSelectModeWithoutDefault() != null)
            }
            else -> {
                val runState = mWasherHandleService.getRunState()
                val runStateText = mWasherHandleService.getRunStateText()
                //可以选择
                if (
                    runState == DataRunStateEnum.D60_AWAIT.value ||
                    runState == DataRunStateEnum.D60_COMPLETE.value ||
                    runState == DataRunStateEnum.D60_TABLEWARE.value ||
                    runState == DataRunStateEnum.D60_TABLEWARE_PAUSE.value ||
                    runState == DataRunStateEnum.D60_TABLEWARE_COMPLETE.value
                ) {
                    // A mode chosen by the user takes precedence over history. Without one, the
                    // last bowl record is shown, or else the empty or no-history view.
                    if (SelectModeStateManager.get().hasSelectWasherMode) {
                        // 有选择模式
                        val selectMode = mWasherHandleService.getShowModeWithoutDefault()
                        // The mode name falls back to an empty string when no non-default mode is
                        // chosen.
                        val showMode = (selectMode?.run {
                            return@run WasherModeUtil.getMainModeName(
                                mDevice?.getProductKey() ?: "",
                                mDeviceName,
                                this
                            )
                        } ?: "")

                        // 子模式
                        val attachMode = mWasherHandleService.getShowAttachMode()

                        // 选择的时间
                        val wantTime = mWasherHandleService.getSelectTime()
                        // 选择的温度
                        val temp = mWasherHandleService.getSelectTemp()

                        // For example, with power on, a chosen time of 30 and a temperature of 45,
                        // the labels become the ready text, "30min" and "45℃"; with power off, the
                        // status is the powered-off text.
                        val status = if (mWasherHandleService.getSystemPowerState()) "待运行" else "已关机"
                        showSelectMode(status, showMode, attachMode, wantTime.toString() + "min", "${temp}℃")
                    } else {
                        // 无选择清洗模式
                        if (history == null) {
                            // 无选择并且没有历史记录
                            val lastFruit = currentHistory?.latestFruit
                            // The empty view appears only while the device is waiting and no fruit
                            // record exists either. For example, in the complete state with no
                            // bowl record, the run-state text is shown as the no-history message
                            // instead.
                            if (runState == DataRunStateEnum.D60_AWAIT.value && lastFruit == null) {
                                showEmpty()
                                // 清除选择
                                mWasherHandleService.cleanCurrentSelect(mWasherHandleService.getSelectModeWithoutDefault() != null)
                            } else {
                                if (mWasherHandleService.getSystemPowerState()){
                                    showNoHistory(runStateText)
                                }else{
                                    showNoHistory("已关机")
                                }
                            }
                        } else {
                            // These three values decide below whether the history record may be
                            // written back as the current selection.
                            val selectModeWithoutDefault = mWasherHandleService.getShowModeWithoutDefault()
                            val selectAttachModeWithoutDefault = mWasherHandleService.getSelectAttachModeWithoutDefault()
                            val selectDryingTimeWithoutDefaultWithoutDefault = mWasherHandleService.getSelectDryingTimeWithoutDefault()

                            // 显示历史模式
                            val showMode = WasherModeUtil.getMainModeName(
                                mDevice?.getProductKey() ?: "",
                                mDeviceName,
                                history.mainModeCode
                            )
                            // The half-wash flag is true when the record's region equals
                            // HALF_WASH. It is passed to the attach-name and time lookups but not
                            // to the temperature lookup.
                            val showAttachMode = WasherModeUtil.getAttachModeName(
                                mDevice?.getProductKey() ?: "",
                                mDeviceName,
                                history.mainModeCode,
                                history.accessoryModeCode,
                                history.region == ParaHalfWashEnum.HALF_WASH.value
                            )
                            val showTime = WasherModeUtil.getModeTime(
                                mDevice?.getProductKey() ?: "",
                                mDeviceName, history.mainModeCode,
                                history.accessoryModeCode,
                                history.region == ParaHalfWashEnum.HALF_WASH.value, history.accessoryModeTime
                            )
                            val showTemp = WasherModeUtil.getModeTemp(
                                mDevice?.getProductKey() ?: "",
                                mDeviceName,
                                history.mainModeCode,
                                history.accessoryModeCode
                            )

                            // 没有选择任何模式时，将历史数据写入属性
                            if (
                                selectModeWithoutDefault == null &&
                                selectAttachModeWithoutDefault == null &&
                                selectDryingTimeWithoutDefaultWithoutDefault == null)
                                // History is written back only when no main mode, attach mode or
                                // drying time is chosen, so this path does not overwrite a user's
                                // choice.
                                mWasherHandleService.putWasherHistoryToProperty(history, true)

                            // The recent-use label is shown with the record's mode, attach mode,
                            // time in minutes and temperature, or the powered-off text when power
                            // is off.
                            showSelectMode(
                                if (mWasherHandleService.getSystemPowerState()) "最近使用" else "已关机",
                                showMode,
                                showAttachMode,
                                "${showTime}min",
                                "${showTemp}℃"
                            )
                       }
                    }
                } else if (runState == DataRunStateEnum.D60_APPOINTMENT.value || runState == DataRunStateEnum.D60_APPOINT_PAUSE.value) {
                    // 预约中,显示预计剩余时间、当前模式、选取的时间
                    showWorking(
                        runStateText,
                        mWasherHandleService.getShowLeftAppointTime(),
                        mWasherHandleService.getRunModeText(),
                        mWasherHandleService.getSetTime()
                            .toString() + "min", "${mWasherHandleService.getSetTemp()}℃"
                    )
                    // Clears the washer selection held by SelectModeStateManager while a program
                    // is scheduled.
                    SelectModeStateManager.get().clearWasher()
                } else if (runState == DataRunStateEnum.D60_RUNNING.value || runState == DataRunStateEnum.D60_PAUSE.value) {
                    // 运行中,显示剩余运行时间
                    showWorking(
                        runStateText,
                        mWasherHandleService.getShowLeftRunTime(),
                        mWasherHandleService.getRunModeText(),
                        mWasherHandleService.getSetTime()
                            .toString() + "min", "${mWasherHandleService.getSetTemp()}℃"
                    )
                    // The same clearing happens while a program runs or is paused.
                    SelectModeStateManager.get().clearWasher()
                }

                // The animation plays only in the running state, not in pause or any other state.
                showRunAnimation(runState == DataRunStateEnum.D60_RUNNING.value && mWasherHandleService.getDeviceStatus())

                // The save panel is refreshed after every online redraw so it matches the run
                // state just shown.
                showSaveState()
            }
        }
    }

    override fun jumpToNewUserIntro() {
        // Opens the device video page through the router.
        RouterUtil.excuter("huofen://aftersales/devvideo")
    }
}
