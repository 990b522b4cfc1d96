/*
 * A Tangram cell for a dishwasher that shows how long until a delayed start and lets the user
 * schedule one. cellInited finds the views and wires the click handler. postBindView gets the
 * device from the cell's service manager and listens to remaining appointment time, device status
 * and run state, posting each change to MainTaskHandler. postUnBindView removes those same
 * listener instances. A click either warns about the door or opens AppointmentDialog, and
 * confirming sends one setProperties map that sets the wash options, the appointment time, the
 * start action and power on. cellInited must run before binding, because the show methods use the
 * lateinit views.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.CmdWashActionEnum
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaAttachModeEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftAppointmentTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAppointTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.widget.AppointDataEntity
import com.aliyun.iot.ilop.template.widget.AppointmentDialog
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class AppointmentCell : ConstraintLayout, ITangramViewLifeCycle {
    /**
     * Used as the logger tag and message prefix throughout the cell.
     */
    internal val TAG = "AppointmentCell"

    private lateinit var mIcon: ImageView
    private lateinit var mTitleTv: TextView
    private lateinit var mStateTv: TextView

    /**
     * Filled in postBindView only when a DeviceInfoSupport service is present; otherwise it keeps
     * its earlier value.
     */
    private var iotId: String? = null
    private var deviceType: String? = null

    /**
     * Each property and its listener are kept together so postUnBindView can remove exactly the
     * instance that was added.
     */
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mDataDoorStateImpl: DataDoorStateImpl? = null
    private var mLeftTimeProperty: DataLeftAppointmentTimeImpl? = null
    private var mLeftTimeListener: OnParamChangeListener<Int>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Set in postBindView; while it is null the click handler's mDevice?.run block does nothing,
     * so no dialog opens.
     */
    internal var mDevice: CommonMarsDevice? = null

    /**
     * Inflates the layout into this view, so the child ids can be found later in cellInited.
     */
    fun initView() {
        ViewGroup.inflate(context, R.layout.view_template_appointment, this)
        this.foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
    }

    /**
     * Builds half-hour options in minutes, from 0h30 to 12h00. At i = 0 the whole-hour entry is
     * skipped, and at i = 12 the half-hour entry is skipped, giving 24 ascending entries: 30, 60,
     * 90, …, 690, 720.
     */
    private fun getAppointDatas(): Array<AppointDataEntity> {
        val entitys = ArrayList<AppointDataEntity>()
        for (i in 0..12) {
            if (i != 0) {
                entitys.add(AppointDataEntity("${i}小时00分", i * 60))
            }
            if (i != 12) {
                entitys.add(AppointDataEntity("${i}小时30分", i * 60 + 30))
            }
        }
        return entitys.toTypedArray()
    }

    /**
     * Builds the mode label from the mode's desc, then "+desc" for each attach mode whose flag is
     * true, in HashMap iteration order. A half-wash suffix is added only when it is not NONE and a
     * mode exists. For example, mode A with strong drying and half wash gives "A+strong+half".
     */
    private fun getWashModeStr(pwme: ParaWashModeEnum?,
                               map: HashMap<ParaAttachModeEnum, Boolean>?, phwe: ParaHalfWashEnum): String {
        val str = java.lang.StringBuilder()
        pwme?.let { str.append(it.desc) }
        map?.let {
            for (entry in map.entries) {
                val key = entry.key
                val value = entry.value
                if (value) {
                    str.append("+").append(key.desc)
                }
            }
        }
        if (ParaHalfWashEnum.NONE != phwe) {
            pwme?.let {
                str.append("+").append(phwe.desc)
            }
        }
        return str.toString()
    }

    /**
     * In DRYING mode the result is just dryTime. Otherwise it is the mode's time, or
     * halfTime when half wash is on, plus dryTime only if STRONG_DRYING is set. For example, a time of
     * 120 with strong drying and dryTime = 30 gives 150.
     */
    private fun getWashTime(pwme: ParaWashModeEnum, map: HashMap<ParaAttachModeEnum, Boolean>, phwe: ParaHalfWashEnum?, dryTime: Int): Int {
        var time = dryTime
        if (pwme != ParaWashModeEnum.DRYING) {
            time = pwme.time
            if (phwe == ParaHalfWashEnum.HALF_WASH) {
                time = pwme.halfTime
            }
            // A missing STRONG_DRYING key yields null, which is not true, so no dry time is added.
            if (map[ParaAttachModeEnum.STRONG_DRYING] == true) {
                time += dryTime
            }
        }
        return time
    }
    /**
     * Must run before postBindView, because the show methods write to mStateTv.
     */
    override fun cellInited(cell: BaseCell?) {
        Logger.d(TAG + "===init")
        /**
         * 通过findViewById获取各种view
         */
        mIcon = findViewById<ImageView>(R.id.iv_icon)
        mTitleTv = findViewById<TextView>(R.id.tv_template_title)
        mStateTv = findViewById<TextView>(R.id.tv_template_state)
        // setCompoundDrawables uses the drawable's own bounds, so the arrow is sized explicitly to
        // 7×12 dp before it is attached.
        val right = ContextCompat.getDrawable(context, R.drawable.template_right_arrow)
        right?.setBounds(0, 0, SizeUtils.dp2px(7f), SizeUtils.dp2px(12f))
        mStateTv.setCompoundDrawables(null,null,right,null)
        mStateTv.setOnClickListener {
            // When the door state is ON, a one-button warning is shown and nothing is sent. A null
            // door state falls through to the scheduling path.
            if (mDataDoorStateImpl?.state == SwitchEnum.ON ){
                HxrDialog.builder(context)
                        .setTitle("请先确定洗碗机门是否关闭")
                        .setLeftTxet("知道了").setLeftClick { dialog, _ -> dialog.dismiss() }.show()
            }else{
                Logger.t(TAG).d("选择预约时间")
                mDevice?.run {
                    // All values come from getShowState, so the dialog text, the duration and the
                    // sent command use the same shown settings.
                    val paramWashMode = getParamImpl("ParaWashMode") as ParaWashModeImpl
                    val paramAttachMode = getParamImpl("ParaAttachMode") as ParaAttachModeImpl
                    val paramHalfWash = getParamImpl("ParaHalfWash") as ParaHalfWashImpl
                    val paramAppointTime = getParamImpl("ParaAppointTime") as ParaAppointTimeImpl
                    val paramDryTime = getParamImpl("ParaDryTime") as ParaDryTimeImpl
                    val dialog = AppointmentDialog()
                    // The dialog receives the duration from getWashTime and the label from
                    // getWashModeStr, both derived from the same mode, attach-mode and half-wash
                    // states.
                    val time = getWashTime(ParaWashModeEnum.getEnumByValue(paramWashMode.getShowState()),
                            paramAttachMode.getValue(paramAttachMode.getShowState()), paramHalfWash.getShowState(), paramDryTime.getShowState())
                    val modeStr = getWashModeStr(ParaWashModeEnum.getEnumByValue(paramWashMode.getShowState()),
                            paramAttachMode.getValue(paramAttachMode.getShowState()), paramHalfWash.getShowState())
                    dialog.showDialog(context as FragmentActivity,
                            modeStr, time, getAppointDatas(), object : AppointmentDialog.OnEnsureListener {
                        override fun onEnsure(dialog: AppointmentDialog, time: Int) {
                            val setCmd = HashMap<String, Any>()

                            // The wash mode is always sent. DRYING sends only a dry time and no
                            // attach mode. Other modes send the attach mode, plus a dry time only
                            // when strong drying is on.
                            setCmd["ParaWashMode"] = paramWashMode.getShowState()
                            if (paramWashMode.getShowState() == ParaWashModeEnum.DRYING.value ){
                                val dryTime  = paramDryTime.getShowState()
                                // Dry time has a floor of 30: a value of 20 is sent as 30, while
                                // 45 is sent as 45.
                                setCmd["ParaDryTime"] = if (dryTime >= 30 ) dryTime else 30
                            }else{
                                setCmd["ParaAttachMode"] = paramAttachMode.getShowState()
                                if (paramAttachMode.getValue(paramAttachMode.getShowState())[ParaAttachModeEnum.STRONG_DRYING] == true) {
                                    val dryTime  = paramDryTime.getShowState()
                                    setCmd["ParaDryTime"] = if (dryTime >= 30 ) dryTime else 30
                                }
                            }
                            setCmd["ParaHalfWash"] = paramHalfWash.getShowState().value
                            // The time chosen in the dialog is sent as ParaAppointTime in the same
                            // map as the start action and power on, so one setProperties call both
                            // schedules and starts.
                            setCmd["ParaAppointTime"] = time
                            setCmd["CmdWashAction"] = CmdWashActionEnum.START.value
                            setCmd["SysPower"] = SwitchEnum.ON.value
                            mDevice?.setProperties(setCmd) { success, result ->
                                Logger.t(TAG).d("预约发送结果=" + success + " result=" + result)
                                // A failure shows a toast only when the result is an AError; any
                                // other failure is only logged.
                                if (!success && result is AError) {
                                    ToastHelper.toast("操作发送失败")
                                }
                            }
                            // The dialog closes right after sending, without waiting for the
                            // setProperties callback.
                            dialog.dismiss()
                        }
                    })
                }
            }
        }
    }

    /**
     * Connects the cell to the bound device and shows the current values before any change
     * arrives.
     */
    override fun postBindView(cell: BaseCell?) {
        Logger.d(TAG + "===")

        val deviceInfoSupport = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d(TAG + "===" + deviceInfoSupport)
        if (deviceInfoSupport != null) {
            iotId = deviceInfoSupport.iotId
        }
        cell?.run {
            // A ParamUnInitException skips the remaining steps, but any property and listener
            // registered before the throw stay in place and are still removed on unbind.
            try {
                mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
                (mDevice?.getParamImpl("DataLeftAppointmentTime") as DataLeftAppointmentTimeImpl).run {
                    mLeftTimeProperty = this
                    // Changes are posted through MainTaskHandler, so the text updates run on that
                    // handler's thread rather than the caller's.
                    mLeftTimeListener = object : OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, data: Int) {
                            MainTaskHandler.post {
                                showLeftTimeText(data)
                            }
                        }
                    }
                    addOnParamChangeListener(mLeftTimeListener!!)
                    // Shows the current value right away instead of waiting for the first change.
                    showLeftTimeText(this.state)
                }
                // Device status decides, together with the run state, whether scheduling is
                // allowed.
                mStatusProperty = mDevice?.deviceStatusProperty
                mStatusProperty?.run {
                    mStatusListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            MainTaskHandler.post { showWithStatus(data) }
                        }
                    }
                    addOnParamChangeListener(mStatusListener!!)
                    showWithStatus(this.state)
                }

                // Both the run-state listener and showWithStatus use this property to decide
                // whether the cell is enabled.
                mRunStateProperty = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
                mRunStateProperty?.run {
                    mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                        override fun onChange(paramName: String, data: DataRunStateEnum) {
                            MainTaskHandler.post {
                                showWithRunState(data)
                            }
                        }
                    }
                    addOnParamChangeListener(mRunStateListener!!)
                    showWithRunState(this.state)
                }
                // The door state gets no listener; the click handler reads its state at the time
                // of the click.
                mDataDoorStateImpl = mDevice?.getParamImpl("DataDoorState") as DataDoorStateImpl
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }

    }

    /**
     * The safe calls make this a no-op for any listener that was never created because binding
     * stopped early.
     */
    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        mLeftTimeListener?.let { mLeftTimeProperty?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
    }

    /**
     * Both the label and the whole cell are enabled only when the status is known and enabled and
     * the run state is AWAIT or COMPLETE. A null status disables both.
     */
    private fun showWithRunState(drse: DataRunStateEnum) {
        //设备状态可用且运行状态为待机或完成时才可以预约
        mStateTv.isEnabled = (mStatusProperty != null && mStatusProperty?.state != null
                && mStatusProperty?.state!!.enable) && (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
        isEnabled = (mStatusProperty?.state != null && mStatusProperty?.state!!.enable)
                && (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
    }

    /**
     * This sets enabled from device status together with the current run state, matching
     * showWithRunState.
     */
    private fun showWithStatus(se: StatusEnum) {
        // While the run state is still unknown (null), the cell stays disabled even if the status
        // is enabled.
        val drse = mRunStateProperty?.state
        val canAppoint = se.enable && drse != null
                && (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
        mStateTv.isEnabled = canAppoint
        isEnabled = canAppoint
    }

    /**
     * A remaining time of 0 shows the scheduling prompt. Any other value is formatted by
     * AppointTimeUtil and followed by a start suffix.
     */
    private fun showLeftTimeText(left: Int) {
        if ((left) == 0) {
            mStateTv.text = "点此预约"
        } else {
            mStateTv.text = "${AppointTimeUtil.appointTimeFormat(left)}后启动"
        }
    }
}
