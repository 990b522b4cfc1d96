/*
 * Handles the keep-mode picker result by turning the chosen label into its numeric mode via the
 * cell's getModeByText and writing it as ParaSmartKeepMode on the bound device. The picker closes
 * on success and shows a timeout toast on failure.
 */
package com.aliyun.iot.ilop.template.dishwasher

import androidx.fragment.app.DialogFragment
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener

class SmartSaveSingleColumnSelectListener(private val cell: SmartSaveAfterWashWithTimeCell) : OnSingleColumnSelectListener<String> {
    override fun onDateSet(dialog: DialogFragment?, select: String?) {
        // A null selection or an unbound device writes nothing; an unrecognized label is sent as
        // 0.
        if (select != null) {
            val selectStr = cell.getModeByText(select)
            val setting = HashMap<String, Any>()
            setting["ParaSmartKeepMode"] = selectStr
            cell.mDevice?.setProperties(setting, object : IPanelCallback {
                override fun onComplete(success: Boolean, data: Any?) {
                    if (success) {
                        dialog?.dismiss()
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                    }
                }
            })
        }
    }

    override fun cancelDateSet(select: String?) {
    }
}
