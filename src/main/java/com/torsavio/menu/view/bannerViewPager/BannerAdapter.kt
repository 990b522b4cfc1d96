/*
 * Binds each CookBookDays entry of a banner pager to a card with a rounded, cropped image, an
 * optional tag label, a menu title and a life-tip card. BaseBannerAdapter takes the layout from
 * getLayoutId, wraps the inflated view through createViewHolder and calls onBind for each page.
 * Tapping the image or the preview text logs two analytics events and opens the recipe detail for
 * the menu's id. If menu is null, the image path falls back to default values, while the preview
 * path shows a toast instead.
 */
package com.torsavio.menu.view.bannerViewPager

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RoundImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDays
import com.torsavio.menu.template.views.CookBookLifeTipCard
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.torsavio.menu.view.bannerViewPager.banner.BaseBannerAdapter
import com.renlano.huofen.util.SizeUtils

class BannerAdapter(mContext: Context) :
    BaseBannerAdapter<CookBookDays, BannerAdapter.BannerViewHolder>() {
    /**
     * Kept for image loading, analytics calls and navigation inside the click handlers.
     */
    var context = mContext
    /**
     * Every viewType gets the same layout, so all pages share one holder shape.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.cookbook_item_banner_calendar
    }

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): BannerViewHolder {
        return BannerViewHolder(itemView)
    }

    override fun onBind(
        holder: BannerViewHolder,
        data: CookBookDays,
        position: Int,
        extra: Int
    ) {
        // Scale type and the 8dp radius, converted to pixels, are set on every bind.
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        holder.imageView.setRadius(SizeUtils.dp2px(8f))

        // TextUtils.isEmpty is true for both null and an empty string, so a missing menu or
        // missing labels hides the tag. Visibility is set in both branches because a reused holder
        // may still carry the previous page's state.
        if (TextUtils.isEmpty(data.menu?.logoLabels)) {
            holder.mTag.visibility = View.GONE
        } else {
            holder.mTag.visibility = View.VISIBLE
            UIUtils.setText(holder.mTag, data.menu?.logoLabels)
        }

        UIUtils.setText(holder.mMenuTitle, data.menu?.name ?: "")
        ImageUtils.showImageWithPlaceholder(
            context,
            holder.imageView,
            data.menu?.menuUrl ?: "",
            R.drawable.base_icon_avater_gray
        )
        // The listener is replaced on each bind and captures this page's data, so a reused holder
        // acts on the item it currently shows.
        holder.imageView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val menuId: Int = data.menu?.id ?: 0
                val map = HashMap<String, String>()
                // A missing id or name is logged as an empty string rather than skipped.
                map["menuId"] = data.menu?.id?.toString() ?: ""
                map["menuName"] = data.menu?.name ?: ""
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(
                        context, "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR",
                        map
                    )
                // The same map is reused, so the first event carries only menuId and menuName,
                // while the second also carries fromId.
                map["fromId"] = "13"
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(context, "SMARTCOOK_LIST_DETAIL_ENTER", map)
                val itemMap = HashMap<String, String>()
                // With a null menu, id 0 is passed to the detail jump.
                CookBookDetailJumpUtil.jumpCookBookDetail(data.menu?.id ?: 0, context, itemMap)
            }
        })
        holder.mTvPreview.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // This check guards the !! reads below. When menu is null, only the toast appears:
                // no event is logged and no navigation happens.
                if (data.menu != null) {
                    val menuId: Int = data.menu!!.id
                    val map = HashMap<String, String>()
                    map["menuId"] = data.menu!!.id.toString()
                    map["menuName"] = data.menu!!.name
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser(
                            context, "SMARTCOOK_LIST_DETAIL_ENTER_FROM_CALENDAR",
                            map
                        )
                    map["fromId"] = "13"
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser(context, "SMARTCOOK_LIST_DETAIL_ENTER", map)
                    val itemMap = HashMap<String, String>()
                    CookBookDetailJumpUtil.jumpCookBookDetail(data.menu!!.id, context, itemMap)
                } else {
                    ToastHelper.toast("数据为空")
                }
            }
        })
        // The life-tip card receives the whole CookBookDays entry, not only its menu.
        holder.mCookBookLifeTipCard.setData(data)
    }

    /**
     * Child views are looked up once when the holder is created, so each bind reuses them without
     * searching the view tree again.
     */
    class BannerViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var imageView: RoundImageView = itemView.findViewById(R.id.iv_banner)
        var mTvPreview: TextView = itemView.findViewById(R.id.tv_preview)
        var mCookBookLifeTipCard: CookBookLifeTipCard = itemView.findViewById(R.id.life_tip_card)
        var mTag: TextView = itemView.findViewById(R.id.iv_right_topic)
        var mMenuTitle: TextView = itemView.findViewById(R.id.tv_menu_title)
    }

}
