/*
 * Closes the given dialog when it is cancelled; a null dialog is ignored.
 */
package com.aliyun.iot.ilop.template.dishwasher.handle

import com.tortelin.mylibrary.util.HxrNfcDialog

/**
 * 取消时关闭弹窗
 */
class PauseToStartAiCancelListener : HxrNfcDialog.OnCancelListener {
    override fun onCancel(dialog: HxrNfcDialog?) {
        dialog?.dismissDialog()
    }
}
