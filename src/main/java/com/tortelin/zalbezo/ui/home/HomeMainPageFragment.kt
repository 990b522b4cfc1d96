/*
 * Runs the home screen: a collapsing header with a banner carousel, two tab strips bound to one
 * pager of device and scene pages, a message entry with an unread badge, and pull-to-refresh.
 * lazyLoad asks HomePresenter for data, and the presenter answers through the HomeContract.View
 * callbacks such as showBanner, showUnreadMessageCount, showNotice and requestFinish. Those
 * callbacks use lateinit views, so initContentView must have run before any of them. An
 * AppBarLayout offset listener switches between the expanded header and a pinned copy of the tab
 * strip. A refresh reloads the presenter data and the child page that is currently selected.
 */
package com.tortelin.zalbezo.ui.home

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import com.airbnb.lottie.LottieAnimationView
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.entry.AppPopupListEntry
import com.tortelin.zalbezo.chatgpt.McookGptActivity
import com.tortelin.zalbezo.ui.home.fragment.HomeDeviceFragment
import com.tortelin.zalbezo.ui.home.fragment.HomeSceneFragment
import com.tortelin.zalbezo.ui.home.notification.NotificationBottomDialog
import com.tortelin.zalbezo.ui.home.notification.NotificationListActivity
import com.tortelin.zalbezo.ui.home.widget.HomeTopInfoView
import com.tortelin.zalbezo.ui.home.widget.OnHomeTopInfoViewListener
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.zalbezo.widge.ScanPopupDialog
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.ParallelogramIndicatorLayout
import com.tortelin.mylibrary.view.blurview.widget.RealtimeBlurView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_mine.entry.UpdateCloseTimeWebDTO
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

class HomeMainPageFragment: ViewPagerDelayedFragment<HomePresenter>(), HomeContract.View {

    private val TAG = "HomeMainPageFragment"

    /**
     * Public entry points such as onHideStatusBar and refreshMain check isInitialized on this
     * view, because they can be called before initContentView has assigned it.
     */
    private lateinit var mHomeTopView: HomeTopInfoView      //顶部栏位
    private lateinit var mSmartRefresh: SmartRefreshLayout
    private var topBg: ImageView? = null  //顶部图片
    /**
     * Nullable, so the banner calls are skipped if the layout has no view with this id.
     */
    private var mBanner: Banner<TemplateBannerInfo, BannerAdapter<TemplateBannerInfo, BannerImageHolder>>? = null  //轮播图
    /**
     * Assigned only in initBanner; showBanner feeds new data into it and then reattaches it to
     * mBanner.
     */
    private lateinit var mBannerAdapter: BannerAdapter<TemplateBannerInfo, BannerImageHolder>
    private lateinit var mRlBanner: RelativeLayout
    /**
     * Its background must be an AnimationDrawable, because initContentView casts it to that type
     * without a check.
     */
    private lateinit var mIvNewProduct: View
    /**
     * Started and stopped by the AppBar offset listener, so the badge animates only while the
     * header is not fully faded.
     */
    private var mCircleDrawable: AnimationDrawable? = null
    private lateinit var mIndicator: ParallelogramIndicatorLayout  //自定义轮播点
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var mSpaceView: View
    private lateinit var mTopBlurView: RealtimeBlurView
    private lateinit var mFlTopView: FrameLayout
    private lateinit var mRlTab: RelativeLayout
    private lateinit var mTablayout: TabLayout
    /**
     * The pinned copy of the tab strip. It is shown only when the header is nearly collapsed, and
     * it swallows touches so they do not reach the views beneath it.
     */
    private lateinit var mRlTab2: RelativeLayout
    private lateinit var mTablayout2: TabLayout
    /**
     * Both tab layouts are bound to this pager, so a selection in either strip moves the same
     * pages.
     */
    private lateinit var mViewPager: NoSwipeViewPager
    private lateinit var mAdapter : HomePagerAdapter
    private lateinit var mIvAi2: LottieAnimationView
    private lateinit var mIvAdd2: ImageView
    private var lastVerticalOffset = 0

    private var mFlMessage: FrameLayout? = null
    private lateinit var mTvMessageCount: TextView

    override fun createPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_home_mainpage
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        Logger.t(TAG).d("onUserFirstSight")
    }

    override fun lazyLoad() {
        super.lazyLoad()
        Logger.t(TAG).d("onViewCreatedFirstSight")
        //首次进入获取信息
        presenter.initInfo()
        mHomeTopView.showLoginInfo()
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        // 隐藏默认标题栏
        viewExtras.titleBar.hideDefaultTitleBar()

        // 设置数据为空时视图显示样式
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.explore_bg_empty_data)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        // The empty view's button retries the same initial load, so the result comes back through
        // the usual view callbacks.
        viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                presenter.initInfo()
            }
        })

        initTopBg()
        mTopBlurView = findViewById<RealtimeBlurView>(R.id.topblurview_black)
        mSpaceView = findViewById<View>(R.id.space_view)
        mRlTab2 = findViewById<RelativeLayout>(R.id.rl_tab2)
        //拦截触摸事件
        mRlTab2.setOnTouchListener { v, event -> true }
        appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        val statusHeight = ImmersionBar.getStatusBarHeight(this)
        mFlTopView = findViewById<FrameLayout>(R.id.fl_topview)
        // The space view and the top frame both get 60dp plus the status bar height. For example,
        // on a 3.0-density screen with a 72px status bar, each one is 180 + 72 = 252px tall.
        mSpaceView.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(60f) + statusHeight))
        mFlTopView.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(60f) + statusHeight))
        // The listener reads mRlTab, mIvNewProduct and mHomeTopView, which are assigned further
        // down in this method, so it must not fire before this method finishes.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                // The fade finishes 40dp before full collapse. For example, with a scroll range of
                // 600px and 40dp = 120px, mRange is 480. An offset of -240 gives an alpha of 0.5,
                // so topBg is at 0.5. An offset of -600 gives 1.25, which is clamped to 1, so
                // topBg becomes fully transparent.
                val mRange = layout!!.getTotalScrollRange() - SizeUtils.dp2px(40f)
                val alphaF = Math.abs(verticalOffset).toFloat() / mRange.toFloat()
                val alpha = Math.min(1.0, Math.max(0.0, alphaF.toDouble())).toFloat()
                //顶部view的透明度
                val alphaVal = 1 - alpha
                topBg?.alpha = alphaVal

                val abs = Math.abs(verticalOffset)
                // offsetValue is the distance still left before full collapse, and it picks one of
                // three states. At offset 0 the header is fully expanded and has no blur. While
                // more than the status bar height remains, the blur is shown over the original
                // tabs. In the last stretch the pinned tab strip takes over. For example, with
                // range 600 and a 72px status bar, an offset of -500 leaves 100 (the blur state),
                // and an offset of -540 leaves 60 (the pinned state).
                val offsetValue = Math.abs(layout.totalScrollRange - abs)
                if (verticalOffset == 0) {
                    mHomeTopView.setVisibility(View.VISIBLE)
                    mTopBlurView.setVisibility(View.GONE)
                    mRlTab2.setVisibility(View.GONE)
                    mRlTab.setVisibility(View.VISIBLE)
                } else if (offsetValue > statusHeight) {
                    mHomeTopView.setVisibility(View.VISIBLE)
                    mTopBlurView.setVisibility(View.VISIBLE)
                    mRlTab2.setVisibility(View.GONE)
                    mRlTab.setVisibility(View.VISIBLE)
                } else {
                    mHomeTopView.setVisibility(View.GONE)
                    mTopBlurView.setVisibility(View.VISIBLE)
                    mRlTab2.setVisibility(View.VISIBLE)
                    // INVISIBLE rather than GONE keeps the original strip's space, so the layout
                    // does not jump while the pinned copy covers it.
                    mRlTab.setVisibility(View.INVISIBLE)
                }

                // The badge and its frame animation are shown until the header has fully faded;
                // from alpha 1 onward they are hidden and stopped.
                if (alpha < 1) {
                    mIvNewProduct.setVisibility(View.VISIBLE)
                    mCircleDrawable?.start()
                } else {
                    mIvNewProduct.setVisibility(View.GONE)
                    mCircleDrawable?.stop()
                }

            }
        })


        //配置轮播图
        mRlBanner = findViewById<RelativeLayout>(R.id.rl_banner)
        val displayWidth = PhoneUtils.displayWidth(context)
        val layoutParambanner = mRlBanner.getLayoutParams()
        layoutParambanner?.width = displayWidth
        // The banner keeps a 333:115 shape at full screen width. For example, a width of 1080
        // gives 1080 * 115 / 333 = 372px with integer division.
        layoutParambanner?.height = displayWidth * 115 / 333
        mRlBanner.setLayoutParams(layoutParambanner)

        mBanner = findViewById(R.id.xbanner)
        mIndicator = findViewById(R.id.indicator)
        // mBanner and mIndicator must be looked up before this call, because initBanner attaches
        // the page listener through mBanner and moves mIndicator.
        initBanner()

        //动态广告角标
        mIvNewProduct = findViewById<View>(R.id.iv_new_product)
        // The cast throws ClassCastException if the layout gives this view any other kind of
        // background.
        mCircleDrawable = mIvNewProduct.getBackground() as AnimationDrawable

        //配置头部信息
        mHomeTopView = findViewById<HomeTopInfoView>(R.id.view_hometop)

        mSmartRefresh = findViewById<SmartRefreshLayout>(R.id.smartRefresh)

        mRlTab = findViewById<RelativeLayout>(R.id.rl_tab)
        mTablayout = findViewById<TabLayout>(R.id.view_top_tablayout)
        mTablayout2 = findViewById<TabLayout>(R.id.view_top_tablayout2)
        mIvAi2 = findViewById<LottieAnimationView>(R.id.iv_ai2)
        mIvAdd2 = findViewById<ImageView>(R.id.iv_add2)
        mViewPager = findViewById<NoSwipeViewPager>(R.id.viewpager)
        // The child pages live in the child fragment manager; getFragmentItem later returns them
        // by position, or null if a page has not been created.
        mAdapter = HomePagerAdapter(childFragmentManager)
        mViewPager.setAdapter(mAdapter)

        mTablayout.setupWithViewPager(mViewPager)
        mTablayout2.setupWithViewPager(mViewPager)

        // initTabs runs after the strips are bound to the pager. It clears the tabs that binding
        // created and adds custom tab views in their place.
        initTabs()

        //消息入口
        mFlMessage = findViewById<FrameLayout>(R.id.fl_message)
        mTvMessageCount = findViewById(R.id.tv_message_count)
        // The message list opens only for a logged-in user; anyone else is routed to the login
        // page.
        mFlMessage?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (activity != null) {
                    if (UserLocalDataUtil.isLogin()) {
                        startActivity(Intent(activity, NotificationListActivity::class.java))
                    } else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            }
        })

        // Tapping the top view opens the same scan popup as the add icon in initListener.
        mHomeTopView.setListener(object : OnHomeTopInfoViewListener {
            override fun onClick() {
                activity?.let {
                    val scanPopupWindow = ScanPopupDialog()
                    scanPopupWindow.showDialog(it)
                }
            }
        })

        // The status bar is transparent with a black navigation bar, and titleBar keeps
        // mHomeTopView clear of the status bar area.
        val immersionBar = ImmersionBar.with(this).transparentStatusBar()
            .navigationBarColorInt(Color.BLACK)
        immersionBar.titleBar(mHomeTopView).fitsSystemWindows(true)
            .init()

        // This must come last, because initListener uses mIvAi2, mIvAdd2, mIvNewProduct and
        // mSmartRefresh, which are all assigned above.
        initListener()
    }

    private fun initTopBg() {
        topBg = findViewById<ImageView>(R.id.iv_topbg)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHidden() {
        super.onHidden()
        Logger.t(TAG).d("onHidden")
    }

    /**
     * Switches to dark status bar text and a white navigation bar. It does nothing until the views
     * exist.
     */
    fun onHideStatusBar() {
        if (::mHomeTopView.isInitialized) {
            val immersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 1f)
                .navigationBarColorInt(Color.WHITE)
            immersionBar.titleBar(mHomeTopView).fitsSystemWindows(true)
                .init()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onShow() {
        super.onShow()
        Logger.t(TAG).d("onShow")
    }

    /**
     * Undoes onHideStatusBar and restores the same bar setup that initContentView applies.
     */
    fun onShowStatusBar() {
        if (::mHomeTopView.isInitialized) {
            val immersionBar = ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(false, 1f)
                .navigationBarColorInt(Color.BLACK)
            immersionBar.titleBar(mHomeTopView).fitsSystemWindows(true)
                .init()
        }
    }

    override fun showPopup(entry: AppPopupListEntry?) {
    }

    override fun requestFinish() {
        // Closes the pull-to-refresh header when the presenter reports that its request has ended.
        mSmartRefresh.finishRefresh()
    }

    /**
     * The data size picks the layout. With more than one item, the banner and indicator are shown.
     * With exactly one, the indicator is hidden. With none, the whole banner area is hidden. The
     * indicator count is reset to the size, and both the pager and the indicator return to item 0
     * without animation. For example, 3 items give three indicator marks with the first one
     * selected.
     */
    override fun showBanner(mData: MutableList<out TemplateBannerInfo>) {
        mBannerAdapter.setDatas(mData)
        if (mData.size > 1) {
            mIndicator.visibility = View.VISIBLE
            mRlBanner.visibility = View.VISIBLE
        } else if (mData.size == 1) {
            mIndicator.visibility = View.GONE
            mRlBanner.visibility = View.VISIBLE
        } else {
            mRlBanner.visibility = View.GONE
        }
        mIndicator.setCount(mData.size)
        mBanner?.setAdapter(mBannerAdapter)
        mBanner?.setCurrentItem(0, false)
        mIndicator.selectIndex(0)
    }

    override fun showNotice(type: Int) {
        // Only type 1 shows the dialog, and only while the fragment is attached to an activity.
        if (type == 1 && activity != null) {
            NotificationBottomDialog().show(
                activity,
                object : NotificationBottomDialog.OnAccessListener {
                    override fun onAccess() {
                        try {
                            val intent = Intent()
                            // Opens the app's own notification settings screen, and adds the
                            // package and uid under extra keys as well.
                            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
                            intent.putExtra(
                                Settings.EXTRA_CHANNEL_ID,
                                context?.applicationInfo?.uid
                            )
                            intent.putExtra("app_package", context?.packageName)
                            intent.putExtra("app_uid", context?.applicationInfo?.uid)
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            //异常时跳转到应用详情设置界面
                            val intent = Intent()
                            // If the notification settings screen cannot be started, this falls
                            // back to the app details page identified by a package: URI.
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.fromParts("package", context?.packageName, null)
                            startActivity(intent)
                        }
                    }

                    override fun onDisagree() {
                        val set = UpdateCloseTimeWebDTO()
                        // A refusal is reported back through the same update call, with clickLater
                        // set to 1.
                        set.setClickLater(1)
                        presenter.updateNoticeTime(set)
                    }
                })
        }
    }

    override fun showUnreadMessageCount(mData: Int?) {
        // A null or zero count hides the badge. mHomeTopView still receives the raw value,
        // including null.
        if (mData == null || mData == 0) {
            mTvMessageCount.visibility = View.GONE
        } else {
            mTvMessageCount.visibility = View.VISIBLE
            mTvMessageCount.setText(mData.toString())
        }
        mHomeTopView.showUnreadMessageCount(mData)
    }

    override fun checkNoticePermissionOpen() {
        // 检查用户的通知权限是否开启
        var set = UpdateCloseTimeWebDTO()
        // Reports close = 1 when the system has notifications turned off for the app, and 0
        // otherwise. requireContext throws if the fragment is detached.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            set.setClose(1)
        } else {
            set.setClose(0)
        }
        // 上传用户的通知权限检查结果
        presenter.updateNoticeTime(set)
    }

    override fun showUserInfo() {
        mHomeTopView.showLoginInfo()
    }

    override fun showFailView(stateCode: Int, msg: String?) {
        // The error view's retry button repeats the initial load through presenter.initInfo.
        viewExtras.netErrorView
            .setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView
            .setOnActionButtonClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    presenter.initInfo()
                }
            })
        viewExtras.netErrorView.show()

    }

    private fun initBanner() {

        //设置adapter
        mBannerAdapter =
            object : BannerAdapter<TemplateBannerInfo, BannerImageHolder>(null) {
                override fun onCreateHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BannerImageHolder {
                    // Each page is a single image view that fills the banner and is
                    // center-cropped.
                    val imageView = ImageView(parent.getContext())
                    imageView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    return BannerImageHolder(imageView)
                }

                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: TemplateBannerInfo?,
                    position: Int,
                    size: Int
                ) {
                    //图片加载自己实现
                    ImageUtils.showImageWithDefault(
                        context,
                        holder?.imageView,
                        data?.getXBannerUrl()
                    )
                }
            }

        //设置adapter监听
        mBannerAdapter.setOnBannerListener(object : OnBannerListener<TemplateBannerInfo> {
            override fun OnBannerClick(data: TemplateBannerInfo?, position: Int) {
                // linkType 3 opens an H5 page with the item's content under "html_data", using an
                // empty string when the content is null. linkType 4 opens a WeChat mini program.
                // Any other type, or null data, is routed by the item's link, using an empty
                // string when that is missing.
                if (data != null && data.linkType == 3) {
                    val map = HashMap<String, String?>()
                    map["html_data"] = data.getContent() ?: ""
                    RouterUtil.excuterH5(context, map)
                } else if (data != null && data.linkType == 4) {
                    WechatOpenMiniappUtil.openMiniApp(context,data.miniId,data.miniPath,data.miniName)
                } else {
                    RouterUtil.excuter(data?.getLink() ?: "", context)
                }

            }
        })

        //设置监听
        mBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the custom indicator in step with the page that is showing.
                mIndicator.selectIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun initTabs() {
        // Both strips get the same two titles; tab 0 goes to the device page and tab 1 to the
        // scene page, matching the casts in changeToViewTop.
        val titles = arrayListOf("设备", "场景")


        mTablayout.removeAllTabs()
        for ((index,item) in titles.withIndex()) {
            val tabItemView = mTablayout.newTab()
            // Each tab uses a custom view; the handlers below look up its tv_tab text view and
            // change only its size.
            tabItemView.setCustomView(R.layout.view_tabitem_11)
            (tabItemView.customView!!.findViewById<View>(R.id.tv_tab) as TextView).run {
                text = item
                this.setTextColor(this@HomeMainPageFragment.resources.getColor(R.color.white))
                // The first tab starts at the selected size of 21dp and the rest at 16dp, matching
                // the sizes the listener applies.
                if (index == 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                }
            }

            tabItemView.customView!!.findViewById<View>(R.id.iv_line).run {
                visibility = View.GONE
            }
            mTablayout.addTab(tabItemView)
        }


        mTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView).run {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
                }

                //选中后回到顶部
                changeToViewTop(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView).run {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Selects the first tab so the selection matches its starting text size.
        mTablayout.getTabAt(0)?.select()





        // This repeats the setup above for the pinned strip, so the two strips look the same at
        // either scroll state.
        mTablayout2.removeAllTabs()
        for ((index,item) in titles.withIndex()) {
            val tabItemView = mTablayout2.newTab()
            tabItemView.setCustomView(R.layout.view_tabitem_11)
            (tabItemView.customView!!.findViewById<View>(R.id.tv_tab) as TextView).run {
                text = item
                this.setTextColor(this@HomeMainPageFragment.resources.getColor(R.color.white))
                if (index == 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                }
            }

            tabItemView.customView!!.findViewById<View>(R.id.iv_line).run {
                visibility = View.GONE
            }
            mTablayout2.addTab(tabItemView)
        }


        mTablayout2.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView).run {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
                }

                //选中后回到顶部
                changeToViewTop(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView).run {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        mTablayout2.getTabAt(0)?.select()
    }

    private fun changeToViewTop(pos: Int) {
        // 重置AppBar的偏移
        val params = (appBarLayout.getLayoutParams() as CoordinatorLayout.LayoutParams)
        val behavior: AppBarLayout.Behavior? =
            params.getBehavior() as? AppBarLayout.Behavior
        // Setting the behavior's offset to 0 snaps the AppBar back to fully expanded; if the
        // layout has no AppBarLayout.Behavior, this step is skipped.
        behavior?.setTopAndBottomOffset(0)

        // Positions 0 and 1 are cast to the device and scene fragment types; any other position
        // does nothing, and so does a page that has not been created yet.
        when (pos) {
            0 -> {
                if (mAdapter.getFragmentItem(pos) != null) {
                    (mAdapter.getFragmentItem(pos) as HomeDeviceFragment).smoothScrollToTop()
                }
            }
            1 -> {
                if (mAdapter.getFragmentItem(pos) != null) {
                    (mAdapter.getFragmentItem(pos) as HomeSceneFragment).smoothScrollToTop()
                }
            }
        }
    }

    /**
     * Makes the pinned strip visible first, so the 300ms fade from 0 to 1 has something to draw.
     */
    private fun fadeIn() {
        mRlTab2.setVisibility(View.VISIBLE)
        // 渐现动画
        val animation = AlphaAnimation(0.0f, 1.0f)
        // 设置动画时长
        animation.setDuration(300)
        mRlTab2.startAnimation(animation)
    }

    private fun fadeOut() {
        // 渐隐动画
        val animation = AlphaAnimation(1.0f, 0.0f)
        // 设置动画时长
        animation.setDuration(300)
        // The strip is set to GONE only when the fade ends, so it stays visible while the
        // animation runs.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // 动画结束时将视图设置为GONE
                mRlTab2.setVisibility(View.GONE)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        mRlTab2.startAnimation(animation)
    }

    private fun initListener() {
        // The AI icon and the new-product badge behave the same way: they open the GPT screen for
        // a logged-in user and the login route for anyone else.
        mIvAi2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {

                activity?.let {
                    if (UserLocalDataUtil.isLogin()) {
                        val intent = Intent(it, McookGptActivity::class.java)
                        startActivity(intent)
                    } else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            }
        })

        mIvAdd2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                activity?.let {
                    val scanPopupWindow = ScanPopupDialog()
                    scanPopupWindow.showDialog(it)
                }
            }
        })

        mIvNewProduct.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                activity?.let {
                    if (UserLocalDataUtil.isLogin()) {
                        val intent = Intent(it, McookGptActivity::class.java)
                        startActivity(intent)
                    } else {
                        RouterUtil.excuter("huofen://account/login")
                    }
                }
            }
        })

        // Load-more is turned off, so this layout is used only for pull-to-refresh.
        mSmartRefresh.setEnableLoadMore(false)
        mSmartRefresh.setOnRefreshListener {
            presenter.initInfo()

            // The page to refresh is chosen from the first strip's selection. Both strips share
            // the pager, so it matches whichever page is on screen.
            if (mTablayout.getSelectedTabPosition() == 0) {
                if (mAdapter.getFragmentItem(mTablayout.getSelectedTabPosition()) != null) {
                    (mAdapter.getFragmentItem(mTablayout.getSelectedTabPosition()) as HomeDeviceFragment).refreshData()
                }
            }

            else if (mTablayout.getSelectedTabPosition() == 1) {
                if (mAdapter.getFragmentItem(mTablayout.getSelectedTabPosition()) != null) {
                    (mAdapter.getFragmentItem(mTablayout.getSelectedTabPosition()) as HomeSceneFragment).refreshData()
                }
            }

            // The refresh header closes as soon as the requests are started; it does not wait for
            // their results.
            mSmartRefresh.finishRefresh()
        }
    }

    /**
     * 刷新数据
     */
    fun refreshMain() {
        // Resets the header to match the login state. After a logout, the unread count is cleared
        // both in the header and in the badge. The isInitialized checks let this run before the
        // view exists, and data is reloaded only for a logged-in user.
        if (::mHomeTopView.isInitialized) {
            mHomeTopView.showLoginInfo()

            if (!UserLocalDataUtil.isLogin()) {
                mHomeTopView.showUnreadMessageCount(0)
                if (::mTvMessageCount.isInitialized) {
                    mTvMessageCount.visibility = View.GONE
                }
            }
        }

        if (UserLocalDataUtil.isLogin() && presenter != null) {
            presenter.initInfo()
        }
    }
}
