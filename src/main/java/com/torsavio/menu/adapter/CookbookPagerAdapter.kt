/*
 * Creates one CookBookListFragment per classification sub-entry for a ViewPager and uses the
 * entry's name as the tab title. The entry's id and parentId go to the fragment as string
 * arguments.
 */
package com.torsavio.menu.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.torsavio.menu.activity.CookBookListFragment
import com.torsavio.menu.data.CookBookClassifyEntity

class CookbookPagerAdapter : FragmentPagerAdapter {
    private val items: ArrayList<CookBookClassifyEntity.SubListDTO>

    constructor(fm: FragmentManager, items: ArrayList<CookBookClassifyEntity.SubListDTO>) : super(fm) {
        this.items = items
    }

    /**
     * The behavior flag goes straight to FragmentPagerAdapter, which uses it to decide the
     * lifecycle state of fragments that are not the current page.
     */
    constructor(fm: FragmentManager, behavior: Int, items: ArrayList<CookBookClassifyEntity.SubListDTO>) : super(
        fm,
        behavior
    ) {
        this.items = items
    }

    override fun getItem(position: Int): Fragment {
        val item = items[position]
        val fragment = CookBookListFragment()
        val bundle = Bundle()
        // The "id" key is added only for entries with a non-null id. parentId is always added, and
        // a null parentId would become the text "null" through toString.
        item.id?.let {
            bundle.putString("id", item.id.toString())
        }
        bundle.putString("parentId", item.parentId.toString())
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Return the number of views available.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].name
    }
}
