/*
 * A Tangram cell shows a dishwasher's chosen wash mode, any attached mode and the selected time,
 * and enables itself only while the device is idle or finished. postBindView takes the
 * CommonMarsDevice from the cell's service manager and wraps it in a WasherServiceImpl. It then
 * registers change listeners that either redraw the text or recompute the enabled state, and draws
 * once. postUnBindView drops those listeners again. mWasherProxy is lateinit, so both render
 * methods may run only after a bind has found a device.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WashModeHintViewCell : LinearLayout, ITangramViewLifeCycle {


    private val TAG = WashModeHintViewCell::class.java.simpleName

    private var mDevice: CommonMarsDevice? = null
    private lateinit var mWasherProxy: IWasherDeviceService
    private lateinit var productKey: String
    private lateinit var mTvWashMode: TextView


    /**
     * Builds the text as mode, then "+" and the attached mode if that is non-empty, then a space,
     * the selected time and a minutes suffix. For example, mode "A", attach "B" and time 30 give
     * "A+B 30分钟". When there is no non-default mode, the view turns INVISIBLE, which keeps its
     * layout space.
     */
    private fun showModeText() {
        if (null == mWasherProxy.getShowModeWithoutDefault()) {
            visibility = View.INVISIBLE
        } else {

            visibility = View.VISIBLE
            var modes: String = mWasherProxy.getShowMode()
            val mode_attachs: String = mWasherProxy.getShowAttachMode()

            val time = mWasherProxy.getSelectTime()
            val stringBuilder = StringBuilder(modes)
            if (!TextUtils.isEmpty(mode_attachs)) {
                stringBuilder.append("+")
                stringBuilder.append(mode_attachs)
            }
            stringBuilder.append(" ").append(time.toString() + "分钟")
            UIUtils.setText(mTvWashMode, stringBuilder.toString())
        }

    }

    override fun cellInited(cell: BaseCell?) {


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

    /**
     * The cell is enabled only when the device status is true and the run state equals the AWAIT
     * or COMPLETE value. Any other run state, or a false status, disables it.
     */
    private fun showWithStatusAndRunstate() {
        val deviceStatus = mWasherProxy.getDeviceStatus()
        val runState = mWasherProxy.getRunState()
        isEnabled = deviceStatus && (runState == DataRunStateEnum.AWAIT.value || runState == DataRunStateEnum.COMPLETE.value)
    }


    /**
     * Every constructor calls this, so mTvWashMode is set before any bind. The width is fixed to
     * the full display width and the height wraps the inflated layout.
     */
    public fun initView() {

        inflate(getContext(), R.layout.view_template_wash_software_mode_hint, this);
        layoutParams = LayoutParams(PhoneUtils.displayWidth(context), LayoutParams.WRAP_CONTENT);
        mTvWashMode = findViewById(R.id.tv_wash_software_mode);

    }

    override fun postBindView(cell: BaseCell?) {
        try {



            background = context.getResources().getDrawable(R.drawable.template_cell_bg)
            // If no device service is found, the rest of setup is skipped. The proxy may then stay
            // uninitialized and the view keeps its earlier content.
            mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java);
            mDevice?.let {

                productKey = it.productKey
                // Each bind creates a fresh proxy, which replaces the one from the previous bind.
                mWasherProxy = WasherServiceImpl(
                    productKey, it
                )
                // Changes to the attached mode, keep status, half wash, drying time and main mode
                // all redraw the text in full from the proxy's current values.
                mWasherProxy.setOnAttachModeChangeListener(object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        showModeText()
                    }

                })
                mWasherProxy.setOnParaKeepStatusChangeListener(object :
                    OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        showModeText()
                    }

                })
                mWasherProxy.setOnHalfChangeListener(object : OnParamChangeListener<ParaHalfWashEnum> {
                    override fun onChange(paramName: String, data: ParaHalfWashEnum) {
                        showModeText()
                    }

                })

                mWasherProxy.setOnDryingTimeChangeListener(object : OnParamChangeListener<Int> {

                        override fun onChange(paramName: String, data: Int) {

                            showModeText()

                        }
                    })
                mWasherProxy.setOnMainModeChangeListener(object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {

                        showModeText()
                    }

                })



                // Device status and run state changes only affect whether the cell is enabled, not
                // its text.
                mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            showWithStatusAndRunstate()
                        }

                    })
                showWithStatusAndRunstate()
                mWasherProxy.setOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
                        override fun onChange(paramName: String, data: DataRunStateEnum) {
                            showWithStatusAndRunstate()
                        }
                    })
                // Draws the current values at once instead of waiting for a parameter to change.
                showModeText()
                showWithStatusAndRunstate()

            }


        } catch (e: ParamUnInitException) {
            // The exception stops setup at whichever proxy call threw it. Listeners registered
            // before that point stay registered.
            Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
        }

    }

    override fun postUnBindView(cell: BaseCell?) {
        // Needed because a bind without a device, or one that failed before the proxy was created,
        // leaves mWasherProxy unset.
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
    }



    /**
     * Only clears the label; the visibility and enabled state stay as they were.
     */
    public fun setData() {
        mTvWashMode.setText("");
    }

}
