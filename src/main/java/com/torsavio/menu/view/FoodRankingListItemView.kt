/*
 * Draws one recipe card in a ranking or device recipe list, with a cover image, a play icon for
 * recipes with video, and optionally a top-three rank badge and a "#" title prefix. setData stores
 * the recipe and the tag flag. The card click later uses both, together with the params gathered
 * by setParam, to open the recipe detail and record analytics events. Whether the tag is on
 * decides both the look and which events are sent.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil

/**
 * @description: 榜单菜谱列表FoodRankingListItemView
 * 榜单详情FoodRankingListItemView中，传入MenuEntity类型数据显示
 */
class FoodRankingListItemView : FrameLayout {
    /**
     * This must precede the view fields below, since they call findViewById during construction in
     * declaration order.
     */
    init {
        inflate(context, R.layout.view_cookbook_toplistitem, this)
    }

    private val mCardView: CardView = findViewById(R.id.card_layout)
    private val mIvThumb: ImageView = findViewById(R.id.iv_thumb_pic)
    private val mIvTag: ImageView = findViewById(R.id.iv_tag)
    private val mIvPlay: ImageView = findViewById(R.id.iv_play)
    private val mTvCookBookName: TextView = findViewById(R.id.tv_file_name)

    private var itemInfo: MenuEntity? = null

    private var tagEnable: Boolean = false
    
    //跳转传递参数
    private val params = HashMap<String, String>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        mCardView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                itemInfo?.let {
                    // The jump happens before any event is recorded. menuId is converted to Int
                    // for the jump but sent as text in the events.
                    CookBookDetailJumpUtil.jumpCookBookDetail(it.menuId.toInt(), context, params)
                    val map = HashMap<String, String>()
                    map["menuId"] = it.menuId.toString()
                    map["menuName"] = it.title
                    if (tagEnable) {
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_RANKINGLIST", map)
                    } else {
                        // A missing "deviceType" key turns into the text "null" here.
                        map["deviceType"] = params["deviceType"].toString()
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", map)
                    }
                    // The same map is reused, so the final event carries menuId and menuName, plus
                    // deviceType when untagged, plus fromId. The first event was sent before
                    // fromId was added.
                    map["fromId"] = if (tagEnable) "2" else "7"
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", map)
                }
            }
        })
    }

    /**
     * index is the item's position in the list. It only matters when tag is true, where positions
     * 0 to 2 get rank badges.
     */
    fun setData(data: MenuEntity, index: Int, tag: Boolean) {
        tagEnable = tag
        itemInfo = data

        setTagImageView(index,tag)

        //显示封面
        ImageUtils.showImageWithPlaceholder(context, mIvThumb, data.headImg, R.drawable.hxr_img_placeholder_common_midd)

        // The play icon shows only for a non-null, non-empty vd.
        mIvPlay.visibility = if (data.vd != null && "" != data.vd) VISIBLE else GONE

        if (tagEnable) {
            UIUtils.setText(mTvCookBookName, "#" + data.title)
        } else {
            UIUtils.setText(mTvCookBookName, data.title)
        }
    }

    fun setParam(param: HashMap<String, String>) {
        // Keys that already exist are overwritten, and earlier keys stay in the map.
        params.putAll(param)
    }

    fun setRadius(radius: Int) {
        mCardView.radius = radius.toFloat()
    }

    /**
     * Each branch sets visibility explicitly, so a reused view never keeps a badge from its
     * previous data. For example, index 1 with tag true shows the top2 badge, while index 3 or an
     * untagged item hides it.
     */
    fun setTagImageView(index: Int, tag: Boolean) {
        if (tag) {
            when (index) {
                0 -> {
                    mIvTag.visibility = VISIBLE
                    mIvTag.setImageResource(R.mipmap.icon_tag_top1)
                }
                1 -> {
                    mIvTag.visibility = VISIBLE
                    mIvTag.setImageResource(R.mipmap.icon_tag_top2)
                }
                2 -> {
                    mIvTag.visibility = VISIBLE
                    mIvTag.setImageResource(R.mipmap.icon_tag_top3)
                }
                else -> {
                    mIvTag.visibility = GONE
                }
            }
        } else {
            mIvTag.visibility = GONE
        }
    }

}
