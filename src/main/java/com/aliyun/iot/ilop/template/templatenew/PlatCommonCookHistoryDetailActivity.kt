/*
 * Shows one saved cooking-history record for a device with a left and a right cavity, and lets the
 * user rename it, collect or uncollect it, pick an appointment and start it again. A caller opens
 * the page through startIntent, which logs an entry event and passes the device id, a maximum
 * appointment value and the serialized record. initContentView reads those extras back, parses the
 * record's step list, looks up the device and caches its property objects and proxies, then
 * initView fills the name field and step list. startCooking checks the device for the record's
 * cavity, builds a property map and, only when the device accepts it, logs analytics, returns
 * RESULT_OK and finishes.
 */
package com.aliyun.iot.ilop.template.templatenew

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
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.AppointTimeDialog
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.OnSelectTimeListener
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
import com.umeng.pagesdk.PageManger
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements View.OnClickListener itself, so the rename button, the appointment label and the
 * start row share one onClick dispatcher; the more link, the name field and the title bar use
 * their own listeners.
 */
class PlatCommonCookHistoryDetailActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {

    private val TAG = PlatCommonCookHistoryDetailActivity::class.java.simpleName
    /**
     * Stays null when no device matches iotId; then every property object and proxy below also
     * stays unset, and the checks that read them through ?. are skipped.
     */
    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    private var mUpdateHistoryImpl: UpdateHistoryImpl? = null
    private var mMultiStageContentImpl: MultiStageContentImpl? = null
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    private var mLStOvStateImpl: LStOvStateImpl? = null
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl? = null
    private var mRStOvStateImpl: RStOvStateImpl? = null
    private var mCookbookParamImpl: CookbookParamImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var errorCodeShowImpl: ErrorCodeShowImpl? = null
    private var statusPro: StatusPropertyImpl? = null
    private var errorCodeService: ErrorCodeServiceImpl? = null
    /**
     * Default hour choices 00 to 11; initContentView replaces this with the mode proxy's list when
     * it supplies one.
     */
    private var appointHours = arrayListOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11")
    /**
     * Filled with 00 to 59 in initContentView, then possibly replaced by the mode proxy's list.
     */
    private var appointMins = arrayListOf<String>()
    /**
     * Mirrors the record's collect flag. It drives the title bar label and the isCollect value
     * sent on rename, and changes only after a collect or uncollect call succeeds.
     */
    private var isCollect = false
    private var cookModeProxy: CookModeChooseProxy? = null
    private var mCookHistoryProp: CookHistoryProp? = null
    /**
     * Set only when the device is found in initContentView; rename, collect and uncollect read it,
     * so those actions need that device.
     */
    private lateinit var cookHistoryProxy: CookHistoryProxy
    private var mAdapter: BaseQuickAdapter<CookStepsProp, BaseViewHolder>? = null
    /**
     * Parsed steps of the record; null when the record has no steps, so every reader goes through
     * ?. and the index-0 lookups fall back to 0.
     */
    private var mCookStepsProp: ArrayList<CookStepsProp>? = null

    private var mCookbookNameEt: EditText? = null
    private var mDeviceModifyTv: AppCompatTextView? = null
    private var mCurrentTimeTv: AppCompatTextView? = null
    private var mAppointmentTv: AppCompatTextView? = null
    private var mStartToCookLl: LinearLayout? = null
    private var mStartToCookHintTv: AppCompatTextView? = null
    private var mStartToCookTopHintTv: TextView? = null
    private var mMoreTv: AppCompatTextView? = null
    private var mRvContent: RecyclerView? = null

    /**
     * 0 means cook now; any other value is the appointment chosen in the dialog, sent as the order
     * timer and fed to the start hint.
     */
    private var mAppointmentTime = 0

    lateinit var deviceName: String
    lateinit var mProductKey: String
    /**
     * Product model of the bound device, empty when unknown; passed with mProductKey to the mode
     * and error-check helpers.
     */
    private var productType = ""

    /**
     * Upper bound handed to the appointment dialog; stays 12 unless the caller's extras say
     * otherwise.
     */
    private var mDefaultMaxAppointTime = 12

    /**
     * Filled by the ARouter inject call in init; the more link uses it to open the recipe detail
     * page.
     */
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    companion object {

        /**
         * The context must be a FragmentActivity, since the cast at the end throws otherwise. The
         * page is started with request code 1 and sets RESULT_OK only after a start command is
         * accepted.
         */
        fun startIntent(context: Context, fromId: Int, productKey: String, iotId: String, prop: CookHistoryProp, defaultTime: Int) {
            val paramHistory: HashMap<String, String> = HashMap()
            paramHistory["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
            paramHistory["fromId"] = fromId.toString()
            // The TypeToken keeps the generic list type, so Gson builds CookStepsProp items rather
            // than plain maps.
            val type = object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
            // The record holds its steps as JSON text; they are parsed here only to list their
            // modes for the entry event.
            val cookSteps: ArrayList<CookStepsProp>? = GsonUtils.fromJson("${prop.cookSteps}", type)
            val modeBuilder = StringBuffer()
            // Joins step modes with commas, a null mode counting as 0; steps with modes 3, null
            // and 7 give 3,0,7.
            cookSteps?.forEachIndexed { index, cookStepsProp ->
                modeBuilder.append(cookStepsProp.mode ?: 0)
                if (cookSteps.size > index + 1) {
                    modeBuilder.append(",")
                }
            }
            paramHistory["mode"] = modeBuilder.toString()
            // The entry event is logged before the page is started, whatever happens on the page
            // afterwards.
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_ENTER", paramHistory)


            val intent = Intent(context, PlatCommonCookHistoryDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iotId", iotId)
            bundle.putInt("defaultTime", defaultTime)
            // These three keys must match the ones initContentView reads back.
            bundle.putSerializable("CookHistoryProp", prop)
            intent.putExtras(bundle)

            (context as FragmentActivity).startActivityForResult(intent, 1)
        }
    }

    init {
        // Runs at construction, before initContentView, so cookBookProvider is set before any
        // click can reach it.
        ARouter.getInstance().inject(this)
    }

    /**
     * Reads the extras, resolves the device and its cached property objects, prepares the
     * appointment lists and the title bar, then builds the views.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        iotId = intent.extras?.getString("iotId") ?: ""
        // Bundle.getInt gives 0 for a missing key, so the 12 fallback applies only when there are
        // no extras at all.
        mDefaultMaxAppointTime = intent.extras?.getInt("defaultTime") ?: 12
        // A missing extra leaves the record null; the fields that read it then fall back to 0,
        // empty text or hidden views.
        mCookHistoryProp = intent.extras?.getSerializable("CookHistoryProp") as CookHistoryProp?
        var type = object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
        // Same parse as in startIntent. A null cookSteps or an empty step list leaves
        // mCookStepsProp null, and every later use goes through ?.
        mCookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>("${mCookHistoryProp?.cookSteps}", type)?.takeIf { it.isNotEmpty() }
        // The record counts as collected only when its flag equals COLLECTED; a null record reads
        // as not collected.
        isCollect = mCookHistoryProp?.collect == CollectEnum.COLLECTED.value
        // iotId cannot be null here, because the line above falls back to an empty string.
        mDevice = (MarsDevicesManager.get().getDeviceByIotId(this, iotId!!))
        appointMins.clear()
        // Builds two-digit minute labels: 5 becomes 05 and 42 stays 42.
        for (i in 0..59) {
            if (i < 10) {
                appointMins.add("0$i")
            } else {
                appointMins.add("$i")
            }
        }
        // All device-dependent state is set only inside this block; without a device, startCooking
        // still runs but skips the error checks.
        mDevice?.let {
            mProductKey = it.productKey ?: ""
            // Product model comes from the bound-device record for this iotId, or empty text when
            // that lookup gives nothing.
            productType = (BindDeviceHelper.get().getDeviceInfoByIotId(it.iotId))?.deviceInfo?.productModel
                    ?: ""
            errorCodeService = ErrorCodeServiceImpl(mProductKey, productType)

            // Each cast needs the device to expose a parameter object of exactly this type under
            // this name.
            errorCodeImpl = it.getParamImpl("ErrorCode") as ErrorCodeImpl
            errorCodeShowImpl = it.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl

            mUpdateHistoryImpl = (it.getParamImpl("UpdateHistory") as UpdateHistoryImpl)
            mMultiStageContentImpl = (it.getParamImpl("MultiStageContent") as MultiStageContentImpl)
            mCookbookParamImpl = (it.getParamImpl("CookbookParam") as CookbookParamImpl)
            mLStOvDoorStateImpl = (it.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl)
            mLStOvStateImpl = (it.getParamImpl("LStOvState") as LStOvStateImpl)
            mRStOvDoorStateImpl = (it.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl)
            mRStOvStateImpl = (it.getParamImpl("RStOvState") as RStOvStateImpl)
            statusPro = it.deviceStatusProperty
            // Both proxies are bound to this product key and device; the history proxy serves
            // rename and collect calls, the mode proxy serves appointment lists and start hints.
            cookHistoryProxy = CookHistoryProxy(mProductKey, it)
            cookModeProxy = CookModeChooseProxy(mProductKey, it)
            // The proxy's hour and minute lists win over the defaults only when they are non-null.
            cookModeProxy?.appointHours?.let {
                appointHours = it
            }
            cookModeProxy?.appointMins?.let {
                appointMins = it
            }
        }

        getViewExtras().titleBar.setDefaultTitleBarStyle("详情")
        // The right title text starts as the uncollect label when the record is already collected,
        // and as the collect label otherwise.
        getViewExtras().titleBar.setDefaultTitleBarRightTextStyle(if (isCollect) "取消收藏" else "收藏", true)
        getViewExtras().titleBar.setDefaultTitleBarRightTextStyleColor(resources.getColor(R.color.color_4178F5))
        // A true event means the right action was tapped; the current isCollect picks which server
        // call runs, and that call updates the label on success.
        getViewExtras().titleBar.getViewState().observeTitleBarRightActionClickEvent(this) {
            if (it) {
                if (isCollect) {
                    uncollectHistory()
                } else {
                    collectHistory()
                }
            }
        }
        // Requires the base class to pass a non-null view, because the !! throws otherwise.
        initView(view!!)
    }

    /**
     * Binds the views, wires the click targets, fills the step list and sets whether the name may
     * be edited.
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
                val params = HashMap<String, String>()
                params["iotId"] = iotId!!
                // Opens the recipe detail for this record's recipe id, or 0 when the record has
                // none, passing iotId along.
                cookBookProvider.jumpCookDetail(
                        this@PlatCommonCookHistoryDetailActivity,
                        mCookHistoryProp?.recipeid ?: 0, params
                )
            }
        })
        val isNotSmartMenu = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
        // The more link hides only when both hold: the record is marked NOT_SMART_MENU and has no
        // recipe id.
        if (isNotSmartMenu && (mCookHistoryProp?.recipeid ?: 0) == 0) {
            mMoreTv?.visibility = View.GONE
        } else {
            mMoreTv?.visibility = View.VISIBLE
        }

        mRvContent = findViewById(R.id.rv_content)
        // The adapter reads mCookStepsProp directly, so the list is empty when the record has no
        // steps.
        mAdapter = object : BaseQuickAdapter<CookStepsProp, BaseViewHolder>(R.layout.item_cook_history, mCookStepsProp) {
            override fun convert(helper: BaseViewHolder, item: CookStepsProp?) {
                // Row numbers start at 1, so the first step shows as 1、 before its text.
                helper.adapterPosition.let {
                    helper.getView<TextView?>(R.id.tv_number)?.text = "${it + 1}、"
                }
                helper.getView<TextView?>(R.id.tv_content)?.text = getStepText(item)
            }
        }
        mRvContent?.layoutManager = LinearLayoutManager(this)
        mRvContent?.adapter = mAdapter
        mCookbookNameEt?.setText(mCookHistoryProp?.dishName)
        mCurrentTimeTv?.text = Utils.getTimeByMMDDhhmm(mCookHistoryProp?.timestamp ?: 0L)
        // Runs first with mAppointmentTime still 0, so the hint shown is the one for cooking now.
        showCookHintStr()
        //智慧菜谱的名称不可修改，点击时提示

        val isNotSmartMenu2 = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
        // The name is editable when the record is NOT_SMART_MENU or has no positive recipe id; for
        // example, a smart-type record with recipe id 0 is still editable.
        if (isNotSmartMenu2 || (mCookHistoryProp?.recipeid ?: 0) <= 0) {
            // The modify button starts hidden in both branches; the text watcher below is what
            // shows it.
            mDeviceModifyTv?.visibility = View.GONE
            mCookbookNameEt?.isCursorVisible = true
            mCookbookNameEt?.isFocusable = true
            mCookbookNameEt?.isFocusableInTouchMode = true
        } else {
            mDeviceModifyTv?.visibility = View.GONE
            mCookbookNameEt?.isCursorVisible = false
            mCookbookNameEt?.isFocusable = false
            mCookbookNameEt?.isFocusableInTouchMode = false
            // The field cannot take focus here, so a tap only shows a toast instead of opening the
            // keyboard.
            mCookbookNameEt?.setOnClickListener {
                ToastHelper.toast("智慧菜谱名称不支持修改")
            }
        }
        mCookbookNameEt?.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The modify button shows only while the text differs from the stored dish name;
                // typing the name back hides it again.
                if (s.toString() == mCookHistoryProp?.dishName) {
                    mDeviceModifyTv?.visibility = View.GONE
                } else {
                    mDeviceModifyTv?.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Goes through back(), which only finishes the page, so the caller gets the default cancelled
     * result.
     */
    override fun onBackPressed() {
        back()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_cook_history_detail
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    private fun initHeader() {

    }

    /**
     * Shared by the back key and by a successful start; the start path sets RESULT_OK before
     * calling it.
     */
    private fun back() {
        finish()
    }

    private fun editName() {
        // Trims every character at or below the space character from both ends, which covers
        // spaces, tabs and line breaks.
        val name = mCookbookNameEt?.text.toString().trim { it <= ' ' }
        //去除前后回车与空格
        if (TextUtils.isEmpty(name)) {
            ToastHelper.toast("名称不能为空")
            return
        }
        getViewExtras().keyBoardView.hiddenKeyboard()
        // The trimmed text is what gets sent and stored, not the raw field content.
        modifyDishName(name)

    }

    /**
     * Sends the new name together with the record id and the current collect flag, so the rename
     * does not change the collect state.
     */
    fun modifyDishName(name: String) {
        showLoading()
        val updateHistoryBody = UpdateCookHistoryBody(
                id = (mCookHistoryProp?.id ?: 0),
                isCollect = if (isCollect) 1 else 0,
                name = name
        )
        cookHistoryProxy.modifyName(iotId
                ?: "", updateHistoryBody, object : OnCallBack<Any> {
            override fun success(list: Any) {
                hideLoading()
                // Storing the name locally makes later collect and uncollect calls send it, and
                // makes the text watcher compare against it.
                mCookHistoryProp?.dishName = name
                ToastHelper.toast("名称修改成功")
            }

            // On failure only the loading state clears; the field keeps the edited text and the
            // stored name is unchanged.
            override fun fail(msg: String) {
                hideLoading()
            }
        })
    }

    /**
     * Dispatches the three views that were given this activity as their click listener in
     * initView.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cookbook_modify_tv -> {
                editName()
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
     * Builds one row text as mode description, power setting and minutes; for example, a step at
     * 180 degrees for 20 minutes reads description-180℃-20 followed by the minutes unit.
     */
    private fun getStepText(cookStepProp: CookStepsProp?): String {
        val sb = StringBuilder("")
        cookStepProp?.let {
            sb.append(ModeUtils.getModeDescById(mProductKey, it.mode ?: 0, productType))
            sb.append("-")
            val modeSubLevelName = ModeUtils.getModeSubLevelName(mProductKey, it.mode ?: 0, productType)
            val microwaveGear = it.microwaveGear ?: 0
            // A positive microwave gear replaces the temperature in the text, so a step with gear
            // 3 shows the gear instead of its temp.
            if (microwaveGear > 0) {
                //微蒸烤特殊处理，只展示微波档位
                sb.append("${it.microwaveGear}档")
            } else {
                sb.append("${it.temp}℃")
            }
            sb.append("-")
            sb.append("${it.time}分钟")
            // A steam gear is appended only for modes whose sub-level name is LSteamGear, and only
            // when that gear is above 0.
            if ("LSteamGear" == modeSubLevelName) {
                it.lSteamGear?.let {
                    val steamGear = it.toInt()
                    if (steamGear > 0) {
                        sb.append("-${steamGear}档")
                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * Sums the minutes of every step and adds 10; steps of 30 and 15 minutes give 55.
     */
    private fun getWorkTime(): Int {
        var workTime = 0
        mCookHistoryProp?.let {
            var type = object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type
            // Null steps are parsed as an empty array, so a record without steps gives 10.
            val list: ArrayList<CookStepsProp>? = GsonUtils.fromJson("${it.cookSteps ?: "[]"}", type)
            list?.forEachIndexed { index, cookStepsProp ->
                workTime += cookStepsProp.time ?: 0
            }
        }
        return workTime + 10
    }

    /**
     * Opens the appointment picker with the current field text as the name, the work time from
     * getWorkTime and mDefaultMaxAppointTime as the limit.
     */
    fun showAppointmentDialog() {
        val cookName = mCookbookNameEt?.text?.toString() ?: ""
        val dialog = AppointTimeDialog()
        val workTime = getWorkTime()
        dialog.showAppointDialog(this, cookName, workTime, mDefaultMaxAppointTime, object : OnSelectTimeListener {
            override fun onDismiss() {
                //dismiss 判断 是否选中了预约时间 如果没有则变成 开始烹饪 入口
                if (mAppointmentTime == 0) {
                    mStartToCookTopHintTv?.text = "开始烹饪"
                    mAppointmentTv?.text = "关闭"
                }
            }

            override fun onSelectTime(endHour: String, endMin: String, hourIndex: Int, minIndex: Int, appointTime: Int) {
                val appointEndTime = "${endHour}:${endMin}"
                // Stored before the labels change, so showCookHintStr and a later startCooking
                // both see the new value.
                mAppointmentTime = appointTime
                // A picked time of 0 means cook now, so the labels go back to the cook-now texts;
                // any other value shows its end time as HH:MM.
                if (appointTime == 0) {
                    mStartToCookTopHintTv?.text = "开始烹饪"
                    mAppointmentTv?.text = "关闭"
                } else {
                    mStartToCookTopHintTv?.text = "开始预约"
                    mAppointmentTv?.text = "${appointEndTime}完成"
                }
                // The start hint depends on mAppointmentTime, so it is rebuilt after every choice.
                showCookHintStr()
                dialog.dismiss()
            }
        })
    }

    /**
     * The hint row is hidden whenever the built hint is empty.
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
     * Collects every step's mode, null counting as 0, and asks the mode proxy for a hint for the
     * record's cavity and the current appointment.
     */
    fun getCookHintString(): String {
        val modeArray: ArrayList<Int> = arrayListOf()
        mCookStepsProp?.let {
            it.forEach { prop ->
                modeArray.add(prop.mode ?: 0)
            }
        }

        // A null cookPos is looked up as 0; when the proxy is missing or returns null, the hint is
        // empty.
        cookModeProxy?.getStartHint(SideEnum.getEnumByValue(mCookHistoryProp?.cookPos
                ?: 0), modeArray, mAppointmentTime)?.let {
            return it
        }
        return ""
    }


    /**
     * Validates the device for the record's cavity, builds the property map the device expects,
     * and sends it; the page closes only when the send succeeds.
     */
    fun startCooking() {
        val params = HashMap<String, String>()
        // params feeds the buriedId event, pushTrackingParam feeds the pushTrackingEventType
        // event, and properties is what the device receives.
        val deviceInfo = DeviceInfoEnum.getEnumByValue(mProductKey)
        params["deviceType"] = deviceInfo.productType
        params["iotId"] = iotId ?: ""
        var buriedId = ""
        var pushTrackingEventType = ""
        var pushTrackingParam = HashMap<String, String>()
        pushTrackingParam["DevType"] = deviceInfo.productType
        var properties = HashMap<String, Any>()
        // Only an explicit false stops here; a missing status object or state lets the start go
        // on.
        if (statusPro?.state?.enable == false) {//设备离线
            ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            return
        }
        // Only the RIGHT_CAVITY value takes this branch; any other cookPos, including a missing
        // one, runs the left-cavity path.
        if (mCookHistoryProp?.cookPos == SideEnum.RIGHT_CAVITY.value) {
            val modeArray: ArrayList<Int> = arrayListOf()
            mCookStepsProp?.let {
                it.forEach { prop ->
                    modeArray.add(prop.mode ?: 0)
                }
            }

            errorCodeService?.let {
                val errorCodeState = errorCodeShowImpl?.state ?: 0
                var errorCode = 0
                // The error code counts only while the show flag is non-zero; otherwise 0 goes to
                // the check, as if there were no fault.
                if (errorCodeState != 0 && errorCodeImpl != null) {
                    errorCode = errorCodeImpl?.state ?: 0
                }
                val modes: ArrayList<Int> = arrayListOf()
                mCookStepsProp?.forEach {
                    modes.add(it.mode ?: 0)
                }
                // For the right cavity, all step modes are checked in one call rather than step by
                // step.
                val enable = ModeUtils.checkRightModesStartEnable(mProductKey, modes, it, errorCode)
                if (!enable) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            }
            // A missing state reads as 0 before the running check.
            val workState = mRStOvStateImpl?.state?.value ?: 0
            if (SteamOvenStateUtil.isRunning(workState)) {
                ToastHelper.toast(StartBoxTipsUtil.getRunningTips(mProductKey, mCookHistoryProp?.cookPos
                        ?: 0))
                return
            } else if (mRStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                HxrDialog.builder(this@PlatCommonCookHistoryDetailActivity)
                        .setTitle(StartBoxTipsUtil.getDoorTips(mProductKey, mCookHistoryProp?.cookPos
                                ?: 0))
                        .setLeftTxet("知道了")
                        .setLeftClick { dialog, which ->
                            dialog.dismiss()
                        }.show()
                return
            }
            //右腔
            if (mCookHistoryProp?.cookPos == SideEnum.RIGHT_CAVITY.value) {
                // An appointment adds the order timer and switches the tracking event to the
                // appointment one.
                if (mAppointmentTime != 0) {
                    properties["RStOvOrderTimer"] = mAppointmentTime
                    pushTrackingEventType = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                    pushTrackingParam["StOvOrderTimer"] = "$mAppointmentTime"
                    params["isBook"] = "1"
                } else {
                    pushTrackingEventType = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                    params["isBook"] = "0"
                }

                // Only the first step is used for the right cavity: its mode, temp and time are
                // sent, and the other steps are not.
                pushTrackingParam["mode"] = "${mCookStepsProp?.get(0)?.mode}"
                params["StOvOrderTimer"] = "$mAppointmentTime"
                params["fromId"] = "2"
                // With no steps the ?. chain gives 0 for mode, temp and timer.
                properties["RStOvMode"] = mCookStepsProp?.get(0)?.mode ?: 0
                properties["RStOvOperation"] = StOvOperationEnum.START.value
                properties["RStOvSetTemp"] = mCookStepsProp?.get(0)?.temp ?: 0
                properties["RStOvSetTimer"] = mCookStepsProp?.get(0)?.time ?: 0
                params["mode"] = "${mCookStepsProp?.get(0)?.mode ?: "0"}"
                buriedId = "SMART_CONTROL_RIGHT_START"
                // Some products also need the system power switched on in the same write.
                if (DeviceVersionControlUtil.isNeedSystemPowerOn(mProductKey)) {
                    properties["SysPower"] = SwitchEnum.ON.value
                }
                // The callback decides the outcome; both analytics events fire only on success.
                mDevice?.setProperties(properties) { isSuccess, result ->
                    Logger.t(TAG).d("发送结果=$isSuccess result=$result");
                    // This counts as sent only when the call succeeded. Any failed call keeps the
                    // page open and shows the failure toast.
                    if (isSuccess) {
                        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), buriedId, params)
                        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), pushTrackingEventType, pushTrackingParam)
                        // RESULT_OK is set before back(), so the caller started with request code
                        // 1 sees it.
                        setResult(Activity.RESULT_OK)
                        back()
                    } else {
                        ToastHelper.toast("操作发送失败");
                    }
                }
            }
        } else {
            //默认左腔
            val modeArray: ArrayList<Int> = arrayListOf()
            mCookStepsProp?.let {
                it.forEach { prop ->
                    modeArray.add(prop.mode ?: 0)
                }
            }

            // Each step is checked on its own, and the first mode that fails stops the start with
            // a toast.
            errorCodeService?.let {
                val errorCodeState = errorCodeShowImpl?.state ?: 0
                var errorCode = 0
                if (errorCodeState != 0 && errorCodeImpl != null) {
                    errorCode = errorCodeImpl?.state ?: 0
                }
                mCookStepsProp?.forEach { step ->
                    if (!ModeUtils.checkLeftModeStartEnable(mProductKey, step.mode ?: 0, productType, it, errorCode)) {
                        ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                        return
                    }
                }
            }
            // Same running and door checks as the right cavity, using the left-cavity states.
            val workState = mLStOvStateImpl?.state?.value ?: 0
            if (SteamOvenStateUtil.isRunning(workState)) {
                ToastHelper.toast(StartBoxTipsUtil.getRunningTips(mProductKey, mCookHistoryProp?.cookPos
                        ?: 0))
                return
            } else if (mLStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                HxrDialog.builder(this@PlatCommonCookHistoryDetailActivity)
                        .setTitle(StartBoxTipsUtil.getDoorTips(mProductKey, mCookHistoryProp?.cookPos
                                ?: 0))
                        .setLeftTxet("知道了")
                        .setLeftClick { dialog, which ->
                            dialog.dismiss()
                        }.show()
                return
            }
            //左腔
            val isNotSmartMenu = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
            // Recipe path: the record is not NOT_SMART_MENU and has a positive recipe id, so every
            // step goes out as cookbook parameters along with the dish name and recipe id.
            if (!isNotSmartMenu && (mCookHistoryProp?.recipeid ?: 0) > 0) { //使用菜谱参数
                val allCookbookParamList = ArrayList<MutableMap<String, Int>>()
                mCookStepsProp?.forEach { cookStep ->
                    val cookbookParamMap = HashMap<String, Int>()
                    // Each step map carries Valid 1 plus mode, temp and timer, each 0 when
                    // missing.
                    cookbookParamMap["Valid"] = 1
                    cookbookParamMap["Mode"] = cookStep.mode ?: 0
                    cookbookParamMap["Temp"] = cookStep.temp ?: 0
                    cookbookParamMap["Timer"] = cookStep.time ?: 0
                    // SteamGear is added only when non-zero, so steps without a steam setting
                    // leave the key out.
                    cookStep.lSteamGear?.let {
                        val steamGear = it.toInt()
                        if (steamGear != 0) {
                            cookbookParamMap["SteamGear"] = steamGear
                        }
                    }
                    allCookbookParamList.add(cookbookParamMap)
                }

                if (mAppointmentTime != 0) {
                    properties["LStOvOrderTimer"] = mAppointmentTime
                    pushTrackingEventType = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                    pushTrackingParam["StOvOrderTimer"] = "$mAppointmentTime"
                } else {
                    pushTrackingEventType = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                }
                var modeStr = StringBuffer()
                // Builds the mode list for tracking; modes 2 and 5 give 2,5.
                mCookStepsProp?.forEachIndexed { index, cookStepsProp ->
                    modeStr.append(cookStepsProp.mode ?: 0)
                    if ((mCookStepsProp?.size ?: 0) > index + 1) {
                        modeStr.append(",")
                    }
                }
                pushTrackingParam["mode"] = modeStr.toString()
                // X50BCZ takes the property names without the L prefix; every other product gets
                // the L-prefixed ones.
                if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                    properties["CookbookParam"] = allCookbookParamList
                    properties["CookbookName"] = mCookHistoryProp?.dishName ?: ""
                    properties["CookbookID"] = mCookHistoryProp?.recipeid ?: 0
                    properties["LStOvOperation"] = StOvOperationEnum.START.value
                    properties["MultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
                } else {
                    properties["LCookbookParam"] = allCookbookParamList
                    properties["LCookbookName"] = mCookHistoryProp?.dishName ?: ""
                    properties["LCookbookID"] = mCookHistoryProp?.recipeid ?: 0

                    properties["LStOvOperation"] = StOvOperationEnum.START.value
                    properties["LMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
                }
                buriedId = "SMART_CONTROL_COOK_HISTORY_START"
                params["menuName"] = mCookHistoryProp?.dishName ?: ""
            } else if (mCookStepsProp?.size ?: 0 > 1) { //多段烹饪
                val stepArray = ArrayList<MutableMap<String, Int>>()
                var kitchenModes = StringBuffer()
                mCookStepsProp?.forEachIndexed { index, cookStepsProp ->
                    var stepParam = HashMap<String, Int>()
                    stepParam["Valid"] = 1//多段参数有效标志位
                    stepParam["Mode"] = cookStepsProp.mode ?: 0
                    stepParam["Temp"] = cookStepsProp.temp ?: 0
                    stepParam["Timer"] = cookStepsProp.time ?: 0
                    cookStepsProp.lSteamGear?.let {
                        val steamGear = it.toInt()
                        if (steamGear != 0) {
                            stepParam["SteamGear"] = steamGear
                        }
                    }
                    stepArray.add(stepParam)
                    // kitchenModes goes both to tracking and to the multiMode analytics field; two
                    // steps with modes 3 and 5 give 3,5.
                    kitchenModes.append(cookStepsProp.mode ?: 0)
                    if ((mCookStepsProp?.size ?: 0) > index + 1) {
                        kitchenModes.append(",")
                    }
                }
                if (mAppointmentTime != 0) {
                    properties["LStOvOrderTimer"] = mAppointmentTime
                    pushTrackingEventType = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                    pushTrackingParam["StOvOrderTimer"] = "$mAppointmentTime"
                } else {
                    pushTrackingEventType = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                }
                if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                    properties["LStOvOperation"] = StOvOperationEnum.START.value
                    properties["MultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
                    properties["MultiStageContent"] = stepArray
                } else {
                    properties["LStOvOperation"] = StOvOperationEnum.START.value
                    properties["LMultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
                    properties["LMultiStageContent"] = stepArray
                }
                pushTrackingParam["mode"] = kitchenModes.toString()
                buriedId = "SMART_CONTROL_LEFT_START"
                params["StOvOrderTimer"] = "$mAppointmentTime"
                params["fromId"] = "2"
                params["multiMode"] = kitchenModes.toString()
            } else {
                // Single-step path: one step, or none, where the ?. chain makes mode, temp and
                // timer 0.
                if (mAppointmentTime != 0) {
                    properties["LStOvOrderTimer"] = mAppointmentTime
                    pushTrackingEventType = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                    pushTrackingParam["StOvOrderTimer"] = "$mAppointmentTime"
                } else {
                    pushTrackingEventType = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                }
                pushTrackingParam["mode"] = "${mCookStepsProp?.get(0)?.mode}"
                // For X50BCZ only operation, mode, temp and timer are sent.
                if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                    properties["LStOvOperation"] = StOvOperationEnum.START.value
                    properties["LStOvMode"] = mCookStepsProp?.get(0)?.mode ?: 0
                    properties["LStOvSetTemp"] = mCookStepsProp?.get(0)?.temp ?: 0
                    properties["LStOvSetTimer"] = mCookStepsProp?.get(0)?.time ?: 0
                } else {
                    //显式设置为不使用联合工作及多段烹饪
                    properties["LStOvOperation"] = StOvOperationEnum.START.value
                    properties["LStOvMode"] = mCookStepsProp?.get(0)?.mode ?: 0
                    properties["LStOvSetTemp"] = mCookStepsProp?.get(0)?.temp ?: 0
                    properties["LStOvSetTimer"] = mCookStepsProp?.get(0)?.time ?: 0
                    // Other products also receive LMultiMode set to MODE_COOK_NOT_DEFINED, plus
                    // microwave and steam gears when they are set.
                    properties["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
                    //设置微波档位
                    val microwaveGear = mCookStepsProp?.get(0)?.microwaveGear ?: 0
                    // The microwave gear is sent only when above 0.
                    if (microwaveGear > 0) {
                        properties["LMicroWaveGear"] = microwaveGear
                    }
                    //设置蒸汽档位
                    mCookStepsProp?.get(0)?.let {
                        it.lSteamGear?.let {
                            val lSteamGear = it.toInt()
                            // The steam gear is sent only when non-zero.
                            if (lSteamGear.toInt() != 0) {
                                properties["LSteamGear"] = lSteamGear
                            }
                        }
                    }
                }
                buriedId = "SMART_CONTROL_LEFT_START"
                params["StOvOrderTimer"] = "$mAppointmentTime"
                params["fromId"] = "2"
                params["mode"] = "${mCookStepsProp?.get(0)?.mode ?: "0"}"
            }
            // Applies to all three left-cavity payloads, added just before sending.
            if (DeviceVersionControlUtil.isNeedSystemPowerOn(mProductKey)) {
                properties["SysPower"] = SwitchEnum.ON.value
            }
            // One write carries the whole map, so the device receives the mode, the settings and
            // any order timer together.
            mDevice?.setProperties(properties) { isSuccess, result ->
                Logger.t(TAG).d("发送结果=$isSuccess result=$result");
                // Same success rule as the right cavity: any failure keeps the page open and
                // shows the failure toast.
                if (isSuccess) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), buriedId, params)
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), pushTrackingEventType, pushTrackingParam)
                    setResult(Activity.RESULT_OK)
                    back()
                } else {
                    ToastHelper.toast("操作发送失败");
                }
            }
        }
    }

    /**
     * True when any step uses one of the steam modes listed in checkIfModeIsSteam; false when
     * there are no steps.
     */
    fun getIsMultiStepSteam(): Boolean {
        var isMultiStepSteam = false
        mCookStepsProp?.forEach { step ->
            if (checkIfModeIsSteam(step.mode ?: 0)) {
                isMultiStepSteam = true
            }
        }
        return isMultiStepSteam
    }

    /**
     * Only these three left-cavity mode values count as steam.
     */
    fun checkIfModeIsSteam(mode: Int): Boolean {
        return (mode == LStOvModeEnum.MODE_CLASSIC_STEAM.value || mode == LStOvModeEnum.MODE_FAST_STEAM.value || mode == LStOvModeEnum.MODE_VAPOR_BAKING.value)
    }

    /**
     * Sends NOT_COLLECTED with the current dish name; the local flag and the title label change
     * only after the server call succeeds.
     */
    fun uncollectHistory() {
        showLoading()
        val updateHistoryBody = UpdateCookHistoryBody(
                id = (mCookHistoryProp?.id ?: 0),
                isCollect = CollectEnum.NOT_COLLECTED.value,
                name = (mCookHistoryProp?.dishName ?: "")
        )
        cookHistoryProxy.collectHistory(iotId
                ?: "", updateHistoryBody, object : OnCallBack<Any> {
            override fun success(list: Any) {
                hideLoading()
                // Setting isCollect here makes the next title tap run collectHistory.
                isCollect = false
                getViewExtras().titleBar.setDefaultTitleBarRightTextStyle("收藏", true)
                ToastHelper.toast("取消收藏")
            }

            override fun fail(msg: String) {
                hideLoading()
            }
        })
    }

    /**
     * Sends COLLECTED with the current dish name; on failure only the loading state clears, so the
     * flag and the label stay as they were.
     */
    fun collectHistory() {
        showLoading()
        val updateHistoryBody = UpdateCookHistoryBody(
                id = (mCookHistoryProp?.id ?: 0),
                isCollect = CollectEnum.COLLECTED.value,
                name = (mCookHistoryProp?.dishName ?: "")
        )
        cookHistoryProxy.collectHistory(iotId
                ?: "", updateHistoryBody, object : OnCallBack<Any> {
            override fun success(list: Any) {
                hideLoading()
                // Setting isCollect here makes the next title tap run uncollectHistory.
                isCollect = true
                getViewExtras().titleBar.setDefaultTitleBarRightTextStyle("取消收藏", true)
                ToastHelper.toast("收藏成功")
            }

            override fun fail(msg: String) {
                hideLoading()
            }
        })
    }

    /**
     * Each lifecycle override wraps its super call in page-trace markers; onCreate and onStart
     * mark both begin and end around super.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Restart and stop log a single trace point before super, with no begin or end markers.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * The launch trace for resume is logged after super, with false as its flag, unlike the create
     * and start traces.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
