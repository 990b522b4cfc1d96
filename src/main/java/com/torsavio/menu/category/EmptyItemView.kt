package com.torsavio.menu.category

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Blank space after the last category block, as tall as the list itself, so that the last block
 * can still be scrolled to the top of the list.
 */
class EmptyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentHeight = (parent as? View)?.height ?: 0
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), parentHeight)
    }
}
