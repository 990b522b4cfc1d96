/*
 * Shows a water cleaner's current fault as a text banner inside a Tangram cell, hiding the banner
 * when there is no known fault. cellInited builds the change listener first. postBindView then
 * fetches the device service, looks up its "ErrorCode" parameter, registers the listener and
 * refreshes at once. Each later change re-runs the same lookup in FAULT_MAP, and postUnBindView
 * unregisters the listener and hides the banner.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerFaultCell : LinearLayout, ITangramViewLifeCycle {
    private var mIvMore: ImageView? = null
    private var mStateRl: RelativeLayout? = null
    private var mStateTv: AppCompatTextView? = null

    private var errorCodeImpl: ErrorCodeImpl? = null

    /**
     * Assigned only in cellInited, so cellInited must run before postBindView or postUnBindView,
     * or reading it throws.
     */
    private lateinit var errorCodeChangeListener: OnParamChangeListener<Int>
    private var mDevice: CommonMarsDevice? = null

    companion object {
        /**
         * Keyed by the numeric error code; any code without an entry (0, 3, 5, 9 or above 13)
         * leaves the banner hidden.
         */
        val FAULT_MAP: Map<Int, String> = mapOf(
            1 to "E01 漏水故障",
            2 to "E02 长时间制水提醒",
            4 to "E04 干烧保护/高温报警",
            6 to "E06 进水温度传感器故障",
            7 to "E07 出水温度传感器故障",
            8 to "E08 通讯故障",
            10 to "E10 制冷故障",
            11 to "E11 进水或流量计故障",
            12 to "E12 机器腔体内温度传感器故障",
            13 to "E13 设备故障，请联系客服。客服电话：400-000-0000"
        )
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_template_watercleaner_fault, this)

        mStateRl = findViewById(R.id.state_rl)
        mStateTv = findViewById(R.id.state_tv)
        mIvMore = findViewById<View>(R.id.iv_more) as ImageView

        // Starts hidden until a mapped fault code is seen.
        mStateRl?.visibility = View.GONE
    }

    override fun cellInited(cell: BaseCell?) {

        errorCodeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(key: String, value: Int) {
                // post queues the refresh on the view's message queue, so the views are updated
                // from the UI thread rather than from the listener's calling thread.
                post {
                    refreshFaultState()
                }
            }
        }
    }


    override fun postBindView(cell: BaseCell?) {
        // With no cell or no device service, mDevice stays null and the whole binding block below
        // is skipped.
        mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)

        mDevice?.run {
            errorCodeImpl = getParamImpl("ErrorCode") as ErrorCodeImpl
            errorCodeImpl?.addOnParamChangeListener(errorCodeChangeListener)
            // Shows the current code straight away instead of waiting for the first change.
            refreshFaultState()
        }
    }

    private fun refreshFaultState() {
        // A missing parameter or state falls back to 0, which has no entry, so the banner hides; a
        // state of 4 finds an entry and shows its text.
        val state = errorCodeImpl?.state?.toInt() ?: 0
        val content = FAULT_MAP.get(state)
        if (content?.isNotEmpty() == true) {
            showViewState(true)
            showContent(content)
        } else {
            showViewState(false)
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Unregistering stops a recycled view from reacting to the previous device's changes.
        errorCodeImpl?.removeOnParamChangeListener(errorCodeChangeListener)
        errorCodeImpl = null
        mDevice = null

        // Hides any leftover fault text before the view is reused.
        showViewState(false)
    }

    fun showContent(content: String) {
        mStateTv?.text = content

    }

    fun showViewState(show: Boolean) {
        mStateRl?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
