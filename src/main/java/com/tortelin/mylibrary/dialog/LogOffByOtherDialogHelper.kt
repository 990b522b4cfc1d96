/*
 * Shows one logged-off notice on the activity that ActivityStackManager reports as last, and stops
 * repeat calls from stacking a second notice. The dialog and flag live in the companion, so every
 * instance shares them, not only the lazy singleton.
 */
package com.tortelin.mylibrary.dialog

import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class LogOffByOtherDialogHelper {

    companion object {
        @JvmStatic
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LogOffByOtherDialogHelper() }
        private var dialog: HxrDialog? = null
        private var isShow: Boolean = false
    }

    fun hideDialog() {
        if (isShow && dialog != null) {
            dialog?.let {
                it.dismiss()
            }
            isShow = false
        }
    }

    /**
     * Does nothing while isShow is true. The flag is set once the dialog is built and is cleared
     * by its button or by hideDialog.
     */
    fun showDialog(errorHint: String) {
        if (!isShow) {
            dialog = HxrDialog.builder(ActivityStackManager.getInstance().lastActivity)
                    .setTitle("下线通知")
                    .setContent(errorHint)
                    .setLeftTxet("确定")
                    .setLeftClick { dialog, text ->
                        RouterUtil.excuter("huofen://account/login")
                        dialog.dismiss()
                        isShow = false
                    }.show()
            isShow = true
        }
    }
}
