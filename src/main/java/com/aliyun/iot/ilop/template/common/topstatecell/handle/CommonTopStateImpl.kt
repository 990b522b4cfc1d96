/*
 * Decides what the top status bar of a stove device page shows and handles taps on it. The init
 * block fetches property objects from the device by name. Each query method first reads the online
 * status, then the shown error code, the right-side dry-fire switch and state, and the multi-stage
 * program and mode. The program and mode are each merged from a primary/L pair by getMultiProp and
 * getMultiMode. registerListener attaches listeners that call topStateChange on any property
 * change, so the caller can re-query isVisible, getContent, getMoreTextNew and isShowClose.
 * closeItem sets a flag that only suppresses the smart-cook reminder.
 */
package com.aliyun.iot.ilop.template.common.topstatecell.handle

import android.app.Activity
import android.content.Context
import android.text.TextUtils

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

import java.util.HashMap

/**
 * mProductType defaults to empty and is used only to build the error-code service.
 */
class CommonTopStateImpl(val mProductKey: String, val mDevice: CommonMarsDevice, val mProductType: String = ""):ITopStateHandler {
    private var listener: OnTopStateChangeListener? = null
    private var mErrorDialog: ErrorInfoBottomDialog?=null
    /**
     * Set only by closeItem and never reset here, so a closed reminder stays hidden for the life
     * of this instance.
     */
    private var hasColse:Boolean=false


    private var statusProperty:StatusPropertyImpl
    private var errorCodeShow:ErrorCodeShowImpl
    private val multiStageStateImpl: MultiStageStateImpl
    private val lmultiStageStateImpl: LMultiStageStateImpl
    private val multiModeImpl: MultiModeImpl
    private val lmultiModeImpl: LMultiModeImpl
    private var errorCodeService:ErrorCodeServiceImpl
    private var mRDryFireSwitchImpl:RDryFireSwitchImpl
    private var mRDryFireStateImpl:RDryFireStateImpl

    init {
        statusProperty=mDevice.deviceStatusProperty
        // Each lookup is cast with "as", so construction throws if the device has no property
        // under one of these names or returns another type.
        errorCodeShow= mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        multiStageStateImpl= mDevice.getParamImpl("MultiStageState") as MultiStageStateImpl
        lmultiStageStateImpl= mDevice.getParamImpl("LMultiStageState") as LMultiStageStateImpl
        multiModeImpl= mDevice.getParamImpl("MultiMode") as MultiModeImpl
        lmultiModeImpl= mDevice.getParamImpl("LMultiMode") as LMultiModeImpl
        // Maps the raw ErrorCodeShow state to an entity with value, type and desc. Every method
        // treats value 0 as no error.
        errorCodeService=ErrorCodeServiceImpl(mProductKey,mProductType)
        mRDryFireSwitchImpl=mDevice.getParamImpl("RDryFireSwitch") as RDryFireSwitchImpl
        mRDryFireStateImpl=mDevice.getParamImpl("RDryFireState") as RDryFireStateImpl
    }

    /**
     * 更多点击事件
     */

    override fun clickMore(context: Context) {

        // Only OFFLINE and ONLINE react to a tap; any other status value does nothing.
        val status = statusProperty.state.value
        if (status == StatusEnum.OFFLINE.value) { //离线
            // The context is cast to Activity, so callers must pass an Activity.
            RouterUtil.goToOfflineHelpActivity(context as Activity, mProductKey)
        } else if (status == StatusEnum.ONLINE.value) { //在线异常码提示


            val showCodeEntity = errorCodeService.getErrorInfo(errorCodeShow.state)


            val mRDryFireSwitchImplState = this.mRDryFireSwitchImpl.getState()
            val mRDryFireStateImplState = this.mRDryFireStateImpl.state
            // The dialog opens only when the mapped value is neither 0 nor 31 and the dry-fire
            // condition is not active. For example, value 5 with the switch off opens it, while
            // value 5 with the switch on and state value 1 does not.
            if(showCodeEntity.value != 0&&showCodeEntity.value != 31&&!(mRDryFireSwitchImplState.businessValue&&mRDryFireStateImplState.value == 1)){
                val  errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
                showDeviceErrorInfo(context)
                val errorCodeParams= HashMap<String,String>()
                errorCodeParams["DevType"]=DeviceInfoEnum.getProductTypeByProductKey(mProductKey)
                // Both the raw ErrorCode and the shown ErrorCodeShow are logged as integer
                // strings.
                errorCodeParams["ErrorCode"]=errorCodeImpl.getState().toInt().toString()
                errorCodeParams["ErrorCodeShow"]=errorCodeShow.state.toInt().toString()
                // The event is sent with the application context after the dialog is shown, not
                // with the tapped context.
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext() , "DEV_CNTL_ERROR_HINT_CLICK" , errorCodeParams)
            }

        }
    }

    /**
     * 关闭此栏
     */
    override fun closeItem() {
        hasColse=true
    }

    override fun getContent(): String {

        // This local lookup shadows the field of the same name; both come from the same device
        // parameter.
        val errorCodeShow = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl

        val status = statusProperty.state.value
        if (status == StatusEnum.OFFLINE.value) {
            return "设备已离线，请检查"
        } else if (status == StatusEnum.ONLINE.value) {//在线异常码提示

            val errorInfo = errorCodeService.getErrorInfo(errorCodeShow.state)


            var mRDryFireSwitchImplState = this.mRDryFireSwitchImpl.getState()
            val mRDryFireStateImplState = this.mRDryFireStateImpl.getState()
            // The dry-fire check runs before the error code, so its warning replaces any error
            // text, even when the error value is nonzero.
            if(mRDryFireSwitchImplState.businessValue&&mRDryFireStateImplState.value == 1){
                return "检测到右灶干烧风险，请前往厨房查看，关闭右灶或触摸设备任意按键退出干烧告警"
            }

            if(errorInfo.value == 0){
                // With no error, the text is the merged program's remindText, or empty if it is
                // null. isVisible treats empty text as hidden in that branch.
                return getMultiProp().remindText ?: ""
            }else{

                // Null type or desc parts become empty, so a fully null entity still yields the
                // prefix alone.
                return "温馨提示:${errorInfo.type?:""}${errorInfo.desc?:""}"
            }
        } else {
            // Any status other than offline or online gives no text.
            return ""
        }
    }

    /**
     * 使用新的顶部错误状态，该方法逐步废弃，使用getMoreTextNew
     */
    @Deprecated(message = "使用新的顶部错误状态，该方法逐步废弃，使用getMoreTextNew")
    override fun getMoreText(): String {

        val status = statusProperty.state.value

        if (status == StatusEnum.OFFLINE.value) { //离线
            return "查看帮助"
        } else if (status == StatusEnum.ONLINE.value) { //在线异常码提示
            return ""
        } else {
            return ""
        }
    }

    /**
     * 新增更多点击事件，如果为空在，不显示更多，不为空，显示更多
     */
    override fun getMoreTextNew(): String {
        val status = statusProperty.state.value

        val online = status == StatusEnum.ONLINE.value
        // Unlike clickMore, this passes the state through toInt before the lookup.
        val showCodeEntity = errorCodeService.getErrorInfo(errorCodeShow.state.toInt())
        val errorCode = showCodeEntity.value == 0
        val multiStageStateProp = getMultiProp()
        // dryFire holds only whether the merged mode is MODE_COOK_SMART_COOK; the dry-fire alert
        // itself is checked through the two dry-fire variables below.
        val dryFire = getMultiMode() == MultiModeEnum.MODE_COOK_SMART_COOK

        val mRDryFireSwitchImplState = this.mRDryFireSwitchImpl.getState()
        val mRDryFireStateImplState = this.mRDryFireStateImpl.getState()

        // Both branches require the device to be online, so an offline device always gets the help
        // link. The other branch needs all of these at once: online, error
        // code 0, a running multi-stage program and smart-cook mode.
        if (online&&
            (errorCode&&
            multiStageStateProp.cnt!=0&&
            multiStageStateProp.current!=0&&
            dryFire||
                (mRDryFireSwitchImplState.businessValue&&mRDryFireStateImplState.value == 1))) {
            // An empty label hides the "more" link. For example, online with dry-fire active gives
            // empty, and online with error value 12 and no program gives "查看更多".
            return ""
        } else if (!online) {
            return "查看帮助"
        }else {
            return "查看更多"
        }
    }

    /**
     * 是否显示关闭按钮
     */
    override fun isShowClose(): Boolean {
        // This local shadows the field, as in getContent.
        val errorCodeShow = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl



        val status = statusProperty.state.value
        if (status == StatusEnum.OFFLINE.value) { //离线
            return false
        } else if (status == StatusEnum.ONLINE.value) { //在线异常码提示
            val errorInfo = errorCodeService.getErrorInfo(errorCodeShow.state.toInt())
            // An online device with a nonzero error value skips this block and reaches the final
            // return false.
            if(errorInfo.value == 0){


                var multiStageStateImplState = getMultiProp()
                var multiModeImplState = getMultiMode()

                var mRDryFireSwitchImplState = this.mRDryFireSwitchImpl.getState()
                var mRDryFireStateImplState = this.mRDryFireStateImpl.getState()

                // The close button appears only for the smart-cook reminder: an active program,
                // smart-cook mode, not yet closed, and no dry-fire alert.
                return !(mRDryFireSwitchImplState.businessValue&&mRDryFireStateImplState.value == 1)&&
                        multiStageStateImplState.cnt!=0&&
                        multiStageStateImplState.current!=0&&
                        !hasColse&&
                        multiModeImplState == MultiModeEnum.MODE_COOK_SMART_COOK

            }
        } else {
            return false
        }
        return false
    }

    /**
     * 是否显示顶部状态栏,
     */
    override fun isVisible(): Boolean {

        val status = statusProperty.state.value

        if (status == StatusEnum.OFFLINE.value) { //离线
            return true
        } else if (status == StatusEnum.ONLINE.value) { //在线异常码提示

            // A nonzero error value skips the block below and always makes the bar visible while
            // online.
            val showCodeEntity = errorCodeService.getErrorInfo(errorCodeShow.state.toInt())

            //错误码
            if (showCodeEntity.value == 0) {

                val multiStageStateProp = getMultiProp()

                val multiMode = getMultiMode()

                val content = getContent()


                // True only when cnt and current are nonzero, the bar was not closed, the mode is
                // smart-cook and getContent returned text.
                val ruselt = !(multiStageStateProp.cnt==0||
                        multiStageStateProp.current==0||
                        hasColse||
                        multiMode != MultiModeEnum.MODE_COOK_SMART_COOK||
                        TextUtils.isEmpty(content))

                var mRDryFireSwitchImplState = this.mRDryFireSwitchImpl.getState()
                var mRDryFireStateImplState = this.mRDryFireStateImpl.getState()

                // The dry-fire condition forces the bar visible even after closeItem was called.
                return ruselt||(mRDryFireSwitchImplState.businessValue&&mRDryFireStateImplState.value == 1)

            }

            //错误码
            return true
        } else {
            return false
        }
    }

    /**
     * Each listener ignores paramName and data and only notifies. Before registerListener sets a
     * listener, changes are dropped through the safe call.
     */
    private var statusParamChangeListener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            listener?.topStateChange()
        }
    }
    private var errorCodeShowParamChangeListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, data: Int) {
            listener?.topStateChange()
        }
    }
    /**
     * MultiStageState多段加热状态
     */
    private var multiStageChangeListener = object : OnParamChangeListener<MultiStageStateProp> {
        override fun onChange(paramName: String, data: MultiStageStateProp) {
            listener?.topStateChange()

        }
    }
    /**
     * MultiMode多段加热工作模式
     */
    private var multiModeChangeListener = object : OnParamChangeListener<MultiModeEnum> {
        override fun onChange(paramName: String, data: MultiModeEnum) {
            listener?.topStateChange()

        }
    }

    /**
     * 注册属性变化
     * ErrorCodeShowImpl 展示错误码
     * MultiStageStateImpl 多阶段状态
     * StatusImpl 设备状态
     * MultiModeImpl 多段加热工作模式,
     */
    override fun registerListener(listener: OnTopStateChangeListener) {
        // Only one listener is kept, and each call replaces the previous one.
        this.listener = listener
        statusProperty.addOnParamChangeListener(statusParamChangeListener)
        errorCodeShow.addOnParamChangeListener(errorCodeShowParamChangeListener)
        multiStageStateImpl.addOnParamChangeListener(multiStageChangeListener)
        // One listener instance serves both the primary and L properties, so either side's change
        // triggers a refresh.
        lmultiStageStateImpl.addOnParamChangeListener(multiStageChangeListener)
        multiModeImpl.addOnParamChangeListener(multiModeChangeListener)
        lmultiModeImpl.addOnParamChangeListener(multiModeChangeListener)
        mRDryFireSwitchImpl.addOnParamChangeListener(dryFireSwitchChangeListener)
        mRDryFireStateImpl.addOnParamChangeListener(dryFireStateChangeListener)
    }

    /**
     *  解除注册属性变化
     */
    override fun unRegisterListener() {
        // Removal passes the same instances that were added, which are held in fields for this
        // reason.
        statusProperty.removeOnParamChangeListener(statusParamChangeListener)
        errorCodeShow.removeOnParamChangeListener(errorCodeShowParamChangeListener)
        multiStageStateImpl.removeOnParamChangeListener(multiStageChangeListener)
        lmultiStageStateImpl.removeOnParamChangeListener(multiStageChangeListener)
        multiModeImpl.removeOnParamChangeListener(multiModeChangeListener)
        lmultiModeImpl.removeOnParamChangeListener(multiModeChangeListener)
        mRDryFireSwitchImpl.removeOnParamChangeListener(dryFireSwitchChangeListener)
        mRDryFireStateImpl.removeOnParamChangeListener(dryFireStateChangeListener)

    }


    private fun getMultiMode(): MultiModeEnum {
        var multiModeProp1 = multiModeImpl.getState()
        var multiModeProp2 = lmultiModeImpl.getState()
        // Falls back to the L mode only when the primary is MODE_COOK_NOT_DEFINED. For example,
        // primary NOT_DEFINED and L SMART_COOK gives SMART_COOK.
        var multiMode = if (multiModeProp1 == MultiModeEnum.MODE_COOK_NOT_DEFINED) multiModeProp2 else multiModeProp1

        return multiMode
    }

    private fun getMultiProp(): MultiStageStateProp {

        var multiStageStateProp1 = multiStageStateImpl.getState()
        var multiStageStateProp2 = lmultiStageStateImpl.getState()
        // A primary program with cnt 0 yields the L program. If both have cnt 0, the L one is
        // returned, and its cnt of 0 fails every program check.
        return if (multiStageStateProp1.cnt == 0) {
            multiStageStateProp2
        } else {
            multiStageStateProp1

        }
    }
    /**
     * Declared after registerListener, but like all property initializers it runs during
     * construction, so it exists before registerListener can be called.
     */
    private var dryFireSwitchChangeListener = object  : OnParamChangeListener<SwitchEnum> {
        override fun onChange(paramName: String, data: SwitchEnum) {
            listener?.topStateChange()
        }
    }
    private var dryFireStateChangeListener = object  : OnParamChangeListener<DryFireStateEnum> {
        override fun onChange(paramName: String, data: DryFireStateEnum) {
            listener?.topStateChange()
        }
    }

    /**
     * 显示异常信息弹窗
     */
    private fun showDeviceErrorInfo( context: Context) {
        // Each call creates a new dialog and overwrites mErrorDialog with it.
        var errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        mErrorDialog = ErrorInfoBottomDialog()
        mErrorDialog?.setErrorService(errorCodeService)

        // The raw ErrorCode state, not ErrorCodeShow, is converted by DevUtil.getErrorCode into
        // the errors the dialog lists.
        val errorCode = DevUtil.getErrorCode(errorCodeImpl.getState())
        mErrorDialog?.setErrors(errorCode)
        // The context is cast to FragmentActivity, which is stricter than clickMore's Activity
        // cast for the offline path.
        mErrorDialog?.showDialog(context as FragmentActivity)

    }
}
