/*
 * Shows a text label and an image in a vertically stacked, centered layout, where the image
 * switches between two sources depending on selection state. showInit stores both image strings
 * and sets the label, and showSelect then loads one of them into the image view. showInit must
 * therefore run first, or showSelect uses the empty initial strings.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils

class CommonSpeedView : LinearLayoutCompat{

    private lateinit var mTvSpeed: AppCompatTextView
    private lateinit var mIvSpeed: AppCompatImageView

    private var selectImg = ""
    private var unSelectImg = ""



    constructor(context: Context) : super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        ViewGroup.inflate(context, R.layout.view_common_speed, this)
        mTvSpeed = findViewById(R.id.tv_speed)
        mIvSpeed = findViewById(R.id.iv_speed)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    /**
     * Only stores the image strings; nothing is loaded until showSelect is called.
     */
    fun showInit(imgSelect: String, imgUnselect : String, text : String){
        selectImg = imgSelect
        unSelectImg = imgUnselect
        UIUtils.setText(mTvSpeed, text)
    }

    /**
     * Reloads the image on every call, so calling it again after a new showInit picks up the new
     * strings.
     */
    fun showSelect(select : Boolean){
        if(select) {
            ImageUtils.showImageWithDefault(context,mIvSpeed,selectImg)
        }
        else {
            ImageUtils.showImageWithDefault(context,mIvSpeed,unSelectImg)
        }
    }
}
