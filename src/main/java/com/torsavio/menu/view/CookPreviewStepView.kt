/*
 * Shows one cooking step: a "step n of total" label, the step's description and its image.
 * ImageUtils is given a default step icon as the placeholder. Each constructor runs init to
 * inflate the layout and cache the three child views before setStepInfo is called.
 */
package com.torsavio.menu.view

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
 * 功能描述：食谱烹饪步骤View
 *
 */
class CookPreviewStepView : LinearLayoutCompat {

    private lateinit var mStepImg: ImageView
    private lateinit var mStep: TextView
    private lateinit var mStepInfo: TextView

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(getContext(), R.layout.view_cook_preview_step, this)

        mStepImg = findViewById(R.id.iv_step_img)
        mStep = findViewById(R.id.tv_step)
        mStepInfo = findViewById(R.id.tv_step_info)
    }

    fun setStepInfo(
        index: Int,
        total: Int,
        step: CookBookDetailMenuEntity.CookStepsDTO
    ) {
        // index is zero-based, so index 0 with total 5 shows "步骤1/5".
        UIUtils.setText(mStep, "步骤${index + 1}/${total}")
        UIUtils.setText(mStepInfo, step.description)
        ImageUtils.showImageWithPlaceholder(
            getContext(),
            mStepImg,
            step.stepUrl,
            R.mipmap.cookbook_step_default_icon
        )
        // TextUtils.isEmpty is true for both null and empty URLs. In that case the background
        // stays transparent; otherwise a black background sits behind the image view's content.
        if(TextUtils.isEmpty(step.stepUrl)){
            mStepImg.setBackgroundResource(R.color.transparent)
        } else {
            mStepImg.setBackgroundResource(R.color.hxr_font_color_black)

        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }
}
