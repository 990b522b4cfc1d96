/*
 * Connects a two-speed range hood view to a device, which it takes from the Tangram cell's service
 * manager, through a RangeHoodImpl keyed by the device's product key. postBindView creates the
 * handler and registers three listeners that push smart state, hood speed and delay time into the
 * view. It then starts the proxy and sets the low and auto speed labels. postUnBindView releases
 * those listeners. Speed and smart-mode choices from the view are forwarded to the handler; a
 * successful speed change is logged as a tracking event and a failure appears as a toast.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.IRangeHood
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnSmartStateListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.RangeHoodImpl
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class RangeHoodTwoCell : RangeHoodTwoView,
    ITangramViewLifeCycle{

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Stays null if the cell has no service manager or no such service; the handler is built with
     * it anyway.
     */
    private var mDevice: CommonMarsDevice? = null

    /**
     * Never null after a bind: it falls back to an empty string when the device or its key is
     * missing.
     */
    private var mProductKey: String? = null

    /**
     * Rebuilt on every postBindView, so calls through it do nothing before the first bind.
     */
    private var mRangImpl: IRangeHood? = null

    override fun getLayoutId(): Int = R.layout.view_template_range_hood_two

    /**
     * Left empty because setup needs the device, which is read in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
        // A null cell skips all setup and leaves the previous handler, if any, in place.
        if (cell != null) {
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            mProductKey = mDevice?.productKey ?: ""

            // This !! is safe from throwing, because mProductKey was just set to a non-null value.
            mRangImpl = RangeHoodImpl(mProductKey!!,mDevice)

            // Smart-state and speed callbacks share one view method, so each redraws power and
            // speed together.
            mRangImpl?.listenerSmartState(object : OnSmartStateListener{
                override fun onSmartStateChange(powerState: Boolean, speedState: Int) {
                    showRangeStateAndSmartState(powerState, speedState)
                }
            })

            mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener{
                override fun onSpeedChange(isOpen: Boolean, hoodSpeed: Int) {
                    showRangeStateAndSmartState(isOpen,hoodSpeed)
                }
            })

            mRangImpl?.listenerHoodDelayTime(object : OnDelayTimeListener{
                override fun onDelayTime(delayTime: Int) {
                    showDelayTime(delayTime)
                }
            })

            // Called only after all three listeners are registered.
            mRangImpl?.initProxy()

            //低档文案
            mRangImpl?.getLowSpeedText()?.let { lowSpeed-> setLowSpeedText(lowSpeed) }

            mRangImpl?.getAutoSpeedText()?.let { autoSpeed -> setAutoSpeedText(autoSpeed) }

            //自动档数
            setAutoSpeedText(mRangImpl?.getAutoSpeedText()?:"")
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Releases only the listeners; the handler reference stays until the next bind replaces
        // it.
        mRangImpl?.releaseListener()
    }

    override fun sendHoodState(speedState: Int) {
        // The callback gives success plus an error value; tracking data is sent only on success.
        mRangImpl?.sendSpeed(speedState,context){
            success, error ->
            if (success){
                val extraData: HashMap<String, String> = HashMap()
                // DevType is derived from the current device's product key, or from an empty key
                // with no device.
                extraData["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                // Records the speed that was asked for, not one read back from the device.
                extraData["HoodSpeed"] = speedState.toString()
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "DEV_CNTL_HOODSPEED_CLICK", extraData)
            }else ToastHelper.toast(error.toString())
        }
    }

    override fun switchSmartState(smartState: Boolean) {
        // Sent with no result callback, so a failure to change smart mode is not surfaced here.
        mRangImpl?.sendSmartState(smartState)
    }


}
