/*
 * Hosts three fragments in a ViewPager under a TabLayout with custom tab views, and opens on the
 * tab chosen by the intent's "type" extra. initContentView runs the steps in a fixed order. It
 * reads the extra into mType, creates the fragments, attaches the adapter and links the tabs. Then
 * it rebuilds the tabs and selects mType after a delay. The tab views change style only in the
 * selection listener.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.adapter.CommonViewPageAdapter
import com.tortelin.mylibrary.util.IntentDataUtils
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R

@Route(path = "/community/myWom")
class MyContibuteListActivity : BizViewExtraActivity<ViewPresenter<BaseView?, BaseModel?>?>() {

    // tab布局
    private lateinit var mTabLayout: TabLayout

    // viewPager
    private var mPager: ViewPager? = null
    private var mPagerAdapter: CommonViewPageAdapter? = null

    /**
     * Tab titles by index. Title i labels the fragment at mFragments index i, so both lists must
     * keep the same size, three each.
     */
    private val titleList = arrayListOf("我的菜谱", "我的投稿", "我晒的作品")

    // fragment 集合
    private val mFragments = arrayListOf<Fragment>()

    // 标识类型
    private var mType = 0

    init {
        ARouter.getInstance().inject(this)
    }

    override fun createPresenter(): ViewPresenter<BaseView?, BaseModel?>? {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_mycontribute
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()
        viewExtras.titleBar.setDefaultTitleBarStyle("我的作品")
        viewExtras.titleBar.hideTitleBarBottomLine()

        mTabLayout = findViewById(R.id.tab_layout)
        mPager = findViewById(R.id.viewpager)

        // 初始化数据
        initData()
        // 初始化fragment
        initFrg()
        // fragment集合
        mPagerAdapter = CommonViewPageAdapter(supportFragmentManager, mFragments)
        mPager?.adapter = mPagerAdapter

        // Links tab selection and paging both ways. The tabs it creates from the adapter are
        // removed and replaced in initTab, so this call must come before it.
        mTabLayout.setupWithViewPager(mPager)

        initTab()
    }

    /**
     * Without extras, mType stays 0. With extras but no "type", 0 is passed to getType, which maps
     * it to tab index 1.
     */
    fun initData() {
        intent.extras?.let {
            mType = getType(IntentDataUtils.getIntentDataInt(it, "type") ?: 0)
        }
    }

    /**
     * The add order sets each page index. Page 0 comes from the menu route. Pages 1 and 2 share
     * one route and differ only in the "type" argument, 0 or 1.
     */
    fun initFrg() {
        // 菜谱
        mFragments.add(
            ARouter.getInstance().build("/menu/useruploadedfrg").navigation() as Fragment
        )
        mFragments.add(
            ARouter.getInstance().build("/community/myContributelistfrg")
                .with(Bundle().apply {
                    // 参数 type 是，类型。0-默认我的投稿列表。1-我晒的作业列表。
                    putInt("type", 0)
                }).navigation() as Fragment
        )
        mFragments.add(
            ARouter.getInstance().build("/community/myContributelistfrg")
                .with(Bundle().apply {
                    // 参数 type 是，类型。0-默认我的投稿列表。1-我晒的作业列表。
                    putInt("type", 1)
                }).navigation() as Fragment
        )
    }

    fun initTab() {
        mTabLayout.removeAllTabs()
        for (i in titleList.indices) {
            val tab = mTabLayout.newTab()
            tab.setCustomView(R.layout.view_tabitem_1)
            tab.customView!!.findViewById<TextView>(R.id.tv_tab).apply {
                text = titleList[i]
                setTextColor(resources.getColor(R.color.hxr_font_color_3))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                isSelected = false
            }
            tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            // After removeAllTabs, the first tab added becomes selected. The listener is
            // registered only after this loop, so tab 0 keeps the unselected styling here.
            mTabLayout.addTab(tab)
        }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Styled the same as onTabSelected. When mType is 0, the delayed select hits the
            // already selected tab 0 and lands here, and this is what gives tab 0 its selected
            // look.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.e("sujd=======", "onTabReselected ==== ${tab?.position}");
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab).apply {
                    setTextColor(resources.getColor(R.color.color_4178F5))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    isSelected = true
                }
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.e("sujd=======", "onTabSelected ==== ${tab?.position}");
                // 添加样式：字体颜色++大小++下划线显示隐藏
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab).apply {
                    setTextColor(resources.getColor(R.color.color_4178F5))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    isSelected = true
                }
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                // Keeps mType equal to the current tab position, so after the first selection it
                // holds a tab index rather than the intent value.
                mType = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.e("sujd=======", "onTabUnselected ==== ${tab?.position}");
                tab!!.customView!!.findViewById<TextView>(R.id.tv_tab).apply {
                    setTextColor(resources.getColor(R.color.hxr_font_color_3))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    isSelected = false
                }
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            }
        })
        // Runs 100 ms later, after the listener is attached. For example, with mType 2, tab 0 gets
        // onTabUnselected and tab 2 gets onTabSelected.
        mTabLayout.postDelayed(Runnable {
            mTabLayout.getTabAt(mType)?.select()
        }, 100)
    }

    /**
     * Maps the intent type to a tab index: 0 gives 1, 1 gives 2, and anything else (for example 5
     * or -1) gives 0.
     */
    fun getType(type: Int): Int {
        return when (type) {
            0 -> 1

            1 -> 2

            else -> 0
        }
    }

}
