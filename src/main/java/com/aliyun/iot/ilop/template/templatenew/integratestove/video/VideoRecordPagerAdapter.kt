/*
 * Supplies the two pager pages, a recording fragment and a recording list fragment, each given the
 * device iotId and productKey as arguments. Fragments built in getItem are also kept in a list so
 * setMode can reach the list fragment and pass edit commands to it.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.VideoRecordFragment
import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.VideoRecordListFragment

import java.util.ArrayList

class VideoRecordPagerAdapter : FragmentStatePagerAdapter {
    private var fragments = ArrayList<Fragment>()
    private var mIotId = ""
    private var mProductKey = ""

    constructor(
        fm: FragmentManager,
        behavior: Int
    ) : super(fm, behavior)

    constructor(
        fm: FragmentManager,
        iotId: String,
        productKey: String
    ) : super(fm) {
        mIotId = iotId
        mProductKey = productKey
    }

    fun getFragmentItem(index: Int): Fragment? {
        // Returns null until the fragment at index has been built; for example, with only page 0
        // built, index 1 gives null.
        if (fragments.isNullOrEmpty() || fragments.size <= index) {
            return null
        }
        return fragments[index]
    }

    /**
     * With an empty body, the base class never removes a page's fragment here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

    }

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment = Fragment()
        when (position) {
            0 -> {
                fragment = VideoRecordFragment()
            }
            1 -> {
                fragment = VideoRecordListFragment()
            }
        }
        var args = Bundle()
        args.putString("iotId", mIotId)
        args.putString("productKey", mProductKey)
        fragment.setArguments(args)
        // Inserting at position keeps list indices equal to page positions when page 0 is built
        // before page 1.
        fragments.add(position, fragment)
        return fragment
    }

    fun setMode(code: Int) {
        // Does nothing until the list page exists. Codes 0, 1, 3 and 4 map to normal, select,
        // select-all and unselect-all, and any other code is ignored.
        var fragment = getFragmentItem(1) as? VideoRecordListFragment ?: return
        when (code) {
            0 -> {
                fragment.setNormalMode()
            }
            1 -> {
                fragment.setSelectMode()
            }
            3 -> {
                fragment.selectAll()
            }
            4 -> {
                fragment.unSelectAll()
            }
        }
    }
}
