/*
 * Builds one CookbookTabDetailFragment per tab and passes the shared device identifiers, the
 * current menu id and the page position as arguments. The tab entity itself is not put into the
 * arguments, only its index.
 */
package com.torsavio.menu.aiscreen.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torsavio.menu.aiscreen.CookbookTabDetailFragment
import com.torsavio.menu.aiscreen.bean.SmartCookbookTabEntity

class SmartCookbookTabPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    val tabs: ArrayList<SmartCookbookTabEntity>,
    val currentMenuId: String,
    val iotId: String,
    val productKey:String,
    val productType:String,
    val mac:String
) : FragmentStatePagerAdapter(fm, behavior) {

    override fun getCount(): Int = tabs.size

    /**
     * Each call builds a new fragment. The Bundle keys here are the names the fragment must use to
     * read the values back.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = CookbookTabDetailFragment()
        val bundle = Bundle()
        bundle.putString("iotId",iotId)
        bundle.putString("productKey",productKey)
        bundle.putString("productType",productType)
        bundle.putString("mac",mac)
        bundle.putInt("position", position)
        bundle.putString("currentMenuId", currentMenuId)
        fragment.arguments = bundle
        return fragment
    }
}
