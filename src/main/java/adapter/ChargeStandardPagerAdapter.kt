/*
 * Builds one ChargeStandardListFragment page for each string in items and hands that string to the
 * page under the "title" argument key. The page count and page order both follow the items list.
 */
package adapter

import activity.ChargeStandardListFragment
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ChargeStandardPagerAdapter : FragmentPagerAdapter {
    private val items: ArrayList<String>

    constructor(fm: FragmentManager, items: ArrayList<String>) : super(fm) {
        this.items = items
    }

    constructor(fm: FragmentManager, behavior: Int, items: ArrayList<String>) : super(fm, behavior) {
        this.items = items
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        // A new fragment is made on every call, with its arguments set before it is returned.
        val title = this.items[position]
        var fragment = ChargeStandardListFragment()
        var bundle = Bundle()
        bundle.putString("title", title)
        fragment.arguments = bundle
        return fragment
    }

}
