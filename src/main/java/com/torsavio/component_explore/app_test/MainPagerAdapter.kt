/*
 * Pages through a fixed list of fragments for a ViewPager. The list must be supplied through the
 * list constructor; the other two constructors leave it unset.
 */
package com.torsavio.component_explore.app_test

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter : FragmentPagerAdapter {
    /**
     * Set only by the list constructor; with the other constructors, getCount throws because the
     * property is never initialised.
     */
    private lateinit var fragments: List<Fragment>

    constructor(fragmentManager: FragmentManager) : super(fragmentManager)
    constructor(fragmentManager: FragmentManager, behavior: Int) : super(fragmentManager, behavior)

    constructor(fragmentManager: FragmentManager, fragments: List<Fragment>) : super(fragmentManager) {
        this.fragments = fragments
    }


    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * A position beyond the list returns a new empty Fragment rather than throwing.
     */
    override fun getItem(position: Int): Fragment {
        if (fragments.size > position) {
            return fragments[position]
        } else {
            return Fragment()
        }
    }
}
