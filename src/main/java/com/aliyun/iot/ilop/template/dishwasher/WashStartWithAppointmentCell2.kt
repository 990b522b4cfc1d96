/*
 * Renders a dishwasher control cell as a Tangram view with a left action (book a start or cancel)
 * and a right action (start, pause, resume or start now). postBindView builds a washer service
 * from the bound cell's device, registers three change listeners, and each listener refreshes the
 * labels through showBtnState and the enabled state through showCellIsEnable. showBtnState caches
 * the run state in currentType, and clickLeft and clickRight dispatch on that cached value.
 * startAppoint and showCellIsEnable read the run state afresh from the service instead. A
 * successful start or booking posts a "startWasher" event on the cell's BusSupport, and
 * postUnBindView unregisters the service listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.widget.WasherAppointmentDialog
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.core.service.ServiceManager
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WashStartWithAppointmentCell2: LinearLayout, ITangramViewLifeCycle {
    private val TAG = WashStartWithAppointmentCell2::class.java.simpleName
    /**
     * Time in milliseconds at which the booking dialog was last opened; it is handed to the dialog
     * together with the chosen wash time.
     */
    private var mCurrentTime: Long = 0
    private lateinit var mIvLeft: AppCompatImageView
    private lateinit var mTvLeft: AppCompatTextView
    private lateinit var mLeftLayout: LinearLayoutCompat
    private lateinit var mRightBtn: AppCompatTextView
    private lateinit var mDevice: CommonMarsDevice
    /**
     * Event bus taken from the bound cell's service manager; it stays null if the cell provides
     * none, and events are then silently dropped.
     */
    private var busSupport: BusSupport? = null

    /**
     * Read from the cell extras key "fromId" (0 when absent) and forwarded unchanged to
     * startAppointWasher.
     */
    private var fromId = 0
    /**
     * Last run state passed to showBtnState; it starts as the idle state so the buttons act as
     * "book/start" until the first refresh.
     */
    private var currentType = DataRunStateEnum.D60_AWAIT.value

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

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    private fun cancelAction(title: String?, msg: String?) {
        // Two-button confirm dialog: the left button dismisses and asks the service to cancel the
        // wash, and the right button only dismisses, so the machine keeps running.
        HxrDialog.builder(context)
                .setTitle(title)
                .setContent(msg)
                .setLeftTxet("取消洗涤")
                .setLeftColorRes(resources.getColor(R.color.color_666666))
                .setLeftClick { dialog, which ->
                    dialog.dismiss()
                    mWasherProxy.cancelWasher(context, null)
                }
                .setRightText("继续洗涤")
                .setRightColorRes(resources.getColor(R.color.hxr_color_primary))
                .setRightClick { dialog, which -> dialog.dismiss() }
                .show()
    }

    /**
     * 预约
     */
    private fun clickAppoint() {
        showAppointmentDialog()
    }

    /**
     * 取消
     */
    private fun clickCancel() {
        // The body text is empty, so the dialog shows only the title question.
        cancelAction("确认取消洗碗机洗涤任务？", "")
    }

    /**
     * 左侧
     */
    private fun clickLeft() {

        // Uses the cached currentType, not a fresh read, so the action matches the label last
        // drawn by showBtnState; a state not listed here makes the tap do nothing.
        when (currentType) {
            DataRunStateEnum.D60_AWAIT.value -> {
                // 待机中
                clickAppoint()
            }
            DataRunStateEnum.D60_APPOINTMENT.value -> {
                // 预约中
                clickCancel()
            }

            DataRunStateEnum.D60_RUNNING.value -> {
                // 洗涤中
                clickCancel()
            }

            DataRunStateEnum.D60_PAUSE.value -> {
                // 暂停中
                clickCancel()
            }

            DataRunStateEnum.D60_COMPLETE.value -> {
                // 洗涤完成
                clickAppoint()
            }

            DataRunStateEnum.D60_TABLEWARE.value,
            DataRunStateEnum.D60_TABLEWARE_PAUSE.value,
            DataRunStateEnum.D60_TABLEWARE_COMPLETE.value -> {
                // 餐具未取出
                clickAppoint()
            }

            DataRunStateEnum.D60_APPOINT_PAUSE.value -> {
                // 预约暂停
                clickCancel()
            }
        }
    }

    /**
     * 右侧
     */
    private fun clickRight() {
        // Each branch mirrors the right-button label from showBtnState: idle and tableware states
        // start a wash, booked states start now, running pauses, paused resumes, and completed
        // first confirms completion.
        when (currentType) {
            DataRunStateEnum.D60_AWAIT.value,
            DataRunStateEnum.D60_TABLEWARE.value,
            DataRunStateEnum.D60_TABLEWARE_PAUSE.value,
            DataRunStateEnum.D60_TABLEWARE_COMPLETE.value -> {
                // 待机 餐具 立即启动
                mWasherProxy.startWasher(context, 1) { success, data ->
                    if (success) {
                        sendWasherStartEvent()
                    } else {
                        ToastHelper.toast("启动失败")
                    }
                }
            }

            DataRunStateEnum.D60_APPOINTMENT.value -> {
                // 预约中 立即启动
                mWasherProxy.runNow(context)
            }

            DataRunStateEnum.D60_RUNNING.value -> {
                // 洗涤中 暂停
                mWasherProxy.pause(context)
            }

            DataRunStateEnum.D60_PAUSE.value -> {
                // 暂停中 继续
                mWasherProxy.pauseToStart(context)
            }

            DataRunStateEnum.D60_COMPLETE.value -> {
                // 洗涤完成 启动
                mWasherProxy.confirmCompleteWasher(context) { success, data ->
                    if (success) {
                        mWasherProxy.startWasher(context, 1) { success, data ->
                            if (success) {
                                sendWasherStartEvent()
                            } else {
                                ToastHelper.toast("启动失败")
                            }
                        }
                    }
                }
            }

            DataRunStateEnum.D60_APPOINT_PAUSE.value -> {
                // 预约暂停 立即启动
                mWasherProxy.runNow(context)
            }
        }

    }

    /**
     * 发送洗碗机开始的事件
     */
    private fun sendWasherStartEvent() {
        // The event carries an empty argument map; listeners get only the "startWasher" type and
        // the "cell" source.
        val map = ArrayMap<String, String>()
        busSupport?.post(
            BusSupport.obtainEvent(
                "startWasher",
                "cell",
                map, null
            )
        )
    }

    /**
     * The cell is enabled only when the device status is true and, in idle, completed or
     * dishes-not-removed states, a program has been picked. For example, in the idle state with no
     * mode selected, hasMode is false and every control is disabled even when the device status is
     * true. Other states, including the two tableware pause and complete states, skip the mode
     * check.
     */
    private fun showCellIsEnable() {
        val runState = mWasherProxy.getRunState()
        var hasMode = true
        if (runState == DataRunStateEnum.D60_AWAIT.value ||
            runState == DataRunStateEnum.D60_COMPLETE.value ||
            runState == DataRunStateEnum.D60_TABLEWARE.value
        ) {
            hasMode = mWasherProxy.getSelectModeWithoutDefault() != null
        }
        val isEnable = mWasherProxy.getDeviceStatus() && hasMode
        // The root view and each child are switched together so that every control shows the same
        // disabled look.
        mRightBtn.isEnabled = isEnable
        mLeftLayout.isEnabled = isEnable
        mIvLeft.isEnabled = isEnable
        mTvLeft.isEnabled = isEnable
        this.isEnabled = isEnable
    }

    override fun cellInited(cell: BaseCell?) {
        // A no-op listener makes the root view clickable, so taps outside the two controls are
        // taken here and do nothing.
        this.setOnClickListener { }
        // Listeners are attached here rather than in initView; the handlers use mWasherProxy,
        // which exists only after postBindView has run.
        mLeftLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickLeft()
            }

        })
        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickRight()
            }

        })
    }

    /**
     * Called by every constructor, so the four lateinit views are set before any Tangram callback.
     * The view fills the display width and wraps its content height.
     */
    fun initView() {
        inflate(context, R.layout.view_template_wash_start_with_appointment_btn, this)
        layoutParams = LayoutParams(
            PhoneUtils.displayWidth(context),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
        mIvLeft = findViewById(R.id.iv_left_icon)
        mTvLeft = findViewById(R.id.tv_left_text)
        mLeftLayout = findViewById(R.id.ll_left)
        mRightBtn = findViewById(R.id.tv_right_btn)
    }

    override fun postBindView(cell: BaseCell?) {
        // A null cell leaves the service unset, so clicks and unbinding need a prior successful
        // bind.
        if (cell == null) {
            return
        }
        try {
            fromId = cell.extras?.getInteger("fromId") ?: 0

            val serviceManager: ServiceManager? = cell.serviceManager
            busSupport = serviceManager?.getService(BusSupport::class.java)
            val dr: CommonMarsDevice? = serviceManager?.getService(CommonMarsDevice::class.java)
            // Needs the cell's service manager to supply a CommonMarsDevice; a missing device
            // throws here, and that exception is not caught below.
            mDevice = dr!!
            val productKey = mDevice.getProductKey()

            // A new service is built on each bind and replaces the one from any earlier bind.
            mWasherProxy = WasherServiceImpl(productKey, dr)

            // The status and mode listeners only change enablement, while the general property
            // listener also redraws labels, because only a run-state change alters the text.
            mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    Logger.t(TAG).d("接收到设备的实时状态为$paramName==${data.desc}")
                    showCellIsEnable()
                }
            })

            mWasherProxy.setOnMainModeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    showCellIsEnable()
                }
            })

            mWasherProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    showBtnState(mWasherProxy.getRunState())
                    showCellIsEnable()
                }
            })

            // The first draw happens right away so the cell does not wait for the device to report
            // a change.
            showBtnState(mWasherProxy.getRunState())
            showCellIsEnable()
        } catch (e: ParamUnInitException) {
            Logger.t("DEVICE_INFO").d(e.message)
        }
    }


    private lateinit var mWasherProxy: IWasherDeviceService

    override fun postUnBindView(cell: BaseCell?) {
        // Undoes the listeners registered in postBindView so an unbound cell does not keep
        // reacting to device changes.
        mWasherProxy.unRegisterListener()
    }

    /**
     * Builds a summary line from the shown mode, the optional attached mode and the selected time.
     * For example, mode "A", attachment "B" and 90 give "A+B 90分钟", and an empty attachment gives
     * "A 90分钟". The view's context must be a FragmentActivity for the cast to succeed.
     */
    fun showAppointmentDialog() {
        val washerAppointmentDialog = WasherAppointmentDialog()
        val workMode = mWasherProxy.getShowMode()
        val workModeAttach = mWasherProxy.getShowAttachMode()
        val appointTime = mWasherProxy.getSelectTime()
        val builder = StringBuilder(workMode)
        if (!TextUtils.isEmpty(workModeAttach)) {
            builder.append("+").append(workModeAttach)
        }
        builder.append(" ").append(appointTime.toString()+"分钟")
        mCurrentTime = System.currentTimeMillis()
        washerAppointmentDialog.showDialog(context as FragmentActivity, builder.toString(), appointTime, mCurrentTime, 2 * 60,
            object : WasherAppointmentDialog.OnEnsureListener {
                // The dialog reports its choice as an hour count, which goes straight to
                // startAppoint as the booking time.
                override fun onEnsure(dialog: WasherAppointmentDialog, hours: Int) {
                    dialog.dismiss()
                    startAppoint(hours)
                }
            })
    }

    /**
     * 开始预约
     */
    private fun startAppoint(preTime: Int) {
        // Reads the run state afresh here because the dialog may have stayed open while the device
        // changed state.
        val runState = mWasherProxy.getRunState()
        when (runState) {
            // Completion must be confirmed before booking; a failed confirmation ends the flow
            // with no toast.
            DataRunStateEnum.D60_COMPLETE.value -> {
                // 洗涤完成
                mWasherProxy.confirmCompleteWasher(context) { success, data ->
                    if (success) {
                        mWasherProxy.startAppointWasher(context, fromId, preTime) { success, data ->
                            if (success) {
                                sendWasherStartEvent()
                            } else {
                                ToastHelper.toast("预约失败")
                            }
                        }
                    }
                }
            }

            // This branch and the else branch run the same booking call with fromId and the chosen
            // hours, announcing success or showing a "booking failed" toast.
            DataRunStateEnum.D60_TABLEWARE.value -> {
                // 餐具未取出
                mWasherProxy.startAppointWasher(context, fromId, preTime) { success, data ->
                    if (success) {
                        sendWasherStartEvent()
                    } else {
                        ToastHelper.toast("预约失败")
                    }
                }
            }

            else -> {
                mWasherProxy.startAppointWasher(context, fromId, preTime) { success, data ->
                    if (success) {
                        sendWasherStartEvent()
                    } else {
                        ToastHelper.toast("预约失败")
                    }
                }
            }

        }
    }

    /**
     * 显示按钮状态文字
     */
    fun showBtnState(currentType: Int) {
        // Stored before the switch, so even an unknown state is cached; the labels fall back to
        // the "book/start" set, but clickLeft and clickRight then do nothing.
        this.currentType = currentType
        when (currentType) {
            // Idle, completed and all tableware states share the "book" icon with a "start"
            // button, while booked, running, paused and booking-paused states show a close icon
            // with "cancel" on the left.
            DataRunStateEnum.D60_AWAIT.value -> {
                // 待机中
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }
            DataRunStateEnum.D60_APPOINTMENT.value -> {
                // 预约中
                UIUtils.setText(mTvLeft, "取消")
                mIvLeft.setImageResource(R.drawable.base_icon_close_black)
                mRightBtn.text = "立即启动"
            }

            DataRunStateEnum.D60_RUNNING.value -> {
                // 洗涤中
                UIUtils.setText(mTvLeft, "取消")
                mIvLeft.setImageResource(R.drawable.base_icon_close_black)
                mRightBtn.text = "暂停"
            }

            DataRunStateEnum.D60_PAUSE.value -> {
                // 暂停中
                UIUtils.setText(mTvLeft, "取消")
                mIvLeft.setImageResource(R.drawable.base_icon_close_black)
                mRightBtn.text = "继续"
            }

            DataRunStateEnum.D60_COMPLETE.value -> {
                // 洗涤完成
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }

            DataRunStateEnum.D60_TABLEWARE.value -> {
                // 餐具未取出
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }

            DataRunStateEnum.D60_TABLEWARE_PAUSE.value -> {
                // 餐具暂停
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }

            DataRunStateEnum.D60_TABLEWARE_COMPLETE.value -> {
                // 餐具完成
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }

            DataRunStateEnum.D60_APPOINT_PAUSE.value -> {
                // 预约暂停
                UIUtils.setText(mTvLeft, "取消")
                mIvLeft.setImageResource(R.drawable.base_icon_close_black)
                mRightBtn.text = "立即启动"
            }

            else -> {
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }

        }
    }
}
