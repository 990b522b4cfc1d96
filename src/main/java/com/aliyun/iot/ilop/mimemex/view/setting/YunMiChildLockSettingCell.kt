/*
 * A Tangram list cell that shows a child-lock on/off switch for a device and, while the lock is
 * on, two lock-mode options. postBindView looks up the device from the cell's service manager and
 * registers a property listener and an online-status listener. Both listeners post refreshState,
 * which reads the lock and mode properties into mLocked and mCurrentMode and redraws from them.
 * Taps on the switch or an option change those same fields and write the new value back through
 * setProperties. postUnBindView removes both listeners, and cellInited only sets the title texts.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class YunMiChildLockSettingCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * The siid/piid pair for the lock on/off property. refreshState reads it and sendSwitch writes
     * it.
     */
    private val mSwitchSiid = WaterPurifierS70Property.PHYSICAL_CONTROLS_LOCKED.siid
    private val mSwitchPiid = WaterPurifierS70Property.PHYSICAL_CONTROLS_LOCKED.piid

    /**
     * The siid/piid pair for the lock-mode property. It is read when the lock is on, and sendMode
     * writes it.
     */
    private val mModeSiid = WaterPurifierS70Property.PHYSICAL_CONTROLS_LOCK_MODE.siid
    private val mModePiid = WaterPurifierS70Property.PHYSICAL_CONTROLS_LOCK_MODE.piid

    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView
    private val mSwitch: Switch
    private val mIvQuestion: AppCompatImageView
    private val mLayoutOptions: LinearLayout
    private val mOptionHighTemp: LinearLayout
    private val mOptionAlways: LinearLayout
    private val mIvOptionHighTemp: AppCompatImageView
    private val mIvOptionAlways: AppCompatImageView
    private val mTvOptionHighTempTitle: AppCompatTextView
    private val mTvOptionAlwaysTitle: AppCompatTextView

    /**
     * Set in postBindView. While it is null, the switch and option handlers and both send methods
     * return early, and refreshState falls back to unlocked with high-temperature mode.
     */
    private var mDevice: MimemexDevice? = null
    private var mPropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private var mOnlineStatusListener: MimemexDevice.OnDeviceOnlineStatusListener? = null

    /**
     * 是否开启了儿童锁
     */
    private var mLocked = false

    /**
     * 0 高温锁定, 1 一直锁定
     */
    private var mCurrentMode = MODE_HIGH_TEMP

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * There is no primary constructor, so this block runs after the super call of whichever
     * secondary constructor is used. All four constructors therefore inflate the same layout and
     * wire the same option clicks.
     */
    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_yunmi_smartsetting_child_lock, this)

        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
        mLayoutOptions = findViewById(R.id.layout_options)
        mOptionHighTemp = findViewById(R.id.option_high_temp)
        mOptionAlways = findViewById(R.id.option_always)
        mIvOptionHighTemp = findViewById(R.id.iv_option_high_temp)
        mIvOptionAlways = findViewById(R.id.iv_option_always)
        mTvOptionHighTempTitle = findViewById(R.id.tv_option_high_temp_title)
        mTvOptionAlwaysTitle = findViewById(R.id.tv_option_always_title)

        // 隐藏问号
        mIvQuestion.visibility = View.GONE

        mOptionHighTemp.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                onOptionSelected(MODE_HIGH_TEMP)
            }
        })
        mOptionAlways.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                onOptionSelected(MODE_ALWAYS)
            }
        })
    }

    /**
     * Draws exactly one option as selected for MODE_HIGH_TEMP or MODE_ALWAYS. Any other value
     * would draw both as unselected, but tranMode only ever returns these two.
     */
    private fun applyOptionSelection(mode: Int) {
        val highSelected = mode == MODE_HIGH_TEMP
        val alwaysSelected = mode == MODE_ALWAYS

        mIvOptionHighTemp.setImageResource(
            if (highSelected)
                R.drawable.device_mimemex_iocn_child_lock_50_open
            else
                R.drawable.device_mimemex_iocn_child_lock_50_close
        )
        mIvOptionAlways.setImageResource(
            if (alwaysSelected)
                R.drawable.device_mimemex_iocn_child_lock_open
            else
                R.drawable.device_mimemex_iocn_child_lock_close
        )

        val highTextColor = resources.getColor(
            if (highSelected) R.color.hxr_font_color_white else R.color.hxr_font_color_a5, null
        )
        val alwaysTextColor = resources.getColor(
            if (alwaysSelected) R.color.hxr_font_color_white else R.color.hxr_font_color_a5, null
        )
        mTvOptionHighTempTitle.setTextColor(highTextColor)
        mTvOptionAlwaysTitle.setTextColor(alwaysTextColor)
    }

    private fun applySwitchAndOptions() {
        mSwitch.setOnClickListener(null)
        mSwitch.isChecked = mLocked
        // A Switch toggles itself before its click listener runs, so isChecked already holds the
        // user's new value here. When the device is offline, the toggle is undone by writing back
        // the unchanged mLocked.
        mSwitch.setOnClickListener {
            val device = mDevice ?: return@setOnClickListener
            if (device.online) {
                val newLocked = mSwitch.isChecked
                mLocked = newLocked
                sendSwitch(newLocked)
                if (newLocked) {
                    // Turning the lock on while the device reports no mode value also sends
                    // high-temperature mode, so the mode property gets a value. An existing mode
                    // is left as it is, and mCurrentMode is not changed here.
                    val modeRaw = device.getPropertyValue(mModeSiid, mModePiid)
                    if (modeRaw == null) {
                        sendMode(MODE_HIGH_TEMP)
                    }
                }
                mLayoutOptions.visibility = if (mLocked) View.VISIBLE else View.GONE
            } else {
                ToastHelper.toast("设备已离线，请联网成功后设置")
                mSwitch.isChecked = mLocked
            }
        }
        // The mode options are visible only while the lock is on.
        mLayoutOptions.visibility = if (mLocked) View.VISIBLE else View.GONE
        applyOptionSelection(mCurrentMode)
    }

    /**
     * Offline shows a toast. An unlocked switch or an already-selected mode returns silently.
     * Otherwise the selection is drawn before the device confirms it, and the next property-change
     * refresh redraws from whatever mode the device then reports.
     */
    private fun onOptionSelected(mode: Int) {
        val device = mDevice ?: return
        if (!device.online) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return
        }
        if (!mLocked) {
            return
        }
        if (mCurrentMode == mode) {
            return
        }
        mCurrentMode = mode
        applyOptionSelection(mode)
        sendMode(mode)
    }

    private fun refreshState() {
        val device = mDevice
        val online = device?.online == true
        // An unbound or offline device dims the whole cell to 40% opacity and disables the switch
        // and both options.
        alpha = if (online) 1.0f else 0.4f
        mOptionHighTemp.isEnabled = online
        mOptionAlways.isEnabled = online
        mSwitch.isEnabled = online

        if (device == null) {
            mLocked = false
            mCurrentMode = MODE_HIGH_TEMP
            applySwitchAndOptions()
            return
        }

        val lockRaw = device.getPropertyValue(mSwitchSiid, mSwitchPiid)
        mLocked = tranState(lockRaw)

        // The mode is reloaded only while locked. When unlocked, mCurrentMode keeps its last value
        // and is still drawn into the hidden options.
        if (mLocked) {
            val modeRaw = device.getPropertyValue(mModeSiid, mModePiid)
            mCurrentMode = tranMode(modeRaw)
        }
        applySwitchAndOptions()
    }

    private fun sendMode(mode: Int) {
        val device = mDevice ?: return
        device.setProperties(
            listOf(YunMiRpcSetParam(device.iotId, mModeSiid, mModePiid, mode))
        )
    }

    private fun sendSwitch(locked: Boolean) {
        val device = mDevice ?: return
        device.setProperties(
            listOf(YunMiRpcSetParam(device.iotId, mSwitchSiid, mSwitchPiid, locked))
        )
    }

    /**
     * Maps a raw property value to one of the two modes. For example, 1, "1" or 1.9 (toInt gives
     * 1) become MODE_ALWAYS, while 2, "abc", "1.0" and null become MODE_HIGH_TEMP.
     */
    private fun tranMode(value: Any?): Int {
        val mode = when (value) {
            null -> MODE_HIGH_TEMP
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: MODE_HIGH_TEMP
            else -> MODE_HIGH_TEMP
        }
        return if (mode == MODE_ALWAYS) MODE_ALWAYS else MODE_HIGH_TEMP
    }

    /**
     * Maps a raw property value to locked or unlocked. For example, true, 1, 5, "1" and "TRUE"
     * mean locked, while 0, "0", "yes", null and other types mean unlocked.
     */
    private fun tranState(value: Any?): Boolean {
        return when (value) {
            null -> false
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value == "1" || value.equals("true", ignoreCase = true)
            else -> false
        }
    }

    override fun cellInited(cell: BaseCell?) {
        // The titles change only when the cell extras carry a "params" object. A missing title or
        // subTitle key falls back to the default text.
        val params = cell?.extras?.getJSONObject("params") as? JSONObject
        if (params != null) {
            mTitle.text = params.getString("title") ?: "童锁"
            mSubTitle.text = params.getString("subTitle") ?: "设置童锁触发条件"
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) {
            return
        }
        // The device comes from the cell's service manager. If none is registered, no listeners
        // are added and the cell keeps its constructed state.
        val device = cell.serviceManager?.getService(MimemexDevice::class.java)
        mDevice = device
        if (device != null) {
            mPropertiesChangeListener = object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    // post queues refreshState on this view's UI message queue, whichever thread
                    // delivers the callback.
                    post { refreshState() }
                }
            }
            device.addDevicePropertiesListener(mPropertiesChangeListener!!)

            mOnlineStatusListener = object : MimemexDevice.OnDeviceOnlineStatusListener {
                override fun onOnlineStatusChanged(isOnline: Boolean) {
                    post { refreshState() }
                }
            }
            device.addDeviceOnlineStatusListener(mOnlineStatusListener!!)

            // Initial sync from the device's current properties, so the cell does not wait for the
            // first change event.
            refreshState()
        }
    }

    /**
     * Removal goes through mDevice, which stays set after unbind. The listener fields are cleared,
     * so a repeated unbind removes nothing.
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

    companion object {
        /**
         * Sent unchanged as the mode property value, and tranMode parses device values back into
         * these two constants.
         */
        private const val MODE_HIGH_TEMP = 0
        private const val MODE_ALWAYS = 1
    }
}
