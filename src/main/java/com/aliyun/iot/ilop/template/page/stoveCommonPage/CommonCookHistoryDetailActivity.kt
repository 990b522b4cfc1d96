/*
 * Shows one saved cooking-history record for a stove-oven device. From this page the user can
 * rename the record, toggle its collected flag, pick a delay and send it back to the device to
 * cook again. The record arrives as a serializable CookHistoryProp in the launch intent, and its
 * cookSteps JSON is parsed into a step list. That list feeds the RecyclerView, the start hint and
 * the command built in startCooking. initContentView must run first: it resolves the device by
 * iotId, pulls the device's property objects and creates the two proxies that the rename, collect,
 * hint and start paths use. startCooking checks connectivity, error, running and door state for
 * the record's cavity, then sends one property map, and on success returns RESULT_OK to the caller
 * that used startIntent.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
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
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.CookHistoryProxy
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.CookModeChooseProxy
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.StartBoxTipsUtil
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.google.gson.reflect.TypeToken
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.umeng.pagesdk.PageManger

/**
 * The activity is the click listener for the rename, delay and start views; the more button, the
 * name field and the title bar action use their own callbacks.
 */
class CommonCookHistoryDetailActivity : BizViewExtraActivity<ViewPresenter<BaseView?, BaseModel?>?>(), View.OnClickListener {
    /**
     * Device id read from the intent; initContentView stores an empty string when the extra is
     * absent, so it is non-null after that point.
     */
    private var iotId: String? = null
    private var mMultiStageContentImpl: MultiStageContentImpl? = null
    private var mUpdateHistoryImpl: UpdateHistoryImpl? = null
    private var mRvContent: RecyclerView? = null
    private var mDevice: CommonMarsDevice? = null
    private var mCookbookNameEt: EditText? = null
    private var mAppointmentTv: AppCompatTextView? = null
    private var mCurrentTimeTv: AppCompatTextView? = null
    private var mDeviceModifyTv: AppCompatTextView? = null
    private var mMoreTv: AppCompatTextView? = null
    private var mAdapter: BaseQuickAdapter<CookStepsProp, BaseViewHolder>? = null
    /**
     * Steps parsed from the record's cookSteps JSON; the same list instance is handed to the
     * adapter, and startCooking reads either the first entry or all entries depending on the
     * branch it takes.
     */
    private var mCookStepsProp: ArrayList<CookStepsProp>? = null
    /**
     * The record being shown; its dishName is updated locally after a successful rename, so the
     * text watcher compares against the saved name.
     */
    private var mCookHistoryProp: CookHistoryProp? = null
    /**
     * Assigned only in initContentView when the device is found; the rename and collect requests
     * read it.
     */
    private lateinit var cookHistoryProxy: CookHistoryProxy
    private var cookModeProxy: CookModeChooseProxy? = null
    private var mStartToCookTopHintTv: TextView? = null
    private var mStartToCookHintTv: AppCompatTextView? = null
    private var mStartToCookLl: LinearLayout? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var errorCodeShowImpl: ErrorCodeShowImpl? = null
    private var errorCodeService: ErrorCodeServiceImpl? = null
    private var statusPro: StatusPropertyImpl? = null
    private var mRStOvStateImpl: RStOvStateImpl? = null
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl? = null
    private var mLStOvStateImpl: LStOvStateImpl? = null
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    /**
     * Mirrors the record's collect flag; it picks the title bar label and flips only after the
     * server call succeeds.
     */
    private var isCollect = false
    private var mCookbookParamImpl: CookbookParamImpl? = null
    private val TAG = CommonCookHistoryDetailActivity::class.java.simpleName
    /**
     * Set only inside the device block of initContentView; step text, hints, error checks and
     * startCooking all read it.
     */
    lateinit var mProductKey: String
    lateinit var deviceName: String
    /**
     * Product model from the bound device info, passed together with the product key to mode and
     * error lookups.
     */
    private var productType: String = ""

    /**
     * Filled by ARouter during construction through the init block below, before any click handler
     * can use it.
     */
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * Delay in minutes chosen in the picker; 0 means start now, and any non-zero value is sent as
     * an order timer.
     */
    private var mAppointmentTime = 0 // 预约时间


    private fun back() {
        finish()
    }

    //修改菜谱名字
    private fun editName() {
        // Characters up to the space code point are trimmed from both ends, so a name made only of
        // spaces counts as empty and is rejected before any request.
        val str = mCookbookNameEt?.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(str)) {
            ToastHelper.toast("名称不能为空")
            return
        }
        viewExtras.keyBoardView.hiddenKeyboard()
        modifyDishName(str)
    }

    /**
     * Builds one row label as mode name, then either microwave gear or temperature, then time in
     * minutes, joined by dashes. Example: mode text M, microwaveGear 0, temp 100, time 30 gives
     * M-100℃-30分钟; with microwaveGear 3 the middle part becomes 3档 instead of the temperature. A
     * null step yields an empty string.
     */
    private fun getStepText(prop: CookStepsProp?):String{
        val sb = StringBuilder("")
        if (prop == null) {
            return sb.toString()
        }
        val modeName = ModeUtils.getModeDescById(mProductKey, prop.mode ?: 0, productType)
        val modeLevelName = ModeUtils.getModeSubLevelName(mProductKey, prop.mode ?: 0, productType)

        sb.append(modeName)
        sb.append("-")
        if ((prop.microwaveGear ?: 0) > 0) {
            sb.append(prop.microwaveGear.toString() + "档")
        } else {
            sb.append(prop.temp.toString() + "℃")
        }
        sb.append("-")
        sb.append(prop.time.toString() + "分钟")
        //带蒸汽档位的模式追加档位
        if ("LSteamGear" == modeLevelName) {

            // Only modes whose sub-level name is LSteamGear get a fourth part, and only when the
            // parsed gear is above zero; gear 2 appends -2档.
            val lSteamGear = prop.lSteamGear
            if (lSteamGear != null) {
                val steamGearValue = lSteamGear.toInt()
                if (steamGearValue > 0) {
                    sb.append("-$steamGearValue" + "档")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Binds views and wires listeners, then fills them from mCookHistoryProp and mCookStepsProp,
     * so it must run after initContentView has parsed the intent.
     */
    private fun initView(view: View) {
        initHeader()
        mStartToCookTopHintTv = findViewById(R.id.start_to_cook_tv)
        mCookbookNameEt = findViewById(R.id.cookbook_name_et)
        mDeviceModifyTv = findViewById(R.id.cookbook_modify_tv)
        mDeviceModifyTv?.setOnClickListener(this)
        mCurrentTimeTv = findViewById(R.id.current_time_tv)
        mAppointmentTv = findViewById(R.id.appointment_tv)
        mAppointmentTv?.setOnClickListener(this)
        mStartToCookLl = findViewById(R.id.start_to_cook_ll)
        mStartToCookLl?.setOnClickListener(this)
        mStartToCookHintTv = findViewById(R.id.start_to_cook_hint_tv)

        mMoreTv = findViewById(R.id.more_tv)
        mMoreTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val map = HashMap<String, String?>()
                // Opens the smart recipe page for this record's recipeid, falling back to 0, and
                // passes the device id along in the map.
                map["iotId"] = iotId!!
                cookBookProvider.jumpCookDetail(this@CommonCookHistoryDetailActivity, mCookHistoryProp?.recipeid ?: 0, map)
            }

        })


        //手动菜谱
        val handMade = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
        // A manual record with no recipe id has no recipe page to open, so the more button is
        // hidden; every other record shows it.
        if (handMade && (mCookHistoryProp?.recipeid ?: 0) == 0) {
            mMoreTv?.visibility = View.GONE
        } else {
            mMoreTv?.visibility = View.VISIBLE
        }
        mRvContent = findViewById(R.id.rv_content)
        // The adapter gets the parsed step list directly; each row shows a one-based index and the
        // text from getStepText, so adapterPosition 0 is shown as 1、.
        mAdapter = object : BaseQuickAdapter<CookStepsProp, BaseViewHolder>(R.layout.item_cook_history, mCookStepsProp) {
            override fun convert(helper: BaseViewHolder, prop: CookStepsProp?) {
                val position = helper.adapterPosition
                helper.getView<TextView>(R.id.tv_number)?.text = (position + 1).toString() + "、"
                val stepText = getStepText(prop)
                helper.getView<TextView>(R.id.tv_content)?.text = stepText
            }

        }
        mRvContent?.layoutManager = LinearLayoutManager(this)
        mRvContent?.adapter = mAdapter

        mCookbookNameEt?.setText(mCookHistoryProp?.dishName)
        // The timestamp is formatted as month, day, hour and minute; a missing timestamp passes 0.
        mCurrentTimeTv?.text = Utils.getTimeByMMDDhhmm(mCookHistoryProp?.timestamp ?: 0)
        showCookHintStr()

        //只有手动菜谱才能编辑名字
        if (handMade || (mCookHistoryProp?.recipeid ?: 0) <= 0) {
            mDeviceModifyTv?.visibility = View.GONE
            mCookbookNameEt?.setCursorVisible(true)
            mCookbookNameEt?.setFocusable(true)
            mCookbookNameEt?.setFocusableInTouchMode(true)
        } else {
            mDeviceModifyTv?.visibility = View.GONE
            mCookbookNameEt?.setCursorVisible(false)
            mCookbookNameEt?.setFocusable(false)
            mCookbookNameEt?.setFocusableInTouchMode(false)
            mCookbookNameEt?.setOnClickListener(View.OnClickListener {
                ToastHelper.toast("智慧菜谱名称不支持修改")
            })
        }

        // Shows the save button only while the text differs from the stored dishName, so typing
        // back the original name hides it again.
        mCookbookNameEt?.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val newName = s.toString()
                if (newName == mCookHistoryProp?.dishName) {
                    //没改
                    mDeviceModifyTv?.visibility = View.GONE
                } else {
                    //改了
                    mDeviceModifyTv?.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun createPresenter(): ViewPresenter<BaseView?, BaseModel?> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_cook_history_detail
    }

    //开启烹饪提示
    val cookHintString: String
        get() {
            // Collects each step's mode, null as 0, maps cookPos to a cavity side and asks the
            // mode proxy for a start hint that also depends on the chosen delay; the result is
            // empty when the proxy was never created.
            val modes = ArrayList<Int>()
            mCookStepsProp?.forEach {
                modes.add(it.mode ?: 0)
            }

            val cookHintString = cookModeProxy?.getStartHint(SideEnum.getEnumByValue(mCookHistoryProp?.cookPos
                    ?: 0), modes, mAppointmentTime)
            return cookHintString ?: ""
        }

    /**
     * 判断步骤中是否含有蒸模式
     *
     * @return
     */
    fun getIsMultiStepSteam(): Boolean {
        // True when any step's mode is one of the three steam modes in checkIfModeIsSteam; an
        // empty or null step list gives false.
        var isMultiStepSteam = false
        mCookStepsProp?.forEach {
            if (checkIfModeIsSteam(it.mode ?: 0)) {
                isMultiStepSteam = true
            }
        }
        return isMultiStepSteam
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Reads the record from the intent, sets up device state and the title bar, and only then
        // calls initView, which depends on all of it.
        val extras = intent.extras
        iotId = extras?.getString("iotId") ?: ""
        mCookHistoryProp = extras?.getSerializable("CookHistoryProp") as CookHistoryProp?
        val type = object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
        // cookSteps is converted to a string and parsed as a JSON array of steps; later code reads
        // the list through null-safe calls, so an absent list behaves like no steps.
        mCookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(mCookHistoryProp?.cookSteps.toString(), type)
        isCollect = mCookHistoryProp?.collect == CollectEnum.COLLECTED.value
        // The device is looked up by id in the device manager; when none is found, the property
        // block below is skipped.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        // Default minute column 00 to 59, zero-padded to two characters so the picker strings
        // parse back to the same numbers; the mode proxy may replace it below.
        appointMins.clear()
        for (i in 0..59) {
            if (i < 10) {
                appointMins.add("0$i")
            } else {
                appointMins.add("$i")
            }
        }
        //初始化property
        mDevice?.let { device ->
            mProductKey = device.productKey ?: ""
            val productModel = BindDeviceHelper.get().getDeviceInfoByIotId(device.iotId)?.deviceInfo?.productModel ?: ""
            productType = productModel

            errorCodeService = ErrorCodeServiceImpl(mProductKey, productType)
            // Each handle is fetched by its property name and cast to its concrete type;
            // startCooking reads their current state when the user taps start.
            errorCodeImpl = device.getParamImpl("ErrorCode") as ErrorCodeImpl
            errorCodeShowImpl = device.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl

            mUpdateHistoryImpl = device.getParamImpl("UpdateHistory") as UpdateHistoryImpl
            mMultiStageContentImpl = device.getParamImpl("MultiStageContent") as MultiStageContentImpl
            mCookbookParamImpl = device.getParamImpl(
                    "CookbookParam") as CookbookParamImpl

            mLStOvDoorStateImpl = device.getParamImpl(
                    "LStOvDoorState") as LStOvDoorStateImpl
            mLStOvStateImpl = device.getParamImpl(
                    "LStOvState") as LStOvStateImpl
            mRStOvDoorStateImpl = device.getParamImpl(
                    "RStOvDoorState") as RStOvDoorStateImpl
            mRStOvStateImpl = device.getParamImpl(
                    "RStOvState") as RStOvStateImpl
            statusPro = device.deviceStatusProperty

            cookHistoryProxy = CookHistoryProxy(mProductKey, device)
            cookModeProxy = CookModeChooseProxy(mProductKey,device)
            // Hour and minute columns from the proxy replace the defaults when it returns a list;
            // otherwise 00 to 11 hours and 00 to 59 minutes stay.
            cookModeProxy?.getAppointHours()?.let {
                appointHours = it
            }
            cookModeProxy?.getAppointMins()?.let {
                appointMins = it
            }
        }

        //初始化标题
        viewExtras.titleBar.setDefaultTitleBarStyle("详情")
        // The right title action starts as collect or uncollect according to the record's flag;
        // collectHistory and uncollectHistory switch the label after a successful request.
        val btnName = if (isCollect) "取消收藏" else "收藏"
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle(btnName, true)
        viewExtras.titleBar
                .setDefaultTitleBarRightTextStyleColor(resources.getColor(R.color.color_4178F5))
        val viewState = viewExtras.titleBar.viewState as TitleBarViewState
        // Only a true click value triggers a request, and the current isCollect chooses which one,
        // so repeated taps alternate once each call succeeds.
        viewState.observeTitleBarRightActionClickEvent(this, { clicked: Boolean? ->
            if (clicked!!) {
                if (isCollect) {
                    uncollectHistory()
                } else {
                    collectHistory()
                }
            }
        })
        // initView runs last because it reads the parsed record, steps, product key and proxies
        // set above.
        initView(view!!)
    }

    //修改菜谱名称
    fun modifyDishName(name: String) {
        showLoading()
        // The body carries the current collect flag so a rename keeps the collected state; a
        // collected record sends isCollect 1 with the new name.
        val body = UpdateCookHistoryBody(id = mCookHistoryProp?.id ?: 0,
                isCollect = if (isCollect) 1 else 0,
                name = name)

        cookHistoryProxy.modifyName(iotId ?: "", body, object : OnCallBack<Any> {
            override fun fail(msg: String) {
                hideLoading()
            }

            // On success the local dishName takes the new name, so the text watcher now treats it
            // as unchanged; on failure only the loading view is closed.
            override fun success(list: Any) {
                hideLoading()
                mCookHistoryProp?.dishName = name
                mDeviceModifyTv?.visibility = View.GONE
                ToastHelper.toast("名称修改成功")
            }
        })
    }

    override fun onBackPressed() {
        back()
    }


    /**
     * Routes taps from the three views registered in initView; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cookbook_modify_tv -> {
                editName()
            }
            R.id.appointment_tv -> {
                //弹出日期选择框
                showAppointmentDialog()
            }
            R.id.start_to_cook_ll -> {
                startCooking()
            }
            else -> {

            }
        }
    }

    /**
     * Default hour column 00 to 11; initContentView may replace it with the proxy's list.
     */
    private var appointHours = arrayListOf<String>("00", "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11")
    private var appointMins = arrayListOf<String>()

    /**
     * Opens a non-cyclic two-column hours and minutes picker; confirming stores the delay in
     * minutes, updates the start and delay labels and refreshes the hint.
     */
    fun showAppointmentDialog() {
        DoubleColumnPickerDialog.Builder<String>()
                .setTag(resources.getString(R.string.steam_book_title))
                .setTitle("")
                .setFristList(appointHours)
                .setSecondList(appointMins)
                .setFirstUnit("时")
                .setSecondUnit("分钟")
                .setLastLabel("后启动")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun cancelDateSet(hourStr: String?, minStr: String?) {

                    }

                    override fun onDateSet(dialog: DialogFragment?, hourStr: String?, minStr: String?) {
                        // Example: hour 01 and minute 30 give mAppointmentTime 90 and the label
                        // 01:30; 00 and 00 give 0, which means start now and resets the labels.
                        val tempTime = "${hourStr ?: "01"}:${minStr ?: "00"}"
                        mAppointmentTime = hourStr!!.toInt() * 60 + minStr!!.toInt()
                        if ("00" == hourStr && "00" == minStr) {
                            //立即启动
                            mStartToCookTopHintTv?.text = "开始烹饪"
                            mAppointmentTv?.text = "关闭"
                        } else {
                            mStartToCookTopHintTv?.text = "开始预约"
                            mAppointmentTv?.text = tempTime
                        }
                        showCookHintStr()
                        dialog?.dismiss()
                    }
                })
                .build()
                .commitShow(this)
    }


    /**
     * Sends the record id and dish name with the collected value; only on success does isCollect
     * become true and the title action switch to the uncollect label.
     */
    fun collectHistory() {
        showLoading()
        val body = UpdateCookHistoryBody(id = mCookHistoryProp?.id ?: 0,
                isCollect = CollectEnum.COLLECTED.value,
                name = mCookHistoryProp?.dishName ?: "")
        cookHistoryProxy.collectHistory(iotId
                ?: "", body, object : OnCallBack<Any> {
            override fun fail(msg: String) {
                hideLoading()
            }

            override fun success(list: Any) {
                hideLoading()
                isCollect = true
                viewExtras.titleBar
                        .setDefaultTitleBarRightTextStyle("取消收藏", true)
                ToastHelper.toast("收藏成功")
            }
        })
    }

    /**
     * Uses the same proxy call as collectHistory with the not-collected value, then flips the flag
     * and label back on success.
     */
    fun uncollectHistory() {
        showLoading()
        val body = UpdateCookHistoryBody(id = mCookHistoryProp?.id ?: 0,
                isCollect = CollectEnum.NOT_COLLECTED.value,
                name = mCookHistoryProp?.dishName ?: "")
        cookHistoryProxy.collectHistory(iotId
                ?: "", body, object : OnCallBack<Any> {
            override fun fail(msg: String) {
                hideLoading()
            }

            override fun success(list: Any) {
                hideLoading()
                isCollect = false
                viewExtras.titleBar
                        .setDefaultTitleBarRightTextStyle("收藏", true)
                ToastHelper.toast("取消收藏")
            }
        })
    }

    /**
     * The hint view is hidden when the computed hint is empty, so it also disappears when the mode
     * proxy is missing.
     */
    fun showCookHintStr() {
        mStartToCookHintTv?.text = cookHintString
        val hintString = mStartToCookHintTv?.text
        if (TextUtils.isEmpty(hintString)) {
            mStartToCookHintTv?.visibility = View.GONE
        } else {
            mStartToCookHintTv?.visibility = View.VISIBLE
        }
    }

    /**
     * Matches a mode against three steam-related left cavity mode values; getIsMultiStepSteam
     * calls it once per step.
     */
    fun checkIfModeIsSteam(mode: Int): Boolean {
        return mode == LStOvModeEnum.MODE_CLASSIC_STEAM.value
                || mode == LStOvModeEnum.MODE_FAST_STEAM.value
                || mode == LStOvModeEnum.MODE_VAPOR_BAKING.value
    }

    /**
     * Checks run in a fixed order and each failure returns early: device offline, an error that
     * blocks the step modes, cavity already running, door open. Only then is one property map
     * built and sent. eventObjectMap and buriedObjectMap collect analytics fields, and buriedId
     * and buriedId2 name the two events logged after a successful send.
     */
    public fun startCooking() {
        var buriedId = ""
        var buriedId2 = ""
        val eventObjectMap = HashMap<String, String>()

        val deviceTypeEnum = DeviceInfoEnum.getEnumByValue(mProductKey)
        eventObjectMap["deviceType"] = deviceTypeEnum.productType
        eventObjectMap["iotId"] = iotId ?: ""
        val buriedObjectMap = HashMap<String, String>()
        buriedObjectMap["DevType"] = deviceTypeEnum.productType
        val properties = HashMap<String, Any>()

        //离网
        statusPro?.state?.let {
            // A disabled status state means the device is offline; nothing else is checked or sent
            // after this toast.
            if (!it.enable) {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
                return
            }
        }
        // cookPos decides which cavity's checks and property keys are used; any value other than
        // the right cavity takes the left cavity path.
        val isRightCavity = mCookHistoryProp?.cookPos == SideEnum.RIGHT_CAVITY.value
        if (isRightCavity) {
            val modesList = ArrayList<Int>()
            mCookStepsProp?.forEach { prop ->
                modesList.add(prop.mode ?: 0)
            }
            errorCodeService?.let {
                // The error code counts only while ErrorCodeShow is non-zero; otherwise 0 is
                // passed, so ErrorCode 5 with ErrorCodeShow 0 is treated as no error.
                val errorCode = if (errorCodeShowImpl?.state ?: 0 != 0) (errorCodeImpl?.state ?: 0) else 0
                val modesList = arrayListOf<Int>()
                mCookStepsProp?.forEach { prop ->
                    modesList.add(prop.mode ?: 0)
                }
                // Right cavity modes are checked together as one list against the current error
                // code.
                if (!ModeUtils.checkRightModesStartEnable(mProductKey,modesList, it, errorCode)) {
                    //故障状态下不能启动
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            }
            val ovState = mRStOvStateImpl?.state?.value ?: 0
            // A running right cavity blocks a new start, with a tip chosen by product key and
            // cavity position.
            if (SteamOvenStateUtil.isRunning(ovState)) {
                ToastHelper.toast(StartBoxTipsUtil.getRunningTips(mProductKey, mCookHistoryProp?.cookPos
                        ?: 0))
                return
            }

            // An open door shows a dialog with a single acknowledge button and stops; the user has
            // to tap start again after closing it.
            if (mRStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                HxrDialog.builder(this)
                        .setTitle(StartBoxTipsUtil.getDoorTips(mProductKey, mCookHistoryProp?.cookPos
                                ?: 0))
                        .setLeftTxet("知道了")
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                return
            }
        } else {
            val modesList = ArrayList<Int>()
            mCookStepsProp?.forEach { prop ->
                modesList.add(prop.mode ?: 0)
            }
            errorCodeService?.let {
                val errorCode = if (errorCodeShowImpl?.state ?: 0 != 0) (errorCodeImpl?.state ?: 0) else 0
                // Left cavity modes are checked one at a time; because forEach is inline, the
                // return inside it leaves startCooking itself, so the first blocked mode stops the
                // start.
                mCookStepsProp?.forEach { prop ->
                    if(!ModeUtils.checkLeftModeStartEnable(mProductKey,prop.mode ?: 0,productType, it, errorCode)){
                        ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                        return
                    }
                }
            }

            val ovState = mLStOvStateImpl?.state?.value ?: 0
            // A running left cavity blocks a new start in the same way as the right one.
            if (SteamOvenStateUtil.isRunning(ovState)) {
                ToastHelper.toast(StartBoxTipsUtil.getRunningTips(mProductKey, mCookHistoryProp?.cookPos
                        ?: 0))
                return
            }

            // Left door open: same dialog and early return as for the right cavity.
            if (mLStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                HxrDialog.builder(this)
                        .setTitle(StartBoxTipsUtil.getDoorTips(mProductKey, mCookHistoryProp?.cookPos
                                ?: 0))
                        .setLeftTxet("知道了")
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                return
            }
        }

        // Four command shapes follow: right cavity with the first step only, left smart recipe
        // with all steps, left multi-stage when there is more than one step, and a left single
        // step.
        if (isRightCavity) {
            // The delay is sent as RStOvOrderTimer only when non-zero; isBook records 1 for a
            // delayed start and 0 for an immediate one.
            if (mAppointmentTime != 0) {
                properties["RStOvOrderTimer"] = mAppointmentTime
                buriedObjectMap["StOvOrderTimer"] = mAppointmentTime.toString()
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                eventObjectMap["isBook"] = "1"
            } else {
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                eventObjectMap["isBook"] = "0"
            }

            // Only the first step drives the right cavity; missing mode, temp or time default to
            // 0.
            val propTep = mCookStepsProp?.getOrNull(0)
            buriedObjectMap["mode"] = propTep?.mode.toString()
            eventObjectMap["StOvOrderTimer"] = mAppointmentTime.toString()
            eventObjectMap["fromId"] = "2"
            properties["RStOvMode"] = propTep?.mode ?: 0
            eventObjectMap["mode"] = propTep?.mode?.toString() ?: "0"
            properties["RStOvOperation"] = StOvOperationEnum.START.value
            properties["RStOvSetTemp"] = propTep?.temp ?: 0
            properties["RStOvSetTimer"] = propTep?.time ?: 0
            buriedId = "SMART_CONTROL_RIGHT_START"
        } else if (!(mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value) &&
                (mCookHistoryProp?.recipeid ?: 0) > 0) {
            // Reached for left cavity records that are not manual and have a positive recipe id;
            // each step becomes a map with Valid 1, Mode, Temp and Timer, plus SteamGear only when
            // the gear is non-zero.
            val list = ArrayList<HashMap<String, Any>>()
            mCookStepsProp?.forEach { prop ->
                val map = HashMap<String, Any>()
                map["Valid"] = 1
                map["Mode"] = prop.mode ?: 0
                map["Temp"] = prop.temp ?: 0
                map["Timer"] = prop.time ?: 0
                prop.lSteamGear?.toInt()?.let { lSteamGear ->
                    if (lSteamGear != 0)
                        map["SteamGear"] = lSteamGear
                }
                list.add(map)
            }

            if (mAppointmentTime != 0) {
                properties["LStOvOrderTimer"] = mAppointmentTime
                buriedObjectMap["StOvOrderTimer"] = mAppointmentTime.toString()
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
            } else {
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
            }

            // Joins step modes with commas and none after the last, so modes 1, 5 and 3 give
            // 1,5,3.
            val modeArray = StringBuffer()
            mCookStepsProp?.forEachIndexed { index, prop ->
                modeArray.append(prop.mode ?: 0)
                if ((mCookStepsProp?.size ?: 0) > index + 1) {
                    modeArray.append(",")
                }
            }
            buriedObjectMap["mode"] = modeArray.toString()
            // X50BCZ takes unprefixed cookbook keys and MultiMode; other products take the
            // L-prefixed versions of the same fields.
            if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                properties["CookbookParam"] = list
                properties["CookbookName"] = mCookHistoryProp?.dishName ?: ""
                properties["CookbookID"] = mCookHistoryProp?.recipeid ?: 0
                properties["LStOvOperation"] = StOvOperationEnum.START.value
                properties["MultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
            } else {
                properties["LCookbookParam"] = list
                properties["LCookbookName"] = mCookHistoryProp?.dishName ?: ""
                properties["LCookbookID"] = mCookHistoryProp?.recipeid ?: 0
                properties["LStOvOperation"] = StOvOperationEnum.START.value
                properties["LMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
            }
            buriedId = "SMART_CONTROL_COOK_HISTORY_START"
            eventObjectMap["menuName"] = mCookHistoryProp?.dishName ?: ""
        } else if ((mCookStepsProp != null && mCookStepsProp!!.size > 1)) {
            // Manual or id-less records with more than one step are sent as multi-stage content;
            // the step maps are built as in the cookbook branch, and the comma-joined mode string
            // is built in the same pass.
            val list = ArrayList<HashMap<String, Any>>()
            val modesArray = StringBuffer()
            mCookStepsProp?.forEachIndexed { index, prop ->
                val map = HashMap<String, Any>()
                map["Valid"] = 1
                map["Mode"] = prop.mode ?: 0
                map["Temp"] = prop.temp ?: 0
                map["Timer"] = prop.time ?: 0
                prop.lSteamGear?.toInt()?.let { lSteamGear ->
                    if (lSteamGear != 0)
                        map["SteamGear"] = lSteamGear
                }
                list.add(map)
                modesArray.append(prop.mode ?: 0)
                if ((mCookStepsProp?.size ?: 0) > index + 1) {
                    modesArray.append(",")
                }
            }
            if (mAppointmentTime != 0) {
                properties["LStOvOrderTimer"] = mAppointmentTime
                buriedObjectMap["StOvOrderTimer"] = mAppointmentTime.toString()
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
            } else {
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
            }
            // As in the cookbook branch, X50BCZ uses unprefixed multi-stage keys while other
            // products use the L-prefixed ones.
            if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                properties["LStOvOperation"] = StOvOperationEnum.START.value
                properties["MultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
                properties["MultiStageContent"] = list
            } else {
                properties["LStOvOperation"] = StOvOperationEnum.START.value
                properties["LMultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
                properties["LMultiStageContent"] = list
            }
            buriedObjectMap["mode"] = modesArray.toString()
            buriedId = "SMART_CONTROL_LEFT_START"
            eventObjectMap["StOvOrderTimer"] = mAppointmentTime.toString()
            eventObjectMap["fromId"] = "2"
            eventObjectMap["multiMode"] = modesArray.toString()
        } else {
            // Remaining case is zero or one step; the first step, when present, sets mode,
            // temperature and time, each defaulting to 0.
            if (mAppointmentTime != 0) {
                properties["LStOvOrderTimer"] = mAppointmentTime
                buriedObjectMap["StOvOrderTimer"] = mAppointmentTime.toString()
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
            } else {
                buriedId2 = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
            }
            buriedObjectMap["mode"] = mCookStepsProp?.getOrNull(0)?.mode.toString()
            val prop = mCookStepsProp?.getOrNull(0)

            // X50BCZ gets only operation, mode, temp and timer; other products also get an
            // explicit non-defined multi mode, a microwave gear when above zero and a steam gear
            // when non-zero.
            if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                properties["LStOvOperation"] = StOvOperationEnum.START.value
                properties["LStOvMode"] = prop?.mode ?: 0
                properties["LStOvSetTemp"] = prop?.temp ?: 0
                properties["LStOvSetTimer"] = prop?.time ?: 0
            } else {
                properties["LStOvOperation"] = StOvOperationEnum.START.value
                properties["LStOvMode"] = prop?.mode ?: 0
                properties["LStOvSetTemp"] = prop?.temp ?: 0
                properties["LStOvSetTimer"] = prop?.time ?: 0
                properties["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
                if ((prop?.microwaveGear ?: 0) > 0) {
                    properties["LMicroWaveGear"] = prop?.microwaveGear ?: 0
                }
                prop?.lSteamGear?.toInt()?.let {
                    if (it != 0)
                        properties["LSteamGear"] = it
                }
            }

            buriedId = "SMART_CONTROL_LEFT_START"
            eventObjectMap["StOvOrderTimer"] = mAppointmentTime.toString()
            eventObjectMap["fromId"] = "2"
            eventObjectMap["mode"] = prop?.mode?.toString() ?: "0"
        }
        // Products that need it also get SysPower on in the same property map, so power and start
        // are sent together in one call.
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(mProductKey)) {
            properties["SysPower"] = SwitchEnum.ON.value
        }
        // If the send fails, a toast is shown and the page stays open. Otherwise both analytics
        // events are logged, RESULT_OK is set and the page closes.
        mDevice?.setProperties(properties
        ) { isSuccess: Boolean, result: Any? ->
            Logger.t(TAG!!).d("发送结果=$isSuccess result=$result")
            if (!isSuccess) {
                ToastHelper.toast("操作发送失败")
                return@setProperties
            }
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), buriedId,
                    eventObjectMap)
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), buriedId2,
                    buriedObjectMap)
            setResult(Activity.RESULT_OK)
            back()
        }
    }

    //友盟页面统计-------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // Each traced lifecycle step calls begin before super and end after it, so the measured
        // span covers the base class work for that step.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        // Restart is traced only with the launch tracer, before the base call.
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        // Start is traced with both tracers around the base call.
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        // Stop is traced only with the launch tracer, before the base call.
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
    //友盟页面统计-------------------

    private fun initHeader() {

    }

    companion object {
        /**
         * Logs the entry event with device type, source id and the record's comma-joined modes,
         * then starts this page for result with request code 1, carrying iotId and the record as
         * the extras initContentView reads. The context has to be a FragmentActivity for the cast
         * to succeed.
         */
        fun startIntent(
                context: Context,
                fromId: Int,
                productKey: String,
                iotId: String,
                prop: CookHistoryProp
        ) {
            val eventObjectMap = HashMap<String, String>()
            val deviceType = DeviceInfoEnum.getProductTypeByProductKey(productKey)
            eventObjectMap["DevType"] = deviceType
            eventObjectMap["fromId"] = fromId.toString()
            val type = object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
            // Steps are parsed the same way as in initContentView, here only to build the mode
            // string for the entry event.
            val mCookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(prop.cookSteps.toString(), type)
            val modeArray = StringBuffer()
            mCookStepsProp?.forEachIndexed { index, prop ->
                modeArray.append(prop.mode ?: 0)
                if (mCookStepsProp.size > index + 1) {
                    modeArray.append(",")
                }
            }
            eventObjectMap["mode"] = modeArray.toString()
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),
                    "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_ENTER", eventObjectMap)
            val intent = Intent(context, CommonCookHistoryDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iotId", iotId)
            bundle.putSerializable("CookHistoryProp", prop)
            intent.putExtras(bundle)
            (context as FragmentActivity).startActivityForResult(intent, 1)
        }
    }
}
