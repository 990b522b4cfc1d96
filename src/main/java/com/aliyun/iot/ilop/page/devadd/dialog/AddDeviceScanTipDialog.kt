/*
 * Builds a centered scan-help dialog from dialog_add_device_scan_help. prepareContent sizes the
 * window to 8/9 of the display width and to the height of its content. The close icon dismisses
 * the dialog, and callers open it through showDialog with a FragmentActivity.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class AddDeviceScanTipDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    override fun prepareContent() {
        // The dialog and its window are force-unwrapped, so this must run only after the dialog
        // has been created.
        val window = dialog!!.window!!
        // Clearing the decor padding makes the window's visible width equal the width set below.
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        // The multiplication runs before the integer division. For example, a 1080 px display
        // gives 1080*8 = 8640, and 8640/9 = 960 px.
        params.width = PhoneUtils.displayWidth(context) * 8 / 9
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        params.windowAnimations = R.style.dialog
        window.attributes = params
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_add_device_scan_help
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }


    override fun initContentView(view: View?) {

        findViewById<View>(R.id.iv_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss();
            }
        })
    }


    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }
}
