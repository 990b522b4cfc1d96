/*
 * Supplies the two home pages to a ViewPager through FragmentStatePagerAdapter, with a device
 * fragment at position 0 and a scene fragment at position 1. getItem records each fragment it
 * builds in a local list, and getFragmentItem reads that list back. Before each instantiateItem,
 * the parent's fragment and saved-state lists are emptied by reflection. The parent then finds
 * nothing cached and calls getItem again, which makes a fresh fragment and replaces the recorded
 * one.
 */
package com.tortelin.zalbezo.ui.home

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.tortelin.zalbezo.ui.home.fragment.HomeDeviceFragment
import com.tortelin.zalbezo.ui.home.fragment.HomeSceneFragment

import java.util.ArrayList

class HomePagerAdapter : FragmentStatePagerAdapter {
    /**
     * Indexed by page position; slots for pages not yet built hold null.
     */
    private var fragments: ArrayList<Fragment?> = ArrayList();
    var fromId: String = ""

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)
    constructor(fm: FragmentManager) : super(fm)

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = Fragment()
        when (position) {
            0 -> fragment = HomeDeviceFragment()
            1 -> fragment = HomeSceneFragment()
        }
        // Pads the list with nulls so the index set below exists. For example, position 1 on an
        // empty list adds two nulls, then index 1 is replaced.
        while (fragments.size <= position) {
            fragments.add(null)
        }
        fragments[position] = fragment!!
        return fragment
    }

    fun getFragmentItem(position: Int): Fragment? {
        if (!fragments.isEmpty() && fragments.size > position) {
            return fragments.get(position)
        }
        return null
    }

    override fun getCount(): Int = 2

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //重置父类的mFragments ，和mSavedState
        try {
            // Both fields are looked up on the direct superclass. If a lookup fails, the exception
            // is printed, any list already cleared stays cleared, and super.instantiateItem still
            // runs.
            val f = HomePagerAdapter::class.java.superclass.getDeclaredField("mFragments")
            f.isAccessible = true
            val mFragments =
                f.get(this) as java.util.ArrayList<Fragment?>
            mFragments.clear()
            //把父类的mFragments置空
            val fd = HomePagerAdapter::class.java.superclass.getDeclaredField("mSavedState")
            fd.isAccessible = true
            val mSavedState =
                fd.get(this) as java.util.ArrayList<Fragment.SavedState?>
            mSavedState.clear()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return super.instantiateItem(container, position)
    }

    // Pages are never destroyed
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

}
