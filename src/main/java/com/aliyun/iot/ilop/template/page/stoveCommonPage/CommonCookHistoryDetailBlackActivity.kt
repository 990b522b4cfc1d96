/*
 * Shows one saved cooking record for a stove device with two cavities, lists its steps, and lets
 * the user rename it, mark or unmark it as a favorite, pick a delayed start, and send a start
 * command to the device. Data comes in through startIntent: the device id and the serialized
 * CookHistoryProp go into the bundle. initContentView unpacks them, parses the steps, looks up the
 * device and its property objects, and then calls initView to wire the widgets. startCooking reads
 * the shared state (the steps, mAppointmentTime and the device properties), checks whether the
 * cavity can start, builds a property map and sends it. A successful send returns RESULT_OK and
 * closes the page.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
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
import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlack
import com.aliyun.iot.ilop.homepage.dialog.OnBlackItemClickListener
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.HxrServiceCookHistoryBlackImpl
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy.CookModeChooseProxy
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
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements View.OnClickListener so the name title and the start button can share one onClick
 * dispatcher. The name title's listener can be replaced later in initView.
 */
class CommonCookHistoryDetailBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {

    private val TAG = CommonCookHistoryDetailBlackActivity::class.java.simpleName
    /**
     * Taken from the launch extras, with an empty string when the extra is missing. It is used to
     * find the device and is passed to every history-service call.
     */
    private var iotId: String? = null
    /**
     * The record being shown. Its recipeType and recipeid decide whether the name can be edited
     * and which start path is used. dishName is changed here only after a rename succeeds.
     */
    internal var mCookHistoryProp: CookHistoryProp? = null
    /**
     * Parsed from the record's cookSteps JSON text in initContentView. It is the adapter's data
     * and the source of every mode, temperature and time that gets sent. Stays null if parsing
     * gives null.
     */
    private var mCookStepsProp: ArrayList<CookStepsProp>? = null
    internal var mCookbookNameTv: AppCompatTextView? = null
    private var mDevice: CommonMarsDevice? = null
    private var mCollectView: HistoryCollectView? = null
    /**
     * Starts from the record's collect flag. It is flipped only inside the success callbacks of
     * collectHistory and uncollectHistory, so a failed request leaves it unchanged.
     */
    private var isCollect = false
    lateinit var deviceName: String
    /**
     * Assigned only inside the device branch of initContentView. Every later read assumes the
     * device lookup succeeded.
     */
    lateinit var mProductKey: String
    private var errorCodeService: ErrorCodeServiceImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    private var mLStOvStateImpl: LStOvStateImpl? = null
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl? = null
    private var mRStOvStateImpl: RStOvStateImpl? = null
    private var cookModeProxy: CookModeChooseProxy? = null
    private var errorCodeShowImpl: ErrorCodeShowImpl? = null
    private var mUpdateHistoryImpl: UpdateHistoryImpl? = null
    private var mCookbookParamImpl: CookbookParamImpl? = null
    private var statusPro: StatusPropertyImpl? = null
    private var mMultiStageContentImpl: MultiStageContentImpl? =null
    private var mAppointmentHintTv: TextView? = null
    private var mAppointmentTimeTv: TextView? = null
    private var mAppointmentTb: Switch? = null
    private var mStartToCookHintTv: AppCompatTextView? = null
    /**
     * Built only when the device is found. collectHistory, uncollectHistory and the rename paths
     * all need it to be initialized.
     */
    private lateinit var cookHistoryProxy: HxrServiceCookHistoryBlackImpl
    /**
     * Default hour column for the delay picker: 12 entries, "00" to "11". It is replaced in
     * initContentView if the mode proxy supplies its own list.
     */
    private var appointHours: ArrayList<String> = arrayListOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11")
    /**
     * Filled with "00" to "59" in initContentView, then possibly replaced by the proxy's list.
     */
    private var appointMins: ArrayList<String> = ArrayList()
    /**
     * Start delay in minutes, where 0 means start now. The picker sets it from hours*60+minutes,
     * and unchecking the switch resets it to 0. startCooking sends it as the order timer only when
     * it is non-zero.
     */
    private var mAppointmentTime: Int = 0
    private var mRlTopLayout: RelativeLayout? = null
    private var mRvContent: RecyclerView? = null
    private var mAdapter : BaseQuickAdapter<CookStepsProp,BaseViewHolder>? =null
    /**
     * Product model taken from the bind info, or "" when unknown. ModeUtils and
     * ErrorCodeServiceImpl receive it together with mProductKey.
     */
    private var productType: String = ""
    private var mMoreTv: AppCompatTextView? = null
    private var mStartToCookTv: TextView? = null
    private var mCurrentTimeTv: AppCompatTextView? = null

    /**
     * Router injection runs at construction, before onCreate, so cookBookProvider is set before
     * any click can use it.
     */
    init {
        ARouter.getInstance().inject(this)
    }

    companion object {
        /**
         * Logs the detail-entry event and opens this page for a result with request code 1. The
         * "mode" parameter joins the step modes with commas, with null modes written as 0: steps
         * with modes 3, null and 7 give "3,0,7". The context must be a FragmentActivity, because
         * it is cast to one to start the page.
         */
        fun startIntent(
            context: Context,
            fromId: Int,
            productKey: String,
            iotId: String,
            prop: CookHistoryProp
        ) {
            val paramsMap = hashMapOf<String, String>()
            paramsMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
            paramsMap["fromId"] = fromId.toString()
            // cookSteps holds JSON text, so it is turned into a string and parsed. A null parse
            // result leaves the mode parameter empty.
            val gson = GsonUtils.fromJson<ArrayList<CookStepsProp>>(
                prop.cookSteps.toString(),
                object : TypeToken<ArrayList<CookStepsProp>>() {}.type
            )
            val sb = StringBuffer()
            gson?.forEachIndexed { index, cookStepsProp ->
                sb.append(cookStepsProp.mode ?: 0)
                // Adds a comma only while another item follows, so there is no trailing separator:
                // for 2 items the comma goes after index 0 only.
                if (gson.size > index + 1) {
                    sb.append(",")
                }
            }
            paramsMap["mode"] = sb.toString()
            MarsBuriedUtil.instance.onEventObjectWithUser(
                App.getContext(),
                "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_ENTER",
                paramsMap
            )
            // Only the device id and the whole record travel in the bundle. initContentView reads
            // them back under the same keys, "iotId" and "CookHistoryProp".
            val intent = Intent(context, CommonCookHistoryDetailBlackActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iotId", iotId)
            bundle.putSerializable("CookHistoryProp", prop)
            intent.putExtras(bundle)
            (context as FragmentActivity).startActivityForResult(intent, 1)
        }

        /**
         * Same logging and launch as the overload above. It also stores defaultTime in the bundle
         * under "defaultTime".
         */
        fun startIntent(
            context: Context,
            fromId: Int,
            productKey: String,
            iotId: String,
            prop: CookHistoryProp,
            defaultTime: Int
        ) {
            val paramsMap = hashMapOf<String, String>()
            paramsMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
            paramsMap["fromId"] = fromId.toString()
            val gson = GsonUtils.fromJson<ArrayList<CookStepsProp>>(
                prop.cookSteps.toString(),
                object : TypeToken<ArrayList<CookStepsProp>>() {}.type
            )
            val sb = StringBuffer()
            gson?.forEachIndexed { index, cookStepsProp ->
                sb.append(cookStepsProp.mode ?: 0)
                if (gson.size > index + 1) {
                    sb.append(",")
                }
            }
            paramsMap["mode"] = sb.toString()
            MarsBuriedUtil.instance.onEventObjectWithUser(
                App.getContext(),
                "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_ENTER",
                paramsMap
            )
            val intent = Intent(context, CommonCookHistoryDetailBlackActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iotId", iotId)
            bundle.putInt("defaultTime", defaultTime)
            bundle.putSerializable("CookHistoryProp", prop)
            intent.putExtras(bundle)
            (context as FragmentActivity).startActivityForResult(intent, 1)
        }
    }

    /**
     * Shared exit used by the back key and by a successful start. Only the start path calls
     * setResult before it.
     */
    private fun back() {
        finish()
    }

    /**
     * Returns ModeUtils' description for the step's mode, treating a null mode as 0. A null item
     * returns an empty string.
     */
    private fun getModeStr(item: CookStepsProp?): String {
        val sb = StringBuilder("")
        item?.let { cookStepsProp ->
            return ModeUtils.getModeDescById(
                mProductKey,
                cookStepsProp.mode ?: 0,
                productType
            )
        }
        return sb.toString()
    }

    /**
     * Builds the second line of a step row. Temperature 180 and time 30 give "180℃ | 30min". A
     * microwave gear above 0 replaces the temperature, so gear 3 and time 10 give "3档 | 10min". A
     * steam gear is appended only when the mode's sub-level name is "LSteamGear" and the gear is
     * above 0, for example "100℃ | 20min | 2档".
     */
    private fun getTempAndTimeStr(item: CookStepsProp?): String {
        val sb = StringBuilder("")
        item?.let { cookStepsProp ->
            val modeDesc = ModeUtils.getModeSubLevelName(
                mProductKey,
                cookStepsProp.mode ?: 0,
                productType
            )
            // A microwave gear of 0 or null means the step is not a microwave step, so the
            // temperature is shown instead.
            if ((cookStepsProp.microwaveGear ?: 0) > 0) {
                sb.append("${cookStepsProp.microwaveGear}档")
            } else {
                sb.append("${cookStepsProp.temp}℃")
            }
            sb.append(" | ")
            sb.append("${cookStepsProp.time}min")
            // The sub-level name decides whether lSteamGear means anything for this mode. For
            // other modes the value is ignored even if it is set.
            if ("LSteamGear" == modeDesc) {
                cookStepsProp.lSteamGear?.let { steamGear ->
                    val intSteamGear = steamGear.toInt()
                    if (intSteamGear > 0) {
                        sb.append(" | ${intSteamGear}档")
                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * Wires every widget and fills it from the fields set in initContentView. It must run after
     * those fields are set, because it reads isCollect, mCookStepsProp and mCookHistoryProp.
     */
    private fun initView(view: View) {

        findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })
        mCollectView = findViewById(R.id.history_collect_view)
        // The favorite click picks the call from the current isCollect. The icon is updated only
        // in the success callback, not here.
        mCollectView?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isCollect) {
                    uncollectHistory()
                } else {
                    collectHistory()
                }
            }
        })
        // Shows the initial favorite state from the record before any request is made.
        mCollectView?.setIsCollected(isCollect)
        mRlTopLayout = findViewById(R.id.rl_top_layout)
        mStartToCookTv = findViewById(R.id.start_to_cook_tv)
        mCookbookNameTv = findViewById(R.id.cookbook_name_tv)
        // This listener is provisional: the end of initView sets the title's final click behavior
        // from the recipe type.
        mCookbookNameTv?.setOnClickListener(this)
        mAppointmentHintTv = findViewById(R.id.appointment_hint_tv)
        mAppointmentTimeTv = findViewById(R.id.appointment_time_tv)
        mAppointmentTb = findViewById(R.id.switch_btn)
        // The switch changes its own checked state before this runs. If it just became checked, it
        // is unchecked again and the picker opens, and only a non-zero pick sets it back to
        // checked, so cancelling the picker leaves it off. If it just became unchecked, the delay
        // is cleared and the button text goes back to the start-cooking label.
        mAppointmentTb?.setOnClickListener {
            if (mAppointmentTb?.isChecked ?: false) {
                mAppointmentTb?.setChecked(false)
                showAppointmentDialog()
            } else {
                mAppointmentHintTv?.visibility = View.GONE
                mAppointmentTimeTv?.visibility = View.GONE
                mAppointmentTb?.setChecked(false)
                mAppointmentTime = 0
                mStartToCookTv?.text = "开始烹饪"
            }
        }
        mCurrentTimeTv = findViewById(R.id.current_time_tv)
        mStartToCookTv?.setOnClickListener(this)
        mStartToCookHintTv = findViewById(R.id.start_to_cook_hint_tv)
        mMoreTv = findViewById(R.id.more_tv)
        // Opens the recipe detail through the injected cook provider, passing recipeid (0 if null)
        // and the device id. iotId is non-null here because initContentView falls back to "".
        mMoreTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val map = hashMapOf<String, String>()
                map["iotId"] = iotId!!
                cookBookProvider.jumpCookDetail(
                    this@CommonCookHistoryDetailBlackActivity,
                    mCookHistoryProp?.recipeid ?: 0,
                    map
                )
            }
        })
        // True for records of the NOT_SMART_MENU type. Together with recipeid it decides whether
        // "more" is shown: it is hidden only for such a record whose recipeid is 0 or null.
        val isVenger = mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value
        if (isVenger && (mCookHistoryProp?.recipeid ?: 0) == 0) {
            mMoreTv?.visibility = View.GONE
        } else {
            mMoreTv?.visibility = View.VISIBLE
        }
        mRvContent = findViewById(R.id.rv_content)
        // The adapter reads the same list object that startCooking uses, so each row shows exactly
        // the steps that would be sent.
        mAdapter = object : BaseQuickAdapter<CookStepsProp,BaseViewHolder>(R.layout.item_cook_history_black, mCookStepsProp) {
            override fun convert(helper: BaseViewHolder, item: CookStepsProp?) {
                val position = helper.adapterPosition
                val imgNumIv : AppCompatImageView? = helper.getView(R.id.iv_number)
                // adapterPosition is 0-based, so adding 1 maps rows to the icons 1 to 3. Only the
                // first three rows get a numbered icon.
                when(position + 1){
                    1 -> {
                        imgNumIv?.setImageResource(R.mipmap.img_multi_1)
                    }
                    2 -> {
                        imgNumIv?.setImageResource(R.mipmap.img_multi_2)
                    }
                    3 -> {
                        imgNumIv?.setImageResource(R.mipmap.img_multi_3)
                    }
                }
                helper.getView<TextView>(R.id.tv_temp_and_time)?.text = getTempAndTimeStr(item)
                helper.getView<TextView>(R.id.tv_mode)?.text = getModeStr(item)
            }

        }
        mRvContent?.layoutManager = LinearLayoutManager(this)
        mRvContent?.adapter = mAdapter


        mCookbookNameTv?.setText(mCookHistoryProp?.dishName)
        // A null timestamp is formatted as 0L.
        mCurrentTimeTv?.text = Utils.getTimeByMMDDhhmm(mCookHistoryProp?.timestamp ?: 0L)
        showCookHintStr()

        // The edit icon is sized to 20dp by 20dp, because setCompoundDrawables uses the bounds set
        // here. It is attached only when the name can be edited.
        val my = ContextCompat.getDrawable(this, R.drawable.icon_modifyname_white_m)!!
        my.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
        mCookbookNameTv?.compoundDrawablePadding = Utils.dp2px(5f)

        // A smart-recipe record (not NOT_SMART_MENU and recipeid above 0) gets no edit icon, and
        // its click only shows a toast. Every other record gets the icon and opens the rename
        // dialog through onClick.
        if (!isVenger && (mCookHistoryProp?.recipeid ?: 0) > 0) {
            mCookbookNameTv?.setCompoundDrawables(null, null, null, null)
            mCookbookNameTv?.setOnClickListener {
                ToastHelper.toast("智慧菜谱名称不支持修改")
            }
        } else {
            //修改菜名
            mCookbookNameTv?.setCompoundDrawables(null, null, my, null)
            mCookbookNameTv?.setOnClickListener(this)
        }
    }

    /**
     * True when at least one step uses one of the three steam modes checked by checkIfModeIsSteam.
     * A null or empty step list gives false. The loop visits every step, but the OR keeps the
     * result true once any match is found.
     */
    fun getIsMultiStepSteam(): Boolean {
        var multiStepSteam: Boolean = false
        mCookStepsProp?.forEach {
            multiStepSteam = checkIfModeIsSteam(it.mode ?: 0) || multiStepSteam
        }
        return multiStepSteam
    }

    fun checkIfModeIsSteam(mode: Int): Boolean {
        return (mode == LStOvModeEnum.MODE_CLASSIC_STEAM.value || mode == LStOvModeEnum.MODE_FAST_STEAM.value
                || mode == LStOvModeEnum.MODE_VAPOR_BAKING.value)
    }

    /**
     * Returns true only when the mode proxy lists a sub-item for this mode whose value equals
     * inputGear. For example, gear 2 against sub-items 1, 2 and 3 gives true. It gives false when
     * the proxy is null, the mode has no sub-items, or nothing matches. The inner return leaves
     * the whole function.
     */
    fun checkSteamGearValid(inputGear: Int, mode: Int): Boolean {
        cookModeProxy?.getModeSubItems(mode)?.subItems?.let {
            it.forEach {gear ->
                if (inputGear == gear.value) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Marks the record as a favorite. It sends the record id (0 if null), COLLECTED and the
     * current name, because the update body carries all three. A failure only hides the loading
     * view, so isCollect and the icon keep their old state.
     */
    fun collectHistory() {
        showLoading()
        val updateCookHistoryBody = UpdateCookHistoryBody(
            mCookHistoryProp?.id ?: 0,
            CollectEnum.COLLECTED.value,
            mCookHistoryProp?.dishName ?: ""
        )
        cookHistoryProxy.collectHistory(
            iotId?: "",
            updateCookHistoryBody,
            object : OnCallBack<Any> {
                override fun success(list: Any) {
                    hideLoading()
                    isCollect = true
                    mCollectView?.setIsCollected(isCollect)
                    ToastHelper.toast("收藏成功")
                }

                override fun fail(msg: String) {
                    hideLoading()
                }
            })
    }

    /**
     * Supplies a plain presenter; this page holds its own logic.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView,BaseModel>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_cook_history_detail_black
    }

    /**
     * Collects the step modes (null as 0) and asks the mode proxy for a start hint for the
     * record's cavity. cookPos defaults to 0, and the hint depends on the current delay. Returns
     * "" when there is no proxy or no hint, which showCookHintStr uses to hide the hint view.
     */
    fun getCookHintString(): String {
        val modeList = arrayListOf<Int>()
        mCookStepsProp?.forEach {
            modeList.add(it.mode ?: 0)
        }
        cookModeProxy?.let { proxy->
            proxy.getStartHint(SideEnum.getEnumByValue(mCookHistoryProp?.cookPos?: 0), modeList, mAppointmentTime)?.let {
                return it
            }
        }
        return ""
    }

    /**
     * Setup order matters: read the extras, parse the steps, find the device, build the picker
     * lists and proxies, then initView, then the immersive bar. The bar needs mRlTopLayout, which
     * initView assigns.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        val bundle = intent.extras
        iotId = bundle?.getString("iotId")?: ""
        // The record is read back as Serializable under the key startIntent used. Right after, its
        // cookSteps text is parsed into the step list.
        mCookHistoryProp = bundle?.getSerializable("CookHistoryProp") as CookHistoryProp?
        mCookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(
            mCookHistoryProp?.cookSteps.toString(),
            object : TypeToken<ArrayList<CookStepsProp>>() {}.type
        )
        // The favorite state depends only on the record's collect value matching COLLECTED, so any
        // other value shows as not collected.
        isCollect = mCookHistoryProp?.collect == CollectEnum.COLLECTED.value
        // iotId was set to at least "" above, so the non-null assertion holds. A device that
        // cannot be found leaves mDevice null and skips all the device setup below.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this,iotId!!)

        appointMins.clear()
        // Pads single digits to two characters, giving "00" to "59", so each value parses back to
        // minutes in the picker callback.
        for (i in 0 until 60) {
            if (i < 10) {
                appointMins.add("0${i}")
            } else {
                appointMins.add("${i}")
            }
        }
        mDevice?.let { device->
            mProductKey = device.productKey ?: ""
            // Resolves the product model through the bind helper by the device's own iotId, with
            // "" when any link in the chain is null.
            productType = BindDeviceHelper.get().getDeviceInfoByIotId(device.iotId)?.deviceInfo?.productModel ?: ""
            // The error-code service is keyed by product key and model. startCooking uses it to
            // decide whether the current fault code blocks the chosen modes.
            errorCodeService = ErrorCodeServiceImpl(mProductKey, productType)
            //错误码
            errorCodeImpl = device.getParamImpl("ErrorCode") as ErrorCodeImpl
            // Each property object is fetched by name and cast to its expected type. This assumes
            // the device exposes all of these names with these types.
            errorCodeShowImpl = device.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
            mUpdateHistoryImpl = device.getParamImpl("UpdateHistory") as UpdateHistoryImpl
            mMultiStageContentImpl =  device.getParamImpl("MultiStageContent") as MultiStageContentImpl
            mCookbookParamImpl = device.getParamImpl("CookbookParam") as CookbookParamImpl
            mLStOvDoorStateImpl = device.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            mLStOvStateImpl = device.getParamImpl("LStOvState") as LStOvStateImpl
            mRStOvDoorStateImpl = device.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
            mRStOvStateImpl = device.getParamImpl("RStOvState") as RStOvStateImpl
            statusPro = device.deviceStatusProperty
            // Both proxies are built per device and product key. The history proxy handles
            // favorites and renaming, and the mode proxy supplies picker lists, gear sub-items and
            // start hints.
            cookHistoryProxy = HxrServiceCookHistoryBlackImpl(mProductKey, device)
            cookModeProxy = CookModeChooseProxy(mProductKey, device)
            // The proxy's lists replace the defaults only when they are non-null.
            cookModeProxy?.getAppointHours()?.let {
                appointHours = it
            }
            cookModeProxy?.getAppointMins()?.let {
                appointMins = it
            }
        }
        // 隐藏头布局
        viewExtras.titleBar.hideDefaultTitleBar()
        // view comes from the base class and is asserted non-null here, because initView needs a
        // real view.
        initView(view!!)
        // Makes the status and navigation bars transparent and hides the navigation bar. titleBar
        // pads mRlTopLayout so the top row sits below the status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(mRlTopLayout)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Renames the record without checking the name. The dialog path below checks it before making
     * the same call. The collect flag is sent as 1 or 0 from isCollect so the favorite state stays
     * as it is.
     */
    fun modifyDishName(name: String) {
        showLoading()
        val updateCookHistoryBody = UpdateCookHistoryBody(
            mCookHistoryProp?.id ?: 0,
            if (isCollect) 1 else 0,
            name
        )
        cookHistoryProxy.modifyName(iotId?: "", updateCookHistoryBody, object : OnCallBack<Any> {
            override fun success(list: Any) {
                hideLoading()
                mCookHistoryProp?.dishName = name
                ToastHelper.toast("名称修改成功")
                mCookbookNameTv?.text = name
            }

            override fun fail(msg: String) {
                hideLoading()
            }
        })
    }

    /**
     * Leaves through back() without setResult, so the launcher gets Android's default cancelled
     * result.
     */
    override fun onBackPressed() {
        back()
    }

    /**
     * Dispatches clicks by view id; the start button and the editable name title reach this
     * method.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cookbook_name_tv -> {
                showModifyNameDialog()
            }
            R.id.appointment_tv -> {
                //预约
                showAppointmentDialog()

            }
            R.id.start_to_cook_tv -> {
                startCooking()
            }
        }
    }

    /**
     * Opens a two-column, non-cyclic picker for hours and minutes before start. Cancelling does
     * nothing, so the previous delay and switch state stay as they were.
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
                override fun onDateSet(
                    doubleColumnPickerDialog: DialogFragment?, t1: String?, t2: String?
                ) {
                    // The "01" and "00" fallbacks affect only the display text. The next line's
                    // assertions require both values to be non-null.
                    val appointmentStr = "${t1 ?: "01"}:${t2 ?: "00"}"
                    // The delay is computed in minutes: "01" and "30" give 60+30 = 90, and "11"
                    // and "59" give 719.
                    mAppointmentTime = t1!!.toInt() * 60 + t2!!.toInt()
                    // A 00:00 pick means no delay: mAppointmentTime is already 0, the switch is
                    // unchecked and the button goes back to the start label. Any other pick shows
                    // the time, checks the switch and turns the button into the appointment label.
                    if ("00" == t1 && "00" == t2) {
                        mStartToCookTv?.text = "开始烹饪"
                        mAppointmentHintTv?.visibility = View.GONE
                        mAppointmentTimeTv?.visibility = View.GONE
                        mAppointmentTb?.setChecked(false)
                    } else {
                        mStartToCookTv?.text = "开始预约"
                        mAppointmentHintTv?.visibility = View.VISIBLE
                        mAppointmentTimeTv?.visibility = View.VISIBLE
                        mAppointmentTb?.setChecked(true)
                        mAppointmentTimeTv?.text = "${appointmentStr}完成"
                    }
                    // The hint depends on mAppointmentTime, so it is rebuilt after every pick.
                    showCookHintStr()
                    doubleColumnPickerDialog?.dismiss()
                }

                override fun cancelDateSet(tag: String?, view: String?) {

                }

            })
            .build()
            .commitShow(this)
    }

    /**
     * Sets the hint and then hides the view when the text is empty, so an empty hint takes up no
     * space.
     */
    fun showCookHintStr() {
        mStartToCookHintTv?.setText(getCookHintString())
        if (TextUtils.isEmpty(mStartToCookHintTv?.text)) {
            mStartToCookHintTv?.visibility = View.GONE
        } else {
            mStartToCookHintTv?.visibility = View.VISIBLE
        }
    }

    fun showModifyNameDialog() {
        val dialog = InputTextDialogBlack()
        dialog.onItemClickListener = object : OnBlackItemClickListener {
            override fun onSave(name: String) {
                // The checks use the trimmed text: an all-space name is rejected, and so is a name
                // with more than 12 characters after trimming, for example 13. The request itself
                // carries the name as typed.
                if (name.trim().isEmpty()) {
                    ToastHelper.toast("名称不能为空")
                    return
                }
                if (name.trim().length > 12) {
                    ToastHelper.toast("名称不能超过12个字")
                    return
                }
                // Same request and success handling as modifyDishName. On failure only the loading
                // view is hidden, and the title and record keep the old name.
                showLoading()
                val updateCookHistoryBody = UpdateCookHistoryBody(
                    mCookHistoryProp?.id ?: 0,
                    if (isCollect) 1 else 0,
                    name
                )
                cookHistoryProxy.modifyName(
                    iotId?: "",
                    updateCookHistoryBody,
                    object : OnCallBack<Any> {
                        override fun success(list: Any) {
                            hideLoading()
                            mCookHistoryProp?.dishName = name
                            ToastHelper.toast("名称修改成功")
                            mCookbookNameTv?.text = name
                        }

                        override fun fail(msg: String) {
                            hideLoading()
                        }
                    })
            }

            override fun onCancel() {
            }

        }
        // The dialog is filled with the name on screen, which matches the record after any
        // successful rename.
        val dishName = mCookbookNameTv?.text.toString()
        dialog.showInput(this, dishName, "自定义名称")
    }

    /**
     * Filled by the router path at construction (see the init block). Used only by the "more"
     * button.
     */
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider : ICookProvide

    /**
     * Checks whether the record's cavity can start, builds one property map and sends it in a
     * single setProperties call. Each failed check shows a toast or dialog and returns before
     * anything is sent. On a successful send it logs the start event (buriedId with map1) and the
     * operation event (operationId with buriedMap), then closes with RESULT_OK.
     */
    fun startCooking() {
        // map1 holds the start-event parameters, buriedMap the operation-event parameters, and
        // setPropertyMap the device command. The branches below fill all three.
        val map1 = hashMapOf<String, String>()
        val enum = DeviceInfoEnum.getEnumByValue(mProductKey)
        map1.put("deviceType", enum.productType)
        map1.put("iotId", iotId ?: "")
        var buriedId = ""
        var operationId = ""
        val buriedMap = hashMapOf<String, String>()
        buriedMap["DevType"] = enum.productType
        val setPropertyMap = hashMapOf<String, Any>()

        // Only an explicit enable == false counts as offline. A null status or state lets the
        // start go on.
        val isOffline = statusPro?.state?.enable == false
        if (isOffline) {
            ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            return
        }
        // Only cookPos equal to RIGHT_CAVITY takes the right path. Any other value, including
        // null, is treated as the left cavity.
        val isRightStove = mCookHistoryProp?.cookPos == SideEnum.RIGHT_CAVITY.value
        if (isRightStove) {
            val modeList = arrayListOf<Int>()
            mCookStepsProp?.forEach {
                modeList.add(it.mode ?: 0)
            }
            // The fault code counts only when ErrorCodeShow is non-zero, otherwise 0 is passed.
            // The right cavity checks all modes in one call, and the check is skipped when no
            // device was found at setup.
            errorCodeService?.let {
                var code = 0
                if ((errorCodeShowImpl?.state ?: 0) != 0 && errorCodeImpl != null) {
                    code = errorCodeImpl!!.state
                }
                val checkRightMultiModeStart =
                    ModeUtils.checkRightModesStartEnable(
                        mProductKey,
                        modeList,
                        it,
                        code
                    )
                if (!checkRightMultiModeStart) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            }
            // A missing state reads as 0 before the running check.
            val rStOvState = mRStOvStateImpl?.state?.value ?: 0
            if (SteamOvenStateUtil.isRunning(rStOvState)) {
                //运行中
                ToastHelper.toast(
                    StartBoxTipsUtil.getRunningTips(
                        mProductKey,
                        mCookHistoryProp?.cookPos ?: 0
                    )
                )
                return
            }
            // An open door shows a dialog with one dismiss button and stops the start.
            if (mRStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                //门未关
                HxrDialog.builder(this)
                    .setTitle(
                        StartBoxTipsUtil.getDoorTips(
                            mProductKey, mCookHistoryProp?.cookPos ?: 0
                        )
                    )
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, info ->
                        dialog.dismiss()
                    }
                    .show()
                return
            }
        } else {
            //左灶
            val modeList = arrayListOf<Int>()
            mCookStepsProp?.forEach {
                modeList.add(it.mode ?: 0)
            }
            // The left cavity checks each step's mode on its own. The first mode that is not
            // allowed shows the error toast, and the return inside the inline forEach leaves
            // startCooking.
            errorCodeService?.let { service->
                var code = 0
                if ((errorCodeShowImpl?.state ?: 0) != 0 && errorCodeImpl != null) {
                    code = errorCodeImpl!!.state
                }
                mCookStepsProp?.forEach {
                    if (!ModeUtils.checkLeftModeStartEnable(
                            mProductKey,
                            it.mode ?: 0,
                            productType,
                            service,
                            code
                        )
                    ) {
                        ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                        return
                    }
                }
            }
            // Same running and door checks as the right side, but against the left cavity's state
            // objects.
            val stOvState = mLStOvStateImpl?.state?.value?: 0
            if (SteamOvenStateUtil.isRunning(stOvState)) {

                //运行中
                ToastHelper.toast(
                    StartBoxTipsUtil.getRunningTips(
                        mProductKey,
                        mCookHistoryProp?.cookPos ?: 0
                    )
                )
                return
            }
            if (mLStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                //门未关
                HxrDialog.builder(this)
                    .setTitle(
                        StartBoxTipsUtil.getDoorTips(
                            mProductKey, mCookHistoryProp?.cookPos ?: 0
                        )
                    )
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, info ->
                        dialog.dismiss()
                    }
                    .show()
                return
            }
        }

        // Any non-zero delay turns the start into an appointment, which adds an order timer and
        // changes the operation event id.
        val appointmentTime = mAppointmentTime != 0
        // The right cavity sends only the first step's mode, temperature and time. getOrNull and
        // the fallbacks send 0 when the list is empty.
        if (isRightStove) {
            if (appointmentTime) {
                setPropertyMap["RStOvOrderTimer"] = (mAppointmentTime)
                val value = mAppointmentTime
                operationId = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                val timeStr = value.toString()
                buriedMap.put("StOvOrderTimer", timeStr)
                map1.put("isBook", "1")
            } else {
                operationId = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                map1.put("isBook", "0")
            }
            val modeStr = mCookStepsProp?.getOrNull(0)?.mode.toString()
            buriedMap.put("mode", modeStr)
            // map1 always carries the delay (0 when starting now) and fromId "2", whether or not
            // this is an appointment.
            map1.put("StOvOrderTimer", mAppointmentTime.toString())
            map1.put("fromId", "2")
            setPropertyMap["RStOvMode"] = (mCookStepsProp?.getOrNull(0)?.mode?: 0)
            setPropertyMap.put("RStOvOperation", StOvOperationEnum.START.value)
            setPropertyMap.put("RStOvSetTemp", mCookStepsProp?.getOrNull(0)?.temp?: 0)
            setPropertyMap.put("RStOvSetTimer", mCookStepsProp?.getOrNull(0)?.time?: 0)
            //烹饪模式统计
            map1.put("mode", mCookStepsProp?.getOrNull(0)?.mode?.toString()?: "0")
            //右灶
            buriedId = "SMART_CONTROL_RIGHT_START"
            // Some products also need a system power-on in the same map, so that command and the
            // cavity start arrive together.
            if (DeviceVersionControlUtil.isNeedSystemPowerOn(mProductKey)) {
                setPropertyMap.put("SysPower", SwitchEnum.ON.value)
            }
            // A failed send shows a toast. A successful one logs both events, returns RESULT_OK
            // and closes the page.
            mDevice?.setProperties(setPropertyMap) { success, result ->
                Logger.t(TAG).d("发送结果=" + success + " result=" + result)
                // A failed send only shows a toast. No event is logged and the page stays open, so
                // the user can try again.
                if (!success) {
                    ToastHelper.toast("操作发送失败")
                } else {
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), buriedId, map1)
                    //操作埋点
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), operationId, buriedMap)
                    setResult(Activity.RESULT_OK)
                    back()
                }
            }
        } else {
            //左灶
            run l1@{
                // The smart-recipe block ends with return@l1, which leaves only this run block. It
                // skips the multi-stage and single-step builders, and the flow goes on to the
                // power flag and the send below.
                if (!(mCookHistoryProp?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value)) {
                    mCookHistoryProp?.recipeid?.let {
                        // The smart path applies only to a record that is not NOT_SMART_MENU and
                        // has recipeid above 0. Any other record falls through to the step-count
                        // branches.
                        if (it > 0) {
                            //智慧菜谱
                            val cookbookList = arrayListOf<HashMap<String, Any>>()
                            // Each step becomes one map with Valid 1, Mode, Temp and Timer, with
                            // null values sent as 0. The list keeps the step order.
                            mCookStepsProp?.forEach {cookStepsProp ->
                                val paramItemMap = hashMapOf<String, Any>()
                                paramItemMap.put("Valid", 1)
                                paramItemMap.put("Mode", cookStepsProp.mode ?: 0)
                                paramItemMap.put("Temp", cookStepsProp.temp ?: 0)
                                paramItemMap.put("Timer", cookStepsProp.time ?: 0)
                                cookStepsProp.lSteamGear?.let {steamGear ->
                                    val gearInt = steamGear.toInt()
                                    // A steam gear of 0 is never sent. A non-zero gear is added
                                    // only when checkSteamGearValid finds it among the mode's
                                    // sub-items.
                                    if (gearInt != 0) {
                                        //以下模式有效
                                     cookModeProxy?.getModeSubItems(cookStepsProp.mode ?: 0)?.let { item->
                                         if (checkSteamGearValid(
                                                 gearInt,
                                                 cookStepsProp.mode ?: 0
                                             )
                                         ) {
                                             paramItemMap.put("SteamGear", gearInt)
                                         }
                                     }
                                    }
                                }
                                cookbookList.add(paramItemMap)
                            }
                            if (appointmentTime) {
                                setPropertyMap.put("LStOvOrderTimer", mAppointmentTime)
                                operationId = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                                val timeStr = mAppointmentTime.toString()
                                buriedMap.put("StOvOrderTimer", timeStr)
                            } else {
                                operationId = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                            }
                            //烹饪模式埋点
                            val modeStr = StringBuffer()
                            // Joins the step modes for the event, with null as 0 and commas only
                            // between items: modes 5 and 9 give "5,9".
                            mCookStepsProp?.forEachIndexed{ index, prop ->
                                modeStr.append(prop.mode ?: 0)
                                if (mCookStepsProp != null && mCookStepsProp?.size?: 0 > index + 1) {
                                    modeStr.append(",")
                                }
                            }
                            //操作埋点
                            buriedMap.put("mode", modeStr.toString())
                            // X50BCZ takes unprefixed recipe keys (CookbookParam, CookbookName,
                            // CookbookID, MultiMode). Every other product takes the L-prefixed
                            // keys. Both set the multi-mode to smart cook and include the start
                            // operation.
                            if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                                setPropertyMap.put("CookbookParam", cookbookList)
                                setPropertyMap.put("CookbookName", mCookHistoryProp?.dishName?: "")
                                setPropertyMap["CookbookID"]  = mCookHistoryProp?.recipeid?: 0
                                setPropertyMap.put("LStOvOperation", StOvOperationEnum.START.value)
                                setPropertyMap.put(
                                    "MultiMode",
                                    MultiModeEnum.MODE_COOK_SMART_COOK.value
                                )
                            } else {
                                setPropertyMap.put("LCookbookParam", cookbookList)
                                setPropertyMap.put("LCookbookName", mCookHistoryProp?.dishName?: "")
                                setPropertyMap["LCookbookID"]  = mCookHistoryProp?.recipeid?: 0
                                setPropertyMap.put("LStOvOperation", StOvOperationEnum.START.value)
                                setPropertyMap.put(
                                    "LMultiMode",
                                    MultiModeEnum.MODE_COOK_SMART_COOK.value
                                )
                            }
                            //智慧菜谱
                            buriedId = "SMART_CONTROL_COOK_HISTORY_START"
                            // Only the smart path adds the dish name to the start event. It does
                            // not add StOvOrderTimer or fromId to map1.
                            map1.put("menuName", mCookHistoryProp?.dishName ?: "")
                            return@l1
                        }
                    }
                }
                // More than one step is sent as a multi-stage program. Zero or one step takes the
                // single-step branch, which reads index 0 with 0 fallbacks.
                if ((mCookStepsProp?.size?: 0) > 1) {
                    //多段式
                    val stepList = arrayListOf<HashMap<String, Any>>()
                    val modeStr = StringBuffer()
                    // Builds the stage maps and the comma-joined mode string in the same pass,
                    // with the same gear rule as the smart path.
                    mCookStepsProp?.forEachIndexed {index, cookStepsProp ->
                        val paramItemMap = hashMapOf<String, Any>()
                        paramItemMap.put("Valid", 1)
                        paramItemMap.put("Mode", cookStepsProp.mode ?: 0)
                        paramItemMap.put("Temp", cookStepsProp.temp ?: 0)
                        paramItemMap.put("Timer", cookStepsProp.time ?: 0)
                        cookStepsProp.lSteamGear?.let {steamGear ->
                            val gearInt = steamGear.toInt()
                            if (gearInt != 0) {
                                //以下模式有效
                                cookModeProxy?.getModeSubItems(cookStepsProp.mode ?: 0)?.let {item->
                                    if (checkSteamGearValid(
                                            gearInt,
                                            cookStepsProp.mode ?: 0
                                        )
                                    ) {
                                        paramItemMap.put("SteamGear", gearInt)
                                    }
                                }
                            }
                        }
                        stepList.add(paramItemMap)

                        modeStr.append(cookStepsProp.mode ?: 0)
                        if (mCookStepsProp != null && mCookStepsProp?.size?: 0 > index + 1) {
                            modeStr.append(",")
                        }
                    }
                    if (appointmentTime) {
                        setPropertyMap.put("LStOvOrderTimer", mAppointmentTime)
                        operationId = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                        val timeStr = mAppointmentTime.toString()
                        buriedMap.put("StOvOrderTimer", timeStr)
                    } else {
                        operationId = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                    }
                    //烹饪模式埋点
                    if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                        // For X50BCZ the stages go under MultiMode and MultiStageContent. The else
                        // branch uses LMultiMode and LMultiStageContent. Both send multi-cook as
                        // the mode.
                        setPropertyMap.put("LStOvOperation", StOvOperationEnum.START.value)
                        setPropertyMap.put(
                            "MultiMode",
                            MultiModeEnum.MODE_COOK_MULTI_COOK.value
                        )
                        setPropertyMap.put("MultiStageContent", stepList)
                    } else {
                        setPropertyMap.put("LStOvOperation", StOvOperationEnum.START.value)
                        setPropertyMap.put(
                            "LMultiMode",
                            MultiModeEnum.MODE_COOK_MULTI_COOK.value
                        )
                        setPropertyMap.put("LMultiStageContent", stepList)
                    }

                    //操作埋点
                    buriedMap.put("mode", modeStr.toString())
                    //多段式
                    buriedId = "SMART_CONTROL_LEFT_START"
                    // The multi-stage start event also records the delay, fromId "2" and the
                    // joined modes as multiMode.
                    map1.put("StOvOrderTimer", mAppointmentTime.toString())
                    map1.put("fromId", "2")
                    val modeStrLeft = modeStr.toString()
                    map1.put("multiMode", modeStrLeft)
                } else {
                    //单段式
                    if (appointmentTime) {
                        setPropertyMap.put("LStOvOrderTimer", mAppointmentTime)
                        operationId = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_APPOINTMENT"
                        val timeStr = mAppointmentTime.toString()
                        buriedMap.put("StOvOrderTimer", timeStr)
                    } else {
                        operationId = "DEV_JJZ_CNTL_COOK_HISTORY_DETAIL_START_COOK"
                    }
                    //烹饪模式埋点
                    val modeStr = mCookStepsProp?.getOrNull(0)?.mode.toString()
                    buriedMap.put("mode", modeStr)
                    // X50BCZ receives only the operation, mode, temperature and timer. Other
                    // products also get LMultiMode NOT_DEFINED, LMicroWaveGear when it is above 0,
                    // and LSteamGear when it is non-zero and valid for the mode.
                    if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
                        setPropertyMap.put("LStOvOperation", StOvOperationEnum.START.value)
                        setPropertyMap.put("LStOvMode",  mCookStepsProp?.getOrNull(0)?.mode?: 0)
                        setPropertyMap.put("LStOvSetTemp", mCookStepsProp?.getOrNull(0)?.temp?: 0)
                        setPropertyMap.put("LStOvSetTimer", mCookStepsProp?.getOrNull(0)?.time?: 0)
                    } else {
                        setPropertyMap.put("LStOvOperation", StOvOperationEnum.START.value)
                        setPropertyMap.put("LStOvMode",  mCookStepsProp?.getOrNull(0)?.mode?: 0)
                        setPropertyMap.put("LStOvSetTemp", mCookStepsProp?.getOrNull(0)?.temp?: 0)
                        setPropertyMap.put("LStOvSetTimer", mCookStepsProp?.getOrNull(0)?.time?: 0)
                        setPropertyMap.put(
                            "LMultiMode",
                            MultiModeEnum.MODE_COOK_NOT_DEFINED.value
                        )
                        mCookStepsProp?.getOrNull(0)?.microwaveGear?.let {
                            if (it > 0) {
                                setPropertyMap.put("LMicroWaveGear", it)
                            }
                        }
                        mCookStepsProp?.getOrNull(0)?.lSteamGear?.let {steamGear ->
                            val gearInt = steamGear.toInt()
                            if (gearInt != 0) {
                                //以下模式有效
                                cookModeProxy?.getModeSubItems(mCookStepsProp?.getOrNull(0)?.mode ?: 0)?.let {item->
                                    if (checkSteamGearValid(
                                            gearInt,
                                            mCookStepsProp?.getOrNull(0)?.mode ?: 0
                                        )
                                    ) {
                                        setPropertyMap.put("LSteamGear", gearInt)
                                    }
                                }
                            }
                        }
                    }
                    //单段式
                    buriedId = "SMART_CONTROL_LEFT_START"
                    // The single-step start event records the delay, fromId "2" and the first
                    // mode, with "0" when there is none.
                    map1.put("StOvOrderTimer", mAppointmentTime.toString())
                    map1.put("fromId", "2")
                    map1.put("mode", mCookStepsProp?.getOrNull(0)?.mode?.toString()?: "0")
                }
            }
            // Added after the run block, so it applies to all three left-cavity paths.
            if (DeviceVersionControlUtil.isNeedSystemPowerOn(mProductKey)) {
                setPropertyMap.put("SysPower", SwitchEnum.ON.value)
            }
            // Same result handling as the right cavity: a failure shows a toast, and success logs
            // both events, sets RESULT_OK and closes the page.
            mDevice?.setProperties(setPropertyMap) { success, result ->
                Logger.t(TAG).d("发送结果=" + success + " result=" + result)
                if (!success) {
                    ToastHelper.toast("操作发送失败")
                } else {
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), buriedId, map1)
                    //操作埋点
                    MarsBuriedUtil.instance
                        .onEventObjectWithUser(App.getContext(), operationId, buriedMap)
                    setResult(Activity.RESULT_OK)
                    back()
                }
            }
        }
    }

    /**
     * Removes the favorite through the same service call as collectHistory, only with
     * NOT_COLLECTED. The state and icon change only on success.
     */
    fun uncollectHistory() {
        showLoading()
        val uncollectBody = UpdateCookHistoryBody(
            mCookHistoryProp?.id ?: 0,
            CollectEnum.NOT_COLLECTED.value,
            mCookHistoryProp?.dishName ?: ""
        )
        cookHistoryProxy.collectHistory(
            iotId ?: "",
            uncollectBody,
            object : OnCallBack<Any> {
                override fun success(list: Any) {
                    hideLoading()
                    isCollect = false
                    mCollectView?.setIsCollected(isCollect)
                    ToastHelper.toast("取消收藏")
                }

                override fun fail(msg: String) {
                    hideLoading()
                }
            })
    }

    /**
     * The launch trace is marked before creation, and the page trace's begin and end marks wrap
     * super.onCreate, so the measured span covers the base class's setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Wraps super.onPause in page-trace begin and end marks.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Only the launch trace is marked here, before the base restart.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * The page trace wraps super.onResume. The final launch mark passes false, unlike the other
     * lifecycle marks in this class.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    /**
     * Marks both traces before super.onStart and closes the page trace after it.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Only the launch trace is marked, before super.onStop.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
