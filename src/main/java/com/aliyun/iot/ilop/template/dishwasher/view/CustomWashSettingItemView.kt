/*
 * Draws one wash-mode row for a W80ParaWashModeEnum: the mode name, an optional introduction, an
 * icon, a background and text colours that change with selection. The static bindItem does the
 * binding on any set of four views passed in. That lets this standalone view and the list adapter
 * in CustomWashSettingView share one look. setData feeds bindItem with the views that initView
 * inflated, then marks the view itself as selected or not.
 */
package com.aliyun.iot.ilop.template.dishwasher.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.washer.W80ParaWashModeEnum
import com.tortelin.mylibrary.util.ImageUtils

class CustomWashSettingItemView : ConstraintLayout {

    private lateinit var mLayout: ConstraintLayout
    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvDesc: TextView

    companion object {
        /**
         * Holds no view references, so recycled list rows can be rebound freely. selected=true
         * gives the blue background, selectIcon and white text. Otherwise the row gets the white
         * background, unSelectIcon and grey text.
         */
        fun bindItem(
            context: Context,
            layout: ConstraintLayout,
            icon: AppCompatImageView,
            tvName: TextView,
            tvDesc: TextView,
            mode: W80ParaWashModeEnum,
            selected: Boolean
        ) {
            tvName.text = mode.desc
            // A null or empty introduction hides the description with GONE, so it takes no space.
            // The other branch sets VISIBLE again because a recycled row may have been hidden for
            // an earlier mode.
            if (TextUtils.isEmpty(mode.modeIntroduce)) {
                tvDesc.visibility = View.GONE
            } else {
                tvDesc.visibility = View.VISIBLE
                tvDesc.text = mode.modeIntroduce
            }
            if (selected) {
                layout.setBackgroundResource(R.drawable.base_bg_round_blue_radius_10)
                ImageUtils.showImageWithDefault(context, icon, mode.selectIcon)
                tvName.setTextColor(Color.WHITE)
                tvDesc.setTextColor(Color.WHITE)
            } else {
                layout.setBackgroundResource(R.drawable.base_bg_round_white_radius_10)
                ImageUtils.showImageWithDefault(context, icon, mode.unSelectIcon)
                tvName.setTextColor(context.resources.getColor(R.color.color_333333))
                tvDesc.setTextColor(context.resources.getColor(R.color.color_666666))
            }
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Every constructor calls this. It fills the lateinit fields that setData reads, so setData is
     * only safe after construction.
     */
    private fun initView() {
        inflate(context, R.layout.view_template_custom_wash_setting_item, this)
        mLayout = findViewById(R.id.ll_layout)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_mode_name)
        mTvDesc = findViewById(R.id.tv_mode_desc)
    }

    fun setData(mode: W80ParaWashModeEnum, selected: Boolean) {
        bindItem(context, mLayout, mIcon, mTvName, mTvDesc, mode, selected)
        // Sets the View's own selected state, which bindItem does not touch.
        this.isSelected = selected
    }

}
