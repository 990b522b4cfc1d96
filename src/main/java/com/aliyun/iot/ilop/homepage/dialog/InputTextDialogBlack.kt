/*
 * Shows a titled text-input dialog whose width is a fixed share of the screen width, and reports
 * Cancel and Save through an OnBlackItemClickListener. showInput stores the starting text and the
 * title, then calls commitShow. initContentView copies both values into the views and wires the
 * buttons, while prepareContent resizes the dialog window. Cancel dismisses before calling
 * onCancel; Save hands the field's current text to onSave without dismissing.
 */
package com.aliyun.iot.ilop.homepage.dialog

import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.ScreenUtils

class InputTextDialogBlack : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private var mFamilyName: String = ""
    /**
     * Text for tv_title; it is empty unless showInput passes a title.
     */
    private var mTitleName: String = ""

    private lateinit var mEtName: EditText
    private lateinit var mTvTitle: AppCompatTextView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        // The non-null assertion requires the dialog to exist when this runs, or it throws
        // NullPointerException. A null window skips every later step, leaving the size unchanged.
        val window = dialog!!.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        // Width is 71.5% of the screen width, truncated toward zero: a 1080 px wide screen gives
        // 772.2, stored as 772.
        lp?.width = (ScreenUtils.getScreenWidth(context) * 0.715).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

    }


    override fun getContentLayoutId(): Int {
        return R.layout.dialog_text_input_black
    }

    override fun initContentView(view: View?) {
        mEtName = findViewById(R.id.et_family_name)
        mTvTitle = findViewById(R.id.tv_title)
        mTvTitle.setText(mTitleName)
        UIUtils.setText(mEtName, mFamilyName)
        findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                onItemClickListener?.onCancel()

            }
        })

        findViewById<AppCompatTextView>(R.id.tv_save).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClickListener?.onSave(mEtName.text.toString())

            }
        })


    }

    var onItemClickListener: OnBlackItemClickListener? = null

    fun showInput(activity: FragmentActivity, text: String, title: String) {
        this.mFamilyName = text
        this.mTitleName = title
        commitShow(activity)
    }


}
