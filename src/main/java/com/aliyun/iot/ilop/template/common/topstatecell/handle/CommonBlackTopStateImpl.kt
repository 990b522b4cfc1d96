/*
 * Drives a stove device's top status bar from live device properties: online status, displayed
 * error code, multi-stage cooking state, cooking mode and the right-burner dry-fire switch and
 * state. All of these are fetched once by name from the CommonMarsDevice at construction. Each has
 * a change listener that only forwards to the registered OnTopStateChangeListener, so the host
 * re-reads the getters after any change. The getters then rank status in a fixed order (offline,
 * dry-fire alarm, error, cooking stage) to pick the text, link label and close button. Listeners
 * must be attached with registerListener and detached with unRegisterListener using the same
 * objects.
 */
package com.aliyun.iot.ilop.template.common.topstatecell.handle

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.DryFireStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RDryFireStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RDryFireSwitchImpl
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.views.ErrorInfoBottomDialog
import com.aliyun.iot.ilop.utils.DevUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App

/**
 * 顶部状态栏状态处理
 */
class CommonBlackTopStateImpl(val mProductKey: String,val mDevice:CommonMarsDevice,val mProductType:String="") : ITopStateHandler {
    /**
     * Replaced by a new dialog on every showDeviceErrorInfo call, so only the latest one is held
     * here.
     */
    private var mErrorDialog: ErrorInfoBottomDialog?=null //错误提示弹窗
    private var listener: OnTopStateChangeListener? = null
    /**
     * Set by closeItem and never reset in this class, so once closed, isShowClose stays false for
     * this instance's lifetime.
     */
    private var hasColse=false //当前是否被关闭
    //定义要使用的设备属性
    private var statusProperty: StatusPropertyImpl
    private var errorCodeShow: ErrorCodeShowImpl
    private val multiStageStateImpl: MultiStageStateImpl
    private val lmultiStageStateImpl:LMultiStageStateImpl
    private val multiModeImpl: MultiModeImpl
    private val lmultiModeImpl: LMultiModeImpl

    private val errorCodeService:ErrorCodeServiceImpl

    //右灶干烧需要的属性
    private val mRDryFireSwitchImpl:RDryFireSwitchImpl
    private val mRDryFireStateImpl:RDryFireStateImpl

    /**
     * Each lookup is cast to a concrete type, so a device lacking one of these params, or holding
     * another type under that name, fails here at construction.
     */
    init {
        statusProperty=mDevice.getDeviceStatusProperty()
        errorCodeShow=mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        multiStageStateImpl = mDevice.getParamImpl("MultiStageState") as MultiStageStateImpl
        lmultiStageStateImpl= mDevice.getParamImpl("LMultiStageState") as LMultiStageStateImpl

        multiModeImpl = mDevice.getParamImpl("MultiMode") as MultiModeImpl
        lmultiModeImpl = mDevice.getParamImpl("LMultiMode") as LMultiModeImpl

        // Maps the raw ErrorCodeShow value to an info object whose value, type and desc drive the
        // content, link and visibility decisions below.
        errorCodeService=ErrorCodeServiceImpl(mProductKey,mProductType)
        mRDryFireSwitchImpl=mDevice.getParamImpl("RDryFireSwitch") as RDryFireSwitchImpl
        mRDryFireStateImpl=mDevice.getParamImpl("RDryFireState") as RDryFireStateImpl

    }

    /**
     * Every listener in this group only calls topStateChange; before registerListener sets the
     * listener, changes are silently dropped.
     */
    private val statusParamChangeListener= object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            listener?.topStateChange()
        }
    }

    private val errorCodeShowParamChangeListener= object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, state: Int) {
            listener?.topStateChange()
        }
    }

    /**
     * One instance serves both MultiStageState and LMultiStageState, so a change on either
     * triggers a refresh.
     */
    private val multiStageChangeListener=object : OnParamChangeListener<MultiStageStateProp> {
        override fun onChange(paramName: String, multiStageStateProp: MultiStageStateProp) {
           listener?.topStateChange()
        }
    }

    /**
     * Shared by MultiMode and LMultiMode, matching the merge done in getMultiMode.
     */
    private val multiModeChangeListener=object : OnParamChangeListener<MultiModeEnum> {
        override fun onChange(paramName: String, multiModeEnum: MultiModeEnum) {
           listener?.topStateChange()
        }
    }

    private val dryFireSwitchChangeListener= object:OnParamChangeListener<SwitchEnum>{
        override fun onChange(paramName: String, data: SwitchEnum) {
          listener?.topStateChange()
        }
    }

    private val dryFireStateChangeListener=object :OnParamChangeListener<DryFireStateEnum>{
        override fun onChange(paramName: String, data: DryFireStateEnum) {
            listener?.topStateChange()
        }
    }

    /**
     * MultiMode wins unless it is MODE_COOK_NOT_DEFINED; for example, MultiMode undefined with
     * LMultiMode smart cook returns smart cook.
     */
    private fun getMultiMode():MultiModeEnum{
        val vMultiMode = multiModeImpl.state
        val lMultiMode = lmultiModeImpl.state
        return if(vMultiMode==MultiModeEnum.MODE_COOK_NOT_DEFINED) lMultiMode else vMultiMode
    }

    /**
     * A stage count of 0 on MultiStageState means it carries no stages, so LMultiStageState is
     * used instead, even if that one is also empty.
     */
    private fun getMultiProp():MultiStageStateProp{
        val vMultiProp= multiStageStateImpl.state
        val lMultiProp=lmultiStageStateImpl.state
        return if(vMultiProp.cnt==0) lMultiProp else vMultiProp
    }

    /**
     * 显示设备错误信息
     */
    private fun showDeviceErrorInfo(context: Context) {
        // ErrorCode is read fresh here; its raw state is turned into the error list the dialog
        // shows, while errorCodeService supplies the descriptions.
        val errorCodeProperty=mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        mErrorDialog= ErrorInfoBottomDialog()
        mErrorDialog?.setErrorService(errorCodeService)
        mErrorDialog?.setErrors(DevUtil.getErrorCode(errorCodeProperty.state))
        // The cast requires a FragmentActivity context; any other Context throws
        // ClassCastException.
        mErrorDialog?.showDialog(context as FragmentActivity)
    }


    /**
     * Offline opens the offline help page; online shows the error dialog and logs a tracking event
     * only when the conditions below hold; any other status does nothing.
     */
    override fun clickMore(context: Context) {
        var status = statusProperty.state.value //在线离线状态

        if(status== StatusEnum.OFFLINE.value){
            RouterUtil.goToOfflineHelpActivity(context as Activity,mProductKey)
        }else if(status==StatusEnum.ONLINE.value) {
            val errorCodeInfo=errorCodeService.getErrorInfo(errorCodeShow.state)
            val rDrySwitch=mRDryFireSwitchImpl.state
            val rDryState=mRDryFireStateImpl.state
            //如果右灶干烧开关打开且处于干烧状态，则不进行任何操作
            if(!(errorCodeInfo.value==0 || errorCodeInfo.value==31)&&(!rDrySwitch.businessValue||rDryState.value!=1)){
                // Fetched only so its raw state can be recorded in the tracking map.
                var errorCode=(mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl)
                showDeviceErrorInfo(context)
                //埋点
                var map:HashMap<String,String> = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mProductKey)
                map["ErrorCode"] = errorCode.state.toInt().toString()
                map["ErrorCodeShow"] = errorCodeShow.state.toInt().toString()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),"DEV_CNTL_ERROR_HINT_CLICK",map)
            }
        }
    }

    override fun closeItem() {
        hasColse=true //设置当前为关闭状态
    }

    /**
     * Priority: offline text, then the dry-fire alarm, then the stage reminder when there is no
     * error, then the error's type and description. ErrorCodeShow is looked up again here,
     * shadowing the field.
     */
    override fun getContent(): String {
        val errorCodeShow = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        var status = statusProperty.state.value //在线离线状态

        if(status== StatusEnum.OFFLINE.value){
            return "设备已离线，请检查"
        }else if(status==StatusEnum.ONLINE.value){
            var errorCodeInfo=errorCodeService.getErrorInfo(errorCodeShow.state)
            val rDrySwitch=mRDryFireSwitchImpl.state
            val rDryState=mRDryFireStateImpl.state
            if(rDrySwitch.businessValue&&rDryState.value==1){
                return "检测到右灶干烧风险，请前往厨房查看，关闭右灶或触摸设备任意按键退出干烧告警"
            }
            if(errorCodeInfo.value==0){ //无错误信息时
                // Uses the merged stage data; a null reminder yields an empty string.
                return getMultiProp().remindText?:""
            }else{ //有错误信息时
                // Type and description are joined with no separator, and null parts are skipped.
                val errorSb=StringBuilder()
                errorSb.append(errorCodeInfo.type?:"")
                errorSb.append(errorCodeInfo.desc?:"")
                return errorSb.toString()
            }
        }
        // Reached for any status value that is neither offline nor online.
        return ""
    }

    @Deprecated("使用新的顶部错误状态，该方法逐步废弃，使用getMoreTextNew")
    override fun getMoreText(): String {
        // Only the offline case gets a label; online and unknown status both return empty.
        var status = statusProperty.state.value//在线离线状态
        if(status== StatusEnum.OFFLINE.value){
            return "查看帮助"
        }else if(status==StatusEnum.ONLINE.value) {
          return ""
        }
        return ""
    }

    override fun getMoreTextNew(): String {
        val status = statusProperty.state.value//在线离线状态
        val isOnline=status==StatusEnum.ONLINE.value
        // Unlike clickMore, no value is exempted here: only an error value of 0 counts as
        // error-free.
        val errorCodeInfo=errorCodeService.getErrorInfo(errorCodeShow.state.toInt())
        val noError=errorCodeInfo.value==0 //无异常

        // Uses the merged stage and mode, whereas isShowClose reads only MultiStageState and
        // MultiMode.
        val cookProp=getMultiProp()
        val multiMode=getMultiMode()

        val rDrySwitch=mRDryFireSwitchImpl.state
        val rDryState=mRDryFireStateImpl.state

        // Both cases need the device online, so an offline device always gets the help link. The
        // link is hidden while an active right-burner dry-fire alarm shows, or while error-free
        // and in a running smart-cook stage.
        if(isOnline&&(noError&&cookProp.cnt!=0&&cookProp.current!=0&&multiMode==MultiModeEnum.MODE_COOK_SMART_COOK
            ||(rDrySwitch.businessValue&&rDryState.value==1))){ //如果在线，无异常，且当前智能烹饪在进行中,或者右灶有干烧风险
            return ""
        }

        // For example, a device that is neither offline nor online has isOnline false and also
        // gets the help label.
        if(!isOnline){
            return "查看帮助"
        }
        // Online with an error, or with no running smart-cook stage, shows the more label.
        return "查看更多"
    }

    /**
     * True only when online, error-free, with no active dry-fire alarm, a running smart-cook stage
     * (cnt and current both nonzero) and closeItem not yet called.
     */
    override fun isShowClose(): Boolean {
        val errorCodeShow = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        val multiStageState=mDevice.getParamImpl("MultiStageState") as MultiStageStateImpl
        val multModeProp=mDevice.getParamImpl("MultiMode") as MultiModeImpl
        val status = statusProperty.state.value//在线离线状态

        if (status == StatusEnum.OFFLINE.value) { //离线状态
            return false
        }
        if (status==StatusEnum.ONLINE.value) { //设备联网后
            //烹饪阶段参数
            val stage=errorCodeService.getErrorInfo(errorCodeShow.state.toInt())
            // Only MultiStageState and MultiMode are checked, so a stage reported only on the
            // L-prefixed properties never shows the close button.
            val cookProp=multiStageState.state
            val modeProp=multModeProp.state
            val rDrySwitch=mRDryFireSwitchImpl.state
            val rDryState=mRDryFireStateImpl.state

            //是否显示关闭标签
            return if((stage.value==0 && (rDrySwitch.businessValue==false||rDryState.value!=1)) //没有错误信息
                &&cookProp.cnt!=0 //阶段不等于0
                &&cookProp.current!=0 //阶段序号不等于0
                &&!hasColse &&modeProp==MultiModeEnum.MODE_COOK_SMART_COOK) { //当前关闭标志为false，说明没有被关闭过
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Depends only on the mapped error value, not on online status or the dry-fire alarm.
     */
    override fun isVisible(): Boolean {
        val errorCodeInfo=errorCodeService.getErrorInfo(errorCodeShow.state.toInt())
        return errorCodeInfo.value!=0
    }

    /**
     * Overwrites any previous listener; the property listeners forward to whichever one was set
     * last.
     */
    override fun registerListener(listener: OnTopStateChangeListener) {
        this.listener=listener
        statusProperty.addOnParamChangeListener(statusParamChangeListener)
        errorCodeShow.addOnParamChangeListener(errorCodeShowParamChangeListener)
        multiStageStateImpl.addOnParamChangeListener(multiStageChangeListener)
        // Both stage properties and both mode properties share one listener object each, matching
        // the fallbacks in getMultiProp and getMultiMode.
        lmultiStageStateImpl.addOnParamChangeListener(multiStageChangeListener)
        multiModeImpl.addOnParamChangeListener(multiModeChangeListener)
        lmultiModeImpl.addOnParamChangeListener(multiModeChangeListener)
        mRDryFireSwitchImpl.addOnParamChangeListener(dryFireSwitchChangeListener)
        mRDryFireStateImpl.addOnParamChangeListener(dryFireStateChangeListener)
    }

    /**
     * The listener field is left set, but the properties no longer call back, so no further
     * topStateChange calls come from here.
     */
    override fun unRegisterListener() {
        statusProperty.removeOnParamChangeListener(statusParamChangeListener)
        errorCodeShow.removeOnParamChangeListener(errorCodeShowParamChangeListener)
        multiStageStateImpl.removeOnParamChangeListener(multiStageChangeListener)
        lmultiStageStateImpl.removeOnParamChangeListener(multiStageChangeListener)
        multiModeImpl.removeOnParamChangeListener(multiModeChangeListener)
        lmultiModeImpl.removeOnParamChangeListener(multiModeChangeListener)
        mRDryFireSwitchImpl.removeOnParamChangeListener(dryFireSwitchChangeListener)
        mRDryFireStateImpl.removeOnParamChangeListener(dryFireStateChangeListener)
    }
}
