/*
 * Product tile built like ChooseProductTypeItemView, but it uses view_device_accpet_device_item2,
 * a different background drawable, and ImageUtils.showImageWithNoDefault for the image. The
 * constructors inflate into this view and then find the name label and image view. setInfo fills
 * both afterwards.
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

class ChooseProductTypeItemView2 : LinearLayoutCompat {

    private val mTvName: AppCompatTextView
    private val mIvImg: AppCompatImageView

    /**
     * With no primary constructor or init block, each constructor must assign both val fields on
     * its own. Inflating first is required, since findViewById only finds the children once they
     * are attached to this view.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_device_accpet_device_item2, this)

        mTvName = findViewById(R.id.tv_product_name)
        mIvImg = findViewById(R.id.iv_product_img)
        setBackgroundResource(R.drawable.base_bg_gradient_gray_radius_10dp)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        ViewGroup.inflate(context, R.layout.view_device_accpet_device_item2, this)

        mTvName = findViewById(R.id.tv_product_name)
        mIvImg = findViewById(R.id.iv_product_img)
        setBackgroundResource(R.drawable.base_bg_gradient_gray_radius_10dp)
    }

    constructor(context: Context, attributeSet: AttributeSet?, int: Int) : super(context, attributeSet, int) {
        ViewGroup.inflate(context, R.layout.view_device_accpet_device_item2, this)

        mTvName = findViewById(R.id.tv_product_name)
        mIvImg = findViewById(R.id.iv_product_img)
        setBackgroundResource(R.drawable.base_bg_gradient_gray_radius_10dp)
    }

    /**
     * The img string goes to the loader unchanged, and nothing here checks it for emptiness.
     */
    public fun setInfo(img:String, name: String){
        UIUtils.setText(mTvName, name)

        ImageUtils.showImageWithNoDefault(context, mIvImg, img)
    }


}
