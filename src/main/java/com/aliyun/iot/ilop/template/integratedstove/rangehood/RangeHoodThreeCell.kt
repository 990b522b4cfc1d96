/*
 * Drives a three-row range hood panel from the device that the Tangram cell provides. postBindView
 * must run first: it builds a RangeHoodImpl for the device's product key, routes its smart-state,
 * speed and delay listeners into the base view's display methods, and only then calls initProxy.
 * Each speed button turns the product key into a raw speed value through HoodSpeedUtil and sends
 * it through the impl. A successful send logs an analytics event, and a failed one shows a toast
 * with the error. postUnBindView detaches the listeners, but the impl and device fields stay set
 * until the next bind replaces them.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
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

/**
 * Tangram cell "CommonHoodSpeed03": the three-row hood panel (stop, low, middle, fast, high fire,
 * smart) with the delay card. Speeds are shown by CommonRangeHoodTwoView.selectSpeed; the raw
 * value each button sends comes from HoodSpeedUtil for the bound product key.
 */
class RangeHoodThreeCell : CommonRangeHoodTwoView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Looked up from the bound cell's service manager. It can stay null, and RangeHoodImpl is then
     * built with a null device.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Before the first bind this is null, so every sendHood* method does nothing. After
     * postBindView it is never null, because of the "" fallback, so the !! on the next line cannot
     * throw.
     */
    private var mProductKey: String? = null
    /**
     * Replaced by a new instance on every postBindView, so listeners attached to an earlier
     * instance rely on postUnBindView having released them.
     */
    private var mRangImpl: IRangeHood? = null

    override fun getLayoutId(): Int = R.layout.view_template_range_hood_three

    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
            mProductKey = mDevice?.productKey ?: ""
            mRangImpl = RangeHoodImpl(mProductKey!!, mDevice)

            // The smart-state and speed listeners both feed showRangeStateAndSmartState, so
            // whichever callback fires last decides what the panel shows.
            mRangImpl?.listenerSmartState(object : OnSmartStateListener {
                override fun onSmartStateChange(powerState: Boolean, speedState: Int) {
                    showRangeStateAndSmartState(powerState, speedState)
                }
            })
            mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener {
                override fun onSpeedChange(isOpen: Boolean, hoodSpeed: Int) {
                    showRangeStateAndSmartState(isOpen, hoodSpeed)
                }
            })
            mRangImpl?.listenerHoodDelayTime(object : OnDelayTimeListener {
                override fun onDelayTime(delayTime: Int) {
                    showDelayTime(delayTime)
                }
            })
            // The listeners are attached first, so initProxy's snapshot reaches them.
            mRangImpl?.initProxy()

            // The low-speed label is applied only when the impl returns a non-null text. The
            // auto-speed label is always set, falling back to an empty string.
            mRangImpl?.getLowSpeedText()?.let { lowSpeed -> setLowSpeedText(lowSpeed) }
            setAutoSpeedText(mRangImpl?.getAutoSpeedText() ?: "")
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        mRangImpl?.releaseListener()
    }

    /**
     * Shared by all speed buttons. For example, the low button passes
     * HoodSpeedUtil.getLowSpeedValue(productKey), which is sent as is. Only on success is an event
     * logged, with DevType taken from the device's product key and HoodSpeed set to that same raw
     * value.
     */
    private fun sendHoodState(speedState: Int) {
        mRangImpl?.sendSpeed(speedState, context) { success, error ->
            if (success) {
                val extraData: HashMap<String, String> = HashMap()
                extraData["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                extraData["HoodSpeed"] = speedState.toString()
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "DEV_CNTL_HOODSPEED_CLICK", extraData)
            } else ToastHelper.toast(error.toString())
        }
    }

    /**
     * Each button returns silently while mProductKey is null, that is, before the first bind.
     */
    override fun sendHoodStop() {
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getStopSpeedValue(it)) }
    }

    override fun sendHoodLow() {
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getLowSpeedValue(it)) }
    }

    override fun sendHoodMid() {
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getMidSpeedValue(it)) }
    }

    override fun sendHoodFast() {
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getFastSpeedValue(it)) }
    }

    override fun sendHoodFire() {
        mProductKey?.let { sendHoodState(HoodSpeedUtil.getFireSpeedValue(it)) }
    }

    /**
     * Unlike the speed buttons, this passes no result callback, so no event is logged and no toast
     * is shown here.
     */
    override fun switchSmartState(isSmart: Boolean) {
        mRangImpl?.sendSmartState(isSmart)
    }
}
