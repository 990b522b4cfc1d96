/*
 * Shows a prompt to reset the left stove knob when the left stove timer reports it has finished. A
 * single dialog instance is kept on the activity and reused.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.tortelin.mylibrary.util.HxrNfcDialog

class LeftStoveTimerListener(private val activity: HorizonSingleBoxDeviceActivity) :
    OnStoveTimerChangeListener {
    override fun stoveTimerState(stoveTimerStatus: Int) {
        // Other timer states are ignored, and stoveTimerChange does nothing.
        if (stoveTimerStatus == StoveTimingStateEnum.TIME_SET_FINISH.value) {
            // The first finish builds the dialog, shows it and stores it on the activity. Later
            // finishes reuse that dialog and only show it again when it is not already visible, so
            // repeated finish events never open a second copy.
            if (activity.mLeftStoveCloseDialog == null) {
                activity.mLeftStoveCloseDialog = HxrNfcDialog.builder(activity)
                    .setSingleHint("左灶定时结束，请将灶具旋钮复位")
                    .setLeftTxet("好的")
                    .setLeftClick(LeftStoveCancelListener())
                    .show()
            } else {
                if (activity.mLeftStoveCloseDialog?.isShowing == false) activity.mLeftStoveCloseDialog?.show()
            }
        }
    }

    override fun stoveTimerChange() {
    }
}
