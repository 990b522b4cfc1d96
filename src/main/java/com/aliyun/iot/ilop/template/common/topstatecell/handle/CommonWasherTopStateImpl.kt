/*
 * Builds the top status banner for a washer device from two device parameters: the connection
 * status property and the ErrorCodeShow code, which the error code service turns into error info
 * with a value, type and description. The text, action label, visibility and click action are all
 * read fresh from these on each call, and only the ONLINE and OFFLINE states give non-empty
 * output. After registerListener, a change to either parameter calls the one registered
 * OnTopStateChangeListener, which is expected to re-read the getters.
 */
package com.aliyun.iot.ilop.template.common.topstatecell.handle

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.StatusEnum.OFFLINE
import com.aliyun.iot.ilop.device.model.StatusEnum.ONLINE
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.uitl.WasherErrorUtil
import com.aliyun.iot.ilop.template.views.ErrorInfoBottomDialog

/**
 * Description: 洗衣机除x50bcz以外其他洗衣产品的提示处理类
 */
class CommonWasherTopStateImpl constructor(val mProductKey: String, val mDevice: CommonMarsDevice, val productType: String = "") : ITopStateHandler{

    private var statusProperty : StatusPropertyImpl = mDevice.deviceStatusProperty
    private var errorCodeService :ErrorCodeServiceImpl = ErrorCodeServiceImpl(mProductKey, productType)
    /**
     * Cast at construction, so the object cannot be built unless the device returns an
     * ErrorCodeShowImpl for this name. This instance is the one the change listener is added to
     * and removed from.
     */
    private val errorCodeShow : ErrorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl

    private var hasColse = false

    private var mErrorDialog: ErrorInfoBottomDialog? = null

    //状态监听
    private var statusParamChangeListener =
        object : OnParamChangeListener<StatusEnum> {
            // Passes no data on; the receiver learns the new status by calling the getters again.
            override fun onChange(paramName: String, data: StatusEnum) {

                if (listener != null) {
                    listener!!.topStateChange()
                }
            }
        }

    //错误码监听
    private var errorCodeShowParamChangeListener =
        object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                if (listener != null) {
                    listener!!.topStateChange()
                }
            }
        }

    /**
     * Holds only the last listener given to registerListener; the two inner listeners do nothing
     * while it is null.
     */
    private var listener: OnTopStateChangeListener? = null


    //显示错误弹窗
    private fun showDeviceErrorInfo(context: Context) {
        // The dialog's error list comes from the ErrorCode parameter, not from ErrorCodeShow,
        // which only decides whether the dialog opens.
        val errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        mErrorDialog = ErrorInfoBottomDialog()
        mErrorDialog!!.setErrorService(errorCodeService)
        mErrorDialog?.setErrors(WasherErrorUtil.getErrorListByErrorCode(mProductKey,errorCodeImpl.state.toInt(), productType))
        // Requires the caller's context to be a FragmentActivity, or the cast throws.
        mErrorDialog?.showDialog(context as FragmentActivity)
    }


    /**
     * When online, opens the error dialog only if the looked-up error value is neither 0 nor 31.
     * When offline, the context must be an Activity for the help page to open. Any other status
     * does nothing.
     */
    override fun clickMore(context: Context) {
        val errorCodeShow : ErrorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        val value = statusProperty.state.value
        if (value == ONLINE.value){    //在线状态
            val errorWarnInfo = errorCodeService.getErrorInfo(errorCodeShow.state)
            if (errorWarnInfo.value != 0 && errorWarnInfo.value != 31) {
                showDeviceErrorInfo(context) //弹窗
            }
        }else if (value == OFFLINE.value) { //离线状态
            //查看帮助
            RouterUtil.goToOfflineHelpActivity(context as Activity, mProductKey)
        }
    }

    override fun closeItem() {
        hasColse = true
    }

    override fun getContent(): String {
        val errorCodeShow : ErrorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        val value = statusProperty.state.value
        if (value == OFFLINE.value) {
            return "设备已离线，请检查"
        } else if (value == ONLINE.value) {
            val errorWarnInfo = errorCodeService.getErrorInfo(errorCodeShow.state)
            // For example, an ErrorCodeShow state whose info value is 0 gives empty text, while a
            // non-zero value gives the prefix followed by the type and description, with a null in
            // either taken as empty.
            if (errorWarnInfo.value == 0) {
                return ""
            } else {
                return "温馨提示:" + (errorWarnInfo.type ?: "") + (errorWarnInfo.desc ?: "")
            }
        }
        // Reached for any status other than ONLINE or OFFLINE.
        return ""
    }

    override fun getMoreText(): String {
        val value = statusProperty.state.value
        return if (value == OFFLINE.value) {
            "查看帮助"
        }else if (value == ONLINE.value) {
            "查看更多"
        } else {
            ""
        }
    }

    /**
     * Gives the same labels as getMoreText for the same status.
     */
    override fun getMoreTextNew(): String {
        val value = statusProperty.state.value
        return if (value == OFFLINE.value) {
            "查看帮助"
        }else if (value == ONLINE.value) {
            "查看更多"
        } else {
            ""
        }
    }

    /**
     * Gives false for every status.
     */
    override fun isShowClose(): Boolean {
        val errorCodeShow : ErrorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        val value = statusProperty.state.value
        return if (value == OFFLINE.value) {
            return false
        }else if (value == ONLINE.value) {
            errorCodeService.getErrorInfo(errorCodeShow.state).value
            false
        } else {
            false
        }
    }

    override fun isVisible(): Boolean {
        val errorCodeShow : ErrorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        val value = statusProperty.state.value
        return if (value == OFFLINE.value) {
            true
        }else if (value == ONLINE.value) {
            // When online, the banner shows only while the error info value is non-zero. Any
            // status other than ONLINE or OFFLINE hides it.
            errorCodeService.getErrorInfo(errorCodeShow.state.toInt()).value != 0
        } else {
            false
        }
    }

    override fun registerListener(listener: OnTopStateChangeListener) {
        this.listener = listener
        // Each call adds the same two listener objects again; unRegisterListener removes them from
        // the same two parameters.
        statusProperty.addOnParamChangeListener(statusParamChangeListener)
        errorCodeShow.addOnParamChangeListener(errorCodeShowParamChangeListener)
    }

    override fun unRegisterListener() {
        statusProperty.removeOnParamChangeListener(statusParamChangeListener)
        errorCodeShow.removeOnParamChangeListener(errorCodeShowParamChangeListener)
    }

}
