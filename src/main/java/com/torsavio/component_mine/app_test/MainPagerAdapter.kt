/*
 * A FragmentPagerAdapter that serves pages from a list of fragments passed in by the caller.
 */
package com.torsavio.component_mine.app_test

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter : FragmentPagerAdapter {

    /**
     * Only the (fm, fragments) constructor sets this. With the other constructors, getCount and
     * getItem throw until it is set.
     */
    private  lateinit var fragments: List<Fragment>;

    constructor(fm: FragmentManager) : super(fm) {

    }

    override fun getCount(): Int {
        return fragments.size;
    }

    override fun getItem(position: Int): Fragment {
        // A position past the end yields a new empty Fragment, for example position 2 of a
        // two-item list.
        return if (fragments.size >position) fragments.get(position) else Fragment();
    }

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {}

    constructor(fm: FragmentManager, fragments: List<Fragment>) : super(fm) {
        this.fragments = fragments;
    }
}
