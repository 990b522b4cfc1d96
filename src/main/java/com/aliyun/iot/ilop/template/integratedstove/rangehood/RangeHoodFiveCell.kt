/*
 * Binds a range hood tile to the CommonMarsDevice taken from the cell's service manager and drives
 * it through an IRangeHood handler built from that device's product key. The handler's
 * smart-state, speed and delay-time listeners push device state into the inherited view methods.
 * The inherited button hooks become speed or smart-mode commands on the same handler. postBindView
 * must run before any send method, since it creates the handler and product key they read, and
 * postUnBindView detaches the listeners.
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

import java.util.HashMap

open class RangeHoodFiveCell : CommonRangeHoodTwoView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Product key of the bound device, set to an empty string rather than null by postBindView;
     * until then the speed send methods silently do nothing.
     */
    private var mProductKey: String? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Handler created on each bind; every command goes through it, so commands are no-ops until
     * postBindView sets it.
     */
    private var mRangImpl: IRangeHood? = null

    override fun getLayoutId(): Int {
        return R.layout.view_template_range_hood_three
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            // If the service manager or the service is missing, mDevice stays null but the handler
            // is still built with an empty product key.
            mDevice = this.serviceManager?.getService(CommonMarsDevice::class.java)
            mProductKey = mDevice?.productKey ?: ""
            mRangImpl = RangeHoodImpl(mProductKey!!, mDevice)
            // Smart-state and speed events feed the same display method, so the view shows the
            // auto flag and speed from whichever event came last.
            mRangImpl?.listenerSmartState(object : OnSmartStateListener {
                override fun onSmartStateChange(autoMode: Boolean, speed: Int) {
                    showRangeStateAndSmartState(autoMode, speed)
                }
            })
            mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener {
                override fun onSpeedChange(autoMode: Boolean, speed: Int) {
                    showRangeStateAndSmartState(autoMode, speed)
                }
            })
            mRangImpl?.listenerHoodDelayTime(object : OnDelayTimeListener {
                override fun onDelayTime(delayTime: Int) {
                    showDelayTime(delayTime)
                }
            })
            // Listeners are attached first, then initProxy is called, and only then are the
            // handler's speed labels copied into the view.
            mRangImpl?.initProxy()
            mRangImpl?.lowSpeedText?.let {
                setLowSpeedText(it)
            }
            mRangImpl?.autoSpeedText?.let {
                setAutoSpeedText(it)
            }
            // When autoSpeedText is null this sets the auto label to an empty string instead of
            // keeping the previous text.
            setAutoSpeedText(mRangImpl?.autoSpeedText ?: "")
        }
    }

    /**
     * Maps a device speed onto one highlight state; STOP and any value matching none of the listed
     * enum entries both clear the selection with showState(null).
     */
    override fun selectSpeed(speed: Int) {
        if (speed == HoodSpeedEnum.STOP.value) {
            showState(null)
        } else if (speed == HoodSpeedEnum.LOW.value) {
            showLowState()
        } else if (speed == HoodSpeedEnum.MIDD.value) {
            showMiddleState()
        } else if (speed == HoodSpeedEnum.FAST.value) {
            showFastState()
        } else if (speed == HoodSpeedEnum.T20.value) {
            showHighFireState()
        } else {
            showState(null)
        }
    }

    override fun switchSmartState(isOn: Boolean) {
        mRangImpl?.sendSmartState(isOn)
    }

    override fun sendHoodLow() {
        mProductKey?.let {
            sendHoodState(HoodSpeedUtil.getLowSpeedValue(it))
        }
    }

    override fun sendHoodMid() {
        mProductKey?.let {
            sendHoodState(HoodSpeedUtil.getMidSpeedValue(it))
        }
    }

    override fun sendHoodFast() {
        mProductKey?.let {
            sendHoodState(HoodSpeedUtil.getFastSpeedValue(it))
        }
    }

    override fun sendHoodFire() {
        mProductKey?.let {
            sendHoodState(HoodSpeedUtil.getFireSpeedValue(it))
        }
    }

    override fun sendHoodStop() {
        // Elvis binds tighter than !=, so a missing handler is read as speed 0, and the stop value
        // is sent only when that differs from STOP.
        if (mRangImpl?.hoodSpeed ?: 0 != HoodSpeedEnum.STOP.value){
            mProductKey?.let {
                sendHoodState(HoodSpeedUtil.getStopSpeedValue(it))
            }
        }
    }

    /**
     * On success logs a DEV_CNTL_HOODSPEED_CLICK event with the device type and sent value; on
     * failure shows the result as a toast and leaves the view as it was.
     */
    private fun sendHoodState(speed: Int) {
        mRangImpl?.sendSpeed(speed, context) { isSuccess, result ->
            if (isSuccess) {
                val map = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                map["HoodSpeed"] = speed.toString()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_HOODSPEED_CLICK", map)
            } else {
                ToastHelper.toast(result.toString())
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {
    }

    override fun postUnBindView(cell: BaseCell?) {
        mRangImpl?.releaseListener()
    }
}
