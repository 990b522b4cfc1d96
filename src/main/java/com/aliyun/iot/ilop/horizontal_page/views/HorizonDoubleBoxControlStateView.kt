/*
 * Shows the cooking state of two boxes and forwards the user's control actions for each box to one
 * DoubleBoxControlClickListener. The caller drives it by calling showDoubleBoxState with the
 * selected side and both boxes' BoxWorkStateEntity. When both boxes are working, it shows two
 * per-box control views. Otherwise it shows one shared control view, plus a run-info panel filled
 * by showRunningInfo if the selected box is working. Each constructor inflates the same layout and
 * wires click routers. The per-box controls always call the left or right callbacks. The shared
 * control picks the side from mIsLeftSelect at the moment of the click.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.horizontal_page.model.BoxWorkStateEntity
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.util.UIUtils

class HorizonDoubleBoxControlStateView : ConstraintLayout {

    /**
     * Receiver for every start, continue, pause, cancel, ensure and mode action from all three
     * control views. Every router calls it with a safe call, so while it is null, taps on any
     * control are dropped without error. It can be set or replaced at any time, because routers
     * read it when a click happens, not when they are built.
     */
    var doubleBoxControl: DoubleBoxControlClickListener? = null

    /**
     * Container for the two per-box controls; showDoubleBoxState makes it visible only when both
     * boxes report a working state.
     */
    private val mLayoutDoubleRun: LinearLayoutCompat
    /**
     * Per-box control whose router always targets the left-side callbacks, whatever side is
     * selected.
     */
    private val mLeftRunControl: HorizonBoxRunStateControlView
    /**
     * Per-box control whose router always targets the right-side callbacks, whatever side is
     * selected.
     */
    private val mRightRunControl: HorizonBoxRunStateControlView
    /**
     * Panel holding the mTvRun* texts; visible only in single-box mode and only when the selected
     * box is working.
     */
    private val mSingleBoxRunInfoView: FrameLayout
    /**
     * Shared control used when at most one box works; its router sends actions to the side named
     * by mIsLeftSelect.
     */
    private val mSingleControlView: HorizonRunStateControlView
    private val mLayoutRunMode: LinearLayoutCompat
    /**
     * Filled by showRunningInfo with the state text, coloured via getWorkStateColor.
     */
    private val mTvRunState: AppCompatTextView
    private val mTvRunMode: AppCompatTextView
    private val mTvRunSetTemp: AppCompatTextView
    private val mTvRunSetTime: AppCompatTextView
    /**
     * Shows the current step of a multi-step cook, or is hidden by showMultiStep when there is no
     * step to show.
     */
    private val mTvRunMultiStep: AppCompatTextView
    /**
     * Selected side, read by the shared control's router on every click. It starts as true, so
     * before the first showDoubleBoxState call, shared-control actions go to the left callbacks.
     * Only showDoubleBoxState changes it.
     */
    private var mIsLeftSelect = true

    /**
     * Inflates view_double_box_control_view into this layout and binds every child view before any
     * router is installed. Each view field is a non-null val assigned here, so a missing id in the
     * layout fails at construction time. The other three constructors repeat exactly these steps,
     * so a change to the wiring must be made in all four.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_double_box_control_view, this)
        mLayoutRunMode = findViewById(R.id.layout_run_mode)
        mTvRunState = findViewById(R.id.tv_run_state)
        mTvRunMode = findViewById(R.id.tv_run_mode)
        mTvRunSetTemp = findViewById(R.id.tv_run_temp)
        mTvRunSetTime = findViewById(R.id.tv_run_time)
        mTvRunMultiStep = findViewById(R.id.tv_multi_step)
        mLayoutDoubleRun = findViewById(R.id.layout_double_run)
        mLeftRunControl = findViewById(R.id.left_control_view)
        mRightRunControl = findViewById(R.id.right_control_view)

        mSingleBoxRunInfoView = findViewById(R.id.layout_single_run_info)
        mSingleControlView = findViewById(R.id.view_single_work_control)
        // Router for the shared control: each action checks mIsLeftSelect when it fires and calls
        // the matching left or right callback. For example, after showDoubleBoxState(false, ...),
        // a pause tap reaches onRightPause.
        mSingleControlView.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftCancel()
                } else {
                    doubleBoxControl?.onRightCancel()
                }
            }

            override fun onContinue() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftContinue()
                } else {
                    doubleBoxControl?.onRightContinue()
                }
            }

            override fun onEnsure() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftEnsure()
                } else {
                    doubleBoxControl?.onRightEnsure()
                }
            }

            override fun onPause() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftPause()
                } else {
                    doubleBoxControl?.onRightPause()
                }
            }

            override fun onStart() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftStart()
                } else {
                    doubleBoxControl?.onRightStart()
                }
            }

            override fun runMode(listener: OnDeviceActionListener) {
                if (mIsLeftSelect) {
                    doubleBoxControl?.runLeftMode(listener)
                } else {
                    doubleBoxControl?.runRightMode(listener)
                }
            }

        })

        // Fixed left router: each action maps one-to-one to the left-side callback, so it is used
        // only while both boxes are working and both per-box controls are shown.
        mLeftRunControl.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                doubleBoxControl?.onLeftCancel()
            }

            override fun onContinue() {
                doubleBoxControl?.onLeftContinue()
            }

            override fun onEnsure() {
                doubleBoxControl?.onLeftEnsure()
            }

            override fun onPause() {
                doubleBoxControl?.onLeftPause()
            }

            override fun onStart() {
                doubleBoxControl?.onLeftStart()
            }

            // The OnDeviceActionListener from the control view is passed through unchanged, so the
            // receiver of runLeftMode can report the result back to that view.
            override fun runMode(listener: OnDeviceActionListener) {
                doubleBoxControl?.runLeftMode(listener)
            }

        })

        // Fixed right router, the mirror of the left one; every action maps to the matching
        // right-side callback.
        mRightRunControl.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                doubleBoxControl?.onRightCancel()
            }

            override fun onContinue() {
                doubleBoxControl?.onRightContinue()
            }

            override fun onEnsure() {
                doubleBoxControl?.onRightEnsure()
            }

            override fun onPause() {
                doubleBoxControl?.onRightPause()
            }

            override fun onStart() {
                doubleBoxControl?.onRightStart()
            }

            override fun runMode(listener: OnDeviceActionListener) {
                doubleBoxControl?.runRightMode(listener)
            }

        })
    }

    /**
     * Layout-inflation constructor; performs the same inflate, lookups and three router installs
     * as the single-argument constructor, with attrs passed only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_double_box_control_view, this)
        mLayoutRunMode = findViewById(R.id.layout_run_mode)
        mTvRunState = findViewById(R.id.tv_run_state)
        mTvRunMode = findViewById(R.id.tv_run_mode)
        mTvRunSetTemp = findViewById(R.id.tv_run_temp)
        mTvRunSetTime = findViewById(R.id.tv_run_time)
        mTvRunMultiStep = findViewById(R.id.tv_multi_step)
        mLayoutDoubleRun = findViewById(R.id.layout_double_run)
        mLeftRunControl = findViewById(R.id.left_control_view)
        mRightRunControl = findViewById(R.id.right_control_view)

        mSingleBoxRunInfoView = findViewById(R.id.layout_single_run_info)
        mSingleControlView = findViewById(R.id.view_single_work_control)

        // Shared-control router, identical to the one in the first constructor; the side is
        // decided at click time from mIsLeftSelect.
        mSingleControlView.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftCancel()
                } else {
                    doubleBoxControl?.onRightCancel()
                }
            }

            override fun onContinue() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftContinue()
                } else {
                    doubleBoxControl?.onRightContinue()
                }
            }

            override fun onEnsure() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftEnsure()
                } else {
                    doubleBoxControl?.onRightEnsure()
                }
            }

            override fun onPause() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftPause()
                } else {
                    doubleBoxControl?.onRightPause()
                }
            }

            override fun onStart() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftStart()
                } else {
                    doubleBoxControl?.onRightStart()
                }
            }

            override fun runMode(listener: OnDeviceActionListener) {
                if (mIsLeftSelect) {
                    doubleBoxControl?.runLeftMode(listener)
                } else {
                    doubleBoxControl?.runRightMode(listener)
                }
            }

        })

        // Left and right routers follow, mapping each action straight to its side's callback as in
        // the first constructor.
        mLeftRunControl.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                doubleBoxControl?.onLeftCancel()
            }

            override fun onContinue() {
                doubleBoxControl?.onLeftContinue()
            }

            override fun onEnsure() {
                doubleBoxControl?.onLeftEnsure()
            }

            override fun onPause() {
                doubleBoxControl?.onLeftPause()
            }

            override fun onStart() {
                doubleBoxControl?.onLeftStart()
            }

            override fun runMode(listener: OnDeviceActionListener) {
                doubleBoxControl?.runLeftMode(listener)
            }

        })

        mRightRunControl.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                doubleBoxControl?.onRightCancel()
            }

            override fun onContinue() {
                doubleBoxControl?.onRightContinue()
            }

            override fun onEnsure() {
                doubleBoxControl?.onRightEnsure()
            }

            override fun onPause() {
                doubleBoxControl?.onRightPause()
            }

            override fun onStart() {
                doubleBoxControl?.onRightStart()
            }

            override fun runMode(listener: OnDeviceActionListener) {
                doubleBoxControl?.runRightMode(listener)
            }

        })
    }

    /**
     * Same setup as the other constructors; defStyleAttr only affects the ConstraintLayout
     * superclass, not the inflated children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.view_double_box_control_view, this)
        mLayoutRunMode = findViewById(R.id.layout_run_mode)
        mTvRunState = findViewById(R.id.tv_run_state)
        mTvRunMode = findViewById(R.id.tv_run_mode)
        mTvRunSetTemp = findViewById(R.id.tv_run_temp)
        mTvRunSetTime = findViewById(R.id.tv_run_time)
        mTvRunMultiStep = findViewById(R.id.tv_multi_step)
        mLayoutDoubleRun = findViewById(R.id.layout_double_run)
        mLeftRunControl = findViewById(R.id.left_control_view)
        mRightRunControl = findViewById(R.id.right_control_view)

        mSingleBoxRunInfoView = findViewById(R.id.layout_single_run_info)
        mSingleControlView = findViewById(R.id.view_single_work_control)

        // Shared-control router reading mIsLeftSelect per click, same as in the other
        // constructors.
        mSingleControlView.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftCancel()
                } else {
                    doubleBoxControl?.onRightCancel()
                }
            }

            override fun onContinue() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftContinue()
                } else {
                    doubleBoxControl?.onRightContinue()
                }
            }

            override fun onEnsure() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftEnsure()
                } else {
                    doubleBoxControl?.onRightEnsure()
                }
            }

            override fun onPause() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftPause()
                } else {
                    doubleBoxControl?.onRightPause()
                }
            }

            override fun onStart() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftStart()
                } else {
                    doubleBoxControl?.onRightStart()
                }
            }

            override fun runMode(listener: OnDeviceActionListener) {
                if (mIsLeftSelect) {
                    doubleBoxControl?.runLeftMode(listener)
                } else {
                    doubleBoxControl?.runRightMode(listener)
                }
            }

        })

        // Fixed left router; actions here never consult mIsLeftSelect.
        mLeftRunControl.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                doubleBoxControl?.onLeftCancel()
            }

            override fun onContinue() {
                doubleBoxControl?.onLeftContinue()
            }

            override fun onEnsure() {
                doubleBoxControl?.onLeftEnsure()
            }

            override fun onPause() {
                doubleBoxControl?.onLeftPause()
            }

            override fun onStart() {
                doubleBoxControl?.onLeftStart()
            }

            override fun runMode(listener: OnDeviceActionListener) {
                doubleBoxControl?.runLeftMode(listener)
            }

        })

        // Fixed right router; actions here never consult mIsLeftSelect.
        mRightRunControl.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                doubleBoxControl?.onRightCancel()
            }

            override fun onContinue() {
                doubleBoxControl?.onRightContinue()
            }

            override fun onEnsure() {
                doubleBoxControl?.onRightEnsure()
            }

            override fun onPause() {
                doubleBoxControl?.onRightPause()
            }

            override fun onStart() {
                doubleBoxControl?.onRightStart()
            }

            override fun runMode(listener: OnDeviceActionListener) {
                doubleBoxControl?.runRightMode(listener)
            }

        })
    }

    /**
     * Four-argument form with defStyleRes, passed to the superclass; child setup is the same as in
     * the other three constructors.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(getContext(), R.layout.view_double_box_control_view, this)
        mLayoutRunMode = findViewById(R.id.layout_run_mode)
        mTvRunState = findViewById(R.id.tv_run_state)
        mTvRunMode = findViewById(R.id.tv_run_mode)
        mTvRunSetTemp = findViewById(R.id.tv_run_temp)
        mTvRunSetTime = findViewById(R.id.tv_run_time)
        mTvRunMultiStep = findViewById(R.id.tv_multi_step)
        mLayoutDoubleRun = findViewById(R.id.layout_double_run)
        mLeftRunControl = findViewById(R.id.left_control_view)
        mRightRunControl = findViewById(R.id.right_control_view)

        mSingleBoxRunInfoView = findViewById(R.id.layout_single_run_info)
        mSingleControlView = findViewById(R.id.view_single_work_control)

        // Shared-control router, identical in behaviour to the other three copies.
        mSingleControlView.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftCancel()
                } else {
                    doubleBoxControl?.onRightCancel()
                }
            }

            override fun onContinue() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftContinue()
                } else {
                    doubleBoxControl?.onRightContinue()
                }
            }

            override fun onEnsure() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftEnsure()
                } else {
                    doubleBoxControl?.onRightEnsure()
                }
            }

            override fun onPause() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftPause()
                } else {
                    doubleBoxControl?.onRightPause()
                }
            }

            override fun onStart() {
                if (mIsLeftSelect) {
                    doubleBoxControl?.onLeftStart()
                } else {
                    doubleBoxControl?.onRightStart()
                }
            }

            override fun runMode(listener: OnDeviceActionListener) {
                if (mIsLeftSelect) {
                    doubleBoxControl?.runLeftMode(listener)
                } else {
                    doubleBoxControl?.runRightMode(listener)
                }
            }

        })

        // Fixed left and right routers follow, unchanged from the other constructors.
        mLeftRunControl.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                doubleBoxControl?.onLeftCancel()
            }

            override fun onContinue() {
                doubleBoxControl?.onLeftContinue()
            }

            override fun onEnsure() {
                doubleBoxControl?.onLeftEnsure()
            }

            override fun onPause() {
                doubleBoxControl?.onLeftPause()
            }

            override fun onStart() {
                doubleBoxControl?.onLeftStart()
            }

            override fun runMode(listener: OnDeviceActionListener) {
                doubleBoxControl?.runLeftMode(listener)
            }

        })

        mRightRunControl.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onCancel() {
                doubleBoxControl?.onRightCancel()
            }

            override fun onContinue() {
                doubleBoxControl?.onRightContinue()
            }

            override fun onEnsure() {
                doubleBoxControl?.onRightEnsure()
            }

            override fun onPause() {
                doubleBoxControl?.onRightPause()
            }

            override fun onStart() {
                doubleBoxControl?.onRightStart()
            }

            override fun runMode(listener: OnDeviceActionListener) {
                doubleBoxControl?.runRightMode(listener)
            }

        })
    }

    //获取工作状态颜色
    private fun getWorkStateColor(state: Int) = when (state) {
        // Maps a work state code to a colour resource ID, not a colour value; showRunningInfo
        // resolves it. PAUSE, APPOINT_PAUSE and PREHEATING_PAUSE share one resource, and
        // APPOINTMENT and PREHEATING share another. Any state not listed, such as COMPLETE or
        // AWAIT, falls into else and gets the same resource as RUNNING.
        StOvStateEnum.RUNNING.value -> //运行中
            R.color.hxr_color_01C44D
        StOvStateEnum.PAUSE.value -> //暂停
            R.color.hxr_font_color_E64340
        StOvStateEnum.APPOINT_PAUSE.value, StOvStateEnum.PREHEATING_PAUSE.value -> //预约暂停 / 加热暂停
            R.color.hxr_font_color_E64340

        //预约中
        StOvStateEnum.APPOINTMENT.value, StOvStateEnum.PREHEATING.value ->  //预热中
            R.color.hxr_color_F59A41
        else ->
            R.color.hxr_color_01C44D
    }

    //显示多段烹饪信息
    private fun showMultiStep(maxStep: Int, currentStep: Int) {
        // Both values must be positive for the label to show. For example, maxStep 3 and
        // currentStep 2 show the text "2段", while currentStep 0 or maxStep 0 hides the label
        // entirely. maxStep is only tested for being above zero; it is never compared with
        // currentStep or shown.
        if (maxStep > 0 && currentStep > 0) {
            mTvRunMultiStep.visibility = View.VISIBLE
            mTvRunMultiStep.text = "${currentStep}段"
        } else {
            mTvRunMultiStep.visibility = View.GONE
        }
    }

    //显示烹饪中的数据
    private fun showRunningInfo(entity: BoxWorkStateEntity) {
        // Fills the single-box info panel from one entity; the caller makes the panel visible
        // first. The state text colour comes from getWorkStateColor, and the inner getColor call
        // is resolved on the Resources receiver.
        UIUtils.setText(mTvRunState, entity.workStateText)

        context?.apply {
            resources?.apply {
                val stateColor = getWorkStateColor(entity.workState)
                mTvRunState.setTextColor(getColor(stateColor))
            }
        }
        // A subLevel of 0 shows the mode text alone; any other value is appended after a hyphen.
        // For example, a modeText of M with subLevel 2 shows "M-2". Negative sub-levels are also
        // appended as they are.
        if (entity.subLevel == 0) {
            UIUtils.setText(mTvRunMode, entity.modeText)
        } else {
            UIUtils.setText(mTvRunMode, "${entity.modeText}-${entity.subLevel}")
        }
        // Temperature and time are shown as the raw set values with fixed suffixes; no conversion
        // or range check is applied here.
        UIUtils.setText(mTvRunSetTemp, "${entity.workSetTemp}℃")
        UIUtils.setText(mTvRunSetTime, "${entity.workSetTime}分钟")
        showMultiStep(entity.maxStep, entity.currentStep)
    }

    //显示单盒工作时的状态
    private fun showSingleControlState(state: Int, view: HorizonRunStateControlView) {
        // Switches the shared control into the mode that matches the box state. PREHEATING and
        // RUNNING both use setRunning. PAUSE, PREHEATING_PAUSE and APPOINT_PAUSE all use
        // setOnPause. A state matching none of these branches makes no call, so the view keeps
        // whatever mode it showed before.
        if (state == StOvStateEnum.APPOINTMENT.value) { //预约中
            view.setAppoint()
        } else if (state == StOvStateEnum.AWAIT.value) { //待机中
            view.setWaiting()
        } else if (state == StOvStateEnum.PREHEATING.value) {
            view.setRunning()
        } else if (state == StOvStateEnum.RUNNING.value) { //运行中
            view.setRunning()
        } else if (state == StOvStateEnum.COMPLETE.value) { //完成
            view.setOnComplete()
        } else if (state == StOvStateEnum.PAUSE.value) { //暂停
            view.setOnPause()
        } else if (state == StOvStateEnum.PREHEATING_PAUSE.value) { //加热暂停
            view.setOnPause()
        } else if (state == StOvStateEnum.APPOINT_PAUSE.value) { //预约暂停
            view.setOnPause()
        }
    }

    //显示双盒子的工作状态
    fun showDoubleBoxState(
        mIsLeftSelect: Boolean,
        leftWorkingInfo: BoxWorkStateEntity,
        rightWorkingInfo: BoxWorkStateEntity
    ) {
        // Stores the selected side first, so any shared-control click after this call routes to
        // that side. The parameter has the same name as the field, so the assignment needs this.
        // to reach the field.
        this.mIsLeftSelect = mIsLeftSelect
        //盒子是否正在工作
        val isLeftWorking = AiDeviceUtil.isStateWorking(leftWorkingInfo.workState)
        val isRightWorking = AiDeviceUtil.isStateWorking(rightWorkingInfo.workState)

        // Double mode is used only when both boxes report working according to
        // AiDeviceUtil.isStateWorking. The selected side is then ignored for display, and each
        // per-box control shows its own entity. The single-box panel and shared control are
        // hidden, so the only routers that can fire are the fixed left and right ones.
        if (isLeftWorking && isRightWorking) {
            //两个盒子都在工作
            mLayoutDoubleRun.visibility = View.VISIBLE
            mLeftRunControl.visibility = View.VISIBLE
            mRightRunControl.visibility = View.VISIBLE

            mSingleBoxRunInfoView.visibility = View.GONE
            mSingleControlView.visibility = View.GONE

            mLeftRunControl.showWorkInfo(leftWorkingInfo)
            mRightRunControl.showWorkInfo(rightWorkingInfo)
        } else {
            //至多一个盒子在工作
            mLayoutDoubleRun.visibility = View.GONE
            mLeftRunControl.visibility = View.GONE
            mRightRunControl.visibility = View.GONE


            //显示单盒模式的控制界面
            mSingleControlView.visibility = View.VISIBLE
            // The four branches cover every combination of the selected side and that side's
            // working flag, so exactly one runs. The unselected box is not displayed in single
            // mode, even if it is the one that is working. For example, with left selected, left
            // idle and right working, the info panel is hidden and the shared control shows the
            // left box's idle state.
            when {
                mIsLeftSelect && isLeftWorking -> {    //左盒工作中
                    mSingleBoxRunInfoView.visibility = View.VISIBLE
                    showRunningInfo(leftWorkingInfo)
                    showSingleControlState(leftWorkingInfo.workState, mSingleControlView)
                }
                // When the selected box is not working, the info panel is hidden, and its texts
                // keep their last values until showRunningInfo runs again.
                mIsLeftSelect && !isLeftWorking -> { //左盒未工作
                    mSingleBoxRunInfoView.visibility = View.GONE
                    showSingleControlState(leftWorkingInfo.workState, mSingleControlView)
                }
                // Right-side branches mirror the left ones, using rightWorkingInfo for both the
                // info panel and the shared control state.
                !mIsLeftSelect && isRightWorking -> { //右盒工作中
                    mSingleBoxRunInfoView.visibility = View.VISIBLE
                    showRunningInfo(rightWorkingInfo)
                    showSingleControlState(rightWorkingInfo.workState, mSingleControlView)
                }
                !mIsLeftSelect && !isRightWorking -> {//右盒未工作
                    mSingleBoxRunInfoView.visibility = View.GONE
                    showSingleControlState(rightWorkingInfo.workState, mSingleControlView)
                }
            }
        }
    }

    /**
     * Callbacks split by side. The per-box controls call one fixed side. The shared control calls
     * the side chosen by the last showDoubleBoxState. All calls come from click handlers of this
     * view.
     */
    interface DoubleBoxControlClickListener {
        fun onLeftStart() //左边启动烹饪

        fun onLeftContinue() //左边继续烹饪

        fun onLeftPause() //左边暂停烹饪

        fun onLeftCancel() //左边取消烹饪

        fun onLeftEnsure() //左边确认

        /**
         * Receives the control view's OnDeviceActionListener as passed through by the router, so
         * the implementation can report back to the view that started the mode change.
         */
        fun runLeftMode(listener: OnDeviceActionListener) //左边切换模式


        fun onRightStart() //右边启动烹饪

        fun onRightContinue() //右边继续烹饪

        fun onRightPause() //右边暂停烹饪

        fun onRightCancel() //右边取消烹饪

        fun onRightEnsure() //右边确认

        /**
         * Right-side counterpart of runLeftMode; it is reached from the right per-box control, or
         * from the shared control when the right side is selected.
         */
        fun runRightMode(listener: OnDeviceActionListener) //右边切换模式
    }

}
