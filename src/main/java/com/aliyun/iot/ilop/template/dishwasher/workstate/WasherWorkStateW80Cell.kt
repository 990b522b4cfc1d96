/*
 * Shows a dishwasher's work state inside a Tangram card: idle or selected program, the most recent
 * wash, an appointment or run countdown, plus the door, fruit-mode, tableware-save and
 * run-animation indicators. postBindView gets the device from the cell, builds an
 * IWasherDeviceService and a wash-history source, registers listeners, and does a first sync.
 * Every later property, status or power event redraws through showState, using the latestBowl
 * record cached in currentHistory. That cache is refreshed only when runStateChange sees a new run
 * state. postBindView must run first, since the service and history fields are lateinit.
 * postUnBindView unregisters the listeners and resets the cache so a later bind fetches again.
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

class WasherWorkStateW80Cell : WasherWorkStateView2, ITangramViewLifeCycle {
    /**
     * Looked up from the cell's service manager on bind; while it is null, postBindView wires no
     * service or listeners at all.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Falls back to an empty name when BindDeviceHelper has no entry; it is passed with the
     * product key into every WasherModeUtil lookup.
     */
    private var mDeviceName: String = ""
    /**
     * Assigned only in postBindView when a device is found; reading it earlier throws, which is
     * why postUnBindView checks isInitialized first.
     */
    private lateinit var mWasherHandleService: IWasherDeviceService
    /**
     * Run state for which history was last requested; null forces the next runStateChange to
     * fetch, and a repeat of the same state is skipped.
     */
    private var lastRunState: Int? = null
    /**
     * Created together with the service in postBindView, so the same must-bind-first rule applies.
     */
    private lateinit var mWasherHistory: IWasherHistory
    /**
     * Last successful history result; its latestBowl drives redraws after property events, and its
     * latestFruit decides the empty view in the await state.
     */
    private var currentHistory: WashHistoryData? = null

    /**
     * The four constructors only forward to WasherWorkStateView2, so the cell can be built in code
     * or inflated from XML with optional style attributes.
     */
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * 刷新水果模式运行状态
     */
    private fun refreshFruitState() {
        val gardenStuffRunStateText = mWasherHandleService.getGardenStuffRunStateText()
        // When system power reads off, the powered-off label replaces whatever run text the
        // service reports.
        showFruitState(if (mWasherHandleService.getSystemPowerState()) gardenStuffRunStateText else "已关机")
    }

    /**
     * 设备运行状态改变时的逻辑
     */
    private fun runStateChange(runState: Int) {
        // A first call (null) or a different state starts a fetch; duplicate run-state events for
        // the same value do not refetch history.
        if (lastRunState == null || runState != lastRunState) {
            lastRunState = runState
            // The history arrives asynchronously. On success it is cached in currentHistory, so
            // later property events can redraw from latestBowl without fetching again. On failure
            // the previous cache and display stay as they were, and the next call fetches again.
            mWasherHistory.getWashHistoryList(object : OnCallBack<WashHistoryData> {
                override fun success(list: WashHistoryData) {
                    synchronized(this) {
                        currentHistory = list
                        // With no latestBowl nothing is drawn here; the next property callback
                        // then calls showState(null) and takes the no-history branch.
                        if (list.latestBowl != null) {
                            showState(list.latestBowl)
                        }
                    }
                }

                override fun fail(msg: String) {
                    lastRunState = null
                }
            })
        }
    }


    private fun showSaveState() {
        val runState: Int = mWasherHandleService.getRunState()
        val showLeftRunTime: String = mWasherHandleService.getShowLeftRunTime()
        // The description is looked up with the D60 product key whatever the bound device's own
        // key is, and it is only used in the tableware branch.
        val value =
            DataRunStateEnum.getStateByValue(DeviceInfoEnum.D60.productKey, runState)
        // Only tableware and tableware-pause show the save panel with its remaining time; every
        // other state hides it with empty texts.
        if (runState == DataRunStateEnum.D60_TABLEWARE.value || runState == DataRunStateEnum.D60_TABLEWARE_PAUSE.value) {
            showSave(true, value.desc, showLeftRunTime)
        } else {
            showSave(false, "", "")
        }

    }

    private fun showState(history: WashHistoryRecord?) {
        // An offline device hides the save panel, content and animation, and clears the current
        // selection, passing whether a mode is selected at all.
        if (!mWasherHandleService.getDeviceStatus()) {
            showSave(false, "", "")
            showEmpty()
            showRunAnimation(false)
            mWasherHandleService.cleanCurrentSelect(mWasherHandleService.getSelectModeWithoutDefault() != null)
            return
        }
        val runState: Int = mWasherHandleService.getRunState()
        val runStateText: String = mWasherHandleService.getRunStateText()
        // These idle-like states show a chosen or recent program instead of a countdown.
        if (runState == DataRunStateEnum.D60_AWAIT.value ||
            runState == DataRunStateEnum.D60_COMPLETE.value
            || runState == DataRunStateEnum.D60_TABLEWARE.value ||
            runState == DataRunStateEnum.D60_TABLEWARE_PAUSE.value ||
            runState == DataRunStateEnum.D60_TABLEWARE_COMPLETE.value
        ) {
            //已选择模式时显示所选的模式和配置
            if (SelectModeStateManager.get().hasSelectWasherMode) {
                val showModeWithoutDefault = mWasherHandleService.getShowModeWithoutDefault()
                val showMode =
                    if (showModeWithoutDefault == null) "" else WasherModeUtil.getMainModeName(
                        mDevice?.productKey ?: "",
                        mDeviceName,
                        showModeWithoutDefault
                    )
                val showAttachMode: String = mWasherHandleService.getShowAttachMode()
                val showTime = mWasherHandleService.getSelectTime()
                val showTemp: String =
                    "${mWasherHandleService.getSelectTemp()}℃"
                // Time gets a "min" suffix and temperature a ℃ suffix; the status label is the
                // pending text or, with power off, the powered-off label.
                showSelectMode(
                    if (mWasherHandleService.getSystemPowerState()) "待运行" else "已关机",
                    showMode, showAttachMode, "${showTime}min", showTemp
                )
            } else {
                if (history == null) {
                    // In the await state with no cached latestFruit record, the view is emptied
                    // and the selection cleared; any other idle state shows the run-state text.
                    val record = currentHistory?.latestFruit
                    if (runState == DataRunStateEnum.D60_AWAIT.value && record == null) {
                        showEmpty()
                        mWasherHandleService.cleanCurrentSelect(mWasherHandleService.getSelectModeWithoutDefault() != null)
                    } else {
                        showNoHistory(if (mWasherHandleService.getSystemPowerState()) runStateText else "已关机")
                    }
                } else {
                    // Names, time and temperature come from the history record's codes; region
                    // equal to HALF_WASH selects the half-wash variant in each lookup.
                    val showModeWithoutDefault = mWasherHandleService.getShowModeWithoutDefault()
                    val selectAttachModeWithoutDefault =
                        mWasherHandleService.getSelectAttachModeWithoutDefault()
                    val selectDryingTimeWithoutDefault =
                        mWasherHandleService.getSelectDryingTimeWithoutDefault()
                    val showMode = WasherModeUtil.getMainModeName(
                        mDevice?.productKey ?: "",
                        mDeviceName,
                        history.mainModeCode
                    )
                    val showAttachMode = WasherModeUtil.getAttachModeName(
                        mDevice?.productKey ?: "",
                        mDeviceName,
                        history.mainModeCode,
                        history.accessoryModeCode,
                        history.region == ParaHalfWashEnum.HALF_WASH.value
                    )
                    val showTime =
                        WasherModeUtil.getModeTime(
                            mDevice?.productKey ?: "",
                            mDeviceName,
                            history.mainModeCode,
                            history.accessoryModeCode,
                            history.region == ParaHalfWashEnum.HALF_WASH.value,
                            history.accessoryModeTime
                        )
                    val showTemp = WasherModeUtil.getModeTemp(
                        mDevice?.productKey ?: "",
                        mDeviceName,
                        history.mainModeCode,
                        history.accessoryModeCode
                    )

                    // History is copied into the service properties only when no main mode, attach
                    // mode or drying time is chosen, so it never overwrites the user's own
                    // choices.
                    if (showModeWithoutDefault == null && selectAttachModeWithoutDefault == null && selectDryingTimeWithoutDefault == null) {
                        mWasherHandleService.putWasherHistoryToProperty(history, true)
                    }
                    showSelectMode(
                        if (mWasherHandleService.getSystemPowerState()) "最近使用" else "已关机",
                        showMode, showAttachMode, "${showTime}min", "${showTemp}℃"
                    )
                }
            }
        } else if (runState == DataRunStateEnum.D60_APPOINTMENT.value ||
            runState == DataRunStateEnum.D60_APPOINT_PAUSE.value
        ) {
            val showLeftTime = mWasherHandleService.getShowLeftAppointTime()
            val showMode: String = mWasherHandleService.getRunModeText()
            val showTotallTime = mWasherHandleService.getSetTime()
            val showTemp = mWasherHandleService.getSetTemp()
            showWorking(
                runStateText, showLeftTime, showMode, "${showTotallTime}min",
                "${showTemp}℃"
            )
            // Clearing the shared washer selection means a finished program does not come back
            // showing a stale manual choice.
            SelectModeStateManager.get().clearWasher()
        } else if (runState == DataRunStateEnum.D60_RUNNING.value || runState == DataRunStateEnum.D60_PAUSE.value) {
            val showLeftTime = mWasherHandleService.getShowLeftRunTime()
            val showMode: String = mWasherHandleService.getRunModeText()
            val showTotallTime = mWasherHandleService.getSetTime()
            val showTemp = mWasherHandleService.getSetTemp()
            showWorking(
                runStateText, showLeftTime, showMode, "${showTotallTime}min",
                "${showTemp}℃"
            )
            SelectModeStateManager.get().clearWasher()
        }
        // The animation plays only while running and online, so pausing or going offline stops it.
        val showAnim =
            runState == DataRunStateEnum.D60_RUNNING.value && mWasherHandleService.getDeviceStatus()
        showRunAnimation(showAnim)
        showSaveState()
    }


    /**
     * If the cell or its CommonMarsDevice is missing, nothing is wired and the card keeps its
     * default view.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let { it ->
            mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.let { device ->
                mDeviceName =
                    BindDeviceHelper.get().getDeviceInfoByIotId(device.iotId)?.deviceInfo?.deviceName
                        ?: ""
                mWasherHandleService = WasherServiceImpl(device.productKey, device)
                mWasherHistory = CommonWashHistoryImpl(mDevice = device)
                mWasherHandleService.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                    // A general property change redraws the main state from the cache, then the
                    // door, fruit text and save panel.
                    override fun onChange() {
                        synchronized(this) {
                            if (currentHistory?.latestBowl != null) {
                                showState(currentHistory?.latestBowl)
                            } else {
                                showState(null)
                            }
                        }
                        // The door is shown open only while the device is online, so an offline
                        // device never shows an open door.
                        val showDoorState =
                            mWasherHandleService.getWasherDoorState() && mWasherHandleService.getDeviceStatus()
                        showDoorState(showDoorState)
                        refreshFruitState()
                        showSaveState()
                    }


                })
                mWasherHandleService.setOnRunStateChangeListener(object :
                    OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        // Apart from the initial sync, this listener is the only path that
                        // triggers a history fetch.
                        runStateChange(data.value)
                    }

                })
                mWasherHandleService.setOnWasherDoorStateChangeListener(object :
                    OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        // businessValue carries the door's open flag from the event itself,
                        // combined with the current online status.
                        showDoorState(data.businessValue && mWasherHandleService.getDeviceStatus())
                    }
                })
                mWasherHandleService.setOnDeviceStatusChangeListener(object :
                    OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        // Uses the enable flag from the event rather than reading the status back
                        // from the service.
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
                mWasherHandleService.setOnSystemPowerChangeListener(object :
                    OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        // Power changes only redraw the main state; power feeds the pending,
                        // recent and powered-off labels inside showState.
                        synchronized(this) {
                            if (currentHistory?.latestBowl != null) {
                                showState(currentHistory?.latestBowl)
                            } else {
                                showState(null)
                            }
                        }
                    }
                })

                showDoorState(mWasherHandleService.getWasherDoorState() && mWasherHandleService.getDeviceStatus())

                //回到首页默认同步运行状态
                runStateChange(mWasherHandleService.getRunState())
                showSaveState()
                refreshFruitState()
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {

    }

    /**
     * Unregisters the listeners, then resets lastRunState and the history cache so a rebind
     * fetches fresh data.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (::mWasherHandleService.isInitialized) {
            mWasherHandleService.unRegisterListener()
        }
        lastRunState = null
        currentHistory = null
        // The manager is shared through get(), so this also clears selection state that other code
        // reading it would see.
        SelectModeStateManager.get().clear()
        cancelAnim()
    }

    /**
     * Opens the new-user intro page through RouterUtil.
     */
    override fun jumpToNewUserIntro() {
        RouterUtil.excuter("huofen://aftersales/devvideo")
    }
}
