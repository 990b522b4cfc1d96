/*
 * A Tangram cell view that shows whether a hood light is on and toggles it when tapped.
 * postBindView takes the device from the cell's service manager, looks up the HoodLight, ErrorCode
 * and status parameters, and registers listeners that feed switch changes into setData. The click
 * handler set in cellInited checks the offline and error-code gates before calling setSwitchState,
 * which writes the new value to the device. The view updates only when that write succeeds.
 * lightState holds the last known switch value and decides which way a tap toggles, and
 * postUnBindView removes the listeners that postBindView added.
 */
package com.aliyun.iot.ilop.template.integratedstove

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram3.util.LogUtils
import java.util.HashMap

private const val TAG = "LightSwitchCell"

/**
 * 灯光开关组件
 */
class LightSwitchCell : ConstraintLayout, ITangramViewLifeCycle {

    private lateinit var mStateTv: AppCompatTextView
    private lateinit var mIvStateView: AppCompatImageView
    private var mDevice: CommonMarsDevice? = null

    private var lightImpl: HoodLightImpl? = null
    private var errorCodeService: ErrorCodeServiceImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null

    /**
     * Mirrors the last applied switch value. A tap sends its negation, so a stored false leads to
     * sending SwitchEnum.ON.
     */
    private var lightState = false

    /**
     * Kept so postUnBindView can remove the exact listener instance that was registered.
     */
    private var mSwitchListener: OnParamChangeListener<SwitchEnum>? = null

    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs after whichever constructor was used, inflating the layout into this view and adding
     * 17dp of padding at the top and bottom.
     */
    init {
        inflate(context, R.layout.light_switch_view, this)
        setPadding(0, SizeUtils.dp2px(17f), 0, SizeUtils.dp2px(17f))
        mStateTv = findViewById(R.id.dev_power_tv)
        mIvStateView = (findViewById(R.id.iv_state))
    }

    /**
     * Copies businessValue into lightState and sets the selected flag on both the icon and the
     * text, so their selector resources show on or off.
     */
    private fun setData(se: SwitchEnum) {
        lightState = se.businessValue
        Logger.d("$TAG==Tangram系统开关状态$lightState")
        mIvStateView.isSelected = lightState
        mStateTv.isSelected = lightState
    }


    /**
     * While lightImpl is null nothing is sent. The map is keyed by the parameter's own name and
     * holds its encoded value.
     */
    private fun setSwitchState(isOpen: Boolean) {
        Logger.t(TAG).d("发送状态$isOpen")
        val se: SwitchEnum =
            if (isOpen) SwitchEnum.ON else SwitchEnum.OFF

        lightImpl?.let {
            val items: MutableMap<String, Any> = HashMap()
            items[it.paramName] = it.getValue(se)
            if (se.businessValue) {
                // turning the light on also powers the device on
                items["SysPower"] = 1
            }
            // lightState and the views change only in the success branch, so a failed write leaves
            // the displayed state as it was and shows a timeout toast instead.
            mDevice?.setProperties(items) { isSuccess: Boolean, _: Any? ->
                if (isSuccess) {
                    // Records a tracking event with the product type and the value that was sent,
                    // for example the encoded ON value.
                    val map: HashMap<String, String> = HashMap<String, String>()
                    map["DevType"] =
                        DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                    map["SwitchState"] = it.getValue(se).toString()
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), "DEV_CNTL_LIGHT_CLICK", map)
                    setData(se)
                } else {
                    ToastHelper.toast(R.string.err_operate_failed_time_out)
                }
            }
        }
    }


    override fun cellInited(cell: BaseCell?) {
        LogUtils.d("$TAG" + "cellInited", cell.toString())
        findViewById<View>(R.id.layout_light).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // flag stays false while errorCodeService is unset, so a tap before binding only
                // shows the error tip.
                var flag: Boolean = false
                // The offline test comes first. A null status property does not block the tap.
                if (mStatusProperty?.state == StatusEnum.OFFLINE) {
                    ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                    return
                }

                errorCodeService?.let {
                    // A missing error code is passed as 0 to isLightEnable.
                    flag = it.isLightEnable(errorCodeImpl?.state?.toInt() ?: 0)
                }
                if (flag) {
                    setSwitchState(!lightState)
                } else {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
            }
        })
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
            var productKey = mDevice?.productKey ?: ""

            // Falls back to an empty model when no bound device info exists for this iotId.
            var productModel =
                BindDeviceHelper.get().getDeviceInfoByIotId(mDevice!!.iotId)?.deviceInfo?.productModel
                    ?: ""
            errorCodeService =
                ErrorCodeServiceImpl(
                    productKey,
                    productModel
                )

            // A ParamUnInitException skips every step after the one that threw. If HoodLight
            // fails, for example, errorCodeImpl and mStatusProperty stay unset.
            try {
                lightImpl = mDevice?.getParamImpl("HoodLight") as HoodLightImpl
                lightImpl?.apply {
                    addOnParamChangeListener(object : OnParamChangeListener<SwitchEnum> {
                        override fun onChange(paramName: String, data: SwitchEnum) {
                            Logger.t(TAG)
                                .d("接收到设备的实时状态为${paramName}==${data.desc}")
                            // Posts to the main task handler so view changes from device callbacks
                            // run there.
                            MainTaskHandler.post {
                                setData(data)
                            }
                        }
                    }.also { mSwitchListener = it })
                    // Seeds the view with the parameter's current state right after the listener
                    // is attached.
                    setData(state)
                }

                errorCodeImpl = mDevice?.getParamImpl("ErrorCode") as ErrorCodeImpl

                mStatusProperty = mDevice?.deviceStatusProperty
                mStatusProperty?.apply {
                    // This listener only logs. The offline check in the click handler reads the
                    // state at the moment of the tap.
                    addOnParamChangeListener(object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            Logger.t(TAG)
                                .d("接收到设备的实时状态为${paramName}==${data.desc}")
                        }
                    }.also { mStatusListener = it })
                    Logger.t(TAG).d("设备状态为==${state.desc}")
                }
            } catch (e: ParamUnInitException) {
                Logger.t(TAG).e("==${e.message}")
            }
        }
    }

    /**
     * Removes each listener from the object it was added to, then clears the field so a repeated
     * unbind does nothing.
     */
    override fun postUnBindView(cell: BaseCell?) {
        LogUtils.d("$TAG" + "postUnBindView", cell.toString())
        mSwitchListener?.let { lightImpl?.removeOnParamChangeListener(it) }
        mSwitchListener = null
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mStatusListener = null
    }
}
