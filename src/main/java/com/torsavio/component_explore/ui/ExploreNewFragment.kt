/*
 * Runs the explore screen: a two-page ViewPager under a tab row. The first tab's title shows the
 * chosen bound device, and the second tab is fixed. A device choice can come from three places:
 * the provider's change callback, a ChangeFromDeviceEvent, or the device popup. Each one sets
 * fromIotId or the cached "selectDeviceNew" JSON, then calls refreshShow. refreshShow asks
 * deviceProvider for the bound list keyed by targetIotId, stores it in bindDeviceList, and
 * changeTabs rebuilds the tabs from the selected entry. The first page is told to refresh at each
 * step if it implements IMenuDeviceRefreshListener. initContentView registers with EventBus and
 * must run before anything else, and onDestroy unregisters.
 */
package com.torsavio.component_explore.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.entry.HxrSkinEntity
import com.tortelin.mylibrary.event.ChangeFromDeviceEvent
import com.tortelin.mylibrary.event.GoToHuoFenCircleEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.device.IMenuDeviceRefreshListener
import com.tortelin.mylibrary.service.device.OnDeviceChangeListener
import com.tortelin.mylibrary.service.device.listener.OnBindDeviceListCallBack
import com.tortelin.mylibrary.smartcook.CookbookTemplateRefreshEvent
import com.tortelin.mylibrary.util.OnSkinChangeListener
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.CustomPopWindow
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ExplorePagerAdapter
import com.torsavio.component_explore.entry.FileItem
import com.torsavio.component_explore.ui.search.ExploreSearchAct
import com.torsavio.component_explore.views.DeviceListPopupView
import com.renlano.huofen.util.ThreadUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Uses the plain ViewPagerPresenter; the device and tab state below is kept in the fragment's own
 * fields.
 */
class ExploreNewFragment: ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>(){

    /**
     * initContentView also assigns this field from ARouter before any use, so it is set even if
     * injection has not run.
     */
    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider
    /**
     * Set by changeTabs: true for a smart bean that has deviceInfoBean and for any non-smart bean,
     * false otherwise. The dropdown arrow and the popup both need this and more than one bound
     * device.
     */
    var hasDevice = false //是否有设备
    /**
     * Bound list size at the last tab rebuild; changeTabs compares it with the current size to
     * decide whether to skip rebuilding.
     */
    private var bindDeviceListSize = 0 //绑定设备的数量
    private lateinit var mAdapter:ExplorePagerAdapter
    lateinit var mTabLayout:TabLayout
    /**
     * Replaced as a whole in the refreshTabs callback; the entry whose selected flag is set
     * becomes selectDevice.
     */
    var bindDeviceList: java.util.ArrayList<SelectDeviceInfoBean> = arrayListOf()
    private lateinit var mIvSearch:ImageView
    private lateinit var mViewpager:ViewPager
    private lateinit var mLayoutTop: ConstraintLayout
    private lateinit var mTopTitle: View
    /**
     * Device chosen in this session: iotId for smart devices, sn otherwise. Empty means
     * targetIotId falls back to the cached choice.
     */
    private var fromIotId = ""
    private var mHxrSkinEntity: HxrSkinEntity? = null
    private var mOnSkinChangeListener: OnSkinChangeListener? = null
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_explore_new
    }

    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        return ViewPagerPresenter(this)
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()
        // Resolved before initView, because initTab already calls deviceProvider.refreshDevice.
        deviceProvider = ARouter.getInstance().navigation(IDeviceProvider::class.java)
        initView()
        // Registered under the class's simple name. The body is posted to the ViewPager so that
        // the tab and field changes run on the view's thread.
        deviceProvider.setDeviceWithEquipmentStateChangeListener(ExploreNewFragment::class.java.simpleName,object : OnDeviceChangeListener {
            override fun onChange(iotIds: java.util.ArrayList<String>) {
                mViewpager.post {
                    Logger.t("SelectDeviceRefresh===").d("设备信息刷新 iotIds.size = ${iotIds.size} fromIotid = ${fromIotId}")
                    // Clears both the session choice and the cached one when the chosen device is
                    // gone. Example: fromIotId "A" and iotIds ["B"] give fromIotId "", and
                    // refreshShow then requests the list with an empty target.
                    if(iotIds.size == 0 || !iotIds.contains(targetIotId)){
                        fromIotId = ""
                        CacheUtils.ACCOUNT.put("selectDeviceNew", "")
                    }
                    refreshShow()
                }
            }
        })
    }

    /**
     * Each time the page is shown, the first page's collection count is refreshed. Refreshing the
     * devices can then fire the change listener above.
     */
    override fun onShow() {
        super.onShow()
        val fragmentItem = mAdapter.getFragmentItem(0)
        if(fragmentItem!=null&&fragmentItem is IMenuDeviceRefreshListener){
            Logger.t("SelectDeviceRefresh===").d("刷新我的收藏菜谱数量")
            fragmentItem.refreshCollectionCount()
        }
        deviceProvider.refreshDevice()
    }

    /**
     * Builds the adapter from two FileItems, each pairing a route with a title. hasDevice is reset
     * first so that initTabs draws the first tab without an arrow.
     */
    private fun initTab(){
        val fragments: MutableList<ExploreFragment> = ArrayList<ExploreFragment>()
        fragments.add(ExploreFragment())
        fragments.add(ExploreFragment())

        val fileItems = arrayListOf<FileItem>(
            FileItem("huofen://menu/mainfragment", "食谱"),
            FileItem("http://explore/fragment/marscyclenew", "火粉圈")
        )
        mAdapter = ExplorePagerAdapter(childFragmentManager, fileItems)
        mViewpager.adapter = mAdapter
        // setupWithViewPager creates default tabs from the adapter; initTabs right after replaces
        // them with custom views that still map by position.
        mTabLayout.setupWithViewPager(mViewpager)
        hasDevice = false
        initTabs(arrayListOf("食谱", "火粉圈"))
        initTabListener()
        deviceProvider.refreshDevice()
        mViewpager.setCurrentItem(0)
    }

    /**
     * Each tab starts in the unselected style: 15sp, hxr_font_color_6, line invisible. Only tab 0
     * gets the arrow, and only when hasDevice is true and more than one device is bound.
     */
    private fun initTabs(tabNames: java.util.ArrayList<String>) {
        mTabLayout.removeAllTabs()
        for ((dex, e) in tabNames.withIndex()) {
            val tab = mTabLayout.newTab()
            tab.setCustomView(R.layout.explore_view_custom_tabview)
            tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).text = e
            tab.customView!!.findViewById<TextView>(R.id.tv_tab_title)
                .setTextColor(this.resources.getColor(R.color.hxr_font_color_6))
            tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize = 15F
            tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
            if (dex == 0 && hasDevice && bindDeviceList.size > 1) {
                tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility = View.VISIBLE
            } else {
                tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility = View.GONE
            }
            mTabLayout.addTab(tab)
            if (dex == 0) {
                tab.customView!!.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        // isSelected is read before select() so that a second tap on an
                        // already-selected first tab opens the device popup, while the first tap
                        // only selects the tab.
                        val select = mTabLayout.getTabAt(0)?.isSelected?:false
                        if (hasDevice && bindDeviceList.size > 1 && select) {
                            showDeviceListPopWindow()
                        }
                        mTabLayout.getTabAt(0)?.select()
                    }
                })
            }
            if (dex == 1) {
                tab.customView!!.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        mTabLayout.getTabAt(1)?.select()
                    }
                })
            }
        }
    }

    /**
     * Has no threadMode, so EventBus delivers it on the posting thread; changeTabs later posts its
     * view work to the ViewPager.
     */
    @Subscribe
    fun changeFromDeviceEvent(smartDeviceChoiceEvent: ChangeFromDeviceEvent){
        fromIotId = smartDeviceChoiceEvent.fromId
        refreshShow()
    }

    /**
     * The first page is told to refresh its device state right after the list request is issued.
     * The new bound list reaches it separately through refreshShowDeviceMenu in the refreshTabs
     * callback.
     */
    private fun refreshShow() {
        Logger.t("SelectDeviceRefresh===").d("刷新顶部tab数据")
        refreshTabs()
        val fragmentItem = mAdapter.getFragmentItem(0)
        if(fragmentItem!=null&&fragmentItem is IMenuDeviceRefreshListener){
            Logger.t("SelectDeviceRefresh===").d("通知菜谱页刷新数据")
            fragmentItem.refreshShowDeviceState()
        }
    }


    /**
     * Assigns the view fields before showTitle and initTab, which both use them.
     */
    fun initView() {
        mTabLayout = findViewById(R.id.view_top_tablayout) as TabLayout
        mIvSearch = findViewById(R.id.iv_search) as ImageView
        mViewpager = findViewById(R.id.viewpager) as ViewPager
        mLayoutTop = findViewById(R.id.layout_top) as ConstraintLayout
        mTopTitle = findViewById(R.id.title_view)
        (findViewById(R.id.iv_search) as ImageView).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Records the search event with an empty map before opening the search screen.
                MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_SEARCH", HashMap<String, String>())
                startActivity(Intent(context, ExploreSearchAct::class.java))
            }
        })
        showTitle()
        initTab()
    }

    /**
     * Makes the status bar transparent with light icons and uses mTopTitle as the action bar view.
     */
    private fun showTitle() {
        StatusBarUtils.from(activity)
            .setTransparentStatusbar(true)
            .setLightStatusBar(true)
            .setActionbarView(mTopTitle).process()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread, so it can select the second tab directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowZixunEvent(goToZixunEvent: GoToHuoFenCircleEvent) {
        mTabLayout.getTabAt(1)?.select()
    }

    fun initTabListener() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting applies the same selected style as onTabSelected but leaves the
                // arrow as it is and logs no event.
                try {
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab_title)
                        .setTextColor(resources.getColor(R.color.color_4178F5))
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize =
                        18F
                    tab.customView!!.findViewById<View>(R.id.iv_line)
                        .visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab_title)
                        .setTextColor(resources.getColor(R.color.color_4178F5))
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize =
                        18F
                    tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.VISIBLE
                    // Recomputes the arrow on every selection, because hasDevice and the list size
                    // may have changed since the tab was built.
                    if (tab.position == 0 && hasDevice && bindDeviceList.size > 1) {
                        tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility =
                            View.VISIBLE
                    } else {
                        tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility =
                            View.GONE
                    }
                    val map = HashMap<String, String>()
                    // Position 0 is logged as "食谱" even when the tab shows a device name.
                    map["tabName"] = if (tab.position == 0) "食谱" else "火粉圈"
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser("EXPLORE_MARS_TAB_MAIN_CLICK", map)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Restores the unselected style used when tabs are built: 15sp, grey, line hidden.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                try {
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab_title)
                        .setTextColor(resources.getColor(R.color.hxr_font_color_6))
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize =
                        15F
                    tab.customView!!.findViewById<View>(R.id.iv_line)
                        .visibility = View.INVISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        // The first tab is selected while tabs are added, before this listener exists, so it has
        // no selected style yet. Selecting it again after the delay fires the listener and styles
        // it.
        ThreadUtils.postDelayed({
            mTabLayout.getTabAt(0)?.select()
        }, 2000)
    }


    /**
     * Works out the first tab title. A smart device uses its nickName, or "集成灶" plus productModel
     * when the nickName is empty. A non-smart device uses category plus productType. A null bean,
     * or a smart bean without deviceInfoBean, gives "食谱" and hasDevice false.
     */
    fun changeTabs(bean: SelectDeviceInfoBean?){
        mViewpager.post {
            val currentDeviceName: String
            if (bean != null && bean.isSmartDev && bean.deviceInfoBean != null) {
                hasDevice = true
                currentDeviceName = if (TextUtils.isEmpty(bean.deviceInfoBean.nickName)) {
                    "集成灶" + bean.deviceInfoBean.productModel
                } else {
                    bean.deviceInfoBean.nickName
                }
            } else if (bean != null && !bean.isSmartDev) {
                hasDevice = true
                currentDeviceName = bean.equipmentInfoBean.category + bean.equipmentInfoBean.productType
            } else {
                hasDevice = false
                currentDeviceName = "食谱"
            }
            //如果当前tab没有改变并且绑定的设备数量也和之前一直则不刷新tab
            if(mTabLayout.getTag(R.id.tag_1)!=null){
                if(mTabLayout.getTag(R.id.tag_1) == currentDeviceName && bindDeviceList.size == bindDeviceListSize){
                    bindDeviceListSize = bindDeviceList.size
                    return@post
                }
            }
            val listTitle  = arrayListOf(currentDeviceName,"火粉圈")
            // Adding the first tab to the emptied layout selects it, and the attached listener
            // then gives it the selected style.
            mTabLayout.removeAllTabs()
            for ((dex, e) in listTitle.withIndex()) {
                val tab: TabLayout.Tab = mTabLayout.newTab()
                tab.setCustomView(R.layout.explore_view_custom_tabview)
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).text = e
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).setTextColor(resources.getColor(R.color.hxr_font_color_6))
                tab.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize = 15F
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
                if (dex == 0 && hasDevice && bindDeviceList.size > 1) {
                    tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility = View.VISIBLE
                } else {
                    tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility = View.GONE
                }
                mTabLayout.addTab(tab)
                if (dex == 0) {
                    tab.customView!!.setOnClickListener(ChangeTabsFirstClickListener())
                }
                if (dex == 1) {
                    tab.customView!!.setOnClickListener(ChangeTabsSecondClickListener())
                }
            }
            // Records the title and size that the skip check above compares against.
            mTabLayout.setTag(R.id.tag_1, currentDeviceName)
            bindDeviceListSize = bindDeviceList.size
        }


    }

    /**
     * Same rule as the first-tab listener in initTabs: open the popup only when the tab was
     * already selected. Here any exception is caught and printed.
     */
    private inner class ChangeTabsFirstClickListener : OnMultiClickListener() {
        override fun doClick(v: View?) {
            try {
                val businessVisible = mTabLayout.getTabAt(0)?.isSelected?:false
                if (hasDevice && bindDeviceList.size > 1 && businessVisible) {
                    showDeviceListPopWindow()
                }
                mTabLayout.getTabAt(0)?.select()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private inner class ChangeTabsSecondClickListener :OnMultiClickListener() {
        override fun doClick(v: View?) {
            try {
                    mTabLayout.getTabAt(1)?.select()
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Returns the first entry flagged selected, or null for an empty list or when none is flagged.
     */
    val selectDevice: SelectDeviceInfoBean?
        get() {
            for (bean in bindDeviceList) {
                if (bean.isSelected()) {
                    return bean
                }
            }
            return null
        }

    /**
     * Only for a logged-in user with a non-empty cache entry. The cached JSON gives iotId for a
     * smart device and sn otherwise. Malformed JSON returns null instead of throwing.
     */
    val localSelectDeviceInfoBean: String?
        get() {
            if (UserLocalDataUtil.isLogin()) {
                val cacheStr: String? = CacheUtils.ACCOUNT.get("selectDeviceNew")
                if (!TextUtils.isEmpty(cacheStr)) {
                    try {
                        val bean = Gson().fromJson(cacheStr, SelectDeviceInfoBean::class.java)
                        return if (bean.isSmartDev) {
                            bean.deviceInfoBean.iotId
                        } else {
                            bean.equipmentInfoBean.sn
                        }
                    } catch (e: JsonSyntaxException) {
                        return null
                    }
                }
            }
            return null

        }

    /**
     * Prefers the session choice. Example: fromIotId "" with a cached non-smart bean whose sn is
     * "S1" gives "S1"; with nothing cached the result is "".
     */
    val targetIotId: String
        get() {
            return if (TextUtils.isEmpty(fromIotId)) {
                localSelectDeviceInfoBean ?: ""
            } else {
                fromIotId
            }

        }

    /**
     * A null list from the provider becomes empty. selectDevice is then null, so changeTabs shows
     * "食谱" without the arrow.
     */
    fun refreshTabs() {
        deviceProvider.getBindedIntegratedStoveDeviceInfoList(targetIotId,
            object : OnBindDeviceListCallBack {
                override fun onResult(arrayList: java.util.ArrayList<SelectDeviceInfoBean>?) {
                    bindDeviceList = arrayList ?: arrayListOf<SelectDeviceInfoBean>()
                    val selectDevice = selectDevice
                    val fragmentItem = mAdapter.getFragmentItem(0)
                    if (fragmentItem != null && fragmentItem is IMenuDeviceRefreshListener) {
                        fragmentItem.refreshShowDeviceMenu()
                    }
                    changeTabs(selectDevice)
                }

            })
    }


    /**
     * Marks as selected only the entries whose iotId (smart target) or sn (non-smart target)
     * matches the target. Entries lacking that bean are deselected, and each entry is written back
     * to the same index.
     */
    fun changeBindDeviceListBySelectIotId(target: SelectDeviceInfoBean) {
        if (bindDeviceList.size > 0) {
            for (i in 0 until bindDeviceList.size) {
                val temp: SelectDeviceInfoBean = bindDeviceList[i]
                if (target.isSmartDev) {
                    temp.setSelected(temp.deviceInfoBean != null && temp.deviceInfoBean.iotId == target.deviceInfoBean.iotId)
                } else {
                    temp.setSelected(temp.equipmentInfoBean != null && temp.equipmentInfoBean.sn == target.equipmentInfoBean.sn)
                }
                bindDeviceList[i] = temp
            }
        }
    }

    /**
     * 显示设备列表弹窗
     */
    fun showDeviceListPopWindow() {
        // Builds a full-screen popup over bindDeviceList. builder holds the created window, and
        // both callbacks use it to close the popup.
        val popupView = DeviceListPopupView(context)
        popupView.setData(bindDeviceList)
        var builder = CustomPopWindow.PopupWindowBuilder(context).setView(popupView)
            .size(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT).create()
        popupView.onPopupListener = object : DeviceListPopupView.OnPopupListener {
            override fun changeDevice(bean: SelectDeviceInfoBean) {
                // Both branches cache the same JSON; only the field used as fromIotId differs.
                if (bean.isSmartDev) {
                    fromIotId = bean.deviceInfoBean.iotId
                    CacheUtils.ACCOUNT.put("selectDeviceNew", Gson().toJson(bean))
                }else{
                    fromIotId = bean.equipmentInfoBean.sn
                    CacheUtils.ACCOUNT.put("selectDeviceNew", Gson().toJson(bean))
                }
                // Updates the tabs from the tapped bean at once, then refreshShow re-fetches the
                // list for the new targetIotId. CookbookTemplateRefreshEvent is posted so that
                // subscribers can reload.
                changeTabs(bean)
                refreshShow()
                EventBus.getDefault().post(CookbookTemplateRefreshEvent())
                builder.dissmiss()
            }

            override fun dismiss() {
                builder.dissmiss()
            }

        }
        // Anchored below mLayoutTop with zero offsets.
        builder.showAsDropDown(mLayoutTop, 0, 0, 0)
    }
}
