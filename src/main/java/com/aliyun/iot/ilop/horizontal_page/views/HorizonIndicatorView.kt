/*
 * Shows an indicator view inside a rounded background and moves it between the left and right ends
 * of an inner layout. The constructor inflates the layout and looks up both views; afterwards only
 * setPosition changes anything, by setting the inner layout's gravity.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R

class HorizonIndicatorView : FrameLayout {

    /**
     * 指示器视图
     */
    private val mIndicatorView : View

    private val mLayout : LinearLayoutCompat

    init {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find them; init runs after whichever super constructor was called, so context is
        // already set.
        FrameLayout.inflate(context, R.layout.view_horizon_indicator, this)
        mIndicatorView = findViewById(R.id.view_indicator)
        mLayout = findViewById(R.id.layout)
        /**
         * 设置背景
         */
        setBackgroundResource(R.drawable.device_bg_25ffffff_cycle_radius)
    }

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

    /**
     * 0 places the indicator on the left and 1 on the right; any other value leaves the current
     * gravity unchanged.
     */
    fun setPosition(position : Int) {
        when(position) {
            0 -> mLayout.gravity = Gravity.LEFT
            1 -> mLayout.gravity = Gravity.RIGHT
        }
    }

}
