/*
 * Draws the right box status area and a functions entry, with no device handle of its own. The
 * host wires taps on the box area and on the functions area through the two setters. It then calls
 * showRightBoxState whenever the running or selection state changes.
 */
package com.aliyun.iot.ilop.horizontal_page.views.doublebox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R

class DoubleBoxRightView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    // The layout must be inflated before the view lookups below run
    init {
        inflate(getContext(), R.layout.view_doublebox_right_function, this)
    }

    private val mRightBoxLayout = findViewById<LinearLayoutCompat>(R.id.layout_right_box_state)
    private val mRightWorkStateImg = findViewById<AppCompatImageView>(R.id.iv_right_work)
    private val mRightSelectDot = findViewById<View>(R.id.view_right_select_state_dot)
    private val mFunctionLayout = findViewById<LinearLayoutCompat>(R.id.layout_functions)


    /**
     * Replaces any earlier listener on the box area, since a view keeps only one click listener.
     */
    fun setRightBoxClickListener(listener: View.OnClickListener) {
        mRightBoxLayout.setOnClickListener(listener)
    }
    fun setFunctionClickListener(listener: View.OnClickListener) {
        mFunctionLayout.setOnClickListener(listener)
    }

    /**
     * The mode argument is not read, so a running box always shows the steam icon. When idle, the
     * icon shows selection instead.
     */
    fun showRightBoxState(isRunning: Boolean, mode: Int, isSelect: Boolean) {
        if (isRunning) {
            mRightWorkStateImg.setImageResource(R.drawable.device_icon_right_box_running_steam)
        } else {
            if (isSelect) {
                mRightWorkStateImg.setImageResource(
                    R.drawable.device_icon_right_box_select_unrunning
                )
            } else {
                mRightWorkStateImg.setImageResource(
                    R.drawable.device_icon_right_box_unselect_unrunning
                )
            }
        }
        // The dot follows selection whether or not the box is running, and INVISIBLE keeps its
        // space reserved.
        if (isSelect) {
            mRightSelectDot.visibility = View.VISIBLE
        } else {
            mRightSelectDot.visibility = View.INVISIBLE
        }
    }

    fun onDestroy() {}
}
