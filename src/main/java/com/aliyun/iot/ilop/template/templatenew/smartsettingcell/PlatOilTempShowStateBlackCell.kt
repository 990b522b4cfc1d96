/*
 * Binds a Tangram cell to one on/off device property and shows it as a titled switch. cellInited
 * reads the "params" config and the style extras. postBindView needs those params; it then looks
 * up the device and its property, mirrors property changes onto the switch, and sends ON/OFF
 * writes when the switch is tapped. Turning the switch off is refused while auxiliary temperature
 * control is on or a one-key recipe is running; a dialog then appears and the switch returns to
 * the device state. postUnBindView removes the listener that postBindView registered, using the
 * shared property and listener fields.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ROneKeyRecipeStateProp
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatOilTempShowStateBlackCell : FrameLayout, ITangramViewLifeCycle {
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var params: JSONObject? = null
    private var property: BaseProperty<SwitchEnum>? = null
    private var onParamChangeListener: OnParamChangeListener<SwitchEnum>? = null

    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // If the extras have no "params" object, params stays null and postBindView later
            // binds nothing.
            params = cell.extras.getJSONObject("params") as JSONObject?
            val style = cell.style.extras
            // Defaults to 0 when the style has no extras or no cornerRadius entry.
            cornerRadius = style?.getInteger("cornerRadius") ?: 0
            // The itemStyle margin applies only when the cell style itself has no margin.
            if (style?.get("margin") == null) {
                params?.getJSONObject("itemStyle")?.let {
                    var list = it.getObject("margin", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>? ?: ArrayList()
                    // Only the list length is checked, so any four values give the same fixed
                    // 21dp/7dp/21dp/7dp padding; for example, [0,0,0,0] still pads 21dp left and
                    // right.
                    if (!list.isNullOrEmpty() && list.size == 4) {
                        setPadding(SizeUtils.dp2px(21f), SizeUtils.dp2px(7f), SizeUtils.dp2px(21f), SizeUtils.dp2px(7f))
                    }
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            params?.let { params ->
                mProductInfo?.let {
                    // Without a CommonMarsDevice service, the title, switch and listeners are all
                    // left unset.
                    val device = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                    device?.let {

                        val title = params.getString("title")
                        val subTitle = params.getString("subTitle")
                        UIUtils.setText(mTitle, title)
                        UIUtils.setText(mContent, subTitle)

                        //辅助控温,一键烹饪,开启时,油温显示不可关闭
                        val auxiliaryProperty = ParamCreateUtil.createParamImpl(it, "auxiliarySwitchKey", params) as? BaseProperty<SwitchEnum>
                        // Star-projected because only its state is read, and that state is cast to
                        // ROneKeyRecipeStateProp at click time.
                        val oneKeyRecipeStateProperty = ParamCreateUtil.createParamImpl(it, "oneKeyRecipeStateKey", params) as? BaseProperty<*>

                        val switchKey = params.getString("switchKey") ?: ""
                        val i = device.getParamImpl(switchKey)
                        // If the lookup gives something other than a BaseProperty, property is
                        // null; the switch then shows unchecked and gets no updates.
                        property = i as? BaseProperty<SwitchEnum>
                        // Setting isChecked in code does not fire the click listener, so mirroring
                        // a device change never writes back to the device.
                        onParamChangeListener = object : OnParamChangeListener<SwitchEnum> {
                            override fun onChange(paramName: String, data: SwitchEnum) {
                                mSwitch.isChecked = data.businessValue
                            }
                        }

                        onParamChangeListener?.let {
                            // A listener is added on every bind, so postUnBindView must run before
                            // the view is bound again, or the old listener stays on the property.
                            property?.addOnParamChangeListener(it)
                        }

                        // Sends a single-entry map of switchKey to the enum's raw value.
                        fun setState(switchEnum: SwitchEnum) {
                            var map = HashMap<String, Any>()
                            map[switchKey] = switchEnum.value
                            device.setProperties(map)
                        }

                        // By the time the click is handled, the switch has already toggled, so
                        // isChecked is the state the user asked for.
                        mSwitch.setOnClickListener {
                            // When the device is not enabled, the toast shows and the switch snaps
                            // back to the device's current value.
                            if (device.deviceStatusProperty.state.enable) {
                                if (mSwitch.isChecked) {
                                    setState(SwitchEnum.ON)
                                } else {
                                    // Checked before the recipe state, so when both apply only the
                                    // auxiliary dialog appears.
                                    if (auxiliaryProperty?.state?.businessValue == true) {//开启 不可设置关闭
                                        // Reverts to the device's reported value rather than just
                                        // undoing the toggle, so a change that arrived meanwhile
                                        // is kept.
                                        mSwitch.isChecked = (property?.state?.businessValue == true)
                                        HxrDialog.builder(context)
                                                .setTitle("辅助控温时,油温显示不可关闭")
                                                .setLeftTxet("好的")
                                                .setLeftClick { dialog, _ -> dialog.dismiss() }
                                                .show()
                                        return@setOnClickListener
                                    }
                                    val state = oneKeyRecipeStateProperty?.state as? ROneKeyRecipeStateProp
                                    // Any non-zero RecipeSwitch blocks turning the switch off; a
                                    // missing or differently typed state lets the OFF write go
                                    // through.
                                    if (state != null && state.RecipeSwitch != 0) {//一键烹饪 不为0，都不可设置为关闭
                                        mSwitch.isChecked = (property?.state?.businessValue == true)
                                        HxrDialog.builder(context)
                                                .setTitle("一键烹饪时,油温显示不可关闭")
                                                .setLeftTxet("好的")
                                                .setLeftClick { dialog, _ -> dialog.dismiss() }
                                                .show()
                                        return@setOnClickListener
                                    }

                                    setState(SwitchEnum.OFF)
                                }
                            } else {
                                ToastHelper.toast("设备已离线")
                                mSwitch.isChecked = (property?.state?.businessValue == true)
                            }
                        }

                        // Initial sync on bind; a null property or a null state shows unchecked.
                        mSwitch.isChecked = (property?.state?.businessValue == true)
                    }
                }
            }
        }
    }

    /**
     * Removes only the listener from the last bind, so the property stops updating this view once
     * it is unbound.
     */
    override fun postUnBindView(cell: BaseCell?) {
        onParamChangeListener?.let {
            property?.removeOnParamChangeListener(it)
        }
    }

    /**
     * Assigned in every constructor, because there is no primary constructor to set these non-null
     * vals.
     */
    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView
    private val mSwitch: Switch
    private var cornerRadius: Int = 0

    /**
     * All four constructors inflate the same layout into this view and look up the same three
     * child views.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }
}
