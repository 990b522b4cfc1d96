/*
 * A Tangram cell view that shows and toggles the "BalconyHeatSwitch" parameter of a
 * CommonMarsDevice taken from the cell's service manager. postBindView looks up the device and
 * builds an error-code service. It then reads the switch, "ErrorCode" and status parameter objects
 * and registers change listeners on the switch and status objects, which postUnBindView removes
 * again. Switch values reported by the device go through setData, which keeps the boolean and
 * drives the selected state of the icon and label. A click is refused with a toast when the device
 * is offline or the error-code check fails; otherwise it sends the inverted state through
 * setSwitchState.
 */
package com.aliyun.iot.ilop.template.integratedstove

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.BalconyHeatSwitchImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram3.util.LogUtils

//置物台开关
class ShelfSwitchCell : ConstraintLayout, ITangramViewLifeCycle {

    /**
     * Null until postBindView finds the device service; setSwitchState writes through it, so taps
     * before binding send nothing.
     */
    private var mDevice: CommonMarsDevice? = null

    private val TAG="ShelfSwitchCell"

    private var mStatusProperty: StatusPropertyImpl? = null

    private  lateinit var mStateTv:AppCompatTextView

    private lateinit var mIvStateView: AppCompatImageView

    private var errorCodeService: ErrorCodeServiceImpl?=null

    private var errorCodeImpl: ErrorCodeImpl?=null

    private var mBalconyHeatSwitchImpl: BalconyHeatSwitchImpl? = null
    /**
     * Last value applied by setData. A tap toggles from this value, and it changes only when the
     * device reports a value or a write succeeds.
     */
    private var balconyHeatSwitchState = false

    /**
     * Both listener fields keep the exact instances registered in postBindView so postUnBindView
     * can remove those same objects.
     */
    private var mSwitchListener: OnParamChangeListener<SwitchEnum>? = null

    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * All three constructors do the same setup: they inflate the shared switch layout, add 17dp
     * top and bottom padding, set the shelf selector icon and set a fixed label.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_common_switch_view, this)
        setPadding(0, SizeUtils.dp2px(17f),0,SizeUtils.dp2px(17f))
        mStateTv=findViewById(R.id.tv_state_text)
        mIvStateView=findViewById(R.id.iv_state)
        mIvStateView.setImageResource(R.drawable.device_icon_shelf_selector)
        UIUtils.setText(mStateTv,"置物台")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_common_switch_view, this)
        setPadding(0, SizeUtils.dp2px(17f),0,SizeUtils.dp2px(17f))
        mStateTv=findViewById(R.id.tv_state_text)
        mIvStateView=findViewById(R.id.iv_state)
        mIvStateView.setImageResource(R.drawable.device_icon_shelf_selector)
        UIUtils.setText(mStateTv,"置物台")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_common_switch_view, this)
        setPadding(0, SizeUtils.dp2px(17f),0,SizeUtils.dp2px(17f))
        mStateTv=findViewById(R.id.tv_state_text)
        mIvStateView=findViewById(R.id.iv_state)
        mIvStateView.setImageResource(R.drawable.device_icon_shelf_selector)
        UIUtils.setText(mStateTv,"置物台")
    }




    /**
     * The click handler reads the fields at click time, so it always works with whatever the most
     * recent postBindView stored.
     */
    override fun cellInited(cell: BaseCell?) {
        LogUtils.d(TAG+"cellInited", cell.toString())
        setOnClickListener {
            // Before binding, mStatusProperty is null, the comparison is false and the tap is not
            // treated as offline.
            if(mStatusProperty?.state == StatusEnum.OFFLINE){
                ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                return@setOnClickListener
            }
            // enableStart is false when no error-code service exists; a missing error-code value
            // is passed as 0, e.g. errorCodeImpl null gives isTableEnable(0).
            val enableStart = errorCodeService != null && errorCodeService?.isTableEnable(errorCodeImpl?.state?.toInt()?:0)?:false

            if(enableStart){
                setSwitchState(!balconyHeatSwitchState)
            }else{
                ToastHelper.toast(App.getString(R.string.device_start_error_tips))

            }

        }

    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {

            mDevice = serviceManager?.getService(
                CommonMarsDevice::class.java
            )
            // Product key and model fall back to empty strings, but the iotId lookup dereferences
            // mDevice with !!, so the device service must be present here.
            errorCodeService = ErrorCodeServiceImpl(
                mDevice?.productKey?:"",BindDeviceHelper.get().getDeviceInfoByIotId(mDevice!!.iotId)?.deviceInfo?.productModel?:""
            )

            // A ParamUnInitException from any lookup skips every step after it, e.g. a failing
            // switch lookup leaves errorCodeImpl and mStatusProperty unset.
            try {
                mBalconyHeatSwitchImpl=mDevice?.getParamImpl("BalconyHeatSwitch") as BalconyHeatSwitchImpl
                mBalconyHeatSwitchImpl?.let { switchImpl ->
                    switchImpl.addOnParamChangeListener(object : OnParamChangeListener<SwitchEnum>{
                        override fun onChange(pName: String, param: SwitchEnum) {

                            Logger.t(TAG).d("接收到设备的实时状态为$pName==${param.desc}")
                            // The view update goes through MainTaskHandler.post instead of running
                            // directly inside the device callback.
                            MainTaskHandler.post {
                                setData(param)
                            }
                        }
                    }.also { mSwitchListener = it })
                    // Applies the current value at once so the view is right before any change
                    // event arrives.
                    setData(switchImpl.state)
                }


                errorCodeImpl = mDevice?.getParamImpl("ErrorCode") as ErrorCodeImpl

                // The status listener only logs; the offline check reads mStatusProperty.state
                // directly on each tap.
                mStatusProperty=mDevice?.deviceStatusProperty
                mStatusProperty?.let { statusProperty ->
                    statusProperty.addOnParamChangeListener(object : OnParamChangeListener<StatusEnum>{
                        override fun onChange(pName: String, param: StatusEnum) {

                            Logger.t(TAG).d("接收到设备的实时状态为$pName==${param.desc}")
                        }
                    }.also { mStatusListener = it })
                    Logger.t(TAG).d("设备状态为==${statusProperty.state.desc}")
                }
            } catch (e: ParamUnInitException) {
                Logger.t(TAG).e("==${e.message}")
            }
        }

    }

    /**
     * Removal happens only for listeners that were registered. The fields are then cleared so a
     * repeated unbind does nothing, and the next bind registers fresh listeners.
     */
    override fun postUnBindView(cell: BaseCell?) {
        LogUtils.d(TAG+"postUnBindView", cell.toString())
        mSwitchListener?.let { mBalconyHeatSwitchImpl?.removeOnParamChangeListener(it) }
        mSwitchListener = null
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mStatusListener = null
    }

    /**
     * businessValue is the boolean form of the enum; setting selected on both views lets their
     * selector resources show on or off.
     */
    private fun setData(switchEnum: SwitchEnum){
        balconyHeatSwitchState=switchEnum.businessValue
        Logger.d("${TAG}==Tangram系统开关状态$balconyHeatSwitchState")
        mIvStateView.isSelected=balconyHeatSwitchState
        mStateTv.isSelected=balconyHeatSwitchState
    }

    /**
     * Builds one property map for a single write. Turning on yields {paramName: getValue(ON),
     * "SysPower": 1}, while turning off sends only the switch key. Nothing is sent while
     * mBalconyHeatSwitchImpl is null.
     */
    private fun setSwitchState(on:Boolean){
        Logger.t(TAG).d("发送状态$on")
        val newSwitchState = if (on) {
            SwitchEnum.ON
        }else{
            SwitchEnum.OFF
        }


        mBalconyHeatSwitchImpl?.apply {
            val hashMap = HashMap<String, Any>()
            hashMap[paramName]=getValue(newSwitchState)

            if(newSwitchState.businessValue ){
                hashMap["SysPower"]=1
            }

            // The state is stored only on success; otherwise a timeout
            // toast is shown and the old state stays.
            mDevice?.setProperties(hashMap){ success, data ->
                if(success){
                    setData(newSwitchState)
                    if(newSwitchState.businessValue){
                        ToastHelper.toast("置物台加热中")
                    }else{
                        ToastHelper.toast("置物台停止加热")
                    }
                }else{
                    ToastHelper.toast(R.string.err_operate_failed_time_out)
                }
            }
        }
    }
}
