/*
 * Binds a Tangram settings cell to one on/off property of a device, so the toggle shows that
 * property and can change it. postBindView reads the title, tips text and property name from the
 * cell extras. It then looks the property up on the CommonMarsDevice service and registers a
 * listener that copies device updates into the toggle. A tap sends ON or OFF through
 * setProperties. Turning off is refused with a dialog while the auxiliary switch is on or a
 * one-key recipe is running, and refused with a toast when the device is offline. postUnBindView
 * detaches the listener saved by the last bind.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.RAuxiliarySwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeStateImpl
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * @describe :  设置页油温显示开关]
 */
class OilTempShowStateCell @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(
    context, attrs,
    defStyleAttr, defStyleRes
), ITangramViewLifeCycle {
    private val mTitle: AppCompatTextView

    private val mContent: AppCompatTextView

    private val mSwitch: Switch

    // Kept so postUnBindView can remove the same listener from the same property.
    private var mSwitchProperty: BaseProperty<SwitchEnum>? = null
    private var mSwitchListener: OnParamChangeListener<SwitchEnum>? = null

    init {
        // Inflates the shared switch layout into this FrameLayout; the three findViewById calls
        // below depend on the ids in that layout.
        inflate(
            context,
            R.layout.view_template_smartsetting_common_switch, this
        )
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Removes only the listener and property saved by the most recent postBindView; before any
        // bind both are null and nothing happens.
        mSwitchListener?.let { mSwitchProperty?.removeOnParamChangeListener(it) }
    }
    override fun postBindView(cell: BaseCell?) {
        if (cell == null) {
            return
        }
        val device =
            cell.serviceManager?.getService(CommonMarsDevice::class.java)
        val title = cell.extras?.getString("title")
        val content = cell.extras?.getString("content")
        UIUtils.setText(mTitle, title)
        UIUtils.setText(mContent, content)

        // These two properties are read only when the user turns the toggle off, to decide whether
        // that is allowed.
        val rAuxiliarySwitch = device?.getParamImpl("RAuxiliarySwitch") as RAuxiliarySwitchImpl
        val rOneKeyRecipeState = device?.getParamImpl("ROneKeyRecipeState") as ROneKeyRecipeStateImpl
        // The "property" extra names the switch property this cell controls, and it is the key
        // sent to setProperties.
        val property = cell.extras?.getString("property") ?: ""
        val switch = device?.getParamImpl(property) as BaseProperty<SwitchEnum>
        mSwitchListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                // The checked state is set inside a task posted through MainTaskHandler rather
                // than directly in the callback.
                MainTaskHandler.post {
                    mSwitch.isChecked = data.businessValue
                }
            }
        }
        switch.addOnParamChangeListener(mSwitchListener!!)
        mSwitchProperty = switch
        mSwitch.setOnClickListener {
            // A Switch has already flipped its checked state when the click listener runs, so
            // isChecked is the value the user asked for.
            if (device!!.getDeviceStatusProperty().getState().enable) {
                if (mSwitch.isChecked) {
                    val requestValue = HashMap<String, Any>()
                    requestValue.put(property, SwitchEnum.ON.value)
                    device!!.setProperties(requestValue)
                } else {
                    if (rAuxiliarySwitch.state?.businessValue!!) {
                        // Refusing to turn off restores the toggle from the property's last known
                        // state, because the device value has not changed.
                        mSwitch.isChecked = switch.state?.businessValue!!

                        HxrDialog.builder(context)
                            .setTitle("辅助控温时,油温显示不可关闭")
                            .setLeftTxet("好的")
                            .setLeftClick(DialogInterface.OnClickListener { di, _ ->
                                di.dismiss()
                            })
                            .show()
                    } else if (null == rOneKeyRecipeState.state || rOneKeyRecipeState.state?.RecipeSwitch == 0) {
                        // OFF is sent only when no one-key recipe state is known or its
                        // RecipeSwitch is 0; any other value falls through to the refusal below.
                        val requestValue = HashMap<String, Any>()
                        requestValue.put(property, SwitchEnum.OFF.value)

                        device!!.setProperties(requestValue)
                    } else {
                        mSwitch.isChecked = switch.state?.businessValue!!

                        HxrDialog.builder(context)
                            .setTitle("一键烹饪时,油温显示不可关闭")
                            .setLeftTxet("好的")
                            .setLeftClick(DialogInterface.OnClickListener { di, _ ->
                                di.dismiss()
                            })
                            .show()
                    }

                }
            } else {
                ToastHelper.toast("设备已离线")
                // Taps made while offline are undone the same way, so the toggle keeps matching
                // the device.
                mSwitch.isChecked = switch.state?.businessValue!!
            }
        }
        // Sets the starting state from the property at bind time; later changes arrive through
        // mSwitchListener.
        mSwitch.isChecked = switch.state?.businessValue!!
    }

    /**
     * No setup is done here; all binding happens in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {}

}
