/*
 * Closes the dialog it is given when the button is pressed, and ignores a null dialog.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.tortelin.mylibrary.util.HxrNfcDialog

class RightStoveCancelListener : HxrNfcDialog.OnCancelListener {
    override fun onCancel(dialog: HxrNfcDialog?) {
        dialog?.dismiss()
    }
}
