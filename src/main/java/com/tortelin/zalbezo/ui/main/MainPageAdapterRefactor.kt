/*
 * Supplies the main screen's ViewPager2 pages, creating a fresh fragment for each tab in the list
 * given to the first constructor, in list order. The other constructors leave the list null, so
 * the adapter then reports zero pages.
 */
package com.tortelin.zalbezo.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.tortelin.zalbezo.ui.home.HomeFragmentRefactor
import com.tortelin.zalbezo.ui.mine.MineFrgRefactor
import com.torsavio.component_explore.ui.ExploreNew
import com.torsavio.menu.activity.foodMainRefactor.FoodFragmentRefactor

import template.AfterSalesMainFragment

class MainPageAdapterRefactor: FragmentStateAdapter {


    private var tabs:List<MainActivityRefactor.MainTab>?=null
    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle, tabs: List<MainActivityRefactor.MainTab>) : super(fragmentManager,lifecycle) {
        this.tabs = tabs
    }

    /**
     * Constructor with explicit [FragmentManager] and [Lifecycle].
     */
    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(
        fragmentManager,
        lifecycle
    )

    /**
     * Constructor with [FragmentManager] and [Lifecycle] obtained from the
     * [FragmentActivity].
     */
    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    /**
     * Constructor with [FragmentManager] and [Lifecycle] obtained from the
     * [Fragment].
     */
    constructor(fragment: Fragment) : super(fragment)
    /**
     * Indexes tabs by position, so with tabs [HOME, MINE] position 1 yields a new MineFrgRefactor.
     * Any tab value not matched below gets a plain empty Fragment.
     */
    override fun createFragment(position: Int): Fragment {
        // The non-null assertion holds in practice because a null list makes getItemCount return
        // 0, so no position is ever requested.
        val tab = tabs!![position]
        var fragment: Fragment
        when (tab) {
            MainActivityRefactor.MainTab.EXPLORE -> fragment = ExploreNew()
            MainActivityRefactor.MainTab.FOOD -> fragment = FoodFragmentRefactor()
            MainActivityRefactor.MainTab.HOME -> fragment = HomeFragmentRefactor()
            MainActivityRefactor.MainTab.SERVICE -> fragment = AfterSalesMainFragment()
            MainActivityRefactor.MainTab.MINE -> fragment = MineFrgRefactor()
            else -> fragment = Fragment()
        }
        return fragment
    }

    /**
     * Returns the list size, or 0 when no list was given.
     */
    override fun getItemCount() = tabs?.size?:0
}
