/*
 * Shows a water purifier's live state in one card: run-state text with a spinning circle, raw and
 * finished water TDS, a water quality icon and the inlet temperature. The view inflates its layout
 * once and caches its child views. postBindView pulls the property objects from the device service
 * attached to the cell, registers the work-status listener, and calls the four show methods to
 * fill every field. Those show methods read the cached property objects each time, so they depend
 * on a bind having set them. cellInited must run before postBindView or postUnBindView, since both
 * read a listener that only cellInited creates.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.waterpurifier.WaterProducingStateEnum
import com.aliyun.iot.ilop.device.model.waterpurifier.WaterQualityEnum
import com.aliyun.iot.ilop.device.model.waterpurifier.WorkStatusEnum
import com.aliyun.iot.ilop.device.properties.waterpurifier.FinishedWaterTDSImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.RawWaterTDSImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterInTemperatureImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterProducingStateImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterQualityImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WorkStatusImpl
import com.tortelin.mylibrary.util.UIUtils
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerWorkStateCell : ConstraintLayout, ITangramViewLifeCycle {

    /**
     * Property objects taken from the device on each bind; they stay null until a device is found,
     * and are replaced, not cleared, on the next bind.
     */
    private var workStatusImpl: WorkStatusImpl? = null
    private var rawWaterTDSImpl: RawWaterTDSImpl? = null
    private var finishedWaterTDSImpl: FinishedWaterTDSImpl? = null
    private var waterQualityImpl: WaterQualityImpl? = null
    private var waterInTemperatureImpl: WaterInTemperatureImpl? = null
    private var waterProducingStateImpl: WaterProducingStateImpl? = null

    private val mTvRunState: TextView

    private val mTvFinishWater: TextView

    private val mTvRawWater: TextView

    private val mTvWaterQuality: TextView

    private val mTvWaterTemp: TextView

    private val mCircleAnim : View
    /**
     * Frame animation taken from circle_anim's background; the cast in init requires the layout to
     * give that view an AnimationDrawable background, otherwise construction throws.
     */
    private var mCircleDrawable:AnimationDrawable

    /**
     * Runs after whichever constructor's super call, so context is available; every constructor
     * therefore ends with the same inflated children attached to this layout as their parent.
     */
    init {
        inflate(
            context,
            R.layout.view_template_watercleaner_workstate,
            this
        )
        mTvRunState = findViewById<TextView>(R.id.tv_run_state)
        mTvFinishWater = findViewById<TextView>(R.id.tv_outwater_tds)
        mTvRawWater = findViewById<TextView>(R.id.tv_fromwater_tds)
        mTvWaterQuality = findViewById<TextView>(R.id.tv_waterquality_state)
        mTvWaterTemp = findViewById<TextView>(R.id.tv_water_temperature)
        mCircleAnim = findViewById<View>(R.id.circle_anim)
        mCircleDrawable = mCircleAnim.background as AnimationDrawable
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * INVISIBLE rather than GONE keeps the circle's space, so the surrounding constraints do not
     * shift when the device stops running; stopping the drawable halts its frame updates while
     * hidden.
     */
    private fun showRunAnimation(isRun:Boolean) {
        if (isRun) {
            mCircleAnim.visibility = View.VISIBLE
            mCircleDrawable.start()
        } else {
            mCircleAnim.visibility = View.INVISIBLE
            mCircleDrawable.stop()
        }
    }

    /**
     * Builds all six listeners. Every lateinit listener field below is assigned only here, so
     * reading workStatusParamChangeListener in bind or unbind before this call would throw
     * UninitializedPropertyAccessException. Each listener ignores its payload and re-reads state
     * through a show method.
     */
    override fun cellInited(cell: BaseCell?) {

        workStatusParamChangeListener = object : OnParamChangeListener<WorkStatusEnum> {
            override fun onChange(paramName: String, data: WorkStatusEnum) {
                showRunstate()
            }
        }

        rawWaterTDSParamChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                showWater()
            }
        }

        finishedWaterTDSParamChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                showWater()
            }
        }

        waterInTemperatureParamChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                showWaterTemp()
            }
        }

        waterProducingStateParamChangeListener = object : OnParamChangeListener<WaterProducingStateEnum> {
            override fun onChange(paramName: String, data: WaterProducingStateEnum) {
                showRunstate()
            }
        }

        waterQualityParamChangeListener = object : OnParamChangeListener<WaterQualityEnum> {
            override fun onChange(paramName: String, data: WaterQualityEnum) {
                showWaterQuality()
            }
        }

    }

    override fun postBindView(cell: BaseCell?) {
        // A null cell, a missing service manager or no CommonMarsDevice service skips the whole
        // block, leaving the previous values on screen.
        val moduleManager = cell?.serviceManager
        val device = moduleManager?.getService(CommonMarsDevice::class.java)
        device?.run {
            // Each lookup is cast with a non-null as, so a missing parameter name or a different
            // type throws here rather than leaving the field null.
            workStatusImpl = this.getParamImpl("WorkStatus") as WorkStatusImpl
            rawWaterTDSImpl = this.getParamImpl("RawWaterTDS") as RawWaterTDSImpl
            finishedWaterTDSImpl = this.getParamImpl("FinishedWaterTDS") as FinishedWaterTDSImpl
            waterQualityImpl = this.getParamImpl("WaterQuality") as WaterQualityImpl
            waterInTemperatureImpl = this.getParamImpl("WaterInTemperature") as WaterInTemperatureImpl
            waterProducingStateImpl = this.getParamImpl("WaterProducingState") as WaterProducingStateImpl

            // Only the work status is observed; the other values are read once on bind
            workStatusImpl?.addOnParamChangeListener(workStatusParamChangeListener)
            // Called directly so the card shows current values at bind time instead of waiting for
            // the first change event.
            showRunstate()
            showWater()
            showWaterQuality()
            showWaterTemp()

        }
    }

    /**
     * Detaches the listener instance added in postBindView, so a recycled view stops receiving the
     * old device's work-status updates.
     */
    override fun postUnBindView(cell: BaseCell?) {
        workStatusImpl?.removeOnParamChangeListener(workStatusParamChangeListener)
    }

    /**
     * Assigned together in cellInited and kept as fields, so unbind can remove the exact instance
     * that bind added.
     */
    private lateinit var workStatusParamChangeListener : OnParamChangeListener<WorkStatusEnum>
    private lateinit var rawWaterTDSParamChangeListener : OnParamChangeListener<Int>
    private lateinit var finishedWaterTDSParamChangeListener : OnParamChangeListener<Int>
    private lateinit var waterInTemperatureParamChangeListener : OnParamChangeListener<Int>
    private lateinit var waterProducingStateParamChangeListener : OnParamChangeListener<WaterProducingStateEnum>
    private lateinit var waterQualityParamChangeListener : OnParamChangeListener<WaterQualityEnum>

    /**
     * Sets the label from the enum's desc. HEAT, WASHING and WATER_IN then start the circle, while
     * WARM and WAITING stop it. Any other state keeps the animation as it was, and a null state
     * changes nothing at all.
     */
    fun showRunstate(){
        val workstatus = workStatusImpl?.getState()
        if (workstatus != null) {
            UIUtils.setText(mTvRunState,workstatus.desc)
            when (workstatus) {
                WorkStatusEnum.HEAT -> {
                    showRunAnimation(true)
                }
                WorkStatusEnum.WARM -> {
                   showRunAnimation(false)
                }
                WorkStatusEnum.WASHING -> {
                    showRunAnimation(true)
                }
                WorkStatusEnum.WATER_IN -> {
                    showRunAnimation(true)
                }
                WorkStatusEnum.WAITING -> {
                   showRunAnimation(false)
                }
                else -> {
                }

            }
        }
    }

    /**
     * Appends a mg/l suffix to each TDS reading, so a raw value of 120 displays as "120mg/l". Both
     * text views are rewritten together because either TDS listener calls this method.
     */
    fun showWater(){
        var builderRawWater = StringBuilder()
        UIUtils.setText(mTvRawWater,builderRawWater.append(rawWaterTDSImpl?.getState().toString()).append("mg/l").toString())
        var builderFinishWater = StringBuilder()
        UIUtils.setText(mTvFinishWater,builderFinishWater.append(finishedWaterTDSImpl?.getState().toString()).append("mg/l").toString())
    }

    /**
     * NORMAL and ABNORMAL each put an icon on the right of the text. setCompoundDrawables uses the
     * drawable's own bounds, so setBounds first sizes it to 14 dp square. Other values and null
     * leave the current icon untouched.
     */
    fun showWaterQuality(){
        val waterQuality = waterQualityImpl?.getState()
        if (waterQuality != null) {
            when (waterQuality) {
                WaterQualityEnum.NORMAL -> {
                    var drawable = ContextCompat.getDrawable(context!!,R.mipmap.device_icon_waterclean_high)
                    drawable!!.setBounds(0,0,SizeUtils.dp2px(14f),SizeUtils.dp2px(14f))
                    mTvWaterQuality.setCompoundDrawables(null,null,drawable,null)
                }
                WaterQualityEnum.ABNORMAL -> {
                    var drawable = ContextCompat.getDrawable(context!!,R.mipmap.device_icon_waterclean_low)
                    drawable!!.setBounds(0,0,SizeUtils.dp2px(14f),SizeUtils.dp2px(14f))
                    mTvWaterQuality.setCompoundDrawables(null,null,drawable,null)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Builds the fixed label prefix, then the reading, then the Celsius sign, so a reading of 25
     * displays as the label followed by "25℃".
     */
    fun showWaterTemp(){
        var builderTemp = StringBuilder("温度:")
        UIUtils.setText(mTvWaterTemp,builderTemp.append(waterInTemperatureImpl?.getState().toString()).append('\u2103').toString())
    }

}
