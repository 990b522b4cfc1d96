/*
 * Shows one Tangram card for a two-sided stove and forwards its left, right, power and confirm
 * taps to a NewCommonDoubleBoxImpl, showing failures as toasts. cellInited must run first: it
 * reads the product info and the "params" extras and wraps an "onResume" bus handler. postBindView
 * then registers that handler, fetches the device, builds the impl, attaches the change and text
 * listeners and starts it. Each device change runs refreshView, which recomputes the control area,
 * the side shown, the buttons, the power icon and the warnings. postUnBindView detaches the impl's
 * listener and unregisters the handler.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class DoubleWorkStateCell : DoubleWorkStateView, ITangramViewLifeCycle {
    /**
     * Created in cellInited, registered in postBindView and unregistered in postUnBindView; both
     * uses apply !!, so they throw if cellInited has not run.
     */
    private var wrapper: EventHandlerWrapper?=null
    private var busSupport: BusSupport? = null
    private var mDevice: CommonMarsDevice?=null
    /**
     * Built in postBindView only when params, product info and device are all present; until then
     * every action and display method below reaches it through ?. and does nothing.
     */
    private var boxStateImpl: NewCommonDoubleBoxImpl?=null
    private var mProductInfo: HxrDeviceConfigInfoEntity?=null
    /**
     * The "params" object from the cell extras, passed to the impl's constructor in postBindView.
     */
    private var params: JSONObject?=null
    override fun gotoOffLine() {
        //离线帮助
        com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(context as Activity,mDevice?.productKey?:"")
    }

    override fun gotoIntroduce() {
       // 说明
        val paramsMap = HashMap<String,String>()
        paramsMap["funType"] = "1"
        paramsMap["deviceType"] = mProductInfo?.deviceType?:""

        // getUrlWithParams adds the map to the route as its parameters; without product info
        // deviceType is sent as an empty string.
        RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail",paramsMap))
    }

    override fun clickPower() {
        boxStateImpl?.clickPower(context)
    }

    override fun leftStoveAppoint() {
        // 预约上次模式
        boxStateImpl?.appointLeftLastMode(context)
    }

    override fun leftStoveCancel() {
        //关闭某一侧
        boxStateImpl?.sendLeftCancel(context,object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    override fun leftStoveContinue() {
        //继续烹饪
        boxStateImpl?.sendLeftContinue(context,object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    override fun leftStovePause() {
        //暂停工作
        boxStateImpl?.sendLeftPause(object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })    }

    override fun leftStoveRun() {
        // 运行上次模式
        boxStateImpl?.sendRunLeftLastMode(context)
    }

    override fun leftStoveStart() {
        // 开始烹饪
        boxStateImpl?.sendLeftStart(object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    override fun rightStoveAppoint() {
        // 预约上次模式
        boxStateImpl?.appointRightLastMode(context)
    }

    override fun rightStoveCancel() {
        //关闭某一侧
        boxStateImpl?.sendRightCancel(context,object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    override fun rightStoveContinue() {
        //继续烹饪
        boxStateImpl?.sendRightContinue(context,object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    override fun rightStovePause() {
        //暂停工作
        boxStateImpl?.sendRightPause(object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    override fun rightStoveRun() {
        // 运行上次模式
        boxStateImpl?.sendRunRightLastMode(context)
    }

    override fun rightStoveStart() {
        // 开始烹饪
        boxStateImpl?.sendRightStart(object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    private fun initContentShow() {
        // Without an impl both sides count as idle, so the control area is hidden; if either side
        // is not waiting it is shown, e.g. left waiting and right not gives true.
        var isLeftIdle = boxStateImpl?.isLeftWaiting()?:true
        var isRightIdle = boxStateImpl?.isRightWaiting()?:true

        Logger.t("showstate").d("开始show")
        showCellWorkState(!isLeftIdle || !isRightIdle)
    }

    private fun initCurrentShow() {
        var isLeftWork = boxStateImpl?.isLeftRunning()?:false
        var isRightWork = boxStateImpl?.isRightRunning()?:false

        // The side is forced only when exactly one side runs; if both or neither run, currentShow
        // keeps its earlier value, the user's last choice.
        if (isLeftWork && !isRightWork) {
            // 左侧工作且右侧未工作
            currentShow = LEFT_SHOW
        } else if (!isLeftWork && isRightWork) {
            // 左侧不工作且右侧工作
            currentShow = RIGHT_SHOW
        } else {
            // 左右都工作或都不工作时根据用户选择显示
        }

        // Scrolls even when currentShow did not change, so the pager always matches the selection.
        mScrollScaleLayout.smoothScrollToPosition(currentShow)
        if (currentShow == LEFT_SHOW) {
            selectLeftStove()
        } else if (currentShow == RIGHT_SHOW) {
            selectRightStove()
        }
    }

    /**
     * Posted to the view's queue; the order matters because initCurrentShow sets currentShow
     * before showControlView reads it, and showControlView posts again, so the buttons update one
     * message later.
     */
    private fun refreshView() {
        post {
            Logger.t(TAG).d("设备属性变化")
            initContentShow()
            initCurrentShow()
            showControlView()
            showWaitInfo()
            showPower()
            showWarningState()
        }
    }

    private fun showCellWorkState(isShowControl: Boolean) {
        // Defaults of false for both values when no impl exists.
        var power = boxStateImpl?.getStatus()?:false
        var hasLastMode = boxStateImpl?.hasLastWork()?:false
        showCellWorkState(power,isShowControl,hasLastMode)
    }

    override fun showControlView() {
        post {
            // Any currentShow other than LEFT_SHOW reads the right side; a null run state is
            // treated as AWAIT.
            boxStateImpl?.run {
                var lastMode = false
                var runState:StOvStateEnum?
                if (currentShow == LEFT_SHOW) {
                    // 左侧处于显示状态
                    lastMode = hasLeftLastWork()
                    runState = getLeftRunState()?:StOvStateEnum.AWAIT
                } else {
                    // 右侧处于显示状态
                    lastMode = hasRightLastWork()
                    runState = getRightRunState()?:StOvStateEnum.AWAIT
                }

                when(runState){
                    StOvStateEnum.PAUSE,
                    StOvStateEnum.REFRIGERATION_PAUSE,
                    StOvStateEnum.FRESH_APPOINTMENT_PAUSE,
                    StOvStateEnum.APPOINT_PAUSE->{
                        // All four pause states share one look: paused controls with the animation
                        // stopped on the working background.
                        mRunStateControl.setOnPause()
                        showWorkAnimation(false,R.drawable.work_state_work_bg) // 取消动画
                    }
                    // Preheat pause differs from the other pauses only in using the pause
                    // background.
                    StOvStateEnum.PREHEATING_PAUSE->{
                        mRunStateControl.setOnPause()
                        showWorkAnimation(false,R.drawable.work_state_pause_bg) // 设置动画为预热状态
                    }

                    // Preheating animates on the pause background, while running and refrigeration
                    // animate on the working one.
                    StOvStateEnum.PREHEATING->{
                        mRunStateControl.setRunning()
                        showWorkAnimation(true,R.drawable.work_state_pause_bg) // 设置动画为预热状态
                    }
                    StOvStateEnum.RUNNING,
                    StOvStateEnum.REFRIGERATION->{
                        mRunStateControl.setRunning()
                        showWorkAnimation(true,R.drawable.work_state_work_bg)
                    }

                    // A background of 0 with the animation off means no background image.
                    StOvStateEnum.COMPLETE->{
                        mRunStateControl.setWaiting()
                        showWorkAnimation(false,0)
                    }

                    StOvStateEnum.AWAIT->{
                        // An idle side with a remembered last mode gets the waiting controls, e.g.
                        // to rerun or book it; without one it gets the empty waiting layout.
                        if(lastMode){
                            mRunStateControl.setWaiting()
                        }else{
                            mRunStateControl.setWaitingWithEmpty()
                        }
                        showWorkAnimation(false,0)

                    }

                    // Appointments animate on the working background like a running side.
                    StOvStateEnum.APPOINTMENT,
                    StOvStateEnum.FRESH_APPOINTMENT->{
                        mRunStateControl.setAppoint()
                        showWorkAnimation(true,R.drawable.work_state_work_bg)
                    }

                    else->{
                    }

                }


            }
        }

    }

    override fun showWarningState() {
        // Without an impl all three warnings are passed as empty strings.
        var leftWarn = boxStateImpl?.getLeftDoorState()?:""
        var rightWarn = boxStateImpl?.getRightDoorState()?:""
        var waterWarn = boxStateImpl?.getWaterState()?:""
        showWarningState(leftWarn,rightWarn,waterWarn)
    }

    fun showWaitInfo() {

    }


    private fun showPower() {
        // The on icon is shown only when status and power are both true; e.g. status true with
        // power false, or status false, shows the unable icon.
        var isStatus = boxStateImpl?.getStatus()?:false
        var isPower = boxStateImpl?.getPowerState()?:false
        if(isStatus){
            // 设备在线
            if(isPower){
                showPowerImage("https://assets.example/assets/images/unit/icon/power_on.png")
            }else{
                showPowerImage("https://assets.example/assets/images/unit/icon/power_unable.png")
            }
        }else {
            // 设备未上电或者重启了
            showPowerImage("https://assets.example/assets/images/unit/icon/power_unable.png")
        }
    }

    /**
     * Called by name through the bus wrapper built in cellInited, so renaming it breaks the
     * onResume refresh; the event itself is not read.
     */
    fun resumeEvent(event :Event){
        boxStateImpl?.refreshHistory()
    }


    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
           busSupport = serviceManager?.getService(BusSupport::class.java)
            // Throws if cellInited did not create the wrapper first.
            busSupport?.register(wrapper!!)
            // The impl is built only when params, product info and the device service are all
            // non-null; otherwise nothing below runs.
            params?.run {
                mProductInfo?.apply {
                    showTopDeviceView(icon?:"")
                    mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
                    mDevice?.apply {
                        // Each bind builds a new impl and replaces the reference to the previous
                        // one.
                        boxStateImpl = NewCommonDoubleBoxImpl(this,params!!,mProductInfo!!)
                        boxStateImpl?.setOnDeviceListener(object : OnDeviceChangeListener {
                            override fun onChange() {
                                // The refresh is posted through MainTaskHandler rather than run
                                // inside the callback, and refreshView posts again on the view.
                                MainTaskHandler.post {
                                    refreshView()
                                }
                            }
                        })

                        boxStateImpl?.notifyShowState(object : OnCenterShowChangeListener{
                            // Side texts go straight to that side's stove view, then the buttons
                            // are re-evaluated for whichever side is shown.
                            override fun onLeftChange(status: Boolean, topText: String, centerText: String, thirdText: String, fourText: String, hideStateText: String, prop: MultiStageStateProp?) {
                                mLeftStove.showData(status,topText,centerText,thirdText,fourText,hideStateText,prop)
                                showControlView()
                            }

                            override fun onRightChange(status: Boolean, topText: String, centerText: String, thirdText: String, fourText: String, hideStateText: String, prop: MultiStageStateProp?) {
                                mRightStove.showData(status,topText,centerText,thirdText,fourText,hideStateText,prop)
                                showControlView()
                            }

                            // Temperature-down notices are ignored by this card.
                            override fun onRightTempDown(isDown: Boolean, hideStateText: String) {
                            }

                        })
                        // Both listeners are attached before the impl is started and its history
                        // loaded, so the first state it reports can reach the view.
                        boxStateImpl?.apply {
                            initListener()
                            initProxy()
                            refreshHistory()
                        }
                    }
                }
            }

        }
    }

    override fun stoveEnsure() {
        // Same toast-on-failure handling as the side actions.
        boxStateImpl?.sendEnsure(object :OnDeviceActionListener{
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.apply {
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // A missing "params" entry leaves params null, which later stops postBindView from
            // building the impl.
            params = cell.extras.getJSONObject("params") as JSONObject?
        }
        // Routes "onResume" events from "templateActivity" to resumeEvent on this view; the method
        // name string must match that function.
        this.wrapper = BusSupport.wrapEventHandler(
            "onResume",
            "templateActivity",
            this,
            "resumeEvent"
        )
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Detaches the impl's device listener first; with no impl built this is skipped.
        boxStateImpl?.removeListener()
        // Throws if cellInited never created the wrapper; if no bind happened, busSupport is null
        // and nothing is unregistered.
        busSupport?.unregister(wrapper!!)

    }

}
