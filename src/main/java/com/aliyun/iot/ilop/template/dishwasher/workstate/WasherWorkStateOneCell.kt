/*
 * A Tangram cell view that shows a dishwasher's current work state and, when the washer is idle,
 * its last-used or user-selected wash mode. postBindView takes the device from the cell's service
 * manager and builds a washer service and a history reader for it. It then registers listeners
 * that re-render the view whenever device properties, status, power or run state change. Each
 * change of run state refetches the wash history, and the result is kept in currentHistory so
 * later renders can fall back to its latest record. The lateinit service and history fields are
 * set only in postBindView, so nothing that renders may run before a successful bind.
 * postUnBindView unregisters the listeners and resets the cached state, so the next bind starts
 * fresh.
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

class WasherWorkStateOneCell : WasherWorkStateOneView, ITangramViewLifeCycle {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    /**
     * Taken from the bound cell; stays null when the cell offers no such service, in which case
     * the lateinit fields below are never set.
     */
    private var mDevice: CommonMarsDevice? = null
    private lateinit var mWasherHandleService: IWasherDeviceService
    private lateinit var mWasherHistory: IWasherHistory
    /**
     * Device name looked up by iot id; falls back to an empty string so mode-time lookups always
     * receive a non-null name.
     */
    private var mDeviceName: String? = null
    /**
     * Run state seen last, used to skip repeated history fetches; null means the next report must
     * fetch.
     */
    private var lastRunState: Int? = null

    /**
     * Latest history result; its latestBowl is what listeners pass to showState as the record to
     * fall back on.
     */
    private var currentHistory: WashHistoryData? = null

    /**
     * The first call always fetches history. Later calls fetch only when the run state differs
     * from the last one seen, so repeated reports of the same state cost no request. lastRunState
     * is reset in postUnBindView and after a failed fetch, so the next call fetches again.
     */
    private fun runStateChange(runState: Int) {
        if (lastRunState == null) {
            lastRunState = runState
            fetchWasherHistory()
        } else {
            // lastRunState was checked for null above, so it is non-null in this branch.
            if (runState == lastRunState!!) {
                return
            }
            lastRunState = runState
            fetchWasherHistory()
        }
    }

    /**
     * Shows the keep/tableware banner only while the washer is in the tableware state or its
     * paused form, using the state's description and the remaining run time; any other state hides
     * it with empty texts.
     */
    private fun showSaveState() {
        val runState = mWasherHandleService.runState
        val leftRunTime = mWasherHandleService.showLeftRunTime
        // The state is always looked up under the D60 product key, whatever device is bound.
        val value = DataRunStateEnum.getStateByValue(DeviceInfoEnum.D60.productKey, runState)
        if (runState == DataRunStateEnum.D60_TABLEWARE.value || DataRunStateEnum.D60_TABLEWARE_PAUSE.value == runState) {
            showSave(true, value.desc, leftRunTime)
        } else {
            showSave(false, "", "")
        }
    }

    /**
     * Renders the main panel from the live run state, choosing between the empty view, a history
     * or selection view, and a working view. lastBowl is the most recent history record, or null
     * when none has been fetched.
     */
    private fun showState(lastBowl: WashHistoryRecord?) {
        val deviceStatus = mWasherHandleService.getDeviceStatus()
        // Offline device: hide the banner, show the empty view, stop the animation and drop any
        // current selection.
        if (!deviceStatus) {
            showSave(false, "", "")
            showEmpty()
            showRunAnimation(false)
            // The flag passed is whether a selection other than the default exists.
            mWasherHandleService.cleanCurrentSelect(mWasherHandleService.selectModeWithoutDefault != null)
            return
        }
        val runState = mWasherHandleService.getRunState()
        var stateDesc: String? = null
        stateDesc = mWasherHandleService.getRunStateText()
        // Await, complete and the three tableware states all count as not running, so the panel
        // shows a mode rather than progress.
        if (runState == DataRunStateEnum.D60_AWAIT.value || runState == DataRunStateEnum.D60_COMPLETE.value || runState == DataRunStateEnum.D60_TABLEWARE.value || DataRunStateEnum.D60_TABLEWARE_PAUSE.value == runState || DataRunStateEnum.D60_TABLEWARE_COMPLETE.value == runState) {
            // With no mode chosen by the user, the panel is built from history instead of from the
            // selection.
            if (!SelectModeStateManager.get().hasSelectWasherMode) {
                if (lastBowl == null) {
                    val latestFruit = currentHistory?.latestFruit
                    // Only a waiting washer with no latestFruit shows the empty view; every other
                    // case shows the no-history text, which is replaced by the fixed powered-off
                    // label when system power is off.
                    if (runState == DataRunStateEnum.D60_AWAIT.value && latestFruit == null) {
                        showEmpty()
                        mWasherHandleService.cleanCurrentSelect(mWasherHandleService.selectModeWithoutDefault != null)
                    } else {
                        if (mWasherHandleService.systemPowerState) {
                            showNoHistory(stateDesc)
                        } else {
                            showNoHistory("已关机")
                        }
                    }
                } else {
                    val showModeWithoutDefault = mWasherHandleService.showModeWithoutDefault
                    val showAttachMode = mWasherHandleService.selectAttachModeWithoutDefault
                    val selectTimeWithoutDefault = mWasherHandleService.selectDryingTimeWithoutDefault
                    // Each lookup passes an empty product key when the device is null, and the
                    // mode names, time and temperature are all taken from the last record.
                    val mainModeName = WasherModeUtil.getMainModeName(
                            mDevice?.getProductKey() ?: "",
                            lastBowl.mainModeCode
                    )
                    val attachModeName = WasherModeUtil.getAttachModeName(
                            mDevice?.getProductKey() ?: "",
                            lastBowl.mainModeCode,
                            lastBowl.accessoryModeCode,
                            lastBowl.region == ParaHalfWashEnum.HALF_WASH.value
                    )
                    val modeTime = WasherModeUtil.getModeTime(
                            mDevice?.getProductKey() ?: "",
                            mDeviceName ?: "",
                            lastBowl.mainModeCode,
                            lastBowl.accessoryModeCode,
                            lastBowl.region == ParaHalfWashEnum.HALF_WASH.value,
                            lastBowl.accessoryModeTime
                    )
                    val modeTemp = WasherModeUtil.getModeTemp(
                            mDevice?.getProductKey() ?: "",
                            lastBowl.mainModeCode,
                            lastBowl.accessoryModeCode
                    )
                    // Nothing selected yet: take the latest record as the current selection
                    if (showModeWithoutDefault == null && showAttachMode == null && selectTimeWithoutDefault == null) {
                        mWasherHandleService.putWasherHistoryToProperty(lastBowl, true)
                    }
                    // Time and temperature are formatted with their unit, so a mode time of 90
                    // becomes "90min" and a temperature of 70 becomes "70℃"; the header label
                    // depends on system power.
                    showSelectMode(
                            if (mWasherHandleService.systemPowerState) "最近使用" else "已关机",
                            mainModeName,
                            attachModeName,
                            modeTime.toString() + "min",
                            "${modeTemp}℃"
                    )
                }
            } else {
                // A user selection exists, so it is shown in place of the history record.
                val showModeWithoutDefault = mWasherHandleService.showModeWithoutDefault
                // The mode name is left empty when no mode is selected, rather than calling the
                // lookup with null.
                val showModeWithoutDefaultWord = if (showModeWithoutDefault == null) "" else WasherModeUtil.getMainModeName(
                        mDevice?.getProductKey() ?: "",
                        showModeWithoutDefault
                )
                val showAttachMode = mWasherHandleService.showAttachMode
                showSelectMode(
                        if (mWasherHandleService.systemPowerState) "待运行" else "已关机",
                        showModeWithoutDefaultWord,
                        showAttachMode,
                        mWasherHandleService.selectTime.toString() + "min",
                        "${mWasherHandleService.selectTemp}℃"
                )

            }
        } else if (runState == DataRunStateEnum.D60_APPOINTMENT.value || DataRunStateEnum.D60_APPOINT_PAUSE.value == runState) {
            // While an appointment is pending or paused, the panel counts down the time left to
            // the appointment and the shared washer selection is cleared.
            val showLeftAppointTime = mWasherHandleService.showLeftAppointTime
            val modeText = mWasherHandleService.runModeText
            val setTime = mWasherHandleService.setTime
            val setTemp = "${mWasherHandleService.setTemp}℃"
            showWorking(stateDesc, showLeftAppointTime, modeText, setTime.toString() + "min", setTemp)
            SelectModeStateManager.get().clearWasher()
        } else if (runState == DataRunStateEnum.D60_RUNNING.value || DataRunStateEnum.D60_PAUSE.value == runState) {
            // While running or paused, the same working view counts down the run time left.
            val showLeftRunTime = mWasherHandleService.showLeftRunTime
            val modeText = mWasherHandleService.runModeText
            val setTime = mWasherHandleService.setTime
            val setTemp = "${mWasherHandleService.setTemp}℃"
            showWorking(stateDesc, showLeftRunTime, modeText, setTime.toString() + "min", setTemp)
            SelectModeStateManager.get().clearWasher()
        }
        // The animation runs only in the running or appointment state, not while paused, and only
        // when the device is online.
        showRunAnimation(
                (runState == DataRunStateEnum.D60_RUNNING.value || runState == DataRunStateEnum.D60_APPOINTMENT.value) && mWasherHandleService.getDeviceStatus()
        )

        // Any run state not matched above leaves the panel as it was, but the animation and the
        // banner are still refreshed.
        showSaveState()
    }

    /**
     * Nothing is set up when the cell or its device is missing, so the view then stays unrendered.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        if (mDevice == null) return
        val deviceInfoBean = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice?.getIotId() ?: "")
        mDeviceName = deviceInfoBean?.deviceInfo?.deviceName ?: ""
        // Both objects are built anew on each bind from the device's product key and the device
        // itself.
        mWasherHandleService = WasherServiceImpl(mDevice!!.getProductKey(), mDevice!!)
        mWasherHistory = CommonWashHistoryImpl(mDevice!!)
        // Any property change re-renders the panel with the cached latest record, then the door
        // state.
        mWasherHandleService.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                synchronized(this) {
                    if (currentHistory?.latestBowl != null) {
                        showState(currentHistory?.latestBowl)
                    } else {
                        showState(null)
                    }
                }
                // The door is shown open only while the device is also online.
                showDoorState(mWasherHandleService.washerDoorState && mWasherHandleService.getDeviceStatus())
            }
        })
        //注册保留参数服务
        mWasherHandleService.setOnParaSmartKeepModeChangeListener(object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                showSaveState()
            }
        })
        //注册保持时间服务
        mWasherHandleService.setOnDataLeftRunTimeChangeListener(object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                showSaveState()
            }
        })
        //注册保持状态服务
        mWasherHandleService.setOnParaKeepStatusChangeListener(object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                showSaveState()
            }
        })

        // Run-state changes do not render directly; they go through runStateChange, which
        // refetches history, and the fetch result renders the panel.
        mWasherHandleService.setOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
            override fun onChange(paramName: String, data: DataRunStateEnum) {
                runStateChange(data.value)
            }
        })

        mWasherHandleService.setOnWasherDoorStateChangeListener(object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                showDoorState(data.businessValue && mWasherHandleService.getDeviceStatus())
            }
        })

        mWasherHandleService.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, statusEnum: StatusEnum) {
                // Uses the status just reported rather than reading it back from the service.
                showDoorState(mWasherHandleService.washerDoorState && statusEnum.enable)
                synchronized(this) {
                    if (currentHistory?.latestBowl != null) {
                        showState(currentHistory?.latestBowl)
                    } else {
                        showState(null)
                    }
                }
            }

        })

        mWasherHandleService.setOnSystemPowerChangeListener(object : OnParamChangeListener<SwitchEnum> {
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

        // Initial render: the door state, the first run-state report (which always fetches because
        // lastRunState is null after a bind or unbind), then the banner.
        showDoorState((mWasherHandleService.washerDoorState && mWasherHandleService.getDeviceStatus()))
        runStateChange(mWasherHandleService.runState)
        showSaveState()
    }

    /**
     * The isInitialized check covers binds that returned early before the service was created.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (::mWasherHandleService.isInitialized) {
            mWasherHandleService.unRegisterListener()
        }
        // Clears all of the shared selection state, not just the washer part that the running
        // states clear.
        SelectModeStateManager.get().clear()
        // Resetting these makes the next bind fetch history and render from scratch.
        lastRunState = null
        currentHistory = null
        cancelAnim()
    }

    override fun cellInited(cell: BaseCell?) {
    }

    /**
     * Opens a fixed in-app route through RouterUtil.
     */
    override fun jumpToNewUserIntro() {
        RouterUtil.excuter("huofen://aftersales/devvideo")
    }

    /**
     * Fetches history asynchronously; the panel renders from the result only when it holds a
     * latest record, otherwise it waits for the next listener event.
     */
    private fun fetchWasherHistory() {
        mWasherHistory.getWashHistoryList(object : OnCallBack<WashHistoryData> {

            override fun success(data: WashHistoryData) {
                synchronized(this) {
                    currentHistory = data
                    currentHistory?.let {
                        if (currentHistory?.latestBowl != null) {
                            showState(currentHistory?.latestBowl)
                        }
                    }
                }
            }

            override fun fail(errorMsg: String) {
                // Clearing lastRunState lets the next run-state report retry the fetch even when
                // the state has not changed.
                lastRunState = null
            }
        })
    }
}
