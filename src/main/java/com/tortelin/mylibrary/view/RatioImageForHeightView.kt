/*
 * An ImageView whose width follows its height: onMeasure takes the height from the parent's spec
 * and forces the width to height times the ratio. The ratio comes from the MyRatio_ratio attribute
 * or setRatio and defaults to 1.
 */
package com.tortelin.mylibrary.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.tortelin.mylibrary.R

class RatioImageForHeightView : AppCompatImageView {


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
    // Measuring first makes measuredHeight readable; getDefaultSize returns the spec size, or 0
    // when the spec is UNSPECIFIED, which then gives a width of 0.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
        getDefaultSize(0, heightMeasureSpec))
    // With a height of 300 and a ratio of 1.5, the width is exactly 450; fractions are truncated
    // by toInt.
    super.onMeasure(MeasureSpec.makeMeasureSpec((measuredHeight * mRatio).toInt(),
        MeasureSpec.EXACTLY), heightMeasureSpec)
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
