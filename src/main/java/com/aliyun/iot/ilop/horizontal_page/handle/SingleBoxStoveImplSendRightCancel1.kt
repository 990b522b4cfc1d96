/*
 * On cancel, reports code 5 with an empty message to the listener if there is one, then closes the
 * dialog with dismissDialog().
 */
package com.aliyun.iot.ilop.horizontal_page.handle

import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.util.HxrNfcDialog

class SingleBoxStoveImplSendRightCancel1(private val listener: OnDeviceActionListener?) :
    HxrNfcDialog.OnCancelListener {
    @Override
    override fun onCancel(dialog: HxrNfcDialog?) {
        listener?.onActionFail(5, "")
        dialog?.dismissDialog()
    }
}
