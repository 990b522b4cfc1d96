/*
 * Shows a row of three volume buttons for a stove device and keeps the highlighted button in step
 * with the device's VolumeGear property. Tangram calls postBindView, which takes the device from
 * the cell's service manager, reads the status and VolumeGear property objects, subscribes to
 * VolumeGear changes, and highlights the current gear. A button tap goes through sendVolumeGear,
 * which refuses while the status reads OFFLINE. Otherwise it writes the gear with setProperties
 * and highlights the new gear only after the device reports success. postUnBindView drops the
 * subscription, so each bind needs a matching unbind.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.VolumeGearEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.VolumeGearImpl
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class OfflineVolumeGearCell: FrameLayout, ITangramViewLifeCycle {

    /**
     * Null until postBindView finds a CommonMarsDevice service. While it is null, taps pass the
     * offline check but nothing is sent and no toast appears.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Container for the three buttons. updateVolumeGear makes it visible on every call, whatever
     * the gear value.
     */
    private val mVoiceLl: LinearLayout
    private val mVoiceLowestTv: TextView
    private val mVoiceMiddleTv: TextView
    private val mVoiceHighestTv: TextView
    /**
     * Device status consulted by statuEnable. While it is null (before binding), the offline check
     * lets every tap through.
     */
    private var mStatusImpl: StatusPropertyImpl? = null
    /**
     * Source of pushed VolumeGear values. The listener below is registered on this object.
     */
    private var mVolumeGearImpl: VolumeGearImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mErrorService: ErrorCodeServiceImpl? = null
    /**
     * Kept in a field so postUnBindView can remove the same instance that postBindView added.
     */
    private var mVolumeGearListener: OnParamChangeListener<VolumeGearEnum>? = null

    /**
     * All four constructors run the same setup: inflate the layout, find the buttons, attach the
     * top icons and wire the clicks.
     */
    constructor(context: Context) : super(context) {
        // The findViewById calls that follow only work because the layout has already been
        // inflated into this FrameLayout.
        inflate(getContext(), R.layout.view_template_smartsetting_offline_voice_switch, this)
        mVoiceLl = findViewById(R.id.offline_voice_ll)
        mVoiceLowestTv = findViewById(R.id.offline_voice_lowest_tv)
        mVoiceMiddleTv = findViewById(R.id.offline_voice_middle_tv)
        mVoiceHighestTv = findViewById(R.id.offline_voice_highest_tv)

        val drawableHight = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_voice_btn)
        // setCompoundDrawables draws each drawable at its current bounds, so every icon gets a
        // fixed 41dp square here. Without bounds the icon would not be drawn.
        drawableHight!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceHighestTv.setCompoundDrawables(null, drawableHight, null, null)

        val drawableMiddle = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_voice_btn)
        drawableMiddle!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceMiddleTv.setCompoundDrawables(null, drawableMiddle, null, null)

        val drawableLow = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_voice_btn)
        drawableLow!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceLowestTv.setCompoundDrawables(null, drawableLow, null, null)
        // Each button sends its own enum value. The highlight is not changed here; it moves only
        // once the device confirms the write.
        mVoiceLowestTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.LOWEST.value)
            }

        })
        mVoiceHighestTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.HIGHEST.value)
            }

        })
        mVoiceMiddleTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.MIDDLE.value)
            }

        })
    }


    /**
     * Same setup as the one-argument constructor, for inflation from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_smartsetting_offline_voice_switch, this)
        mVoiceLl = findViewById(R.id.offline_voice_ll)
        mVoiceLowestTv = findViewById(R.id.offline_voice_lowest_tv)
        mVoiceMiddleTv = findViewById(R.id.offline_voice_middle_tv)
        mVoiceHighestTv = findViewById(R.id.offline_voice_highest_tv)

        val drawableHight = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_voice_btn)
        drawableHight!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceHighestTv.setCompoundDrawables(null, drawableHight, null, null)

        val drawableMiddle = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_voice_btn)
        drawableMiddle!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceMiddleTv.setCompoundDrawables(null, drawableMiddle, null, null)

        val drawableLow = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_voice_btn)
        drawableLow!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceLowestTv.setCompoundDrawables(null, drawableLow, null, null)
        mVoiceLowestTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.LOWEST.value)
            }

        })
        mVoiceHighestTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.HIGHEST.value)
            }

        })
        mVoiceMiddleTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.MIDDLE.value)
            }

        })
    }

    /**
     * Same setup, with a default style attribute passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_template_smartsetting_offline_voice_switch, this)
        mVoiceLl = findViewById(R.id.offline_voice_ll)
        mVoiceLowestTv = findViewById(R.id.offline_voice_lowest_tv)
        mVoiceMiddleTv = findViewById(R.id.offline_voice_middle_tv)
        mVoiceHighestTv = findViewById(R.id.offline_voice_highest_tv)

        val drawableHight = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_voice_btn)
        drawableHight!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceHighestTv.setCompoundDrawables(null, drawableHight, null, null)

        val drawableMiddle = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_voice_btn)
        drawableMiddle!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceMiddleTv.setCompoundDrawables(null, drawableMiddle, null, null)

        val drawableLow = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_voice_btn)
        drawableLow!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceLowestTv.setCompoundDrawables(null, drawableLow, null, null)
        mVoiceLowestTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.LOWEST.value)
            }

        })
        mVoiceHighestTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.HIGHEST.value)
            }

        })
        mVoiceMiddleTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.MIDDLE.value)
            }

        })
    }

    /**
     * Same setup, with both a default style attribute and a default style resource passed to
     * FrameLayout.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_template_smartsetting_offline_voice_switch, this)
        mVoiceLl = findViewById(R.id.offline_voice_ll)
        mVoiceLowestTv = findViewById(R.id.offline_voice_lowest_tv)
        mVoiceMiddleTv = findViewById(R.id.offline_voice_middle_tv)
        mVoiceHighestTv = findViewById(R.id.offline_voice_highest_tv)

        val drawableHight = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_voice_btn)
        drawableHight!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceHighestTv.setCompoundDrawables(null, drawableHight, null, null)

        val drawableMiddle = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_voice_btn)
        drawableMiddle!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceMiddleTv.setCompoundDrawables(null, drawableMiddle, null, null)

        val drawableLow = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_voice_btn)
        drawableLow!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mVoiceLowestTv.setCompoundDrawables(null, drawableLow, null, null)
        mVoiceLowestTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.LOWEST.value)
            }

        })
        mVoiceHighestTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.HIGHEST.value)
            }

        })
        mVoiceMiddleTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendVolumeGear(VolumeGearEnum.MIDDLE.value)
            }

        })
    }

    /**
     * Works as a single choice: all three buttons are cleared first, so exactly one stays selected
     * afterwards.
     */
    private fun selectVolumeGear(view: TextView) {
        mVoiceHighestTv.isSelected = false
        mVoiceMiddleTv.isSelected = false
        mVoiceLowestTv.isSelected = false
        view.isSelected = true
    }

    /**
     * 发送音量等级
     */
    private fun sendVolumeGear(volumeGear: Int) {
        // When the device is offline, statuEnable has already shown its toast and no request is
        // made.
        if (!statuEnable()) {
            return
        }

        val toSetting: MutableMap<String, Any> = HashMap()
        // The property is written under the key "VolumeGear", the same name postBindView uses to
        // look up the VolumeGear property object.
        toSetting["VolumeGear"] = volumeGear
        // Uses the safe call, so with no bound device the map is built and then dropped with no
        // feedback.
        mDevice?.setProperties(toSetting, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                // On success the chosen gear is highlighted locally, without waiting for a
                // VolumeGear change event. On failure the old highlight stays and an error toast
                // is shown.
                if (success) {
                    updateVolumeGear(volumeGear)
                } else {
                    ToastHelper.toast(R.string.err_operate_failed)
                }
            }
        })
    }

    /**
     * Blocks only the OFFLINE state. Any other state, or no status object at all, returns true.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        // Reached when the status is null or is any state other than OFFLINE.
        return true
    }

    /**
     * Called from three places: the initial sync in postBindView, the change listener, and a
     * successful write.
     */
    private fun updateVolumeGear(volumeGear : Int){
        // The row is shown before the value is checked, so an unknown value still makes it
        // visible.
        mVoiceLl.visibility = View.VISIBLE
        // Only the LOWEST, MIDDLE and HIGHEST values move the highlight. Any other value, such as
        // the 0 fallback from postBindView, leaves the previous selection in place.
        if (volumeGear == VolumeGearEnum.LOWEST.value){ //低
            selectVolumeGear(mVoiceLowestTv)
        }else if (volumeGear == VolumeGearEnum.MIDDLE.value){ //中
            selectVolumeGear(mVoiceMiddleTv)
        }else if(volumeGear == VolumeGearEnum.HIGHEST.value){ //高
            selectVolumeGear(mVoiceHighestTv)
        }

    }

    /**
     * Leaves the view unbound when the cell is null or its service manager provides no
     * CommonMarsDevice. In that case no listener is registered.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell == null){
            return
        }
        // The device is looked up by class from the cell's service manager. Every later device
        // access in this class goes through this field.
        mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        if (mDevice == null){
            return
        }
        // The ErrorCode and VolumeGear objects are fetched by property name and cast to their
        // concrete types.
        errorCodeImpl = mDevice!!.getParamImpl("ErrorCode") as ErrorCodeImpl
        mStatusImpl = mDevice!!.deviceStatusProperty
        // Falls back to an empty product key when the device info or its product key is null.
        mErrorService = ErrorCodeServiceImpl(mDevice!!.getDeviceInfo()?.productKey?:"")
        mVolumeGearImpl = mDevice!!.getParamImpl("VolumeGear") as VolumeGearImpl
        // Pushed VolumeGear changes run through updateVolumeGear, the same path a successful write
        // takes.
        mVolumeGearListener = object : OnParamChangeListener<VolumeGearEnum> {
            override fun onChange(paramName: String, data: VolumeGearEnum) {
                updateVolumeGear(data.value)
            }
        }
        // The listener is registered before the initial read, so a change arriving during binding
        // still reaches the view.
        mVolumeGearImpl?.addOnParamChangeListener(mVolumeGearListener!!)
        // Syncs the highlight with the current state right away. When there is no state, 0 is
        // passed, which shows the row but selects no button.
        updateVolumeGear(mVolumeGearImpl?.state?.value ?: 0)
    }

    /**
     * Left empty: all setup waits for postBindView, when the device is available.
     */
    override fun cellInited(cell: BaseCell?) {

    }

    /**
     * Removes only the listener. The device and property references stay set, so taps made after
     * unbinding can still send writes.
     */
    override fun postUnBindView(cell: BaseCell?) {
        // Runs only when a listener was added, so an unbind without a successful bind does nothing
        // here.
        mVolumeGearListener?.let { mVolumeGearImpl?.removeOnParamChangeListener(it) }
        mVolumeGearListener = null
    }
}
