/*
 * Shows a titled text-input dialog with a unit label beside the field, sized to a share of the
 * screen width, and reports Cancel and Save through an OnBlackItemClickListener. showInput stores
 * the starting text, the title and the unit, then calls commitShow. initContentView copies all
 * three into their views and wires the buttons, and prepareContent resizes the window. Cancel
 * dismisses before calling onCancel; Save passes the field's current text to onSave without
 * dismissing.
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

class InputTextDialogBlackWithUnit : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private var mFamilyName: String = ""
    private var mTitleName: String = ""
    /**
     * Unit label text for tv_unit; it is empty unless showInput passes one.
     */
    private var mUnit :String = ""

    private lateinit var mEtName: EditText
    private lateinit var mTvTitle: AppCompatTextView
    private lateinit var mTvUnit: AppCompatTextView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        // The non-null assertion throws NullPointerException if the dialog does not exist yet.
        // With a null window, the padding and size steps are all skipped.
        val window = dialog!!.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        // Width is 85.3% of the screen width, truncated: a 1080 px wide screen gives 921.24,
        // stored as 921.
        lp?.width = (ScreenUtils.getScreenWidth(context) * 0.853).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

    }


    override fun getContentLayoutId(): Int {
        return R.layout.dialog_text_input_black_with_unit
    }

    override fun initContentView(view: View?) {
        mEtName = findViewById(R.id.et_family_name)
        mTvTitle = findViewById(R.id.tv_title)
        mTvUnit = findViewById(R.id.tv_unit)
        mTvTitle.setText(mTitleName)
        UIUtils.setText(mEtName, mFamilyName)
        UIUtils.setText(mTvUnit,mUnit)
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

    /**
     * The arguments are, in order, the starting text, the title and the unit. All three are stored
     * before commitShow, so the content view can show them.
     */
    fun showInput(activity: FragmentActivity, text: String, title: String,unit:String) {
        this.mFamilyName = text
        this.mTitleName = title
        this.mUnit = unit
        commitShow(activity)
    }


}
