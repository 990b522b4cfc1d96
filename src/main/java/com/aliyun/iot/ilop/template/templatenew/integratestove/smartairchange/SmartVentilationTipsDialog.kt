/*
 * Centred tips dialog built on BizViewDialogFragment; it shows the smart ventilation layout and
 * closes when its tv_right view is tapped. showTips is the entry point. prepareContent needs the
 * dialog and its window to exist, because it dereferences both with !!.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange

import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.ScreenUtils

open class SmartVentilationTipsDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    override fun createPresenter() = ViewPresenter<BaseView, BaseModel>()

    override fun prepareContent() {
        // Clearing the decor padding keeps it from narrowing the content inside the computed
        // width.
        dialog!!.window!!.let { dialogWindow ->
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = dialogWindow.attributes
            layoutParams.width = getDialogWidth()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            layoutParams.windowAnimations = R.style.BottomShootDialogAnimation
            dialogWindow.attributes = layoutParams
        }
    }

    fun getDialogHeight() =
        (0.7 * ScreenUtils.getScreenHeight(context)).toInt()

    /**
     * Truncated to an int, e.g. a screen width of 1080 gives 921 (0.8533*1080 = 921.56).
     */
    fun getDialogWidth() =
        (0.8533 * ScreenUtils.getScreenWidth(context)).toInt()


    override fun getContentLayoutId() = R.layout.view_dialog_smart_ventilation

    override fun initContentView(contentView: View?) {
        findViewById<View>(R.id.tv_right).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    fun showTips(
        activity: FragmentActivity
    ) {
        commitShow(activity)
    }


}
