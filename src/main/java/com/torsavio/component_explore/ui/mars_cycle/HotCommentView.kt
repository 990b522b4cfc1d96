/*
 * Displays a list of comments, or a placeholder text when the list is empty, plus a footer view.
 * setData builds a fresh adapter whose rows are CommentView instances. Every tap on a row, the
 * placeholder or the footer is forwarded to the one OnClickListener held in clickListener.
 * refreshlike and refreshdislike update one row after the host has handled a like, so a non-empty
 * setData must have run before either is called.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.CommentListDTO
import com.torsavio.component_explore.entry.CommentReplies
import com.renlano.huofen.util.SizeUtils

class HotCommentView : ConstraintLayout {

    private var rv_list: RecyclerView? = null
    private var ll_comment: LinearLayout? = null
    private var comment_dialog_tv: TextView? = null
    /**
     * Null until the first non-empty setData; each later non-empty call replaces it with a new
     * adapter.
     */
    var mAdapter: SimpleAdapter<CommentListDTO>? = null
    private var bottomView: View? = null
    /**
     * Every forwarding call uses a safe call, so taps are ignored while no listener is set.
     */
    private var clickListener: OnClickListener? = null

    constructor(context: Context) : super(context) {
       init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    private fun init() {
        inflate(context, R.layout.layout_hot_comment, this)
        ll_comment = findViewById(R.id.ll_comment)
        comment_dialog_tv = findViewById(R.id.comment_dialog_tv)
        rv_list = findViewById(R.id.rv_list)
        rv_list?.layoutManager = LinearLayoutManager(context)
        // Divider lines start 59dp from the left edge, and no line is drawn after the last row.
        val itemDecoration = DividerItemWidthDecoration(context, 1, 1, R.color.hxr_color_line_alpha8)
        itemDecoration.setNeedBottomLine(false)
        itemDecoration.setMarrginLeftWidth(SizeUtils.dp2px(59f))
        rv_list?.addItemDecoration(itemDecoration)
        comment_dialog_tv?.setOnClickListener{
            clickListener?.showEditInput()
        }
        bottomView = findViewById(R.id.footer_rl)
        bottomView?.setOnClickListener(){
            clickListener?.loadMore()
        }
    }

    /**
     * An empty list hides the list and shows the placeholder text, leaving any earlier adapter
     * attached to the hidden list. The footer is shown only when exactly one comment arrived and
     * hasMore is false: size 1 with hasMore false shows it, while size 1 with hasMore true, or
     * size 3, hides it.
     */
    fun setData(data: ArrayList<CommentListDTO>, hasMore: Boolean) {
        if (data.size == 0) {
            rv_list!!.visibility = View.GONE
            comment_dialog_tv!!.visibility = View.VISIBLE
        } else {
            mAdapter = object : SimpleAdapter<CommentListDTO>(context,data){
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    var bean = datas!![position]
                    var view = holder.itemView as CommentView
                    view.setData(bean, position)
                    (holder.itemView as CommentView).setOnClickListener(object :CommentView.OnClickListener{
                        override fun dislike(dto: CommentListDTO?, position: Int) {
                            clickListener?.dislike(dto, position)
                        }

                        override fun like(dto: CommentListDTO?, position: Int) {
                            clickListener?.like(dto, position)
                        }

                        override fun onCommentClick(dto: CommentListDTO?) {
                            clickListener?.onCommentClick(dto)
                        }

                        override fun onReplyClick(replies: CommentReplies?) {
                            clickListener?.onReplyClick(replies)
                        }
                    })
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    var view = CommentView(context)
                    return SimpleHolder(view)
                }
            }
            rv_list!!.adapter = mAdapter
            rv_list!!.visibility = View.VISIBLE
            comment_dialog_tv!!.visibility = View.GONE
        }
        if(data.size == 1 && !hasMore) {
            bottomView?.visibility = View.VISIBLE
        }
        else
        {
            bottomView?.visibility = View.GONE
        }
    }

    /**
     * Inside this class, OnClickListener names the nested interface, so this overloads
     * View.setOnClickListener rather than replacing it; setClickListener below makes the same
     * assignment.
     */
    fun setOnClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }


    /**
     * Marks the item liked and adds one to its count (5 becomes 6), stores it back at position and
     * redraws only that row. The position must be valid for the current adapter data.
     */
    fun refreshlike(entity:CommentListDTO, position:Int){
        ToastHelper.toast("点赞成功")
        entity.isLike = true
        entity.likeCount = entity.likeCount+1
        mAdapter!!.datas[position] = entity
        mAdapter!!.notifyItemChanged(position)
    }
    fun refreshdislike(entity:CommentListDTO, position:Int){
        ToastHelper.toast("取消点赞")
        entity.isLike = false
        // The count never goes below zero: 3 becomes 2, while 0 or a negative value ends as 0.
        if(entity.likeCount > 0)
        {
            entity.likeCount = entity.likeCount-1
        }else{
            entity.likeCount = 0
        }
        mAdapter!!.datas[position] = entity
        mAdapter!!.notifyItemChanged(position)
    }

    fun setClickListener(clickListener: OnClickListener?){
        this.clickListener = clickListener
    }

    interface OnClickListener {
        fun loadMore()
        fun showEditInput()
        fun dislike(dto: CommentListDTO?, position: Int)
        fun like(dto: CommentListDTO?, position: Int)
        fun onCommentClick(dto: CommentListDTO?)
        fun onReplyClick(replies: CommentReplies?)
    }
}
