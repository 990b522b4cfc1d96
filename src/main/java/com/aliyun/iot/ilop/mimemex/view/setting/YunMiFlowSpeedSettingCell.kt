/*
 * Shows a Tangram setting row for a device's outlet flow-speed property, reporting only whether a
 * value is present and dimming itself when the device is offline. postBindView gets the device
 * from the cell's service manager, applies title, subtitle and property ids from the card params,
 * registers property and online-status listeners, then draws the current state. Both listeners
 * post refreshState, which reads the property and passes it to applyValue. postUnBindView removes
 * the listeners, and it must run before the next bind because only the latest listener pair is
 * kept for removal. A tap opens the flow-speed page for the bound device's iotId.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.UIUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class YunMiFlowSpeedSettingCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * Label and sub-label come from the card params; mTvValue shows the set or unset text.
     */
    private val mTvLabel: AppCompatTextView
    private val mTvSubLabel: AppCompatTextView
    private val mTvValue: AppCompatTextView

    /**
     * Null until postBindView finds a MimemexDevice service; while null, taps do nothing and the
     * row shows as unset and dimmed.
     */
    private var mDevice: MimemexDevice? = null
    private var params: JSONObject? = null

    /**
     * Property address read by refreshState; it starts at the outlet flow-speed property and is
     * replaced only by positive ids from the card params.
     */
    private var siid: Int = WaterPurifierS70Property.OUT_FLOW_SPEED.siid
    private var piid: Int = WaterPurifierS70Property.OUT_FLOW_SPEED.piid

    /**
     * Held so postUnBindView can remove the exact instances registered with the device.
     */
    private var mPropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private var mOnlineStatusListener: MimemexDevice.OnDeviceOnlineStatusListener? = null

    /**
     * All four constructors do the same inflation, view lookup and click wiring, so a change to
     * one must be made in each.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_yunmi_smartsetting_flow_speed, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvSubLabel = findViewById(R.id.tv_sub_label)
        mTvValue = findViewById(R.id.tv_value)
        isClickable = true
        setOnClickListener { onCellClick() }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_yunmi_smartsetting_flow_speed, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvSubLabel = findViewById(R.id.tv_sub_label)
        mTvValue = findViewById(R.id.tv_value)
        isClickable = true
        setOnClickListener { onCellClick() }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_yunmi_smartsetting_flow_speed, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvSubLabel = findViewById(R.id.tv_sub_label)
        mTvValue = findViewById(R.id.tv_value)
        isClickable = true
        setOnClickListener { onCellClick() }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
        : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_yunmi_smartsetting_flow_speed, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvSubLabel = findViewById(R.id.tv_sub_label)
        mTvValue = findViewById(R.id.tv_value)
        isClickable = true
        setOnClickListener { onCellClick() }
    }

    private fun onCellClick() {
        // Without a bound device there is no iotId to pass, so the tap is ignored.
        val device = mDevice ?: return
        ARouter.getInstance().build("/iot/template/yunmiFlowSpeed")
            .withString("iotId", device.iotId)
            .navigation()
    }

    /**
     * The row counts as set only when setFlag is true and raw has non-whitespace text; a null or
     * blank raw shows the unset text in the muted color even if setFlag is true.
     */
    private fun applyValue(setFlag: Boolean, raw: String?) {
        if (!setFlag || raw.isNullOrBlank()) {
            mTvValue.text = "未设置"
            mTvValue.setTextColor(ContextCompat.getColor(context, R.color.hxr_font_color_a5))
        } else {
            mTvValue.text = "已设置"
            mTvValue.setTextColor(ContextCompat.getColor(context, R.color.hxr_font_color_primary))
        }
    }

    private fun refreshState() {
        val device = mDevice
        // Full opacity only when a device is bound and online; a bound but offline device draws at
        // 0.4.
        alpha = if (device != null && device.online) 1f else 0.4f

        if (device == null) {
            applyValue(false, null)
            return
        }

        // A non-String property value fails the safe cast and becomes null, so it shows as unset
        // just like a missing one.
        val raw = device.getPropertyValue(siid, piid) as? String
        val isSetFlag = !raw.isNullOrBlank()
        applyValue(isSetFlag, raw)
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            // mDevice stays null when the service manager or service is absent; then no listeners
            // are registered and nothing is drawn here.
            mDevice = it.serviceManager?.getService(MimemexDevice::class.java)

            params = it.extras.getJSONObject("params")
            // Missing title or subTitle keys fall back to built-in text; a missing siid or piid
            // reads as 0 through getIntValue and so keeps the default id.
            params?.let { p ->
                UIUtils.setText(mTvLabel, p.getString("title") ?: "出水流速")
                UIUtils.setText(mTvSubLabel, p.getString("subTitle") ?: "设置不同水温的出水速度")

                // Only positive ids from the card params override the defaults
                p.getIntValue("siid").takeIf { v -> v > 0 }?.let { v -> siid = v }
                p.getIntValue("piid").takeIf { v -> v > 0 }?.let { v -> piid = v }
            }

            mDevice?.apply {
                val propertiesListener = object : OnDevicePropertiesChangeListener {
                    override fun onChange() {
                        // post queues refreshState on the view's thread, so the text views are not
                        // changed from the callback's thread.
                        post { refreshState() }
                    }
                }
                mPropertiesChangeListener = propertiesListener
                this.addDevicePropertiesListener(propertiesListener)

                val onlineStatusListener = object : MimemexDevice.OnDeviceOnlineStatusListener {
                    override fun onOnlineStatusChanged(online: Boolean) {
                        post { refreshState() }
                    }
                }
                mOnlineStatusListener = onlineStatusListener
                this.addDeviceOnlineStatusListener(onlineStatusListener)

                // Draws once right away so the row is correct before any change event arrives.
                refreshState()
            }
        }
    }

    /**
     * Nothing is set up here; all binding work happens in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {
    }

    override fun postUnBindView(cell: BaseCell?) {
        // mDevice is kept after unbind; only the listener references are cleared, so a second
        // unbind removes nothing.
        mPropertiesChangeListener?.let { mDevice?.removeDevicePropertiesListener(it) }
        mOnlineStatusListener?.let { mDevice?.removeDeviceOnlineStatusListener(it) }
        mPropertiesChangeListener = null
        mOnlineStatusListener = null
    }
}
