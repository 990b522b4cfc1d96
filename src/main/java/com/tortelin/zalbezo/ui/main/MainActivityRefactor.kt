/*
 * Hosts the app's main screen: five bottom-bar buttons switch a ViewPager2 that cannot be swiped,
 * and its pages come from MainPageAdapterRefactor. Every way into a tab goes through selectTab: a
 * click, the "tab" intent extra, an EventBus event or restored state. selectTab marks the matching
 * text and icon views as selected, and refreshSkin then paints them from local selector resources
 * or from the five navigation entries of the HxrSkinEntity that HxrSkinManager hands in through a
 * listener. Creation also runs the privacy-consent gate, which guards SDK setup and the version
 * check, and schedules a one-second delayed start of MarsSpeechService. currentTab is saved and
 * restored across recreation, and onDestroy releases the listener, the EventBus registration and
 * the delayed runnable taken on during creation.
 */
package com.tortelin.zalbezo.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.aep.sdk.login.ILogoutCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.IotManage
import com.aliyun.iot.ilop.ble.AliBleUtil
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devadd.service.DeviceStateHelper
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.aivoice.MarsSpeechService
import com.tortelin.zalbezo.aivoice.voice.CloudVoiceSettings
import com.tortelin.zalbezo.backgroundService.PhotoProductService
import com.tortelin.zalbezo.entry.AppPopupListEntry
import com.tortelin.zalbezo.entry.service.IMainService
import com.tortelin.zalbezo.ui.home.widget.HomeImagesDialog
import com.tortelin.zalbezo.ui.login.PrivacyDialog
import com.tortelin.zalbezo.ui.main.event.ShowMineEvent
import com.tortelin.zalbezo.ui.main.event.ShowZixubEvent
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager
import com.tortelin.zalbezo.util.apkupdate.UpdateInterruptEvent
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.entry.HxrSkinEntity
import com.tortelin.mylibrary.event.GoToHuoFenCircleEvent
import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.event.MainShowTypeEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.HxrSkinManager
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.OnSkinChangeListener
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.view.blurview.widget.RealtimeBlurView
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tortelin.mylibrary.web.WebLibInit
import com.bumptech.glide.Glide
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger
import com.zhihu.matisse.Matisse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter registers this activity under "/page/main", so callers open it by that path rather than
 * by class.
 */
@Route(path = "/page/main")
class MainActivityRefactor: BizViewExtraActivity<MainActPresenter>(), MainActContract.View, View.OnClickListener {

    /**
     * Only MAIN_TYPE_COMMON is read here, as the starting value of currentMainShowType;
     * onChangeMainShowType replaces it with whatever type the event carries.
     */
    companion object {
        //首页产品模式
        const val MAIN_TYPE_PRODUCT = 2
        //首页通用模式
        const val MAIN_TYPE_COMMON = 1
    }


    /**
     * tabId doubles as the page index: initContentView lists EXPLORE, FOOD, HOME, SERVICE and MINE
     * in tabId order, so tabId 0 to 4 lines up with pager positions 0 to 4. HOME_PRODUCT (5) has
     * no entry in that list.
     */
    enum class MainTab(val tabId: Int) {
        EXPLORE(0),
        FOOD(1),
        HOME(2),  //当前首页
        SERVICE(3),
        MINE(4),
        HOME_PRODUCT(5);

        companion object {
            /**
             * Linear search over all values. Any id without a match falls back to EXPLORE, so
             * getTabById(7) or getTabById(-1) returns EXPLORE, not HOME.
             */
            fun getTabById(tabId: Int): MainTab {
                for (tab in MainTab.values()) {
                    if (tab.tabId == tabId) {
                        return tab
                    }
                }
                return EXPLORE //默认返回第一个
            }
        }
    }

    /**
     * Filled once in initContentView and passed to the page adapter; its order fixes which page
     * each tabId opens.
     */
    private var tabs: List<MainTab>? = null


    private var toolbar: Toolbar? = null

    private var mPager: ViewPager2? = null
    private var mPageAdapter: MainPageAdapterRefactor? = null

    /**
     * Starts at HOME (2). onCreate can overwrite it from saved state and initContentView from the
     * intent, and selectTab updates it only after its range check passes.
     */
    private var currentTab: Int = MainTab.HOME.tabId  //当前主tab
    private var currentMainShowType: Int = MAIN_TYPE_COMMON

    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show the hint.
     */
    private var touchTime: Long = 0 //退出时间
    /**
     * True when onCreate got a saved Bundle; checkPrivacy then skips one-time initialisation and
     * the version check.
     */
    private var isReCreate = false //是否是回收

    // 用于延迟启动麦斯语音服务的 Handler
    private val speechServiceHandler = Handler(Looper.getMainLooper())
    /**
     * Held in a field so the same instance can be passed to removeCallbacks in onDestroy.
     */
    private val startSpeechServiceRunnable = Runnable {
        startMarsSpeechService()
    }

    /**
     * Consent is remembered as the string "true" under "showPrivacy" in CacheUtils.APP. Any other
     * value, including an absent entry, shows the dialog again.
     */
    private fun checkPrivacy() {
        Logger.d("--------showprivacy--start")
        val showPrivacy = CacheUtils.APP.get("showPrivacy")
        if ("true" != showPrivacy) {
            Logger.d("--------showprivacy")
            PrivacyDialog().show(this, object : PrivacyDialog.OnAccessListener {
                override fun onAccess() {
                    // The flag is written before the SDK setup below, so the dialog will not come
                    // back on the next launch even if that setup throws.
                    CacheUtils.APP.put("showPrivacy", "true")
                    MarsBuriedUtil.instance.initMarsBuried(App.getContext(), App.isDevelopment())
                    // On a recreated activity the web library, IotManage and version check are
                    // skipped; only the buried-point SDK is started again.
                    if (!isReCreate) {
                        WebLibInit.init()
                        try {
                            // The login activity class is looked up by name at runtime. If it is
                            // absent, the ClassNotFoundException is printed and IotManage stays
                            // uninitialised, while the version check below still runs.
                            IotManage.init(
                                App.application,
                                Class.forName("com.torsavio.component_account.activity.login.LoginAct")
                            )
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                        val manager = IAppVersionUpdateManager.getInstance()
                        manager.checkVersion(this@MainActivityRefactor, supportFragmentManager, true)
                    }
                }

                override fun onDisagree() {
                    // Declining closes every activity on the stack, so the app cannot be used
                    // without consent.
                    ActivityStackManager.getInstance().finishAllActivity()
                }
            })
        } else {
            // Already-consented path: buried-point init runs on every creation, while the version
            // check runs only when the activity was not restored.
            if (!isReCreate) {
                val manager = IAppVersionUpdateManager.getInstance()
                manager.checkVersion(this@MainActivityRefactor, supportFragmentManager, true)
            }
            MarsBuriedUtil.instance.initMarsBuried(App.getContext(), App.isDevelopment())
            Logger.d("--------showprivacy--false")
        }
    }

    /**
     * Must run after initContentView has set the view fields, because the skin listener calls
     * refreshSkin, which touches them.
     */
    private fun initListener() {
        findViewById<View>(R.id.ll_mine).setOnClickListener(this)
        findViewById<View>(R.id.ll_home).setOnClickListener(this)
        findViewById<View>(R.id.ll_zixun).setOnClickListener(this)
        findViewById<View>(R.id.ll_food).setOnClickListener(this)
        findViewById<View>(R.id.ll_service).setOnClickListener(this)
        //启动相册监听
        PhotoProductService.get().startListenPhoto()

        // Kept in a field so the same listener instance can be removed from the skin manager in
        // onDestroy.
        mOnSkinChangeListener = object : OnSkinChangeListener {
            // Stores the pushed skin first, because refreshSkin reads mHxrSkinEntity rather than
            // taking a parameter.
            override fun onSkinChange(entity: HxrSkinEntity?) {
                mHxrSkinEntity = entity
                refreshSkin()
            }
        }
        // The listener is paired with removeSkinChangeListener in onDestroy; registering without
        // that removal would keep this activity reachable from the skin manager.
        HxrSkinManager.get().addSkinChangeListener(mOnSkinChangeListener!!)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_main_refactor
    }


    private var flContainer: FrameLayout? = null
    private var tvHome: TextView? = null
    private var tvZixun: TextView? = null
    private var tvFood: TextView? = null
    private var tvMine: TextView? = null
    private var tvService: TextView? = null
    private var ivZixun: ImageView? = null
    private var ivFood: ImageView? = null
    private var ivMine: ImageView? = null
    private var ivService: ImageView? = null
    private var ivHome: ImageView? = null
    private var mLayoutTab: LinearLayout? = null
    private var mBlurViewWhite: RealtimeBlurView? = null
    private var mBlurViewBlack: RealtimeBlurView? = null
    private var mOnSkinChangeListener: OnSkinChangeListener? = null
    private var mHxrSkinEntity: HxrSkinEntity? = null

    override fun createPresenter(): MainActPresenter {
        return MainActPresenter(this)
    }

    /**
     * The skin is used only when it has exactly five navigation entries. With a null skin or list,
     * size is 0, and a list of 3 or 6 also fails the check. Those cases restore the local colour
     * and icon selectors for every tab and return early.
     */
    private fun refreshSkin() {
        val size = mHxrSkinEntity?.mainNavigation?.size?:0
        if(size != 5){
            tvHome?.setTextColor(ContextCompat.getColorStateList(this, R.color.refactor_selector_main_tab_textcolor))
            tvZixun?.setTextColor(ContextCompat.getColorStateList(this, R.color.refactor_selector_main_tab_textcolor))
            tvService?.setTextColor(ContextCompat.getColorStateList(this, R.color.refactor_selector_main_tab_textcolor))
            tvFood?.setTextColor(ContextCompat.getColorStateList(this, R.color.refactor_selector_main_tab_textcolor))
            tvMine?.setTextColor(ContextCompat.getColorStateList(this, R.color.refactor_selector_main_tab_textcolor))
            ivHome?.setImageDrawable(resources.getDrawable(R.drawable.refactor_main_home_icon_selector))
            ivFood?.setImageDrawable(resources.getDrawable(R.drawable.refactor_main_food_icon_selector))
            ivZixun?.setImageDrawable(resources.getDrawable(R.drawable.refactor_main_explore_icon_selector))
            ivService?.setImageDrawable(resources.getDrawable(R.drawable.refactor_main_service_icon_selector))
            ivMine?.setImageDrawable(resources.getDrawable(R.drawable.refactor_main_mine_icon_selector))
            return
        }
        // Skin mode colours only the selected label with hxr_font_color_3. Unselected labels keep
        // the colour they had before, which after a prior default-mode pass comes from the
        // selector list.
        if (tvHome?.isSelected == true) {
            tvHome?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        }
        if (tvZixun?.isSelected == true) {
            tvZixun?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        }
        if (tvFood?.isSelected == true) {
            tvFood?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        }
        if (tvMine?.isSelected == true) {
            tvMine?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        }
        if (tvService?.isSelected == true) {
            tvService?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        }
        // Skin index 0 is the home icon. Home is the only tab with a fallback when the skin URL is
        // empty: a local GIF when selected and a remote GIF when not.
        if (ivHome?.isSelected == true) {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(0)?.iconSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivHome,
                    mHxrSkinEntity?.mainNavigation?.get(0)?.iconSelect
                )
            } else {
                Glide.with(this).asGif()
                    .load(R.drawable.app_icon_home_select).into(ivHome!!)
            }
        } else {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(0)?.iconUnSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivHome,
                    mHxrSkinEntity?.mainNavigation?.get(0)?.iconUnSelect
                )
            } else {
                Glide.with(this).asGif()
                    .load("https://club.example/assets/images/nav/foot_ai.gif")
                    .into(ivHome!!)
            }
        }
        // Index 1 feeds the explore (zixun) icon. An empty URL leaves the current drawable in
        // place, since this tab has no fallback.
        if (ivZixun?.isSelected == true) {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(1)?.iconSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivZixun,
                    mHxrSkinEntity?.mainNavigation?.get(1)?.iconSelect
                )
            }
        } else {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(1)?.iconUnSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivZixun,
                    mHxrSkinEntity?.mainNavigation?.get(1)?.iconUnSelect
                )
            }
        }
        // Skin order is home 0, zixun 1, service 2, food 3, mine 4. That differs from the tabId
        // order, where food is 1 and service is 3, so changing either order means updating these
        // index reads.
        if (ivService?.isSelected == true) {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(2)?.iconSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivService,
                    mHxrSkinEntity?.mainNavigation?.get(2)?.iconSelect
                )
            }
        } else {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(2)?.iconUnSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivService,
                    mHxrSkinEntity?.mainNavigation?.get(2)?.iconUnSelect
                )
            }
        }
        if (ivFood?.isSelected == true) {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(3)?.iconSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivFood,
                    mHxrSkinEntity?.mainNavigation?.get(3)?.iconSelect
                )
            }
        } else {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(3)?.iconUnSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivFood,
                    mHxrSkinEntity?.mainNavigation?.get(3)?.iconUnSelect
                )
            }
        }
        // Index 4 feeds the mine icon. This branch also sets the mine label's bold state, matching
        // what changeSelect already did for a selected label.
        if (ivMine?.isSelected == true) {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(4)?.iconSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivMine,
                    mHxrSkinEntity?.mainNavigation?.get(4)?.iconSelect
                )
            }
            tvMine?.paint?.isFakeBoldText = true
        } else {
            if (!TextUtils.isEmpty(mHxrSkinEntity?.mainNavigation?.get(4)?.iconUnSelect)) {
                ImageUtils.showImageWithDefault(
                    this,
                    ivMine,
                    mHxrSkinEntity?.mainNavigation?.get(4)?.iconUnSelect
                )
            }
            tvMine?.paint?.isFakeBoldText = false
        }
    }

    /**
     * The view lookups have to come before refreshSkin, and the adapter has to be set before
     * selectTab, because selectTab's range check reads mPageAdapter.itemCount. With no adapter the
     * check becomes tabId < 0 and the pager would never move.
     */
    override fun initContentView(contentView: View) {
        super.initContentView(contentView)

        // The base title bar is hidden; the layout's own toolbar is used instead and is pushed
        // below the status bar in setFull.
        getViewExtras().getTitleBar().hideDefaultTitleBar()
        toolbar = findViewById(R.id.toolbar)
        flContainer = findViewById(R.id.fl_container)
        tvHome = findViewById(R.id.tv_home)
        tvZixun = findViewById(R.id.tv_zixun)
        tvFood = findViewById(R.id.tv_food)
        tvMine = findViewById(R.id.tv_mine)
        tvService = findViewById(R.id.tv_service)
        ivHome = findViewById(R.id.iv_home_icon)
        ivZixun = findViewById(R.id.iv_zixun_icon)
        ivFood = findViewById(R.id.iv_food_icon)
        ivMine = findViewById(R.id.iv_mine_icon)
        ivService = findViewById(R.id.iv_service)
        mPager = findViewById(R.id.viewpager)
        mLayoutTab = findViewById(R.id.layout_tab)
        mBlurViewWhite = findViewById(R.id.blurview_white)
        mBlurViewBlack = findViewById(R.id.blurview_black)
        refreshSkin()
        //设置不能左右滑动
        mPager?.isUserInputEnabled = false

        // Keeps up to three pages on each side of the current page alive off screen, so switching
        // among the five tabs mostly reuses existing fragments.
        mPager?.setOffscreenPageLimit(3)

        tabs = arrayListOf(
            MainTab.EXPLORE,
            MainTab.FOOD,
            MainTab.HOME,
            MainTab.SERVICE,
            MainTab.MINE
        )

        Logger.d("===Mainnew= oncreate= ")
        mPageAdapter = MainPageAdapterRefactor(supportFragmentManager, lifecycle, tabs?: arrayListOf())
        mPager?.adapter = mPageAdapter

        setFull()


        initListener()
        //获取intent
        val intent = intent
        // The "tab" extra is a string holding a tabId. A non-numeric value is ignored, leaving
        // currentTab at HOME (2) or at the restored value; a numeric one overrides the restored
        // value even on recreation.
        val tab = intent.getStringExtra("tab")
        if (!TextUtils.isEmpty(tab)) {
            try {
                currentTab = tab!!.toInt()
            } catch (e: NumberFormatException) {
            }
        }


        // Runs after the adapter is attached; getTabById maps an unknown id such as "9" to
        // EXPLORE.
        selectTab(MainTab.getTabById(currentTab))
        // Runs after the tab is chosen, so the consent dialog appears over an already-populated
        // screen.
        checkPrivacy()

        // 释放阿里蓝牙
        AliBleUtil.releaseAliBle()
        
        // 延迟1秒后启动麦斯语音服务
        speechServiceHandler.postDelayed(startSpeechServiceRunnable, 1000)
    }

    /**
     * Marks the views for the tab, then moves the pager only if tabId is in 0 until itemCount. For
     * example, HOME_PRODUCT (5) with five pages highlights home but leaves both the page and
     * currentTab unchanged.
     */
    private fun selectTab(tab: MainTab) {
        when (tab) {
            MainTab.HOME -> changeSelect(tvHome, ivHome)
            MainTab.EXPLORE -> changeSelect(tvZixun, ivZixun)
            MainTab.SERVICE -> changeSelect(tvService, ivService)
            MainTab.FOOD -> changeSelect(tvFood, ivFood)
            MainTab.MINE -> changeSelect(tvMine, ivMine)
            else -> {
                Logger.e("未知的tab页===$tab")
                changeSelect(tvHome, ivHome)
            }
        }

        Logger.d("===Mainnew= select= ${tab.tabId}count=${mPageAdapter?.itemCount}")

        if (tab.tabId >= 0 && tab.tabId < mPageAdapter?.itemCount?:0) {
            currentTab = tab.tabId
            // Passing false jumps straight to the page without the scroll animation.
            mPager?.setCurrentItem(tab.tabId, false)

        }


        showTabWithMainShow()
    }

    /**
     * Clears the selected state of all ten tab views, then selects the given pair. The first
     * argument is cast to TextView, so callers must pass the label first and the icon second. The
     * final refreshSkin repaints the icons for the new selection.
     */
    fun changeSelect(view: View?, view1: View?) {
        tvHome!!.setSelected(false)
        tvZixun!!.setSelected(false)
        tvFood!!.setSelected(false)
        tvMine!!.setSelected(false)
        tvService!!.setSelected(false)
        ivService!!.setSelected(false)
        ivHome!!.setSelected(false)
        ivZixun!!.setSelected(false)
        ivFood!!.setSelected(false)
        ivMine!!.setSelected(false)
        view!!.setSelected(true)
        view1!!.setSelected(true)
        tvHome?.paint?.isFakeBoldText = false
        tvZixun?.paint?.isFakeBoldText = false
        tvFood?.paint?.isFakeBoldText = false
        tvService?.paint?.isFakeBoldText = false
        tvMine?.paint?.isFakeBoldText = false
        (view as TextView).paint.isFakeBoldText = true
        refreshSkin()
    }


    /**
     * Makes the status bar transparent with light text and adds top margin to the toolbar so it
     * sits below the status bar.
     */
    private fun setFull() {
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .statusBarDarkFont(false)  //状态栏字体是否为深色，不写默认为亮色
            .fullScreen(false)// 布局是否侵入到状态栏和导航栏（全面屏）
            .titleBarMarginTop(toolbar)
            .fitsSystemWindows(true)
            .init()
    }

    private fun showTabWithMainShow() {
    }

    /**
     * For request code 2457 with RESULT_OK, the file paths chosen through Matisse are passed as
     * "imageUrlPaths" to the "/publish/releaseWom" route, with menuId and type both 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2457) {
            if (resultCode == Activity.RESULT_OK) {
                val mSelected = Matisse.obtainPathResult(data)
                val bundle = Bundle()
                bundle.putStringArrayList("imageUrlPaths", mSelected as ArrayList<String?>)
                bundle.putInt("menuId", 0)
                bundle.putInt("type", 0)
                ARouter.getInstance().build("/publish/releaseWom").with(bundle).navigation()
            }
        }
    }

    /**
     * 首页动态模式回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMainShowType(event: MainShowTypeEvent) {
        // Delivered on the main thread because of ThreadMode.MAIN.
        currentMainShowType = event.type
        showTabWithMainShow()
    }

    /**
     * Besides switching tabs, every click is reported as a TABBAR_EVENT with its own "fromId"
     * code, which is not the tabId. Home is "1", explore "2", service "3", food "4" and mine "5",
     * so FOOD (tabId 1) is reported as "4". An unknown view id reports "".
     */
    override fun onClick(view: View) {
        val id = view.id
        val tabId: String = when (id) {
            R.id.ll_home -> {
                selectTab(MainTab.HOME)
                "1"
            }

            R.id.ll_food -> {
                selectTab(MainTab.FOOD)
                "4"
            }

            R.id.ll_zixun -> {
                selectTab(MainTab.EXPLORE)

                "2"
            }

            R.id.ll_service -> {
                selectTab(MainTab.SERVICE)
                "3"
            }

            R.id.ll_mine -> {
                selectTab(MainTab.MINE)
                "5"
            }

            else -> ""
        }
        val map = HashMap<String, String>()
        map["fromId"] = tabId
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "TABBAR_EVENT", map)
    }

    /**
     * The saved tab and the current skin are both read before super.onCreate, so they are set
     * before anything the base class runs from there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        TimeCalcUtil.endTime("main")
        if (savedInstanceState != null) {
            isReCreate = true
            currentTab = savedInstanceState.getInt("currentTab")
        }
        mHxrSkinEntity = HxrSkinManager.get().getCurrentSkin()
        super.onCreate(savedInstanceState)

        // Paired with unregister in onDestroy. The EventBus handlers below receive events only
        // while this activity is registered.
        EventBus.getDefault().register(this)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onDestroy() {
        // The pending start runnable is removed so MarsSpeechService cannot be started after
        // destruction. The service is stopped only when the activity is finishing, so a
        // configuration-change recreation leaves it running.
        super.onDestroy()
        // 移除启动麦斯语音服务的延迟任务
        speechServiceHandler.removeCallbacks(startSpeechServiceRunnable)
        if (isFinishing) {
            MarsSpeechService.stop(this)
        }
        EventBus.getDefault().unregister(this)
        //解绑用于监听绑定关系的服务
        DeviceStateHelper.getInstance().unbindService(this)
        //保存产品相关的信息
        HxrDeviceProductModelManage.get().saveModelInfos()
        HxrSkinManager.get().removeSkinChangeListener(mOnSkinChangeListener!!)
    }

    // 防止back键按多了退出整个应用
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back needs two presses within 2000 ms to quit. A press at t=10000 shows the hint and
        // stores 10000; a second press at 11500 (a 1500 ms gap) finishes the activity and ends the
        // process 100 ms later. A press at 12500 would only show the hint again.
        if (event.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - touchTime >= 2000) {
                Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show()
                touchTime = currentTime
            } else {
                finish()
                Handler().postDelayed({ System.exit(0) }, 100)
            }
            // Consuming the back key here means the default back handling never runs for it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Uses the default thread mode, so this handler runs on whichever thread posted the event.
     * Both logout results are only logged.
     */
    @Subscribe
    fun onLoginOutEvent(event: LoginOutEvent?) {
        BindDeviceHelper.get().loginOut()
        LoginBusiness.logout(object : ILogoutCallback {
            override fun onLogoutSuccess() {
                Log.d("PersonalInfoActivity", "feiyan Logout")
            }

            override fun onLogoutFailed(i: Int, s: String) {
                Log.d("PersonalInfoActivity", s)
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("===Mainnew= newIntent= ")
        // A missing or empty "tab" extra leaves the current tab unchanged. A non-numeric value
        // falls to tabId 0, which is EXPLORE.
        val tab = intent.getStringExtra("tab")
        if (TextUtils.isEmpty(tab)) {
            return
        }

        var tabId = 0
        try {
            tabId = tab!!.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        val index = intent.getStringExtra("index")
        // For tabId 1 the "index" extra is stored in the memory cache as "explore_index", or "0"
        // when it is absent. This happens before selectTab, so the value is in place when the tab
        // switches.
        if (tabId == 1) {
            if (TextUtils.isEmpty(index)) {
                CacheUtils.MEMORY.put("explore_index", "0")
            } else {
                CacheUtils.MEMORY.put("explore_index", index)
            }
        }
        selectTab(MainTab.getTabById(tabId))
        // The "index" check is separate from the one above, so GoToHuoFenCircleEvent is posted
        // whenever index is "1", whatever the tab.
        if ("1".equals(index)) {
            EventBus.getDefault().post(GoToHuoFenCircleEvent())
        }
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // Asks for fresh skin info on every resume.
        HxrSkinManager.get().requestHxrSkinInfo()
        // 恢复时确保语音服务已启动
        if (RxPermissions(this).isGranted(Manifest.permission.RECORD_AUDIO)) {
            startMarsSpeechService()
        }
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, which restores the last selected tab when the activity is
        // recreated.
        outState.putInt("currentTab", currentTab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowMineEvent(event: ShowMineEvent?) {
        selectTab(MainTab.MINE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowZixunEvent(event: ShowZixubEvent?) {
        selectTab(MainTab.EXPLORE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateInterrupt(event: UpdateInterruptEvent?) {
        // Requested after an update flow is interrupted. The popup list is fetched through
        // RxSchedulers.io_main, and the dialog is shown only when total is above 0. Request errors
        // are swallowed.
        ServiceManager.createNew(IMainService::class.java).popupList
            .compose(RxSchedulers.io_main<AppPopupListEntry>())
            .subscribe(object : SimpleObsever<AppPopupListEntry>() {
                override fun onResponse(appPopupListEntry: AppPopupListEntry) {
                    if (appPopupListEntry.total > 0) {
                        HomeImagesDialog().show(
                            this@MainActivityRefactor,
                            appPopupListEntry.data
                        )
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * 启动麦斯语音服务
     */
    private fun startMarsSpeechService() {
        // 检查是否启用了麦斯语音服务
        if (!CloudVoiceSettings.INSTANCE.isEnabled()) {
            // Both guards keep the delayed runnable and onResume from starting the service twice,
            // or at all when voice is turned off in CloudVoiceSettings.
            return
        }
        
        // 检查服务是否已经在运行
        if (MarsSpeechService.isRunning) {
            return
        }
        
        // 请求麦克风权限
        RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
            .subscribe(object : Observer<Boolean> {
                // The Disposable is not kept, so the permission request is not tied to the
                // activity's lifecycle.
                override fun onSubscribe(d: Disposable) {}
                
                override fun onNext(granted: Boolean) {
                    // A refusal shows the toast each time this runs.
                    if (granted) {
                        // 已有权限，启动语音服务
                        MarsSpeechService.start(this@MainActivityRefactor)
                    } else {
                        // 没有权限，显示提示
                        ToastHelper.toast("拒绝麦克风权限后无法使用语音功能")
                    }
                }
                
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }
}
