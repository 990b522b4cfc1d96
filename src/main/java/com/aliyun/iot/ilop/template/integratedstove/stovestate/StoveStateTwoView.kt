/*
 * Shows the on/off state and temperature of a left and a right burner, and lets the user turn off
 * a burner that is on by tapping it. The layout is inflated before the view lookups run.
 * showStoveState sets each side's selected flag, and the click handlers read that flag before
 * calling the abstract closeLeftStove or closeRightStove that a subclass supplies. The temperature
 * methods change only the text, while showStoveState also rewrites the text to 开 or 关.
 */
package com.aliyun.iot.ilop.template.integratedstove.stovestate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * @Description: 集成灶双灶显示
 */
abstract class StoveStateTwoView : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        // This must stay above the view fields below: Kotlin runs init blocks and property
        // initializers in declaration order, so the findViewById calls need the inflated layout to
        // be attached already.
        inflate(context, R.layout.view_template_stove_state_two, this)
    }

    private var mLeftStoveTv: TextView = findViewById(R.id.left_cooker_tv)
    private var mRightStoveTv: TextView = findViewById(R.id.right_cooker_tv)
    private var mRightStoveLabelTv: TextView = findViewById(R.id.right_stove_label)
    private var mLeftStoveLabelTv: TextView = findViewById(R.id.left_stove_label)
    private var mLeftStoveLayout: FrameLayout = findViewById(R.id.layout_left)
    private var mRightStoveLayout: FrameLayout = findViewById(R.id.layout_right)

    init {
        // 点击已开启的灶时关闭该灶
        mRightStoveLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // A side counts as open only through isSelected, which only showStoveState sets,
                // so a tap on an unselected layout does nothing.
                if(mRightStoveLayout.isSelected){
                    closeRightStove()
                }
            }
        })
        mLeftStoveLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(mLeftStoveLayout.isSelected){
                    closeLeftStove()
                }
            }
        })
    }

    /**
     * 显示左灶温度
     */
    fun showLeftStoveTemp(isOpen: Boolean , temp: Int) {
        // A temperature appears only for an open burner with a positive reading: (true, 180) gives
        // "180℃", (true, 0) gives 开, and (false, 200) gives 关.
        if (isOpen && temp > 0) {
            UIUtils.setText(mLeftStoveTv, "${temp}℃")
        } else {
            UIUtils.setText(mLeftStoveTv, if(isOpen) "开" else "关")
        }
    }

    /**
     * 显示右灶温度
     */
    fun showRightStoveTemp(isOpen: Boolean,temp: Int) {
        if (isOpen && temp > 0) {
            UIUtils.setText(mRightStoveTv, "${temp}℃")
        } else {
            UIUtils.setText(mRightStoveTv, if(isOpen) "开" else "关")
        }
    }

    /**
     * 显示灶的状态
     */
    fun showStoveState(leftOpen: Boolean, rightOpen: Boolean) {

        // Layout, label and value are marked selected together, and the layout's flag is the one
        // the click handler checks for this side.
        mLeftStoveLayout.isSelected = leftOpen
        mLeftStoveLabelTv.isSelected = leftOpen
        mLeftStoveTv.isSelected = leftOpen
        // This replaces any temperature text, so a temperature call must come after this method
        // for the temperature to stay visible.
        UIUtils.setText(mLeftStoveTv, if(leftOpen) "开" else "关")

        mRightStoveLayout.isSelected = rightOpen
        mRightStoveLabelTv.isSelected = rightOpen
        mRightStoveTv.isSelected = rightOpen
        UIUtils.setText(mRightStoveTv, if(rightOpen) "开" else "关")
    }

    /**
     * 关左灶
     */
    abstract fun closeLeftStove()

    /**
     * 关右灶
     */
    abstract fun closeRightStove()

}
