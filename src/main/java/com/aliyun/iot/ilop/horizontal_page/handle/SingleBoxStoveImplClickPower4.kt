/*
 * On cancel, calls dismiss() on the dialog if one was passed; a null dialog is skipped.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.tortelin.mylibrary.util.HxrNfcDialog

class SingleBoxStoveImplClickPower4 : HxrNfcDialog.OnCancelListener {
    @Override
    override fun onCancel(dialog: HxrNfcDialog?) {
        dialog?.dismiss()
    }
}
