/*
 * Binds contribution entries into grid rows with a like toggle, a dislike button, title, update
 * time, category label, author nickname, a thumbnail and a round avatar. Both button taps report
 * to clickLikeListener with type 2. A like tap then flips the entry's own like flag and count. The
 * thumbnail is given only the column width, half the screen width minus 34dp, with no aspect
 * ratio.
 */
package com.torsavio.component_explore.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.RectImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.views.IconTextView

class MarsCycleListAdapter : BaseQuickAdapter<MarsContributionEntry, BaseViewHolder> {

    /**
     * Optional; while null, like taps still change the entry and row locally, and dislike taps do
     * nothing.
     */
    var clickLikeListener: OnClickLikeListener? = null

    constructor() : super(R.layout.view_item_marscycleitem_recycleview)


    constructor(data: MutableList<MarsContributionEntry>) : super(R.layout.view_item_marscycleitem_recycleview, data)


    override fun convert(helper: BaseViewHolder, entry: MarsContributionEntry?) {
        val tvParise= helper.getView<IconTextView>(R.id.tv_parise)
        tvParise.text = entry?.likeCount?.toString() ?: ""
        tvParise.isSelected = entry?.isLike ?: false
        tvParise.setOnClickListener {
            // Reports the state from before the toggle together with the fixed type 2; a null
            // entry reports id 0 and false.
            clickLikeListener?.clickLike(entry?.id ?: 0, entry?.isLike ?: false, 2)
            // Changes the entry object itself, so a rebind shows the new state; for example, an
            // unliked entry with likeCount 3 becomes liked with 4.
            entry?.run {
                if (isLike) {
                    likeCount -= 1
                    isLike = false
                } else {
                    likeCount += 1
                    isLike = true
                }
                tvParise.text = likeCount.toString()
                tvParise.isSelected = isLike
            }
        }

        // The position is read at tap time and sent with type 2.
        helper.getView<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_dislike)
            .setOnClickListener { clickLikeListener?.clickDislike(entry?.id ?: 0,helper.layoutPosition,2) }

        // The title is made visible on every bind, whatever the entry holds.
        helper?.getView<TextView>(R.id.tv_title)?.apply {
            visibility = View.VISIBLE
        }
        helper.getView<TextView>(R.id.tv_title)?.text = entry?.title ?: ""
        helper.getView<TextView>(R.id.tv_explore_date)?.text = entry?.updateTime ?: ""
        // Only an empty string hides the label; a null categoryTitle compares unequal to 0, so the
        // view stays visible and shows empty text.
        helper?.getView<TextView>(R.id.tv_category)?.visibility =
            if (entry?.categoryTitle?.length == 0) View.GONE else View.VISIBLE
        helper?.getView<TextView>(R.id.tv_category)?.text = entry?.categoryTitle ?: ""
        helper.getView<TextView>(R.id.tv_name)?.text = entry?.user?.nickname ?: ""

        var path = entry?.image
        // For example, a 1080 px display at density 3 gives (1080 - 102) / 2 = 489 px.
        var parentChildWidth: Int = (PhoneUtils.displayWidth(mContext) - DensityUtil.dip2px(34f)) / 2
        var thumb = helper.getView<RectImageView>(R.id.iv_thumb)
        thumb.setImageLayout(parentChildWidth)
        // The image load starts after the width is set on the thumbnail.
        ImageUtils.showImageWithDefault(mContext,thumb, path)
        ImageUtils.showImageWithCycle(
            mContext,
            helper.getView<ImageView>(R.id.iv_avater),
            entry?.user?.avatar,
            R.drawable.base_icon_avater_gray
        )
    }

    /**
     * type carries the value 2 from both button taps in this adapter.
     */
    interface OnClickLikeListener {
        fun clickLike(id: Int, isPraise: Boolean, type: Int)
        fun clickDislike(id: Int,position: Int,type: Int)
        fun clickItem(entry: ChosenItemEntity)
    }

    /**
     * Only delegates to the base adapter.
     */
    override fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        super.setOnItemChildClickListener(listener)
    }

    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        super.setOnItemClickListener(listener)
    }

}
