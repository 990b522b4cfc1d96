/*
 * Shows one wash mode as an icon, a label and a jump arrow. It switches between a selected look
 * and an unselected look. setData binds the view to one ParaWashModeEnum value. After that, each
 * selectMode call compares the bound mode with the chosen mode and redraws the icon, the text, the
 * text colour, the arrow visibility and the view's selected state to match.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum

class WashmodeItemView : LinearLayout {

    /**
     * Stays null until setData runs. Until then, selectMode does nothing.
     */
    private var mData: ParaWashModeEnum? = null
    private val mText: TextView
    private val mIcon: ImageView
    private val mJumpIcon: ImageView

    /**
     * Each constructor inflates through this.context, because the context parameter may be null
     * while the view's own context is already set by super.
     */
    constructor(context: Context?) : super(context) {
        inflate(this.context, R.layout.view_washmode_item, this)
        mText = findViewById(R.id.tv_template_title)
        mIcon = findViewById(R.id.iv_icon)
        mJumpIcon = findViewById(R.id.tv_template_next)
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(this.context, R.layout.view_washmode_item, this)
        mText = findViewById(R.id.tv_template_title)
        mIcon = findViewById(R.id.iv_icon)
        mJumpIcon = findViewById(R.id.tv_template_next)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(this.context, R.layout.view_washmode_item, this)
        mText = findViewById(R.id.tv_template_title)
        mIcon = findViewById(R.id.iv_icon)
        mJumpIcon = findViewById(R.id.tv_template_next)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(this.context, R.layout.view_washmode_item, this)
        mText = findViewById(R.id.tv_template_title)
        mIcon = findViewById(R.id.iv_icon)
        mJumpIcon = findViewById(R.id.tv_template_next)
    }

    /**
     * Sets the icon and text colour but neither the label nor the arrow. A selectMode call is
     * needed to fill those in.
     */
    fun setData(washMode: ParaWashModeEnum) {
        mData = washMode
        mIcon.setImageResource(washMode.selectIcon)
        mText.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
    }

    /**
     * If the bound mode equals selectMode, the caller's selectText is shown. Otherwise the mode's
     * own desc is shown, with the unselected icon and colour, and the arrow is hidden.
     */
    fun selectMode(selectMode: ParaWashModeEnum, selectText: String) {
        mData?.let {
            if (it == selectMode) {
                mJumpIcon.visibility = View.VISIBLE
                mIcon.setImageResource(it.selectIcon)
                mText.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
                mText.setText(selectText)
            } else {
                mJumpIcon.visibility = View.GONE
                mIcon.setImageResource(it.unSelectIcon)
                mText.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
                mText.setText(it.desc)
            }
            // Mirrors the match into the view's selected state, so drawables that depend on the
            // selected state follow it.
            isSelected = it == selectMode
        }
    }

}
