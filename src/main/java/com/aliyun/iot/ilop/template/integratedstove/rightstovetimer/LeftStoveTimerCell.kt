/*
 * A Tangram cell that shows and toggles the left stove's timer, leaving all device work to a
 * LeftStoveTimerProxy. cellInited sets the label. postBindView gets the device from the cell's
 * service manager, builds a fresh proxy, subscribes to its changes and draws once, and
 * postUnBindView unsubscribes. Each redraw copies the proxy's timer text, timer flag and left
 * stove status into the view. Because leftStoveTimer is lateinit, a switch action or unbind before
 * the first bind throws.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.LeftStoveTimerProxy
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class LeftStoveTimerCell : StoveTimerView, ITangramViewLifeCycle {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var mDevice: CommonMarsDevice? = null;
    private lateinit var leftStoveTimer: LeftStoveTimerProxy

    public override fun closeSwitch() {
        // The switch ends at the opposite of the callback's flag, so a true flag leaves it off.
        leftStoveTimer.closeTimer({ switch, msg -> setSwitch(!switch) })
    }

    public override fun openSwitch() {
        // Here the switch takes the callback's flag as is.
        leftStoveTimer.selectTimer(context, { switch, msg -> setSwitch(switch) })
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
            // Throws if the service manager supplies no CommonMarsDevice, and a null productKey is
            // passed as an empty string.
            leftStoveTimer = LeftStoveTimerProxy(mDevice?.productKey ?: "", mDevice!!)
            leftStoveTimer.registerListener(object : OnStoveTimerChangeListener {
                override fun stoveTimerChange() {
                    showStateTime()
                }

                // State events are ignored by this cell.
                override fun stoveTimerState(state: Int) {
                }

            })
            showStateTime()
        }
    }

    private fun showLabelColor(leftStoveStatus: Boolean) {
        if (leftStoveStatus) {
            setLabelStateColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            setLabelStateColor(context.resources.getColor(R.color.color_B2B2B2))
        }
    }

    /**
     * Runs once at bind and again on every change the proxy reports.
     */
    private fun showStateTime() {
        showTimerText(leftStoveTimer.timerText)
        setSwitch(leftStoveTimer.isTimer)
        showLabelColor(leftStoveTimer.leftStoveStatus)
    }


    override fun postUnBindView(cell: BaseCell?) {
        leftStoveTimer.unRegisterListener()
    }

    override fun cellInited(cell: BaseCell?) {
        initText()
    }

    override fun initText() {
        setLabelText("左灶定时")
    }


}
