/*
 * Shows the dishwasher's chosen wash mode, any attached mode and the selected time as one label,
 * and enables the cell only when the device is on and idle or finished by the D60 run-state
 * values. postBindView gets the CommonMarsDevice from the cell's service manager and builds a
 * WasherServiceImpl from its product key. It registers listeners that redraw the label or
 * recompute the enabled state, then calls both once. Everything after construction depends on that
 * bind having found a device, and postUnBindView removes the listeners the proxy holds.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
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

/**
 * 洗涤模式提示（使用D60运行状态）
 */
class WashModeHintCell2 : LinearLayout, ITangramViewLifeCycle {

    private val TAG = WashModeHintCell2::class.java.simpleName

    /**
     * Bound in initView during construction, so it never depends on a device being present.
     */
    private lateinit var mTvWashMode: TextView

    /**
     * Created only inside postBindView after a device lookup succeeds. The isInitialized check in
     * postUnBindView protects against unbinding a cell that never got this far.
     */
    private lateinit var mWasherProxy: IWasherDeviceService
    /**
     * Null until bind, and it remains null if the service manager is absent or returns no device,
     * in which case binding stops early.
     */
    private var mDevice: CommonMarsDevice? = null
    private lateinit var productKey: String

    /**
     * Every constructor path ends in initView, so the inflated layout and text view exist
     * regardless of how the view is built.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    /**
     * When the proxy reports no mode without a default, the cell turns INVISIBLE but keeps its
     * layout space. Otherwise, main "A", attach "B" and time 45 give "A+B 45分钟"; an empty or null
     * attach gives "A 45分钟".
     */
    private fun showModeText() {
        if (mWasherProxy.getShowModeWithoutDefault() == null) {
            visibility = View.INVISIBLE
            return
        }

        visibility = View.VISIBLE

        val mainModeText = mWasherProxy.getShowMode()
        val attachModeText = mWasherProxy.getShowAttachMode()
        val selectTime = mWasherProxy.getSelectTime()
        val s = StringBuilder(mainModeText).apply {
            if (!TextUtils.isEmpty(attachModeText)) {
                append("+").append(attachModeText)
            }
        }.append(" ").append("$selectTime" + "分钟")
        UIUtils.setText(mTvWashMode, s.toString())
    }

    // 根据运行状态和开关机状态设置cell是否可用/
    private fun showWithStatusAndRunstate() {
        val status = mWasherProxy.getDeviceStatus()
        val runState = mWasherProxy.getRunState()
        // The cell is enabled only when the status is true and the run state is D60_AWAIT or
        // D60_COMPLETE. A device that is off, or any other run state, leaves the cell disabled.
        val enabled = status && (runState == DataRunStateEnum.D60_AWAIT.value || runState == DataRunStateEnum.D60_COMPLETE.value)
        isEnabled = enabled
    }

    /**
     * Intentionally empty; setup waits for postBindView, where the cell's services can be reached.
     */
    override fun cellInited(cell: BaseCell?) {

    }

    fun initView() {
        View.inflate(context, R.layout.view_template_wash_software_mode_hint, this)
        // Uses the full display width and a wrap-content height for the inflated row.
        layoutParams = LayoutParams(PhoneUtils.displayWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
        mTvWashMode = findViewById(R.id.tv_wash_software_mode)
    }

    override fun postBindView(cell: BaseCell?) {
        try {
            // Styling comes first so a cell without a device still gets its background.
            this.background = context.resources.getDrawable(R.drawable.template_cell_bg)

            mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
            if (mDevice == null) {
                return
            }

            productKey = mDevice!!.productKey
            mWasherProxy = WasherServiceImpl(productKey, mDevice!!)

            // Attach mode, keep status, half wash, drying time and main mode all change the label
            // or time, so each triggers a redraw.
            mWasherProxy.setOnAttachModeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    showModeText()
                }
            })

            mWasherProxy.setOnParaKeepStatusChangeListener(object : OnParamChangeListener<SwitchEnum> {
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

            // Power status and run state both feed the enabled check, so each of their listeners
            // recomputes it.
            mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    showWithStatusAndRunstate()
                }
            })

            // A ParamUnInitException from any call here jumps to the catch, skipping every later
            // registration and the closing refresh.
            showWithStatusAndRunstate()

            mWasherProxy.setOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
                override fun onChange(paramName: String, data: DataRunStateEnum) {
                    showWithStatusAndRunstate()
                }
            })

            // Paints the current values immediately, then re-evaluates enabled once every listener
            // is registered.
            showModeText()
            showWithStatusAndRunstate()
        } catch (e: ParamUnInitException) {
            // The exception is logged and the cell is left as it is; the proxy may already exist,
            // so unbind still cleans up.
            Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
        }

    }

    override fun postUnBindView(cell: BaseCell?) {
        // Skips cleanup when bind never created the proxy; otherwise every listener registered on
        // it is released.
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
    }

    fun setData() {
        // Only the label text is reset; visibility and enabled state stay as they were.
        mTvWashMode.text = ""
    }

}
