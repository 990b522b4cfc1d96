/*
 * Feeds a view pager from a list of fragments that the four-argument constructor stores; the page
 * count is that list's size. Each time a page is requested, any fragment other than a
 * BizWebViewFragment first gets a new arguments bundle holding iotId and productKey. With the two
 * shorter constructors the pager has zero pages until mFrags is assigned.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.tortelin.mylibrary.web.BizWebViewFragment

import java.util.ArrayList

/**
 * 辅助烹饪页面的 FragmentStatePagerAdapter
 * 非 BizWebViewFragment 的页面会收到 iotId 和 productKey 参数.
 */
class AuxiliaryCookPageAdapter : FragmentStatePagerAdapter {
    var iotId = ""
    var productKey = ""
    var mFrags: ArrayList<Fragment>? = null

    constructor(fm: FragmentManager) : super(fm)
    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)
    constructor(fm: FragmentManager, iotId: String, productKey: String, mModeFragment: ArrayList<Fragment>) : super(fm) {
        this.iotId = iotId
        this.productKey = productKey
        this.mFrags = mModeFragment
    }

    override fun getCount(): Int {
        return mFrags?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        // A null list or an out-of-range position yields a new blank Fragment instead of throwing.
        if (mFrags != null && position < mFrags!!.size) {
            val fragment = mFrags!![position]

            if (fragment !is BizWebViewFragment) {
                val args = Bundle()
                args.putString("iotId", iotId)
                args.putString("productKey", productKey)
                // This replaces any bundle set earlier and runs again on every request for this
                // position.
                fragment.setArguments(args)
            }
            return fragment
        }

        return Fragment()
    }

}
