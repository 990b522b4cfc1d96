/*
 * Drives a Tangram cell view that shows a dishwasher's working state. When the cell is bound, it
 * gets the device from the cell's service manager and builds a washer service and a history
 * helper. It then registers listeners for property, run-state, door, online-status and power
 * changes. Only a run-state change fetches the wash history: the result is cached in
 * currentHistory, and its latest bowl record is passed to showState. showState then picks an
 * offline, idle/complete/storing, appointment or running/paused display. The other listeners
 * redraw from the cached history, and unbinding unregisters the listeners and clears the shared
 * mode selection.
 */
package com.aliyun.iot.ilop.template.dishwasher.workstate

import android.content.Context
import android.util.AttributeSet
import android.view.View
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

class WasherWorkStateTwoCell : WasherWorkStateView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Set in postBindView from the cell's service manager. While it is null, the mode lookups
     * below receive an empty product key.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mDeviceName: String = ""
    /**
     * Assigned only when a device is found in postBindView, so postUnBindView checks isInitialized
     * before using it.
     */
    private lateinit var mWasherHandleService: IWasherDeviceService
    private lateinit var mWasherHistory: IWasherHistory
    /**
     * Run state for which history was last requested. Null forces the next runStateChange call to
     * fetch again.
     */
    private var lastRunState: Int? = null
    /**
     * History from the last successful fetch. Listeners read latestBowl from it instead of
     * fetching again.
     */
    private var currentHistory: WashHistoryData? = null

    /**
     * Falls back to the powered-off label whenever system power is off, whatever the service's
     * fruit state text says.
     */
    private fun refreshFruitState() {
        val fruitRunState = mWasherHandleService.gardenStuffRunState
        var fruitRunStateText = mWasherHandleService.gardenStuffRunStateText
        if (!mWasherHandleService.systemPowerState) {
            fruitRunStateText = "已关机"
        }
        showFruitState(fruitRunStateText)
    }

    /**
     * Fetches history only when the state actually changes. For example, two RUNNING events in a
     * row cause one fetch, while RUNNING then PAUSE causes two.
     */
    private fun runStateChange(runState: Int) {
        if (lastRunState == null || runState != lastRunState) {
            lastRunState = runState
            //runState变化后重新获取历史记录并刷新显示
            mWasherHistory.getWashHistoryList(object : OnCallBack<WashHistoryData> {
                // The whole result is cached even without a bowl record. The display only redraws
                // here when latestBowl exists; otherwise it waits for the next property or status
                // event.
                override fun success(list: WashHistoryData) {
                    synchronized(this) {
                        currentHistory = list
                        if (list.latestBowl != null) {
                            showState(list.latestBowl)
                        }
                    }
                }

                override fun fail(msg: String) {
                    // Clearing the remembered state makes the next call retry, even with the same
                    // run state.
                    lastRunState = null
                }

            })
        }
    }

    /**
     * The storing label appears only in the TABLEWARE run state; any other state clears it.
     */
    private fun showSaveState() {
        if (mWasherHandleService.runState == DataRunStateEnum.TABLEWARE.value) {
            showSave("储存中")
        } else {
            showSave("")
        }
    }

    /**
     * Chooses the display from online status first, then run state. A null lastRecord means no
     * bowl history is known.
     */
    private fun showState(lastRecord: WashHistoryRecord?) {//根据设备相应状态显示
        val deviceStatus = mWasherHandleService.deviceStatus
        // Offline wins over every run state. The early return also skips the animation and storage
        // updates at the end.
        if (!deviceStatus) {//离线
            showSave("")
            showEmpty()
            showRunAnimation(false)
            // Passes whether a non-default mode selection is pending, so the service can decide
            // what to clear.
            mWasherHandleService.cleanCurrentSelect(mWasherHandleService.selectModeWithoutDefault != null)
            return
        }
        val runState = mWasherHandleService.runState
        val runStateText = mWasherHandleService.runStateText
        if (runState == DataRunStateEnum.AWAIT.value || runState == DataRunStateEnum.COMPLETE.value
            || runState == DataRunStateEnum.TABLEWARE.value
        ) {
            // The mode selection is held in the shared SelectModeStateManager, not in this view.
            if (!SelectModeStateManager.get().hasSelectWasherMode) {
                //如果没有选择洗涤模式
                if (lastRecord == null) {
                    val lastFruitRecord = currentHistory?.latestFruit
                    // The empty display appears only when idle with no fruit record either. For
                    // example, COMPLETE with no bowl record still shows the run state text, or the
                    // powered-off label.
                    if (runState == DataRunStateEnum.AWAIT.value && lastFruitRecord == null) {
                        showEmpty()
                        mWasherHandleService.cleanCurrentSelect(mWasherHandleService.selectModeWithoutDefault != null)
                    } else {
                        if (mWasherHandleService.systemPowerState) {
                            showNoHistory(runStateText)
                        } else {
                            showNoHistory("已关机")
                        }
                    }
                } else {
                    // The service's pending values, read without defaults. They are used below
                    // only to decide whether history should be copied into the properties.
                    val mode = mWasherHandleService.showModeWithoutDefault
                    val attachMode = mWasherHandleService.selectAttachModeWithoutDefault
                    val time = mWasherHandleService.selectDryingTimeWithoutDefault
                    val mainModeName = WasherModeUtil.getMainModeName(
                        mDevice?.productKey ?: "", mDeviceName, lastRecord.mainModeCode
                    )
                    // A record counts as half wash when its region equals HALF_WASH. The same flag
                    // feeds the time lookup.
                    val attachModeName = WasherModeUtil.getAttachModeName(
                        mDevice?.productKey ?: "",
                        mDeviceName,
                        lastRecord.mainModeCode, lastRecord.accessoryModeCode,
                        lastRecord.region == ParaHalfWashEnum.HALF_WASH.value
                    )
                    val attachModeTime = WasherModeUtil.getModeTime(
                        mDevice?.productKey ?: "",
                        mDeviceName,
                        lastRecord.mainModeCode, lastRecord.accessoryModeCode,
                        lastRecord.region == ParaHalfWashEnum.HALF_WASH.value,
                        lastRecord.accessoryModeTime
                    )
                    val attachTemp = WasherModeUtil.getModeTemp(
                        mDevice?.productKey ?: "",
                        mDeviceName, lastRecord.mainModeCode,
                        lastRecord.accessoryModeCode
                    );
                    // History is written into the service's properties only when nothing is
                    // pending. This keeps an unsaved user choice from being overwritten by the
                    // last record.
                    if (mode == null && attachMode == null && time == null) {//如果当前没有后台未保留的期待设置时
                        //只能从已保存的历史记录中拿
                        mWasherHandleService.putWasherHistoryToProperty(
                            lastRecord, true
                        )
                    }
                    val name = if (mWasherHandleService.systemPowerState) "最近使用" else "已关机"
                    // Values are formatted with unit suffixes. For example, a time of 90 and a
                    // temperature of 60 display as "90min" and "60℃".
                    showSelectMode(
                        name, mainModeName, attachModeName,
                        "${attachModeTime}min", "${attachTemp}℃"
                    )
                }
            } else {
                //选择了洗涤模式
                val productMode = mWasherHandleService.showModeWithoutDefault
                // With no mode to show, the mode name is blank rather than looked up.
                val mode = if (productMode == null) {
                    ""
                } else {
                    WasherModeUtil.getMainModeName(
                        mDevice?.productKey ?: "",
                        mDeviceName, productMode
                    )
                }
                val attachMode = mWasherHandleService.showAttachMode
                val time = mWasherHandleService.selectTime
                val attachTemp = "${mWasherHandleService.selectTemp}℃"
                // The status label says waiting to run when powered, and shows the powered-off
                // label otherwise.
                val name = if (mWasherHandleService.systemPowerState) "待运行" else "已关机"
                showSelectMode(
                    name, mode, attachMode,
                    "${time}min", attachTemp
                )
            }
        } else if (runState == DataRunStateEnum.APPOINTMENT.value
            || runState == DataRunStateEnum.APPOINT_PAUSE.value
        ) {
            //预约或者预约暂停
            val time = mWasherHandleService.showLeftAppointTime
            val mode = mWasherHandleService.runModeText
            val realTime = mWasherHandleService.setTime
            val temp = "${mWasherHandleService.setTemp}℃"
            showWorking(runStateText, time, mode, "${realTime}min", temp)
            // Once the device reports an appointment, the locally chosen washer mode is cleared
            // from the shared manager.
            SelectModeStateManager.get().clearWasher()
        } else if (runState == DataRunStateEnum.RUNNING.value || runState == DataRunStateEnum.PAUSE.value) {
            //运行 或者 暂停时
            val time = mWasherHandleService.showLeftRunTime
            val mode = mWasherHandleService.runModeText
            val realTime = mWasherHandleService.setTime
            val temp = "${mWasherHandleService.setTemp}℃"
            showWorking(runStateText, time, mode, "${realTime}min", temp)
            // The running and paused states also clear the shared washer selection, like the
            // appointment branch.
            SelectModeStateManager.get().clearWasher()
        }
        // The animation runs only for RUNNING. Any other online state, including PAUSE, stops it.
        showRunAnimation(runState == DataRunStateEnum.RUNNING.value && mWasherHandleService.deviceStatus)
        // Runs on every online path, so the storage label follows the current run state.
        showSaveState()
    }

    /**
     * Opens a fixed route through RouterUtil.
     */
    override fun jumpToNewUserIntro() {
        RouterUtil.excuter("huofen://aftersales/devvideo")
    }

    override fun cellInited(cell: BaseCell?) {
    }

    /**
     * Does nothing when the cell is null or has no CommonMarsDevice. In that case the lateinit
     * services stay unassigned.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.run {
                val deviceInfo =
                    BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                mDeviceName = deviceInfo?.deviceInfo?.deviceName ?: ""
                // Inside run, productKey and this refer to the device, so both helpers are built
                // for the same device.
                mWasherHandleService = WasherServiceImpl(productKey, this)
                mWasherHistory = CommonWashHistoryImpl(this)
                mWasherHandleService.setOnDeviceChangeListener(object :
                    OnDevicePropertiesChangeListener {
                    // A general property change redraws from cached history without fetching, then
                    // refreshes the door and fruit displays.
                    override fun onChange() {
                        synchronized(this) {
                            if (currentHistory?.latestBowl != null) {
                                showState(currentHistory?.latestBowl)
                            } else {
                                showState(null)
                            }
                        }
                        showDoorState(mWasherHandleService.washerDoorState && mWasherHandleService.deviceStatus)
                        refreshFruitState()
                    }
                })
                mWasherHandleService.setOnRunStateChangeListener(object :
                    OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        // This is the only listener that can start a history fetch.
                        runStateChange(data.value)//根据状态重新加载历史记录
                    }
                })
                mWasherHandleService.setOnWasherDoorStateChangeListener(object :
                    OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        // The door is shown as open only while the device is also online.
                        showDoorState(data.businessValue && mWasherHandleService.deviceStatus)
                    }
                })
                mWasherHandleService.setOnDeviceStatusChangeListener(object :
                    OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        //舱门的状态
                        showDoorState(mWasherHandleService.washerDoorState && data.enable)
                        synchronized(this) {
                            if (currentHistory?.latestBowl != null) {
                                showState(currentHistory?.latestBowl)
                            } else {
                                showState(null)
                            }
                        }
                    }
                })
                // A power change redraws so that labels switch to or from the powered-off text.
                mWasherHandleService.setOnSystemPowerChangeListener(object :
                    OnParamChangeListener<SwitchEnum> {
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
                showDoorState(mWasherHandleService.washerDoorState && mWasherHandleService.deviceStatus)
                // Clearing the cached state makes a rebound cell fetch history again, even when
                // the run state has not changed.
                lastRunState = null
                currentHistory = null
                // Starts the first history fetch; the state display is drawn when it succeeds.
                runStateChange(mWasherHandleService.runState)
                showSaveState()
                refreshFruitState()
            }
        }
    }

    /**
     * Unregisters the service's listeners, clears all shared mode selection and cancels the
     * animation.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (::mWasherHandleService.isInitialized) {
            mWasherHandleService.unRegisterListener()
        }
        SelectModeStateManager.get().clear()
        cancelAnim()
    }
}
