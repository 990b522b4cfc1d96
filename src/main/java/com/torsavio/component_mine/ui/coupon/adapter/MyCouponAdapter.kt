/*
 * Supplies a ViewPager2 with one CouponListFragment per coupon category. Each page receives its
 * category's status as the "status" argument, so the page can load its own coupons. The three
 * constructors match FragmentStateAdapter's possible hosts (an activity, a fragment, or a manager
 * plus lifecycle), and each one stores the same category list.
 */
package com.torsavio.component_mine.ui.coupon.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torsavio.component_mine.entry.CouponCategoryEntity
import com.torsavio.component_mine.ui.coupon.CouponListFragment

class MyCouponAdapter : FragmentStateAdapter {
    private val categorys : List<CouponCategoryEntity>
    constructor(fragmentActivity: FragmentActivity, categorys: List<CouponCategoryEntity>) : super(fragmentActivity) {
        this.categorys = categorys
    }

    constructor(fragment: Fragment, categorys: List<CouponCategoryEntity>) : super(fragment) {
        this.categorys = categorys
    }

    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle, categorys: List<CouponCategoryEntity>) : super(fragmentManager, lifecycle) {
        this.categorys = categorys
    }

    /**
     * The pager asks for positions 0 until getItemCount(). The status goes through the argument
     * bundle rather than a constructor, so it is still there when the fragment is recreated.
     */
    override fun createFragment(position: Int): Fragment {
        val couponFragment = CouponListFragment()
        val bundle = Bundle()
        bundle.putInt("status",categorys[position].status)
        couponFragment.arguments = bundle
        return couponFragment
    }

    override fun getItemCount(): Int {
        return categorys.size
    }
}
