/*
 * Drives the bottom run-state control bar for an appliance with two cavities: it shows one cavity
 * at a time and sends each button press to that cavity. postBindView resolves the device model
 * into isStartNow, listens to the SysPower parameter to repaint the power button, and builds a
 * CommonDoubleBoxBlackImpl whose left and right change callbacks repaint the bar. The selected
 * side is held in currentShow, which setSelectBox sets and which both rendering and button
 * dispatch read. postUnBindView removes the power listener and the box listeners that postBindView
 * set up, so the two calls are meant to be paired.
 */
package com.aliyun.iot.ilop.template.templatenew.bottomctrl

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.CommonDoubleBoxBlackImpl
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class RunStateCtrlDoubleBoxBlackCell : RunStateCtrlBlackView {
    private var sysPowerImpl: SysPowerImpl? = null
    private var onSystemPowerChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var boxStateImpl: CommonDoubleBoxBlackImpl? = null
    /**
     * Side indices: setSelectBox maps the box string "1" to 0 (left) and "2" to 1 (right).
     */
    val LEFT_SHOW =0
    val RIGHT_SHOW = 1
    var currentShow  = LEFT_SHOW
    /**
     * Set once per bind from the product model and passed to setAppointPause for the
     * appointment-pause states.
     */
    private var isStartNow = false

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle) {
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes) {
    }

    /**
     * Changes the side only when exactly one cavity is running; when both or neither are running,
     * currentShow keeps its previous value.
     */
    private fun initCurrentShow(){
        val leftClose = !(boxStateImpl?.isLeftRunning()?:false)
        val rightClose = !(boxStateImpl?.isRightRunning()?:false)
        if(!leftClose && rightClose){
            currentShow = LEFT_SHOW
        }else if(leftClose && !rightClose){
            currentShow = RIGHT_SHOW
        }
    }

    /**
     * showControlView posts again, so rendering happens two message-loop turns after this call.
     */
    private fun refreshView(){
        post {
            showControlView()
        }
    }

    /**
     * Reads the selected side's last-work flag and run state from boxStateImpl and maps the state
     * to one of the inherited display modes; if no box is bound yet, nothing is drawn.
     */
    fun showControlView(){
        post {
            // Local copy lets the null check hold inside the posted block even if the field
            // changes.
            val boxStateImpl = boxStateImpl
            if(boxStateImpl != null) {
                // Any value other than LEFT_SHOW reads the right side; for example currentShow = 1
                // with a null right flag gives hasLast = false.
                val hasLast= if(currentShow == LEFT_SHOW)boxStateImpl?.hasLeftLastWork()?:false else boxStateImpl?.hasRightLastWork()?:false
                // A null state is treated as AWAIT, so an unbound side shows the
                // waiting-with-empty layout.
                val state = if(currentShow == LEFT_SHOW) boxStateImpl?.getLeftRunState()?:StOvStateEnum.AWAIT else boxStateImpl?.getRightRunState()?:StOvStateEnum.AWAIT
             when(state) {
                StOvStateEnum.AWAIT -> {//待机，一种上次状态为空，一种上次状态不为空，区分点为上次状态是否为空
                    if(hasLast){
                        setWaiting()
                    }else{
                        setWaitingWithEmpty()
                    }
                }
                StOvStateEnum.APPOINTMENT -> {//预约
                    setAppoint()
                }
                StOvStateEnum.PREHEATING,StOvStateEnum.REFRIGERATION,StOvStateEnum.RUNNING -> {//工作中
                    setRunning()
                }
                StOvStateEnum.PAUSE,StOvStateEnum.PREHEATING_PAUSE -> {//暂停
                    setPause()
                }
                // All three pause variants share one layout; isStartNow decides how
                // setAppointPause presents it.
                StOvStateEnum.APPOINT_PAUSE,
                StOvStateEnum.FRESH_APPOINTMENT_PAUSE,
                StOvStateEnum.REFRIGERATION_PAUSE ->{
                    setAppointPause(isStartNow)
                }
                StOvStateEnum.FRESH_APPOINTMENT ->{//氛围预约
                    setAppoint()
                }
                StOvStateEnum.COMPLETE -> {//完成，与待机相似，但是按钮文案不同
                    setWaiting()
                }
                else -> {

                }
            }
            }
        }
    }

    /**
     * The power button shows on only when both getStatus and getPowerState return true; false,
     * null or an unbound box all show it as off.
     */
    private fun showPower(){
        if(boxStateImpl?.getStatus() == true) {
            if(boxStateImpl?.getPowerState() == true) {
                powerOn()
            }else{
                powerOff()
            }
        }else{
            powerOff()
        }
    }

    /**
     * With no device name, the product type of the product key's enum is translated. With a name,
     * the model looked up by product key and name is translated, falling back to the product type
     * when no model is found; a null translation becomes "".
     */
    fun getHxrDeviceProductModel(iotId:String):String{
        val bindDeviceInfo: BindDeviceInfo? = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceName = bindDeviceInfo?.deviceInfo?.getDeviceName()?:""
        val enumByValue = DeviceInfoEnum.getEnumByValue(bindDeviceInfo?.deviceInfo?.getProductKey()?:"")
        if(TextUtils.isEmpty(deviceName)){
            return ProductModeTransUtil.transProductMode(enumByValue.productType)?:""
        }else{
            val productModel: String? = HxrDeviceProductModelManage.get().getProductModel(bindDeviceInfo?.deviceInfo?.getProductKey()?:"", deviceName)
            //获取不到型号时,按产品类型转换
            if (!TextUtils.isEmpty(productModel)) {
                return ProductModeTransUtil.transProductMode(productModel)?:""
            }else{
                return ProductModeTransUtil.transProductMode(enumByValue.productType)?:""
            }
        }

    }

    /**
     * Exact, case-sensitive match against four model strings; any other value, including "", gives
     * false.
     */
    fun getIsStartNow(model: String):Boolean{
        if(model == "ET51BC01" || model == "T70BC02" || model == "N60BC02" || model == "F63BC02"){
            return true
        }
        return false
    }

    /**
     * Left and right actions all delegate to boxStateImpl and do nothing when it is null; the ones
     * with a listener toast the failure message and ignore success.
     */
    fun leftStoveAppoint() {
        boxStateImpl?.appointLeftLastMode(context)
    }

    fun leftStoveCancel() {
        boxStateImpl?.sendLeftCancel(context,object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
            }
        })
    }

    fun leftStoveContinue() {
        boxStateImpl?.sendLeftContinue(context,object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
            }
        })
    }

    fun leftStovePause() {
        boxStateImpl?.sendLeftPause(object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
            }
        })
    }

    /**
     * Reruns the left cavity's last mode; like leftStoveAppoint, it passes no result listener.
     */
    fun leftStoveRun() {
        boxStateImpl?.sendRunLeftLastMode(context)
    }

    fun leftStoveStart() {
        boxStateImpl?.sendLeftStart(object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    /**
     * Order matters: boxStateImpl is created before the button listener that uses it, its
     * show-state callback is registered before initListener and initProxy, and the closing
     * refreshView and showPower paint the state already present at bind time.
     */
    fun postBindView(
        mDevice: CommonMarsDevice,
        mParams: JSONObject,
        mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    ) {
        val model = getHxrDeviceProductModel(mDevice.getIotId())
        isStartNow = getIsStartNow(model)
        // Precondition: the device must expose a non-null "SysPower" parameter of type
        // SysPowerImpl, or this cast throws.
        sysPowerImpl = mDevice.getParamImpl("SysPower") as SysPowerImpl
        onSystemPowerChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                // The change may arrive off the main thread, and showPower updates views, so it is
                // posted to the main thread.
                MainTaskHandler.post {
                    showPower()
                }
            }
        }
        // The same instance is kept in a field so postUnBindView can remove exactly this listener.
        sysPowerImpl?.addOnParamChangeListener(onSystemPowerChangeListener!!)
        boxStateImpl = CommonDoubleBoxBlackImpl(mDevice,mParams,mDeviceConfigInfo)
        // Changes on either side trigger a full repaint of the selected side; the text arguments
        // are ignored because showControlView reads state from boxStateImpl again.
        boxStateImpl?.notifyShowState(object : OnBlackCenterShowChangeListener {
            override fun onLeftChange(
                topText: String,
                centerText: String,
                thirdText: String,
                fourText: String,
                bottomText: String,
                hideStateText: String,
                prop: MultiStageStateProp?,
                modeName: String,
                temp: String,
                time: String
            ) {
                refreshView()
            }

            override fun onRightChange(
                topText: String,
                centerText: String,
                thirdText: String,
                fourText: String,
                bottomText: String,
                hideStateText: String,
                prop: MultiStageStateProp?,
                modeName: String,
                temp: String,
                time: String
            ) {
                refreshView()
            }

            override fun onRightTempDown(isDown: Boolean, hideStateText: String) {

            }
        })
        // Each button is routed by currentShow; a value other than 0 or 1 makes these callbacks do
        // nothing.
        setListener(object : OnRunStateCtrlChangeListener {
            override fun onPause() {
                if(currentShow == LEFT_SHOW){
                    leftStovePause()
                }else if(currentShow == RIGHT_SHOW){
                    rightStovePause()
                }
            }

            override fun onAppoint() {
                if(currentShow == LEFT_SHOW){
                    leftStoveAppoint()
                }else if(currentShow == RIGHT_SHOW){
                    rightStoveAppoint()
                }
            }

            override fun onStartLastMode() {
                if(currentShow == LEFT_SHOW){
                    leftStoveRun()
                }else if(currentShow == RIGHT_SHOW){
                    rightStoveRun()
                }
            }

            override fun onCancel() {
                if(currentShow == LEFT_SHOW){
                    leftStoveCancel()
                }else if(currentShow == RIGHT_SHOW){
                    rightStoveCancel()
                }
            }

            override fun onContinue() {
                if(currentShow == LEFT_SHOW){
                    leftStoveContinue()
                }else if(currentShow == RIGHT_SHOW){
                    rightStoveContinue()
                }
            }

            override fun onStart() {
                if(currentShow == LEFT_SHOW){
                    leftStoveStart()
                }else if(currentShow == RIGHT_SHOW){
                    rightStoveStart()
                }
            }

            // Left resumes with the ordinary continue command, while right uses its own
            // appointment-pause continue command.
            override fun onContinueForAppointPause() {
                if(currentShow == LEFT_SHOW){
                    leftStoveContinue()
                }else if(currentShow == RIGHT_SHOW){
                    rightStoveContinueForAppointPause()
                }
            }

            // Power is not side-specific, so it ignores currentShow.
            override fun powerToggle() {
                boxStateImpl?.clickPower(context)
            }

        })
        boxStateImpl?.initListener()
        boxStateImpl?.initProxy()
        refreshView();
        showPower();
    }

    /**
     * Does not clear boxStateImpl or the button listener; calling it before postBindView does
     * nothing.
     */
    fun postUnBindView() {
        onSystemPowerChangeListener?.let {
            sysPowerImpl?.removeOnParamChangeListener(it)
        }
        boxStateImpl?.removeListener()
    }

    fun rightStoveAppoint() {
        boxStateImpl?.appointRightLastMode(context)
    }

    fun rightStoveCancel() {
        boxStateImpl?.sendRightCancel(context,object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
            }
        })
    }

    fun rightStoveContinue() {
        boxStateImpl?.sendRightContinue(context,object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
            }
        })
    }

    /**
     * Used only from onContinueForAppointPause when the right side is selected.
     */
    fun rightStoveContinueForAppointPause() {
        boxStateImpl?.sendRightContinueForAppointPause(context,object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {

            }
        })
    }

    fun rightStovePause() {
        boxStateImpl?.sendRightPause(object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
            }
        })
    }

    fun rightStoveRun() {
        boxStateImpl?.sendRunRightLastMode(context)
    }

    fun rightStoveStart() {
        boxStateImpl?.sendRightStart(object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
            }
        })
    }

    /**
     * Example: "2" becomes 2 - 1 = 1, the right side. A non-numeric string throws
     * NumberFormatException. Values like "3" give 2, which renders the right side's state but
     * matches no button branch.
     */
    fun setSelectBox(currentSelectBox: String) {
        currentShow = currentSelectBox.toInt() - 1
        refreshView()
    }

    /**
     * Confirmation is sent for the whole appliance, not for the selected side.
     */
    fun stoveEnsure() {
        boxStateImpl?.sendEnsure(object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
            }
        })
    }

}
