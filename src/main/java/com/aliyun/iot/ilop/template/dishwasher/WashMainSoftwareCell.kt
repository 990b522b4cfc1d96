/*
 * Shows one dishwasher wash mode as a Tangram list cell, highlights it when it matches the
 * washer's current main mode, and lets the user pick it. postBindView reads the mode type from the
 * cell extras, gets the device from the service manager, registers listeners for main-mode, status
 * and run-state changes, and applies the first selection and enabled state. postUnBindView removes
 * those listeners again. cellInited wires the click, which asks the washer service to switch mode;
 * the highlight then changes only when the main-mode listener reports back into selectItem.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WashMainSoftwareCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG = WashMainSoftwareCell::class.java.simpleName
    private var ll_layout: LinearLayout? = null
    private var iv_thumb: RatioImageView? = null
    private var tv_mode: TextView? = null
    private var tv_mode_hint: TextView? = null

    /**
     * True while this cell's mode equals the washer's reported main mode; the click handler reads
     * it to skip re-sending a mode that is already active.
     */
    private var mIsSelect = false
    private var deviceType: String? = null
    private var iotId: String? = null

    private lateinit var mWasherProxy: IWasherDeviceService
    private var mDevice: CommonMarsDevice? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mRecentWashRecord: WashHistoryRecord? = null

    /**
     * Set only when the extras type resolves to a known mode, so every reader checks isInitialized
     * first.
     */
    private lateinit var mWashMode: D75ParaWashModeEnum

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * The flag and the SelectModeStateManager notice are applied before the mode check, so a
     * selection is recorded even when no mode is bound; only the styling is skipped then.
     */
    private fun selectItem(item: Boolean) {
        mIsSelect = item
        if (item) {
            SelectModeStateManager.get().selectWasherMode()
        }

        if (!this::mWashMode.isInitialized) {
            return
        }

        // Selected means white text, the mode's selectIcon and a blue rounded background;
        // unselected means dark text, unSelectIcon and a white background.
        if (mIsSelect) {
                tv_mode?.setTextColor(Color.WHITE)
            mWashMode.selectIcon.let { iv_thumb?.setImageResource(it) }
            tv_mode_hint?.setTextColor(Color.WHITE)
            ll_layout?.background = resources.getDrawable(R.drawable.base_bg_round_blue_radius_10)
        } else {
                tv_mode?.setTextColor(resources.getColor(R.color.color_333333))
            mWashMode.unSelectIcon.let { iv_thumb?.setImageResource(it) }
            tv_mode_hint?.setTextColor(resources.getColor(R.color.color_333333))
            ll_layout?.background = resources.getDrawable(R.drawable.base_bg_round_white_radius_10)
        }
        showSelectText()
        this.isSelected = mIsSelect
    }

    private fun showSelectText() {
        // Nothing is shown until a mode has been bound; a device is not needed for the text.
        if (!this::mWashMode.isInitialized) {
            return
        }

        tv_mode?.text = mWashMode.desc
        if (TextUtils.isEmpty(mWashMode.modeIntroduce)) {
            tv_mode_hint?.visibility = View.GONE
        } else {
            tv_mode_hint?.visibility = View.VISIBLE
            tv_mode_hint?.text = mWashMode.modeIntroduce
        }
    }

    /**
     * Enables the cell only when the device status is enabled and the run state value equals AWAIT
     * or COMPLETE, so a running wash blocks changing the mode.
     */
    private fun showWithRunState(drse: DataRunStateEnum) {
        val statusEnabled = mStatusProperty?.state?.enable == true
        this.isEnabled = statusEnabled && (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
    }

    private fun showWithStatus(se: StatusEnum) {
        this.isEnabled = se.enable
    }

    /**
     * Reads both properties fresh instead of trusting the listener argument, so a change to either
     * one re-evaluates the same combined rule.
     */
    private fun showWithStatusAndRunstate() {
        val se: StatusEnum? = mStatusProperty?.state
        val drse: DataRunStateEnum? = mRunStateProperty?.state
        // With no run state yet, the enabled flag is left as it was rather than guessed.
        if (drse == null) {
            return
        }

        this.isEnabled = (se?.enable == true) && (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
    }

    /**
     * Each constructor calls this, so the child views exist before any bind callback runs.
     */
    fun initView() {
        inflate(context, R.layout.view_item_wash_software_item, this)
        ll_layout = findViewById(R.id.ll_layout)
        iv_thumb = findViewById(R.id.iv_thumb_pic)
        tv_mode = findViewById(R.id.tv_mode)
        tv_mode_hint = findViewById(R.id.tv_mode_hint)
    }

    override fun postBindView(cell: BaseCell?) {
        // A missing type becomes an empty string; when no mode matches, the cell falls back to the
        // plain text extra further down.
        val modeName = cell?.extras?.getString("type") ?: ""
        Logger.d("SelectedJumpLineCell hase init type=$modeName--class=$this")
        val mode = D75ParaWashModeEnum.getEnumByType(modeName)

        if (mode != null) {
            try {
                mWashMode = mode
                background = context.resources.getDrawable(R.drawable.template_cell_bg)
                mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
                val device = mDevice
                // Without a device the cell only shows the mode text
                if (device != null) {
                    mWasherProxy = WasherServiceImpl(device.productKey, device)

                    val `object` = cell?.serviceManager?.getService(HashMap::class.java)
                    // Any failure, including a null or wrongly typed entry, is swallowed, so
                    // mRecentWashRecord then keeps its previous value.
                    try {
                        mRecentWashRecord = `object`?.get("RecentWashRecord") as WashHistoryRecord
                    } catch (e: Exception) {
                    }

                    //注册属性改变监听
                    try {
                        mWasherProxy.setOnMainModeChangeListener(object : OnParamChangeListener<Int> {
                            override fun onChange(paramName: String, data: Int) {
                                // For example, a reported mode of 3 selects the cell whose mode
                                // value is 3 and deselects every other cell bound to the same
                                // device.
                                selectItem(data == mWashMode.value)
                            }
                        })
                        val default = mWasherProxy.showModeWithoutDefault
                        // A null mode from the device leaves this cell unselected.
                        selectItem(default != null && mode.value == default)

                        mStatusProperty = mDevice?.deviceStatusProperty
                        if (mStatusProperty != null) {
                            mStatusListener = object : OnParamChangeListener<StatusEnum> {
                                override fun onChange(paramName: String, data: StatusEnum) {
                                    // The update is posted through MainTaskHandler instead of
                                    // changing the view inside the property callback.
                                    MainTaskHandler.post { showWithStatusAndRunstate() }
                                }
                            }
                            mStatusProperty?.addOnParamChangeListener(mStatusListener!!)
                            // This first call returns early if the run-state property has not been
                            // read yet; the call after the run-state listener is registered covers
                            // that case.
                            showWithStatusAndRunstate()
                        }

                        mRunStateProperty = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
                        mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                            override fun onChange(paramName: String, data: DataRunStateEnum) {
                                MainTaskHandler.post { showWithStatusAndRunstate() }
                            }
                        }
                        mRunStateProperty?.addOnParamChangeListener(mRunStateListener!!)
                        showWithStatusAndRunstate()
                    } catch (e: ParamUnInitException) {
                        // A property that is not yet initialized stops the remaining registrations
                        // here, while the mode text below is still shown.
                        Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
                    }
                }

            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
            }
        }

        // A bound mode shows its own description and hint; otherwise the raw text extra is shown,
        // and without that extra the label stays untouched.
        if (mode != null) {
            showSelectText()
        } else {
            val text: String = cell?.extras?.getString("text") ?: return
            tv_mode?.text = text
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // The proxy exists only if a device was found during bind.
        if (this::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
        // The same listener instances that were added in postBindView are removed, so a recycled
        // cell stops reacting to the old device.
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
    }

    override fun cellInited(cell: BaseCell?) {
        ll_layout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The click does not change the highlight itself; it asks for the mode and waits
                // for the main-mode callback to reach selectItem.
                if (!mIsSelect && this@WashMainSoftwareCell::mWasherProxy.isInitialized
                    && this@WashMainSoftwareCell::mWashMode.isInitialized) {
                    mWasherProxy.selectMainMode(mWashMode.value)
                }
            }
        })
    }
}
