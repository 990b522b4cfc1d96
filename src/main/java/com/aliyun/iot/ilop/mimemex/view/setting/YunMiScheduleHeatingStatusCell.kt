/*
 * Shows whether scheduled heating is set, as "已设置" or "未设置", in a Tangram row, and opens the
 * schedule-heating page for the device when tapped. cellInited reads title, subtitle, siid, piid
 * and padding hints from the cell's params and style. postBindView then fetches the MimemexDevice,
 * registers property and online-status listeners that each repost refreshState, and renders once.
 * refreshState turns the raw property value into a boolean through tranState and dims the whole
 * row while the device is offline. postUnBindView removes the listeners registered by the last
 * bind; mDevice stays set.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.ArrayList

/**
 * 预约加热设置
 * 状态文案：
 * - 已设置 / 未设置
 * - 离线时整体半透明
 */
class YunMiScheduleHeatingStatusCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Null when the service manager has no MimemexDevice. In that case no listener is registered,
     * the initial refresh is skipped, and taps do nothing because navigation needs the device's
     * iotId.
     */
    private var mDevice: MimemexDevice? = null
    private var mPropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private var mOnlineStatusListener: MimemexDevice.OnDeviceOnlineStatusListener? = null
    private var params: JSONObject? = null

    private val mTvStatus: AppCompatTextView
    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView
    private val mIvQuestion: ImageView

    private var cornerRadius = 0

    /**
     * These defaults are used again in cellInited; the values change only when params are present.
     */
    private var siid = 8
    private var piid = 11

    constructor(context: Context) : super(context) {
        // Every constructor inflates the same layout, binds the four views and hides the question
        // icon, so each val is set whichever constructor is used.
        inflate(context, R.layout.view_yunmi_schedule_heating_status, this)
        mTvStatus = findViewById(R.id.tv_status)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mIvQuestion = findViewById(R.id.iv_question)
        // 隐藏问号
        mIvQuestion.visibility = GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_yunmi_schedule_heating_status, this)
        mTvStatus = findViewById(R.id.tv_status)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mIvQuestion = findViewById(R.id.iv_question)
        // 隐藏问号
        mIvQuestion.visibility = GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_yunmi_schedule_heating_status, this)
        mTvStatus = findViewById(R.id.tv_status)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mIvQuestion = findViewById(R.id.iv_question)
        // 隐藏问号
        mIvQuestion.visibility = GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_yunmi_schedule_heating_status, this)
        mTvStatus = findViewById(R.id.tv_status)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mIvQuestion = findViewById(R.id.iv_question)
        // 隐藏问号
        mIvQuestion.visibility = GONE
    }

    override fun cellInited(cell: BaseCell?) {
        cell ?: return

        // The siid and piid set here are the ones refreshState reads after postBindView; takeIf
        // leaves params null when the key is absent.
        params = cell.extras.getJSONObject("params").takeIf { it is JSONObject }
        // getInteger gives null for a missing key, so the value stays 0.
        cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
        params?.let { jsonObject ->
            val title = jsonObject.getString("title") ?: ""
            UIUtils.setText(mTitle, title)
            val subTitle = jsonObject.getString("subTitle") ?: ""
            UIUtils.setText(mSubTitle, subTitle)
            // getIntValue gives 0 for a missing key, so a missing key and a value of 0 or below
            // both fall back to 8 and 11.
            siid = jsonObject.getIntValue("siid").takeIf { it > 0 } ?: 8
            piid = jsonObject.getIntValue("piid").takeIf { it > 0 } ?: 11
        }
        // The itemStyle margin is consulted only when the style extras carry no "margin" entry.
        if (cell.style.extras?.get("margin") == null) {
            params?.getJSONObject("itemStyle")?.let { jsonObject ->
                // 解析外边距
                val margin = jsonObject.getObject<ArrayList<Int>>(
                    "margin",
                    object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                // Padding is applied only for a list of exactly four entries, and it is always
                // 21dp left and right and 7dp top and bottom. For example, [0,0,0,0] still gets
                // that padding, while [7,21] leaves the padding as it was.
                if (margin.isNotEmpty() && margin.size == 4) {
                    setPadding(
                        SizeUtils.dp2px(21f), SizeUtils.dp2px(7f),
                        SizeUtils.dp2px(21f), SizeUtils.dp2px(7f)
                    )
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell ?: return

        mDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
        mDevice?.let { device ->
            mPropertiesChangeListener = object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    // post moves the refresh onto the view's message queue, so the views are
                    // updated on the UI thread.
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

            // Renders once so the row is correct before the first change event.
            refreshState()
        }

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                navigateToScheduleHeatingSetting()
            }
        })
    }

    /**
     * Detaches the listeners that postBindView registered, so a recycled view stops reacting to
     * this device.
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

    private fun navigateToScheduleHeatingSetting() {
        // 从 device 获取 iotId 和 productKey
        val device = mDevice
        // Navigation is skipped with no feedback when there is no device, or when iotId or
        // productKey is null.
        val iotId = device?.iotId ?: return
        val productKey = device.productKey ?: return

        // 使用 ARouter 跳转到预约加热设置页面
        ARouter.getInstance()
            .build("/iot/template/yunmiScheduleHeating")
            .withString("iotId", iotId)
            .withString("productKey", productKey)
            .navigation()
    }

    private fun refreshState() {
        val device = mDevice
        // Without a device the row shows "未设置" in color_A5A5A5, and alpha is left at its previous
        // value.
        if (device == null) {
            mTvStatus.text = "未设置"
            mTvStatus.setTextColor(resources.getColor(R.color.color_A5A5A5, null))
            return
        }

        val isOnline = device.online
        
        val rawValue = device.getPropertyValue(siid, piid)
        // For example, 0 gives "未设置" and 1 gives "已设置".
        val on = tranState(rawValue)

        mTvStatus.text = if (on) "已设置" else "未设置"
        mTvStatus.setTextColor(
            resources.getColor(if (on) R.color.hxr_color_primary else R.color.color_A5A5A5, null)
        )
        // Offline dims the whole row, title and subtitle included, to 40% opacity; every refresh
        // rewrites alpha, so it returns to 1 once the device is back online.
        alpha = if (isOnline) 1f else 0.40f
    }

    /**
     * null gives false, a Number is true when non-zero, a String is true when non-empty (so "0"
     * counts as set), and a Boolean is used as is. Any other non-null type gives true. For
     * example, 0.5 gives 0 from toInt(), so it is false.
     */
    private fun tranState(rawValue: Any?): Boolean {
        return rawValue?.let {
            when (it) {
                is Number -> it.toInt() != 0
                is String -> it.isNotEmpty()
                is Boolean -> it
                else -> true
            }
        } ?: false
    }
}
