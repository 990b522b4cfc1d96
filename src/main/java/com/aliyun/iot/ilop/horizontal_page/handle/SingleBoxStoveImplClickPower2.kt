/*
 * Closes the cancelled dialog with dismiss(), and does nothing when the dialog is null.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.tortelin.mylibrary.util.HxrNfcDialog

class SingleBoxStoveImplClickPower2 : HxrNfcDialog.OnCancelListener {
    @Override
    override fun onCancel(dialog: HxrNfcDialog?) {
        dialog?.dismiss()
    }
}
