/*
 * Hosts a two-page add-equipment screen: a tab strip above a ViewPager whose pages are a
 * ScanEquipFragment and a WriteEquipmentCodeFrg, served by AddEquipmengAdapter. Tabs and pages are
 * built in the same order, so tab index and page index mean the same page. The activity is on the
 * default EventBus from onCreate to onDestroy: a BindSuccessEvent closes it and a ShowManualEvent
 * jumps to page 1. Activity results are passed on to the scan fragment.
 */
package com.torsavio.component_mine.ui.addequipment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.flycotablayout.CommonTabLayout
import com.tortelin.mylibrary.view.flycotablayout.listener.CustomTabEntity
import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.AddEquipTypeEntity
import com.torsavio.component_mine.event.BindSuccessEvent
import com.torsavio.component_mine.event.ShowManualEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 添加设备
 */
@Route(path = "/addequipment/act")
class AddEquipmentActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {


    private lateinit var mViewpager: ViewPager
    private lateinit var mBackIv: ImageView
    private lateinit var mTabTitle: CommonTabLayout

    /**
     * Set in initContentView. While it is still null, onActivityResult passes nothing on.
     */
    private var scanFragment: ScanEquipFragment? = null
    override fun getContentLayoutId(): Int {
        return R.layout.activity_addequipment
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mViewpager = findViewById(R.id.view_pager)
        mBackIv = findViewById(R.id.iv_title_back)
        mTabTitle = findViewById(R.id.tab_title)
        val mTabEntities = arrayListOf<CustomTabEntity>()
        // The tab order must match the fragment order below, because the listeners use tab and
        // page positions interchangeably.
        mTabEntities.add(AddEquipTypeEntity("扫码添加",10))
        mTabEntities.add(AddEquipTypeEntity("手动添加",10))
        mTabTitle.apply {
            setTabData(mTabEntities)
            currentTab = 0
        }
        val fragments = mutableListOf<Fragment>().apply {
            scanFragment = ScanEquipFragment()
            // The same instance goes into the pager list and into scanFragment, so results passed
            // on in onActivityResult reach the instance the adapter hands out.
            add(scanFragment!!)
            add(WriteEquipmentCodeFrg())
        }
        val mAdapter = AddEquipmengAdapter(supportFragmentManager,fragments)
        mViewpager.apply {
            adapter = mAdapter
            // isEnabled is set to false, but the page still changes through currentItem, from the
            // tab listener and from showManual.
            this.isEnabled = false
            this.currentItem = 0
        }
        // Tabs move the pager, and pager changes (including swipes) move the tab strip.
        mViewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mTabTitle.currentTab = position
            }
        })
        mTabTitle.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }

        })

        // The back arrow in this layout closes the activity, because the default title bar was
        // hidden above.
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first. The scan fragment then receives the same request code, result code and
        // data.
        scanFragment?.onActivityResult(requestCode,resultCode,data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregister in onDestroy. Both @Subscribe methods depend on this registration.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any BindSuccessEvent on the default bus closes this screen, for example the one
     * AddEquipmentResultActivity posts from its complete button.
     */
    @Subscribe
    public fun bindSuccess(event: BindSuccessEvent) {
        finish()
    }

    /**
     * Switches to the manual-entry page, index 1. Both the tab and the pager are set.
     */
    @Subscribe
    public fun showManual(event: ShowManualEvent){
        // If the pager is already on page 1, onPageSelected does not fire, and this direct
        // assignment still keeps the tab strip in step.
        mTabTitle.currentTab  = 1
        mViewpager.currentItem = 1
    }

}
