/*
 * Shows a bottom sheet with two label groups, reasons and feedback, filled from a
 * DislikeReasonEntry, and passes the tapped label back to the caller. The caller stores the entry
 * with setTabs, then calls show, which keeps the listener and commits the dialog. initContentView
 * later binds both groups from the stored entry. When a label in either group becomes selected,
 * its data goes to the listener as text and the dialog closes. The close icon only closes it.
 */
package com.tortelin.mylibrary.dialog

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.LabelsView
import com.renlano.huofen.util.SizeUtils

class DislikeDialog :BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Starts with two empty lists, so a dialog shown without calling setTabs renders both groups
     * with no labels.
     */
    private var mDatas = DislikeReasonEntry(ArrayList(),ArrayList())
    private lateinit var mIvClose: AppCompatImageView
    private lateinit var mReasonLayout: LabelsView
    private lateinit var mFeedbackLayout: LabelsView
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Fixed height, computed by passing 380 through SizeUtils.dp2px.
     */
    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(380f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.base_dialog_dislike_reason;
    }

    override fun initContentView(view: View?) {
        mIvClose = findViewById(R.id.iv_close)
        mReasonLayout = findViewById(R.id.reason_layout)
        mFeedbackLayout = findViewById(R.id.feedback_layout)
        // Only a change to selected has an effect and deselection is ignored. With no listener
        // set, the dialog still closes.
        mReasonLayout.setOnLabelSelectChangeListener(object : LabelsView.OnLabelSelectChangeListener{
            override fun onLabelSelectChange(label: TextView?, data: Any?, isSelect: Boolean, position: Int) {
                if (isSelect) {
                    listener?.submit(data.toString())
                    dismiss()
                }
            }
        })
        mFeedbackLayout.setOnLabelSelectChangeListener(object : LabelsView.OnLabelSelectChangeListener{
            override fun onLabelSelectChange(label: TextView?, data: Any?, isSelect: Boolean, position: Int) {
                if (isSelect) {
                    listener?.submit(data.toString())
                    dismiss()
                }
            }
        })
        // Labels are read from mDatas at this point, so setTabs must run before the content view
        // is built for its entry to appear.
        mReasonLayout.setLabels(mDatas.reason,object : LabelsView.LabelTextProvider<String>{
            override fun getLabelText(label: TextView?, position: Int, data: String?): CharSequence {
                return data ?: ""
            }
        })
        mFeedbackLayout.setLabels(mDatas.feedback,object : LabelsView.LabelTextProvider<String>{
            override fun getLabelText(label: TextView?, position: Int, data: String?): CharSequence {
                return data ?: ""
            }
        })
        mIvClose.setOnClickListener { dismiss() }
    }

    private var listener: OnInputListener? = null
    /**
     * Replaces the whole entry; only the reason and feedback lists are read, in initContentView.
     */
    fun setTabs(tabNames: DislikeReasonEntry){
        this.mDatas = tabNames
    }

    /**
     * The listener is stored before commitShow, so it is already in place when labels become
     * tappable.
     */
    fun show(activity: FragmentActivity, listener: OnInputListener) {
        this.listener = listener
        commitShow(activity)
    }

    interface OnInputListener {
        fun submit(text: String)
    }
}
