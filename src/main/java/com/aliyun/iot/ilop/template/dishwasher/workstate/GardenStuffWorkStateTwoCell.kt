/*
 * Drives a work-state card for the vegetable washer. When a cell is bound, it takes the device
 * from the cell's service manager, builds a washer service and a wash-history source from it,
 * registers listeners and draws the initial door, run and power state. Property, mode, run-state
 * and status changes all lead to showState, which picks the empty, selected-mode, last-used or
 * working view from the current run state. A run-state change fetches the wash history, and its
 * latest fruit record is cached in currentHistory for later redraws. Unbinding removes the
 * listeners and resets the cached state, so the next bind starts over.
 */
package com.aliyun.iot.ilop.template.dishwasher.workstate

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.CommonWashHistoryImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.IWasherHistory
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.uitl.FruitDeviceModeUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 *
 * 洗菜机工作状态卡片
 * 视频页入口 **/
class GardenStuffWorkStateTwoCell : GardenStuffWorkStateView,ITangramViewLifeCycle {

    /**
     * Created in postBindView from the bound device; the other methods read it, so they depend on
     * a bind that found a device.
     */
    private lateinit var mWasherHandleService:IWasherDeviceService
    private lateinit var mWasherHistory: IWasherHistory
    private var mDevice: CommonMarsDevice? = null
    private var mDeviceName :String = ""

    /**
     * Run state that last started a history fetch; null makes the next runStateChange fetch again.
     */
    private var lastRunState :Int?= null
    /**
     * Wash history from the last successful fetch; listener redraws reuse it instead of fetching
     * again.
     */
    private var currentHistory: WashHistoryData? = null

    constructor( context: Context):super(context)
    constructor( context: Context, attrs: AttributeSet?):super(context,attrs)
    constructor( context: Context, attrs:AttributeSet?, defStyleAttr:Int):super(context,attrs,defStyleAttr)
    constructor( context: Context, attrs: AttributeSet?, defStyleAttr:Int, defStyleRes:Int):super(context,attrs,defStyleAttr,defStyleRes)



    /**
     * Shows the service's run-state text, replaced by the powered-off label whenever system power
     * is off, whatever the run state is.
     */
    private fun refreshWasherState(){

        var title = mWasherHandleService.runStateText
        if (!mWasherHandleService.systemPowerState){
            title = "已关机"
        }
        showWasherState(title)

    }

    /*
    * 工作状态改变
    * 与上一次状态相同时不更新
    * */
    private fun runStateChange(runState:Int){
        // For example, with lastRunState null and runState RUNNING, it fetches and stores RUNNING;
        // a later RUNNING call does nothing, and a change to PAUSE fetches again.
        if (lastRunState == null || runState != lastRunState){
            lastRunState = runState

            /*
            * 获取最近一次清洗记录**/
            mWasherHistory.getWashHistoryList(object :OnCallBack<WashHistoryData>{
                override fun success(t: WashHistoryData) {
                    currentHistory = t
                    showState(t.latestFruit)
                }

                // On failure the previous currentHistory is kept, so later refreshes still show
                // the last known record, and the next call fetches again.
                override fun fail(msg: String) {
                    lastRunState = null
                }

            })
        }
    }

    /**
     * Renders the card from the service's current vegetable-washing state; result is the latest
     * fruit record, shown as the last-used mode while idle.
     */
    private fun showState(result: WashHistoryRecord?){
        // With device status off, the card is emptied and the animation stopped before any run
        // state is read.
        if (!mWasherHandleService.deviceStatus){
            showEmpty()
            showRunAnimation(false)
            return
        }
        var titleTxt = ""
        val runState = mWasherHandleService.gardenStuffRunState
        val runStateText = mWasherHandleService.gardenStuffRunStateText
        when(runState){
            DataRunStateEnum.AWAIT.value , DataRunStateEnum.COMPLETE.value ,DataRunStateEnum.TABLEWARE.value -> {

                val showMode  = mWasherHandleService.gardenStuffShowMode
                val selectTimeProgress = mWasherHandleService.gardenStuffSelectTime
                // When the shared manager reports a selected fruit mode, that selection is shown
                // instead of the history record, titled waiting or powered off, with the service's
                // mode and selected time.
                if (SelectModeStateManager.get().hasSelectFruitMode){
                    val str = if (mWasherHandleService.systemPowerState) "待运行" else "已关机"
                    showSelectMode(str,showMode,"${selectTimeProgress}min")
                }else{
                    /*
                    * 展示最后一次使用模式*/
                    if (result == null){
                        // AWAIT with no bowl record shows the empty view. COMPLETE or TABLEWARE,
                        // or AWAIT with a bowl record, show the no-history view with the run-state
                        // text or the powered-off label.
                        if (runState != DataRunStateEnum.AWAIT.value || currentHistory?.latestBowl != null){
                            titleTxt = if (mWasherHandleService.systemPowerState) runStateText else "已关机"
                            showNoHistory(titleTxt)
                        }else{
                            showEmpty()
                        }
                    }else{
                        // Mode name and duration are looked up by product key, device name and the
                        // record's main mode code; a missing device gives an empty product key.
                        val mainModeName = FruitDeviceModeUtil.getMainModeName(mDevice?.productKey?:"",mDeviceName,result.mainModeCode)
                        val modeTime = FruitDeviceModeUtil.getModeTime(mDevice?.productKey?:"",mDeviceName,result.mainModeCode)
                        // Writes the record into the service's properties before it is shown.
                        mWasherHandleService.putFruitHistoryToProperty(result)
                        titleTxt = if (mWasherHandleService.systemPowerState) "最近使用" else "已关机"
                        showSelectMode(titleTxt,mainModeName,"${modeTime}min")
                    }
                }

            }
            // Appointment and running states both show the run text, remaining time, mode and set
            // time, and clear the shared fruit mode selection.
            DataRunStateEnum.APPOINTMENT.value , DataRunStateEnum.APPOINT_PAUSE.value ->{
                val  lastTime = mWasherHandleService.gardenStuffShowLeftAppointTime
                val  mainMode = mWasherHandleService.gardenStuffRunModeText
                showWorking(runStateText,lastTime,mainMode,"${mWasherHandleService.gardenStuffSetTime}min")
                SelectModeStateManager.get().clearFruit()
            }
            DataRunStateEnum.RUNNING.value ,DataRunStateEnum.PAUSE.value -> {
                val lastTime =  mWasherHandleService.gardenStuffShowLeftRunTime //清洗进度
                val mainMode = mWasherHandleService.gardenStuffRunModeText
                showWorking(runStateText,lastTime,mainMode,"${mWasherHandleService.gardenStuffSetTime}min")
                SelectModeStateManager.get().clearFruit()
            }
        }
        // Animation runs only for RUNNING with device status on. PAUSE, appointments, idle states
        // and run states not matched above all stop it.
        val isRun = if(runState == DataRunStateEnum.RUNNING.value){
            mWasherHandleService.deviceStatus
        }else{
            false
        }
        showRunAnimation(isRun)
    }


    /**
     * Opens a fixed router route for the video page entry.
     */
    override fun jumpToNewUserIntro() {
        RouterUtil.excuter("huofen://aftersales/devvideo")
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            // If the service manager has no device, all of the setup below is skipped.
            mDevice = this.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.apply {
                // Device name falls back to an empty string when no bind info exists for the
                // iotId.
                mDeviceName = BindDeviceHelper.get().getDeviceInfoByIotId(this.iotId)?.deviceInfo?.deviceName ?: ""
                mWasherHandleService = WasherServiceImpl(productKey,this)
                mWasherHistory = CommonWashHistoryImpl(this)

                // General property changes redraw the card from the cached record, then the door
                // state and the power or run title.
                mWasherHandleService.setOnDeviceChangeListener(object :OnDevicePropertiesChangeListener{
                    override fun onChange() {
                        if (currentHistory?.latestFruit != null) {
                            showState(currentHistory?.latestFruit)
                        } else {
                            showState(null)
                        }
                        // The door shows as open only when the fruit door flag and the device
                        // status are both true.
                        val  doorState =   if (mWasherHandleService.fruitDoorState) mWasherHandleService.deviceStatus else false
                        showDoorState(doorState)
                        refreshWasherState()
                    }
                })


                // Mode changes redraw only the card; the door and title stay as they were.
                mWasherHandleService.setGardenStuffOnModeChangeListener(object : OnParamChangeListener<Int>{
                    override fun onChange(paramName: String, data: Int) {
                        if (currentHistory?.latestFruit != null) {
                            showState(currentHistory?.latestFruit)
                        } else {
                            showState(null)
                        }
                    }
                })
                // Run-state changes go through runStateChange, so a repeated identical state does
                // not fetch the history again.
                mWasherHandleService.setGardenStuffOnRunStateChangeListener(object :OnParamChangeListener<DataRunStateEnum>{
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        runStateChange(data.value)
                    }
                })
                mWasherHandleService.setOnDeviceStatusChangeListener(object :OnParamChangeListener<StatusEnum>{
                    override fun onChange(paramName: String, data: StatusEnum) {
                        // Uses the new status's enable flag directly rather than reading
                        // deviceStatus.
                        showDoorState(mWasherHandleService.fruitDoorState && data.enable)
                        if (currentHistory?.latestFruit != null) {
                            showState(currentHistory?.latestFruit)
                        } else {
                            showState(null)
                        }
                    }
                })

                // The initial draw repeats what the listeners do, so the card is correct before
                // the first change event.
                val  doorState =   if (mWasherHandleService.fruitDoorState) mWasherHandleService.deviceStatus else false
                showDoorState(doorState)

                // After construction or unbind, lastRunState is null, so this call starts a
                // history fetch.
                runStateChange(mWasherHandleService.gardenStuffRunState)

                // Draws the card without a record; the fetch's success callback redraws it with
                // the latest fruit record.
                showState(null)

                refreshWasherState()
            }
        }

    }

    /**
     * Clears the shared selection manager as well as the local caches, so a pending mode selection
     * is dropped when the card is unbound.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mWasherHandleService.unRegisterListener()
        SelectModeStateManager.get().clear()
        lastRunState = null
        currentHistory = null
        cancelAnim()
    }

    override fun cellInited(cell: BaseCell?) {
    }
}
