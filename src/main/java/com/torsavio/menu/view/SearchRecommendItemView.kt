/*
 * Shows a titled, numbered list of recommended recipes, with a badge style that depends on each
 * row's position. setData writes the title into mTvTitle and rebuilds the rows in mLayoutContent
 * through showListView and createItemView. The title TextView is the only state the click handlers
 * read: it is copied into the first analytics event and chooses whether one more event is sent.
 * Every click then opens the recipe detail page for that row's id.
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
import com.torsavio.menu.data.RecommendOrderEnum
import com.torsavio.menu.data.SearchRecommendEntity
import com.torsavio.menu.data.SearchRecommendMenuEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.renlano.huofen.util.SizeUtils

import java.util.HashMap

class SearchRecommendItemView : FrameLayout {
    /**
     * Holds the section title; click handlers read its current text, so it must be set through
     * setData before the rows are clicked.
     */
    private val mTvTitle: TextView
    /**
     * Container that showListView empties and refills; each constructor inflates the layout before
     * looking up both views.
     */
    private val mLayoutContent: LinearLayoutCompat

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_item_search_recommend, this)
        this.mTvTitle = findViewById(R.id.tv_recommend_title)
        this.mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_item_search_recommend, this)
        this.mTvTitle = findViewById(R.id.tv_recommend_title)
        this.mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.view_item_search_recommend, this)
        this.mTvTitle = findViewById(R.id.tv_recommend_title)
        this.mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_item_search_recommend, this)
        this.mTvTitle = findViewById(R.id.tv_recommend_title)
        this.mLayoutContent = findViewById(R.id.layout_recommend_cook)
    }

    var fromId: String = ""

    /**
     * Builds the row for entity at zero-based position i, shown as i + 1, such as "1" for the
     * first entry.
     */
    private fun createItemView(entity: SearchRecommendMenuEntity, i: Int): View {
        // With no parent given to inflate, the XML root's layout params are dropped, so the row is
        // sized here in code: full width and 27dp high.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.view_item_search_hot_recomment_menu, null)
        itemView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(27F))
        val tvOrder = itemView.findViewById<TextView>(R.id.tv_order)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)

        // The badge's text color and background both come from the enum entry chosen by position,
        // so rows with different positions can look different.
        val orderEnum = RecommendOrderEnum.getEnumByIndex(i)
        tvOrder.text = "${(i + 1)}"
        tvOrder.setTextColor(resources.getColor(orderEnum.textColor))
        tvOrder.setBackgroundResource(orderEnum.resource)

        UIUtils.setText(tvName, entity.name)

        itemView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(itemView: View?) {

                // The title is read from the TextView when the click happens; a null text is
                // logged as an empty string.
                val eventAttr =
                    HashMap<String, String>().apply {
                        put("menuId", entity.id)
                        put("menuName", entity.name)
                        put("title", mTvTitle.text?.toString() ?: "")
                    }
                MarsBuriedUtil.instance.onEventObjectWithUser(
                    context,
                    "SMARTCOOK_SEARCH_FAST_ENTER_CLICK",
                    eventAttr
                )

                // A second event logs that the detail page is being entered, with a fixed fromId
                // of "9".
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

                val buriedMenuIdAttr = HashMap<String, String>().apply {
                    put("menuId", "${entity.id}")
                }
                // Only the two fixed title texts send an extra event, each with its own name; any
                // other title sends nothing beyond the two events above.
                if ("火粉热搜" == mTvTitle.text?.toString()) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(
                        context,
                        "EXPLORE_SERACH_HOT_CLICK",
                        buriedMenuIdAttr
                    )
                } else if ("美味上新" == mTvTitle.text?.toString()) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(
                        context,
                        "EXPLORE_SERACH_NEW_CLICK",
                        buriedMenuIdAttr
                    )
                }
                // Navigation comes after all logging; entity.id must parse as an Int.
                CookBookDetailJumpUtil.jumpCookBookDetail(entity.id.toInt(), context)
            }
        })
        return itemView
    }

    /**
     * Removing all views first makes repeated setData calls replace the rows; an empty list leaves
     * the container empty.
     */
    private fun showListView(list: ArrayList<SearchRecommendMenuEntity>) {
        mLayoutContent.removeAllViews()
        list.forEachIndexed { index, searchRecommendMenuEntity ->
            mLayoutContent.addView(createItemView(searchRecommendMenuEntity, index))
        }
    }

    /**
     * The title is set before the rows are built, so every new row's click handler sees this
     * title.
     */
    fun setData(recommend: SearchRecommendEntity) {
        UIUtils.setText(mTvTitle, recommend.title)
        showListView(recommend.menuList)
    }
}
