/*
 * Binds explore feed entries into grid rows. Each row has a like toggle, a dislike button, text
 * fields, a play badge for videos, a round avatar and a thumbnail sized to half the screen width
 * minus padding. Like taps first report the current state to clickLikeListener and then flip the
 * entry's own like flag and count. When an entry has a zero width or height, the thumbnail ratio
 * comes from the loaded bitmap; otherwise it comes from the stored dimensions before the image
 * loads.
 */
package com.torsavio.component_explore.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.RectImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.views.IconTextView

class ExploreItemListAdapter: BaseQuickAdapter<InfomationItemEntry, BaseViewHolder> {



    /**
     * Optional; while null, like taps still update the entry and row locally, and dislike taps do
     * nothing.
     */
    var clickLikeListener: OnClickLikeListener? = null

    constructor() : super(R.layout.view_item_exploreitem_recycleview)

    constructor(data: MutableList<InfomationItemEntry>) : super(R.layout.view_item_exploreitem_recycleview, data)

    override fun convert(helper: BaseViewHolder, entry: InfomationItemEntry?) {
        val tvParise= helper.getView<IconTextView>(R.id.tv_parise)
        tvParise.text = entry?.likeCount?.toString() ?: ""
        tvParise.isSelected = entry?.isLike ?: false
        tvParise.setOnClickListener {
            // The listener gets the state from before the toggle, so isPraise true means the like
            // is being removed; a null entry reports id 0 and false.
            clickLikeListener?.clickLike(entry?.id ?: 0, entry?.isLike ?: false)
            // The entry object itself is changed, so the new state survives a rebind of the row;
            // for example, a liked entry with likeCount 5 becomes unliked with 4.
            entry?.run {
                if (isLike) {
                    likeCount -= 1
                    isLike = false
                } else {
                    likeCount += 1
                    isLike = true
                }
                tvParise.text = likeCount.toString()
                tvParise.isSelected=isLike
            }
        }

        // layoutPosition is read when the tap happens, not when the row was bound.
        helper.getView<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_dislike)
            .setOnClickListener { clickLikeListener?.clickDislike(entry?.id ?: 0,helper.layoutPosition) }

        helper.getView<TextView>(R.id.tv_title)?.text = entry?.title ?: ""
        helper.getView<TextView>(R.id.tv_explore_date)?.text = entry?.updateDate ?: ""

        helper.getView<TextView>(R.id.tv_name)?.text = entry?.author ?: ""
        // Video rows show videoCover instead of file.
        var path = entry?.file
        if (entry?.isVideo == true) {
            helper.getView<ImageView>(R.id.iv_play)?.visibility = View.VISIBLE
            path = entry.videoCover
        } else {
            helper.getView<ImageView>(R.id.iv_play)?.visibility = View.GONE
        }
        var thumb = helper.getView<RectImageView>(R.id.iv_thumb)
        // Starting ratio, kept only when no branch below replaces it; a null entry fails both zero
        // checks, has a null height, and so keeps this value.
        var scalr = 1.32f
        var horizontalPadding = DensityUtil.dip2px(34f)
        // Integer division; for example, a 1080 px display with 34dp = 102 px at density 3 gives
        // (1080 - 102) / 2 = 489 px.
        val parentChildWidth: Int = (PhoneUtils.displayWidth(mContext) - horizontalPadding) / 2
        if (entry?.width == 0 || entry?.height == 0) {

            // The target is tied to the thumb, so a later bind of this recycled row cancels the
            // load and its bitmap and ratio never reach the new item.
            ImageUtils.loadBitmap(mContext,path, object : BitmapImageViewTarget(thumb) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Height over width of the decoded bitmap; for example, 600 wide by 900 high
                    // gives 1.5.
                    scalr = resource.height.toFloat() / resource.width
                    thumb.setImageLayout(scalr, parentChildWidth)
                    thumb?.setImageBitmap(resource)
                }
            },R.drawable.hxr_img_placeholder_common)
            ImageUtils.showImageWithCycle(
                mContext,
                helper.getView<ImageView>(R.id.iv_avater),
                entry?.avatar,
                R.drawable.base_icon_avater_gray
            )
        } else {
            val height = entry?.height
            if (height != null) {
                // Zero dimensions took the other branch, so the divisor here is nonzero; for
                // example, height 400 and width 300 gives about 1.333.
                scalr = (height.toFloat() / (entry?.width ?: 0))
            }
            // The layout is set before the image load starts, so the row height is fixed from
            // stored data rather than from the image.
            thumb.setImageLayout(scalr, parentChildWidth)
            Logger.d("exploreitem position=${helper.layoutPosition}---height=${entry?.height}---scalr=${scalr}")
            ImageUtils.showImageWithDefault(mContext,thumb, path)
            ImageUtils.showImageWithCycle(
                mContext,
                helper.getView<ImageView>(R.id.iv_avater),
                entry?.avatar,
                R.drawable.base_icon_avater_gray
            )
        }
    }

    /**
     * clickLike receives the entry id and its pre-toggle like state; clickDislike receives the id
     * and the adapter position at tap time.
     */
    interface OnClickLikeListener {
        fun clickLike(id: Int, isPraise: Boolean)
        fun clickDislike(id: Int,position: Int)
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
