/*
 * Lets the user pick a multi-stage cooking menu for one cavity of a device and send it to that
 * device. initContentView reads the string extras "iotId", "side", "type" and "title", looks up
 * the device and, only if it is found, builds a mode-choose proxy and a start proxy. A selection
 * in FrozenModesView fills selectMenuInfo and mStepList, which drive the start hint. The start
 * button sends selectMenuInfo through the start proxy, and success posts SteamOvenStartEvent and
 * finishes. Proxies must exist before initListener runs, because listener registration is skipped
 * when the mode proxy is null.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.event.SteamOvenStartEvent
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrFrozenEntity
import com.aliyun.iot.ilop.template.integratedstove.cookstart.BoxStartProxy
import com.aliyun.iot.ilop.template.integratedstove.cookstart.IBoxStartService
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.CookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.ICookModeChooseProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.OnCookModeChooseListener
import com.aliyun.iot.ilop.template.views.FrozenModesView
import com.aliyun.iot.ilop.template.views.OnModeSelectListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger
import org.greenrobot.eventbus.EventBus

/**
 * Registers this screen with ARouter under this path so other modules can open it by route.
 */
@Route(path = "/iot/integratedstove/dynamiccookmode")
class CommonDynamicModeActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Both proxies stay null when no device matches the iotId, so door-state updates, the start
     * hint and starting all do nothing.
     */
    private var mCookModeProxy: ICookModeChooseProxy? = null
    private var mCookStartProxy: IBoxStartService? = null
    private var mDevice: CommonMarsDevice? = null

    /**
     * Assigned in initContentView, falling back to an empty string when the device lookup fails.
     */
    lateinit var mProductKey: String // 产品key

    lateinit var deviceName: String //设备名称

    private var iotId: String? = null
    private lateinit var modeSView: FrozenModesView;      // 冒蒸烤类型组件


    private var selectMenuInfo: CookBookInfoNew? = null   // 当前选择的菜谱信息

    /**
     * Parsed from the "type" extra (default 0) and only passed on to modeSView.initModes.
     */
    private var type: Int = 0

    /**
     * Selects which cavity's door reports update the door label, and is passed to getStartHint and
     * initModes.
     */
    private var currentSide: SideEnum = SideEnum.LEFT_CAVITY

    private lateinit var mTvDoorState: TextView


    private lateinit var mStartToCookLl: FrameLayout

    private lateinit var mStartToCookHintTv: TextView

    private lateinit var mTvDoorName: TextView


    private lateinit var mStartOrAppointTv: TextView




    // 当前选择的步骤列表信息
    private var mStepList: ArrayList<MultiStageContentShowEntity> = arrayListOf()

    /**
     * Needs the views and proxies already set, so initContentView calls it only after findViewById
     * and proxy creation.
     */
    private fun initListener() {
        modeSView.setListener(object : OnModeSelectListener {
            override fun onSelectMultiModes(
                selectMenu: HxrFrozenEntity,
                steps: ArrayList<HxrCookModeEntity>
            ) {
                // Each selected step becomes one CookbookParamNew, using the step's default mode,
                // temperature and time, with null values becoming 0. The step is marked valid and
                // all other fields are zeroed. cookbookId must be a numeric string, or toInt
                // throws.
                selectMenuInfo = CookBookInfoNew().apply {
                    cookbookID = selectMenu.cookbookId.toInt()
                    cookbookName = selectMenu.cookbookName
                    cookbookParam = ArrayList<CookbookParamNew>().apply {
                        for (item in steps) {
                            add(CookbookParamNew().apply {
                                mode = item.mode?.toInt() ?: 0
                                temp = item?.defaultTemp?.toInt() ?: 0
                                timer = item?.defaultTime?.toInt() ?: 0
                                valid = 1
                                fanTime = 0
                                waterTime = 0
                                steamTime = 0
                                steamGear = 0
                                paused = 0
                                remindText = ""
                            })
                        }
                    }
                }

                // Cleared before rebuilding so the hint reflects only the latest selection, not an
                // accumulation of earlier ones.
                mStepList.clear()
                for (item in steps) {
                    val cookModeShowInfo = MultiStageContentShowEntity()
                    cookModeShowInfo.valid = 1  // 默认添加的都是有效的
                    cookModeShowInfo.mode = item?.mode?.toInt() ?: 0
                    cookModeShowInfo.temp = item?.defaultTemp?.toInt() ?: 0
                    cookModeShowInfo.timer = item?.defaultTime?.toInt() ?: 0
                    mStepList.add(cookModeShowInfo)
                }

                // Refreshes the hint now that mStepList holds the new modes.
                showStartHint()
            }

            // Single-mode selections are ignored, so only multi-mode selections make starting
            // possible.
            override fun onSelectMode(modeInfo: HxrCookModeEntity) {
            }
        })

        //点击开始烹饪
        mStartToCookLl.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                startCooking()
            }
        })

        // Without a device there is no proxy, so no door or send callbacks are registered.
        if (mCookModeProxy != null) {
            mCookModeProxy!!.setListener(object : OnCookModeChooseListener {
                //设备上报箱门状态
                override fun onDoorStateChange(isDoorOpened: Boolean, doorStateStr: String) {
                    // The side-less door report overwrites the label whatever currentSide is.
                    UIUtils.setText(mTvDoorState, doorStateStr)
                }

                override fun onAppointChange(newAppoint: Int) {
                }

                override fun onModeSelect(
                    selectMode: Int,
                    curMode: Int,
                    remindText: Int,
                    preheatIdx: Int
                ) {
                }

                //设备上报左箱门状态
                override fun onLeftDoorStateChange(isDoorOpened: Boolean, doorStateStr: String) {
                    // Reports for the other cavity are dropped so the label shows only the door
                    // this page controls.
                    if (SideEnum.LEFT_CAVITY == currentSide) {
                        UIUtils.setText(mTvDoorState, doorStateStr)
                    }
                }

                //设备上报右箱门状态
                override fun onRightDoorStateChange(isDoorOpened: Boolean, doorStateStr: String) {
                    if (SideEnum.RIGHT_CAVITY == currentSide) {
                        UIUtils.setText(mTvDoorState, doorStateStr)
                    }
                }

                // Same outcome as a successful startCooking: listeners are told cooking began and
                // the page closes.
                override fun onModeSentSuccess() {
                    EventBus.getDefault().post(SteamOvenStartEvent())
                    finish()
                }

                override fun onModeSentFail(errMsg: String) {
                }


            })
        }

    }

    /**
     * The hint is hidden when there are no steps or the proxy returns nothing. For example, two
     * steps with an empty hint string give GONE.
     */
    private fun showStartHint() {
        mStartToCookHintTv.text = getCookHintString()
        mStartToCookHintTv.visibility =
            if (mStepList.size > 0 && mStartToCookHintTv.text.isNotEmpty()) View.VISIBLE else View.GONE
    }


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dynamic_mode
    }

    /**
     * Collects the step modes in selection order. For example, steps with modes 3 and 5 give
     * getStartHint(currentSide, [3, 5], 0). With no proxy the result is an empty string.
     */
    fun getCookHintString(): String {
        val modes = ArrayList<Int>()
        for (item in mStepList) {
            modes.add(item.mode)
        }
        return mCookModeProxy?.getStartHint(currentSide, modes, 0) ?: ""
    }


    /**
     * Missing extras default to 0 for side and type and "" for iotId. A present but non-numeric
     * side or type string makes Integer.parseInt throw.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        intent.extras.let {
            iotId = it?.getString("iotId") ?: ""
            currentSide = SideEnum.getEnumByValue(
                if (it != null) {
                    val sideStr = it.getString("side")
                    if (sideStr != null) Integer.parseInt(sideStr) else 0
                } else {
                    0
                }
            )

            type = if (it != null) {
                val typeStr = it.getString("type")
                if (typeStr!= null) Integer.parseInt(typeStr) else 0
            } else {
                0
            }

            // Uses the passed title, or the built-in default when none is given.
            getViewExtras().titleBar.setDefaultTitleBarStyle(
                it?.getString("title") ?: "蒸烤箱功能"
            )
        }

        // iotId is non-null here because it was defaulted to an empty string above.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this@CommonDynamicModeActivity, iotId!!)
        mProductKey = mDevice?.productKey ?: ""

        if (mDevice != null) {
            mCookModeProxy = CookModeChooseProxy(productKey = mProductKey, mDevice = mDevice!!)
            mCookStartProxy = BoxStartProxy(productKey = mProductKey, mDevice = mDevice!!)
        }
        // Views are looked up before initListener, which attaches listeners to them.
        modeSView = findViewById(R.id.view_modes)
        mStartToCookLl = findViewById(R.id.start_to_cook_ll)
        mStartToCookHintTv = findViewById(R.id.start_to_cook_hint_tv)
        mStartOrAppointTv = findViewById(R.id.start_to_cook_top_hint_tv)
        mTvDoorState = findViewById(R.id.steam_door_state_tv)
        mStartOrAppointTv.text = "开始烹饪"

        initListener()

        // Called after initListener so that selections made by the mode view reach the listener.
        modeSView.initModes(mProductKey, currentSide.value, type)

    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches the proxy listener so device door reports no longer touch this destroyed
        // activity's views.
        mCookModeProxy?.removeListener()
    }

    /**
     * Does nothing until a multi-mode selection has built selectMenuInfo. On failure the message
     * is toasted and the page stays open for another attempt.
     */
    fun startCooking() {

        if (selectMenuInfo == null) return
        mCookStartProxy?.startRightMenu(
            selectMenuInfo!!,
            object : OnDeviceActionListener {
                override fun onActionFail(code: Int, msg: String) {
                    ToastHelper.toast(msg)
                }

                override fun onActionSuccess() {
                    EventBus.getDefault().post(SteamOvenStartEvent())
                    finish()
                }

            })
    }

    /**
     * The trace-begin and trace-end calls bracket super.onCreate so the recorded span covers only
     * the base class work.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Only a launch trace is recorded here, before the base call.
     */
    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // The launch trace runs after the page trace ends, unlike onCreate and onStart, which log
        // before super.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Like onRestart, stop records only a launch trace and no page-trace span.
     */
    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }


}
