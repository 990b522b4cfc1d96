/*
 * Dismisses the cancelled dialog through dismiss(); a null dialog is ignored.
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.tortelin.mylibrary.util.HxrNfcDialog

class SingleBoxStoveImplClickPower1 : HxrNfcDialog.OnCancelListener {
    @Override
    override fun onCancel(dialog: HxrNfcDialog?) {
        dialog?.dismiss()
    }
}
