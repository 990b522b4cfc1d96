/*
 * Shows and controls one cooking cavity of a device on a landscape screen. The user picks a mode
 * from tabs and a temperature and time on two wheels, then starts, pauses, continues, cancels or
 * schedules cooking through an IDeviceHandle. The handle reports device state through callbacks,
 * and each callback switches the screen between a selection layout (waiting, complete) and a run
 * panel (appointment, running, paused). EventBus subscriptions let speech commands and other pages
 * pick values and start, schedule or stop cooking; speech-driven changes reply with
 * SpeechControlResultEvent. The view is built once and reused, and the view setup must create the
 * handle before it builds the mode tabs.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.event.SelectModeTempTimeEvent
import com.aliyun.iot.ilop.horizontal_page.event.SingleMainStartAppointEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechCmdEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechControlResultEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.views.HorizonRunStateControlView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonToastHelper
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelView
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnControlShowStateListener
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.OnStoveListener
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.flycotablayout.SlidingTabLayout
import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DeviceCookModeFragment : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {

    /**
     * Empty array used only as the type template for toArray in showModeState. Java's toArray
     * allocates a new array of the right size when the given one is too small.
     */
    private val titles = arrayOf<String>()
    private var mDeviceHandle: IDeviceHandle? = null
    private lateinit var mTabLayoutMode: SlidingTabLayout
    /**
     * Modes the device accepts, loaded in showModeState. A tab position is used directly as an
     * index into this list.
     */
    private var acceptModes: ArrayList<CookModeEntity>? = null
    private lateinit var mTempSelectView: WheelView
    private lateinit var mLeftTempSelectLayout: FrameLayout
    private lateinit var mRightTimeSelectLayout: FrameLayout
    private lateinit var mTimeSelectView: WheelView
    private var currentSelectMode: CookModeEntity? = null
    /**
     * Read by every startMode call. Set from the wheel listener, from showSelectTempAndTime and
     * from selectTemp.
     */
    var currentSelectTemp: Int = 0
    var currentSelectTime: Int = 0 //最小时间单位默认是分钟
    /**
     * Passed as the appointment argument by the control view's runMode.
     */
    private var currentSelectAppointTime: Int = 0

    /**
     * Holds the temperature values in the same order as the temperature wheel's text items, so a
     * wheel index maps straight to a value. It is rebuilt each time a mode is shown.
     */
    private val showTemps = ArrayList<Int>()
    private val showTimes = ArrayList<Int>()
    /**
     * Set after the first onViewCreated so the base class's view setup runs only once for the
     * cached view.
     */
    var isNavigationViewInit = false

    private lateinit var mLeftRunText: AppCompatTextView
    private lateinit var mRightRunText: AppCompatTextView
    private lateinit var mLayoutRunMode: LinearLayoutCompat
    private lateinit var mTvRunState: AppCompatTextView
    private lateinit var mTvRunMode: AppCompatTextView
    private lateinit var mTvRunSetTemp: AppCompatTextView
    private lateinit var mTvRunSetTime: AppCompatTextView
    private lateinit var mPager: ViewPager
    private lateinit var mWorkControlView: HorizonRunStateControlView
    private lateinit var mIvRightFire: AppCompatImageView
    private lateinit var mIvLeftFire: AppCompatImageView
    private lateinit var mTvRunMultiStep: AppCompatTextView
    /**
     * The four drawables are read from the views on first use and cached here, so later calls
     * reuse the same animation objects.
     */
    var leftFireAnim: AnimationDrawable? = null
    var rightFireAnim: AnimationDrawable? = null
    var rightCycle: AnimationDrawable? = null
    var leftCycle: AnimationDrawable? = null

    /**
     * Set when the completion dialog is shown. It is cleared by every other state callback, so the
     * dialog appears once per completion and not on repeated complete reports.
     */
    private var isComplete = false
    private var completeDialog: HxrNfcDialog? = null


    /**
     * Maps a work state to a color resource. Running and any unknown state share one color, the
     * three pause states share another, and appointment and preheating share a third.
     */
    private fun getWorkStateColor(workState: Int): Int {
        if (workState == StOvStateEnum.RUNNING.value) {
            return R.color.hxr_color_01C44D
        } else if (workState == StOvStateEnum.PAUSE.value) {
            return R.color.hxr_font_color_E64340
        } else if (workState == StOvStateEnum.APPOINT_PAUSE.value || workState == StOvStateEnum.PREHEATING_PAUSE.value) {
            return R.color.hxr_font_color_E64340
        } else if (workState == StOvStateEnum.APPOINTMENT.value) {
            return R.color.hxr_color_F59A41
        } else if (workState == StOvStateEnum.PREHEATING.value) {
            return R.color.hxr_color_F59A41
        }
        return R.color.hxr_color_01C44D
    }

    /**
     * Does nothing when the fragment has no context, which leaves mDeviceHandle null. Every later
     * handle call is null-safe, so it then becomes a no-op.
     */
    private fun initHandle() {
        context?.let {
            // The device object is looked up by iotId, and productKey is passed alongside it. Both
            // are read from the arguments in onCreateView before this runs.
            mDeviceHandle = SingleBoxStoveImpl(
                productKey,
                MarsDevicesManager.get().getDeviceByIotId(it, iotId)
            )
            // The state listener is registered before initProxy, so the first state the handle
            // reports can reach the layout methods.
            mDeviceHandle?.notifyControlViewState(object : OnControlShowStateListener {
                override fun showAppoint() {
                    this@DeviceCookModeFragment.isComplete = false
                    this@DeviceCookModeFragment.showBoxAppointment()
                }

                override fun showOnComplete() {
                    this@DeviceCookModeFragment.showBoxOnComplete()
                }

                override fun showOnPause() {
                    this@DeviceCookModeFragment.isComplete = false
                    this@DeviceCookModeFragment.showBoxOnPause()
                    mDeviceHandle?.let {
                        // Only the left-cavity door state is checked. The toast appears only when
                        // the pause comes while that door reports open.
                        if (it.getDoorShowState(SideEnum.LEFT_CAVITY.value) == DoorStateEnum.OPEN.desc) {
                            HorizonToastHelper.toast("腔门打开，暂停烹饪")
                        }
                    }
                }

                override fun showRunning() {
                    this@DeviceCookModeFragment.isComplete = false
                    this@DeviceCookModeFragment.showBoxRunning()
                }

                override fun showWaiting() {
                    this@DeviceCookModeFragment.isComplete = false
                    this@DeviceCookModeFragment.showBoxWaiting()
                }
            })
            mDeviceHandle?.initProxy()
            // Only the on/off flags of each burner are used. The temperature callbacks are left
            // empty, so stove temperatures never reach this screen.
            mDeviceHandle?.listenerStoveState(object : OnStoveListener {
                override fun onStoveStateChange(left: Boolean, right: Boolean) {
                    showStoveFire(left, right)
                }

                override fun onLeftStoveTempChange(isEnabled: Boolean, temp: Int) {
                }

                override fun onRightStoveTempChange(isEnabled: Boolean, temp: Int) {
                }
            })
        }

    }


    private fun initListener() {
        // Each button shows a loading state first and then hands the command to the handle. The
        // callback object it passes receives this fragment, so the reply can update the screen.
        mWorkControlView.onItemClick = (object : HorizonRunStateControlView.OnItemClickListener {
            override fun onPause() {
                showLoading()
                mDeviceHandle?.sendPause(DeviceCookModeInitPauseListener(this@DeviceCookModeFragment))
            }

            override fun onEnsure() {
                showLoading()
                mDeviceHandle?.sendEnsure(DeviceCookModeInitEnsureListener(this@DeviceCookModeFragment))
            }

            // Cancel and continue need a context, so with no context they neither show loading nor
            // send anything.
            override fun onCancel() {
                context?.let {
                    showLoading()
                    mDeviceHandle?.sendCancel(
                        it,
                        DeviceCookModeInitCancelListener(this@DeviceCookModeFragment)
                    )
                }
            }

            override fun onContinue() {
                context?.let {
                    showLoading()
                    mDeviceHandle?.sendContinue(
                        it,
                        DeviceCookModeInitContinueListener(this@DeviceCookModeFragment)
                    )
                }
            }

            override fun onStart() {
                showLoading()
                mDeviceHandle?.sendStart(DeviceCookModeInitStartListener(this@DeviceCookModeFragment))
            }

            // Starts cooking with the current tab's mode and the wheels' temperature and time.
            // With no mode selected, mode 0 is sent.
            override fun runMode(listener: OnDeviceActionListener) {
                context?.let {
                    mDeviceHandle?.startMode(
                        it,
                        4,
                        currentSelectAppointTime,
                        productType,
                        currentSelectMode?.mode ?: 0,
                        0,
                        currentSelectTemp,
                        currentSelectTime,
                        listener
                    )
                }
            }

        })
        // Indices outside the list are ignored, which keeps the last value. The list and the wheel
        // adapter are rebuilt together in showSelectTempAndTime, so in-range indices match the
        // wheel's items.
        mTimeSelectView.setOnItemSelectedListener { index ->
            if (index < showTimes.size && index >= 0) {
                currentSelectTime = showTimes[index]
            }
        }
        mTempSelectView.setOnItemSelectedListener { index ->
            if (index < showTemps.size && index >= 0) {
                currentSelectTemp = showTemps[index]
            }
        }
    }

    /**
     * Both wheels get the same style. Non-cyclic means scrolling stops at the range ends instead
     * of wrapping from max back to min.
     */
    private fun initModeView() {
        mTempSelectView.setTextSize(19f)
        mTempSelectView.setTextColorCenter(resources.getColor(R.color.hxr_font_color_white))
        mTempSelectView.setCyclic(false)
        mTempSelectView.setItemsVisibleCount(5)
        mTempSelectView.setTextXOffset(80)
        mTempSelectView.setLineSpacingMultiplier(2f)
        mTempSelectView.setDividerType(WheelView.DividerType.NULL)

        //右侧
        mTimeSelectView.setTextSize(19f)
        mTimeSelectView.setTextColorCenter(resources.getColor(R.color.hxr_font_color_white))
        mTimeSelectView.setCyclic(false)
        mTimeSelectView.setItemsVisibleCount(5)
        mTimeSelectView.setTextXOffset(80)
        mTimeSelectView.setLineSpacingMultiplier(2f)
        mTimeSelectView.setDividerType(WheelView.DividerType.NULL)
    }

    /**
     * The two run-text backgrounds must be AnimationDrawable, or the cast throws. Only rightCycle
     * is checked because both drawables are cached together. Stopping needs no null check on first
     * use, since the safe calls skip a null drawable.
     */
    private fun showAnim(show: Boolean) {
        if (show) {
            //开始动画
            if (rightCycle == null) {
                rightCycle = mRightRunText.background as AnimationDrawable
                leftCycle = mLeftRunText.background as AnimationDrawable
            }
            // start is called only on an animation that is not already running.
            if (rightCycle?.isRunning == false) {
                rightCycle?.start()
            }
            if (leftCycle?.isRunning == false) {
                leftCycle?.start()
            }
        } else {
            leftCycle?.stop()
            rightCycle?.stop()
        }
    }

    /**
     * Hides the mode tabs and wheels and shows the run panel. The right text shows the device's
     * remaining appointment time in minutes. The multi-step label stays hidden in this state.
     */
    private fun showBoxAppointment() {
        mWorkControlView.setAppoint()
        mLeftRunText.visibility = View.VISIBLE
        mRightRunText.visibility = View.VISIBLE
        mLeftTempSelectLayout.visibility = View.GONE
        mRightTimeSelectLayout.visibility = View.GONE
        mTabLayoutMode.visibility = View.GONE
        mLayoutRunMode.visibility = View.VISIBLE
        mTvRunMultiStep.visibility = View.GONE
        // If the handle has no current work info, the run texts keep whatever they showed before.
        // The layout and animation still switch.
        mDeviceHandle?.currentWorkInfo?.let {
            UIUtils.setText(mLeftRunText, "倒计时")
            UIUtils.setText(mRightRunText, "剩余时间\n${it.leftOrderTime}min")
            UIUtils.setText(mTvRunState, it.workStateText)
            context?.resources?.getColor(getWorkStateColor(it.workState))?.let { color ->
                mTvRunState.setTextColor(color)
            }
            UIUtils.setText(mTvRunMode, it.modeText)
            UIUtils.setText(mTvRunSetTemp, "${it.workSetTemp}℃")
            UIUtils.setText(mTvRunSetTime, "${it.workSetTime}分钟")
        }
        showAnim(true)
    }

    /**
     * Returns to the selection layout and stops the run animation. The completion dialog is built
     * only on the first complete report after another state.
     */
    private fun showBoxOnComplete() {
        mWorkControlView.setOnComplete()
        mLeftRunText.visibility = View.GONE
        mRightRunText.visibility = View.GONE
        mLayoutRunMode.visibility = View.GONE
        mLeftTempSelectLayout.visibility = View.VISIBLE
        mRightTimeSelectLayout.visibility = View.VISIBLE
        mTabLayoutMode.visibility = View.VISIBLE
        mTvRunMultiStep.visibility = View.GONE
        showAnim(false)
        if (!isComplete) {
            isComplete = true
            // An earlier dialog still on screen is dismissed before a new one replaces the
            // reference.
            if (completeDialog?.isShowing == true) {
                completeDialog?.dismissDialog()
            }
            context?.let {
                completeDialog = HxrNfcDialog.builder(it)
                    .setTitle("烹饪完成")
                    .setContent("快去享受美食吧~")
                    .setLeftTxet("完成")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(builder: HxrNfcDialog?) {
                            builder?.dismiss()
                            mDeviceHandle?.sendEnsure(DeviceCookModeBoxCancelListener())
                        }
                    }).show()
            }
        }
    }

    /**
     * Same layout as running, but the control view shows pause actions. The left text shows the
     * live cavity temperature and the right the remaining time in minutes.
     */
    private fun showBoxOnPause() {
        mWorkControlView.setOnPause()
        mLeftRunText.visibility = View.VISIBLE
        mRightRunText.visibility = View.VISIBLE
        mLeftTempSelectLayout.visibility = View.GONE
        mRightTimeSelectLayout.visibility = View.GONE
        mTabLayoutMode.visibility = View.GONE
        mLayoutRunMode.visibility = View.VISIBLE
        // Hidden first so that showMultiStep below is what decides visibility. With no work info,
        // the label stays hidden.
        mTvRunMultiStep.visibility = View.GONE
        mDeviceHandle?.currentWorkInfo?.let {
            UIUtils.setText(mLeftRunText, "当前温度\n${it.runningTemp}℃")
            UIUtils.setText(mRightRunText, "剩余时间\n${it.leftTime}min")
            UIUtils.setText(mTvRunState, it.workStateText)
            context?.resources?.getColor(getWorkStateColor(it.workState))?.let { color ->
                mTvRunState.setTextColor(color)
            }
            UIUtils.setText(mTvRunMode, it.modeText)
            UIUtils.setText(mTvRunSetTemp, "${it.workSetTemp}℃")
            UIUtils.setText(mTvRunSetTime, "${it.workSetTime}分钟")
            showMultiStep(it.maxStep, it.currentStep)
        }
        showAnim(true)
    }

    /**
     * Same panel as the paused state. Only the control view's mode differs, via setRunning.
     */
    private fun showBoxRunning() {
        mWorkControlView.setRunning()
        mLeftRunText.visibility = View.VISIBLE
        mRightRunText.visibility = View.VISIBLE
        mLeftTempSelectLayout.visibility = View.GONE
        mRightTimeSelectLayout.visibility = View.GONE
        mTabLayoutMode.visibility = View.GONE
        mLayoutRunMode.visibility = View.VISIBLE
        mTvRunMultiStep.visibility = View.GONE
        mDeviceHandle?.currentWorkInfo?.let {
            UIUtils.setText(mLeftRunText, "当前温度\n${it.runningTemp}℃")
            UIUtils.setText(mRightRunText, "剩余时间\n${it.leftTime}min")
            UIUtils.setText(mTvRunState, it.workStateText)
            context?.resources?.getColor(getWorkStateColor(it.workState))?.let { color ->
                mTvRunState.setTextColor(color)
            }
            UIUtils.setText(mTvRunMode, it.modeText)
            UIUtils.setText(mTvRunSetTemp, "${it.workSetTemp}℃")
            UIUtils.setText(mTvRunSetTime, "${it.workSetTime}分钟")
            showMultiStep(it.maxStep, it.currentStep)
        }
        showAnim(true)
    }

    /**
     * Same layout as the complete state, but without the dialog. The user can pick a mode,
     * temperature and time again.
     */
    private fun showBoxWaiting() {
        mWorkControlView.setWaiting()
        mLeftRunText.visibility = View.GONE
        mRightRunText.visibility = View.GONE
        mLayoutRunMode.visibility = View.GONE
        mLeftTempSelectLayout.visibility = View.VISIBLE
        mRightTimeSelectLayout.visibility = View.VISIBLE
        mTabLayoutMode.visibility = View.VISIBLE
        mTvRunMultiStep.visibility = View.GONE
        showAnim(false)
    }


    /**
     * Each accepted mode becomes a tab backed by an empty NullFragment. The pager exists only to
     * drive the tab strip.
     */
    private fun showModeState() {
        acceptModes =
            mDeviceHandle?.getAcceptModes(SideEnum.SINGLE_CAVITY.value, 1)
        val mTitles = arrayListOf<String>()
        acceptModes?.forEach {
            mTitles.add(it.name_cn)
        }
        val fragments = arrayListOf<Fragment>()
        for (i in 0 until mTitles.size) {
            fragments.add(NullFragment())
        }
        // Requires the fragment's context to be a FragmentActivity, or the cast throws.
        mTabLayoutMode.setViewPager(mPager, mTitles.toArray(titles), context as FragmentActivity, fragments)
        mTabLayoutMode.currentTab = 0
        // The first mode is selected and the wheels are filled for it. If the handle returned a
        // list, the list must not be empty for get(0).
        currentSelectMode = acceptModes?.get(0)
        showSelectTempAndTime(currentSelectMode)
        mTabLayoutMode.setOnTabSelectListener(object : OnTabSelectListener {
            // Switching tabs replaces the mode and rebuilds both wheels at that mode's default
            // values. Any temperature or time picked before is lost.
            override fun onTabSelect(position: Int) {
                currentSelectMode = acceptModes?.get(position)
                currentSelectMode?.let {
                    showSelectTempAndTime(it)
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * The label shows only when both counts are positive. For example, maxStep 3 and currentStep 2
     * show "2段", while maxStep 0 hides it.
     */
    private fun showMultiStep(maxStep: Int, currentStep: Int) {
        if (maxStep > 0 && currentStep > 0) {
            mTvRunMultiStep.visibility = View.VISIBLE
            mTvRunMultiStep.text = "${currentStep}段"
        } else {
            mTvRunMultiStep.visibility = View.GONE
        }
    }

    /**
     * Rebuilds both wheels from the mode's inclusive ranges and selects the default values. For
     * example, min_temp 50, max_temp 230 and default_temp 180 give 181 items, index 130 and
     * currentSelectTemp 180.
     */
    private fun showSelectTempAndTime(selectMode: CookModeEntity?) {
        selectMode?.let {
            //温度
            var selectIndex = 0
            val temps = arrayListOf<String>()
            val defaultTemp = selectMode.default_temp
            showTemps.clear()
            for (i in selectMode.min_temp..selectMode.max_temp) {
                // If the default lies outside the range, selectIndex stays 0 and the wheel starts
                // at the minimum. The range must not be empty (min > max), or
                // showTemps[selectIndex] throws.
                if (defaultTemp == i) {
                    selectIndex = i - selectMode.min_temp
                }
                temps.add("${i}℃")
                showTemps.add(i)
            }
            mTempSelectView.adapter = (CustomWheelAdapter(temps))
            mTempSelectView.setCurrentItem(selectIndex)
            // The value is assigned here directly instead of relying on the wheel's item-selected
            // listener.
            currentSelectTemp = showTemps[selectIndex]
            //时间
            selectIndex = 0
            val times = arrayListOf<String>()
            val defaultTime = selectMode.default_time
            showTimes.clear()
            // Same scheme for time. For example, min_time 1, max_time 120 and default_time 30 give
            // 120 items, index 29 and currentSelectTime 30.
            for (i in selectMode.min_time..selectMode.max_time) {
                if (defaultTime == i) {
                    selectIndex = i - selectMode.min_time
                }
                times.add("${i}min")
                showTimes.add(i)
            }
            mTimeSelectView.adapter = (CustomWheelAdapter(times))
            mTimeSelectView.setCurrentItem(selectIndex)
            currentSelectTime = showTimes[selectIndex]
        }
    }

    /**
     * Each burner image's drawable must be an AnimationDrawable. Left and right are handled
     * independently: on starts the flame and shows the image, off stops it and hides the image.
     */
    private fun showStoveFire(left: Boolean, right: Boolean) {
        if (leftFireAnim == null) {
            leftFireAnim = mIvLeftFire.drawable as AnimationDrawable
        }
        if (rightFireAnim == null) {
            rightFireAnim = mIvRightFire.drawable as AnimationDrawable
        }
        if (left) {
            if (leftFireAnim?.isRunning == false) {
                leftFireAnim?.start()
            }
            mIvLeftFire.visibility = View.VISIBLE
        } else {
            leftFireAnim?.stop()
            mIvLeftFire.visibility = View.GONE
        }

        if (right) {
            if (rightFireAnim?.isRunning == false) {
                rightFireAnim?.start()
            }
            mIvRightFire.visibility = View.VISIBLE
        } else {
            rightFireAnim?.stop()
            mIvRightFire.visibility = View.GONE
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_herizon_cookmode
    }

    /**
     * Order matters. Views are looked up first, the wheels are styled, listeners are attached, and
     * the handle is created before showModeState, which asks that handle for the accepted modes.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mTabLayoutMode = findViewById(R.id.tablayout_mode)
        mTempSelectView = findViewById(R.id.view_left_temp)
        mLeftTempSelectLayout = findViewById(R.id.layout_left_temp_select)
        mRightTimeSelectLayout = findViewById(R.id.layout_right_time_select)
        mTimeSelectView = findViewById(R.id.wheel_right_time)

        mLeftRunText = findViewById(R.id.tv_left_run_text)
        mRightRunText = findViewById(R.id.tv_right_run_text)
        mLayoutRunMode = findViewById(R.id.layout_run_mode)
        mTvRunState = findViewById(R.id.tv_run_state)
        mTvRunMode = findViewById(R.id.tv_run_mode)
        mTvRunSetTemp = findViewById(R.id.tv_run_temp)
        mTvRunSetTime = findViewById(R.id.tv_run_time)
        mPager = findViewById(R.id.null_pager)
        mWorkControlView = findViewById(R.id.view_work_control)
        mIvRightFire = findViewById(R.id.iv_right_fire)
        mIvLeftFire = findViewById(R.id.iv_left_fire)
        mTvRunMultiStep = findViewById(R.id.tv_multi_step)

        initModeView()
        initListener()
        initHandle()
        showModeState()
    }

    /**
     * Registration is tied to the fragment's lifecycle, not its view's. It is paired with
     * unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Holds the first inflated view so later onCreateView calls return it instead of inflating and
     * running initContentView again.
     */
    private var lastView: View? = null
    private var productKey: String = ""
    private var iotId: String = ""
    private var productType: String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (lastView == null) {
            // The arguments are read before super.onCreateView, which runs initContentView: initHandle
            // and showModeState need iotId, productKey and productType.
            iotId = arguments?.getString("iotId") ?: ""
            productKey = arguments?.getString("productKey") ?: ""
            // The product model comes from the bound-device record for iotId. It is blank when no
            // record or model is found, and that blank value is then passed to every startMode
            // call.
            productType = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel ?: ""
            val view = super.onCreateView(inflater, container, savedInstanceState)
            this.lastView = view
            view
        } else {
            lastView
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * On a repeat call for the cached view the base class is skipped, so its setup does not run
     * twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isNavigationViewInit) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        isNavigationViewInit = true
    }

    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        return ViewPagerPresenter(this)
    }


    /**
     * Finds the tab for a mode code. With duplicate codes the last match wins, since the loop
     * never stops early. An unknown code only shows a toast.
     */
    fun selectMode(mode: Int) {

        var mSelectMode: CookModeEntity? = null
        var mSelectModeIndex = 0
        acceptModes?.forEachIndexed { index, cookModeEntity ->
            if (cookModeEntity.mode == mode) {
                mSelectMode = cookModeEntity
                mSelectModeIndex = index
            }
        }
        if (mSelectMode == null) {
            ToastHelper.toast("当前不支持的模式")
            return
        }
        // The !! is needed because a var assigned inside the lambda cannot be smart-cast. The null
        // case has already returned above.
        selectMode(mSelectMode!!, mSelectModeIndex)
    }


    /**
     * Moves the tab strip to index and rebuilds both wheels at the mode's defaults. The index must
     * match the position of selectMode in acceptModes.
     */
    fun selectMode(selectMode: CookModeEntity, index: Int) {
        mTabLayoutMode.currentTab = index
        currentSelectMode = selectMode
        showSelectTempAndTime(currentSelectMode)
    }

    /**
     * Applies one field per event, checked in order: mode, then temperature, then time. A nonzero
     * mode makes temp and time in the same event ignored. Each branch posts a success or failure
     * result.
     */
    @Subscribe
    fun selectModeTempTime(event: SelectModeTempTimeEvent) {
        if (event.mode != 0) {
            if (ModeUtils.isModeValid(productKey, event.mode)) {
                selectMode(event.mode)
                EventBus.getDefault().post(SpeechControlResultEvent(true, event.successMsg))
            } else {
                EventBus.getDefault().post(SpeechControlResultEvent(false, "模式不支持"))
            }
        } else if (event.temp != 0) {
            // Bounds are inclusive and come from the current mode. With no mode selected both are
            // 0, so any nonzero temperature fails. For example, a range of 50..230 rejects 250 and
            // accepts 200.
            if (event.temp < (currentSelectMode?.min_temp ?: 0) || event.temp > (currentSelectMode?.max_temp
                    ?: 0)
            ) {
                EventBus.getDefault().post(SpeechControlResultEvent(false, "温度超出当前模式范围"))
            } else {
                selectTemp(event.temp)
                EventBus.getDefault().post(SpeechControlResultEvent(true, event.successMsg))
            }
        } else if (event.time != 0) {
            if (event.time < (currentSelectMode?.min_time
                    ?: 0) || event.time > (currentSelectMode?.max_time ?: 0)
            ) {
                EventBus.getDefault().post(SpeechControlResultEvent(false, "时间超出当前模式范围"))
            } else {
                selectTime(event.time)
                EventBus.getDefault().post(SpeechControlResultEvent(true, event.successMsg))
            }
        } else {
            EventBus.getDefault().post(SpeechControlResultEvent(true, event.successMsg))
        }
    }

    /**
     * Looks up the wheel index for temp. For example, in a list 50..230, 200 gives index 150. A
     * value not in the list falls back to index 0, the minimum. An empty list makes showTemps[0]
     * throw.
     */
    fun selectTemp(temp: Int) {
        var findIndex = 0
        showTemps.forEachIndexed { index, i ->
            if (temp == i) {
                findIndex = index
            }
        }
        mTempSelectView.setCurrentItem(findIndex)
        currentSelectTemp = showTemps[findIndex]
    }

    /**
     * Same lookup for time. A missing value selects the first entry of the current range.
     */
    fun selectTime(time: Int) {
        var findIndex = 0
        showTimes.forEachIndexed { index, i ->
            if (time == i) {
                findIndex = index
            }
        }
        mTimeSelectView.setCurrentItem(findIndex)
        currentSelectTime = showTimes[findIndex]
    }


    /**
     * Handles three speech actions and ignores all others without posting a result. The device's
     * reply goes to the callback object that receives the event.
     */
    @Subscribe
    fun speechCmd(event: SpeechCmdEvent) {
        when (event.action) {
            "ORDER" -> {
                context?.let {
                    // For ORDER, the speech result's value is parsed as the appointment argument.
                    // A non-numeric value makes toInt throw.
                    mDeviceHandle?.startMode(
                        it,
                        4,
                        event.resultEvent.value.toInt(),
                        productType,
                        currentSelectMode?.mode ?: 0,
                        0,
                        currentSelectTemp,
                        currentSelectTime,
                        DeviceCookModeSpeechCmdListener(event)
                    )
                }
            }

            "OPEN_DEVICE" -> if (event.resultEvent.key == "SteamFunc") {
                context?.let {
                    // Starts with the current selections and an appointment argument of 0. This
                    // path runs only for the SteamFunc key; other keys post a result without
                    // contacting the device.
                    mDeviceHandle?.startMode(
                        it,
                        4, 0,
                        productType,
                        currentSelectMode?.mode ?: 0,
                        0,
                        currentSelectTemp,
                        currentSelectTime,
                        DeviceCookModeSpeechCmdSecondListener(event)
                    )
                }
            } else {
                EventBus.getDefault().post(SpeechControlResultEvent(true, "语音执行错误"))
            }

            "CLOSE_DEVICE" -> if (event.resultEvent.key == "SteamFunc") {
                // Uses the handle's left-box cancel, not the control view's cancel path, and so
                // needs no context.
                mDeviceHandle?.cancelLeftBox(DeviceCookModeSpeechCmdThirdListener(event))
            } else {
                EventBus.getDefault().post(SpeechControlResultEvent(true, "语音执行错误"))
            }


        }
    }

    @Subscribe
    fun startAppointEvent(event: SingleMainStartAppointEvent) {
        startAppointment()
    }

    /**
     * Lists the configured startHour..endHour values (inclusive) as the first column. Kotlin
     * evaluates both ends once, so the config is read twice before the loop. The title summarises
     * the current mode, temperature and time; with no mode it contains "null".
     */
    fun startAppointment() {
        context?.let { context ->

            val mMinDatas = arrayListOf<String>()
            for (i in AppointTimeEnum.getDefaultAppointTimeConfig(productKey).startHour..AppointTimeEnum.getDefaultAppointTimeConfig(
                    productKey
                ).endHour) {
                mMinDatas.add(i.toString())
            }
            val ordinaryFoodInfo =
                "${currentSelectMode?.name_cn} $currentSelectTemp℃ $currentSelectTime" +
                        "分钟"

            HxrNfcAppointmentDialog.builder(context)
                .setTitle(ordinaryFoodInfo)
                .setFirstDatas_2(mMinDatas)
                .setLeftTxet("取消")
                .setLeftClick(DeviceCookModeAppointmentCancelListener())
                .setRightText("立即预约")
                .setRightClick(object : HxrNfcAppointmentDialog.OnAppointmentListener {
                    // The dialog is dismissed before the command is sent. The two picked values
                    // are combined as min * 60 + sec, so 2 and 30 send 150 as the appointment
                    // argument.
                    override fun onClick(min: Int, sec: Int, builder: HxrNfcAppointmentDialog?) {
                        builder?.dismissDialog()
                        val seconds = min * 60 + sec
                        mDeviceHandle?.startMode(
                            context,
                            4,
                            seconds,
                            productType,
                            currentSelectMode?.mode ?: 0,
                            0,
                            currentSelectTemp,
                            currentSelectTime,
                            DeviceCookModeAppointmentClickListener(builder)
                        )
                    }
                }).setLastLabel("后启动")
                .show()
        }
    }



}
