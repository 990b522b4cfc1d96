/*
 * Shows a Tangram card with an on/off switch for the right-stove timer. Binding takes the cell's
 * CommonMarsDevice, wraps it in a RightStoveTimerProxy and subscribes to it. Each timer change
 * copies the proxy's text and on/off state into the view. A finish state pops a one-button dialog,
 * which is kept and shown again on later finish events. Switch taps go to the proxy, and the
 * switch only moves when its callback reports success. postBindView must run before any switch tap
 * or unbind, because the proxy is only created there.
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

class RightStoveTimerHalfCell :StoveTimerTwoView,ITangramViewLifeCycle{

    /**
     * Assigned only in postBindView; reading it before a bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rightStoveTimer: RightStoveTimerProxy

    private var mDevice: CommonMarsDevice? = null

    /**
     * Built on the first finish event and then kept, so later finish events re-show this one
     * dialog instead of stacking new ones.
     */
    private var stoveFinishDialog : HxrDialog? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun showLabelColor(b: Boolean) {
        if(b) {
            setLabelStateColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            setLabelStateColor(context.resources.getColor(R.color.color_B2B2B2))
        }

    }

    /**
     * Runs once at bind and again on every proxy change, so the view always mirrors the proxy's
     * current values.
     */
    private fun showStateTime() {
        showTimerText(rightStoveTimer.timerText)
        setSwitch(rightStoveTimer.isTimer)
    }

    override fun cellInited(cell: BaseCell?) {
        initText()
    }

    override fun closeSwitch() {
        // The switch is set to the inverse of action: true (timer closed) turns it off, while
        // false turns it back on. The error argument is not used.
        rightStoveTimer.closeTimer{ action, error -> setSwitch(!action) }
    }

    override fun initText() {
        setLabelText("右灶定时")
    }

    override fun openSwitch() {
        // Only a successful selection (action true) turns the switch on; on false the switch is
        // left as it was.
        rightStoveTimer.selectTimer(context) { action, error ->
            if(action) {
                setSwitch(action)
            }
        }

    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
            // mDevice!! throws NullPointerException when the cell's service manager supplies no
            // CommonMarsDevice.
            rightStoveTimer = RightStoveTimerProxy(mDevice?.productKey ?: "",mDevice!!)
            rightStoveTimer.registerListener(object : OnStoveTimerChangeListener {
                override fun stoveTimerChange() {
                    showStateTime()
                }

                override fun stoveTimerState(state: Int) {
                    if (state == StoveTimingStateEnum.TIME_SET_FINISH.value) {
                        if(stoveFinishDialog == null) {
                            stoveFinishDialog = HxrDialog.builder(context)
                                .setTitle("右灶定时结束，请将灶具旋钮复位")
                                .setLeftTxet("好的")
                                .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                                .setLeftClick { dialog, action -> dialog.dismiss() }
                                .show()
                        } else {
                            // A dialog that is already visible is not shown a second time.
                            if(stoveFinishDialog?.isShowing == false) {
                                stoveFinishDialog?.show()
                            }
                        }

                    }
                }

            })
            // Initial refresh, so the view is correct before the first change callback arrives.
            showStateTime()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        rightStoveTimer.unRegisterListener()
    }



}
