/*
 * A Tangram cell for the right stove timer that ties a RightStoveTimerProxy to the StoveTimerView
 * switch and timer text. postBindView gets the device from the cell's service manager, creates the
 * proxy, subscribes a listener that redraws on every change, then draws once. postUnBindView
 * unsubscribes. State events are ignored, and initText sets no label text.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingStateImpl
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.RightStoveTimerProxy
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class RightStoveTimerCell : StoveTimerView, ITangramViewLifeCycle {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var mDevice: CommonMarsDevice? = null;
    /**
     * Lateinit, so closeSwitch, openSwitch or postUnBindView before the first bind throws.
     */
    private lateinit var rightStoveTimer: RightStoveTimerProxy

    /***
     * 右灶定时剩余时间
     */
    private var rStoveTimingLeft: RStoveTimingLeftImpl? = null
    private var rStoveTimingLeftListener: OnParamChangeListener<Int>? = null

    /***
     * 右灶定时状态
     */
    private var rStoveTimingState: RStoveTimingStateImpl? = null
    private var stoveTimingStateListener: OnParamChangeListener<StoveTimingStateEnum>? = null

    override fun initText() {

    }

    public override fun closeSwitch() {
        // The switch ends at the opposite of the callback's flag, so a true flag leaves it off.
        rightStoveTimer.closeTimer({ switch, msg -> setSwitch(!switch) })
    }

    public override fun openSwitch() {
        // Here the switch takes the callback's flag directly.
        rightStoveTimer.selectTimer(context, { switch, msg -> setSwitch(switch) })
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
            // Throws if the service manager supplies no CommonMarsDevice, and a null productKey is
            // passed as an empty string.
            rightStoveTimer = RightStoveTimerProxy(mDevice?.productKey ?: "", mDevice!!)
            rightStoveTimer.registerListener(object : OnStoveTimerChangeListener {
                override fun stoveTimerChange() {
                    showStateTime()
                }

                override fun stoveTimerState(state: Int) {
                }

            })
            showStateTime()
        }
    }

    /**
     * Redraws timer text and switch from the proxy, at bind and on each change, without touching
     * the label colour.
     */
    private fun showStateTime() {
        showTimerText(rightStoveTimer.timerText)
        setSwitch(rightStoveTimer.isTimer)
    }


    override fun postUnBindView(cell: BaseCell?) {
        rightStoveTimer.unRegisterListener()
    }

    /**
     * Tangram calls this before binding, and it has no effect here because initText is empty.
     */
    override fun cellInited(cell: BaseCell?) {
        initText()
    }


}
