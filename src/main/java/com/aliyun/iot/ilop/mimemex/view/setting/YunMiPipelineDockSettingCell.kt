/*
 * Shows an on/off label for one boolean device property, addressed by siid and piid, in a Tangram
 * setting row, and opens a settings route when tapped. postBindView reads the cell's params and
 * looks up the MimemexDevice from the cell's service manager. It then registers a property
 * listener and an online-status listener, both of which repost refreshState, and renders once
 * straight away. postUnBindView removes both listeners, so each bind needs a matching unbind
 * before the next one, or the earlier pair stays registered with the device.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.HashMap

/**
 * YunMiPipelineDockSettingCell
 * 功能：设置页-管线机对接（siid=8, piid=2）。
 *
 */
class YunMiPipelineDockSettingCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * Null when the service manager has no MimemexDevice; in that case no listener is registered
     * and the value text keeps whatever it last showed.
     */
    private var mDevice: MimemexDevice? = null
    /**
     * Kept so that postUnBindView removes the same instance that was registered; it is reset to
     * null there.
     */
    private var mPropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private var mOnlineStatusListener: MimemexDevice.OnDeviceOnlineStatusListener? = null
    private var params: JSONObject? = null

    private val mTvLabel: AppCompatTextView
    private val mTvValue: AppCompatTextView

    /**
     * The default stays until params supply a positive value; if a later bind has no params, the
     * values from the previous bind remain.
     */
    private var siid = DEFAULT_SIID
    private var piid = DEFAULT_PIID

    /**
     * Holds the last state that refreshState rendered.
     */
    private var isOn: Boolean = false

    constructor(context: Context) : super(context) {
        // Every constructor inflates the same layout and binds both text views, so the non-null
        // vals are set whichever constructor the framework calls.
        inflate(context, R.layout.template_view_setting_device_name_black, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvValue = findViewById(R.id.tv_value)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.template_view_setting_device_name_black, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvValue = findViewById(R.id.tv_value)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.template_view_setting_device_name_black, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvValue = findViewById(R.id.tv_value)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.template_view_setting_device_name_black, this)
        mTvLabel = findViewById(R.id.tv_label)
        mTvValue = findViewById(R.id.tv_value)
    }

    override fun cellInited(cell: BaseCell?) {}

    override fun postBindView(cell: BaseCell?) {
        cell ?: return

        mDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
        // takeIf leaves params null when "params" is absent; the label then keeps its layout text,
        // and siid and piid are left unchanged.
        params = cell.extras.getJSONObject("params").takeIf { it is JSONObject }

        params?.let {
            UIUtils.setText(mTvLabel, it.getString("title") ?: "管线机对接")
            // getIntValue yields 0 for a missing key, so a missing key and a value of 0 or below
            // both fall back to the defaults.
            siid = it.getIntValue("siid").takeIf { v -> v > 0 } ?: DEFAULT_SIID
            piid = it.getIntValue("piid").takeIf { v -> v > 0 } ?: DEFAULT_PIID
        }

        mDevice?.let { device ->
            mPropertiesChangeListener = object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    // post queues the refresh on the view's message queue, so the text views are
                    // updated on the UI thread whichever thread delivers the callback.
                    post { refreshState() }
                }
            }
            device.addDevicePropertiesListener(mPropertiesChangeListener!!)

            mOnlineStatusListener = object : MimemexDevice.OnDeviceOnlineStatusListener {
                override fun onOnlineStatusChanged(online: Boolean) {
                    post { refreshState() }
                }
            }
            device.addDeviceOnlineStatusListener(mOnlineStatusListener!!)

            // Renders once so the row is correct before any change event arrives.
            refreshState()
        }

        // When the service manager has no HashMap, an empty map is passed to getUrlWithParams.
        val manager = cell.serviceManager?.getService(HashMap::class.java) ?: HashMap<Any, Any>()
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(
                    URLUtil.getUrlWithParams(
                        "huofen://iot/template/yunmipipeilinesetting",
                        manager as HashMap<String, String>
                    )
                )
            }
        })
    }

    /**
     * Detaches the listeners from the device of the last bind; mDevice itself is kept.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mPropertiesChangeListener?.let { listener ->
            mDevice?.removeDevicePropertiesListener(listener)
        }
        mOnlineStatusListener?.let { listener ->
            mDevice?.removeDeviceOnlineStatusListener(listener)
        }
        mPropertiesChangeListener = null
        mOnlineStatusListener = null
    }

    private fun onCellClick() {
    }

    private fun refreshState() {
        val device = mDevice
        val isOnline = device?.online == true
        if (device == null) {
            applyValue(false)
            return
        }

        // Only a real Boolean true counts as on. For example, a raw Int 1 gives null from as?
        // Boolean, so isOn is false and the row shows "未开启"; null and strings are also off.
        val rawValue = device.getPropertyValue(siid, piid)
        val booleanValue = rawValue as? Boolean
        isOn = booleanValue == true
        applyValue(isOn)
    }

    private fun applyValue(on: Boolean) {
        // On shows "已开启" in hxr_font_color_primary, and off shows "未开启" in hxr_font_color_a5.
        mTvValue.text = if (on) "已开启" else "未开启"
        mTvValue.setTextColor(
            ContextCompat.getColor(
                context,
                if (on) R.color.hxr_font_color_primary else R.color.hxr_font_color_a5
            )
        )
    }

    companion object {
        /**
         * Used when params omit siid or piid, or give a non-positive value.
         */
        private const val DEFAULT_SIID = 8
        private const val DEFAULT_PIID = 2
    }
}
