/*
 * Shows a like button with a count and turns each tap into a like() or dislike() call on
 * bottomClickListener, chosen by the current mIsLike flag. A tap never flips that flag itself; the
 * host must call setState with the new state and count, which also refreshes the label and the
 * icon's selected state. The three constructors repeat the same inflate, bind and click wiring.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R

class CookbookDetailContributeBottomView : ConstraintLayout {
    /**
     * Public and read on every tap; stays false until setState or another caller changes it.
     */
    var mIsLike = false
    private val mLLLike: LinearLayout
    private val mTvLikeCount: TextView
    private val mIvLike: ImageView
    var bottomClickListener: OnContributeBottomClickListener? = null


    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_detail_contribute_bottom, this)
        mLLLike = findViewById(R.id.ll_like)
        mTvLikeCount = findViewById(R.id.tv_like_count)
        mIvLike = findViewById(R.id.iv_like)
        mLLLike.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Until setState records the result, repeated taps keep sending the same call,
                // e.g. like() each time while mIsLike is false.
                if (!mIsLike) {
                    bottomClickListener?.like()
                } else {
                    bottomClickListener?.dislike()
                }
            }
        })
    }

    /**
     * For example setState(true, 5) shows "5", marks the icon selected and makes the next tap call
     * dislike().
     */
    fun setState(mIsLike: Boolean, count: Int) {
        // The parameter shadows the field, so this. is needed to update the stored flag.
        this.mIsLike = mIsLike
        mTvLikeCount.text = count.toString()
        mIvLike.isSelected = this.mIsLike
    }

    /**
     * Same inflate, bind and wiring as the single-argument constructor, for inflation from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_detail_contribute_bottom, this)
        mLLLike = findViewById(R.id.ll_like)
        mTvLikeCount = findViewById(R.id.tv_like_count)
        mIvLike = findViewById(R.id.iv_like)
        mLLLike.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mIsLike) {
                    bottomClickListener?.like()
                } else {
                    bottomClickListener?.dislike()
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cookbook_detail_contribute_bottom, this)
        mLLLike = findViewById(R.id.ll_like)
        mTvLikeCount = findViewById(R.id.tv_like_count)
        mIvLike = findViewById(R.id.iv_like)
        mLLLike.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mIsLike) {
                    bottomClickListener?.like()
                } else {
                    bottomClickListener?.dislike()
                }
            }
        })
    }
}
