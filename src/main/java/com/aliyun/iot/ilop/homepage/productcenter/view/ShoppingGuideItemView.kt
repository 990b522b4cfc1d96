/*
 * Shows one shopping-guide entry as a standalone view, using the same row layout as
 * ShoppingGuideAdapter. Each constructor inflates that layout into this view and looks up the
 * container, image and title views. setData then fills the image and title and makes the container
 * route the entry's link in the dark web style. Unlike the adapter, a tap here records no event
 * and never falls back to inline content.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.ShoppingGuideEntity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.router.WebShowStyleEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class ShoppingGuideItemView : LinearLayout {
    /**
     * These vals have no initializer, so Kotlin requires every constructor to assign all three; a
     * new constructor must repeat the lookups.
     */
    private val mLlLayout: LinearLayout
    private val mIvImg: AppCompatImageView
    private val mTvTitle: AppCompatTextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_item_shopping_guide, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvImg = findViewById(R.id.iv_img)
        mTvTitle = findViewById(R.id.tv_title)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_item_shopping_guide, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvImg = findViewById(R.id.iv_img)
        mTvTitle = findViewById(R.id.tv_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_item_shopping_guide, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvImg = findViewById(R.id.iv_img)
        mTvTitle = findViewById(R.id.tv_title)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_item_shopping_guide, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvImg = findViewById(R.id.iv_img)
        mTvTitle = findViewById(R.id.tv_title)
    }

    /**
     * Can be called again for a new entry: it overwrites the image and title and replaces the
     * click listener, so only the latest entry's link is routed.
     */
    fun setData(data: ShoppingGuideEntity) {
        ImageUtils.showImageWithDefault(context, mIvImg, data.image)
        mTvTitle.text = data.title

        mLlLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Passes the dark style and this view's context along with the link.
                RouterUtil.excuter(WebShowStyleEnum.DARK.style,context,data.link)
            }
        })
    }

}
