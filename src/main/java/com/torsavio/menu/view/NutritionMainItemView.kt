/*
 * Inflates a nutrition row layout into this FrameLayout and fills its name, percent and amount
 * labels and a marker background from one NutritionEntry. The child views are looked up once at
 * construction, so setData can be called again to rebind the row.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.NutritionEntry

class NutritionMainItemView : FrameLayout {
    private val mName: TextView
    private val mWeight: TextView
    private val mPercent: TextView
    private val dotView: View

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * With no primary constructor, this block runs after the super call of whichever constructor
     * is used; inflating into this first is what lets the four lookups find their views.
     */
    init {
        inflate(getContext(), R.layout.view_main_nutrition_item, this)
        mName = findViewById(R.id.tv_name)
        mWeight = findViewById(R.id.tv_weight)
        mPercent = findViewById(R.id.tv_percent)
        dotView = findViewById(R.id.left_dot)
    }

    /**
     * Amount and unit are joined with no space, so amount 250 with unit code g shows as 250g; the
     * percent gets a trailing %.
     */
    fun setData(dot: Drawable, item: NutritionEntry) {
        dotView.background = dot
        UIUtils.setText(mName, item.title)
        UIUtils.setText(mPercent, "${item.percent}%")
        UIUtils.setText(mWeight, "${item.amount}${item.unitCode}")
    }
}
