/*
 * Shows a dialog with one text field, filled from showInput, and two buttons that report back
 * through onItemClickListener. showInput stores the text and then calls commitShow.
 * initContentView later copies the stored text into the field and wires the buttons, so the text
 * has to be set before the dialog is shown. Cancel dismisses the dialog and then calls onCancel.
 * Save passes the field's current text to onSave and does not dismiss the dialog here.
 */
package com.aliyun.iot.ilop.homepage.dialog

import android.view.View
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

class InputTextDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Starting text for the field; it stays empty unless showInput sets it before commitShow.
     */
    private var mFamilyName: String = ""

    private lateinit var mEtName: EditText

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.dialog_text_input
    }

    override fun initContentView(view: View?) {
        mEtName = findViewById(R.id.et_family_name)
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

    var onItemClickListener: OnItemClickListener? = null

    fun showInput(activity: FragmentActivity, text: String) {
        this.mFamilyName = text
        commitShow(activity)
    }


}
