/*
 * A constraint-layout row that shows one step in a vertical list of cooking stages, drawn as a dot
 * with connector lines above and below it. Each constructor inflates the same layout and keeps its
 * five child views. setColor tints the dot, the lines and the step label. setData picks which
 * connector lines to show from the row's place in the list, then fills in the label and the step
 * text.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.utils.IntToChineseUtil

//支持菜谱细则 步骤view展示
class ParamsCookStepView : ConstraintLayout {
    private val vDot: View
    private val vLine: View
    private val vTopLine: View
    private val tvStep: TextView
    private val tvStepInfo: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_params_cookstep, this)
        vDot = findViewById(R.id.tv_dot)
        vLine = findViewById(R.id.view_line)
        vTopLine = findViewById(R.id.view_top_line)
        tvStep = findViewById(R.id.tv_step)
        tvStepInfo = findViewById(R.id.tv_step_info)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_params_cookstep, this)
        vDot = findViewById(R.id.tv_dot)
        vLine = findViewById(R.id.view_line)
        vTopLine = findViewById(R.id.view_top_line)
        tvStep = findViewById(R.id.tv_step)
        tvStepInfo = findViewById(R.id.tv_step_info)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_params_cookstep, this)
        vDot = findViewById(R.id.tv_dot)
        vLine = findViewById(R.id.view_line)
        vTopLine = findViewById(R.id.view_top_line)
        tvStep = findViewById(R.id.tv_step)
        tvStepInfo = findViewById(R.id.tv_step_info)
    }

    /**
     * The same backgroundRes is applied to the dot and both lines, so they always match. colorRes
     * goes through resources.getColor, so it must be a color resource id, not an already-resolved
     * color int.
     */
    fun setColor(backgroundRes: Int, colorRes: Int) {
        vDot.setBackgroundResource(backgroundRes)
        vTopLine.setBackgroundResource(backgroundRes)
        vLine.setBackgroundResource(backgroundRes)
        tvStep.setTextColor(context.resources.getColor(colorRes))
    }

    /**
     * position is 0-based and count is the list size. With count 3, position 0 hides the top line,
     * 1 shows both lines, and 2 hides the bottom line. Because the count <= 1 check runs first, a
     * lone row shows only the dot.
     */
    fun setData(position: Int, count: Int, text: String) {
        if (count <= 1) {
            vLine.visibility = GONE
            vTopLine.visibility = GONE
        } else if (position == 0) {
            vTopLine.visibility = GONE
            vLine.visibility = VISIBLE
        } else if (position == count - 1) {
            vTopLine.visibility = VISIBLE
            vLine.visibility = GONE
        } else {
            vTopLine.visibility = VISIBLE
            vLine.visibility = VISIBLE
        }
        // The label is "阶段" followed by position + 1 turned into Chinese numerals, so position 0
        // is labelled with one.
        UIUtils.setText(tvStep, "阶段" + IntToChineseUtil.numberToChinese(position + 1))
        UIUtils.setText(tvStepInfo, text)
    }
}
