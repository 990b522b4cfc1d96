/*
 * On cancel, tells the optional listener the action failed with code 5 and an empty message, then
 * closes the dialog through dismissDialog().
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.util.HxrNfcDialog

class SingleBoxStoveImplSendCancel1(private val listener: OnDeviceActionListener?) :
    HxrNfcDialog.OnCancelListener {
    @Override
    override fun onCancel(dialog: HxrNfcDialog?) {
        listener?.onActionFail(5, "")
        dialog?.dismissDialog()
    }
}
