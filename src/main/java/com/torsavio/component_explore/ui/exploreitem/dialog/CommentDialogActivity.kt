/*
 * Shows the comments of one resource in a full-width window pinned to the bottom of the screen.
 * initContentView sizes the window and reads the resource and category ids from the intent before
 * the first request. It wires the views and then asks the presenter for comments. The submit
 * button, the text field and a comment's reply action all go through startComment. That opens
 * InputCommentTransActivity and, on RESULT_OK, hands the typed text to presenter.submit. The
 * presenter answers through showComment for the first page and showMoreComment for later pages.
 */
package com.torsavio.component_explore.ui.exploreitem.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.CommentItemEntry
import com.torsavio.component_explore.ui.comment.InputCommentTransActivity
import com.torsavio.component_explore.views.ArticleContentView
import com.torsavio.component_explore.views.ExploreCommentView
import com.torsavio.component_explore.views.OnCommentListener
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 视频播放界面 评论view dialog
 */
class CommentDialogActivity : BizViewExtraActivity<CommentPresenter>(), CommentContract.View {

    private lateinit var mSmartRefresh: SmartRefreshLayout
    /**
     * Parsed from string extras in initData; stays 0 when the extra is missing.
     */
    private var resourId = 0; // 评论的资源id
    private var categoryId = 0; // 评论的资源类型
    private lateinit var commentView: ExploreCommentView
    private lateinit var mSubmitBt: AppCompatButton
    private lateinit var mCloseBtn: AppCompatImageButton
    private lateinit var mContentView: ArticleContentView
    private lateinit var mBottomEditLayout: ConstraintLayout
    private lateinit var mSubmitEt: TextView;

    override fun getContentLayoutId(): Int { return R.layout.activity_comment_test }

    override fun initContentView(view: View?) {
        viewExtras.titleBar.hideDefaultTitleBar()
        // Zero padding, MATCH_PARENT width and BOTTOM gravity make the window span the screen
        // width and sit at the bottom edge.
        window.decorView.setPadding(0,0,0,0)
        var params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        // Must come before requestComment at the end, which sends these ids.
        initData()
        mSmartRefresh = findViewById(R.id.smartRefresh)
        commentView = findViewById(R.id.view_comment)
        mSubmitBt = findViewById(R.id.bt_issue)
        mSubmitEt = findViewById(R.id.et_comment)
        mBottomEditLayout = findViewById(R.id.bottom_edit_layout)
        mCloseBtn = findViewById(R.id.btn_close)
        mContentView = findViewById(R.id.content)
        // Top-level comments pass commentId 0, while replies from the list pass the id of the
        // tapped comment.
        mSubmitBt.setOnClickListener {
            startComment(0, "说点什么吧~")
        }
        mSubmitEt.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                startComment(0, "说点什么吧~")
            }
        })
        // The list gets a minimum height of the display height minus 294dp. For example, a
        // 2000-pixel display with dp2px(294f) returning 882 gives 1118 pixels.
        val height = PhoneUtils.displayHeight(this) - SizeUtils.dp2px(294f)
        commentView.setMinimumHeight(height)
        commentView.commentListener = object : OnCommentListener {
            override fun comment(commentId: Int, name: String) {
                // An empty name keeps the default hint; otherwise the hint becomes "回复:" followed
                // by the name, e.g. "回复:abc".
                val nameTemp = if (TextUtils.isEmpty(name)) "说点什么吧~" else "回复:$name"
                startComment(commentId, nameTemp)
            }

            override fun givelike(commentId: Int, isLiked: Boolean) {
                // The comment's current like state is passed so the presenter can choose between
                // liking and cancelling.
                presenter.likeOrCancle(commentId, isLiked)
            }

        }
        mCloseBtn.setOnClickListener {
            back()
        }
        // Pull-to-refresh is off, and only load-more paging is on.
        mSmartRefresh.setEnableRefresh(false)
        mSmartRefresh.setEnableLoadMore(true)
        mSmartRefresh.setOnLoadMoreListener {
            presenter.loadMoreComment()
            // The footer is closed after 200 ms whether or not the next page has arrived yet.
            mSmartRefresh.finishLoadMore(200)
        }
        // Loading is shown before the first page is requested.
        showLoading()
        presenter.requestComment(categoryId, resourId)
    }

    fun initData() {
        resourId = intent.getStringExtra("resourId")?.toInt() ?: 0
        categoryId = intent.getStringExtra("categoryId")?.toInt() ?: 0
    }

    override fun onBackPressed() {
        super.onBackPressed()
        back()
    }

    private fun back() {
        // The keyboard is hidden before finishing so it does not stay on screen over the previous
        // page.
        viewExtras.keyBoardView.hiddenKeyboard()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard is also hidden here, for exits that do not pass through back().
        viewExtras.keyBoardView.hiddenKeyboard()
    }

    override fun setBackground() {
    }

    override fun createPresenter(): CommentPresenter {
        return CommentPresenter(this)
    }
    override fun showComment(comments: MutableList<CommentItemEntry>) {
        commentView.initView(comments)
    }

    override fun showMoreComment(comments: MutableList<CommentItemEntry>) {
        // An empty page turns load-more off, so no more page requests follow. A non-empty page is
        // appended to the current list.
        if (comments.isEmpty()) {
            mSmartRefresh.setEnableLoadMore(false)
        } else {
            commentView.loadMoreComment(comments)
        }
    }

    private fun startComment(commentId: Int, name: String?) {
        Logger.d("==2======name==$name")
        // A null hint becomes an empty string. Only RESULT_OK submits anything, and a missing
        // "issue" extra is sent as empty text.
        InputCommentTransActivity.showInput(this, name ?: "") { resultCode, intent ->
            if (resultCode == Activity.RESULT_OK) {
                val issue = intent?.getStringExtra("issue")
                issueComment(commentId, issue ?: "")
            }
        }
    }

    private fun issueComment(commentId: Int, commentInfo: String) {
        // Loading is shown before the presenter sends the comment.
        showLoading()
        presenter.submit(commentInfo, commentId)
    }
}
