/*
 * Shows one reply under a comment: avatar, name, official label, reply text and a like toggle,
 * with taps reported through OnCommentListener. setData binds a Reply and must run before the like
 * handler is used, because that handler reads reply with !!. A reply to the root comment shows its
 * plain text. A reply to another reply gets a prefix, the target's nickname and a colon, styled
 * with spans. The like handler changes the bound Reply itself and then redraws from it.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.Reply

/**
 * <p>描述：文章评论item</p>
 */
class CommentResponseView : ConstraintLayout {

    var beCommentUserName = ""
    var reply: Reply? = null
    /**
     * Set by CommentItemView when it builds this view. When it is null, no callbacks are made.
     */
    var commentListener: OnCommentListener? = null
    private val mAvatarIv: ImageView
    private val mNameTv: TextView
    private val mNameLabel: TextView
    private val mResponseTv: TextView
    private val mLikeTv: IconTextView

    /**
     * All three constructors share the same inflate, lookup and handler setup.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_comment_response_item, this)
        mAvatarIv = findViewById(R.id.iv_avater)
        mNameTv = findViewById(R.id.tv_name)
        mNameLabel = findViewById(R.id.tv_label)
        mResponseTv = findViewById(R.id.tv_comment_response)
        mLikeTv = findViewById(R.id.view_parise)

        // A tap on the row asks to comment on this reply. It passes id 0 and an empty name when
        // nothing is bound.
        setOnClickListener {
            commentListener?.comment(
                reply?.id ?: 0,
                reply?.user?.nickname ?: ""
            )
        }

        // The listener receives the state from before the tap. The Reply's count and isLike are
        // then flipped and the view is redrawn from them, e.g. liked with 3 becomes unliked with
        // 2.
        mLikeTv.setOnClickListener {
            commentListener?.givelike(
                reply?.id ?: 0,
                mLikeTv.isSelected
            )
            if (mLikeTv.isSelected) {
                reply!!.likeCount -= 1
                reply?.isLike = false
            } else {
                reply!!.likeCount += 1
                reply?.isLike = true
            }
            mLikeTv.text = reply?.likeCount.toString()
            mLikeTv.isSelected = reply?.isLike ?: false
        }
    }

    /**
     * Same setup; this is the form used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_comment_response_item, this)
        mAvatarIv = findViewById(R.id.iv_avater)
        mNameTv = findViewById(R.id.tv_name)
        mNameLabel = findViewById(R.id.tv_label)
        mResponseTv = findViewById(R.id.tv_comment_response)
        mLikeTv = findViewById(R.id.view_parise)

        setOnClickListener {
            commentListener?.comment(
                reply?.id ?: 0,
                reply?.user?.nickname ?: ""
            )
        }

        mLikeTv.setOnClickListener {
            commentListener?.givelike(
                reply?.id ?: 0,
                mLikeTv.isSelected
            )
            if (mLikeTv.isSelected) {
                reply!!.likeCount -= 1
                reply?.isLike = false
            } else {
                reply!!.likeCount += 1
                reply?.isLike = true
            }
            mLikeTv.text = reply?.likeCount.toString()
            mLikeTv.isSelected = reply?.isLike ?: false
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_comment_response_item, this)
        mAvatarIv = findViewById(R.id.iv_avater)
        mNameTv = findViewById(R.id.tv_name)
        mNameLabel = findViewById(R.id.tv_label)
        mResponseTv = findViewById(R.id.tv_comment_response)
        mLikeTv = findViewById(R.id.view_parise)

        setOnClickListener {
            commentListener?.comment(
                reply?.id ?: 0,
                reply?.user?.nickname ?: ""
            )
        }

        mLikeTv.setOnClickListener {
            commentListener?.givelike(
                reply?.id ?: 0,
                mLikeTv.isSelected
            )
            if (mLikeTv.isSelected) {
                reply!!.likeCount -= 1
                reply?.isLike = false
            } else {
                reply!!.likeCount += 1
                reply?.isLike = true
            }
            mLikeTv.text = reply?.likeCount.toString()
            mLikeTv.isSelected = reply?.isLike ?: false
        }
    }

    fun setData(reply: Reply, beCommentUser: String) {
        this.reply = reply
        ImageUtils.showImageWithCycle(
            context,
            mAvatarIv,
            reply.user?.avatar,
            R.drawable.base_icon_avater_gray
        )
        mNameTv.text = reply.user?.nickname
        if (reply.user?.isOfficial == true) {
            mNameLabel.visibility = View.VISIBLE
        } else {
            mNameLabel.visibility = View.INVISIBLE
        }

        // Equal ids mark a reply to the root comment itself, which needs no target name.
        if (reply.beCommentedId == reply.rootCommentId) {
            mResponseTv.text = reply.content
        } else {
            // The colon is part of beCommentName, so its length covers the colon in the span
            // offsets below.
            val beCommentName =
                "${reply.beCommentedUser?.nickname}:"
            val content = "回复$beCommentName${reply.content}"
            // Offsets assume the two-character prefix at 0..2. For nickname Ann and content hi,
            // beCommentName is Ann: (4 chars). The prefix gets hxr_font_color_3 at 0..2, the name
            // hxr_font_color_9 at 2..6, both are 12dp at 0..6, and hi gets hxr_font_color_3 at
            // 6..8.
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.hxr_font_color_3)), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.hxr_font_color_9)), 2, 2 + beCommentName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The true flag makes 12 a dip size, so the text scales with screen density.
            spannableString.setSpan(
                AbsoluteSizeSpan(12, true), 0, 2 + beCommentName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.hxr_font_color_3)), 2 + beCommentName.length, 2 + beCommentName.length + reply.content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mResponseTv.text = spannableString
        }

        // The like state is read from the entry on every bind, so a toggled reply shows its new
        // count when it is rebuilt.
        mLikeTv.text = reply.likeCount.toString()
        mLikeTv.isSelected = reply.isLike
    }
}
