/*
 * Abstract view for a two-panel cooker display that puts two DoubleStoveWorkCenterBlackView2
 * panels into a swipeable ScrollNotScaleLayout and keeps swipes, tab taps and panel taps in step.
 * A swipe callback runs selectLeftStove or selectRightStove, which record the shown side in
 * currentShow, update the tab and call the subclass hooks. Tab taps and panel taps move the pager
 * by scrolling it. showCellWorkState switches between the working, waiting and offline layouts.
 * Subclasses supply the control, warning and per-side action methods.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.views.DoubleStoveWorkCenterBlackView2
import com.aliyun.iot.ilop.template.views.RadiusTabBlackView
import com.aliyun.iot.ilop.template.views.ScrollNotScaleLayout
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 双腔锅状态控制
 */
abstract class DoubleWorkStateBlackView : FrameLayout {
    val TAG = "DoubleWorkStateBlackView"
    val RIGHT_SHOW = 1
    val LEFT_SHOW = 0
    /**
     * Written only by selectLeftStove and selectRightStove. Read by the panel click guards and by
     * showStoveRunAnimation. Its values double as pager positions.
     */
    var currentShow: Int = LEFT_SHOW

    val mScrollNotScaleLayout: ScrollNotScaleLayout
    val mWorkingLayout: ConstraintLayout
    val mWaitingLayout: ConstraintLayout
    private val mOfflineLayout: ConstraintLayout
    /**
     * Assigned in every constructor, so lateinit never throws here once construction finishes.
     */
    lateinit var mRadiusTabLayout: RadiusTabBlackView
    var mLeftStove: DoubleStoveWorkCenterBlackView2
    var mRightStove: DoubleStoveWorkCenterBlackView2
    private val mTvIntroduce: AppCompatTextView
    private val mTvOffline: AppCompatTextView
    private val mIvDevice: AppCompatImageView

    /**
     * Pager items in order. Index 0 is the left panel and index 1 the right, which matches
     * LEFT_SHOW, RIGHT_SHOW and the tab positions.
     */
    var listViews: ArrayList<View>


    /**
     * All four constructors run the same steps. Any new field or view lookup must be added to each
     * of them.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_new_double_box_state_black, this)
        mScrollNotScaleLayout = findViewById(R.id.view_center)
        mRadiusTabLayout = findViewById(R.id.view_tab1)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)
        // The panels are created in code, not found in the layout. They only appear once
        // initLayout puts them into the pager.
        mLeftStove = DoubleStoveWorkCenterBlackView2(context)
        mRightStove = DoubleStoveWorkCenterBlackView2(context)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        mIvDevice = findViewById(R.id.iv_wait)
        listViews = ArrayList()
        listViews.add(mLeftStove)
        listViews.add(mRightStove)
        // Must come last, because the listeners read every field assigned above.
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_new_double_box_state_black, this)
        mScrollNotScaleLayout = findViewById(R.id.view_center)
        mRadiusTabLayout = findViewById(R.id.view_tab1)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)
        mLeftStove = DoubleStoveWorkCenterBlackView2(context)
        mRightStove = DoubleStoveWorkCenterBlackView2(context)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        mIvDevice = findViewById(R.id.iv_wait)
        listViews = ArrayList()
        listViews.add(mLeftStove)
        listViews.add(mRightStove)
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_new_double_box_state_black, this)
        mScrollNotScaleLayout = findViewById(R.id.view_center)
        mRadiusTabLayout = findViewById(R.id.view_tab1)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)
        mLeftStove = DoubleStoveWorkCenterBlackView2(context)
        mRightStove = DoubleStoveWorkCenterBlackView2(context)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        mIvDevice = findViewById(R.id.iv_wait)
        listViews = ArrayList()
        listViews.add(mLeftStove)
        listViews.add(mRightStove)
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_template_new_double_box_state_black, this)
        mScrollNotScaleLayout = findViewById(R.id.view_center)
        mRadiusTabLayout = findViewById(R.id.view_tab1)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)
        mLeftStove = DoubleStoveWorkCenterBlackView2(context)
        mRightStove = DoubleStoveWorkCenterBlackView2(context)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        mIvDevice = findViewById(R.id.iv_wait)
        listViews = ArrayList()
        listViews.add(mLeftStove)
        listViews.add(mRightStove)

        initListener()
    }


    private fun initListener() {
        //左右滑动切换
        mScrollNotScaleLayout.initLayout(listViews) { recyclerView: RecyclerView, itemView: View, position: Int ->
            if (position == 0) {
                Logger.t(TAG).d("显示左侧腔体状态")
                selectLeftStove()
            } else {
                Logger.t(TAG).d("显示右侧腔体状态")
                selectRightStove()
            }
        }

        //左右点击切换
        mRadiusTabLayout.onItemSelect = object : RadiusTabBlackView.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                // A position other than 0 or 1 calls no hook, but the pager still scrolls to it
                // below.
                when (position) {
                    0 -> {
                        clickLeftBox()
                    }
                    1 -> {
                        clickRightBox()
                    }
                }
                mScrollNotScaleLayout.smoothScrollToPosition(position)
            }
        }

        mLeftStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Tapping the panel that is already shown does nothing. Tapping the other panel
                // scrolls to it, and the swipe callback then handles the selection.
                if (currentShow != LEFT_SHOW) {
                    mScrollNotScaleLayout.smoothScrollToPosition(LEFT_SHOW)
                }
            }
        })

        mRightStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (currentShow != RIGHT_SHOW) {
                    mScrollNotScaleLayout.smoothScrollToPosition(RIGHT_SHOW)
                }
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

    open fun clickLeftBox() {
        // override it
    }

    open fun clickRightBox() {
        // override it
    }

    fun showTopDeviceView(url: String) {

    }

    /**
     * Offline takes priority over the other two flags. Waiting and working both show the working
     * layout. For example, (true, false, true) shows the working layout and refreshes the pager,
     * while (true, false, false) shows the waiting layout.
     */
    fun showCellWorkState(isOnline: Boolean, isWorking: Boolean, isWaiting: Boolean) {
        if (isOnline) {
            if (isWaiting || isWorking) {
                showHasWork()
                // The pager is refreshed only in this branch, not when showing the waiting or
                // offline layouts.
                mScrollNotScaleLayout.refresh(listViews)
            } else {
                showNotWork()
            }
        } else {
            showOffLine()
        }
    }

    /**
     * 存在工作任务
     */
    private fun showHasWork() {
        mWaitingLayout.visibility = View.GONE
        mOfflineLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.VISIBLE
        // Restores full opacity, which showOffLine lowers.
        mRadiusTabLayout.alpha = 1f
    }

    /**
     * 不存在工作任务
     */
    private fun showNotWork() {
        mWaitingLayout.visibility = View.VISIBLE
        mOfflineLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
        mRadiusTabLayout.alpha = 1f
    }

    /**
     * 设备离线
     */
    private fun showOffLine() {
        mOfflineLayout.visibility = View.VISIBLE
        // Dims the tab bar while offline. Both other state methods set it back to 1.
        mRadiusTabLayout.alpha = 0.4f
        mWaitingLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
    }

    open fun gotoIntroduce() {
        // override it
    }

    open fun gotoOffLine() {
        // override it
    }


    fun showLeftState(
        topText: String,
        centerText: String,
        thirdText: String,
        fourText: String,
        bottomText: String,
        hideStateText: String,
        prop: MultiStageStateProp?,
        modeName: String,
        temp: String,
        time: String
    ) {
        // Fills the left panel and marks it selected. This does not change currentShow or move the
        // pager, so the selection look can differ from the page actually shown.
        mLeftStove.showData(topText, centerText, thirdText, fourText, bottomText, hideStateText, prop, modeName, temp, time)
        mLeftStove.showSelected()
        mRightStove.showUnSelected()
    }

    fun showRightState(
        topText: String,
        centerText: String,
        thirdText: String,
        fourText: String,
        bottomText: String,
        hideStateText: String,
        prop: MultiStageStateProp?,
        modeName: String,
        temp: String,
        time: String
    ) {
        // Mirror of showLeftState for the right panel: it marks the right panel selected and the
        // left panel unselected.
        mRightStove.showData(topText, centerText, thirdText, fourText, bottomText, hideStateText, prop, modeName, temp, time)
        mRightStove.showSelected()
        mLeftStove.showUnSelected()
    }

    fun selectLeftStove() {
        // Set first, so that the subclass's showControlView and showWarningState see the new side.
        currentShow = LEFT_SHOW
        mRadiusTabLayout.selectLeft()
        showControlView()
        showWarningState()
        // The subclass hook runs after the shared tab, control and warning updates.
        clickLeftBox()
    }

    fun selectRightStove() {
        // Set first for the same reason as in selectLeftStove.
        currentShow = RIGHT_SHOW
        mRadiusTabLayout.selectRight()
        showControlView()
        showWarningState()
        clickRightBox()
    }

    /**
     * Called on every side change, once currentShow has been updated.
     */
    abstract fun showControlView()

    /**
     * Called on every side change, right after showControlView.
     */
    abstract fun showWarningState()

    fun setLeftState(state: String) {
        // Passes the text straight to the tab bar's left item. It does not touch the panels.
        mRadiusTabLayout.setLeftState(state)
    }

    fun setRightState(state: String) {
        mRadiusTabLayout.setRightState(state)
    }

    fun showStoveRunAnimation(isWork: Boolean, direction: Int, isFull: Boolean) {
        // The animation goes to whichever panel currentShow names, with all three arguments passed
        // through unchanged.
        if (currentShow == LEFT_SHOW) {
            mLeftStove.showRunAnimation(isWork, direction, isFull)
        } else {
            mRightStove.showRunAnimation(isWork, direction, isFull)
        }
    }

    /**
     * Per-side actions for subclasses to implement. No code in this class calls them.
     */
    abstract fun leftStoveRun()
    abstract fun leftStoveStart()
    abstract fun leftStoveCancel()
    abstract fun leftStovePause()
    abstract fun leftStoveContinue()
    abstract fun leftStoveAppoint()

    abstract fun rightStoveRun()
    abstract fun rightStoveStart()
    abstract fun rightStoveCancel()
    abstract fun rightStovePause()
    abstract fun rightStoveContinue()
    abstract fun rightStoveAppoint()
    abstract fun stoveEnsure()
}
