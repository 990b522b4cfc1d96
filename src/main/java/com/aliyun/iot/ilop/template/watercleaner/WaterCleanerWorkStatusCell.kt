/*
 * Renders a water cleaner's run state inside a Tangram cell: an offline panel when the device is
 * offline, otherwise a work panel with status text or an appointment countdown, plus ring, ball
 * and water animations. cellInited builds three property listeners, postBindView fetches the
 * device from the cell's service manager, registers those listeners on its properties and renders
 * once, and postUnBindView removes them and drops every device reference. Each listener posts its
 * work to the view's message queue, and run and online changes end in setStatus, where a null
 * status means offline. cellInited must run before either bind callback, because the listeners are
 * lateinit and assigned only there.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.waterpurifier.WaterCleanerRunStatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.CoolingAppointTimeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.RemainTimeScheCoolImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.WaterCleanerRunStatusImpl
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.views.BoxBallAnimView
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerWorkStatusCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Picks which frame-animation drawable startWaterAnim loads; in this file showRunAnimation
     * requests only DRAINING.
     */
    enum class WaterAnimType {
        FILLING, // 注水
        DRAINING, // 排水
    }


    /**
     * layoutWork and layoutOffline are mutually exclusive: setStatus makes one VISIBLE and the
     * other GONE.
     */
    private val layoutWork: FrameLayout
    private val layoutOffline: ConstraintLayout
    private val ivOfflineBg: ImageView
    private val tvWaterStatus: AppCompatTextView
    private val tvOfflineStatus: AppCompatTextView
    private val tvOfflineHelp: AppCompatTextView

    /**
     * This appointment group takes the place of tvWaterStatus while the status is APPOINT.
     */
    private val layoutAppoint: LinearLayout
    private val tvAppointTop: AppCompatTextView
    private val tvAppointCountdown: AppCompatTextView
    private val tvAppointStatus: AppCompatTextView

    /**
     * The device and its property handles are set in postBindView and nulled in postUnBindView, so
     * they are null before the first bind and after an unbind; every use goes through ?.
     */
    private var mDevice: CommonMarsDevice? = null
    private var runStatusImpl: WaterCleanerRunStatusImpl? = null
    private var statusPropertyImpl: StatusPropertyImpl? = null
    private var coolingAppointTimeImpl: CoolingAppointTimeImpl? = null
    private var remainTimeScheCoolImpl: RemainTimeScheCoolImpl? = null

    /**
     * Holds the last value given to setStatus, where null means the offline panel is showing; the
     * appointment-time listener checks it before refreshing the countdown.
     */
    var currentStatus: WaterCleanerRunStatusEnum? = null
        private set

    /**
     * True for any device state other than OFFLINE; in postBindView a missing status property also
     * counts as online, since null != OFFLINE.
     */
    private var isOnline: Boolean = false


    /**
     * All four constructors do the same setup: inflate the layout into this frame, bind the child
     * views, wire the offline-help link and prepare the animations.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_watercleaner_workstatus, this)
        layoutWork = findViewById(R.id.layout_work_state)
        layoutOffline = findViewById(R.id.layout_offline)
        ivOfflineBg = findViewById(R.id.iv_offline_bg)
        tvWaterStatus = findViewById(R.id.tv_water_status)
        tvOfflineStatus = findViewById(R.id.tv_offline_status)
        tvOfflineHelp = findViewById(R.id.tv_offline_help)
        layoutAppoint = findViewById(R.id.layout_appoint)
        tvAppointTop = findViewById(R.id.tv_appoint_top)
        tvAppointCountdown = findViewById(R.id.tv_appoint_countdown)
        tvAppointStatus = findViewById(R.id.tv_appoint_status)
        tvOfflineHelp.setOnClickListener {
            val context = context
            // With no bound device the help screen gets an empty product key.
            val productKey = mDevice?.productKey ?: ""
            // The cast requires the view's context to be an Activity; any other context makes the
            // click throw ClassCastException.
            RouterUtil.goToOfflineHelpActivity(context as Activity, productKey)
        }
        initAnimParam()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_watercleaner_workstatus, this)
        layoutWork = findViewById(R.id.layout_work_state)
        layoutOffline = findViewById(R.id.layout_offline)
        ivOfflineBg = findViewById(R.id.iv_offline_bg)
        tvWaterStatus = findViewById(R.id.tv_water_status)
        tvOfflineStatus = findViewById(R.id.tv_offline_status)
        tvOfflineHelp = findViewById(R.id.tv_offline_help)
        layoutAppoint = findViewById(R.id.layout_appoint)
        tvAppointTop = findViewById(R.id.tv_appoint_top)
        tvAppointCountdown = findViewById(R.id.tv_appoint_countdown)
        tvAppointStatus = findViewById(R.id.tv_appoint_status)
        tvOfflineHelp.setOnClickListener {
            val context = context
            val productKey = mDevice?.productKey ?: ""
            RouterUtil.goToOfflineHelpActivity(context as Activity, productKey)
        }
        initAnimParam()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_watercleaner_workstatus, this)
        layoutWork = findViewById(R.id.layout_work_state)
        layoutOffline = findViewById(R.id.layout_offline)
        ivOfflineBg = findViewById(R.id.iv_offline_bg)
        tvWaterStatus = findViewById(R.id.tv_water_status)
        tvOfflineStatus = findViewById(R.id.tv_offline_status)
        tvOfflineHelp = findViewById(R.id.tv_offline_help)
        layoutAppoint = findViewById(R.id.layout_appoint)
        tvAppointTop = findViewById(R.id.tv_appoint_top)
        tvAppointCountdown = findViewById(R.id.tv_appoint_countdown)
        tvAppointStatus = findViewById(R.id.tv_appoint_status)
        tvOfflineHelp.setOnClickListener {
            val context = context
            val productKey = mDevice?.productKey ?: ""
            RouterUtil.goToOfflineHelpActivity(context as Activity, productKey)
        }
        initAnimParam()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_template_watercleaner_workstatus, this)
        layoutWork = findViewById(R.id.layout_work_state)
        layoutOffline = findViewById(R.id.layout_offline)
        ivOfflineBg = findViewById(R.id.iv_offline_bg)
        tvWaterStatus = findViewById(R.id.tv_water_status)
        tvOfflineStatus = findViewById(R.id.tv_offline_status)
        tvOfflineHelp = findViewById(R.id.tv_offline_help)
        layoutAppoint = findViewById(R.id.layout_appoint)
        tvAppointTop = findViewById(R.id.tv_appoint_top)
        tvAppointCountdown = findViewById(R.id.tv_appoint_countdown)
        tvAppointStatus = findViewById(R.id.tv_appoint_status)
        tvOfflineHelp.setOnClickListener {
            val context = context
            val productKey = mDevice?.productKey ?: ""
            RouterUtil.goToOfflineHelpActivity(context as Activity, productKey)
        }
        initAnimParam()
    }

    /**
     * Filled in by initAnimParam from the inflated layout.
     */
    private var mCircleAnim: View? = null
    private var mCircleAnim2: BoxBallAnimView? = null
    private var mCircleDrawable: AnimationDrawable? = null
    private var mWaterAnimIv: AppCompatImageView? = null
    private var mRotateAnim: RotateAnimation? = null
    private var mAnim1: Animation? = null
    private var mAnim2: Animation? = null

    /**
     * These three listeners are assigned in cellInited; if postBindView or postUnBindView reads
     * one before that, it throws UninitializedPropertyAccessException.
     */
    private lateinit var runStatusChangeListener: OnParamChangeListener<WaterCleanerRunStatusEnum>

    private lateinit var onlineStatusChangeListener: OnParamChangeListener<StatusEnum>

    private lateinit var appointTimeChangeListener: OnParamChangeListener<Int>

    private fun initAnimParam() {
        mCircleAnim = findViewById(R.id.circle_anim1)
        mCircleAnim2 = findViewById(R.id.circle_anim2)
        // The cast is not nullable, so circle_anim1 must exist and have an AnimationDrawable
        // background, or construction fails.
        mCircleDrawable = mCircleAnim?.background as AnimationDrawable
        mWaterAnimIv = findViewById(R.id.water_anim_iv)
        mWaterAnimIv?.alpha = 0.5f
        // Pivots on the view's own centre and makes one full turn every 12000 ms.
        mRotateAnim = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 12000
        }
        mRotateAnim?.repeatMode = ValueAnimator.INFINITE
        mRotateAnim?.fillAfter = true
        // load anim
        mAnim1 = AnimationUtils.loadAnimation(context, R.anim.text_fade_1).apply {
            interpolator = LinearInterpolator()
            duration = 750
        }
        mAnim2 = AnimationUtils.loadAnimation(context, R.anim.text_fade_2).apply {
            interpolator = LinearInterpolator()
            duration = 750
        }
    }

    /**
     * Offline overrides whatever the run property says; when online but the run state is null, it
     * is shown as STANDBY.
     */
    private fun onRunStatusChanged() {
        if (!isOnline) {
            setStatus(null)
            return
        }
        val status = runStatusImpl?.state ?: WaterCleanerRunStatusEnum.STANDBY
        setStatus(status)
    }

    /**
     * A null status (offline) and STANDBY both reset everything to idle: ring hidden, ball idle
     * and stopped, water animation hidden, ring rotation cancelled, ring drawable back on frame 0
     * and stopped.
     */
    private fun showRunAnimation(status: WaterCleanerRunStatusEnum?) {
        if (status == null) {
            mCircleAnim?.alpha = 0f
            mCircleAnim2?.stopAnim()
            mCircleAnim2?.showIdle()
            // 取消注水排水动画
            stopWaterAnim()
            // 清除圆环旋转动画
            mCircleAnim?.animation?.cancel()
            // 圆环动画
            mCircleDrawable?.selectDrawable(0)
            mCircleDrawable?.stop()
            return
        }

        // The ring is made visible first, and the STANDBY branch hides it again.
        mCircleAnim?.alpha = 1f
        when (status) {
            // 待机 没有一切
            WaterCleanerRunStatusEnum.STANDBY -> {
                mCircleAnim?.alpha = 0f
                mCircleAnim2?.showIdle()
                mCircleAnim2?.stopAnim()
                // 取消注水排水动画
                stopWaterAnim()
                // 清除圆环旋转动画
                mCircleAnim?.animation?.cancel()
                // 圆环动画
                mCircleDrawable?.selectDrawable(0)
                mCircleDrawable?.stop()
            }
            // 预约 水乳分离 + 黑洞旋转
            WaterCleanerRunStatusEnum.APPOINT -> {
                mCircleAnim2?.showSteam()
                stopWaterAnim()
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            // 冷水 水乳分离 + 黑洞旋转
            WaterCleanerRunStatusEnum.COOLING -> {
                mCircleAnim2?.showSteam()
                stopWaterAnim()
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            // 接水 水乳分离 + 排水动画 + 黑洞旋转
            WaterCleanerRunStatusEnum.WATER_OUT -> {
                mCircleAnim2?.showSteam()
                startWaterAnim(WaterAnimType.DRAINING)
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            // 制冰 水乳分离 + 黑洞旋转
            WaterCleanerRunStatusEnum.ICE_MAKING -> {
                mCircleAnim2?.showSteam()
                stopWaterAnim()
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }

            else -> {
            }
        }
    }

    private var mCurrentWaterAnim: WaterAnimType? = null
    /**
     * Asking again for the type already playing returns early, so repeated status updates don't
     * restart the frame animation; the marker is set only when the image view exists.
     */
    private fun startWaterAnim(waterAnim: WaterAnimType) {
        if (mCurrentWaterAnim == waterAnim) return
        mWaterAnimIv?.let {
            val res = when (waterAnim) {
                WaterAnimType.FILLING -> {
                    R.drawable.device_water_filling_anim
                }
                WaterAnimType.DRAINING -> {
                    R.drawable.device_water_draining_anim
                }
            }
            it.setImageResource(res)
            it.visibility = View.VISIBLE
            mCurrentWaterAnim = waterAnim
            (it.drawable as? AnimationDrawable)?.start()
        }
    }

    private fun stopWaterAnim() {
        // Clearing the marker makes the next startWaterAnim reload and restart its drawable, even
        // for the type that was last played.
        mCurrentWaterAnim = null
        mWaterAnimIv?.let {
            (it.drawable as? AnimationDrawable)?.stop()
            it.visibility = View.GONE
        }

    }

    /**
     * Splits the remaining value into minutes and seconds with integer division: 125 gives 02:05,
     * a null state gives 00:00, and minutes have no cap, so 6000 gives 100:00.
     */
    private fun updateAppointCountdown() {
        val time = remainTimeScheCoolImpl?.state ?: 0
        val m = time / 60
        val s = time % 60
        tvAppointCountdown.text = String.format("%02d:%02d", m, s)
    }

    /**
     * Forces the cell to be square: the measured width, for example 360 px, becomes an exact 360
     * px height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = width // 正方形
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }


    /**
     * Each listener only posts its work, so the view is updated on the UI thread whatever thread
     * the device calls back on; the run-status listener ignores its payload and reads
     * runStatusImpl.state again.
     */
    override fun cellInited(cell: BaseCell?) {
        runStatusChangeListener = object : OnParamChangeListener<WaterCleanerRunStatusEnum> {
            override fun onChange(paramName: String, data: WaterCleanerRunStatusEnum) {
                post {
                    onRunStatusChanged()
                }
            }
        }

        onlineStatusChangeListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, data: StatusEnum) {
                post {
                    isOnline = !StatusEnum.OFFLINE.equals(data)
                    if (isOnline) {
                        onRunStatusChanged()
                    } else {
                        setStatus(null)
                    }
                }
            }
        }

        appointTimeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                post {
                    // The countdown text is refreshed only in APPOINT; in any other state the new
                    // value is read the next time setStatus enters APPOINT.
                    if (currentStatus == WaterCleanerRunStatusEnum.APPOINT) {
                        updateAppointCountdown()
                    }
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice?.let {
            // The hard cast means the device must provide WaterCleanerRunStatus as a
            // WaterCleanerRunStatusImpl, while the other two lookups use as? and become null if
            // the property is absent or of another type.
            runStatusImpl = it.getParamImpl("WaterCleanerRunStatus") as WaterCleanerRunStatusImpl
            statusPropertyImpl = it.deviceStatusProperty
            // coolingAppointTimeImpl is kept, but no listener is registered on it.
            coolingAppointTimeImpl = it.getParamImpl("CoolingAppointTime") as? CoolingAppointTimeImpl
            remainTimeScheCoolImpl = it.getParamImpl("RemainTimeScheCool") as? RemainTimeScheCoolImpl
            runStatusImpl?.addOnParamChangeListener(runStatusChangeListener)
            statusPropertyImpl?.addOnParamChangeListener(onlineStatusChangeListener)
            remainTimeScheCoolImpl?.addOnParamChangeListener(appointTimeChangeListener)
            // Seeds isOnline and renders once, so the view shows the current state before any
            // change callback arrives; with no CommonMarsDevice service nothing is rendered and
            // the previous state stays on screen.
            isOnline = statusPropertyImpl?.state != StatusEnum.OFFLINE
            onRunStatusChanged()
        }
    }

    /**
     * Removes the same listener instances that postBindView added, so a recycled cell stops
     * getting updates from its previous device; the displayed state, isOnline and currentStatus
     * are left as they were.
     */
    override fun postUnBindView(cell: BaseCell?) {
        runStatusImpl?.removeOnParamChangeListener(runStatusChangeListener)
        statusPropertyImpl?.removeOnParamChangeListener(onlineStatusChangeListener)
        remainTimeScheCoolImpl?.removeOnParamChangeListener(appointTimeChangeListener)

        runStatusImpl = null
        statusPropertyImpl = null
        coolingAppointTimeImpl = null
        remainTimeScheCoolImpl = null
        mDevice = null
    }

    fun setStatus(status: WaterCleanerRunStatusEnum?) {
        currentStatus = status
        if (status == null) {
            // 离线
            layoutOffline.visibility = View.VISIBLE
            layoutWork.visibility = View.GONE
        } else {
            // 在线
            layoutOffline.visibility = View.GONE
            layoutWork.visibility = View.VISIBLE
            // APPOINT swaps the status text for the appointment group, shows the status
            // description and fills the countdown at once rather than waiting for the next
            // remaining-time change.
            if (status == WaterCleanerRunStatusEnum.APPOINT) {
                tvWaterStatus.visibility = View.GONE
                layoutAppoint.visibility = View.VISIBLE

                tvAppointStatus.text = status.desc
                updateAppointCountdown()
            } else {
                tvWaterStatus.visibility = View.VISIBLE
                layoutAppoint.visibility = View.GONE

                tvWaterStatus.text = status.desc
            }
        }
        // 动画
        showRunAnimation(status)
    }
}
