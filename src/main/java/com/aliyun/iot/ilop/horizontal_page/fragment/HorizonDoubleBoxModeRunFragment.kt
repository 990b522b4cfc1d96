/*
 * Shows a two-cavity stove either as a cook-mode picker (a tab per accepted mode plus temperature
 * and time wheels) or as the running state of the selected cavity. initContentView binds the
 * views, then styles the wheels, wires the control and wheel listeners, builds the
 * SingleBoxStoveImpl device handle, and only then loads each cavity's accepted modes, because
 * initModes reads from that handle. Every device property change and every side switch goes
 * through showDoubleBoxState, which decides what is visible. The tab and wheel choices are kept in
 * currentSelectMode, currentSelectTemp and currentSelectTime, which the start and appointment
 * commands read. The view is built once and cached, and the fragment is subscribed to EventBus
 * from onCreate to onDestroy.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.event.SingleMainStartAppointEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.model.BoxWorkStateEntity
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.horizontal_page.views.DoubleBoxBackgroundView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonBoxWorkingStateView
import com.aliyun.iot.ilop.horizontal_page.views.HorizonDoubleBoxControlStateView
import com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelView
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

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 双腔灶 选择模式 和 模式中的运行状态一起，模拟多标签。
 */
class HorizonDoubleBoxModeRunFragment : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {


    /**
     * Accepted cook modes per cavity, read once from the device handle in initModes; null while no
     * handle exists. Tab positions index straight into the list of the side being shown.
     */
    private var leftAcceptModes: ArrayList<CookModeEntity>? = null
    private var rightAcceptModes: ArrayList<CookModeEntity>? = null
    private var acceptModes: ArrayList<CookModeEntity>? = null
    private lateinit var mDoubleBoxBgView: DoubleBoxBackgroundView
    private lateinit var mLayoutModeSelect: FrameLayout
    private lateinit var mWorkControlView: HorizonDoubleBoxControlStateView
    /**
     * Temperature and time in the form sent to the device; set from the mode defaults in
     * showSelectTempAndTime and replaced whenever a wheel item is selected.
     */
    var currentSelectTemp = 0
    var currentSelectTime = 0
    /**
     * Mode behind the selected tab; its mode value, or 0 when null, is what the start and
     * appointment commands send.
     */
    private var currentSelectMode: CookModeEntity? = null
    private var currentSelectAppointTime = 0
    private lateinit var mTabLayoutMode: SlidingTabLayout
    private lateinit var mLeftTempSelectLayout: FrameLayout
    private lateinit var mTempSelectView: WheelView
    private lateinit var mRightTimeSelectLayout: FrameLayout
    private lateinit var mTimeSelectView: WheelView
    private lateinit var mLeftRunText: AppCompatTextView
    private lateinit var mRightRunText: AppCompatTextView
    private lateinit var mIvLeftFire: AppCompatImageView
    private lateinit var mIvRightFire: AppCompatImageView

    /**
     * Fire animations of the two stove images, cast from their drawables on first use in
     * showStoveFire.
     */
    var leftFireAnim: AnimationDrawable? = null
    var rightFireAnim: AnimationDrawable? = null
    /**
     * Animated backgrounds of the two run texts; showAnim fills both together the first time it
     * starts them.
     */
    var rightCycle: AnimationDrawable? = null
    var leftCycle: AnimationDrawable? = null
    private lateinit var mLeftDoubleRunView: HorizonBoxWorkingStateView
    private lateinit var mRightDoubleRunView: HorizonBoxWorkingStateView
    private lateinit var mPager: ViewPager
    private var iotId: String = ""
    var isNavigationViewInit = false
    /**
     * View kept after the first onCreateView so later calls return the same hierarchy instead of
     * inflating it again.
     */
    private var lastView: View? = null
    private var productType: String = ""
    private var productKey: String = ""

    /**
     * Empty typed array passed to toArray, which then allocates a String array of the right size
     * for the tab titles.
     */
    private val titles = arrayOf<String>()

    //设置显示模式选择是左还是右。
    private var mCurrentShowModeTypeIsLeft: Boolean = true

    /**
     * Values behind each wheel row, in row order, so a selected index maps straight to the value
     * to send.
     */
    private var showTemps: ArrayList<Int> = ArrayList()
    private var showTimes: ArrayList<Int> = ArrayList()

    /**
     * Null when the fragment had no context during initHandle; each later use goes through a safe
     * call and is then skipped.
     */
    private var mDeviceHandle: IDeviceHandle? = null
    private var onDevicePropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    /**
     * Side the user is viewing; it picks which cavity's state drives the screen and which cavity
     * an appointment starts.
     */
    private var isCurrentSelectLeft = true

    /**
     * Records the viewed side and redraws at once with the handle's latest working info; before
     * initHandle has run only the flag changes.
     */
    fun setCurrentSelectBox(left: Boolean) {
        this.isCurrentSelectLeft = left
        mDeviceHandle?.let {
            showDoubleBoxState(left, it.leftBoxWorkingInfo, it.rightBoxWorkingInfo)
        }
    }

    /**
     * Builds the handle from the device found by iotId and productKey, so both must already be
     * read from the arguments.
     */
    private fun initHandle() {
        val context = context
        context?.let {
            val device = MarsDevicesManager.get().getDeviceByIotId(it, iotId)
            mDeviceHandle = SingleBoxStoveImpl(productKey, device)
            // Kept in a field so onDestroy can remove exactly this listener; every property change
            // redraws with the side viewed at that moment.
            onDevicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    mDeviceHandle?.let {
                        showDoubleBoxState(isCurrentSelectLeft, it.leftBoxWorkingInfo, it.rightBoxWorkingInfo)
                    }
                }
            }
            mDeviceHandle?.addDeviceChangeListener(
                onDevicePropertiesChangeListener!!
            )
            // The listener is added before initProxy, so changes that arrive once the proxy is up
            // are not missed.
            mDeviceHandle?.initProxy()
            // Only the combined on/off callback is acted on; the per-burner temperature callbacks
            // are left empty.
            mDeviceHandle?.listenerStoveState(object : OnStoveListener {
                override fun onLeftStoveTempChange(on: Boolean, temp: Int) {

                }

                override fun onRightStoveTempChange(on: Boolean, temp: Int) {

                }

                override fun onStoveStateChange(leftOn: Boolean, rightOn: Boolean) {
                    showStoveFire(leftOn, rightOn)
                }

            })
            // Paints the state already held by the handle without waiting for the first change.
            mDeviceHandle?.let {
                showDoubleBoxState(
                    isCurrentSelectLeft, it.leftBoxWorkingInfo, it.rightBoxWorkingInfo
                )
            }
        }
    }

    /**
     * Starts an animation only when it is not already running, so repeated calls with the same
     * state don't restart it; an off burner has its animation stopped and its image removed from
     * layout.
     */
    private fun showStoveFire(leftOn: Boolean, rightOn: Boolean) {
        // The cast assumes the layout gives each fire image an AnimationDrawable; it is done once
        // and reused.
        if (leftFireAnim == null) {
            leftFireAnim = mIvLeftFire.drawable as AnimationDrawable
        }
        if (rightFireAnim == null) {
            rightFireAnim = mIvRightFire.drawable as AnimationDrawable
        }
        if (leftOn) {
            if (leftFireAnim?.isRunning != true) {
                leftFireAnim?.start()
            }
            mIvLeftFire.visibility = View.VISIBLE

        } else {
            leftFireAnim?.stop()
            mIvLeftFire.visibility = View.GONE
        }

        if (rightOn) {
            if (rightFireAnim?.isRunning != true) {
                rightFireAnim?.start()
            }
            mIvRightFire.visibility = View.VISIBLE
        } else {
            rightFireAnim?.stop()
            mIvRightFire.visibility = View.GONE
        }
    }

    /**
     * Each start, pause, continue and cancel button shows the loading state and sends its command
     * with a listener bound to this fragment. Commands that take a context are skipped when the
     * fragment is detached.
     */
    private fun initListener() {
        mWorkControlView.doubleBoxControl = (object :
            HorizonDoubleBoxControlStateView.DoubleBoxControlClickListener {

            override fun onLeftContinue() {
                context?.run {
                    showLoading()
                    mDeviceHandle?.sendLeftContinue(this, LeftContinueListener(this@HorizonDoubleBoxModeRunFragment))
                }
            }

            override fun onRightStart() {
                context?.run {
                    showLoading()
                    mDeviceHandle?.sendRightStart(RightStartListener(this@HorizonDoubleBoxModeRunFragment))
                }
            }

            override fun onLeftCancel() {
                context?.run {
                    showLoading()
                    mDeviceHandle?.sendLeftCancel(this, LeftCancelListener(this@HorizonDoubleBoxModeRunFragment))
                }
            }

            override fun onRightCancel() {
                context?.run {
                    showLoading()
                    mDeviceHandle?.sendRightCancel(this, RightCancelListener(this@HorizonDoubleBoxModeRunFragment))
                }
            }

            // Both sides send the same ensure command and differ only in the listener that handles
            // the reply.
            override fun onLeftEnsure() {
                showLoading()
                mDeviceHandle?.sendDoubleBoxEnsure(LeftEnsureListener(this@HorizonDoubleBoxModeRunFragment))
            }

            override fun onRightEnsure() {
                showLoading()
                mDeviceHandle?.sendDoubleBoxEnsure(RightEnsureListener(this@HorizonDoubleBoxModeRunFragment))
            }


            override fun onRightContinue() {
                context?.run {
                    showLoading()
                    mDeviceHandle?.sendRightContinue(this, RightContinueListener(this@HorizonDoubleBoxModeRunFragment))
                }
            }

            override fun onRightPause() {
                showLoading()
                mDeviceHandle?.sendRightPause(RightPauseListener(this@HorizonDoubleBoxModeRunFragment))
            }

            override fun onLeftStart() {
                context?.run {
                    showLoading()
                    mDeviceHandle?.sendLeftStart(LeftStartListener(this@HorizonDoubleBoxModeRunFragment))
                }
            }

            // Unlike the other buttons this shows no loading state and forwards the caller's
            // listener. It sends the current tab and wheel values with a sub-level of 0, and
            // productType goes only to the left-cavity call.
            override fun runLeftMode(listener: OnDeviceActionListener) {
                context?.run {
                    mDeviceHandle?.startLeftBoxMode(
                        this, 4, currentSelectAppointTime,
                        productType, currentSelectMode?.mode ?: 0, 0, currentSelectTemp,
                        currentSelectTime, listener
                    )
                }
            }

            override fun onLeftPause() {
                showLoading()
                mDeviceHandle?.sendLeftPause(LeftPauseListener(this@HorizonDoubleBoxModeRunFragment))
            }

            override fun runRightMode(listener: OnDeviceActionListener) {
                context?.run {
                    mDeviceHandle?.startRightBoxMode(
                        this, 4, currentSelectAppointTime, currentSelectMode?.mode
                            ?: 0, 0, currentSelectTemp, currentSelectTime, listener
                    )
                }
            }
        })

        // The bounds check ignores indexes outside the current value list, for example a callback
        // raised while the wheel's adapter is being replaced.
        mTimeSelectView.setOnItemSelectedListener {
            if (it < showTimes.size && it >= 0) {
                currentSelectTime = showTimes[it]
            }
        }
        mTempSelectView.setOnItemSelectedListener {
            if (it < showTemps.size && it >= 0) {
                currentSelectTemp = showTemps[it]
            }
        }
    }

    /**
     * Layout holding the mode tabs, both wheels, run texts, fire images and both cavity run views.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_herizon_double_box_cookmode
    }

    /**
     * Views must be bound before the init calls, since initHandle already draws through
     * showDoubleBoxState and initModes fills the tabs and wheels.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()

        mTabLayoutMode = findViewById(R.id.tablayout_mode)
        mLayoutModeSelect = findViewById(R.id.layout_tab_mode)
        mTempSelectView = findViewById(R.id.view_left_temp)
        mLeftTempSelectLayout = findViewById(R.id.layout_left_temp_select)
        mRightTimeSelectLayout = findViewById(R.id.layout_right_time_select)
        mTimeSelectView = findViewById(R.id.wheel_right_time)
        mLeftRunText = findViewById(R.id.tv_left_run_text)
        mRightRunText = findViewById(R.id.tv_right_run_text)
        mDoubleBoxBgView = findViewById(R.id.view_box_bg)
        mPager = findViewById(R.id.null_pager)
        mWorkControlView = findViewById(R.id.view_work_control)
        mIvRightFire = findViewById(R.id.iv_right_fire)
        mIvLeftFire = findViewById(R.id.iv_left_fire)
        mLeftDoubleRunView = findViewById(R.id.view_double_run_left)
        mRightDoubleRunView = findViewById(R.id.view_double_run_right)
        initModeView()
        initListener()
        // initHandle has to precede initModes: getAcceptModes is called on mDeviceHandle, and
        // without it both mode lists stay null.
        initHandle()
        initModes()
    }

    /**
     * On re-attach the handle from the first initContentView already exists, so the screen is
     * redrawn from its current working info; on the first attach the handle is still null and
     * nothing happens.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mDeviceHandle?.let {
            showDoubleBoxState(isCurrentSelectLeft, it.leftBoxWorkingInfo, it.rightBoxWorkingInfo)
        }
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so appointment events reach this
     * fragment for its whole lifetime and not only while its view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (lastView == null) {
            // The arguments are read before super.onCreateView, which runs initContentView: initHandle
            // and initModes need iotId, productKey and productType. A missing argument leaves an
            // empty string rather than null.
            iotId = arguments?.getString("iotId") ?: ""

            productKey = arguments?.getString("productKey") ?: ""

            productType = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                ?.deviceInfo?.productModel ?: ""
            lastView = super.onCreateView(inflater, container, savedInstanceState)
        }
        // Later calls skip argument reading and initContentView, so the handle, listeners and
        // current choices carry over.
        return lastView
    }

    /**
     * Tears down the handle and then detaches the property listener, after which no further redraw
     * callbacks come from this handle.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mDeviceHandle?.onDestroy()
        onDevicePropertiesChangeListener?.run {
            mDeviceHandle?.removeDeviceChangeListener(this)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs again for the cached view. The flag makes super.onViewCreated run only
        // on the first pass.
        if (!isNavigationViewInit) {
            super.onViewCreated(view, savedInstanceState)
            isNavigationViewInit = true
        }
    }

    /**
     * Any posted SingleMainStartAppointEvent opens the appointment dialog; with no threadMode
     * given, EventBus calls this on the posting thread.
     */
    @Subscribe
    fun startAppointEvent(event: SingleMainStartAppointEvent) {
        startAppointment()
    }

    /**
     * Returns 2 when ModeUtils lists sub-levels for the mode under this productKey, otherwise 0;
     * only the appointment path sends this value.
     */
    private fun getSubLevel(mode: Int): Int {
        return if (ModeUtils.getModeSubLevels(productKey, mode) != null) 2 else 0
    }

    /**
     * Offers the hours of the product's default appointment window and starts the viewed cavity's
     * current mode after the chosen delay.
     */
    fun startAppointment() {
        val context = context
        context?.let {
            val arrayList = ArrayList<String>()
            var start = AppointTimeEnum.getDefaultAppointTimeConfig(productKey)
                .startHour
            val end = AppointTimeEnum.getDefaultAppointTimeConfig(productKey).endHour
            // Lists every hour from start to end inclusive; for example start 1 and end 3 give
            // "1", "2", "3". When start is greater than end the list stays empty.
            if (start <= end) {

                while (true) {
                    arrayList.add(start.toString())

                    if (start == end) {
                        break
                    }
                    ++start
                }
            }

            // Summarises the current choice, for example a mode name followed by " 180℃ 30分钟".
            val title =
                currentSelectMode?.name_cn + " " + currentSelectTemp + "℃ " + currentSelectTime +
                        "分钟"

            com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog.builder(it)
                .setTitle(title)
                .setFirstDatas_2(arrayList)
                .setLeftTxet("取消")
                .setLeftClick(AppointmentDialogCancelListener())
                .setRightText("立即预约")
                .setRightClick(object : com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog.OnAppointmentListener {
                    override fun onClick(hour: Int, minute: Int, dialog: com.aliyun.iot.ilop.horizontal_page.views.HxrNfcAppointmentDialog?) {
                        dialog?.dismissDialog()
                        // The delay is sent in minutes: 2 hours and 30 minutes give 150.
                        val min = hour * 60 + minute
                        // The side is read when the user confirms, not when the dialog opens, so a
                        // side switch in between changes which cavity starts.
                        if (isCurrentSelectLeft) {
                            mDeviceHandle?.startLeftBoxMode(it, 4, min,
                                productType, currentSelectMode?.mode ?: 0, getSubLevel
                                    (currentSelectMode?.mode ?: 0), currentSelectTemp,
                                currentSelectTime, AppointmentSubmitListener(dialog)
                            )
                        } else {
                            mDeviceHandle?.startRightBoxMode(it, 4, min, currentSelectMode?.mode
                                ?: 0, getSubLevel(currentSelectMode?.mode ?: 0),
                                currentSelectTemp, currentSelectTime, AppointmentDismissListener(dialog)
                            )
                        }

                    }
                }).setLastLabel("后启动").show()
        }
    }

    /**
     * Presenter bound to this fragment as its view.
     */
    override fun createPresenter(): ViewPagerPresenter<BaseView, BaseModel> {
        return ViewPagerPresenter(this)
    }

    /**
     * Both wheels get identical styling: fixed text size, white centre text, no wrapping, five
     * visible rows and no divider.
     */
    private fun initModeView() {
        mTempSelectView.setTextSize(19f)
        mTempSelectView.setTextColorCenter(resources.getColor(R.color.hxr_font_color_white))
        mTempSelectView.setCyclic(false)
        mTempSelectView.setItemsVisibleCount(5)
        mTempSelectView.setTextXOffset(80)
        mTempSelectView.setLineSpacingMultiplier(2f)
        mTempSelectView.setDividerType(WheelView.DividerType.NULL)

        mTimeSelectView.setTextSize(19f)
        mTimeSelectView.setTextColorCenter(resources.getColor(R.color.hxr_font_color_white))
        mTimeSelectView.setCyclic(false)
        mTimeSelectView.setItemsVisibleCount(5)
        mTimeSelectView.setTextXOffset(80)
        mTimeSelectView.setLineSpacingMultiplier(2f)
        mTimeSelectView.setDividerType(WheelView.DividerType.NULL)
    }

    /**
     * Loads both sides' lists once and builds tabs for the side currently flagged for display,
     * left at first.
     */
    private fun initModes() {
        leftAcceptModes = mDeviceHandle?.getAcceptModes(
            SideEnum.LEFT_CAVITY.value,
            1
        )
        rightAcceptModes = mDeviceHandle?.getAcceptModes(
            SideEnum.RIGHT_CAVITY.value,
            1
        )
        mTabLayoutMode.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The tab position is looked up in the list matching mCurrentShowModeTypeIsLeft,
                // which is the list refreshSelectModes built the tabs from.
                currentSelectMode = if (mCurrentShowModeTypeIsLeft) {
                    leftAcceptModes?.get(position)
                } else {
                    rightAcceptModes?.get(position)
                }
                if (currentSelectMode != null) {
                    showSelectTempAndTime(currentSelectMode)
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        refreshSelectModes()
    }

    /**
     * Kept so a dialog that is still open can be dismissed before a new one is built.
     */
    private var completeDialog: HxrNfcDialog? = null
    /**
     * The isComplete flag lets each completion raise one dialog, even though showDoubleBoxState
     * runs on every property change while the state stays complete.
     */
    private fun showBoxOnComplete() {
        if (!isComplete) {
            isComplete = true
            if (completeDialog?.isShowing == true) {
                completeDialog?.dismissDialog()
            }
            context?.let {
                completeDialog = HxrNfcDialog.builder(it)
                    .setTitle("烹饪完成").setContent("快去享受美食吧~").setLeftTxet("完成")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                            // Clearing the flag and sending the ensure command lets a later
                            // completion show the dialog again.
                            isComplete = false
                            mDeviceHandle?.sendDoubleBoxEnsure(BoxCompleteCancelListener())
                        }
                    })
                    .show()
            }
        }
    }

    /**
     * Rebuilds the tabs for the side being shown and resets the selection to the first mode and
     * its default temperature and time, so any earlier wheel choice is dropped.
     */
    private fun refreshSelectModes() {
        var tabTitle = ArrayList<String>()
        var fragments = ArrayList<Fragment>()
        if (mCurrentShowModeTypeIsLeft) {
            leftAcceptModes?.forEach {
                tabTitle.add(it.name_cn)
            }
        } else {
            rightAcceptModes?.forEach {
                tabTitle.add(it.name_cn)
            }
        }
        // One placeholder fragment per title keeps the pager's page count equal to the tab count.
        tabTitle.forEach {
            fragments.add(NullFragment())
        }
        // The fragment's context is cast to FragmentActivity, which setViewPager takes.
        mTabLayoutMode.run {
            setViewPager(
                mPager, tabTitle.toArray(titles),
                this@HorizonDoubleBoxModeRunFragment.context as FragmentActivity, fragments
            )
            currentTab = 0
        }
        currentSelectMode = if (mCurrentShowModeTypeIsLeft) {
            leftAcceptModes?.get(0)
        } else {
            rightAcceptModes?.get(0)
        }
        showSelectTempAndTime(currentSelectMode)
    }

    private var isComplete = false
    /**
     * The parameter hides the field of the same name; callers pass the field or the value just
     * stored in it. The background and control views are always updated first, then the rest
     * depends on which cavities are working.
     */
    private fun showDoubleBoxState(
        isCurrentSelectLeft: Boolean,
        leftWorkInfo: BoxWorkStateEntity, rightWorkInfo: BoxWorkStateEntity
    ) {
        // Working is decided by AiDeviceUtil from the raw workState, and this decides every branch
        // below.
        var leftBoxIsWorking = AiDeviceUtil.isStateWorking(leftWorkInfo.workState)
        var rightBoxIsWorking = AiDeviceUtil.isStateWorking(rightWorkInfo.workState)

        mDoubleBoxBgView.showDoubleBoxState(isCurrentSelectLeft, leftWorkInfo, rightWorkInfo)
        mWorkControlView.showDoubleBoxState(isCurrentSelectLeft, leftWorkInfo, rightWorkInfo)
        // With both cavities working, both run views are shown and the selection and run-text
        // areas are hidden, whichever side is selected.
        if (leftBoxIsWorking && rightBoxIsWorking) {
            mLayoutModeSelect.visibility = View.GONE
            mLeftTempSelectLayout.visibility = View.GONE
            mRightTimeSelectLayout.visibility = View.GONE
            mLeftRunText.visibility = View.GONE
            mRightRunText.visibility = View.GONE
            showAnim(false)
            mLeftDoubleRunView.showWorkInfo(leftWorkInfo)
            mRightDoubleRunView.showWorkInfo(rightWorkInfo)
            mLeftDoubleRunView.startShowView()
            mRightDoubleRunView.startShowView()
            return
        }
        // From here at most one cavity is working, so the two-cavity run views are hidden.
        mLeftDoubleRunView.visibility = View.GONE
        mRightDoubleRunView.visibility = View.GONE
        mLeftDoubleRunView.hideView()
        mRightDoubleRunView.hideView()
        var countDownText = "倒计时"
        // The selected cavity is working: its two run texts are shown with animated backgrounds.
        if (isCurrentSelectLeft && leftBoxIsWorking) {
            mLayoutModeSelect.visibility = View.GONE
            mLeftTempSelectLayout.visibility = View.GONE
            mRightTimeSelectLayout.visibility = View.GONE
            mLeftRunText.visibility = View.VISIBLE
            mRightRunText.visibility = View.VISIBLE
            showAnim(true)

            var leftText: String
            var rightText: String
            // A pending or paused appointment shows a countdown with the minutes left until start;
            // any other working state shows current temperature and remaining cook time.
            if (leftWorkInfo.workState == StOvStateEnum.APPOINTMENT.value || leftWorkInfo.workState
                == StOvStateEnum.APPOINT_PAUSE.value
            ) {
                leftText = countDownText
                rightText = "${leftWorkInfo.leftOrderTime}min"
            } else {
                leftText = "当前温度\n" + leftWorkInfo.runningTemp + "℃"
                rightText = "剩余时间\n" + leftWorkInfo.leftTime + "min"
            }
            UIUtils.setText(mLeftRunText, leftText)
            UIUtils.setText(mRightRunText, rightText)
        } else if (isCurrentSelectLeft && !leftBoxIsWorking) {
            mLayoutModeSelect.visibility = View.VISIBLE
            mLeftTempSelectLayout.visibility = View.VISIBLE
            mRightTimeSelectLayout.visibility = View.VISIBLE
            mLeftRunText.visibility = View.GONE
            mRightRunText.visibility = View.GONE
            showAnim(false)
            showModeSelect(true)

            // A completed cavity is still treated as idle here, so the picker is shown and the
            // completion dialog is raised on top.
            if (leftWorkInfo.workState == StOvStateEnum.COMPLETE.value) {
                showBoxOnComplete()
            }
        } else if (!isCurrentSelectLeft && rightBoxIsWorking) {
            mLayoutModeSelect.visibility = View.GONE
            mLeftTempSelectLayout.visibility = View.GONE
            mRightTimeSelectLayout.visibility = View.GONE
            mLeftRunText.visibility = View.VISIBLE
            mRightRunText.visibility = View.VISIBLE
            showAnim(true)

            var leftText: String
            var rightText: String
            if (rightWorkInfo.workState == StOvStateEnum.APPOINTMENT.value || rightWorkInfo
                    .workState == StOvStateEnum.APPOINT_PAUSE.value
            ) {
                leftText = countDownText
                rightText = "${rightWorkInfo.leftOrderTime}min"
            } else {
                leftText = "当前温度\n" + rightWorkInfo.runningTemp + "℃"
                rightText = "剩余时间\n" + rightWorkInfo.leftTime + "min"
            }
            UIUtils.setText(mLeftRunText, leftText)
            UIUtils.setText(mRightRunText, rightText)
        } else if (!isCurrentSelectLeft && !rightBoxIsWorking) {
            mLayoutModeSelect.visibility = View.VISIBLE
            mLeftTempSelectLayout.visibility = View.VISIBLE
            mRightTimeSelectLayout.visibility = View.VISIBLE
            mLeftRunText.visibility = View.GONE
            mRightRunText.visibility = View.GONE
            showAnim(false)
            showModeSelect(false)
            if (rightWorkInfo.workState == StOvStateEnum.COMPLETE.value) {
                showBoxOnComplete()
            }
        }
    }


    /**
     * Stopping uses safe calls, so it does nothing before the backgrounds were ever started.
     */
    private fun showAnim(anim: Boolean) {
        if (anim) {
            // Both backgrounds are fetched together, so checking rightCycle alone is enough to
            // know leftCycle is set.
            if (rightCycle == null) {
                rightCycle = mRightRunText.background as AnimationDrawable
                leftCycle = mLeftRunText.background as AnimationDrawable
            }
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


    private fun showBoxRunning() {
    }

    /**
     * Rebuilds only when the displayed side actually changes; otherwise each property change would
     * reset the user's tab and wheel choices through refreshSelectModes.
     */
    private fun showModeSelect(showLeft: Boolean) {
        if (mCurrentShowModeTypeIsLeft != showLeft) {
            mCurrentShowModeTypeIsLeft = showLeft
            refreshSelectModes()
        }
    }

    /**
     * Fills both wheels with every whole value from the mode's minimum to maximum and preselects
     * the default, then stores the preselected values as the current choice.
     */
    private fun showSelectTempAndTime(currentSelect: CookModeEntity?) {
        currentSelect?.let { select ->
            //显示温度区间
            var wheelViewItems = ArrayList<String>()
            var currentSelect = select.default_temp
            showTemps.clear()
            var min_temp = select.min_temp
            var currentSelectItem = 0
            // Walks min to max inclusive; for min 100, max 102 and default 101 the rows are
            // "100℃", "101℃", "102℃", showTemps is [100, 101, 102] and row 1 is selected.
            if (min_temp <= select.max_temp) {
                var index = 0
                while (true) {
                    wheelViewItems.add(min_temp.toString() + "℃")
                    showTemps.add(min_temp)
                    // A default outside the range never matches, so the first row is used.
                    if (currentSelect == min_temp) currentSelectItem = index
                    index++
                    if (min_temp == select.max_temp)
                        break
                    min_temp++
                }
            }
            mTempSelectView.setAdapter(CustomWheelAdapter(wheelViewItems))
            mTempSelectView.setCurrentItem(currentSelectItem)
            currentSelectTemp = showTemps[currentSelectItem]

            //显示时间区间
            var wheelViewItems2 = ArrayList<String>()
            var currentSelect2 = select.default_time
            showTimes.clear()
            var currentSelectItem2 = 0
            var min_time = select.min_time
            // Same walk for time; for min 1, max 3 and default 2 the rows are "1min", "2min",
            // "3min" with row 1 selected.
            if (min_time <= select.max_time) {
                var index = 0
                while (true) {
                    wheelViewItems2.add(min_time.toString() + "min")
                    showTimes.add(min_time)
                    if (currentSelect2 == min_time) currentSelectItem2 = index
                    index++
                    if (min_time == select.max_time)
                        break
                    min_time++
                }
            }
            mTimeSelectView.setAdapter(CustomWheelAdapter(wheelViewItems2))
            mTimeSelectView.setCurrentItem(currentSelectItem2)
            currentSelectTime = showTimes[currentSelectItem2]
        }
    }

    /**
     * Running and any unlisted state share one colour resource; pause and appointment pause share
     * a second, and appointment and preheating share a third.
     */
    private fun getWorkStateColor(workState: Int): Int {
        return if (workState == StOvStateEnum.RUNNING.value) {
            R.color.hxr_color_01C44D
        } else if (workState == StOvStateEnum.PAUSE.value || workState == StOvStateEnum.APPOINT_PAUSE
                .value
        ) {
            R.color.hxr_font_color_E64340
        } else if (workState == StOvStateEnum.APPOINTMENT.value || workState == StOvStateEnum.PREHEATING
                .value) {
            R.color.hxr_color_F59A41
        } else {
            R.color.hxr_color_01C44D
        }
    }
}
