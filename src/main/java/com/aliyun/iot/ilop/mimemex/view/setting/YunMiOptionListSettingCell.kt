/*
 * A Tangram settings row that shows four cup volumes and lets the user edit each one. All four
 * come from a single device property, addressed by siid/piid, whose comma-separated value also
 * carries a prefix and a temperature. cellInited reads the address and titles, postBindView
 * attaches the device and builds and fills the rows, and postUnBindView detaches it. Volumes are
 * stored in ml and shown in litres. Each edit converts back to ml, updates its row, then writes
 * the whole string back to the device.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlackWithUnit
import com.aliyun.iot.ilop.homepage.dialog.OnBlackItemClickListener
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.Locale

/**
 * 通用选项列表配置项 Cell
 *
 * 展示多个值，支持编辑，通过 siid/piid 读写属性
 *
 * 属性格式：逗号分隔字符串，如 "name,26,450,600,800,999000"
 */
class YunMiOptionListSettingCell : FrameLayout, ITangramViewLifeCycle {

    companion object {
        /** 默认可选杯量值（单位 ml） */
        private val DEFAULT_CUP_VALUES = arrayOf("300", "500", "1200", "999000")

        /**
         * Written as the first field by reportData, while parseDataString skips parts[0].
         */
        private const val VALUE_PREFIX = "name"

        /** 默认温度 */
        private const val DEFAULT_TEMP = "26"

        /** 杯量数量 */
        private const val CUP_COUNT = 4

        /** 将 ml 格式转换为 L 格式显示 */
        fun mlToL(ml: String): String {
            // Non-numeric input is returned unchanged, so the row shows the raw text followed by
            // "L".
            val num = ml.toDoubleOrNull() ?: return ml
            val litre = num / 1000.0
            // Rounds to two decimals, then strips trailing zeros and the dot: "300" gives "0.3",
            // "1200" gives "1.2", "999000" gives "999".
            return String.format(Locale.US, "%.2f", litre).trimEnd('0').trimEnd('.')
        }

        /** 将 L 格式转换为 ml 格式存储 */
        fun lToMl(l: String): String {
            val num = l.toDoubleOrNull() ?: return l
            // toInt drops any fraction of an ml, e.g. "2.5" becomes "2500".
            return (num * 1000).toInt().toString()
        }
    }

    private var mSiid = 0
    private var mPiid = 0
    private var mMimemexDevice: MimemexDevice? = null

    // 内部数据存储
    private var mTemp = DEFAULT_TEMP
    /**
     * Copied because the companion array is shared by every instance, so one cell's parsed or
     * edited values don't leak into others.
     */
    private val mCupValues = DEFAULT_CUP_VALUES.copyOf()
    /**
     * Holds the row being edited while the dialog is open. It is -1 when no edit is active, and
     * both dialog callbacks reset it.
     */
    private var mEditingIndex = -1

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mLayoutOptions: LinearLayout
    /**
     * Filled by buildCupViews, and stays null until the cell is bound to a device.
     */
    private val mCupValueViews = arrayOfNulls<AppCompatTextView>(CUP_COUNT)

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

    private val mPropertyChangeListener = object : OnDevicePropertiesChangeListener {
        override fun onChange() {
            // If there is no device or the property is missing, the current display is kept.
            val prop = mMimemexDevice?.getPropertyValue(mSiid, mPiid) ?: return
            parseDataString(prop.toString())
            refreshAllDisplays()
        }
    }

    init {
        inflate(context, R.layout.view_yunmi_smartsetting_option_list, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mLayoutOptions = findViewById(R.id.layout_options)
    }

    /**
     * 动态创建杯量选项视图
     */
    private fun buildCupViews() {
        // Clears rows from an earlier bind so rebinding doesn't add a second set.
        mLayoutOptions.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (i in 0 until CUP_COUNT) {
            val item = inflater.inflate(R.layout.view_yunmi_smartsetting_option_item, mLayoutOptions, false)
            val tvIndex = item.findViewById<AppCompatTextView>(R.id.tv_option_index)
            val tvValue = item.findViewById<AppCompatTextView>(R.id.tv_option_value)
            val ivEdit = item.findViewById<AppCompatImageView>(R.id.iv_option_edit)

            mCupValueViews[i] = tvValue
            UIUtils.setText(tvIndex, (i + 1).toString())

            val index = i
            ivEdit.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    showEditDialog(index)
                }
            })

            mLayoutOptions.addView(item)
        }
    }

    /**
     * 解析数据字符串
     * 格式: "name,temp,val1,val2,val3,val4"
     */
    private fun parseDataString(data: String) {
        val parts = data.split(",")
        // Shorter strings are ignored and earlier values kept, and fields past the sixth are
        // dropped. For example, "name,26,450,600,800,999000" sets temp 26 and cups 450, 600, 800,
        // 999000.
        if (parts.size >= 6) { // name, temp, val1, val2, val3, val4
            // parts[0] 是前缀 "name"
            // parts[1] 是温度
            mTemp = parts[1]  // 索引1: 温度
            for (i in 0 until CUP_COUNT) {
                mCupValues[i] = parts[i + 2]  // 索引2-5: 4个杯量值
            }
        }
    }

    /**
     * 刷新所有显示
     */
    private fun refreshAllDisplays() {
        for (i in 0 until CUP_COUNT) {
            refreshCupValueDisplay(i)
        }
    }

    /**
     * 刷新指定索引的杯量值显示
     */
    private fun refreshCupValueDisplay(index: Int) {
        if (index in 0 until CUP_COUNT) {
            val litreValue = mlToL(mCupValues[index])
            UIUtils.setText(mCupValueViews[index], "${litreValue}L")
        }
    }

    /**
     * 上报修改后的数据
     */
    private fun reportData() {
        // Without a device the edit stays local and nothing is sent.
        val mimemexDevice = mMimemexDevice ?: return
        val sb = StringBuilder()
        sb.append(VALUE_PREFIX)
        sb.append(",")
        sb.append(mTemp)
        // Fields are written in the same order parseDataString reads them, so a value read from
        // the device and reported back keeps its layout.
        for (i in 0 until CUP_COUNT) {
            sb.append(",")
            sb.append(mCupValues[i])
        }
        val value = sb.toString()
        val param = YunMiRpcSetParam(mimemexDevice.iotId, mSiid, mPiid, value)
        mimemexDevice.setProperties(listOf(param))
    }

    private fun showEditDialog(index: Int) {
        // The device is required. When it is offline, a toast is shown and no dialog opens.
        val dialog = mMimemexDevice ?: return
        if (!dialog.online) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return
        }
        // The dialog needs a FragmentActivity context, and any other context skips editing
        // silently.
        val activity = context as? FragmentActivity ?: return
        mEditingIndex = index
        val inputDialog = InputTextDialogBlackWithUnit()
        inputDialog.onItemClickListener = (object : OnBlackItemClickListener {
            override fun onCancel() {
                mEditingIndex = -1
            }

            override fun onSave(text: String) {
                // Blank text closes the dialog with no change.
                if (mEditingIndex in 0 until CUP_COUNT && text.isNotBlank()) {
                    val num = text.toDoubleOrNull()
                    // Invalid input returns before dismiss, so the dialog stays open for a retry.
                    if (num == null) {
                        ToastHelper.toast("限0.1-999之间的数字")
                        return
                    }
                    // In ml this allows 100 to 999000, matching the largest default.
                    if (num < 0.1 || num > 999) {
                        ToastHelper.toast("限0.1-999之间的数字")
                        return
                    }
                    val mlValue = lToMl(text)
                    mCupValues[mEditingIndex] = mlValue
                    refreshCupValueDisplay(mEditingIndex)
                    reportData()
                }
                mEditingIndex = -1
                inputDialog.dismiss()
            }
        })
        // Pre-filled with the current value in litres.
        inputDialog.showInput(activity, mlToL(mCupValues[index]), "自定义杯量", "L")
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell == null) return
        val params: JSONObject? = cell.extras.getJSONObject("params")
        // Missing params or keys fall back to 0.
        mSiid = params?.getInteger("siid") ?: 0
        mPiid = params?.getInteger("piid") ?: 0
        params?.let { p ->
            UIUtils.setText(mTitle, p.getString("title"))
            UIUtils.setText(mSubTitle, p.getString("subTitle"))
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        // Rows are built and filled only when the service is present. Building must come before
        // refreshAllDisplays, which writes into the views buildCupViews creates.
        mMimemexDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
        mMimemexDevice?.apply {
            addDevicePropertiesListener(mPropertyChangeListener)
            getPropertyValue(mSiid, mPiid)?.let { parseDataString(it.toString()) }
            buildCupViews()
            refreshAllDisplays()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Stops property updates from reaching a row that Tangram may reuse for another cell.
        mMimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)
        mMimemexDevice = null
    }
}
