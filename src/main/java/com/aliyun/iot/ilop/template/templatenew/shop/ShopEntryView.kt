/*
 * Shows a single image used as the shop entry, and the whole view is clickable. Each click that
 * OnMultiClickListener lets through calls clickHood, which is empty here, so subclasses supply the
 * action. setImage loads a URL into the image view through ImageUtils.
 */
package com.aliyun.iot.ilop.template.templatenew.shop

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 商城入口
 */
open class ShopEntryView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    private val mIvImg: AppCompatImageView

    init {

        inflate(context, R.layout.view_shop_entry, this)

        // iv_img can be found only after inflate has attached the layout to this view.
        mIvImg = findViewById(R.id.iv_img)

        // The listener is set on the whole container, so a tap anywhere on the view reaches
        // clickHood.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })

    }

    /**
     * 展示图片
     */
    fun setImage(imageUrl: String) {
        ImageUtils.showImageWithDefault(context, mIvImg, imageUrl)
    }

    /**
     * 点击
     */
    open fun clickHood(){

    }
}
