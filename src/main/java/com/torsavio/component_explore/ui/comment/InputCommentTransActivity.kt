/*
 * Opens a bottom-anchored, full-width comment input that reuses the activity_comment_input layout
 * and is launched for a result by showInput. On setup, the window is sized, the "hint" extra
 * becomes the placeholder, and the keyboard is shown for the text field. Tapping the content area
 * hides the keyboard and finishes with RESULT_CANCELED. Tapping the issue button with non-empty
 * text hides the keyboard and finishes with RESULT_OK, with the text stored under "issue". With
 * empty text it toasts and keeps the screen open.
 */
package com.torsavio.component_explore.ui.comment

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.OnActivityResult
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.R

class InputCommentTransActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mEtComment: EditText
    private lateinit var mBtIssue: AppCompatButton
    override fun createPresenter() = ViewPresenter<BaseView, BaseModel>(this)
    override fun getContentLayoutId() = R.layout.activity_comment_input
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        // Decor padding is cleared and the changed attributes are written back so that the window
        // fills the width and sits at the bottom.
        window.decorView.setPadding(0, 0, 0, 0)
        val window = window
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        // With no "hint" extra the placeholder is the empty string.
        val hintStr = intent.getStringExtra("hint") ?: ""
        mEtComment = findViewById(R.id.et_comment)
        mEtComment.hint = hintStr

        mBtIssue = findViewById(R.id.bt_issue)

        val keyBoardView = viewExtras.keyBoardView
        keyBoardView.showKeyBoard(mEtComment)
        findViewById<ConstraintLayout>(R.id.content).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                viewExtras.keyBoardView.hiddenKeyboard()
                cancle()
            }
        })
        mBtIssue.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val editable = mEtComment.text.toString()
                // TextUtils.isEmpty checks length only, so a field holding just whitespace passes
                // and is returned as typed.
                if (TextUtils.isEmpty(editable)) {
                    ToastHelper.toast("评论不能为空")
                    return
                }
                viewExtras.keyBoardView.hiddenKeyboard()
                // This String argument selects the private setResult below, which wraps the text
                // in an Intent.
                setResult(editable)
            }
        })
    }

    /**
     * Empty override without super, so nothing from the base version runs here.
     */
    override fun setBackground() {
    }

    private fun cancle() {
        // Calls Activity.setResult(Int) and finishes with no data Intent.
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun setResult(issue: String) {
        val result = Intent()
        result.putExtra("issue", issue)
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * The hint travels as the "hint" extra; callBack is handed on to
         * ActivityResultUtils.startForResult.
         */
        fun showInput(activity: FragmentActivity, hint: String, callBack: OnActivityResult) {
            val intent = Intent(activity, InputCommentTransActivity::class.java)
            intent.putExtra("hint", hint)
            ActivityResultUtils.startForResult(activity, intent, callBack)
        }
    }
}
