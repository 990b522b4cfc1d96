/*
 * Shows a titled, numbered list of recommended menu rows inside a FrameLayout. Every constructor
 * inflates the same layout and binds the title and row container. setData sets the title, then
 * showListView clears the container and adds one row per entity built by createItemView. Each row
 * takes its rank styling from RecommendOrderEnum by zero-based index. Tapping a row opens the
 * detail page and logs an event that includes the current title and fromId.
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

class CookbookCompetitionItemView  : FrameLayout  {
    val mTvTitle:  TextView
    private val mLayoutContent: LinearLayoutCompat
    /**
     * This is read when a row is tapped, not when the row is built, so a later assignment also
     * applies to rows already shown.
     */
    var fromId = ""
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_item_competition_user_cook, this)
        mTvTitle = findViewById<TextView>(R.id.tv_recommend_title)
        mLayoutContent = findViewById<LinearLayoutCompat>(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_item_competition_user_cook, this)
        mTvTitle = findViewById<TextView>(R.id.tv_recommend_title)
        mLayoutContent = findViewById<LinearLayoutCompat>(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_item_competition_user_cook, this)
        mTvTitle = findViewById<TextView>(R.id.tv_recommend_title)
        mLayoutContent = findViewById<LinearLayoutCompat>(R.id.layout_recommend_cook)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes){
        inflate(getContext(), R.layout.view_item_competition_user_cook, this)
        mTvTitle = findViewById<TextView>(R.id.tv_recommend_title)
        mLayoutContent = findViewById<LinearLayoutCompat>(R.id.layout_recommend_cook)
        }
    /**
     * Here i is the zero-based position in the list. It selects the rank colour and background,
     * and i + 1 is the number shown.
     */
    private fun createItemView(entity: SearchRecommendMenuEntity, i: Int): View {
        val contentView =
            LayoutInflater.from(getContext())
                .inflate(R.layout.view_item_search_hot_recomment_menu, null)
        // The row is inflated without a parent, so its params are set here: full width and a fixed
        // height of 27dp.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(27f))
        contentView.setLayoutParams(params)
        val tvOrder = contentView.findViewById<TextView>(R.id.tv_order)
        val tvName = contentView.findViewById<TextView>(R.id.tv_name)
        // 按序号取排名的文字颜色和背景
        val orderEnum: RecommendOrderEnum =
            RecommendOrderEnum.getEnumByIndex(
               i
            )
        // For example, i = 0 displays "1" with the first enum entry's styling.
        tvOrder.setText((i + 1).toString())
        tvOrder.setTextColor(resources.getColor(orderEnum.textColor))
        tvOrder.setBackgroundResource(orderEnum.resource)
        UIUtils.setText(tvName, entity.name)
        contentView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                    // entity.id must parse as an Int. Otherwise toInt throws NumberFormatException
                    // before the event below is logged.
                    CookBookDetailJumpUtil.jumpCookBookDetail(entity.id.toInt(), context)
                val map = HashMap<String, String>()
                map["menuId"] = entity.id
                map["menuName"] = entity.name
                // The title is read at click time; null text is sent as an empty string.
                map["title"] = mTvTitle.text?.toString()?:""
                map["fromId"] = fromId
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "SMARTCOOK_SEARCH_FAST_ENTER_CLICK", map)
            }
        })
        return contentView
    }


    private fun showListView(list: ArrayList<SearchRecommendMenuEntity>) {
        // Clearing first keeps repeated setData calls from stacking old rows under new ones. An
        // empty list leaves the container empty.
        mLayoutContent.removeAllViews()
        list.forEachIndexed { index, searchRecommendMenuEntity ->
            mLayoutContent.addView(createItemView(searchRecommendMenuEntity,index))
        }
    }


    /**
     * The title is set before the rows are built, and click events read it later.
     */
    fun setData(recommend: SearchRecommendEntity) {
       UIUtils.setText(mTvTitle, recommend.title)
        showListView(recommend.menuList)
    }
}
