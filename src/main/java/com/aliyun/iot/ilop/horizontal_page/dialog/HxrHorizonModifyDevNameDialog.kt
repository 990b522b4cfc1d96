/*
 * Lets the user edit a device name in a dialog and hands the typed text to a listener on save.
 * setModifyName sets the starting text, which initContentView copies into the field once.
 * showDialog then stores the listener and shows the dialog. While the user types, a text watcher
 * trims input whose StringUtil length passes 16. Save does not dismiss the dialog; only cancel
 * does.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.utils.StringUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.ScreenUtils

class HxrHorizonModifyDevNameDialog : BizViewDialogFragment<ViewPresenter<BaseView,BaseModel>>() {

    private lateinit var mEtName: EditText
    private lateinit var mTvCancel: TextView
    private lateinit var mTvSave: TextView
    /**
     * Copied into the field only in initContentView, so setting it after the view is built does
     * not change the field.
     */
    private var mModifyName = ""
    /**
     * Lateinit: a save click before showDialog has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnModifyNameListener

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * On a 2400x1080 screen, 0.6 and 0.84 give a 1440x907 window, since 907.2 truncates to 907.
     */
    override fun prepareContent() {
        val window = dialog!!.window
        window!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.6).toInt()
        layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.84).toInt()
        window.attributes = layoutParams
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_horizon_modify_dev_name
    }

    override fun initContentView(view: View?) {
        mEtName = findViewById(R.id.et_name)
        mTvCancel = findViewById(R.id.tv_cancel)
        mTvSave = findViewById(R.id.tv_save)

        // Set before the watcher is added, so the starting name is not length-checked here.
        mEtName.setText(mModifyName)

        mEtName.addTextChangedListener(object : CustomTextWatcher(){
            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(charSequence, start, before, count)
                val text = charSequence.toString()
                // The limit uses StringUtil.calculateLength, not the raw character count.
                val len = StringUtil.calculateLength(text)
                if (len > 16) {
                    val strNew = StringUtil.returnLimitStr(text, 16)
                    // setText calls this watcher again with the trimmed text; the repeat stops
                    // once that length is no longer over 16.
                    mEtName.setText(strNew)
                    // setText moves the cursor, so this puts it back at the end of the trimmed
                    // text.
                    mEtName.setSelection(mEtName.text.length)
                    // The watcher enforces only the upper limit of 16.
                    ToastHelper.toast("名称长度需在2-16个字符之间")
                }
            }
        })


        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })

        findViewById<View>(R.id.tv_save).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Passes the text untrimmed and leaves dismissing to the listener.
                mListener.onModifyName(mEtName.text.toString())
            }
        })

    }

    fun setModifyName(modifyName: String){
        mModifyName = modifyName
    }

    fun showDialog(activity: FragmentActivity, listener: OnModifyNameListener){
        mListener = listener
        commitShow(activity)
    }
}
