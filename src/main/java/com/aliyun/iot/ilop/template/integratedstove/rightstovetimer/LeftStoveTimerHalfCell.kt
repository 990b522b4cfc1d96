/*
 * A half-size Tangram cell for the left stove timer, built on StoveTimerTwoView and driven by a
 * LeftStoveTimerProxy. The proxy is created anew on each bind and unsubscribed on unbind. Change
 * events redraw the timer text and switch. State events equal to TIME_SET_FINISH raise a dialog
 * asking the user to reset the stove knob. Unlike the full-size cell, the redraw leaves the label
 * colour alone, and a false flag from opening leaves the switch untouched.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.LeftStoveTimerProxy
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.tortelin.mylibrary.util.HxrDialog
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class LeftStoveTimerHalfCell : StoveTimerTwoView, ITangramViewLifeCycle {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var mDevice: CommonMarsDevice? = null;
    private lateinit var leftStoveTimer: LeftStoveTimerProxy
    /**
     * Built on the first finish event and reused for later ones, across rebinds too, so each cell
     * holds at most one such dialog.
     */
    private var stoveFinishDialog: HxrDialog? = null

    public override fun closeSwitch() {
        // The switch ends at the opposite of the callback's flag.
        leftStoveTimer.closeTimer({ switch, msg -> setSwitch(!switch) })
    }

    public override fun openSwitch() {
        leftStoveTimer.selectTimer(context, { switch, msg ->
            if (switch) {
                setSwitch(switch)
            }
        })
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
            // Throws if the service manager supplies no CommonMarsDevice, and a null productKey
            // becomes an empty string.
            leftStoveTimer = LeftStoveTimerProxy(mDevice?.productKey ?: "", mDevice!!)
            leftStoveTimer.registerListener(object : OnStoveTimerChangeListener {
                override fun stoveTimerChange() {
                    showStateTime()
                }

                override fun stoveTimerState(state: Int) {
                    // Every other timing state is ignored.
                    if (state == StoveTimingStateEnum.TIME_SET_FINISH.value){
                        if (stoveFinishDialog == null) {
                            // On the first finish the dialog is built and shown. A second finish
                            // while it is still open does nothing. After the user taps the button
                            // it is dismissed, and the next finish shows it again.
                            stoveFinishDialog = HxrDialog.builder(context)
                                .setTitle("左灶定时结束，请将灶具旋钮复位")
                                .setLeftTxet("好的")
                                .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                                .setLeftClick { di, which ->
                                    di.dismiss()
                                }.show()

                        } else {
                            stoveFinishDialog?.run {
                                if (!this.isShowing) {
                                    this.show()
                                }
                            }
                        }
                    }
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
     * Runs at bind and on each proxy change, updating text and switch only.
     */
    private fun showStateTime() {
        showTimerText(leftStoveTimer.timerText)
        setSwitch(leftStoveTimer.isTimer)
    }


    /**
     * Requires a prior postBindView, since leftStoveTimer is lateinit.
     */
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
