/*
 * Renders a dishwasher cell's extra options as a Tangram view: two drying-time pickers, two
 * switches, and row visibility and enabled state that follow the device. Each constructor inflates
 * the layout and looks up the views. cellInited wires the pickers and switches so they write
 * through mWasherProxy, and postBindView builds that proxy from the cell's CommonMarsDevice,
 * registers change listeners that re-render, then paints the current state. postUnBindView drops
 * those listeners. The cached switch flags are shared by the renderers and the toggle listeners,
 * so a state read from the device is not sent back to it.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**附加要求*/
class AdditionalRequireCell2 : LinearLayout, ITangramViewLifeCycle {
    private val TAG = AdditionalRequireCell2::class.java.simpleName
    /**
     * Filled from the bound cell's service manager in postBindView; null until then or when the
     * cell offers no CommonMarsDevice.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mCardView: CardView? = null
    private lateinit var mTvjqhg: TextView
    lateinit var mTvjqhgState: TextView
    private lateinit var mLlfjxq: LinearLayout
    private lateinit var mLldlhg: LinearLayout
    private lateinit var mRljqhg: RelativeLayout
    private lateinit var mRljqcj: RelativeLayout
    private lateinit var mTbjqcj: Switch
    private lateinit var mTvjqcj: TextView
    private lateinit var mRlslcj: RelativeLayout
    private lateinit var mTbslcj: Switch
    private lateinit var mTvslcj: TextView
    private lateinit var mTvdlhg: TextView
    private lateinit var mTvdlhgState: TextView
    /**
     * Every read and write of device state goes through this proxy. It is lateinit, so any access
     * before postBindView assigns it throws.
     */
    lateinit var mWasherProxy: IWasherDeviceService

    /**
     * Last known switch states, whether read from the device or sent to it. The toggle listeners
     * compare against these to decide whether a change is new.
     */
    private var mTbjqcjState = false
    private var mTbslcjState = false

    /**
     * A positive value gives the minute count with its unit, and zero or less gives the off text.
     * For example, 90 gives the 90-minute text and 0 gives off.
     */
    private fun getDryingText(minutes: Int): String {
        return if (minutes > 0) "${minutes}分钟" else "关闭"
    }

    /**
     * The cache is updated before the switches, so the checked-change listeners see equal values
     * and skip writing back to the device.
     */
    private fun showAttachState() {
        mTbjqcjState = mWasherProxy.isOpenDegerming()
        mTbslcjState = mWasherProxy.isOpenHalf()

        mTbjqcj.isChecked = mTbjqcjState
        mTbslcj.isChecked = mTbslcjState
    }

    /**
     * The minutes go to the text of whichever row the current mode shows, and the other text gets
     * the off text. For example, DRYING with 90 sets mTvdlhgState to 90 minutes and mTvjqhgState
     * to off. A null mode changes nothing.
     */
    private fun showTimeValue(minutes: Int) {
        val mode: Int? = mWasherProxy.getShowModeWithoutDefault()
        if (mode != null) {
            if (mode == D75ParaWashModeEnum.DRYING.value) {
                mTvdlhgState.text = getDryingText(minutes)
                mTvjqhgState.text = getDryingText(0)
            } else {
                mTvdlhgState.text = getDryingText(0)
                mTvjqhgState.text = getDryingText(minutes)
            }
        }
    }

    /**
     * A null mode hides both groups and returns before the per-row visibility is touched. DRYING
     * shows only mLldlhg and writes a drying time to the device. Any other mode shows only mLlfjxq
     * and resets its text to off.
     */
    private fun showWithMainMode(mainMode: Int?, dryingTime: Int?) {

        if (mainMode == null) {
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.GONE
            return
        }

        if (mainMode == D75ParaWashModeEnum.DRYING.value) {
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.VISIBLE
            // With no known time, 60 is both shown and sent, so the device and the label agree.
            if (dryingTime == null) {
                mTvdlhgState.text = "60分钟"
                mWasherProxy.setDryingTime(60)
            } else {
                mTvdlhgState.text = "${dryingTime}分钟"
                mWasherProxy.setDryingTime(dryingTime)
            }

        } else {
            mLlfjxq.visibility = View.VISIBLE
            mLldlhg.visibility = View.GONE

            mTvjqhgState.text = "关闭"
            // A known time is left on the device; only a missing one is cleared to 0.
            if (dryingTime == null) {
                mWasherProxy.setDryingTime(0)
            }
        }
        // Row visibility comes from the mode's enum support flags, whichever group is showing.
        val enumByValue = D75ParaWashModeEnum.getEnumByValue(mainMode)
        mRljqhg.visibility = getVisibleState(enumByValue.isSuperDryingSupport)
        mRljqcj.visibility = getVisibleState(enumByValue.isSuperDegermingSupport)
        mRlslcj.visibility = getVisibleState(enumByValue.isHalfCleaningSupport)
    }

    /**
     * Controls are enabled only when the device status is true and the run state is D60_AWAIT or
     * D60_COMPLETE. Any other combination disables this view, both time texts and both switches.
     */
    private fun showWithStatusAndRunstate() {
        val deviceStatus = mWasherProxy.getDeviceStatus()
        val runState = mWasherProxy.getRunState()
        val enabled = deviceStatus && (runState == DataRunStateEnum.D60_AWAIT.value || runState == DataRunStateEnum.D60_COMPLETE.value)
        this.isEnabled = enabled
        mTvjqhgState.isEnabled = enabled
        mTvdlhgState.isEnabled = enabled
        mTbjqcj.isEnabled = enabled
        mTbslcj.isEnabled = enabled
    }

    /**
     * Runs from every constructor. The layout is inflated into this view at full display width,
     * and each lateinit view is assigned here.
     */
    fun initView() {
        inflate(context, R.layout.view_template_dev_wash_additional_require, this)
        layoutParams = LayoutParams(PhoneUtils.displayWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)

        mCardView = findViewById(R.id.cardview)
        mLlfjxq = findViewById(R.id.ll_fjxq)
        mRljqhg = findViewById(R.id.rl_jqhg)
        mTvjqhg = findViewById(R.id.tv_jqhg)
        mTvjqhgState = findViewById(R.id.tv_jqhg_state)
        mRljqcj = findViewById(R.id.rl_jqcj)
        mTbjqcj = findViewById(R.id.tb_jqcj)
        mTvjqcj = findViewById(R.id.tv_jqcj)
        mRlslcj = findViewById(R.id.rl_slcj)
        mTbslcj = findViewById(R.id.tb_slcj)
        mTvslcj = findViewById(R.id.tv_slcj)
        mLldlhg = findViewById(R.id.ll_dlhg)
        mTvdlhg = findViewById(R.id.tv_dlhg)
        mTvdlhgState = findViewById(R.id.tv_dlhg_state)
    }

    override fun cellInited(cell: BaseCell?) {
        // Picks 0, 60, 90 or 120. Zero shows the off text; every pick is sent as the new drying
        // time.
        mTvjqhgState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                SingleColumnPickerDialog.Builder<Int>()
                        .setTag("DryTime")
                        .setType(Type.UI_BOTTOM_BUTTON_TYPE)
                        .setTitle("加强烘干时长")
                        .setList(arrayListOf(0, 60, 90, 120))
                        .setUnit("分钟")
                        .setCyclic(false)
                        .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                            override fun onDateSet(fragment: DialogFragment?, newValue: Int?) {
                                fragment?.dismiss()
                                if (newValue == 0) {
                                    mTvjqhgState.text = "关闭"
                                } else {
                                    mTvjqhgState.text = "${newValue}分钟"
                                }
                                // A null pick is sent as 0.
                                mWasherProxy.setDryingTime(newValue ?: 0)
                            }

                            override fun cancelDateSet(newValue: Int?) {
                            }
                        })
                        .build().commitShow(context as FragmentActivity)
            }
        })

        mTvdlhgState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                // The list has no 0, so each pick here shows a minute count.
                SingleColumnPickerDialog.Builder<Int>()
                        .setTag("DryTime")
                        .setType(Type.UI_BOTTOM_BUTTON_TYPE)
                        .setTitle("独立烘干时长")
                        .setList(arrayListOf(60, 90, 120))
                        .setUnit("分钟")
                        .setCyclic(false)
                        .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                            override fun onDateSet(fragment: DialogFragment?, newValue: Int?) {
                                fragment?.dismiss()
                                if (newValue == 0) {
                                    mTvdlhgState.text = "关闭"
                                } else {
                                    mTvdlhgState.text = "${newValue}分钟"
                                }
                                mWasherProxy.setDryingTime(newValue ?: 0)
                            }

                            override fun cancelDateSet(newValue: Int?) {
                            }
                        })
                        .build().commitShow(context as FragmentActivity)
            }
        })

        // Only a change away from the last known state, read from the device or set by a toggle, is
        // sent to the device. Changes made by showAttachState match the cache and are skipped.
        mTbjqcj.setOnCheckedChangeListener { _, isChecked ->
            if (mTbjqcjState != isChecked) {
                mTbjqcjState = isChecked
                mWasherProxy.setAttachDegermingState(isChecked)
                mTbjqcj.isChecked = isChecked
            }
        }
        // Uses the same new-state guard as the switch above, but for the half state.
        mTbslcj.setOnCheckedChangeListener { _, isChecked ->
            if (mTbslcjState != isChecked) {
                mTbslcjState = isChecked
                mWasherProxy.setHalfState(isChecked)
                mTbslcj.isChecked = isChecked
            }
        }
    }

    /**
     * The listeners are registered before the first render, and the render runs status, then mode,
     * then time, then switches. A ParamUnInitException from any read stops the rest of the render
     * and is only logged.
     */
    override fun postBindView(cell: BaseCell?) {
        try {
            setBackground(context.resources.getDrawable(R.drawable.template_cell_bg))
            mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.let {
                // The proxy is replaced only when a device is found. Otherwise the earlier
                // assignment, if any, stays in use.
                mWasherProxy = WasherServiceImpl(it.productKey, it)
            }

            val payloadminfoProxy = cell?.serviceManager?.getService(HashMap::class.java)

            mWasherProxy.setOnAttachModeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    // This refresh is posted through MainTaskHandler rather than run inline.
                    MainTaskHandler.post {
                        showAttachState()
                    }
                }
            })

            mWasherProxy.setOnHalfChangeListener(object : OnParamChangeListener<ParaHalfWashEnum> {
                override fun onChange(paramName: String, data: ParaHalfWashEnum) {
                    showAttachState()
                }
            })

            mWasherProxy.setOnDryingTimeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    showTimeValue(data)
                }
            })

            mWasherProxy.setOnMainModeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    // A null time means a switch into DRYING writes 60 to the device. A switch
                    // into any other mode writes 0.
                    showWithMainMode(data, null)
                }
            })

            mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    showWithStatusAndRunstate()
                }
            })
            mWasherProxy.setOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
                override fun onChange(paramName: String, data: DataRunStateEnum) {
                    showWithStatusAndRunstate()
                }
            })

            showWithStatusAndRunstate()

            // showWithMainMode runs before showTimeValue, so the selected time wins in the shown
            // text. For example, a non-DRYING mode with 90 first sets mTvjqhgState to off, then to
            // 90 minutes.
            val showModeWithoutDefault = mWasherProxy.getShowModeWithoutDefault()
            showWithMainMode(showModeWithoutDefault, mWasherProxy.getSelectDryingTime())
            showTimeValue(mWasherProxy.getSelectDryingTime())

            showAttachState()
        } catch (e: ParamUnInitException) {
            Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Paired with the registrations in postBindView, so an unbound view stops receiving device
        // changes.
        mWasherProxy.unRegisterListener()
    }

    /**
     * Renders from the given values without reading the proxy and without writing to the device.
     * Both time texts get the same string.
     */
    fun refreshUi(mode: Int, dryingTime: Int, dryingEnabled: Boolean, degermingChecked: Boolean, halfChecked: Boolean) {
        mCardView?.visibility = View.VISIBLE
        val enumByValue = D75ParaWashModeEnum.getEnumByValue(mode)
        mTvdlhgState.text = "${getStringByDryTime(dryingEnabled, dryingTime)}"
        mTvjqhgState.text = "${getStringByDryTime(dryingEnabled, dryingTime)}"

        // For mode 7 only the group visibility changes; row visibility, text colours and switches
        // keep their earlier state.
        if (mode == 7) {
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.VISIBLE
        } else {
            mLlfjxq.visibility = View.VISIBLE
            mLldlhg.visibility = View.GONE
            mRljqhg.visibility = getVisibleState(enumByValue.isSuperDryingSupport)
            mRljqcj.visibility = getVisibleState(enumByValue.isSuperDegermingSupport)
            mRlslcj.visibility = getVisibleState(enumByValue.isHalfCleaningSupport)

            mTvjqhg.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            mTvjqcj.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            mTvslcj.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            // Caches are set before the switches so the toggle listeners treat this as known state
            // and send nothing.
            mTbjqcjState = degermingChecked
            mTbslcjState = halfChecked
            mTbjqcj.isChecked = degermingChecked
            mTbslcj.isChecked = halfChecked
        }
    }

    fun getVisibleState(visible: Boolean): Int {
        return if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Gives the off text when drying is disabled or the time is 0. For example, (true, 120) gives
     * 120 minutes and (false, 120) gives off.
     */
    fun getStringByDryTime(dryingEnabled: Boolean, dryingTime: Int): String {
        val dryingText = if (dryingEnabled && dryingTime != 0) {
            "${dryingTime}分钟"
        } else {
            "关闭"
        }
        return dryingText;
    }

    /**
     * Every constructor calls initView, so the views exist before any Tangram callback.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }
}
