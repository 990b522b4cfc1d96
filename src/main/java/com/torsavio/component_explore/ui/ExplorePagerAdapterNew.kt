/*
 * Supplies a two-page fragment pager: position 0 builds a ChoicenessFragment and position 1 a
 * MarsCycleNew, and both get the scroll listener passed to the constructor. Each fragment that
 * getItem creates is also recorded in a list, so getFragmentItem can return it by position.
 * destroyItem is overridden to do nothing, so pages are not torn down.
 */
package com.torsavio.component_explore.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torsavio.component_explore.ui.mars_cycle.ChoicenessFragment
import com.torsavio.component_explore.ui.mars_cycle.MarsCycleNew

class ExplorePagerAdapterNew(fm: FragmentManager, listener: FrgScrollListener) :
    FragmentStatePagerAdapter(fm) {

    private var mListener: FrgScrollListener = listener

    private var fragments = ArrayList<Fragment>()

    override fun getCount(): Int {
        return 2
    }

    /**
     * Returns null while nothing is recorded for that position, for example before getItem has run
     * for it.
     */
    fun getFragmentItem(position: Int): Fragment? {
        return if (!fragments.isEmpty() && fragments.size > position) {
            fragments.get(position)
        } else null
    }

    override fun getItem(position: Int): Fragment {
        var fragment = Fragment()
        when(position) {
            0 -> {
                //精选
                fragment =  ChoicenessFragment()
                (fragment as ChoicenessFragment).setScrollingListener(mListener)
            }
            1 -> {
                //火焰圈
                fragment =  MarsCycleNew()
                (fragment as MarsCycleNew).setScrollingListener(mListener)
            }
        }
        // Inserting at an index requires position to be no larger than the list size, so page 0
        // must be created before page 1; a repeated call inserts again and shifts later entries.
        fragments.add(position, fragment)
        return fragment
    }

    /**
     * Without the super call, FragmentStatePagerAdapter neither removes the fragment nor saves its
     * state, so entries in the fragments list keep pointing at live pages.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // pages are kept alive; nothing is destroyed
    }
}
