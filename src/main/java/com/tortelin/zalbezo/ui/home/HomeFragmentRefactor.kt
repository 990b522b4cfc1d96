/*
 * Home screen: a collapsing top area above a pull-to-refresh wrapper and a two-tab pager of device
 * and scene fragments, with HomePresenter supplying the data. initContentView binds the views and
 * sets up the immersive status bar. The tabs and refresh listeners are built once, on the first
 * onResume, because the refresh listener reads mTablayout and mAdapter. Every resume,
 * pull-to-refresh and retry calls presenter.initInfo, and the presenter reports back through the
 * HomeContract.View callbacks. Notification permission and dialog choices go back to the presenter
 * as UpdateCloseTimeWebDTO values.
 */
package com.tortelin.zalbezo.ui.home

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.viewpager2.widget.ViewPager2
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.chatgpt.McookGptActivity
import com.tortelin.zalbezo.entry.AppPopupListEntry
import com.tortelin.zalbezo.ui.home.fragment.HomeDeviceFragmentRefactor
import com.tortelin.zalbezo.ui.home.fragment.HomeSceneFragmentRefactor
import com.tortelin.zalbezo.ui.home.notification.NotificationBottomDialog
import com.tortelin.zalbezo.ui.home.widget.HomeTopInfoViewRefactor
import com.tortelin.zalbezo.ui.home.widget.OnHomeTopInfoViewListener
import com.tortelin.zalbezo.widge.ScanPopupDialog
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_mine.entry.UpdateCloseTimeWebDTO
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.abs

/**
 * 首页界面(重构版本)
 */
class HomeFragmentRefactor : BizViewExtraFragment<HomePresenter>(), HomeContract.View {

  private val TAG = "HomeFragmentRefactor"

  /**
   * Guards the one-time setup in onResume; without it each resume would build a new adapter and
   * add another tab-selection listener.
   */
  private var hasInit = false
  private lateinit var mLayoutAi: LinearLayout
  private lateinit var mSmartRefresh: SmartRefreshLayout
  private lateinit var appBarLayout: AppBarLayout
  private lateinit var mHomeTopView: HomeTopInfoViewRefactor
  private lateinit var mTablayout: TabLayout
  private lateinit var mViewPager: ViewPager2
  private lateinit var mHomeDeviceFragment: HomeDeviceFragmentRefactor
  private lateinit var mSceneFragment: HomeSceneFragmentRefactor
  private lateinit var mAdapter: HomePagerAdapterRefactor
  private lateinit var mFlTopView: FrameLayout
  private lateinit var mRlTab: RelativeLayout
  private lateinit var mSpaceView: View

  override fun createPresenter(): HomePresenter {
    return HomePresenter(this)
  }

  override fun getContentLayoutId(): Int {
    return R.layout.fragment_home_mainpage_refactor
  }

  /**
   * Must run after initTabs, since the refresh handler reads mTablayout and mAdapter.
   */
  private fun initListener() {
    // Logged-in users open the chat screen; anyone else is routed to the login route.
    mLayoutAi.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(v: View?) {
        activity?.let {
          if (UserLocalDataUtil.isLogin()) {
            startActivity(Intent(activity, McookGptActivity::class.java))
          } else {
            RouterUtil.excuter("huofen://account/login")
          }
        }
      }
    })
    mSmartRefresh.setEnableLoadMore(false)
    // Reloads the presenter data and then refreshes only the visible child page. Position 0 is
    // cast to the device fragment and 1 to the scene fragment, which relies on the list order
    // given to the adapter in initTabs.
    mSmartRefresh.setOnRefreshListener {
      presenter.initInfo()

      //刷新指定页面
      if (mTablayout.getSelectedTabPosition() == 0) {
        if (mAdapter.getFragmentItem(mTablayout.getSelectedTabPosition()) != null) {
          (mAdapter.getFragmentItem(mTablayout.getSelectedTabPosition()) as HomeDeviceFragmentRefactor).refreshData()
        }
      } else if (mTablayout.getSelectedTabPosition() == 1) {
        if (mAdapter.getFragmentItem(mTablayout.getSelectedTabPosition()) != null) {
          (mAdapter.getFragmentItem(mTablayout.getSelectedTabPosition()) as HomeSceneFragmentRefactor).refreshData()
        }
      }
      // Stops the spinner right away rather than waiting for the data; requestFinish also calls
      // finishRefresh when the presenter completes.
      mSmartRefresh.finishRefresh()
    }
  }

  /**
   * 初始化tab和viewpager
   */
  private fun initTabs() {
    mHomeDeviceFragment = HomeDeviceFragmentRefactor()
    mSceneFragment = HomeSceneFragmentRefactor()

    // Uses childFragmentManager and this fragment's lifecycle, so the pages are nested under this
    // fragment. The list order fixes the tab positions.
    mAdapter = HomePagerAdapterRefactor(
      childFragmentManager, lifecycle, arrayListOf(
        mHomeDeviceFragment, mSceneFragment
      )
    )
    mViewPager.adapter = mAdapter

    // Links tab selection to the pager page; the lambda leaves the generated tabs untouched
    // because they are replaced with custom tabs just below.
    TabLayoutMediator(mTablayout, mViewPager) { _: TabLayout.Tab, _: Int ->
    }.attach()

    //设置自定义tab
    val tabItems = arrayListOf<String>("设备", "场景")
    mTablayout.removeAllTabs()
    tabItems.forEachIndexed { index, title ->
      val tab = mTablayout.newTab()
      tab.setCustomView(R.layout.refactor_view_tabitem_1)
      val tv = tab.customView!!.findViewById<TextView>(R.id.tv_tab)
      tv.text = title
      // Both states use 15dp, so only the colour marks the selection: black for the first
      // (initially selected) tab and white for the rest. The listener below keeps this in step as
      // the selection changes.
      if(index == 0){
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        tv.setTextColor(resources.getColor(R.color.hxr_font_color_black))
      }else{
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        tv.setTextColor(resources.getColor(R.color.hxr_font_color_white))
      }
      mTablayout.addTab(tab)
    }
    mTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
      override fun onTabSelected(tab: TabLayout.Tab) {
        val tv = tab.customView!!.findViewById<TextView>(R.id.tv_tab)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        tv.setTextColor(resources.getColor(R.color.hxr_font_color_black))
      }

      override fun onTabUnselected(tab: TabLayout.Tab) {
        val tv = tab.customView!!.findViewById<TextView>(R.id.tv_tab)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        tv.setTextColor(resources.getColor(R.color.hxr_font_color_white))
      }

      override fun onTabReselected(tab: TabLayout.Tab) {
      }

    })
    // Selects the device tab so that its page and its selected style match from the start.
    mTablayout.getTabAt(0)?.select()
  }

  override fun initContentView(v: View?) {
    super.initContentView(v)
    viewExtras.titleBar.hideDefaultTitleBar()
    viewExtras.dataEmptyView.setSubTip("没有数据")
    viewExtras.dataEmptyView.setPictureResource(R.drawable.explore_bg_empty_data)
    viewExtras.dataEmptyView.setActionButtonText("刷新")
    viewExtras.dataEmptyView.setActionButtonVisible(true)
    viewExtras.dataEmptyView.setOnActionButtonClickListener(object : OnMultiClickListener() {
      override fun doClick(v: View) {
        presenter.initInfo()
      }
    })
    mLayoutAi = findViewById(R.id.layout_ai_enter)
    appBarLayout = findViewById(R.id.appbar_layout)

    // Sizes the top frame to cover the status bar plus 60dp. For example, a 72px status bar at
    // density 3 gives 72 + 180 = 252px.
    val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
    mFlTopView = findViewById(R.id.fl_topview)
    mFlTopView.layoutParams =
      FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(60f))

    mSpaceView = findViewById(R.id.space_view)
    val layoutParams = mSpaceView.layoutParams
    if (layoutParams != null) {
      // Makes the spacer as tall as the screen is wide, giving a square header area; it is skipped
      // if the view has no layout params yet.
      layoutParams.height = PhoneUtils.displayWidth(context)
      mSpaceView.layoutParams = layoutParams
    }

    val displayWidth = PhoneUtils.displayWidth(context)
    val layoutParam = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayWidth)

    // verticalOffset is 0 when the bar is fully expanded and negative as it collapses. The top
    // view switches to its scroll state only once the bar has moved past the status bar height.
    // With a 72px status bar, -100 gives the scroll state and -50 keeps the top state.
    // mHomeTopView is read only when the callback fires; it is assigned just below.
    appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
      override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val offset = abs(verticalOffset)
        if (verticalOffset == 0) {
          mHomeTopView.showTopState()
        } else if (offset > statusBarHeight) {
          mHomeTopView.showScrollState()
        } else {
          mHomeTopView.showTopState()
        }
      }
    })
    mHomeTopView = findViewById(R.id.view_hometop)
    mSmartRefresh = findViewById(R.id.smartRefresh)
    mRlTab = findViewById(R.id.rl_tab)
    mTablayout = findViewById(R.id.view_top_tablayout)
    mViewPager = findViewById(R.id.viewpager)
    // Swiping is disabled, so pages change only through the tabs.
    mViewPager.isUserInputEnabled = false

    // A click on the top view opens the scan popup.
    mHomeTopView.setListener(object : OnHomeTopInfoViewListener {
      override fun onClick() {
        activity?.let {
          ScanPopupDialog().showDialog(it)
        }
      }
    })

    // The transparent status bar uses the top view as its title bar, so the top view is padded
    // below the status bar.
    val barInit = ImmersionBar.with(this)
      .transparentStatusBar()
    barInit.titleBar(mHomeTopView)
      .fitsSystemWindows(true)
      .init()
  }

  private fun changeToViewTop(i: Int) {
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  /**
   * Builds the tabs and listeners on the first resume only, then reloads the data and login
   * display on every resume.
   */
  override fun onResume() {
    super.onResume()
    if (!hasInit) {
      hasInit = true
      initTabs()
      initListener()
    }
    presenter.initInfo()
    mHomeTopView.showLoginInfo()
  }

  /**
   * Public entry point that may be called before the views are bound; it does nothing until
   * mHomeTopView exists. It sets dark status-bar icons and a white navigation bar.
   */
  fun onHideStatusBar() {
    if (!::mHomeTopView.isInitialized) {
    } else {
      val barInit = ImmersionBar.with(this)
        .statusBarDarkFont(true, 1f)
        .navigationBarColorInt(Color.WHITE)
      barInit.titleBar(mHomeTopView)
        .fitsSystemWindows(true)
        .init()
    }
  }

  /**
   * The counterpart of onHideStatusBar: a transparent status bar with light icons and a black
   * navigation bar, under the same initialization guard.
   */
  fun onShowStatusBar() {
    if (!::mHomeTopView.isInitialized) {
    } else {
      val barInit = ImmersionBar.with(this)
        .transparentStatusBar()
        .statusBarDarkFont(false, 1f)
        .navigationBarColorInt(Color.BLACK)
      barInit.titleBar(mHomeTopView)
        .fitsSystemWindows(true)
        .init()
    }
  }

  /**
   * Updates the login display and clears the unread badge to 0 when logged out. A data request is
   * made only when the user is logged in.
   */
  fun refreshMain() {
    if (!::mHomeTopView.isInitialized) {
    } else {
      mHomeTopView.showLoginInfo()
      //没有登录时隐藏未读消息红点
      if (!UserLocalDataUtil.isLogin()) {
        mHomeTopView.showUnreadMessageCount(0)
      }
    }
    //登录情况下请求一次数据
    if (UserLocalDataUtil.isLogin() && presenter != null) {
      presenter.initInfo()
    }
  }

  /**
   * Called by the presenter when a request ends, which also stops a pull-to-refresh spinner.
   */
  override fun requestFinish() {
    mSmartRefresh.finishRefresh()
  }

  /**
   * Shows the default network error view, whose action button retries initInfo.
   */
  override fun showFailView(code: Int, message: String?) {
    viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
    viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
      override fun doClick(v: View?) {
        presenter.initInfo()
      }
    })
    viewExtras.netErrorView.show()
  }

  override fun showBanner(list: List<TemplateBannerInfo>) {

  }

  override fun showUserInfo() {
    mHomeTopView.showLoginInfo()
  }

  override fun showUnreadMessageCount(integer: Int?) {
    mHomeTopView.showUnreadMessageCount(integer)
  }

  override fun showPopup(entry: AppPopupListEntry?) {

  }

  /**
   * Only type 1 shows the notification prompt, and only while the fragment is attached to an
   * activity.
   */
  override fun showNotice(type: Int) {
    if (type == 1 && activity != null) {
      NotificationBottomDialog().show(activity!!, object : NotificationBottomDialog.OnAccessListener {
        override fun onAccess() {
          // Opens the app's notification settings, passing both the standard extras and the
          // "app_package"/"app_uid" extras. If starting it throws, for example when no activity
          // handles the action, it falls back to the app details settings page.
          try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", context?.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", context?.applicationInfo?.uid)

            intent.putExtra("app_package", context?.packageName)
            intent.putExtra("app_uid", context?.applicationInfo?.uid)
            startActivity(intent)
          } catch (t: Exception) {
            t.printStackTrace()
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context?.packageName, null)
            startActivity(intent)
          }
        }

        // Declining reports clickLater = 1 to the presenter.
        override fun onDisagree() {
          val dto = UpdateCloseTimeWebDTO()
          dto.setClickLater(1)
          presenter.updateNoticeTime(dto)
        }
      })
    }
  }

  /**
   * Reports close = 1 when notifications are disabled and 0 otherwise. requireContext throws if
   * the fragment is not attached.
   */
  override fun checkNoticePermissionOpen() {
    val closeTimeWebDTO = UpdateCloseTimeWebDTO()
    if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
      //通知权限关闭
      closeTimeWebDTO.setClose(1)
    } else {
      //通知权限未关闭
      closeTimeWebDTO.setClose(0)
    }
    presenter.updateNoticeTime(closeTimeWebDTO)
  }
}
