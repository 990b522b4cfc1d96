/*
 * Shows device cookbooks in a two-column grid, titled either by a single name or by a row of tabs.
 * Each constructor inflates the layout from getLayoutContent into this view, finds the child views
 * and attaches a grid manager and the decoration from getItemDecoration, both of which subclasses
 * can override. initTabs builds the tabs and a selection listener that reports tab changes through
 * mCookBookForDevListener. setDevData installs a fresh adapter that loadMore and itemChanged then
 * update, and showFailedView swaps the list for the empty view.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.google.android.material.tabs.TabLayout
import com.torsavio.menu.R
import com.torsavio.menu.adapter.CookBookForDevAdapter
import com.torsavio.menu.collection.view.CookbookListItemBlackView
import com.torsavio.menu.data.MenuEntity

open class CookBookForDeviceView : ConstraintLayout {

    /**
     * The three constructors do identical setup, so any change to the child lookup or grid setup
     * must be made in all of them.
     */
    constructor(context: Context) : super(context){
        // 加载布局
        mView = View.inflate(context, getLayoutContent(), this)
        mTvName = findViewById(R.id.tv_name) as TextView
        mTabLayout = findViewById(R.id.tab_layout) as TabLayout
        mEmptyView = findViewById(R.id.empty_view) as LinearLayout
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mRvList.layoutManager = GridLayoutManager(context, 2)
        mRvList.addItemDecoration(getItemDecoration())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        mView = View.inflate(context, getLayoutContent(), this)
        mTvName = findViewById(R.id.tv_name) as TextView
        mTabLayout = findViewById(R.id.tab_layout) as TabLayout
        mEmptyView = findViewById(R.id.empty_view) as LinearLayout
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mRvList.layoutManager = GridLayoutManager(context, 2)
        mRvList.addItemDecoration(getItemDecoration())
    }
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr : Int) : super(context,attrs,defStyleAttr){
        mView = View.inflate(context, getLayoutContent(), this)
        mTvName = findViewById(R.id.tv_name) as TextView
        mTabLayout = findViewById(R.id.tab_layout) as TabLayout
        mEmptyView = findViewById(R.id.empty_view) as LinearLayout
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mRvList.layoutManager = GridLayoutManager(context, 2)
        mRvList.addItemDecoration(getItemDecoration())
    }

    private lateinit var mView: View
    var mAdapter: CookBookForDevAdapter ?= null
    private lateinit var mTvName: TextView

    lateinit var mTabLayout: TabLayout
    private lateinit var mEmptyView: LinearLayout
    private lateinit var mRvList: RecyclerView

    var mCookBookForDevListener: CookBookForDevListener ?= null
    var collectListener: CookbookListItemBlackView.OnCollectListener ?= null

    private var mData: ArrayList<String>? = null
    /**
     * Position of the most recently selected tab; it starts at 0 and initTabs does not reset it.
     */
    private var lastPosition: Int = 0
    private var mTabLayoutListener: TabLayout.OnTabSelectedListener? = null

    open fun getLayoutContent(): Int {
        return R.layout.view_cookbook_for_device
    }

    open fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DividerGridItemDecoration(2, 12f)
    }

    fun getTabSelectPosition(): Int{
        // TabLayout gives -1 here when no tab is selected, for example before the posted selection
        // in initTabs has run.
        return mTabLayout.selectedTabPosition
    }

    fun initTabs(tabNames: ArrayList<String>){
        // With exactly one name the plain title replaces the tabs, and mData and the tab listener
        // are left as they were; an empty list falls to the else branch, adds no tabs, and the
        // posted lookup of tab 0 finds null.
        if (tabNames.size == 1){
            mTvName.text = tabNames[0]
            mTvName.visibility = View.VISIBLE
            mTabLayout.visibility = View.GONE
        }else{
            mTvName.visibility = View.GONE
            mTabLayout.visibility = View.VISIBLE

            mData = tabNames
            mTabLayout.removeAllTabs()
            tabNames.forEachIndexed { index, item ->
                val tab = mTabLayout.newTab()

                tab.setCustomView(R.layout.view_tabitem_13)
                val tv = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                tv.text = item

                // The first tab is styled as selected up front because tabs are added with
                // addTab(tab, false), so no selection callback restyles it until the posted select
                // runs.
                if (index == 0) {
                    tv.setTextColor(resources.getColor(R.color.color_white))
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                } else {
                    tv.setTextColor(resources.getColor(R.color.color_A5A5A5))
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                }
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE

                mTabLayout.addTab(tab, false)
            }

            val tabLayoutListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val theTab = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                    theTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    theTab.setTextColor(resources.getColor(R.color.color_white))

                    // Reports a change when the last position was 0 or differs from the new one;
                    // with last 2, selecting 2 stays silent and selecting 1 calls onClick(1),
                    // while selecting tab 0 always reports because one of the branches matches.
                    if (lastPosition == 0 ){
                        mCookBookForDevListener?.onClick(tab.position)
                    }else if ( lastPosition != tab.position ){
                        mCookBookForDevListener?.onClick(tab.position)
                    }

                    lastPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val theTab = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
                    theTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    theTab.setTextColor(resources.getColor(R.color.color_A5A5A5))
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }

            // Dropping the previous listener keeps repeated initTabs calls from stacking listeners
            // that would each call onClick.
            mTabLayoutListener?.let { mTabLayout.removeOnTabSelectedListener(it) }
            mTabLayoutListener = tabLayoutListener
            mTabLayout.addOnTabSelectedListener(tabLayoutListener)

            // Posting defers the selection until the view has processed its queued work; selecting
            // tab 0 fires onTabSelected, which calls onClick(0) by the rule above.
            mTabLayout.post {
                val tab = mTabLayout.getTabAt(0)
                tab?.select()
            }
        }
    }

    /**
     * Replaces the adapter outright, discarding any earlier and loaded-more items; the listener
     * passed in goes to the adapter, not to the collectListener field.
     */
    fun setDevData(cookbooks: ArrayList<MenuEntity>, fromIotId: String, collectListener: CookbookListItemBlackView.OnCollectListener) {
        mEmptyView.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
        mAdapter = CookBookForDevAdapter(fromIotId, cookbooks, collectListener, true)
        mRvList.adapter = mAdapter
    }

    fun setListener(cookBookForDevListener: CookBookForDevListener) {
        this.mCookBookForDevListener = cookBookForDevListener
    }


    /**
     * If setDevData has not run yet, mAdapter is null and the items are dropped, though the list
     * is still made visible.
     */
    fun loadMore(cookbooks: ArrayList<MenuEntity>) {
        mEmptyView.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
        mAdapter?.addData(cookbooks)
    }

    /**
     * Every item whose menuId matches gets the new flag, but only the last match is passed to
     * setData; with menuIds 5, 7, 5 and cookId 5, both are flagged and setData(2, item) runs.
     */
    fun itemChanged(cookId: Int, isSubscribe: Boolean) {
        var index: Int? = null
        var newItem: MenuEntity? = null
        mAdapter?.data?.forEachIndexed { idx, item ->
            val cookbook = item as MenuEntity
            if (cookbook.menuId != null && (cookbook.menuId == cookId)){
                cookbook.isSubscribe = isSubscribe
                newItem = cookbook
                index = idx
            }
        }
        index?.let {
            mAdapter?.setData(it, newItem!!)
        }
    }

    /**
     * The next setDevData or loadMore call hides the empty view again and shows the list.
     */
    fun showFailedView(){
        mEmptyView.visibility = View.VISIBLE
        mRvList.visibility = View.GONE
    }
}
