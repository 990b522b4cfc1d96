/*
 * A Tangram cell that shows one water purifier's cooling feature in one of two layouts: a
 * collapsed "off" panel or an expanded "on" panel. postBindView gets a CommonMarsDevice from the
 * cell's service manager and takes its cooling switch, set temperature, appointment time, run
 * status and online status properties. It registers the listeners built in cellInited, so
 * cellInited must run before binding. Each property change is posted to the UI thread and redraws
 * the cell through refreshUi. Taps open a temperature dialog and then an optional appointment
 * dialog, and the choices go to the device as one property map.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.waterpurifier.WaterCleanerRunStatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.CoolingAppointTimeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.CoolingSetTempImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.CoolingSwitchImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterCleanerRunStatusImpl
import com.aliyun.iot.ilop.template.watercleaner.views.WaterCleanerCoolingAppointDialog
import com.aliyun.iot.ilop.template.watercleaner.views.WaterCleanerCoolingTempDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerCoolingSwitchCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * The off-panel views and the running-panel views each carry their own title and tips text.
     * refreshUi shows only one panel at a time by toggling the visibility of the two
     * LinearLayouts.
     */
    private val mOffStateLl: LinearLayout
    private val mTvTitleOff: AppCompatTextView
    private val mTvTipsOff: AppCompatTextView
    private val mIvSnowflake: ImageView
    private val mRunningStateLl: LinearLayout
    private val mTvTitleOn: AppCompatTextView
    private val mTvTipsOn: AppCompatTextView
    private val mBtnCancel: AppCompatTextView

    /**
     * These property handles are non-null only between postBindView and postUnBindView. Every use
     * goes through a safe call, so an unbound cell falls back to the defaults chosen in refreshUi.
     */
    private var coolingSwitchImpl: CoolingSwitchImpl?=null
    private var coolingSetTempImpl: CoolingSetTempImpl? = null
    private var coolingAppointTimeImpl: CoolingAppointTimeImpl? = null
    private var runStatusImpl: WaterCleanerRunStatusImpl? = null
    private var statusPropertyImpl: StatusPropertyImpl? = null
    private var mDevice: CommonMarsDevice? = null

    /**
     * These are created in cellInited and never replaced, so postUnBindView removes the very
     * instances that postBindView added. Reading them before cellInited throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var coolingSwitchChangeListener: OnParamChangeListener<SwitchEnum>
    private lateinit var coolingTempChangeListener: OnParamChangeListener<Int>
    private lateinit var coolingAppointTimeChangeListener: OnParamChangeListener<Int>
    private lateinit var runStatusChangeListener: OnParamChangeListener<WaterCleanerRunStatusEnum>
    private lateinit var onlineStatusChangeListener: OnParamChangeListener<StatusEnum>

    /**
     * This starts false, so any tap made before binding reads the online status is refused with
     * the offline toast.
     */
    private var isOnline: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    init {
        // The views are inflated into this FrameLayout itself, so the findViewById lookups below
        // search the inflated layout.
        inflate(getContext(), R.layout.view_template_watercleaner_coolingswitch, this)
        this.mOffStateLl = this.findViewById(R.id.ll_offline_state)
        this.mTvTitleOff = this.findViewById(R.id.tv_cell_title_off)
        this.mTvTipsOff = this.findViewById(R.id.tv_cell_tips_off)
        this.mIvSnowflake= this.findViewById(R.id.iv_snowflake)
        this.mRunningStateLl = this.findViewById(R.id.ll_running_state)
        this.mTvTitleOn = this.findViewById(R.id.tv_cell_title_on)
        this.mTvTipsOn = this.findViewById(R.id.tv_cell_tips_on)
        this.mBtnCancel = this.findViewById(R.id.btn_cancel_cooling)

        // Tapping the collapsed panel starts the set-up flow. It opens the temperature dialog only
        // while the device is online.
        mOffStateLl.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!checkOnline()) return
                openTempDialog()
            }
        })

        // The cancel button turns cooling off through the switch property alone. The temperature
        // and appointment values are not sent again.
        mBtnCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!checkOnline()) return
                coolingSwitchImpl?.sendState(SwitchEnum.OFF)
            }
        })
    }

    /**
     * 设备离线时提示并拦截操作
     */
    private fun checkOnline(): Boolean {
        // This gate is shared by both click handlers. It returns false and shows a toast whenever
        // the last known status is offline.
        if (!isOnline) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return false
        }
        return true
    }

    /**
     * 弹出预约时间选择框
     */
    private fun openAppointDialog(activity: FragmentActivity, temp: Int) {
        WaterCleanerCoolingAppointDialog().showDialog(activity,
            object : WaterCleanerCoolingAppointDialog.OnCoolingAppointListener {
                // The hour and minute strings are ignored; only the numeric appointTime is
                // forwarded, together with the temperature chosen in the earlier dialog.
                override fun onConfirmAppoint(appointTime: Int, hourStr: String, minuteStr: String) {
                    sendCoolingCommands(temp, appointTime)
                }
            })
    }

    /**
     * 点击关闭态区域时弹出温度选择框
     */
    private fun openTempDialog() {
        // The dialogs need a FragmentActivity. If the view's context is some other Context, the
        // flow stops here with a toast.
        val activity = context as? FragmentActivity ?: run {
            ToastHelper.toast("获取页面上下文失败")
            return
        }

        // 当前设定温度限制在 5~15 度，未获取到时默认 10 度
        val initialTemp = (coolingSetTempImpl?.state?.toInt() ?: 10).coerceIn(5, 15)

        // The dialog starts at the current set temperature, clamped to 5..15. For example, a
        // reported 20 becomes 15, 3 becomes 5, and a missing value becomes 10.
        WaterCleanerCoolingTempDialog().showDialog(
            activity,
            initialTemp,
            object : WaterCleanerCoolingTempDialog.OnCoolingTempListener {

                // Choosing an appointment chains into the second dialog and carries the selected
                // temperature forward.
                override fun onRequestAppoint(selectedTemp: Int) {
                    openAppointDialog(activity, selectedTemp)
                }

                // Starting right away sends an appointment time of 0. refreshUi treats 0 as "no
                // appointment".
                override fun onStartRun(selectedTemp: Int) {
                    sendCoolingCommands(selectedTemp, 0)
                }
            })
    }

    /**
     * 统一刷新 UI 状态
     */
    private fun refreshUi() {
        // Missing properties fall back to OFF, STANDBY, 0 °C and no appointment, so an unbound
        // cell shows the collapsed panel.
        val switchState = coolingSwitchImpl?.state ?: SwitchEnum.OFF
        val runStatus = runStatusImpl?.state ?: WaterCleanerRunStatusEnum.STANDBY
        val temp = coolingSetTempImpl?.state?.toInt() ?: 0
        val appointTime = coolingAppointTimeImpl?.state ?: 0

        // The final disjunct makes the expanded panel appear whenever the switch is ON, whatever
        // the run status or appointment time.
        if (switchState == SwitchEnum.ON && runStatus == WaterCleanerRunStatusEnum.COOLING ||
            switchState == SwitchEnum.ON && appointTime > 0 || switchState == SwitchEnum.ON
        ) {
            // 开启模式 (展开态)
            mOffStateLl.visibility = View.GONE
            mRunningStateLl.visibility = View.VISIBLE

            // 制冷或出水时显示设定温度
            val tipsText = if (runStatus == WaterCleanerRunStatusEnum.COOLING
                || runStatus == WaterCleanerRunStatusEnum.WATER_OUT
            ) {
                "${temp}℃"
            } else {
                // For example, ON with STANDBY and appointTime 30 shows "预约中". ON with STANDBY and
                // 0 shows "已开启". ON with COOLING and temp 8 shows "8℃".
                if (appointTime > 0) "预约中" else "已开启"
            }
            mTvTipsOn.text = tipsText
        } else {
            // 关闭模式 (收缩态)
            mOffStateLl.visibility = View.VISIBLE
            mRunningStateLl.visibility = View.GONE
            mTvTipsOff.text = "已关闭"
        }
    }

    /**
     * 向设备下发制冷开关、设定温度和预约时间
     */
    private fun sendCoolingCommands(temp: Int, appointTime: Int) {
        // After unbinding, mDevice is null, so a dialog confirmed late sends nothing.
        val device = mDevice ?: return

        val paramMap = HashMap<String, Any>()

        // The switch is always sent as 1 (on) together with the chosen temperature and appointment
        // time in a single setProperties call. The keys match the property names looked up in
        // postBindView.
        paramMap["CoolingSwitch"] = 1
        paramMap["CoolingSetTemp"] = temp
        paramMap["CoolingAppointTime"] = appointTime

        device.setProperties(paramMap)
    }

    override fun cellInited(cell: BaseCell?) {
        // Every listener ignores its payload and re-reads all properties in refreshUi, so the
        // order in which changes arrive does not matter.
        coolingSwitchChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                // post queues the redraw on the view's UI thread. This matters because the
                // callbacks may arrive on a thread that must not touch views.
                post {
                    refreshUi()
                }
            }
        }

        coolingTempChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                post {
                    refreshUi()
                }
            }
        }

        coolingAppointTimeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                post {
                    refreshUi()
                }
            }
        }

        runStatusChangeListener = object : OnParamChangeListener<WaterCleanerRunStatusEnum> {
            override fun onChange(paramName: String, data: WaterCleanerRunStatusEnum) {
                post {
                    refreshUi()
                }
            }
        }

        onlineStatusChangeListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, data: StatusEnum) {
                post {
                    // Any status other than OFFLINE counts as online. The flag is updated inside
                    // the posted block, so checkOnline reads it on the same UI thread.
                    isOnline = (data != StatusEnum.OFFLINE)
                    refreshUi()
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        // Without a CommonMarsDevice service the let block is skipped. In that case no listeners
        // are registered and the UI keeps its previous state.
        mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice?.let {
            // Each property handle is looked up by name and cast directly to the type this cell
            // expects.
            coolingSwitchImpl = it.getParamImpl("CoolingSwitch") as CoolingSwitchImpl
            coolingSetTempImpl = it.getParamImpl("CoolingSetTemp") as CoolingSetTempImpl
            coolingAppointTimeImpl = it.getParamImpl("CoolingAppointTime") as CoolingAppointTimeImpl
            runStatusImpl = it.getParamImpl("WaterCleanerRunStatus") as WaterCleanerRunStatusImpl
            statusPropertyImpl = it.deviceStatusProperty

            // Listeners are added after all handles are assigned, so a callback's refreshUi can
            // already see every property.
            coolingSwitchImpl?.addOnParamChangeListener(coolingSwitchChangeListener)
            coolingSetTempImpl?.addOnParamChangeListener(coolingTempChangeListener)
            coolingAppointTimeImpl?.addOnParamChangeListener(coolingAppointTimeChangeListener)
            runStatusImpl?.addOnParamChangeListener(runStatusChangeListener)
            statusPropertyImpl?.addOnParamChangeListener(onlineStatusChangeListener)

            // 刷新初始状态
            isOnline = (statusPropertyImpl?.state != StatusEnum.OFFLINE)
            // This first draw and online check come from the current property values, without
            // waiting for a change event.
            refreshUi()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Unregistering uses the same listener instances that were added, so the device stops
        // calling back into this view once it is unbound.
        coolingSwitchImpl?.removeOnParamChangeListener(coolingSwitchChangeListener)
        coolingSetTempImpl?.removeOnParamChangeListener(coolingTempChangeListener)
        coolingAppointTimeImpl?.removeOnParamChangeListener(coolingAppointTimeChangeListener)
        runStatusImpl?.removeOnParamChangeListener(runStatusChangeListener)
        statusPropertyImpl?.removeOnParamChangeListener(onlineStatusChangeListener)

        // Clearing the handles and the device makes later refreshUi and sendCoolingCommands calls
        // fall back to defaults or return early.
        coolingSwitchImpl = null
        coolingSetTempImpl = null
        coolingAppointTimeImpl = null
        runStatusImpl = null
        statusPropertyImpl = null
        mDevice = null
    }

    /**
     * The same title is written to both panels, so it stays the same when the cell switches
     * between the collapsed and expanded layouts.
     */
    fun setTitle(title: String) {
        mTvTitleOff.text = title
        mTvTitleOn.text = title
    }
}
