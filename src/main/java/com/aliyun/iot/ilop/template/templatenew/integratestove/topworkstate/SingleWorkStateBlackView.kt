/*
 * Shows a single work state in a black-themed frame: it inflates a fixed layout holding working,
 * waiting and offline panels and a central state view, then picks which panel to show from online,
 * running and waiting flags. Taps on the introduce and offline texts go to overridable hooks.
 * Subclasses supply showControlView, which the constructor calls once the child views are found.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.views.StoveWorkCenterBlackView2
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

abstract class SingleWorkStateBlackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val mIvDevice: AppCompatImageView

    private val mWorkingLayout: ConstraintLayout
    private val mWaitingLayout: ConstraintLayout
    private val mOfflineLayout: ConstraintLayout

    private val mShowStateView: StoveWorkCenterBlackView2

    private val mTvIntroduce: AppCompatTextView
    private val mTvOffline: AppCompatTextView

    init {
        // The layout is attached to this frame, so the findViewById lookups below only resolve
        // after this call.
        inflate(context, R.layout.view_template_new_singleboxworkstate_common_black, this)
        mIvDevice = findViewById(R.id.iv_wait)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)
        mShowStateView = findViewById(R.id.view_show_state)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)

        // Both click listeners only forward to the open hooks, whose default bodies do nothing, so
        // a subclass must override them for taps to have an effect.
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

        // This runs inside the base init, after every field here is assigned but before any
        // subclass property initializers run.
        showControlView()
    }

    /**
     * 离线dialog显示
     */
    open fun gotoOffLine() {

    }

    /**
     * 跳转烹饪说明
     */
    open fun gotoIntroduce() {

    }

    abstract fun showControlView()

    /**
     * Each of these three helpers leaves exactly one panel VISIBLE and hides the other two with
     * GONE.
     */
    private fun showHasWork() {
        mWaitingLayout.visibility = View.GONE
        mOfflineLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.VISIBLE
    }

    private fun showNotWork() {
        mWaitingLayout.visibility = View.VISIBLE
        mOfflineLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
    }

    private fun showOffLine() {
        mOfflineLayout.visibility = View.VISIBLE
        mWaitingLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
    }

    /**
     * Offline wins over the other flags: (false, true, true) shows the offline panel, (true,
     * false, true) shows the working panel, (true, false, false) shows the waiting panel.
     */
    fun showCellWorkState(isOnline: Boolean, isRunning: Boolean, isWaiting: Boolean) {
        if (isOnline) {
            if (isWaiting || isRunning) {
                showHasWork()
            } else {
                showNotWork()
            }
        } else {
            showOffLine()
        }
    }

    /**
     * 显示中心数据
     */
    fun showCenterState(topText: String, centerText: String, thirdText: String
                        , fourText: String, bottomText: String, hideStateText: String
                        , prop: MultiStageStateProp?, modeName: String, temp: String, time: String) {
        // The first argument is always false here, and showSelected is called after every data
        // update.
        mShowStateView.showData(false, topText, centerText, thirdText
                , fourText, bottomText, hideStateText, prop, modeName, temp, time)
        mShowStateView.showSelected()
    }

    fun showWorkAnimation(isRunning: Boolean, mode: Int, isAnimated: Boolean) {
        mShowStateView.showRunAnimation(isRunning, mode, isAnimated)
    }
}
