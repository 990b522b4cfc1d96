/*
 * Shows a device's smart settings for the hood and lets the user change them: the stove-to-hood
 * link level, the light link, the auto-off delay in minutes and the NFC state. initData reads
 * iotId and productKey from the launch extras and looks up the device. initUI then takes the
 * device's property objects and registers change listeners; each listener posts to
 * MainTaskHandler, stores the reported value in a cache field and redraws. updateui paints the
 * starting state. Each user action passes the statuEnable and, where needed, hoodSpeedEnable
 * guards, then sends a one-entry map through setProperties; its callback redraws from the cache on
 * success or shows a toast on failure.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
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
import com.aliyun.iot.ilop.device.properties.integratedstove.NfcStatusImpl
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.DevHoodViewUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.zcw.togglebutton.ToggleButton

/**
 * <p>文件描述：灶具公版智能设置界面<p>
 */
@Route(path = "/iot/template/stovesmartsetting")
@Deprecated("智能设置请使用模板配置StoveTemplateSmartSettingActivity")
class CommonStoveSmartSettingActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {

    /**
     * Used as the tag for both Log and Logger output in the three panel callbacks.
     */
    private val TAG = CommonStoveSmartSettingActivity::class.java.simpleName

    /**
     * Stays null when there are no extras or iotId is empty. Every send checks it first, and
     * initUI skips all property wiring without it.
     */
    private var mDevice: CommonMarsDevice? = null
    private var productKey: String? = null
    private var iotId: String? = null

    /**
     * These are set only in initUI when a device exists. While they are null, statuEnable and
     * hoodSpeedEnable both return true, because a null result never equals OFFLINE or false.
     */
    private var mErrorService: ErrorCodeServiceImpl? = null
    private var mHoodStoveLinkImpl: HoodStoveLinkImpl? = null
    private var mHoodOffTimerImpl: HoodOffTimerImpl? = null
    private var mHoodLightLinkImpl: HoodLightLinkImpl? = null
    private var mNfcStatusImpl: NfcStatusImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mStatusImpl: StatusPropertyImpl? = null

    /**
     * Holds 0 for off or 1 to 3 for the speed levels. It is set before a send so the success
     * callback can redraw the requested level, and set again by device reports.
     */
    private var TempHoodStoveLink = -1 // 烟机灶具联动。 联动续行1，续行2，续行3
    /**
     * The starting value -1 matches neither branch of updateLightDefault, so the toggle is left
     * alone until a real 0 or 1 arrives.
     */
    private var TempHoodLightLink = -1 // 烟机灯光联动。 开 1，关 0
    /**
     * Stored in minutes, and the picker offers 0 through 10. 0 is shown as the "immediately" label
     * instead of a formatted time.
     */
    private var hoodAutoOffTime = 0 // 烟机自动关闭时间 0-10

    private var mNetwork_offline_tv: TextView? = null
    private var mHood_speed_ll: LinearLayout? = null
    private var mHood_mode_slow_tv: TextView? = null
    private var mHood_mode_middle_tv: TextView? = null
    private var mHood_mode_fast_tv: TextView? = null
    private var mDev_setting_hood_default_level_tb: ToggleButton? = null
    private var mDev_hood_auto_off_tv: TextView? = null
    private var mHint_dev_hood_auto_poweroff_tv: TextView? = null
    private var mDev_light_chain_reaction_tb: ToggleButton? = null
    private var mDev_nfc_rl: RelativeLayout? = null
    private var mDev_touch_nfc_state_tv: TextView? = null

    private var mHoodAutoOffDialog: TimePickerDialog? = null
    /**
     * Built lazily on the first open and reused afterwards. Its listener reads hoodAutoOffTime
     * when it is called, not when it was built.
     */
    private var timerSelectDialog: SingleColumnPickerDialog<Int>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_stove_common_smart_setting
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * initData must run first, because bindViews reads productKey to hide the link toggle.
     * bindViews must run before initUI, because updateui writes to the bound views through !!.
     */
    override fun initContentView(view: View?) {
        initData()
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("智能配置")
        bindViews()
        initUI()
    }

    /**
     * With no extras nothing is set and no toast appears. With extras but an empty iotId, the
     * toast is shown and mDevice stays null.
     */
    fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            iotId = bundle.getString("iotId")
            productKey = bundle.getString("productKey")
            if (!TextUtils.isEmpty(iotId)) {
                mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
            } else {
                ToastHelper.toast("未获取到设备信息")
            }
        }
    }

    //绑定界面元素
    private fun bindViews() {
        // The offline banner starts hidden, and only refreshUIToOfflineMode makes it visible.
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv)
        mNetwork_offline_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.visibility = View.GONE
        mHood_speed_ll = findViewById(R.id.hood_speed_ll)
        mHood_mode_slow_tv = findViewById(R.id.hood_mode_slow_tv)
        mHood_mode_middle_tv = findViewById(R.id.hood_mode_middle_tv)
        mHood_mode_fast_tv = findViewById(R.id.hood_mode_fast_tv)
        mDev_setting_hood_default_level_tb = findViewById(R.id.dev_setting_hood_default_level_tb)
        mDev_hood_auto_off_tv = findViewById(R.id.dev_hood_auto_off_tv)
        mHint_dev_hood_auto_poweroff_tv = findViewById(R.id.hint_dev_hood_auto_poweroff_tv)
        mDev_light_chain_reaction_tb = findViewById(R.id.dev_light_chain_reaction_tb)
        mDev_nfc_rl = findViewById<View>(R.id.nfc_rl) as RelativeLayout
        mDev_nfc_rl!!.setOnClickListener(this)
        mDev_touch_nfc_state_tv = findViewById<View>(R.id.dev_touch_nfc_state_tv) as TextView

        mHood_mode_slow_tv!!.setOnClickListener(this)
        mHood_mode_middle_tv!!.setOnClickListener(this)
        mHood_mode_fast_tv!!.setOnClickListener(this)
        mDev_hood_auto_off_tv!!.setOnClickListener(this)
        // Turning the toggle on asks for level 2 (middle) as the default speed, and off sends 0.
        // If the device is offline or its error code blocks hood speed, only a toast is shown,
        // nothing is sent and the toggle is redrawn from the last known state.
        mDev_setting_hood_default_level_tb!!.setOnToggleChanged { isOn ->
            if (statuEnable() && hoodSpeedEnable()) {
                // The speed row is shown at once, before the device replies. Level 2 goes into the
                // cache first so the success callback redraws the middle speed.
                if (isOn) {
                    mHood_speed_ll!!.visibility = View.VISIBLE
                    TempHoodStoveLink = 2
                    val hoodStoveLink = HashMap<String, Any>()
                    hoodStoveLink["HoodStoveLink"] = 2
                    if (mDevice != null) mDevice!!.setProperties(
                        hoodStoveLink,
                        setHoodStoveLinkCallBack
                    )
                } else {
                    // Unlike turning it on, the speed row is hidden only when the success callback
                    // redraws with 0.
                    TempHoodStoveLink = 0
                    val hoodStoveLink = java.util.HashMap<String, Any>()
                    hoodStoveLink["HoodStoveLink"] = 0
                    if (mDevice != null) mDevice!!.setProperties(
                        hoodStoveLink,
                        setHoodStoveLinkCallBack
                    )
                }
            } else {
                // Puts the toggle back to the cached state, undoing the user's flip.
                updateHoodStoveLink(TempHoodStoveLink)
            }
        }
        // Only the online state is checked here, not the error code. On sends 1 and off sends 0.
        mDev_light_chain_reaction_tb!!.setOnToggleChanged {
            if (statuEnable()) {
                val hoodLightLink = java.util.HashMap<String, Any>()
                hoodLightLink["HoodLightLink"] = if (it) 1 else 0
                if (mDevice != null) mDevice!!.setProperties(
                    hoodLightLink,
                    hoodLightLinkCallBack
                )
            } else {
                // Puts the toggle back to the cached light state, undoing the user's flip.
                updateLightDefault(TempHoodLightLink)
            }
        }

        // For this product key only the link toggle is hidden. The speed row is still shown or
        // hidden by updateHoodStoveLink.
        if (DeviceInfoEnum.X50BCZ.productKey == productKey) {
            mDev_setting_hood_default_level_tb?.visibility = View.GONE
        }
    }

    private fun initUI() {
        if (mDevice != null) {
            mHoodStoveLinkImpl = mDevice!!.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
            mHoodStoveLinkImpl?.addOnParamChangeListener(object :
                OnParamChangeListener<HoodSpeedEnum> {
                override fun onChange(
                    paramName: String,
                    data: HoodSpeedEnum
                ) {
                    // The reported enum's value becomes the cache, then the view is redrawn from
                    // it on the main task handler.
                    MainTaskHandler.post(Runnable {
                        TempHoodStoveLink = data.value
                        updateHoodStoveLink(TempHoodStoveLink)
                    })
                }
            })

            mHoodOffTimerImpl =
                mDevice!!.getParamImpl("HoodOffTimer") as HoodOffTimerImpl
            mHoodOffTimerImpl?.addOnParamChangeListener(object :
                OnParamChangeListener<Int> {
                override fun onChange(
                    paramName: String,
                    data: Int
                ) {
                    // A report of 0 shows the "immediately" label, and any other value is
                    // formatted by Utils as minutes.
                    MainTaskHandler.post(Runnable {
                        hoodAutoOffTime = data
                        val timeS = Utils.getIntMinsToString3(hoodAutoOffTime)
                        mDev_hood_auto_off_tv!!.setText(if (hoodAutoOffTime == 0) getString(R.string.device_label_immediately) else timeS)
                    })
                }
            })

            mHoodLightLinkImpl =
                mDevice!!.getParamImpl("HoodLightLink") as HoodLightLinkImpl
            mHoodLightLinkImpl?.addOnParamChangeListener(object :
                OnParamChangeListener<Int> {
                override fun onChange(
                    paramName: String,
                    data: Int
                ) {
                    // The reported 0 or 1 is cached so a refused toggle flip can later redraw it.
                    MainTaskHandler.post(Runnable {
                        TempHoodLightLink = data
                        updateLightDefault(TempHoodLightLink)
                    })
                }
            })

            // The error code and the service built from the product key feed hoodSpeedEnable. A
            // null product key becomes an empty string.
            errorCodeImpl =
                mDevice!!.getParamImpl("ErrorCode") as ErrorCodeImpl
            mStatusImpl = mDevice!!.getDeviceStatusProperty()
            mErrorService = ErrorCodeServiceImpl(
                mDevice!!.getProductKey() ?: ""
            )

            // The NFC state is read only once, in updateui, and no listener is added. After that
            // the text changes only from the result of the NFC settings screen.
            mNfcStatusImpl = mDevice!!.getParamImpl("NfcStatus") as NfcStatusImpl

            // Runs after every property object is assigned, because it reads each one.
            updateui()
        }
    }

    override fun onDestroy() {

        // Closes the picker if it is still open so it does not outlive the activity.
        if (mHoodAutoOffDialog != null) {
            mHoodAutoOffDialog?.dismiss()
            mHoodAutoOffDialog = null
        }
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    /**
     * Code 1 shows the offline text and code 2 shows the no-network text. Any other code shows the
     * banner with its current text. widgetClick later compares this text to pick where a tap
     * leads.
     */
    fun refreshUIToOfflineMode(errorCode: Int) {
        mNetwork_offline_tv!!.visibility = View.VISIBLE
        when (errorCode) {
            1 -> {
                //标识离线
                mNetwork_offline_tv?.setText(R.string.hint_dev_offline_err)
            }
            2 -> {
                //标识无网络
                mNetwork_offline_tv?.setText(R.string.hint_dev_network_err)
            }
        }
    }

    fun refreshUIToOnline() {
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    /**
     * On success nothing is redrawn. The light toggle stays where the user left it until a change
     * report arrives.
     */
    private val hoodLightLinkCallBack = IPanelCallback { success, data ->
        if (!TextUtils.isEmpty(data.toString()))
            Log.d(TAG, "setStopCookingCallBack$data")
        Logger.t(TAG).d("烟机照明联动状态发送 $success 信息${data?.toString()}")
        if (!success) {
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }

    /**
     * On success the view is redrawn from TempHoodStoveLink, which holds the level that was just
     * sent.
     */
    private val setHoodStoveLinkCallBack = IPanelCallback { success, data ->
        if (!TextUtils.isEmpty(data.toString()))
            Log.d(TAG, "setStopCookingCallBack$data")
        Logger.t(TAG).d("烟机灶具联动状态发送 $success 信息${data?.toString()}")
        if (success) {
            updateHoodStoveLink(TempHoodStoveLink)
        } else {
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }

    /**
     * On success the label is redrawn from hoodAutoOffTime, which onDateSet set to the chosen
     * minutes before sending.
     */
    private val setHoodAutoOffTimeCallBack = IPanelCallback { success, data ->
        if (!TextUtils.isEmpty(data.toString()))
            Log.d(TAG, "setStopCookingCallBack$data")
        Logger.t(TAG).d("烟机延时关闭状态发送 $success 信息${data?.toString()}")
        if (success)
            updateTimePicker(hoodAutoOffTime.toLong())
        else
            ToastHelper.toast(R.string.err_operate_failed)
    }

    //更新界面
    private fun updateui() {
        // A missing property object or state falls back to 0, so the screen shows link off, light
        // off and the "immediately" timer label.
        TempHoodStoveLink = mHoodStoveLinkImpl?.getState()?.value ?: 0
        updateHoodStoveLink(TempHoodStoveLink)

        TempHoodLightLink = mHoodLightLinkImpl?.getState() ?: 0
        updateLightDefault(TempHoodLightLink)

        hoodAutoOffTime = mHoodOffTimerImpl?.getState() ?: 0
        val timeS = Utils.getIntMinsToString3(hoodAutoOffTime)
        mDev_hood_auto_off_tv!!.setText(if (hoodAutoOffTime == 0) getString(R.string.device_label_immediately) else timeS)
        // Shows the NFC state's desc. If the property object or its state is null, the text is set
        // to null.
        mDev_touch_nfc_state_tv?.let {
            it.text = mNfcStatusImpl?.getState()?.desc
        }
    }

    //更新灶具联动状态
    private fun updateHoodStoveLink(state: Int) {
        // Example: state 3 shows the speed row, switches the toggle on and highlights the fast
        // button. Any nonzero value outside 1 to 3 shows the row and toggle but highlights no
        // speed button.
        if (state == 0) {
            mHood_speed_ll!!.visibility = View.GONE
            mDev_setting_hood_default_level_tb!!.setToggleOff()
        } else {
            mHood_speed_ll!!.visibility = View.VISIBLE
            mDev_setting_hood_default_level_tb!!.setToggleOn()
            when (state) {
                1 -> {
                    DevHoodViewUtil.turnOnSlowSpeed(
                        this,
                        mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null
                    )
                }
                2 -> {
                    DevHoodViewUtil.turnOnMiddleSpeed(
                        this,
                        mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null
                    )
                }
                3 -> {
                    DevHoodViewUtil.turnOnFastSpeed(
                        this,
                        mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null
                    )
                }
            }
        }
    }

    //更新灯光联动状态
    private fun updateLightDefault(state: Int) {
        // Only 0 and 1 change the toggle, and any other value leaves it as it is.
        when (state) {
            0 -> {
                //关闭
                mDev_light_chain_reaction_tb!!.setToggleOff()
            }
            1 -> {
                //开启
                mDev_light_chain_reaction_tb!!.setToggleOn()
            }
        }
    }

    private fun showHoodAutoOffDialog() {
        if (timerSelectDialog == null) {
            val list = ArrayList<Int>()
            // The list holds 0 through 10 minutes, since the range stops before 11.
            for (i in 0 until 11) list.add(i)
            timerSelectDialog = SingleColumnPickerDialog.Builder<Int>()
                .setList(list)
                .setUnit("分钟")
                .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                    // Cancelling only redraws the label from the unchanged hoodAutoOffTime.
                    override fun cancelDateSet(data: Int?) {
                        updateTimePicker(hoodAutoOffTime.toLong())
                    }

                    override fun onDateSet(fragment: DialogFragment?, data: Int?) {
                        fragment?.dismiss()
                        // A null selection is treated as 0 minutes and sent as such.
                        hoodAutoOffTime = data ?: 0
                        val hoodOffTimer = java.util.HashMap<String, Any>()
                        hoodOffTimer["HoodOffTimer"] = hoodAutoOffTime
                        if (mDevice != null) mDevice!!.setProperties(
                            hoodOffTimer,
                            setHoodAutoOffTimeCallBack
                        )
                    }
                })
                .build()
        }
        // Shows the cached dialog on every call.
        timerSelectDialog?.commitShow(this)
    }

    /**
     * Shows the offline toast as a side effect. With the && guards, a failure here skips
     * hoodSpeedEnable, so the user sees only one toast.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.getState() == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    /**
     * A missing error code state is checked as 0. The service decides whether that code allows
     * changing the hood speed.
     */
    private fun hoodSpeedEnable(): Boolean {
        if (mErrorService?.isHoodSpeedEnable(errorCodeImpl?.getState() ?: 0) == false) {
            ToastHelper.toast(R.string.hint_error_warning)
            return false
        }
        return true
    }

    /**
     * Uses the same label rule as updateui and the timer listener: 0 shows "immediately", and
     * other values are formatted minutes.
     */
    private fun updateTimePicker(time: Long) {
        if (time == 0L) {
            mDev_hood_auto_off_tv?.setText(getString(R.string.device_label_immediately))
        } else {
            val hour = Utils.getIntMinsToString3(time.toInt())
            mDev_hood_auto_off_tv!!.setText(hour)
        }
    }

    /**
     * 按钮点击事件
     */
    fun widgetClick(v: View) {
        when (v.id) {
            // Each speed button caches its level (1 slow, 2 middle, 3 fast) before sending, and
            // the highlight moves only when the success callback redraws. If a guard fails,
            // nothing is sent or redrawn.
            R.id.hood_mode_slow_tv -> {
                if (statuEnable() && hoodSpeedEnable()) {
                    TempHoodStoveLink = 1
                    val hoodStoveLink = java.util.HashMap<String, Any>()
                    hoodStoveLink["HoodStoveLink"] = 1
                    if (mDevice != null) mDevice!!.setProperties(
                        hoodStoveLink,
                        setHoodStoveLinkCallBack
                    )
                }

            }
            R.id.hood_mode_middle_tv -> {
                if (statuEnable() && hoodSpeedEnable()) {
                    TempHoodStoveLink = 2
                    val hoodStoveLink = java.util.HashMap<String, Any>()
                    hoodStoveLink["HoodStoveLink"] = 2
                    if (mDevice != null) mDevice!!.setProperties(
                        hoodStoveLink,
                        setHoodStoveLinkCallBack
                    )
                }
            }
            R.id.hood_mode_fast_tv -> {
                if (statuEnable() && hoodSpeedEnable()) {
                    TempHoodStoveLink = 3
                    val hoodStoveLink = java.util.HashMap<String, Any>()
                    hoodStoveLink["HoodStoveLink"] = 3
                    if (mDevice != null) mDevice!!.setProperties(
                        hoodStoveLink,
                        setHoodStoveLinkCallBack
                    )
                }
            }
            // Only the online state is checked before the picker opens, not the error code.
            R.id.dev_hood_auto_off_tv -> {
                if (statuEnable()) {
                    showHoodAutoOffDialog()
                }
            }
            // The target depends on the banner's current text: no-network opens the system network
            // settings, and offline opens the offline help screen. If productKey is null, a fixed
            // product key is passed instead.
            R.id.network_offline_tv -> {
                //无网络:网络设置界面 或者 离线:离线帮助界面
                if (mNetwork_offline_tv!!.getText() == getString(R.string.hint_dev_network_err)) {
                    RouterUtil.goToSysNetworkSetting(this)
                } else if (mNetwork_offline_tv!!.getText() == getString(R.string.hint_dev_offline_err)) {
                    RouterUtil.goToOfflineHelpActivity(this, productKey ?: "a1JJavuosYo")
                }
            }
            R.id.nfc_rl -> {
                // Opens the NFC settings route with this device's iotId and productKey. A result
                // code of -1, which is Activity.RESULT_OK, copies the returned nfcstate string
                // into the label.
                com.tortelin.mylibrary.router.RouterUtil.excuter(
                    this,
                    "huofen://dev/nfc/settingconfig?iotId=${iotId}&productKey=${productKey}"
                ) { requestCode, data ->
                    if (requestCode == -1) {
                        val nfcstate = data.extras?.getString("nfcstate")
                        mDev_touch_nfc_state_tv?.run {
                            text = nfcstate
                        }
                    }
                }

            }
        }
    }

    /**
     * Every registered view sends its clicks here, and they are handled by the id switch in
     * widgetClick.
     */
    override fun onClick(v: View) {
        widgetClick(v)
    }

}
