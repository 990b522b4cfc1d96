/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager: the page count is the list
 * size, and each position maps to the fragment at the same index.
 */
package com.torsavio.component_mine.ui.addequipment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class AddEquipmengAdapter : FragmentStatePagerAdapter {
    private lateinit var fragments: List<Fragment>
    constructor(fm: FragmentManager,fragments: List<Fragment>) : super(fm){
        this.fragments = fragments
    }

    constructor(fm: FragmentManager, behavior: Int,fragments: List<Fragment>) : super(fm, behavior){
        this.fragments = fragments
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * The position is used as a direct index, so it must be between 0 and the list size minus one.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }


}
