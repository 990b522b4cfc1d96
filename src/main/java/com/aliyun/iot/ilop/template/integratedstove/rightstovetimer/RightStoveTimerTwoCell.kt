/*
 * Shows the right-stove timer as a Tangram cell with a label, the remaining-time text and a
 * switch, all read from a RightStoveTimerProxy built for the bound device. postBindView must run
 * first, because it creates the proxy that every other method reads. It then registers a listener,
 * so that proxy changes redraw the cell and a finish state raises a prompt to reset the knob.
 * Switch taps are passed to the proxy, and postUnBindView removes the listener again.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.RightStoveTimerProxy
import com.tortelin.mylibrary.util.HxrDialog
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 旧版右灶定时器
 */
class RightStoveTimerTwoCell : StoveTimerView, ITangramViewLifeCycle {
    /**
     * Looked up from the cell's service manager on each bind, and the proxy below is rebuilt from
     * it every time.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Created only in postBindView. showStateTime, the switch handlers and postUnBindView all read
     * it, so none of them may run before a bind.
     */
    private lateinit var rightStoveTimer: RightStoveTimerProxy
    /**
     * Built on the first finish event and then kept, so later finish events reuse this dialog
     * instead of stacking new ones.
     */
    private var stoveFinishDialog: HxrDialog? = null

    constructor(context: Context) : super(context) {
        // Each constructor sets the same pressed-state foreground, so the cell looks alike however
        // it is inflated.
        foreground = resources.getDrawable(R.drawable.template_cell_foreground)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        foreground = resources.getDrawable(R.drawable.template_cell_foreground)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        foreground = resources.getDrawable(R.drawable.template_cell_foreground)
    }

    /**
     * True means the right stove is on and the label takes hxr_font_color_3, while false gives it
     * the color_B2B2B2 resource.
     */
    private fun showLabelColor(rightStoveStatus: Boolean) {
        if (rightStoveStatus) {
            this.setLabelStateColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            this.setLabelStateColor(context.resources.getColor(R.color.color_B2B2B2))
        }
    }

    /**
     * Redraws the text, the switch and the label colour from the proxy's current values. It runs
     * once after bind and again on every change callback.
     */
    private fun showStateTime() {
        showTimerText(rightStoveTimer.getTimerText())
        setSwitch(rightStoveTimer.isTimer())
        showLabelColor(rightStoveTimer.getRightStoveStatus())
    }

    override fun openSwitch() {
        // The switch is turned on only when the proxy reports that the timer was opened. A
        // cancelled or failed selection leaves the switch as it was.
        rightStoveTimer.selectTimer(context) { isOpen, timer ->
            if (isOpen) {
                setSwitch(isOpen)

            }
        }
    }

    override fun closeSwitch() {
        // Inverts the result, so a successful close turns the switch off and a failed one keeps it
        // on.
        rightStoveTimer.closeTimer { isClose, timer ->
            setSwitch(!isClose)
        }
    }

    override fun cellInited(cell: BaseCell?) {
        initText()
    }

    override fun initText() {
        setLabelText("右灶定时")
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
            // An empty product key is passed when the device has none.
            rightStoveTimer = RightStoveTimerProxy(mDevice?.productKey ?: "", mDevice!!)
            rightStoveTimer.registerListener(object : OnStoveTimerChangeListener {
                override fun stoveTimerChange() {
                    showStateTime()
                }

                override fun stoveTimerState(state: Int) {
                    // Only the finish state reacts here, and every other state value is ignored.
                    if (state == StoveTimingStateEnum.TIME_SET_FINISH.value) {
                        if (stoveFinishDialog == null) {
                            stoveFinishDialog =
                                HxrDialog.builder(context)
                                    .setTitle("右灶定时结束，请将灶具旋钮复位")
                                    .setLeftTxet("好的")
                                    .setLeftColorRes(
                                        context.resources.getColor(R.color.hxr_font_color_primary)
                                    )
                                    .setLeftClick { dialog, v ->
                                        dialog.dismiss()
                                    }
                                    .show()
                        } else {
                            // The kept dialog is shown again only when it is closed, so repeated
                            // finish events while it is open do nothing.
                            if (stoveFinishDialog?.isShowing == false) {
                                stoveFinishDialog?.show()
                            }
                        }
                    }
                }
            })
            // Draws the current state at once rather than waiting for the first change callback.
            showStateTime()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Detaches the listener so that an unbound cell stops redrawing and raising dialogs.
        rightStoveTimer.unRegisterListener()
    }

}
