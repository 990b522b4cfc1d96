/*
 * Draws a row of thin bars as a step indicator. initViews builds one bar per step, and
 * setCurrentIndex highlights the bar for a 1-based step. initViews must run first, because
 * setCurrentIndex only walks bars already built.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

class BlackArrowRunStepView : LinearLayoutCompat {

    /**
     * Bars in add order, so list position equals step number minus one.
     */
    private var listViews = ArrayList<View>()

    constructor(context: Context): super(context)
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context, attributeSet, defStyleAttr)

    fun initViews(length: Int) {
        // Rebuilds only when the count changes; a repeat call with the same length keeps the
        // existing bars.
        if (childCount > 0 && listViews.size != length) {
            removeAllViews()
            listViews.clear()
        }
        if (childCount == 0) {
            for (i in 1..length) {
                val imageView = View(context)
                // Bars narrow as steps grow: 27dp each for two steps, 17dp for three.
                when(length) {
                    2 -> {
                        imageView.layoutParams = LayoutParams(SizeUtils.dp2px(27F), SizeUtils.dp2px(2F))
                    }
                    3 -> {
                        imageView.layoutParams = LayoutParams(SizeUtils.dp2px(17F), SizeUtils.dp2px(2F))
                    }
                }
                (imageView.layoutParams as MarginLayoutParams).setMargins(SizeUtils.dp2px(2F), 0, 0, 0)
                imageView.setBackgroundResource(R.drawable.bg_black_round_4_1fc5ceff)
                addView(imageView)
                listViews.add(imageView)
            }
        }
    }

    fun setCurrentIndex(index: Int) {
        // For example, index 2 selects position 1; index 0 selects none and resets every bar to
        // the idle background.
        listViews.forEachIndexed { position, it ->
            it.isSelected = index - 1 == position
            if (it.isSelected) it.setBackgroundResource(R.drawable.bg_black_round_4_ff1955ff)
            else it.setBackgroundResource(R.drawable.bg_black_round_4_1fc5ceff)
        }
    }
}
