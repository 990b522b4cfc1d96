/*
 * Closes the given dialog with dismissDialog(); a null dialog is skipped.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.tortelin.mylibrary.util.HxrNfcDialog

class SingleBoxStoveImplSendRangeHoodSpeedDefault1OnActionFail1:HxrNfcDialog.OnCancelListener {
    override fun onCancel(dialog: HxrNfcDialog?) {
        dialog?.dismissDialog()
    }
}
