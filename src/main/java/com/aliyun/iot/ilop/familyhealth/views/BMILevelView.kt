/*
 * Draws a BMI level indicator made of a top bar, four arrows of which at most one is shown, and a
 * bottom image that describes the level. Each constructor inflates view_bmi_level into this
 * FrameLayout, looks up the child views and builds a four-colour gradient. showBmiLevel then maps
 * an integer BMI to one of four bands and updates the arrow, the bar image and width, and the
 * bottom image for that band. The bar width comes from this view's current width, so a call gives
 * a sized bar only after layout.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

/**
 *
 * @ Description:
 * 主要是显示bmi指数的等级
 */
class BMILevelView : FrameLayout {
    private val layoutBottom: AppCompatImageView//底部的等级信息view
    private val layoutTop: AppCompatImageView //显示bmi指数范围
    private val tv_level_1: AppCompatTextView //显示bmi指数等级
    private val tv_level_2: AppCompatTextView //显示bmi指数等级
    private val tv_level_3: AppCompatTextView //显示bmi指数等级
    private val tv_level_4: AppCompatTextView //显示bmi指数等级
    private val tv_arrow_1: AppCompatImageView //显示bmi判定方向
    private val tv_arrow_2: AppCompatImageView //显示bmi判定方向
    private val tv_arrow_3: AppCompatImageView //显示bmi判定方向
    private val tv_arrow_4: AppCompatImageView //显示bmi判定方向
    /**
     * This is a left-to-right gradient of the four band colours with rounded corners; showBmiLevel
     * uses it only for the highest band.
     */
    var gradientDrawable: GradientDrawable? = null
    /**
     * init() must run first, because the findViewById calls below find the children only after
     * view_bmi_level has been inflated into this view.
     */
    constructor(context: Context) : super(context) {
        init()
        layoutBottom = findViewById(R.id.layout_bottom)
        layoutTop = findViewById(R.id.layout_top_bg)
        tv_level_1 = findViewById(R.id.tv_level_1)
        tv_level_2 = findViewById(R.id.tv_level_2)
        tv_level_3 = findViewById(R.id.tv_level_3)
        tv_level_4 = findViewById(R.id.tv_level_4)
        tv_arrow_1 = findViewById(R.id.iv_top_arrow_1)
        tv_arrow_2 = findViewById(R.id.iv_top_arrow_2)
        tv_arrow_3 = findViewById(R.id.iv_top_arrow_3)
        tv_arrow_4 = findViewById(R.id.iv_top_arrow_4)

        gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                        Color.parseColor("#3FB3B7"),
                        Color.parseColor("#34C759"),
                        Color.parseColor("#FF9500"),
                        Color.parseColor("#FF4D4D")
                ))
        // Corners of 30dp, converted to pixels by SizeUtils.dp2px, round the ends of the
        // full-width bar.
        gradientDrawable?.cornerRadius = SizeUtils.dp2px(30f).toFloat()
    }
    /**
     * Because bmi is an Int, the comparisons split it into four bands: 18 and below, 19 to 23, 24
     * to 27, and 28 and above, so every value lands in exactly one branch. Each branch shows one
     * arrow and sets the top bar's image. It then scales the bar to a quarter, a half, three
     * quarters or all of this view's width, and sets the matching bottom image.
     */
    fun showBmiLevel(bmi:Int){
        // All arrows are hidden first so that, after repeated calls, only the arrow of the current
        // band stays visible.
        tv_arrow_1.visibility = View.INVISIBLE
        tv_arrow_2.visibility = View.INVISIBLE
        tv_arrow_3.visibility = View.INVISIBLE
        tv_arrow_4.visibility = View.INVISIBLE
        // This is the lowest band; for example, bmi 18 converts to 18.0, which is below 18.5.
        if (bmi.toDouble() < 18.5 ) {
            tv_arrow_1.visibility = View.VISIBLE
            layoutTop.setImageResource(R.drawable.base_bg_gradient_solid_3fb3b7)
            // getWidth() returns 0 before this view has been laid out, so a call made that early
            // sets the bar width to 0.
            val width =  getWidth()
            val layoutParams: ViewGroup.LayoutParams? = layoutTop.getLayoutParams()
            // With no layout params, the bar keeps its width, but the images below are still
            // changed.
            if (layoutParams != null) {
                layoutParams.width = width/4
                layoutTop.setLayoutParams(layoutParams)
            }
            layoutBottom.setImageResource(R.drawable.device_icon_bim_level_info_1)
        } else if (bmi.toDouble() in 18.5..23.9) {
            // This branch is reached for 19 through 23, because no Int equals 18.5 or 23.9; for
            // example, a view 400px wide gives a 200px bar.
            tv_arrow_2.visibility = View.VISIBLE
            layoutTop.setImageResource(R.drawable.base_bg_gradient_solid_3fb3b7_34c759)
            val width =  getWidth()
            val layoutParams: ViewGroup.LayoutParams? = layoutTop.getLayoutParams()
            if (layoutParams != null) {
                layoutParams.width = width/2
                layoutTop.setLayoutParams(layoutParams)
            }
            layoutBottom.setImageResource(R.drawable.device_icon_bim_level_info_2)
        } else if (bmi >= 24 && bmi.toDouble() <= 27.9) {
            // This is the band from 24 to 27; width*3/4 uses integer math, so a 401px view gives
            // 1203/4 = 300px.
            tv_arrow_3.visibility = View.VISIBLE
            layoutTop.setImageResource(R.drawable.base_bg_gradient_solid_3fb3b7_34c759_ff9500)

            val width =  getWidth()
            val layoutParams: ViewGroup.LayoutParams? = layoutTop.getLayoutParams()
            if (layoutParams != null) {
                layoutParams.width = width*3/4
                layoutTop.setLayoutParams(layoutParams)
            }
            layoutBottom.setImageResource(R.drawable.device_icon_bim_level_info_3)
        } else if (bmi >= 28) {
            // For 28 and above, the bar spans the full width and shows the gradient built in the
            // constructor instead of an image resource.
            tv_arrow_4.visibility = View.VISIBLE
            layoutTop.setImageDrawable(gradientDrawable)

            val width =  getWidth()
            val layoutParams: ViewGroup.LayoutParams? = layoutTop.getLayoutParams()
            if (layoutParams != null) {
                layoutParams.width = width
                layoutTop.setLayoutParams(layoutParams)
            }
            layoutBottom.setImageResource(R.drawable.device_icon_bim_level_info_4)
        }
    }

    /**
     * This inflates view_bmi_level with this view as root, so the layout's children are attached
     * here and can be found by the constructors' findViewById calls.
     */
    private fun init() {
        FrameLayout.inflate(context, R.layout.view_bmi_level, this)
    }

    /**
     * This constructor is used when the view is inflated from XML; it runs the same inflate,
     * lookup and gradient setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
        layoutBottom = findViewById(R.id.layout_bottom)
        layoutTop = findViewById(R.id.layout_top_bg)
        tv_level_1 = findViewById(R.id.tv_level_1)
        tv_level_2 = findViewById(R.id.tv_level_2)
        tv_level_3 = findViewById(R.id.tv_level_3)
        tv_level_4 = findViewById(R.id.tv_level_4)
        tv_arrow_1 = findViewById(R.id.iv_top_arrow_1)
        tv_arrow_2 = findViewById(R.id.iv_top_arrow_2)
        tv_arrow_3 = findViewById(R.id.iv_top_arrow_3)
        tv_arrow_4 = findViewById(R.id.iv_top_arrow_4)

        gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                        Color.parseColor("#3FB3B7"),
                        Color.parseColor("#34C759"),
                        Color.parseColor("#FF9500"),
                        Color.parseColor("#FF4D4D")
                ))
        gradientDrawable?.cornerRadius = SizeUtils.dp2px(30f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The order must match the other constructors: inflate first, then look up the children,
        // then build the gradient.
        init()
        layoutBottom = findViewById(R.id.layout_bottom)
        layoutTop = findViewById(R.id.layout_top_bg)
        tv_level_1 = findViewById(R.id.tv_level_1)
        tv_level_2 = findViewById(R.id.tv_level_2)
        tv_level_3 = findViewById(R.id.tv_level_3)
        tv_level_4 = findViewById(R.id.tv_level_4)
        tv_arrow_1 = findViewById(R.id.iv_top_arrow_1)
        tv_arrow_2 = findViewById(R.id.iv_top_arrow_2)
        tv_arrow_3 = findViewById(R.id.iv_top_arrow_3)
        tv_arrow_4 = findViewById(R.id.iv_top_arrow_4)
        gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                        Color.parseColor("#3FB3B7"),
                        Color.parseColor("#34C759"),
                        Color.parseColor("#FF9500"),
                        Color.parseColor("#FF4D4D")
                ))
        gradientDrawable?.cornerRadius = SizeUtils.dp2px(30f).toFloat()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // The style resource is passed on to FrameLayout; the setup that follows is the same as in
        // the other constructors.
        init()
        layoutBottom = findViewById(R.id.layout_bottom)
        layoutTop = findViewById(R.id.layout_top_bg)
        tv_level_1 = findViewById(R.id.tv_level_1)
        tv_level_2 = findViewById(R.id.tv_level_2)
        tv_level_3 = findViewById(R.id.tv_level_3)
        tv_level_4 = findViewById(R.id.tv_level_4)
        tv_arrow_1 = findViewById(R.id.iv_top_arrow_1)
        tv_arrow_2 = findViewById(R.id.iv_top_arrow_2)
        tv_arrow_3 = findViewById(R.id.iv_top_arrow_3)
        tv_arrow_4 = findViewById(R.id.iv_top_arrow_4)
        gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                        Color.parseColor("#3FB3B7"),
                        Color.parseColor("#34C759"),
                        Color.parseColor("#FF9500"),
                        Color.parseColor("#FF4D4D")
                ))
        gradientDrawable?.cornerRadius = SizeUtils.dp2px(30f).toFloat()
    }
}
