/*
 * Compound view that inflates a layout holding three text views and writes the first three
 * characters of a string into them, one character each. showSelect swaps the view's own background
 * between a gradient drawable and transparent. Both constructors must run the same
 * inflate-and-bind steps, because the three views are non-null vals assigned only there.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils

class DayItemView : FrameLayout {

    /**
     * Slots for characters 0, 1 and 2 of the text passed to showText.
     */
    private val mTvDay1: AppCompatTextView
    private val mTvDay2: AppCompatTextView
    private val mTvDay3: AppCompatTextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_day_item, this)
        mTvDay1 = findViewById(R.id.item_day_one)
        mTvDay2 = findViewById(R.id.item_day_two)
        mTvDay3 = findViewById(R.id.item_day_three)
    }

    /**
     * This four-argument constructor repeats the inflate and bind steps because each constructor
     * must assign every val itself.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_day_item, this)
        mTvDay1 = findViewById(R.id.item_day_one)
        mTvDay2 = findViewById(R.id.item_day_two)
        mTvDay3 = findViewById(R.id.item_day_three)
    }

    fun showSelect(select: Boolean) {
        if (select) {
            setBackgroundResource(R.drawable.base_bg_gradient_solid_1955ff_4397fd_radius_5)
        } else {
            setBackgroundResource(R.color.transparent)
        }
    }

    fun showText(text: String) {
        // Characters past index 2 are ignored, and a shorter string leaves the unused views with
        // their earlier text. For "abcd" the views get "a", "b" and "c", and "d" is dropped; for
        // "ab" the third view keeps its old character.
        text.toCharArray().forEachIndexed { index, c ->
            when (index) {
                0 -> {
                    UIUtils.setText(mTvDay1, c.toString())
                }
                1 -> {
                    UIUtils.setText(mTvDay2, c.toString())
                }
                2 -> {
                    UIUtils.setText(mTvDay3, c.toString())
                }
            }
        }
    }

}
