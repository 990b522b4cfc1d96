/*
 * Supplies the pages of a washer settings pager. The page count follows mList's size, but getItem
 * picks each fragment by matching the position against WasherSettingTabEnum values and never reads
 * the list's entries. Each page it builds gets iotId and productKey as string arguments, so both
 * should be set before paging starts.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aliyun.iot.ilop.horizontal_page.fragment.HorizonShareFamilyFragment
import com.aliyun.iot.ilop.horizontal_page.washer.HorizonWasherSmartSettingFragment
import com.aliyun.iot.ilop.horizontal_page.washer.WasherSettingTabData
import com.aliyun.iot.ilop.horizontal_page.washer.WasherSettingTabEnum
import com.aliyun.iot.ilop.horizontal_page.washer.fragments.HorizonAboutWasherFragment

class HorizonWasherDeviceSettingAdapter: FragmentPagerAdapter {

    var iotId: String = ""
    var productKey: String = ""
    var mList = null as ArrayList<WasherSettingTabData>?

    constructor(fm: FragmentManager): super(fm)

    constructor(fm: FragmentManager, behavior: Int): super(fm, behavior)

    constructor(
        fm: FragmentManager,
        iotId: String,
        productKey: String,
        list: ArrayList<WasherSettingTabData>
    ) : super(fm) {
        this.iotId = iotId
        this.productKey = productKey
        this.mList = list
    }

    override fun getCount(): Int {
        // With no list, as after the first two constructors, the pager has zero pages.
        return mList?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        var fragment = null as Fragment?
        when (position) {
            // A tab shows its page only if its index in the pager equals its enum value.
            WasherSettingTabEnum.SMART.value -> {
                fragment = HorizonWasherSmartSettingFragment()
            }
            WasherSettingTabEnum.ABOUT_US.value -> {
                fragment = HorizonAboutWasherFragment()
            }
            WasherSettingTabEnum.SHARE.value -> {
                fragment = HorizonShareFamilyFragment()
            }
            else -> {
                // 其它页面
            }
        }
        val args = Bundle()
        args.putString("iotId", iotId)
        args.putString("productKey", productKey)
        if (fragment != null) {
            fragment.arguments = args
        }
        // A position matching no enum value yields a bare Fragment without the id arguments.
        return fragment ?: Fragment()
    }
}
