/*
 * Product tile that inflates its layout into itself, finds a name label and an image view, and
 * sets its own background drawable. After any constructor, callers fill it through setInfo.
 * setInfo hands the name to UIUtils.setText and the image string to
 * ImageUtils.showImageWithMiddDefault.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils

class ChooseProductTypeItemView : LinearLayoutCompat {

    private val mTvName: AppCompatTextView
    private val mIvImg: AppCompatImageView

    /**
     * Each constructor repeats the same steps because the class has no primary constructor or init
     * block, so every one must assign both val fields itself. Inflation comes first because it
     * attaches the layout's children to this view, which findViewById then searches.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_device_accpet_device_item, this)

        mTvName = findViewById(R.id.tv_product_name)
        mIvImg = findViewById(R.id.iv_product_img)
        setBackgroundResource(R.drawable.base_bg_radius_gray_8dp)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        ViewGroup.inflate(context, R.layout.view_device_accpet_device_item, this)

        mTvName = findViewById(R.id.tv_product_name)
        mIvImg = findViewById(R.id.iv_product_img)
        setBackgroundResource(R.drawable.base_bg_radius_gray_8dp)
    }

    constructor(context: Context, attributeSet: AttributeSet?, int: Int) : super(context, attributeSet, int) {
        ViewGroup.inflate(context, R.layout.view_device_accpet_device_item, this)

        mTvName = findViewById(R.id.tv_product_name)
        mIvImg = findViewById(R.id.iv_product_img)
        setBackgroundResource(R.drawable.base_bg_radius_gray_8dp)
    }

    public fun setInfo(img:String, name: String){
        UIUtils.setText(mTvName, name)

        ImageUtils.showImageWithMiddDefault(context, mIvImg, img)
    }


}
