/*
 * Supplies pager pages from a list of FileItem entries and builds each page's fragment from its
 * link through RouterUtil, falling back to an empty Fragment. Each created fragment is recorded in
 * a local list so getFragmentItem can return it later. destroyItem does nothing. setNewData
 * replaces the list contents in place and asks the pager to refresh.
 */
package com.torsavio.component_explore.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tortelin.mylibrary.router.RouterUtil
import com.torsavio.component_explore.entry.FileItem

class ExplorePagerAdapter : FragmentStatePagerAdapter {
    private var fragments: ArrayList<Fragment> = arrayListOf()
    private lateinit var datas:ArrayList<FileItem>
    var key:String=""
    var fromId:String=""


    constructor(fm: FragmentManager, position: Int) : super(fm, position) {
        datas = arrayListOf()
    }

    constructor(fm: FragmentManager, datas: ArrayList<FileItem>) : super(fm) {
        this.datas = datas
    }

    override fun getCount(): Int = datas.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Does not call super, so pages are not removed.
    }

    fun getFragmentItem(position:Int):Fragment?{
        // Returns null for any index the local list does not reach.
        if(fragments.isEmpty()||fragments.size<=position) return null
        return fragments[position]
    }

    override fun getItem(position: Int): Fragment {
        var fragment:Fragment = RouterUtil.getFragmentByRoute(datas[position].link)
            ?: Fragment()
        // These values are stored only when the routed fragment already has an arguments bundle; a
        // plain Fragment() has none, so nothing is kept.
        fragment?.arguments?.putString("keyWord", key)
        // Only the first page gets fromId "10"; key is whatever value was set before this page was
        // created.
        if(position==0){
            fragment?.arguments?.putString("fromId", "10")
        }
        // Inserted at the page index, or appended when that index is past the end of the list.
        fragments.add(position.coerceAtMost(fragments.size),fragment)
        return fragment
    }

    fun setData(position:Int,data: FileItem){
        // Out-of-range positions are ignored, and no refresh is requested.
        if(datas.size>0&&position<datas.size){
            datas[position]=data
        }
    }

    fun setNewData(newDatas: ArrayList<FileItem>){
        // Works on the same list object given to the constructor, so that caller's list is emptied
        // and refilled too.
        datas.clear()
        datas.addAll(newDatas)
        notifyDataSetChanged()
    }
}
