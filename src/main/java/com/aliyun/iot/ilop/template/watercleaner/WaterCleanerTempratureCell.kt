/*
 * Shows the device's keep-warm temperature gear as a label and lets the user change it through a
 * picker dialog. cellInited installs the click handler and builds the change listener,
 * postBindView caches the TempGear property, registers the listener and paints the current value,
 * and postUnBindView unregisters it. The label updates both from device reports and immediately
 * after the user picks a value.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.waterpurifier.TempGearEnum
import com.aliyun.iot.ilop.device.properties.waterpurifier.TempGearImpl
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerTempratureCell:ConstraintLayout,ITangramViewLifeCycle{

    private val mTemperatureTv: TextView
    /**
     * Lateinit, so cellInited must run before postBindView or postUnBindView read it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var tempGearParamChangeListener: OnParamChangeListener<TempGearEnum>
    internal var tempGear: TempGearImpl? = null

    constructor(context: Context) : super(context){
        inflate(context, R.layout.view_template_watercleaner_temperature, this)
        mTemperatureTv = findViewById(R.id.tv_temperature)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(context, R.layout.view_template_watercleaner_temperature, this)
        mTemperatureTv = findViewById(R.id.tv_temperature)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(context, R.layout.view_template_watercleaner_temperature, this)
        mTemperatureTv = findViewById(R.id.tv_temperature)
    }

    override fun cellInited(cell: BaseCell?) {
        setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // The whole cell is the click target; the picker offers only 70, 80, 90 and 98,
                // without wrapping around.
                val dialog = SingleColumnPickerDialog.Builder<Int>()
                    .setTitle("保温温度")
                    .setList(arrayListOf(70,80,90,98))
                    .setUnit("℃")
                    .setCyclic(false)
                    .setSelectListener(object :OnSingleColumnSelectListener<Int>{
                        override fun onDateSet(fragment: DialogFragment?, number: Int?) {
                            // Dismisses, shows the pick at once and sends the matching gear; a
                            // null pick falls back to 80. Picking 90 shows "90℃" and sends
                            // getEnumByValue(90) before the device confirms anything.
                            fragment?.dismiss()
                            showTemp(number?:80)
                            tempGear?.sendState(TempGearEnum.getEnumByValue(number?:80))
                        }

                        override fun cancelDateSet(period: Int?) {

                        }
                    })
                    .build()

                // The view's context must be a FragmentActivity for this cast to succeed;
                // otherwise a ClassCastException is thrown on click.
                dialog.commitShow(context as FragmentActivity)
            }
        })
        tempGearParamChangeListener = object : OnParamChangeListener<TempGearEnum> {
            override fun onChange(paramName: String, data: TempGearEnum) {
                // Redraws from the reported gear's value, which replaces any value shown right
                // after a pick.
                showTemp(data.value)

            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        val iDevice: CommonMarsDevice? = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        iDevice?.let {
            tempGear = iDevice.getParamImpl("TempGear") as TempGearImpl
            // Added on every bind and removed in postUnBindView, so the label follows the
            // device's reports.
            tempGear?.addOnParamChangeListener(tempGearParamChangeListener)
            // Falls back to 80 when the property has no state yet, the same default the picker
            // uses for a null pick.
            showTemp(tempGear?.state?.value ?: 80)
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        tempGear?.removeOnParamChangeListener(tempGearParamChangeListener)
    }

    /**
     * Appends the ℃ suffix to the number, so 98 becomes "98℃".
     */
    fun showTemp(temp: Int){
        UIUtils.setText(mTemperatureTv, "${temp}℃")
    }


}
