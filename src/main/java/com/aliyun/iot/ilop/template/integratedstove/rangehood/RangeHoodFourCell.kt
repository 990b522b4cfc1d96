/*
 * Connects a range hood tile with numbered levels to the CommonMarsDevice from the cell's service
 * manager through an IRangeHood handler keyed by that device's product key. Listener callbacks
 * update the view and also cache the last reported auto flag and speed. A failed speed command
 * uses that cache to redraw the view. Level taps arrive through two sendHoodState overloads that
 * differ only in also reporting completion to an IPanelCallback. postBindView must run first, as
 * it creates the handler the other methods read.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.util.AttributeSet

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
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

import java.util.HashMap

open class RangeHoodFourCell : RangeHoodFourView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private var mProductKey: String? = null
    private var mDevice: CommonMarsDevice? = null
    private var mRangImpl: IRangeHood? = null
    /**
     * Last auto flag and speed reported by the device, used to redraw the view when a speed
     * command fails; they stay false and 0 until a listener fires.
     */
    private var isAuto = false
    private var rangeSpeed: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.view_template_range_hood_four
    }

    /**
     * Auto mode wins over speed. Otherwise 0 gives the off label and 1..7 gives the number with a
     * level suffix, so 3 becomes "3" plus that suffix. Anything else, including 20 or a negative
     * value, falls to the last label.
     */
    override fun getLevelText(autoMode: Boolean, speed: Int): String {
        return when {
            autoMode -> "智能排烟"
            speed == 0 -> "关"
            speed in 1..7 -> speed.toString() + "档"
            else -> "爆炒"
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            mDevice = this.serviceManager?.getService(CommonMarsDevice::class.java)
            mProductKey = mDevice?.productKey ?: ""
            // mProductKey was just set to a non-null value, an empty string when no device was
            // found, so the !! cannot fail here.
            mRangImpl = RangeHoodImpl(mProductKey!!, mDevice)
            mRangImpl?.listenerSmartState(object : OnSmartStateListener {
                override fun onSmartStateChange(autoMode: Boolean, speed: Int) {
                    showRangeStateAndSmartState(autoMode, speed)
                    isAuto = autoMode
                    rangeSpeed = speed
                }
            })
            mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener {
                override fun onSpeedChange(autoMode: Boolean, speed: Int) {
                    showRangeStateAndSmartState(autoMode, speed)
                    isAuto = autoMode
                    rangeSpeed = speed
                }
            })
            mRangImpl?.listenerHoodDelayTime(object : OnDelayTimeListener {
                override fun onDelayTime(delayTime: Int) {
                    showDelayTime(delayTime)
                }
            })
            // Runs only after all three listeners are attached; only the auto label is copied,
            // with a null autoSpeedText replaced by an empty string.
            mRangImpl?.initProxy()
            mRangImpl?.autoSpeedText?.let {
                setAutoSpeedText(it)
            }
            setAutoSpeedText(mRangImpl?.autoSpeedText ?: "")
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        mRangImpl?.releaseListener()
    }

    override fun showSelectLevel() {
        // Highlights the level the handler currently holds, or 0 when no handler is bound.
        showSelectLevel(mRangImpl?.hoodSpeed ?: 0)
    }

    override fun switchSmartState(isOn: Boolean) {
        mRangImpl?.sendSmartState(isOn)
    }

    override fun sendHoodState(speed: Int) {
        // Levels above 7 are sent as speed 20
        val speedValue = if (speed > 7) 20 else speed
        mRangImpl?.sendSpeed(speedValue, context) { isSuccess, result ->
            if (isSuccess) {
                val map = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                // HoodSpeed records the level as tapped rather than the value sent, so level 9 is
                // sent as 20 but logged as 9.
                map["HoodSpeed"] = speed.toString()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_HOODSPEED_CLICK", map)
            } else {
                ToastHelper.toast(result.toString())
                // Redraws the view from the cached device state after the command fails.
                showRangeStateAndSmartState(isAuto, rangeSpeed)
            }
        }
    }

    override fun sendHoodState(speed: Int, callBack: IPanelCallback) {
        // Levels above 7 are sent as speed 20
        val speedValue = if (speed > 7) 20 else speed
        mRangImpl?.sendSpeed(speedValue, context) { isSuccess, result ->
            if (isSuccess) {
                val map = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                map["HoodSpeed"] = speed.toString()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_HOODSPEED_CLICK", map)
            } else {
                ToastHelper.toast(result.toString())
                showRangeStateAndSmartState(isAuto, rangeSpeed)
            }
            // Completion is reported only from inside sendSpeed's result callback, after the
            // logging or redraw, with the same success flag and result.
            callBack.onComplete(isSuccess, result)
        }
    }

    override fun cellInited(cell: BaseCell?) {
    }
}
