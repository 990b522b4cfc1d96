/*
 * Renders two toggle tiles, wash and heat, in a Tangram cell and keeps them in step with a
 * device's properties. cellInited wires the tile clicks and builds the change listeners,
 * postBindView looks up the WorkStatus, WashingSwitch and Heat property objects, registers those
 * listeners and paints once, and postUnBindView removes them. Every listener and the bind step
 * funnel into showModeState, which recomputes selection and enabled flags from the cached property
 * objects rather than from the reported value.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.waterpurifier.WorkStatusEnum
import com.aliyun.iot.ilop.device.properties.waterpurifier.HeatImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WashingSwitchImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WorkStatusImpl
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerModeCell: LinearLayoutCompat,ITangramViewLifeCycle{

    /**
     * Cached by postBindView and null until a device service is found; every read is null-safe, so
     * an unbound cell shows both tiles unselected.
     */
    private var workStatusImpl: WorkStatusImpl? = null
    /**
     * Lateinit and set in cellInited, so postBindView or postUnBindView running before cellInited
     * would throw UninitializedPropertyAccessException on this read.
     */
    private lateinit var workStatusParamChangeListener: OnParamChangeListener<WorkStatusEnum>
    private var washingSwitchImpl: WashingSwitchImpl? = null
    /**
     * Nullable, unlike the work-status listener: if it is still null at bind time, registration
     * with washingSwitchImpl is skipped.
     */
    private var washingSwitchParamChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var heatImpl: HeatImpl? = null
    private var heatParamChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private val mItemWash: ItemSelectView
    private val mItemHeat: ItemSelectView

    /**
     * All three constructors inflate the same layout and style both tiles identically, so a change
     * to tile setup has to be repeated in each.
     */
    constructor(context: Context) : super(context){
        inflate(context, R.layout.view_template_watercleaner_mode, this)
        mItemWash = findViewById(R.id.view_wash)
        mItemHeat = findViewById(R.id.view_heat)

        mItemWash.foreground = getContext().resources.getDrawable(R.drawable.template_cell_foreground)
        mItemWash.setIconRes(R.drawable.device_icon_selector_washcleaner_wash)
        mItemWash.setTitleText("冲洗")
        mItemWash.setBackgroundResource(R.drawable.base_selector_bg_primary_white)

        mItemHeat.foreground = getContext().resources.getDrawable(R.drawable.template_cell_foreground)
        mItemHeat.setBackgroundResource(R.drawable.base_selector_bg_primary_white)
        mItemHeat.setTitleText("加热")
        mItemHeat.setIconRes(R.drawable.device_icon_selector_washcleaner_heat)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(context, R.layout.view_template_watercleaner_mode, this)
        mItemWash = findViewById(R.id.view_wash)
        mItemHeat = findViewById(R.id.view_heat)

        mItemWash.foreground = getContext().resources.getDrawable(R.drawable.template_cell_foreground)
        mItemWash.setIconRes(R.drawable.device_icon_selector_washcleaner_wash)
        mItemWash.setTitleText("冲洗")
        mItemWash.setBackgroundResource(R.drawable.base_selector_bg_primary_white)

        mItemHeat.foreground = getContext().resources.getDrawable(R.drawable.template_cell_foreground)
        mItemHeat.setBackgroundResource(R.drawable.base_selector_bg_primary_white)
        mItemHeat.setTitleText("加热")
        mItemHeat.setIconRes(R.drawable.device_icon_selector_washcleaner_heat)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(context, R.layout.view_template_watercleaner_mode, this)
        mItemWash = findViewById(R.id.view_wash)
        mItemHeat = findViewById(R.id.view_heat)

        mItemWash.foreground = getContext().resources.getDrawable(R.drawable.template_cell_foreground)
        mItemWash.setIconRes(R.drawable.device_icon_selector_washcleaner_wash)
        mItemWash.setTitleText("冲洗")
        mItemWash.setBackgroundResource(R.drawable.base_selector_bg_primary_white)

        mItemHeat.foreground = getContext().resources.getDrawable(R.drawable.template_cell_foreground)
        mItemHeat.setBackgroundResource(R.drawable.base_selector_bg_primary_white)
        mItemHeat.setTitleText("加热")
        mItemHeat.setIconRes(R.drawable.device_icon_selector_washcleaner_heat)
    }


    private fun itemEnable(isWash: Boolean, isHeat: Boolean){
        mItemHeat.isEnabled = isHeat
        mItemWash.isEnabled = isWash
    }

    private fun showModeState(){
        // A missing property object or state counts as not selected, so both tiles render off
        // until the device reports.
        mItemHeat.setItemSelect(heatImpl?.state?.businessValue ?: false)
        mItemWash.setItemSelect(washingSwitchImpl?.state?.businessValue ?: false)

        // Work status decides which tiles can be pressed: HEAT or WARM disables wash and enables
        // heat, WATER_IN does the reverse, WASHING and WAITING enable both. A null or any other
        // status leaves the enabled flags untouched, so the tiles keep whatever the last known
        // status set.
        when(workStatusImpl?.state){
            WorkStatusEnum.HEAT,
            WorkStatusEnum.WARM -> itemEnable(false, true)
            WorkStatusEnum.WATER_IN -> itemEnable(true, false)
            WorkStatusEnum.WASHING -> itemEnable(true, true)
            WorkStatusEnum.WAITING -> itemEnable(true, true)
            else -> {}
        }
    }

    /**
     * The three change listeners built here ignore the reported value and redraw everything, since
     * a work-status change alone can enable or disable both tiles.
     */
    override fun cellInited(cell: BaseCell?) {
        mItemWash.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Toggles from the cached state: true sends OFF, and false or an unknown state
                // sends ON. The tile is not redrawn here; it changes only when the device reports
                // back through washingSwitchParamChangeListener.
                washingSwitchImpl?.sendState(if (washingSwitchImpl?.state?.businessValue == true) SwitchEnum.OFF else SwitchEnum.ON)
            }
        })

        mItemHeat.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Same rule for heat: on sends OFF, off or unknown sends ON.
                heatImpl?.sendState(if (heatImpl?.state?.businessValue == true) SwitchEnum.OFF else SwitchEnum.ON)
            }
        })

        heatParamChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                showModeState()
            }
        }

        washingSwitchParamChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                showModeState()
            }
        }

        workStatusParamChangeListener = object : OnParamChangeListener<WorkStatusEnum>{
            override fun onChange(paramName: String, data: WorkStatusEnum) {
                showModeState()
            }
        }
    }

    /**
     * Without a device service in the cell's service manager nothing is registered and the tiles
     * keep their previous look.
     */
    override fun postBindView(cell: BaseCell?) {
        val iDevice: CommonMarsDevice? = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        iDevice?.let {
            // The property objects are replaced on each bind, and postUnBindView removes listeners
            // only from the currently cached ones, so each bind needs its unbind before the next
            // bind.
            workStatusImpl = iDevice.getParamImpl("WorkStatus") as WorkStatusImpl
            workStatusImpl?.addOnParamChangeListener(workStatusParamChangeListener)

            washingSwitchImpl = iDevice.getParamImpl("WashingSwitch") as WashingSwitchImpl
            washingSwitchImpl?.let {
                washingSwitchParamChangeListener?.let {
                    washingSwitchImpl?.addOnParamChangeListener(it)
                }
            }

            heatImpl = iDevice.getParamImpl("Heat") as HeatImpl
            heatImpl?.let {
                heatParamChangeListener?.let {
                    heatImpl?.addOnParamChangeListener(it)
                }
            }

            // Paints the current state right away instead of waiting for a listener to fire.
            showModeState()
        }
    }

    /**
     * Removes the listener instances added in postBindView, so this view stops redrawing for the
     * device after unbinding.
     */
    override fun postUnBindView(cell: BaseCell?) {
        heatParamChangeListener?.let {heatImpl?.removeOnParamChangeListener(it)}
        washingSwitchParamChangeListener?.let {washingSwitchImpl?.removeOnParamChangeListener(it)}
        workStatusImpl?.removeOnParamChangeListener(workStatusParamChangeListener)

    }

}
