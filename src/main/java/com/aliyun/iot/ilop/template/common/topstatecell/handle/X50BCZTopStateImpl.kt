/*
 * Builds the integrated stove's top status bar from four device properties: connection status,
 * error-code display, multi-stage state and cooking mode. Each query method reads these properties
 * again from the device on every call and applies the same order of cases: offline first, then
 * online with an error, then online with no error, where a smart-cooking step hint may show.
 * registerListener must run before any change is reported. Each of its four listeners only calls
 * topStateChange, so the owner asks the query methods again. closeItem sets a flag that hides the
 * step hint for the rest of this object's life.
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
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiStageStateImpl
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.views.ErrorInfoBottomDialog
import com.aliyun.iot.ilop.utils.DevUtil

/**
 * 集成灶顶部状态处理类实现
 */
class X50BCZTopStateImpl(val mDevice: CommonMarsDevice) : ITopStateHandler {

    // 系统状态读取
    private val statusProperty = mDevice.getDeviceStatusProperty()

    // 错误信息服务，用于识别错误码对应的设备错误信息
    private var errorCodeService = ErrorCodeServiceImpl(DeviceInfoEnum.X50BCZ.getProductKey())

    // 监听顶部状态变化
    private var listener: OnTopStateChangeListener? = null

    // 设备系统异常弹窗
    private var mErrorDialog: ErrorInfoBottomDialog? = null

    // 是否手动关闭顶部区局
    private var hasColse = false

    // 离线/正常属性监听
    private val statusParamChangeListener = object : OnParamChangeListener<StatusEnum> {
        // The new value is ignored. The owner gets the current state back through isVisible,
        // getContent and the other query methods, and the three listeners below follow the same
        // pattern.
        override fun onChange(paramName: String, data: StatusEnum) {
            listener?.topStateChange()
        }
    }

    // 错误码展示监听
    private val errorCodeShowParamChangeListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, data: Int) {
            listener?.topStateChange()
        }
    }

    // 步骤监听
    private val multiStageChangeListener = object : OnParamChangeListener<MultiStageStateProp> {
        override fun onChange(paramName: String, data: MultiStageStateProp) {
            listener?.topStateChange()
        }
    }

    // 模式监听
    private val multiModeChangeListener = object : OnParamChangeListener<MultiModeEnum> {
        override fun onChange(paramName: String, data: MultiModeEnum) {
            listener?.topStateChange()
        }
    }


    /**
     * 展示设备报错弹窗
     *
     */
    private fun showDeviceErrorInfo(context: Context) {
        // Reads the raw ErrorCode property, not ErrorCodeShow, and DevUtil.getErrorCode turns its
        // state into the errors the dialog lists. Each call creates a new dialog and replaces the
        // stored one. The context must be a FragmentActivity or the cast throws.
        val errorCodeWrapper = mDevice.getParamImpl("ErrorCode")
        val errorCode = errorCodeWrapper as ErrorCodeImpl
        mErrorDialog = ErrorInfoBottomDialog()
        mErrorDialog?.setErrorService(errorCodeService)
        mErrorDialog?.setErrors(DevUtil.getErrorCode(errorCode.getState()))
        mErrorDialog?.showDialog(context as FragmentActivity)
    }

    override fun clickMore(context: Context) {
        // isWifiOnline is true when the status is OFFLINE and isErrorCode when it is ONLINE. Any
        // other status leaves both false, and a click then does nothing.
        val isWifiOnline = statusProperty.getState().value == StatusEnum.OFFLINE.value
        val isErrorCode = statusProperty.getState().value == StatusEnum.ONLINE.value
        val errorCodeShowWrapper = mDevice.getParamImpl("ErrorCodeShow")
        val errorCodeShow = errorCodeShowWrapper as ErrorCodeShowImpl
        val stageWrapper = mDevice.getParamImpl("MultiStageState")
        val multiStageImpl = stageWrapper as MultiStageStateImpl
        if (isWifiOnline) {
            // The context must be an Activity for this cast.
            RouterUtil.goToOfflineHelpActivity(context as Activity, DeviceInfoEnum.X50BCZ.getProductKey())
        } else if (isErrorCode) {
            val errorInfo = errorCodeService.getErrorInfo(errorCodeShow.getState())
            // An error info value of 0 is the no-error path in isVisible and getContent. Both 0
            // and 31 open no dialog here.
            if (errorInfo.value != 0 && errorInfo.value != 31) showDeviceErrorInfo(context)
        }
    }

    override fun getMoreText(): String {
        val isWifiOnline = statusProperty.getState().value == StatusEnum.OFFLINE.value
        val isErrorCode = statusProperty.getState().value == StatusEnum.ONLINE.value
        // Only the offline case offers action text. Online and any other status give an empty
        // string.
        return when {
            isWifiOnline -> "查看帮助"
            isErrorCode -> ""
            else -> ""
        }
    }

    override fun isVisible(): Boolean {
        val errorCodeShowWrapper = mDevice.getParamImpl("ErrorCodeShow")
        val errorCodeShow = errorCodeShowWrapper as ErrorCodeShowImpl
        val multiMode = mDevice.getParamImpl("MultiMode") as MultiModeImpl
        val multiStage = mDevice.getParamImpl("MultiStageState") as MultiStageStateImpl
        val isWifiOnline = statusProperty.getState().value == StatusEnum.OFFLINE.value
        val isErrorCode = statusProperty.getState().value == StatusEnum.ONLINE.value
        // Example: online, error value 0, smart-cook mode, cnt 3, current 1, not closed and a
        // non-empty remindText gives true. The same state with current 0 gives false. Any non-zero
        // error value gives true whatever hasColse is.
        return if (isWifiOnline) true else if (isErrorCode) {
            val errorInfo = errorCodeService.getErrorInfo(errorCodeShow.getState())
            if (errorInfo.value == 0) {
                //是否是智能烹饪模式
                val isMultiMode = multiMode.getState() == MultiModeEnum.MODE_COOK_SMART_COOK
                //步骤数或当前步骤为0、已手动关闭、非智能烹饪模式或无提示内容时不显示
                if (multiStage.getState().cnt == 0 || multiStage.getState().current == 0 || hasColse || !isMultiMode || TextUtils.isEmpty(
                        getContent()
                    )
                ) false else true
            } else {
                true
            }
        } else false
    }

    override fun isShowClose(): Boolean {
        val errorCodeShowWrapper = mDevice.getParamImpl("ErrorCodeShow")
        val errorCodeShow = errorCodeShowWrapper as ErrorCodeShowImpl
        val multiStage = mDevice.getParamImpl("MultiStageState") as MultiStageStateImpl
        val multiMode = mDevice.getParamImpl("MultiMode") as MultiModeImpl
        val isWifiOnline = statusProperty.getState().value == StatusEnum.OFFLINE.value
        val isErrorCode = statusProperty.getState().value == StatusEnum.ONLINE.value
        // The close button never shows when offline or when an error is present. It uses the same
        // step conditions as isVisible but skips the check on getContent, so it can be true while
        // the bar itself is hidden because the hint text is empty.
        if (isWifiOnline) return false else if (isErrorCode) {
            val errorInfo = errorCodeService.getErrorInfo(errorCodeShow.getState())
            if (errorInfo.value == 0) {
                //是否是智能烹饪模式
                val isMultiMode = multiMode.getState() == MultiModeEnum.MODE_COOK_SMART_COOK
                //有进行中的步骤、未手动关闭且为智能烹饪模式时显示关闭按钮
                if (multiStage.getState().cnt != 0
                    && multiStage.getState().current != 0 && !hasColse && isMultiMode
                ) return true
            }
        }
        return false
    }

    override fun registerListener(listener: OnTopStateChangeListener) {
        // The callback target is stored before the property listeners are added, so a change
        // reported during registration already reaches it.
        this.listener = listener
        // 离线/正常监听
        statusProperty.addOnParamChangeListener(statusParamChangeListener)
        // 报错图标监听
        val errorCodeShowWrapper = mDevice.getParamImpl("ErrorCodeShow")
        val errorCodeShow = errorCodeShowWrapper as ErrorCodeShowImpl
        errorCodeShow.addOnParamChangeListener(errorCodeShowParamChangeListener)
        // 多段步骤监听
        val multiStage = mDevice.getParamImpl("MultiStageState") as MultiStageStateImpl
        multiStage.addOnParamChangeListener(multiStageChangeListener)
        // 模式监听
        val multiMode = mDevice.getParamImpl("MultiMode") as MultiModeImpl
        multiMode.addOnParamChangeListener(multiModeChangeListener)
    }

    override fun unRegisterListener() {
        // Removes the same four listener objects that registerListener added. The callback is
        // cleared last, so no topStateChange can reach the owner afterwards.
        statusProperty.removeOnParamChangeListener(statusParamChangeListener)
        (mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl).removeOnParamChangeListener(errorCodeShowParamChangeListener)
        (mDevice.getParamImpl("MultiStageState") as MultiStageStateImpl).removeOnParamChangeListener(multiStageChangeListener)
        (mDevice.getParamImpl("MultiMode") as MultiModeImpl).removeOnParamChangeListener(multiModeChangeListener)
        this.listener = null
    }

    override fun getMoreTextNew(): String {
        // Always returns an empty string for this device.
        return ""
    }

    override fun closeItem() {
        // Nothing in this class resets this flag. It only affects the no-error step-hint case; the
        // offline and error bars still show after a close.
        hasColse = true
    }

    override fun getContent(): String {
        val errorCodeShowWrapper = mDevice.getParamImpl("ErrorCodeShow")
        val errorCodeShow = errorCodeShowWrapper as ErrorCodeShowImpl
        val stageWrapper = mDevice.getParamImpl("MultiStageState") as MultiStageStateImpl
        val isWifiOnline = statusProperty.getState().value == StatusEnum.OFFLINE.value
        val isErrorCode = statusProperty.getState().value == StatusEnum.ONLINE.value
        // The same order of cases picks the text. Offline gives a fixed message. Online with error
        // value 0 gives the current step's remindText, or an empty string when that is null.
        // Online with an error gives a prefix followed by the error type and description, with
        // each null part becoming empty. Any other status gives an empty string.
        return if (isWifiOnline) {
            "设备已离线，请检查"
        } else if (isErrorCode) {
            val errorInfo = errorCodeService.getErrorInfo(errorCodeShow.getState())
            if (errorInfo.value == 0) {
                stageWrapper.getState().remindText ?: ""
            } else {
                "温馨提示:" + (errorInfo.type ?: "") + (errorInfo.desc ?: "")
            }
        } else {
            ""
        }
    }
}
