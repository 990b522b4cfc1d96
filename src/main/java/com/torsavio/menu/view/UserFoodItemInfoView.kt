/*
 * Shows one ingredient row with its name and an amount built from dosage and unit. Each
 * constructor inflates the row layout, looks up the two labels and sets full-width, wrap-height
 * layout params; setData then fills the labels and can be called again to rebind.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.UploadMenuFoodEntity

class UserFoodItemInfoView : ConstraintLayout {
    private val mTvName: TextView
    private val mTvCount: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_food_item_info, this)
        mTvName = findViewById(R.id.tv_food_name)
        mTvCount = findViewById(R.id.tv_food_count)
        // Full width and content height, so a row added from code without its own params spans its
        // parent.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_food_item_info, this)
        mTvName = findViewById(R.id.tv_food_name)
        mTvCount = findViewById(R.id.tv_food_count)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_food_item_info, this)
        mTvName = findViewById(R.id.tv_food_name)
        mTvCount = findViewById(R.id.tv_food_count)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setData(data: UploadMenuFoodEntity) {
        //食材信息
        UIUtils.setText(mTvName, data.name)
        // A dosage that is null, "0" or empty gives an empty amount, so no zero is shown; for
        // example dosage "200" with unit "g" gives "200g", while dosage "0" with unit "g" gives
        // only "g".
        val count = if (data.dosage != null && !data.dosage.equals("0") && !data.dosage.equals("")) data.dosage.toString() else ""
        val unit = if (data.unit != null && !data.unit.equals("")) data.unit.toString() else ""
        UIUtils.setText(mTvCount, count + unit)
    }
}
