/*
 * A square Tangram cell that shows a water purifier's work status, or an offline panel when there
 * is no status. In postBindView it takes a MimemexDevice from the cell's service manager,
 * registers property and online listeners, and reads the work-state property. Property and online
 * changes both end in setStatus. setStatus picks the offline or work layout, then showRunAnimation
 * drives the circle, ball and water animations. postUnBindView must follow each bind so the
 * listeners added there are removed.
 */
package com.aliyun.iot.ilop.mimemex.view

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

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.views.BoxBallAnimView
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierWorkStatusEnum
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class MimemexWorkStatusCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes),
    ITangramViewLifeCycle {

    private val layoutWork: FrameLayout
    private val layoutOffline: ConstraintLayout
    private val ivOfflineBg: ImageView
    private val tvWaterStatus: AppCompatTextView
    private val tvOfflineStatus: AppCompatTextView
    private val tvOfflineHelp: AppCompatTextView

    /**
     * Holds the last value given to setStatus; it is null while offline or before the first status
     * arrives, and only setStatus changes it.
     */
    var currentStatus: WaterPurifierWorkStatusEnum? = null
        private set
    /**
     * Set from the device on bind and then by the online listener. onDevicePropertiesChanged
     * checks it first, so property updates that arrive while offline keep the offline panel.
     */
    private var isOnline: Boolean = false

    private var mCircleAnim: View? = null
    private var mCircleAnim2: BoxBallAnimView? = null
    private var mCircleDrawable: AnimationDrawable? = null
    private var mWaterAnimIv: AppCompatImageView? = null
    /**
     * Records which water drawable is running, so startWaterAnim can skip restarting the same one;
     * stopWaterAnim resets it to null.
     */
    private var mCurrentWaterAnim: WaterAnimType? = null
    private var mRotateAnim: RotateAnimation? = null
    private var mAnim1: Animation? = null
    private var mAnim2: Animation? = null

    init {
        // The layout is attached to this view, so the findViewById calls below resolve its
        // children.
        inflate(context, R.layout.view_mimemex_work_status_cell, this)
        layoutWork = findViewById(R.id.layout_work_state)
        layoutOffline = findViewById(R.id.layout_offline)
        ivOfflineBg = findViewById(R.id.iv_offline_bg)
        tvWaterStatus = findViewById(R.id.tv_water_status)
        tvOfflineStatus = findViewById(R.id.tv_offline_status)
        tvOfflineHelp = findViewById(R.id.tv_offline_help)

        // 找不到设备
        tvOfflineHelp.setOnClickListener {
            // The router call takes an Activity, so the cell's context is cast to one.
            val activity = context as Activity
            // The device is read at click time, so the key comes from whatever device is currently
            // bound, or is empty when none is.
            val productKey = mMimemexDevice?.productKey ?: ""
            RouterUtil.goToOfflineHelpActivity(activity, productKey)
        }

        mCircleAnim = findViewById(R.id.circle_anim1)
        mCircleAnim2 = findViewById(R.id.circle_anim2)
        // The circle view's background must be an AnimationDrawable; showRunAnimation starts it,
        // stops it and resets it to frame 0.
        mCircleDrawable = mCircleAnim?.background as AnimationDrawable
        mWaterAnimIv = findViewById(R.id.water_anim_iv)
        mWaterAnimIv?.alpha = 0.5f
        mRotateAnim = RotateAnimation(
            0.0f,
            360.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // One full turn takes 12000 ms, i.e. 30 degrees per second, repeated forever; fillAfter
        // keeps the final transform.
        mRotateAnim!!.duration = 12000
        mRotateAnim?.repeatCount = Animation.INFINITE
        mRotateAnim?.fillAfter = true
        // Both fade animations are loaded from resources, then given linear timing and a 750 ms
        // duration, replacing the timing set in the resource.
        mAnim1 = AnimationUtils.loadAnimation(context, R.anim.text_fade_1)
        mAnim1?.interpolator = LinearInterpolator()
        mAnim1?.duration = 750
        mAnim2 = AnimationUtils.loadAnimation(context, R.anim.text_fade_2)
        mAnim2?.interpolator = LinearInterpolator()
        mAnim2?.duration = 750
        mAnim1?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        mAnim2?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }


    /**
     * Forwards every property change to onDevicePropertiesChanged.
     */
    private val mPropertyChangeListener = object : OnDevicePropertiesChangeListener {
        override fun onChange() {
            onDevicePropertiesChanged()
        }
    }
    private var mMimemexDevice: MimemexDevice? = null
    /**
     * When the device comes online, the work state is re-read at once; when it goes offline, the
     * offline panel is shown without reading any property.
     */
    private val mOnlineStatusListener = object : MimemexDevice.OnDeviceOnlineStatusListener {
        override fun onOnlineStatusChanged(online: Boolean) {
            isOnline = online
            if (online) {
                onDevicePropertiesChanged()
            } else {
                setStatus(null)
            }
        }
    }

    /**
     * Returns without changing the view if no device is bound. Otherwise it reads the work-state
     * value by its siid and piid and maps it to a status.
     */
    private fun onDevicePropertiesChanged() {
        val device = mMimemexDevice ?: return
        if (!isOnline) {
            setStatus(null)
            return
        }
        val property = WaterPurifierS70Property.WORK_STATE
        val property1 = device.getPropertyValue(property.siid, property.piid)
        // Any numeric value is truncated to Int, so 2.0 gives code 2; null or a non-number gives
        // code 0 before fromCode.
        setStatus(WaterPurifierWorkStatusEnum.fromCode(if (property1 is Number) property1.toInt() else 0))
    }

    /**
     * Null and STANDBY stop everything: the circle is hidden, the ball is idle, the water is
     * hidden, and the frame drawable returns to frame 0 and stops. Active states keep the circle
     * visible and start the ball rotation and the frame drawable. They differ in the ball scene
     * (steam or roast) and in the water animation.
     */
    private fun showRunAnimation(wpwse: WaterPurifierWorkStatusEnum?) {
        if (wpwse == null) {
            mCircleAnim?.alpha = 0f
            mCircleAnim2?.stopAnim()
            mCircleAnim2?.showIdle()
            stopWaterAnim()
            mCircleAnim?.animation?.cancel()
            mCircleDrawable?.selectDrawable(0)
            mCircleDrawable?.stop()
            return
        }
        // The circle is made visible before the branch; STANDBY sets it back to 0. Statuses not
        // listed below take the else branch, which keeps whatever animations were already running.
        mCircleAnim?.alpha = 1f
        when (wpwse) {
            WaterPurifierWorkStatusEnum.STANDBY //待机
            -> {
                mCircleAnim?.alpha = 0f
                mCircleAnim2?.showIdle()
                mCircleAnim2?.stopAnim()
                stopWaterAnim()
                mCircleAnim?.animation?.cancel()
                mCircleDrawable?.selectDrawable(0)
                mCircleDrawable?.stop()
            }
            // PURIFYING and WATER_COMING_OUT both use DRAINING. Because startWaterAnim skips a
            // type that is already running, switching between these two does not restart the water
            // drawable.
            WaterPurifierWorkStatusEnum.PURIFYING //正在净化
            -> {
                mCircleAnim2?.showSteam()
                startWaterAnim(WaterAnimType.DRAINING)
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            // Rinsing shows steam but no water flow.
            WaterPurifierWorkStatusEnum.RINSING //正在冲洗
            -> {
                mCircleAnim2?.showSteam()
                stopWaterAnim()
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            WaterPurifierWorkStatusEnum.WATER_COMING_OUT //出水中
            -> {
                mCircleAnim2?.showSteam()
                startWaterAnim(WaterAnimType.DRAINING)
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            WaterPurifierWorkStatusEnum.REFILLING //补水中
            -> {
                mCircleAnim2?.showSteam()
                startWaterAnim(WaterAnimType.FILLING)
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            // KEEP and HEATING use the roast scene with no water animation.
            WaterPurifierWorkStatusEnum.KEEP //保温
            -> {
                mCircleAnim2?.showRoast()
                stopWaterAnim()
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            WaterPurifierWorkStatusEnum.HEATING //加热
            -> {
                mCircleAnim2?.showRoast()
                stopWaterAnim()
                mCircleAnim2?.startRotateAnim()
                mCircleDrawable?.start()
            }
            else -> {}
        }
    }

    /**
     * 是否正在显示进水/出水动画
     */
    enum class WaterAnimType {
        FILLING, DRAINING
    }

    /**
     * If the requested type is already running, it returns without touching the view.
     * mCurrentWaterAnim is only recorded when the image view exists.
     */
    private fun startWaterAnim(currentWaterAnim: WaterAnimType) {
        if (mCurrentWaterAnim == currentWaterAnim) {
            return
        }
        val view: AppCompatImageView = mWaterAnimIv ?: return
        val resId = when (currentWaterAnim) {
            WaterAnimType.FILLING -> R.drawable.device_water_filling_anim
            WaterAnimType.DRAINING -> R.drawable.device_water_draining_anim
        }
        view.setImageResource(resId)
        view.visibility = VISIBLE
        mCurrentWaterAnim = currentWaterAnim
        // The safe cast means a drawable that is not an AnimationDrawable is shown as a still
        // image.
        val animDrawable = view.drawable as? AnimationDrawable
        animDrawable?.start()
    }

    /**
     * The type is cleared before the view check, so the next startWaterAnim always reloads the
     * drawable, even for the same type.
     */
    private fun stopWaterAnim() {
        mCurrentWaterAnim = null
        val view: AppCompatImageView = mWaterAnimIv ?: return
        val animDrawable = view.drawable as? AnimationDrawable
        animDrawable?.stop()
        view.visibility = GONE
    }

    /**
     * The height spec is replaced by an EXACTLY spec equal to the width size; a width of 1080 px
     * gives a 1080 x 1080 cell.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度等于宽度
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY
            )
        )
    }

    override fun cellInited(cell: BaseCell?) {}
    /**
     * A null cell is ignored. Listeners are registered before the online flag and work state are
     * read, then the view is synced once. If the service manager gives no device,
     * onDevicePropertiesChanged returns early and the previous status stays on screen.
     */
    override fun postBindView(cell: BaseCell?) {
        cell ?: return
        mMimemexDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
        mMimemexDevice?.addDevicePropertiesListener(mPropertyChangeListener)
        mMimemexDevice?.addDeviceOnlineStatusListener(mOnlineStatusListener)
        // With no device, the cell counts as offline.
        isOnline = mMimemexDevice?.online ?: false
        onDevicePropertiesChanged()

        // The product key picks the offline background, and S50 and S51 share one. Any other key
        // leaves the current image unchanged, which may be one set by an earlier bind.
        mMimemexDevice?.let {
            val productKey = it.productKey
            // 微米S30
            if (productKey == DeviceInfoEnum.YUNMI_S30.productKey) {
                ivOfflineBg.setImageResource(R.drawable.device_water_bg_offlines30)
            }
            // 微米S50
            else if (productKey == DeviceInfoEnum.YUNMI_S50.productKey || productKey == DeviceInfoEnum.YUNMI_S51.productKey
            ) {
                ivOfflineBg.setImageResource(R.drawable.device_water_bg_offlines50)
            }
            // 微米S70
            else if (productKey == DeviceInfoEnum.YUNMI_S70.productKey
            ) {
                ivOfflineBg.setImageResource(R.drawable.device_water_bg_offlines70)
            }
        }

    }

    /**
     * Unregisters exactly the two listeners added in postBindView and drops the device; the shown
     * status and animations are left as they are.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mMimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)
        mMimemexDevice?.removeDeviceOnlineStatusListener(mOnlineStatusListener)
        mMimemexDevice = null
    }

    /**
     * A null status shows the offline panel and hides the work panel. Otherwise the panels swap
     * and the status text is shown. The animations are updated after the layout switch in both
     * cases.
     */
    fun setStatus(currentStatus: WaterPurifierWorkStatusEnum?) {
        this.currentStatus = currentStatus
        if (currentStatus == null) {
            layoutOffline.visibility = VISIBLE
            layoutWork.visibility = GONE
        } else {
            layoutOffline.visibility = GONE
            layoutWork.visibility = VISIBLE
            tvWaterStatus.text = currentStatus.desc
        }
        showRunAnimation(currentStatus)
    }
}
