/*
 * Shows a help dialog with a single close button, centered and sized to most of the screen width.
 * The overrides supply a presenter, the content layout, a close handler and the window sizing.
 * Callers open it through showDialog, which passes the activity on to commitShow.
 */
package com.aliyun.iot.ilop.changebind.views

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class ChangeBindCaptureDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        // Does nothing when no Dialog exists yet. The window, however, is forced non-null, so a
        // dialog without a window throws here.
        dialog?.let {
            val window: Window = it.window!!
            //设置window填充父容器
            window.decorView.setPadding(0, 0, 0, 0)
            // The width uses integer math on the display width: 1080 px gives 1080 * 4 / 5 = 864
            // px. The height wraps the content.
            val lp = window.attributes
            //设置window宽度为屏幕宽度的4/5
            lp.width = (PhoneUtils.displayWidth(context) * 4) / 5
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置Dialog对齐方式
            lp.gravity = Gravity.CENTER
            //设置Dialog的进入/出去动画
            lp.windowAnimations = R.style.dialog
            window.attributes = lp
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_changebind_capture_help
    }

    override fun initContentView(contentView: View?) {
        // Tapping the close icon is the only way this class dismisses the dialog.
        findViewById<View>(R.id.iv_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {

                dismiss()
            }
        })
    }


    fun showDialog(activity: FragmentActivity) {

        commitShow(activity)
    }
}
