/*
 * Shows one saved wash-history record for a washing device and lets the user rename it, mark it as
 * a quick program, start it now or book a delayed start. startIntent logs an analytics event and
 * opens the page with the device iotId and the record. initContentView then binds views, resolves
 * the device and its proxies, and wires handlers, in that order, because each step reads fields
 * the step before it set. Device status changes enable or disable the start controls. The quick
 * list fetched through WashHistoryProxy limits how many records can be marked quick. Edits go out
 * through modifyHistory, and a successful start returns RESULT_OK and closes the page.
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
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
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
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

import java.util.ArrayList
import java.util.HashMap

/**
 * 洗涤记录详情页
 */
class CommonWashHistoryDetailActivity2 : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {

    /**
     * Tag for the Logger lines written when the device status changes.
     */
    private val TAG = javaClass.simpleName

    companion object {
        /**
         * The context must be a FragmentActivity, because it is cast to one to call
         * startActivityForResult with request code 0x01; any other Context throws
         * ClassCastException. The caller receives RESULT_OK for that code only after startSuccess
         * runs.
         */
        fun startIntent(context: Context,fromId:Int, productKey: String, iotId: String, prop: WashHistoryRecord) {
            // Every analytics property is passed as a string, so each code and flag is converted
            // with toString before the event is sent.
            val map: HashMap<String, String> = HashMap()
            map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
            map["ParaWashMode"] = prop.mainModeCode.toString()
            map["ParaAttachMode"] = prop.accessoryModeCode.toString()
            map["fromId"] = fromId.toString()
            map["WashType"] = prop.wishType.toString()
            map["isKeep"] = prop.keep.toString()
            map["keepMode"] = prop.keepMode.toString()
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_USE_HISTORY_DETAIL_ENTER", map)
            val intent = Intent(context, CommonWashHistoryDetailActivity2::class.java)
            val bundle = Bundle()
            // The keys "iotId" and "WashHistoryRecord" must match the keys initData reads back;
            // the record travels as a Serializable.
            bundle.putString("iotId", iotId)
            bundle.putSerializable("WashHistoryRecord", prop)
            intent.putExtras(bundle)
            (context as FragmentActivity).startActivityForResult(intent, 0x01)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_wash_history_detail
    }

    /**
     * Stays empty when no device is found for the iotId; the mode-name helpers then receive an
     * empty product key.
     */
    var mProductKey: String = ""

    private var iotId: String? = null;

    /**
     * Set to false so the first onResume after creation skips a reload; initData has already
     * requested the history by then.
     */
    private var hasInit = false

    private var mLlMainSoftware: LinearLayout? = null

    private var mTvMainSoftware: AppCompatTextView? = null
    private var mLLAdditionalRequire: LinearLayoutCompat? = null
    private var mLLWashTime: LinearLayoutCompat? = null
    private var mTvAdditionalRequire: AppCompatTextView? = null
    private var mTvWashTime: AppCompatTextView? = null
    private var mLLOther: LinearLayout? = null
    /**
     * These lateinit views are assigned in initView, which must run before initData calls
     * showCellIsEnable and before initListener attaches handlers.
     */
    private lateinit var mRightBtn: AppCompatTextView
    private lateinit var mLeftLayout: LinearLayoutCompat
    private lateinit var mIvLeft: AppCompatImageView
    private lateinit var mTvLeft: AppCompatTextView
    private var mTvStartTime: AppCompatTextView? = null
    private var mAppointmentTv: AppCompatTextView? = null
    /**
     * Assigned only when the device lookup in initData succeeds.
     */
    private lateinit var mWasherProxy: IWasherDeviceService


    private var mWasherNameEt: EditText? = null
    private var mTbQuickSoftware: Switch? = null

    private var mIvModify: ImageView? = null
    private var mDeviceModifyTv: AppCompatTextView? = null

    private lateinit var mLlKeepMode: LinearLayoutCompat
    private lateinit var mTvKeepMode: AppCompatTextView
    private lateinit var mLlKeepTime: LinearLayoutCompat
    private lateinit var mTvKeepTime: AppCompatTextView
    private lateinit var mLlBottom: LinearLayoutCompat

    private var deviceName = ""
    private var mModifiedName: String = ""

    /**
     * Mirrors the record's quick flag, where 1 means quick. The switch listener compares it with
     * the new switch state to tell user toggles apart from switch changes made in code.
     */
    private var isQuick = false
    /**
     * Starts at the AWAIT value and is refreshed from the wash or produce run state, depending on
     * the record's wishType.
     */
    private var currentType: Int = DataRunStateEnum.AWAIT.value
    /**
     * Holds at most three records from the latest history fetch; its size decides whether the
     * quick switch may be turned on.
     */
    private var mQuickList = ArrayList<WashHistoryRecord>()
    private var mDevice : CommonMarsDevice? = null
    /**
     * Assigned only inside the device-found branch of initData; onDestroy reaches it only through
     * mDevice?., so it is never read uninitialized.
     */
    private lateinit var devicePropertiesChangeListener : OnDevicePropertiesChangeListener
    private var errorCodeService: ErrorCodeServiceImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mStatusStatePara: StatusPropertyImpl? = null

    init {
        // Asks ARouter to inject route parameters into this instance during construction.
        ARouter.getInstance().inject(this)
    }

    /**
     * Like mWasherProxy, this is set only when the device exists; requestHistory checks
     * isInitialized before using it.
     */
    private lateinit var washHistoryProxy: WashHistoryProxy
    private var mWashHistoryRecord: WashHistoryRecord? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * initView, initData and initListener run in this order because each reads fields that the
     * previous one assigns.
     */
    override fun initContentView(mContentView: View?) {
        super.initContentView(mContentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("详情")
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        mWasherNameEt = findViewById(R.id.washer_name_et)
        mIvModify = findViewById(R.id.iv_modify)
        mDeviceModifyTv = findViewById(R.id.cookbook_modify_tv)

        mLlMainSoftware = findViewById(R.id.ll_main_software)
        mTvMainSoftware = findViewById(R.id.tv_main_software)
        mLLAdditionalRequire = findViewById(R.id.ll_additional_require)
        mLLWashTime = findViewById(R.id.ll_wash_time)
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

        mLlKeepMode = findViewById(R.id.ll_keep_mode)
        mTvKeepMode = findViewById(R.id.tv_keep_mode)
        mLlKeepTime = findViewById(R.id.ll_keep_time)
        mTvKeepTime = findViewById(R.id.tv_keep_time)
        mLlBottom = findViewById(R.id.ll_bottom)
    }

    private fun initData() {
        // A missing extra becomes an empty string, so the iotId!! in the lookup below cannot throw
        // here.
        iotId = intent.extras?.getString("iotId") ?: ""
        // The record can be null if the extra is missing; later reads use safe calls, apart from
        // the non-null assertions in initListener.
        mWashHistoryRecord = intent.extras?.getSerializable("WashHistoryRecord") as WashHistoryRecord?


        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        // All device-bound setup happens only when the lookup returns a device. Otherwise the
        // proxies stay uninitialized and requestHistory does nothing.
        if (mDevice != null) {
            deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice!!.iotId)?.deviceInfo?.deviceName ?: ""
            mProductKey = mDevice!!.getDeviceInfo()?.productKey ?: ""
            var productModel = BindDeviceHelper.get().getDeviceInfoByIotId((mDevice!!.iotId))?.deviceInfo?.productModel ?: ""
            errorCodeService = ErrorCodeServiceImpl(mProductKey, productModel)
            errorCodeImpl = mDevice!!.getParamImpl("ErrorCode") as ErrorCodeImpl
            washHistoryProxy = WashHistoryProxy(mProductKey, mDevice!!)
            mWasherProxy = WasherServiceImpl(mProductKey, mDevice!!)

            // On each property change, re-reads the run state that matches the record. wishType 0
            // reads runState, wishType 1 reads gardenStuffRunState, and any other type leaves
            // currentType unchanged.
            devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    if (mWashHistoryRecord?.wishType == 0) {
                        currentType = mWasherProxy.runState
                    } else if (mWashHistoryRecord?.wishType == 1) {
                        currentType = mWasherProxy.gardenStuffRunState
                    }
                }
            }

            // Sets the initial value here, because the listener only fires on later changes.
            if (mWashHistoryRecord?.wishType == 0) {
                currentType = mWasherProxy.runState
            } else if (mWashHistoryRecord?.wishType == 1) {
                currentType = mWasherProxy.gardenStuffRunState
            }
            mDevice!!.addDevicePropertiesListener(devicePropertiesChangeListener)

            mStatusStatePara = mDevice!!.getDeviceStatusProperty()
            if(mStatusStatePara!=null){
                mStatusStatePara!!.addOnParamChangeListener(object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, statusEnum: StatusEnum) {
                        Logger.t(TAG).d("接收到设备的实时状态为$paramName==${statusEnum.desc}")
                        // The refresh is posted through MainTaskHandler instead of running inside
                        // the callback. It reads the property's current state rather than the enum
                        // passed to the callback.
                        MainTaskHandler.post(Runnable {
                            showCellIsEnable(mStatusStatePara!!.getState().enable)
                        })
                    }
                })
                Logger.t(TAG).d("设备状态为==${mStatusStatePara!!.getState().desc}")
                // Applies the present status once, so the buttons are correct before any change
                // arrives.
                showCellIsEnable(mStatusStatePara!!.getState().enable)
            }
        }




        isQuick = mWashHistoryRecord?.quick == 1

        val name = mWashHistoryRecord?.name
        // A null or empty stored name is replaced by a generated one. For example, a record with
        // no name and wishType 1 gets FruitDeviceModeUtil's main-mode name; wishType 0 combines
        // the main and attach modes, with region 2 passed as a flag; any other type gets an empty
        // name.
        if (TextUtils.isEmpty(name) || name == "") {
            if (mWashHistoryRecord?.wishType == 0) {
                mModifiedName = WasherModeUtil.getMainPlusAttachModeName(mProductKey, deviceName,
                        mWashHistoryRecord?.mainModeCode
                                ?: 0, mWashHistoryRecord?.accessoryModeCode
                                ?: 0, mWashHistoryRecord?.region == 2)
            } else if (mWashHistoryRecord?.wishType == 1) {
                mModifiedName = FruitDeviceModeUtil.getMainModeName(mProductKey, deviceName, mWashHistoryRecord?.mainModeCode
                        ?: 0)
            } else {
                mModifiedName = ""
            }

            // Both branches fetch the history so that mQuickList is filled before the user can
            // toggle quick.
            requestHistory()
        } else {
            mModifiedName = name ?: ""
            requestHistory()
        }

    }

    private fun initListener() {
        mIvModify?.setOnClickListener(this)
        mDeviceModifyTv?.setOnClickListener(this)
        mAppointmentTv?.setOnClickListener(this)
        // Only real changes pass the check. setChecked calls made in code with the value isQuick
        // already holds send no request.
        mTbQuickSoftware!!.setOnCheckedChangeListener { _, on ->
            if (isQuick != on) {
                // A size above 2 means three quick programs already exist. Trace: isQuick is false
                // and the user turns the switch on. The list is full, so setChecked(false) runs,
                // and the listener fires again with on false. false equals isQuick, so nothing is
                // sent and only the dialog appears.
                if (on && mQuickList.size > 2) {
                    mTbQuickSoftware!!.setChecked(false)
                    HxrDialog.builder(this)
                            .setContent("最多添加3个快捷程序\n请先移除一个再添加新的")
                            .setLeftTxet("我知道了")
                            .setLeftClick { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                } else {
                    modifyHistory(on)
                }
            }
        }

        // OnMultiClickListener routes the tap to doClick; the left area opens the appointment
        // dialog.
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

        if (mTvStartTime != null) {
            // Keeps characters 5 through 15 of createTime; a value shorter than 16 characters
            // shows an empty string. If createTime is laid out as yyyy-MM-dd HH:mm..., the result
            // is MM-dd HH:mm.
            var startTime = if (mWashHistoryRecord!!.createTime!!.length >= 16) mWashHistoryRecord?.createTime?.substring(5, 16) else ""
            mTvStartTime?.setText(startTime)
        }


        // 主模式 16/17/18 为智能保管记录
        if (mWashHistoryRecord?.mainModeCode == 16 ||
                mWashHistoryRecord?.mainModeCode == 17
                || mWashHistoryRecord?.mainModeCode == 18) {
            // Keep records get a fixed, non-editable title built from the keep-mode name. The
            // mode, extras, wash-time and start rows are hidden, and the keep rows are shown.
            mWasherNameEt?.setText("智能保管" + "-${WasherModeUtil.getHistoryKeepModeName(mWashHistoryRecord?.keepMode
                    ?: 0)}模式")
            mLlMainSoftware?.setVisibility(View.GONE)
            mLLOther?.setVisibility(View.GONE)
            mIvModify?.setVisibility(View.GONE)
            mLlKeepMode.setVisibility(View.VISIBLE)
            mLlKeepTime.setVisibility(View.VISIBLE)
            mLLAdditionalRequire?.setVisibility(View.GONE)
            mLLWashTime?.setVisibility(View.GONE)
            mLlBottom.setVisibility(View.GONE)
            mIvModify?.setVisibility(View.GONE)
            mDeviceModifyTv?.setVisibility(View.GONE)
            mWasherNameEt?.setEnabled(false)
            mTvKeepMode.setText(WasherModeUtil.getHistoryKeepModeName(mWashHistoryRecord?.keepMode
                    ?: 0) + "模式")
            // For keep records, washTime is shown as the keep duration in minutes.
            mTvKeepTime.setText(mWashHistoryRecord?.washTime.toString() + "分钟")

        } else {
            // Normal records show the stored or generated name, read-only until the pencil icon is
            // tapped.
            mWasherNameEt?.setText(mModifiedName)
            mIvModify?.setVisibility(View.VISIBLE)
            mLlMainSoftware?.setVisibility(View.VISIBLE)
            mLlKeepMode.setVisibility(View.GONE)
            mLlKeepTime.setVisibility(View.GONE)
            mLLAdditionalRequire?.setVisibility(View.VISIBLE)
            mLLWashTime?.setVisibility(View.VISIBLE)
            mLlBottom.setVisibility(View.VISIBLE)
            mTvMainSoftware?.apply {
                // The main-mode text source depends on wishType, as in initData; an unknown type
                // shows an empty label.
                val mainModeDetail = if (mWashHistoryRecord?.wishType == 0) {
                    WasherModeUtil.getMainModeDetail(mProductKey, deviceName, mWashHistoryRecord?.mainModeCode
                            ?: 0)
                } else if (mWashHistoryRecord?.wishType == 1) {
                    FruitDeviceModeUtil.getMainModeName(mProductKey, deviceName, mWashHistoryRecord?.mainModeCode
                            ?: 0)
                } else {
                    ""
                }
                text = mainModeDetail

            }
            // The accessory code, the accessory time and the region-2 flag go into the
            // extra-requirement text; an empty result hides that row.
            val attachModeDesc: String = WasherModeUtil.getAttachRequire(mProductKey, deviceName, mWashHistoryRecord?.mainModeCode ?: 0,
                    mWashHistoryRecord!!.accessoryModeCode,
                    mWashHistoryRecord!!.accessoryModeTime, mWashHistoryRecord!!.region == 2)
            if (TextUtils.isEmpty(attachModeDesc)) {
                mLLAdditionalRequire?.setVisibility(View.GONE)
            } else {
                mLLAdditionalRequire?.setVisibility(View.VISIBLE)
            }
            mTvAdditionalRequire?.setText(attachModeDesc)

            mTvWashTime?.setText("${mWashHistoryRecord?.washTime}分钟")
            // Returns to view mode: the pencil is shown, the confirm text is hidden and the field
            // is disabled.
            mIvModify?.setVisibility(View.VISIBLE)
            mDeviceModifyTv?.setVisibility(View.GONE)
            mWasherNameEt?.setEnabled(false)
            // wishType 0 shows the extras, the quick switch and the appointment area. wishType 1
            // hides all three, so produce records can only be started immediately.
            if (mWashHistoryRecord?.wishType == 0) {
                mLLAdditionalRequire?.setVisibility(View.VISIBLE)
                mLLOther?.setVisibility(View.VISIBLE)
                // isQuick already equals this value, so the switch listener sends no update.
                mTbQuickSoftware!!.setChecked(isQuick)
                mLeftLayout.setVisibility(View.VISIBLE)
            } else if (mWashHistoryRecord?.wishType == 1) {
                mLLAdditionalRequire?.setVisibility(View.GONE)
                mLLOther?.setVisibility(View.GONE)
                mLeftLayout.setVisibility(View.GONE)
            }

        }

    }

    private fun editName() {
        // Trims every character up to and including the space character before validating.
        val newName = mWasherNameEt?.getText().toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(newName)) {
            ToastHelper.toast("名称不能为空")
            return
        }
        // A trimmed name of 21 or more characters is rejected, and mModifiedName stays unchanged.
        if (newName.length > 20) {
            ToastHelper.toast("名称最多20个字")
            return
        }

        viewExtras.getKeyBoardView().hiddenKeyboard()
        mModifiedName = newName
        // Saves the new name while keeping the current quick flag.
        modifyHistory(isQuick)

    }

    private fun clickLeft() {
        clickAppoint()
    }

    private fun clickRight() {
        // Does nothing if the record is null. On success, startSuccess closes the page with
        // RESULT_OK; on failure a toast appears and the page stays open.
        mWashHistoryRecord?.let { mWasherProxy.startWasherHistory(this, it){ success,code ->
            if (!success){
                ToastHelper.toast("启动失败")
            }else {
                startSuccess()
            }
        } }

    }

    private fun clickAppoint() {
        // Builds the dialog title the same way initData builds the default name, then appends the
        // wash time.
        var appointmentDialog = WasherAppointmentDialog()
        var modeName = ""
        if (mWashHistoryRecord?.wishType == 0) {
            modeName = WasherModeUtil.getMainPlusAttachModeName(mProductKey, deviceName, mWashHistoryRecord?.mainModeCode
                    ?: 0, mWashHistoryRecord?.accessoryModeCode
                    ?: 0, mWashHistoryRecord?.region == 2)

        } else if (mWashHistoryRecord?.wishType == 1) {
            modeName = FruitDeviceModeUtil.getMainModeName(mProductKey, deviceName, mWashHistoryRecord?.mainModeCode
                    ?: 0)
        }
        // For example, washTime 90 produces "<mode name> 90min"; a null washTime produces "null"
        // in the text.
        modeName += " ${mWashHistoryRecord?.washTime}min"
        // The dialog receives the record's wash time, or 0 when it is null, along with the two
        // fixed arguments, and reports the chosen minutes through onEnsure.
        appointmentDialog.showDialog(this, modeName, mWashHistoryRecord?.washTime
                ?: 0, 0, 120, object : WasherAppointmentDialog.OnEnsureListener {
            override fun onEnsure(dialog: WasherAppointmentDialog, minutes: Int) {
                dialog.dismiss()
                //预约启动
                if (mWashHistoryRecord?.wishType == 0) {

                    // Only wishType 0 books a start. For other types, confirming just dismisses
                    // the dialog.
                    mWasherProxy.startAppointWasher(this@CommonWashHistoryDetailActivity2, minutes, mWashHistoryRecord!!) { isSuccess, code ->
                        if (!isSuccess) {
                            //失败
                            ToastHelper.toast("预约失败")
                        } else {
                            startSuccess()
                        }
                    }
                }
            }
        })
    }

    /**
     * Setting the result before finish is what lets the caller that used request code 0x01 see
     * RESULT_OK.
     */
    private fun startSuccess() {
        ToastHelper.toast("启动成功")
        setResult(Activity.RESULT_OK)
        finish()
    }
    /**
     * Enables or disables both start paths together: the immediate-start button and the
     * appointment area with its icon and label.
     */
    private fun showCellIsEnable(isEnabled: Boolean) {
        mRightBtn.setEnabled(isEnabled)
        mLeftLayout.setEnabled(isEnabled)
        mIvLeft.setEnabled(isEnabled)
        mTvLeft.setEnabled(isEnabled)
    }

    private fun back() {
        finish()
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED.
     */
    override fun onBackPressed() {
        back()
    }

    /**
     * Has no effect when no device was found. Results are posted with runOnUiThread because the
     * callback may arrive on another thread.
     */
    private fun requestHistory() {
        if (::washHistoryProxy.isInitialized) {
            washHistoryProxy.getWashHistoryList(object : OnCallBack<WashHistoryData> {
                override fun success(result: WashHistoryData) {
                    runOnUiThread {
                        showData(result)
                        hideLoading()
                    }
                }

                // On failure mQuickList keeps its old contents; only the loading view is cleared.
                override fun fail(msg: String) {
                    runOnUiThread {
                        hideLoading()
                    }
                }
            })
        }
    }

    /**
     * An empty result resets the list to a fresh, empty ArrayList.
     */
    private fun showData(result: WashHistoryData) {
        if (result.quickList.isEmpty()) {
            mQuickList = ArrayList()
        } else {
            mQuickList.clear()
            // The sorted, reversed list is not assigned, so the order used below is the order the
            // server returned.
            result.quickList.sortedBy {
                it.updateTime
            }.asReversed()
            // Keeps the first three entries. For example, five quick records become the first
            // three, which caps the count the switch check in initListener sees.
            mQuickList = if (result.quickList.size > 3) ArrayList(result.quickList.take(3)) else result.quickList
        }

    }

    /**
     * Sends the record id, the keep flag, the quick value as 1 or 0, and mModifiedName in one
     * update. Both renaming and quick toggles go through this method.
     */
    fun modifyHistory(quick: Boolean) {
        showLoading()
        var modifiedHistory = WashHistoryUpdateDTO(
                mWashHistoryRecord?.id ?: 0,
                mWashHistoryRecord?.keep ?: 0,
                if (quick) 1 else 0,
                mModifiedName
        )
        washHistoryProxy.updateWashHistory(modifiedHistory, object : OnCallBack<Any> {
            override fun success(result: Any) {
                hideLoading()
                // Local state changes only after the server accepts the update.
                mWashHistoryRecord?.name = mModifiedName
                mWasherNameEt?.setEnabled(false)
                isQuick = quick
                // isQuick is stored first, so setting the switch here does not pass the
                // isQuick != on check and sends no other update.
                mTbQuickSoftware!!.setChecked(quick)
                mIvModify?.setVisibility(View.VISIBLE)
                mDeviceModifyTv?.setVisibility(View.GONE)
            }

            // On failure the record, isQuick and the switch are left as they are; only loading is
            // hidden.
            override fun fail(message: String) {
                hideLoading()
            }
        })

    }

    /**
     * The pencil icon enters edit mode; the confirm text validates and saves through editName.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_modify -> {
                mWasherNameEt?.setEnabled(true)
                mIvModify?.setVisibility(View.GONE)
                mDeviceModifyTv?.setVisibility(View.VISIBLE)
            }
            R.id.cookbook_modify_tv -> {
                editName()
            }
        }
    }
    fun checkIfModeIsSteam(mainModeCode: Int): Boolean {
        return mainModeCode == LStOvModeEnum.MODE_CLASSIC_STEAM.value ||
                mainModeCode == LStOvModeEnum.MODE_FAST_STEAM.value ||
                mainModeCode == LStOvModeEnum.MODE_VAPOR_BAKING.value
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the property listener added in initData, but only when a device was found.
        mDevice?.removeDevicePropertiesListener(devicePropertiesChangeListener)
    }

    /**
     * Reloads the quick list whenever the page returns to the foreground after its first resume.
     */
    override fun onResume() {
        // Each lifecycle method wraps its super call in PageManger begin and end trace calls, with
        // LaunchManager page marks where present.
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        if (hasInit) {
            requestHistory()
        } else {
            hasInit = true
        }
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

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
