/*
 * A Tangram cell that shows the dishwasher's two action buttons: a left icon-and-text button
 * (appointment or cancel) and a right button (start, run now, pause or continue). postBindView
 * gets the device from the cell's service manager, wraps it in a WasherServiceImpl, and registers
 * listeners that redraw the labels and enabled state whenever the device reports changes.
 * showBtnState records the run state in currentType, and both click handlers branch on that value
 * to call the washer service. Each successful start or appointment posts a "startWasher" event on
 * the bus. cellInited attaches the click handlers, postBindView must run before any click or
 * refresh because mWasherProxy is lateinit, and postUnBindView removes the service listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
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
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 洗碗机 运行 开始与预约 cell
 */
class WashStartWithAppointmentCell : LinearLayout, ITangramViewLifeCycle {

    private val TAG: String = WashStartWithAppointmentCell::class.java.simpleName

    /**
     * Read from the cell extras key "fromId" in postBindView, defaulting to 0, and passed through
     * to startAppointWasher.
     */
    private var fromId: Int = 0
    /**
     * Taken from the cell's service manager; when it is null, sendWasherStartEvent posts nothing
     * because of the safe call.
     */
    private var busSupport: BusSupport? = null

    /**
     * The four view fields are looked up in initView, which every constructor calls, so they are
     * set before cellInited or any bind.
     */
    private lateinit var mIvLeft: AppCompatImageView
    private lateinit var mTvLeft: AppCompatTextView
    private lateinit var mLeftLayout: LinearLayoutCompat

    private lateinit var mRightBtn: AppCompatTextView

    private var mDevice: CommonMarsDevice? = null

    /**
     * Assigned only in postBindView when a device is found; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mWasherProxy: IWasherDeviceService

    /**
     * Last run state passed to showBtnState, starting at AWAIT; the click handlers branch on this
     * stored value, while showCellIsEnable and startAppoint read the live mWasherProxy.runState.
     */
    private var currentType: Int = DataRunStateEnum.AWAIT.value

    /**
     * Wall-clock milliseconds captured each time the appointment dialog opens and handed to that
     * dialog.
     */
    private var mCurrentTime: Long = 0

    /**
     * Confirmation dialog: the left button dismisses and cancels the wash with a null callback, so
     * its result is not reported; the right button only dismisses and leaves the task running.
     */
    private fun cancelAction(title: String, content: String) {
        HxrDialog.builder(context)
                .setTitle(title)
                .setContent(content)
                .setLeftTxet("取消洗涤")
                .setLeftColorRes(resources.getColor(R.color.color_666666))
                .setLeftClick { dialog, _ ->
                    dialog.dismiss()
                    mWasherProxy.cancelWasher(context, null)
                }
                .setRightText("继续洗涤")
                .setRightColorRes(resources.getColor(R.color.hxr_color_primary))
                .setRightClick { dialog, _ -> dialog.dismiss() }
                .show()
    }

    /**
     * 点击预约
     */
    private fun clickAppoint() {
        showAppointmentDialog()
    }

    /**
     * 点击取消
     */
    private fun clickCancel() {
        cancelAction("确认取消洗碗机洗涤任务？", "")
    }

    /**
     * 点击左侧按钮
     */
    private fun clickLeft() {
        // AWAIT, COMPLETE and TABLEWARE open the appointment dialog; APPOINTMENT, RUNNING, PAUSE
        // and APPOINT_PAUSE ask to cancel; any other stored value makes the click do nothing.
        when (currentType) {
            DataRunStateEnum.AWAIT.value -> {
                clickAppoint()
            }
            DataRunStateEnum.APPOINTMENT.value -> {
                clickCancel()
            }
            DataRunStateEnum.RUNNING.value -> {
                clickCancel()
            }
            DataRunStateEnum.PAUSE.value -> {
                clickCancel()
            }
            DataRunStateEnum.COMPLETE.value -> {
                clickAppoint()
            }
            DataRunStateEnum.TABLEWARE.value -> {
                clickAppoint()
            }
            DataRunStateEnum.APPOINT_PAUSE.value -> {
                clickCancel()
            }
        }
    }

    /**
     * 点击右侧按钮
     */
    private fun clickRight() {
        // Maps the stored state to one device command, e.g. RUNNING pauses, PAUSE resumes via
        // pauseToStart, and both APPOINTMENT and APPOINT_PAUSE start at once via runNow.
        when (currentType) {
            DataRunStateEnum.AWAIT.value -> {
                // Only this start path and the chained ones below report the outcome: success
                // posts the start event, failure shows a toast.
                mWasherProxy.startWasher(context, 1) { isSuccess, _ ->
                    if (isSuccess) {
                        sendWasherStartEvent()
                    } else {
                        ToastHelper.toast("启动失败")
                    }
                }
            }
            DataRunStateEnum.APPOINTMENT.value -> {
                mWasherProxy.runNow(context)
            }
            DataRunStateEnum.RUNNING.value -> {
                mWasherProxy.pause(context)
            }
            DataRunStateEnum.PAUSE.value -> {
                mWasherProxy.pauseToStart(context)
            }
            DataRunStateEnum.COMPLETE.value -> {
                // A finished wash is first confirmed complete and only then started again; if the
                // confirmation fails, nothing is started and no message is shown.
                mWasherProxy.confirmCompleteWasher(context) { isSuccess, _ ->
                    if (isSuccess) {
                        mWasherProxy.startWasher(context, 1) { isSuccess, _ ->
                            if (isSuccess) {
                                sendWasherStartEvent()
                            } else {
                                ToastHelper.toast("启动失败")
                            }
                        }
                    }
                }
            }
            DataRunStateEnum.TABLEWARE.value -> {
                // In TABLEWARE state the current task is cancelled before a new start; a failed
                // cancel silently stops the chain.
                mWasherProxy.cancelWasher(context) { isSuccess, _ ->
                    if (isSuccess) {
                        mWasherProxy.startWasher(context, 1) { isSuccess, _ ->
                            if (isSuccess) {
                                sendWasherStartEvent()
                            } else {
                                ToastHelper.toast("启动失败")
                            }
                        }
                    }
                }
            }
            DataRunStateEnum.APPOINT_PAUSE.value -> {
                mWasherProxy.runNow(context)
            }
        }
    }

    /**
     * Posts a "startWasher" event with source "cell", empty params and no extra argument, so other
     * parts of the page can react to a start or appointment.
     */
    private fun sendWasherStartEvent() {
        val eventParams = ArrayMap<String, String>()
        busSupport?.post(
                BusSupport.obtainEvent(
                        "startWasher",
                        "cell",
                        eventParams,
                        null
                )
        )
    }

    /**
     * 按钮是否可点击
     */
    private fun showCellIsEnable() {
        // In AWAIT, COMPLETE and TABLEWARE a mode must already be selected
        // (getSelectModeWithoutDefault not null); every other state allows clicks. For example, an
        // online device in AWAIT with no selected mode ends up fully disabled.
        val canClick =
                when (mWasherProxy.runState) {
                    DataRunStateEnum.AWAIT.value -> {
                        mWasherProxy.getSelectModeWithoutDefault() != null
                    }
                    DataRunStateEnum.COMPLETE.value,
                    DataRunStateEnum.TABLEWARE.value -> {
                        mWasherProxy.getSelectModeWithoutDefault() != null
                    }
                    else -> {
                        true
                    }
                }
        // Clicks need both the device status flag and canClick; the same flag is applied to both
        // buttons, their children and the root.
        val isOnline = mWasherProxy.deviceStatus && canClick
        mRightBtn.isEnabled = isOnline
        mLeftLayout.isEnabled = isOnline
        mIvLeft.isEnabled = isOnline
        mTvLeft.isEnabled = isOnline
        this.isEnabled = isOnline
    }

    /**
     * Same pre-step pattern as clickRight: COMPLETE is confirmed and TABLEWARE cancelled before
     * the appointment is sent. It branches on the live runState, which can differ from currentType
     * if no refresh has run since the last change.
     */
    private fun startAppoint(second: Int) {
        when (mWasherProxy.runState) {
            DataRunStateEnum.COMPLETE.value -> {
                mWasherProxy.confirmCompleteWasher(context) { isSuccess, _ ->
                    if (isSuccess) {
                        mWasherProxy.startAppointWasher(context, fromId, second) { isSuccess, _ ->
                            if (isSuccess) {
                                sendWasherStartEvent()
                            } else {
                                ToastHelper.toast("预约失败")
                            }
                        }
                    }
                }
            }
            DataRunStateEnum.TABLEWARE.value -> {
                mWasherProxy.cancelWasher(context) { isSuccess, _ ->
                    if (isSuccess) {
                        mWasherProxy.startAppointWasher(context, fromId, second) { isSuccess, _ ->
                            if (isSuccess) {
                                sendWasherStartEvent()
                            } else {
                                ToastHelper.toast("预约失败")
                            }
                        }
                    }
                }
            }
            else -> {
                mWasherProxy.startAppointWasher(context, fromId, second) { isSuccess, _ ->
                    if (isSuccess) {
                        sendWasherStartEvent()
                    } else {
                        ToastHelper.toast("预约失败")
                    }
                }
            }
        }
    }


    /**
     * Every constructor ends in initView so the layout and view references exist as soon as the
     * view is built.
     */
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

    override fun cellInited(cell: BaseCell?) {
        // A no-op listener still marks the root view clickable, as setOnClickListener does on
        // Android.
        this.setOnClickListener { }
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


    fun initView() {
        // Inflates the button layout into this view and sizes it to the full display width with
        // wrapped height.
        inflate(context, R.layout.view_template_wash_start_with_appointment_btn, this)
        layoutParams = LayoutParams(PhoneUtils.displayWidth(context), LayoutParams.WRAP_CONTENT)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
        mIvLeft = findViewById(R.id.iv_left_icon)
        mTvLeft = findViewById(R.id.tv_left_text)
        mLeftLayout = findViewById(R.id.ll_left)
        mRightBtn = findViewById(R.id.tv_right_btn)
    }

    override fun postBindView(cell: BaseCell?) {
        // Only ParamUnInitException is caught and logged; after it is thrown, the listeners and
        // labels set up later in this block are not applied.
        try {
            if (null == cell) return
            fromId = cell.extras?.getInteger("fromId") ?: 0

            busSupport = cell.serviceManager?.getService(BusSupport::class.java)

            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java) as CommonMarsDevice
            if (null != mDevice) {
                // A new service wrapper is built on every bind from the device's productKey and
                // the device itself.
                mWasherProxy = WasherServiceImpl(mDevice!!.productKey, mDevice!!)
                mWasherProxy.apply {
                    // Status changes and main-mode changes only refresh the enabled state, while a
                    // general property change also redraws the labels from the live run state.
                    setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            Logger.t(TAG).d("接收到设备的实时状态为${paramName}==${data.desc}")
                            showCellIsEnable()
                        }
                    })
                    setOnMainModeChangeListener(object : OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, data: Int) {
                            showCellIsEnable()
                        }
                    })
                    setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                        override fun onChange() {
                            showBtnState(mWasherProxy.runState)
                            showCellIsEnable()
                        }
                    })
                    // Initial render, so the cell is correct before the first device callback
                    // arrives.
                    showBtnState(runState)
                    showCellIsEnable()
                }
            }
        } catch (e: ParamUnInitException) {
            Logger.t("DEVICE_INFO").d(e.message)
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Detaches the listeners registered in postBindView so callbacks stop updating this view
        // after unbind.
        mWasherProxy.unRegisterListener()
    }

    /**
     * Builds the dialog's summary line from the service's mode, optional attached mode and
     * selected time. For example, mode "A", attached mode "B" and time 30 give "A+B 30分钟"; with an
     * empty attached mode it is "A 30分钟". The context must be a FragmentActivity, or the cast
     * throws.
     */
    fun showAppointmentDialog() {
        val dialog = WasherAppointmentDialog()
        val showMode = mWasherProxy.showMode
        val showAttachMode = mWasherProxy.showAttachMode
        val selectTime = mWasherProxy.selectTime
        val modeNameBuilder = StringBuilder(showMode)
        if (!TextUtils.isEmpty(showAttachMode)) {
            modeNameBuilder.append("+")
                    .append(showAttachMode)
        }
        modeNameBuilder.append(" ")
                .append(selectTime.toString() + "分钟")     //时间
        mCurrentTime = System.currentTimeMillis()
        dialog.showDialog(
                context as FragmentActivity,
                modeNameBuilder.toString(),
                selectTime,
                mCurrentTime,
                120,
                object : WasherAppointmentDialog.OnEnsureListener {
                    // Closes the dialog first, then sends the appointment using the seconds chosen
                    // in the dialog.
                    override fun onEnsure(dialog: WasherAppointmentDialog, second: Int) {
                        dialog.dismiss()
                        startAppoint(second)
                    }
                })
    }

    /**
     * Stores the state for the click handlers, then sets the left text and icon and the right
     * label. Unknown values get the AWAIT labels, but currentType keeps the unknown value, so
     * clicks on either button then do nothing.
     */
    fun showBtnState(type: Int) {
        currentType = type
        when (type) {
            DataRunStateEnum.AWAIT.value -> {
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }
            DataRunStateEnum.APPOINTMENT.value -> {
                UIUtils.setText(mTvLeft, "取消")
                mIvLeft.setImageResource(R.drawable.base_icon_close_black)
                mRightBtn.text = "立即启动"
            }
            DataRunStateEnum.RUNNING.value -> {
                UIUtils.setText(mTvLeft, "取消")
                mIvLeft.setImageResource(R.drawable.base_icon_close_black)
                mRightBtn.text = "暂停"
            }
            DataRunStateEnum.PAUSE.value -> {
                UIUtils.setText(mTvLeft, "取消")
                mIvLeft.setImageResource(R.drawable.base_icon_close_black)
                mRightBtn.text = "继续"
            }
            DataRunStateEnum.COMPLETE.value -> {
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }
            DataRunStateEnum.TABLEWARE.value -> {
                UIUtils.setText(mTvLeft, "预约")
                mIvLeft.setImageResource(R.mipmap.home_icon_yy)
                mRightBtn.text = "启动"
            }
            DataRunStateEnum.APPOINT_PAUSE.value -> {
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
