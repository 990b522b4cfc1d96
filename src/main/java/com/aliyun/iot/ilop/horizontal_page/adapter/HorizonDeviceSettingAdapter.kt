/*
 * Builds the settings pager's pages, creating a new fragment for each requested position and
 * passing it iotId and productKey. The page count is the size of mList, while the fragment type
 * comes from matching the position against SettingTabEnum values. The contents of the list entries
 * are not read here.
 */
package com.aliyun.iot.ilop.horizontal_page.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.aliyun.iot.ilop.horizontal_page.fragment.HorizonAboutDeviceFragment
import com.aliyun.iot.ilop.horizontal_page.fragment.HorizonNFCSettingFragment
import com.aliyun.iot.ilop.horizontal_page.fragment.HorizonShareFamilyFragment
import com.aliyun.iot.ilop.horizontal_page.fragment.HorizonSmartSettingFragment
import com.aliyun.iot.ilop.horizontal_page.fragment.SettingTabData
import com.aliyun.iot.ilop.horizontal_page.fragment.SettingTabEnum

import java.util.ArrayList

class HorizonDeviceSettingAdapter : FragmentPagerAdapter {

    // iotId
    var iotId: String = ""
    var productKey: String = ""

    var mList: ArrayList<SettingTabData>? = null

    constructor(fm: FragmentManager) : super(fm)

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)

    constructor(
        fm: FragmentManager,
        iotId: String,
        productKey: String,
        list: ArrayList<SettingTabData>
    ) : super(fm) {
        this.iotId = iotId
        this.productKey = productKey
        mList = list
    }


    override fun getCount(): Int {
        // A null list gives zero pages, so the two short constructors produce an empty pager until
        // mList is set.
        return mList?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        // 选中的 index  ; 为 ； 0 时
        var item: Fragment? = null
        // The position is compared with each SettingTabEnum value. For example, the position equal
        // to SettingTabEnum.NFC.value gets a HorizonNFCSettingFragment, and a position matching
        // none of the four values yields null.
        item = when (position) {
            SettingTabEnum.SMART.value -> HorizonSmartSettingFragment()
            SettingTabEnum.NFC.value -> HorizonNFCSettingFragment()
            SettingTabEnum.ABOUT_US.value -> HorizonAboutDeviceFragment()
            SettingTabEnum.SHARE.value -> HorizonShareFamilyFragment()
            else -> null
        }
        // 设置数据
        val mBundle = Bundle().apply {
            putString("iotId", iotId)
            putString("productKey", productKey)
        }
        item?.arguments = mBundle
        // An unmatched position returns a plain Fragment without arguments, because arguments were
        // only set on a non-null item.
        return item ?: Fragment()
    }
}
