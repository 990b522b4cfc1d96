/*
 * Shows a numbered list of recommended recipes whose rows are built in code and added to
 * mLayoutContent. A caller passes a SearchRecommendEntity to setData, which keeps it in mData and
 * rebuilds every row through showListView and createItemView. Clicking a row logs analytics events
 * through MarsBuriedUtil, adds one more event when mData's title matches one of two fixed strings,
 * and then opens the recipe detail page for that row's id.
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

import java.util.HashMap

class SearchRecommendItemPinkView : FrameLayout {
    /**
     * Container for the recipe rows; each constructor inflates the layout first, because
     * findViewById can only find this view after inflation.
     */
    private val mLayoutContent: LinearLayoutCompat

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_item_search_recommend_pink, this)
        this.mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_item_search_recommend_pink, this)
        this.mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.view_item_search_recommend_pink, this)
        this.mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_item_search_recommend_pink, this)
        this.mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    /**
     * Entity from the last setData call; click handlers read its title when the click happens, so
     * before setData it is null and no title-specific event is sent.
     */
    private var mData:SearchRecommendEntity?=null
    var fromId: String = ""


    /**
     * Builds the row for entity at zero-based position i; the user sees i + 1 as its number.
     */
    private fun createItemView(entity: SearchRecommendMenuEntity, i: Int): View {
        // Inflated with no parent, the row gets no layout params from its XML root, so a
        // full-width, 36dp-high size is set in code below.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.view_item_search_hot_recomment_menu_pink, null)
        itemView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36F))
        val tvOrder = itemView.findViewById<TextView>(R.id.tv_order)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)

        tvOrder.text = "${(i + 1)}"
        // Only the first three positions get the pink badge: index 2 shows "3" on pink, and index
        // 3 shows "4" on the normal background.
        if(i<3) {
            tvOrder.setBackgroundResource(com.torsavio.menu.R.drawable.cookbook_icon_bg_pink)
        }else{
            tvOrder.setBackgroundResource(com.torsavio.menu.R.drawable.cookbook_icon_bg_normal)
        }

        UIUtils.setText(tvName, entity.name)

        itemView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(itemView: View?) {

                // The first event carries the row's id and name; the second below adds a fixed
                // fromId of "9".
                val eventAttr =
                    HashMap<String, String>().apply {
                        put("menuId", entity.id )
                        put("menuName", entity.name )
                    }
                MarsBuriedUtil.instance.onEventObjectWithUser(
                    context,
                    "SMARTCOOK_SEARCH_FAST_ENTER_CLICK",
                    eventAttr
                )

                val eventAttr2 = HashMap<String, String>().apply {
                    put("menuId", "${entity.id}")
                    put("menuName", "${entity.name}")
                    put("fromId", "9")
                }
                MarsBuriedUtil.instance.onEventObjectWithUser(
                    context,
                    "SMARTCOOK_LIST_DETAIL_ENTER",
                    eventAttr2
                )

                val buriedMenuIdAttr= HashMap<String, String>().apply {
                    put("menuId","${entity.id}")
                }
                // The third event depends on the current data's title: each of the two fixed
                // titles has its own event name, and any other title, or a null mData, sends
                // nothing.
                if("火粉热搜"==mData?.title){
                    MarsBuriedUtil.instance.onEventObjectWithUser(
                        context,
                        "EXPLORE_SERACH_HOT_CLICK",
                        buriedMenuIdAttr
                    )
                }else if("美味上新"==mData?.title){
                    MarsBuriedUtil.instance.onEventObjectWithUser(
                        context,
                        "EXPLORE_SERACH_NEW_CLICK",
                        buriedMenuIdAttr
                    )
                }
                // Navigation runs only after all events are logged; entity.id must parse as an Int
                // here.
                CookBookDetailJumpUtil.jumpCookBookDetail(entity.id.toInt(), context)
            }
        })
        return itemView
    }

    /**
     * Clears old rows first, so calling setData again replaces the list instead of appending to
     * it; an empty list leaves the container empty.
     */
    private fun showListView(list: ArrayList<SearchRecommendMenuEntity>) {
        mLayoutContent.removeAllViews()
        list.forEachIndexed { index, searchRecommendMenuEntity ->
            mLayoutContent.addView(createItemView(searchRecommendMenuEntity, index))
        }
    }

    /**
     * mData is assigned before the rows are built, so clicks on the new rows compare against this
     * entity's title.
     */
    fun setData(recommend: SearchRecommendEntity) {
        mData=recommend
        showListView(recommend.menuList)
    }
}
