/*
 * Drives an abstract two-stove status panel: it inflates one layout, binds its widgets and creates
 * a left and a right StoveWorkCenterView that ScrollScaleLayout pages between. The chosen stove is
 * kept in currentShow, which changes only through selectLeftStove or selectRightStove. Those two
 * are called from the ScrollScaleLayout callback, while tab taps and stove taps only ask that
 * layout to scroll. RunStateControlView buttons are sent to the left or right abstract action
 * according to currentShow, so subclasses supply the device commands. The public show methods only
 * change text, images and visibility.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.views.RadiusTabView
import com.aliyun.iot.ilop.template.views.RunStateControlView
import com.aliyun.iot.ilop.template.views.ScrollScaleLayout
import com.aliyun.iot.ilop.template.views.StoveWorkCenterView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * Subclasses implement showControlView, the per-stove start, pause, continue and cancel actions,
 * stoveEnsure and the click hooks; this class decides which of them runs.
 */
abstract class DoubleBoxWorkView : ConstraintLayout {
    private val mIvDevice: AppCompatImageView
    private val mIvVoice: AppCompatImageView
    val mScrollScaleLayout: ScrollScaleLayout

    val mRadiusTabLayout: RadiusTabView
    val mRunStateControl: RunStateControlView
    val mWorkingLayout: ConstraintLayout
    val mWaitingLayout: ConstraintLayout
    var mLeftStove: StoveWorkCenterView
    var mRightStove: StoveWorkCenterView
    private val mTvOil: TextView
    private val mTvStatus: TextView
    private val mTvStoveTemp: TextView
    private val mTvStoveTempLabel: TextView
    private val mLayoutStoveTemp: LinearLayoutCompat
    private val mTvLeftStoveTemp: TextView
    private val mTvLeftStoveTempLabel: TextView
    private val mTvStoveTempOffLabel: TextView
    private val mLayoutLeftStoveTemp: LinearLayoutCompat
    private val mLayoutAllStoveState: LinearLayoutCompat

    /**
     * LEFT_SHOW (0) and RIGHT_SHOW (1) double as positions in listViews and in the
     * ScrollScaleLayout, which is why they are passed straight to smoothScrollToPosition.
     */
    var LEFT_SHOW = 0
        private set
    val TAG = "DoubleBoxWorkView"
    val RIGHT_SHOW = 1
    /**
     * Starts at LEFT_SHOW without selectLeftStove being called, so the tab and stove pages are not
     * synced until the first callback or explicit select call.
     */
    var currentShow = LEFT_SHOW

    /**
     * Order matters: the left stove is added at index 0 and the right at index 1, matching
     * LEFT_SHOW and RIGHT_SHOW.
     */
    var listViews: ArrayList<View>

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * With no primary constructor, this block runs inside every secondary constructor right after
     * its super call, so all four constructors build the same view tree.
     */
    init {
        // Passing this as the root attaches the inflated children, which the findViewById calls
        // below depend on.
        ViewGroup.inflate(
            context,
            R.layout.view_template_double_box_state,
            this,
        )
        mIvDevice = findViewById(R.id.iv_wait)
        mIvVoice = findViewById(R.id.iv_voice)
        mScrollScaleLayout = findViewById(R.id.view_center)
        mRadiusTabLayout = findViewById(R.id.view_tab)
        mRunStateControl = findViewById(R.id.view_run_control)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        // The stove pages are built in code rather than found in the layout; they reach the screen
        // only through initLayout with listViews.
        mLeftStove = StoveWorkCenterView(getContext())
        mRightStove = StoveWorkCenterView(getContext())
        mTvOil = findViewById(R.id.tv_oil_state)
        mTvStatus = findViewById(R.id.tv_device_status)
        mTvStoveTemp = findViewById(R.id.tv_stove_temp)
        mTvStoveTempLabel = findViewById(R.id.tv_stove_temp_label)
        mLayoutStoveTemp = findViewById(R.id.layout_right_stove_temp)
        mTvLeftStoveTemp = findViewById(R.id.tv_left_stove_temp)
        mTvLeftStoveTempLabel = findViewById(R.id.tv_left_stove_temp_label)
        mTvStoveTempOffLabel = findViewById(R.id.tv_stove_temp_off_label)

        // Each label gets its own drawable instance with its own 12dp bounds; showStoveTempLabels
        // later replaces both with a different icon.
        val drawable = context.getDrawable(R.drawable.device_icon_stove_temp_help)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        mTvStoveTempLabel.setCompoundDrawables(null, null, drawable, null)
        val drawable2 = context.getDrawable(R.drawable.device_icon_stove_temp_help)
        drawable2?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        mTvLeftStoveTempLabel.setCompoundDrawables(null, null, drawable2, null)

        mLayoutLeftStoveTemp = findViewById(R.id.layout_left_stove_temp)
        mLayoutAllStoveState = findViewById(R.id.layout_all_stove_temp)

        listViews = arrayListOf()
        listViews.add(mLeftStove)
        listViews.add(mRightStove)
        // Must run after listViews is filled, since initLayout receives that list.
        initListener()
    }

    /**
     * Only the text is set; mTvOil's visibility is not changed here.
     */
    fun showOilState(visible: Boolean, showText: String) {
        UIUtils.setText(mTvOil, showText)
    }

    /**
     * Text is set in both cases, but when offline the whole status view is hidden; when online a
     * 4dp green dot is placed before the text.
     */
    fun showDeviceStatus(online: Boolean, showText: String) {
        UIUtils.setText(mTvStatus, showText)
        if (online) {
            val dot = ContextCompat.getDrawable(this.context, R.drawable.device_icon_green_dot)!!
            dot.setBounds(0, 0, SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
            mTvStatus.setCompoundDrawables(dot, null, null, null)

            mTvStatus.visibility = VISIBLE
        } else {
            mTvStatus.visibility = GONE
        }
    }

    /**
     * The two rows are shown or hidden separately, yet both labels get their text and a single
     * shared 12dp info icon whatever their visibility.
     */
    fun showStoveTempLabels(
        showLeft: Boolean,
        showRight: Boolean,
        leftText: String,
        rightText: String,
    ) {
        mLayoutStoveTemp.visibility = if (showRight) VISIBLE else GONE
        mLayoutLeftStoveTemp.visibility = if (showLeft) VISIBLE else GONE

        UIUtils.setText(mTvStoveTempLabel, rightText)
        UIUtils.setText(mTvLeftStoveTempLabel, leftText)
        val drawable = ContextCompat.getDrawable(this.context, R.mipmap.device_icon_stove_temp_info)!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        mTvStoveTempLabel.setCompoundDrawables(null, null, drawable, null)
        mTvLeftStoveTempLabel.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * currentShow is written first so that showControlView in the subclass sees the new selection.
     */
    fun selectLeftStove() {
        currentShow = LEFT_SHOW
        mRadiusTabLayout.selectLeft()
        mLeftStove.showSelected()
        mRightStove.showUnSelected()
        showControlView()
    }

    /**
     * Mirrors selectLeftStove: tab, page highlight, then showControlView, in that order.
     */
    fun selectRightStove() {
        currentShow = RIGHT_SHOW
        mRadiusTabLayout.selectRight()
        mLeftStove.showUnSelected()
        mRightStove.showSelected()
        showControlView()
    }

    /**
     * Whatever the flags, both the all-stove temperature row and the off label end up GONE.
     */
    fun showOilTempState(onShow: Boolean, offShow: Boolean) {
        mLayoutAllStoveState.visibility = GONE
        mTvStoveTempOffLabel.visibility = GONE
    }

    /**
     * Zero or negative means no reading: 0 gives "--", 180 gives "180℃".
     */
    fun showLeftStoveTemp(temp: Int) {
        val tempText = if (temp <= 0) {
            "--"
        } else {
            "${temp}℃"
        }
        UIUtils.setText(mTvLeftStoveTemp, tempText)
    }

    /**
     * Same rule as showLeftStoveTemp but for the right stove's temperature text: -5 gives "--",
     * 200 gives "200℃".
     */
    fun showTemp(temp: Int) {
        val tempText = if (temp <= 0) {
            "--"
        } else {
            "${temp}℃"
        }
        UIUtils.setText(mTvStoveTemp, tempText)
    }

    /**
     * Sets a local image and leaves the image view's scale type as it is.
     */
    fun showTopDeviceView(resId: Int) {
        mIvDevice.setImageResource(resId)
    }

    /**
     * Selected and activated are applied even when the icon is hidden, so the state is in place
     * once it is shown again.
     */
    fun showVoiceState(visible: Boolean, selected: Boolean, activated: Boolean) {
        mIvVoice.visibility = if (visible) VISIBLE else GONE
        mIvVoice.setSelected(selected)
        mIvVoice.setActivated(activated)
    }

    /**
     * Switches to FIT_CENTER before loading, then loads the URL through ImageUtils with its
     * default image.
     */
    fun showTopDeviceView(url: String) {
        mIvDevice.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageUtils.showImageWithDefault(this.context, mIvDevice, url)
    }

    abstract fun showControlView()

    private fun initListener() {
        // The callback's first two arguments are not read; any type other than LEFT_SHOW selects
        // the right stove.
        mScrollScaleLayout.initLayout(listViews) { front, back, type ->
            if (type == LEFT_SHOW) {
                Logger.t(TAG).d("显示左侧灶具状态")
                selectLeftStove()
            } else {
                Logger.t(TAG).d("显示右侧灶具状态")
                selectRightStove()
            }
        }
        // The tab index is used directly as the scroll position, so tab 0 must be the left stove
        // and tab 1 the right.
        mRadiusTabLayout.onItemSelect = object : RadiusTabView.OnItemSelectListener {
            override fun onItemSelect(index: Int) {
                mScrollScaleLayout.smoothScrollToPosition(index)
            }
        }
        // Tapping the stove already selected does nothing; otherwise only a scroll is requested
        // and selection follows from the callback.
        mLeftStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (currentShow != LEFT_SHOW) {
                    mScrollScaleLayout.smoothScrollToPosition(LEFT_SHOW)
                }
            }
        })
        mRightStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (currentShow != RIGHT_SHOW) {
                    mScrollScaleLayout.smoothScrollToPosition(RIGHT_SHOW)
                }
            }
        })

        mRunStateControl.onItemClick = object : RunStateControlView.OnItemClickListener {
            override fun onCancel() {
                val show = currentShow
                // The left button only closes the dialog; the right button closes it and then
                // cancels the stove captured in show.
                HxrDialog.builder(context)
                    .setTitle("确认取消当前烹饪任务吗？")
                    .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
                    .setLeftTxet("继续烹饪")
                    .setLeftClick { dialog, which ->
                        dialog.dismiss()
                    }
                    .setRightText("确认取消")
                    .setRightClick { dialog, which ->
                        dialog.dismiss()
                        // The selection is taken when the dialog opened, so the stove shown then
                        // is the one cancelled even if the selection changes meanwhile.
                        when (show) {
                            LEFT_SHOW -> {
                                leftStoveCancel()
                            }
                            RIGHT_SHOW -> {
                                rightStoveCancel()
                            }
                        }
                    }
                    .show()
            }

            // Reads currentShow at tap time; a value other than LEFT_SHOW or RIGHT_SHOW runs
            // nothing.
            override fun onContinue() {
                when (currentShow) {
                    LEFT_SHOW -> {
                        leftStoveContinue()
                    }
                    RIGHT_SHOW -> {
                        rightStoveContinue()
                    }
                }
            }

            // Not split by stove: one stoveEnsure call serves both.
            override fun onEnsure() {
                stoveEnsure()
            }

            override fun onPause() {
                when (currentShow) {
                    LEFT_SHOW -> {
                        leftStovePause()
                    }
                    RIGHT_SHOW -> {
                        rightStovePause()
                    }
                }
            }

            override fun onStart() {
                when (currentShow) {
                    LEFT_SHOW -> {
                        leftStoveStart()
                    }
                    RIGHT_SHOW -> {
                        rightStoveStart()
                    }
                }
            }
        }

        // Both temperature labels lead to the same clickStove hook, with no stove index passed.
        mTvStoveTempLabel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })
        mTvLeftStoveTempLabel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })
        mTvOil.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickOil()
            }
        })
        // This hook can only fire while the off label is visible, which showOilTempState never
        // sets.
        mTvStoveTempOffLabel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickOpenOilTemp()
            }
        })
        mIvVoice.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickVoiceSwitch()
            }
        })
    }

    /**
     * Called from onEnsure for either stove.
     */
    abstract fun stoveEnsure()

    /**
     * 左灶
     */
    abstract fun leftStoveStart()
    abstract fun leftStovePause()
    abstract fun leftStoveContinue()
    abstract fun leftStoveCancel()

    /**
     * 右灶
     */
    abstract fun rightStoveStart()
    abstract fun rightStovePause()
    abstract fun rightStoveContinue()
    abstract fun rightStoveCancel()

    /**
     * Click hooks for the temperature labels, oil text, oil-temperature off label and voice icon.
     */
    abstract fun clickStove()
    abstract fun clickOil()
    abstract fun clickOpenOilTemp()

    abstract fun clickVoiceSwitch()
}
