/*
 * Feeds a ViewPager with one SingleProductShowFragment per hot-sale product. getItem builds each
 * fragment on demand from the entry at that position, and setNewData replaces the list and
 * notifies the pager.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity

class ProuductCenterPageVPAdapter : FragmentStatePagerAdapter {
    private var datas: java.util.ArrayList<HotSaleProductsEntity> = java.util.ArrayList()

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        datas = java.util.ArrayList<HotSaleProductsEntity>()
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later setNewData clears and refills
     * that same list.
     */
    constructor(fm: FragmentManager, datas: java.util.ArrayList<HotSaleProductsEntity>) : super(fm) {
        this.datas = datas
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Fragment {
        // Position must be below getCount; the entity travels in the new fragment's arguments
        // under the key HotSaleProductsEntity.
        val hotSaleProductsEntity = datas[position]
        val singleProductShowFragment = SingleProductShowFragment()
        val bundle = Bundle()
        bundle.putSerializable("HotSaleProductsEntity", hotSaleProductsEntity)
        singleProductShowFragment.arguments = bundle
        return singleProductShowFragment
    }

    fun setNewData(newDatas: java.util.ArrayList<HotSaleProductsEntity>) {
        datas.clear()
        datas.addAll(newDatas)
        notifyDataSetChanged()
    }
}
