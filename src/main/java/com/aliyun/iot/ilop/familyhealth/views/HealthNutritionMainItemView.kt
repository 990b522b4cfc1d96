/*
 * Shows one nutrient row made of a dot, the nutrient title and its percentage. Each constructor
 * inflates the same layout into this frame and caches the three child views, so setData can be
 * called right after construction. HealthNutritionView calls it once for each carbohydrate,
 * protein or fat entry.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.NutritionEntry
import com.tortelin.mylibrary.util.UIUtils

class HealthNutritionMainItemView : FrameLayout {
    private val mName: TextView
    private val mPercent: TextView
    private val dotView: View

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_health_nutrition_main_item, this)
        mName = findViewById(R.id.tv_name)
        mPercent = findViewById(R.id.tv_percent)
        dotView = findViewById(R.id.left_dot)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_health_nutrition_main_item, this)
        mName = findViewById(R.id.tv_name)
        mPercent = findViewById(R.id.tv_percent)
        dotView = findViewById(R.id.left_dot)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_health_nutrition_main_item, this)
        mName = findViewById(R.id.tv_name)
        mPercent = findViewById(R.id.tv_percent)
        dotView = findViewById(R.id.left_dot)
    }

    /**
     * The drawable becomes the dot view's background, not an image source. The percent is shown as
     * given with a percent sign added, so an entry with percent 45 reads "45%".
     */
    fun setData(dot:Drawable, item: NutritionEntry){
        dotView.background = dot
        UIUtils.setText(mName, item.title)
        UIUtils.setText(mPercent, "${item.percent}%")
    }
}
