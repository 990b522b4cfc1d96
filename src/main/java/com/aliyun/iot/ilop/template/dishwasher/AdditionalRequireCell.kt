/*
 * Shows and edits a dishwasher's additional settings inside a Tangram cell: a standalone
 * drying-time row for the drying main mode, and for other modes a panel with an extra drying-time
 * row and two switches. postBindView builds mWasherProxy from the cell's CommonMarsDevice,
 * registers change listeners that redraw the affected rows, then renders the current status, mode,
 * drying time and switch states. postUnBindView unregisters those listeners. cellInited wires
 * picker dialogs and switch handlers that write user choices back through mWasherProxy. refreshUi
 * instead renders from values passed in directly, without reading the proxy.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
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
import java.util.HashMap

/**
 * Each constructor calls initView, so the layout and all view fields are ready before any Tangram
 * lifecycle callback runs.
 */
class AdditionalRequireCell : LinearLayout, ITangramViewLifeCycle {


    private val TAG = javaClass.simpleName

    private var mDevice: CommonMarsDevice? = null
    /**
     * Assigned only in postBindView, and only when the cell supplies a CommonMarsDevice; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mWasherProxy: IWasherDeviceService
    /**
     * These two flags mirror the value last pushed into each switch, so the switch listeners can
     * tell a user toggle from a programmatic setChecked.
     */
    private var mTbjqcjState: Boolean = false
    private var mTbslcjState: Boolean = false
    private var mCardView: CardView? = null
    private lateinit var mLlfjxq: LinearLayout
    private lateinit var mRljqhg: RelativeLayout
    private lateinit var mTvjqhg: TextView
    internal lateinit var mTvjqhgState: TextView
    private lateinit var mRljqcj: RelativeLayout
    private lateinit var mTbjqcj: Switch
    private lateinit var mTvjqcj: TextView
    private lateinit var mRlslcj: RelativeLayout
    private lateinit var mTbslcj: Switch
    private lateinit var mTvslcj: TextView
    private lateinit var mLldlhg: LinearLayout
    private lateinit var mTvdlhg: TextView
    private lateinit var mTvdlhgState: TextView


    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }


    fun initView() {
        // Inflating with this view as the parent attaches the layout's children directly, so the
        // findViewById calls below must come after it; the cell is then sized to the full display
        // width with wrapped height.
        View.inflate(context, R.layout.view_template_dev_wash_additional_require, this)
        val layoutParams = LinearLayout.LayoutParams(
            PhoneUtils.displayWidth(context),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        this.setLayoutParams(layoutParams)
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


    /**
     * Any positive minute count becomes a minutes label, and zero or a negative value becomes the
     * off label; for example 90 gives "90分钟" and 0 gives "关闭".
     */
    private fun getDryingText(dryingTime: Int): String {
        return if (dryingTime > 0) "${dryingTime}分钟" else "关闭"
    }

    /**
     * 显示附加功能信息(主要针对辅助功能开关)
     */
    private fun showAttachState() {
        // The state fields are updated before setChecked, so the checked-change listeners see
        // equal values and send no command back to the device.
        mTbjqcjState = mWasherProxy.isOpenDegerming()
        mTbslcjState = mWasherProxy.isOpenHalf()
        mTbjqcj.setChecked(mTbjqcjState)
        mTbslcj.setChecked(mTbslcjState)
    }


    /**
     * Only the label of the row in use carries the time, and the other label is reset to off. For
     * example, in a non-drying mode with dryingTime 90, mTvjqhgState shows "90分钟" and mTvdlhgState
     * shows "关闭". If the mode is null, neither label changes.
     */
    @Throws(ParamUnInitException::class)
    private fun showTimeValue(dryingTime: Int) {

        var mode = mWasherProxy.getShowModeWithoutDefault()
        if (mode != null) {
            if (mode.toInt() == D75ParaWashModeEnum.DRYING.value) {
                mTvdlhgState.text = getDryingText(dryingTime)
                mTvjqhgState.text = getDryingText(0)

            } else {
                mTvdlhgState.text = getDryingText(0)
                mTvjqhgState.text = getDryingText(dryingTime)
            }
        }

    }

    @Throws(ParamUnInitException::class)
    private fun showWithMainMode(value: Int?, dryingTime: Int?) {
        // Without a known mode, both the optional panel and the standalone drying row are hidden.
        if (value == null) {
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.GONE
        } else {
            // In drying mode a missing time falls back to 60 minutes. Either the fallback or the
            // given value is also written to the device, so the device and the label agree.
            if (value == D75ParaWashModeEnum.DRYING.value) {
                mLlfjxq.visibility = View.GONE
                mLldlhg.visibility = View.VISIBLE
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
                // Outside drying mode the extra-drying label resets to off. The device time is
                // cleared only when no time is given, which is the case for the main-mode
                // listener, since it passes null. A given time is not written back in this branch.
                mTvjqhgState.text = "关闭"
                if (dryingTime == null) {
                    mWasherProxy.setDryingTime(0)
                }
            }
            // Row visibility follows the mode's support flags for every non-null mode, even in
            // drying mode, where the enclosing panel is already hidden.
            val modeEnumByValue = D75ParaWashModeEnum.getEnumByValue(value)
            mRljqhg.visibility = getVisibleState(modeEnumByValue.isSuperDryingSupport)
            mRljqcj.visibility = getVisibleState(modeEnumByValue.isSuperDegermingSupport)
            mRlslcj.visibility = getVisibleState(modeEnumByValue.isHalfCleaningSupport)
        }
    }


    fun getVisibleState(show: Boolean): Int = if (show) View.VISIBLE else View.GONE

    @Throws(ParamUnInitException::class)
    private fun showWithStatusAndRunstate() {
        var deviceStatus = mWasherProxy.getDeviceStatus()
        var runState = mWasherProxy.getRunState()
        // Editing is enabled only while the device status is true and the run state is AWAIT or
        // COMPLETE; the resulting flag is copied to both time labels and both switches.
        this.isEnabled =
                if (deviceStatus && (runState == DataRunStateEnum.AWAIT.value || runState == DataRunStateEnum.COMPLETE.value)) true else false
        mTvjqhgState.isEnabled = isEnabled
        mTvdlhgState.isEnabled = isEnabled
        mTbjqcj.isEnabled = isEnabled
        mTbslcj.isEnabled = isEnabled
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Releases the listeners that postBindView registered on the proxy.
        mWasherProxy.unRegisterListener()
    }

    override fun postBindView(cell: BaseCell?) {
        try {
            background = context.resources.getDrawable(R.drawable.template_cell_bg)
            // The device comes from the cell's service manager, and a new proxy is built from its
            // productKey and the device itself on every bind.
            mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.let {
                mWasherProxy = WasherServiceImpl(it.productKey, it)
            }
            val service = cell?.serviceManager?.getService(HashMap::class.java)
            // The attach-mode and half listeners redraw the switches, the drying-time listener
            // redraws the labels, the main-mode listener redoes the layout with no time, and the
            // status and run-state listeners re-evaluate whether editing is enabled.
            mWasherProxy.setOnAttachModeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    showAttachState()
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
            // The order matters. showWithMainMode sets mTvjqhgState to off for non-drying modes,
            // and showTimeValue then overwrites it with the selected time. Calling them the other
            // way round would leave the label at off.
            showWithStatusAndRunstate()
            var mode = mWasherProxy.getShowModeWithoutDefault()
            showWithMainMode(mode, mWasherProxy.getSelectDryingTime())
            showTimeValue(mWasherProxy.getSelectDryingTime())
            showAttachState()
        } catch (e: ParamUnInitException) {
            // A ParamUnInitException from any read above stops the remaining initial rendering
            // steps and is only logged. Listeners registered before the failure stay registered.
            Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
        }
    }

    override fun cellInited(cell: BaseCell?) {
        // The extra-drying picker offers 0, 60, 90 and 120 minutes, where 0 shows the off label. A
        // selection updates the label immediately and sends the value, and a null selection sends
        // 0.
        mTvjqhgState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val builder =
                    SingleColumnPickerDialog.Builder<Int>().setTag("DryTime").setType(Type.UI_BOTTOM_BUTTON_TYPE).setTitle("加强烘干时长").setList(
                        arrayListOf(
                            0,
                            60,
                            90,
                            120
                        )
                    ).setUnit("分钟").setCyclic(false).setSelectListener(object : OnSingleColumnSelectListener<Int> {
                        override fun onDateSet(tag: DialogFragment?, value: Int?) {
                            tag?.dismiss()
                            if (value == 0) {
                                mTvjqhgState.text = "关闭"
                            } else {
                                mTvjqhgState.text = "${value}分钟"
                            }
                            mWasherProxy.setDryingTime(value ?: 0)
                        }

                        override fun cancelDateSet(value: Int?) {

                        }
                    }).build()
                // The view's context is cast to FragmentActivity to show the dialog, so the cell
                // must be hosted in one.
                builder.commitShow(context as FragmentActivity)
            }
        })

        // The standalone drying picker offers only 60, 90 and 120 minutes. Its handler otherwise
        // matches the extra-drying picker: it updates the label and sends the value.
        mTvdlhgState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val builder =
                    SingleColumnPickerDialog.Builder<Int>().setTag("DryTime").setType(Type.UI_BOTTOM_BUTTON_TYPE).setTitle("独立烘干时长").setList(
                        arrayListOf(
                            60,
                            90,
                            120
                        )
                    ).setUnit("分钟").setCyclic(false).setSelectListener(object : OnSingleColumnSelectListener<Int> {
                        override fun onDateSet(tag: DialogFragment?, value: Int?) {
                            tag?.dismiss()
                            if (value == 0) {
                                mTvdlhgState.text = "关闭"
                            } else {
                                mTvdlhgState.text = "${value}分钟"
                            }
                            mWasherProxy.setDryingTime(value ?: 0)
                        }

                        override fun cancelDateSet(value: Int?) {

                        }
                    }).build()
                builder.commitShow(context as FragmentActivity)
            }
        })

        // mTbjqcjState holds the last known state, read from the device or set by a toggle; only a
        // user toggle that differs from it issues setAttachDegermingState.
        mTbjqcj.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mTbjqcjState != isChecked) {
                mTbjqcjState = isChecked
                mWasherProxy.setAttachDegermingState(isChecked)
                mTbjqcj.setChecked(isChecked)
            }
        }
        // Same guard as the switch above. Only a toggle that differs from mTbslcjState updates the
        // flag and calls setHalfState.
        mTbslcj.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mTbslcjState != isChecked) {
                mTbslcjState = isChecked
                mWasherProxy.setHalfState(isChecked)
                mTbslcj.setChecked(isChecked)
            }
        }

    }

    /**
     * Renders from the given arguments alone and makes the card visible. Both time labels get the
     * same text, so a disabled state shows off on both.
     */
    fun refreshUi(mode: Int, dryingTime: Int,enable: Boolean,cleaningmodeState: Boolean, halfModeState: Boolean) {
        mCardView?.visibility = View.VISIBLE
        var modeEnumByValue = D75ParaWashModeEnum.getEnumByValue(mode)
        mTvdlhgState.text = getStringByDryTime(enable, dryingTime)
        mTvjqhgState.text = getStringByDryTime(enable, dryingTime)
        // In mode 7 only the standalone drying row is shown, and the switches and their state
        // flags are left untouched.
        if(mode == 7){
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.VISIBLE
        }else{
            mLlfjxq.visibility = View.VISIBLE
            mLldlhg.visibility = View.GONE
            mRljqhg.visibility = getVisibleState(modeEnumByValue.isSuperDryingSupport)
            mRljqcj.visibility = getVisibleState(modeEnumByValue.isSuperDegermingSupport)
            mRlslcj.visibility = getVisibleState(modeEnumByValue.isHalfCleaningSupport)
            mTvjqhg.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            mTvjqcj.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            mTvslcj.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            // The flags are set before setChecked, just as in showAttachState, so these
            // programmatic updates send nothing to the device.
            mTbjqcjState = cleaningmodeState
            mTbslcjState = halfModeState
            mTbjqcj.setChecked(cleaningmodeState)
            mTbslcj.setChecked(halfModeState)
        }
    }

    /**
     * The enable flag takes precedence over the time. For example, enable true with 120 gives
     * "120分钟", enable true with 0 gives "关闭", and enable false with 120 also gives "关闭".
     */
    fun getStringByDryTime(enable: Boolean, dryingTime: Int): String {
       var result = ""
        if(enable){
            if(dryingTime == 0){
                result = "关闭"
            }else{
                result = "${dryingTime}分钟"
            }
        }else{
            result="关闭"
        }
        return result
    }

}
