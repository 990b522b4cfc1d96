/*
 * An ImageView that sets its own layout params so the height is the width times a factor, which
 * defaults to scale.
 */
package com.tortelin.mylibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

class RectImageView : AppCompatImageView {

  var scale = 1.32f

  constructor(context: Context) : super(context)

  constructor(
    context: Context,
    attrs: AttributeSet?
  ) : super(context, attrs)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

  fun setImageLayout(
    f: Float,
    width: Int
  ) {
    // When layoutParams is null nothing changes. For example, a width of 100 with scale 1.32 gives
    // a height of 132.
    layoutParams?.let {
      it.width = width
      it.height = (width * f).toInt()
    }
  }

  fun setImageLayout(width: Int) {
    setImageLayout(scale, width)
  }

}
