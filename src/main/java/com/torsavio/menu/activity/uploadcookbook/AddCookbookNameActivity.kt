/*
 * Collects a cookbook name and opens the user upload main page with it as "menuName".
 * initContentView builds the title bar's back and next actions, binds the input field with a
 * 30-character limit, and reads any draft cached under "editMenu". It ends by posting a delayed
 * task that focuses the field and raises the keyboard. mEditText is lateinit and assigned only
 * inside initContentView, so hideKeyBoard, showInputMethod and every listener need that setup to
 * have run first.
 */
package com.torsavio.menu.activity.uploadcookbook

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.view.EditTextWithDelBlackIcon
import java.util.HashMap

/**
 * 上传菜谱
 */
@Route(path = "/menu/upload/cookbookname")
class AddCookbookNameActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> =
        ViewPresenter(this)

    override fun getContentLayoutId() = R.layout.activity_cookbook_add_name

    private lateinit var mEditText: EditTextWithDelBlackIcon
    /**
     * Throws if called before initContentView assigns mEditText. It hides the keyboard using the
     * field's window token.
     */
    fun hideKeyBoard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            mEditText.windowToken,
            0
        )
    }

    /**
     * Its only caller is the delayed task at the end of initContentView, which runs after the
     * field has requested focus.
     */
    private fun showInputMethod() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            mEditText,
            InputMethodManager.SHOW_FORCED
        )
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("上传菜谱")
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mEditText.clearFocus()
                hideKeyBoard()
                finish()
            }
        })

        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("下一步")
        viewExtras.titleBar.setDefaultTitleBarRightTextVisible(true)
        viewExtras.titleBar.setDefaultTitleBarRightTextStyleColor(
            ContextCompat.getColor(
                this,
                R.color.color_4178F5
            )
        )
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(
            this
        ) {
            // A name of only spaces counts as empty, so "   " gets the toast and the page stays
            // open.
            if (TextUtils.isEmpty(mEditText.text.toString().trim())) {
                ToastHelper.toast("菜谱名称不能为空")
            } else {
                viewExtras.keyBoardView.hiddenKeyboard()
                val hashMap: HashMap<String, Any> = HashMap()
                // The field's trimmed text is sent, so "  soup " goes out as "soup". A null text
                // becomes "".
                hashMap["menuName"] = mEditText.text?.toString()?.trim() ?: ""
                RouterUtil.innerJumpPage(
                    "/menu/userupload/main",
                    hashMap,
                    this,
                    null
                )
                // Because the page finishes after the jump, going back from the upload page does
                // not return here.
                finish()
            }
        }

        mEditText = findViewById(R.id.modify_name_et)
        mEditText.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val s = mEditText.text.toString()
                // If a paste makes the text 35 characters long, only characters 0 to 29 are kept.
                // setText fires this watcher again, but at 30 characters the check fails, so it
                // repeats at most once.
                if (s.length > 30) {
                    val substring = s.substring(0, 30)
                    mEditText.setText(substring)
                    mEditText.setSelection(mEditText.getText().length)
                    ToastHelper.toast("菜谱名称最多30个字")
                }
            }
        })


        // A cached draft with a name skips straight to the upload page
        val editJson: String? = CacheUtils.APP.get("editMenu")
        if (editJson != null) {
            val uploadMenuEntity = Gson().fromJson(editJson, UploadMenuEntity::class.java)
            // The draft's name is written into the field before the check below decides whether to
            // leave.
            UIUtils.setText(mEditText, uploadMenuEntity?.name)
            if (!TextUtils.isEmpty(uploadMenuEntity?.name)) {

                // This jump, unlike the next action, passes no menuName parameter.
                RouterUtil.excuter("huofen://menu/userupload/main")
                finish()
            }
        }

        // After 500 ms on the main thread, the task makes the field focusable, puts the caret
        // after any restored name and forces the keyboard up.
        Handler(Looper.getMainLooper()).postDelayed({
            mEditText.isFocusable = true
            mEditText.isFocusableInTouchMode = true
            mEditText.requestFocus()
            mEditText.setSelection(mEditText.getText().length)
            showInputMethod()
        }, 500)

    }


}
