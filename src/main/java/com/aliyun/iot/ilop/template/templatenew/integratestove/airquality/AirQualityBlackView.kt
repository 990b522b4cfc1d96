/*
 * A constraint-layout view that shows an air-quality level as a label plus an icon. Each
 * constructor inflates the same layout and binds the row container, icon and text. setData maps a
 * numeric level to both views, and setVisibility shows or hides the row.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.airquality

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R

open class AirQualityBlackView : ConstraintLayout {
    private val mLlAir: LinearLayout
    private val mIvQuality: AppCompatImageView
    private val mTvQuality: AppCompatTextView
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_air_quality_cell, this)
        mLlAir = findViewById(R.id.ll_air)
        mIvQuality = findViewById(R.id.iv_icon)
        mTvQuality = findViewById(R.id.tv_quality)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_air_quality_cell, this)
        mLlAir = findViewById(R.id.ll_air)
        mIvQuality = findViewById(R.id.iv_icon)
        mTvQuality = findViewById(R.id.tv_quality)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_template_air_quality_cell, this)
        mLlAir = findViewById(R.id.ll_air)
        mIvQuality = findViewById(R.id.iv_icon)
        mTvQuality = findViewById(R.id.tv_quality)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        inflate(context, R.layout.view_template_air_quality_cell, this)
        mLlAir = findViewById(R.id.ll_air)
        mIvQuality = findViewById(R.id.iv_icon)
        mTvQuality = findViewById(R.id.tv_quality)
    }

    /**
     * Maps level 0 to the good icon, 1 to the normal icon and 2 to the bad icon. Any other value
     * changes nothing, so the previous label and icon stay on screen.
     */
    fun setData(air: Int) {
        when(air) {
            0 -> {
                mTvQuality.text = "优"
                mIvQuality.setImageResource(R.mipmap.img_quality_good)
            }
            1 -> {
                mTvQuality.text = "良"
                mIvQuality.setImageResource(R.mipmap.img_quality_normal)
            }
            2 -> {
                mTvQuality.text = "差"
                mIvQuality.setImageResource(R.mipmap.img_quality_bad)
            }
        }
    }

    /**
     * This overloads View.setVisibility with a Boolean and hides only the inner row. GONE removes
     * the row's space, while this view itself stays visible.
     */
    fun setVisibility(isShow : Boolean) {
        if (isShow) mLlAir.visibility = View.VISIBLE
        else mLlAir.visibility = View.GONE
    }
}
