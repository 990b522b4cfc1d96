/*
 * Shows one reply to a comment as a single line of text: the author's nickname in bold, then the
 * reply. When the reply targets someone else, it appears as "回复 <target> <content>". Every
 * constructor calls init, which inflates the layout and wires the text tap before setData can run.
 * A tap passes the last reply given to setData to the listener.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.CommentReplies

class ReplyView : ConstraintLayout {
    var mAdapter: BaseQuickAdapter<CommentReplies, BaseViewHolder>? = null
    private var tv_reply: TextView? = null
    private var clickListener: OnClickListener? = null
    private var mCommentReplies: CommentReplies? = null

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.item_reply, this)

        tv_reply = findViewById(R.id.tv_reply)
        tv_reply?.setOnClickListener { onReplyClick(it) }
    }

    private fun onReplyClick(view: View) {
        // The listener receives null if setData was never called.
        clickListener?.onclick(mCommentReplies)
    }

    fun setData(reply: CommentReplies, type: Int) {
        this.mCommentReplies = reply
        // Despite its name, replyContent is the author prefix, meaning the nickname plus a
        // full-width colon. Its length sets the end of the bold span.
        val replyContent = reply.user.nickname + "："
        val replyUserName = reply.content
        // The prefixed form is used only when type differs from beCommentedId. For example, author
        // "A", target "B" and content "hi" give "A：回复 B hi" when they differ, and "A：hi" when they
        // match.
        val content = replyContent + (if (type != reply.beCommentedId) {
            "回复 ${reply.beCommentedUser.nickname} ${reply.content}"
        } else {
            replyUserName
        })
        val htmlRes = SpannableStringBuilder(content)
        // Bold covers indices 0 up to replyContent.length, so only "A：" in the example above is
        // bold.
        htmlRes.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            replyContent.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // init always assigns tv_reply during construction, so the non-null assertion holds after
        // any constructor.
        tv_reply!!.text = htmlRes
    }

    interface OnClickListener {
        fun onclick(reply: CommentReplies?)
    }

    /**
     * This takes ReplyView.OnClickListener, not View.OnClickListener, so it overloads the View
     * method rather than replacing it. Only taps on tv_reply trigger the listener.
     */
    fun setOnClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }


    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

}
