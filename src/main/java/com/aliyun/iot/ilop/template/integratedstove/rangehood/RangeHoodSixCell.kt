/*
 * Connects a six-speed range hood view to a device taken from the Tangram cell's service manager,
 * using a RangeHoodImpl built from the device's product key. Binding registers listeners for smart
 * state, hood speed and delay time, starts the proxy and sets the speed labels; unbinding releases
 * those listeners. Incoming speed values are mapped onto one of the view's button states by
 * selectSpeed. Each button press is turned into a product-specific speed value by HoodSpeedUtil
 * and sent through one private method, which logs a tracking event on success and shows a toast on
 * failure.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.HoodSpeedUtil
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

class RangeHoodSixCell : CommonRangeHoodTwoView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    private var mRangImpl: IRangeHood? = null

    private var mDevice: CommonMarsDevice? = null
    private var mProductKey: String? = null

    /**
     * Checks the HoodSpeedEnum values in order, and the first match wins. For example, a speed
     * equal to HoodSpeedEnum.LOW.value shows the low state, while a value that matches none of
     * STOP, LOW, MIDD, FAST or T20 falls through to showState(null).
     */
    override fun selectSpeed(speed: Int) {
        // STOP clears every button state instead of selecting one.
        if (speed == HoodSpeedEnum.STOP.value) {
            clearState()
        } else if (speed == HoodSpeedEnum.LOW.value) {
            showLowState()
        } else if (speed == HoodSpeedEnum.MIDD.value) {
            showMiddleState()
        } else if (speed == HoodSpeedEnum.FAST.value) {
            showFastState()
        } else if (speed == HoodSpeedEnum.T20.value) {
            // T20 is shown as the high-fire state.
            showHighFireState()
        } else {
            showState(null)
        }
    }

    override fun getLayoutId(): Int = R.layout.view_template_range_hood_six

    /**
     * Left empty because setup needs the bound device, which postBindView reads.
     */
    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let{
            // A missing service manager or service leaves mDevice null, and the handler is still
            // built with it.
            mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)

            mProductKey = mDevice?.productKey ?: ""
            // This !! cannot throw, because the line above falls back to an empty string.
            mRangImpl = RangeHoodImpl(mProductKey!!,mDevice)

            // Smart-state and speed callbacks both call the same view method, so either one
            // redraws power and speed together.
            mRangImpl?.listenerSmartState(object : OnSmartStateListener{
                override fun onSmartStateChange(powerState: Boolean, speedState: Int) {
                    showRangeStateAndSmartState(powerState, speedState)
                }
            })

            mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener{
                override fun onSpeedChange(isOpen: Boolean, hoodSpeed: Int) {
                    showRangeStateAndSmartState(isOpen, hoodSpeed)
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
        // Only the listeners are released; mRangImpl stays set until the next bind replaces it.
        mRangImpl?.releaseListener()
    }



    /**
     * Private here: callers reach it only through the five sendHood methods below, each of which
     * first converts its button into a product-specific speed value.
     */
    private fun sendHoodState(speedState: Int) {
        mRangImpl?.sendSpeed(speedState,context){
                success, error ->
            if (success){
                val extraData: HashMap<String, String> = HashMap()
                // DevType comes from the current device's product key, or from an empty key when
                // there is no device.
                extraData["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                // Logs the requested speed, not a value confirmed by the device.
                extraData["HoodSpeed"] = speedState.toString()
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "DEV_CNTL_HOODSPEED_CLICK", extraData)
            }else ToastHelper.toast(error.toString())
        }
    }

    override fun sendHoodStop() {
        // Does nothing before the first bind, while mProductKey is still null. After a bind it is
        // at least an empty string, so the HoodSpeedUtil lookup always runs.
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getStopSpeedValue(it)) }
    }

    override fun sendHoodLow() {
        // Same guard as sendHoodStop; the low value depends on the product key.
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getLowSpeedValue(it)) }
    }

    override fun sendHoodMid() {
        // Same guard; the middle speed value is looked up by product key.
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getMidSpeedValue(it)) }
    }

    override fun sendHoodFast() {
        // Same guard; the fast speed value is looked up by product key.
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getFastSpeedValue(it)) }
    }

    override fun sendHoodFire() {
        // Same guard; the fire speed value is looked up by product key.
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getFireSpeedValue(it)) }
    }

    override fun switchSmartState(smartState: Boolean) {
        // Sent without a result callback, so a smart-mode failure is not reported here.
        mRangImpl?.sendSmartState(smartState)
    }
}
