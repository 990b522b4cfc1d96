/*
 * Shows a favorite toggle made of an icon and a label from an inflated layout. setIsCollected sets
 * the icon's selected state and switches the label between "已收藏" (collected) and "收藏" (collect),
 * so the display follows whatever state the caller passes in.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R

class HistoryCollectView : LinearLayout {

    private val mText: AppCompatTextView
    private val mIcon: AppCompatImageView


    /**
     * The icon's selected state drives its look, and the label is set to match, so the two always
     * agree after each call.
     */
    fun setIsCollected(isCollect: Boolean) {
        mIcon.isSelected = isCollect
        if (isCollect) {
            mText.text = "已收藏"
        } else {
            mText.text = "收藏"
        }
    }

    /**
     * Each constructor inflates the same layout, which must contain tv_template_title and iv_icon
     * for the non-null fields to be set.
     */
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.view_history_collect_item, this)
        mText = findViewById(R.id.tv_template_title)
        mIcon = findViewById(R.id.iv_icon)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_history_collect_item, this)
        mText = findViewById(R.id.tv_template_title)
        mIcon = findViewById(R.id.iv_icon)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_history_collect_item, this)
        mText = findViewById(R.id.tv_template_title)
        mIcon = findViewById(R.id.iv_icon)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_history_collect_item, this)
        mText = findViewById(R.id.tv_template_title)
        mIcon = findViewById(R.id.iv_icon)
    }
}
