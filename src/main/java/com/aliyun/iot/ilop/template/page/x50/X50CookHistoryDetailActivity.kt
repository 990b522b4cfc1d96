/*
 * Shows one cooking-history record of an integrated stove and lets the user rename it, collect or
 * uncollect it, pick a start delay, and run the cook again on the device. The record comes in as a
 * serialized CookHistoryProp in the intent. initContentView parses its cookSteps JSON into a step
 * list, finds the device by iotId, caches that device's property handles, registers a change
 * listener and sets up the title bar. It then calls initView, which binds the views and the step
 * list. Every action goes through mDevice.setProperties with a map keyed by property name:
 * "UpdateHistory" carries renames and collect flags, and startCooking builds a start command for
 * the cavity that the record's cookPos names. mAppointmentTime is set by the picker dialog and
 * read later by startCooking.
 */
package com.aliyun.iot.ilop.template.page.x50

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CollectEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.IDeviceProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.CookbookParamImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiStageContentImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.UpdateHistoryImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookbookParamProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.UpdateHistoryProp
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp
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
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.google.gson.reflect.TypeToken
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.umeng.pagesdk.PageManger

import java.util.ArrayList
import java.util.HashMap

/**
 * 烹饪历史记录详情
 */
@Deprecated(message = "替换为CommonCookHistoryDetailActivity")
@Route(path = "/dev/x50/cookhistorydetail", extras = 1)
class X50CookHistoryDetailActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(),
    View.OnClickListener {
    /**
     * Tag for the Logger lines in the property listener and in every setProperties callback.
     */
    private val TAG = X50CookHistoryDetailActivity::class.java.simpleName

    init {
        ARouter.getInstance().inject(this)
    }
    /** iotId */
    private var iotId: String? = null
    /**
     * The record read from the "CookHistoryProp" extra. When it is null, most readers fall back to
     * defaults such as 0 or an empty name.
     */
    private var mCookHistoryProp: CookHistoryProp? = null
    /**
     * The name currently shown in the editor. The property listener compares device echoes against
     * it, so an echo carrying the same name is not applied again.
     */
    private var mShownDishName: String? = null
    /**
     * Steps parsed from the record's cookSteps JSON, in cooking order. The adapter shows this same
     * list, and single-step starts use only element 0.
     */
    private var mCookStepsProp: ArrayList<CookStepsProp>? = null
    private var mMoreTv: AppCompatTextView? = null
    private var mCookbookNameEt: EditText? = null
    private var mDeviceModifyTv: AppCompatTextView? = null
    private var mCurrentTimeTv: AppCompatTextView? = null
    private var mAppointmentTv: AppCompatTextView? = null
    private var mStartToCookLl: LinearLayout? = null
    private var mStartToCookHintTv: AppCompatTextView? = null
    private var mStartToCookTopHintTv: TextView? = null
    /**
     * Chooses whether the title-bar action collects or uncollects. After startup it changes only
     * in the setProperties callbacks of collectHistory and uncollectHistory.
     */
    private var isCollect: Boolean = false
    /**
     * Rows render each step as mode name, temperature and minutes.
     */
    private var mAdapter: BaseQuickAdapter<CookStepsProp, BaseViewHolder>? = null
    private var mRvContent: RecyclerView? = null
    /**
     * Assigned in initContentView and registered on mDevice there.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    /**
     * The property handles below are fetched by name in initContentView only when the device is
     * found; otherwise they stay null.
     */
    private var mMultiStageContentImpl: MultiStageContentImpl? = null
    private var mUpdateHistoryImpl: UpdateHistoryImpl? = null
    private var mLStOvOrderTimerImpl: LStOvOrderTimerImpl? = null
    private var mLStOvOperationImpl: LStOvOperationImpl? = null
    private var mLStOvSetTempImpl: LStOvSetTempImpl? = null
    private var mLStOvModeImpl: LStOvModeImpl? = null
    private var mLStOvSetTimerImpl: LStOvSetTimerImpl? = null
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    /**
     * The right-cavity handles mirror the left-cavity ones. Of the right-cavity handles,
     * startCooking reads only the state and door handles.
     */
    private var mRStOvOrderTimerImpl: RStOvOrderTimerImpl? = null
    private var mRStOvOperationImpl: RStOvOperationImpl? = null
    private var mRStOvSetTempImpl: RStOvSetTempImpl? = null
    private var mRStOvModeImpl: RStOvModeImpl? = null
    private var mRStOvSetTimerImpl: RStOvSetTimerImpl? = null
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl? = null
    private var mCookbookParamImpl: CookbookParamImpl? = null
    private var mLStOvStateImpl: LStOvStateImpl? = null
    private var mRStOvStateImpl: RStOvStateImpl? = null
    /**
     * Its state is passed to the errorCodeService checks, with 0 used when the handle or its state
     * is null.
     */
    private var errorCodeImpl: ErrorCodeImpl? = null
    lateinit var productKey: String
    /**
     * Assigned only when the device lookup succeeds. It seeds ErrorCodeServiceImpl and is mapped
     * to a deviceType for the analytics event in startCooking.
     */
    lateinit var mProductKey: String
    lateinit var deviceName: String
    /**
     * The device resolved from iotId. When it is null, every setProperties call is skipped and no
     * callback runs.
     */
    private var mDevice: CommonMarsDevice? = null

    /**
     * Route-injected provider. The "more" button uses it to open the recipe detail page for this
     * record's recipeid.
     */
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide // 注入服务
    /**
     * Built from mProductKey. It decides whether the error-code state allows steam or roast in a
     * cavity. When it is null, startCooking skips those checks.
     */
    private var errorCodeService: ErrorCodeServiceImpl? = null
    /**
     * Hours for the picker's first column. With minutes "00".."59", the longest delay that can be
     * picked is 11 h 59 min.
     */
    private val appointHours =
        arrayListOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11")    //预约时分
    /**
     * Filled with "00".."59" in initContentView.
     */
    private val appointMins = ArrayList<String>()
    /**
     * Delay in total minutes, for example "02" and "30" give 150. 0 means start at once, and then
     * startCooking sends no order timer.
     */
    private var mAppointmentTime: Int = 0 // 预约时间

    override fun getContentLayoutId(): Int {
        return R.layout.activity_x50_cook_history_detail
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Must run after initContentView, because it reads mCookHistoryProp and mCookStepsProp, which
     * are filled there.
     */
    private fun initView(contentView: View) {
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

                // Passes iotId to the recipe page, and recipeid falls back to 0 when the record
                // has none.
                val params = hashMapOf(
                    "iotId" to iotId!!
                )
                cookBookProvider.jumpCookDetail(
                    this@X50CookHistoryDetailActivity,
                    mCookHistoryProp?.recipeid ?: 0, params
                )
            }

        })

        // Smart recipes get the "more" link to the recipe page; non-smart (custom) recipes get the
        // rename button instead (see below).
        val isNotSmart = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
        mMoreTv?.visibility = if (!isNotSmart) View.VISIBLE else View.GONE


        mRvContent = this.findViewById(R.id.rv_content)
        // The adapter takes the same list instance that startCooking reads, so both see the same
        // steps.
        mAdapter = object : BaseQuickAdapter<CookStepsProp, BaseViewHolder>(
            R.layout.item_cook_history,
            mCookStepsProp
        ) {
            override fun convert(helper: BaseViewHolder, item: CookStepsProp?) {
                // The number is 1-based, so position 0 shows "1、".
                val adapterPosition = helper.adapterPosition // item序号
                val tvNumber = helper.getView<TextView>(R.id.tv_number)
                tvNumber?.text = "${adapterPosition + 1}、"
                // The mode name comes from the right-cavity enum when cookPos is the right cavity
                // and from the left-cavity enum otherwise. A step with temp 180 and time 30
                // renders as "<desc>-180℃-30分钟".
                val isRight = mCookHistoryProp?.cookPos == SideEnum.RIGHT_CAVITY.value
                val content = if (isRight) "${
                    RStOvModeEnum.getEnumByValue(
                        item?.mode ?: 0
                    ).desc
                }-${item?.temp}℃-${item?.time}分钟"
                else "${
                    LStOvModeEnum.getEnumByValue(
                        item?.mode ?: 0
                    ).desc
                }-${item?.temp}℃-${item?.time}分钟"
                val tvContent = helper.getView<TextView>(R.id.tv_content)
                tvContent?.text = content
            }
        }
        mRvContent?.layoutManager = LinearLayoutManager(this)
        mRvContent?.adapter = mAdapter

        // 菜谱名
        mCookbookNameEt?.setText(mCookHistoryProp?.dishName)
        // A missing timestamp becomes 0L before it is formatted.
        val timestamp = mCookHistoryProp?.timestamp ?: 0L
        mCurrentTimeTv?.text = Utils.getTimeByMMDDhhmm(timestamp)
        // The hint depends on the cavity and, for the left cavity, on whether any step uses a
        // steam mode.
        mStartToCookHintTv?.text = getCookHintString() // 开始烹饪框提示语

        // 可修改的自定义菜谱显示修改按键
        mDeviceModifyTv?.visibility = if (isNotSmart) View.VISIBLE else View.GONE

    }

    /**
     * Trims the name first. A blank result shows a toast and returns with the field still
     * editable. Otherwise the keyboard is hidden and the name is sent; the field is locked again
     * only when the device echoes the new name through the property listener.
     */
    private fun editName(){
        val text = mCookbookNameEt?.text.toString()
        val substring = text.trim()

        if(TextUtils.isEmpty(substring)){
            ToastHelper.toast("名称不能为空")
            return
        }
        getViewExtras().keyBoardView.hiddenKeyboard()
        modifyDishName(substring)
    }

    private fun initHeader() {
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)


        // Every field set from here down is read by initView, which is called last.
        var bundle = intent.extras
        // A missing extra becomes "", so the device lookup below gets a non-null id.
        iotId = bundle?.getString("iotId") ?: ""
        mCookHistoryProp = bundle?.getSerializable("CookHistoryProp") as CookHistoryProp?
        mShownDishName = mCookHistoryProp?.dishName

        // The TypeToken keeps the element type at runtime, so Gson builds CookStepsProp objects
        // instead of generic maps.
        val listType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type // 解决Java泛型擦除问题
        mCookStepsProp =
            GsonUtils.fromJson(mCookHistoryProp?.cookSteps.toString(), listType) as ArrayList<CookStepsProp>?

        isCollect = mCookHistoryProp?.collect == CollectEnum.COLLECTED.value // 是否收藏

        // The list is cleared first so that a second run does not duplicate entries. Values below
        // 10 get a leading zero, for example 5 becomes "05".
        appointMins.clear()
        for (j in 0 until 60) {
            if (j < 10) {
                appointMins.add("0" + j)
            } else {
                appointMins.add(j.toString())
            }
        }
        // When no device matches, the handles and errorCodeService stay null, and the state checks
        // in startCooking then compare null.
        val marsDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mDevice = marsDevice
        if (marsDevice != null) {
            // 获取产品Key
            mProductKey = marsDevice.getDeviceInfo()?.productKey ?: ""
            errorCodeService = ErrorCodeServiceImpl(mProductKey)


            // Each handle is looked up by its property name and cast to its concrete type.
            errorCodeImpl = marsDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
            mUpdateHistoryImpl = marsDevice.getParamImpl("UpdateHistory") as UpdateHistoryImpl
            mMultiStageContentImpl =
                marsDevice.getParamImpl("MultiStageContent") as MultiStageContentImpl
            mCookbookParamImpl = marsDevice.getParamImpl("CookbookParam") as CookbookParamImpl
            mLStOvOrderTimerImpl = marsDevice.getParamImpl("LStOvOrderTimer") as LStOvOrderTimerImpl
            mLStOvOperationImpl = marsDevice.getParamImpl("LStOvOperation") as LStOvOperationImpl
            mLStOvModeImpl = marsDevice.getParamImpl("LStOvMode") as LStOvModeImpl
            mLStOvSetTempImpl = marsDevice.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl
            mLStOvSetTimerImpl = marsDevice.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
            mLStOvDoorStateImpl = marsDevice.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            mLStOvStateImpl = marsDevice.getParamImpl("LStOvState") as LStOvStateImpl
            //右腔
            mRStOvModeImpl = marsDevice.getParamImpl("RStOvMode") as RStOvModeImpl
            mRStOvOrderTimerImpl = marsDevice.getParamImpl("RStOvOrderTimer") as RStOvOrderTimerImpl
            mRStOvOperationImpl = marsDevice.getParamImpl("RStOvOperation") as RStOvOperationImpl
            mRStOvSetTempImpl = marsDevice.getParamImpl("RStOvSetTemp") as RStOvSetTempImpl
            mRStOvSetTimerImpl = marsDevice.getParamImpl("RStOvSetTimer") as RStOvSetTimerImpl
            mRStOvDoorStateImpl = marsDevice.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
            mRStOvStateImpl = marsDevice.getParamImpl("RStOvState") as RStOvStateImpl
        }


        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                // The device reports a change without naming the property, so the UpdateHistory
                // echo is read on each change; only that echo fills its state.
                val modifyName = mUpdateHistoryImpl?.state?.dishName ?: ""
                Logger.t(TAG).d("修改历史记录状态变化 name=$modifyName")

                // When the echo belongs to this history and carries a new non-empty name, the
                // editor is locked and shows that name;
                // the work is posted with runOnUiThread so the callback's thread doesn't matter.
                if (!TextUtils.isEmpty(modifyName) && mUpdateHistoryImpl?.state?.id == mCookHistoryProp?.id && modifyName != mShownDishName) {
                    mShownDishName = modifyName
                    runOnUiThread {
                        mCookbookNameEt?.apply {
                            isEnabled = false
                            setText(modifyName)
                        }
                        if (mDeviceModifyTv?.text != "修改") {
                            mDeviceModifyTv?.text = "修改"
                        }
                    }
                }

            }
        }
        // Does nothing when mDevice is null, so name echoes are then never shown.
        mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)


        getViewExtras().titleBar.setDefaultTitleBarStyle("详情")
        // The right-hand action label reflects the state that was loaded, and the collect
        // callbacks relabel it after each toggle.
        val title = if (isCollect)  "取消收藏" else "收藏"
        getViewExtras().titleBar.setDefaultTitleBarRightTextStyle(title, true)
        getViewExtras()
            .getTitleBar().setDefaultTitleBarRightTextStyleColor(resources.getColor(R.color.color_4178F5))

        (getViewExtras().titleBar?.viewState as TitleBarViewState).apply {
            // Only clickable events act: a collected record is uncollected, otherwise it is
            // collected.
            observeTitleBarRightActionClickEvent(this@X50CookHistoryDetailActivity) { isClickable ->
                if (isClickable) {
                    if (isCollect) {
                        uncollectHistory()
                    } else {
                        collectHistory()
                    }
                }
            }
        }

        // Runs last because it reads the record, the steps and isCollect set above.
        initView(contentView!!)
    }


    /**
     * 点击修改菜名、选择预约时间、开始烹饪
     */
    override fun onClick(v: View?) {
        // Handles the rename button, the delay picker and the start button.
        when (v?.id) {
            R.id.cookbook_modify_tv -> {
                // Sends the edited name when the field is unlocked; otherwise unlocks the name
                // field and puts the caret after the last character.
                if (mCookbookNameEt?.isEnabled == true) editName() else mCookbookNameEt?.apply {
                    isEnabled = true
                    requestFocus()
                    setSelection(mCookbookNameEt?.text.toString()?.length ?: 0)
                }
            }
            R.id.appointment_tv -> {
                showAppointmentDialog()
            }
            R.id.start_to_cook_ll -> {
                startCooking()
            }
        }
    }

    /**
     * 预约时间选择框
     */
    fun showAppointmentDialog() {
        // A two-column picker of hours and minutes whose label reads as a delay before start, with
        // non-cyclic wheels.
        val mDialog = DoubleColumnPickerDialog.Builder<String>()
            .setTag(resources.getString(R.string.steam_book_title))
            .setTitle("")
            .setFristList(appointHours) //设置 第一列 string
            .setSecondList(appointMins) //设置 第二列 string
            .setFirstUnit("时")
            .setSecondUnit("分钟")
            .setLastLabel("后启动")
            .setCyclic(false)
            .setSelectListener(object : OnDoubleColumnSelectListener<String?> {
                override fun onDateSet(
                    fragment: DialogFragment?,
                    h: String?,
                    m: String?
                ) {
                    // The "01" and "00" fallbacks apply only to the label. The minute total comes
                    // from h and m directly.
                    val timeStr = "" + (h ?: "01") + ":" + (m ?: "00") // "01:00"
                    // Converts to total minutes, for example "01" and "30" give 90.
                    mAppointmentTime = (h!!.toInt() * 60) + m!!.toInt()
                    // "00":"00" means no delay, so mAppointmentTime is 0 and both labels return to
                    // the immediate-start wording. Any other pick shows "HH:MM" and the booking
                    // wording.
                    if ("00" == h && "00" == m) {
                        mStartToCookTopHintTv?.text = "开始烹饪"
                        mAppointmentTv?.text = "关闭"
                    } else {
                        mStartToCookTopHintTv?.text = "开始预约"
                        mAppointmentTv?.text = timeStr
                    }
                    fragment?.dismiss()
                }

                // Cancelling leaves the previous mAppointmentTime and labels unchanged.
                override fun cancelDateSet(fragment: String?, m: String?) {}
            }).build()
        mDialog.commitShow(this)
    }

    /**
     * The single exit path, used by the back key and by a successful startCooking.
     */
    private fun back() {
        finish()
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Sends only the record id and the collected flag under "UpdateHistory". The loading view
     * stays until the callback, which treats every outcome except false with an AError as success
     * and relabels the title bar.
     */
    fun collectHistory() {
        val history = UpdateHistoryProp()
        history.id = mCookHistoryProp?.id
        history.collect = CollectEnum.COLLECTED.value
        val pm = HashMap<String, Any>()
        pm["UpdateHistory"] = history
        showLoading()
        mDevice?.setProperties(pm) { result, any ->
            Logger.t(TAG).d("发送结果=$result result=$any")
            if (!result && any is AError) {
                ToastHelper.toast("操作发送失败")
            } else {
                isCollect = true
                getViewExtras().titleBar.setDefaultTitleBarRightTextStyle("取消收藏", true)
            }
            hideLoading()
        }
    }

    /**
     * Mirrors collectHistory with the not-collected flag, and flips the label back to "收藏" when
     * the send does not fail.
     */
    fun uncollectHistory() {
        val history = UpdateHistoryProp()
        history.id = mCookHistoryProp?.id
        history.collect = CollectEnum.NOT_COLLECTED.value
        val pm = HashMap<String, Any>()
        pm["UpdateHistory"] = history
        showLoading()
        mDevice?.setProperties(pm) { result, any ->
            Logger.t(TAG).d("发送结果=$result result=$any")
            if (!result && any is AError) {
                ToastHelper.toast("操作发送失败")
            } else {
                isCollect = false
                getViewExtras().titleBar.setDefaultTitleBarRightTextStyle("收藏", true)
            }
            hideLoading()
        }
    }

    /**
     * 修改菜名
     */
    fun modifyDishName(name: String) {
        showLoading()
        val history = UpdateHistoryProp()
        history.id = mCookHistoryProp?.id
        history.dishName = name
        val pm = HashMap<String, Any>()
        pm["UpdateHistory"] = history
        mDevice?.setProperties(pm) { result, any ->
            Logger.t(TAG).d("发送结果=$result result=$any")
            if (!result && any is AError) {
                ToastHelper.toast("操作发送失败")
            }
            hideLoading()
        }
    }

    /**
     * 开始执行烹饪
     * 
     */
    fun startCooking() {
        val pm = HashMap<String, String>()
        pm["deviceType"] = DeviceInfoEnum.getEnumByValue(mProductKey).productType
        pm["iotId"] = iotId ?: ""
        var buriedId = ""

        val map = HashMap<String, Any>()
        // Any cookPos other than the right cavity, including a missing record, takes the
        // left-cavity path.
        val isRight = mCookHistoryProp?.cookPos == SideEnum.RIGHT_CAVITY.value

        if (isRight) { //右腔
            // 右腔仅在等待或完成状态可启动
            if (mRStOvStateImpl?.state != StOvStateEnum.AWAIT && mRStOvStateImpl?.state != StOvStateEnum.COMPLETE) {
                ToastHelper.toast(App.getString(R.string.hint_cookmenu_dev_running_stop))
                return
            }
            // 检测右腔门是否关闭
            if (mRStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                HxrDialog.builder(this)
                    .setTitle(App.getString(R.string.hint_check_if_steam_oven_door_closed)).setLeftTxet("知道了")
                    .setLeftClick { dialog, which -> dialog.dismiss() }.show()
                return
            }
            // 右腔水电检测
            if (errorCodeService != null && !errorCodeService!!.isRightSteamEnable(
                    errorCodeImpl?.state ?: 0
                )
            ) {
                HxrDialog.builder(this).setTitle(App.getString(R.string.hint_error_warning))
                    .setLeftTxet("知道了").setLeftClick { dialog, which -> dialog.dismiss() }.show()
                return
            }
            // A nonzero delay adds the order timer to the device map. isBook records in the event
            // whether the start was booked.
            if (mAppointmentTime != 0) {
                map["RStOvOrderTimer"] = mAppointmentTime
                pm["isBook"] = "1"
            }else{
                pm["isBook"] = "0"
            }
            // The event map holds strings, so numbers are converted with toString, and a missing
            // mode becomes "0".
            pm["StOvOrderTimer"] = mAppointmentTime.toString()
            pm["fromId"] = "2"

            // Only the first step is sent for the right cavity: with three steps, steps 1 and 2
            // are dropped. A missing step sends 0 for mode, temp and timer.
            map["RStOvMode"] = mCookStepsProp?.getOrNull(0)?.mode ?: 0
            map["RStOvOperation"] = StOvOperationEnum.START.value
            map["RStOvSetTemp"] = mCookStepsProp?.getOrNull(0)?.temp ?: 0
            map["RStOvSetTimer"] = mCookStepsProp?.getOrNull(0)?.time ?: 0

            pm["mode"] = mCookStepsProp?.getOrNull(0)?.mode?.toString() ?:"0"



            buriedId = "SMART_CONTROL_RIGHT_START"
        } else {
            // 左腔仅在等待或完成状态可启动
            if (mLStOvStateImpl?.state != StOvStateEnum.AWAIT && mLStOvStateImpl?.state != StOvStateEnum.COMPLETE) {
                ToastHelper.toast(App.getString(R.string.hint_cookmenu_dev_running_stop))
                return
            }
            // 检测左腔门是否关闭
            if (mLStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                HxrDialog.builder(this)
                    .setTitle(App.getString(R.string.hint_check_if_steam_oven_door_closed)).setLeftTxet("知道了")
                    .setLeftClick { dialog, which -> dialog.dismiss() }.show()
                return
            }
            // This list is built only to classify the steps as steam, roast or both. It is not
            // sent to the device.
            val _mode = arrayListOf<MultiStageContentSimpleProp>().also {
                mCookStepsProp?.forEach { cp ->
                    it.add(
                        MultiStageContentSimpleProp().apply {
                            mode = cp.mode ?: 0
                            temp = cp.temp ?: 0
                            timer = cp.time ?: 0
                        }
                    )
                }
            }
            val cookParamStateByArray = LStOvModeEnum.getCookParamStateByArray(_mode)
            // 水电检测
            if (cookParamStateByArray == CookParamStateEnum.STEAM) {
                if (errorCodeService != null && !errorCodeService!!.isLeftSteamEnable(
                        errorCodeImpl?.state ?: 0
                    )
                ) {
                    HxrDialog.builder(this).setTitle(App.getString(R.string.hint_error_warning))
                        .setLeftTxet("知道了").setLeftClick { dialog, which -> dialog.dismiss() }.show()
                    return
                }
            } else if (cookParamStateByArray == CookParamStateEnum.ROAST) {
                if (errorCodeService != null && !errorCodeService!!.isLeftRoastEnable(
                        errorCodeImpl?.state ?: 0
                    )
                ) {
                    HxrDialog.builder(this).setTitle(App.getString(R.string.hint_error_warning))
                        .setLeftTxet("知道了").setLeftClick { dialog, which -> dialog.dismiss() }.show()
                    return
                }
            } else if (cookParamStateByArray == CookParamStateEnum.STEAMANDROAST && errorCodeService != null) {

                if (!errorCodeService!!.isLeftSteamAndRoastEnable(errorCodeImpl?.state ?: 0)) {
                    HxrDialog.builder(this).setTitle(App.getString(R.string.hint_error_warning))
                        .setLeftTxet("知道了").setLeftClick { dialog, which -> dialog.dismiss() }.show()
                    return
                }

            }
            val isNotSmart =
                mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value // 判断是否为非智能卡谱
            // Smart recipes send every step as CookbookParam with valid=1, together with the
            // recipe name and id, under the smart-cook MultiMode.
            if (!isNotSmart) { // 不等于非智能卡谱， 说明是智能卡谱
                val cookbookParamList = arrayListOf<CookbookParamProp>().also {
                    mCookStepsProp?.forEach { cp ->
                        it.add(
                            CookbookParamProp().apply {
                                mode = cp.mode ?: 0
                                valid = 1
                                temp = cp.temp ?: 0
                                timer = cp.time ?: 0
                            }
                        )
                    }
                }
                if (mAppointmentTime != 0) {
                    map["LStOvOrderTimer"] = mAppointmentTime
                    pm["isBook"] = "1"
                }else{
                    pm["isBook"] = "0"
                }

                map["CookbookParam"] = cookbookParamList
                map["CookbookName"] = mCookHistoryProp?.dishName ?: ""  //菜谱名 历史菜谱名
                map["CookbookID"] = mCookHistoryProp?.recipeid ?: 0  //菜谱id 历史菜谱id
                map["LStOvOperation"] = StOvOperationEnum.START.value
                map["MultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value

                buriedId = "SMART_CONTROL_COOK_HISTORY_START"

                pm["menuName"] = mCookHistoryProp?.dishName ?: ""
            } else  {
                // Non-smart recipes with two or more steps go as MultiStageContent under the
                // multi-cook MultiMode.
                if(mCookStepsProp != null && mCookStepsProp!!.size>1){
                    ArrayList<MultiStageContentSimpleProp>().also {
                        var index = 0
                        val sb = StringBuffer()
                        mCookStepsProp?.forEach { cp ->
                            index++
                            it.add(
                                MultiStageContentSimpleProp().apply {
                                    mode = cp.mode ?: 0
                                    valid = 1
                                    temp = cp.temp ?: 0
                                    timer = cp.time ?: 0
                                }
                            )
                            // Builds the comma-separated mode list for the event: modes 1, 2 and 3
                            // give "1,2,3", because a comma is added only while index is below the
                            // list size.
                            sb.append(cp.mode ?: 0)
                            if ((mCookStepsProp?.size ?: 0) > index) {
                                sb.append(",")
                            }
                        }
                        if (mAppointmentTime != 0) {
                            map["LStOvOrderTimer"] = mAppointmentTime
                            pm["isBook"] = "1"
                        }else{
                            pm["isBook"] = "0"
                        }
                        map["LStOvOperation"] = StOvOperationEnum.START.value
                        map["MultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value

                        map["MultiStageContent"] = it
                        pm["StOvOrderTimer"] = mAppointmentTime.toString()
                        pm["fromId"] = "2"

                        pm["multiMode"] = sb.toString()

                    }

                    buriedId = "SMART_CONTROL_LEFT_START"
                }else{
                    // One step, or an empty or null list, sends the single mode, temperature and
                    // timer from step 0, with 0 for any missing value.
                    if (mAppointmentTime != 0) {
                        map["LStOvOrderTimer"] = mAppointmentTime
                    }
                    map["LStOvOperation"] = StOvOperationEnum.START.value
                    map["LStOvMode"] = mCookStepsProp?.getOrNull(0)?.mode ?: 0
                    map["LStOvSetTemp"] = mCookStepsProp?.getOrNull(0)?.temp ?: 0
                    map["LStOvSetTimer"] = mCookStepsProp?.getOrNull(0)?.time ?: 0

                    pm["StOvOrderTimer"] = mAppointmentTime.toString()
                    pm["fromId"] = "2"
                    pm["mode"] = mCookStepsProp?.getOrNull(0)?.mode?.toString() ?:"0"

                    buriedId = "SMART_CONTROL_LEFT_START"
                }
            }
        }
        // Sends the whole command in one call. On a failure the page stays open and `pm` is not
        // reported.
        mDevice?.setProperties(map) { result, any ->
            Logger.t(TAG).d("发送结果=$result result=$any")
            if (!result && any is AError) {
                ToastHelper.toast("操作发送失败")
            } else {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),buriedId,pm)
                setResult(Activity.RESULT_OK)
                back()
            }
        }
    }

    /**
     * Only classic steam, fast steam and vapor baking count as steam. The mode values come from
     * the left-cavity enum.
     */
    fun checkIfModeIsSteam(mode: Int): Boolean {//加蒸模式
        return when (mode) {
            LStOvModeEnum.MODE_CLASSIC_STEAM.value -> true
            LStOvModeEnum.MODE_FAST_STEAM.value -> true
            LStOvModeEnum.MODE_VAPOR_BAKING.value -> true
            else -> {
                return false
            }
        }
    }

    /**
     * The left cavity picks the water hint only when a steam step exists. Every other cookPos, a
     * missing record included, gets the right-cavity water hint.
     */
    fun getCookHintString(): String {
        val isLeft = mCookHistoryProp?.cookPos == SideEnum.LEFT_CAVITY.value
        return if (isLeft) {
            if (getIsMultiStepSteam()) getString(R.string.hint_put_food_in_left_cavity_with_water) else getString(
                R.string.hint_put_food_in_left_cavity
            )
        } else {
            getString(R.string.hint_put_food_in_right_cavity_with_water)
        }

    }

    /**
     * 判断多步骤是否有蒸
     * @return
     */
    fun getIsMultiStepSteam(): Boolean {
        var isSteam = false
        for (cookStepsProp in mCookStepsProp ?: arrayListOf()) {
            if (checkIfModeIsSteam(cookStepsProp.mode ?: 0)) {
                isSteam = true
                break
            }
        }
        return isSteam
    }

    /**
     * Each lifecycle override only wraps the super call in page and launch tracing, and adds no
     * page logic.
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

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

}
