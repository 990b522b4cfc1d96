/*
 * Shows one on/off property of a MimemexDevice as a Tangram cell and flips it when the icon is
 * tapped. The property is addressed by siid and piid, which cellInited reads from the cell's
 * "params" JSON along with the title, icon names and optional padding. postBindView gets the
 * device from the service manager, registers property and online-status listeners that repaint,
 * and draws once. postUnBindView removes those listeners. Every repaint goes through
 * showCurrentSwitch, which reads the online flag and property value fresh each time, so siid and
 * piid stay 0 until cellInited has run.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class YunMiCommonSwitchCell: ConstraintLayout, ITangramViewLifeCycle {

    private val mIcon: AppCompatImageView
    private val mTvName: AppCompatTextView
    private val mTvState: AppCompatTextView

    /**
     * Set in postBindView; while null, showCurrentSwitch and toggleSwitch return at once without
     * touching the views.
     */
    private var mDevice: MimemexDevice? = null
    /**
     * Both listener fields keep the exact instances registered in postBindView so postUnBindView
     * can remove those same objects.
     */
    private var mPropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private var mOnlineStatusListener: MimemexDevice.OnDeviceOnlineStatusListener? = null

    private var params: JSONObject? = null

    /**
     * siid and piid both stay 0 until cellInited sets them, and fastjson's getIntValue also gives
     * 0 when the key is missing.
     */
    private var siid: Int = 0
    private var piid: Int = 0
    /**
     * Icon names as written in the config, turned into resource ids by getIconResId at each
     * repaint.
     */
    private var iconOn: String? = null
    private var iconOff: String? = null

    /**
     * All four constructors inflate the same layout and wire only the icon, not the whole cell, to
     * toggleSwitch.
     */
    constructor(context: Context):super(context) {
        inflate(context, R.layout.view_template_new_common_switch_black, this)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)

        mIcon.setOnClickListener { toggleSwitch() }
    }

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        inflate(context, R.layout.view_template_new_common_switch_black, this)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)

        mIcon.setOnClickListener { toggleSwitch() }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int):super(context, attrs, defStyle){
        inflate(context, R.layout.view_template_new_common_switch_black, this)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)

        mIcon.setOnClickListener { toggleSwitch() }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int):super(context, attrs, defStyle, defStyleRes){
        inflate(context, R.layout.view_template_new_common_switch_black, this)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)

        mIcon.setOnClickListener { toggleSwitch() }
    }

    /**
     * 根据字符串名称获取资源ID
     */
    private fun getIconResId(iconName: String?, defaultResId: Int): Int {
        if (iconName == null) {
            return defaultResId
        }

        // Strips the R.mipmap. or R.drawable. prefix, so "R.drawable.ic_a" becomes "ic_a" for the
        // lookup.
        val resourceName = iconName.replace("R.mipmap.", "").replace("R.drawable.", "")
        if (resourceName.isEmpty()) {
            return defaultResId
        }

        // getIdentifier returns 0 when no resource matches; mipmap is tried first, so a name found
        // in both folders resolves to the mipmap.
        val mipmapResId = context.resources.getIdentifier(resourceName, "mipmap", context.packageName)
        if (mipmapResId != 0) {
            return mipmapResId
        }

        val drawableResId = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        if (drawableResId != 0) {
            return drawableResId
        }

        // An unknown name falls back to the built-in icon instead of failing.
        return defaultResId
    }

    /**
     * 显示当前开关状态
     * 根据设备在线状态和属性值来设置开关图标、状态文字等
     */
    private fun showCurrentSwitch() {
        val device = mDevice ?: return
        val online = device.online
        // Read from the device on every repaint rather than cached here; a missing or non-numeric
        // value counts as off.
        val switchState = toBoolean(device.getPropertyValue(siid, piid))

        val status = params?.getString("title") ?: ""
        UIUtils.setText(mTvName, status)

        if (online) {
            // 设备在线，可以操作
            switchEnable(true)
            // Alpha applies to the whole cell, and offline drops it to 0.4.
            setAlpha(1f)

            if (switchState) {
                // 开关打开状态 - 使用独立的开关亮灭图标
                mIcon.setImageResource(getIconResId(iconOn, R.mipmap.icon_light_on_black))
                showIconSelect(true)
            } else {
                // 开关关闭状态 - 使用独立的开关亮灭图标
                mIcon.setImageResource(getIconResId(iconOff, R.mipmap.icon_light_off_black))
                showIconSelect(false)
            }
        } else {
            // 设备离线，只能显示状态不能操作
            switchEnable(false)
            setAlpha(0.4f)

            // 离线状态使用关闭图标
            mIcon.setImageResource(getIconResId(iconOff, R.mipmap.icon_light_off_black))
            showIconSelect(false)
        }
    }

    private fun showIconSelect(isSelect: Boolean) {
        // Icon and state text share one selected flag, so they always change together.
        mIcon.isSelected = isSelect
        mTvState.isSelected = isSelect
        UIUtils.setText(mTvState, if (isSelect) "已开启" else "已关闭")
    }

    private fun switchEnable(enable: Boolean) {
        mIcon.isEnabled = enable
        mIcon.isClickable = enable
    }

    /**
     * Boolean is used as is, Int is on when non-zero, and other numbers are truncated first, so
     * 0.7 becomes 0 and reads as off. Null, strings and anything else read as off.
     */
    private fun toBoolean(value: Any?): Boolean {
        return when (value) {
            is Boolean -> value
            is Int -> value != 0
            is Number -> value.toInt() != 0
            else -> false
        }
    }

    private fun toggleSwitch() {
        val device = mDevice ?: return
        if (!device.online) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return
        }

        // The current state comes from the device's stored property, not from the icon, so the
        // toggle inverts what the device reports.
        val currentState = toBoolean(device.getPropertyValue(siid, piid))
        // After the write, the posted repaint calls getPropertyValue again instead of using
        // newState, so it shows whatever the device holds at that moment; the property listener
        // repaints again on change.
        val newState = !currentState // 反转开关状态

        // 设置新的开关状态
        device.setProperties(
            listOf(
                YunMiRpcSetParam(
                    device.iotId, siid, piid,
                    newState
                )
            )
        )

        // 更新本地显示
        post { showCurrentSwitch() }
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.run {
            params = extras.getJSONObject("params")

            // Padding from params.itemStyle.margin is used only when the Tangram style has no
            // margin of its own. The array is read as top, right, bottom, left, so [4, 8, 4, 8]
            // gives 8dp left and right and 4dp top and bottom. Any size other than 4 is ignored.
            if (style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    val margin = itemStyle.getObject("margin", object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList<Int>()
                    if (margin.isNotEmpty()) {
                        if (margin.size == 4) {
                            setPadding(SizeUtils.dp2px(margin[3].toFloat()), SizeUtils.dp2px(margin[0].toFloat()), SizeUtils.dp2px(margin[1].toFloat()), SizeUtils.dp2px(margin[2].toFloat()))
                        }
                    }
                }
            }

            params?.let {
                val status = it.getString("title") ?: ""
                UIUtils.setText(mTvName, status)

                // Sets the property address that every later read and write uses.
                siid = it.getIntValue("siid")
                piid = it.getIntValue("piid")
                iconOn = it.getString("iconOn")
                iconOff = it.getString("iconOff")
            }
        }
    }


    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            // With no MimemexDevice service, no listeners are added and the view is never refreshed.
            mDevice = serviceManager?.getService(MimemexDevice::class.java)
            mDevice?.run {
                mPropertiesChangeListener = object : OnDevicePropertiesChangeListener {
                    override fun onChange() {
                        // post queues the repaint on the view's message queue, so it runs on the
                        // UI thread whichever thread calls onChange.
                        this@YunMiCommonSwitchCell.post { showCurrentSwitch() }
                    }
                }
                addDevicePropertiesListener(mPropertiesChangeListener!!)

                mOnlineStatusListener = object : MimemexDevice.OnDeviceOnlineStatusListener {
                    override fun onOnlineStatusChanged(connected: Boolean) {
                        this@YunMiCommonSwitchCell.post { showCurrentSwitch() }
                    }
                }
                addDeviceOnlineStatusListener(mOnlineStatusListener!!)

                // First paint after binding; later paints come only from the two listeners and
                // from taps.
                showCurrentSwitch()
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Removal passes the same instances that were added; mDevice itself stays set.
        mPropertiesChangeListener?.run {
            mDevice?.removeDevicePropertiesListener(this)
        }
        mOnlineStatusListener?.run {
            mDevice?.removeDeviceOnlineStatusListener(this)
        }
        mPropertiesChangeListener = null
        mOnlineStatusListener = null
    }

}
