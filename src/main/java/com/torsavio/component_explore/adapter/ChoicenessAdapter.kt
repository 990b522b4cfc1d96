/*
 * Binds a two-type explore list: an optional banner row at the top and feed cards below, each
 * chosen by the item's view type through BaseMultiItemQuickAdapter. The banner row builds an image
 * carousel from bannerInfo and sends each tap to one of four destinations by route or linkType.
 * Card rows show the itemInfo of each entity and report like and dislike taps to
 * clickLikeListener. On a like tap the card also toggles the like state and count in the shared
 * model object, so a later rebind shows the new value.
 */
package com.torsavio.component_explore.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.RectImageView
import com.tortelin.mylibrary.view.RoundImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ChoicenessItemEntity
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.ExploreBannerInfoEntity
import com.torsavio.component_explore.ui.exploreitem.BrandExploreActivity
import com.torsavio.component_explore.views.IconTextView
import com.renlano.huofen.util.SizeUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import java.util.ArrayList
import java.util.HashMap

class ChoicenessAdapter(list: ArrayList<ChoicenessItemEntity>?)
    :  BaseMultiItemQuickAdapter<ChoicenessItemEntity, BaseViewHolder>(list){

    /**
     * Set by the host; like and dislike taps call it when present and are ignored by it when null.
     */
    var clickLikeListener:MarsCycleListAdapter.OnClickLikeListener? =  null

    init {
        // Maps each view type to its layout; convert sends TYPE_START to the banner branch and
        // every other type to the card branch.
        addItemType(ChoicenessItemEntity.TYPE_START, R.layout.view_choiceness_rv_item_banner)
        addItemType(ChoicenessItemEntity.TYPE_COMMON, R.layout.view_item_exploreitem_recycleview)
    }

    public override fun convert(helper: BaseViewHolder, entity: ChoicenessItemEntity?) {
        when(helper.itemViewType){
            ChoicenessItemEntity.TYPE_START ->{
                // A fresh BannerAdapter and listener are installed on every bind, so the banner
                // always shows the current entity's bannerInfo.
                val banner = helper.getView<Banner<ExploreBannerInfoEntity.BannerItemEntity, BannerAdapter<ExploreBannerInfoEntity.BannerItemEntity, BannerImageHolder>>>(R.id.xbanner)
                banner.apply {
                    setAdapter(object : BannerAdapter<ExploreBannerInfoEntity.BannerItemEntity, BannerImageHolder>(entity?.bannerInfo) {
                        override fun onBindView(
                            holder: BannerImageHolder?,
                            entity: ExploreBannerInfoEntity.BannerItemEntity?,
                            position: Int,
                            size: Int
                        ) {
                            // A null holder or image is passed straight through to ImageUtils.
                            ImageUtils.showImageWithDefault(mContext, holder?.imageView, entity?.image)
                        }

                        override fun onCreateHolder(
                            viewGroup: ViewGroup,
                            viewType: Int
                        ): BannerImageHolder {
                            // Each page is a rounded image that fills the banner and is
                            // center-cropped.
                            val imageView = RoundImageView(viewGroup.context)
                            imageView.setRadius(8)
                            val params= ViewGroup.LayoutParams(
                                ViewGroup. LayoutParams.MATCH_PARENT,
                                ViewGroup. LayoutParams.MATCH_PARENT
                            )
                            imageView.layoutParams = params
                            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            return BannerImageHolder(imageView)
                        }

                    })
                        // The first match wins: a link whose route resolves to a Fragment opens
                        // BrandExploreActivity, linkType 3 loads content as html_data in H5,
                        // linkType 4 opens a mini program, and anything else runs the link as a
                        // route, with a null link treated as "".
                        setOnBannerListener(OnBannerListener<ExploreBannerInfoEntity.BannerItemEntity> { data, position ->
                            if (RouterUtil.getResourceByRoute(data?.link ?: "") is Fragment) {
                                BrandExploreActivity.startIntent(mContext, data?.link ?: "")
                            }else if (data!!.linkType == 3) {
                                val params = HashMap<String,String>()
                                params["html_data"] = data.content
                                RouterUtil.excuterH5(mContext, params)
                            } else if (data.linkType == 4) {
                                WechatOpenMiniappUtil.openMiniApp(mContext, data.miniId, data.miniPath, data.miniName)
                            } else {
                                RouterUtil.excuter(data.link ?: "", mContext)
                            }
                        })
                        setIndicator(CircleIndicator(mContext),true)
                        setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                        // Only the bottom margin is set: 10dp converted to pixels, which keeps the
                        // dots clear of the banner's bottom edge.
                        setIndicatorMargins(IndicatorConfig.Margins(0,0,0,SizeUtils.dp2px(10f)))

                }
            }
            else ->{
                // When itemInfo is null the card branch binds nothing.
                entity?.itemInfo?.let {
                    var likeView= helper.getView<IconTextView>( R.id.tv_parise)
                    likeView?.text = "${it.likeCount}"
                    likeView?.isSelected = it.isLike
                    // The listener receives the state from before the toggle. For example, with
                    // isLike true and likeCount 5 it gets true, then the count drops to 4 and the
                    // view is deselected.
                    likeView.setOnClickListener {view_ ->
                        clickLikeListener?.clickLike(it.id, it.isLike, it.typeMarsOrInformation())
                        if (it.isLike) {
                            it.likeCount--
                            it.isLike = false
                        } else {
                            it.likeCount++
                            it.isLike = true
                        }
                        (view_ as IconTextView).text = "${it.likeCount}"
                        view_.isSelected = it.isLike
                    }
                    // layoutPosition is read at tap time, so it follows the row's current place in
                    // the list.
                    helper.getView<AppCompatImageView>(R.id.iv_dislike)?.setOnClickListener { _ ->
                        clickLikeListener?.clickDislike(it.id, helper.layoutPosition, it.typeMarsOrInformation())
                    }
                    var title = helper.getView<TextView>(R.id.tv_title)
                    title?.visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_title)?.text = it.title ?: ""
                    helper.getView<TextView>(R.id.tv_explore_date)?.text = it.updateDate ?: ""
                    // The category label shows only for Mars-type items that have a non-empty
                    // categoryTitle.
                    helper.getView<TextView>( R.id.tv_category)?.visibility =
                        if (it.categoryTitle.isEmpty() || it.isTypeMars().not()) View.GONE else View.VISIBLE
                    helper.getView<TextView>( R.id.tv_category)?.text = it.categoryTitle ?: ""
                    helper.getView<TextView>( R.id.tv_name)?.text = it.author

                    // Videos show their cover frame, with iv_play visible over it; other items
                    // show file directly.
                    var display = if (it.isVideo) it.videoCover else it.file
                    var iv_play = helper.getView<ImageView>(R.id.iv_play)
                    iv_play?.visibility = if (it.isVideo) View.VISIBLE else View.GONE
                    var imageview = helper.getView<RectImageView>(R.id.iv_thumb)
                    if (it.isTypeMars()){
                        // The column width is half of the screen minus 34dp. At 1080px wide and
                        // density 3 that is (1080 - 102) / 2 = 489px.
                        imageview?.setImageLayout((PhoneUtils.displayWidth(mContext) - DensityUtil.dip2px(34f)) / 2)
                    }else{
                        // The height-to-width ratio falls back to 1.32 when either side is 0; a
                        // 300x450 image gives 1.5.
                        var width= if (it.width==0||it.height==0){
                            1.32f
                        }else{
                            it.height.toFloat()/it.width
                        }
                        imageview?.setImageLayout(width,(PhoneUtils.displayWidth(mContext) - DensityUtil.dip2px(34f)) / 2)
                    }
                    ImageUtils.showImageWithDefault(mContext, imageview, display)

                    //加载头像
                    ImageUtils.showImageWithCycle(mContext, helper.getView<ImageView>(R.id.iv_avater), it.avatar, R.drawable.base_icon_avater_gray)

                }
            }
        }
    }
}
