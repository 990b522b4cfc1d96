/*
 * Handles the start-hour picker result from SmartSaveAfterWashWithTimeCell by writing the chosen
 * hour as RunSmartKeepTime through the cell's bound device. The dialog closes only once the device
 * confirms; a failed write shows a timeout toast and leaves the picker open.
 */
package com.aliyun.iot.ilop.template.dishwasher

import androidx.fragment.app.DialogFragment
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener

class SmartSaveDoubleColumnSelectListener(private  val cell: SmartSaveAfterWashWithTimeCell) : OnDoubleColumnSelectListener<String> {

    override fun onDateSet(viewDialog: DialogFragment?, firstSelect: String?, secondSelect: String?) {
        try {
            // The hour label is parsed to its number, so "07" is sent as 7. A null selection sends
            // 0, and a non-numeric one throws and is dropped by the catch below, writing nothing.
            val keepLength = firstSelect?.toInt() ?: 0
            val setting = HashMap<String, Any>()
            setting["RunSmartKeepTime"] = keepLength
            // With no device bound, the write is skipped and the dialog stays open.
            cell.mDevice?.setProperties(setting, object : IPanelCallback {
                override fun onComplete(success: Boolean, data: Any?) {
                    if (success) {
                        viewDialog?.dismiss()
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                    }
                }
            })
        } catch (e: NumberFormatException) {

        }
    }

    override fun cancelDateSet(firstSelect: String?, secondSelect: String?) {
    }
}
