/*
 * Shows one page of brand events in a ViewPager, with the page address passed as the "fragmentUrl"
 * extra and the title taken from that address. startIntent puts the URL into the Intent.
 * initContentView reads it back, sets a dark status-bar font, parses the title, and gives
 * ExploreSearchPagerAdapter a one-item tab list.
 */
package com.torsavio.component_explore.ui.exploreitem

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ExploreSearchPagerAdapter
import com.torsavio.component_explore.entry.FileItem
import java.util.ArrayList

class BrandExploreActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
  private var fragmentUrl: String = ""
  private var mViewPager: ViewPager? = null
  private var mAdapter: ExploreSearchPagerAdapter? = null
  override fun createPresenter() = ViewPresenter<BaseView, BaseModel>(this)
  override fun getContentLayoutId() = R.layout.activity_explore_brand
  override fun initContentView(view: View?) {
    super.initContentView(view)
    //设置深色状态栏字体
    ImmersionBar.with(this)
      .statusBarDarkFont(true, 1f)
      .fitsSystemWindows(true)
      .init()
    // A null intent and a missing extra both end up as an empty string.
    fragmentUrl = intent?.getStringExtra("fragmentUrl") ?: ""
    val title = Uri.parse(fragmentUrl).getQueryParameter("title") ?: ""
    viewExtras.titleBar.setDefaultTitleBarStyle(title)

    mViewPager = findViewById(R.id.viewpager)
    val tabMap: ArrayList<FileItem> = ArrayList()
    // A single FileItem gives the pager exactly one page, which carries the URL and a fixed tab
    // label.
    tabMap.add(FileItem(fragmentUrl, "品牌事件"))
    mAdapter = ExploreSearchPagerAdapter(supportFragmentManager, tabMap)
    mAdapter?.key = ""
    mViewPager?.adapter = mAdapter
  }

  companion object {
    fun startIntent(context: Context, fragmentUrl: String) {
      val intent = Intent(context, BrandExploreActivity::class.java)
      intent.putExtra("fragmentUrl", fragmentUrl)
      context.startActivity(intent)
    }
  }
}
