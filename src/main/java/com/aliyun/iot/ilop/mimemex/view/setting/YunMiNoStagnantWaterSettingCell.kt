/*
 * Shows one device property as a three-way mode and lets the user change it through a
 * single-select dialog. cellInited reads siid, piid, title, subtitle and an optional padding
 * switch from the cell's "params" extras. postBindView then looks up a MimemexDevice service,
 * registers a property listener, reads the current value and installs a click handler that opens
 * the dialog. The listener and the dialog callback both write mCurrentMode and call
 * refreshStateDisplay, so the label tracks the latest known value. cellInited must run before
 * postBindView, or the device is queried with siid and piid still 0.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.familyhealth.views.SingleSelectWithBottomTextBlackDialog
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Implements ITangramViewLifeCycle so the Tangram engine drives it through cellInited,
 * postBindView and postUnBindView.
 */
class YunMiNoStagnantWaterSettingCell : FrameLayout, ITangramViewLifeCycle {

    private var params: JSONObject? = null
    private var cornerRadius = 0

    private val mTvState: TextView
    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView

    private var mMimemexDevice: MimemexDevice? = null
    /**
     * Identify the device property this cell reads and writes; both stay 0 until cellInited reads
     * them from params.
     */
    var mSiid: Int = 0
    var mPiid: Int = 0
    var mCurrentMode: Int = 0 // 0:标准模式, 1:水质优先, 2:节水优先

    /**
     * Every constructor inflates the same layout and binds the three text views, because Kotlin
     * requires each val to be assigned on every construction path.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smartsetting_yunmi_nostagnant, this)
        mTvState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smartsetting_yunmi_nostagnant, this)
        mTvState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_smartsetting_yunmi_nostagnant, this)
        mTvState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_template_smartsetting_yunmi_nostagnant, this)
        mTvState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            this.params = it.extras.getJSONObject("params")

            // A missing params object or missing key leaves the value at 0.
            mSiid = params?.getInteger("siid") ?: 0
            mPiid = params?.getInteger("piid") ?: 0

            cornerRadius = it.style.extras?.getInteger("cornerRadius") ?: 0
            // The itemStyle margin is only consulted when the style extras carry no "margin" entry
            // of their own.
            if (it.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    val list =
                        itemStyle.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})
                            ?: ArrayList()
                    // A four-value margin only switches on the fixed padding
                    if (list.isNotEmpty() && list.size == 4) {
                        setPadding(
                            SizeUtils.dp2px(21.0f),
                            SizeUtils.dp2px(7.0f),
                            SizeUtils.dp2px(21.0f),
                            SizeUtils.dp2px(7.0f)
                        )
                    }
                }
            }

            params?.let { config ->
                val title = config.getString("title").orEmpty()
                UIUtils.setText(mTitle, title)
                val subTitle = config.getString("subTitle").orEmpty()
                UIUtils.setText(mSubTitle, subTitle)
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            // If the service manager has no MimemexDevice, nothing below runs: no listener, no
            // click handler, and the label keeps its earlier text.
            mMimemexDevice = it.serviceManager?.getService(MimemexDevice::class.java)
            mMimemexDevice?.apply {
                addDevicePropertiesListener(mPropertyChangeListener)
                // A null value leaves mCurrentMode unchanged, so the label shows whatever mode was
                // last stored, 0 on a fresh view.
                getPropertyValue(mSiid, mPiid)?.let { value ->
                    mCurrentMode = parseModeValue(value)
                }
                refreshStateDisplay()
                setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        showModeSelectDialog()
                    }
                })
            }
        }
    }

    /**
     * Clamps any raw value into 0..2, for example Int 5 gives 2, Double 1.7 truncates to 1, String
     * "-3" gives 0, "abc" gives 0, and any other type gives 0.
     */
    private fun parseModeValue(value: Any): Int {
        return when (value) {
            is Int -> value.coerceIn(0, 2)
            is Double -> value.toInt().coerceIn(0, 2)
            is String -> value.toIntOrNull()?.coerceIn(0, 2) ?: 0
            else -> 0
        }
    }

    /**
     * Fires on any property change and re-reads the same siid/piid pair, so unrelated changes just
     * refresh with the same value.
     */
    private val mPropertyChangeListener: OnDevicePropertiesChangeListener =
        object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                mMimemexDevice?.getPropertyValue(mSiid, mPiid)?.let { value ->
                    val tempMode = parseModeValue(value)
                    mCurrentMode = tempMode
                    refreshStateDisplay()
                }
            }
        }

    companion object {
        /**
         * List index equals the mode value written to the device, so the order here must stay
         * aligned with MODE_OPTIONS_TIPS and with the device's values.
         */
        private val MODE_OPTIONS = listOf(
            "标准模式",
            "水质优先",
            "节水优先"
        )

        private val MODE_OPTIONS_TIPS = listOf(
            "日常用水后智能冲洗滤芯，提升出水水质，额外水耗适中",
            "日常用水后智能冲洗滤芯，提升出水水质，额外水耗偏高",
            "仅在长期未用时启动防异味冲洗，额外水耗最低"
        )
    }

    internal fun refreshStateDisplay() {
        // parseModeValue clamps into range, so the fallback label appears only if the public
        // mCurrentMode is set to an out-of-range value from outside.
        val displayText = if (mCurrentMode in MODE_OPTIONS.indices)
            MODE_OPTIONS[mCurrentMode] else "未知"
        UIUtils.setText(mTvState, displayText)
    }

    private fun showModeSelectDialog() {
        val device = mMimemexDevice ?: return
        // An offline device gets a toast and no dialog.
        if (!device.online) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return
        }

        // A context that is not a FragmentActivity returns silently without showing the dialog.
        val activity = context as? FragmentActivity ?: return
        val currentItem =
            if (mCurrentMode in MODE_OPTIONS.indices) MODE_OPTIONS[mCurrentMode] else ""

        val dialog = SingleSelectWithBottomTextBlackDialog()
        // The tip shown above the options is the one for the current mode, while the full tips
        // list is also passed for the per-option texts.
        dialog.showSelect(
            activity,
            "无陈水模式",
            "",
            if (mCurrentMode in MODE_OPTIONS_TIPS.indices) MODE_OPTIONS_TIPS[mCurrentMode] else "",
            ArrayList(MODE_OPTIONS),
            currentItem,
            object : SingleSelectWithBottomTextBlackDialog.OnSelectItemBlackListener {
                override fun onSelectTime(value: String, position: Int) {
                    // The selected position is sent as the property value, so choosing the second
                    // option writes 1.
                    device.setProperties(
                        listOf(
                            YunMiRpcSetParam(
                                device.iotId,
                                mSiid,
                                mPiid,
                                position
                            )
                        )
                    )
                    // The local mode is updated at once without waiting for the device; a later
                    // onChange overwrites it with whatever the device reports.
                    mCurrentMode = position
                    refreshStateDisplay()
                    dialog.dismiss()
                }
            },
            MODE_OPTIONS_TIPS,
            R.dimen.text_size_24,
            R.dimen.text_size_17
        )
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Removing the listener before dropping the reference stops the device from calling back
        // into this view after it is unbound and possibly recycled.
        mMimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)
        mMimemexDevice = null
    }
}
