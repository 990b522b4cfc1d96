/*
 * Feeds a two-page pager where page 0 is AfterSalesMainPageFragment and page 1 is
 * ExquisiteLifeFragment, each given the scroll listener. getItem caches each page it creates by
 * position, so getFragmentItem can return it later. destroyItem is overridden without calling
 * super.
 */
package template

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import template.fragment.AfterSalesMainPageFragment
import template.fragment.ExquisiteLifeFragment
import template.fragment.FrgScrollListener

class AfterSalesPagerAdapter : FragmentStatePagerAdapter {

    var key: String = ""

    var fromId: String = ""

    private var fragments = ArrayList<Fragment?>()

    /**
     * Only the listener constructor sets this, so calling getItem for page 0 or 1 on an adapter
     * built with the behavior constructor throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: FrgScrollListener

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)

    constructor(fm: FragmentManager, listener: FrgScrollListener) : super(fm) {
        this.mListener = listener
    }

    fun getFragmentItem(position: Int): Fragment? {
        // Returns null for a page not yet created: after only getItem(1) the cache is [null,
        // page], so position 0 gives null.
        if (fragments.isNotEmpty() && fragments.size > position) {
            return fragments[position]
        }
        return null
    }

    override fun getItem(position: Int): Fragment {
        var fragment = Fragment()
        when (position) {
            0 -> {
                fragment = AfterSalesMainPageFragment()
                fragment.setScrollingListener(mListener)
            }
            1 -> {
                fragment = ExquisiteLifeFragment()
                fragment.setScrollingListener(mListener)
            }
        }
        // Pages are cached by position so getFragmentItem can return them later.
        while (fragments.size <= position) fragments.add(null)
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) { // 不销毁容器中的页面
    }

    override fun getCount(): Int {
        return 2
    }
}
