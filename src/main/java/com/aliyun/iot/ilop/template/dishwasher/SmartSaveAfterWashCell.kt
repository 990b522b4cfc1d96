/*
 * A dishwasher control cell that shows a switch and two pickers for keeping dishes stored after a
 * wash. The cell builds its hour list and wires all click and toggle listeners in cellInited. It
 * then gets its device and washer proxy in postBindView, and postUnBindView unregisters the proxy
 * listener. Switch toggles, the hour picker and the mode picker write to the device. Device and
 * power-status callbacks pull state back into the switch and into the enabled flags. Until
 * postBindView has found a device, mDevice is null and mWasherProxy is unset, so every action that
 * reaches the device does nothing.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSmartKeepModeImpl
import com.aliyun.iot.ilop.device.properties.d50.RunSmartKeepTimeImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.DoubleColumnPickerTimeDialog
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 洗后保管餐具
 */
class SmartSaveAfterWashCell : ConstraintLayout, ITangramViewLifeCycle {

    /**
     * Power-status source read by showWithStatusAndRunstate. It stays null until postBindView
     * runs, and while it is null the cell is treated as powered off and disabled.
     */
    private var mStatusProperty: StatusPropertyImpl? = null

    /**
     * All four constructors repeat the same steps: inflate the layout into this view, look up the
     * child views and set the rounded foreground. A new child view must be assigned in each of
     * them, or the non-null val will not compile.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_smart_save_after_wash_cell, this)
        mTableSwitch = findViewById(R.id.tb_after_wash)
        mSaveTime = findViewById(R.id.tv_open_save_time)
        mSaveModel = findViewById(R.id.tv_save_model)
        mSetLayout = findViewById<ConstraintLayout>(R.id.layout_setting)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_smart_save_after_wash_cell, this)
        mTableSwitch = findViewById(R.id.tb_after_wash)
        mSaveTime = findViewById(R.id.tv_open_save_time)
        mSaveModel = findViewById(R.id.tv_save_model)
        mSetLayout = findViewById<ConstraintLayout>(R.id.layout_setting)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.view_smart_save_after_wash_cell, this)
        mTableSwitch = findViewById(R.id.tb_after_wash)
        mSaveTime = findViewById(R.id.tv_open_save_time)
        mSaveModel = findViewById(R.id.tv_save_model)
        mSetLayout = findViewById<ConstraintLayout>(R.id.layout_setting)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)

    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(getContext(), R.layout.view_smart_save_after_wash_cell, this)
        mTableSwitch = findViewById(R.id.tb_after_wash)
        mSaveTime = findViewById(R.id.tv_open_save_time)
        mSaveModel = findViewById(R.id.tv_save_model)
        mSetLayout = findViewById<ConstraintLayout>(R.id.layout_setting)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)

    }

    /**
     * Public so code outside the cell can read or change the toggle. Setting isChecked runs the
     * listener set in cellInited.
     */
    val mTableSwitch: Switch
    private val mSaveTime: TextView
    private val mSaveModel: TextView
    private val mSetLayout: ConstraintLayout

    /**
     * Labels for the first column of the hour picker, from "00" to "23". Only cellInited fills it.
     */
    private val timerHours: ArrayList<String> = ArrayList()

    private var mParaSmartMode: ParaSmartKeepModeImpl? = null
    /**
     * Set in postBindView from the cell's service manager. The pickers call setProperties through
     * a null-safe call, so before binding a selection sends nothing and leaves its dialog open.
     */
    var mDevice: CommonMarsDevice? = null
    private var mRunSmartKeepTimeImpl: RunSmartKeepTimeImpl? = null


    override fun cellInited(cell: BaseCell?) {
        // The list is cleared first so that calling cellInited again does not append a second set
        // of 24 entries.
        timerHours.clear()
        for (hour in 0 until 24) {
            // Hours are padded to two digits: 5 becomes "05" and 12 stays "12".
            if (hour < 10) {
                timerHours.add("0$hour")
            } else {
                timerHours.add("$hour")
            }
        }

        findViewById<View>(R.id.icon_question_mark).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                //GA
                var map = HashMap<String, String>()
                // When no device is bound, the DevType lookup gets an empty product key.
                var productKey = mDevice?.productKey ?: ""
                map.put(
                    "DevType",
                    DeviceInfoEnum.getProductTypeByProductKey(productKey)//GA
                )
                MarsBuriedUtil.instance.onEventObjectWithUser(
                    App.getContext(),
                    "DEV_WASHER_CNTL_AFTER_WASH_HINT_CLICK",
                    map
                )

                HxrDialog.builder(context)
                    .setTitle("洗后保管餐具")
                    .setContent("开启后，在【节能洗、日常洗、超强洗、智能洗、玻璃洗】完成后进入保管模式，保证餐具干燥洁净。")
                    .setHint("设备关机，将自动退出保管状态")
                    .setLeftTxet("知道了")
                    .setLeftColorRes(context.getResources().getColor(R.color.color_999999))
                    .setLeftClick({ dialog, _ ->
                        dialog.dismiss()
                    })
                    .show()
            }
        })


        mTableSwitch.setOnCheckedChangeListener { compoundButton, open ->
            if (::mWasherProxy.isInitialized) {
                // Only writes when the new state differs from the device. The switch is set in
                // code at several places, which calls this listener again, and this check stops
                // those calls from sending a second write.
                if (mWasherProxy.isOpenTableWear() != open) {
                    mWasherProxy.setAttachTableWearState(open, object : IPanelCallback {
                        override fun onComplete(success: Boolean, result: Any?) {
                            if (success) {
                                //GA
                                var map = HashMap<String, String>()
                                var productKey = mDevice?.productKey ?: ""
                                map.put(
                                    "DevType",
                                    DeviceInfoEnum.getProductTypeByProductKey(productKey)//GA
                                )
                                map.put("ParaKeepStatus", if (open) "1" else "0")
                                MarsBuriedUtil.instance.onEventObjectWithUser(
                                    App.getContext(),
                                    "DEV_WASHER_CNTL_AFTER_WASH_SWITCH",
                                    map
                                )

                                // The switch takes the requested value only after the device
                                // confirms it. A second refresh of the mode display is queued for
                                // 2000 ms later.
                                mTableSwitch.isChecked = open
                                postDelayed({ showWithMode(open) }, 2000)
                            } else {
                                // On failure the switch goes back to the device's value. That runs
                                // this listener again, but the states now match, so nothing is
                                // sent.
                                mTableSwitch.isChecked = mWasherProxy.isOpenTableWear()
                                ToastHelper.toast("设置失败")
                            }
                        }
                    })
                }
            }
        }

        mSaveTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                var dialog =
                    DoubleColumnPickerTimeDialog.Builder<String>()
                        .setTag("")
                        .setFristList(timerHours)
                        .setFirstUnit("")
                        .setTitle("开启保管时间")
                        .setBottomNotice("")
                        .setSecondList(arrayListOf("00"))
                        .setSecondUnit("")
                        .setLastLabel("")
                        .setCyclic(false)
                        .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                            override fun onDateSet(
                                dialog: DialogFragment?,
                                frist: String?,
                                second: String?
                            ) {
                                try {
                                    // Hour labels are zero-padded, so "07" parses to 7. A null
                                    // first column sends hour 0.
                                    val hour: Int = if (frist != null) {
                                        Integer.parseInt(frist)
                                    } else {
                                        0
                                    }

                                    var properties = HashMap<String, Any>()
                                    //调用云端交互
                                    properties.put("RunSmartKeepTime", hour.toInt())
                                    // The dialog is closed only when the write succeeds. On
                                    // failure a toast is shown and the dialog stays open so the
                                    // user can try again.
                                    mDevice?.setProperties(properties) { success, _ ->
                                        if (success == true) {
                                            dialog?.dismiss()
                                        } else {
                                            ToastHelper.toast(R.string.err_operate_failed_time_out)
                                        }
                                    }
                                } catch (e: NumberFormatException) {

                                }

                            }

                            override fun cancelDateSet(
                                frist: String?,
                                second: String?
                            ) {
                            }
                        }).build()

                // The cell's context must be a FragmentActivity, or this cast throws.
                dialog.commitShow(context as FragmentActivity)

            }
        })

        mSaveModel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                var list: ArrayList<String> = arrayListOf("节能", "标准", "强力除菌")
                var dialog: SingleColumnPickerDialog<String> = SingleColumnPickerDialog.Builder<String>()
                    .setList(list)
                    .setUnit("模式")
                    .setCyclic(false)
                    .setDefaultSelectItem(1)
                    .setMarginLeft(SizeUtils.dp2px(45F))
                    .setTitle("")
                    .setSelectListener(object : OnSingleColumnSelectListener<String> {
                        override fun onDateSet(dialog: DialogFragment?, data: String?) {
                            if (data != null) {
                                var mode: Int = getModeByText(data)
                                var properties = HashMap<String, Any>()
                                //调用云端交互
                                properties.put("ParaSmartKeepMode", mode)
                                // Same handling as the hour picker: dismiss on success, toast and
                                // keep the dialog open on failure.
                                mDevice?.setProperties(properties) { success, _ ->
                                    if (success == true) {
                                        dialog?.dismiss()
                                    } else {
                                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                                    }
                                }
                            }

                        }

                        override fun cancelDateSet(data: String?) {}
                    }).build()

                dialog.commitShow(context as FragmentActivity)

            }
        })

    }

    /**
     * Assigned only in postBindView, and only when a device is found. Code that may run before
     * that checks isInitialized first.
     */
    private lateinit var mWasherProxy: IWasherDeviceService

    fun getModeByText(text: String): Int {
        // Maps a picker label to the ParaSmartKeepMode code. For example "强力除菌" gives 2, and any
        // unknown label gives 0, the same as "标准".
        return when (text) {
            "节能" -> {
                1
            }
            "标准" -> {
                0
            }
            "强力除菌" -> {
                2
            }
            else -> {
                0
            }
        }
    }

    /**
     * 根据工作状态来显示设备模式
     */
    private fun showModeByState(state: Int): String {
        // The reverse of getModeByText. Code 2 gives "强力除菌", and any code not listed falls back to
        // "标准".
        return when (state) {
            1 -> {
                "节能"
            }
            0 -> {
                "标准"
            }
            2 -> {
                "强力除菌"
            }
            else -> {
                "标准"
            }
        }
    }

    fun showWithMode(isOpen: Boolean) {
    }

    /**
     * Has no isInitialized guard, so it may only run once mWasherProxy is set. Its callers in
     * postBindView and in the proxy listener both run after that assignment. Syncing the switch
     * here runs its listener, but the state already matches, so nothing is written.
     */
    private fun showWithMode() {
        mTableSwitch.isChecked = mWasherProxy.isOpenTableWear()
        showWithMode(mTableSwitch.isChecked)
    }

    private fun showWithStatusAndRunstate() {
        if (::mWasherProxy.isInitialized) {
            // A missing status property or state leaves pow null, and then pow == true is false
            // and the cell is disabled.
            var pow = mStatusProperty?.state?.enable
            // Example: power is on and the run state equals DataRunStateEnum.RUNNING.value, so
            // isEnabled becomes false. The switch and both picker labels are then disabled too.
            var runState = mWasherProxy.getRunState()
            // only editable while powered on and no program is running, paused or scheduled
            isEnabled = (pow == true
                    && runState != DataRunStateEnum.RUNNING.value
                    && runState != DataRunStateEnum.PAUSE.value
                    && runState != DataRunStateEnum.APPOINT_PAUSE.value
                    && runState != DataRunStateEnum.APPOINTMENT.value)
            // The children are disabled one by one. Disabling this parent view does not stop its
            // children from getting clicks.
            mTableSwitch.isEnabled = isEnabled
            mSaveTime.isEnabled = isEnabled
            mSaveModel.isEnabled = isEnabled
        }

    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {

            var cm = it.serviceManager
            // If the cell offers no CommonMarsDevice service, nothing below runs and the cell
            // stays unbound.
            mDevice = (cm?.getService(CommonMarsDevice::class.java))
            mDevice?.let {
                //根据产品key转换并绑定，设置SDK
                mWasherProxy =
                    WasherServiceImpl(
                        it.productKey,
                        it
                    )
                // These casts are non-null, so they throw if the device returns null or another
                // type for the name.
                mParaSmartMode = it.getParamImpl("ParaSmartKeepMode") as ParaSmartKeepModeImpl
                mRunSmartKeepTimeImpl = it.getParamImpl("RunSmartKeepTime") as RunSmartKeepTimeImpl
                // Each proxy property change first syncs the switch to the device, then works out
                // the enabled state again.
                mWasherProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                    override fun onChange() {
                        showWithMode()
                        showWithStatusAndRunstate()
                    }
                })
                mStatusProperty = it.deviceStatusProperty
                mStatusProperty?.let {
                    it.addOnParamChangeListener(object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            // The refresh is posted through MainTaskHandler rather than run inside
                            // the status callback.
                            MainTaskHandler.post { showWithStatusAndRunstate() }
                        }
                    })
                    // Sets the enabled state once right away instead of waiting for the first
                    // status change.
                    showWithStatusAndRunstate()
                }

                // Sets the switch from the device's current value when the cell binds.
                showWithMode()
            }

        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        if (::mWasherProxy.isInitialized) {
            // Guarded because binding may have found no device, which leaves mWasherProxy unset.
            mWasherProxy.unRegisterListener()
        }

    }


}
