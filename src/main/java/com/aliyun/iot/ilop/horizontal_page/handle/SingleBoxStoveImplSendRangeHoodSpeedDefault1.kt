/*
 * Wraps the listener of a hood speed command and decides what the user sees when the command
 * fails. Error 8 opens a check dialog, error 4 reports the failure and opens a warning dialog, and
 * any other error is reported and handed to the toast helper. Success is forwarded unchanged.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import android.app.Activity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonCheckDialog
import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrNfcDialog

class SingleBoxStoveImplSendRangeHoodSpeedDefault1(private val listener:OnDeviceActionListener,private val activity: Activity,private val impl: SingleBoxStoveImpl,
                                 private val hoodSpeed: Int):
    OnDeviceActionListener {
    override fun onActionFail(error: Int, msg: String) {
        when (error) {
            // For error 8 the listener is not told right away. It hears only after a dialog button
            // is pressed: the right button reports code 5, and the left button resends the command
            // and reports through a completion adapter.
            8 -> {
                // Ticking the hint box stores false under "iotId-stove-" plus the device iotId in
                // the app cache, and unticking it stores true.
                HxrHorizonCheckDialog.builder(activity)
                    .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                    .setLeftTxet("关闭烟机")
                    .setCheck(false)
                    .setCheckHintContent("下次不再显示")
                    .setCheckHintClick { isCheck ->
                        CacheUtils.APP.put("iotId-stove-${impl.mDevice.iotId}", !isCheck)
                    }
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                        //发送档位
                        val params = HashMap<String,Any>()
                        params.put("HoodSpeed",hoodSpeed)
                        // SysPower ON is added to the same request only when businessValue is
                        // false. If the system is already powered, only HoodSpeed is sent.
                        if(!impl.sysPowerImpl.state.businessValue){
                            params.put("SysPower",SwitchEnum.ON.value)
                        }
                        impl.mDevice.setProperties(
                            params,
                            SingleBoxStoveImplSendRangeHoodSpeedDefault1OnActionFail31(listener)
                        )
                    }
                    .setRightText("好的")
                    .setRightClick { dialog, _ ->
                        dialog.dismiss()
                        listener.onActionFail(5, "用户取消")
                    }.show()
            }
            // Error 4 notifies the listener before the dialog is shown, and the dialog's only
            // button just closes it.
            4 -> {
                listener.onActionFail(error, msg)
                HxrNfcDialog.builder(activity)
                    .setSingleHint(App.getString(R.string.hint_error_warning))
                    .setLeftTxet("知道了")
                    .setLeftClick(SingleBoxStoveImplSendRangeHoodSpeedDefault1OnActionFail1())
                    .show()
            }
            else -> {
                listener.onActionFail(error, msg)
                HorizonToastHelper.toast(msg)
            }
        }
    }

    override fun onActionSuccess() {
        listener.onActionSuccess()
    }
}
