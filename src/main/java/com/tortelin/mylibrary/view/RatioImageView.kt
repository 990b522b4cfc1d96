/*
 * An ImageView whose height follows its width: onMeasure takes the width from the parent's spec
 * and forces the height to width times the ratio. The ratio comes from the MyRatio_ratio attribute
 * or setRatio and defaults to 1.
 */
package com.tortelin.mylibrary.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.tortelin.mylibrary.R

class RatioImageView : AppCompatImageView {


  private var mRatio: Float = 1f

  fun setRatio(mRatio: Float) {
    this.mRatio = mRatio
    // invalidate only redraws, so a new ratio changes the size only at the next measure pass.
    invalidate()
  }

  constructor(context: Context) : super(context) {
    mRatio = 1f
  }

  public override fun onMeasure(
    widthMeasureSpec: Int,
    heightMeasureSpec: Int
  ) {
    // Measuring first makes measuredWidth readable; getDefaultSize returns the spec size, or 0
    // when the spec is UNSPECIFIED, which then gives a height of 0.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
        getDefaultSize(0, heightMeasureSpec))
    // With a width of 400 and a ratio of 0.75, the height is exactly 300; fractions are truncated
    // by toInt.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((measuredWidth * mRatio).toInt(),
        MeasureSpec.EXACTLY))
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.MyRatio)
    mRatio = a.getFloat(R.styleable.MyRatio_ratio, 1f)
    a.recycle()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
      defStyle) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.MyRatio)
    mRatio = a.getFloat(R.styleable.MyRatio_ratio, 1f)
    a.recycle()
  }
}
