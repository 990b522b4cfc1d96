/*
 * Shows a speed option as a centered vertical stack of an image and a label, switching between a
 * selected and an unselected look. showInit stores the two image strings and sets the label.
 * showSelect later reads those stored strings, so showInit has to be called first.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.libra.Color

class CommonSpeedBlackView : LinearLayoutCompat {
    private var selectImg = ""
    private var unSelectImg = ""

    private val mTvSpeed: AppCompatTextView
    private val mIvSpeed: AppCompatImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(getContext(), R.layout.view_common_speed_black, this)

        mTvSpeed = findViewById(R.id.tv_speed)
        mIvSpeed = findViewById(R.id.iv_speed)

        // Set after inflation so the inflated children are stacked vertically and centered.
        gravity = Gravity.CENTER
        orientation = LinearLayoutCompat.VERTICAL
    }

    /**
     * @description 初始化
     */
    fun showInit(imgSelect: String, imgUnselect: String, text: String) {
        this.selectImg = imgSelect
        this.unSelectImg = imgUnselect
        UIUtils.setText(mTvSpeed, text)
    }

    fun showSelect(isSelect: Boolean) {
        // Selected shows the select image with white text; unselected shows the other image with
        // gray #a5a5a5 text. Each image is loaded through ImageUtils.showImageWithDefault.
        if (isSelect) {
            ImageUtils.showImageWithDefault(context, mIvSpeed, selectImg)
            mTvSpeed.setTextColor(Color.parseColor("#ffffff"))
        } else {
            ImageUtils.showImageWithDefault(context, mIvSpeed, unSelectImg)
            mTvSpeed.setTextColor(Color.parseColor("#a5a5a5"))
        }
    }
}
