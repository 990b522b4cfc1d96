/*
 * Shows and edits a range hood's smart settings: smart smoke, stove-linked auto start, delayed
 * switch-off and light linkage. onCreate looks up the device by the iotId argument, keeps its
 * property objects and registers change listeners that repaint the matching row. initContentView
 * then finds the views, wires the click handlers and fills each row from current property state.
 * Each click writes one property through the device's setProperties, except smart smoke, which
 * goes through the device handle, and the row is repainted from the result. The current* fields
 * hold the last shown values, which blocked clicks use to restore a switch and dialogs use as
 * their starting choice.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.HoodAutoStartEnum
import com.aliyun.iot.ilop.device.model.HoodAutoStartType2Enum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightLinkImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.horizontal_page.dialog.HoodAutoStartDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.HoodAutoStartType2Dialog
import com.aliyun.iot.ilop.horizontal_page.dialog.IHoodAutoStart
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcSingleColumnDialog
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class HorizonSmartSettingFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * The parent fragment's pager, set in initContentView; switchFragment must not run before that
     * or the lateinit access throws.
     */
    private lateinit var mPager: NonScrollViewPager
    /**
     * Created in onCreate only for a found device. Smart smoke reads and writes go through it, so
     * while it is null that switch shows off and its clicks send nothing.
     */
    var mDeviceHandle: IDeviceHandle? = null
    /**
     * Each show call replaces this with a newly built dialog, so the write's success callback can
     * dismiss the one most recently opened.
     */
    private var mHoodAutoStartDialog: HoodAutoStartDialog? = null
    private var mHoodAutoStartType2Dialog: HoodAutoStartType2Dialog? = null

    /**
     * Property objects taken from the device in onCreate. initData reads their state and their
     * listeners repaint the rows; all stay null when no context or device was found.
     */
    private var mHoodStoveLinkImpl: HoodStoveLinkImpl? = null
    private var mHoodOffTimerImpl: HoodOffTimerImpl? = null
    private var mHoodLightLinkImpl: HoodLightLinkImpl? = null
    private var mStatusImpl: StatusPropertyImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mErrorService: ErrorCodeServiceImpl? = null
    /**
     * Both come from the fragment arguments and default to empty; productKey picks which
     * auto-start level set, dialog and labels are used.
     */
    private var iotId = ""
    private var productKey = ""
    internal var mDevice: CommonMarsDevice? = null

    // 智能烟雾
    internal var mSwitchSmartSmoke: Switch? = null
    // 自动启动
    private var mSwitchHoodAutoStart: Switch? = null
    private var mTvHoodAutoStart: TextView? = null
    /**
     * Last HoodStoveLink value shown. A blocked click restores the switch from it, and tapping the
     * level text opens the dialog preset to it.
     */
    private var currentHoodStoveLink = 0
    // 延时关闭
    internal var mSwitchHoodDelayClose: Switch? = null
    private var mTvHoodDelayClose: TextView? = null
    /**
     * Delay in minutes last shown, 0 meaning off. It also serves as the picker's starting index,
     * which works because list index and minute value match.
     */
    private var currentHoodOffTimer = 0
    // 照明联动
    private var mSwitchHoodLightLink: Switch? = null
    private var currentHoodLightLink = 0

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_aiscreen_smartconfig
    }

    override fun initContentView(v: View?) {
        super.initContentView(v)
        getViewExtras().getTitleBar().hideDefaultTitleBar()
        getViewExtras().getTitleBar().hideTitleBarBottomLine()

        mSwitchSmartSmoke = findViewById(R.id.switch_smart_smoke) as Switch?
        //自动启动
        mSwitchHoodAutoStart = findViewById(R.id.switch_hood_self_launch) as Switch?
        mSwitchHoodDelayClose = findViewById(R.id.switch_hood_delay_close) as Switch?
        mSwitchHoodLightLink = findViewById(R.id.switch_hood_light_link) as Switch?
        mTvHoodAutoStart = findViewById(R.id.tv_hood_self_launch_level) as TextView?
        mTvHoodDelayClose = findViewById(R.id.tv_hood_delay_close_level) as TextView?
        // The page sits in its parent's settings pager, which switchFragment turns.
        mPager = requireParentFragment().requireView().findViewById(R.id.viewPager)
        initListener()

        initData()
    }

    /**
     * Fills each row from the device's current state; a missing property object gives 0. For the
     * timer that shows the zero label with the switch off, and for the light link it shows off.
     */
    fun initData() {
        mSwitchSmartSmoke?.isChecked = mDeviceHandle?.getSmartSmokeSwitchState() == true
        updateHoodAutoStart(mHoodStoveLinkImpl?.getState()?.value?:0)
        updateHoodOffTimer(mHoodOffTimerImpl?.getState()?.toInt() ?: 0)
        updateLightDefault(mHoodLightLinkImpl?.getState()?.toInt() ?: 0)
    }

    private fun initListener() {
        mSwitchSmartSmoke?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // The click has already toggled the switch, so isChecked is the requested state.
                // On failure the switch is reset from the handle's reported state rather than
                // simply flipped back.
                mDeviceHandle?.setSmartSmokeSwitch(mSwitchSmartSmoke!!.isChecked,
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                        }

                        override fun onActionFail(errorCode: Int, errorMsg: String) {
                            ToastHelper.toast(errorMsg)
                            mSwitchSmartSmoke?.isChecked = mDeviceHandle?.getSmartSmokeSwitchState() == true
                        }
                    })
            }
        })
        mSwitchHoodLightLink?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                val map: HashMap<String, Any> = HashMap()
                // The requested state as 1 or 0, read from the already-toggled switch. For
                // example, turning it on gives 1, and a failed write then sets isChecked to 1 !=
                // 1, putting it back off.
                val toBooleanNum = if (mSwitchHoodLightLink!!.isChecked()) 1 else 0
                map.put("HoodLightLink", toBooleanNum)

                if (null == mDevice) return
                mDevice?.setProperties(map) { success, error ->
                    if (success) {
                        mSwitchHoodLightLink?.isChecked = toBooleanNum == 1
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed)
                        mSwitchHoodLightLink?.isChecked = toBooleanNum != 1
                    }
                }
            }
        })
        mSwitchHoodAutoStart?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Blocks the click when the device is offline or its error code disallows hood
                // speed. Each check toasts its own hint, statuEnable runs first and
                // short-circuits, and the switch is repainted from currentHoodStoveLink to undo
                // the toggle.
                if (!statuEnable() || !hoodSpeedEnable()) {
                    updateHoodAutoStart(currentHoodStoveLink)
                    return
                }
                // Turning on sends nothing yet: the switch is put back off and a level dialog
                // opens. The middle level is preset for the two listed products and LEVEL_5 for
                // all others; the switch turns on only after a chosen level is written
                // successfully.
                if (mSwitchHoodAutoStart!!.isChecked) {
                    mSwitchHoodAutoStart!!.isChecked = false
                    if (productKey == DeviceInfoEnum.X5BCZ03.productKey ||
                        productKey == DeviceInfoEnum.X5BC03.productKey) {
                        showAutoStartDialogType2(HoodAutoStartType2Enum.LEVEL_MIDDLE.value)
                    } else {
                        showAutoStartDialogType1(HoodAutoStartEnum.LEVEL_5.value)
                    }
                } else {
                    // Turning off writes CLOSE and repaints through updateHoodAutoStart on
                    // success, which hides the level text.
                    val map: HashMap<String, Any> = HashMap()
                    map.put("HoodStoveLink", HoodAutoStartEnum.CLOSE.value)
                    if (null == mDevice) return
                    mDevice?.setProperties(map) { success, error ->
                        if (success) {
                            updateHoodAutoStart(HoodAutoStartEnum.CLOSE.value)
                        } else {
                            ToastHelper.toast(R.string.err_operate_failed)
                        }
                    }
                }
            }
        })
        mSwitchHoodDelayClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Same guard as auto start, restoring the switch from currentHoodOffTimer.
                if (!statuEnable() || !hoodSpeedEnable()) {
                    updateHoodOffTimer(currentHoodOffTimer)
                    return
                }
                // Turning on opens a picker of 0 to 10 with index 1 preselected. Cancel puts the
                // switch back off, and confirm writes the chosen value as HoodOffTimer. Entry i is
                // the string of i, so index and minutes coincide: picking 3 writes 3 and shows 3
                // minutes.
                if (mSwitchHoodDelayClose?.isChecked == true) {
                    val list = ArrayList<String>()
                    for (i in 0..10) {
                        list.add(i.toString())
                    }
                    HxrNfcSingleColumnDialog.builder(context)
                        .setTitle("烟机延时设置").setFirstDatas_2(list).setFirstIndex(1)
                        .setLeftTxet("取消").setLeftClick(object : HxrNfcSingleColumnDialog.OnCancelListener{
                            override fun onCancel(dialog: HxrNfcSingleColumnDialog?) {
                                mSwitchHoodDelayClose?.isChecked = false
                                dialog?.dismissDialog()
                            }

                        }).setRightText("确定").setRightClick(object : HxrNfcSingleColumnDialog.OnSelectListener{
                            override fun onClick(value: Int, dialog: HxrNfcSingleColumnDialog?) {
                                dialog?.dismiss()
                                val map: HashMap<String, Any> = HashMap()
                                map.put("HoodOffTimer", value)
                                // This return leaves only onClick; the dialog has already been
                                // dismissed by then.
                                if (null == mDevice) return
                                mDevice?.setProperties(map) { success, error ->
                                    if (success) {
                                        updateHoodOffTimer(value)
                                    } else {
                                        ToastHelper.toast(R.string.err_operate_failed)
                                    }
                                }
                            }
                        }).show()
                } else {
                    // Turning off writes 0, which updateHoodOffTimer shows as the unchecked zero
                    // state.
                    val map: HashMap<String, Any> = HashMap()
                    map.put("HoodOffTimer", 0)
                    if (null == mDevice) return
                    mDevice?.setProperties(map) { success, error ->
                        if (success) {
                            updateHoodOffTimer(0)
                        } else {
                            ToastHelper.toast(R.string.err_operate_failed)
                        }
                    }
                }
            }
        })
        // Tapping the level text reopens the matching dialog preset to the current level, without
        // the online and error checks the switch applies.
        mTvHoodAutoStart?.setOnClickListener ( object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (productKey == DeviceInfoEnum.X5BCZ03.productKey ||
                    productKey == DeviceInfoEnum.X5BC03.productKey) {
                    showAutoStartDialogType2(currentHoodStoveLink)
                } else {
                    showAutoStartDialogType1(currentHoodStoveLink)
                }
            }
        })
        mTvHoodDelayClose?.setOnClickListener ( object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                //0,1,2,3,4,5,6,7,8,9,10
                val list = ArrayList<String>()
                for (i in 0..10) {
                    list.add(i.toString())
                }
                // Same picker as the switch uses, but preset to the current minutes, and cancel
                // leaves the switch untouched.
                HxrNfcSingleColumnDialog.builder(context)
                    .setTitle("烟机延时设置").setFirstDatas_2(list).setFirstIndex(currentHoodOffTimer)
                    .setLeftTxet("取消").setLeftClick(object : HxrNfcSingleColumnDialog.OnCancelListener{
                        override fun onCancel(dialog: HxrNfcSingleColumnDialog?) {
                            dialog?.dismissDialog()
                        }

                    }).setRightText("确定").setRightClick(object : HxrNfcSingleColumnDialog.OnSelectListener{
                        override fun onClick(value: Int, dialog: HxrNfcSingleColumnDialog?) {
                            dialog?.dismiss()
                            val map: HashMap<String, Any> = HashMap()
                            map.put("HoodOffTimer", value)
                            if (null == mDevice) return
                            mDevice?.setProperties(map) { success, error ->
                                if (success) {
                                    updateHoodOffTimer(value)
                                } else {
                                    ToastHelper.toast(R.string.err_operate_failed)
                                }
                            }
                        }
                    }).show()
            }
        })
    }

    /**
     * Identity comparison is enough for an enum constant; a null or missing status counts as
     * online.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.getState() === StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    /**
     * Passes the current error code to the service, using 0 when none is known. With no service,
     * as when no device was found, the check always passes.
     */
    private fun hoodSpeedEnable(): Boolean {
        if (mErrorService != null && !mErrorService!!.isHoodSpeedEnable(
                    if (errorCodeImpl?.getState() == null) 0 else errorCodeImpl?.getState()?.toInt() ?: 0
                )
        ) {
            ToastHelper.toast(R.string.hint_error_warning)
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iotId = arguments?.getString("iotId")?: ""
        productKey = arguments?.getString("productKey")?: ""
        // Without a context nothing is looked up, leaving the device, property objects and handle
        // all null.
        context?.let {
            mDevice = MarsDevicesManager.get().getDeviceByIotId(
                it, iotId)
            mDevice?.let {
                // These casts are non-nullable, so the device must expose each of these parameters
                // with these types for onCreate to complete.
                errorCodeImpl = it.getParamImpl("ErrorCode") as ErrorCodeImpl
                mStatusImpl = it.getDeviceStatusProperty()
                // The error service is keyed by the device's own product key, not by the argument.
                mErrorService = ErrorCodeServiceImpl(it.getProductKey() ?: "")

                mHoodStoveLinkImpl = it.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
                // This listener is typed on HoodSpeedEnum and forwards only its value. Like the
                // other two, it hands the repaint to MainTaskHandler.post instead of touching
                // views inside the callback.
                mHoodStoveLinkImpl?.addOnParamChangeListener(object:OnParamChangeListener<HoodSpeedEnum>{
                    override fun onChange(paramName: String, data: HoodSpeedEnum) {
                        MainTaskHandler.post { updateHoodAutoStart(data.value) }
                    }
                })

                mHoodOffTimerImpl = it.getParamImpl("HoodOffTimer") as HoodOffTimerImpl
                mHoodOffTimerImpl?.addOnParamChangeListener(object:OnParamChangeListener<Int>{
                    override fun onChange(paramName: String, data: Int) {
                        MainTaskHandler.post { updateHoodOffTimer(data) }
                    }
                })

                mHoodLightLinkImpl = it.getParamImpl("HoodLightLink") as HoodLightLinkImpl
                mHoodLightLinkImpl?.addOnParamChangeListener(object:OnParamChangeListener<Int>{
                    override fun onChange(paramName: String, data: Int) {
                        MainTaskHandler.post { updateLightDefault(data) }
                    }
                })
            }

            // The device handle is created only when a context is attached during onCreate and
            // the device is found.
            mDevice?.let { device ->
                mDeviceHandle = SingleBoxStoveImpl(productKey, device)
                // initProxy runs right after construction, before initData or any click reads the
                // handle.
                mDeviceHandle!!.initProxy()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    /**
     * Records the value first, so guards and the level text see it. CLOSE hides the level text and
     * unchecks the switch; any other value shows the text with its description and checks the
     * switch.
     */
    private fun updateHoodAutoStart(action: Int) {
        currentHoodStoveLink = action
        if (action == HoodAutoStartEnum.CLOSE.value) {
            //关闭 自动启动
            mTvHoodAutoStart?.visibility = View.GONE
            mSwitchHoodAutoStart?.setChecked(false)
        } else {
            mTvHoodAutoStart?.visibility = View.VISIBLE
            mSwitchHoodAutoStart?.setChecked(true)

            mTvHoodAutoStart?.text = getHoodAutoStartDesc(productKey, action)
        }
    }

    /**
     * Looks the value up in the type-2 enum for the two listed products and in the general enum
     * otherwise, so one value can give different text depending on the product.
     */
    fun getHoodAutoStartDesc(productKey: String, action: Int): String {
        if (productKey == DeviceInfoEnum.X5BCZ03.productKey ||
            productKey == DeviceInfoEnum.X5BC03.productKey) {
            return HoodAutoStartType2Enum.getEnumByValue(action).desc
        }
        return HoodAutoStartEnum.getEnumByValue(action).desc
    }

    /**
     * Zero still shows the text, with the fixed zero label and the switch off. Any other value
     * checks the switch and shows the minutes; for example, 5 gives 5分钟.
     */
    internal fun updateHoodOffTimer(timeInt: Int) {
        currentHoodOffTimer = timeInt
        if (timeInt == 0) {
            //关闭 延时关闭
            mTvHoodDelayClose?.visibility = View.VISIBLE
            mSwitchHoodDelayClose?.setChecked(false)
            mTvHoodDelayClose?.text = "立即"
        } else {
            mTvHoodDelayClose?.visibility = View.VISIBLE
            mSwitchHoodDelayClose?.setChecked(true)
            mTvHoodDelayClose?.text = "${timeInt}分钟"
        }
    }

    /**
     * Only 1 counts as on; any other value shows the switch off.
     */
    private fun updateLightDefault(isOpen: Int) {
        currentHoodLightLink = isOpen
        mSwitchHoodLightLink?.isChecked = (isOpen == 1)
    }

    /**
     * Builds a new dialog on each call. A chosen level is written as HoodStoveLink and the dialog
     * is dismissed only on success, so after a failure toast it stays open. The activity is cast
     * non-nullably, so the fragment must be attached.
     */
    fun showAutoStartDialogType1(value: Int) {
        mHoodAutoStartDialog = HoodAutoStartDialog()
        mHoodAutoStartDialog!!.showDialog(value, activity as FragmentActivity, object : IHoodAutoStart {
            override fun OnItemClickListener(value: Int) {
                val map: HashMap<String, Any> = HashMap()
                map.put("HoodStoveLink", value)
                if (null == mDevice) return
                mDevice?.setProperties(map) { success, error ->
                    if (success) {
                        updateHoodAutoStart(value)
                        mHoodAutoStartDialog?.dismiss()
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed)
                    }
                }
            }
        })
    }

    /**
     * Same flow as showAutoStartDialogType1, using the type-2 dialog chosen for the two listed
     * products.
     */
    fun showAutoStartDialogType2(value: Int) {
        mHoodAutoStartType2Dialog = HoodAutoStartType2Dialog()
        mHoodAutoStartType2Dialog!!.showDialog(value, activity as FragmentActivity, object : IHoodAutoStart {
            override fun OnItemClickListener(value: Int) {
                val map: HashMap<String, Any> = HashMap()
                map.put("HoodStoveLink", value)
                if (null == mDevice) return
                mDevice?.setProperties(map) { success, error ->
                    if (success) {
                        updateHoodAutoStart(value)
                        mHoodAutoStartType2Dialog?.dismiss()
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed)
                    }
                }
            }
        })
    }

    /**
     * Turns the parent's settings pager; this works only after initContentView has set mPager.
     */
    fun switchFragment(page: Int) {
        mPager.setCurrentItem(page)
    }
}
