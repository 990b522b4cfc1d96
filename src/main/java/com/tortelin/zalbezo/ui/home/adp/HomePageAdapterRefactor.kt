/*
 * Feeds a ViewPager2 one page per entry of a fixed fragment list, in list order.
 */
package com.tortelin.zalbezo.ui.home.adp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomePageAdapterRefactor(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private var tabs: List<Fragment>,
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {


    override fun createFragment(position: Int): Fragment {
        // Hands back the stored instance itself; a position beyond the list throws.
        return tabs[position]
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

}
