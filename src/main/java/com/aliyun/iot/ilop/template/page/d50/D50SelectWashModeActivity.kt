/*
 * Lets the user pick add-on options for a dishwasher wash and then start it now, book a delayed
 * start, or just leave. initData copies the device's current shown values into the select* fields.
 * The click handlers change only those fields and the view states; nothing reaches the device
 * until one of three exits runs. startWash checks the door and then sends a property map with a
 * start action. The booking dialog sends the same map plus an appointment time and power on. back
 * only stores the selections in the parameter objects' local state, without sending anything.
 */
package com.aliyun.iot.ilop.template.page.d50

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.CmdWashActionEnum
import com.aliyun.iot.ilop.device.model.ParaAttachModeEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAppointTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.widget.AppointDataEntity
import com.aliyun.iot.ilop.template.widget.AppointmentDialog
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.D50TimePickerDialog
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnD50DateSetListener
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger

import java.util.ArrayList
import java.util.HashMap

@Route(path = "/dev/d50/selectwash", extras = 1)
class D50SelectWashModeActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), OnD50DateSetListener, View.OnClickListener {

    /**
     * Set from the "iotId" intent extra, or to an empty string when that extra is absent; it stays
     * unset when the activity has no extras at all.
     */
    lateinit var iotId: String
    private val TAG = D50SelectWashModeActivity::class.java.simpleName
    /**
     * Stays null when the extras are missing or the lookup throws ParamUnInitException; startWash
     * then does nothing.
     */
    private var device: CommonMarsDevice? = null
    private var mSweet_warning_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null
    private var mStartBtn: android.widget.Button? = null
    /**
     * The select* fields are a working copy of the device settings. They are read by initView and
     * by every exit path, and only the click handlers change them.
     */
    private var selectWashMode: ParaWashModeEnum? = null
    /**
     * Starts as an empty map, so the toggles still record choices when no device was found;
     * initData replaces it with the map decoded from the device.
     */
    private var selectAttachModes: HashMap<ParaAttachModeEnum, Boolean>? = HashMap()
    /**
     * Dry time in the picker's unit. It defaults to 60 here and also when the device reports no
     * value.
     */
    private var selectDryTime = 60
    private var selectHalfWashMode: ParaHalfWashEnum? = null
    private var mHardDryingTv: TextView? = null
    private var mLlWashAttach: LinearLayout? = null
    private var mHardDegermingTv: TextView? = null
    private var mHalfWashingTv: TextView? = null
    private var mParaWashModeImpl: ParaWashModeImpl? = null
    private var mParaAttachModeImpl: ParaAttachModeImpl? = null
    private var mParaHalfWashImpl: ParaHalfWashImpl? = null
    private var mDryTimeImpl: ParaDryTimeImpl? = null

    private var mDryDialog: com.jzxiang.pickerview.D50TimePickerDialog? = null
    private var mDevD50BookTimeTv: TextView? = null
    private var mAppointTimeImpl: ParaAppointTimeImpl?=null

    /**
     * Supplies a plain ViewPresenter; all work is done directly in the activity.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_d50_select_wash_mode
    }

    /**
     * initData must run before bindViews, because initView, which bindViews calls last, draws from
     * the selections that initData loads.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        initData()
        bindViews()
    }

    /**
     * Pushes the edited selections into the parameter objects as local state only and sends no
     * command. The wash mode and the appointment are not stored here.
     */
    private fun back() {
        if (selectAttachModes != null) {
            // setAttach takes the flag map, and getShowState then gives its encoded form, which
            // the log prints.
            mParaAttachModeImpl?.setAttach(selectAttachModes!!)
            Logger.t("D50SelectWashModeActivity").d("设置附加模式==" + mParaAttachModeImpl?.getShowState())
        }

        if (selectHalfWashMode != null) {
            mParaHalfWashImpl?.setLocalState(selectHalfWashMode!!)
            Logger.t("D50SelectWashModeActivity").d("设置半区洗涤==" + selectHalfWashMode?.desc)
        }
        mDryTimeImpl?.setLocalState(selectDryTime)
        finish()
    }

    /**
     * Does not call super; back() ends the activity itself with finish().
     */
    override fun onBackPressed() {
        back()
    }

    /**
     * Each selection falls back when the device has no shown value: wash mode value 1, attach code
     * 0 (decoded by getValue), and dry time 60. The half-wash mode may stay null.
     */
    fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            iotId = bundle.getString("iotId") ?: ""
            try {
                device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
            } catch (e: ParamUnInitException) {
                Logger.e(TAG, e.message)
            }
            if (device != null) {
                // Fetches the parameter objects once so that the back and start paths can reuse
                // them.
                mParaWashModeImpl = device?.getParamImpl("ParaWashMode") as ParaWashModeImpl
                mParaHalfWashImpl = device?.getParamImpl("ParaHalfWash") as ParaHalfWashImpl
                mParaAttachModeImpl = device?.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
                mDryTimeImpl = device?.getParamImpl("ParaDryTime") as ParaDryTimeImpl
                mAppointTimeImpl=device?.getParamImpl("ParaAppointTime") as ParaAppointTimeImpl
                selectWashMode = ParaWashModeEnum.getEnumByValue(mParaWashModeImpl?.getShowState()?.toInt() ?: 1)
                selectAttachModes = mParaAttachModeImpl?.getValue(mParaAttachModeImpl?.getShowState()?.toInt() ?: 0)
                selectDryTime = mDryTimeImpl?.getShowState()?.toInt() ?: 60
                selectHalfWashMode = mParaHalfWashImpl?.getShowState() as ParaHalfWashEnum?
            }
        }
    }

    /**
     * Finds the views and sets this activity as their click listener. initView then syncs each
     * view with the loaded selections.
     */
    private fun bindViews() {
        initHeader()
        mLlWashAttach = findViewById(R.id.ll_wash_attach)
        mHardDryingTv = findViewById<View>(R.id.hard_drying_tv) as TextView
        mHardDryingTv!!.setOnClickListener(this)
        mStartBtn = findViewById(R.id.btn_start)
        mHardDegermingTv = findViewById<View>(R.id.hard_degerming_tv) as TextView
        mHardDegermingTv!!.setOnClickListener(this)
        mHalfWashingTv = findViewById<View>(R.id.half_washing_tv) as TextView
        mHalfWashingTv!!.setOnClickListener(this)
        mDevD50BookTimeTv=findViewById<View>(R.id.dev_d50_book_time_tv) as TextView
        mDevD50BookTimeTv!!.setOnClickListener(this)
        initListener()
        initView()
    }

    /**
     * Both banners start hidden. refreshUIToOfflineMode and refreshUIToOnline switch the offline
     * banner later.
     */
    private fun initHeader() {
        ToolbarHelper.setToolBar(this, resources.getString(R.string.device_setting))

        mSweet_warning_tv = findViewById<View>(R.id.sweet_warning_tv) as TextView
        mNetwork_offline_tv = findViewById<View>(R.id.network_offline_tv) as TextView
        mSweet_warning_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.setOnClickListener(this)

        //refresh ui網絡狀態
        mSweet_warning_tv!!.setVisibility(View.GONE)
        mNetwork_offline_tv!!.setVisibility(View.GONE)
    }

    /**
     * OnMultiClickListener routes clicks on the start button through doClick.
     */
    private fun initListener() {
        mStartBtn?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                startWash()
            }


        })
    }

    /**
     * Sends every setting in a single setProperties call. The activity closes only when the device
     * reports success; on failure it shows a toast and stays open.
     */
    private fun startWash() {
        if (device != null) {
            // A true business value blocks the start; the dialog asks the user to make sure the
            // dishwasher door is closed.
            var businessValue = (device?.getParamImpl("DataDoorState") as DataDoorStateImpl).getState().businessValue
            if (businessValue) {
                HxrDialog.builder(this)
                        .setTitle("请先确定洗碗机门是否关闭")
                        .setLeftTxet("知道了").setLeftClick { dialog, which -> dialog.dismiss() }
                        .show()
                return;
            }
            val modes = HashMap<String, Any>()
            if (selectWashMode != null) {
                modes["ParaWashMode"] = selectWashMode!!.value
            }
            if (selectAttachModes != null) {
                // Writes the flags into the attach parameter first, so that getShowState returns
                // their encoded value for the command.
                mParaAttachModeImpl?.setAttach(selectAttachModes!!)
                modes["ParaAttachMode"] = mParaAttachModeImpl?.getShowState()?.toInt() ?: 0
                if (selectAttachModes!![ParaAttachModeEnum.STRONG_DRYING] == true) {
                    // The dry time is sent only with strong drying on, and never below 60. For
                    // example, a stored 0 becomes 60, while 90 stays 90.
                    modes["ParaDryTime"] = if (selectDryTime < 60) 60 else selectDryTime
                }
            }
            if (selectHalfWashMode != null) {
                modes["ParaHalfWash"] = selectHalfWashMode!!.value
            }
            val sysPowerImpl = device?.getParamImpl("SysPower") as SysPowerImpl
            // Adds a power-on entry only when the device reports power off, keyed by the
            // parameter's own name.
            if (!sysPowerImpl.state!!.businessValue) {
                modes[sysPowerImpl.paramName] = SwitchEnum.ON.value
            }
            modes["CmdWashAction"] = CmdWashActionEnum.START.value
            device!!.setProperties(modes) { succ, msg ->
                if (succ) {
                    finish()
                } else {
                    ToastHelper.toast("操作失败")
                }
            }
        }

    }

    /**
     * Builds the booking dialog's label: the mode's desc, then "+desc" for each enabled add-on in
     * the map's iteration order, then "+" and the half-wash desc. For example, a mode with strong
     * drying gives "mode+drying".
     */
    private fun getWashModeStr(pwme: ParaWashModeEnum?, map: HashMap<ParaAttachModeEnum, Boolean>?, phwe: ParaHalfWashEnum?): String {
        val builder = StringBuilder()
        if (pwme != null) {
            builder.append(pwme.desc)
        }
        map?.entries?.forEach {
            val key = it.key
            val value = it.value
            if (value) {
                builder.append("+")
                builder.append(key.desc)
            }
        }
        if (ParaHalfWashEnum.NONE != phwe && pwme != null) {
            builder.append("+")
            builder.append(phwe?.desc)
        }
        return builder.toString()
    }

    /**
     * The DRYING mode returns dryTime unchanged. Other modes start from the mode time, or
     * its half time for half wash, and add dryTime only with strong drying, e.g. 100 + 90 = 190.
     */
    private fun getWashTime(pwme: ParaWashModeEnum, map: HashMap<ParaAttachModeEnum, Boolean>, dryTime: Int): Int {

        var time = dryTime
        if (pwme != ParaWashModeEnum.DRYING) {
            time = pwme.time
            // Reads the selectHalfWashMode field, not a parameter, so the result depends on the
            // current toggle state.
            if (selectHalfWashMode == ParaHalfWashEnum.HALF_WASH) {
                time = pwme.halfTime
            }
            if (map[ParaAttachModeEnum.STRONG_DRYING] == true) {
                time += dryTime
            }
        }
        return time
    }

    /**
     * Builds 24 half-hour slots from 30 to 720 minutes. i=0 adds only 0h30 (30), i=1..11 add hh00
     * and hh30, and i=12 adds only 12h00 (720).
     */
    private fun getAppointDatas(): Array<AppointDataEntity> {
        val mTempDatas= arrayOf<AppointDataEntity>()
        val datas = ArrayList<AppointDataEntity>()
        for (i in 0 until 13) {
            if (i!=0){
                datas.add(AppointDataEntity(i.toString() + "小时00分", i * 60))
            }
            if (i!=12){
                datas.add(AppointDataEntity(i.toString() + "小时30分", i * 60 + 30))
            }
        }
        // The empty typed array only fixes the element type; toArray returns a new array of the
        // right size.
        return datas.toArray(mTempDatas)
    }

    /**
     * Degerming is hidden for the GLASS, FAST and PRERINSE modes, and drying only for PRERINSE.
     * The whole add-on row hides when both are hidden. The selected state is still set from the
     * map even when a view is hidden.
     */
    fun initView() {
        mHardDryingTv?.setSelected(selectAttachModes?.get(ParaAttachModeEnum.STRONG_DRYING) ?: false)
        // A stored dry time of 0 is shown as 60, which matches the lowest value that startWash
        // sends.
        mHardDryingTv?.text = getString(R.string.dev_hard_drying, if (selectDryTime == 0) 60 else selectDryTime)
        mHardDegermingTv?.setSelected(selectAttachModes?.get(ParaAttachModeEnum.STRONG_DEGERMING) ?: false)
        mHardDegermingTv?.setEnabled(!(selectWashMode == ParaWashModeEnum.GLASS || selectWashMode == ParaWashModeEnum.FAST || selectWashMode == ParaWashModeEnum.PRERINSE))
        mHardDegermingTv?.setVisibility(if (mHardDegermingTv?.isEnabled() == true) View.VISIBLE else View.GONE)
        mHardDryingTv?.setEnabled(!(selectWashMode == ParaWashModeEnum.PRERINSE))
        mHardDryingTv?.setVisibility(if (mHardDryingTv?.isEnabled() == true) View.VISIBLE else View.GONE)
        mLlWashAttach?.setVisibility(if (mHardDegermingTv?.isEnabled() == true || mHardDryingTv?.isEnabled() == true) View.VISIBLE else View.GONE)
        mHalfWashingTv?.setSelected(selectHalfWashMode == ParaHalfWashEnum.HALF_WASH)
    }


    /**
     * Turns message codes 120 and 118 into error toasts; other codes are ignored.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                120 -> {
                    //get device info failed
                    Utils.showToast(resources.getString(R.string.get_devinfo_failed), this@D50SelectWashModeActivity)
                }

                118 -> {
                    //get device name failed
                    Utils.showToast(resources.getString(R.string.get_devname_failed), this@D50SelectWashModeActivity)
                }
            }

        }
    }

    private fun checkIfDevOnline(): Boolean {
        return true
    }


    private fun checkIfDevCtrlEnable(typeCmd: Int): Boolean {
        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onClick(v: View) {
        widgetClick(v)

    }


    /**
     * Each toggle flips the view's selected state first and then copies that state into the
     * matching selection. The view and the field therefore agree after every click.
     */
    fun widgetClick(v: View) {

        val id = v.id
        if (!checkIfDevCtrlEnable(128)) {
            return
        }
        // Chooses the destination by comparing the banner's current text with the two error
        // strings.
        if (id == R.id.network_offline_tv) {
            if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_network_err)) {
                RouterUtil.goToSysNetworkSetting(this)
            } else if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_offline_err)) {
                RouterUtil.goToOfflineHelpActivity(this, "PRODUCT_KEY_PLACEHOLDER")
            }
        } else if (id == R.id.hard_drying_tv) {
            mHardDryingTv!!.setSelected(!mHardDryingTv!!.isSelected())
            // The picker opens only when drying is turned on. Cancelling keeps drying selected and
            // leaves selectDryTime unchanged.
            if (mHardDryingTv!!.isSelected()) {
                SingleColumnPickerDialog.Builder<Int>().setTag("DryTime")
                        .setTitle("选择烘干时间")
                        .setList(arrayListOf(60, 90, 120))
                        .setUnit("分")
                        .setCyclic(false)
                        .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                            override fun onDateSet(dialog: DialogFragment?, value: Int?) {
                                dialog?.dismiss()
                                // The picked value replaces selectDryTime and the label; a null
                                // value is treated as 60.
                                selectDryTime = value ?: 60
                                mHardDryingTv?.setText(getString(R.string.dev_hard_drying, selectDryTime))
                            }

                            override fun cancelDateSet(value: Int?) {

                            }

                        })
                        .build()
                        .commitShow(this)
            }
            // Records the new on/off state right away, whatever the picker does afterwards.
            if (selectAttachModes != null) {
                selectAttachModes!!.put(ParaAttachModeEnum.STRONG_DRYING, mHardDryingTv!!.isSelected())
            }
        } else if (id == R.id.hard_degerming_tv) {
            mHardDegermingTv!!.setSelected(!mHardDegermingTv!!.isSelected())
            if (selectAttachModes != null) {
                selectAttachModes!!.put(ParaAttachModeEnum.STRONG_DEGERMING, mHardDegermingTv!!.isSelected())
            }
        } else if (id == R.id.half_washing_tv) {
            mHalfWashingTv!!.setSelected(!mHalfWashingTv!!.isSelected())
            // Deselecting sets ALL_WASH, not null, so a half-wash value is always sent after the
            // user has touched this toggle.
            if (mHalfWashingTv!!.isSelected()) {
                selectHalfWashMode = ParaHalfWashEnum.HALF_WASH
            } else {
                selectHalfWashMode = ParaHalfWashEnum.ALL_WASH
            }
        }else if (id==R.id.dev_d50_book_time_tv){
            val dialog = AppointmentDialog()
            // Without a wash mode (no device) the dialog is not shown; the attach cast needs a map,
            // and the half-wash mode is set whenever the wash mode is.
            var mPwme = selectWashMode ?: return
            var map = selectAttachModes as HashMap<ParaAttachModeEnum, Boolean>
            // The duration and the label are computed before the dialog opens; edits made while it
            // is shown do not change them.
            var time = getWashTime(mPwme, map, selectDryTime)
            var phwe = selectHalfWashMode as ParaHalfWashEnum?
            val modesStr = getWashModeStr(mPwme, map, phwe)
            dialog.showDialog(this, modesStr, time, getAppointDatas(), object : AppointmentDialog.OnEnsureListener {
                // Builds the same map as startWash, plus the chosen slot's minute value as
                // ParaAppointTime. Unlike startWash it does not check the door, always adds
                // SysPower ON, and closes without waiting for the device's reply.
                override fun onEnsure(dialog: AppointmentDialog, datas: Int) {
                    val modes = HashMap<String, Any>()
                    if (selectWashMode != null) {
                        modes.put("ParaWashMode", selectWashMode!!.value)
                    }
                    if (selectAttachModes != null) {
                        mParaAttachModeImpl?.setAttach(selectAttachModes!!)
                        modes["ParaAttachMode"] = mParaAttachModeImpl?.getShowState()?.toInt() ?: 0
                        if (selectAttachModes!![ParaAttachModeEnum.STRONG_DRYING] == true) {
                            modes["ParaDryTime"] = if (selectDryTime < 60) 60 else selectDryTime
                        }
                    }
                    if (selectHalfWashMode != null) {
                        modes["ParaHalfWash"] = selectHalfWashMode!!.value
                    }
                    modes["ParaAppointTime"] = datas
                    modes["CmdWashAction"] = CmdWashActionEnum.START.value
                    modes["SysPower"] = SwitchEnum.ON.value
                    device?.setProperties(modes)
                    finish()
                }
            })
        }
    }


    /**
     * Only hides the offline banner; its text is not reset.
     */
    fun refreshUIToOnline() {
        mNetwork_offline_tv!!.setVisibility(View.GONE)
    }

    /**
     * mode is not used; the banner text is left as it is.
     */
    fun refreshUIToOfflineMode(mode: Int) {

        mNetwork_offline_tv!!.setVisibility(View.VISIBLE)

    }


    @SuppressLint("SetTextI18n")
    override fun onDateSet(timePickerView: D50TimePickerDialog, millseconds: Long) {
        if (timePickerView.currentPickerConfig.mTag == resources.getString(R.string.steam_book_title)) {
            if (millseconds == 0L) {
                mDevD50BookTimeTv!!.text = getString(R.string.dev_click_to_book)
            } else {
                val time = Utils.getIntMinsToString(millseconds.toInt())
                mDevD50BookTimeTv!!.text = time
            }
        }
    }

    override fun cancelDateSet(millseconds: Long) {

    }

    /**
     * The trace begin and end calls wrap super so that the page SDK times just the framework's
     * onCreate; onStart, onResume and onPause follow the same pattern.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()

    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // MobclickAgent resume and pause are paired here and in onPause for page-session
        // statistics.
        MobclickAgent.onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onDestroy() {
        // Dismisses any logout dialog before the activity is destroyed.
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

}
