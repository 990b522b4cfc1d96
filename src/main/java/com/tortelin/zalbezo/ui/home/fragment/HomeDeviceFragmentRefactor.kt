/*
 * Builds the home device page: when the user is logged in, it turns the bound-device list from
 * BindDeviceHelper into run-state cards, merges extra equipment from HxrAddDeviceHelper, builds
 * recipe tabs for integrated-stove devices, and asks the presenter for smart scenes. Device-change
 * notifications only store the newest list. A one-second Timer picks up that list and any pending
 * card state and posts the UI work to the main thread through MainTaskHandler. Scene tabs are
 * checked against live device properties in checkSceneWithDevice, which rewrites the scene's
 * config and instruct JSON and saves the scene. EventBus registration and the device listener run
 * from onAttach to onDetach, and initContentView must run before the timer, the views and
 * loginProvider are used.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Switch

import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LightStoveLinkImpl
import com.aliyun.iot.ilop.event.SyncBindDeviceSuccessEvent
import com.aliyun.iot.ilop.familyhealth.activity.DietGuideActivity
import com.aliyun.iot.ilop.familyhealth.model.IHealthService
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.DeviceBindSuccessHelper
import com.aliyun.iot.ilop.helper.EquipmentCallBack
import com.aliyun.iot.ilop.helper.HxrAddDeviceHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.homepage.MySmartSceneViewRefactor
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.homepage.handle.ISmartSceneService
import com.aliyun.iot.ilop.homepage.handle.SmartSceneServiceImpl
import com.aliyun.iot.ilop.homepage.runstate.RunStateShowConfig
import com.aliyun.iot.ilop.homepage.view.HaveDeviceViewRefactor
import com.aliyun.iot.ilop.homepage.view.NoDeviceViewRefactor
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.ui.main.event.ShowDietEvent
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.entry.AppServiceConfigEntry
import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.event.LoginSuccessEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.router.WebShowStyleEnum
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.NetStateReceiver
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torsavio.component_account.activity.login.LoginAct
import com.torsavio.menu.activity.foodMainRefactor.view.CookbookListItemViewRefactor
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookRecommendService
import com.torsavio.menu.template.views.CookBookForDeviceViewRefactor
import com.renlano.huofen.util.ThreadUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page fragment implementing the contract's View; createPresenter supplies the presenter that
 * calls showMySmartSceneList, and the network observers also receive it for loading handling.
 */
class HomeDeviceFragmentRefactor : BizViewExtraFragment<HomeDevicePresenterRefactor>(),
    HomeDeviceContractRefactor.View {

    /**
     * Tag passed to Logger and Log in transRunStateInfo and in the HOOD_CLOSE branch of
     * checkSceneWithDevice.
     */
    private val TAG = "HomeDeviceFragment"

    /**
     * Only onLoginOutEvent sets this view's visibility, making it visible.
     */
    private var mSmartDeviceNoView: NoDeviceViewRefactor? = null

    /**
     * Card list that is shown when a non-empty state list is posted and hidden on an empty list,
     * on logout, or on a resume while logged out.
     */
    private var mSmartDeviceHasView: HaveDeviceViewRefactor? = null

    private var mMySmartSceneView: MySmartSceneViewRefactor? = null

    /**
     * Built in initListener during onAttach and passed with !! into setDevData when the first
     * recipe page arrives, so it must exist before requestDevMenu gets its first response.
     */
    var collectListener: CookbookListItemViewRefactor.OnCollectListener? = null

    internal var mCookBookForDeviceView: CookBookForDeviceViewRefactor? = null

    /**
     * Attached to the recipe view in initContentView: a tab click or refresh restarts at page 1,
     * and load more moves to the next page.
     */
    var mCookBookForDevListener: CookBookForDeviceViewRefactor.CookBookForDevListener? =
        null

    /**
     * Assigned in initContentView; the load-more callback and the recipe responses touch it, so
     * they depend on that call having run.
     */
    private lateinit var mSmartRefresh: SmartRefreshLayout

    /**
     * The timer and task pair is created in initContentView and torn down by cancelTimer1, both
     * before a new pair is made and in onDetach.
     */
    private var mTimer1: Timer? = null
    private var mTimeTask1: TimerTask? = null
    /**
     * Replaced on every showMySmartSceneList call; asyncAutoSceneInfo reads it by tab position.
     */
    private var mMySmartSceneList = ArrayList<SmartSceneEntityNew>()
    /**
     * Created in initContentView; onDetach checks isInitialized before calling clean() because
     * detach can happen without the content view ever being built.
     */
    private lateinit var mSmartSceneService: ISmartSceneService

    /**
     * Cache from iotId to MAC address; synchronizationMacInfo writes to it and persists the whole
     * map only when an address changes.
     */
    private var macHashMap = HashMap<Any, Any>()

    /**
     * Pending card list; every path that posts it to the view clears the field right after
     * posting, so a given list is rendered once.
     */
    internal var mLastDeviceState: ArrayList<BindDeviceRunStateInfoEntity>? = null

    /**
     * Newest list from the device-change listener, written on the listener's thread and taken by
     * the timer thread; only the latest list survives until the next tick.
     */
    private var lastAliBindDevice: MutableList<BindDeviceInfo>? = null

    // 菜谱列表分页页码
    private var page: Int = 1

    /**
     * Last tab label list given to showMenu; only its size is compared, so a new list of the same
     * length keeps the current tabs and triggers no reload.
     */
    private  var lastArrayStr =   ArrayList<String>()

    /**
     * Declared for ARouter injection but assigned directly in initContentView; the collect
     * callbacks from initListener read it, so they need initContentView to have run first.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var loginProvider: ILoginProvider

    /**
     * Registered in initListener and removed in onDetach.
     */
    private var mDeviceChangeListener: OnDeviceUpdateListener? = null
    /**
     * Runs before any view exists, so the device listener can fill lastAliBindDevice early; the
     * timer started later in initContentView picks that list up on its first tick.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
        initListener()
    }

    /**
     * Undoes onAttach: the timer is stopped first so no further UI posts are scheduled, then
     * EventBus, the device listener and the scene service are released.
     */
    override fun onDetach() {
        super.onDetach()
        cancelTimer1()
        EventBus.getDefault().unregister(this)
        mDeviceChangeListener?.let {
            BindDeviceHelper.get().removeOnDevicesChangeListener(it)
        }
        if (::mSmartSceneService.isInitialized) {
            mSmartSceneService.clean()
        }
    }

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun initContentView(view: View?) {
        super.initContentView(view)
        loginProvider = ARouter.getInstance().navigation(ILoginProvider::class.java)
        mSmartSceneService = SmartSceneServiceImpl(requireContext())
        viewExtras.titleBar.hideDefaultTitleBar()
        mSmartDeviceNoView = findViewById(R.id.smart_device_no_view)
        mSmartDeviceHasView = findViewById(R.id.smart_device_has_view)
        mMySmartSceneView = findViewById(R.id.smart_scene_new_view)
        mCookBookForDeviceView = findViewById(R.id.cookbook_for_device_view)
        mDietLayout = findViewById<ConstraintLayout>(R.id.layout_menu_health)
        mSmartRefresh = findViewById(R.id.smartRefresh)
        // Pull-to-refresh stays off for good; load more is switched on only by a non-empty recipe
        // response in requestDevMenu.
        mSmartRefresh.setEnableRefresh(false)
        mSmartRefresh.setEnableLoadMore(false)
        // The page moves forward only for a logged-in user, but finishLoadMore runs either way, so
        // the footer stops right away while the data comes back later through requestDevMenu.
        mSmartRefresh.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            if (UserLocalDataUtil.isLogin())
            {
                page++
                requestDevMenu()
            }
            mSmartRefresh.finishLoadMore()
        }
        // Action and switch taps run a scene on its device; a tab change checks that tab's scenes
        // against live device state.
        mMySmartSceneView?.setListener(object : MySmartSceneViewRefactor.OnMySceneListener {
            override fun doAction(tabSelectPosition: Int, sceneEntity: SmartSceneEntity?) {
                doActionFragment(tabSelectPosition, sceneEntity)
            }

            override fun doSwitch(
                tabSelectPosition: Int,
                sceneEntity: SmartSceneEntity?,
                view: Switch
            ) {
                doSwitchFragment(tabSelectPosition, sceneEntity, view)
            }

            override fun onTabChange(tabSelectPosition: Int) {

                asyncAutoSceneInfo(tabSelectPosition)

            }
        })
        findViewById<View>(R.id.fl_new_user).setOnClickListener(BeginnerGuidanceClickListener())
        findViewById<View>(R.id.fl_new_product).setOnClickListener(ProductCenterClickListener())
        mCookBookForDevListener = object : CookBookForDeviceViewRefactor.CookBookForDevListener {
            override fun onClick(position: Int) {
                page = 1
                requestDevMenu()
            }

            override fun onRefresh(position: Int) {
                page = 1
                requestDevMenu()
            }

            override fun loadMore(position: Int) {
                page++
                requestDevMenu()
            }

        }
        mCookBookForDeviceView?.setListener(mCookBookForDevListener!!)
        // Cancels any earlier pair so that a repeated initContentView does not leave a second
        // timer posting to the views.
        cancelTimer1()
        mTimer1 = Timer()
        // Runs on the Timer's own thread every 1000 ms, starting at once; all view work is posted
        // to the main thread through MainTaskHandler.
        mTimeTask1 = object : TimerTask() {
            override fun run() {

                // The posted block captured it, so clearing the field afterwards does not affect
                // the render that is already queued.
                mLastDeviceState?.let {
                    MainTaskHandler.post {
                        if (it.size > 0) {
                            mSmartDeviceHasView?.visibility = View.VISIBLE
                            mSmartDeviceHasView?.setData(it)
                        } else {
                            mSmartDeviceHasView?.visibility = View.GONE
                        }
                    }
                    mLastDeviceState = null
                }
                lastAliBindDevice?.let {
                    // The list is rebuilt on the main thread, so getDeviceInfos and everything it
                    // starts run there on this path.
                    MainTaskHandler.post {
                        Logger.t("DEVICE_REFRESH").d("火粉刷新")
                        refreshBindDeviceList(it)
                    }
                    // Cleared right after posting, only if no newer list has been stored. The
                    // posted block already holds its own reference.
                    if (lastAliBindDevice === it) {
                        lastAliBindDevice = null
                    }

                }
            }
        }
        // No delay and a 1000 ms period; because the listener keeps only the newest list, several
        // device changes within one second lead to a single refresh.
        mTimer1?.schedule(mTimeTask1!!, 0, 1000)
        // Sets ifHasM80 if any bound device has the M80BC05 or M80BC03 product key, then either
        // asks for a login first or goes straight to checkHasPlan with a URL that carries the
        // userId and the flag.
        mDietLayout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val userId = UserLocalDataUtil.getUserId()
                val deviceEntities = BindDeviceHelper.get().getDevices()
                var ifHasM80 =  false
                for (item in deviceEntities){
                    // Elvis binds tighter than ==, so each side compares the product key, or ""
                    // when it is null, with the enum key.
                    if (item.deviceInfo?.productKey?:"" == DeviceInfoEnum.M80BC05.productKey ||  item.deviceInfo?.productKey?:"" == DeviceInfoEnum.M80BC03.productKey){
                            ifHasM80 = true
                    }
                }
                // With no user id, the login screen is opened for a result; only RESULT_OK
                // continues, and the user id is read again because it exists only after login.
                if (TextUtils.isEmpty(userId)) {
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        Intent(context, LoginAct::class.java)
                    ) { result, data ->
                        if (result == Activity.RESULT_OK) {
                            val userIdAfterLogin = UserLocalDataUtil.getUserId()
                            val url =
                                ServerUrlManager.getHost()  + "web/pages/recipe/dietaryNutrition.html?userId=" + userIdAfterLogin + "&ifHasM80=" + ifHasM80
                            showLoading()
                            checkHasPlan(userIdAfterLogin!!, url)
                        }
                    }
                } else {
                    val url =
                        ServerUrlManager.getHost() + "web/pages/recipe/dietaryNutrition.html?userId=" + userId + "&ifHasM80=" + ifHasM80
                    showLoading()
                    checkHasPlan(userId!!, url)
                }
            }
        })
        checkIsShowDiet()
    }

    /**
     * Fetches the user's dietary plans: a non-empty list opens DietGuideActivity, while an empty
     * or null list, or an ApiException, opens the web URL in dark style; any other error goes to
     * the base observer's onError.
     */
    fun checkHasPlan(userId: String, url: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["userId"] = userId
        ServiceManager.createCookBook(
            IHealthService::class.java
        )
            .getUserDietaryList(hashMap)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object :
                DevCookBookBizCommonObserver<ArrayList<UserDietaryPlanEntity>>(
                    this, getPresenter(), false
                ) {
                override fun onError(e: Throwable) {
                    // An ApiException means the server sent an error reply; it opens the same page
                    // as an empty plan list and hides the loading shown by the caller.
                    if (e is ApiException) {
                        hideLoading()
                        RouterUtil.excuter(WebShowStyleEnum.DARK.style, url)
                    } else {
                        super.onError(e)
                    }
                }

                override fun onResponse(result: ArrayList<UserDietaryPlanEntity>?) {
                    hideLoading()
                    // A null result counts as size 0 and takes the web-page branch.
                    if ((result?.size ?: 0) > 0) {
                        context?.startActivity(
                            Intent(
                                getContext(),
                                DietGuideActivity::class.java
                            )
                        )
                    } else {
                        RouterUtil.excuter(WebShowStyleEnum.DARK.style, url)
                    }
                }
            })

    }

    /**
     * No threadMode is given, so this runs on the thread that posts the event; it shows the
     * empty-device view and hides the cards, scenes and recipes.
     */
    @Subscribe
    fun onLoginOutEvent(loginOutEvent: LoginOutEvent?) {
        mSmartDeviceNoView?.visibility = View.VISIBLE
        mSmartDeviceHasView?.visibility = View.GONE
        mMySmartSceneView?.visibility = View.GONE
        mCookBookForDeviceView?.visibility = View.GONE
    }

    /**
     * Assigned in initContentView and null before that, so every use goes through ?.
     */
    private var mDietLayout: ConstraintLayout? = null

    /**
     * Reads the cached appconfig JSON and looks up parameterValue under isShowDietary. Both the
     * String and Int forms of 1 and 0 are checked; an empty cache, a null parse, a missing key or
     * any other value leaves the current visibility unchanged.
     */
    private fun checkIsShowDiet() {
        val appconfig = CacheUtils.APP.get("appconfig")
        if (TextUtils.isEmpty(appconfig)) {
            return
        }
        // The nullable cast lets a parse that yields null fall through to the return below.
        val appServiceConfigEntry = Gson().fromJson(
            appconfig,
            AppServiceConfigEntry::class.java
        ) as AppServiceConfigEntry?
        if (appServiceConfigEntry == null) {
            return
        }
        val parameterDtoMap = appServiceConfigEntry.getParameterDtoMap()
        val map = parameterDtoMap?.isShowDietary
        val isShowDietary = map?.get("parameterValue")
        if (isShowDietary == "1" || isShowDietary == 1) {
            mDietLayout?.visibility = View.VISIBLE
        } else if (isShowDietary == "0" || isShowDietary == 0) {
            mDietLayout?.visibility = View.GONE
        }
    }

    /**
     * Called from onResume when logged in: it resets DeviceBindSuccessHelper.hasAsync, rebuilds
     * the cards from the cached bound list, requests the equipment list from the server and asks
     * for scenes.
     */
    fun initData() {
        DeviceBindSuccessHelper.hasAsync = false
        refreshBindDeviceList(BindDeviceHelper.get().getDevices())
        hxrDeviceRequest()
        initScene()
    }

    /**
     * The request runs with io_main scheduling; HxrDeviceRequestObserver handles the result.
     */
    private fun hxrDeviceRequest() {
        ServiceManager.createBase(IBindSyncService::class.java)
            .requestHxrBindDevices()
            .compose(RxSchedulers.io_main())
            .subscribe(HxrDeviceRequestObserver())
    }

    private fun initScene() {
        showRefreshTab(BindDeviceHelper.get().getDevices())
    }


    /**
     * Cancels and nulls both the timer and the task; it does nothing when neither exists.
     */
    private fun cancelTimer1() {
        mTimer1?.cancel()
        mTimer1 = null
        mTimeTask1?.cancel()
        mTimeTask1 = null
    }

    /**
     * Called from initData and from the timer's main-thread post with the latest listener list.
     */
    fun refreshBindDeviceList(devices: MutableList<BindDeviceInfo>) {
        Logger.t("设备页菜谱请求").d("刷新设备数据")
        getDeviceInfos(devices)
    }

    /**
     * 提取卡片所需信息
     * */
    fun getDeviceInfos(devices: MutableList<BindDeviceInfo>) {
        // Locks on the list object passed in, so no other code synchronizing on that same list
        // runs during this pass. The equipment callback registered below can run after the lock is
        // released.
        synchronized(devices) {
            // For each device: a run-state entity, a MAC sync, and, if its resolved equipment has
            // categoryId 2 and cabinetType other than 6, a tab label of productModel plus a fixed
            // suffix. A null deviceInfo concatenates as the text null.
            val mDeviceStateEntities = ArrayList<BindDeviceRunStateInfoEntity>()
            val setDeviceCategroy = ArrayList<String>()
            devices.forEach {
                mDeviceStateEntities.add(transRunStateInfo(it))
                val macAddress = it.deviceMac
                macAddress?.let { mac ->
                    synchronizationMacInfo(it.iotId, mac)
                }
                val productModelName = getHxrDeviceProductModel(it.iotId, it.productKey)
                val equipment =
                    BindDeviceHelper.get().getHxrDeviceInfoByProductType(productModelName)
                val categoryId = equipment?.categoryId
                // 集成灶设备生成专属菜谱标签
                if (equipment != null && categoryId != null &&categoryId.toInt() == 2 && equipment.cabinetType != 6){
                    setDeviceCategroy.add(it.deviceInfo?.productModel+"设备专属")
                }
            }
            // A copy taken before the callback appends anything, so name matching in the callback
            // checks only the bound devices and never equipment added earlier in the same loop.
            val temBindDeviceList =
                ArrayList<BindDeviceRunStateInfoEntity>(mDeviceStateEntities)
            // The same list object as mDeviceStateEntities, so the entries appended in the
            // callback extend the bound-device entities.
            val bindDevices = mDeviceStateEntities

            HxrAddDeviceHelper.get().requestHxrAddDevice(object : EquipmentCallBack {
                // Each equipment whose productModelName matches no bound entity's productType, or
                // whose model name is empty, becomes a card with empty key, id, image and tip,
                // both flags false, and the name productTypeName+productModelName. For example,
                // with a bound productType A1, equipment A1 is skipped and B2 is added. The merged
                // list then goes to MimemexManager.getRemoteDeviceList.
                override fun onResult(result: java.util.ArrayList<HxrEquipmentEntity>) {
                    result.forEach {
                        val hasSameName = isModelInBindList(it.productModelName, temBindDeviceList)
                            if (!hasSameName || TextUtils.isEmpty(it.productModelName)){
                                var hxrDevice =
                                    BindDeviceRunStateInfoEntity(
                                        "",
                                        "",
                                        it.productTypeName+it.productModelName,
                                        "",
                                        "",
                                        false,
                                        false,
                                        it.equipmentSerialNumber,
                                        it.productTypeName,
                                        it.productModelName,
                                        )
                                bindDevices.add(hxrDevice)
                         }
                    }
                    MimemexManager.getRemoteDeviceList(
                        DeviceInfosCallback(bindDevices, this@HomeDeviceFragmentRefactor)
                    )

                }

            })
            // Tabs and scenes are derived from the bound devices only; equipment added by the
            // callback never affects them.
            Logger.t("设备页菜谱请求").d("当前设备数量="+devices.size+"，集成灶设备数量="+setDeviceCategroy.size)
            showMenu(setDeviceCategroy)
            showRefreshTab(devices)
        }
    }

    /**
     * Linear scan that returns true at the first entity whose productType equals modelName; the
     * comparison is null-aware, so a null name matches an entity whose productType is null.
     */
    private fun isModelInBindList(
        modelName: String?,
        bindDevices: java.util.ArrayList<BindDeviceRunStateInfoEntity>
    ): Boolean {

        bindDevices.forEach {
            if (it.productType == modelName){
                return true
            }
        }
        return false
    }

    /**
     * With a non-empty tab list of a new size, it stores the list, posts initTabs and reloads from
     * page 1; with the same size it does nothing. With an empty list, it remembers that and hides
     * the recipe view.
     */
    private fun showMenu(arrTab: kotlin.collections.ArrayList<String>) {
        if (arrTab.size > 0) {
            if (lastArrayStr.size != arrTab.size) {
                lastArrayStr = arrTab
                MainTaskHandler.post(Runnable {
                    mCookBookForDeviceView?.initTabs(arrTab)
                })
                page = 1
                requestDevMenu()
            }
        } else {
            // Remembering the empty list matters: for 1 tab, then 0, then 1 again, the last step
            // sees size 0 against 1 and rebuilds; without the reset it would compare 1 with 1 and
            // skip.
            if (lastArrayStr.size != arrTab.size )
            {
                lastArrayStr = arrTab
            }
            MainTaskHandler.post(Runnable {
                mCookBookForDeviceView?.visibility = View.GONE
            })
        }
    }

    /**
     * Stores the list and, when it is non-null, posts the render and clears the field at once so
     * the timer does not draw it again; a null argument just leaves the field null.
     */
    private fun updateDeviceInfo(deviceStates: ArrayList<BindDeviceRunStateInfoEntity>?) {
        Logger.t("showSmartDevice++").d("=========")
        mLastDeviceState = deviceStates
        deviceStates?.let {
            MainTaskHandler.post {
                if (it.size > 0) {
                    mSmartDeviceHasView?.visibility = View.VISIBLE
                    mSmartDeviceHasView?.setData(it)
                } else {
                    mSmartDeviceHasView?.visibility = View.GONE
                }
            }
            mLastDeviceState = null
        }
    }

    /**
     * Called per device from getDeviceInfos and requestDevMenu; it writes and persists only a
     * non-empty address that differs from the cached one, and it prints and swallows any
     * exception.
     */
    private fun synchronizationMacInfo(iotId: String, macAddress: String) {
        try {
            val currentMAC = macHashMap.get(iotId) ?: ""
            if (!TextUtils.isEmpty(macAddress) && macAddress != currentMAC) {
                macHashMap[iotId] = macAddress
                DevSharedPreferenceUtil.setMacHashMap(macHashMap)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Maps an HxrDeviceInfoEntity to a card with an empty tip, both boolean flags true, an empty
     * serial and the source entity as the last argument.
     */
    private fun transHxrDevice(hxrDevice: HxrDeviceInfoEntity): BindDeviceRunStateInfoEntity {
        return BindDeviceRunStateInfoEntity(
            hxrDevice.productKey,
            hxrDevice.deviceId,
            hxrDevice.deviceTypeName,
            hxrDevice.icon,
            "",
            true,
            true,
            "",
            hxrDevice.categoryName,
            hxrDevice.deviceType,
            hxrDevice
        )
    }

    /**
     * Resolves the model name used to look up equipment. With no device name it translates the
     * enum's productType; otherwise it uses the model from HxrDeviceProductModelManage for that
     * key and name, falling back to productType when that is empty. A null translation becomes "".
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        var productModelName = ""
        val deviceEntity = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val name = deviceEntity?.deviceInfo?.deviceName?:""
        val productType = DeviceInfoEnum.getEnumByValue(productKey).productType
        if (TextUtils.isEmpty(name)) {
            productModelName = ProductModeTransUtil.transProductMode(productType) ?: ""

        } else {
            val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, name)
            if (!TextUtils.isEmpty(productModel)) {

                productModelName = ProductModeTransUtil.transProductMode(productModel) ?: ""
            } else {

                productModelName = ProductModeTransUtil.transProductMode(productType) ?: ""
            }
        }
        return productModelName
    }

    /**
     * 由产品key获取config，由最高优先级运行状态码传换为 描述
     * */
    private fun transRunStateInfo(bindDeviceInfo: BindDeviceInfo): BindDeviceRunStateInfoEntity {
        val productKey: String = bindDeviceInfo.productKey
        // Online only when status is 1; a null deviceInfo counts as offline.
        val deviceOnline = bindDeviceInfo.deviceInfo?.status == 1

        val runStateConfig = RunStateShowConfig.getRunStateConfigByProductKeyAndType(
            productKey,
            bindDeviceInfo.deviceInfo?.productModel?:""
        )
        //因为运行状态可能有多个，目前要显示优先级最高的运行状态
        var mostImportantLevel = -1
        // The level starts at -1 and the test is strict, so a state whose level is -1 or lower
        // never sets a tip, and a tie keeps the earlier property. With levels 2, 5, 5 the tip
        // comes from the first 5; with no config the tip stays "".
        var tipMessageByRunState = ""
        if (runStateConfig != null) {
            val runStateProperties = runStateConfig.runStateProperties
            runStateProperties.forEach {
                // 取出某个标识运行状态码的属性
                val property = bindDeviceInfo.params?.get(it)
                //取出运行状态码
                val runState = (property?.get("value")?.asInt) ?: 0

                //由运行状态码取出提示语
                val tipMessage: String = runStateConfig.getStateDesc(runState)
                //取出运行状态码的显示优先级
                val stateLevel = runStateConfig.getStateLevel(runState)
                //当前运行状态优先级是否是最高的并刷新数据
                if (mostImportantLevel < stateLevel) {
                    mostImportantLevel = stateLevel
                    tipMessageByRunState = tipMessage
                }
            }
        } else {
            Logger.t(TAG).e(productKey + "未配置运行状态config")
        }

        // The nickname is used first; when it is empty, the translated product name replaces it.
        var deviceTypeName = bindDeviceInfo.deviceInfo?.nickName?:""
        //昵称为空时
        if (TextUtils.isEmpty(deviceTypeName)) {
            deviceTypeName = DeviceProductNameTranslateUtil.transDeviceProductName(
                bindDeviceInfo.deviceInfo?.productName?:""
            )
        }
        val deviceImageUrl = bindDeviceInfo.deviceInfo?.productImage?:""
        // Category and model both come from the DeviceInfoEnum entry for the product key; the
        // model is what isModelInBindList later compares against.
        val productStringType = DeviceInfoEnum.getEnumByValue(bindDeviceInfo.productKey).category
        val modelName = DeviceInfoEnum.getEnumByValue(bindDeviceInfo.productKey).productType
        return BindDeviceRunStateInfoEntity(
            bindDeviceInfo.productKey,
            bindDeviceInfo.iotId,
            deviceTypeName,
            deviceImageUrl,
            tipMessageByRunState,
            deviceOnline,
            true,
            "",
            productStringType,
            modelName
        )
    }

    /**
     * Runs on the main thread and only requests the equipment list again; the card list is not
     * rebuilt here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncBindDeviceSuccess(event: SyncBindDeviceSuccessEvent) {
        refreshData()
    }

    fun refreshData() {
        hxrDeviceRequest()
    }

    /**
     * Checks the login state again before refreshing, since the event alone is not trusted as
     * proof of login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoginInfo(event: LoginSuccessEvent) {
        if (UserLocalDataUtil.isLogin()) {
            refreshData()
        }
    }

    /**
     * 显示设备页智能场景
     * */
    override fun showMySmartSceneList(
        devices: List<BindDeviceInfo>,
        result: ArrayList<SmartSceneEntityNew>
    ) {
        // Stores the list for asyncAutoSceneInfo; an empty list hides the view, otherwise the tabs
        // are built from the device count and the scenes and the first tab is checked at once.
        mMySmartSceneList = result
        if (result.isEmpty()) {
            mMySmartSceneView?.visibility = View.GONE
        } else {
            mMySmartSceneView?.visibility = View.VISIBLE
            mMySmartSceneView?.initTabs(devices.size, result)
            if (result.size > 0) {
                asyncAutoSceneInfo(0)
            }
        }

    }

    /**
     * An out-of-range position is ignored. For each scene with a sceneUser, the live device is
     * requested from MarsDevicesManager, and SceneDeviceCallback receives the fragment, the scene
     * index and the entity. requireContext throws if the fragment is detached at that moment.
     */
    private fun asyncAutoSceneInfo(position: Int) {
        if (mMySmartSceneList.size > 0) {
            if (position >= mMySmartSceneList.size) return

            val sceneListEntity = mMySmartSceneList[position]
            sceneListEntity.sceneList.forEachIndexed { index, it ->
                val sceneUser = it.sceneUser
                if (sceneUser != null) {
                    //同步灶具开关联动
                    val deviceEntity =
                        BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                    MarsDevicesManager.get()
                        .getDeviceByIotId(
                            requireContext(),
                            sceneUser.deviceId,
                            deviceEntity?.productKey ?: "", SceneDeviceCallback(
                                sceneUser,
                                this,
                                index,
                                it
                            )
                        )
                }
            }
        }
    }

    /**
     * Checks one scene against a live device property for three codes and ignores the rest. The
     * device value is compared with orderOpenVal, read as 0 when missing. If they differ and the
     * device reads 0, an open scene is switched off and the method returns. If they differ and the
     * value is non-zero, the value is written into both JSONs and the scene is saved as open. If
     * they are equal and non-zero, a closed scene is switched on.
     */
    fun checkSceneWithDevice(index: Int, device: CommonMarsDevice, it: SmartSceneEntity) {

        if (it.sceneUser == null) return
        when (it.code) {
            SceneManageEnum.HOOD_STOVE_AUTO.code -> {
                val stoveStateImpl = device.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
                val hoodStoveState = stoveStateImpl.state.value
                // Empty JSON strings produce empty objects, so the lookups below read their
                // defaults instead of failing.
                var config =  JsonObject()
                if (!TextUtils.isEmpty(it.sceneUser?.configJson)){
                     config = JsonParser.parseString(it.sceneUser?.configJson).asJsonObject
                }
                var instructConfig = JsonObject()
                if (!TextUtils.isEmpty(it.sceneUser?.instructJson)) {
                    instructConfig = JsonParser.parseString(it.sceneUser?.instructJson).asJsonObject

                }
                val sceneHoodActionSpeed = config?.get("orderOpenVal")?.asInt ?: 0
                val hoodSpeedArray = config?.getAsJsonArray("hoodList")
                // Example: orderOpenVal 2 and device 3 leads to a rewrite to 3 with the matching
                // title. If the device reads 0 while the scene is already closed, neither inner
                // branch runs and nothing changes.
                if (hoodStoveState != sceneHoodActionSpeed) {
                    if (hoodStoveState == 0) {
                        if (it.sceneUser?.isOpen ?: 0 == 1) {
                            mSmartSceneService.setAutoSceneSwitch(it, 0)
                            it.sceneUser?.isOpen = 0
                            mMySmartSceneView?.refreshItem(index, it)
                            return
                        }
                    }
                    if (hoodStoveState != 0) {
                        var hoodSpeedStr = ""
                        // The hoodSpeedName is the title of the entry whose code equals the
                        // device value, or "" if none matches or the config has no hoodList.
                        hoodSpeedArray?.forEach {
                            val code = it.asJsonObject.get("code")?.asInt ?: 0
                            val title = it.asJsonObject.get("title")?.asString ?: ""
                            if (code == hoodStoveState) {
                                hoodSpeedStr = title
                            }
                        }
                        // The new device value becomes the scene's stored value, so the next check
                        // with the same reading lands in the equal branch.
                        config?.addProperty("orderOpenVal", hoodStoveState)
                        instructConfig.addProperty("HoodStoveLink", hoodStoveState)
                        config.addProperty("hoodSpeedName", hoodSpeedStr)
                        it?.sceneUser?.let {
                            it.configJson = Gson().toJson(config).toString()
                        }
                        it?.sceneUser?.let {
                            it.instructJson = Gson().toJson(instructConfig).toString()
                        }
                        it?.sceneUser?.isOpen = 1
                        // The display text ends with the matched title and ends without one when
                        // no title matched.
                        it?.sceneUser?.instructString =
                            "开启灶具后，烟机自动运行$hoodSpeedStr"
                        mSmartSceneService.saveNewScene(it)
                        mMySmartSceneView?.refreshItem(index, it)
                    }
                } else {
                    if (hoodStoveState != 0) {
                        if (it.sceneUser?.isOpen == 0) {
                            mSmartSceneService.setAutoSceneSwitch(it, 1)
                            it.sceneUser?.isOpen = 1
                            mMySmartSceneView?.refreshItem(index, it)
                        }
                    }
                }
            }
            // Same rules as the branch above, using the HoodOffTimer value compared as Int.
            // Exceptions thrown inside the try, including JSON parse errors, are logged and
            // swallowed, while in the other two branches they reach the caller.
            SceneManageEnum.HOOD_CLOSE.code -> {
                val hoodStateImpl = device.getParamImpl("HoodOffTimer") as HoodOffTimerImpl
                try {
                    // 1、关闭灶具 排烟机自动排烟几分钟；
                    var config = JsonObject()
                    if (!TextUtils.isEmpty(it.sceneUser?.configJson)){
                        config = JsonParser.parseString(it.sceneUser?.configJson).asJsonObject
                    }
                    var instructConfig = JsonObject()
                    if (!TextUtils.isEmpty(it.sceneUser?.instructJson)) {
                         instructConfig = JsonParser.parseString(it.sceneUser?.instructJson).asJsonObject

                    }

                    val sceneHoodActionSpeed = config?.get("orderOpenVal")?.asInt ?: 0
                    if (hoodStateImpl.state.toInt() != sceneHoodActionSpeed) {
                        if (hoodStateImpl.state.toInt() == 0) {
                            if (it.sceneUser?.isOpen ?: 0 == 1) {
                                mSmartSceneService.setAutoSceneSwitch(it, 0)
                                it.sceneUser?.isOpen = 0
                                mMySmartSceneView?.refreshItem(index, it)
                                return
                            }
                        }
                        if (hoodStateImpl.state.toInt() != 0) {
                            config?.addProperty("orderOpenVal", hoodStateImpl.state)
                            instructConfig.addProperty("HoodOffTimer", hoodStateImpl.state)
                            it?.sceneUser?.let {
                                it.configJson = Gson().toJson(config).toString()
                            }
                            it?.sceneUser?.let {
                                it.instructJson = Gson().toJson(instructConfig).toString()
                            }
                            it?.sceneUser?.isOpen = 1
                            // The instruct text embeds the delay value in minutes as an Int.
                            it?.sceneUser?.instructString =
                                "关闭灶具后，烟机延时 ${hoodStateImpl.state.toInt()}min 关闭"
                            mSmartSceneService.saveNewScene(it)
                            mMySmartSceneView?.refreshItem(index, it)
                        }
                    } else {
                        if (hoodStateImpl.state.toInt() != 0) {
                            if (it.sceneUser?.isOpen == 0) {
                                mSmartSceneService.setAutoSceneSwitch(it, 1)
                                it.sceneUser?.isOpen = 1
                                mMySmartSceneView?.refreshItem(index, it)
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "e = $e")
                }
            }
            // Same rules as HOOD_STOVE_AUTO with LightStoveLink, except that when the values are
            // equal the switch is always set from the device value, 1 for non-zero and 0 for zero.
            // A remote switch call is therefore made on every check in that case.
            SceneManageEnum.STOVE_LIGHT.code -> {

                val lightStateImpl = device.getParamImpl("LightStoveLink") as LightStoveLinkImpl
                // 1、打开灶具 自动开启照明灯；
                var config =  JsonObject()
                if (!TextUtils.isEmpty(it.sceneUser?.configJson)){
                    config = JsonParser.parseString(it.sceneUser?.configJson).asJsonObject
                }
                var instructConfig = JsonObject()
                if (!TextUtils.isEmpty(it.sceneUser?.instructJson)) {
                    instructConfig = JsonParser.parseString(it.sceneUser?.instructJson).asJsonObject

                }
                val sceneLightActionSpeed = config?.get("orderOpenVal")?.asInt ?: 0
                if (lightStateImpl.state.toInt() != sceneLightActionSpeed) {
                    if (lightStateImpl.state.toInt() == 0) {
                        if (it.sceneUser?.isOpen ?: 0 == 1) {
                            mSmartSceneService.setAutoSceneSwitch(it, 0)
                            it.sceneUser?.isOpen = 0
                            mMySmartSceneView?.refreshItem(index, it)
                            return
                        }
                    }
                    if (lightStateImpl.state.toInt() != 0) {
                        config?.addProperty("orderOpenVal", lightStateImpl.state)
                        instructConfig.addProperty("LightStoveLink", lightStateImpl.state)
                        it?.sceneUser?.isOpen = 1
                        it?.sceneUser?.let {
                            it.configJson = Gson().toJson(config).toString()
                        }
                        it?.sceneUser?.let {
                            it.instructJson = Gson().toJson(instructConfig).toString()
                        }
                        it?.sceneUser?.instructString = "打开灶具自动开启照明灯"
                        mSmartSceneService.saveNewScene(it)
                        mMySmartSceneView?.refreshItem(index, it)
                    }
                } else {
                    if (lightStateImpl.state.toInt() != 0) {
                        mSmartSceneService.setAutoSceneSwitch(it, 1)
                        it.sceneUser?.isOpen = 1
                        mMySmartSceneView?.refreshItem(index, it)
                    }else{
                        mSmartSceneService.setAutoSceneSwitch(it, 0)
                        it.sceneUser?.isOpen = 0
                        mMySmartSceneView?.refreshItem(index, it)
                    }
                }
            }
        }

    }

    /**
     * Re-reads the cached config on the main thread when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDietEvent(event: ShowDietEvent) {
        checkIsShowDiet()
    }

    override fun showFailView(code: Int, message: String?) {

    }


    override fun createPresenter(): HomeDevicePresenterRefactor {
        return HomeDevicePresenterRefactor(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_home_device_refactor
    }

    /**
     * The presenter is cast to ViewPresenter<BaseView, BaseModel> for CollectionHelper; the
     * callback updates only that recipe item's collected state.
     */
    private fun collect(position: Int) {
        CollectionHelper.defaultCollectOnlyCopy(
            position,
            getPresenter() as ViewPresenter<BaseView, BaseModel>,
            object : CollectionOutCallback {
                override fun changeItem(isCollected: Boolean) {
                    mCookBookForDeviceView?.itemChanged(position, isCollected)
                }
            })
    }

    /**
     * Same as collect but for removal; it passes the context instead of the presenter.
     */
    private fun unCollect(position: Int) {
        CollectionHelper.modifyCollectOnlyCopy(
            position,
            requireContext(),
            object : CollectionOutCallback {
                override fun changeItem(isCollected: Boolean) {
                    mCookBookForDeviceView?.itemChanged(position, isCollected)
                }
            })
    }

    /**
     * Needs a sceneUser and a bound device whose iotId equals either the main device id or the
     * washer id; if neither matches, it shows a toast and stops. For example, an unknown main id
     * with a bound washer id still proceeds. The code string selects the service call; unknown
     * codes do nothing.
     */
    fun doActionFragment(tabSelectPosition: Int, sceneEntity: SmartSceneEntity?) {

        if (sceneEntity?.sceneUser == null) return

        val deviceId = sceneEntity.sceneUser?.deviceId ?: ""
        var washDeviceId = sceneEntity.sceneUser?.deviceIdWasher ?: ""
        val deviceTypeName = sceneEntity.sceneUser?.deviceTypeName
        val washDeviceTypeName = sceneEntity.sceneUser?.deviceTypeNameWasher
        var hasCollects = false
        val collects = BindDeviceHelper.get().getDevices()
        collects.forEach {
            if (it.iotId == deviceId || it.iotId == washDeviceId) {
                hasCollects = true
            }
        }

        //判断是否为已绑定设备
        if (!hasCollects) {
            val productName = sceneEntity.sceneUser?.deviceTypeName
            ToastHelper.toast("原场景执行设备【$productName】仅支持小程序控制，需更改为APP控制设备")
            return
        }
        val listener = DoActionListener(sceneEntity, this)

        when (sceneEntity.code) {
            "FOOD_ORDER" -> {
                // 烹饪预约
                mSmartSceneService.foodAppoint(sceneEntity, listener)
            }
            "NIGHT_WASH" -> {
                // 预约洗碗
                mSmartSceneService.appointWash(sceneEntity, listener)
            }
            "QUICK_WARM" -> {
                // 快速蒸热
                mSmartSceneService.fastSteamFood(sceneEntity, listener)
            }
            "RIGHT_STOVE_TIME" -> {
                mSmartSceneService.rightStoveOrder(sceneEntity, listener)
            }
            "OUT_WORK" -> {
                // 外出
                mSmartSceneService.travelType(sceneEntity, listener)

            }
            "STEAM_BREAD" -> {
                // 蒸锅蒸面包
                mSmartSceneService.steamBread(sceneEntity, listener)
            }
            "WASH_SANITIZE" -> {
                // 消毒去味
                mSmartSceneService.degassing(sceneEntity, listener)

            }
        }
    }

    /**
     * Only the main device id is checked here. The host is cast to BizViewExtraActivity without a
     * check, so a different host throws at the cast when loading is shown.
     */
    fun doSwitchFragment(tabSelectPosition: Int, sceneEntity: SmartSceneEntity?, switch: Switch) {
        if (sceneEntity?.sceneUser == null) return

        val deviceId = sceneEntity.sceneUser?.deviceId ?: ""
        var hasCollects = false
        val collects = BindDeviceHelper.get().getDevices()
        collects.forEach {
            if (it.iotId == deviceId) {

                hasCollects = true
            }
        }
        //判断是否为已绑定设备
        if (!hasCollects) {
            val productName = sceneEntity.sceneUser?.deviceTypeName
            ToastHelper.toast("原场景执行设备【$productName】仅支持小程序控制，需更改为APP控制设备")
            return
        }
        val listener = object : OnDeviceActionListener {
            override fun onActionSuccess() {
                // Loading is hidden after 1500 ms; the context is read when the runnable runs, and
                // as? skips hiding if the fragment has been detached by then.
                ThreadUtils.postDelayed(Runnable {
                    (getContext() as? BizViewExtraActivity<*>)?.hideLoading()
                }, 1500)
            }

            // On failure the switch goes back to the stored isOpen, where a null value reads as 0
            // and leaves it unchecked, so the UI matches the scene's last known state.
            override fun onActionFail(errorCode: Int, errorMessage: String) {
                (context as BizViewExtraActivity<*>).hideLoading()
                ToastHelper.toast(errorMessage)
                switch.isChecked = sceneEntity.sceneUser?.isOpen ?: 0 == 1
            }
        }
        (getContext() as BizViewExtraActivity<*>).showLoading()
        mSmartSceneService.setAutoSceneSwitch(sceneEntity, listener)
    }


    /**
     * Logged in, every resume reloads the data; logged out, it hides the cards, scenes and recipes
     * but leaves the empty-device view as it is.
     */
    override fun onResume() {
        super.onResume()
        if (UserLocalDataUtil.isLogin()) {
            initData()
        } else {
            mSmartDeviceHasView?.visibility = View.GONE
            mMySmartSceneView?.visibility = View.GONE
            mCookBookForDeviceView?.visibility = View.GONE
        }

    }

    /**
     * True when at least one bound device exists.
     */
    fun getIfXPZTIconShow(): Boolean {
        if (BindDeviceHelper.get().getDevices().size > 0)
        {
           return true
        }
        return false
    }

    /**
     * Called from onAttach: the device listener only stores the newest list for the timer. The
     * collect callbacks require a login, and after a successful login they reload page 1 instead
     * of performing the collect.
     */
    fun initListener() {
        mDeviceChangeListener = object : OnDeviceUpdateListener {
            override fun onDevicesChange(devices: MutableList<BindDeviceInfo>) {
                Logger.t("DEVICE_REFRESH").d("飞燕刷新")
                lastAliBindDevice = devices
            }
        }
        BindDeviceHelper.get().addOnDevicesChangeListener(mDeviceChangeListener!!)
        collectListener = object : CookbookListItemViewRefactor.OnCollectListener {
            override fun collectMenu(rvPosition: Int) {
                if (loginProvider.isLogin()) {
                    collect(rvPosition)
                } else {
                    loginProvider.startLoginForResult(
                        getContext() as FragmentActivity
                    ) { requestCode, data ->
                        if (requestCode == Activity.RESULT_OK) {
                            page = 1
                            requestDevMenu()
                        }
                    }
                }
            }

            override fun unCollectMenu(rvPosition: Int) {
                if (loginProvider.isLogin()) {
                    unCollect(rvPosition)
                } else {
                    loginProvider.startLoginForResult(
                        getContext() as FragmentActivity
                    ) { requestCode, data ->
                        if (requestCode == Activity.RESULT_OK) {
                            page = 1
                            requestDevMenu()
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the integrated-stove list with the same category filter as getDeviceInfos, so tab i
     * maps to device i while the bound list keeps its order. It requests recommendations for that
     * device's productModel and MAC at the current page. With 2 such devices, tab 1 uses
     * devices[1]; with no device at that position, the view is hidden and load more is disabled.
     */
    private fun requestDevMenu() {
        Logger.t("设备页菜谱请求").d("startrequest")

        val devs = BindDeviceHelper.get().getDevices()
        val devices = java.util.ArrayList<BindDeviceInfo>()
        // 只保留集成灶类设备用于菜谱推荐
        devs?.forEach {
            // MACs are synced here too, since this runs on tab and paging events without a device
            // rebuild.
            val marcAddress = it.deviceMac
            marcAddress?.let { mac ->
                synchronizationMacInfo(it.iotId, mac)
            }
            val productModelName = getHxrDeviceProductModel(it.iotId, it.productKey)
            val equipment =
                BindDeviceHelper.get().getHxrDeviceInfoByProductType(productModelName)
            val categoryId = equipment?.categoryId
            if (equipment != null && (categoryId !=null && categoryId.toInt() ==2 && equipment.cabinetType != 6)){
                devices.add(it)
            }
        }
        val productTypeSet = ArrayList<String>()
        // A null or non-positive tab position falls back to 0.
        var position = if ((mCookBookForDeviceView?.getTabSelectPosition() ?: 0) > 0) mCookBookForDeviceView?.getTabSelectPosition()
            ?: 0 else 0
        Logger
            .t("设备页菜谱请求").d("开始判断")
        if (devices.size > 0 && devices.size > position) {
            val deviceInfo = devices[position]
            val productCode = deviceInfo.deviceInfo?.productModel ?: ""
            val deviceMac = devices[position].marsDeviceInfo?.mac
            // A null MAC is sent as "" in a one-element list.
            val macAddresses = arrayListOf(deviceMac ?: "")
            Logger.t("设备页菜谱请求").d("调用接口")
            ServiceManager.createCookBook(ICookBookRecommendService::class.java)
                .findRecommendList(
                    CookBookQueryMapHelper.getDefaultDevUserPageParam(
                        page,
                        productCode
                    ), macAddresses
                )
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : CookBookSimpleObserver<MenuListEntity>() {
                    // Going back one page lets the next load more retry the same page;
                    // DevMenuNetObserver is registered with NetStateReceiver to react to network
                    // changes.
                    override fun onError(e: Throwable) {
                        Logger.t("设备页菜谱请求").d("调用接口失败")
                        val success = ArrayMap<String, String>()
                        success["hasMore"] = "false"
                        if (page > 1) {
                            page--
                        }
                        NetStateReceiver.registerObserver(DevMenuNetObserver(this@HomeDeviceFragmentRefactor))
                    }
                    // Shows the view; non-empty records replace the list on page 1 or append on
                    // later pages and enable load more. Empty or null records show the failed view
                    // on page 1 and disable load more, so page 3 coming back empty stays at 3 with
                    // no further load more until a reset.
                    override fun onResponse(result: MenuListEntity?) {
                        Logger.t("设备页菜谱请求").d("接口调用成功")
                        mCookBookForDeviceView?.visibility = View.VISIBLE
                        val mMenuList1 = result?.records
                        if (result != null && mMenuList1 != null && !mMenuList1.isEmpty()) {
                              if (page == 1){
                                  val menuList_a = result.records
                                  mCookBookForDeviceView?.setDevData(
                                      menuList_a ?: ArrayList<MenuEntity>(), "",
                                      collectListener!!
                                  )
                              }else{
                                  mCookBookForDeviceView?.loadMore(result?.records ?: ArrayList<MenuEntity>())
                              }
                            mSmartRefresh.setEnableLoadMore(true)
                        } else {
                            if (page == 1) {
                                mCookBookForDeviceView?.showFailedView()
                            }
                            mSmartRefresh.setEnableLoadMore(false)
                        }
                        val success = ArrayMap<String, String>()
                        val mMenuList = result?.records
                        val hasMore = !(result == null || mMenuList == null) && !mMenuList.isEmpty()
                        success["hasMore"] = hasMore.toString()
                    }
                })
        } else {
            MainTaskHandler.post {
                mCookBookForDeviceView?.visibility = View.GONE
                mSmartRefresh.setEnableLoadMore(false)
            }
        }
    }

    /**
     * Collects the non-empty iotIds and joins them with commas with no trailing comma, so a,
     * empty, b gives a,b. It asks the presenter for scenes when there are devices or ids;
     * otherwise it hides the scene view on the main thread.
     */
    private fun showRefreshTab(currentDevices: MutableList<BindDeviceInfo>) {
        val iotIds = ArrayList<String>()
        currentDevices.forEach {
            val iotId = it.iotId
            if (!TextUtils.isEmpty(iotId)) {
                iotIds.add(iotId)
            }
        }

        var sb = ""
        iotIds.forEachIndexed { i, it ->
            if (!TextUtils.isEmpty(it)) {
                sb = if (i == iotIds.size - 1) {
                    "$sb$it"
                } else {
                    "$sb$it,"
                }
            }
        }
        if (!currentDevices.isEmpty() || !TextUtils.isEmpty(sb)) { //如果当前有绑定设备，
            getPresenter().getMySmartSceneList(currentDevices, sb)
        } else {
            MainTaskHandler.post(Runnable { mMySmartSceneView?.visibility = View.GONE })
        }
    }

}
