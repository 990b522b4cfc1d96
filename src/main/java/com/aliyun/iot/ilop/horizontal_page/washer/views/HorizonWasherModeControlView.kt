/*
 * Shows a two-button control bar for a device and turns taps on those buttons into calls on an
 * OnControlItemClickListener. The owner calls showState with the device type, the two run states,
 * the selected mode and the two labels. showState stores these values in private fields, sets
 * visibility and, for known labels, the button backgrounds. Each click listener reads the stored
 * fields at tap time, not the label text, to choose which callback to fire, so the labels and
 * states given in one showState call should describe the same situation. Each of the four
 * constructors inflates the same layout and installs the same pair of listeners.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * There is no primary constructor and no init block. Each secondary constructor must therefore
 * assign the two val button fields itself and attach its own listeners.
 */
class HorizonWasherModeControlView : ConstraintLayout {
    /**
     * Left button, looked up as R.id.tv_appointment. Its tap maps to appoint, cancel or complete,
     * depending on the stored run state.
     */
    private val mLeft: TextView
    /**
     * Right button, looked up as R.id.tv_start. Its tap maps to startMode, startAppoint, pause or
     * continueDevice.
     */
    private val mRight: TextView

    /**
     * 为 1 时按 washRunState 处理点击，否则按 fruitRunState
     */
    private var deviceType: Int? = 0
    private var runMode: Int? = 0
    /**
     * Passed as the mode argument to appoint and startMode. When it is null, those branches call
     * nothing and show no toast.
     */
    private var selectMode: Int? = 0
    /**
     * Compared against DataRunStateEnum values only when deviceType is exactly 1.
     */
    private var washRunState: Int? = 0
    /**
     * Used instead of washRunState for every non-null deviceType other than 1, including the
     * initial 0.
     */
    private var fruitRunState: Int? = 0

    /**
     * Receives every button action. While it is null, a tap that lands on a listener branch does
     * nothing. The else branches still show their toast, because that toast does not go through
     * itemClick.
     */
    var itemClick: OnControlItemClickListener? = null

    /**
     * This is the only place the five state fields change, and until the first call they all hold
     * 0. Each call replaces all five fields, so passing null for one clears it. Example:
     * deviceType 1, washRunState RUNNING, leftText "取消", rightText "暂停" and visible true make both
     * buttons visible with the cancel and pause backgrounds, and a right tap then calls pause(1).
     */
    fun showState(deviceType: Int?, runMode: Int?, selectMode: Int?,
                  washRunState: Int?, fruitRunState: Int?, leftText: String, rightText: String, visible: Boolean) {
        this.deviceType = deviceType
        this.runMode = runMode
        this.selectMode = selectMode
        this.washRunState = washRunState
        this.fruitRunState = fruitRunState

        // INVISIBLE rather than GONE keeps the bar's space in its parent. In this branch the
        // children's own visibility is left as the previous call set it.
        if ((TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) || !visible) {
            visibility = View.INVISIBLE
        } else {
            visibility = View.VISIBLE
            // An empty label hides only its own button, with GONE. Example: leftText "" and
            // rightText "开始" with visible true show the bar with just the right button.
            mLeft.visibility = if (TextUtils.isEmpty(leftText)) View.GONE else View.VISIBLE
            mRight.visibility = if (TextUtils.isEmpty(rightText)) View.GONE else View.VISIBLE
        }

        // Only the listed labels change the left background. Any other label keeps the background
        // set by an earlier call.
        when (leftText) {
            "取消" -> mLeft.setBackgroundResource(R.drawable.device_icon_ai_cancel)
            "预约" -> mLeft.setBackgroundResource(R.drawable.device_icon_ai_appoint)
        }
        // "启动" and "开始" share the start drawable. As on the left, an unlisted label keeps the
        // previous background.
        when (rightText) {
            "启动" -> mRight.setBackgroundResource(R.drawable.device_icon_ai_start)
            "开始" -> mRight.setBackgroundResource(R.drawable.device_icon_ai_start)
            "暂停" -> mRight.setBackgroundResource(R.drawable.device_icon_ai_pause)
            "继续" -> mRight.setBackgroundResource(R.drawable.device_icon_ai_continue)
        }

        // The text is set even when the bar was just made invisible, so the labels already match
        // the state when the bar is next shown.
        UIUtils.setText(mLeft, leftText)
        UIUtils.setText(mRight, rightText)
    }

    /**
     * Constructor for creating the view in code. inflate with this as root adds the layout's
     * children to this ConstraintLayout. That is why inflate must come before the findViewById
     * lookups; without it they would not find the two buttons.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_horizon_washer_mode_control, this)
        mLeft = findViewById(R.id.tv_appointment)
        mRight = findViewById(R.id.tv_start)

        // Left-button handler. It reads the fields when the tap happens, so it acts on whatever
        // the most recent showState call stored.
        mLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The let takes a non-null copy of deviceType for the callbacks. When the field is
                // null, the whole tap is ignored, without a toast.
                this@HorizonWasherModeControlView.deviceType?.let {
                    val deviceType = it

                    // Only exactly 1 selects the wash-state table. Any other non-null value, such
                    // as 0 or 2, falls to the fruit-state table below.
                    if (this@HorizonWasherModeControlView.deviceType == 1) {
                        // On the left button, the waiting states ask for an appointment, the four
                        // scheduled or active states cancel, and COMPLETE is reported through
                        // complete.
                        when (washRunState) {
                            // AWAIT and TABLEWARE both call appoint with the stored mode. A null
                            // mode skips the call silently.
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            // APPOINTMENT, RUNNING, PAUSE and APPOINT_PAUSE all call cancel with
                            // only the device type. The receiver therefore cannot tell from the
                            // call which of these states it came from.
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            // COMPLETE is handled only on the left button. The right-button tables
                            // have no branch for it.
                            DataRunStateEnum.COMPLETE.value -> {
                                itemClick?.complete(deviceType)
                            }
                            // Here selectMode resolves to the class field, which is the same value
                            // the AWAIT branch reads through the qualified name.
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            else -> {
                                // Any run-state value that no branch lists shows this toast
                                // instead of calling the listener.
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    } else {
                        // The left button's fruit-state table matches its wash-state table case
                        // for case. Only the field being compared differs.
                        when (fruitRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.COMPLETE.value -> {
                                itemClick?.complete(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    }
                }
            }
        })
        // Right-button handler. Like the left one, it picks its table from the stored deviceType
        // and ignores the tap when deviceType is null.
        mRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                this@HorizonWasherModeControlView.deviceType?.let {
                    val deviceType = it

                    if (this@HorizonWasherModeControlView.deviceType == 1) {
                        // On the right button, the waiting states start a mode, scheduled states
                        // start the appointment, and running and paused states toggle between
                        // pause and continueDevice.
                        when (washRunState) {
                            // startMode receives the state the tap happened in as its third
                            // argument: the AWAIT value here, the TABLEWARE value in the TABLEWARE
                            // branch.
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.AWAIT.value)
                                }
                            }
                            // For deviceType 1, both APPOINTMENT and APPOINT_PAUSE lead to
                            // startAppoint.
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            // RUNNING sends pause and PAUSE sends continueDevice, so repeated taps
                            // alternate only if the owner feeds the new state back through
                            // showState between taps.
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.pause(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            // In the wash table, APPOINT_PAUSE calls startAppoint. The fruit table
                            // below calls continueDevice for the same state.
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.TABLEWARE.value)
                                }
                            }
                            else -> {
                                // A COMPLETE state reaches this else branch on the right button,
                                // so a right tap in that state shows the toast and calls no
                                // listener method.
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    } else {
                        // Fruit-state table for the right button, used for every non-null
                        // deviceType other than 1.
                        when (fruitRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.AWAIT.value)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.pause(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            // This is the one case where the fruit table differs from the wash
                            // table. Example: deviceType 2 with fruitRunState APPOINT_PAUSE makes
                            // a right tap call continueDevice(2), where deviceType 1 would call
                            // startAppoint(1).
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.TABLEWARE.value)
                                }
                            }
                            else -> {
                                // As in the wash table, COMPLETE and any unlisted value end here
                                // with a toast.
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Constructor used when the view is declared in an XML layout. Its body repeats the first
     * constructor: same layout, same fields and same listeners. A change to the click mapping must
     * be made in all four constructors for the view to behave the same whichever one created it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_horizon_washer_mode_control, this)
        mLeft = findViewById(R.id.tv_appointment)
        mRight = findViewById(R.id.tv_start)

        // Same left-button mapping as in the code constructor.
        mLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // A null deviceType again makes the tap a no-op.
                this@HorizonWasherModeControlView.deviceType?.let {
                    val deviceType = it

                    if (this@HorizonWasherModeControlView.deviceType == 1) {
                        // Example: deviceType 1 with washRunState PAUSE makes this button send
                        // cancel(1), while the right button would send continueDevice(1).
                        when (washRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                // The qualified this@ reference reads the view's field, not a
                                // local of the same name.
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            // Example: washRunState COMPLETE makes a left tap call
                            // complete(deviceType), with no mode argument.
                            DataRunStateEnum.COMPLETE.value -> {
                                itemClick?.complete(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            else -> {
                                // The toast text is fixed and does not include the state value
                                // that failed to match.
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    } else {
                        // Example: deviceType 0, fruitRunState AWAIT and selectMode 3 make a left
                        // tap call appoint(0, 3).
                        when (fruitRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.COMPLETE.value -> {
                                itemClick?.complete(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    }
                }
            }
        })
        // Same right-button mapping as in the code constructor, including the APPOINT_PAUSE split
        // between the two tables.
        mRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                this@HorizonWasherModeControlView.deviceType?.let {
                    val deviceType = it

                    if (this@HorizonWasherModeControlView.deviceType == 1) {
                        // The wash table is used only when deviceType is exactly 1.
                        when (washRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.AWAIT.value)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.pause(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            // Example: deviceType 1 with washRunState APPOINT_PAUSE calls
                            // startAppoint(1).
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.TABLEWARE.value)
                                }
                            }
                            else -> {
                                // Reached by COMPLETE and by any unlisted state.
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    } else {
                        // The fruit table is used for every other non-null deviceType.
                        when (fruitRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.AWAIT.value)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.pause(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                // Example: deviceType 0 with fruitRunState APPOINT_PAUSE calls
                                // continueDevice(0).
                                itemClick?.continueDevice(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.TABLEWARE.value)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Constructor taking a default style attribute, which is passed on to ConstraintLayout. Its
     * body duplicates the others.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_horizon_washer_mode_control, this)
        mLeft = findViewById(R.id.tv_appointment)
        mRight = findViewById(R.id.tv_start)

        // The left-button mapping is identical to the other constructors.
        mLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                this@HorizonWasherModeControlView.deviceType?.let {
                    val deviceType = it

                    // Comparing the field to 1 with == works on the nullable Int, but the let
                    // above has already ruled out null.
                    if (this@HorizonWasherModeControlView.deviceType == 1) {
                        when (washRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.COMPLETE.value -> {
                                itemClick?.complete(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    } else {
                        // Left fruit table, matching the left wash table.
                        when (fruitRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.COMPLETE.value -> {
                                itemClick?.complete(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    }
                }
            }
        })
        // The right-button mapping is identical to the other constructors.
        mRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                this@HorizonWasherModeControlView.deviceType?.let {
                    val deviceType = it

                    if (this@HorizonWasherModeControlView.deviceType == 1) {
                        // Wash-state table for the right button.
                        when (washRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.AWAIT.value)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.pause(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.TABLEWARE.value)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    } else {
                        // Fruit-state table for the right button.
                        when (fruitRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.AWAIT.value)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.pause(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            // Differs from the wash table's startAppoint for the same state.
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.TABLEWARE.value)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Constructor taking both a style attribute and a style resource, which are passed on to
     * ConstraintLayout. The body once more repeats the same inflation and listener setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_horizon_washer_mode_control, this)
        mLeft = findViewById(R.id.tv_appointment)
        mRight = findViewById(R.id.tv_start)

        // Left-button mapping: appoint, cancel or complete, chosen by the stored state.
        mLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                this@HorizonWasherModeControlView.deviceType?.let {
                    val deviceType = it

                    if (this@HorizonWasherModeControlView.deviceType == 1) {
                        when (washRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.COMPLETE.value -> {
                                itemClick?.complete(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    } else {
                        // Left fruit table, used for every non-null deviceType other than 1.
                        when (fruitRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.cancel(deviceType)
                            }
                            DataRunStateEnum.COMPLETE.value -> {
                                itemClick?.complete(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.appoint(deviceType, selectMode)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    }
                }
            }
        })
        // Right-button mapping: startMode, startAppoint, pause or continueDevice, chosen by the
        // stored state.
        mRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                this@HorizonWasherModeControlView.deviceType?.let {
                    val deviceType = it

                    if (this@HorizonWasherModeControlView.deviceType == 1) {
                        when (washRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.AWAIT.value)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.pause(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.TABLEWARE.value)
                                }
                            }
                            else -> {
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    } else {
                        // Right fruit table. Its APPOINT_PAUSE branch calls continueDevice.
                        when (fruitRunState) {
                            DataRunStateEnum.AWAIT.value -> {
                                this@HorizonWasherModeControlView.selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.AWAIT.value)
                                }
                            }
                            DataRunStateEnum.APPOINTMENT.value -> {
                                itemClick?.startAppoint(deviceType)
                            }
                            DataRunStateEnum.RUNNING.value -> {
                                itemClick?.pause(deviceType)
                            }
                            DataRunStateEnum.PAUSE.value -> {
                                itemClick?.continueDevice(deviceType)
                            }
                            DataRunStateEnum.APPOINT_PAUSE.value -> {
                                // Example: deviceType 3 with fruitRunState APPOINT_PAUSE calls
                                // continueDevice(3).
                                itemClick?.continueDevice(deviceType)
                            }
                            DataRunStateEnum.TABLEWARE.value -> {
                                selectMode?.let {
                                    val selectMode = it
                                    itemClick?.startMode(deviceType, selectMode, DataRunStateEnum.TABLEWARE.value)
                                }
                            }
                            else -> {
                                // COMPLETE and unlisted values show the toast here as well.
                                ToastHelper.toast("状态数据显示错误")
                            }
                        }
                    }
                }
            }
        })
    }
    /**
     * Contract implemented by the owner of this view. Every method receives the non-null
     * deviceType captured when the tap happened, so one owner can tell which device the bar
     * controls.
     */
    interface OnControlItemClickListener {
        /**
         * Called on a left tap in AWAIT or TABLEWARE. selectMode is the value last given to
         * showState.
         */
        fun appoint(deviceType: Int, selectMode:Int)
        /**
         * Called on a right tap in AWAIT or TABLEWARE. startValue is DataRunStateEnum.AWAIT.value
         * or DataRunStateEnum.TABLEWARE.value, matching the state the tap happened in.
         */
        fun startMode(deviceType: Int, selectMode:Int, startValue:Int)
        /**
         * Called on a right tap in APPOINTMENT for any device type, and in APPOINT_PAUSE only when
         * deviceType is 1.
         */
        fun startAppoint(deviceType: Int)
        /**
         * Called on a right tap while the stored state is RUNNING.
         */
        fun pause(deviceType: Int)
        /**
         * Called on a left tap in APPOINTMENT, RUNNING, PAUSE or APPOINT_PAUSE.
         */
        fun cancel(deviceType: Int)
        /**
         * Called on a right tap in PAUSE, and in APPOINT_PAUSE when deviceType is not 1.
         */
        fun continueDevice(deviceType: Int)
        /**
         * Called only on a left tap in COMPLETE. No right-button branch calls it.
         */
        fun complete(deviceType: Int)
    }
}
