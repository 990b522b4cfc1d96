/*
 * Shows a bottom sheet where the user picks a device and, when needed, a cooking parameter for a
 * cookbook, then hands the choice to a listener. showDialog stores the cookbook data, and
 * initContentView later reads it to set the title and build both wheels. Turning the device wheel
 * calls selectDevice, which refills the parameter wheel, selects its first entry and refreshes the
 * bottom text through showBottom. Turning the parameter wheel replaces selectParam. The ensure
 * button reports the current device and parameter and closes the dialog, but only once a device
 * has been selected.
 */
package com.torsavio.menu.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.WheelView
import com.torsavio.menu.R
import com.torsavio.menu.data.CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO

class SelectCookDeviceDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * When this is null, pressing ensure with a selected device still dismisses the dialog without
     * reporting anything.
     */
    var startCookLister: OnStartCookListener? = null

    private var cookbookName = ""
    private var cookMode = ""
    /**
     * Each entry pairs one target device with its list of parameters, and its index matches the
     * device wheel position.
     */
    private var cookParams: ArrayList<DeviceTypeToParamsDTOSDTO>? = null
    private var selectDeviceParam : DeviceTypeToParamsDTOSDTO? = null
    private var selectDevice: DeviceInfoBean? = null
    private var selectParam: DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO? = null
    /**
     * Set to true in showWheels as soon as any device has more than one parameter while
     * specificationsType is positive, and never reset afterwards. Once set, every device gets the
     * parameter wheel, even a device with a single parameter.
     */
    private var isShowParamsWheel = false
    private var firstAdapter: ArrayWheelAdapter<String>? = null
    private var secondAdapter: ArrayWheelAdapter<String>? = null
    /**
     * Any nonzero value changes how the title is chosen, and a positive value can also enable the
     * parameter wheel.
     */
    private var specificationsType = 0

    private lateinit var mTvCancel: TextView
    private lateinit var mTvEnsure: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDeviceTypeLabel: TextView
    private lateinit var mTvCookParamLabel: TextView
    private lateinit var mSelectTitle: LinearLayoutCompat
    private lateinit var mTvMenuName: TextView
    private lateinit var mTvCookParam: TextView
    private lateinit var mTvTips: TextView

    private lateinit var mDeviceWheel: WheelView
    private lateinit var mParamsWheel: WheelView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {return ViewPresenter(this)}

    override fun getContentLayoutId(): Int {return R.layout.dialog_startcook_select_device}

    override fun initContentView(view: View?) {

        mTvTitle = findViewById(R.id.tv_title)
        mTvEnsure = findViewById(R.id.tv_ensure)
        mTvDeviceTypeLabel = findViewById(R.id.tv_device_type_label)
        mTvCookParamLabel = findViewById(R.id.tv_param_label)
        mSelectTitle = findViewById(R.id.layout_select_title)
        mTvCancel = findViewById(R.id.tv_cancel)
        mTvMenuName = findViewById(R.id.tv_cookbook_name)
        mTvCookParam = findViewById(R.id.tv_cookbook_param)
        mTvTips = findViewById(R.id.tv_cookbook_tips)

        mDeviceWheel =findViewById(R.id.first_wheel)
        mParamsWheel = findViewById(R.id.second_wheel)

        mTvCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {  dismiss() }
        })
        mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // selectParam may be null at this point, for example for a device with no
                // parameters, and the listener receives it as is.
                selectDevice?.let {
                    startCookLister?.startCook(it, selectParam)
                    dismiss()
                }
            }
        })

        // The title is set only when the list is non-empty, and only the first entry's parameter
        // count is checked. For example, with specificationsType 1 and three parameters on the
        // first entry, the second text is used.
        cookParams?.let {
            if (it.size > 0) {
                val content = if (specificationsType != 0) {
                    when (cookParams?.get(0)?.publicMenuParameterDeviceDTOS?.size ?: 0) {
                        0, 1 -> { "\u8bf7\u9009\u62e9\u542f\u52a8\u7684\u8bbe\u5907" }
                        else -> {"\u8bf7\u9009\u62e9\u8bbe\u5907\u53ca\u70f9\u996a\u53c2\u6570" }
                    }
                } else { "\u8bf7\u9009\u62e9\u542f\u52a8\u7684\u8bbe\u5907" }
                mTvTitle .text = content
            }
        }
        UIUtils.setText(mTvMenuName, cookbookName)
        showWheels()
    }

    /**
     * Stores the inputs that initContentView and showWheels read, and assigns them before
     * commitShow.
     */
    fun showDialog(activity: FragmentActivity, cookParams: ArrayList<DeviceTypeToParamsDTOSDTO>, specificationsType: Int, cookbookName: String, cookMode: String) {
        this.cookbookName = cookbookName
        this.cookParams = cookParams
        this.specificationsType = specificationsType
        this.cookMode = cookMode
        commitShow(activity)
    }

    private fun showWheels() {
        cookParams?.let {
            //第一列
            val devNames = ArrayList<String>()
            for (data in it) {
                // A missing or empty nick name falls back to the translated product name, which
                // keeps devNames the same length as cookParams.
                var nickName = data.targetDevice?.nickName ?: ""
                if (TextUtils.isEmpty(nickName)) {
                    nickName = DeviceProductNameTranslateUtil.transDeviceProductName(data.targetDevice?.productName ?: "")
                }
                devNames.add(nickName)
                //如果有规格，且某设备有多个参数，则展示参数选择
                if (specificationsType > 0) {
                    if (data.publicMenuParameterDeviceDTOS.size > 1) {
                        isShowParamsWheel = true
                    }
                }
            }

            firstAdapter = ArrayWheelAdapter(context, devNames.toTypedArray())
            // Starts empty, and selectDevice replaces it with the parameters of the chosen device.
            secondAdapter = ArrayWheelAdapter(context, arrayOf())
            mDeviceWheel.setViewAdapter(firstAdapter)
            mParamsWheel.setViewAdapter(secondAdapter)
            mDeviceWheel.setCyclic(false)
            mParamsWheel.setCyclic(false)
            //设置滚轮样式
            mDeviceWheel.setConfig(PickerConfig())
            mParamsWheel.setConfig(PickerConfig())

            // The wheel position indexes cookParams directly. This relies on devNames being built
            // in the same order.
            mDeviceWheel.addChangingListener { wheel, oldValue, newValue ->
                cookParams?.get(newValue)?.let { selectDevice(it) }
            }

            // The position indexes the parameters of the device chosen last, matching the order of
            // paramNames in selectDevice.
            mParamsWheel.addChangingListener { wheel, oldValue, newValue ->
                selectDeviceParam?.let {
                    selectParam = it.publicMenuParameterDeviceDTOS[newValue]
                    showBottom()
                }
            }

            // Selecting the first device up front fills the parameter wheel, selectParam and the
            // bottom text without the user scrolling.
            if (it.size > 0) {
                mDeviceWheel.currentItem = 0
                selectDevice(it[0])
            }
        }
    }

    private fun selectDevice(device: DeviceTypeToParamsDTOSDTO) {
        selectDeviceParam = device
        selectDevice = device.targetDevice
        // Clearing this first keeps a parameter from the previous device from carrying over. If
        // the new device has no parameters, it stays null.
        selectParam = null
        if (isShowParamsWheel) {
            mParamsWheel.visibility = View.VISIBLE
            mSelectTitle.visibility = View.VISIBLE
            val paramNames = ArrayList<String>()
            for (p in device.publicMenuParameterDeviceDTOS) {
                paramNames.add(p.parameter)
            }
            secondAdapter = ArrayWheelAdapter(context, paramNames.toTypedArray())
            mParamsWheel.setViewAdapter(secondAdapter)
            if (paramNames.size > 0) {
                mParamsWheel.currentItem = 0
                selectParam = device.publicMenuParameterDeviceDTOS[0]
                showBottom()
            }
        } else {
            mParamsWheel.visibility = View.GONE
            mSelectTitle.visibility = View.GONE
            // Without the wheel, the first parameter is used automatically. When there are zero
            // parameters, a toast is shown and selectParam stays null.
            if (device.publicMenuParameterDeviceDTOS.size > 0) {
                selectParam = device.publicMenuParameterDeviceDTOS[0]
                showBottom()
            } else {
                ToastHelper.toast("\u8be5\u8bbe\u5907\u672a\u627e\u5230\u5bf9\u5e94\u70f9\u996a\u7b97\u6cd5")
            }
        }
    }

    /**
     * Tips appear only when remindText is non-empty and remind is not 0. Otherwise the tips view
     * is set to an empty string.
     */
    private fun showBottom() {
        selectParam?.let {
            var menuTips = ""
            if (!TextUtils.isEmpty(it.remindText)) {
                menuTips = when (it.remind) {
                    0 -> {""}
                    else -> {"\u63d0\u793a:" + it.remindText}
                }
            }
            UIUtils.setText(mTvTips, menuTips)
            // Sums every timer in the agile list and counts a null timer as 0. For example, timers
            // 10, null and 5 give "cookMode | 15" followed by a fixed suffix.
            var cookTime = 0
            it.cookbookParamDeviceAgileList?.forEach { param ->
                cookTime += param.timer ?: 0
            }
            UIUtils.setText(mTvCookParam, "$cookMode | ${cookTime}\u5206\u949f")
        }
    }

    /**
     * Implemented by the caller and called once from the ensure button with the selected device
     * and its parameter, which may be null.
     */
    interface OnStartCookListener{
        fun startCook(device: DeviceInfoBean, target: DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?)
    }
}
