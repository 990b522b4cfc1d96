/*
 * Builds a selectable row made of an icon, a title and an optional trailing arrow, inflated from
 * view_item_selectedline. Callers set the icon, the title text and colour, whether the arrow
 * shows, and the selected state.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R

class ItemSelectView : ConstraintLayout {

    private val mIvIcon: ImageView
    private val mTvTitle: AppCompatTextView
    private val mIvArrow: ImageView

    constructor(context: Context) : super(context) {

        inflate(getContext(), R.layout.view_item_selectedline, this)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_item_title)
        mIvArrow = findViewById(R.id.tv_item_next)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_item_selectedline, this)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_item_title)
        mIvArrow = findViewById(R.id.tv_item_next)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_item_selectedline, this)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_item_title)
        mIvArrow = findViewById(R.id.tv_item_next)

    }


    fun isShowArrow(show: Boolean) {
        // GONE takes the arrow out of layout entirely rather than just hiding it, so it no longer
        // takes up space.
        mIvArrow.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setTitleText(title: String) {
        mTvTitle.text = title
    }

    /**
     * Expects a colour resource id, not a colour value. The id is resolved through resources
     * before it is applied to the title.
     */
    fun setTitleTextColor(@ColorRes colorId: Int) {
        val color = resources.getColor(colorId)
        mTvTitle.setTextColor(color)
    }

    /**
     * Sets the selected state on the row, the title and the icon together, so any selected-state
     * styling on these three views switches at the same time.
     */
    fun setItemSelect(selected: Boolean) {
        isSelected = selected
        mTvTitle.isSelected = selected
        mIvIcon.isSelected = selected
    }

    fun setIconRes(resId: Int) {
        mIvIcon.setImageResource(resId)
    }



}
