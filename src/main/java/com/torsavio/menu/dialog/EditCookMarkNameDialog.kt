/*
 * Bottom sheet for editing a collection name. It fills the input with the name passed to show(),
 * keeps a live character counter, opens the soft keyboard, and hands a non-blank name to onFinish
 * before closing. show() must set the name before commitShow, because initContentView copies it
 * into the input.
 */
package com.torsavio.menu.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.renlano.huofen.util.KeyboardUtils

class EditCookMarkNameDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * With no listener set, the ensure button still validates the input, but the dialog stays
     * open.
     */
    var onFinish: OnEditFinishListener? = null
    private var name: String = ""
    private lateinit var mTvEnsure: TextView
    private lateinit var mEtInput: TextView
    private lateinit var mTvCount: TextView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_cookbook_edit_markname
    }

    override fun initContentView(view: View?) {
        mTvEnsure = findViewById(R.id.tv_ensure)
        mEtInput = findViewById(R.id.et_input_message)
        mTvCount = findViewById(R.id.tv_count)

        mEtInput.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                UIUtils.setText(mTvCount, "${mEtInput.length()}/10")
            }
        })
        // The text is set after the watcher is attached, so the counter reflects the prefilled
        // name; for example, a 4-character name shows 4/10.
        mEtInput.text = name
        mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                val markNameStr = mEtInput.text.toString()
                // Whitespace-only input is rejected with a toast, but the name passed to onFinish
                // keeps its original leading and trailing spaces.
                if (TextUtils.isEmpty(markNameStr.trim())) {
                    ToastHelper.toast("收藏夹名称不能为空")
                    return
                }
                onFinish?.let {
                    it.onFinish(markNameStr)
                    dismiss()
                }
            }
        })
        mEtInput.requestFocus()
        KeyboardUtils.showSoftInput(context, mEtInput)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Toggling only while the keyboard is visible keeps dismissal from opening it. The cast
        // requires the dialog's context to be an Activity.
        if (KeyboardUtils.isSoftInputVisible(context as Activity)) {
            mEtInput.clearFocus()
            KeyboardUtils.toggleSoftInput(context)
        }
        super.onDismiss(dialog)
    }

    fun show(activity: FragmentActivity, name: String) {
        this.name = name
        commitShow(activity)
    }

    override fun getDialogHeight(): Int {
        // Sizes the sheet to fit its content instead of using the base class's height.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun shouldHideNavigationBar(): Boolean {
        return false
    }
}
