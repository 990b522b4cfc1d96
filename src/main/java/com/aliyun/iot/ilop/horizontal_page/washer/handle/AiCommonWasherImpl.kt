/*
 * Checks, in a fixed order, whether the washer may start: online status first, then run state,
 * then fault code, then door state. Each check reads state held by the inherited service. The
 * first failing check shows a notice, reports onFail with code 0 and returns, so later checks
 * never run. onSuccess is called only when every check passes.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.handle

import android.content.Context
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.CommonWasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.OnCheckCallBack
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

class AiCommonWasherImpl(
        productKey: String,
        mDevice: CommonMarsDevice
) :  CommonWasherServiceImpl(productKey, mDevice) {

    override fun checkWasherStart(context: Context, callBack: OnCheckCallBack) {
        // An offline device fails before any state check. This branch shows a toast rather than a
        // dialog.
        if (!statusImpl.state.enable) {
            ToastHelper.toast("设备已离线")
            callBack.onFail(0, "设备已离线")
            return
        }
        val runState = runStateImpl.state
        // Running, paused, scheduled and paused-while-scheduled all block a start. Any other run
        // state falls through to the fault check.
        if (runState == DataRunStateEnum.RUNNING || runState == DataRunStateEnum.PAUSE
                || runState == DataRunStateEnum.APPOINTMENT ||  runState == DataRunStateEnum.APPOINT_PAUSE
        ) {
            HxrNfcDialog.builder(context)
                    .setTitle("洗碗机运行中\n请先结束当前程序再操作")
                    .setLeftTxet("知道了")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                        }
                    }).show()
            callBack.onFail(0, "洗碗机运行中\n请先结束当前程序再操作");
            return
        }

        // The start is blocked whenever errorService rejects the current error code for run or
        // pause.
        if (!errorService.isWasherRunPauseEnable(errorCodeImpl.state)) {
            HxrNfcDialog.builder(context)
                    .setTitle("故障未解除，请勿操作")
                    .setLeftTxet("知道了")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                        }
                    }).show()
            callBack.onFail(0, "故障未解除，请勿操作")
            return
        }

        // A true businessValue is treated as an open door, which the dialog asks the user to
        // close.
        if (washDoorStateImpl.state.businessValue) {
            HxrNfcDialog.builder(context)
                    .setTitle("请关闭洗碗机门再启动")
                    .setLeftTxet("知道了")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                        }
                    }).show()
            callBack.onFail(0, "请关闭洗碗机门再启动");
            return
        }

        // Reached only after all four checks pass.
        callBack.onSuccess()
    }
}
