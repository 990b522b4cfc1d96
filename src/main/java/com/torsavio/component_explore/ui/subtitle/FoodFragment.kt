/*
 * Shows a recipe page inside a one-page ViewPager, with a custom top tab whose title names the
 * currently selected bound device. initContentView registers for EventBus, looks up the device
 * provider and builds the views, in that order, since initTab already calls the provider. A
 * device-change callback, a ChangeFromDeviceEvent or a pick in the device popup each lead to
 * refreshShow. refreshShow calls refreshTabs, which fetches the bound list, stores it in
 * bindDeviceList and rebuilds the tab through changeTabs. The device to select comes from
 * fromIotId in memory, or else from the cached "selectDeviceNew" JSON.
 */
package com.torsavio.component_explore.ui.subtitle

import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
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
import com.torsavio.component_explore.ui.ExploreFragment
import com.torsavio.component_explore.ui.search.FoodSearchAct
import com.torsavio.component_explore.views.DeviceListPopupView
import com.renlano.huofen.util.ThreadUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The single child page comes from ExplorePagerAdapter; whenever a refresh happens, position 0 is
 * told to refresh if it implements IMenuDeviceRefreshListener.
 */
class FoodFragment : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {
    private lateinit var mLayoutTop: ConstraintLayout
    lateinit var mTabLayout: TabLayout
    private lateinit var mIvSearch: ImageView
    private lateinit var mViewpager: ViewPager
    private lateinit var mAdapter: ExplorePagerAdapter
    private var mOnSkinChangeListener: OnSkinChangeListener? = null

    /**
     * initContentView also assigns this field by an explicit ARouter lookup before initView runs,
     * because initTab calls refreshDevice on it.
     */
    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider

    /**
     * Replaced as a whole by each refreshTabs callback, with a null result stored as an empty
     * list; the isSelected flag on its items decides which device getSelectDevice returns.
     */
    var bindDeviceList: ArrayList<SelectDeviceInfoBean> = arrayListOf()

    // 上一次绑定的设备数量
    private var bindDeviceListSize = 0
    private lateinit var mTopTitle: View
    private var mHxrSkinEntity: HxrSkinEntity? = null
    /**
     * Work is posted to the ViewPager's queue, so it runs on the UI thread after the current
     * layout pass. A smart device uses its nickname, or the prefix plus productModel when the
     * nickname is empty. Any other device uses category plus productType. A null bean, or a smart
     * bean whose deviceInfoBean is null, keeps the default title and clears hasDevice.
     */
    fun changeTabs(bean: SelectDeviceInfoBean?) {
        mViewpager.post {
            var secondTitle = "食谱"
            if (bean != null && bean.isSmartDev && bean.deviceInfoBean != null) {
                secondTitle = if (TextUtils.isEmpty(bean.deviceInfoBean.nickName)) {
                    "集成灶" + bean.deviceInfoBean.productModel
                } else {
                    bean.deviceInfoBean.nickName
                }
                hasDevice = true
            } else if (bean != null && !bean.isSmartDev) {
                secondTitle = bean.equipmentInfoBean.category + bean.equipmentInfoBean.productType
                hasDevice = true
            } else {
                hasDevice = false
            }

            // 设备名称和设备数量都没有改变就不刷新
            if (mTabLayout.getTag(R.id.tag_1) != null && // 设备名称是否有改变
                mTabLayout.getTag(R.id.tag_1) == secondTitle && // 设备是否有增加和减少
                bindDeviceList.size == bindDeviceListSize
            ) {
                // 设备没有变化，不刷新
                bindDeviceListSize = bindDeviceList.size
                // Example: the tag holds "X", the new title is "X" and the list size is 2 both
                // times, so the rebuild is skipped. If the size goes from 2 to 3, the tab is
                // rebuilt so the arrow's visibility is evaluated again.
                return@post
            }

            // The list holds a single title, so the loop below builds exactly one tab, at index 0.
            val secondTitleTemp: ArrayList<String> = arrayListOf(secondTitle)
            mTabLayout.removeAllTabs()
            secondTitleTemp.forEachIndexed { index, title ->
                val tab = mTabLayout.newTab()
                tab.setCustomView(R.layout.explore_view_custom_tabview)
                val tvTabTitle: TextView = tab.customView!!.findViewById(R.id.tv_tab_title)
                tvTabTitle.text = title
                // This is the unselected look, grey at 15dp; the listener from initTabListener
                // restyles the tab when it becomes selected.
                tvTabTitle.setTextColor(resources.getColor(R.color.hxr_font_color_6))
                tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.INVISIBLE
                // The down arrow only appears when there is a device and more than one bound
                // device, because only then is there something to switch to.
                if (index == 0 && hasDevice && bindDeviceList.size > 1) {
                    tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility = View.VISIBLE
                } else {
                    tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility = View.GONE
                }
                mTabLayout.addTab(tab)
                if (index == 0) {
                    // The first click on an unselected tab only selects it. The device popup opens
                    // only when tab 0 is already selected and there are at least two devices.
                    tab.customView!!.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            val isSelected = mTabLayout.getTabAt(0)?.isSelected ?: false
                            if (hasDevice && bindDeviceList.size > 1 && isSelected) {
                                showDeviceListPopWindow()
                            }
                            mTabLayout.getTabAt(0)?.select()
                        }
                    })
                }

                if (index == 1) {
                    tab.customView!!.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            mTabLayout.getTabAt(1)?.select()
                        }
                    })
                }
            }

            // Stores the title in the tab layout's tag, so that the next changeTabs call can
            // compare against it.
            mTabLayout.setTag(
                R.id.tag_1,
                secondTitle
            )
            bindDeviceListSize = bindDeviceList.size
        }
    }


    /**
     * 初始化ViewPager和顶部tab
     */
    private fun initTab() {
        // Builds the adapter with one route entry, ties the tabs to the pager, and then replaces
        // the auto-created tab with a styled one.
        val outsideFragment: ArrayList<Fragment> = arrayListOf(ExploreFragment())

        // 初始化默认tab
        var fragmentList: ArrayList<FileItem> =
            arrayListOf(
                FileItem(
                    "huofen://menu/mainfragment",
                    "食谱"
                )
            )

        mAdapter = ExplorePagerAdapter(childFragmentManager, fragmentList)
        mViewpager.adapter = mAdapter
        // setupWithViewPager fills the tab layout from the adapter; initTabs then clears those
        // tabs and adds custom ones.
        mTabLayout.setupWithViewPager(mViewpager)

        // Cleared before initTabs so that the first tab is drawn without the down arrow until the
        // device list arrives.
        hasDevice = false
        initTabs(arrayListOf("食谱"))

        // 只需要设置一次
        initTabListener()

        // 刷新设备列表
        deviceProvider.refreshDevice()

        // Selects the only page.
        mViewpager.setCurrentItem(0)
    }

    // 初始化tab
    private fun initTabs(tabs: ArrayList<String>) {
        // 清空
        mTabLayout.removeAllTabs()
        // Same construction as in changeTabs, but styled in the selected look (black, 18dp, no
        // underline) from the start.
        tabs.forEachIndexed { index, title ->
            run {
                val tab: TabLayout.Tab = mTabLayout.newTab()
                tab.setCustomView(R.layout.explore_view_custom_tabview)
                val tvTabTitle: TextView = tab.customView!!.findViewById(R.id.tv_tab_title)
                tvTabTitle.text = title
                tvTabTitle.setTextColor(resources.getColor(R.color.color_000000))
                tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.GONE
                if (index == 0 && hasDevice && bindDeviceList.size > 1) {
                    tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility = View.VISIBLE
                } else {
                    tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility = View.GONE
                }
                mTabLayout.addTab(tab)

                if (index == 0) {
                    tab.customView!!.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            val isSelected = mTabLayout.getTabAt(0)?.isSelected ?: false
                            if (hasDevice && bindDeviceList.size > 1 && isSelected) {
                                showDeviceListPopWindow()
                            }
                            mTabLayout.getTabAt(0)?.select()
                        }
                    })
                }

                if (index == 1) {
                    tab.customView!!.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            mTabLayout.getTabAt(1)?.select()
                        }
                    })
                }
            }
        }
    }

    /**
     * 是否有设备
     */
    var hasDevice = false
    /**
     * Holds an iotId for smart devices or an sn for the others; when empty, getTargetIotId falls
     * back to the cached selection.
     */
    private var fromIotId = "" // 当前选中设备的iotId或sn

    /**
     * 刷新界面
     */
    private fun refreshShow() {
        // The tab refresh is asynchronous through the provider callback, while the first page is
        // told to refresh its device state at once.
        Logger.t("SelectDeviceRefresh===").d("刷新顶部tab数据")
        refreshTabs()
        (mAdapter.getFragmentItem(0) as? IMenuDeviceRefreshListener)?.let {
            Logger.t("SelectDeviceRefresh===").d("通知菜谱页刷新数据")
            it.refreshShowDeviceState()
        }
    }

    /**
     * Makes the status bar transparent with light-mode styling and passes the title view to the
     * status bar helper as the action bar view.
     */
    private fun showTitle() {
        val statusBarConfig = StatusBarUtils.from(activity)
            .setTransparentStatusbar(true)
            .setLightStatusBar(true)
        statusBarConfig.setActionbarView(mTopTitle).process()
    }

    /**
     * Marks only the entry whose iotId (smart) or sn (other) matches the target as selected and
     * clears every other entry; an empty list is left as it is.
     */
    fun changeBindDeviceListBySelectIotId(target: SelectDeviceInfoBean) {
        if (bindDeviceList.size <= 0) return
        bindDeviceList.forEachIndexed { index, bean ->
            if (target.isSmartDev) {
                bean.isSelected =
                    bean.deviceInfoBean != null && bean.deviceInfoBean.iotId == target.deviceInfoBean.iotId
            } else {
                bean.isSelected =
                    bean.equipmentInfoBean != null && bean.equipmentInfoBean.sn == target.equipmentInfoBean.sn
            }
            bindDeviceList[index] = bean
        }
    }

    /**
     * 发现页，设备详情切换成了另外一个设备
     */
    @Subscribe
    public fun changeFromDeviceEvent(event: ChangeFromDeviceEvent) {
        // This subscriber has no thread mode, so it runs on the thread that posted the event.
        fromIotId = event.fromId
        refreshShow()
    }

    /**
     * 获取上次本地选中的设备
     */
    fun getLocalSelectDeviceInfoBean(): String? {
        // Returns null when the user is not logged in, when nothing is cached, or when the cached
        // JSON fails to parse as SelectDeviceInfoBean.
        if (UserLocalDataUtil.isLogin()) {
            val json = CacheUtils.ACCOUNT.get("selectDeviceNew")
            if (!TextUtils.isEmpty(json)) {
                try {
                    val bean = Gson().fromJson(
                        json,
                        SelectDeviceInfoBean::class.java
                    )
                    if (bean.isSmartDev) return bean.deviceInfoBean.iotId
                    else return bean.equipmentInfoBean.sn
                } catch (e: JsonSyntaxException) {
                }
            }
        }
        return null
    }

    /**
     * 已经选择的设备
     */
    fun getSelectDevice(): SelectDeviceInfoBean? {
        // Returns the first selected entry in list order, or null when no entry is flagged.
        bindDeviceList.forEach {
            if (it.isSelected) {
                return it
            }
        }
        return null
    }

    /**
     * 获取需要选中的设备iotId
     */
    fun getTargetIotId(): String {
        // Priority is the in-memory fromIotId, then the cached selection, then an empty string.
        if (TextUtils.isEmpty(fromIotId)) {
            // 如果记录上一次的设备为空，就获取本地保存那一次的选中设备
            return getLocalSelectDeviceInfoBean() ?: ""
        } else {
            // 如果记录上一次的设备不为空，就获取那一次设备的iotId
            return fromIotId
        }
    }

    /**
     * The order matters here: EventBus registration, then the provider lookup, then initView
     * (which uses the provider), then the change listener.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        EventBus.getDefault().register(this)
        viewExtras.getTitleBar().hideDefaultTitleBar()
        deviceProvider = ARouter.getInstance().navigation(IDeviceProvider::class.java)
        initView()
        // The listener is registered under this class's simple name as its key.
        deviceProvider.setDeviceWithEquipmentStateChangeListener(FoodFragment::class.java.simpleName,
            object : OnDeviceChangeListener {
                override fun onChange(iotIds: ArrayList<String>) {
                    // Posting moves the callback's work onto the UI thread, where the tab views
                    // are touched.
                    mViewpager.post {
                        Logger.t("SelectDeviceRefresh===")
                            .d("设备信息刷新 iotIds.size = ${iotIds.size} fromIotid = $fromIotId")
                        // Example: the target is "A" and the callback reports ["B"], so both the
                        // memory and the cache are cleared and the next getTargetIotId returns "".
                        if (iotIds.size == 0 || (!iotIds.contains(getTargetIotId()))) {
                            fromIotId = ""
                            CacheUtils.ACCOUNT.put("selectDeviceNew", "")
                        }
                        refreshShow()
                    }
                }
            })

    }

    /**
     * Only selection is handled. The first tab turns blue and shows the arrow when several devices
     * can be chosen.
     */
    fun initTabListener() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    val textView: TextView = tab.customView!!.findViewById(R.id.tv_tab_title)
                    textView.setTextColor(resources.getColor(R.color.color_000000))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.GONE
                    if (tab.position == 0 && hasDevice && bindDeviceList.size > 1) {
                        tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility =
                            View.VISIBLE
                        textView.setTextColor(resources.getColor(R.color.color_4178F5))
                    } else {
                        tab.customView!!.findViewById<View>(R.id.iv_down_arrow).visibility =
                            View.GONE
                    }
                } catch (e: Exception) {
                    // Any failure while restyling is printed and ignored, so tab selection itself
                    // still goes ahead.
                    e.printStackTrace()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // 延迟2s设置选中
        ThreadUtils.postDelayed({
            // Selects the first tab 2000 ms later, so that the selected styling is applied after
            // the tabs have been rebuilt.
            mTabLayout.getTabAt(0)?.select()
        }, 2000)
    }

    fun initView() {
        mTabLayout = findViewById(R.id.view_top_tablayout) as TabLayout
        mIvSearch = findViewById(R.id.iv_search) as ImageView
        mViewpager = findViewById(R.id.viewpager) as ViewPager
        mLayoutTop = findViewById(R.id.layout_top) as ConstraintLayout
        mTopTitle = findViewById(R.id.title_view) as View

        (findViewById(R.id.iv_search) as ImageView)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Records a search analytics event before opening the search screen.
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser("EXPLORE_SEARCH", hashMapOf<String, String>())
                    startActivity(
                        Intent(
                            context,
                            FoodSearchAct::class.java
                        )
                    )
                }
            })
        // initTab needs the views found above, and it also relies on deviceProvider already being
        // set.
        showTitle()
        initTab()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_food_new
    }

    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        return ViewPagerPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initContentView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each time the page is shown, the collection count is refreshed and a new device list is
     * requested.
     */
    override fun onShow() {
        super.onShow()
        (mAdapter.getFragmentItem(0) as? IMenuDeviceRefreshListener)?.let {
            Logger.t("SelectDeviceRefresh===").d("刷新我的收藏菜谱数量")
            it.refreshCollectionCount()
        }
        deviceProvider.refreshDevice()
    }

    /**
     * Delivered on the main thread; getTabAt(1) is null when only one tab exists, and then nothing
     * is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowZixunEvent(event: GoToHuoFenCircleEvent) {
        mTabLayout.getTabAt(1)?.select()
    }

    fun refreshTabs() {
        val targetIotId = getTargetIotId()
        // The target id is passed so the provider can use it for the selection; the callback
        // replaces the list, notifies the first page, and then updates the tab.
        deviceProvider.getBindedIntegratedStoveDeviceInfoList(
            targetIotId,
            object : OnBindDeviceListCallBack {
                override fun onResult(lst: ArrayList<SelectDeviceInfoBean>?) {
                    this@FoodFragment.bindDeviceList = lst ?: arrayListOf()
                    val selectDevice = getSelectDevice()
                    ((mAdapter.getFragmentItem(0)) as? IMenuDeviceRefreshListener)?.refreshShowDeviceMenu()
                    changeTabs(selectDevice)
                }
            })
    }

    /**
     * Opens a full-screen popup listing bindDeviceList, anchored below the top layout.
     */
    fun showDeviceListPopWindow() {
        val contentView = DeviceListPopupView(context)
        contentView.setData(bindDeviceList)

        val popPupWindow = CustomPopWindow.PopupWindowBuilder(context)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .create()
        contentView.onPopupListener = object : DeviceListPopupView.OnPopupListener {
            // Saves the choice in memory and in the cache as JSON, then rebuilds the tab at once.
            // The refreshTabs that follows calls changeTabs again, and that rebuild is skipped if
            // the title and list size are unchanged.
            override fun changeDevice(device: SelectDeviceInfoBean) {
                if (device.isSmartDev) {
                    fromIotId = device.deviceInfoBean.iotId
                    CacheUtils.ACCOUNT.put("selectDeviceNew", Gson().toJson(device))
                } else {
                    fromIotId = device.equipmentInfoBean.sn
                    CacheUtils.ACCOUNT.put("selectDeviceNew", Gson().toJson(device))
                }
                changeTabs(device)
                refreshShow()
                // 发送一个刷新菜谱模板的事件
                EventBus.getDefault().post(CookbookTemplateRefreshEvent())
                popPupWindow.dissmiss()
            }

            override fun dismiss() {
                popPupWindow.dissmiss()
            }

        }
        popPupWindow.showAsDropDown(mLayoutTop, 0, 0, 0)
    }
}
