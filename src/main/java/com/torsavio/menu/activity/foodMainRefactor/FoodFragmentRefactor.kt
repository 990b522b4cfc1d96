/*
 * Drives a recipe home screen that combines a device-aware top bar, an image banner and a
 * two-column list of menus. The presenter is created through createPresenter and answers through
 * the View callbacks here. The callbacks fill the menus, banner, calendar, collection count and
 * topics. The selected device lives in fromIotId, mSelectDeviceInfoBean and the "selectDeviceNew"
 * cache entry. refreshTabs reconciles that state with the bound-device list from IDeviceProvider,
 * and it runs on every onResume and after each device-change notification. The views must be found
 * in initContentView before onResume, because the first resume registers the device listener and
 * starts loading.
 */
package com.torsavio.menu.activity.foodMainRefactor

import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.event.ChangeFromDeviceEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.device.OnCallBackListener
import com.tortelin.mylibrary.service.device.OnDeviceChangeListener
import com.tortelin.mylibrary.service.device.listener.OnBindDeviceListCallBack
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.CustomPopWindow
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.TopRoundImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.activity.foodMainRefactor.view.CookbookListItemViewRefactor
import com.torsavio.menu.activity.foodMainRefactor.view.OnFoodRecommendTypeChangeListener
import com.torsavio.menu.activity.foodMainRefactor.view.RefactorTopInfoView
import com.torsavio.menu.data.CookBookBannerBean
import com.torsavio.menu.data.CookBookBannerInfoEntity
import com.torsavio.menu.data.CookBookTopicEntity
import com.torsavio.menu.data.FoodCalendarDTO
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.view.DeviceListPopupViewRefactor
import com.torsavio.menu.view.FoodTopDeviceViewRefactor
import com.torsavio.menu.view.WhiteGrayIndicatorLayout
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.stx.xhb.xbanner.XBanner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.HashMap

/**
 * Screen fragment whose presenter does the loading and whose contract callbacks update the views.
 * EventBus registration starts in initContentView and ends in onDestroy.
 */
class FoodFragmentRefactor : BizViewExtraFragment<FoodFragmentRefactorPresenter>(), FoodFragmentRefactorContract.View {

    /**
     * Also assigned explicitly in initContentView through ARouter navigation. It must be set
     * before onResume, which calls initDeviceChangeListener and refreshTabs.
     */
    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider
    private lateinit var mTopBg: TopRoundImageView //roundTopImageView

    private lateinit var mFullBg: ImageView
    private lateinit var mRvList: RecyclerView
    private lateinit var mSmartRefresh: SmartRefreshLayout
    private lateinit var mAdapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>

    private lateinit var mScrollView: NestedScrollView
    private lateinit var mHeadView: RefactorTopInfoView

    private lateinit var mBanner: XBanner
    private lateinit var mIndicator:WhiteGrayIndicatorLayout

    /**
     * Gates the one-time listener registration and initial load in onResume. Later resumes only
     * call refreshTabs.
     */
    private var isFirstResume = true
    /**
     * Snapshot of bindDeviceList.size taken in changeTabs and passed to the top bar and header.
     */
    private var bindDeviceListSize = 0

    private var mTotalScrollDy = 0

    /**
     * Replaced as a whole by each refreshTabs result. The current selection is the entry with
     * isSelected, found by getSelectDevice.
     */
    private var bindDeviceList:ArrayList<SelectDeviceInfoBean> = arrayListOf()
    /**
     * Device the top bar acts on. onEnterDevice jumps only when it holds a smart-device bean, and
     * refreshTabs clears it when no devices are bound.
     */
    private var mSelectDeviceInfoBean:SelectDeviceInfoBean? = null
    /**
     * Id of the device to show. An empty value means none, and getTargetIotId then falls back to
     * the cached selection. It is written by the EventBus event, the popup, refreshTabs and the
     * device-change listener.
     */
    private var fromIotId: String = ""

    /**
     * Assigned in initListener and read by the adapter's convert when each item is bound. Items
     * bound while it is still null get no collect listener.
     */
    private var onCollectListener: CookbookListItemViewRefactor.OnCollectListener? = null

    /**
     * Maps each banner entry to a CookBookBannerBean, converting the image through
     * ImageUtils.getCnImgPath and copying link and mini-program fields. A null entity or null data
     * yields an empty list, which hides the banner.
     */
    private fun getBannerInfo(mCookBookBannerInfoEntity: CookBookBannerInfoEntity?): ArrayList<CookBookBannerBean> {
        val result = arrayListOf<CookBookBannerBean>()
        mCookBookBannerInfoEntity?.data?.forEach { it ->
            result.add(CookBookBannerBean().apply {
                imgUrl = ImageUtils.getCnImgPath(it.image)
                jumpUrl = it.link
                linkType = it.linkType.toInt()
                content = it.content
                link = it.link
                miniId = it.miniId
                miniName = it.miniName
                miniPath = it.miniPath
            })
        }
        return result
    }

    /**
     * Called once from the first onResume. The loading indicator is shown before the presenter
     * begins its initial load.
     */
    private fun initData() {
        showInitLoading()
        presenter.initData()
    }

    /**
     * The tag passed with the listener is the class's simple name.
     */
    private fun initDeviceChangeListener(){
        val log: String = FoodFragmentRefactor::class.java.simpleName

        deviceProvider.setDeviceWithEquipmentStateChangeListener(
            log,
            object : OnDeviceChangeListener{
                override fun onChange(targetIotId: ArrayList<String>) {
                    // The work is posted to mLayoutTop so the state change and refreshTabs run
                    // through the view's message queue.
                    mLayoutTop.post {
                        // If nothing is reported, or the current target id is missing from the
                        // report, the remembered selection is cleared in memory and in the cache.
                        // For example, with target "A" and a report of ["B"], both are cleared and
                        // refreshTabs queries again with an empty target.
                        if(targetIotId.size == 0){
                            fromIotId = ""
                            CacheUtils.ACCOUNT.put("selectDeviceNew","")
                        }else if(!targetIotId.contains(this@FoodFragmentRefactor.getTargetIotId())){
                            fromIotId = ""
                            CacheUtils.ACCOUNT.put("selectDeviceNew","")
                        }
                        refreshTabs()
                    }
                }
            }
        )
    }

    /**
     * With 0 entries both banner and indicator are hidden. With 1 entry the banner shows without
     * looping or autoplay and the indicator stays hidden. With 2 or more entries it loops,
     * autoplays and shows the indicator. Any non-empty list resets the indicator to that count and
     * index 0.
     */
    private fun setCurrentBannerData(mCookBookBannerInfoEntity: CookBookBannerInfoEntity?) {
        val list = getBannerInfo(mCookBookBannerInfoEntity)
        if (list.size == 0) {
            mBanner.visibility = View.GONE
            mIndicator.visibility = View.GONE
        } else {
            mBanner.visibility = View.VISIBLE
            mBanner.setBannerData(R.layout.cookbook_item_banner_view,list)
            if (list.size == 1) {
                mIndicator.visibility = View.GONE
                mBanner.setHandLoop(false)
                mBanner.setAutoPlayAble(false)
            } else if (list.size > 1) {
                mIndicator.visibility = View.VISIBLE
                mBanner.setHandLoop(true)
                mBanner.setAutoPlayAble(true)
                mBanner.startAutoPlay()
            }
            mIndicator.setCount(list.size)
            mIndicator.selectIndex(0)
        }
    }

    private lateinit  var mLayoutTop:FoodTopDeviceViewRefactor
    /**
     * Makes the status bar transparent and the navigation bar black. titleBar on mLayoutTop keeps
     * the top bar from drawing under the status bar.
     */
    private fun showTitle(){
        //初始化状态栏颜色
        val immersionBar = ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .navigationBarColorInt(Color.BLACK) //黑色导航栏
        immersionBar.titleBar(mLayoutTop).fitsSystemWindows(true).init()

    }

    @Subscribe
    fun changeFromDeviceEvent(event: ChangeFromDeviceEvent) {
        fromIotId = event.fromId
    }


    /**
     * Posted so it runs after pending view work. The label is the nickname of a smart device, or a
     * fixed prefix plus productModel when the nickname is empty. A non-smart device gets category
     * followed by productType. A null bean, or a smart bean without deviceInfoBean, gets a fixed
     * label.
     */
    fun changeTabs(deviceInfoBean: SelectDeviceInfoBean?) {
        mLayoutTop.post {
            val temp = if (deviceInfoBean != null && deviceInfoBean.isSmartDev&&deviceInfoBean.deviceInfoBean!=null) {
                if (TextUtils.isEmpty(deviceInfoBean.deviceInfoBean.nickName)) {
                    "集成灶${deviceInfoBean.deviceInfoBean.productModel}"
                }else{
                    deviceInfoBean.deviceInfoBean.nickName
                }
            } else if(deviceInfoBean != null && !deviceInfoBean.isSmartDev){
                "${deviceInfoBean.equipmentInfoBean.category}${deviceInfoBean.equipmentInfoBean.productType}"
            } else {
                "食谱"
            }
            bindDeviceListSize = bindDeviceList.size
            mLayoutTop.showDeviceName(
                temp,
                bindDeviceListSize
            )
            mHeadView.onShowTabs(bindDeviceListSize)
            // Runs for any non-null bean. showDeviceState itself skips beans without a
            // smart-device part.
            deviceInfoBean?.let { bean ->
                showDeviceState(bean)
            }
        }
    }

    override fun getContentLayoutId() = R.layout.fragment_food_refactor

    //获取用户默认设备,上次选择过的设备
    fun getLocalSelectDeviceInfoBean():String?{

        if (UserLocalDataUtil.isLogin()) {
            CacheUtils.ACCOUNT.get("selectDeviceNew").let { it ->
                try {
                    if (!TextUtils.isEmpty(it)) {
                        val deviceInfoBean = Gson().fromJson(it, SelectDeviceInfoBean::class.java)
                        if(deviceInfoBean.isSmartDev){
                            return deviceInfoBean.deviceInfoBean.iotId
                        }else{
                            return deviceInfoBean.equipmentInfoBean.sn
                        }
                    }
                } catch (e: JsonSyntaxException) {
                    return null
                }
            }
        }
        return null
    }


    //获取选中设备
    fun getSelectDevice():SelectDeviceInfoBean?{
        // Returns the first entry flagged isSelected, or null if none is flagged or the list is
        // empty.
        bindDeviceList.forEachIndexed { _, selectDeviceInfoBean ->
            if(selectDeviceInfoBean.isSelected){
                return selectDeviceInfoBean
            }
        }
        return null
    }

    //获取要跳转的设备
    fun getTargetIotId():String{
        // An in-memory id from the event or popup wins. Otherwise the cached id is used, and ""
        // when neither exists.
        return if (TextUtils.isEmpty(fromIotId)) getLocalSelectDeviceInfoBean()?:"" else fromIotId
    }


    /**
     * Order matters: views are looked up before adapter and listeners are attached, and
     * initListener runs last because it uses mBanner, mIndicator and mHeadView.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Registered here and unregistered in onDestroy, so a device page's ChangeFromDeviceEvent
        // reaches changeFromDeviceEvent.
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()
        deviceProvider = ARouter.getInstance().navigation(IDeviceProvider::class.java)
        mRvList = findViewById(R.id.refactor_rv_list)
        mScrollView = findViewById(R.id.n_scroll)
        mBanner = findViewById(R.id.top_banner)
        mSmartRefresh = findViewById(R.id.smart_refresh)
        mLayoutTop = findViewById(R.id.layout_top)
        mFullBg = findViewById(R.id.iv_all_bg)
        mTopBg = findViewById(R.id.iv_top_bg)
        mIndicator = findViewById(R.id.indicator_view)
        showTitle()

        // 菜单列表
        mAdapter = object :
            BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_cookbook_quick_listitem_refactor) {
            // A null item is skipped. Otherwise the shared collect listener, if already set, is
            // attached before the data is bound.
            override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
                item?.let {
                    helper.getView<CookbookListItemViewRefactor>(R.id.view_item).apply {
                        onCollectListener?.let { listener -> mOnCollectListener = listener }
                        setData(it)
                    }
                }
            }
        }

        mHeadView = findViewById(R.id.view_refactor_top_info)
        // Two columns with a 10dp divider.
        mRvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvList.addItemDecoration(StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f)))
        mRvList.adapter = mAdapter

        // Past 200 px of scroll the top bar switches to its scrolled style. Below scrollHeightSize
        // the top image shows and the full background hides. Beyond it the full background shows
        // and the top image keeps its current visibility.
        mScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            mTotalScrollDy = scrollY
            //滚动超过200时切换顶部栏样式
            if (scrollY > 200) {
                mLayoutTop.showScrollState()
            } else {
                mLayoutTop.showTopState()
            }

            if (scrollY < scrollHeightSize) {
                //背景
                mTopBg.visibility =View.VISIBLE
                mFullBg.visibility = View.GONE
            } else {
                mFullBg.visibility = View.VISIBLE
            }

        })

        mLayoutTop.setOnItemClickListener(object : FoodTopDeviceViewRefactor.OnItemClickListener {

            override fun onSearchClick() {
                MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_SEARCH", HashMap())
                RouterUtil.excuter("huofen://explore/food/search", context)
            }


            // The popup opens only with at least two bound devices. With one or none, a tap does
            // nothing.
            override fun onSelectDevice() {
                //选择设备
                if(bindDeviceList.size > 1){
                    showDeviceListPopWindow()
                }
            }

            // Jumps only when the selection carries a smart-device bean. A null iotId is passed
            // as "".
            override fun onEnterDevice() {
                //进入设备控制 仅仅供跳转模板设备页面
                context?.let { context ->
                    mSelectDeviceInfoBean?.deviceInfoBean?.let { smartBean ->
                        SelectDevHelper.get().defaultDeviceProvider.jumpTemplateDevicePage(context,smartBean.iotId ?:"")
                    }
                }
            }

        })

        // The presenter handles both gestures. The spinners stop when refreshMenus or
        // loadMoreMenus is called back.
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.onRefresh()
            }
        })
        initListener()
    }

    /**
     * Initialized with the instance, before initContentView's scroll listener can read it.
     */
    private val scrollHeightSize = SizeUtils.dp2px(326f)

    /**
     * Banner height is the display width times 1.2425926, truncated. For example, a 1080 px width
     * gives 1342 px. Existing layout params are reused; otherwise new ones are created with
     * match-parent width.
     */
    fun initListener() {

        //banner设置
        val bannerHeight:Int = (PhoneUtils.displayWidth(context) * 1.2425926f).toInt()
        var layoutParams = mBanner.layoutParams
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)
        } else {
            layoutParams.height = bannerHeight
        }
        mBanner.layoutParams = layoutParams

        // Each page image is stretched with FIT_XY to fill the page.
        mBanner.loadImage { banner, model, view, position ->
            val item = model as CookBookBannerBean
            val ivImage = view.findViewById(R.id.iv_image) as ImageView
            ivImage.scaleType = ImageView.ScaleType.FIT_XY
            ImageUtils.showImageWithDefault(
                context,
                ivImage,
                item.imgUrl
            )
        }
        mBanner.setOnItemClickListener { banner, model, view, position ->
            if (model is CookBookBannerBean) {
                val item = model
                item.let {
                    // linkType 3 opens an H5 page with content passed as "html_data". Type 4 opens
                    // a mini program by miniId, miniPath and miniName. Any other type logs a click
                    // event and routes to jumpUrl, only when jumpUrl is non-null, with a callback
                    // that ignores every outcome.
                    when (it.linkType) {
                        3 -> {
                            val params = HashMap<String, String>()
                            params["html_data"] = it.content
                            RouterUtil.excuterH5(context, params)
                        }
                        4 -> WechatOpenMiniappUtil.openMiniApp(context, it.miniId, it.miniPath, it.miniName)
                        else -> {
                            item.jumpUrl?.let { jumpUrl ->
                                val maps: HashMap<String, String> = HashMap<String,String>()
                                maps["link"] = item.jumpUrl
                                MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_BANNER_CLICK", maps)

                                RouterUtil.excuter(jumpUrl, context, object : NavigationCallback {
                                    override fun onFound(postcard: Postcard?) {}
                                    override fun onLost(postcard: Postcard?) {}
                                    override fun onArrival(postcard: Postcard?) {}
                                    override fun onInterrupt(postcard: Postcard?) {}
                                })
                            }
                        }
                    }
                }

            }
        }
        // This overlay forwards every touch to the banner and consumes it. On press it stops the
        // parent from intercepting, so vertical scrolling does not take over a horizontal swipe,
        // and up or cancel releases that again.
        findViewById<View>(R.id.view_banner_touch)
            .setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                mBanner.dispatchTouchEvent(event)
                true
            }
        mBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the indicator in step with the banner page.
            override fun onPageSelected(position: Int) {
                mIndicator.selectIndex(position)
            }
        })
        onCollectListener = object : CookbookListItemViewRefactor.OnCollectListener {
            override fun collectMenu(menuId: Int) {
                presenter.collect(menuId)
            }

            override fun unCollectMenu(menuId: Int) {
                presenter.unCollect(menuId)
            }
        }

        mHeadView.setOnFoodRecommendTypeChangeListener(object :OnFoodRecommendTypeChangeListener{
            override fun onChange(showType: Int) {
                presenter.changeShowType(showType)
            }
        })
    }

    /**
     * Every menu whose menuId converts to itemId gets the new isSubscribe value. Only the last
     * match is pushed back through setData to refresh its row, and with no match nothing changes.
     */
    override fun itemChanged(itemId: Int, isSubscribe: Boolean) {
        var index: Int? = null
        var entity: MenuEntity? = null
        mAdapter.data.forEachIndexed { i, menuEntity ->
            if (menuEntity.menuId?.toInt() == itemId) {
                menuEntity.isSubscribe = isSubscribe
                index = i
                entity = menuEntity
            }
        }
        index?.let { mAdapter.setData(it, entity!!) }

    }

    /**
     * Appends to the end of the list and stops the load-more spinner.
     */
    override fun loadMoreMenus(cookbooks: ArrayList<MenuEntity>) {
        mAdapter.addData(cookbooks)
        mSmartRefresh.finishLoadMore()
    }

    override fun onPause() {
        super.onPause()
        Logger.t("FoodFragmentRefactor").d("onPause")
    }

    /**
     * The device listener and initial load happen only on the first resume. Tabs are re-queried on
     * every resume, so returning to the screen picks up device changes.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            initDeviceChangeListener()
            initData()
            Logger.t("FoodFragmentRefactor").d("onResume first time")
        }
        else{
            Logger.t("FoodFragmentRefactor").d("onResume not first time")
        }
        refreshTabs()
        Logger.t("FoodFragmentRefactor").d("onResume")

    }

    override fun onStop() {
        super.onStop()
        Logger.t("FoodFragmentRefactor").d("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initContentView.
        EventBus.getDefault().unregister(this)
    }

    override fun refreshMenus(cookbooks: ArrayList<MenuEntity>) {
        // An empty result switches the header to its empty state. The list is then replaced and
        // the refresh spinner stopped.
        mHeadView.isShowEmpty(cookbooks.isEmpty())
        mAdapter.setNewData(cookbooks)
        mSmartRefresh.finishRefresh()

    }

    fun refreshTabs(){
        // Logged out, the selection and list are cleared and show type 1 is applied. Logged in,
        // the bound devices are fetched for the current target id.
        if(UserLocalDataUtil.isLogin()){
            deviceProvider.getBindedIntegratedStoveDeviceInfoList(
                getTargetIotId(),
                object : OnBindDeviceListCallBack {
                    override fun onResult(deviceInfoList: ArrayList<SelectDeviceInfoBean>?) {
                        // Captured before the list is replaced. A change in count is the trigger
                        // to redraw the tabs.
                        val isRefresh = bindDeviceList.size != (deviceInfoList?.size ?:0)
                        bindDeviceList = deviceInfoList ?: arrayListOf()
                        val selectDeviceInfoBean = getSelectDevice()
                        val oldFromIotId = selectDeviceInfoBean?.deviceInfoBean?.iotId ?: ""
                        //判断是否一致
                        if (oldFromIotId != fromIotId) {
                            fromIotId = selectDeviceInfoBean?.deviceInfoBean?.iotId ?: ""
                            mSelectDeviceInfoBean = selectDeviceInfoBean
                            mSelectDeviceInfoBean?.let { selectedDevice -> presenter.changeDevice(selectedDevice) }
                        }

                        // No bound devices resets to show type 1 and redraws. If the count also
                        // changed, changeTabs runs a second time just below.
                        if(bindDeviceList.isEmpty()){
                            fromIotId = ""
                            mSelectDeviceInfoBean = null
                            presenter.changeShowType(1)
                            changeTabs(mSelectDeviceInfoBean)
                        }
                        if(isRefresh) changeTabs(mSelectDeviceInfoBean)
                    }
                })
        }else{
            fromIotId = ""
            bindDeviceList = arrayListOf()
            mSelectDeviceInfoBean = null
            presenter.changeShowType(1)
            changeTabs(mSelectDeviceInfoBean)
        }
    }

    override fun setBannerData(mCookBookBannerInfoEntity: CookBookBannerInfoEntity) {
        setCurrentBannerData(mCookBookBannerInfoEntity)
    }

    override fun setCanlendarData(dto: FoodCalendarDTO?) {
        mHeadView.setCanlendarData(dto)
    }

    override fun setMyCollectionCount(count: Int) {
       mHeadView.setMyCollectionCount(count)
    }

    //展示设备弹窗
    fun showDeviceListPopWindow() {
        val popupView = DeviceListPopupViewRefactor(context)
        popupView.setData(bindDeviceList)
        val build: CustomPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                .setView(popupView)
            .size(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                ).create()
        popupView.onPopupListener = object : DeviceListPopupViewRefactor.OnPopupListener {
                override fun changeDevice(deviceInfoBean: SelectDeviceInfoBean) {
                    // A smart device updates the id, selection, presenter and tabs, then caches
                    // the JSON. A non-smart device only stores its sn and caches it, leaving
                    // selection and tabs to the next refreshTabs. Both paths close the popup.
                    if (deviceInfoBean.isSmartDev) {
                        fromIotId = deviceInfoBean.deviceInfoBean.iotId
                        mSelectDeviceInfoBean = deviceInfoBean
                        presenter.changeDevice(deviceInfoBean)
                        changeTabs(deviceInfoBean)
                        //设备信息存在缓存中
                        CacheUtils.ACCOUNT.put("selectDeviceNew", Gson().toJson(deviceInfoBean))
                    }else{
                        fromIotId = deviceInfoBean.equipmentInfoBean.sn
                        //设备信息存在缓存中
                        CacheUtils.ACCOUNT.put("selectDeviceNew", Gson().toJson(deviceInfoBean))
                    }
                    build.dissmiss()

                }

                override fun dismiss() {
                    build.dissmiss()
                }
            }
        build.showAsDropDown(mLayoutTop, 0, 0, 0)
    }

    //设备工作状态展示
    fun showDeviceState(deviceInfoBean: SelectDeviceInfoBean){
        mLayoutTop.post {
            val smartBean = deviceInfoBean.deviceInfoBean ?: return@post
            context?.also {context->
                deviceProvider.getDeviceWorkState(
                    context,
                    smartBean.iotId ?: "",
                    object : OnCallBackListener {
                        override fun onResult(temp: String) {
                          mLayoutTop.showDeviceState(temp)
                        }
                    })
            }

        }
    }

    /**
     * Supplies the presenter that the BizViewExtraFragment base class exposes as presenter.
     */
    override fun createPresenter() = FoodFragmentRefactorPresenter()

    /**
     * Passes the topic list straight to the header view, null included.
     */
    override fun showTopicView(mDataList:ArrayList<CookBookTopicEntity>?) {
         mHeadView.showTopicInfo(mDataList)
    }

}
