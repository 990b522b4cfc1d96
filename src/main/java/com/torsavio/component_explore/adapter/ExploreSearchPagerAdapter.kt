package com.torsavio.component_explore.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.web.BaiduSearchWebViewFragment
import com.torsavio.component_explore.entry.FileItem

class ExploreSearchPagerAdapter : FragmentPagerAdapter {
    lateinit var datas:ArrayList<FileItem>
    var key:String=""
    var  fromId=""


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

    override fun getItem(position: Int): Fragment {
        var url = datas[position].link
        var fragment: Fragment = Fragment()
        fragment = if (url.startsWith("https://")||url.startsWith("http://")) {

            //开启内容加载进度条
            var b = Bundle()
            b.putString("url", url)
            b.putString("keyWord", key)
            b.putString("fromId", fromId)
            b.putBoolean("showProgress", true)
            BaiduSearchWebViewFragment().apply { arguments = b }
        } else {
            val f = RouterUtil.getFragmentByRoute(url) ?: Fragment()
            // Unlike the web branch, no bundle is created here, so key and fromId arrive only if
            // the routed fragment already has arguments.
            f.arguments?.putString("keyWord", key)
            f.arguments?.putString("fromId", fromId)
            f
        }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The title is taken from the same item whose link built the page.
        return datas[position].text
    }

    fun setNewData(newDatas: ArrayList<FileItem>){
        // Refills the list object held since construction, so a list passed to the constructor
        // changes as well.
        datas.clear()
        datas.addAll(newDatas)
        notifyDataSetChanged()
    }
}
