/*
 * A ConstraintLayout that shows device cookbook entries in a two-column grid, with either a single
 * title or a row of tabs above it. The init block inflates the layout and sets up the grid. A
 * caller then uses initTabs to build the tabs, and each tab switch is forwarded to
 * CookBookForDevListener.onClick. The caller supplies the entries through setDevData, which
 * creates the adapter. loadMore and itemChanged act on that adapter and do nothing before it
 * exists, and showFailedView swaps the list for the empty view.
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
import com.torsavio.menu.activity.foodMainRefactor.view.CookbookListItemViewRefactor
import com.torsavio.menu.adapter.CookBookForDevAdapterRefactor
import com.torsavio.menu.collection.view.CookbookListItemBlackView
import com.torsavio.menu.data.MenuEntity

open class CookBookForDeviceViewRefactor : ConstraintLayout {
    private lateinit var mView: View

    private lateinit var mTvName: TextView
    private lateinit var mEmptyView: LinearLayout
    private lateinit var mRvList: RecyclerView
    lateinit var mTabLayout: TabLayout

    private var mData: ArrayList<String>? = null

    var mCookBookForDevListener: CookBookForDevListener? = null
    var mAdapter: CookBookForDevAdapterRefactor? = null
    /**
     * Position of the most recently selected tab, kept across initTabs calls so onTabSelected can
     * decide whether to report a click.
     */
    private var lastPosition = 0
    private var mOnTabSelectedListener: TabLayout.OnTabSelectedListener? = null
    var collectListener: CookbookListItemBlackView.OnCollectListener? = null

    /**
     * Builds a new decoration on every read, with 2 matching the grid's span count. The init block
     * reads it once.
     */
    open val itemDecoration: RecyclerView.ItemDecoration
        get() {
            return DividerGridItemDecoration(
                2, 12f
            )
        }

    interface CookBookForDevListener {
        fun onRefresh(position: Int)
        fun loadMore(position: Int)
        fun onClick(position: Int)
    }

    /**
     * Runs before any subclass property initializers, so overrides of getLayoutContent and
     * itemDecoration must not depend on subclass fields. The inflated layout must contain tv_name,
     * tab_layout, empty_view and rv_list.
     */
    init {
        mView = inflate(context, getLayoutContent(), this)

        mTvName = mView.findViewById(R.id.tv_name)
        mTabLayout = mView.findViewById(R.id.tab_layout)
        mEmptyView = mView.findViewById(R.id.empty_view)
        mRvList = mView.findViewById(R.id.rv_list)
        mRvList.layoutManager = GridLayoutManager(context, 2)
        mRvList.addItemDecoration(itemDecoration)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    open fun getLayoutContent(): Int {
        return R.layout.view_cookbook_for_device_refactor
    }

    fun getTabSelectPosition(): Int{
        return mTabLayout.selectedTabPosition
    }

    fun initTabs(tabNames: ArrayList<String>) {
        // A single name is shown as a plain title, so no listener is attached and onClick is never
        // fired. An empty list falls into the tab branch and builds no tabs.
        if (tabNames.size == 1) {
            mTvName.text = tabNames[0]
            mTvName.visibility = VISIBLE
            mTabLayout.visibility = GONE
        } else {
            mTvName.visibility = GONE
            mTabLayout.visibility = VISIBLE
            mData = tabNames
            mTabLayout.removeAllTabs()
            tabNames.forEachIndexed { index, name ->
                val newTab = mTabLayout.newTab()
                newTab.setCustomView(R.layout.refactor_view_tabitem_2)
                val view = newTab.customView!!
                val textView = view.findViewById<TextView>(R.id.tv_tab)
                textView.text = name
                // The first tab is pre-styled as selected because the posted select below picks
                // it, and the rest start in the unselected style.
                if (index == 0) {
                    textView.setTextColor(resources.getColor(R.color.hxr_font_color_black))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                } else {
                    textView.setTextColor(resources.getColor(com.torsavio.menu.R.color.hxr_font_color_white))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
                // Passing false adds the tab without selecting it, so the listener is not
                // triggered while the tabs are being built.
                mTabLayout.addTab(newTab, false)
            }

            val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val view = tab.customView!!
                    val textView = view.findViewById<TextView>(R.id.tv_tab)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    textView.setTextColor(resources.getColor(com.torsavio.menu.R.color.hxr_font_color_black))
                    // onClick fires if the previous tab was 0 or the position changed. After a
                    // rebuild, the posted select of tab 0 fires onClick(0) whether lastPosition
                    // was 0 or 3.
                    if (lastPosition == 0) {
                        mCookBookForDevListener?.onClick(tab.position)
                    } else if (lastPosition != tab.position) {
                        mCookBookForDevListener?.onClick(tab.position)
                    }
                    lastPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val view = tab.customView!!
                    val textView = view.findViewById<TextView>(R.id.tv_tab)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    textView.setTextColor(resources.getColor(com.torsavio.menu.R.color.hxr_font_color_white))
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            }
            // Removing the previous listener stops repeated initTabs calls from stacking listeners
            // and firing onClick once per stale listener.
            mOnTabSelectedListener?.let { mTabLayout.removeOnTabSelectedListener(it) }
            mOnTabSelectedListener = onTabSelectedListener
            mTabLayout.addOnTabSelectedListener(onTabSelectedListener)

            // Posting defers the selection to the view's message queue, so onTabSelected runs
            // after initTabs returns. If there are no tabs, getTabAt(0) is null and nothing is
            // selected.
            mTabLayout.post {
                mTabLayout.getTabAt(0)?.select()
            }
        }

    }

    /**
     * Appends to the current adapter. Before setDevData there is no adapter, so the rows are
     * dropped but the list is still made visible.
     */
    fun loadMore(cookbooks: ArrayList<MenuEntity>) {
        mEmptyView.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
        mAdapter?.addData(cookbooks)
    }

    fun setDevData(
        cookbooks: ArrayList<MenuEntity>,
        fromIotId: String,
        collectListener: CookbookListItemViewRefactor.OnCollectListener,
    ) {
        mEmptyView.visibility = View.GONE
        mRvList.visibility = View.VISIBLE

        // Each call replaces the adapter, discarding any pages appended by loadMore.
        mAdapter = CookBookForDevAdapterRefactor(fromIotId, cookbooks, collectListener, true)
        mRvList.adapter = mAdapter
    }

    fun itemChanged(menuId: Int, isSubscribe: Boolean) {
        var tempPosition: Int? = null
        var temp: MenuEntity? = null
        // Every entry with a matching menuId gets the new flag, but only the last match's index
        // and entry are passed to setData.
        mAdapter?.data?.forEachIndexed { index, cookbook ->
            if (cookbook.menuId == menuId) {
                cookbook.isSubscribe = isSubscribe
                tempPosition = index
                temp = cookbook
            }
        }
        tempPosition?.let {
            mAdapter?.setData(it, temp!!)
        }
    }

    fun setListener(cookBookForDevListener: CookBookForDevListener) {
        mCookBookForDevListener = cookBookForDevListener
    }


    /**
     * The adapter and its data stay in place, and a later setDevData or loadMore shows the list
     * again.
     */
    fun showFailedView() {
        mEmptyView.visibility = View.VISIBLE
        mRvList.visibility = View.GONE
    }

}
