/*
 * Drives the start, cancel, pause and resume buttons of a dishwasher control cell inside a Tangram
 * list, and keeps them in step with the device. When the cell is bound, postBindView looks up the
 * device parameters and registers listeners for run state, device status and any property change.
 * Each of these calls showBtnState, which records the current run state in currentType and chooses
 * which buttons show and what they say. The click handlers set up in cellInited branch on that
 * same currentType, so what a button does always follows the last rendered state. Commands go out
 * through CmdWashActionImpl or, for a fresh start, as one batched setProperties call built in
 * startWash.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.CmdWashActionEnum
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaAttachModeEnum
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.d50.CmdWashActionImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftAppointmentTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Both a LinearLayout and a Tangram lifecycle view; Tangram calls cellInited, postBindView and
 * postUnBindView on it.
 */
class WashStartCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG = WashStartCell::class.java.simpleName

    //当前按键所对应的运行状态
    private var currentType=DataRunStateEnum.AWAIT.value;
    /**
     * The three lateinit buttons are assigned in initView, which every constructor calls, so they
     * exist before any lifecycle callback runs.
     */
    private lateinit var mStartBtn: AppCompatButton;
    private lateinit var mLeftBtn: AppCompatButton;
    private lateinit var mRightBtn: AppCompatButton;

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
     * Resolves the device and its parameters, then attaches three listeners and renders once from
     * the current values. A null cell leaves every field null, and the click handlers then fall
     * through their safe-call chains.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            try {
                // The fields set here are read later by the click handlers, startWash and
                // postUnBindView.
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java) as CommonMarsDevice
                mDevice?.let { device ->
                    mDataDoorStateImpl = device.getParamImpl("DataDoorState") as DataDoorStateImpl
                    mLeftAppointmentTimeImpl =
                        device.getParamImpl("DataLeftAppointmentTime") as DataLeftAppointmentTimeImpl
                    mCmdWashPara = device.getParamImpl("CmdWashAction") as CmdWashActionImpl
                    mDataRunStatePara = device.getParamImpl("DataRunState") as DataRunStateImpl
                    mDataRunStatePara?.let { runStatePara ->
                        val runStateListener = object :
                                OnParamChangeListener<DataRunStateEnum> {
                            override fun onChange(paramName: String, data: DataRunStateEnum) {
                                // Posts to MainTaskHandler before touching any views.
                                MainTaskHandler.post {
                                    showBtnState(data.value)
                                }
                            }
                        }
                        // The listener instance is kept so that postUnBindView can remove this
                        // exact object.
                        mRunStateListener = runStateListener
                        runStatePara.addOnParamChangeListener(runStateListener)
                        // Renders the current state at once, instead of waiting for the first
                        // change event.
                        showBtnState(runStatePara.state.value)
                    }
                    val statusPara = device.deviceStatusProperty
                    mStatusStatePara = statusPara
                    if (statusPara != null) {
                        val statusListener = object :
                                OnParamChangeListener<StatusEnum> {
                            override fun onChange(paramName: String, data: StatusEnum) {
                                Logger.t(TAG).d("接收到设备的实时状态为" + paramName + "==" + data.desc)
                                MainTaskHandler.post {
                                    // Reads statusPara.state again rather than the data argument,
                                    // so visibility follows whatever state the property holds when
                                    // the posted task runs.
                                    visibility = if (statusPara.state.enable) {
                                        VISIBLE
                                    } else {
                                        // INVISIBLE hides the whole cell but keeps its space in
                                        // the list layout.
                                        INVISIBLE
                                    }
                                }
                            }
                        }
                        mStatusListener = statusListener
                        statusPara.addOnParamChangeListener(statusListener)
                        Logger.t(TAG).d("设备状态为==" + statusPara.state.desc)
                        visibility = if (statusPara.state.enable) {
                            VISIBLE
                        } else {
                            INVISIBLE
                        }
                    }
                    // Re-renders on any device property change, not only a run-state change.
                    // isAppointmentPauseState reads the door state and the remaining appointment
                    // time, so those changes also need to reach showBtnState.
                    val listener = object : OnDevicePropertiesChangeListener {
                        override fun onChange() {
                            // Falls back to AWAIT when the run-state parameter was never resolved.
                            val dataRunState = mDataRunStatePara?.state ?: DataRunStateEnum.AWAIT;
                            showBtnState(dataRunState.value)
                        }
                    };
                    mDevicePropertiesChangeListener = listener
                    device.addDevicePropertiesListener(listener);
                }
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }


    /**
     * Removes the device-wide listener and the run-state and status listeners added in
     * postBindView.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mDevicePropertiesChangeListener?.let { listener ->
            mDevice?.removeDevicePropertiesListener(listener)
        }
        mRunStateListener?.let { mDataRunStatePara?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusStatePara?.removeOnParamChangeListener(it) }
    }


    /**
     * Shows a confirm dialog. The left button only closes it. The right button resets the buttons
     * to AWAIT, sends CANCEL and stores AWAIT as the local run state, in that order.
     */
    private fun cancelAction(title: String, content: String) {
        HxrDialog.builder(context).setTitle(title)
            .setContent(content).setLeftClick { dialog, _ ->
                dialog.dismiss()
            }.setRightClick { dialog, _ ->
                dialog.dismiss()
                showBtnState(DataRunStateEnum.AWAIT.value)
                mCmdWashPara?.sendState(CmdWashActionEnum.CANCEL)
                mDataRunStatePara?.setState(DataRunStateEnum.AWAIT)
            }.show()
    }

    /**
     * The device and parameter references stay null until postBindView resolves them. Every use
     * goes through a safe call, except the `!!` on mCmdWashPara in startWash.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mDataDoorStateImpl: DataDoorStateImpl? = null
    private var mLeftAppointmentTimeImpl: DataLeftAppointmentTimeImpl? = null
    private var mCmdWashPara: CmdWashActionImpl? = null
    private var mDataRunStatePara: DataRunStateImpl? = null
    private var mStatusStatePara: StatusPropertyImpl? = null
    private var mDevicePropertiesChangeListener: OnDevicePropertiesChangeListener? =
        null
    /**
     * These hold the listener objects added in postBindView, so they can be removed again on
     * unbind.
     */
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * The handlers read currentType when a button is clicked, not when they are set up here, so
     * they always act on the state most recently passed to showBtnState.
     */
    override fun cellInited(cell: BaseCell?) {
        this.setOnClickListener { //空实现，空任务,作用是让CELL自己的区域能点击，防止穿透
        }
        mStartBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In TABLEWARE state the start button is labelled 取消 by showBtnState, so here it
                // cancels storage. In every other state it starts a wash.
                when (currentType) {
                    DataRunStateEnum.TABLEWARE.value -> {
                        cancelAction("正在储存中", "是否取消储存?");
                    }
                    else -> {
                        // A door state whose businessValue is true is treated as the door being
                        // open. A null door parameter or state counts as closed.
                        val isOpen = mDataDoorStateImpl?.state?.businessValue == true
                        if (isOpen) {
                            //门状态异常时先提示用户，确认后再启动
                            HxrDialog.builder(context)
                                .setTitle("请先确定洗碗机门是否关闭")
                                .setLeftTxet("知道了")
                                .setLeftClick { dialog, _ ->
                                    startWash();
                                    dialog.dismiss()
                                }.show()
                        } else {
                            startWash();
                        }

                    }
                }
            }
        })
        mLeftBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The left button reads 取消 in APPOINTMENT, RUNNING and PAUSE, so each of these
                // leads to the cancel dialog. RUNNING and PAUSE share the same text.
                when (currentType) {
                    DataRunStateEnum.APPOINTMENT.value -> {
                        cancelAction("正在预约中", "是否取消预约?");
                    }
                    DataRunStateEnum.RUNNING.value -> {
                        cancelAction("正在运行中", "是否取消工作?");
                    }
                    DataRunStateEnum.PAUSE.value -> {
                        cancelAction("正在运行中", "是否取消工作?");
                    }
                    else -> {
                        Logger.e(TAG + "===组件状态处理错误，出现了不匹配的状态");
                    }
                }
            }
        })
        mRightBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // While the door is open during a pending appointment, the right button (labelled
                // 立即启动) only shows the door prompt and sends no command.
                if (isAppointmentPauseState()) {
                    HxrDialog.builder(context)
                        .setTitle("请先确定洗碗机门是否关闭")
                        .setLeftTxet("知道了")
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                        }.show()
                    return
                }
                when (currentType) {
                    DataRunStateEnum.APPOINTMENT.value -> {  //立即启动
                        // Each branch updates the buttons first, then sends the command, then
                        // stores the expected run state locally. APPOINTMENT goes to RUNNING with
                        // RUN_NOW, RUNNING goes to PAUSE with PAUSE, and PAUSE goes back to
                        // RUNNING with START.
                        showBtnState(DataRunStateEnum.RUNNING.value)
                        mCmdWashPara?.sendState(CmdWashActionEnum.RUN_NOW)
                        mDataRunStatePara?.setState(DataRunStateEnum.RUNNING)
                    }
                    DataRunStateEnum.RUNNING.value -> {  //暂停 发送暂停消息，状态改为暂停状态
                        showBtnState(DataRunStateEnum.PAUSE.value)
                        mCmdWashPara?.sendState(CmdWashActionEnum.PAUSE)
                        mDataRunStatePara?.setState(DataRunStateEnum.PAUSE)
                    }
                    DataRunStateEnum.PAUSE.value -> {
                        showBtnState(DataRunStateEnum.RUNNING.value)
                        mCmdWashPara?.sendState(CmdWashActionEnum.START)
                        mDataRunStatePara?.setState(DataRunStateEnum.RUNNING)
                    }
                    else -> {
                        Logger.e(TAG + "===组件状态处理错误，出现了不匹配的状态");
                    }
                }
            }

        })
    }

    fun initView() {
        // Inflates the layout directly into this view, so the buttons are its children. The width
        // is set to the full display width and the height wraps the content.
        LinearLayout.inflate(context, R.layout.view_template_washstartbtn, this);
        layoutParams = LinearLayout.LayoutParams(PhoneUtils.displayWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT)
        mStartBtn = findViewById(R.id.btn_start);
        mLeftBtn = findViewById(R.id.btn_left);
        // The right-hand button is the one with id btn_pause.
        mRightBtn = findViewById(R.id.btn_pause);
    }

    /**
     * Returns false when the door parameter or its state is null. For example, with the door open
     * and 15 left on the appointment time the result is true. With a null or 0 appointment time
     * the result is false.
     */
    fun isAppointmentPauseState(): Boolean {
        //门状态为真且仍有剩余预约时间
        val isOpen = mDataDoorStateImpl?.state?.businessValue
        isOpen?.let {
            return it && ((mLeftAppointmentTimeImpl?.state ?: 0) > 0);
        }
        return false;
    }

    private fun showBtnState(type: Int) {
        // currentType is recorded before the appointment-pause override returns early, so the
        // click handlers still see the real run state.
        currentType = type;
        // This override wins over every run state and shows the same 取消 / 立即启动 pair as
        // APPOINTMENT.
        if (isAppointmentPauseState()) {
            mStartBtn.visibility = View.INVISIBLE;
            mLeftBtn.visibility = View.VISIBLE;
            mRightBtn.visibility = View.VISIBLE;
            mLeftBtn.text = "取消";
            mRightBtn.text = "立即启动";
            return;
        }
        // AWAIT, COMPLETE and any state not listed here show only the start button with the
        // localized start text. TABLEWARE also shows the single button, but labels it 取消.
        if (type == DataRunStateEnum.AWAIT.value) {
            mStartBtn.visibility = View.VISIBLE;
            mLeftBtn.visibility = View.INVISIBLE;
            mRightBtn.visibility = View.INVISIBLE;
            mStartBtn.text = resources.getString(R.string.template_start_wash)
        } else if (type == DataRunStateEnum.APPOINTMENT.value) {
            mStartBtn.visibility = View.INVISIBLE;
            mLeftBtn.visibility = View.VISIBLE;
            mRightBtn.visibility = View.VISIBLE;
            mLeftBtn.text = "取消";
            mRightBtn.text = "立即启动";
        } else if (type == DataRunStateEnum.RUNNING.value) {
            mLeftBtn.visibility = View.VISIBLE;
            mRightBtn.visibility = View.VISIBLE;
            mStartBtn.visibility = View.INVISIBLE;
            mLeftBtn.text = "取消";
            mRightBtn.text = "暂停";
        } else if (type == DataRunStateEnum.PAUSE.value) {
            mStartBtn.visibility = View.INVISIBLE;
            mLeftBtn.visibility = View.VISIBLE;
            mRightBtn.visibility = View.VISIBLE;
            mLeftBtn.text = "取消";
            mRightBtn.text = "继续";
        } else if (type == DataRunStateEnum.COMPLETE.value) {
            mStartBtn.visibility = View.VISIBLE;
            mLeftBtn.visibility = View.INVISIBLE;
            mRightBtn.visibility = View.INVISIBLE;
            mStartBtn.text = resources.getString(R.string.template_start_wash)
        } else if (type == DataRunStateEnum.TABLEWARE.value) {
            mStartBtn.visibility = View.VISIBLE;
            mLeftBtn.visibility = View.INVISIBLE;
            mRightBtn.visibility = View.INVISIBLE;
            mStartBtn.text = "取消"
        } else {
            mStartBtn.visibility = View.VISIBLE;
            mLeftBtn.visibility = View.INVISIBLE;
            mRightBtn.visibility = View.INVISIBLE;
            mStartBtn.text = resources.getString(R.string.template_start_wash)
        }
    }

    /**
     * Collects the wash settings into one map of parameter name to value and sends them in a
     * single setProperties call. If any parameter lookup throws ParamUnInitException, nothing is
     * sent.
     */
    private fun startWash() {
        val device = mDevice
        if (device != null) {
            try {
                val modePara = device.getParamImpl("ParaWashMode") as ParaWashModeImpl
                val attachModePara =
                    device.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
                val halfWashPara =
                    device.getParamImpl("ParaHalfWash") as ParaHalfWashImpl
                val savePara = device.getParamImpl("SysPower") as SysPowerImpl
                val dryWorkingPara =
                    device.getParamImpl("ParaDryTime") as ParaDryTimeImpl

                val params: MutableMap<String, Any> = HashMap()
                // The mode is sent through getValue applied to the shown state, not as the raw
                // shown state.
                params[modePara.paramName] = modePara.getValue(modePara.getShowState() as Int)
                // Drying mode sends only the dry time. It leaves out attach mode and half-wash.
                if (modePara.getShowState() as Int == ParaWashModeEnum.DRYING.value) {
                    // The dry time has a floor of 30. A shown value of 20 sends 30, and 45 sends
                    // 45.
                    params[dryWorkingPara.paramName] = if (dryWorkingPara.getShowState() as Int >= 30) dryWorkingPara.getShowState() as Int else 30
                } else {
                    // In the other modes the attach mode is sent as its raw shown state. The dry
                    // time is added only when the decoded attach value maps STRONG_DRYING to true.
                    params[attachModePara.paramName] = attachModePara.getShowState()
                    if (attachModePara.getValue(attachModePara.getShowState() as Int)
                            .get(ParaAttachModeEnum.STRONG_DRYING) == true
                    ) {
                        params[dryWorkingPara.paramName] = if (dryWorkingPara.getShowState() as Int >= 30) dryWorkingPara.getShowState() as Int else 30
                    }
                    params[halfWashPara.paramName] = halfWashPara.getValue(halfWashPara.getShowState())
                }

                //设备未开机时一并下发开机指令
                if (!savePara.state.businessValue) {
                    params[savePara.paramName] = SwitchEnum.ON.value
                }
                // This depends on postBindView having resolved mCmdWashPara. START is added last,
                // next to the settings, so the device receives settings and command in the same
                // call.
                params[mCmdWashPara!!.paramName] = CmdWashActionEnum.START.value

                //发送控制指令
                device.setProperties(params)
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }
}
