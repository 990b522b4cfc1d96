/*
 * Shows comment rows as direct child views of a LinearLayout. initView resets the content and then
 * either shows an empty-state page or adds one CommentItemView per entry. loadMoreComment appends
 * further rows after those.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.tortelin.mylibrary.page.views.DefaultPageLayout
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.CommentItemEntry
import com.renlano.huofen.util.SizeUtils

class ExploreCommentView : LinearLayout {

    private val datas = ArrayList<CommentItemEntry>()

    /**
     * Copied into each row when the row is created, so it must be set before initView or
     * loadMoreComment for those rows to receive it.
     */
    var commentListener: OnCommentListener? = null

    /* 标准构造方法 */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private fun createItemView(entry: CommentItemEntry): View {
        return CommentItemView(context).apply {
            commentListener = this@ExploreCommentView.commentListener
            refreshView(entry)
        }
    }

    fun initView(comments: List<CommentItemEntry>) {
        // An earlier call always leaves at least one child, either rows or the empty page, so this
        // check is enough to trigger a reset.
        if (childCount > 0) {
            removeAllViews()
            datas.clear()
        }
        if (comments.isEmpty()) {
            // For an empty list, one centred placeholder with 24dp of bottom padding takes the
            // place of the rows, and the method returns without adding to datas.
            orientation = HORIZONTAL
            val pageView = DefaultPageLayout(context)
            pageView.setSubTip("暂无评论")
            pageView.setPictureResource(R.drawable.explore_icon_empty)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            pageView.setPadding(0, 0, 0, SizeUtils.dp2px(24f))
            pageView.layoutParams = layoutParams
            addView(pageView)
            return
        }
        orientation = VERTICAL
        datas.addAll(comments)
        datas.forEach { addView(createItemView(it)) }
    }

    fun loadMoreComment(comments: List<CommentItemEntry>) {
        // Rows are appended without clearing and without being added to datas.
        comments.forEach { addView(createItemView(it)) }
    }

}
