/*
 * A Tangram list cell with two controls for a garden-stuff washer program: a left reserve/cancel
 * control and a right start/pause/resume button whose labels and actions follow the device run
 * state. postBindView gets the device service from the bound cell, wraps it in a WasherServiceImpl
 * proxy, registers listeners for device status, mode and run state, and then draws the current
 * state. showBtnState records the state in currentType, and clickLeft and clickRight dispatch on
 * that stored value instead of asking the device again. showCellIsEnable enables or disables all
 * controls together, and postUnBindView removes the proxy listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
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
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Extends LinearLayout so the layout inflated in initView attaches to this view; every constructor
 * calls initView, so the child view fields are set before any Tangram callback reads them.
 */
class GardenStuffStartWithAppointmentCell : LinearLayout, ITangramViewLifeCycle {

    private val TAG = GardenStuffStartWithAppointmentCell::class.java.simpleName

    private lateinit var mIvLeft: AppCompatImageView
    private lateinit var mTvLeft: AppCompatTextView
    private lateinit var mLeftLayout: LinearLayoutCompat
    private lateinit var mRightBtn: AppCompatTextView
    private lateinit var mRightBtn2: AppCompatTextView

    /**
     * Read from the cell extras key "fromId" on each bind and passed unchanged to every start and
     * appointment request; it is 0 when the extras or the key are missing.
     */
    private var fromId = 0
    private var mDevice: CommonMarsDevice? = null
    /**
     * Assigned only in postBindView when the cell provides a device service; the click handlers,
     * showCellIsEnable and postUnBindView all use it, so they rely on that bind having happened
     * first.
     */
    private lateinit var mWasherProxy: IWasherDeviceService

    /**
     * Holds the last state given to showBtnState; it starts at AWAIT, so before the first bind the
     * left control opens the appointment dialog and the right one starts a run.
     */
    private var currentType: Int = DataRunStateEnum.AWAIT.value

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
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    override fun cellInited(cell: BaseCell?) {
        // An empty handler makes the cell itself clickable, so taps on its background do nothing.
        setOnClickListener {}
        mLeftLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickLeft()
            }
        })
        // Both right buttons route to clickRight; controlLeftShow keeps only one of them visible
        // at a time.
        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickRight()
            }
        })
        mRightBtn2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickRight()
            }
        })
    }

    fun initView() {
        inflate(
            context,
            R.layout.view_template_wash_fruit_start_with_appointment_btn,
            this
        )
        // Width is the full display width and height wraps the inflated content.
        layoutParams = LayoutParams(
            PhoneUtils.displayWidth(context), LayoutParams.WRAP_CONTENT
        )

        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)

        mIvLeft = findViewById(R.id.iv_left_icon)
        mTvLeft = findViewById(R.id.tv_left_text)
        mLeftLayout = findViewById(R.id.ll_left)
        mRightBtn = findViewById(R.id.tv_right_btn)
        mRightBtn2 = findViewById(R.id.tv_right_btn_2)
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            try{
                // A missing extras object or key falls back to 0.
                fromId = this.extras?.getInteger("fromId") ?: 0
                mDevice = this.serviceManager?.getService(CommonMarsDevice::class.java) as CommonMarsDevice
                mDevice?.let {
                    val productKey = it.getProductKey()
                    // A new proxy is built on every bind from the device's product key, and the
                    // listeners below are registered on it.
                    mWasherProxy = WasherServiceImpl(productKey, it)
                    // Status and mode changes both call showCellIsEnable, because its result
                    // depends on both the online flag and the selected local mode.
                    mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            Logger.t(TAG).d("接收到设备的实时状态为" + paramName + "==" + data.desc)
                            showCellIsEnable()
                        }
                    })

                    mWasherProxy.setGardenStuffOnModeChangeListener(object : OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, mode: Int) {
                            showCellIsEnable()
                        }
                    })

                    // Enablement is computed once here because the listeners only fire on later
                    // changes.
                    showCellIsEnable()

                    mWasherProxy.setGardenStuffOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
                        override fun onChange(paramName: String, data: DataRunStateEnum) {
                            // The state is read again from the proxy instead of from the callback
                            // argument, so the label follows whatever the proxy reports now.
                            showBtnState(mWasherProxy.getGardenStuffRunState())
                        }
                    })

                    showBtnState(mWasherProxy.getGardenStuffRunState())
                }
            } catch (e: ParamUnInitException) {
                // A ParamUnInitException thrown anywhere in the block ends binding at that point
                // and is only logged, so steps after it, such as the first showBtnState, are
                // skipped.
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    /**
     * true：显示左侧按钮，false：不显示左侧按钮
     */
    private fun controlLeftShow(showLeft: Boolean) {
        val btnWidth = SizeUtils.dp2px(116f).toFloat()
        val totalWidth = PhoneUtils.displayWidth(context).toFloat()
        val normalWidth = SizeUtils.dp2px(30f).toFloat()
        val width = PhoneUtils.displayWidth(context)
        val leftPadding = (width - SizeUtils.dp2px(30f)).toFloat()
        // With showLeft the left control and mRightBtn are shown; otherwise only mRightBtn2 is.
        // INVISIBLE keeps the hidden views' space, so the layout does not shift between states.
        if (showLeft) {
            mLeftLayout.visibility = VISIBLE
            mRightBtn.visibility = VISIBLE
            mRightBtn2.visibility = INVISIBLE
        } else {
            mLeftLayout.visibility = INVISIBLE
            mRightBtn.visibility = INVISIBLE
            mRightBtn2.visibility = VISIBLE
        }
    }

    /**
     * 点击左侧按钮
     */
    private fun clickLeft() {
        // AWAIT, COMPLETE and TABLEWARE open the appointment dialog, while APPOINTMENT, RUNNING,
        // PAUSE and APPOINT_PAUSE ask to confirm a cancel. Any other value does nothing.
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
        // AWAIT starts a run, APPOINTMENT and APPOINT_PAUSE run the appointment now, RUNNING
        // pauses and PAUSE resumes. COMPLETE and TABLEWARE first clear the previous task and then
        // start. Any other value does nothing.
        when (currentType) {
            DataRunStateEnum.AWAIT.value -> {
                mWasherProxy.startGardenStuff(context,fromId) { isSuccess, _ ->
                    if (!isSuccess) {
                        // Only a failed start shows a toast ("fruit and vegetable machine failed
                        // to start").
                        ToastHelper.toast("果蔬机启动失败")
                    }
                }
            }
            DataRunStateEnum.APPOINTMENT.value -> {
                mWasherProxy.gardenStuffRunNow(context)
            }
            DataRunStateEnum.RUNNING.value -> {
                mWasherProxy.gardenStuffPause(context)
            }
            DataRunStateEnum.PAUSE.value -> {
                mWasherProxy.gardenStuffPauseToStart(context)
            }
            DataRunStateEnum.COMPLETE.value -> {
                // The finished task must be confirmed before a new start; if confirmation fails,
                // nothing is started and no toast is shown.
                mWasherProxy.confirmGardenStuff(context) { isSuccess, result ->
                    if (isSuccess) {
                        mWasherProxy.startGardenStuff(context, fromId) { isSuccess, result ->
                            if (!isSuccess) {
                                ToastHelper.toast("果蔬机启动失败")
                            }
                        }
                    }
                }
            }

            DataRunStateEnum.TABLEWARE.value -> {
                // In TABLEWARE the current task is cancelled first, and the new start is sent only
                // if that cancel succeeds.
                mWasherProxy.cancelGardenStuff(context) { isSuccess, _ ->
                    if (isSuccess) {
                        mWasherProxy.startGardenStuff(context, fromId) { isSuccess, result ->
                            if (!isSuccess) {
                                ToastHelper.toast("果蔬机启动失败")
                            }
                        }
                    }
                }
            }

            DataRunStateEnum.APPOINT_PAUSE.value -> {
                mWasherProxy.gardenStuffRunNow(context)
            }

        }
    }


    private fun clickCancel() {
        // The dialog is shown with a title and empty content.
        cancelAction("确认取消果蔬机任务", "")
    }

    /**
     * 点击预约
     */
    private fun clickAppoint() {
        val dialog = WasherAppointmentDialog()
        val showMode = mWasherProxy.getGardenStuffShowMode()
        val selectTime = mWasherProxy.getGardenStuffSelectTime()
        // The title joins the mode name and the selected time; for example, mode "A" with
        // selectTime 30 gives "A 30min". selectTime is also passed as the dialog's starting value.
        dialog.showDialog(
            context as FragmentActivity,
            showMode + " " + selectTime + "min",
            selectTime, 0,
            120, object : WasherAppointmentDialog.OnEnsureListener {
                // The dialog closes first, and then the chosen time is sent as the appointment.
                override fun onEnsure(washerAppointmentDialog: WasherAppointmentDialog, time: Int) {
                    washerAppointmentDialog.dismiss()
                    startAppoint(time)
                }
            })
    }

    /**
     * 开始预约
     */
    private fun startAppoint(time: Int) {
        // Reads the state from the proxy instead of using currentType, and applies the same
        // prerequisites as clickRight: COMPLETE needs a confirm and TABLEWARE needs a cancel
        // before the appointment. If that prerequisite fails, the appointment is dropped without a
        // message.
        var status = mWasherProxy.getGardenStuffRunState()
        if (status == DataRunStateEnum.COMPLETE.value) {
            mWasherProxy.confirmGardenStuff(context) { isSuccess, result ->
                if (isSuccess) {
                    mWasherProxy.startAppointGardenStuff(context, fromId, time)
                }
            }
        }else if (status == DataRunStateEnum.TABLEWARE.value) {
            mWasherProxy.cancelGardenStuff(context) { isSuccess, result ->
                if (isSuccess) {
                    mWasherProxy.startAppointGardenStuff(context, fromId, time)
                }
            }
        }else {
            mWasherProxy.startAppointGardenStuff(context, fromId, time)
        }
    }

    /**
     * 取消任务
     */
    private fun cancelAction(title: String, content: String) {
        // The left button ("cancel washing") closes the dialog and cancels the task with no result
        // callback; the right button ("continue washing") only closes the dialog.
        HxrDialog
            .builder(context)
            .setTitle(title)
            .setContent(content)
            .setLeftTxet("取消洗涤")
            .setLeftColorRes(resources.getColor(R.color.color_666666))
            .setLeftClick { dialog, _ ->
                dialog.dismiss()
                mWasherProxy.cancelGardenStuff(context,null)
            }
            .setRightText("继续洗涤")
            .setRightColorRes(resources.getColor(R.color.hxr_color_primary))
            .setRightClick { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * 控制显示可用状态
     */
    private fun showCellIsEnable() {
        // In AWAIT, COMPLETE and TABLEWARE, where the next action starts a new run, a selected
        // local mode is also required. For example, RUNNING with no mode and the device status
        // true stays enabled, while AWAIT with no mode is disabled.
        val runState = mWasherProxy.getGardenStuffRunState()
        var isVisibility = true
        if (runState == DataRunStateEnum.AWAIT.value
            || runState == DataRunStateEnum.COMPLETE.value
            || runState == DataRunStateEnum.TABLEWARE.value){
            isVisibility = mWasherProxy.getGardenStuffLocalModeWithOutDefault() != null
        }
        // A false device status disables everything, whatever the run state.
        isVisibility = mWasherProxy.getDeviceStatus() && isVisibility

        mRightBtn.isEnabled = isVisibility
        mRightBtn2.isEnabled = isVisibility
        mLeftLayout.isEnabled = isVisibility
        mIvLeft.isEnabled = isVisibility
        mTvLeft.isEnabled = isVisibility

        // The cell is toggled too, so its own enabled state matches its children.
        isEnabled = isVisibility
    }

    /**
     * Sets currentType first, even for unknown values, and then sets the labels. AWAIT, COMPLETE,
     * TABLEWARE and unknown values hide the left control and show "启动" (start). APPOINTMENT and
     * APPOINT_PAUSE show cancel and "立即启动" (start now), RUNNING shows "暂停" (pause) and PAUSE shows
     * "继续" (continue). Both right buttons always get the same text, so whichever one is visible
     * reads correctly.
     */
    fun showBtnState(type: Int) {
        currentType = type
        if (type == DataRunStateEnum.AWAIT.value) {
            controlLeftShow(false)
            UIUtils.setText(mTvLeft, "预约")
            mIvLeft.setImageResource(R.mipmap.home_icon_yy)
            mRightBtn.text = "启动"
            mRightBtn2.text = "启动"
            return
        }
        if (type == DataRunStateEnum.APPOINTMENT.value) {
            controlLeftShow(true)
            UIUtils.setText(mTvLeft, "取消")
            mIvLeft.setImageResource(R.drawable.base_icon_close_black)
            mRightBtn.text = "立即启动"
            mRightBtn2.text = "立即启动"
            return
        }
        if (type == DataRunStateEnum.RUNNING.value) {
            controlLeftShow(true)
            UIUtils.setText(mTvLeft, "取消")
            mIvLeft.setImageResource(R.drawable.base_icon_close_black)
            mRightBtn.text = "暂停"
            mRightBtn2.text = "暂停"
            return
        }
        if (type == DataRunStateEnum.PAUSE.value) {
            controlLeftShow(true)
            UIUtils.setText(mTvLeft, "取消")
            mIvLeft.setImageResource(R.drawable.base_icon_close_black)
            mRightBtn.text = "继续"
            mRightBtn2.text = "继续"
            return
        }
        if (type == DataRunStateEnum.COMPLETE.value) {
            controlLeftShow(false)
            UIUtils.setText(mTvLeft, "预约")
            mIvLeft.setImageResource(R.mipmap.home_icon_yy)
            mRightBtn.text = "启动"
            mRightBtn2.text = "启动"
            return
        }
        if (type == DataRunStateEnum.TABLEWARE.value) {
            controlLeftShow(false)
            UIUtils.setText(mTvLeft, "预约")
            mIvLeft.setImageResource(R.mipmap.home_icon_yy)
            mRightBtn.text = "启动"
            mRightBtn2.text = "启动"
            return
        }

        if (type == DataRunStateEnum.APPOINT_PAUSE.value) {
            controlLeftShow(true)
            UIUtils.setText(mTvLeft, "取消")
            mIvLeft.setImageResource(R.drawable.base_icon_close_black)
            mRightBtn.text = "立即启动"
            mRightBtn2.text = "立即启动"
        }else {
            controlLeftShow(false)
            UIUtils.setText(mTvLeft, "预约")
            mIvLeft.setImageResource(R.mipmap.home_icon_yy)
            mRightBtn.text = "启动"
            mRightBtn2.text = "启动"
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Pairs with the three listener registrations made in postBindView.
        mWasherProxy.unRegisterListener()
    }

}
