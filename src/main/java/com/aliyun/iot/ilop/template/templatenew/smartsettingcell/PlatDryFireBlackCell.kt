/*
 * A Tangram cell that lets the user pick a dry-burn sensitivity of 0 (default) or 1 (high) for the
 * device property RDryBurnSen. cellInited reads the cell's "params" JSON to set the title,
 * subtitle, optional help dialog and padding. postBindView then gets the device service,
 * subscribes to the property and paints the current choice; it does nothing if cellInited left
 * params null, so the two must run in that order. Taps write the chosen value through
 * setProperties, and postUnBindView removes the listener that postBindView added.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 干烧灵敏度
 */
class PlatDryFireBlackCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(
    context, attrs, defStyle, defStyleRes
), ITangramViewLifeCycle {

    /**
     * Set in cellInited from the cell's "params" extra; postBindView wires the device only when
     * this is non-null.
     */
    private var params: JSONObject? = null

    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    private var defaultRDryBurnSen: Int = 0
    private var cornerRadius: Int = 0

    /**
     * Fetched in postBindView; its state decides which of the two buttons is highlighted.
     */
    private var mRDryBurnSenImpl: BaseProperty<Int>? = null

    private var mStatusImpl: StatusPropertyImpl? = null

    private var mDevice: CommonMarsDevice? = null
    /**
     * Assigned only when postBindView finds both the device and params, so postUnBindView must
     * check isInitialized before using it.
     */
    private lateinit var mOnParamChangeListener2: OnParamChangeListener<Int>

    /**
     * Init blocks and property initializers run in declaration order, so the layout has to be
     * inflated here, before the findViewById initializers below; otherwise those non-null views
     * would receive null.
     */
    init {
        inflate(context, R.layout.view_template_smartsetting_dry_burn_sen_plat_black, this)
    }

    private val mHoodSpeedLl: LinearLayout = findViewById(R.id.hood_speed_ll)
    private val mTvLevelDefault: AppCompatTextView = findViewById(R.id.tv_level_default)
    private val mTvLevelHigh: AppCompatTextView = findViewById(R.id.tv_level_high)
    private val mTitle: AppCompatTextView = findViewById(R.id.tv_cell_title)
    private val mSubTitle: AppCompatTextView = findViewById(R.id.tv_cell_tips)
    private val mIvQuestion: ImageView = findViewById(R.id.iv_question)


    init {
        // When the device is online this writes 0 but leaves the highlight unchanged. When it is
        // offline, statuEnable has already shown a toast, and repainting keeps the highlight on
        // the device's current value.
        mTvLevelDefault.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable()) {
                    val params: HashMap<String, Any> = HashMap()
                    params["RDryBurnSen"] = 0
                    mDevice?.setProperties(params, setHoodStoveLinkCallBack)
                } else {
                    updateRDryBurnSen()
                }
            }
        })
        // Same as the default button, but writes 1. The warning toast shows as soon as the write
        // is sent, whatever its result.
        mTvLevelHigh.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable()) {
                    val params: HashMap<String, Any> = HashMap()
                    params["RDryBurnSen"] = 1
                    mDevice?.setProperties(params, setHoodStoveLinkCallBack)
                    ToastHelper.toast("高灵敏度可能会导致误判关火，请慎重考虑")
                } else {
                    updateRDryBurnSen()
                }
            }
        })
    }


    /**
     * Only the OFFLINE state blocks a write; a missing status property counts as enabled.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    /**
     * Highlights the button that matches the property state. For example, state 1 gives the high
     * button the rounded blue background and makes the default button transparent. A null
     * property, or a state other than 0 or 1, leaves both backgrounds as they were.
     */
    private fun updateRDryBurnSen() {
        if (mRDryBurnSenImpl != null && mRDryBurnSenImpl?.state?.toInt() == 0) {
            mTvLevelDefault.setBackgroundResource(R.drawable.bg_blue_round_progress_round_40)
            mTvLevelHigh.setBackgroundColor(resources.getColor(R.color.transparent))
        } else if (mRDryBurnSenImpl != null && mRDryBurnSenImpl?.state?.toInt() == 1) {
            mTvLevelHigh.setBackgroundResource(R.drawable.bg_blue_round_progress_round_40)
            mTvLevelDefault.setBackgroundColor(resources.getColor(R.color.transparent))
        }

    }


    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            mProductInfo = (cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java))
            params = it.extras.getJSONObject("params") as JSONObject?
            cornerRadius = it.style.extras?.getInteger("cornerRadius") ?: 0
            // Padding is applied only when the style has no margin and params has an itemStyle. A
            // margin list of exactly four entries switches on a fixed padding of 21dp on the sides
            // and 7dp at the top and bottom; the listed numbers only decide whether it is applied.
            if (it.style.extras?.get("margin") == null && params?.getJSONObject("itemStyle") != null) {
                val margin: List<Int> =
                    params?.getJSONObject("itemStyle")?.getObject("margin",
                        object : TypeReference<ArrayList<Int>>() {})
                        ?: arrayListOf<Int>()
                if (!margin.isNullOrEmpty() && margin.size == 4) {
                    setPadding(
                        SizeUtils.dp2px(21f), SizeUtils.dp2px(7f),
                        SizeUtils.dp2px(21f), SizeUtils.dp2px(7f)
                    )
                }
            }
            // Missing keys fall back to an empty string for text and to false for the question
            // mark.
            if (params != null) {
                val title = params?.getString("title") ?: ""
                UIUtils.setText(mTitle, title)
                val tips = params?.getString("subTitle") ?: ""
                UIUtils.setText(mSubTitle, tips)
                defaultRDryBurnSen = params?.getInteger("defaultRDryBurnSen") ?: 0
                var isQuestionMarkVisible = params?.getBoolean("isQuestionMarkVisible") ?: false
                val questionTitle = params?.getString("questionTitle") ?: ""
                val questionContent = params?.getString("questionContent") ?: ""
                // The dialog is rebuilt on each tap from the title and content captured here, and
                // its single button only dismisses it.
                if (isQuestionMarkVisible) {
                    mIvQuestion.visibility = VISIBLE
                    mIvQuestion.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View) {
                            HxrDialogBlack.builder(context)
                                .setTitle(questionTitle)
                                .setContent(questionContent)
                                .setLeftTxet("我知道了")
                                .setLeftColorRes(context.resources.getColor(R.color.white))
                                .setLeftClick { dialog, which -> dialog.dismiss() }
                                .show()
                        }
                    })
                } else {
                    mIvQuestion.visibility = GONE
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            // If the device service or params is missing, nothing is subscribed and the buttons
            // stay unhighlighted.
            if (mDevice != null && params != null) {
                mStatusImpl = mDevice!!.deviceStatusProperty
                mRDryBurnSenImpl = mDevice!!.getParamImpl("RDryBurnSen") as BaseProperty<Int>
                mOnParamChangeListener2 =
                    object : OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, `val`: Int) {
                            updateRDryBurnSen()
                        }
                    }
                mRDryBurnSenImpl?.addOnParamChangeListener(mOnParamChangeListener2)
                // Paints the current value right away instead of waiting for the first change
                // event.
                updateRDryBurnSen()
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Returns early for a cell that was never fully bound, since reading an unassigned
        // lateinit would throw.
        if (!::mOnParamChangeListener2.isInitialized) return
        val listener = mOnParamChangeListener2
        mRDryBurnSenImpl?.removeOnParamChangeListener(listener)
    }

    /**
     * Shared by both buttons, and it reacts only to failure. On success the highlight moves only
     * when the property listener calls updateRDryBurnSen.
     */
    private val setHoodStoveLinkCallBack =
        IPanelCallback { success, response ->
            if (!success) {
                ToastHelper.toast(R.string.err_operate_failed)
            }
        }
}
