/*
 * Shows one saved cooking-history record for a device with two oven cavities and lets the user
 * start it again, rename it, collect or uncollect it, or delay the start with an appointment.
 * initContentView reads the iotId, the maximum appointment time and a serialized CookHistoryProp
 * from the intent extras. It parses the record's step JSON into mCookStepsProp and resolves the
 * device and its property objects, then hands off to initView to bind the widgets. startCooking
 * picks a cavity from cookPos and runs offline, error-code, running-state and door checks. It then
 * builds a property map for a smart-recipe, multi-stage or single-step start, sends it with
 * setProperties and closes with RESULT_OK on success. mAppointmentTime is state shared by the
 * appointment switch, the time dialog, the start hint and the sent map; startIntent logs an enter
 * event and launches the page for a result.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CollectEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookbookParamImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiStageContentImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.UpdateHistoryImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlack
import com.aliyun.iot.ilop.homepage.dialog.OnBlackItemClickListener
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.HxrServiceCookHistoryBlackImpl
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.CookModeChooseProxy
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.AppointTimeBlackDialog
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.OnSelectTimeBlackListener
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.StartBoxTipsUtil
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.template.views.HistoryCollectView
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger
import java.lang.reflect.Type

/**
 * 历史菜谱详情
 */
class PlatCommonCookHistoryDetailBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(),
    View.OnClickListener {
    /**
     * The ARouter inject call in the init block below fills this field while the object is being
     * constructed, so it is set before any lifecycle callback runs. The "more" link uses it to
     * open the recipe detail.
     */
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    init {
        ARouter.getInstance().inject(this)
    }

    private val TAG = PlatCommonCookHistoryDetailBlackActivity::class.java.simpleName

    /**
     * Set in initContentView from the "iotId" extra, with "" as the fallback when the extra is
     * missing, so later reads see a non-null value.
     */
    private var iotId: String? = null
    private var mAdapter: BaseQuickAdapter<CookStepsProp, BaseViewHolder>? = null
    lateinit var mProductKey : String
    private var mRvContent: RecyclerView? = null
    private var mMoreTv: AppCompatTextView? = null
    /**
     * Upper bound handed to the appointment dialog. The 12 applies only when the intent has no
     * extras at all, because Bundle.getInt returns 0 for a missing key once a bundle exists.
     */
    private var mDefaultMaxAppointTime = 12
    private var statusPro: StatusPropertyImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var errorCodeShowImpl: ErrorCodeShowImpl? = null
    private var errorCodeService: ErrorCodeServiceImpl? = null
    private var mUpdateHistoryImpl: UpdateHistoryImpl? = null
    lateinit var deviceName: String
    private var mMultiStageContentImpl: MultiStageContentImpl? = null
    private var mCookbookParamImpl: CookbookParamImpl? = null
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    private var mLStOvStateImpl: LStOvStateImpl? = null
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl? = null
    private var mRStOvStateImpl: RStOvStateImpl? = null
    /**
     * Assigned only inside the device lookup in initContentView; collectHistory, uncollectHistory
     * and both rename paths read it, so they need a device to have been found.
     */
    private lateinit var cookHistoryProxy: HxrServiceCookHistoryBlackImpl
    /**
     * Steps parsed from the record's cookSteps JSON. They feed the list adapter, the start hint,
     * the error-code checks and every command map in startCooking.
     */
    private var mCookStepsProp: ArrayList<CookStepsProp>? = null
    private var mCookHistoryProp: CookHistoryProp? = null
    private var mCookbookNameTv: androidx.appcompat.widget.AppCompatTextView? = null
    private var mRlAppoint: RelativeLayout? = null
    private var mAppointmentHintTv: TextView? = null
    private var mAppointmentTimeTv: TextView? = null
    private var mRlTopLayout: RelativeLayout? = null
    private var mAppointmentTb: Switch? = null
    private var mStartToCookTv: TextView? = null
    private var mStartToCookHintTv: androidx.appcompat.widget.AppCompatTextView? = null
    /**
     * Default hour labels for appointments. initContentView replaces them with the mode proxy's
     * list whenever that list is non-null.
     */
    private var appointHours: java.util.ArrayList<String> = arrayListOf(
        "00",
        "01",
        "02",
        "03",
        "04",
        "05",
        "06",
        "07",
        "08",
        "09",
        "10",
        "11"
    )
    /**
     * Filled in initContentView with the 60 two-digit labels "00" to "59", then replaced by the
     * mode proxy's list when it has one.
     */
    private var appointMins: java.util.ArrayList<String> = arrayListOf()
    //预约时间
    private var mAppointmentTime = 0
    private var mDevice: CommonMarsDevice? = null
    /**
     * Per-mode helper built from the device. When no device was found it stays null:
     * checkSteamGearValid then returns false and getCookHintString returns "".
     */
    private var cookModeProxy: CookModeChooseProxy? = null
    private var mCurrentTimeTv: androidx.appcompat.widget.AppCompatTextView? = null
    /**
     * Product model of the bound device, or "" when unknown. It selects the appointment row's
     * visibility and is passed to the ModeUtils lookups.
     */
    private var productType: String = ""
    private var mCollectView: HistoryCollectView? = null
    /**
     * Starts from the record's collect field and changes only in the success callbacks of
     * collectHistory and uncollectHistory. It is sent as 1 or 0 in rename requests so that a
     * rename keeps the collect state.
     */
    private var isCollect = false

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_cook_history_detail_black
    }

    /**
     * The order of the steps matters. Extras and the device must be resolved before initView,
     * because initView reads isCollect, productType and mCookStepsProp and shows the hint through
     * cookModeProxy.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)

        val bundle: Bundle? = intent.extras
        iotId = bundle?.getString("iotId") ?: ""
        // With no "defaultTime" key in a present bundle this yields 0, not 12.
        mDefaultMaxAppointTime = bundle?.getInt("defaultTime") ?: 12
        // A missing extra gives a null record; every later read of it uses ?. and falls back to 0
        // or "".
        mCookHistoryProp =
            bundle?.getSerializable("CookHistoryProp") as CookHistoryProp?
        val initStepsTypeToken: TypeToken<java.util.ArrayList<CookStepsProp>> =
            object : TypeToken<java.util.ArrayList<CookStepsProp>>() {}
        val type: Type = initStepsTypeToken.type
        // toString() on a null cookSteps yields the text "null", and an empty step list is kept
        // as null too, so mCookStepsProp can end up null. Most later reads go through ?. for that
        // reason.
        mCookStepsProp =
            GsonUtils.fromJson<java.util.ArrayList<CookStepsProp>>(mCookHistoryProp?.cookSteps.toString(), type)?.takeIf { it.isNotEmpty() }
        // Any collect value other than COLLECTED, including a null record, counts as not
        // collected.
        isCollect = mCookHistoryProp?.collect == CollectEnum.COLLECTED.value

        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        appointMins.clear()
        // Pads single digits so every label has two characters; for example i = 5 gives "05" and i
        // = 42 gives "42".
        for (i in 0 until 60) {
            if (i < 10) {
                appointMins.add("0$i")
            } else {
                appointMins.add("$i")
            }
        }
        mDevice?.let {
            mProductKey = it.productKey ?: ""
            productType = BindDeviceHelper.get().getDeviceInfoByIotId(it.iotId)?.deviceInfo?.productModel ?: ""
            errorCodeService = ErrorCodeServiceImpl(mProductKey, productType)
            // Each property object is fetched by name and cast with as, so a result of another
            // class throws at this point rather than later.
            errorCodeImpl = it.getParamImpl("ErrorCode") as ErrorCodeImpl
            errorCodeShowImpl = it.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
            mUpdateHistoryImpl = it.getParamImpl("UpdateHistory") as UpdateHistoryImpl
            mMultiStageContentImpl = it.getParamImpl("MultiStageContent") as MultiStageContentImpl
            mCookbookParamImpl = it.getParamImpl("CookbookParam") as CookbookParamImpl
            mLStOvDoorStateImpl = it.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            mLStOvStateImpl = it.getParamImpl("LStOvState") as LStOvStateImpl
            mRStOvDoorStateImpl = it.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
            mRStOvStateImpl = it.getParamImpl("RStOvState") as RStOvStateImpl
            statusPro = it.deviceStatusProperty
            cookHistoryProxy = HxrServiceCookHistoryBlackImpl(mProductKey, it)
            cookModeProxy = CookModeChooseProxy(mProductKey, it)
            // The proxy's hour and minute lists win over the defaults only when they are non-null;
            // otherwise the 00–11 hours and the 00–59 minutes built above stay in place.
            cookModeProxy?.appointHours?.let { appointHours = it }
            cookModeProxy?.appointMins?.let { appointMins = it }
        }
        // The layout carries its own top bar, with a back arrow and the collect view, so the base
        // class title bar is hidden.
        viewExtras.titleBar.hideDefaultTitleBar()
        initView(view!!)
        // titleBar(mRlTopLayout) needs the view that initView sets, so this chain must run after
        // initView. Both appointment dialog callbacks run the same chain again.
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(mRlTopLayout)
            .fitsSystemWindows(true)
            .init()

    }

    /**
     * Returns true when any sub-item of the given mode has a value equal to steamGear. For
     * example, with sub-item values 1, 2 and 3, a gear of 2 is valid and a gear of 5 is not. A
     * null proxy or a mode without sub-items gives false.
     */
    fun checkSteamGearValid(steamGear: Int, mode: Int): Boolean {
        var isValid = false
        cookModeProxy?.getModeSubItems(mode)?.subItems?.forEach {
            if (steamGear == it.value) {
                isValid = true
            }
        }
        return isValid
    }

    /**
     * Each lifecycle override here wraps its super call in page trace begin and end markers, and
     * some of them also report the lifecycle step to LaunchManager.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume",false)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }


    /**
     * Binds every widget and its listener, and sets up the step list, the title, the timestamp,
     * the start hint and the rename affordance from the parsed record.
     */
    private fun initView(view: View) {
        findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        mCollectView = findViewById(R.id.history_collect_view)
        mCollectView?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The action follows isCollect, which changes only after a confirmed server
                // success, so a failed call leaves both the icon and the next tap's action as they
                // were.
                if(isCollect){
                    uncollectHistory()
                }else{
                    collectHistory()
                }
            }
        })
        mCollectView?.setIsCollected(isCollect)
        mRlTopLayout = findViewById(R.id.rl_top_layout)
        mStartToCookTv = findViewById(R.id.start_to_cook_tv)
        mCookbookNameTv = findViewById(R.id.cookbook_name_tv)
        mCookbookNameTv?.setOnClickListener(this)
        //是否有预约功能
        mRlAppoint = findViewById(R.id.rl_appointment)
        // Any non-zero recipe id counts, negative ones included. For example, an M80BC05 with
        // recipeid 37 hides the appointment row, while recipeid 0 or any other product type shows
        // it.
        val hasRecipe = (mCookHistoryProp?.recipeid ?: 0) != 0
        if ((productType == DeviceInfoEnum.M80BC05.productType
                    || productType == DeviceInfoEnum.M80BC03.productType)
            && hasRecipe
        ) {
            mRlAppoint?.visibility = View.GONE
        } else {
            mRlAppoint?.visibility = View.VISIBLE
        }
        mAppointmentHintTv = findViewById(R.id.appointment_hint_tv)
        mAppointmentTimeTv = findViewById(R.id.appointment_time_tv)
        mAppointmentTimeTv?.setOnClickListener(this)
        mAppointmentTb = findViewById(R.id.switch_btn)
        // A Switch has already toggled when its click fires, so isChecked true means the user just
        // turned it on. The switch is reset to false here and only turned on again by onSelectTime
        // when a non-zero time is chosen. Turning it off clears mAppointmentTime and restores the
        // "开始烹饪" button text.
        mAppointmentTb?.setOnClickListener {
            if (mAppointmentTb?.isChecked == true) {
                //弹出预约时间选择框
                mAppointmentTb?.isChecked = false
                showAppointmentDialog()
            } else {
                mAppointmentHintTv?.visibility = View.GONE
                mAppointmentTimeTv?.visibility = View.GONE
                mAppointmentTb?.isChecked = false
                mAppointmentTime = 0
                mStartToCookTv?.text = "开始烹饪"
            }
        }

        mCurrentTimeTv = findViewById(R.id.current_time_tv)
        mStartToCookTv?.setOnClickListener(this)
        mStartToCookHintTv = findViewById(R.id.start_to_cook_hint_tv)
        mMoreTv = findViewById(R.id.more_tv)
        // Opens the recipe detail through the injected provider, passing the record's recipe id (0
        // when absent) and the iotId in the extra map.
        mMoreTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val map = HashMap<String, String>()
                map["iotId"] = iotId!!
                cookBookProvider.jumpCookDetail(
                    this@PlatCommonCookHistoryDetailBlackActivity,
                    mCookHistoryProp?.recipeid ?: 0,
                    map
                )
            }
        })
        val isNotSmart = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
        // The link hides for a negative recipe id, or for a non-smart record whose id is 0. A
        // smart record with id 0 still shows it; for example, recipeType NOT_SMART_MENU with id 0
        // hides it, and any other type with id 0 shows it.
        if ((mCookHistoryProp?.recipeid ?: 0) < 0 || (isNotSmart && 0 == (mCookHistoryProp?.recipeid
                ?: 0))
        ) {
            mMoreTv?.visibility = View.GONE
        } else {
            mMoreTv?.visibility = View.VISIBLE
        }
        mRvContent = findViewById(R.id.rv_content)
        mAdapter = object : BaseQuickAdapter<CookStepsProp, BaseViewHolder>(
            R.layout.item_cook_history_black,
            mCookStepsProp
        ) {
            override fun convert(helper: BaseViewHolder, prop: CookStepsProp?) {

                val position = helper.adapterPosition
                val ivNumber: AppCompatImageView? = helper.getView(R.id.iv_number)
                // Only the first three rows get a step-number image; rows after the third have no
                // image set by this code.
                if (position + 1 == 1) {
                    ivNumber?.setImageResource(R.mipmap.img_multi_1)
                } else if (position + 1 == 2) {
                    ivNumber?.setImageResource(R.mipmap.img_multi_2)
                } else if (position + 1 == 3) {
                    ivNumber?.setImageResource(R.mipmap.img_multi_3)
                }
                val tempAndTime = helper.getView<TextView>(R.id.tv_temp_and_time)
                tempAndTime?.text = getTempAndTimeStr(prop)
                val mode = helper.getView<TextView>(R.id.tv_mode)
                mode?.text = getModeStr(prop)
            }
        }
        mRvContent?.setLayoutManager(LinearLayoutManager(this))
        mRvContent?.setAdapter(mAdapter)
        mCookbookNameTv?.text = mCookHistoryProp?.dishName
        // A missing timestamp is formatted as 0.
        mCurrentTimeTv?.text = Utils.getTimeByMMDDhhmm(mCookHistoryProp?.timestamp ?: 0L)
        showCookHintStr()

        // setCompoundDrawables uses the drawable's own bounds, so they are set explicitly to 20dp
        // by 20dp here.
        val drawable: Drawable = ContextCompat.getDrawable(this, R.drawable.icon_modifyname_white_m)!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
        mCookbookNameTv?.compoundDrawablePadding = Utils.dp2px(5f)
        val isNotSmartMenu = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
        if (isNotSmartMenu || (mCookHistoryProp?.recipeid ?: 0) == 0) {
            mCookbookNameTv?.setCompoundDrawables(null, null, drawable, null)
            mCookbookNameTv?.setOnClickListener(this);

        } else {
            mCookbookNameTv?.setCompoundDrawables(null, null, null, null)
            mCookbookNameTv?.setOnClickListener {
                ToastHelper.toast("智慧菜谱名称不支持修改")
            }
        }

    }

    /**
     * Both collect and uncollect go through cookHistoryProxy.collectHistory and differ only in the
     * collect value sent. A failure only hides the loading view, with no toast and no state
     * change.
     */
    fun collectHistory() {
        showLoading()
        cookHistoryProxy.collectHistory(
            iotId ?: "",
            UpdateCookHistoryBody(
                mCookHistoryProp?.id ?: 0,
                CollectEnum.COLLECTED.value,
                mCookHistoryProp?.dishName ?: ""
            ),
            object : OnCallBack<Any> {
                override fun fail(msg: String) {
                    hideLoading()
                }

                override fun success(list: Any) {
                    hideLoading()
                    isCollect = true
                    mCollectView?.setIsCollected(isCollect)
                    ToastHelper.toast("收藏成功")
                }
            })
    }

    /**
     * The mirror of collectHistory: it sends NOT_COLLECTED with the current dish name and clears
     * isCollect only after the call succeeds.
     */
    fun uncollectHistory() {
        showLoading()
        cookHistoryProxy.collectHistory(
            iotId ?: "",
            UpdateCookHistoryBody(
                mCookHistoryProp?.id ?: 0,
                CollectEnum.NOT_COLLECTED.value,
                mCookHistoryProp?.dishName ?: ""
            ),
            object : OnCallBack<Any> {
                override fun fail(msg: String) {
                    hideLoading()
                }

                override fun success(list: Any) {
                    hideLoading()
                    isCollect = false
                    mCollectView?.setIsCollected(isCollect)
                    ToastHelper.toast("取消收藏")

                }
            })
    }

    /**
     * Sends the new name with the current collect flag as 1 or 0. On success it updates only
     * mCookHistoryProp, not the title TextView; showModifyNameDialog updates both.
     */
    fun modifyDishName(name: String) {
        showLoading()
        cookHistoryProxy.modifyName(
            iotId ?: "",
            UpdateCookHistoryBody(
                mCookHistoryProp?.id ?: 0,
                if (isCollect) 1 else 0,
                name
            ),
            object : OnCallBack<Any> {
                override fun fail(msg: String) {
                    hideLoading()
                }

                override fun success(list: Any) {
                    hideLoading()
                    mCookHistoryProp?.dishName = name
                    ToastHelper.toast("名称修改成功")
                }
            })
    }


    //检查mode是否是steam
    fun checkIfModeIsSteam(mode: Int): Boolean {
        // True exactly for the three steam-type modes listed; every other mode value, including 0,
        // gives false.
        var isSteam = false
        isSteam = mode == LStOvModeEnum.MODE_CLASSIC_STEAM.value
                || mode == LStOvModeEnum.MODE_FAST_STEAM.value
                || mode == LStOvModeEnum.MODE_VAPOR_BAKING.value
        return isSteam
    }

    /**
     * True when at least one parsed step uses a steam mode. A null step list gives false, and a
     * step with a null mode is checked as mode 0.
     */
    fun getIsMultiStepSteam(): Boolean {
        var isSteam = false
        mCookStepsProp?.forEach {
            if (checkIfModeIsSteam(it.mode ?: 0)) {
                isSteam = true
            }
        }
        return isSteam
    }


    /**
     * Returns the product's description for the step's mode, or "" for a null step.
     */
    private fun getModeStr(prop: CookStepsProp?): String {
        val sb = StringBuilder("")
        prop?.let {
            return ModeUtils.getModeDescById(mProductKey, it.mode ?: 0,productType)
        }
        return sb.toString()
    }

    /**
     * Parses cookSteps again straight from the record, with "[]" as the fallback for null, so this
     * sum does not depend on mCookStepsProp.
     */
    private fun getWorkTime(): Int {
        var totalTime = 0
        mCookHistoryProp?.let {
            val initStepsTypeToken: TypeToken<java.util.ArrayList<CookStepsProp>> =
                object : TypeToken<java.util.ArrayList<CookStepsProp>>() {}
            val type: Type = initStepsTypeToken.type
            val cookSteps =
                GsonUtils.fromJson<java.util.ArrayList<CookStepsProp>>(it.cookSteps?.toString() ?: "[]", type)
            cookSteps?.forEach {
                totalTime += it.time ?: 0
            }

        }
        // The sum is padded by 10 in the same units as the step times. For example, steps of 20
        // and 15 give 45, and a null record gives 10. The result is handed to the appointment
        // dialog as the work time.
        totalTime += 10
        return totalTime
    }

    private fun back() {
        finish()
    }

    /**
     * Back only finishes the page without setting a result, so the caller receives the platform
     * default, RESULT_CANCELED.
     */
    override fun onBackPressed() {
        back()
    }

    /**
     * Handles the views registered with this activity as their click listener: the title opens
     * rename, the appointment time reopens the dialog and the start button sends the command.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cookbook_name_tv ->{
                showModifyNameDialog()
            }
            R.id.appointment_tv, R.id.appointment_time_tv -> {
                showAppointmentDialog()
            }
            R.id.start_to_cook_tv -> {
                startCooking()
            }
        }


    }

    /**
     * Rename flow: the text is validated, the request is sent, and on success both the record and
     * the title are updated and the dialog is closed. On a validation or server failure the dialog
     * stays open.
     */
    fun showModifyNameDialog() {
        val dialog = InputTextDialogBlack()
        dialog.onItemClickListener = object : OnBlackItemClickListener {
            override fun onCancel() {
            }
            override fun onSave(text: String) {
                // Length checks use the trimmed text, but the untrimmed text is what gets sent.
                // For example, "   " is rejected as empty and a 13-character name is rejected,
                // while " Soup " passes and is sent with its spaces.
                if (text.trim().length == 0) {
                    ToastHelper.toast("名称不能为空")
                    return
                }
                if (text.trim().length > 12) {
                    ToastHelper.toast("名称不能超过12个字")
                    return
                }
                showLoading()
                cookHistoryProxy.modifyName(
                    iotId ?: "",
                    UpdateCookHistoryBody(
                        mCookHistoryProp?.id ?: 0,
                        if (isCollect) 1 else 0,
                        text
                    ),
                    object : OnCallBack<Any> {
                        override fun fail(msg: String) {
                            hideLoading()
                        }

                        override fun success(list: Any) {
                            hideLoading()
                            mCookHistoryProp?.dishName = text
                            mCookbookNameTv?.text = text
                            ToastHelper.toast("名称修改成功")
                            dialog.dismiss()
                        }
                    }
                )
            }
        }
        
        // The input is prefilled with the current title text.
        dialog.showInput(this, mCookbookNameTv?.text.toString(), "自定义名称")
    }

    /**
     * Builds the row's detail line. For example, microwaveGear 3 and time 10 give "3档 | 10min".
     * Temp 180, time 30, a "LSteamGear" sub-level and lSteamGear 2 give "180℃ | 30min | 2档".
     */
    private fun getTempAndTimeStr(prop: CookStepsProp?): String {
        val sb = StringBuilder("")
        prop?.let {
            val subLevel = ModeUtils.getModeSubLevelName(mProductKey, it.mode ?: 0,productType)

            // A positive microwave gear replaces the temperature in the text; otherwise the
            // temperature is shown, as "null℃" when it is absent.
            if ((prop?.microwaveGear ?: 0) > 0) {
                sb.append("${prop?.microwaveGear}档")
            } else {
                sb.append("${prop?.temp}℃")
            }
            sb.append(" | ")
            sb.append("${it.time}min")
            // The steam gear part is appended only for modes whose sub-level name is "LSteamGear"
            // and only when the gear is above 0.
            if ("LSteamGear" == subLevel) {
                (prop?.lSteamGear?.toInt() ?: 0)?.let { steamGear ->
                    if (steamGear > 0) {
                        sb.append(" | ${steamGear}档")
                    }
                }
            }
            return sb.toString()
        }
        return sb.toString()
    }

    /**
     * The checks run in a fixed order: offline, then error code, then the cavity running, then the
     * cavity door. Each failed check shows a toast or dialog and returns before anything is sent.
     * map and map1 feed the two analytics events and map2 is the property set sent to the device.
     */
    fun startCooking() {
        val map = HashMap<String, String>()
        val mDeviceInfo: DeviceInfoEnum = DeviceInfoEnum.getEnumByValue(mProductKey)
        //智能烹饪
        map["deviceType"] = mDeviceInfo.productType
        map["iotId"] = iotId ?: ""
        var buriedId1 = ""
        val map1 = HashMap<String, String>()
        map1["DevType"] = mDeviceInfo.productType
        var buriedId2 = ""
        val map2 = HashMap<String, Any>()
        // Blocks the start only when a state is present and reports enable false; a missing state
        // lets the start go on.
        statusPro?.state?.let {
            if(!it.enable){
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
                return
            }
        }

        // Only cookPos equal to RIGHT_CAVITY uses the right-cavity checks and keys; every other
        // value, including a missing one, takes the left path.
        var isRightCavity = mCookHistoryProp?.cookPos == SideEnum.RIGHT_CAVITY.value
        if (isRightCavity) {
            val modes = ArrayList<Int>()
            mCookStepsProp?.forEach {
                modes?.add(it.mode ?: 0)
            }
            // The device error code is passed only while the error-show state is non-zero;
            // otherwise 0 is passed. The right cavity checks all step modes in one call.
            errorCodeService?.let {
                var errorCode = 0
                if ((errorCodeShowImpl?.state ?: 0) != 0) {
                    errorCodeImpl?.let {
                        errorCode = it.state ?: 0
                    }
                }
                if (!ModeUtils.checkRightModesStartEnable(mProductKey, modes, it, errorCode)) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            }
            // A missing state value is treated as 0 before being tested for running.
            val state = mRStOvStateImpl?.state?.value ?: 0
            if (SteamOvenStateUtil.isRunning(state, mProductKey)) {
                ToastHelper.toast(
                    StartBoxTipsUtil.getRunningTips(
                        mProductKey,
                        mCookHistoryProp?.cookPos ?: 0
                    )
                )
                return
            }
            // An open door shows a dialog with a single "知道了" button that only dismisses it; no
            // command is sent.
            if (mRStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                val builder = HxrDialog.builder(this)
                val dia = builder.setTitle(
                    StartBoxTipsUtil.getDoorTips(
                        mProductKey,
                        mCookHistoryProp?.cookPos ?: 0
                    )
                )
                    .setLeftTxet("知道了")
                    .setLeftClick(DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }).show()
                return
            }
        } else {
            val modes = ArrayList<Int>()
            mCookStepsProp?.forEach {
                modes?.add(it.mode ?: 0)
            }
            errorCodeService?.let { service ->
                var errorCode = 0
                if ((errorCodeShowImpl?.state ?: 0) != 0) {
                    errorCodeImpl?.let {
                        errorCode = it.state ?: 0
                    }
                }
                // The left cavity checks each step's mode on its own and stops at the first one
                // that cannot start.
                mCookStepsProp?.forEach {
                    if (!ModeUtils.checkLeftModeStartEnable(mProductKey, it.mode ?: 0,productType, service, errorCode)) {
                        ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                        return

                    }
                }
            }
            val state = mLStOvStateImpl?.state?.value ?: 0
            if (SteamOvenStateUtil.isRunning(state, mProductKey)) {
                ToastHelper.toast(
                    StartBoxTipsUtil.getRunningTips(
                        mProductKey,
                        mCookHistoryProp?.cookPos ?: 0
                    )
                )
                return
            }

            if (mLStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                val builder = HxrDialog.builder(this)
                val dia = builder.setTitle(
                    StartBoxTipsUtil.getDoorTips(
                        mProductKey,
                        mCookHistoryProp?.cookPos ?: 0
                    )
                )
                    .setLeftTxet("知道了")
                    .setLeftClick(DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }).show()
                return
            }
        }
        // The right cavity receives only the first step's mode, temperature and time; any further
        // steps are not sent. Since an empty list was turned into null, get(0) is reached only on
        // a non-empty list or is skipped by ?., giving 0.
        if(isRightCavity){
            if (mAppointmentTime != 0) {
                //直接发送属性即可
                map2["RStOvOrderTimer"] = mAppointmentTime
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                map1["StOvOrderTimer"] = "${mAppointmentTime}"
                map["isBook"] = "1"
            } else {
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                map["isBook"] = "0"
            }
            // With a null step list this records the text "null" as the mode.
            map1["mode"] = "${mCookStepsProp?.get(0)?.mode}"
            map["StOvOrderTimer"] = "${mAppointmentTime}"
            map["fromId"] = "2"
            map2["RStOvMode"] = mCookStepsProp?.get(0)?.mode ?: 0
            map2["RStOvOperation"] = StOvOperationEnum.START.value
            map2["RStOvSetTemp"] = mCookStepsProp?.get(0)?.temp ?: 0
            map2["RStOvSetTimer"] = mCookStepsProp?.get(0)?.time ?: 0
            map["mode"] = "${mCookStepsProp?.get(0)?.mode ?: 0}"
            buriedId1 = "SMART_CONTROL_RIGHT_START"
            //需要打开系统电源
            if (DeviceVersionControlUtil.isNeedSystemPowerOn(mProductKey)) {
                map2["SysPower"] = SwitchEnum.ON.value
            }
            // Any failed send keeps the page open with the failure toast. A successful one logs
            // both events, returns RESULT_OK to the caller and closes the page.
            mDevice?.setProperties(map2) { isSuccess, result ->
                Logger.t(TAG).d("发送结果=$isSuccess result=$result")
                if (!isSuccess) {
                    ToastHelper.toast("操作发送失败")
                } else {
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), buriedId1, map)
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), buriedId2, map1)
                    setResult(Activity.RESULT_OK)
                    back()
                }
            }
        }else {
            // Left branch choice: a smart recipe, meaning not NOT_SMART_MENU and a non-zero id, is
            // sent as cookbook parameters. Otherwise more than one step is sent as multi-stage
            // content, and anything else is sent as a single step.
            val isNotSmart = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
            if (!isNotSmart && (mCookHistoryProp?.recipeid ?: 0) != 0) {
                //智慧菜谱，按菜谱参数下发
                val cookStepsList: ArrayList<HashMap<String, Any>> = ArrayList()
                val modes = StringBuffer()
                // Each step becomes a map with Valid 1 and its mode, temperature and timer, with 0
                // for missing values. For example, steps with modes 2, 5 and 7 produce three
                // entries and the modes text "2,5,7".
                mCookStepsProp?.forEachIndexed { index, it ->
                    val cookSteps = HashMap<String, Any>()
                    cookSteps["Valid"] = 1
                    cookSteps["Mode"] = it.mode ?: 0
                    cookSteps["Temp"] = it.temp ?: 0
                    cookSteps["Timer"] = it.time ?: 0
                    if ((it.lSteamGear?.toInt() ?: 0) != 0) {
                        cookModeProxy?.getModeSubItems(it.mode ?: 0)?.let {subItems ->
                            if(checkSteamGearValid(it.lSteamGear?.toInt() ?: 0,it.mode ?: 0)){
                                cookSteps["SteamGear"] = it.lSteamGear?.toInt() ?: 0
                            }

                        }
                    }
                    cookStepsList.add(cookSteps)
                    modes.append(it.mode ?: 0)
                    // A comma goes after every mode except the last, so a single step gives just
                    // its mode, such as "4".
                    if ((mCookStepsProp?.size ?: 0) > index + 1) {
                        modes.append(",")
                    }
                }
                // A non-zero appointment adds the left order timer and switches the second event
                // to the appointment id.
                if (mAppointmentTime != 0) {
                    map2["LStOvOrderTimer"] = mAppointmentTime
                    buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                    map1["StOvOrderTimer"] = "${mAppointmentTime}"
                } else {
                    buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"

                }
                map1["mode"] = "${modes}"
                // The X50BCZ product takes unprefixed cookbook keys; every other product takes the
                // L-prefixed ones.
                if(mProductKey == DeviceInfoEnum.X50BCZ.productKey){
                    map2["CookbookParam"] = cookStepsList
                    map2["CookbookName"] = mCookHistoryProp?.dishName ?: ""
                    map2["CookbookID"] = mCookHistoryProp?.recipeid ?: 0
                    map2["LStOvOperation"] = StOvOperationEnum.START.value
                    map2["MultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
                }else{
                    map2["LCookbookParam"] = cookStepsList
                    map2["LCookbookName"] = mCookHistoryProp?.dishName ?: ""
                    map2["LCookbookID"] = mCookHistoryProp?.recipeid ?: 0
                    map2["LStOvOperation"] = StOvOperationEnum.START.value
                    map2["LMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
                }
                buriedId1 = "SMART_CONTROL_COOK_HISTORY_START"
                map["menuName"] = mCookHistoryProp?.dishName ?: ""
            }else{
                // This branch handles more than one step; the null check and the size test
                // together exclude both a null list and a single step.
                if (mCookStepsProp != null && (mCookStepsProp?.size ?: 0) > 1 ) {
                    val cookStepsList: ArrayList<HashMap<String, Any>> = ArrayList()
                    val modes = StringBuffer()
                    mCookStepsProp?.forEachIndexed { index, it ->
                        val cookSteps = HashMap<String, Any>()
                        cookSteps["Valid"] = 1
                        cookSteps["Mode"] = it.mode ?: 0
                        cookSteps["Temp"] = it.temp ?: 0
                        cookSteps["Timer"] = it.time ?: 0
                        if ((it.lSteamGear?.toInt() ?: 0) != 0) {
                            cookModeProxy?.getModeSubItems(it.mode ?: 0)?.let {subItems ->
                                if(checkSteamGearValid(it.lSteamGear?.toInt() ?: 0,it.mode ?: 0)){
                                    cookSteps["SteamGear"] = it.lSteamGear?.toInt() ?: 0
                                }

                            }
                        }
                        cookStepsList.add(cookSteps)
                        modes.append(it.mode ?: 0)
                        if ((mCookStepsProp?.size ?: 0) > index + 1) {
                            modes.append(",")
                        }
                    }
                    if (mAppointmentTime != 0) {
                        map2["LStOvOrderTimer"] = mAppointmentTime
                        buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                        map1["StOvOrderTimer"] = "${mAppointmentTime}"
                    } else {
                        buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                    }
                    if(mProductKey == DeviceInfoEnum.X50BCZ.productKey){
                        map2["LStOvOperation"] = StOvOperationEnum.START.value
                        map2["MultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
                        map2["MultiStageContent"] = cookStepsList
                    }else{
                        map2["LStOvOperation"] = StOvOperationEnum.START.value
                        map2["LMultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
                        map2["LMultiStageContent"] = cookStepsList
                    }
                    map1["mode"] = "${modes}"
                    buriedId1 = "SMART_CONTROL_LEFT_START"
                    map["StOvOrderTimer"] = "${mAppointmentTime}"
                    map["fromId"] = "2"
                    map["multiMode"] = "${modes}"
                } else {
                    // The single-step branch also covers a null step list, in which case every
                    // value read through get(0) falls back to 0.
                    if (mAppointmentTime != 0) {
                        map2["LStOvOrderTimer"] = mAppointmentTime
                        buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                        map1["StOvOrderTimer"] = "${mAppointmentTime}"
                    } else {
                        buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                    }
                    // With a null step list this records "null" as the mode.
                    map1["mode"] = "${mCookStepsProp?.get(0)?.mode}"
                    if(mProductKey == DeviceInfoEnum.X50BCZ.productKey){
                        map2["LStOvOperation"] = StOvOperationEnum.START.value
                        //微蒸烤自定义单步体验
                        map2["LStOvMode"] = mCookStepsProp?.get(0)?.mode ?: 0
                        map2["LStOvSetTemp"] = mCookStepsProp?.get(0)?.temp ?: 0
                        map2["LStOvSetTimer"] = mCookStepsProp?.get(0)?.time ?: 0
                    }else{
                        map2["LStOvOperation"] = StOvOperationEnum.START.value
                        //单步体验
                        map2["LStOvMode"] = mCookStepsProp?.get(0)?.mode ?: 0
                        map2["LStOvSetTemp"] = mCookStepsProp?.get(0)?.temp ?: 0
                        map2["LStOvSetTimer"] = mCookStepsProp?.get(0)?.time ?: 0
                        map2["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
                        // The microwave gear is sent only when it is positive, and only for
                        // products other than X50BCZ.
                        if (0 < (mCookStepsProp?.get(0)?.microwaveGear ?: 0)) {
                            map2["LMicroWaveGear"] = mCookStepsProp?.get(0)?.microwaveGear ?: 0
                        }
                        // A non-zero steam gear is sent as LSteamGear only when it matches one of
                        // the mode's sub-items; otherwise it is left out of the command.
                        if ((mCookStepsProp?.get(0)?.lSteamGear?.toInt() ?: 0) != 0) {
                            val mode = mCookStepsProp?.get(0)?.mode ?: 0
                            cookModeProxy?.getModeSubItems(mode)?.let {subItems ->
                                val steam = mCookStepsProp?.get(0)?.lSteamGear?.toInt() ?: 0
                                if(checkSteamGearValid(steam,mode)){
                                    map2["LSteamGear"] = steam
                                }
                            }
                        }
                    }
                    buriedId1 = "SMART_CONTROL_LEFT_START"
                    map["StOvOrderTimer"] = "${mAppointmentTime}"
                    map["fromId"] = "2"
                    map["mode"] = "${mCookStepsProp?.get(0)?.mode ?: 0}"
                }
             }

            //需要打开系统电源
            if (DeviceVersionControlUtil.isNeedSystemPowerOn(mProductKey)) {
                map2["SysPower"] = SwitchEnum.ON.value
            }
            // Same outcome handling as the right cavity: any failed send keeps the page open.
            mDevice?.setProperties(map2) { isSuccess, result ->
                Logger.t(TAG).d("发送结果=$isSuccess result=$result")
                if (!isSuccess) {
                    ToastHelper.toast("操作发送失败")
                } else {
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), buriedId1, map)
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), buriedId2, map1)
                    setResult(Activity.RESULT_OK)
                    back()
                }
            }
        }
    }

    /**
     * Asks the mode proxy for a hint built from the cavity side, the step modes and the current
     * appointment time. It returns "" when the proxy is null or gives no hint.
     */
    fun getCookHintString(): String {
        val stepModes: ArrayList<Int> = ArrayList()
        mCookStepsProp?.forEach {
            stepModes.add(it.mode ?: 0)
        }
        var hint = cookModeProxy?.getStartHint(
            SideEnum.getEnumByValue(mCookHistoryProp?.cookPos ?: 0),
            stepModes,
            mAppointmentTime
        )

        hint?.let {
            return it
        }
        return ""
    }
    /**
     * Hides the hint line when the text is empty, so no blank row is left on the page.
     */
    fun showCookHintStr() {
        mStartToCookHintTv?.text = getCookHintString()
        if (TextUtils.isEmpty(mStartToCookHintTv?.text)) {
            mStartToCookHintTv?.visibility = View.GONE
        } else {
            mStartToCookHintTv?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the time picker with the padded work time from getWorkTime and the maximum appointment
     * time from the extras; the choice comes back through onSelectTime.
     */
    fun showAppointmentDialog() {
        val name = mCookbookNameTv?.text?.toString()
        val dialog = AppointTimeBlackDialog()
        dialog.showAppointDialog(this,
            "预约时间",
            "",getWorkTime(),mDefaultMaxAppointTime,  object : OnSelectTimeBlackListener {
            override fun onDismiss() {
                ImmersionBar.with(this@PlatCommonCookHistoryDetailBlackActivity)
                    .transparentStatusBar()  //透明状态栏，不写默认透明色
                    .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .titleBar(mRlTopLayout)
                    .fitsSystemWindows(true)
                    .init()
            }
            // The total returned by the dialog becomes mAppointmentTime, so it is what
            // startCooking sends as the order timer.
            override fun onSelectTime(endHour: String, endMin: String, total: Int) {
                val time = "${endHour}:${endMin}"
                mAppointmentTime = total
                // A total of 0 means start now: the appointment views are hidden, the switch is
                // turned off and the button reads "开始烹饪".
                if (total == 0) {
                    //直接开始烹饪
                    mStartToCookTv?.text = "开始烹饪"
                    mAppointmentHintTv?.visibility = View.GONE
                    mAppointmentTimeTv?.visibility = View.GONE
                    mAppointmentTb?.isChecked = false
                } else {
                    mStartToCookTv?.text = "开始预约"
                    //展示提示语句
                    mAppointmentHintTv?.visibility = View.VISIBLE
                    mAppointmentTimeTv?.visibility = View.VISIBLE
                    mAppointmentTb?.isChecked = true
                    // Shows the chosen end time followed by "完成"; for example, endHour "18" and
                    // endMin "30" give "18:30完成".
                    mAppointmentTimeTv?.text = "$time" + "完成"
                }
                showCookHintStr()
                ImmersionBar.with(this@PlatCommonCookHistoryDetailBlackActivity)
                    .transparentStatusBar()  //透明状态栏，不写默认透明色
                    .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .titleBar(mRlTopLayout)
                    .fitsSystemWindows(true)
                    .init()
                // Closing here triggers the dialog's onDismiss, which applies the same bar
                // settings again.
                dialog.dismiss()
            }
        })

    }

    companion object {
        /**
         * Entry point for opening this page. It reports an enter event with the device type, the
         * fromId and the step modes, then starts the activity for a result with request code 1.
         * The context is cast to FragmentActivity, so a context of any other kind throws.
         */
        fun startIntent(
            context: Context, fromId: Int, productKey: String,
            iotId: String, prop: CookHistoryProp, defaultTime: Int
        ) {
            val map = HashMap<String, String>().apply {
                put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey))
                put("fromId", "${fromId}")
                val modes = StringBuffer()
                val initStepsTypeToken: TypeToken<java.util.ArrayList<CookStepsProp>> =
                    object : TypeToken<java.util.ArrayList<CookStepsProp>>() {}
                val type: Type = initStepsTypeToken.type
                val mCookStepsProp =
                    GsonUtils.fromJson<java.util.ArrayList<CookStepsProp>>(prop.cookSteps.toString(), type)
                // Unlike initContentView, an empty parsed list is kept here and just gives a ""
                // mode text; for example, modes 3 and 8 give "3,8".
                mCookStepsProp?.forEachIndexed { index, it ->
                    modes.append(it.mode ?: 0)
                    if ((mCookStepsProp?.size ?: 0) > index + 1) {
                        modes.append(",")
                    }
                }
                put("mode","${modes}")
            }
            MarsBuriedUtil.instance
                .onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_ENTER", map)
            // These extra keys match the ones initContentView reads: "iotId", "defaultTime" and
            // "CookHistoryProp".
            val intent = Intent(context, PlatCommonCookHistoryDetailBlackActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iotId", iotId)
            bundle.putInt("defaultTime",defaultTime)
            bundle.putSerializable("CookHistoryProp", prop)
            intent.putExtras(bundle)
            (context as FragmentActivity).startActivityForResult(intent, 1)
        }
    }

}
