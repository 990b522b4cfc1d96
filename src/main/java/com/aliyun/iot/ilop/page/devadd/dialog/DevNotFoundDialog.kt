/*
 * Shows a centered dialog telling the user that no device was found during scanning, and a confirm
 * button that only dismisses it. showDialog stores the device type before commitShow, so
 * initContentView can read it. When the type is 2, the first tip and the hint are replaced with
 * fixed text and part of the second tip is colored. For any other type, the texts from the layout
 * stay as they are.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class DevNotFoundDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Defaults to 0, so a dialog shown without showDialog keeps the layout's texts; only 2 is
     * checked below.
     */
    private var mDevType: Int = 0
    private lateinit var mTvTips1: AppCompatTextView
    private lateinit var mTvTips2: AppCompatTextView
    private lateinit var mTvHint1: AppCompatTextView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        //内边距设置为0
        val window = dialog!!.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        //设置弹窗样式
        val lp = window.attributes
        lp.width = PhoneUtils.displayWidth(context) * 8 / 9
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT//对话框高度自适应
        lp.gravity = Gravity.CENTER
        lp.windowAnimations = R.style.dialog
        window.attributes = lp
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_scan_not_found
    }

    override fun initContentView(v: View?) {
        val tvEnsure = findViewById<AppCompatTextView>(R.id.tv_ensure)
        mTvTips1 = findViewById<AppCompatTextView>(R.id.tv_tips1)
        mTvTips2 = findViewById<AppCompatTextView>(R.id.tv_tips2)
        mTvHint1 = findViewById<AppCompatTextView>(R.id.tv_hint)
        // Only 2 switches to the model-add wording; there is no other branch.
        if (mDevType == 2) {
            UIUtils.setText(mTvTips1, "1.请确认设备已接通电源，且Wi-Fi 图标正在闪烁")
            UIUtils.setText(mTvHint1, "注:已配网设备只能通过【型号添加】重新配网")
            // When context is null the second tip keeps its layout text while the first tip and
            // hint are still replaced.
            context?.let {
                val span = SpannableString("2.若仍然无法发现设备，请通过【型号添加】进行配网")
                val colorSpan = ForegroundColorSpan(
                    ContextCompat.getColor(
                        it,
                        R.color.hxr_font_color_primary
                    )
                )
                // The offsets are hardcoded: 15 to 21 (exclusive) covers exactly 【型号添加】 in the
                // string above, so editing that text requires updating both numbers.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
                span.setSpan(colorSpan, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                UIUtils.setText(mTvTips2, span)
            }
        }


        tvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    fun showDialog(activity: FragmentActivity, mDevType: Int) {
        this.mDevType = mDevType
        commitShow(activity)
    }
}
