/*
 * Shows a cookbook list under either a two-tab strip or a title, in a two-column staggered grid,
 * with an empty view that can replace the list. The init block inflates the layout named by
 * layoutContent, builds the tabs, then sets up the RecyclerView with itemDecoration. Afterwards
 * callers pick the header with refreshView, install data with setDevData, append with loadMore,
 * patch a subscribe flag with itemChanged, or swap in the empty view with showFailedView. A click
 * on a tab selects it and reports its index to the listener set through
 * setMDevAndRecommendListener.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.tortelin.mylibrary.entry.IconEntity
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.tabs.TabLayout
import com.torsavio.menu.R
import com.torsavio.menu.adapter.DevAndRecommendAdapter
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils

open class DevAndRecommendCookBookView: ConstraintLayout {

    /**
     * List order fixes the index passed to the listener, so the first label is reported as 0.
     */
    private val tabNames = arrayListOf("设备专属", "推荐菜谱")
    lateinit var mTabLayout: TabLayout
    private lateinit var mEmptyView: LinearLayout
    lateinit var mTvRecommendTitle: TextView
    private var mDevAndRecommendListener: DevAndRecommendListener? = null
    private lateinit var mRvList: RecyclerView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun initTabs() {
        // Clearing first keeps a repeated call from stacking duplicate tabs.
        mTabLayout.removeAllTabs()
        for ((i, s) in tabNames.withIndex()) {
            val tab: TabLayout.Tab = mTabLayout.newTab()
            // Every tab starts in the unselected style: grey, 13sp, underline hidden.
            tab.setCustomView(R.layout.view_tabitem_6)
            tab.customView!!.findViewById<TextView>(R.id.tv_tab).text = s
            tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                .setTextColor(resources.getColor(R.color.color_6C6C6C))
            tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 13f
            tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            mTabLayout.addTab(tab)
            // The captured loop index i both selects this tab and is reported to the listener, so
            // both always agree.
            tab.customView!!.setOnClickListener(object : OnMultiClickListener() {
                public override fun doClick(v: View?) {
                    mTabLayout.getTabAt(i)?.select()
                    mDevAndRecommendListener?.onClick(i)
                }
            })
        }
        // TabLayout already selected the first added tab before this listener was attached.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselection gets the same style as selection because the select() call below hits
            // the already-selected first tab, which fires onTabReselected, not onTabSelected.
            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_4178F5))
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 18f
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_4178F5))
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 18f
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_6C6C6C))
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 13f
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            }
        })
        // Without this call the first tab would be selected but still drawn in the unselected
        // style.
        mTabLayout.getTabAt(0)?.select()
    }


    init {
        // layoutContent is read while the superclass is still initialising, so an override must
        // not rely on subclass fields, which are not yet set.
        inflate(getContext(), layoutContent, this)
        mTabLayout = findViewById(R.id.tab_layout)
        // Runs right after mTabLayout is found, since initTabs uses it.
        initTabs()
        mEmptyView = findViewById(R.id.empty_view)
        mTvRecommendTitle = findViewById(R.id.tv_recommend_title)
        mRvList = findViewById(R.id.rv_list)
        // Two vertical spans, matching the span count of 2 in the default itemDecoration.
        mRvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvList.addItemDecoration(itemDecoration)
    }

    open val layoutContent: Int
        get() = R.layout.view_dev_and_recommend_cookbook
    open val itemDecoration: RecyclerView.ItemDecoration
        get() = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))

    fun refreshView(showTab: Boolean) {
        if (showTab) {
            mTabLayout.visibility = View.VISIBLE
            mTvRecommendTitle.visibility = View.GONE
        } else {
            mTabLayout.visibility = View.GONE
            mTvRecommendTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Stays null until setDevData, so loadMore and itemChanged do nothing before then.
     */
    var mAdapter: DevAndRecommendAdapter? = null


    /**
     * Only stored and returned; setDevData takes its own listener argument instead of reading this
     * field.
     */
    private var collectListener: CookbookListItemView.OnCollectListener? = null

    fun getCollectListener(): CookbookListItemView.OnCollectListener? {
        return collectListener
    }

    fun setCollectListener(collectListener: CookbookListItemView.OnCollectListener?) {
        this.collectListener = collectListener
    }

    /**
     * Each call builds a fresh adapter, so pages added earlier by loadMore are discarded.
     */
    fun setDevData(
        cookbooks: ArrayList<MenuEntity>, fromIotId: String,
        entity: IconEntity?, collectListener: CookbookListItemView.OnCollectListener
    ) {
        mEmptyView.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
        mAdapter = DevAndRecommendAdapter(fromIotId, cookbooks, entity, collectListener)
        mRvList.adapter = mAdapter
    }


    /**
     * If no item has the id, nothing changes; with matches at positions 1 and 4, both flags change
     * and setData(4, item) is called.
     */
    fun itemChanged(id: Int, subscribe: Boolean) {
        var index: Int? = null
        var temp: MenuEntity? = null
        // Every matching item is updated; the last match is the one refreshed
        mAdapter?.data?.forEachIndexed { i, item ->
            if (item.menuId == id) {
                item.isSubscribe = subscribe
                index = i
                temp = item
            }
        }
        index?.let {
            // temp is assigned together with index, so it is non-null here.
            mAdapter?.setData(it, temp!!)
        }
    }

    fun getMDevAndRecommendListener(): DevAndRecommendListener? {
        return mDevAndRecommendListener
    }

    fun setMDevAndRecommendListener(mDevAndRecommendListener: DevAndRecommendListener?) {
        this.mDevAndRecommendListener = mDevAndRecommendListener
    }

    /**
     * The adapter and its data are kept; only visibility changes.
     */
    fun showFailedView() {
        mEmptyView.visibility = View.VISIBLE
        mRvList.visibility = View.GONE
    }

    fun loadMore(cookbooks: ArrayList<MenuEntity>) {
        mEmptyView.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
        // With no adapter yet, the list is made visible but nothing is added.
        mAdapter?.addData(cookbooks)
    }
}
