/*
 * Hosts the app's main screen: a pager of five tab pages that cannot be swiped, a bottom bar of
 * label-and-icon tabs, and the startup checks. initContentView binds the views, builds the adapter
 * in tab-id order and wires the listeners. It then picks the first tab from the intent or the
 * saved state and runs the privacy check. Every tab change goes through selectTab, which calls
 * changeSelect to set the selected flags and repaint via refreshSkin, moves the pager, and then
 * sets the activated flags and blur layers via showTabWithMainShow. EventBus subscriptions,
 * registered in onCreate and dropped in onDestroy, let other screens switch tabs, log out or
 * trigger a popup list.
 */
package com.tortelin.zalbezo.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.aep.sdk.login.ILogoutCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.IotManage
import com.aliyun.iot.ilop.ble.AliBleUtil
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devadd.service.DeviceStateHelper
import com.tortelin.zalbezo.R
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
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.tortelin.mylibrary.view.blurview.widget.RealtimeBlurView
import com.tortelin.mylibrary.web.WebLibInit
import com.bumptech.glide.Glide
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger
import com.zhihu.matisse.Matisse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main tab screen, driven by MainActPresenter, that also acts as the click listener for the five
 * tab containers in the bottom bar.
 */
class MainActivityNew : BizViewExtraActivity<MainActPresenter>(), MainActContract.View,
    View.OnClickListener {

    /**
     * Tab labels and icons. All ten are bound in initContentView and force-unwrapped in
     * changeSelect, so no tab may be selected before that binding has run.
     */
    private var tvHome: TextView? = null
    private var tvZixun: TextView? = null
    private var tvFood: TextView? = null
    private var tvMine: TextView? = null
    private var tvService: TextView? = null
    private var ivHome: ImageView? = null
    private var ivZixun: ImageView? = null
    private var ivFood: ImageView? = null
    private var ivMine: ImageView? = null
    private var ivService: ImageView? = null
    /**
     * Pager whose page positions equal the MainTab ids, because the adapter is built from the tabs
     * list in id order.
     */
    private var mPager: NonScrollViewPager? = null


    /**
     * True when the activity is rebuilt from saved state; checkPrivacy then skips the version
     * check and the one-time init calls.
     */
    private var isReCreate = false

    private var toolbar: Toolbar? = null
    /**
     * Tab order handed to the adapter: EXPLORE, FOOD, HOME, SERVICE, MINE, which is ids 0 to 4, so
     * tabs[i].tabId == i.
     */
    private var tabs: List<MainTab>? = null
    private var mBlurViewWhite: RealtimeBlurView? = null
    private var mBlurViewBlack: RealtimeBlurView? = null
    /**
     * Id of the shown tab. It starts at 0 (EXPLORE), is restored from saved state, can be
     * overridden by the intent's "tab" extra, and is changed only in selectTab when the id is a
     * valid page position.
     */
    private var currentTab: Int = 0

    private var mLayoutTab: LinearLayout? = null
    private var mPageAdapter: MainPageAdapter? = null

    /**
     * Tab ids double as pager positions for the first five entries; HOME_PRODUCT (5) has no page
     * in the tabs list.
     */
    enum class MainTab(val tabId: Int) {
        EXPLORE(0),
        FOOD(1),
        HOME(2),
        SERVICE(3),
        MINE(4),
        HOME_PRODUCT(5);

        companion object {
            /**
             * Linear scan over all values; any id that matches none falls back to EXPLORE, e.g. 7
             * gives EXPLORE.
             */
            fun getTabById(tabId: Int): MainTab {
                for (tab in values()) {
                    if (tab.tabId == tabId) {
                        return tab
                    }
                }
                return EXPLORE
            }
        }
    }

    override fun createPresenter(): MainActPresenter {
        return MainActPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_main_new
    }

    /**
     * Last type received through MainShowTypeEvent; it starts as 1, the value of MAIN_TYPE_COMMON.
     */
    private var currentMainShowType = 1

    /**
     * The consent flag is stored as the string "true" in the app cache; a missing value or any
     * other string counts as not yet accepted and shows the dialog.
     */
    private fun checkPrivacy() {
        Logger.d("--------showprivacy--start")
        val showPrivacyStr = CacheUtils.APP.get("showPrivacy")
        val showPrivacy = "true" == showPrivacyStr
        if (!showPrivacy) {
            Logger.d("--------showprivacy")
            // On acceptance the flag is saved first, then buried-point tracking is initialised; on
            // refusal every activity in the stack is finished.
            PrivacyDialog().show(this, object : PrivacyDialog.OnAccessListener {
                override fun onAccess() {
                    CacheUtils.APP.put("showPrivacy", "true")
                    MarsBuriedUtil.instance
                        .initMarsBuried(App.getContext(), App.isDevelopment())
                    // The web and IoT init calls and the version check run only on a first
                    // creation, not after a rebuild from saved state.
                    if (!isReCreate) {
                        WebLibInit.init()
                        // The login class is looked up by name; if it cannot be found, the stack
                        // trace is printed and the version check below still runs.
                        try {
                            IotManage.init(
                                App.application, Class.forName("com.torsavio.component_account.activity.login.LoginAct")
                            )
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                        IAppVersionUpdateManager.getInstance()
                            .checkVersion(this@MainActivityNew, supportFragmentManager, true)
                    }
                }

                override fun onDisagree() {
                    ActivityStackManager.getInstance().finishAllActivity()
                }
            })
        } else {
            // Consent was given earlier: the version check still runs only on a first creation,
            // while tracking is initialised on every creation.
            if (!isReCreate) {
                IAppVersionUpdateManager.getInstance()
                    .checkVersion(this, supportFragmentManager, true)
            }
            MarsBuriedUtil.instance.initMarsBuried(App.getContext(), App.isDevelopment())
            Logger.d("--------showprivacy--false")
        }
    }

    /**
     * Binds the five tab containers to onClick, starts the photo listener and registers for skin
     * changes.
     */
    private fun initListener() {
        findViewById<View>(R.id.ll_mine).setOnClickListener(this)
        findViewById<View>(R.id.ll_home).setOnClickListener(this)
        findViewById<View>(R.id.ll_zixun).setOnClickListener(this)
        findViewById<View>(R.id.ll_food).setOnClickListener(this)
        findViewById<View>(R.id.ll_service).setOnClickListener(this)
        PhotoProductService.get().startListenPhoto()
        // Kept in a field so that onDestroy can remove the same listener instance; each skin
        // change stores the new entity and repaints the bar.
        mOnSkinChangeListener = object : OnSkinChangeListener {
            override fun onSkinChange(entity: HxrSkinEntity?) {
                mHxrSkinEntity = entity
                refreshSkin()
            }
        }
        HxrSkinManager.get().addSkinChangeListener(mOnSkinChangeListener!!)

    }

    private var mOnSkinChangeListener: OnSkinChangeListener? = null
    private var mHxrSkinEntity: HxrSkinEntity? = null
    /**
     * Repaints labels and icons. A custom skin is used only when it has exactly five navigation
     * entries, indexed 0 home, 1 zixun, 2 service, 3 food, 4 mine; with four entries or a null
     * skin the default selectors are restored.
     */
    private fun refreshSkin() {
        val size = mHxrSkinEntity?.mainNavigation?.size ?: 0
        if (size == 5) {
            // Only selected labels get a fixed color here, which replaces any color state list;
            // unselected labels keep whatever color they already have.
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

            // The home icon falls back to a bundled or remote GIF when the skin URL is empty; the
            // other icons keep their current image when their URL is empty.
            if (ivHome?.isSelected == true) {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(0)?.iconSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivHome, iconSelect)
                } else {
                    Glide.with(this).asGif().load(R.drawable.app_icon_home_select)
                        .into(ivHome!!)
                }
            } else {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(0)?.iconUnSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivHome, iconSelect)
                } else {
                    Glide.with(this).asGif()
                        .load("https://club.example/assets/images/nav/foot_ai.gif")
                        .into(ivHome!!)
                }
            }

            if (ivZixun?.isSelected == true) {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(1)?.iconSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivZixun, iconSelect)
                }
            } else {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(1)?.iconUnSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivZixun, iconSelect)
                }
            }

            if (ivService?.isSelected == true) {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(2)?.iconSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivService, iconSelect)
                }
            } else {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(2)?.iconUnSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivService, iconSelect)
                }
            }

            if (ivFood?.isSelected == true) {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(3)?.iconSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivFood, iconSelect)
                }
            } else {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(3)?.iconUnSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivFood, iconSelect)
                }
            }

            if (ivMine?.isSelected == true) {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(4)?.iconSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivMine, iconSelect)
                }
                // The mine label's bold state follows its icon's selection in the skinned branch.
                tvMine?.paint?.setFakeBoldText(true)
            } else {
                val iconSelect = mHxrSkinEntity?.mainNavigation?.get(4)?.iconUnSelect
                if (!TextUtils.isEmpty(iconSelect)) {
                    ImageUtils.showImageWithDefault(this, ivMine, iconSelect)
                }
                tvMine?.paint?.setFakeBoldText(false)
            }
        } else {
            // Color state lists make the label colors follow the selected and activated flags set
            // elsewhere.
            tvHome?.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_main_tab_textcolor))
            tvZixun?.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_main_tab_textcolor))
            tvService?.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_main_tab_textcolor))
            tvFood?.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_main_tab_textcolor))
            tvMine?.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_main_tab_textcolor))
            // Only the home icon is chosen by hand; the other four get selector drawables that
            // react to the selected and activated flags on their own.
            if (ivHome?.isSelected == true) {
                ImageUtils.showImageWithDefault(this, ivHome, R.drawable.app_icon_home_select)
            } else {
                Glide.with(this).asGif()
                    .load("https://club.example/assets/images/nav/foot_ai.gif")
                    .into(ivHome!!)
            }
            ivFood?.setImageDrawable(resources.getDrawable(R.drawable.main_food_icon_selector))
            ivZixun?.setImageDrawable(resources.getDrawable(R.drawable.main_explore_icon_selector))
            ivService?.setImageDrawable(resources.getDrawable(R.drawable.main_service_icon_selector))
            ivMine?.setImageDrawable(resources.getDrawable(R.drawable.main_mine_icon_selector))
        }
    }

    /**
     * Moves the selection markers, the pager and the theme to the given tab; every tab switch in
     * this class goes through here.
     */
    private fun selectTab(tab: MainTab) {
        when (tab) {
            MainTab.HOME -> {
                changeSelect(tvHome, ivHome)
            }
            MainTab.EXPLORE -> changeSelect(tvZixun, ivZixun)
            MainTab.SERVICE -> changeSelect(tvService, ivService)
            MainTab.FOOD -> changeSelect(tvFood, ivFood)
            MainTab.MINE -> changeSelect(tvMine, ivMine)
            else -> {
                // HOME_PRODUCT and any other tab without its own case land here and mark the home
                // tab.
                Logger.e("未知的tab页===$tab" )
                changeSelect(tvHome, ivHome)
            }
        }

        Logger.d("===Mainnew= select= " + tab.tabId + "count=" + mPageAdapter!!.count)
        // The id must be a valid page position. For example, HOME_PRODUCT (5) with five pages
        // fails the check, so currentTab and the pager stay unchanged while the bar shows home.
        if (tab.tabId >= 0 && tab.tabId < mPageAdapter!!.count) {
            currentTab = tab.tabId
            mPager!!.setCurrentItem(tab.tabId, false)
        }
        // Must run after currentTab is updated, because showTabWithMainShow reads it.
        showTabWithMainShow()
    }

    /**
     * Makes the status bar transparent with dark icons and offsets the toolbar for it.
     */
    private fun setFull() {
        StatusBarUtils.from(this)
            .setTransparentStatusbar(true)
            .setLightStatusBar(true)
            .setActionbarView(toolbar)
            .process()
    }

    /**
     * Time of the last back press that showed the hint toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private var touchTime: Long = 0

    /**
     * Chooses the theme by currentTab only: on HOME the black blur is shown and every label and
     * icon is activated, so their selectors can use their activated variants; on any other tab the
     * white blur is shown and the flags are cleared.
     */
    private fun showTabWithMainShow() {
        if (currentTab == MainTab.HOME.tabId) {
            mBlurViewWhite?.visibility = View.GONE
            mBlurViewBlack?.visibility = View.VISIBLE

            tvZixun?.isActivated = true
            tvHome?.isActivated = true
            tvFood?.isActivated = true
            tvService?.isActivated = true
            tvMine?.isActivated = true
            ivZixun?.isActivated = true
            ivHome?.isActivated = true
            ivFood?.isActivated = true
            ivService?.isActivated = true
            ivMine?.isActivated = true

            tvHome?.text = "智能"
        } else {
            mBlurViewWhite?.visibility = View.VISIBLE
            mBlurViewBlack?.visibility = View.GONE

            tvHome?.text = "智能"
            tvZixun?.isActivated = false
            tvHome?.isActivated = false
            tvFood?.isActivated = false
            tvService?.isActivated = false
            tvMine?.isActivated = false
            ivZixun?.isActivated = false
            ivHome?.isActivated = false
            ivFood?.isActivated = false
            ivService?.isActivated = false
            ivMine?.isActivated = false
        }
    }

    /**
     * view must be the tab's TextView label and view1 its icon. All ten flags are cleared before
     * the pair is selected, and only that label is made bold. The method ends with refreshSkin
     * because skinned images depend on the selection.
     */
    fun changeSelect(view: View?, view1: View?) {
        tvHome!!.isSelected = false
        tvZixun!!.isSelected = false
        tvFood!!.isSelected = false
        tvMine!!.isSelected = false
        tvService!!.isSelected = false

        ivService!!.isSelected = false
        ivHome!!.isSelected = false
        ivZixun!!.isSelected = false
        ivFood!!.isSelected = false
        ivMine!!.isSelected = false

        view!!.isSelected = true
        view1!!.isSelected = true

        tvHome?.paint?.setFakeBoldText(false)
        tvZixun?.paint?.setFakeBoldText(false)
        tvFood?.paint?.setFakeBoldText(false)
        tvService?.paint?.setFakeBoldText(false)
        tvMine?.paint?.setFakeBoldText(false)

        (view as TextView).paint?.setFakeBoldText(true)

        refreshSkin()
    }

    override fun initContentView(contentView: View) {
        // Binding order matters: views first, then the skin paint, the adapter, the listeners, the
        // first tab selection and the privacy check.
        super.initContentView(contentView)

        viewExtras.titleBar.hideDefaultTitleBar()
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

        // Paints the bar once before any tab is selected, using the skin entity read in onCreate.
        refreshSkin()

        // 创建tab
        mPager?.offscreenPageLimit = 5
        // This list fixes the page order; the pager keeps up to five off-screen pages, so all tab
        // pages stay alive.
        tabs = arrayListOf(MainTab.EXPLORE, MainTab.FOOD, MainTab.HOME, MainTab.SERVICE, MainTab.MINE)

        Logger.d("===Mainnew= oncreate= ")
        mPageAdapter = MainPageAdapter(supportFragmentManager, 0, tabs)
        mPager?.adapter = mPageAdapter
        setFull()
        initListener()
        // A numeric "tab" extra replaces the restored tab; a non-numeric value is ignored and the
        // current value is kept.
        val currentTabStr = intent.getStringExtra("tab")
        if (!TextUtils.isEmpty(currentTabStr)) {
            try {
                currentTab = currentTabStr!!.toInt()
            } catch (ignore: NumberFormatException) {
            }
        }
        // getTabById maps the id to a tab, so an unknown number still yields a tab (EXPLORE).
        selectTab(MainTab.getTabById(currentTab))
        checkPrivacy()
        AliBleUtil.releaseAliBle()
    }

    private var flContainer: FrameLayout? = null

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the request with this code returns OK, the picked paths are read from Matisse's
        // result and passed to the publish route.
        if (requestCode == 2457 && resultCode == RESULT_OK) {
            val select = Matisse.obtainPathResult(data)
            val bundle = Bundle()
            // The result list is passed as the ArrayList that putStringArrayList requires, along
            // with fixed menuId and type values of 0.
            bundle.putStringArrayList("imageUrlPaths", select as ArrayList<String?>)
            bundle.putInt("menuId", 0)
            bundle.putInt("type", 0)

            ARouter.getInstance().build("/publish/releaseWom").with(bundle)
                .navigation()
        }
    }

    /**
     * 切换首页类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMainShowType(event: MainShowTypeEvent) {
        // Stores the type, then repaints the theme for the current tab.
        currentMainShowType = event.type
        showTabWithMainShow()
    }

    override fun onClick(view: View) {
        val buriedMap = HashMap<String, String>()
        // Each container selects its tab and yields an analytics id from "1" to "5"; any other
        // view id sends an empty id.
        val buriedText = when (view.id) {
            R.id.ll_home -> { selectTab(MainTab.HOME); "1" }
            R.id.ll_zixun -> { selectTab(MainTab.EXPLORE); "2" }
            R.id.ll_service -> { selectTab(MainTab.SERVICE); "3" }
            R.id.ll_food -> { selectTab(MainTab.FOOD); "4" }
            R.id.ll_mine -> { selectTab(MainTab.MINE); "5" }
            else -> ""
        }
        buriedMap["fromId"] = buriedText
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "TABBAR_EVENT", buriedMap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        TimeCalcUtil.endTime("main")
        // A non-null saved state marks a rebuild, and the saved tab is restored from the key
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            isReCreate = true
            currentTab = savedInstanceState.getInt("currentTab")
        }

        // 获取皮肤数据
        mHxrSkinEntity = HxrSkinManager.get().getCurrentSkin()
        // The skin entity and the restore fields are set before super.onCreate, ahead of anything
        // the base class runs during creation.
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and unregistered in onDestroy, so the subscribers below
        // work only while the activity is alive.
        EventBus.getDefault().register(this)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Releases in turn the event bus, the device state service, the saved model infos and the skin
     * listener added in initListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        DeviceStateHelper.getInstance().unbindService(this)
        HxrDeviceProductModelManage.get().saveModelInfos()
        HxrSkinManager.get().removeSkinChangeListener(mOnSkinChangeListener!!)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only back-key presses are handled here; every other key goes to the superclass.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                val currentTime = System.currentTimeMillis()
                // Two back presses less than 2000 ms apart exit. For example, a press at t shows
                // the toast, a press at t+1500 finishes, and a press at t+2500 only shows the
                // toast again.
                if (currentTime - touchTime >= 2000) {
                    Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show()
                    touchTime = currentTime
                } else {
                    finish()
                    // The process is ended 100 ms after finish through a Handler on the main
                    // looper.
                    Handler().postDelayed({ System.exit(0) }, 100)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Has no thread mode, so EventBus calls it on the posting thread; it clears the bind helper's
     * state and then logs out of the login business.
     */
    @Subscribe
    fun onLoginOutEvent(loginOutEvent: LoginOutEvent?) {
        BindDeviceHelper.get().loginOut()

        // The result is only logged; neither callback changes this screen.
        LoginBusiness.logout(object : ILogoutCallback {
            override fun onLogoutFailed(code: Int, msg: String) {
                Log.d("PersonalInfoActivity", msg)
            }

            override fun onLogoutSuccess() {
                Log.d("PersonalInfoActivity", "feiyan Logout")
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        var tabId = 0
        Logger.d("===Mainnew= newIntent= ")
        val currentTabStr = intent.getStringExtra("tab")
        // An intent without a "tab" extra leaves the current tab and the cache untouched.
        if (TextUtils.isEmpty(currentTabStr)) {
            return
        }
        try {
            // On a parse failure tabId stays 0, which selects EXPLORE.
            tabId = currentTabStr!!.toInt()
        } catch (ignore: NumberFormatException) {
            ignore.printStackTrace()
        }
        var index = intent.getStringExtra("index")
        // For tab id 1 the "index" extra, or "0" when it is missing, is put in the memory cache
        // under explore_index.
        if(tabId == 1){
            if(TextUtils.isEmpty(index)){
                index = "0"
            }
            CacheUtils.MEMORY.put("explore_index", index)

        }
        selectTab(MainTab.getTabById(tabId))
        // The event is posted after the tab switch, so its subscribers run with the new tab
        // already selected.
        if(index == "1"){
            EventBus.getDefault().post(GoToHuoFenCircleEvent())
        }
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // Asks for fresh skin data; any change comes back through the listener registered in
        // initListener.
        HxrSkinManager.get().requestHxrSkinInfo()
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate when the activity is rebuilt.
        outState.putInt("currentTab", currentTab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowMineEvent(
        event: ShowMineEvent?
    ) {
        // Lets other screens switch to the MINE tab through the event bus.
        selectTab(MainTab.MINE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowZixunEvent(
        event: ShowZixubEvent?
    ) {
        // Lets other screens switch to the EXPLORE tab through the event bus.
        selectTab(MainTab.EXPLORE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateInterrupt(event: UpdateInterruptEvent?) {
        // Fetches the popup list on an IO thread and handles the result on the main thread. The
        // dialog appears only when total is above 0, and errors are dropped without any message.
        val request = ServiceManager.createNew(IMainService::class.java)
        request.popupList
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<AppPopupListEntry>() {
                override fun onResponse(appPopupListEntry: AppPopupListEntry) {
                    if (appPopupListEntry.total > 0) {
                        HomeImagesDialog().show(this@MainActivityNew, appPopupListEntry.data)
                    }
                }

                override fun onError(error: Throwable) {}
            })
    }

    override fun onPause() {
        // Trace begin and end calls wrap the superclass call.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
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

    companion object {
        // 首页展示模式（1 普通，2 产品）
        const val MAIN_TYPE_COMMON = 1
        /**
         * Evaluates to 2.
         */
        const val MAIN_TYPE_PRODUCT = 2.toByte().toInt()
    }
}
