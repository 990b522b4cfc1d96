/*
 * Custom view that shows one comment: avatar, nickname, content, a nested list of replies and a
 * like toggle with its count. init inflates the layout and wires click handlers once at
 * construction. setData binds a CommentListDTO and stores it with its position, and the handlers
 * pass these back to the external OnClickListener. refreshlike and refreshdislike change the
 * entity's like fields and rebind through setData. Replies use one lazily created adapter that
 * later binds reuse.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.CommentListDTO
import com.torsavio.component_explore.entry.CommentReplies
import com.renlano.huofen.util.SizeUtils

class CommentView : ConstraintLayout {
    private var rb_like: CheckBox? = null
    private var reply_ll: LinearLayout? = null
    private var reply_rv: RecyclerView? = null
    private var header_rl: RelativeLayout? = null
    private var iv_avatar: ImageView? = null
    private var tv_name: TextView? = null
    private var tv_content: TextView? = null
    var mAdapter: BaseQuickAdapter<CommentReplies, BaseViewHolder>? = null
    private var commentListDTO: CommentListDTO? = null
    private var mOnClickListener: OnClickListener? = null
    /**
     * List position from the last setData call, passed back unchanged to like and dislike.
     */
    private var mPosition = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // Passing this as root attaches the inflated layout as children, so the findViewById calls
        // below search it.
        inflate(context, R.layout.item_comment_new, this)
        reply_ll = findViewById(R.id.reply_ll)
        header_rl = findViewById(R.id.header_ll)
        iv_avatar = findViewById(R.id.iv_avatar)
        tv_name = findViewById(R.id.tv_name)
        tv_content = findViewById(R.id.tv_content)
        rb_like = findViewById(R.id.rb_like)
        reply_rv = findViewById(R.id.reply_rv)
        reply_rv?.setLayoutManager(LinearLayoutManager(context))
        val divider = DividerItemWidthDecoration(context, 1, SizeUtils.dp2px(12f), R.color.transparent)
        divider.setNeedBottomLine(false)
        reply_rv?.addItemDecoration(divider)
        // CheckBox toggles its checked state before running the click listener, so isChecked
        // already holds the new state: checked means like, unchecked means dislike. If no listener
        // is set, taps only toggle the box.
        rb_like?.setOnClickListener {
            if (mOnClickListener != null) {
                if (rb_like!!.isChecked()) {
                    mOnClickListener!!.like(commentListDTO, mPosition)
                } else {
                    mOnClickListener!!.dislike(commentListDTO, mPosition)
                }
            }
        }
        // Header and content taps expect a listener set through setOnClickListener beforehand,
        // since the listener is dereferenced with !!.
        header_rl?.setOnClickListener { mOnClickListener!!.onCommentClick(commentListDTO) }
        tv_content?.setOnClickListener { mOnClickListener!!.onCommentClick(commentListDTO) }
    }

    /**
     * Clears the liked flag and lowers the count, floored at zero: 3 becomes 2 and 0 stays 0. It
     * then rebinds, which also unchecks the box.
     */
    fun refreshdislike(entity: CommentListDTO, position: Int) {
        entity.isLike = false
        if (entity.likeCount > 0) {
            entity.likeCount = entity.likeCount - 1
        } else {
            entity.likeCount = 0
        }
        setData(entity, position)
    }

    /**
     * Marks the entity liked and raises the count by one with no upper bound, then rebinds.
     */
    fun refreshlike(entity: CommentListDTO, position: Int) {
        entity.isLike = true
        entity.likeCount = entity.likeCount + 1
        setData(entity, position)
    }

    /**
     * Needs tv_name and tv_content from init and a non-null data.user. The data and position are
     * stored first so later taps refer to this comment.
     */
    fun setData(data: CommentListDTO, position: Int) {
        mPosition = position
        commentListDTO = data
        ImageUtils.showImageWithCycle(
            context,
            iv_avatar,
            data.user.avatar,
            R.drawable.base_icon_avater_gray
        )
        tv_name!!.setText(data.user.nickname)
        tv_content!!.setText(data.content)
        if (data.replies != null && data.replies.size > 0) {
            // The adapter is built with the first non-empty reply list; later binds swap in new
            // replies with setNewData.
            if (mAdapter == null) {
                mAdapter = object : BaseQuickAdapter<CommentReplies, BaseViewHolder>(
                    R.layout.view_cookbook_reply_listitem, data.replies
                ) {
                    // Each reply row routes its taps to onReplyClick. It receives the id of the
                    // comment bound when the row is converted, not when the adapter was created.
                    override fun convert(helper: BaseViewHolder, item: CommentReplies) {
                        (helper.getView<View>(R.id.view_item) as ReplyView).setOnClickListener(object :
                            ReplyView.OnClickListener {
                            override fun onclick(replies: CommentReplies?) {
                                mOnClickListener!!.onReplyClick(replies)
                            }
                        })
                        (helper.getView<View>(R.id.view_item) as ReplyView).setData(item, commentListDTO!!.id)
                    }
                }
                reply_rv!!.setAdapter(mAdapter)
            } else {
                mAdapter!!.setNewData(data.replies)
                reply_rv!!.setAdapter(mAdapter)
            }
            reply_ll?.setVisibility(View.VISIBLE)
        } else {
            // A null or empty reply list hides the whole reply block.
            reply_ll?.setVisibility(View.GONE)
        }
        // A count of zero or less shows no text instead of "0".
        if (data.likeCount > 0) {
            rb_like?.setText(data.likeCount.toString())
        } else {
            rb_like?.setText("")
        }
        // setChecked does not fire the OnClickListener, so binding never reports like or dislike.
        rb_like?.setChecked(data.isLike)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    /**
     * Callbacks receive the bound comment, or for replies the tapped reply, as stored at the time
     * of the tap.
     */
    interface OnClickListener {
        fun like(commentListDTO: CommentListDTO?, position: Int)
        fun dislike(commentListDTO: CommentListDTO?, position: Int)
        fun onReplyClick(replies: CommentReplies?)
        fun onCommentClick(commentListDTO: CommentListDTO?)
    }
}
