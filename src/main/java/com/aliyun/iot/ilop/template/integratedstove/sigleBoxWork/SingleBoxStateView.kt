/*
 * Simpler single-box view that inflates its own layout, with a run-state header, a working area
 * backed by StoveWorkCenterView, and a waiting area that is just one device image. The three
 * constructors bind the same children and start the header in its complete state. Header-state
 * calls forward to RunStateControlView and working data goes to the center view. showWorkState
 * swaps between the working layout and the waiting image.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.views.RunStateControlView
import com.aliyun.iot.ilop.template.views.StoveWorkCenterView
import com.tortelin.mylibrary.util.ImageUtils

/**
 *  单盒多段
 *
 */
open class SingleBoxStateView : ConstraintLayout {
    /**
     * 标题 两个按钮
     */
    private val mRunStateControl: RunStateControlView

    /**
     * 工作布局
     */
    private val mWorkingLayout: ConstraintLayout

    /**
     * 待机布局
     */
    private val mWaitingLayout: AppCompatImageView

    /**
     * 状态数据展示区域
     */
    private val mShowStateView: StoveWorkCenterView

    /**
     * Each constructor assigns every val itself, after inflating the layout, because the children
     * only exist once it is inflated.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_singleboxworkstate, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mWorkingLayout = findViewById(R.id.layout_work)
        // The waiting area is the image view itself, so hiding it hides the device picture.
        mWaitingLayout = findViewById(R.id.iv_wait)
        mShowStateView = findViewById(R.id.view_show_state)
        mRunStateControl.setOnComplete()
    }

    /**
     * Used by layout inflation from XML. Keep all three constructor bodies identical when changing
     * any one.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_singleboxworkstate, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.iv_wait)
        mShowStateView = findViewById(R.id.view_show_state)
        mRunStateControl.setOnComplete()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_singleboxworkstate, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.iv_wait)
        mShowStateView = findViewById(R.id.view_show_state)
        mRunStateControl.setOnComplete()
    }


    /**
     * 设置开始预约
     */
    fun setAppoint() {
        // These setters only change the header's state. Visibility of the working and waiting
        // areas is controlled by showWorkState alone.
        mRunStateControl.setAppoint()
    }

    /**
     * 设置当前状态为完成
     */
    fun setOnComplete() {
        mRunStateControl.setOnComplete()
    }

    /**
     * 设置按钮点击监听
     */
    fun setOnItemClick(onItemClick: RunStateControlView.OnItemClickListener) {
        mRunStateControl.onItemClick = onItemClick
    }

    /**
     * 设置当前状态为暂停
     */
    fun setOnPause() {
        mRunStateControl.setOnPause()
    }

    /**
     * 设置当前状态为工作
     */
    fun setRunning() {
        mRunStateControl.setRunning()
    }

    /**
     * 设置当前状态为等待状态
     */
    fun setWaiting() {
        mRunStateControl.setWaiting()
    }

    /**
     * 展示工作状态
     */
    fun showCenterState(
        topText: String,
        centerText: String,
        thirdText: String,
        fourText: String,
        hideStateText: String,
        prop: MultiStageStateProp?
    ) {
        // The first argument is always false from this view, and showSelected follows each update.
        mShowStateView.showData(false, topText, centerText, thirdText, fourText, hideStateText, prop)
        mShowStateView.showSelected()
    }

    /**
     * handler  待机界面
     */
    fun showTopDeviceView(resourceId:Int){
        // Sets a local resource; the scale type is left as it is.
        mWaitingLayout.setImageResource(resourceId)
    }

    /**
     * 显示具体的  工作状态
     */
    fun showWorkState(show: Boolean) {
        // Exactly one of the working layout and the waiting image is visible, and the other is
        // GONE.
        mWorkingLayout.visibility = if (show) View.VISIBLE else View.GONE
        mWaitingLayout.visibility = if (!show) View.VISIBLE else View.GONE
    }

    fun showTopDeviceView(resourceUrl:String){
        // The FIT_CENTER scale type set here stays on the image for later resource-id loads as
        // well.
        mWaitingLayout.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageUtils.showImageWithDefault(context, mWaitingLayout, resourceUrl)
    }

}
