/*
 * Renders the dishwasher's smart tableware-keeping panel as a Tangram cell. It has a switch that
 * turns the feature on or off, plus a settings row with a start hour and a keep mode that shows
 * only while the switch is on. cellInited wires the click handlers, then postBindView looks up the
 * device from the cell's service manager, builds the washer service and parameter handles, and
 * registers change listeners. postUnBindView unregisters the washer listener. Writes go out
 * through the washer service or the two picker listener classes, and the display is redrawn from
 * device state whenever a device or status change arrives.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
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
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 智能保管
 */
class SmartSaveAfterWashWithTimeCell : ConstraintLayout,
    ITangramViewLifeCycle {

    /**
     * All four constructors end in the shared init block, so each one inflates the same layout and
     * looks up the same child views.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Set only in postBindView when the cell's service manager provides a device. Until then the
     * isInitialized checks make listeners and unbind skip their work, while the unguarded
     * showWithMode() and setAttachTableWearState() would throw.
     */
    private  lateinit var mWasherProxy: IWasherDeviceService

    /**
     * Hour labels for the start-time picker, rebuilt in cellInited as 24 zero-padded entries from
     * "00" to "23".
     */
    private val timerHours = ArrayList<String>()

    /**
     * Parameter handles for the keep start hour and keep mode, read by showWithMode(open). Both
     * stay null until postBindView runs, and the display then falls back to defaults.
     */
    private var mRunSmartKeepTimeImpl: RunSmartKeepTimeImpl? = null;
    private var mParaSmartMode: ParaSmartKeepModeImpl? = null;
    /**
     * Public so the two picker listeners can write properties through it. While it is null their
     * writes are skipped.
     */
    var mDevice: CommonMarsDevice? = null
    /**
     * Device status. When it is null, showWithStatusAndRunstate disables the cell, because it
     * requires a non-null enabled state.
     */
    private var mStatusProperty: StatusPropertyImpl? = null

    private val mTableSwitch: Switch
    private val mSaveTime: TextView
    private val mSaveModel: TextView
    private val mSetLayout: ConstraintLayout

    init {
        inflate(getContext(), R.layout.view_smart_save_after_wash_cell, this)
        mTableSwitch = findViewById(R.id.tb_after_wash)
        mSaveTime = findViewById(R.id.tv_open_save_time)
        mSaveModel = findViewById(R.id.tv_save_model)
        mSetLayout = findViewById(R.id.layout_setting)

        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
    }

    /**
     * Maps a picker label back to the numeric ParaSmartKeepMode value: energy-saving 1, standard
     * 0, strong 2. Any other text falls back to 0, the same as standard.
     */
    fun getModeByText(value: String): Int {
        return when (value) {
            "节能" -> 1
            "标准" -> 0
            "强力" -> 2
            else -> 0
        }
    }

    /**
     * Syncs the switch to the device flag before redrawing. Because the switch listener ignores
     * changes that already match the device flag, this setChecked sends no write back.
     */
    private fun showWithMode() {
        mTableSwitch.setChecked(mWasherProxy.isOpenTableWear)
        showWithMode(mTableSwitch.isChecked)
    }

    private fun showWithStatusAndRunstate() {
        if (::mWasherProxy.isInitialized) {
            val state = mStatusProperty?.state
            val runState = mWasherProxy.runState
            // The cell is interactive only when the status is enabled and the run state is none of
            // the four D60 running, paused, appointment-paused or appointment values. For example,
            // a null status disables everything whatever the run state.
            isEnabled = state != null && state.enable && runState != DataRunStateEnum.D60_RUNNING.value
                    && runState != DataRunStateEnum.D60_PAUSE.value
                    && runState != DataRunStateEnum.D60_APPOINT_PAUSE.value
                    && runState != DataRunStateEnum.D60_APPOINTMENT.value
            // The children are set one by one because enabling or disabling this layout does not
            // change its child views.
            mTableSwitch.isEnabled = isEnabled
            mSaveTime.isEnabled = isEnabled
            mSaveModel.isEnabled = isEnabled
        }
    }

    override fun cellInited(cell: BaseCell?) {
        // Cleared first so that a repeated cellInited does not append a second set of hours. For
        // example, i = 5 gives "05" and i = 14 gives "14".
        timerHours.clear()
        for (i in 0 until 24) {
            if (i < 10) {
                timerHours.add("0$i")
            } else {
                timerHours.add("$i")
            }
        }

        // Help icon: logs an analytics event tagged with the product type, then shows an
        // explanation dialog with a single dismiss button.
        findViewById<View>(R.id.icon_question_mark).setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View) {
                val map = HashMap<String, String>()
                // An unbound device yields an empty product key, which is still passed to the
                // product-type lookup.
                val productKey = mDevice?.productKey ?: ""
                val productType = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                map["DevType"] = productType

                //埋点
                MarsBuriedUtil.instance.onEventObjectWithUser(
                    App.getContext(),
                    "DEV_WASHER_CNTL_AFTER_WASH_HINT_CLICK",
                    map
                )

                HxrDialog.builder(context)
                    .setTitle("智能保管餐具")
                    .setContent("开启后，洗涤烘干结束自动启动智能保管。保管时会运行冷风、热风、洗涤让餐具干燥洁净，保管期间设备工作属正常现象。")
                    .setHint("默认保管运行标准模式，可根据需求更改。注:【超快洗】模式不适用此功能")
                    .setLeftTxet("我知道了")
                    .setLeftColorRes(context.resources.getColor(R.color.color_999999))
                    .setLeftClick { di, _ ->
                        di.dismiss()
                    }
                    .show()
            }
        })

        // Fires for user taps and for programmatic setChecked calls alike. Comparing with the
        // device flag first means only a real change is written, so syncing the switch from device
        // state never sends a command.
        mTableSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (::mWasherProxy.isInitialized) {
                val openTableWear = mWasherProxy.isOpenTableWear
                if (openTableWear != isChecked) {
                    if (isChecked) {
                        setAttachTableWearState(isChecked)
                    } else {
                        //关， 当前程序为餐具保管提示框，
                        val runState = mWasherProxy.runState
                        // Turning off while the tableware-keeping program is running or paused
                        // still writes off, then asks whether to stop the program already under
                        // way.
                        if (runState == DataRunStateEnum.D60_TABLEWARE.value || runState == DataRunStateEnum.D60_TABLEWARE_PAUSE.value) {
                            setAttachTableWearState(false)
                            showTableWareRunningHintDialog()
                        } else {
                            setAttachTableWearState(isChecked)
                        }
                    }
                }
            }
        }

        // Start-time picker: the first column holds the 24 hour labels and the second column only
        // "00", so only whole hours can be chosen. The choice is written by
        // SmartSaveDoubleColumnSelectListener.
        mSaveTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The cast requires this cell to be hosted in a FragmentActivity context.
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
                    .setSelectListener(SmartSaveDoubleColumnSelectListener(this@SmartSaveAfterWashWithTimeCell))
                    .build().commitShow(context as FragmentActivity)
            }

        })

        mSaveModel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The default selection index 1 always highlights the standard label, whatever
                // mode the device currently has.
                val list = arrayListOf("节能", "标准", "强力")
                SingleColumnPickerDialog.Builder<String>()
                    .setList(list)
                    .setUnit("模式")
                    .setCyclic(false)
                    .setDefaultSelectItem(1)
                    .setMarginLeft(SizeUtils.dp2px(45f))
                    .setTitle("")
                    .setSelectListener(SmartSaveSingleColumnSelectListener(this@SmartSaveAfterWashWithTimeCell))
                    .build().commitShow(context as FragmentActivity)
            }

        })

    }

    /**
     * With no cell or no CommonMarsDevice service, nothing is bound and mWasherProxy stays
     * uninitialized.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        val deviceManager = cell.serviceManager
        mDevice = deviceManager?.getService(CommonMarsDevice::class.java)
        mDevice?.run {
            val productKey = productKey
            // A new washer service is built on every bind for the device just obtained.
            mWasherProxy = WasherServiceImpl(productKey, this)

            // The parameter objects are cast with as, so a null or differently typed result throws
            // here and binding stops.
            val impl = getParamImpl("ParaSmartKeepMode")
            mParaSmartMode = impl as ParaSmartKeepModeImpl

            val keepTimeImpl = getParamImpl("RunSmartKeepTime")
            mRunSmartKeepTimeImpl = keepTimeImpl as RunSmartKeepTimeImpl

            // Any device property change redraws the switch, the settings row and the enabled
            // state.
            mWasherProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    showWithMode()
                    showWithStatusAndRunstate()
                }
            })

            mStatusProperty = deviceStatusProperty
            // The status listener and the first enable pass are set up only when the device has a
            // status property. Otherwise the cell keeps its default enabled state until a device
            // change arrives.
            if (mStatusProperty != null) {
                mStatusProperty?.addOnParamChangeListener(object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        showWithStatusAndRunstate()
                    }
                })
                showWithStatusAndRunstate()
            }

            // Initial draw, so that the switch and settings row match the device before any change
            // event.
            showWithMode()
        }

    }

    /**
     * Skipped when no device was ever bound.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
    }

    /**
     * Requires mWasherProxy to be initialized, which happens in postBindView, or this throws. The
     * switch and the analytics event are updated only when the device confirms; a failure shows a
     * toast and puts the switch back to the device state.
     */
    fun setAttachTableWearState(open: Boolean) {
        mWasherProxy.setAttachTableWearState(open, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                if (success) {
                    //埋点
                    val map = HashMap<String, String>()
                    val productKey = mDevice?.productKey ?: ""
                    val productType = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                    map["DevType"] = productType
                    map["ParaKeepStatus"] = if (open) "1" else "0"
                    MarsBuriedUtil.instance.onEventObjectWithUser(
                        App.getContext(),
                        "DEV_WASHER_CNTL_AFTER_WASH_SWITCH",
                        map
                    )

                    mTableSwitch.isChecked = open
                    // The settings row is shown or hidden 2000 ms later, using the requested value
                    // rather than re-reading the device flag.
                    postDelayed(Runnable { showWithMode(open) }, 2000)
                } else {
                    // Puts the switch back to the device flag. That value matches the device, so
                    // the switch listener sends nothing.
                    mTableSwitch.isChecked = mWasherProxy.isOpenTableWear
                    ToastHelper.toast("设置失败")
                }
            }
        })
    }

    /**
     * Shown after switching off during the tableware program. The left button cancels the washer
     * program, ignoring its result; the right button only closes the dialog, leaving the program
     * running.
     */
    fun showTableWareRunningHintDialog() {
        HxrDialog.Builder(context)
            .setTitle("智能保管已关闭\n\n是否终止当前保管程序？\n")
            .setContent("（现在终止可能会导致泡沫残留）")
            .setContentGravity(Gravity.CENTER)
            .setLeftTxet("立即终止")
            .setLeftClick { di: DialogInterface?, which: Int ->
                mWasherProxy.cancelWasher(context) { _, _ -> }
                di!!.dismiss()
            }
            .setRightText("继续运行")
            .setRightColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
            .setRightClick { di, _ -> di.dismiss() }
            .show()
    }

    private fun showWithMode(open: Boolean) {
        // A missing handle or state shows mode 0, the standard label.
        val mode = mParaSmartMode?.state?.toInt() ?: 0
        mSaveModel.setText(showModeByState(mode))

        // Defaults to hour 23 when unknown. The hour is not zero-padded, so a state of 8 shows
        // "8:00" while the picker lists it as "08".
        val keepTime = mRunSmartKeepTimeImpl?.state?.toInt() ?: 23
        mSaveTime.setText("$keepTime:00")

        // The settings row follows the passed flag, not the device flag.
        if (open) {
            mSetLayout.setVisibility(View.VISIBLE)
        } else {
            mSetLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Inverse of getModeByText; any unknown numeric mode is shown as standard.
     */
    private fun showModeByState(mode: Int): String {
        return when (mode) {
            1 -> "节能"
            0 -> "标准"
            2 -> "强力"
            else -> "标准"
        }
    }
}
