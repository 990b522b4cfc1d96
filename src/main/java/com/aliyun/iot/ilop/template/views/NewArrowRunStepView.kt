/*
 * A horizontal row of numbered step badges, built by initViews and then highlighted by
 * setCurrentIndex. initViews creates one small, centered text view for each step, labelled 1 up to
 * the step count, and keeps them in listViews. A second call with the same count reuses the
 * existing badges. setCurrentIndex only walks listViews, so initViews must run first, or nothing
 * is highlighted.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

class NewArrowRunStepView : LinearLayoutCompat {

    /**
     * Holds the children in creation order, so index 0 is the badge labelled "1".
     */
    private val listViews: ArrayList<AppCompatTextView> = ArrayList()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    fun initViews(step: Int) {
        // Rebuilds only when the count changes. With 3 badges, initViews(5) clears and recreates
        // all five, while initViews(3) keeps the existing views and their current highlight.
        if (childCount > 0 && listViews.size != step) {
            removeAllViews()
            listViews.clear()
        }
        if (childCount == 0) {
            // For step 0 or a negative step the range is empty and no badges are added.
            for (index in 1..step) {
                val textView = AppCompatTextView(context)
                textView.setTextColor(resources.getColor(R.color.hxr_font_color_white))
                val layoutParams = LayoutParams(SizeUtils.dp2px(15f), SizeUtils.dp2px(10f))
                textView.layoutParams = layoutParams
                textView.gravity = Gravity.CENTER
                // Casting to MarginLayoutParams works because LinearLayoutCompat.LayoutParams
                // extends it. The margin is set on the same params object already assigned, giving
                // 2dp spacing on the left of each badge.
                val marginParams = textView.layoutParams as MarginLayoutParams
                marginParams.setMargins(SizeUtils.dp2px(2f), 0, 0, 0)
                textView.textSize = 8f
                textView.setBackgroundResource(R.mipmap.icon_work_step_off)
                textView.text = index.toString()
                addView(textView)
                listViews.add(textView)
            }
        }
    }

    fun setCurrentIndex(currentIndex: Int) {
        listViews.forEachIndexed { index, textView ->
            val isSelected = currentIndex - 1 == index
            textView.isSelected = isSelected
            if (textView.isSelected) {
                textView.setBackgroundResource(R.mipmap.icon_work_step_on)
            } else {
                textView.setBackgroundResource(R.mipmap.icon_work_step_off)
            }
        }

    }

}
