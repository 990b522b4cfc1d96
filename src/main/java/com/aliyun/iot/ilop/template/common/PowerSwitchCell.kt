/*
 * Shows a device's power switch as a Tangram cell, mirroring its SysPower parameter and sending
 * power commands on tap. postBindView gets the CommonMarsDevice from the cell's service manager,
 * builds the error-code and device services from its product key and model, and registers
 * listeners on the power and status parameters. postUnBindView and the next bind remove them
 * through removeListeners. Power updates reach setData, which records powerState and sets the icon
 * and label's selected state, and the click handler from cellInited reads powerState, the status
 * and the error code.
 */
package com.aliyun.iot.ilop.template.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.deviceservice.DeviceServiceImpl
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram3.util.LogUtils

class PowerSwitchCell : ConstraintLayout, ITangramViewLifeCycle {

    private val TAG = "PowerSwitchCell"
    private var cellEnable = true
    /**
     * Last state applied by setData; the click handler requests the opposite of this value.
     */
    private var powerState: Boolean = false
    private var iotId: String? = null
    private var deviceType: String? = null

    private var mDevice: CommonMarsDevice? = null
    private var mDeviceServiceImpl: DeviceServiceImpl? = null
    lateinit private var mStateView: AppCompatTextView
    lateinit private var mIvStateView: AppCompatImageView
    /**
     * Filled in by postBindView; while they are null the click handler skips the offline hint and,
     * since isPowerEnable is not reached, shows the start-error toast.
     */
    private var errorCodeService: ErrorCodeServiceImpl? = null
    private var sysPowerImpl: SysPowerImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    /**
     * Held so the same instances can be unregistered in removeListeners.
     */
    private var powerListener: OnParamChangeListener<SwitchEnum>? = null
    private var statusListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * Adds 17 dp of vertical padding and looks up the two child views once, for setData to use
     * later.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(getContext(), R.layout.power_switch_view, this)
        setPadding(
            0,
            SizeUtils.dp2px(17f),
            0,
            SizeUtils.dp2px(17f)
        )
        mStateView = findViewById(R.id.dev_power_tv)
        mIvStateView = findViewById(R.id.iv_state)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(getContext(), R.layout.power_switch_view, this)
        setPadding(
            0,
            SizeUtils.dp2px(17f),
            0,
            SizeUtils.dp2px(17f)
        )
        mStateView = findViewById(R.id.dev_power_tv)
        mIvStateView = findViewById(R.id.iv_state)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(getContext(), R.layout.power_switch_view, this)
        setPadding(
            0,
            SizeUtils.dp2px(17f),
            0,
            SizeUtils.dp2px(17f)
        )
        mStateView = findViewById(R.id.dev_power_tv)
        mIvStateView = findViewById(R.id.iv_state)
    }

    override fun postBindView(cell: BaseCell?) {
        // Clears listeners from a previous bind first, so a recycled view stops getting updates
        // from the device it showed before.
        removeListeners()
        mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice?.let {
            // A missing product key or model becomes an empty string before reaching
            // ErrorCodeServiceImpl.
            val productKey: String = it.productKey ?: ""
            var deviceModel = ""
            val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(it.iotId)
            deviceInfo?.deviceInfo?.productModel?.let { model ->
                deviceModel = model
            }
            errorCodeService = ErrorCodeServiceImpl(productKey, deviceModel)
            mDeviceServiceImpl = DeviceServiceImpl(productKey, it)

            try {
                // If getParamImpl throws ParamUnInitException, the catch below skips the rest of
                // this setup.
                sysPowerImpl = mDevice?.getParamImpl("SysPower") as SysPowerImpl
                powerListener = object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        Logger.t(TAG).d(
                            "接收到设备的实时状态为" + paramName + "==" + data.desc
                        )
                        // Posted to the main thread because setData changes views.
                        MainTaskHandler.post { setData(data) }
                    }

                }
                sysPowerImpl?.addOnParamChangeListener(powerListener!!)
                // Applies the current state at once, so the view is right before any change
                // arrives.
                sysPowerImpl?.let { power ->
                    setData(power.state)
                }

                mStatusProperty = mDevice?.deviceStatusProperty

                // This listener only logs; the click handler reads mStatusProperty.state directly.
                statusListener = object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        Logger.t(TAG).d(
                            "接收到设备的实时状态为" + paramName + "==" + data.desc
                        )
                    }

                }
                mStatusProperty?.addOnParamChangeListener(statusListener!!)
                mStatusProperty?.let { status ->
                    Logger.t(TAG).d("设备状态为==" + status.state.desc)
                }
                // If this throws, the power and status listeners are already registered, and
                // removeListeners can still find them.
                errorCodeImpl = mDevice?.getParamImpl("ErrorCode") as ErrorCodeImpl

                Logger.t(TAG).d("=currentstate=" + sysPowerImpl?.state?.value)
            } catch (e: ParamUnInitException) {
                Logger.t(TAG).e("==" + e.message)
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {

        findViewById<View>(R.id.layout_power).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Checked in order: offline shows an offline hint, otherwise the error code (0
                // when unknown) decides whether power may be toggled, else a start-error toast is
                // shown.
                if (mStatusProperty?.state == StatusEnum.OFFLINE) {
                    ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                } else if (errorCodeService?.isPowerEnable(errorCodeImpl?.state ?: 0) == true) {
                    // powerState false requests ON, true requests OFF.
                    val state = if (!powerState) SwitchEnum.ON else SwitchEnum.OFF

                    mDevice?.let {
                        Logger.t("HxrMqttMobileChanneltest").d("点击按钮")
                        mDeviceServiceImpl?.powerEnable(it, state, context)
                    }
                } else {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
            }
        })

    }

    override fun postUnBindView(cell: BaseCell?) {
        LogUtils.d(TAG + "postUnBindView", cell.toString())
        removeListeners()
    }

    /**
     * Unregisters each listener from the parameter it was added to and clears the reference; with
     * nothing registered it does nothing.
     */
    private fun removeListeners() {
        powerListener?.let { sysPowerImpl?.removeOnParamChangeListener(it) }
        powerListener = null
        statusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        statusListener = null
    }

    private fun setData(se: SwitchEnum) {
        // Both child views get the same selected flag, so they show one state together.
        powerState = se.businessValue
        Logger.d(TAG + "==Tangram系统开关状态" + powerState)
        mIvStateView.isSelected = powerState
        mStateView.isSelected = powerState
        Logger.t("HxrMqttMobileChanneltest").d("相应状态变化")
    }

    private fun setSwitchState(state: Boolean) {
        Logger.t(TAG).d("发送状态" + state)
        val se = if (state) SwitchEnum.ON else SwitchEnum.OFF
        val paramImpl = sysPowerImpl
        paramImpl?.let {
            val map: HashMap<String, Any> = HashMap()
            map[it.paramName] = it.getValue(se)
            mDevice?.setProperties(map) { success, localizedMsg ->
                if (success) {
                    setData(se)
                } else {
                    ToastHelper.toast(R.string.err_operate_failed_time_out)
                }
            }
        }
    }

}
