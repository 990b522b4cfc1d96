/*
 * Supplies the device control pager with its pages, reusing the two fragment instances passed in
 * and stamping each one with the device's iotId and productKey. getCount reports 1, so the pager
 * asks only for position 0, the mode fragment. The lateinit fragments are assigned only by the
 * five-argument constructor; with either shorter constructor, getItem throws on its first read.
 */
package com.aliyun.iot.ilop.horizontal_page.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.aliyun.iot.ilop.horizontal_page.fragment.DeviceCookModeFragment
import com.aliyun.iot.ilop.horizontal_page.fragment.DeviceOtherControlFragment

class ControlPageAdapter : FragmentStatePagerAdapter {

    // iotId
    var iotId: String = ""
    var productKey: String = ""

    lateinit var mModeFragment: DeviceCookModeFragment//：模式 Fragment
    lateinit var mOtherFragment: DeviceOtherControlFragment//：其他控制页面

    constructor(fm: FragmentManager) : super(fm)

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)

    constructor(
        fm: FragmentManager,
        iotId: String,
        productKey: String,
        mModeFragment: DeviceCookModeFragment,
        mOtherFragment: DeviceOtherControlFragment
    ) : super(fm) {
        this.iotId = iotId
        this.productKey = productKey
        this.mModeFragment = mModeFragment
        this.mOtherFragment = mOtherFragment
    }


    override fun getCount(): Int {
        return 1
    }

    /**
     * Position 0 maps to the mode fragment and every other position to the other-control fragment;
     * no new fragment is created.
     */
    override fun getItem(position: Int): Fragment {
        // 选中的 index  ; 为 ； 0 时
        var item =
            if (position == 0) {
                mModeFragment
            } else {
                mOtherFragment
            }
        // 设置数据
        val mBundle = Bundle().apply {
            putString("iotId", iotId)
            putString("productKey", productKey)
        }
        item.arguments = mBundle
        return item
    }
}
