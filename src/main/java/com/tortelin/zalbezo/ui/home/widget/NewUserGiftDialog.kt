/*
 * Dialog whose title is a fixed string coloured in three ranges, with three buttons. Each button
 * dismisses the dialog after its own action. tv_todo opens AddEquipmentActivity, tv_more routes to
 * H5PathConst.INTERGRAL_TASK, and tv_know only closes. onshow() commits the dialog on the given
 * activity.
 */
package com.tortelin.zalbezo.ui.home.widget

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.constant.H5PathConst
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_mine.ui.addequipment.AddEquipmentActivity

class NewUserGiftDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    override fun getContentLayoutId(): Int {
        return R.layout.dialog_home_newuser_gift
    }

    private lateinit var mTitle: TextView
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun initContentView(view: View) {
        mTitle = view.findViewById(R.id.tv_title)

        // The spans split the nine-character title into characters 0–4, the digits at 5–6, and
        // 7–8. The digits get hxr_font_color_FDD344 and the rest get white. The end indices are
        // exclusive and must change if the text length changes.
        var title = SpannableString("恭喜您获得10积分")
        title.setSpan(ForegroundColorSpan(resources.getColor(R.color.hxr_font_color_white)), 0, 5, SPAN_EXCLUSIVE_EXCLUSIVE)
        title.setSpan(ForegroundColorSpan(resources.getColor(R.color.hxr_font_color_FDD344)), 5, 7, SPAN_EXCLUSIVE_EXCLUSIVE)
        title.setSpan(ForegroundColorSpan(resources.getColor(R.color.hxr_font_color_white)), 7, 9, SPAN_EXCLUSIVE_EXCLUSIVE)
        mTitle.text = title
        findViewById<TextView>(R.id.tv_todo).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The activity is started only while the fragment still has a context, and dismiss
                // runs either way.
                context?.let {
                    it.startActivity(Intent(context, AddEquipmentActivity::class.java))
                }
                dismiss()
            }
        })

        findViewById<TextView>(R.id.tv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(H5PathConst.INTERGRAL_TASK)
                dismiss()
            }
        })

        findViewById<TextView>(R.id.tv_know).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })

    }


    fun onshow(activity: FragmentActivity) {
        commitShow(activity)
    }

}
