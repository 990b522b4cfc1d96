/*
 * Shows a horizontal row of ranked recipes with a "more" link. Init inflates the layout first,
 * then lays the list out left to right with spacing and binds the link to a route. setData builds
 * a fresh adapter and installs it on the list, so each call replaces whatever the previous call
 * showed.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.HxrQuickAdapterEx
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.view.FoodRankingListItemView
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

/**
 * 显示榜单的内容
 */
open class FoodRankingListCookBookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    /**
     * Stays null until setData runs; each later call swaps in a new adapter instead of updating
     * this one.
     */
    private var mAdapter: HxrQuickAdapterEx<MenuEntity, FoodRankingListItemView>? = null
    /**
     * Lazy, so the lookup happens on first use in init, after the layout has been inflated into
     * this view.
     */
    private val mTvMore: TextView by lazy { findViewById<TextView>(R.id.tv_more) }
    private val mRvList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_list) }

    init {
        // Must run before the lazy views below are touched, or findViewById finds nothing and the
        // assignment to a non-null type fails.
        View.inflate(getContext(), R.layout.view_foodrankinglist_cookbook, this)
        mRvList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        // The decoration gets 10dp converted to pixels and the transparent colour resource.
        mRvList.addItemDecoration(DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(10f), R.color.transparent))
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://menu/foodRankingList")
            }
        })
    }

    fun loadMore(cookbooks: ArrayList<MenuEntity>) {

    }

    fun setData(cookbooks: ArrayList<MenuEntity>) {
        val data = cookbooks
        // Every item row is built in code by createItemView rather than from a layout resource, so
        // the cast in populateData always holds.
        mAdapter = object : HxrQuickAdapterEx<MenuEntity, FoodRankingListItemView>(data) {
            override fun createItemView(): FoodRankingListItemView {
                return FoodRankingListItemView(getContext())
            }

            override fun populateData(view: View, data: MenuEntity, position: Int) {
                (view as FoodRankingListItemView).setData(data, position, true)
            }
        }
        mRvList.adapter = mAdapter
    }
}
