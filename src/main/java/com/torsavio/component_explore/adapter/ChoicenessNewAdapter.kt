/*
 * Binds one card layout per ChosenItemEntity, showing either a looping inline video or a static
 * image together with the author, title, view count and a like toggle. Video frames are sized from
 * the item's width and height so they keep their aspect ratio inside the screen width minus 42dp.
 * When the source size is unknown, the frame is square. Like taps go to clickLikeListener and also
 * change the entity's like state and count in place. Taps on the hover view, the title or the
 * image all go to clickItem.
 */
package com.torsavio.component_explore.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.views.DYListVideo
import com.torsavio.component_explore.views.IconTextView3

/**
 * Both constructors use the same video-card layout; the second one also takes the initial data.
 */
class ChoicenessNewAdapter :  BaseQuickAdapter<ChosenItemEntity, BaseViewHolder> {

    var clickLikeListener:MarsCycleListAdapter.OnClickLikeListener? =  null

    constructor():super(R.layout.view_item_exploreitem_recycleview_video)

    constructor(data: List<ChosenItemEntity>):super(R.layout.view_item_exploreitem_recycleview_video,data)

    public override fun convert(helper: BaseViewHolder, item: ChosenItemEntity?) {
        item?.let {
            // The adapter position is read once at bind time and given to the player through
            // setPlayPosition.
            var position=helper.adapterPosition

            var likeView= helper.getView<IconTextView3>( R.id.tv_parise)
            likeView?.text = "${item.likeCount}"
            likeView?.isSelected = item.isLike

            // The text color follows the like state: color_4178F5 when liked and color_646464
            // otherwise. The click handler reapplies it after each toggle.
            if (item.isLike){
                likeView.setTextColor(mContext.getColor(R.color.color_4178F5))
            }else{
                likeView.setTextColor(mContext.getColor(R.color.color_646464))
            }

            likeView.setOnClickListener {
                // The listener is called before the toggle, so it receives the old isLike, and the
                // count is then changed by one in the same model object.
                clickLikeListener?.clickLike(item.id, item.isLike, item.typeMarsOrInformation())
                if (item.isLike) {
                    item.likeCount--
                    item.isLike = false
                } else {
                    item.likeCount++
                    item.isLike = true
                }
                likeView?.text = "${item.likeCount}"
                likeView.isSelected = item.isLike
                if (item.isLike){
                    likeView.setTextColor(mContext.getColor(R.color.color_4178F5))
                }else{
                    likeView.setTextColor(mContext.getColor(R.color.color_646464))
                }
            }

            helper.getView<TextView>(R.id.tv_content)?.text = item.title ?: ""
            helper.getView<TextView>(R.id.tv_username)?.text = item.author ?: ""
            ImageUtils.showImageWithCycle(mContext,helper.getView<ImageView>(R.id.iv_avatar), item.avatar, R.drawable.base_icon_avater_gray)
            helper.getView<TextView>( R.id.tv_viewcount)?.text = """${item.viewCount}人看过"""
            var clVideo= helper.getView<ConstraintLayout>(R.id.cl_video)
            var dyListVideo= helper.getView<DYListVideo>(R.id.gsyVideo)
            var imageview= helper.getView<AppCompatImageView>(R.id.iv_pic)
            var viewClick= helper.getView<View>(R.id.view_video_hover)
            var ivImgBg= helper.getView<AppCompatImageView>(R.id.iv_img_bg)
            var ivImgBg1= helper.getView<AppCompatImageView>(R.id.iv_img_bg1)

            // Only one of these is filled, depending on whether the item is a video.
            var cover=""
            var display = ""

            if (item.isVideo) {
                cover = item.videoCover
                clVideo?.visibility = View.VISIBLE
                imageview?.visibility = View.GONE

                // Both background image views show the video cover behind the player.
                ImageUtils.showImageWithDefault(mContext,ivImgBg,cover)
                ImageUtils.showImageWithDefault(mContext,ivImgBg1,cover)

                val videoWidth = item.width
                val videoHeight = item.height
                if (videoWidth>0&&videoHeight>0){
                    // The longer side is fitted to the screen width minus 42dp and the other side
                    // is scaled with integer division. For example, a 1920x1080 source on a 1080px
                    // screen at density 3 gives 954 wide and 954*1080/1920 = 536 high.
                    if (videoWidth>videoHeight){
                        var videoWidthReal: Int = PhoneUtils.displayWidth(mContext)-DensityUtil.dip2px(42f)
                        var videoHeightReal = videoWidthReal*videoHeight/videoWidth
                        val layoutParams = ConstraintLayout.LayoutParams(videoWidthReal,videoHeightReal)
                        layoutParams.leftToLeft = PARENT_ID
                        layoutParams.topToTop = PARENT_ID
                        layoutParams.rightToRight = PARENT_ID
                        layoutParams.bottomToBottom = PARENT_ID
                        // The ratio uses the raw source size, while the four parent constraints
                        // center the player in cl_video.
                        layoutParams.dimensionRatio="$videoWidth:$videoHeight"
                        dyListVideo?.layoutParams = layoutParams
                    }else{
                        // For portrait or square sources the height takes the fitted length. A
                        // 1080x1920 source gives 954 high and 536 wide.
                        var videoHeightReal: Int = PhoneUtils.displayWidth(mContext)-DensityUtil.dip2px(42f)
                        var videoWidthReal = videoHeightReal*videoWidth/videoHeight
                        val layoutParams = ConstraintLayout.LayoutParams(videoWidthReal,videoHeightReal)
                        layoutParams.leftToLeft = PARENT_ID
                        layoutParams.topToTop = PARENT_ID
                        layoutParams.rightToRight = PARENT_ID
                        layoutParams.bottomToBottom = PARENT_ID
                        layoutParams.dimensionRatio="$videoWidth:$videoHeight"
                        dyListVideo?.layoutParams = layoutParams
                    }


                }else{
                    // When either size is 0 or less, the player's existing params are reused and
                    // set to a square of the screen width minus 42dp.
                    val layoutParams = dyListVideo?.layoutParams
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    val videoSideReal: Int = PhoneUtils.displayWidth(mContext)-DensityUtil.dip2px(42f)
                    params.width = videoSideReal
                    params.height = videoSideReal
                    params.dimensionRatio="1:1"
                    dyListVideo?.layoutParams = params
                }

                dyListVideo?.setPlayPosition(position)

                //设置循环
                dyListVideo?.setLooping(true)
                // The player is set up again on every bind, so a recycled row loads the new item's
                // file.
                dyListVideo?.setUp(item.file, true,"")

            } else {
                display = item.file
                clVideo?.visibility = View.GONE
                imageview?.visibility = View.VISIBLE
                // Static images take their height from ImageUtils, which is passed the same 42
                // figure that is subtracted from the video width.
                ImageUtils.showImageWithAdjustedHeight(mContext, imageview, display, 42f)
            }

            // All three tap targets report the same item through clickItem.
            viewClick?.setOnClickListener(object :OnMultiClickListener() {
                override fun doClick(view: View?) {
                    clickLikeListener?.clickItem(item)
                }
            })

            helper.getView<TextView>(R.id.tv_content)?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    clickLikeListener?.clickItem(item)
                }
            })
            imageview?.setOnClickListener(object :OnMultiClickListener() {
                override fun doClick(view: View?) {
                    clickLikeListener?.clickItem(item)
                }
            })

        }
    }
}
