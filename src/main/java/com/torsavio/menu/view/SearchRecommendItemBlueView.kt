/*
 * Shows one recommendation block in the search window as a list of menu rows numbered by rank.
 * setData stores the entity and rebuilds the rows from its menuList. Each row is inflated at full
 * width and 36dp high, and gets its rank badge and name. A click on a row sends tracking events,
 * then opens the detail page for that menu id. The stored entity's title decides which legacy
 * event the click also sends.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.SearchRecommendEntity
import com.torsavio.menu.data.SearchRecommendMenuEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.renlano.huofen.util.SizeUtils

/**
 * 搜索窗口 推荐视图-蓝色
 */
class SearchRecommendItemBlueView : FrameLayout {
    /**
     * Set by setData and read only when a row is clicked, so a click reports against the most
     * recently set entity.
     */
    private var mData: SearchRecommendEntity? = null
    private val mLayoutContent: LinearLayoutCompat

    var fromId = ""   //菜谱详情页从哪个页面进入

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_item_search_recommend_blue, this)
        mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_item_search_recommend_blue, this)
        mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_item_search_recommend_blue, this)
        mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.view_item_search_recommend_blue, this)
        mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    /**
     * i is the 0-based index and the badge shows i + 1. Index 2 shows "3" on the blue badge, and
     * index 3 shows "4" on the normal badge, so only the first three get the blue background.
     */
    private fun createItemView(entity: SearchRecommendMenuEntity, i: Int): View {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.view_item_search_hot_recomment_menu_pink, null)
        // Inflating with a null parent drops the root's XML layout params, so width (-1, match
        // parent) and a 36dp height converted to pixels are set here.
        itemView.layoutParams = ViewGroup.LayoutParams(-1, SizeUtils.dp2px(36f))
        val tvOrder = itemView.findViewById<TextView>(R.id.tv_order)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)

        tvOrder.text = (i + 1).toString()
        if (i < 3) {
            tvOrder.setBackgroundResource(R.drawable.cookbook_icon_bg_blue)
        } else {
            tvOrder.setBackgroundResource(R.drawable.cookbook_icon_bg_normal)
        }

        UIUtils.setText(tvName, entity.name)

        itemView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                //新版埋点
                val map = HashMap<String, String>()
                map["menuId"] = entity.id
                map["menuName"] = entity.name
               MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(context, "SMARTCOOK_SEARCH_FAST_ENTER_CLICK", map)

                val map2 = HashMap<String, String>()
                map2["menuId"] = entity.id
                map2["menuName"] = entity.name
                map2["fromId"] = 9.toString()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(context, "SMARTCOOK_LIST_DETAIL_ENTER", map2)

                //旧版埋点
                val map3 = HashMap<String, String>()
                map3["menuId"] = entity.id
                if ("火粉热搜" == mData?.title) {
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser(context, "EXPLORE_SERACH_HOT_CLICK", map3)
                } else if ("美味上新" == mData?.title) {
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser(context, "EXPLORE_SERACH_NEW_CLICK", map3)
                }

                // The id is a string converted here. A non-numeric id throws NumberFormatException
                // after all the tracking events have already been sent.
                CookBookDetailJumpUtil.jumpCookBookDetail(entity.id.toInt(), context)
            }
        })

        return itemView
    }

    /**
     * Clearing the container first means a repeated setData replaces the rows instead of adding to
     * them. An empty list leaves the container empty.
     */
    private fun showListView(list: ArrayList<SearchRecommendMenuEntity>) {
        mLayoutContent.removeAllViews()
        list.forEachIndexed { index, entity ->
            mLayoutContent.addView(createItemView(entity, index))
        }
    }

    fun setData(recommend: SearchRecommendEntity) {
        this.mData = recommend
        showListView(recommend.menuList)
    }
}
