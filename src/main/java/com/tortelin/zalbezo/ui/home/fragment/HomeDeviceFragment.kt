/*
 * Drives the home device tab, which shows the bound devices, the smart scenes for them, recipes
 * tied to cabinet-type devices and an entry to a diet plan. Device data enters through initData,
 * onResume, EventBus events and the device-change listener, and each of these ends in
 * getDeviceInfos. getDeviceInfos builds run-state rows, fills the recipe tabs through
 * requestDevMenu, and asks the presenter for scenes through showRefreshTab. The row list reaches
 * the screen through mLastDeviceState, which a one-second Timer task reads on a background thread
 * and then clears. Scenes come back in showMySmartSceneList, and checkSceneWithDevice matches each
 * stored scene against the live device properties. onAttach registers the EventBus subscriber and
 * the listeners, and onDetach removes them and cancels the timer.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Switch
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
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
import com.aliyun.iot.ilop.homepage.MySmartSceneView
import com.aliyun.iot.ilop.homepage.OnMySceneListener
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.homepage.handle.ISmartSceneService
import com.aliyun.iot.ilop.homepage.handle.SmartSceneServiceImpl
import com.aliyun.iot.ilop.homepage.runstate.RunStateShowConfig
import com.aliyun.iot.ilop.homepage.view.HaveDeviceView
import com.aliyun.iot.ilop.homepage.view.NoDeviceView
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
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
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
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
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torsavio.component_account.activity.login.LoginAct
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.collection.view.CookbookListItemBlackView.OnCollectListener
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookRecommendService
import com.torsavio.menu.template.views.CookBookForDevListener
import com.torsavio.menu.template.views.CookBookForDeviceView
import com.renlano.huofen.util.ThreadUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

/**
 * @description 首页-设备
 */
class HomeDeviceFragment : ViewPagerDelayedFragment<HomeDevicePresenter?>(), HomeDeviceContract.View {
    private val TAG = "HomeDeviceFragment"

    /**
     * This is assigned again in initContentView from ARouter navigation, so that value is the one
     * used. collectListener's handlers read isLogin from it, so those handlers depend on
     * initContentView having run first.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var loginProvider: ILoginProvider

    private var mNsv: NestedScrollView? = null

    // 设备
    private var mSmartDeviceNoView: NoDeviceView? = null
    private var mSmartDeviceHasView: HaveDeviceView? = null
    /**
     * mTimer1 and mTimeTask1 are created together in initContentView and cancelled together in
     * cancelTimer1, which nulls both references.
     */
    private var mTimer1: Timer? = null
    private var mTimeTask1: TimerTask? = null
    /**
     * Hand-off slot between the HxrAddDeviceHelper callback in getDeviceInfos, which stores a
     * finished row list here, and the polling task, which shows the list and then clears it. Both
     * sides write it only while holding the fragment's monitor.
     */
    private var mLastDeviceState: ArrayList<BindDeviceRunStateInfoEntity>? = null

    /**
     * The same instance has to be kept so onDetach can pass it to removeOnDevicesChangeListener.
     */
    private var mDeviceChangeListener: OnDeviceUpdateListener? = null

    // 场景
    private lateinit var mSmartSceneService: ISmartSceneService
    /**
     * One entry per scene tab, as returned by the presenter. asyncAutoSceneInfo indexes it by tab
     * position, and showMySmartSceneList replaces it as a whole.
     */
    private var mMySmartSceneList = ArrayList<SmartSceneEntityNew>()
    var mCookBookForDevListener: CookBookForDevListener? = null
    /**
     * In-memory map from iotId to the last known MAC. synchronizationMacInfo writes the whole map
     * to DevSharedPreferenceUtil only when an entry actually changes.
     */
    private val macHashMap = HashMap<Any, Any>()

    var collectListener: OnCollectListener? = null

    private var mMySmartSceneView: MySmartSceneView? = null

    // 菜谱
    internal var mCookBookForDeviceView: CookBookForDeviceView? = null
    /**
     * 1-based page of the device recipe list. Refresh, tab click, a change in the tab count and a
     * login after a collect attempt all reset it to 1. Load-more adds 1, and a failed request
     * takes it back by 1 while it is above 1.
     */
    private var page = 1

    private lateinit var mSmartRefresh: SmartRefreshLayout

    /**
     * Labels of the recipe tabs last shown. Only the size is compared, so the tabs are rebuilt
     * only when the number of qualifying devices changes. Swapping one model for another keeps the
     * old tabs.
     */
    private var lastArrayStr = ArrayList<String>()

    private var mDietLayout: ConstraintLayout? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_home_device
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        loginProvider = ARouter.getInstance().navigation(ILoginProvider::class.java)

        mSmartSceneService = SmartSceneServiceImpl(requireContext())

        viewExtras.titleBar.hideDefaultTitleBar()

        mNsv = findViewById(R.id.nsv)

        mSmartDeviceNoView = findViewById(R.id.smart_device_no_view)
        mSmartDeviceHasView = findViewById(R.id.smart_device_has_view)
        mMySmartSceneView = findViewById(R.id.smart_scene_new_view)
        mCookBookForDeviceView = findViewById(R.id.cookbook_for_device_view)
        mDietLayout = findViewById(R.id.layout_menu_health)

        // Pull-to-refresh is off and only load-more is on. When the user is logged out the page
        // does not advance. finishLoadMore is called at once, before the request returns.
        mSmartRefresh = findViewById(R.id.smartRefresh)
        mSmartRefresh.setEnableRefresh(false)
        mSmartRefresh.setEnableLoadMore(true)
        mSmartRefresh.setOnLoadMoreListener {
            if (UserLocalDataUtil.isLogin()) {
                page++
                requestDevMenu()
            }
            mSmartRefresh.finishLoadMore()
        }

        // Scene row actions go to doActionFragment, switch toggles go to doSwitchFragment, and a
        // tab change re-checks that tab's scenes against the live devices.
        mMySmartSceneView?.setListener(object : OnMySceneListener {
            override fun doAction(position: Int, bean: SmartSceneEntity?) {
                doActionFragment(position, bean)
            }

            override fun doSwitch(position: Int, bean: SmartSceneEntity?, switchView: Switch) {
                doSwitchFragment(position, bean, switchView)
            }

            override fun onTabChange(position: Int) {
                asyncAutoSceneInfo(position)
            }
        })

        // Logged out, only the empty-device view is left visible. The same branch appears again in
        // onResume and onLoginOutEvent.
        if (UserLocalDataUtil.isLogin()) {
            initData()
        } else {
            mSmartDeviceNoView?.visibility = View.VISIBLE
            mSmartDeviceHasView?.visibility = View.GONE
            mMySmartSceneView?.visibility = View.GONE
            mCookBookForDeviceView?.visibility = View.GONE
        }

        // Refresh and tab click restart at page 1, and loadMore asks for the next page. All three
        // request recipes for whichever tab is currently selected.
        mCookBookForDevListener = object : CookBookForDevListener {
            override fun onRefresh(bindDeviceNumInTab: Int) {
                page = 1
                requestDevMenu()
            }

            override fun loadMore(bindDeviceNumInTab: Int) {
                page++
                requestDevMenu()
            }

            override fun onClick(bindDeviceNumInTab: Int) {
                page = 1
                requestDevMenu()
            }
        }
        mCookBookForDeviceView?.setListener(mCookBookForDevListener!!)
        //轮询
        cancelTimer1()
        mTimer1 = Timer()
        // Runs on the Timer's own thread, first with no delay and then every 1000 ms. The field is
        // copied to a local first, so the posted UI block and the clearing step below both work on
        // the same list even if getDeviceInfos stores a newer one in between.
        mTimeTask1 = object : TimerTask() {
            override fun run() {
                val mSmartDeviceHasViewTemp = mLastDeviceState
                if (mSmartDeviceHasViewTemp != null) {
                    MainTaskHandler.post {
                        // An empty list shows the no-device view. A list with entries shows the
                        // device view and passes it the rows.
                        if (mSmartDeviceHasViewTemp.size > 0) {
                            mSmartDeviceNoView?.visibility = View.GONE
                            mSmartDeviceHasView?.visibility = View.VISIBLE
                            mSmartDeviceHasView?.setData(mSmartDeviceHasViewTemp)
                        } else {
                            mSmartDeviceNoView?.visibility = View.VISIBLE
                            mSmartDeviceHasView?.visibility = View.GONE
                        }
                    }
                    // The field is cleared only if it still holds the list this tick just posted.
                    // A newer list stored by the callback during the tick is kept and shown on the
                    // next tick, one second later.
                    synchronized(this@HomeDeviceFragment) {
                        if (mLastDeviceState === mSmartDeviceHasViewTemp) {
                            mLastDeviceState = null
                        }
                    }
                }
            }
        }
        mTimer1?.schedule(mTimeTask1, 0, 1000)

        // A click first checks whether any bound device has an M80BC05 or M80BC03 product key. It
        // then builds the diet page URL from the server host and checks for an existing plan. For
        // example, user id 42 with one M80BC03 device gives a URL ending in
        // userId=42&ifHasM80=true.
        mDietLayout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val uid = UserLocalDataUtil.getUserId()
                // M80设备是否在内
                val devices = BindDeviceHelper.get().getDevices()
                var ifHasM80 = false
                for (item in devices) {
                    // A device with no deviceInfo has its key treated as empty, so it never counts
                    // as an M80.
                    val productKey: String = item.deviceInfo?.productKey ?: ""

                    if (productKey == DeviceInfoEnum.M80BC05.productKey ||
                        productKey == DeviceInfoEnum.M80BC03.productKey) {
                        ifHasM80 = true
                    }
                }

                // With no stored user id, the login screen opens. The flow goes on only on
                // RESULT_OK, and then uses the id saved by that login, while ifHasM80 keeps the
                // value computed before login.
                if (TextUtils.isEmpty(uid)) {
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        Intent(context, LoginAct::class.java)
                    ) { resultCode: Int, data: Intent? ->
                        if (resultCode == RESULT_OK) {
                            val uid1 = UserLocalDataUtil.getUserId()
                            val url = (ServerUrlManager.getHost()
                                    + "web/pages/recipe/dietaryNutrition.html?userId=" + uid1 + "&ifHasM80=" + ifHasM80)
                            showLoading()
                            // uid1 is assumed to be non-null once login returns RESULT_OK.
                            checkHasPlan(uid1!!, url)
                        }
                    }
                } else {
                    val url = (ServerUrlManager.getHost()
                            + "web/pages/recipe/dietaryNutrition.html?userId=" + uid + "&ifHasM80=" + ifHasM80)

                    showLoading()
                    checkHasPlan(uid!!, url)
                }
            }
        })

        // Sets the initial visibility of the diet entry. ShowDietEvent runs the same check again
        // later.
        checkIsShowDiet()
    }

    private fun checkIsShowDiet() {
        // Reads the cached app config JSON under the key appconfig. When it is missing or empty,
        // the diet entry keeps whatever visibility it already has.
        val homeCornCellStr = CacheUtils.APP.get("appconfig")
        if (!TextUtils.isEmpty(homeCornCellStr)) {
            val configEntry = Gson().fromJson(
                homeCornCellStr,
                AppServiceConfigEntry::class.java
            )
            if (configEntry !=  null) {
                val parameterDtoMap = configEntry.parameterDtoMap
                if (parameterDtoMap != null) {
                    val hashMap = parameterDtoMap.isShowDietary
                    val isShowDietary = hashMap?.get("parameterValue")
                    // parameterValue may be held as a string or as a number, so both forms are
                    // compared. Values "1" or 1 show the entry, "0" or 0 hide it, and any other
                    // value leaves it unchanged.
                    if (isShowDietary == "1" || isShowDietary == 1) {
                        mDietLayout?.visibility = View.VISIBLE
                    } else if (isShowDietary == "0" || isShowDietary == 0) {
                        mDietLayout?.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun initData() {

        // The hasAsync flag is reset before each full load.
        DeviceBindSuccessHelper.hasAsync = false

        // Renders the locally cached device list first, so the tab fills in before the server
        // request below returns.
        refreshBindDeviceList(BindDeviceHelper.get().getDevices())

        // The response is handled by HxrDeviceRequestObserver.
        hxrDeviceRequest()

        // Requests scenes for the cached devices. getDeviceInfos also does this through
        // showRefreshTab.
        initScene()
    }

    private fun hxrDeviceRequest() {
        ServiceManager.createBase(IBindSyncService::class.java)
            .requestHxrBindDevices()
            .compose(RxSchedulers.io_main())
            .subscribe(HxrDeviceRequestObserver())
    }

    private fun initScene() {
        showRefreshTab(BindDeviceHelper.get().getDevices())
    }

    private fun asyncAutoSceneInfo(position: Int) {
        // The bounds check guards against a tab position from the scene view that is past the end
        // of the current scene list, for example after the list was replaced with a shorter one.
        if (mMySmartSceneList.size > 0 && position < mMySmartSceneList.size) {
            val tempList = mMySmartSceneList.get(position)

            val list = tempList.sceneList
            for (i in list.indices) {
                val smartSceneEntity = list.get(i)

                // Scenes with no user record have no device to query and are skipped.
                if (smartSceneEntity.sceneUser == null) {
                    continue
                }

                val sceneUser = smartSceneEntity.sceneUser
                // If the device is not bound here, its product key is passed as an empty string.
                val bs = BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser!!.deviceId)

                // The callback receives i, the scene's index inside this tab's list, not the tab
                // position. It also receives the scene itself, so each device result can be
                // matched back to its row.
                MarsDevicesManager.get().getDeviceByIotId(
                    this.requireContext(),
                    sceneUser.deviceId,
                    bs?.productKey ?: "",
                    AsyncAutoSceneDeviceCallback(sceneUser, this@HomeDeviceFragment,
                        i, smartSceneEntity))
            }
        }
    }

    //检查场景状态
    internal fun checkSceneWithDevice(
        position: Int,
        commonMarsDevice: CommonMarsDevice,
        bean: SmartSceneEntity
    ) {
        // Aligns one stored scene with the live property of its device. A missing orderOpenVal
        // counts as 0. When the property is 0 and the scene is open, the scene is switched off.
        // When the property is non-zero and differs from the record, the new value is written into
        // the config and instruct JSON, the scene is marked open and saved. When the values agree,
        // only the open flag is corrected. Every branch that changes something also refreshes the
        // row at position.
        if (bean.sceneUser == null) {
            return
        }

        // Hood and stove link scene, which compares the HoodStoveLink level. For example, a live
        // level 3 against a recorded level 0 saves the scene with orderOpenVal 3 and marks it
        // open.
        if (bean.code == SceneManageEnum.HOOD_STOVE_AUTO.code) {
            val hoodImpl = commonMarsDevice.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl

            val auto: Int = hoodImpl.state.value

            // An empty configJson or instructJson starts as an empty object. Otherwise the text is
            // parsed, and it must be a JSON object.
            var tempConfigResult = JsonObject()
            if (!TextUtils.isEmpty(bean.sceneUser?.configJson)) {
                tempConfigResult = JsonParser.parseString(bean.sceneUser?.configJson).asJsonObject
            }
            var tempInstrResult = JsonObject()
            if (!TextUtils.isEmpty(bean.sceneUser?.instructJson)) {
                tempInstrResult = JsonParser.parseString(bean.sceneUser?.instructJson).asJsonObject
            }

            val orderOpenValue = tempConfigResult["orderOpenVal"]?.asInt ?: 0

            val hoodList =
                tempConfigResult.getAsJsonArray("hoodList")

            // 当前档位和场景记录的档位不一致时
            if (auto != orderOpenValue) {
                // 当灶具关闭，场景记录为开启时，则更新场景为关闭
                if (auto == 0 && bean.sceneUser?.isOpen == 1) {
                    mSmartSceneService.setAutoSceneSwitch(bean, 0)
                    bean.sceneUser?.isOpen = 0
                    mMySmartSceneView?.refreshItem(position, bean)
                    return
                }

                if (auto != 0) {
                    var hoodSpeedName = ""
                    // hoodSpeedName is the title of the hoodList entry whose code equals the
                    // current level. The last match wins, and it stays empty if none matches or
                    // there is no hoodList. For example, with hoodList [{code:2,title:"T"}] and
                    // level 2, config gets orderOpenVal 2 and hoodSpeedName "T", and instruct gets
                    // HoodStoveLink 2.
                    for (item in hoodList ?: JsonArray()) {
                        val code = item.asJsonObject["code"]?.asInt ?: 0
                        val title = item.asJsonObject["title"]?.asString ?: ""
                        if (code == auto) {
                            hoodSpeedName = title
                        }
                    }
                    // The live level replaces orderOpenVal in the config and HoodStoveLink in the
                    // instruct JSON. Both are saved as strings, and instructString is rebuilt with
                    // the speed name found above.
                    tempConfigResult.addProperty("orderOpenVal", auto)
                    tempInstrResult.addProperty("HoodStoveLink", auto)
                    tempConfigResult.addProperty("hoodSpeedName", hoodSpeedName)
                    bean.sceneUser?.configJson = Gson().toJson(tempConfigResult)
                    bean.sceneUser?.instructJson = Gson().toJson(tempInstrResult)
                    bean.sceneUser?.isOpen = 1
                    bean.sceneUser?.instructString = "开启灶具后，烟机自动运行$hoodSpeedName"
                    mSmartSceneService.saveNewScene(bean)

                    mMySmartSceneView?.refreshItem(position, bean)
                }
            } else {
                // 如果两者相等，且都为非自动，则更新展示为开启状态
                if (auto != 0) {
                    if (bean.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(bean, 1)
                        bean.sceneUser?.isOpen = 1
                        mMySmartSceneView?.refreshItem(position, bean)
                    }
                }
            }
        } else if (bean.code == SceneManageEnum.HOOD_CLOSE.code) {
            // Hood delay-off scene, which compares the HoodOffTimer value. Unlike the other two
            // branches, parsing and updating run inside try, so a malformed JSON string is only
            // logged. For example, a live value 5 against a recorded 0 stores 5 in both JSON
            // objects and puts 5 into the instruct text.
            val hoodImpl = commonMarsDevice.getParamImpl("HoodOffTimer") as HoodOffTimerImpl
            try {
                var tempConfigResult = JsonObject()
                if (!TextUtils.isEmpty(bean.sceneUser?.configJson)) {
                    tempConfigResult = JsonParser.parseString(bean.sceneUser?.configJson).asJsonObject
                }
                var tempInstrResult = JsonObject()
                if (!TextUtils.isEmpty(bean.sceneUser?.instructJson)) {
                    tempInstrResult = JsonParser.parseString(bean.sceneUser?.instructJson).asJsonObject
                }

                val orderOpenValue = tempConfigResult["orderOpenVal"]?.asInt ?: 0

                // 当前关闭档位和场景记录的档位不一致时
                if (hoodImpl.state.toInt() != orderOpenValue) {
                    // 当延时关闭为0，场景记录为开启时，则更新场景为关闭
                    if (hoodImpl.state.toInt() == 0 && bean.sceneUser?.isOpen == 1) {
                        mSmartSceneService.setAutoSceneSwitch(bean, 0)
                        bean.sceneUser?.isOpen = 0
                        mMySmartSceneView?.refreshItem(position, bean)
                        return
                    }
                    if (hoodImpl.state.toInt() != 0) {
                        tempConfigResult.addProperty("orderOpenVal", hoodImpl.state)
                        tempInstrResult.addProperty("HoodOffTimer", hoodImpl.state)
                        bean.sceneUser?.configJson = Gson().toJson(tempConfigResult)
                        bean.sceneUser?.instructJson = Gson().toJson(tempInstrResult)
                        bean.sceneUser?.isOpen = 1
                        bean.sceneUser?.instructString =
                            "关闭灶具后，烟机延时 " + hoodImpl.state.toInt() + "min 关闭"
                        mSmartSceneService.saveNewScene(bean)

                        mMySmartSceneView?.refreshItem(position, bean)
                    }
                } else {
                    // 如果两者相等，且都为非自动，则更新展示为开启状态
                    if (hoodImpl.state.toInt() != 0) {
                        if (bean.sceneUser?.isOpen == 0) {
                            mSmartSceneService.setAutoSceneSwitch(bean, 1)
                            bean.sceneUser?.isOpen = 1
                            mMySmartSceneView?.refreshItem(position, bean)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "e = $e")
            }
        } else if (bean.code == SceneManageEnum.STOVE_LIGHT.code) {
            // Stove light scene, which compares LightStoveLink. Unlike the hood branches, when the
            // live value and the record agree, setAutoSceneSwitch is called every time, set to 1
            // for a non-zero value and 0 otherwise, even if the flag already matches.
            val hoodImpl = commonMarsDevice.getParamImpl("LightStoveLink") as LightStoveLinkImpl

            var tempConfigResult = JsonObject()
            if (!TextUtils.isEmpty(bean.sceneUser?.configJson)) {
                tempConfigResult = JsonParser.parseString(bean.sceneUser?.configJson).asJsonObject
            }
            var tempInstrResult = JsonObject()
            if (!TextUtils.isEmpty(bean.sceneUser?.instructJson)) {
                tempInstrResult = JsonParser.parseString(bean.sceneUser?.instructJson).asJsonObject
            }

            val orderOpenValue = tempConfigResult["orderOpenVal"]?.asInt ?: 0
            // 当前开关和场景记录的档位不一致时
            if (hoodImpl.state.toInt() != orderOpenValue) {

                if (hoodImpl.state.toInt() == 0 && bean.sceneUser?.isOpen == 1) {
                    mSmartSceneService.setAutoSceneSwitch(bean, 0)
                    bean.sceneUser?.isOpen = 0
                    mMySmartSceneView?.refreshItem(position, bean)
                    return
                }

                if (hoodImpl.state.toInt() != 0) {
                    tempConfigResult.addProperty("orderOpenVal", hoodImpl.state)
                    tempInstrResult.addProperty("LightStoveLink", hoodImpl.state)
                    bean.sceneUser?.isOpen = 1
                    bean.sceneUser?.configJson = Gson().toJson(tempConfigResult)
                    bean.sceneUser?.instructJson = Gson().toJson(tempInstrResult)
                    bean.sceneUser?.instructString = "打开灶具自动开启照明灯"
                    mSmartSceneService.saveNewScene(bean)

                    mMySmartSceneView?.refreshItem(position, bean)
                }
            } else {
                // 如果两者相等，且都为开启，则更新展示为开启状态
                if (hoodImpl.state.toInt() != 0) {
                    mSmartSceneService.setAutoSceneSwitch(bean, 1)
                    bean.sceneUser?.isOpen = 1
                    mMySmartSceneView?.refreshItem(position, bean)
                } else {
                    // 如果两者相等，且都为关闭，则更新展示为关闭状态
                    mSmartSceneService.setAutoSceneSwitch(bean, 0)
                    bean.sceneUser?.isOpen = 0
                    mMySmartSceneView?.refreshItem(position, bean)
                }
            }
        }
    }

    /**
     * 处理场景，动作按钮点击事件
     */
    fun doActionFragment(listPosition: Int, bean: SmartSceneEntity?) {
        // Acts only when the scene's device, or its washer device, is among the devices bound in
        // this app. ifHasNotSupport becomes true on either match. Without a match, a toast is
        // shown and nothing runs.
        if (bean == null || bean.sceneUser == null) {
            return
        }

        val sceneUser = bean.sceneUser
        val targetId = sceneUser?.deviceId ?: ""
        val targeWasherId = bean.sceneUser?.deviceIdWasher ?: ""

        val deviceName = bean.sceneUser?.deviceTypeName
        val deviceNameWasher = bean.sceneUser?.deviceTypeNameWasher
        var ifHasNotSupport = false

        val devices = BindDeviceHelper.get().getDevices()
        for (item in devices) {
            val crtDeviceId = item.iotId
            if (crtDeviceId == targetId) {
                ifHasNotSupport = true
            }
            if (crtDeviceId == targeWasherId) {
                ifHasNotSupport = true
            }
        }
        if (!ifHasNotSupport) {
            ToastHelper.toast(
                "原场景执行设备【" + bean.sceneUser?.deviceTypeName
                        + "】仅支持小程序控制，需更改为APP控制设备"
            )
            return
        }

        // Success and failure of the action that follows are reported to DoActionFragmentListener,
        // which holds the scene and this fragment.
        val listener: OnDeviceActionListener = DoActionFragmentListener(bean, this)

        // Each scene code is sent to its own service call. A code not listed here does nothing.
        if (bean.code == "QUICK_WARM") { //快速加热 蒸箱
            mSmartSceneService.fastSteamFood(bean, listener)
        } else if (bean.code == "RIGHT_STOVE_TIME") { //随心煮 灶具
            mSmartSceneService.rightStoveOrder(bean, listener)
        } else if (bean.code == "WASH_SANITIZE") { //除味除菌
            mSmartSceneService.degassing(bean, listener)
        } else if (bean.code == "NIGHT_WASH") { //预约清洗 洗碗机
            mSmartSceneService.appointWash(bean, listener)
        } else if (bean.code == "OUT_WORK") { //  洗护干外出模式  洗衣机
            mSmartSceneService.travelType(bean, listener)
        } else if (bean.code == "FOOD_ORDER") { //  厨余机预约
            mSmartSceneService.foodAppoint(bean, listener)
        } else if (bean.code == "STEAM_BREAD") {
            mSmartSceneService.steamBread(bean, listener)
        }
    }

    /**
     * 处理场景， 开关按钮点击事件
     */
    fun doSwitchFragment(listPosition: Int, bean: SmartSceneEntity?, switch: Switch) {
        // Like doActionFragment, this requires the scene's main device to be bound in this app.
        // The washer device is not checked here.
        if (bean == null || bean.sceneUser == null) {
            return
        }

        val sceneUser = bean.sceneUser
        val targetId = sceneUser?.deviceId ?: ""

        val devices = BindDeviceHelper.get().getDevices()
        var ifHasNotSupport = false
        for (item in devices) {
            val crtDeviceId = item.iotId
            if (crtDeviceId == targetId) {
                ifHasNotSupport = true
            }
        }
        if (!ifHasNotSupport) {
            ToastHelper.toast(
                "原场景执行设备【" + bean.sceneUser?.deviceTypeName
                        + "】仅支持小程序控制，需更改为APP控制设备"
            )
            return
        }
        // On success, loading is hidden after a 1500 ms delay. On failure it is hidden at once,
        // the error message is shown, and the switch goes back to the scene's recorded isOpen
        // state.
        val sceneActionListener: OnDeviceActionListener = object : OnDeviceActionListener {
            override fun onActionSuccess() {
                ThreadUtils.postDelayed({
                    (context as? BizViewExtraActivity<*>)?.hideLoading()
                }, 1500)
            }

            override fun onActionFail(code: Int, msg: String) {
                (context as BizViewExtraActivity<*>).hideLoading()
                ToastHelper.toast(msg)
                switch.setChecked(bean.sceneUser?.isOpen == 1)
            }
        }
        (this.context as BizViewExtraActivity<*>).showLoading()
        mSmartSceneService.setAutoSceneSwitch(bean, sceneActionListener)
    }

    override fun createPresenter(): HomeDevicePresenter {
        return HomeDevicePresenter(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registration is undone in onDetach, so subscriptions last from attach to detach.
        EventBus.getDefault().register(this)

        initListener()
    }

    fun initListener() {
        // Device-list changes are moved to the main thread before refreshBindDeviceList runs.
        mDeviceChangeListener = object : OnDeviceUpdateListener {
            override fun onDevicesChange(devices: List<BindDeviceInfo>) {
                MainTaskHandler.post {
                    refreshBindDeviceList(devices)
                }
            }
        }
        // The non-null assertion holds because the listener was assigned on the line before.
        BindDeviceHelper.get().addOnDevicesChangeListener(mDeviceChangeListener!!)

        collectListener = object : OnCollectListener {
            override fun collectMenu(position: Int) {
                // A logged-in user collects at once. Otherwise the login screen opens, and after a
                // successful login the first recipe page is reloaded and the collect tap is
                // dropped. unCollectMenu follows the same pattern.
                if (loginProvider.isLogin) {
                    collect(position)
                } else {
                    loginProvider.startLoginForResult(
                        context as FragmentActivity
                    ) { resultCode: Int, data: Intent? ->
                        if (resultCode == RESULT_OK) {
                            page = 1
                            requestDevMenu()
                        }
                    }
                }
            }

            override fun unCollectMenu(position: Int) {
                if (loginProvider.isLogin) {
                    unCollect(position)
                } else {
                    loginProvider.startLoginForResult(
                        getContext() as FragmentActivity
                    ) { resultCode: Int, data: Intent? ->
                        if (resultCode == RESULT_OK) {
                            page = 1
                            requestDevMenu()
                        }
                    }
                }
            }
        }
    }

    /**
     * True as soon as at least one device is bound.
     */
    fun getIfXPZTIconShow(): Boolean {
        return BindDeviceHelper.get().getDevices().size > 0
    }

    fun smoothScrollToTop() {
        mNsv?.smoothScrollTo(0, 0)
    }

    override fun showFailView(failCode: Int, errorTip: String?) {
    }

    override fun showMySmartSceneList(
        devices: List<BindDeviceInfo>,
        result: ArrayList<SmartSceneEntityNew>
    ) {
        // The list is replaced even when it is empty, so a later tab change always sees the
        // current scenes.
        mMySmartSceneList = result
        if (result.isEmpty()) {
            mMySmartSceneView?.visibility = View.GONE
        } else {
            mMySmartSceneView?.visibility = View.VISIBLE
            // Tabs are built from the device count and the scene groups, and then the first tab's
            // scenes are checked against the live devices.
            mMySmartSceneView?.initTabs(devices.size, result)
            if (result.size > 0) {
                asyncAutoSceneInfo(0)
            }
        }
    }

    //请求设备对应的菜谱结果
    private fun requestDevMenu() {

        // Uses the same filter as getDeviceInfos, categoryId 2 and cabinetType not 6, so an index
        // into tempList matches the recipe tab at the same position. The MAC of each device is
        // also synced on the way.
        val devices = BindDeviceHelper.get().getDevices() ?: ArrayList()

        val tempList = ArrayList<BindDeviceInfo>()
        for (item in devices) {
            val deviceMac = item.deviceMac
            if (deviceMac != null) {
                synchronizationMacInfo(item.iotId, deviceMac)
            }

            val showProductType = getHxrDeviceProductModel(item.iotId, item.productKey)

            val deviceData =
                BindDeviceHelper.get().getHxrDeviceInfoByProductType(showProductType)
            val categoryId = deviceData?.categoryId

            if (deviceData != null && categoryId == 2) {
                if (deviceData.cabinetType != 6) {
                    tempList.add(item)
                }
            }
        }

        val arrayLablStr: ArrayList<String> = ArrayList()

        // 获取当前 tab 序号
        var position = if ((mCookBookForDeviceView?.getTabSelectPosition() ?: 0) > 0) mCookBookForDeviceView?.getTabSelectPosition() ?: 0 else 0

        // 获取当前tab对应的产品型号
        if (tempList.size > 0 && tempList.size > position) {
            // The request sends the current page, the tab device's product model and a one-item
            // list holding its MAC, which is empty if unknown.
            val productModel: String = tempList[position].deviceInfo?.productModel ?: ""
            val mac: String = tempList[position].marsDeviceInfo?.mac ?: ""
            val macList = arrayListOf(mac)
            ServiceManager.createCookBook(ICookBookRecommendService::class.java).findRecommendList(
                CookBookQueryMapHelper.getDefaultDevUserPageParam(
                    page,
                    productModel
                ),
                macList
            ).compose(RxSchedulers.cook_io_main())
                .subscribe(object : CookBookSimpleObserver<MenuListEntity?>() {
                    override fun onError(e: Throwable) {
                        val hashMap = ArrayMap<String, String>()
                        hashMap["hasMore"] = "false"
                        // Taking page back by 1 makes the next load-more ask for the same page
                        // again. Page 1 is never reduced.
                        if (page > 1) {
                            page--
                        }

                        // A DevMenuNetObserver is registered with the network-state receiver after
                        // each failed request.
                        NetStateReceiver.registerObserver(
                            DevMenuNetObserver(
                                this@HomeDeviceFragment
                            )
                        )

                    }

                    override fun onResponse(listEntity: MenuListEntity?) {
                        mCookBookForDeviceView?.visibility = View.VISIBLE

                        val isSuccess = listEntity != null && !listEntity.records.isNullOrEmpty()

                        // Page 1 replaces the list and attaches the collect listener, and later
                        // pages append. An empty first page shows the failed view, while an empty
                        // later page leaves the list as it is.
                        if (isSuccess) {
                            if (page == 1) {
                                mCookBookForDeviceView?.setDevData(
                                    listEntity!!.records ?: ArrayList(),
                                    "",
                                    collectListener!!
                                )
                            } else {
                                mCookBookForDeviceView?.loadMore(listEntity!!.records!!)
                            }
                        } else {
                            if (page == 1) {
                                mCookBookForDeviceView?.showFailedView()
                            }
                        }

                        val hashMap = ArrayMap<String, String>()
                        hashMap["hasMore"] = (!listEntity?.records.isNullOrEmpty()).toString()
                    }
                })
        } else {
            MainTaskHandler.post {
                mCookBookForDeviceView?.visibility = View.GONE
            }
        }
    }

    private fun showRefreshTab(devices: List<BindDeviceInfo>) {
        // Collects the non-empty iotIds and joins them with commas and no trailing comma, for
        // example ids a, empty and b give "a,b".
        val liD_List: MutableList<String> = java.util.ArrayList()
        for (device in devices) {
            val deviceId: String = device.iotId
            if (!TextUtils.isEmpty(deviceId)) {
                liD_List.add(deviceId)
            }
        }

        var liD_SplitStr = ""
        for (i in liD_List.indices) {
            val deviceId: String = liD_List.get(i)
            if (!TextUtils.isEmpty(deviceId)) {
                liD_SplitStr =
                    if (i == liD_List.size - 1) {
                        (liD_SplitStr + deviceId)
                    } else {
                        (liD_SplitStr + deviceId + ",")
                    }
            }
        }
        // Only an empty device list hides the scene section. Devices that all lack ids still reach
        // the presenter, with an empty id string.
        if (devices.isEmpty() && TextUtils.isEmpty(liD_SplitStr)) {
            MainTaskHandler.post {
                mMySmartSceneView?.visibility = View.GONE
            }
        } else {
            (getPresenter() as HomeDevicePresenter?)!!.getMySmartSceneList(devices, liD_SplitStr)
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Stops the poller, so no background task keeps posting to views after detach.
        cancelTimer1()
        cancelTimer2()

        EventBus.getDefault().unregister(this)

        //反注册监听
        val deviceChangeListener = mDeviceChangeListener
        if (deviceChangeListener != null) {
            BindDeviceHelper.get().removeOnDevicesChangeListener(deviceChangeListener)
        }

        // mSmartSceneService is set only in initContentView, so the check covers a detach that
        // happens before the view was built.
        if (this::mSmartSceneService.isInitialized) {
            mSmartSceneService.clean()
        }
    }

    //刷新设备界面
    fun refreshBindDeviceList(devices: List<BindDeviceInfo>) {

        // Builds every part of the device tab from the given list: rows, MAC cache, recipe tabs
        // and scenes.
        cancelTimer2()

        getDeviceInfos(devices)
    }

    // 主线程执行
    fun getDeviceInfos(devices: List<BindDeviceInfo>) {
        // Locks on the list itself while it is read. deviceList collects one row per bound device,
        // and arrayOptionsCopy holds a label for each device that passes the recipe filter.
        synchronized(devices) {
            val deviceList = ArrayList<BindDeviceRunStateInfoEntity>()
            val arrayOptionsCopy = ArrayList<String>()

            for (item in devices) {
                val showProductType = getHxrDeviceProductModel(item.iotId, item.productKey)

                val deviceInfoEntity = transRunStateInfo(item)
                deviceList.add(deviceInfoEntity)

                val deviceMac = item.deviceMac
                if (deviceMac != null) {
                    synchronizationMacInfo(item.iotId, deviceMac)
                }

                val deviceData =
                    BindDeviceHelper.get().getHxrDeviceInfoByProductType(showProductType)
                val categoryId = deviceData?.categoryId

                if (deviceData != null && categoryId == 2) {
                    if (deviceData.cabinetType != 6) {
                        // The label is the device's product model followed by the fixed suffix in
                        // the string. A missing model appears as "null".
                        arrayOptionsCopy.add("${item.deviceInfo?.productModel}设备专属")
                    }
                }
            }
            // A copy of the bound-device rows taken before the callback adds anything. The model
            // check below then compares only against bound devices and not against rows the
            // callback has appended.
            val sCopy = ArrayList(deviceList)

            HxrAddDeviceHelper.get()
                .requestHxrAddDevice(object : EquipmentCallBack {
                    override fun onResult(results: ArrayList<HxrEquipmentEntity>) {
                        for (resultItem in results) {
                            // Equipment is skipped when its model name is non-empty and equals the
                            // productType of a bound row. For example, model X1 next to a bound X1
                            // row is skipped, while an empty model name is always added.
                            if (isModelInBindList(resultItem.productModelName, sCopy) &&
                                !TextUtils.isEmpty(resultItem.productModelName)) continue
                            // Rows for equipment that is not bound have an empty key and id, a
                            // name made from type plus model, both online flags false, and the
                            // equipment serial number.
                            val ent =
                                BindDeviceRunStateInfoEntity(
                                    "",
                                    "",
                                    resultItem.productTypeName + resultItem.productModelName, "", "",
                                    false, false, resultItem.equipmentSerialNumber,
                                    resultItem.productTypeName,
                                    resultItem.productModelName
                                )
                            deviceList.add(ent)
                        }

                        // 添加离线设备
                        synchronized(this@HomeDeviceFragment) {
                            mLastDeviceState = deviceList
                        }
                    }
                })

            // 设置tabs，展示具体设备的菜谱
            if (arrayOptionsCopy.size > 0) {
                // Tabs are rebuilt and page 1 is requested only when the label count changes.
                // Otherwise the current recipe list and page are kept.
                if (lastArrayStr.size != arrayOptionsCopy.size) {
                    lastArrayStr = arrayOptionsCopy
                    MainTaskHandler.post {
                        mCookBookForDeviceView?.initTabs(arrayOptionsCopy)
                    }
                    page = 1
                    requestDevMenu()
                }
            } else {
                if (lastArrayStr.size != arrayOptionsCopy.size) {
                    lastArrayStr = arrayOptionsCopy
                }
                // With no qualifying device, the recipe section is hidden on every call.
                MainTaskHandler.post {
                    mCookBookForDeviceView?.visibility = View.GONE
                }
            }

            // Scenes are requested on every refresh, whether or not the tabs changed.
            showRefreshTab(devices)
        }
    }

    private fun updateDeviceInfo(mLastDeviceState: ArrayList<BindDeviceRunStateInfoEntity>?) {
        Logger.t("showSmartDevice++").d("=========")
        this.mLastDeviceState = mLastDeviceState
        if (mLastDeviceState != null) {
            MainTaskHandler.post {
                if (mLastDeviceState.size > 0) {
                    mSmartDeviceNoView?.visibility = View.GONE
                    mSmartDeviceHasView?.visibility = View.VISIBLE
                    mSmartDeviceHasView?.setData(mLastDeviceState)
                } else {
                    mSmartDeviceNoView?.visibility = View.VISIBLE
                    mSmartDeviceHasView?.visibility = View.GONE
                }
            }
            this.mLastDeviceState = null
        }
    }

    private fun synchronizationMacInfo(iotId: String, deviceMac: String) {
        try {
            // Skips empty MACs and unchanged values. For example, a first MAC for an iotId, or a
            // different one, writes the whole map to preferences.
            val oldMac = macHashMap[iotId] ?: ""
            if (!TextUtils.isEmpty(deviceMac) && deviceMac != oldMac) {
                macHashMap[iotId] = deviceMac
                DevSharedPreferenceUtil.setMacHashMap(macHashMap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun transHxrDevice(entity: HxrDeviceInfoEntity): BindDeviceRunStateInfoEntity {
        return BindDeviceRunStateInfoEntity(
            entity.productKey,
            entity.deviceId,
            entity.deviceTypeName, entity.icon,
            "", true, true,
            "", entity.categoryName,
            entity.deviceType,
            entity
        )
    }

    /**
     * Online means deviceInfo is present and its status is 1. The description comes from the
     * configured property whose level is highest, and a missing value reads as 0. For example,
     * levels 1 and 3 pick the description of the level-3 value. On a tie the first property is
     * kept, because the comparison is strict. Without a config the description stays empty.
     */
    private fun transRunStateInfo(infoEntity: BindDeviceInfo): BindDeviceRunStateInfoEntity {
        val ifOnline: Boolean
        ifOnline = infoEntity.deviceInfo != null &&
                infoEntity.deviceInfo!!.status == 1

        var stateDesc = ""
        val crtProductKey: String = infoEntity.productKey
        val showProductType: String = infoEntity.deviceInfo?.productModel ?: ""
        val config =
            RunStateShowConfig.getRunStateConfigByProductKeyAndType(crtProductKey, showProductType)
        var stateLevel = -1
        if (config != null) {

            val targetProperties = config.runStateProperties
            for (item in targetProperties) {
                val params = infoEntity.params
                val targetValue: Int = params?.get(item)?.get("value")?.asInt ?: 0
                val stateDescInfo = config.getStateDesc(targetValue)
                val levelInfo = config.getStateLevel(targetValue)
                if (stateLevel < levelInfo) {
                    stateLevel = levelInfo
                    stateDesc = stateDescInfo
                }
            }
        } else {
            Logger.t(TAG)
                .e("$crtProductKey" + "未配置运行状态config")
        }
        return buildRunStateEntity(infoEntity, ifOnline, stateDesc)
    }

    private fun buildRunStateEntity(
        infoEntity: BindDeviceInfo,
        ifOnline: Boolean,
        stateDesc: String
    ): BindDeviceRunStateInfoEntity {

        // The display name is the nickname. If that is empty, the translated product name is used
        // instead.
        val tempNickName: String = infoEntity.deviceInfo?.nickName ?: ""

        var addText = tempNickName
        if (TextUtils.isEmpty(tempNickName)) {
            val tempProducName: String = infoEntity.deviceInfo?.productName ?: ""
            addText =
                DeviceProductNameTranslateUtil.transDeviceProductName(tempProducName)
        }

        val imageUrl: String = infoEntity.deviceInfo?.productImage ?: ""

        val infoEntityOutside = BindDeviceRunStateInfoEntity(
            infoEntity.productKey,
            infoEntity.iotId,
            addText, imageUrl,
            stateDesc, ifOnline, true,
            "", DeviceInfoEnum.getEnumByValue(infoEntity.productKey).category,
            DeviceInfoEnum.getEnumByValue(infoEntity.productKey).productType
        )
        return infoEntityOutside
    }

    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        var showProductType = ""
        // Without a device name the model comes from the enum's productType. With one, a model
        // looked up by product key and device name is used if non-empty, otherwise the enum type.
        // Each result goes through transProductMode, and a null result becomes an empty string.
        val device = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)

        val deviceName: String = device?.deviceInfo?.deviceName ?: ""
        val keyEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(deviceName)) {
            showProductType = ProductModeTransUtil.transProductMode(keyEnum.productType) ?: ""
        } else {
            val showProductType1 =
                HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
            if (!TextUtils.isEmpty(showProductType1)) {
                showProductType = ProductModeTransUtil.transProductMode(showProductType1) ?: ""
            } else {
                showProductType = ProductModeTransUtil.transProductMode(keyEnum.productType) ?: ""
            }
        }
        return showProductType
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncBindDeviceSuccess(event: SyncBindDeviceSuccessEvent) {
        // A finished bind sync only repeats the server device request. Rows and scenes refresh
        // later through the device-change listener.
        refreshData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoginInfo(event: LoginSuccessEvent) {

        // This handler runs on the main thread and refreshes only if the login state already
        // reports logged in.
        if (UserLocalDataUtil.isLogin()) {
            refreshData()
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event. The
     * views are set to the logged-out layout.
     */
    @Subscribe
    fun onLoginOutEvent(event: LoginOutEvent?) {
        //清空设备数
        mSmartDeviceNoView?.visibility = View.VISIBLE
        mSmartDeviceHasView?.visibility = View.GONE

        //清空场景数
        mMySmartSceneView?.visibility = View.GONE

        mCookBookForDeviceView?.visibility = View.GONE
    }

    fun refreshData() {
        // 请求设备列表
        hxrDeviceRequest()
    }

    override fun onResume() {
        super.onResume()
        // initData runs on every resume, so the cached rows, the server request and the scenes
        // reload each time the tab comes back.
        if (UserLocalDataUtil.isLogin()) {
            initData()
        } else {
            //清空设备数
            mSmartDeviceNoView?.visibility = View.VISIBLE
            mSmartDeviceHasView?.visibility = View.GONE

            //清空场景数
            mMySmartSceneView?.visibility = View.GONE

            mCookBookForDeviceView?.visibility = View.GONE
        }
    }

    private fun cancelTimer1() {
        if (mTimer1 != null) {
            // Cancelling the Timer stops later runs. The task is also cancelled and both fields
            // are nulled so initContentView can start over.
            mTimer1!!.cancel()
            mTimer1 = null
        }

        if (mTimeTask1 != null) {
            mTimeTask1!!.cancel()
            mTimeTask1 = null
        }
    }

    private fun cancelTimer2() {
    }

    private fun isModelInBindList(
        modelName: String,
        bindDeviceList: ArrayList<BindDeviceRunStateInfoEntity>
    ): Boolean {
        for (item in bindDeviceList) {
            // Matches on productType, which is the model field of each row.
            if (item.productType == modelName) {
                return true
            }
        }
        return false
    }

    /**
     * 收藏
     */
    private fun collect(position: Int) {
        // The presenter is cast to the generic type CollectionHelper expects. The callback updates
        // only the item at position.
        CollectionHelper.defaultCollectOnlyCopy(position, getPresenter() as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
            override fun changeItem(isCollection: Boolean) {
                mCookBookForDeviceView?.itemChanged(position, isCollection)
            }
        })
    }

    /**
     * 取消收藏
     */
    private fun unCollect(position: Int) {
        // Un-collecting uses the context instead of the presenter, and updates the row the same
        // way.
        CollectionHelper.modifyCollectOnlyCopy(position, requireContext(), object : CollectionOutCallback {
            override fun changeItem(isCollection: Boolean) {
                mCookBookForDeviceView?.itemChanged(position, isCollection)
            }
        })
    }

    fun checkHasPlan(userId: String, url: String) {
        // A request with only userId. A non-empty plan list opens DietGuideActivity, and an empty
        // or null list opens the web page built by the caller.
        val params = HashMap<String, Any>()
        params["userId"] = userId

        ServiceManager.createCookBook(IHealthService::class.java)
            .getUserDietaryList(params)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : DevCookBookBizCommonObserver<ArrayList<UserDietaryPlanEntity>?>(
                this@HomeDeviceFragment,
                presenter,
                false
            ) {
                override fun onError(e: Throwable) {
                    // An ApiException still hides loading and opens the plan-creation page. Other
                    // errors go to the base observer, and this method does not hide loading for
                    // them.
                    if (e is ApiException) {
                        this@HomeDeviceFragment.hideLoading()
                        RouterUtil.excuter(WebShowStyleEnum.DARK.style, url)
                    } else {
                        super.onError(e)
                    }
                }

                override fun onResponse(listEntity: ArrayList<UserDietaryPlanEntity>?) {
                    this@HomeDeviceFragment.hideLoading()
                    if (listEntity != null && listEntity.size > 0) { // 有
                        context?.startActivity(Intent(context, DietGuideActivity::class.java))
                    } else { // 去生成计划
                        RouterUtil.excuter(WebShowStyleEnum.DARK.style, url)
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDietEvent(event: ShowDietEvent) {
        // Re-reads the cached config so the diet entry follows later config updates.
        checkIsShowDiet()
    }
}
