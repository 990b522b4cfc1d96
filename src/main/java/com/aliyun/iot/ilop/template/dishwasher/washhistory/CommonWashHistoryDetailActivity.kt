/*
 * Shows one saved wash-history record for a device and lets the user start it now, schedule it,
 * rename it or toggle its quick flag. startIntent logs an entry event and launches the page with
 * the iotId and record as extras. initContentView then runs initView, initData and initListener in
 * that order, because initListener fills views found by initView using the product key, device
 * name and default name set by initData. While the page is open, device listeners keep the start
 * and appointment cells enabled or disabled and keep currentType up to date. A successful start or
 * appointment returns RESULT_OK to the caller and closes the page, while renaming and the quick
 * switch both save through modifyHistory.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryUpdateDTO
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.WashHistoryProxy
import com.aliyun.iot.ilop.template.uitl.FruitDeviceModeUtil
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.aliyun.iot.ilop.template.widget.WasherAppointmentDialog
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

import java.util.HashMap

class CommonWashHistoryDetailActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(),View.OnClickListener {
    companion object {
        /**
         * @param prop 需要传递的是WashHistoryRecord类对象，不能为null
         */
        fun startIntent(context: Context, fromId: Int, productKey: String, iotId: String, prop: WashHistoryRecord) {
            // Fills the analytics event with the device type for the product key, the record's
            // main and accessory mode codes, the caller's fromId and the record's wishType, all as
            // strings.
            var map = HashMap<String, String>()
            map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey))
            map.put("ParaWashMode", prop.mainModeCode.toString())
            map.put("ParaAttachMode", prop.accessoryModeCode.toString())
            map.put("fromId", fromId.toString())
            map.put("WashType",prop.wishType.toString())
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),
                "DEV_WASHER_CNTL_USE_HISTORY_DETAIL_ENTER", map)
            // The extra keys must match the ones initData reads. The context is cast to
            // FragmentActivity so the result can come back through request code 1, which means any
            // other kind of Context throws here.
            val intent = Intent(context, CommonWashHistoryDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iotId", iotId)
            bundle.putSerializable("WashHistoryRecord", prop)
            intent.putExtras(bundle)
            (context as FragmentActivity).startActivityForResult(intent, 1)
        }
    }

    private val TAG = CommonWashHistoryDetailActivity::class.java.simpleName
    /**
     * Stays empty unless initData finds the device and its bound info. It is passed to every
     * mode-name lookup.
     */
    private var deviceName = ""
    private lateinit var mIvLeft: AppCompatImageView

    private lateinit var mRightBtn: AppCompatTextView

    private lateinit var mTvLeft: AppCompatTextView
    private lateinit var mLeftLayout: LinearLayoutCompat
    private var mTvWashTime: AppCompatTextView? = null
    private var mAppointmentTv: AppCompatTextView? = null
    private var mTvStartTime: AppCompatTextView? = null
    private var mTbQuickSoftware: Switch? = null
    private var mLLAdditionalRequire: LinearLayoutCompat? = null
    private var mTvAdditionalRequire: AppCompatTextView? = null
    private var mWasherNameEt: EditText? = null
    private var mIvModify: ImageView? = null
    private var mDeviceModifyTv: AppCompatTextView? = null
    private var mTvMainSoftware: AppCompatTextView? = null
    private var mLLOther: LinearLayout? = null
    private var mWashHistoryRecord: WashHistoryRecord? = null
    private var iotId: String? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * The name sent with every update. It starts as the record's name or a default built from the
     * mode codes, and editName replaces it before saving.
     */
    private var mModifiedName = ""
    /**
     * The quick value as last loaded or saved, not the live state of the switch. The switch
     * listener compares against it.
     */
    private var isQuick = false
    /**
     * Assigned only inside the device-found branch of initData, yet initListener and clickAppoint
     * read it.
     */
    lateinit var mProductKey: String
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    private var mStatusStatePara: StatusPropertyImpl? = null
    private lateinit var mWasherProxy: IWasherDeviceService
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var errorCodeService: ErrorCodeServiceImpl? = null
    /**
     * Recomputed from the washer service on every property change, by getRunState for wishType 0
     * or getGardenStuffRunState for wishType 1.
     */
    private var currentType = DataRunStateEnum.AWAIT.value
    private lateinit var washHistoryProxy: WashHistoryProxy


    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * True only for the classic steam, fast steam and vapor baking values of LStOvModeEnum.
     */
    fun checkIfModeIsSteam(mode: Int): Boolean {
        return mode == LStOvModeEnum.MODE_CLASSIC_STEAM.value
                || mode == LStOvModeEnum.MODE_FAST_STEAM.value
                || mode == LStOvModeEnum.MODE_VAPOR_BAKING.value
    }


    /**
     * 创建 P 对象，初始化时需要传递 V 对象进去
     *
     * @return P 对象
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("详情")
        // The order matters, because initListener uses the views from initView and the fields set
        // by initData.
        initView()
        initData()
        initListener()
    }

    /**
     * 返回本页面的布局 id
     *
     * @return 布局 id
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_wash_history_detail
    }


    /**
     * The pencil icon unlocks the name field and swaps itself for the confirm text. The confirm
     * text then validates and saves the name through editName.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_modify -> {
                mWasherNameEt?.isEnabled = true
                mIvModify?.visibility = View.GONE
                mDeviceModifyTv?.visibility = View.VISIBLE
            }
            R.id.cookbook_modify_tv -> {
                editName()
            }
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mWasherNameEt = findViewById(R.id.washer_name_et)
        mIvModify = findViewById(R.id.iv_modify)
        mDeviceModifyTv = findViewById(R.id.cookbook_modify_tv)
        mTvMainSoftware = findViewById(R.id.tv_main_software)
        mLLAdditionalRequire = findViewById(R.id.ll_additional_require)
        mTvAdditionalRequire = findViewById(R.id.tv_additional_require)
        mTvWashTime = findViewById(R.id.tv_wash_time)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mLLOther = findViewById(R.id.ll_other_layout)
        mAppointmentTv = findViewById(R.id.appointment_tv)
        mTbQuickSoftware = findViewById(R.id.tb_quick_software)
        mIvLeft = findViewById(R.id.iv_left_icon)
        mTvLeft = findViewById(R.id.tv_left_text)
        mLeftLayout = findViewById(R.id.ll_left)
        mRightBtn = findViewById(R.id.tv_right_btn)
    }

    private fun initData() {
        // A missing extra falls back to an empty string, so the lookup below always gets a
        // non-null id.
        iotId = intent.extras?.getString("iotId")
        if (iotId == null) {
            iotId = ""
        }
        // Stays null if the extra is absent. Most later code uses ?. on it, but initListener also
        // uses !!.
        mWashHistoryRecord = intent.extras?.getSerializable("WashHistoryRecord") as WashHistoryRecord?
        mDevice = MarsDevicesManager.get().getDeviceByIotId(
            this,
            iotId!!
        )
        // Everything that needs the device is set up only here: the product key, error-code
        // objects, both proxies and both listeners. With no device, the buttons keep their
        // layout's default enabled state.
        if (mDevice != null) {
            deviceName = BindDeviceHelper.get()
                .getDeviceInfoByIotId(mDevice!!.iotId)?.deviceInfo?.deviceName ?: ""
            mProductKey = mDevice!!.getDeviceInfo()?.productKey ?: ""
            val productModel = BindDeviceHelper.get()
                .getDeviceInfoByIotId(mDevice!!.iotId)?.deviceInfo?.productModel ?: ""
            errorCodeService = ErrorCodeServiceImpl(mProductKey, productModel)
            val paramImpl = mDevice!!.getParamImpl("ErrorCode")
            // An unchecked cast, so a non-null ErrorCode parameter of any other type throws
            // ClassCastException.
            errorCodeImpl = paramImpl as ErrorCodeImpl
            washHistoryProxy = WashHistoryProxy(mProductKey, mDevice!!)
            mWasherProxy = WasherServiceImpl(mProductKey, mDevice!!)
            // Recomputes currentType on every device property change, using the run-state getter
            // that matches the record's wishType. Other wishType values leave currentType
            // unchanged.
            devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    if (mWashHistoryRecord != null && mWashHistoryRecord?.wishType == 0) {
                        currentType = mWasherProxy.getRunState()
                    }else if(mWashHistoryRecord != null && mWashHistoryRecord?.wishType == 1){
                        currentType = mWasherProxy.getGardenStuffRunState()
                    }
                }
            }
            // Sets the initial value the same way the listener does, so currentType is correct
            // before the first change arrives.
            if (mWashHistoryRecord != null && mWashHistoryRecord?.wishType == 0) {
                currentType = mWasherProxy.getRunState()
            }else if(mWashHistoryRecord != null && mWashHistoryRecord?.wishType == 1){
                currentType = mWasherProxy.getGardenStuffRunState()
            }
            mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)
            mStatusStatePara = mDevice?.deviceStatusProperty
            mStatusStatePara?.let {
                it.addOnParamChangeListener(object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, statusEnum: StatusEnum) {
                        Logger.t(TAG).d("接收到设备的实时状态为" + paramName + "==" + statusEnum.desc)
                        // Uses the property's current state rather than the statusEnum argument.
                        // It goes through MainTaskHandler instead of touching the views directly
                        // inside the callback.
                        MainTaskHandler.post { showCellIsEnable(it.state.enable) }
                    }

                })
                Logger.t(TAG).d("设备状态为==" + it.state.desc)
                // Applies the state once right away, so the buttons match the device before any
                // change event arrives.
                showCellIsEnable(it.state.enable)
            }
        }
        // The record stores quick as an Int, and only 1 counts as quick. A null record gives
        // false.
        isQuick = mWashHistoryRecord != null && mWashHistoryRecord!!.quick ==1
        // A non-empty stored name is kept as is. Otherwise the default comes from the mode tables:
        // for wishType 0 the main plus accessory mode name, with the region flag true only when
        // region is 2; for wishType 1 the main mode name. Any other wishType gives an empty
        // string.
        mModifiedName = if (TextUtils.isEmpty(mWashHistoryRecord?.name) || "" == mWashHistoryRecord?.name) {
            if (mWashHistoryRecord?.wishType == 0) {
                WasherModeUtil.getMainPlusAttachModeName(
                    mProductKey, deviceName,
                    mWashHistoryRecord?.mainModeCode ?: 0,
                    mWashHistoryRecord?.accessoryModeCode ?: 0,
                mWashHistoryRecord?.region?.toInt() == 2
            ) }
            else if (mWashHistoryRecord?.wishType == 1){
                FruitDeviceModeUtil.getMainModeName(
                    mProductKey, deviceName,
                    mWashHistoryRecord?.mainModeCode ?: 0
                )
            }
            else { "" }
        } else {
            mWashHistoryRecord?.name ?: ""
        }
    }

    /**
     * 是否可点击
     */
    private fun showCellIsEnable(enable: Boolean) {
        // Enables or disables the start-now button and the whole appointment cell together,
        // including its icon and text.
        mRightBtn.isEnabled = enable
        mLeftLayout.isEnabled = enable
        mIvLeft.isEnabled = enable
        mTvLeft.isEnabled = enable
    }

    /**
     * 点击左侧预约按钮
     */
    private fun clickLeft() {
        clickAppoint()
    }

    /**
     * 点击右侧立即启动按钮
     */
    private fun clickRight() {
        // Does nothing without a record. Otherwise a failed start shows a toast and the page stays
        // open, while a success closes it through startSuccess.
        if (mWashHistoryRecord != null) {
           mWasherProxy.startWasherHistory(this, mWashHistoryRecord!!) { isSuccess, data ->
                    if (!isSuccess) {
                        ToastHelper.toast("启动失败")
                    } else {
                        startSuccess()
                    }
                }
        }
    }

    /**
     * 点击预约按钮
     */
    private fun clickAppoint() {
        var dialog = WasherAppointmentDialog()
        // Builds the dialog title from the same mode-name rule used for the default name. For
        // example, a wishType 0 record with washTime 45 shows the mode name followed by "45min".
        val mainModeName: String = when (mWashHistoryRecord?.wishType) {
            0 -> {
                 WasherModeUtil.getMainPlusAttachModeName(
                    mProductKey, deviceName,
                    mWashHistoryRecord?.mainModeCode ?: 0,
                    mWashHistoryRecord?.accessoryModeCode ?: 0,
                    mWashHistoryRecord?.region == 2
                )
            }
            1 -> {
                FruitDeviceModeUtil.getMainModeName(
                    mProductKey, deviceName,
                    mWashHistoryRecord?.mainModeCode ?: 0
                )
            }
            else -> {
                ""
            }
        }
        dialog.showDialog(this, "$mainModeName ${mWashHistoryRecord?.washTime}min",
            mWashHistoryRecord?.washTime ?: 0, 0, 120,
            object : WasherAppointmentDialog.OnEnsureListener {
                override fun onEnsure(d: WasherAppointmentDialog, after: Int) {
                    d.dismiss()
                    // Only wishType 0 records send an appointment. For any other wishType the
                    // dialog just closes, and for wishType 1 the appointment cell is hidden
                    // anyway.
                    if (mWashHistoryRecord?.wishType == 0) {
                    mWasherProxy.startAppointWasher(this@CommonWashHistoryDetailActivity,
                        after, mWashHistoryRecord!!) { isSuccess, data ->
                            if (!isSuccess) {
                                ToastHelper.toast("预约失败")
                            } else {
                                startSuccess()
                            }
                        }}
                }
            })
    }



    /**
     * 启动成功
     */
    private fun startSuccess() {
        ToastHelper.toast("启动成功")
        // The caller started this page with request code 1, so it gets RESULT_OK only after a
        // start or appointment succeeds.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        // Just closes the page, so the caller receives no RESULT_OK.
        back()
    }

    private fun back() {
        finish()
    }


    private fun initListener() {
        mIvModify?.setOnClickListener(this)
        mDeviceModifyTv?.setOnClickListener(this)
        mAppointmentTv?.setOnClickListener(this)
        // The guard against isQuick stops the programmatic isChecked assignments below from
        // sending an update when the value is unchanged. Only a real toggle away from the saved
        // value saves.
        mTbQuickSoftware!!.setOnCheckedChangeListener { _, isChecked ->
            if (isQuick != isChecked) {
                modifyHistory(isChecked)
            }
        }
        mLeftLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickLeft()
            }
        })
        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickRight()
            }
        })
        //初始化子视图
        mWasherNameEt?.setText(mModifiedName)
        // wishType 0 shows the main mode's detail text, wishType 1 only the main mode name, and
        // any other value leaves the text empty.
        mTvMainSoftware?.text =
            when (mWashHistoryRecord?.wishType) {
                0 ->
                WasherModeUtil.getMainModeDetail(
         mProductKey, deviceName,
                mWashHistoryRecord?.mainModeCode ?: 0
            )
            1 ->             FruitDeviceModeUtil.getMainModeName(
                mProductKey, deviceName,
                mWashHistoryRecord?.mainModeCode ?: 0
            )
                else -> ""
        }

        // Uses !! on the record, so this page needs a non-null record by this point. The region
        // flag is true only when region equals 2.
        val attachRequire = WasherModeUtil.getAttachRequire(
            mProductKey, deviceName,
            mWashHistoryRecord?.mainModeCode ?: 0,
            mWashHistoryRecord!!.accessoryModeCode,
            mWashHistoryRecord!!.accessoryModeTime,
            mWashHistoryRecord!!.region == 2
        )
        if (TextUtils.isEmpty(attachRequire)) {
            mLLAdditionalRequire?.visibility = View.GONE
        } else {
            mLLAdditionalRequire?.visibility = View.VISIBLE
        }
        mTvAdditionalRequire?.text = attachRequire
        //显示运行时间
        mTvWashTime?.text = "${mWashHistoryRecord?.washTime}分钟"
        //显示启动时间，去除时间格式年月日时分秒的“年+秒”信息
        mTvStartTime?.text = if (mWashHistoryRecord?.createTime?.length!! >= 16) {
            mWashHistoryRecord?.createTime?.substring(5, 16)
        } else {
            ""
        }
        // Starts in view mode: the pencil icon is shown, the confirm text is hidden and the field
        // is locked until the pencil is tapped.
        mIvModify?.visibility = View.VISIBLE
        mDeviceModifyTv?.visibility = View.GONE
        mWasherNameEt?.isEnabled = false

        if (mWashHistoryRecord?.wishType == 0){
            // For wishType 0 this makes the additional-require row visible even when attachRequire
            // was empty, overriding the check above.
            mLLAdditionalRequire?.visibility = View.VISIBLE
            mLLOther?.visibility = View.VISIBLE
            // Because isQuick equals the new value here, the switch listener does not send an
            // update.
            mTbQuickSoftware!!.isChecked = isQuick
            mLeftLayout.visibility = View.VISIBLE
        }else if(mWashHistoryRecord?.wishType == 1) {
            // For wishType 1 the extra options and the appointment cell are hidden, and the switch
            // stays at its layout default.
            mLLAdditionalRequire?.visibility = View.GONE
            mLLOther?.visibility = View.GONE
            mLeftLayout.visibility = View.GONE

        }

    }

    /**
     * 保存修改后的收藏/历史记录，包括收藏时可修改的三个值：是否快速、名字、是否保留
     * 但是注意，修改后没有返回值，如果需要刷新收藏/历史记录，需要主动去刷新
     *
     * @param quick 是否快速
     */
    fun modifyHistory(quick: Boolean) {
        showLoading()
        // The DTO carries id, keep, quick and name. A missing record sends id 0 and keep 0, with
        // quick as 1 or 0.
        var dto = WashHistoryUpdateDTO(
            mWashHistoryRecord?.id ?: 0,
            mWashHistoryRecord?.keep ?: 0,
            if (quick) 1 else 0,
            mModifiedName
        )
        washHistoryProxy.updateWashHistory(dto, object : OnCallBack<Any> {
            // On failure only the loading view is hidden. isQuick keeps its old value while the
            // switch stays where the user left it, and a name being edited stays editable with
            // mModifiedName already holding the new text.
            override fun fail(message: String) {
                hideLoading()
            }

            // Saved values are committed to the record and to isQuick only after the server
            // accepts them.
            override fun success(list: Any) {
                hideLoading()
                mWashHistoryRecord?.name = mModifiedName
                mWasherNameEt?.isEnabled = false
                isQuick = quick
                // isQuick is updated first, so this programmatic change matches it and the switch
                // listener sends nothing.
                mTbQuickSoftware!!.isChecked = quick
                mIvModify?.visibility = View.VISIBLE
                mDeviceModifyTv?.visibility = View.GONE
            }
        })
    }

    private fun editName() {
        val text: String = mWasherNameEt?.text.toString()
        // Starts at the last index. Empty text gives -1, so the loop never runs and trimmed ends
        // up empty.
        var length = text.length - 1
        val chars = text.toCharArray()
        var i: Int = 0
        var flag: Boolean = false
        // 去除首尾空白字符
        while (i <= length) {
            // Any char at or below ' ' counts as blank, so control characters are trimmed too. i
            // moves in from the left until the first non-blank char, then length moves in from the
            // right. For "  ab " this ends with i=2 and length=3, so trimmed is "ab".
            val isBlankChar = chars[if (!flag) i else length] <= ' '
            if (!flag) {
                if (isBlankChar) i++ else flag = true
            } else {
                if (isBlankChar) {
                    length--
                } else break
            }
        }
        // length is inclusive, hence the +1. For all-blank text such as a single space, i ends at
        // 1 and length at 0, so this gives subSequence(1, 1), which is empty.
        val trimmed: String = text.subSequence(i, length + 1).toString()


        if (TextUtils.isEmpty(trimmed)) {
            ToastHelper.toast("名称不能为空")
            return
        }
        // The limit counts UTF-16 chars of the trimmed text. A 21-char name is rejected and
        // nothing is saved.
        if (trimmed.length > 20) {
            ToastHelper.toast("名称最多20个字")
            return
        }
        // The keyboard is hidden only once validation passes, so on a rejected name it stays open
        // for correction.
        viewExtras.keyBoardView.hiddenKeyboard()
        mModifiedName = trimmed
        // This sends isQuick as last saved, so saving a name keeps that quick value rather than
        // reading the switch.
        modifyHistory(isQuick)
    }



    /***************统计友盟****************/

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Begin and end traces wrap the super call, so the page trace covers the base class's
        // creation work. onResume is the only place that passes false to LaunchManager.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)

    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * When mDevice is null the call is skipped, so the lateinit listener, which is only set once a
     * device is found, is never read.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDevice?.removeDevicePropertiesListener(devicePropertiesChangeListener)
    }
}
