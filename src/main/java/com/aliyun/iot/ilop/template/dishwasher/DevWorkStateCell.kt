/*
 * Draws a dishwasher's work-state card inside a Tangram layout: a circle run animation, a status
 * label with a hint and a formatted time, the wash temperature, the door state, salt and rinse-aid
 * warnings, and the wash program's step line. cellInited reads the device id from the cell's
 * DeviceInfoSupport and builds an aggregate properties listener. postBindView then takes each
 * property object from the cell's CommonMarsDevice, attaches one listener per watched property,
 * registers the aggregate listener and draws the card once. Every change callback moves to the
 * main thread and redraws through showCellState or a narrower helper, which read the cached
 * property objects rather than the callback data, and postUnBindView detaches those same
 * listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.DataWashStepEnum
import com.aliyun.iot.ilop.device.model.ParaAttachModeEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.ParaOnlyAgentStateEnum
import com.aliyun.iot.ilop.device.model.ParaOnlySaltStateEnum
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftAppointmentTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftRunTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataWashStepImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaOnlyAgentStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaOnlySaltStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.template.dishwasher.animation.WorkStateAnimationUtil
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Tangram cell view. Each constructor inflates and wires the layout through initView, so the child
 * view fields are filled before any bind callback can reach them.
 */
class DevWorkStateCell : LinearLayout, ITangramViewLifeCycle {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private val TAG = "DevWorkStateCell"

    /**
     * Set from DeviceInfoSupport in cellInited, and again in postBindView when the service is
     * present. Because it is lateinit, reading it before the first assignment throws.
     */
    private lateinit var iotId: String
    private lateinit var deviceType: String
    private var cellEnable = true

    private var marsDevice: CommonMarsDevice? = null
    /**
     * Property objects taken from mDevice in postBindView. Every show helper reads their current
     * state, and a null object falls back to the default written at each use.
     */
    private var mParaOnlyAgentStateImpl: ParaOnlyAgentStateImpl? = null
    private var mParaOnlySaltStateImpl: ParaOnlySaltStateImpl? = null
    private var mDataDoorStateImpl: DataDoorStateImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mParaAttachModeImpl: ParaAttachModeImpl? = null
    private var mParaLeftAppointTimeImpl: DataLeftAppointmentTimeImpl? = null
    private var mSysPowerImpl: SysPowerImpl? = null
    private var mDataRunStateImpl: DataRunStateImpl? = null
    private var mParaWashModeImpl: ParaWashModeImpl? = null
    private var mParaDryTimeImpl: ParaDryTimeImpl? = null
    private var mDataLeftRunTimeImpl: DataLeftRunTimeImpl? = null
    private var mParaHalfWashImpl: ParaHalfWashImpl? = null
    private var mDataWashStepImpl: DataWashStepImpl? = null

    /**************************控件**********************************/
    /*圆圈动画*/
    private var mCircleAnim: View? = null
    /*圆圈动画Drawable*/
    private var mCircleDrawable: AnimationDrawable? = null
    /*工作状态*/
    private var mDevWorkingStateTv: TextView? = null
    /*剩余时间hint*/
    private var mCurrentHintTv: TextView? = null
    /*工作状态*/
    private var mStatusTv: TextView? = null
    /*剩余时间*/
    private var mCurrentWorkingTimeTv: TextView? = null
    /*工作详情*/
    private var mWashLl1: LinearLayout? = null
    private var mModeTempTv: TextView? = null
    private var mWashLl2: LinearLayout? = null
    private var mSaltIv: TextView? = null
    private var mCookLl5: LinearLayout? = null
    private var mDevDoorStateTv: TextView? = null
    private var mCookLl6: LinearLayout? = null
    private var mModeStep1Tv: TextView? = null

    /*工作栏目*/
    private var mAgentStateIv: TextView? = null
    private var mDevWorkHeaderItem: LinearLayout? = null
    /**************************listeners**********************************/
    private var mDevicePropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    /**
     * Each listener is kept in a field so that postUnBindView can remove exactly the instance
     * postBindView attached.
     */
    private var mSysPowerListener: OnParamChangeListener<SwitchEnum>? = null
    private var mAgentStateListener: OnParamChangeListener<ParaOnlyAgentStateEnum>? = null
    private var mSaltStateListener: OnParamChangeListener<ParaOnlySaltStateEnum>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mWashModeListener: OnParamChangeListener<Int>? = null
    private var mDryTimeListener: OnParamChangeListener<Int>? = null
    private var mLeftRunTimeListener: OnParamChangeListener<Int>? = null
    /**
     * Door warning dialog, created on first need and reused afterwards. postUnBindView dismisses
     * it and resets it to null.
     */
    private var doorEnsureDialog: HxrDialog? = null

    private var washSteps = arrayOf<DataWashStepEnum>()
    private var washStepTemp = arrayOf<DataWashStepEnum>()
    /**
     * Device taken from the cell's service manager on bind. postUnBindView detaches the aggregate
     * listener from this same object.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Shows a door reminder when the door reads open while the run state is neither RUNNING nor
     * APPOINTMENT. By operator precedence, the first two elvis fallbacks are false.not(), which is
     * true. So a missing status or power state lets the check continue as if the device were
     * online and powered on.
     */
    private fun checkDoorOfRunState() {
        if (mStatusProperty?.state?.enable ?: false.not()) {
            if (mSysPowerImpl?.state?.businessValue ?: false.not()) {
                // A businessValue of true means the door is open, matching getDoorState.
                if (mDataDoorStateImpl?.state?.businessValue ?: false) {
                    if (mDataRunStateImpl?.state != DataRunStateEnum.RUNNING) {
                        if (mDataRunStateImpl?.state != DataRunStateEnum.APPOINTMENT) {
                            // Reuses the existing dialog: nothing happens if it is already on
                            // screen, otherwise it is shown again.
                            if (doorEnsureDialog != null) {
                                if (doorEnsureDialog?.isShowing ?: false) {
                                } else {
                                    doorEnsureDialog?.show()
                                }
                            } else {
                                // On first use the dialog is built and shown at once. Its single
                                // button only dismisses it.
                                doorEnsureDialog = HxrDialog.builder(getContext())
                                    .setTitle("请先确定洗碗机门是否关闭")
                                    .setLeftTxet("知道了")
                                    .setLeftClick { dialogInterface, clickType ->
                                        dialogInterface.dismiss()
                                    }
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示当前状态
     */
    private fun showCellState() {
        // Checks run in priority order: offline, then powered off, then appointment pause, then
        // the run state, and each earlier match returns before the later ones draw. A null status
        // or power state does not equal false, so it falls through to the next check.
        if (mStatusProperty?.state?.enable == false) {
            //设备离线
            Logger.t(TAG).d("当前设备已离线")
            // Offline only stops the animation here. The offline label and hidden rows come from
            // the status listener through showStatus.
            showRunAnimation(false)
            return
        }
        if (mSysPowerImpl?.state?.businessValue == false) {
            Logger.t(TAG).d("当前设备已关机")
            showPowerOffUI()
            return
        }
        // The false branch restores the label and wash rows that an earlier pause view hid, and
        // recomputes the supply icons.
        if (isAppointmentPauseState()) {
            showAppointmentPause(true)
            return
        } else {
            showAppointmentPause(false)
        }
        //显示温度
        showTemperature()
        // A null or unlisted run state leaves the label, time and step line from the previous draw
        // unchanged; only the temperature above is refreshed.
        when (mDataRunStateImpl?.state) {
            // Storage hides the wash rows behind a status label, then writes the program
            // introduction into the step line.
            DataRunStateEnum.TABLEWARE -> {
                showTableWare()
                showModelIntroduce()
            }
            //待机
            DataRunStateEnum.AWAIT, DataRunStateEnum.COMPLETE -> {
                // Idle and complete both show AWAIT's description and the estimated duration from
                // getModelTimes, not a countdown.
                showWorkCell()
                showRunAnimation(false)
                showStateAndTime(DataRunStateEnum.AWAIT.desc, "耗时约", AppointTimeUtil.appointTimeFormat(getModelTimes()))
                showModelIntroduce()
            }
            //预约中
            DataRunStateEnum.APPOINTMENT -> {
                showWorkCell()
                showRunAnimation(false)
                // The countdown comes from the appointment-time property; a missing value is
                // formatted as zero.
                var timeHint = context.resources.getString(R.string.dev_start_time_left)
                var leftTime = AppointTimeUtil.appointTimeFormat(mParaLeftAppointTimeImpl?.state?.toInt() ?: 0)
                showStateAndTime(DataRunStateEnum.APPOINTMENT.desc, timeHint, leftTime)
                showModelIntroduce()
            }
            //运行中
            DataRunStateEnum.RUNNING -> {
                showWorkCell()
                // Only the running state starts the circle animation. Every other listed branch
                // stops it.
                showRunAnimation(true)
                mCurrentHintTv?.setText(context.resources.getString(R.string.dev_left_work_time))
                showStateAndTime(DataRunStateEnum.RUNNING.desc, "剩余工作时长约",
                    AppointTimeUtil.appointTimeFormat(mDataLeftRunTimeImpl?.state?.toInt() ?: 0))
                // Running and paused replace the program introduction with the step line, in which
                // the current step is highlighted.
                showMultiSteps()
            }
            //暂停中
            DataRunStateEnum.PAUSE -> {
                showWorkCell()
                showRunAnimation(false)
                // Paused keeps the remaining-time countdown but stops the animation.
                showStateAndTime(DataRunStateEnum.PAUSE.desc, "剩余工作时长约",
                    AppointTimeUtil.appointTimeFormat(mDataLeftRunTimeImpl?.state?.toInt() ?: 0))
                showMultiSteps()
            }
            else -> {
            }
        }
    }

    /**
     * 显示门状态
     */
    private fun showDoorState() {
        // Skipped while no door property is bound, so the text keeps whatever it showed before.
        mDataDoorStateImpl?.let {
            mDevDoorStateTv?.setText(getDoorState(it.state.businessValue))
        }
    }

    /**
     * Maps the door flag to a string resource: true gives the open text and false the closed text.
     */
    public fun getDoorState(open: Boolean) = if (open) {
            context.getString(R.string.dev_door_open)
        } else {
            context.getString(R.string.dev_door_closed)
        }

    /**
     * 显示开关机
     */
    private fun showPowerOff() {
        // Reacts only to a switch to off. When power returns, this listener does nothing, so other
        // redraw paths such as showCellState must restore the card.
        mSysPowerListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                MainTaskHandler.post {
                    if (!data.businessValue) {
                        showPowerOffUI()
                    }
                }
            }
        }
        // The listener is added before the initial check, so a change that arrives after the check
        // is still drawn.
        mSysPowerImpl?.addOnParamChangeListener(mSysPowerListener!!)
        if (mSysPowerImpl?.state?.businessValue == false) {
            showPowerOffUI()
        }
    }

    /**
     * The power-off view keeps the program's estimated duration, its introduction and the
     * temperature visible beside the off label, with the animation stopped.
     */
    private fun showPowerOffUI() {
        showRunAnimation(false)
        showStateAndTime("已关机", "耗时约", AppointTimeUtil.appointTimeFormat(getModelTimes()))
        showModelIntroduce()
        showTemperature()
    }

    /**
     * 开始或暂停运行动画
     * @param run
     */
    private fun showRunAnimation(run: Boolean) {
        if (run) {
            mCircleAnim?.visibility = View.VISIBLE
            mCircleDrawable?.start()
        } else {
            mCircleAnim?.visibility = View.INVISIBLE
            mCircleDrawable?.stop()
        }
    }

    /**
     * Each supply icon is hidden when its supply reports HAVE or the device is OFFLINE, and shown
     * otherwise. That includes the case where the state is null or no property is bound.
     */
    private fun showSaltState() {
        if (mAgentStateIv != null) {
            mAgentStateIv?.visibility = if (mParaOnlyAgentStateImpl?.state == ParaOnlyAgentStateEnum.HAVE) {
                View.GONE
            } else {
                if (mStatusProperty?.state == StatusEnum.OFFLINE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
        Logger.t(TAG).d("当前亮碟剂状态=${mParaOnlyAgentStateImpl?.state?.desc}")
        if (mSaltIv != null) {
            mSaltIv?.visibility = if (mParaOnlySaltStateImpl?.state == ParaOnlySaltStateEnum.HAVE) {
                View.GONE
            } else {
                if (mStatusProperty?.state == StatusEnum.OFFLINE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    /**
     * 显示当前状态
     * @param state
     * @param hint
     * @param time
     */
    private fun showStateAndTime(state: String, hint: String, time: String) {
        mDevWorkingStateTv?.setText(state)
        mCurrentHintTv?.setText(hint)
        mCurrentWorkingTimeTv?.setText(time)
    }

    /**
     * 当前设备状态
     * @param enable
     */
    private fun showStatus(enable: Boolean) {
        // Online restores the wash rows and recomputes the supply icons. Offline replaces the rows
        // with a status label, hides both icons and stops the animation.
        if (enable) {
            mStatusTv?.visibility = View.GONE
            mWashLl1?.visibility = View.VISIBLE
            mWashLl2?.visibility = View.VISIBLE
            showSaltState()
        } else {
            mStatusTv?.setText("已离线")
            mStatusTv?.visibility = View.VISIBLE
            mWashLl1?.visibility = View.GONE
            mWashLl2?.visibility = View.GONE
            mSaltIv?.visibility = View.GONE
            mAgentStateIv?.visibility = View.GONE
            showRunAnimation(false)
        }
    }

    /**
     * 显示温度
     */
    private fun showTemperature() {
        // A missing wash mode falls back to enum value 1. If strong degerming is set in the
        // displayed attach mode, its temperature overrides the mode's temperature.
        var temp = ParaWashModeEnum.getEnumByValue(mParaWashModeImpl?.getShowState()?.toInt() ?: 1).temperature
        var strongDegerming = false
        if (mParaAttachModeImpl != null) {
            // getValue turns the displayed attach-mode number into a lookup by option. Only an
            // explicit true counts, so a null lookup leaves the flag false.
            strongDegerming =
                mParaAttachModeImpl?.getValue(mParaAttachModeImpl?.getShowState()?.toInt() ?: 0)?.get(ParaAttachModeEnum.STRONG_DEGERMING) == true
        }
        if (strongDegerming) {
            temp = ParaAttachModeEnum.STRONG_DEGERMING.temperature
        }
        mModeTempTv?.setText(temp + "℃")
    }

    /**
     * Runs before postBindView. It resolves the device id, which is empty when the service is
     * missing, and builds the aggregate listener, which postBindView registers later.
     */
    override fun cellInited(cell: BaseCell?) {
        val service = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("${TAG}=deviceInfo=${service?.iotId}=${service?.deviceType}")
        iotId = service?.iotId ?: ""
        deviceType = service?.deviceType ?: ""
        cellEnable = !TextUtils.isEmpty(iotId)
        var mMarsDevicesManager = MarsDevicesManager.get()
        marsDevice = mMarsDevicesManager.getDeviceByIotId(context, iotId)
        // On any property change, redraws on the view's thread. When the device is offline,
        // showCellState returns before its power check, so the next line can still draw the
        // power-off view. The door reminder and the door text are refreshed after that.
        mDevicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                post {
                    Logger.t(TAG).d("更新DevWorkStateCell数据")
                    showCellState()
                    if (mSysPowerImpl?.state?.businessValue == false) showPowerOffUI()
                    checkDoorOfRunState()
                    showDoorState()
                }
            }
        }
    }

    //当工作触发变化,需要调用showCellState() 以更新时间
    public fun getModelTimes(): Int {
        // For any program other than drying, the result starts from the mode's time, half wash
        // replaces it with the mode's halfTime, and strong drying then adds the dry time (30 when
        // unset). The drying program uses the dry time alone. Example with time 120, halfTime 70
        // and dry time 40: half wash plus strong drying gives 70 + 40 = 110, and strong drying
        // alone gives 160.
        var result = 0
        if (mParaWashModeImpl?.getShowState()?.toInt() != ParaWashModeEnum.DRYING.value) {
            result += ParaWashModeEnum.getEnumByValue(mParaWashModeImpl?.getShowState()?.toInt() ?: 1)?.time ?: 0
            if (mParaHalfWashImpl?.getShowState() == ParaHalfWashEnum.HALF_WASH) {
                // This is an assignment, not an addition: the half time replaces the full time set
                // just above.
                result = ParaWashModeEnum.getEnumByValue(mParaWashModeImpl?.getShowState()?.toInt() ?: 1)?.halfTime ?: 0
            }
            var strongDrying = false
            if (mParaAttachModeImpl != null) {
                strongDrying =
                    mParaAttachModeImpl?.getValue(mParaAttachModeImpl?.getShowState()?.toInt() ?: 0)?.get(ParaAttachModeEnum.STRONG_DRYING) == true
            }
            if (strongDrying) {
                result += mParaDryTimeImpl?.getShowState()?.toInt() ?: 30
            }
        } else {
            result = mParaDryTimeImpl?.getShowState()?.toInt() ?: 30
        }
        return result
    }

    /**
     * Called from every constructor. It assumes the layout holds each id and that circle_anim's
     * background is an AnimationDrawable; otherwise the casts throw. Both supply icons start their
     * attention animation here, whatever their visibility.
     */
    public fun initView() {
        View.inflate(context, R.layout.view_template_dev_workstate_circle, this)
        mCircleAnim = findViewById(R.id.circle_anim)
        mCircleDrawable = mCircleAnim?.background as AnimationDrawable
        mAgentStateIv = findViewById(R.id.agentState_anim)
        WorkStateAnimationUtil.startCellAnimation(mAgentStateIv!!)
        mSaltIv = findViewById(R.id.salt_anim)
        WorkStateAnimationUtil.startCellAnimation(mSaltIv!!)
        mDevWorkingStateTv = findViewById<View>(R.id.dev_working_state_tv) as TextView
        mCurrentHintTv = findViewById<View>(R.id.current_hint_tv) as TextView
        mStatusTv = findViewById(R.id.tv_status)
        mCurrentWorkingTimeTv = findViewById<View>(R.id.current_working_time_tv) as TextView
        mWashLl1 = findViewById<View>(R.id.cook_ll1) as LinearLayout
        mModeTempTv = findViewById<View>(R.id.mode_temp_tv) as TextView
        mDevDoorStateTv = findViewById<View>(R.id.dev_door_state_tv) as TextView
        mWashLl2 = findViewById<View>(R.id.cook_ll4) as LinearLayout
        mCookLl6 = findViewById<View>(R.id.cook_ll6) as LinearLayout
        mModeStep1Tv = findViewById<View>(R.id.mode_step1_tv) as TextView
        mDevWorkHeaderItem = findViewById<View>(R.id.dev_work_header_item) as LinearLayout

        // In each supply dialog, the left button only dismisses, and the right button shows a
        // placeholder toast and then dismisses.
        mAgentStateIv?.setOnClickListener({
            HxrDialog.builder(context)
                .setTitle("无亮碟剂")
                .setContent("是否前往火粉商城购买?")
                .setLeftClick({ dialogInterface: DialogInterface, clickType: Int -> dialogInterface.dismiss() })
                .setRightColorRes(context.getResources().getColor(R.color.hxr_font_color_primary))
                .setRightClick({ dialogInterface: DialogInterface, clickType: Int ->
                    ToastHelper.toast("跳转到商品页,暂时没有商品")
                    dialogInterface.dismiss()
                })
        })
        mSaltIv?.setOnClickListener({
            HxrDialog.builder(context)
                .setTitle("无软水盐")
                .setContent("是否前往火粉商城购买?")
                .setLeftClick({ dialogInterface: DialogInterface, clickType: Int -> dialogInterface.dismiss() })
                .setRightColorRes(context.getResources().getColor(R.color.hxr_font_color_primary))
                .setRightClick({ dialogInterface: DialogInterface, clickType: Int ->
                    ToastHelper.toast("跳转到商品页,暂时没有商品")
                    dialogInterface.dismiss()
                })
        })
    }

    /**
     * 是否预约暂停状态
     * @return true 预约暂停
     */
    fun isAppointmentPauseState(): Boolean {
        // True only when the door reads open and the appointment countdown is above zero. A
        // missing property counts as closed or zero. Example: door open with 15 left returns true,
        // and door closed with 15 left returns false.
        if (mDataDoorStateImpl?.state?.businessValue ?: false) {
            if ((mParaLeftAppointTimeImpl?.state?.toInt() ?: 0) > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Takes every property object from the cell's CommonMarsDevice, attaches one listener per
     * watched property, registers the aggregate listener built in cellInited, and draws the card
     * once. Each initial draw follows its registration, so the card shows state that existed
     * before any change arrives. Nothing is bound when the cell or the device is null.
     */
    override fun postBindView(cell: BaseCell?) {
        Logger.d(TAG + "===")
        val service = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d(TAG + "===" + service)
        if (service != null) {
            iotId = service.iotId
        }
        if (cell != null) {
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.let {
                // Each property is looked up by its device name and cast to its concrete type.
                mParaOnlyAgentStateImpl =
                    it.getParamImpl("ParaOnlyAgentState") as ParaOnlyAgentStateImpl
                mParaOnlySaltStateImpl =
                    it.getParamImpl("ParaOnlySaltState") as ParaOnlySaltStateImpl
                mDataDoorStateImpl = it.getParamImpl("DataDoorState") as DataDoorStateImpl
                mStatusProperty = it.deviceStatusProperty
                mParaLeftAppointTimeImpl =
                    it.getParamImpl("DataLeftAppointmentTime") as DataLeftAppointmentTimeImpl
                mSysPowerImpl = it.getParamImpl("SysPower") as SysPowerImpl
                mDataRunStateImpl = it.getParamImpl("DataRunState") as DataRunStateImpl
                mParaWashModeImpl = it.getParamImpl("ParaWashMode") as ParaWashModeImpl
                mParaAttachModeImpl =
                    it.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
                mDataWashStepImpl =
                    it.getParamImpl("DataWashStep") as DataWashStepImpl
                mParaDryTimeImpl = mDevice?.getParamImpl("ParaDryTime") as ParaDryTimeImpl

                mDataLeftRunTimeImpl =
                    it.getParamImpl("DataLeftRunTime") as DataLeftRunTimeImpl
                mParaHalfWashImpl =
                    it.getParamImpl("ParaHalfWash") as ParaHalfWashImpl

                // Logs and redraws from the cached property rather than from data, with the redraw
                // posted to the main thread.
                mAgentStateListener = object : OnParamChangeListener<ParaOnlyAgentStateEnum> {
                    override fun onChange(paramName: String, data: ParaOnlyAgentStateEnum) {
                        Logger.t(TAG).d("当前亮碟剂状态=${mParaOnlyAgentStateImpl?.state?.desc}")
                        MainTaskHandler.post {
                            showSaltState()
                        }
                    }
                }
                mParaOnlyAgentStateImpl?.addOnParamChangeListener(mAgentStateListener!!)
                mSaltStateListener = object : OnParamChangeListener<ParaOnlySaltStateEnum> {
                    override fun onChange(paramName: String, data: ParaOnlySaltStateEnum) {
                        MainTaskHandler.post {
                            showSaltState()
                        }
                    }
                }
                mParaOnlySaltStateImpl?.addOnParamChangeListener(mSaltStateListener!!)
                showSaltState()
                showDoorState()
                mStatusListener = object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        MainTaskHandler.post {
                            // The enabled flag of the whole cell follows the online state.
                            this@DevWorkStateCell.isEnabled = data.enable
                            showStatus(data.enable)
                        }
                    }
                }
                mStatusProperty?.addOnParamChangeListener(mStatusListener!!)
                showStatus(mStatusProperty?.state?.enable ?: false)
                // Wash mode and dry time changes redraw the whole card, because both feed the
                // estimated duration, and the wash mode also feeds the temperature and the step
                // line.
                mWashModeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        MainTaskHandler.post {
                            showCellState()
                        }
                    }
                }
                mParaWashModeImpl?.addOnParamChangeListener(mWashModeListener!!)
                mDryTimeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        MainTaskHandler.post {
                            showCellState()
                        }
                    }
                }
                mParaDryTimeImpl?.addOnParamChangeListener(mDryTimeListener!!)
                // Updates only the time text, formatted with Utils.getIntMinsToString rather than
                // the AppointTimeUtil format that showCellState uses. The next full redraw
                // rewrites it.
                mLeftRunTimeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        MainTaskHandler.post {
                            mCurrentWorkingTimeTv?.setText(Utils.getIntMinsToString(data))
                        }
                    }
                }
                mDataLeftRunTimeImpl?.addOnParamChangeListener(mLeftRunTimeListener!!)
                // Attaches the power listener and may draw the power-off view before the full draw
                // below.
                showPowerOff()
                // Registered only if cellInited has already built the listener.
                mDevicePropertiesChangeListener?.let { mDevice?.addDevicePropertiesListener(it) }
                showCellState()
            }
        }
    }

    /**
     * Detaches the aggregate and property listeners from the device bound last. Dismisses and
     * drops the door dialog so a later bind builds a fresh one.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mDevicePropertiesChangeListener?.let { mDevice?.removeDevicePropertiesListener(it) }
        mSysPowerListener?.let { mSysPowerImpl?.removeOnParamChangeListener(it) }
        mAgentStateListener?.let { mParaOnlyAgentStateImpl?.removeOnParamChangeListener(it) }
        mSaltStateListener?.let { mParaOnlySaltStateImpl?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mWashModeListener?.let { mParaWashModeImpl?.removeOnParamChangeListener(it) }
        mDryTimeListener?.let { mParaDryTimeImpl?.removeOnParamChangeListener(it) }
        mLeftRunTimeListener?.let { mDataLeftRunTimeImpl?.removeOnParamChangeListener(it) }
        if (doorEnsureDialog != null) {
            doorEnsureDialog?.dismiss()
            doorEnsureDialog = null
        }
    }

    /**
     * true replaces the wash rows with the pause label, hides both supply icons and stops the
     * animation. false removes the label, shows the rows and recomputes the icons through
     * showSaltState.
     */
    fun showAppointmentPause(isPause: Boolean) {
        if (isPause) {
            mStatusTv?.setText("预约暂停")
            mStatusTv?.visibility = View.VISIBLE
            mWashLl1?.visibility = View.GONE
            mWashLl2?.visibility = View.GONE
            mSaltIv?.visibility = View.GONE
            mAgentStateIv?.visibility = View.GONE
            showRunAnimation(false)
        } else {
            mStatusTv?.visibility = View.GONE
            mWashLl1?.visibility = View.VISIBLE
            mWashLl2?.visibility = View.VISIBLE
            showSaltState()
        }
    }

    /**
     * A missing wash mode falls back to value 1, and a null introduction clears the text.
     */
    fun showModelIntroduce() {
        mModeStep1Tv?.setText(ParaWashModeEnum.getEnumByValue(mParaWashModeImpl?.getShowState()?.toInt() ?: 1)?.modeIntroduce ?: "")
    }

    /**
     * Joins the program's steps with a dot separator and colours the current step blue and the
     * rest with the theme grey. Strong drying appends a hard-drying step except in the drying
     * program. The attach mode is read from its state here, whereas the temperature and duration
     * helpers read getShowState().
     */
    fun showMultiSteps() {
        var steps = arrayListOf<DataWashStepEnum>()
        ParaWashModeEnum.getEnumByValue(mParaWashModeImpl?.getShowState()?.toInt() ?: 1)?.runSteps?.let {
            for (item in it) {
                steps.add(item)
            }
        }
        if (mParaWashModeImpl?.getShowState()?.toInt() != ParaWashModeEnum.DRYING.value) {
            var strongDrying = false
            if (mParaAttachModeImpl != null) {
                strongDrying =
                    mParaAttachModeImpl?.getValue(mParaAttachModeImpl?.state?.toInt() ?: 0)?.get(ParaAttachModeEnum.STRONG_DRYING) == true
            }
            if (strongDrying) {
                steps.add(DataWashStepEnum.HARD_DRYING)
            }
        }
        // If the current step is absent, both indices stay 0: the blue span is empty and the whole
        // line is grey. If a step is listed twice, its last occurrence is highlighted.
        val workSteps = mDataWashStepImpl?.state
        var split = StringBuilder()
        var startIndex = 0
        var endIndex = 0
        Logger.t(TAG).d("steps:" + steps.size)
        for (i in 0 until steps.size) {
            val dwse = steps.get(i)
            if (workSteps == dwse) {
                // The offset is taken before appending, so it marks where this step's text begins.
                // Example: descriptions of 2, 3 and 2 characters join into a 9-character line, and
                // with the second step current, start is 3 and end is 6.
                startIndex = split.toString().length
                endIndex = startIndex + dwse.getDesc().length
            }
            split.append(dwse.getDesc())
            // The separator goes only between steps, never after the last one.
            if (i != steps.size - 1) {
                split.append("·")
            }
        }
        Logger.t(TAG).d("steps:" + split)
        val spannableString = SpannableString(split.toString())
        val blue = ForegroundColorSpan(Color.parseColor("#4178F5"))
        val gray = ForegroundColorSpan(context.getColor(R.color.hxr_font_color_3))
        // Three spans: grey before the current step, blue over it, and grey after it to the end.
        spannableString.setSpan(gray, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(blue, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(context.getColor(R.color.hxr_font_color_3)), endIndex, split.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mModeStep1Tv?.setText(spannableString)
    }

    /**
     * Same hiding as the pause view, but with the storage label. The caller writes the
     * introduction afterwards.
     */
    fun showTableWare() {
        mStatusTv?.setText("储存中")
        mStatusTv?.visibility = View.VISIBLE
        mWashLl1?.visibility = View.GONE
        mWashLl2?.visibility = View.GONE
        mSaltIv?.visibility = View.GONE
        mAgentStateIv?.visibility = View.GONE
        showRunAnimation(false)
    }

    /**
     * Shows the wash rows without touching the supply icons, which keep whatever showSaltState or
     * an earlier hide last set.
     */
    fun showWorkCell() {
        mStatusTv?.visibility = View.GONE
        mWashLl1?.visibility = View.VISIBLE
        mWashLl2?.visibility = View.VISIBLE
    }
}
