/*
 * Shows the user's smart scenes in tabs, one tab per entry of the list the presenter returns. Each
 * tab fills a two-column grid of one-key scenes (mAdapter, with an execute button) and a grid of
 * automatic scenes (mAdapter2, with an on/off switch). initContentView wires the views, registers
 * a bound-device listener and calls showRefreshTab, which joins the bound iotIds and asks the
 * presenter; the reply comes back through showMySmartSceneList or showFailView. Selecting a tab
 * swaps the adapter data and requests each automatic scene's device, and checkSceneWithDevice
 * reconciles a scene's stored config, instruction and switch with the device's link property.
 */
package com.aliyun.iot.ilop.homepage

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.IMarsDeviceCallback
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LightStoveLinkImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.DeviceBindSuccessHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.homepage.handle.ISmartSceneService
import com.aliyun.iot.ilop.homepage.handle.SmartSceneServiceImpl
import com.aliyun.iot.ilop.homepage.runstate.RunStateConfigEntity
import com.aliyun.iot.ilop.homepage.runstate.RunStateShowConfig
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.core.Executor
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.ThreadUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.pagesdk.PageManger

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

/**
 * 我的智能
 */
class MySmartSceneListActivity : BizViewExtraActivity<MySmartSceneListPresenter>(), MySmartSceneListContract.View {
    // 联网错误提示信息
    private var mLlNetworkError: LinearLayout? = null

    /**
     * Retry button inside mLlNetworkError, which showFailView reveals; its click asks the
     * presenter for the list again through initScene.
     */
    private var mBtnNetworkRetry: AppCompatTextView? = null

    //disc:设备变化监听
    private var mDeviceChangeListener: OnDeviceUpdateListener? = null
    private var mBackImg: AppCompatImageView? = null
    /**
     * Heading and grid for the one-key rows of mAdapter; onTabSelected hides both when the
     * selected entry's oneSceneList is empty.
     */
    private lateinit var mTvYJZX: TextView
    private lateinit var mRvYJZX: RecyclerView
    /**
     * Heading and grid for the automatic rows of mAdapter2; onTabSelected hides both when the
     * selected entry's autoSceneList is empty.
     */
    private lateinit var mTvZDZX: TextView
    private lateinit var mRvZDZX: RecyclerView

    private lateinit var mSmartRefresh: SmartRefreshLayout
    private lateinit var mTabLayout: TabLayout
    /**
     * Created in initContentView. It is lateinit, so onDestroy checks isInitialized before calling
     * clean().
     */
    private lateinit var mSmartSceneService: ISmartSceneService

    /**
     * Holds the selected tab's oneSceneList. Each row's execute button goes through
     * ExecuteClickListener to doAction.
     */
    var mAdapter: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>? = null
    /**
     * Holds the selected tab's autoSceneList. checkSceneWithDevice rewrites its rows in place by
     * position.
     */
    var mAdapter2: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>? = null

    /**
     * Keyed by the userScene string given to synchronizationMacInfo. The whole map is persisted
     * each time one entry changes.
     */
    private var macHashMap = HashMap<Any, Any>()
    /**
     * The last list from showMySmartSceneList. Tab position N indexes entry N here, and
     * asyncAutoSceneInfo relies on that.
     */
    private var mMySmartSceneList = ArrayList<SmartSceneEntityNew>()
    /**
     * The listener attached by the latest initTabs. It is kept so the next rebuild can detach it
     * before the tabs are replaced.
     */
    private var mTabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_smart_scene_list
    }

    override fun createPresenter(): MySmartSceneListPresenter {
        return MySmartSceneListPresenter(this)
    }

    /**
     * Sets up the title bar, the error view, pull-to-refresh, the tabs and both adapters, then
     * starts the first load. mSmartSceneService is assigned here before any row exists, so
     * doAction and doSwitch can use it from any click.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        val rlLayout: RelativeLayout = findViewById(R.id.rl_layout)
        val mLayoutTitle: FrameLayout = findViewById(R.id.layout_title)
        // The status bar is made transparent and full screen below, so the title area's height is
        // the status-bar height plus 51dp to keep the title clear of it.
        mLayoutTitle.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(
                this
            ) + SizeUtils.dp2px(51f)
        )

        //disc:沉浸式 View
        ImmersionBar.with(this)//以该Activity作为参数，可以引入fragment内部的状态栏(fragment需要通过getView())
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(
                BarHide.FLAG_HIDE_NAVIGATION_BAR
            ) //隐藏导航栏
            .titleBar(rlLayout)
            .fitsSystemWindows(true)
            .init()


        val tvTitleBarTitle: AppCompatTextView = findViewById(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(tvTitleBarTitle, "我的智能")
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        // 联网错误提示信息
        mLlNetworkError = findViewById(R.id.ll_network_error)
        mBtnNetworkRetry = findViewById(R.id.btn_network_retry)
        // Both calls only trigger a new presenter request. The error view itself is hidden by
        // showMySmartSceneList when a list arrives.
        mBtnNetworkRetry?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                initScene()
                initScene()
            }
        })

        //界面初始化
        mSmartSceneService = SmartSceneServiceImpl(this)

        mSmartRefresh = findViewById(R.id.smart_refresh)
        mSmartRefresh.setEnableRefresh(true)
        // finishRefresh runs as soon as initScene returns. The pull indicator closes after the
        // request is issued, not when the result view callback fires.
        mSmartRefresh.setOnRefreshListener(OnRefreshListener {
            initScene()
            mSmartRefresh.finishRefresh()
        })

        mTabLayout = findViewById(R.id.view_tablayout)
        mTvYJZX = findViewById(R.id.tv_yjzx)
        mRvYJZX = findViewById(R.id.rv_yjzx)
        mTvZDZX = findViewById(R.id.tv_zdzx)
        mRvZDZX = findViewById(R.id.rv_zdzx)


        // One-key rows. The image, title and instruction are bound per item, and a new
        // ExecuteClickListener captures the item on every bind.
        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(
            R.layout.view_smart_scene_item_new,
            ArrayList()
        ) {
            public override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                if (null != item) {
                    ImageUtils.showImageWithDefault(
                        this@MySmartSceneListActivity,
                        helper.getView<ImageView>(R.id.iv_mask), item.imageNew
                    )
                    (helper.getView<View>(R.id.tv_scene) as TextView).text = item.title
                    val tvInstruction: TextView =
                        helper.getView<View>(R.id.tv_instruction) as TextView
                    // The instruction shows sceneUser.instructString when it is non-empty.
                    // Otherwise, including when sceneUser is null, it falls back to item.tip.
                    val instructString = item.sceneUser?.instructString
                    tvInstruction.text = item.tip
                    if (TextUtils.isEmpty(instructString)) {
                        tvInstruction.setText(item.tip)
                    } else {
                        tvInstruction.setText(instructString)
                    }
                    val textView: TextView =
                        helper.getView<View>(R.id.tv_execute) as TextView
                    textView.setOnClickListener(
                        ExecuteClickListener(
                            this@MySmartSceneListActivity,
                            item
                        )
                    )
                }
            }
        }.apply {
            // The position is resolved against mAdapter's current data, so a tap after a tab
            // switch opens the scene now shown in that slot.
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val item: SmartSceneEntity? = mAdapter?.getItem(position)
                    if (null != item) {
                        gotoDetail(item)
                    }
                }
            })
        }
        mRvYJZX.adapter = mAdapter

        // Automatic rows. These hide the execute button and show a switch whose click goes through
        // SwitchClickListener to doSwitch.
        mAdapter2 = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(
            R.layout.view_smart_scene_item_new,
            ArrayList()
        ) {
            public override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                if (null != item) {
                    ImageUtils.showImageWithDefault(
                        this@MySmartSceneListActivity,
                        helper.getView<ImageView>(R.id.iv_mask),
                        item.imageNew
                    )
                    (helper.getView<View>(R.id.tv_scene) as TextView).text = item.title
                    (helper.getView<View>(R.id.tv_instruction) as TextView).text = item.tip
                    (helper.getView<View>(R.id.tv_execute) as TextView).setVisibility(View.GONE)
                    val tvActionSwitch: Switch =
                        helper.getView<View>(R.id.tv_action_switch) as Switch
                    tvActionSwitch.visibility = View.VISIBLE
                    tvActionSwitch.setOnClickListener(
                        SwitchClickListener(
                            this@MySmartSceneListActivity,
                            item
                        )
                    )
                    // The switch is checked only when isOpen equals 1. Any other value shows it
                    // off.
                    val sceneUser = item.sceneUser
                    if (null != sceneUser) {
                        //0 关闭  1 开启
                        tvActionSwitch.setChecked(sceneUser.isOpen == 1)
                    }
                }
            }
        }.apply {
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val item: SmartSceneEntity? = mAdapter2?.getItem(position)
                    if (null != item) {
                        gotoDetail(item)
                    }
                }
            })
        }
        mRvZDZX.adapter = mAdapter2

        // Both grids use two columns, which matches the column count given to the spacing
        // decoration below.
        mRvYJZX.layoutManager = GridLayoutManager(this, 2)
        mRvZDZX.layoutManager = GridLayoutManager(this, 2)

        //设置间距
        val irregularCategoryDecoration = DividerGridItemDecorationNoTop(2, 12f)

        //防止多次插入
        if (0 == mRvYJZX.itemDecorationCount) {
            // The same decoration instance is shared by both grids. The count checks add it at
            // most once each.
            mRvYJZX.addItemDecoration(irregularCategoryDecoration)
        }

        //防止多次插入
        if (0 == mRvZDZX.itemDecorationCount) {
            mRvZDZX.addItemDecoration(irregularCategoryDecoration)
        }


        // initData registers the device listener and sends one request. initScene sends another
        // with the same bound list.
        initData() //初始化设备状态数据
        initScene()
    }

    /**
     * Opens a scene's settings page. item.sceneUser?.id is passed as userSceneId, or 0 when there
     * is no user copy, alongside the catalogue sceneId.
     */
    private fun gotoDetail(item: SmartSceneEntity) {
        //智能场景列表跳转event
        val bundle = Bundle()
        bundle.putInt("userSceneId", item.sceneUser?.id ?: 0)
        bundle.putInt("sceneId", item.id)


        val extraMap = HashMap<String, String>()
        extraMap["userId"] = UserLocalDataUtil.getUserId()
        extraMap["sceneName"] = item.title ?: ""
        // Records an entry event with the user id and scene title. A null title is sent as an
        // empty string.
        MarsBuriedUtil.getInstance().onEventObjectWithUser(
            App.getContext(),
            "SMART_SCENE_SETTING_ENTER", extraMap
        )

        // Only the three linked-device codes (hood close, stove light, hood-stove auto) go to the
        // autorun page. Every other code, including unknown ones, opens the onekeyrun page.
        val isAutoRun = (item.code == SceneManageEnum.HOOD_CLOSE.code ||
                item.code == SceneManageEnum.STOVE_LIGHT.code
                || item.code == SceneManageEnum.HOOD_STOVE_AUTO.code)
        if (isAutoRun) {
            ARouter.getInstance().build("/dev/template/autorun").with(bundle).navigation()
        } else {
            ARouter.getInstance().build("/dev/template/onekeyrun").with(bundle).navigation()
        }
    }


    //disc:初始化透传数据的相关
    private fun initData() {
        //disc:监听设备状态的实例化对象
        val deviceChangeListener = object : OnDeviceUpdateListener {
            // Fired by BindDeviceHelper whenever the bound-device list changes. The work is posted
            // through Executor, and showRefreshTab then re-requests scenes for the new list.
            override fun onDevicesChange(devices: List<BindDeviceInfo>) {
                Executor.post {
                    Logger.t("showSmartDevice++")
                        .d("=========device size=" + devices.size)
                    showRefreshTab(devices)
                }
            }
        }
        mDeviceChangeListener = deviceChangeListener

        //disc:设备状态变化时的监听
        BindDeviceHelper.get().addOnDevicesChangeListener(deviceChangeListener)

        DeviceBindSuccessHelper.hasAsync = false
        // Sends the first request with whatever devices BindDeviceHelper already holds, without
        // waiting for a change event.
        showRefreshTab(BindDeviceHelper.get().devices)
    }


    /**
     * Re-requests scenes for the current bound devices. It is used by retry and by
     * pull-to-refresh.
     */
    private fun initScene() {
        showRefreshTab(BindDeviceHelper.get().devices)
    }

    /**
     * Linear scan that returns true on the first entry whose productType equals the given one. An
     * empty list gives false.
     */
    private fun isModelInBindList(
        productType: String,
        productTypeDataList: ArrayList<BindDeviceRunStateInfoEntity>
    ): Boolean {
        for (item in productTypeDataList) {
            if (item.productType == productType) {
                return true
            }
        }
        return false
    }

    /**
     * Joins the non-empty iotIds with commas and no trailing comma. For example, devices with
     * iotIds "a", null and "b" give "a,b", and an empty device list gives "".
     */
    private fun showRefreshTab(list: List<BindDeviceInfo>) {
        val iotIdList = ArrayList<String>()
        for ((index, item) in list.withIndex()) {
            val iotId: String? = item.iotId
            if (!TextUtils.isEmpty(iotId)) {
                iotIdList.add(iotId!!)
            }
        }
        var iotIds = ""
        for ((index, item) in iotIdList.withIndex()) {

            if (!TextUtils.isEmpty(item)) {
                if (index == iotIdList.size - 1) {
                    iotIds += item
                } else {
                    iotIds += "$item,"
                }

            }
        }

        // The presenter answers through showMySmartSceneList on success or showFailView on
        // failure.
        presenter.getMySmartSceneList(iotIds)
    }

    /**
     * Requests the device object for every automatic scene of tab pos. An empty list or an
     * out-of-range pos returns without doing anything.
     */
    private fun asyncAutoSceneInfo(pos: Int) {
        // 循环查询场景是否能执行
        if (mMySmartSceneList.size <= 0 || pos >= mMySmartSceneList.size) {
            return
        }
        // j is the scene's index in autoSceneList. It is handed to the callback so the matching
        // mAdapter2 row can be found later.
        for ((j, smartSceneEntity: SmartSceneEntity) in mMySmartSceneList[pos].autoSceneList.withIndex()) {
            val sceneUser = smartSceneEntity.sceneUser
            if (sceneUser != null) {
                val info: BindDeviceInfo? =
                    BindDeviceHelper.get().getDeviceInfoByIotId(sceneUser.deviceId)
                // When the device is not in the bound list, productKey is passed as "".
                MarsDevicesManager.get().getDeviceByIotId(
                    this,
                    sceneUser.deviceId,
                    info?.productKey ?: "",
                    AutoSceneDeviceCallback(sceneUser, this, j, smartSceneEntity)
                )
            }

        }
    }

    /**
     * Device callback that forwards a fetched device to checkSceneWithDevice with the scene and
     * its row index. It does nothing on failure.
     */
    private inner class SceneDeviceCallback internal constructor(
        private val userScene: SceneUser,
        private val act: MySmartSceneListActivity,
        private val pos: Int,
        private val smartSceneEntity: SmartSceneEntity
    ) :
        IMarsDeviceCallback<CommonMarsDevice?> {
        override fun onSuccess(device: CommonMarsDevice?) {
            // The device is force-unwrapped, so a null success result throws here.
            checkSceneWithDevice(pos, device!!, smartSceneEntity)
        }

        override fun onFailed(code: Int, msg: String) {}
    }

    /*
    根据设备属性判断自动场景持久化地址
     */
    fun checkSceneWithDevice(
        pos: Int,
        device: CommonMarsDevice,
        smartSceneEntity: SmartSceneEntity
    ) {
        // Scenes without a user copy have no stored config or switch state to reconcile.
        if (smartSceneEntity.sceneUser == null) {
            return
        }
        //根据自动场景,取不同属性
        if (smartSceneEntity.code == SceneManageEnum.HOOD_STOVE_AUTO.code) { //油烟机灶具联动
            // getParamImpl must return a HoodStoveLinkImpl for this code; any other result, null
            // included, makes the cast throw.
            val optionProp = device.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
            //设备当前的联动档位
            val closeVal = optionProp.state.value
            // Stays empty when no hoodList entry has a code equal to the device's level. An empty
            // title then goes into hoodSpeedName and the instruction text.
            var optionsTitle = ""

            //全局存储的值
            var config = JsonObject()
            // A non-empty configJson or instructJson must parse to a JSON object, or asJsonObject
            // throws. Empty strings start from empty objects.
            if (!TextUtils.isEmpty(smartSceneEntity.sceneUser?.configJson)) {
                config = JsonParser.parseString(
                    smartSceneEntity.sceneUser?.configJson
                ).asJsonObject
            }
            var orderInstruct = JsonObject()
            if (!TextUtils.isEmpty(smartSceneEntity.sceneUser?.instructJson)) {
                orderInstruct = JsonParser.parseString(
                    smartSceneEntity.sceneUser?.instructJson
                ).asJsonObject
            }
            // orderOpenVal is the link level last saved for this scene. It defaults to 0 when the
            // key is absent.
            val orderOpenVal = config.get("orderOpenVal")?.asInt ?: 0

            val optionsArray = config.getAsJsonArray(
                "hoodList"
            )
            //tips:开启/关闭联动档位
            if (closeVal != orderOpenVal) {
                // The device's link is off while the scene is on, so the scene is switched off and
                // the row refreshed. The config is left unchanged, so on the next check with the
                // device still at 0 the scene is already off and nothing happens.
                if (closeVal == 0) {
                    if (smartSceneEntity.sceneUser?.isOpen == 1) {
                        mSmartSceneService.setAutoSceneSwitch(smartSceneEntity, 0)
                        smartSceneEntity.sceneUser?.isOpen = 0
                        // pos is the index in the tab's autoSceneList, which is the list mAdapter2
                        // shows. The identity check keeps setData in range and skips the item when
                        // the adapter now shows another list.
                        if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                        ) {
                            mAdapter2?.setData(pos, smartSceneEntity)
                        }
                        // Returning here stops the saving branch below. That branch is skipped
                        // anyway for a value of 0.
                        return
                    }
                }
                //当前点中跟之前开启的不一致的情况
                if (closeVal != 0) {
                    //全局拿
                    for (option in optionsArray ?: JsonArray()) {
                        // If several entries share the device's code, the last one's title wins.
                        val value = option.asJsonObject["code"]?.asInt ?: 0
                        val title = option.asJsonObject["title"]?.asString ?: ""
                        if (value == closeVal) {
                            optionsTitle = title
                        }
                    }
                    // Example: stored orderOpenVal 1, device level 2, hoodList
                    // [{code:1,title:"A"},{code:2,title:"B"}]. The result is orderOpenVal 2,
                    // HoodStoveLink 2 in the instruction and hoodSpeedName "B".
                    config.addProperty(
                        "orderOpenVal",
                        closeVal
                    )
                    orderInstruct.addProperty(
                        "HoodStoveLink",
                        closeVal
                    )
                    config.addProperty(
                        "hoodSpeedName",
                        optionsTitle
                    ) //用来显示文案的，不参与指令

                    // The rebuilt JSON replaces the scene's strings in memory before saveNewScene
                    // sends the whole entity.
                    smartSceneEntity.sceneUser?.configJson = Gson().toJson(config)
                    smartSceneEntity.sceneUser?.instructJson = Gson().toJson(orderInstruct)
                    smartSceneEntity.sceneUser?.isOpen = 1
                    smartSceneEntity.sceneUser?.instructString =
                        "开启灶具后，烟机自动运行$optionsTitle"
                    // The scene is saved as open with the device's current level as its new
                    // instruction.
                    mSmartSceneService.saveNewScene(smartSceneEntity)

                    //刷新界面
                    if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                    ) {
                        mAdapter2?.setData(pos, smartSceneEntity)
                    }
                }
            }

            //tips:上次开启，本次也开启，所以状态不用变，开启即可
            else {
                // The device level matches the saved one. If it is non-zero and the scene is off,
                // only the switch is turned on, with no new config. When both are 0, nothing
                // changes.
                if (closeVal != 0) {
                    if (smartSceneEntity.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(smartSceneEntity, 1)
                        smartSceneEntity.sceneUser?.isOpen = 1
                        //刷新界面
                        if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                        ) {
                            mAdapter2?.setData(pos, smartSceneEntity)
                        }
                    }
                }
            }
        }
        else if (smartSceneEntity.code == SceneManageEnum.HOOD_CLOSE.code) { //油烟机延时关机
            // Delay-off branch. getParamImpl must return a HoodOffTimerImpl, and its state is
            // compared directly with the saved orderOpenVal.
            val optionProp = device.getParamImpl("HoodOffTimer") as HoodOffTimerImpl
            var config = JsonObject()
            if (!TextUtils.isEmpty(smartSceneEntity.sceneUser?.configJson)) {
                config = JsonParser.parseString(
                    smartSceneEntity.sceneUser?.configJson
                ).asJsonObject
            }
            var orderInstruct = JsonObject()
            if (!TextUtils.isEmpty(smartSceneEntity.sceneUser?.instructJson)) {
                orderInstruct = JsonParser.parseString(
                    smartSceneEntity.sceneUser?.instructJson
                ).asJsonObject
            }
            val orderOpenVal = config.get("orderOpenVal")?.asInt ?: 0
            //设备当前的延时关机时间
            val closeVal = optionProp.state
            // Example: saved 5, device 10, so the config and instruction are rewritten to 10 and
            // the scene is saved open. If the device reads 0 while the scene is open, the scene is
            // only switched off.
            if (closeVal != orderOpenVal) {
                if (closeVal == 0) {
                    if (smartSceneEntity.sceneUser?.isOpen == 1) {
                        mSmartSceneService.setAutoSceneSwitch(smartSceneEntity, 0)
                        smartSceneEntity.sceneUser?.isOpen = 0
                        //刷新界面
                        if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                        ) {
                            mAdapter2?.setData(pos, smartSceneEntity)
                        }
                        return
                    }
                }
                //关闭就不做指令
                if (closeVal != 0) {
                    // state is read again here. It holds the same value as closeVal unless the
                    // property changed in between.
                    val closeValDelay = optionProp.state
                    config.addProperty("orderOpenVal", closeValDelay)
                    orderInstruct.addProperty("HoodOffTimer", closeValDelay)
                    smartSceneEntity.sceneUser?.configJson = Gson().toJson(config)
                    smartSceneEntity.sceneUser?.instructJson = Gson().toJson(orderInstruct)
                    smartSceneEntity.sceneUser?.isOpen = 1
                    // The instruction text embeds the raw timer value followed by "min".
                    smartSceneEntity.sceneUser?.instructString =
                        "关闭灶具后，烟机延时 " + optionProp.state + "min 关闭"
                    mSmartSceneService.saveNewScene(smartSceneEntity)

                    //刷新界面
                    if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                    ) {
                        mAdapter2?.setData(pos, smartSceneEntity)
                    }
                }
            } else {
                if (closeVal != 0) {
                    if (smartSceneEntity.sceneUser?.isOpen == 0) {
                        mSmartSceneService.setAutoSceneSwitch(smartSceneEntity, 1)
                        smartSceneEntity.sceneUser?.isOpen = 1
                        //刷新界面
                        if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                        ) {
                            mAdapter2?.setData(pos, smartSceneEntity)
                        }
                    }
                }
            }
        } else if (smartSceneEntity.code == SceneManageEnum.STOVE_LIGHT.code) { //灶灯联动
            // Stove-light branch. getParamImpl must return a LightStoveLinkImpl.
            val optionProp = device.getParamImpl("LightStoveLink") as LightStoveLinkImpl
            var config = JsonObject()
            if (!TextUtils.isEmpty(smartSceneEntity.sceneUser?.configJson)) {
                config = JsonParser.parseString(
                    smartSceneEntity.sceneUser?.configJson
                ).asJsonObject
            }
            var orderInstruct = JsonObject()
            if (!TextUtils.isEmpty(smartSceneEntity.sceneUser?.instructJson)) {
                orderInstruct = JsonParser.parseString(
                    smartSceneEntity.sceneUser?.instructJson
                ).asJsonObject
            }
            val orderOpenVal = config.get("orderOpenVal")?.asInt ?: 0
            //设备当前的灶灯联动值
            val closeVal = optionProp.state
            // When the values differ, this branch follows the same rules as the other two codes:
            // the scene is switched off when the device reads 0, and otherwise the new value is
            // saved and the scene opened.
            if (closeVal != orderOpenVal) {
                if (closeVal == 0) {
                    if (smartSceneEntity.sceneUser?.isOpen == 1) {
                        mSmartSceneService.setAutoSceneSwitch(smartSceneEntity, 0)
                        smartSceneEntity.sceneUser?.isOpen = 0
                        //刷新界面
                        if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                        ) {
                            mAdapter2?.setData(pos, smartSceneEntity)
                        }
                        return
                    }
                }
                //关闭就不做指令
                if (closeVal != 0) {
                    val value = optionProp.state
                    config.addProperty("orderOpenVal", value)
                    orderInstruct.addProperty("LightStoveLink", value)

                    smartSceneEntity.sceneUser?.isOpen = 1
                    smartSceneEntity.sceneUser?.configJson = Gson().toJson(config)
                    smartSceneEntity.sceneUser?.instructJson = Gson().toJson(orderInstruct)
                    // The instruction text is fixed here, because a light link carries no level
                    // name.
                    smartSceneEntity.sceneUser?.instructString = "打开灶具自动开启照明灯"
                    mSmartSceneService.saveNewScene(smartSceneEntity)
                    //刷新界面
                    if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                    ) {
                        mAdapter2?.setData(pos, smartSceneEntity)
                    }
                }
            } else {
                // Unlike the other two codes, equal values always call setAutoSceneSwitch,
                // whatever isOpen already is: on for a non-zero value, off for 0.
                if (closeVal != 0) {
                    mSmartSceneService.setAutoSceneSwitch(smartSceneEntity, 1)
                    smartSceneEntity.sceneUser?.isOpen = 1
                    //刷新界面
                    if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                    ) {
                        mAdapter2?.setData(pos, smartSceneEntity)
                    }
                } else {
                    mSmartSceneService.setAutoSceneSwitch(smartSceneEntity, 0)
                    smartSceneEntity.sceneUser?.isOpen = 0
                    //刷新界面
                    if (mAdapter2?.getData()?.getOrNull(pos) === smartSceneEntity
                    ) {
                        mAdapter2?.setData(pos, smartSceneEntity)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the tabs from result, one per entry and in the same order, so tab position matches
     * the index into result and mMySmartSceneList. An empty result shows the empty view and adds
     * no tabs.
     */
    fun initTabs(result: ArrayList<SmartSceneEntityNew>) {
        val tabString = ArrayList<String>()
        for (item in result) {
            // Each tab's label is the entry's deviceTitle with a fixed suffix.
            tabString.add(item.deviceTitle + "的场景")
        }

        // Detaching the previous listener first keeps it, which captured an older result list,
        // from reacting to the rebuilt tabs.
        mTabSelectedListener?.let { mTabLayout.removeOnTabSelectedListener(it) }
        mTabLayout.removeAllTabs()

        if (tabString.size > 0) {
            viewExtras.dataEmptyView.hidden()
            mTabLayout.visibility = View.VISIBLE
            for ((index, s) in tabString.withIndex()) {
                val tab: TabLayout.Tab = mTabLayout.newTab()
                tab.setCustomView(R.layout.view_tabitem_12)
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).text = s
                // The first tab starts in the selected style (16sp, white) and the others in the
                // unselected style (12sp, grey), matching what the listener applies later.
                if (index == 0) {
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 16f
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                        .setTextColor(getResources().getColor(R.color.color_white))
                } else {
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 12f
                    tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                        .setTextColor(getResources().getColor(R.color.color_A5A5A5))
                }
                tab.customView!!.findViewById<View>(R.id.iv_line).visibility = View.GONE
                mTabLayout.addTab(tab)
            }
            val mOnTabSelectedListener: TabLayout.OnTabSelectedListener =
                object : TabLayout.OnTabSelectedListener {
                    // Restyles the tab and swaps both adapters to this entry's lists. A list that
                    // is empty hides its grid and heading instead of clearing the adapter.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 16f
                        tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                            .setTextColor(getResources().getColor(R.color.color_white))

                        // Indexes the result captured at build time, which is the same list
                        // showMySmartSceneList stored in mMySmartSceneList.
                        if (result[tab.position].oneSceneList.size > 0) {
                            mRvYJZX.visibility = View.VISIBLE
                            mTvYJZX.visibility = View.VISIBLE
                            mAdapter?.setNewData(result[tab.position].oneSceneList)
                        } else {
                            mRvYJZX.visibility = View.GONE
                            mTvYJZX.visibility = View.GONE
                        }
                        if (result[tab.position].autoSceneList.size > 0) {
                            mRvZDZX.visibility = View.VISIBLE
                            mTvZDZX.visibility = View.VISIBLE
                            mAdapter2?.setNewData(result[tab.position].autoSceneList)
                        } else {
                            mRvZDZX.visibility = View.GONE
                            mTvZDZX.visibility = View.GONE
                        }
                        // Reads mMySmartSceneList at the same position, so scenes are checked for
                        // the tab just shown.
                        asyncAutoSceneInfo(tab.position)
                    }

                    // Only restyles the label. The adapters keep their data until another tab is
                    // selected.
                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 12f
                        tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                            .setTextColor(getResources().getColor(R.color.color_A5A5A5))
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                }

            mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener)

            mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener)
            mTabSelectedListener = mOnTabSelectedListener

            // TabLayout selects the first added tab before this listener is attached, so
            // onTabSelected is invoked by hand to fill the grids for tab 0.
            mTabLayout.getTabAt(0)?.let { mOnTabSelectedListener.onTabSelected(it) }

            asyncAutoSceneInfo(0)
        } else {
            // An empty result shows the empty view, and the grids keep their previous data.
            viewExtras.dataEmptyView.show()
        }
    }

    /**
     * 控制开关联动前提一定是设备在app下有（不用加检测灶具是否在线state）
     *
     * @param entity
     * @param switchView
     */
    fun doSwitch(entity: SmartSceneEntity, switchView: Switch) {
        // Toggles an automatic scene through the service. It shows a toast and stops when the
        // scene's device is not among the bound devices, and on failure restores the switch from
        // isOpen.
        if (entity.sceneUser == null) {
            return
        }
        val deviceId = entity.sceneUser?.deviceId ?: ""
        var isBind = false
        // The loop keeps scanning after a match. The result only tells whether any bound device
        // has this iotId.
        for (it: BindDeviceInfo in BindDeviceHelper.get().devices) {
            if (it.iotId == deviceId) {
                isBind = true
            }
        }

        if (!isBind) {
            ToastHelper.toast("原场景执行设备【" + entity.sceneUser?.deviceTypeName + "】仅支持小程序控制，需更改为APP控制设备")
            return
        }

        val onDeviceActionListener: OnDeviceActionListener = object :
            OnDeviceActionListener {
            override fun onActionSuccess() {
                // Success hides the loading view after a delay, whereas a failure hides it at
                // once.
                ThreadUtils.postDelayed(Runnable { hideLoading() }, 1500)
            }

            // A Switch flips its own checked state before the click listener runs, so on failure
            // it is set back from the unchanged sceneUser.isOpen.
            override fun onActionFail(errorCode: Int, errorMsg: String) {
                hideLoading()
                ToastHelper.toast(errorMsg)
                //设置为原值
                switchView.setChecked(entity.sceneUser?.isOpen == 1)
            }
        }

        showLoading()


        mSmartSceneService.setAutoSceneSwitch(
            entity,
            onDeviceActionListener
        )

    }

    /**
     * BindDeviceHelper is reached through get() and keeps its listeners, so this activity's
     * listener is removed here to stop further callbacks into it.
     */
    override fun onDestroy() {
        super.onDestroy()
        //disc:清除设备状态监听
        mDeviceChangeListener?.let {
            BindDeviceHelper.get().removeOnDevicesChangeListener(it)
        }
        // If the activity is destroyed before initContentView ran, the lateinit field is unset and
        // reading it would throw.
        if (::mSmartSceneService.isInitialized) {
            mSmartSceneService.clean()
        }
    }

    /**
     * Swaps the list area for the network error view. The code and message are not shown.
     */
    override fun showFailView(code: Int, msg: String?) {
        mLlNetworkError?.setVisibility(View.VISIBLE)
        mSmartRefresh.setVisibility(View.GONE)
    }

    override fun showMySmartSceneList(result: ArrayList<SmartSceneEntityNew>) {
        mLlNetworkError?.setVisibility(View.GONE)
        mSmartRefresh.setVisibility(View.VISIBLE)
        // This must be assigned before initTabs, because asyncAutoSceneInfo indexes
        // mMySmartSceneList by tab position.
        mMySmartSceneList = result
        initTabs(result)
        if (result.size > 0) {
            asyncAutoSceneInfo(0)
        }
    }

    /**
     * Stores hoodDeviceMac under userScene and persists the map, but only when the MAC is
     * non-empty and differs from the stored one. An unknown key compares against "".
     */
    private fun synchronizationMacInfo(userScene: String, hoodDeviceMac: String) {
        try {
            val currentMac = macHashMap[userScene] ?: ""
            if (!TextUtils.isEmpty(hoodDeviceMac) && hoodDeviceMac != currentMac) {
                macHashMap[userScene] = hoodDeviceMac
                DevSharedPreferenceUtil.setMacHashMap(macHashMap)
            }
        } catch (e: Exception) {
            // Any failure while updating or persisting is printed and swallowed, so callers never
            // see it.
            e.printStackTrace()
        }
    }

    //获取设备的状态并且转换对象方法
    private fun transRunStateInfo(info: BindDeviceInfo): BindDeviceRunStateInfoEntity {
        //绑定设备的在线状态
        val isOnLine = info.deviceInfo?.status == 1

        // Builds a run-state row for a bound device. It is online only when status is 1, and the
        // description chosen is the one from the configured property with the highest state level.
        val runStateConfig: RunStateConfigEntity? =
            RunStateShowConfig.getRunStateConfigByProductKey(info.productKey)

        var settingRunStateStr = ""
        var currentRunStateLevel = -1
        if (null != runStateConfig) {

            settingRunStateStr = ""
            var runStateStr: String
            var runStateLevelVar: Int
            for (prop: String in runStateConfig.runStateProperties) {
                // A missing property or missing value counts as state 0.
                val runState: Int = info.params?.get(prop)
                    ?.get("value")?.asInt ?: 0
                runStateStr = runStateConfig.getStateDesc(runState)
                runStateLevelVar = runStateConfig.getStateLevel(runState)
                // The level starts at -1, and only a strictly higher level replaces the current
                // one. For levels 2, 3 and 3 the first level-3 description is kept. With no config
                // the description stays "".
                if (currentRunStateLevel < runStateLevelVar) {
                    currentRunStateLevel = runStateLevelVar
                    settingRunStateStr = runStateStr
                }
            }
        }
        var nickName: String? = info.deviceInfo?.nickName
        if (nickName == null) {
            nickName = ""
        }
        // An empty or null nickname falls back to the translated product name, with "" when
        // productName is null.
        if (TextUtils.isEmpty(nickName)) {
            nickName =
                DeviceProductNameTranslateUtil.transDeviceProductName(info.deviceInfo?.productName ?: "")
        }
        val productImage = info.deviceInfo?.productImage ?: ""
        return BindDeviceRunStateInfoEntity(
            info.productKey,
            info.iotId,
            nickName,
            productImage,
            settingRunStateStr,
            isOnLine, true, "",
            DeviceInfoEnum.getEnumByValue(info.productKey).category,
            DeviceInfoEnum.getEnumByValue(info.productKey).productType
        )
    }


    /**
     * @disc:一键操作
     */
    private inner class ExecuteClickListener(
        activity: Activity?,
        deviceBeanFrament: SmartSceneEntity?
    ) :
        OnMultiClickListener() {
        /**
         * Keeps the tapped scene and a weak reference to the activity. A click after the activity
         * has been collected does nothing.
         */
        private val mSmartSceneEntity: SmartSceneEntity?
        private val weakReferenceActivity: WeakReference<Activity?>

        init {
            weakReferenceActivity = WeakReference<Activity?>(activity)
            mSmartSceneEntity = deviceBeanFrament
        }

        override fun doClick(view: View) {
            val activity: Activity? = weakReferenceActivity.get()
            if (null == activity) {
                return
            }

            doAction(mSmartSceneEntity)

        }
    }

    /**
     * @disc:自动场景开关
     */
    private inner class SwitchClickListener(
        private val activity: MySmartSceneListActivity,
        private val smartSceneEntity: SmartSceneEntity
    ) :
        OnMultiClickListener() {

        /**
         * The view is cast to Switch; the listener is only set on tv_action_switch.
         */
        override fun doClick(view: View) {
            activity.doSwitch(smartSceneEntity, view as Switch)
        }
    }

    /**
     * Runs a one-key scene. It requires a user copy and that the bound devices include either its
     * deviceId or its deviceIdWasher, then dispatches on the scene code.
     */
    fun doAction(entity: SmartSceneEntity?) {

        if (entity?.sceneUser == null) {
            return
        }


        val deviceId = entity.sceneUser?.deviceId ?: ""
        val deviceIdWasher = entity.sceneUser?.deviceIdWasher ?: ""
        val deviceName = entity.sceneUser?.deviceTypeName
        val deviceNameWasher = entity.sceneUser?.deviceTypeNameWasher

        //设备是否绑定
        var isBind = false
        for (it: BindDeviceInfo in BindDeviceHelper.get().devices) {
            if (it.iotId == deviceId || it.iotId == deviceIdWasher) {
                isBind = true
            }
        }
        // The toast names only deviceTypeName, even when the scene also has a washer device.
        if (!isBind) {
            ToastHelper.toast("原场景执行设备【" + entity.sceneUser?.deviceTypeName + "】仅支持小程序控制，需更改为APP控制设备")
            return
        }

        // One listener per run, holding the activity weakly so a late result does not touch a
        // collected activity.
        val doActionListener = DoActionListener(entity, this)


        // A code not listed here falls through silently, and no service call is made.
        when (entity.code) {
            "QUICK_WARM" ->
                // 快速热饭操作
                mSmartSceneService.fastSteamFood(
                    entity,
                    doActionListener
                )

            "RIGHT_STOVE_TIME" ->
                mSmartSceneService.rightStoveOrder(
                    entity,
                    doActionListener
                )

            "WASH_SANITIZE" ->
                // 智能消毒操作
                mSmartSceneService.degassing(
                    entity,
                    doActionListener
                )

            "NIGHT_WASH" ->
                // 智能预约操作
                mSmartSceneService.appointWash(
                    entity,
                    doActionListener
                )

            "OUT_WORK" ->
                mSmartSceneService.travelType(
                    entity,
                    doActionListener
                )

            "FOOD_ORDER" ->
                // 进食预约操作
                mSmartSceneService.foodAppoint(entity, doActionListener
                )

            "STEAM_BREAD" ->
                // 智能蒸面包
                mSmartSceneService.steamBread(entity, doActionListener)

        }
    }


    /**
     * @disc:一键执行结果的监听
     */
    private class DoActionListener(
        smartSceneEntity: SmartSceneEntity,
        activity: BizViewExtraActivity<*>?
    ) :
        OnDeviceActionListener {
        /**
         * A nested, not inner, class, so the only route back to the activity is the weak
         * reference. Both callbacks return early once it has been collected.
         */
        private val mSmartSceneEntity: SmartSceneEntity?
        private val weakReferenceActivity: WeakReference<BizViewExtraActivity<*>?>

        init {
            weakReferenceActivity = WeakReference<BizViewExtraActivity<*>?>(activity)
            mSmartSceneEntity = smartSceneEntity
        }

        /**
         * Success hides the loading view after a delay, whereas a failure hides it at once and
         * shows the error message.
         */
        override fun onActionSuccess() {
            val act: BizViewExtraActivity<*>? = weakReferenceActivity.get()
            if (null == act) {
                return
            }
            ThreadUtils.postDelayed(Runnable { act.hideLoading() }, 2000)
        }

        override fun onActionFail(errorCode: Int, errorMsg: String) {
            val act: BizViewExtraActivity<*> = weakReferenceActivity.get() ?: return
            act.hideLoading()
            ToastHelper.toast(errorMsg)
        }
    }

    /**
     * The page trace begin and end marks bracket super.onCreate, so the recorded span covers the
     * base class's creation work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Trace marks are placed around super.onPause in the same way as the other lifecycle methods.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Only a launch trace mark is recorded before restart. There is no page begin or end pair
     * here.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * The launch mark is recorded after super.onResume and the page trace, with its flag set to
     * false, unlike the other lifecycle marks.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    /**
     * The launch mark and page trace begin are both recorded before super.onStart.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Only a launch trace mark is recorded before super.onStop.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
