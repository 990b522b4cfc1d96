/*
 * Shows a comment entry screen as a full-width window at the bottom of the screen, started for a
 * result through showInput. initContentView sizes the window, fills the hint from the "hint"
 * extra, opens the keyboard on the text field and sets two click paths. A click on the content
 * area ends with RESULT_CANCELED. The issue button returns the typed text under the "issue" extra
 * with RESULT_OK, or shows a toast and stays open if the field is empty.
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

class InputCommentActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mEtComment: EditText
    private lateinit var mBtIssue: AppCompatButton
    override fun createPresenter() = ViewPresenter<BaseView, BaseModel>(this)
    override fun getContentLayoutId() = R.layout.activity_comment_input
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        // The attributes are assigned back so the new width and gravity take effect, giving a
        // window that spans the screen width at its bottom edge.
        window.decorView.setPadding(0, 0, 0, 0)
        val window = window
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        // A missing extra gives an empty hint rather than null.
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
                // Only zero-length text is refused, so text of spaces alone counts as input and is
                // returned.
                if (TextUtils.isEmpty(editable)) {
                    ToastHelper.toast("评论不能为空")
                    return
                }
                viewExtras.keyBoardView.hiddenKeyboard()
                // Resolves to the private String overload below, not to Activity.setResult(Int).
                setResult(editable)
            }
        })
    }

    /**
     * Overridden with no body and no super call, so the base version does not run for this screen.
     */
    override fun setBackground() {
    }

    private fun cancle() {
        // This Int call is Activity's own setResult, so the activity closes without a result
        // Intent.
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
         * callBack goes with the Intent to ActivityResultUtils.startForResult, and hint becomes
         * the field's placeholder text.
         */
        fun showInput(activity: FragmentActivity, hint: String, callBack: OnActivityResult) {
            val intent = Intent(activity, InputCommentActivity::class.java)
            intent.putExtra("hint", hint)
            ActivityResultUtils.startForResult(activity, intent, callBack)
        }
    }
}
