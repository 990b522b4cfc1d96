/*
 * Shows the top work-state header for a single-cavity stove device. It shows one of three panels:
 * working, waiting or offline. Every constructor inflates the same layout, looks up its child
 * views, puts the run-control widget in its complete state and wires three taps to overridable
 * hooks. Callers then pick the panel with showCellWorkState and fill in its parts: run-control
 * mode, centre texts and animation, device and power images, and warning rows. The base class does
 * nothing on taps, so a subclass supplies the actual actions by overriding the open methods at the
 * end.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.views.NewRunStateControlView
import com.aliyun.iot.ilop.template.views.StoveWorkCenterView2
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 单腔体 顶部工作状态视图
 */
open class SingleWorkStateView : ConstraintLayout {

    /**
     * Run-control widget whose mode is switched by setAppoint, setOnComplete, setOnPause,
     * setRunning and setWaiting; every constructor starts it in the complete mode.
     */
    private val mRunStateControl: NewRunStateControlView
    private val mIvDevice: AppCompatImageView
    /**
     * After any show call, exactly one of these three panels is VISIBLE and the other two are
     * GONE; before the first call, their visibility is whatever the layout declares.
     */
    private val mWorkingLayout: ConstraintLayout
    private val mWaitingLayout: ConstraintLayout
    private val mOfflineLayout: ConstraintLayout
    /**
     * Centre display, filled by showCenterState and animated by showWorkAnimation.
     */
    private val mShowStateView: StoveWorkCenterView2

    private val mIvPower: AppCompatImageView
    private val mLayoutWarning: LinearLayoutCompat
    /**
     * Warning rows for the door and the water box; only showWarningState changes their visibility
     * and values.
     */
    private val mViewBoxDoorState: WarningStateView
    private val mViewWaterBoxState: WarningStateView
    private val mTvIntroduce: AppCompatTextView
    private val mTvOffline: AppCompatTextView


    /**
     * inflate must run before any findViewById, since the lookups search the children it just
     * added. Every non-null val has no initializer, so each constructor must assign all of them;
     * that is why all four constructors repeat the same body.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_new_singleboxworkstate_common, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mIvDevice = findViewById(R.id.iv_wait)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)

        mShowStateView = findViewById(R.id.view_show_state)

        mRunStateControl.setOnComplete()

        //等待状态下的设备电源和状态
        mIvPower = findViewById(R.id.iv_power)
        mLayoutWarning = findViewById(R.id.layout_warning_state)
        mViewBoxDoorState = findViewById(R.id.view_box_door_state)
        mViewWaterBoxState = findViewById(R.id.view_water_box_state)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        // Taps are forwarded to open hooks; in this class those hooks are empty, so a tap does
        // nothing until a subclass overrides them.
        mIvPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickPower()
            }
        })
        mTvIntroduce.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoIntroduce()
            }
        })
        mTvOffline.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoOffLine()
            }
        })
    }

    /**
     * Constructor used when the view is inflated from XML; the steps are the same as in the
     * single-argument constructor, and any change there must be made in all four.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_new_singleboxworkstate_common, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mIvDevice = findViewById(R.id.iv_wait)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)

        mShowStateView = findViewById(R.id.view_show_state)

        mRunStateControl.setOnComplete()

        //等待状态下的设备电源和状态
        mIvPower = findViewById(R.id.iv_power)
        mLayoutWarning = findViewById(R.id.layout_warning_state)
        mViewBoxDoorState = findViewById(R.id.view_box_door_state)
        mViewWaterBoxState = findViewById(R.id.view_water_box_state)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        mIvPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickPower()
            }
        })
        mTvIntroduce.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoIntroduce()
            }
        })
        mTvOffline.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoOffLine()
            }
        })
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed to the parent.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_new_singleboxworkstate_common, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mIvDevice = findViewById(R.id.iv_wait)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)

        mShowStateView = findViewById(R.id.view_show_state)

        mRunStateControl.setOnComplete()

        //等待状态下的设备电源和状态
        mIvPower = findViewById(R.id.iv_power)
        mLayoutWarning = findViewById(R.id.layout_warning_state)
        mViewBoxDoorState = findViewById(R.id.view_box_door_state)
        mViewWaterBoxState = findViewById(R.id.view_water_box_state)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        mIvPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickPower()
            }
        })
        mTvIntroduce.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoIntroduce()
            }
        })
        mTvOffline.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoOffLine()
            }
        })
    }

    /**
     * Same setup as the other constructors, also passing a default style resource to the parent.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_template_new_singleboxworkstate_common, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mIvDevice = findViewById(R.id.iv_wait)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)

        mShowStateView = findViewById(R.id.view_show_state)

        mRunStateControl.setOnComplete()

        //等待状态下的设备电源和状态
        mIvPower = findViewById(R.id.iv_power)
        mLayoutWarning = findViewById(R.id.layout_warning_state)
        mViewBoxDoorState = findViewById(R.id.view_box_door_state)
        mViewWaterBoxState = findViewById(R.id.view_water_box_state)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        mIvPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickPower()
            }
        })
        mTvIntroduce.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoIntroduce()
            }
        })
        mTvOffline.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoOffLine()
            }
        })
    }


    /**
     * Shows the working panel, which is used for both running and waiting tasks.
     */
    private fun showHasWork() {
        mWorkingLayout.visibility = View.VISIBLE
        mWaitingLayout.visibility = View.GONE
        mOfflineLayout.visibility = View.GONE
    }

    /**
     * 显示无任务状态
     */
    private fun showNotWork() {
        mWorkingLayout.visibility = View.GONE
        mWaitingLayout.visibility = View.VISIBLE
        mOfflineLayout.visibility = View.GONE

    }

    /**
     * 设备离线
     */
    private fun showOffLine() {
        mOfflineLayout.visibility = View.VISIBLE
        mWaitingLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
    }


    /**
     *  显示 电源图片
     */
    fun showPowerImage(image: String) {
        // Loads the power icon from a string source into the waiting panel's power button through
        // the library image helper.
        ImageUtils.showImageWithDefault(context, mIvPower, image)
    }


    fun setAppoint() {
        mRunStateControl.setAppoint()
    }

    fun setOnComplete() {
        mRunStateControl.setOnComplete()
    }

    fun setOnItemClick(onItemClick: NewRunStateControlView.OnItemClickListener) {
        // Replaces any listener set earlier; this view keeps no listener of its own.
        mRunStateControl.onItemClick = onItemClick
    }

    fun setOnPause() {
        mRunStateControl.setOnPause()
    }

    fun setRunning() {
        mRunStateControl.setRunning()
    }

    fun setWaiting() {
        mRunStateControl.setWaiting()
    }

    /**
     * isOnline 设备是否在线
     * waitFlag  等待状态
     * workFlag  工作状态
     */
    fun showCellWorkState(isOnline: Boolean, workFlag: Boolean, waitFlag: Boolean) {
        // Being offline takes priority over both flags. For example, isOnline=false with
        // workFlag=true still shows the offline panel. isOnline=true with only waitFlag=true shows
        // the working panel, and both flags false shows the waiting panel.
        if (isOnline) {
            if (workFlag || waitFlag) {
                showHasWork()
            } else {
                showNotWork()
            }
        } else {
            showOffLine()
        }
    }

    fun showCenterState(
        topText: String,
        centerText: String,
        thirdText: String,
        fourText: String,
        hideStateText: String,
        prop: MultiStageStateProp?
    ) {
        // The first argument is always false here; the five texts and prop are passed through
        // unchanged.
        mShowStateView.showData(
            false,
            topText,
            centerText,
            thirdText,
            fourText,
            hideStateText,
            prop
        )
        // Runs after showData on every call, so the centre view is always marked selected after
        // new data arrives.
        mShowStateView.showSelected()
    }

    fun showWorkAnimation(showAnimation: Boolean, bgView: Int) {
        // Both arguments are forwarded unchanged; bgView is whatever Int the centre view's
        // showRunAnimation expects.
        mShowStateView.showRunAnimation(showAnimation, bgView)

    }

    fun showTopDeviceView(imgId: Int) {
        // The resource overload leaves scaleType alone, so a FIT_CENTER set earlier by the url
        // overload stays in effect.
        mIvDevice.setImageResource(imgId)
    }
    fun showTopDeviceView(url: String) {
        // The scale type is set before loading begins, so the loaded image is fitted from the
        // first draw.
        mIvDevice.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageUtils.showImageWithDefault(context, mIvDevice, url)
    }

    fun showWarningState(boxState: String, waterBox: String) {
        // TextUtils.isEmpty is true for null or zero length. If both values are empty, the whole
        // warning container is hidden and neither row is updated.
        if (TextUtils.isEmpty(boxState) && TextUtils.isEmpty(waterBox)) {
            mLayoutWarning.visibility = View.GONE
        } else {
            mLayoutWarning.visibility = View.VISIBLE
            // Each row is visible only when its own value is non-empty. For example, boxState=""
            // and waterBox="x" show the container with the door row GONE and the water-box row
            // VISIBLE.
            if (TextUtils.isEmpty(boxState)) {
                mViewBoxDoorState.visibility = View.GONE
            } else {
                mViewBoxDoorState.visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(waterBox)) {
                mViewWaterBoxState.visibility = View.GONE
            } else {
                mViewWaterBoxState.visibility = View.VISIBLE
            }
            // Both rows receive their fixed labels ("蒸烤箱门" means steam oven door, "水箱" means water
            // tank) and their values even when hidden, so a hidden row still holds the latest,
            // empty value.
            mViewBoxDoorState.showStateValue("蒸烤箱门", boxState)
            mViewWaterBoxState.showStateValue("水箱", waterBox)
        }
    }


    /**
     * Hook for the power tap; empty here, for a subclass to override.
     */
    open fun clickPower() {}

    open fun clickStove() {}

    open fun clickOil() {}

    open fun clickOpenOilTemp() {}

    /**
     * Called when the introduce text is tapped; empty here.
     */
    open fun gotoIntroduce() {}

    /**
     * Called when the offline error text is tapped; empty here.
     */
    open fun gotoOffLine() {}

    open fun clickVoiceSwitch() {}


}
