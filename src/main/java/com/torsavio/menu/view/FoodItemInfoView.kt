/*
 * Shows one ingredient as a full-width row with two text views from an inflated layout: the name,
 * and a quantity line built from weight, unit and an optional remark. Each constructor inflates
 * the layout and looks up both views, so setData can be called as soon as the view is built.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.IngredientEntity

class FoodItemInfoView : ConstraintLayout {

    private val mTvName: TextView
    private val mTvCount: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_food_item_info, this)
        mTvName = findViewById(R.id.tv_food_name)
        mTvCount = findViewById(R.id.tv_food_count)
        // Full width and wrap height, so each row spans its parent and is only as tall as its text
        // when rows are added one after another.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_food_item_info, this)
        mTvName = findViewById(R.id.tv_food_name)
        mTvCount = findViewById(R.id.tv_food_count)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_food_item_info, this)
        mTvName = findViewById(R.id.tv_food_name)
        mTvCount = findViewById(R.id.tv_food_count)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setData(data: IngredientEntity) {
        UIUtils.setText(mTvName, data.ingredientName)

        // TextUtils.isEmpty treats null and empty alike, so either adds nothing; any other remark
        // is wrapped in parentheses.
        val remark = if (TextUtils.isEmpty(data.remarks)) {
            ""
        } else {
            "(${data.remarks})"
        }

        // A zero weight is dropped and only unit and remark remain. For example, weight 2.5, unit
        // g and remark diced give 2.5g(diced), while weight 0 with unit pinch gives pinch.
        UIUtils.setText(
            mTvCount,
            "${if (data.weight == 0F) "" else data.weight.toString()}${data.unitParameterName}${remark}"
        )
    }

}
