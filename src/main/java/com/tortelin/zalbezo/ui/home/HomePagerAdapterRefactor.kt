/*
 * Serves the same two home pages to a ViewPager2 through FragmentStateAdapter, but returns
 * fragments from a list passed in instead of building them.
 */
package com.tortelin.zalbezo.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class HomePagerAdapterRefactor : FragmentStateAdapter {

    private var fragments: ArrayList<Fragment> = ArrayList()
    var fromId: String = ""

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity){

    }
    constructor(fragment: Fragment) : super(fragment){

    }
    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(fragmentManager,lifecycle){

    }
    /**
     * Only this constructor fills the list; the others leave it empty.
     */
    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle,fragments:ArrayList<Fragment>) : super(fragmentManager,lifecycle){
        this.fragments=fragments
    }

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Reads the list by position directly, so with getItemCount fixed at 2 the list must hold at
     * least two fragments.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    fun getFragmentItem(position: Int): Fragment? {
        if (!fragments.isEmpty() && fragments.size > position) {
            return fragments.get(position)
        }
        return null
    }
}
