/*
 * Presents a fixed list of five report reasons in a bottom sheet and hands the tapped reason to
 * the caller. show stores the listener and commits the dialog. initContentView then builds a
 * vertical RecyclerView whose adapter creates one centred TextView per row and binds a reason into
 * each. Tapping a row submits that row's text and dismisses the dialog, while the cancel text only
 * dismisses it.
 */
package com.tortelin.mylibrary.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.HxrQuickAdapter
import com.renlano.huofen.util.SizeUtils

class ReportDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Rows appear in this order, and nothing outside the class can change the list.
     */
    private val mDatas = arrayListOf<String>("广告信息","人身攻击","色情话题","内容侵权","其他理由")
    private lateinit var mIvClose: TextView
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: HxrQuickAdapter<String, TextView>
    override fun getContentLayoutId(): Int {
        return R.layout.base_dialog_report;
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun initContentView(view: View?) {
        mIvClose = findViewById(R.id.tv_cancel)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        // Rows are separated by a thin divider, 0.5 passed through SizeUtils.dp2px, in the given
        // colour resource.
        val decoration = DividerItemWidthDecoration(context, RecyclerView.VERTICAL, SizeUtils.dp2px(0.5f), R.color.color_f5f5f5)
        mRvList.addItemDecoration(decoration)
        mAdapter = object : HxrQuickAdapter<String,TextView>(mDatas){
            override fun createItemView(): TextView {
                return TextView(context).apply {
                    this.layoutParams =  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,SizeUtils.dp2px(50f))
                    this.gravity = Gravity.CENTER
                    this.textSize = 16f
                    this.setTextColor(Color.parseColor("#333333"))
                    // The handler reads the view's text at the moment of the tap. A recycled row
                    // therefore reports whatever reason populateData last bound to it, not the one
                    // it showed when created.
                    this.setOnClickListener {
                        listener?.submit(text.toString())
                        dismiss()
                    }
                }
            }

            override fun populateData(view: View, data: String) {
                (view as TextView).text = data
            }
        }
        mRvList.adapter = mAdapter
        // The tv_cancel view is held as mIvClose. It closes the dialog without notifying the
        // listener.
        mIvClose.setOnClickListener { dismiss() }
    }

    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(300f)
    }

    private var listener: OnInputListener? = null

    fun show(activity: FragmentActivity, listener: OnInputListener) {
        this.listener = listener
        commitShow(activity)
    }

    interface OnInputListener {
        fun submit(text: String)
    }

}
