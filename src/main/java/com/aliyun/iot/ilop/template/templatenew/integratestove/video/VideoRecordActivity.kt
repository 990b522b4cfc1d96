/*
 * Hosts a two-page pager (a recording page and a recording list) for the device whose iotId comes
 * in the intent extras, and drives the list's edit state from the title bar. Tab selection and the
 * delete, close and select-all buttons each tell the list fragment what to do through
 * mAdapter.setMode, then call changeMode to show the matching title-bar buttons. The pager and
 * tabs are set up only after initView has bound the views and the device lookup has succeeded.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

import java.util.ArrayList

@Route(path = "/dev/videorecord")
class VideoRecordActivity : BizViewExtraActivity<VideoRecordMainPresenter>(), VideoRecordMainContract.View {

    private var mRlTopLayout: RelativeLayout? = null
    private var iotId: String? = null
    private var mDevice: CommonMarsDevice? = null

    private lateinit var mIvBack: AppCompatImageView
    private lateinit var mIvClose: AppCompatImageView
    private lateinit var mTvRightDelete: TextView
    private lateinit var mTvRightSelectAll: TextView
    private lateinit var mTablayout: TabLayout
    private lateinit var mViewPager: ViewPager

    private var mode = 0
    lateinit var mAdapter: VideoRecordPagerAdapter  //适配器
    lateinit var mProductKey: String

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun createPresenter(): VideoRecordMainPresenter {
        return VideoRecordMainPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_video_record
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        initView()
        // A missing extra becomes an empty string, so the !! on the next line cannot throw; the
        // device lookup then decides whether the pages are built.
        iotId = intent.extras?.getString("iotId") ?: ""
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mProductKey = mDevice?.productKey ?: ""
        // With no matching device, the pager and tabs are never set up, and the bar keeps the mode
        // 0 that initView applied.
        if (mDevice != null) {
            initData()
        }
    }

    fun initData() {
        mAdapter =
            VideoRecordPagerAdapter(
                supportFragmentManager,
                mDevice?.iotId ?: "",
                mDevice?.productKey ?: ""
            )
        mViewPager.setAdapter(mAdapter)
        // setupWithViewPager runs before initTabs so that initTabs can clear the tabs it generates
        // and put the custom tab views in their place.
        mTablayout.setupWithViewPager(mViewPager)
        val tabName = arrayListOf("视频录制", "视频列表")
        initTabs(tabName)
    }

    fun initView() {

        mIvBack = findViewById(R.id.iv_title_bar_arrow_back1)
        mIvBack.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    finish()
                }
            })
        mIvClose = findViewById(R.id.img_close)
        mTvRightDelete = findViewById(R.id.tv_right_delete)
        mTvRightSelectAll = findViewById(R.id.tv_right_selectAll)
        mTablayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        mRlTopLayout = findViewById(R.id.rl_top_layout)
        // Makes the system bars transparent and hides the navigation bar, passing mRlTopLayout as
        // the title bar view that ImmersionBar adjusts for the status bar.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(mRlTopLayout)
                .fitsSystemWindows(true)
                .init();
        mIvClose.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Close leaves selection: the list goes back to normal mode (code 0), and the
                    // bar returns to mode 1, back plus delete, which is the list tab's normal bar.
                    mAdapter.setMode(0)
                    changeMode(1)
                }
            })
        // Delete switches the list to selection mode and shows close plus select-all (mode 2).
        // Edit mode starts with nothing selected, however it was left (close or tab switch).
        mTvRightDelete.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    mTvRightSelectAll.isSelected = false
                    mAdapter.setMode(1)
                    changeMode(2)
                }
            })
        mTvRightSelectAll.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // The select-all view's isSelected flag holds the toggle. When it is set, code
                    // 4 clears all selections; otherwise code 3 selects everything and the flag is
                    // set.
                    if (mTvRightSelectAll.isSelected) {
                        mTvRightSelectAll.isSelected = false
                        mAdapter.setMode(4)
                    } else {
                        mAdapter.setMode(3)
                        mTvRightSelectAll.isSelected = true
                    }
                    // Re-applies mode 2 so close and select-all stay visible after either branch.
                    changeMode(2)
                }
            })
        changeMode(0)
    }

    /**
     * -- 0 普通模式 -- 1 可编辑模式  -- 2 编辑后
     */
    fun changeMode(mode: Int) {
        this.mode = mode
        // Mode 0 shows back only (recording tab), 1 shows back plus delete (list tab), and 2 shows
        // close plus select-all (editing the list). Any other value leaves visibility unchanged.
        when (mode) {
            0 -> {
                mIvBack.visibility = View.VISIBLE
                mIvClose.visibility = View.GONE
                mTvRightDelete.visibility = View.GONE
                mTvRightSelectAll.visibility = View.GONE
            }
            1 -> {
                mIvBack.visibility = View.VISIBLE
                mIvClose.visibility = View.GONE
                mTvRightDelete.visibility = View.VISIBLE
                mTvRightSelectAll.visibility = View.GONE
            }
            2 -> {
                mIvBack.visibility = View.GONE
                mIvClose.visibility = View.VISIBLE
                mTvRightDelete.visibility = View.GONE
                mTvRightSelectAll.visibility = View.VISIBLE
            }
        }
    }

    private fun initTabs(arrays: ArrayList<String>) {
        // Each new tab gets a white custom label with its line view hidden, at 21sp for the first
        // tab and 16sp for the rest.
        mTablayout.removeAllTabs()
        for ((index, item) in arrays.withIndex()) {
            val tab = mTablayout.newTab()
            tab.setCustomView(R.layout.view_tabitem_15)
            var tabItem = tab.customView!!
            var tabText = tabItem.findViewById<TextView>(R.id.tv_tab)
            tabText.text = item
            tabText.setTextColor(resources.getColor(R.color.color_FFFFFF))
            if (index == 0) tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
            else tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tabItem.findViewById<View>(R.id.iv_line).visibility = View.GONE
            mTablayout.addTab(tab)

        }
        // The first tab added to an empty TabLayout is selected at once, before this listener
        // exists. So select() below reaches onTabReselected, and the starting bar mode comes from
        // changeMode(0) in initView.
        mTablayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                var tabItem = tab.customView!!
                var tabText = tabItem.findViewById<TextView>(R.id.tv_tab)
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                mViewPager!!.setCurrentItem(tab.position, false)
                if (tab.position == 1) {  //进入视频列表 初始化普通模式
                    mAdapter.setMode(0)
                }
                // The tab position doubles as the bar mode: tab 0 gives mode 0 and tab 1 gives
                // mode 1. Leaving the list while editing therefore drops the close and select-all
                // buttons.
                changeMode(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                var tabItem = tab.customView!!
                var tabText = tabItem.findViewById<TextView>(R.id.tv_tab)
                tabText.isSelected = false
                tabText.textSize = 16f
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        mTablayout.getTabAt(0)?.select()
    }

    override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        // Begin and end markers wrap the super call so the traced span covers the base activity's
        // own work; onPause, onResume and onStart follow the same pattern.
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
