/*
 * Turns a list of FileItem categories into ViewPager pages. Each item's text becomes its tab
 * title, and its link is resolved through RouterUtil to the Fragment shown on that page.
 */
package com.torsavio.component_mine.ui.favourite

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tortelin.mylibrary.router.RouterUtil
import com.torsavio.component_mine.entry.FileItem

class FavouritePagerAdapter : FragmentPagerAdapter {
    var key: String = ""
    private var datas: ArrayList<FileItem> = ArrayList()

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)

    constructor(fm: FragmentManager, datas: ArrayList<FileItem>) : super(fm) {
        this.datas = datas
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Fragment {
        // When the route yields no fragment, a plain empty Fragment fills the page, so the pager
        // still has a page for every item.
        var fragment = (RouterUtil.getFragmentByRoute(datas.get(position).link))
        if (fragment == null) {
            fragment = Fragment()
        }
        // putString only runs if the fragment already has an arguments Bundle. The fallback
        // Fragment has none, so it gets no type.
        fragment.arguments?.putString("type", "2")
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return datas.get(position).text
    }

    /**
     * Replaces the contents of the adapter's own list, then notifies the pager so it reads the
     * count and titles again.
     */
    fun setNewData(newDatas: ArrayList<FileItem>) {
        datas.clear()
        datas.addAll(newDatas)
        notifyDataSetChanged()
    }


}
