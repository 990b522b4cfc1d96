/*
 * Shows one article comment with its avatar, name, official label, time, like count, text and
 * nested replies, and reports taps through OnCommentListener. refreshView binds a CommentItemEntry
 * and stores it in comment. The handlers set up in each constructor read that field when tapped,
 * so they act on whichever entry was bound last. Each reply becomes a CommentResponseView built by
 * createCommentResponseView, which hands it the listener held at that moment. Like taps and
 * expanding change the bound entry itself, so a later refreshView with the same entry shows the
 * new count and the expanded state.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.CommentItemEntry
import com.torsavio.component_explore.entry.Reply

/**
 * <p>描述：文章评论item</p>
 */
class CommentItemView : ConstraintLayout {

    var comment: CommentItemEntry? = null
    /**
     * Receives row taps and like taps. It is copied into each reply view when refreshView builds
     * it, so set it before binding.
     */
    var commentListener: OnCommentListener? = null
    private val mAvatarIv: ImageView
    private val mNameTv: TextView
    private val mNameLabel: TextView
    private val mTimeTv: TextView
    private val mContentTv: ShowAllTextView
    private val mDeleteTv: TextView
    private val mLike: IconTextView
    private val mResponLayout: LinearLayout


    /**
     * All three constructors do the same work: inflate the layout into this view, look up the
     * children and install the handlers.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_comment_item, this)
        mAvatarIv = findViewById(R.id.iv_avater)
        mNameTv = findViewById(R.id.tv_name)
        mNameLabel = findViewById(R.id.tv_label)
        mTimeTv = findViewById(R.id.tv_time)
        mContentTv = findViewById(R.id.tv_comment_value)
        mDeleteTv = findViewById(R.id.tv_delete)
        mLike = findViewById(R.id.view_parise)
        mResponLayout = findViewById(R.id.ll_response)
        // Tapping the show-all span records expand on the entry, so refreshView keeps the text
        // unfolded when it binds again. It then redraws with 0 lines, the value refreshView uses
        // for expanded entries.
        mContentTv.setOnAllSpanClickListener {
            comment?.expand = true
            mContentTv.setMaxShowLines(0)
            mContentTv.setMyText(comment?.content)
        }
        // A tap on the row asks the listener to comment on this comment. With nothing bound, it
        // passes id 0 and an empty name.
        setOnClickListener {
            commentListener?.comment(
                comment?.id ?: 0,
                comment?.user?.nickname ?: ""
            )
        }
        // The listener gets the selection from before the tap, and the count then moves by one in
        // the same direction, e.g. unselected 5 becomes selected 6. refreshView must have run
        // first, because comment is read with !!.
        mLike.setOnClickListener {
            commentListener?.givelike(
                comment?.id ?: 0,
                mLike.isSelected
            )

            if (mLike.isSelected) {
                mLike.isSelected = false
                comment!!.likeCount = comment!!.likeCount - 1
                mLike.text = comment!!.likeCount.toString()
            } else {
                mLike.isSelected = true
                comment!!.likeCount = comment!!.likeCount + 1
                mLike.text = comment!!.likeCount.toString()
            }
        }
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_comment_item, this)
        mAvatarIv = findViewById(R.id.iv_avater)
        mNameTv = findViewById(R.id.tv_name)
        mNameLabel = findViewById(R.id.tv_label)
        mTimeTv = findViewById(R.id.tv_time)
        mContentTv = findViewById(R.id.tv_comment_value)
        mDeleteTv = findViewById(R.id.tv_delete)
        mLike = findViewById(R.id.view_parise)
        mResponLayout = findViewById(R.id.ll_response)
        mContentTv.setOnAllSpanClickListener {
            comment?.expand = true
            mContentTv.setMaxShowLines(0)
            mContentTv.setMyText(comment?.content)
        }
        setOnClickListener {
            commentListener?.comment(
                comment?.id ?: 0,
                comment?.user?.nickname ?: ""
            )
        }
        mLike.setOnClickListener {
            commentListener?.givelike(
                comment?.id ?: 0,
                mLike.isSelected
            )

            if (mLike.isSelected) {
                mLike.isSelected = false
                comment!!.likeCount = comment!!.likeCount - 1
                mLike.text = comment!!.likeCount.toString()
            } else {
                mLike.isSelected = true
                comment!!.likeCount = comment!!.likeCount + 1
                mLike.text = comment!!.likeCount.toString()
            }
        }
    }

    /**
     * Same setup again, for callers that pass a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_comment_item, this)
        mAvatarIv = findViewById(R.id.iv_avater)
        mNameTv = findViewById(R.id.tv_name)
        mNameLabel = findViewById(R.id.tv_label)
        mTimeTv = findViewById(R.id.tv_time)
        mContentTv = findViewById(R.id.tv_comment_value)
        mDeleteTv = findViewById(R.id.tv_delete)
        mLike = findViewById(R.id.view_parise)
        mResponLayout = findViewById(R.id.ll_response)
        mContentTv.setOnAllSpanClickListener {
            comment?.expand = true
            mContentTv.setMaxShowLines(0)
            mContentTv.setMyText(comment?.content)
        }
        setOnClickListener {
            commentListener?.comment(
                comment?.id ?: 0,
                comment?.user?.nickname ?: ""
            )
        }
        mLike.setOnClickListener {
            commentListener?.givelike(
                comment?.id ?: 0,
                mLike.isSelected
            )

            if (mLike.isSelected) {
                mLike.isSelected = false
                comment!!.likeCount = comment!!.likeCount - 1
                mLike.text = comment!!.likeCount.toString()
            } else {
                mLike.isSelected = true
                comment!!.likeCount = comment!!.likeCount + 1
                mLike.text = comment!!.likeCount.toString()
            }
        }
    }

    //创建评论回复
    fun createCommentResponseView(reply: Reply): CommentResponseView {
        // Replies are labelled as answering this comment's author, or an empty name when the
        // author has none. The listener is assigned now, so a later change to commentListener does
        // not reach this view.
        val view = CommentResponseView(context)
        view.setData(reply, comment?.user?.nickname ?: "")
        view.commentListener = this.commentListener
        return view
    }

    /**
     * Binds an entry to this view. Each call replaces the views in mResponLayout with one response
     * view per reply.
     */
    fun refreshView(comment: CommentItemEntry) {
        this.comment = comment
        ImageUtils.showImageWithCycle(
            this.context,
            mAvatarIv,
            comment.user?.avatar,
            R.drawable.base_icon_avater_gray
        )
        mNameTv.text = comment.user?.nickname
        mTimeTv.text = comment.commentTime
        mLike.text = comment.likeCount.toString()
        mLike.isSelected = comment.isLike

        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift between
        // official and other users.
        if (comment.user?.isOfficial == true) {
            mNameLabel.visibility = View.VISIBLE
        } else {
            mNameLabel.visibility = View.INVISIBLE
        }

        // Clearing first stops replies from piling up when the view is bound again. Null entries
        // in replies are skipped.
        mResponLayout.removeAllViews()
        comment.replies?.let {
            for (i in it.filterNotNull()) {
                val view = createCommentResponseView(i)
                mResponLayout.addView(view)
            }
        }

        // The expand flag lives on the entry, so an unfolded comment stays unfolded when rebound;
        // otherwise the text is cut to 2 lines.
        if (!comment.expand) {
            mContentTv.setMaxShowLines(2)
        } else {
            mContentTv.setMaxShowLines(0)
        }
        mContentTv.setMyText(comment.content)

        // isShow 0 swaps in mDeleteTv, which shows the content string. mContentTv is set
        // INVISIBLE, so it still takes up its space.
        if (comment.isShow == 0) {
            mDeleteTv.visibility = View.VISIBLE
            mDeleteTv.text = comment.content
            mContentTv.visibility = View.INVISIBLE
        } else {
            mDeleteTv.visibility = View.GONE
            mContentTv.visibility = View.VISIBLE
        }
    }
}
