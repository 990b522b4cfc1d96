/*
 * Serves a fixed list of prebuilt fragments to a ViewPager, and each page takes its title from the
 * same index in the title list.
 */
package com.torsavio.menu.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CookbookFilePagerAdapter(fm: FragmentManager, private var mTitleList: List<String>,private var mFragmentList: List<Fragment>) : FragmentPagerAdapter(fm) {
    private var fm: FragmentManager?=null

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * The title list must be at least as long as the fragment list, or later pages throw on
     * lookup.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitleList[position]
    }

}
