/*
 * Shows one cooking step of a recipe preview: a "step N/total" label, the step's description and
 * its image. Each constructor inflates the same layout into this LinearLayoutCompat and binds the
 * three child views, so setStepInfo works right after construction, whichever constructor was
 * used.
 */
package com.torsavio.menu.aiscreen.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity

/**
 * 步骤预览控件
 */
class CookbookPreviewStepView : LinearLayoutCompat {

    /**
     * All three views are non-null vals assigned in every constructor, right after the layout is
     * inflated.
     */
    private val mStepImg: ImageView
    private val mStep: TextView
    private val mStepInfo: TextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cook_preview_step_for_ai, this)
        mStepImg = findViewById(R.id.iv_step_img)
        mStep = findViewById(R.id.tv_step)
        mStepInfo = findViewById(R.id.tv_step_info)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cook_preview_step_for_ai, this)
        mStepImg = findViewById(R.id.iv_step_img)
        mStep = findViewById(R.id.tv_step)
        mStepInfo = findViewById(R.id.tv_step_info)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cook_preview_step_for_ai, this)
        mStepImg = findViewById(R.id.iv_step_img)
        mStep = findViewById(R.id.tv_step)
        mStepInfo = findViewById(R.id.tv_step_info)
    }

    /**
     * currentPosition is zero-based but the label is one-based: currentPosition 0 with total 5
     * gives "步骤1/5". total is printed as given and is not checked against currentPosition.
     */
    fun setStepInfo(currentPosition: Int, total: Int, step: CookBookDetailMenuEntity.CookStepsDTO) {
        val stepText = "步骤${currentPosition + 1}/${total}"
        UIUtils.setText(mStep, stepText)
        UIUtils.setText(mStepInfo, step.description)
        ImageUtils.showImageWithPlaceholder(context, mStepImg, step.stepUrl, R.mipmap.cookbook_step_default_icon)
        // The background depends only on stepUrl. A null or empty URL gets a transparent
        // background, and any other URL gets the hxr_font_color_black color resource.
        if (TextUtils.isEmpty(step.stepUrl)) {
            mStepImg.setBackgroundResource(R.color.transparent)
        } else {
            mStepImg.setBackgroundResource(R.color.hxr_font_color_black)
        }
    }
}
