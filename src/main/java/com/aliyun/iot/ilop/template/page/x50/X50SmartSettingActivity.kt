/*
 * Settings screen for an X50 range-hood device, covering the speed the hood uses when linked to
 * the stove, whether the light follows the hood, and a delayed power-off time. initContentView
 * reads iotId and productKey from the intent, looks up the device, binds the views and then
 * registers listeners on three device properties, so values from the device redraw the UI on the
 * main thread. Each user action writes one property through setProperties. Stove-link and
 * off-timer writes keep the requested value in a temporary field and show it only when the success
 * callback runs. Every write is blocked while the device is offline, speed writes are also blocked
 * by a blocking error code, and onDestroy detaches the property listeners.
 */
package com.aliyun.iot.ilop.template.page.x50

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.x7.activity.setting.X7CustomedConfigActivity
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.DevHoodViewUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.aliyun.iot.ilop.view.EditTextWithDel
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger
import com.zcw.togglebutton.ToggleButton

import java.util.ArrayList
import java.util.HashMap

/**
 * x50智能设置
 */
@Route(path = "/dev/x50/smartsetting")
class X50SmartSettingActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(),
    View.OnClickListener {
    private val TAG = X7CustomedConfigActivity::class.java.simpleName
    private val ModifyDevNameResultCode = 123
    private var iotId: String? = null
    private var nickName: String? = null
    private var productKey: String? = null
    private var mStatusImpl: StatusPropertyImpl? = null
    private var mDev_light_chain_reaction_tv: TextView? = null
    private var mHint_dev_hood_auto_poweroff_tv: TextView? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mErrorService: ErrorCodeServiceImpl? = null
    /**
     * Stays null when the intent has no bundle or no iotId. Every write goes through mDevice?., so
     * in that case a user action sends nothing and no callback runs.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mModify_name_et: EditTextWithDel? = null
    private var mHood_speed_ll: LinearLayout? = null

    private var devSettingBusiness: DevSettingBusiness? = null
    private var mDev_setting_hood_default_level_rl: RelativeLayout? = null
    private var mDev_hood_auto_poweroff_rl: RelativeLayout? = null


    /**
     * 油烟机联动灶具状态
     */
    private var TempHoodStoveLink = -1
    private var mHoodStoveLinkImpl: HoodStoveLinkImpl? = null
    /**
     * On success nothing is redrawn, because the toggle already shows the new state.
     * TempHoodLightLink is changed only by the light-link property listener or by updateui.
     */
    private val hoodLightLinkCallBack = IPanelCallback { isSuccess, data ->
        var msg = ""
        // Kotlin's toString() on a null data gives the text "null", so this branch still logs when
        // data is null.
        if (!TextUtils.isEmpty(data.toString())) {
            msg = data.toString()
            Log.d(TAG, "setStopCookingCallBack$msg")
        }
        Logger.t(TAG).d("烟机照明联动状态发送 $isSuccess 信息${data?.toString()}")
        if (!isSuccess) {
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }
    /**
     * Redraws from TempHoodStoveLink, which the caller sets just before the write. On failure only
     * a toast is shown and no view is redrawn.
     */
    private val setHoodStoveLinkCallBack = IPanelCallback { isSuccess, data ->
        var msg = ""
        if (!TextUtils.isEmpty(data.toString())) {
            msg = data.toString()
            Log.d(TAG, "setStopCookingCallBack$msg")
        }
        Logger.t(TAG).d("烟机灶具联动状态发送 $isSuccess 信息${data?.toString()}")
        if (isSuccess) {
            updateHoodStoveLink(TempHoodStoveLink)
        } else {
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }

    /**
     * Last known light-link value. It starts at -1, which updateLightDefault ignores, so the
     * toggle keeps its layout state until updateui runs.
     */
    private var TempHoodLightLink = -1
    private var mHoodLightLinkImpl: HoodLightLinkImpl? = null
    private var mHoodOffTimerImpl: HoodOffTimerImpl? = null
    /**
     * These three listener instances are kept as fields so onDestroy can remove the exact objects
     * that initUI added.
     */
    private var mHoodStoveLinkListener: OnParamChangeListener<HoodSpeedEnum>? = null
    private var mHoodOffTimerListener: OnParamChangeListener<Int>? = null
    private var mHoodLightLinkListener: OnParamChangeListener<Int>? = null
    /**
     * onDateSet keeps the requested time in tempHoodAutoOffTime, and only on success is it stored
     * in hoodAutoOffTime and the label rebuilt from it.
     */
    private val setHoodAutoOffTimeCallBack = IPanelCallback { isSuccess, data ->
        var msg = ""
        if (!TextUtils.isEmpty(data.toString())) {
            msg = data.toString()
            Log.d(TAG, "setStopCookingCallBack$msg")
        }
        Logger.t(TAG).d("烟机延时关闭状态发送 $isSuccess 信息${data?.toString()}")
        if (isSuccess) {
            hoodAutoOffTime = tempHoodAutoOffTime
            updateTimePicker(hoodAutoOffTime.toLong())
        } else {
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }

    private lateinit var mNetwork_offline_tv: TextView
    private lateinit var mHood_mode_slow_tv: TextView
    private lateinit var mHood_mode_middle_tv: TextView
    private lateinit var mHood_mode_fast_tv: TextView
    private lateinit var mDev_setting_hood_default_level_tb: ToggleButton
    private lateinit var mDev_hood_auto_off_tv: TextView
    private lateinit var mDev_light_chain_reaction_tb: ToggleButton
    private var inputMethodManager: InputMethodManager? = null
    private var mHoodAutoOffDialog: TimePickerDialog? = null
    private var timerSelectDialog: SingleColumnPickerDialog<Int>? = null
    /**
     * Minutes, counted only after the device confirms. 0 means the timer is off and is shown as
     * the close string.
     */
    private var hoodAutoOffTime = 0 //烟机关闭时间
    /**
     * Holds the value picked in the dialog while its write is pending. setHoodAutoOffTimeCallBack
     * copies it into hoodAutoOffTime only on success.
     */
    private var tempHoodAutoOffTime = 0

    /**
     * Must run after initData, because it reads productKey, and before initUI, because updateui
     * writes to the lateinit views assigned here.
     */
    private fun bindViews() {
        ToolbarHelper.setToolBar(this, getString(R.string.dev_smart_setting))

        //离线提示
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv)
        // The banner is clickable. widgetClick picks its action by comparing the banner's current
        // text.
        mNetwork_offline_tv.setOnClickListener(this)
        //隐藏离线提示line
        mNetwork_offline_tv.visibility = View.GONE

        mHood_speed_ll = findViewById(R.id.hood_speed_ll)
        mHood_mode_slow_tv = findViewById(R.id.hood_mode_slow_tv)
        mHood_mode_middle_tv = findViewById(R.id.hood_mode_middle_tv)
        mHood_mode_fast_tv = findViewById(R.id.hood_mode_fast_tv)
        mDev_setting_hood_default_level_tb = findViewById(R.id.dev_setting_hood_default_level_tb)
        mDev_hood_auto_off_tv = findViewById(R.id.dev_hood_auto_off_tv)
        mHint_dev_hood_auto_poweroff_tv = findViewById(R.id.hint_dev_hood_auto_poweroff_tv)
        mDev_light_chain_reaction_tb = findViewById(R.id.dev_light_chain_reaction_tb)

        mHood_mode_slow_tv.setOnClickListener(this)
        mHood_mode_middle_tv.setOnClickListener(this)
        mHood_mode_fast_tv.setOnClickListener(this)
        mDev_hood_auto_off_tv.setOnClickListener(this)

        // Turning this on always requests level 2 (middle) as the default, and off requests 0.
        // Offline, or an error code that blocks hood speed, shows a toast, sends nothing and
        // redraws the toggle from the last known state.
        mDev_setting_hood_default_level_tb.setOnToggleChanged {
            if (statuEnable() && hoodSpeedEnable()) {
                if (it) {
                    mHood_speed_ll!!.visibility = View.VISIBLE
                    TempHoodStoveLink = 2
                    val properties = HashMap<String, Any>()
                    properties["HoodStoveLink"] = 2
                    mDevice?.setProperties(properties, setHoodStoveLinkCallBack)
                } else {
                    TempHoodStoveLink = 0
                    val properties = HashMap<String, Any>()
                    properties["HoodStoveLink"] = 0
                    mDevice?.setProperties(properties, setHoodStoveLinkCallBack)
                }
            } else {
                updateHoodStoveLink(TempHoodStoveLink)
            }
        }

        // Only the offline check applies here. Hood error codes don't block the light link, and 1
        // or 0 is sent straight from the new toggle state.
        mDev_light_chain_reaction_tb.setOnToggleChanged {
            if (statuEnable()) {
                val properties = HashMap<String, Any>()
                properties["HoodLightLink"] = if (it) 1 else 0
                mDevice?.setProperties(properties, hoodLightLinkCallBack)
            } else {
                // When offline, the toggle snaps back to the last known value. With -1 it stays as
                // the user left it, since updateLightDefault ignores that value.
                updateLightDefault(TempHoodLightLink)
            }
        }

        // For X50BCZ only the toggle is hidden. The speed row's visibility still follows
        // updateHoodStoveLink.
        if (DeviceInfoEnum.X50BCZ.productKey == productKey) {
            mDev_setting_hood_default_level_tb.visibility = View.GONE
        }
    }

    /**
     * Returns false, with a toast, when the error service reports that the current error code
     * blocks hood speed. A missing error state is passed as 0. When mErrorService is null, as
     * happens when initUI had no device, this returns true.
     */
    private fun hoodSpeedEnable(): Boolean {
        var isWarn = false
        if (mErrorService != null && !mErrorService!!.isHoodSpeedEnable(errorCodeImpl?.state ?: 0)) {
            isWarn = true
        }
        if (isWarn) {
            ToastHelper.toast(R.string.hint_error_warning)
        }
        return !isWarn
    }

    /**
     * Everything runs inside mDevice?.apply, so with no device no listener is registered and
     * updateui never runs, leaving the views as the layout defines them. The casts are
     * non-nullable, so a param impl that is missing or of another type throws here.
     */
    private fun initUI() {
        mDevice?.apply {
            mHoodStoveLinkImpl = getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
            mHoodStoveLinkListener = object :
                OnParamChangeListener<HoodSpeedEnum> {
                override fun onChange(paramName: String, data: HoodSpeedEnum) {
                    // Posted so view updates run on the main thread, whatever thread onChange is
                    // called on.
                    MainTaskHandler.post {
                        // The enum's int value maps to the cases in updateHoodStoveLink: 0 off, 1
                        // slow, 2 middle, 3 fast.
                        TempHoodStoveLink = data.value
                        updateHoodStoveLink(TempHoodStoveLink)
                    }
                }
            }
            mHoodStoveLinkImpl?.addOnParamChangeListener(mHoodStoveLinkListener!!)
            mHoodOffTimerImpl = getParamImpl("HoodOffTimer") as HoodOffTimerImpl
            mHoodOffTimerListener = object :
                OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    MainTaskHandler.post {
                        hoodAutoOffTime = data
                        // Uses the same formatting rule as updateTimePicker, where 0 shows the
                        // close string and any other value shows the minutes text.
                        val time: String = Utils.getIntMinsToString3(hoodAutoOffTime)
                        mDev_hood_auto_off_tv.text =
                            if (hoodAutoOffTime == 0) getString(R.string.close) else time
                    }
                }
            }
            mHoodOffTimerImpl?.addOnParamChangeListener(mHoodOffTimerListener!!)
            mHoodLightLinkImpl = getParamImpl("HoodLightLink") as HoodLightLinkImpl
            mHoodLightLinkListener = object :
                OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    MainTaskHandler.post {
                        TempHoodLightLink = data
                        updateLightDefault(TempHoodLightLink)
                    }
                }
            }
            mHoodLightLinkImpl?.addOnParamChangeListener(mHoodLightLinkListener!!)
            errorCodeImpl = getParamImpl("ErrorCode") as ErrorCodeImpl
            // statuEnable reads this status to block writes while the device is offline.
            mStatusImpl = deviceStatusProperty
            // A null productKey becomes an empty key for the error service.
            mErrorService = ErrorCodeServiceImpl(productKey ?: "")
            // Called last, so the impls assigned above are in place when it reads their current
            // state.
            updateui()
        }

    }

    /**
     * Only OFFLINE blocks. A null status, as happens when no device was found, passes.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    /**
     * For example, value 3 shows the speed row, turns the toggle on and highlights fast. 0 hides
     * the row and turns the toggle off. Any other value, such as -1, shows the row with the toggle
     * on and highlights no speed button.
     */
    private fun updateHoodStoveLink(tempHoodStoveLink: Int) {
        when (tempHoodStoveLink) {
            0 -> {
                mHood_speed_ll!!.visibility = View.GONE
                mDev_setting_hood_default_level_tb.setToggleOff()
            }
            1 -> {
                mHood_speed_ll!!.visibility = View.VISIBLE
                mDev_setting_hood_default_level_tb.setToggleOn()
                DevHoodViewUtil.turnOnSlowSpeed(
                    this,
                    mHood_mode_slow_tv,
                    mHood_mode_middle_tv,
                    mHood_mode_fast_tv,
                    null
                )
            }
            2 -> {
                mHood_speed_ll!!.visibility = View.VISIBLE
                mDev_setting_hood_default_level_tb.setToggleOn()
                DevHoodViewUtil.turnOnMiddleSpeed(
                    this,
                    mHood_mode_slow_tv,
                    mHood_mode_middle_tv,
                    mHood_mode_fast_tv,
                    null
                )
            }
            3 -> {
                mHood_speed_ll!!.visibility = View.VISIBLE
                mDev_setting_hood_default_level_tb.setToggleOn()
                DevHoodViewUtil.turnOnFastSpeed(
                    this,
                    mHood_mode_slow_tv,
                    mHood_mode_middle_tv,
                    mHood_mode_fast_tv,
                    null
                )
            }
            else -> {
                mHood_speed_ll!!.visibility = View.VISIBLE
                mDev_setting_hood_default_level_tb.setToggleOn()
            }
        }
    }

    /**
     * Values other than 0 and 1 leave the toggle unchanged.
     */
    private fun updateLightDefault(light: Int) {
        when (light) {
            0 -> mDev_light_chain_reaction_tb.setToggleOff()
            1 -> mDev_light_chain_reaction_tb.setToggleOn()
        }
    }


    /**
     * 动态更新timepicker 框
     */
    private fun updateTimePicker(time: Long) {

        // 0 means the timer is off. For example, 5 goes through Utils.getIntMinsToString3(5).
        if (time == 0L) {
            mDev_hood_auto_off_tv.text = getString(R.string.close)
        } else {
            val timeStr: String = Utils.getIntMinsToString3(time.toInt())
            mDev_hood_auto_off_tv.text = timeStr
        }
    }

    /**
     * 自动更新烟机布局
     */

    private fun updateui() {
        // Falls back to 0 when there is no impl or state, which hides the speed row and turns the
        // toggle off.
        TempHoodStoveLink = mHoodStoveLinkImpl?.state?.value ?: 0
        updateHoodStoveLink(TempHoodStoveLink)
        TempHoodLightLink = mHoodLightLinkImpl?.state ?: 0
        updateLightDefault(TempHoodLightLink)
        hoodAutoOffTime = mHoodOffTimerImpl?.state ?: 0
        val timeStr: String = Utils.getIntMinsToString3(hoodAutoOffTime)
        mDev_hood_auto_off_tv.text = if (hoodAutoOffTime == 0) getString(R.string.close) else timeStr
    }

    /**
     * The picker is built on the first call and reused after that. It offers 0 through 10
     * inclusive, which is 11 entries labelled in minutes.
     */
    private fun showHoodAutoOffDialog() {

        if (timerSelectDialog == null) {
            val hours: ArrayList<Int> = ArrayList<Int>()
            for (i in 0..10) {
                hours.add(i)
            }

            timerSelectDialog = SingleColumnPickerDialog.Builder<Int>()
                .setList(hours).setUnit("分钟")
                .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                    override fun cancelDateSet(data: Int?) {
                        // Cancelling restores the label from the last confirmed value, not from
                        // the pending one.
                        updateTimePicker(hoodAutoOffTime.toLong())
                    }

                    override fun onDateSet(dialog: DialogFragment?, data: Int?) {
                        dialog?.dismiss()
                        // A null selection is treated as 0 (off). The stored time changes only
                        // after the device confirms.
                        tempHoodAutoOffTime = data ?: 0
                        val properties = HashMap<String, Any>()
                        properties["HoodOffTimer"] = tempHoodAutoOffTime
                        mDevice?.setProperties(properties, setHoodAutoOffTimeCallBack)
                    }
                }).build()
        }
        if (timerSelectDialog != null) {
            timerSelectDialog?.commitShow(this)
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_x50_smart_setting
    /**
     * initData runs before super, so mDevice and productKey are set when the base view setup runs.
     * bindViews then has to come before initUI, because updateui writes lateinit views that would
     * otherwise throw UninitializedPropertyAccessException.
     */
    override fun initContentView(root: View?) {
        initData()
        super.initContentView(root)
        viewExtras.titleBar.hideDefaultTitleBar()
        bindViews()
        initUI()
    }

    /**
     * With no extras, nothing is set and no toast appears. With an empty iotId, a toast is shown
     * and mDevice stays null.
     */
    fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            iotId = bundle.getString("iotId")
            productKey = bundle.getString("productKey")
            nickName = bundle.getString("nickName")

            if (!TextUtils.isEmpty(iotId)) {
                mDevice =
                    MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
            } else {
                ToastHelper.toast("未获取到设备信息")
            }
        }
    }


    /**
     * All clickable views registered in bindViews come through here.
     */
    override fun onClick(v: View) {
        widgetClick(v)
    }


    override fun onDestroy() {
        if (mHoodAutoOffDialog != null) {
            mHoodAutoOffDialog!!.dismiss()
            mHoodAutoOffDialog = null
        }
        LoginUtil.dismissLogoutDialog()
        // The device outlives this page, so its listeners are detached here.
        mHoodStoveLinkListener?.let { mHoodStoveLinkImpl?.removeOnParamChangeListener(it) }
        mHoodOffTimerListener?.let { mHoodOffTimerImpl?.removeOnParamChangeListener(it) }
        mHoodLightLinkListener?.let { mHoodLightLinkImpl?.removeOnParamChangeListener(it) }
        super.onDestroy()
    }

    /**
     * Each hook is wrapped in begin and end trace calls around super.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MarsBuriedUtil.instance.onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }


    /**
     * State 1 shows the device-offline text and 2 shows the network-error text. Any other value
     * shows the banner with its previous text. The chosen text decides what a tap does in
     * widgetClick.
     */
    fun refreshUIToOfflineMode(state: Int) {
        mNetwork_offline_tv.visibility = View.VISIBLE
        when (state) {
            1 -> mNetwork_offline_tv.setText(R.string.hint_dev_offline_err)
            2 -> mNetwork_offline_tv.setText(R.string.hint_dev_network_err)
        }
    }

    fun refreshUIToOnline() {
        mNetwork_offline_tv.visibility = View.GONE
    }

    /**
     * The three speed buttons write 1, 2 or 3 through the same path as the default-level toggle.
     * They set TempHoodStoveLink first, so the success callback redraws the chosen speed.
     */
    fun widgetClick(v: View) {
        when (v.id) {
            R.id.hood_mode_slow_tv -> if (statuEnable() && hoodSpeedEnable()) {
                TempHoodStoveLink = 1
                val properties = HashMap<String, Any>()
                properties["HoodStoveLink"] = 1
                mDevice?.setProperties(properties, setHoodStoveLinkCallBack)
            }

            R.id.hood_mode_middle_tv -> if (statuEnable() && hoodSpeedEnable()) {
                TempHoodStoveLink = 2
                val properties = HashMap<String, Any>()
                properties["HoodStoveLink"] = 2
                mDevice?.setProperties(properties, setHoodStoveLinkCallBack)
            }

            R.id.hood_mode_fast_tv -> if (statuEnable() && hoodSpeedEnable()) {
                TempHoodStoveLink = 3
                val properties = HashMap<String, Any>()
                properties["HoodStoveLink"] = 3
                mDevice?.setProperties(properties, setHoodStoveLinkCallBack)
            }

            // Opening the picker needs only the device to be online. Error codes are not checked
            // for the timer.
            R.id.dev_hood_auto_off_tv -> if (statuEnable()) {
                showHoodAutoOffDialog()
            }
            // Only the two texts set by refreshUIToOfflineMode lead anywhere. Any other banner
            // text makes the tap do nothing.
            R.id.network_offline_tv -> if (mNetwork_offline_tv.text == getString(R.string.hint_dev_network_err)) {
                //进入网络设置页面
                RouterUtil.goToSysNetworkSetting(this)
            } else if (mNetwork_offline_tv.text == getString(R.string.hint_dev_offline_err)) {
                //进入离线帮助页面
                RouterUtil.goToOfflineHelpActivity(this, productKey ?: "a1JJavuosYo");
            }
        }
    }

    /**
     * The trace begin and end calls bracket super.onCreate, so the page trace covers the base
     * class setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Only a launch trace is recorded here, with no page begin or end pair.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)

        super.onRestart()
    }

    /**
     * Same bracketing as onCreate, with a launch trace recorded first.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }


    /**
     * Records the stop trace before handing off to super.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
