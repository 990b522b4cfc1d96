/*
 * Renders one FunctionEnum entry as a tile: an icon, a title, optional tip labels to the left and
 * right of the icon, a dot marker and a tip line. Every constructor inflates the same layout and
 * binds the same six child views, so each constructor leaves the view ready to fill. initView
 * fills the parts that come from the entry. showDot and showTips are called afterwards to set the
 * marker and tip line separately. Nothing in this class hides the tip line again once showTips has
 * shown it.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.washer.fragments.FunctionEnum
import com.tortelin.mylibrary.util.UIUtils

class WasherItemFunctionView : ConstraintLayout {
    /**
     * These are vals without initializers, so every constructor must assign all six or the class
     * will not compile.
     */
    private val mIvImg: AppCompatImageView
    private val mTvTips: AppCompatTextView
    private val mTvTitle: AppCompatTextView
    private val mIvDot: AppCompatImageView
    private val mTvIconLeftTip: AppCompatTextView
    private val mTvIconRightTip: AppCompatTextView
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_item_function, this)

        mIvImg = findViewById(R.id.iv_img)
        mTvTips = findViewById(R.id.tv_tips)
        mTvTitle = findViewById(R.id.tv_title)
        mIvDot = findViewById(R.id.view_dot)
        mTvIconLeftTip = findViewById(R.id.tv_img_left_tip)
        mTvIconRightTip = findViewById(R.id.tv_img_right_tip)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_item_function, this)

        mIvImg = findViewById(R.id.iv_img)
        mTvTips = findViewById(R.id.tv_tips)
        mTvTitle = findViewById(R.id.tv_title)
        mIvDot = findViewById(R.id.view_dot)
        mTvIconLeftTip = findViewById(R.id.tv_img_left_tip)
        mTvIconRightTip = findViewById(R.id.tv_img_right_tip)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_item_function, this)

        mIvImg = findViewById(R.id.iv_img)
        mTvTips = findViewById(R.id.tv_tips)
        mTvTitle = findViewById(R.id.tv_title)
        mIvDot = findViewById(R.id.view_dot)
        mTvIconLeftTip = findViewById(R.id.tv_img_left_tip)
        mTvIconRightTip = findViewById(R.id.tv_img_right_tip)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.view_item_function, this)

        mIvImg = findViewById(R.id.iv_img)
        mTvTips = findViewById(R.id.tv_tips)
        mTvTitle = findViewById(R.id.tv_title)
        mIvDot = findViewById(R.id.view_dot)
        mTvIconLeftTip = findViewById(R.id.tv_img_left_tip)
        mTvIconRightTip = findViewById(R.id.tv_img_right_tip)
    }

    /**
     * Each side tip is hidden when its text is null or empty (TextUtils.isEmpty treats both as
     * empty), so a view reused for another entry drops the previous entry's tip. For example,
     * leftIconTips "" sets the left label to GONE and leaves its old text unseen.
     */
    fun initView(item: FunctionEnum) {
        UIUtils.setText(mTvTitle, item.title)
        mIvImg.setImageResource(item.icon)
        if (TextUtils.isEmpty(item.leftIconTips)) {
            mTvIconLeftTip.visibility = GONE
        } else {
            mTvIconLeftTip.visibility = VISIBLE
            UIUtils.setText(mTvIconLeftTip,  item.leftIconTips)
        }
        if (TextUtils.isEmpty(item.rightIconTips)) {
            mTvIconRightTip.visibility = GONE
        } else {
            mTvIconRightTip.visibility = VISIBLE
            UIUtils.setText(mTvIconRightTip,  item.rightIconTips)
        }
    }

    fun showDot(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden dot also gives up its layout space.
        if (show) mIvDot.visibility = VISIBLE else mIvDot.visibility = GONE
    }

    fun showTips(tip: String) {
        // An empty tip returns without touching the view, so an earlier tip stays visible with its
        // old text rather than being cleared.
        if (!TextUtils.isEmpty(tip)) {
            mTvTips.visibility = VISIBLE
            UIUtils.setText(mTvTips,  tip)
        }
    }


}
