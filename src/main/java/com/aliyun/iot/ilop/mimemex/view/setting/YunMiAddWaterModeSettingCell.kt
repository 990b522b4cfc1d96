/*
 * Shows three refill-mode options as a single-choice row and keeps the choice in sync with one
 * device property. When Tangram binds the cell, postBindView finds the device service and the
 * siid/piid pair. It then registers property and online-status listeners, wires the three clicks
 * and draws the current state, and postUnBindView removes those listeners. Both listeners lead to
 * refreshState, which reads the property, maps it to an index from 0 to 2 and hands it to
 * applySelection. When the device is online, a click writes that index as the new property value
 * and marks it selected at once.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 云米智能设置 - 补水方式单元格。
 *
 * 单选切换三个补水模式（索引 0、1、2）。
 *
 * 属性点默认使用 [WaterPurifierS70Property.REFILL_MODE]，可在 params 中传入 siid/piid 覆盖。
 */
class YunMiAddWaterModeSettingCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * Null until postBindView finds the service. While it is null, clicks do nothing and
     * refreshState shows mode 0.
     */
    private var mDevice: MimemexDevice? = null

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mModeEmpty: LinearLayout
    private lateinit var mModeHalf: LinearLayout
    private lateinit var mModeSmart: LinearLayout
    private lateinit var mIvEmpty: AppCompatImageView
    private lateinit var mIvHalf: AppCompatImageView
    private lateinit var mIvSmart: AppCompatImageView
    private lateinit var mTvModeEmptyTitle: AppCompatTextView
    private lateinit var mTvModeHalfTitle: AppCompatTextView
    private lateinit var mTvModeSmartTitle: AppCompatTextView
    private lateinit var mTvModeEmptySub: AppCompatTextView
    private lateinit var mTvModeHalfSub: AppCompatTextView
    private lateinit var mTvModeSmartSub: AppCompatTextView

    private var params: com.alibaba.fastjson.JSONObject? = null
    /**
     * Default property point. postBindView replaces it only with a positive siid/piid from params.
     */
    private var siid = WaterPurifierS70Property.REFILL_MODE.siid
    private var piid = WaterPurifierS70Property.REFILL_MODE.piid

    /**
     * Parallel arrays indexed by mode (0 empty, 1 half, 2 smart), filled in initView in that
     * order. applySelection and both icon arrays rely on the same order.
     */
    private val mModeViews = arrayOfNulls<LinearLayout>(3)
    private val mIvViews = arrayOfNulls<AppCompatImageView>(3)
    private val mTvTitleViews = arrayOfNulls<AppCompatTextView>(3)
    private val mTvSubViews = arrayOfNulls<AppCompatTextView>(3)

    private val mDefaultModeIcons = intArrayOf(
        R.drawable.mimemex_icon_addwater_empty,
        R.drawable.mimemex_icon_addwater_half,
        R.drawable.mimemex_icon_addwater_smart
    )
    private val mSelectedModeIcons = intArrayOf(
        R.drawable.mimemex_icon_addwater_empty_select,
        R.drawable.mimemex_icon_addwater_half_select,
        R.drawable.mimemex_icon_addwater_smart_select
    )

    private var mPropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private var mOnlineStatusListener: MimemexDevice.OnDeviceOnlineStatusListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    /**
     * Every constructor calls this, so all lateinit views and the mode arrays are filled before
     * any bind.
     */
    private fun initView(context: Context) {
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.view_yunmi_smartsetting_addwater_mode, this)

        mTitle = findViewById(R.id.tv_cell_title)
        mModeEmpty = findViewById(R.id.mode_empty)
        mModeHalf = findViewById(R.id.mode_half)
        mModeSmart = findViewById(R.id.mode_smart)

        mIvEmpty = findViewById(R.id.iv_mode_empty)
        mIvHalf = findViewById(R.id.iv_mode_half)
        mIvSmart = findViewById(R.id.iv_mode_smart)

        mTvModeEmptyTitle = findViewById(R.id.tv_mode_empty_title)
        mTvModeHalfTitle = findViewById(R.id.tv_mode_half_title)
        mTvModeSmartTitle = findViewById(R.id.tv_mode_smart_title)
        mTvModeEmptySub = findViewById(R.id.tv_mode_empty_sub)
        mTvModeHalfSub = findViewById(R.id.tv_mode_half_sub)
        mTvModeSmartSub = findViewById(R.id.tv_mode_smart_sub)

        mModeViews[0] = mModeEmpty
        mModeViews[1] = mModeHalf
        mModeViews[2] = mModeSmart
        mIvViews[0] = mIvEmpty
        mIvViews[1] = mIvHalf
        mIvViews[2] = mIvSmart
        mTvTitleViews[0] = mTvModeEmptyTitle
        mTvTitleViews[1] = mTvModeHalfTitle
        mTvTitleViews[2] = mTvModeSmartTitle
        mTvSubViews[0] = mTvModeEmptySub
        mTvSubViews[1] = mTvModeHalfSub
        mTvSubViews[2] = mTvModeSmartSub
    }

    override fun cellInited(cell: BaseCell?) {}

    override fun postBindView(cell: BaseCell?) {
        cell ?: return
        mDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
        params = cell.extras.getJSONObject("params")
        // Reset on each bind so an override from an earlier bind does not stay when the view is
        // reused with params that lack siid/piid.
        siid = WaterPurifierS70Property.REFILL_MODE.siid
        piid = WaterPurifierS70Property.REFILL_MODE.piid
        params?.let { obj ->
            UIUtils.setText(mTitle, obj.getString("title") ?: "补水方式")
            // fastjson's getIntValue returns 0 for a missing key, so only positive values replace
            // the defaults. For example, {"siid":0} keeps the default siid.
            val s = obj.getIntValue("siid")
            if (s > 0) siid = s
            val p = obj.getIntValue("piid")
            if (p > 0) piid = p
        }

        // Without a device service the title and property point are still set. No listeners or
        // clicks are installed, and the options keep whatever selection they last showed.
        val device = mDevice ?: return

        mPropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                // post moves the redraw onto the view's UI thread queue, whatever thread calls
                // onChange.
                post { refreshState() }
            }
        }.also { device.addDevicePropertiesListener(it) }

        mOnlineStatusListener = object : MimemexDevice.OnDeviceOnlineStatusListener {
            override fun onOnlineStatusChanged(online: Boolean) {
                post { refreshState() }
            }
        }.also { device.addDeviceOnlineStatusListener(it) }

        bindModeClick(0, mModeEmpty)
        bindModeClick(1, mModeHalf)
        bindModeClick(2, mModeSmart)

        refreshState()
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Removes the same listener instances added in postBindView, then clears them so a second
        // unbind removes nothing.
        mPropertiesChangeListener?.let { mDevice?.removeDevicePropertiesListener(it) }
        mOnlineStatusListener?.let { mDevice?.removeDeviceOnlineStatusListener(it) }
        mPropertiesChangeListener = null
        mOnlineStatusListener = null
    }

    private fun bindModeClick(mode: Int, view: LinearLayout?) {
        view?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onModeSelected(mode)
            }
        })
    }

    private fun refreshState() {
        val device = mDevice
        if (device == null) {
            applySelection(0)
            return
        }
        val online = device.online
        // When offline, the whole cell is dimmed to 40% and the three option views are disabled.
        // The title is not disabled.
        alpha = if (online) 1f else 0.4f
        mModeViews.forEach { it?.isEnabled = online }

        // Read with the current siid/piid, so a params override changes both the property that is
        // shown and the one that is set.
        val raw: Any? = device.getPropertyValue(siid, piid)
        applySelection(toModeIndex(raw))
    }

    private fun toModeIndex(raw: Any?): Int {
        // Examples: 1.7 gives 1, "2" gives 2, and "x" or null gives 0.
        val value = when (raw) {
            is Number -> raw.toInt()
            is String -> raw.toIntOrNull() ?: 0
            else -> 0
        }
        // Out-of-range values are clamped: 5 shows as smart (2), and -1 shows as empty (0).
        return value.coerceIn(0, 2)
    }

    private fun onModeSelected(mode: Int) {
        val device = mDevice ?: return
        // When offline, only a toast is shown. Nothing is sent and the selection stays as it was.
        if (!device.online) {
            com.tortelin.mylibrary.view.toast.ToastHelper.toast("设备已离线，请联网成功后设置")
            return
        }
        // The mode index itself is the value written. The UI changes before any reply, and the
        // next property change redraws from the device's value, which may undo this selection if
        // the write did not take.
        device.setProperties(listOf(YunMiRpcSetParam(device.iotId, siid, piid, mode)))
        // 先行更新 UI 选中状态
        applySelection(mode)
    }

    /**
     * Exactly one option is selected for a mode from 0 to 2, and any other value leaves all three
     * unselected. The selected option gets its select icon and white text. The others get the
     * default icon and the a5 font color.
     */
    private fun applySelection(mode: Int) {
        for (index in mModeViews.indices) {
            val selected = (index == mode)
            mModeViews[index]?.isSelected = selected
            mIvViews[index]?.setImageResource(
                if (selected) mSelectedModeIcons[index] else mDefaultModeIcons[index]
            )
            val color = ContextCompat.getColor(
                context,
                if (selected) R.color.hxr_font_color_white else R.color.hxr_font_color_a5
            )
            mTvTitleViews[index]?.setTextColor(color)
            mTvSubViews[index]?.setTextColor(color)
        }
    }
}
