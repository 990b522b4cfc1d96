/*
 * Holds a pink and a blue recommendation view from one layout and shows only one of them for a
 * given entity, chosen by its title. setData is the only method, and after each call exactly one
 * child is visible and holds the new data.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.torsavio.menu.R
import com.torsavio.menu.data.SearchRecommendEntity

/**
 * 搜索窗口 推荐视图-都包含
 */
class SearchRecommendItemBothView : FrameLayout {
    /**
     * Both fields take their type from findViewById, so the pink_view and blue_view ids in the
     * layout must be these classes, or construction fails with a ClassCastException.
     */
    private val mPinkView: SearchRecommendItemPinkView
    private val mBlueView: SearchRecommendItemBlueView
    var fromId = ""   //菜谱详情页从哪个页面进入


    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_item_search_recommend_both, this)
        mPinkView = findViewById(R.id.pink_view)
        mBlueView = findViewById(R.id.blue_view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_item_search_recommend_both, this)
        mPinkView = findViewById(R.id.pink_view)
        mBlueView = findViewById(R.id.blue_view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_item_search_recommend_both, this)
        mPinkView = findViewById(R.id.pink_view)
        mBlueView = findViewById(R.id.blue_view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.view_item_search_recommend_both, this)
        mPinkView = findViewById(R.id.pink_view)
        mBlueView = findViewById(R.id.blue_view)
    }

    /**
     * Only the exact title "火粉热搜" goes to the pink view. Every other title, including an empty
     * one, goes to the blue view. The hidden view is not updated and keeps whatever data it last
     * had.
     */
    fun setData(recommend: SearchRecommendEntity) {
        if (recommend.title == "火粉热搜") {
            mPinkView.visibility = View.VISIBLE
            mBlueView.visibility = View.GONE
            mPinkView.setData(recommend)
        } else {
            mBlueView.visibility = View.VISIBLE
            mPinkView.visibility = View.GONE
            mBlueView.setData(recommend)
        }
    }
}
