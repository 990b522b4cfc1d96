/*
 * Fills a nutrition summary card from a list of nutrient entries. setData matches each entry's
 * code. Carbohydrate, protein and fat entries fill their row view with a dot drawable and store
 * their percent. An energy entry sets the calorie text. The three stored percents then go to the
 * ring chart, and an empty list hides the whole card.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.NutritionEntry
import java.util.ArrayList

class HealthNutritionView : FrameLayout {

    private val mLayoutInfos: LinearLayoutCompat
    private val percentView: HealthNutritionPercentView
    private val carbView: HealthNutritionMainItemView
    private val probView: HealthNutritionMainItemView
    private val fatView: HealthNutritionMainItemView
    private val kcalTv: TextView

    /**
     * Last energy amount seen; this class only writes it.
     */
    var karl:Float = 0F
    /**
     * These percents persist across calls because nothing resets them. A nutrient missing from a
     * later list keeps its earlier value, and when codes repeat the last entry wins.
     */
    var carbohydratePresent:Int = 0
    var fatPresent:Int = 0
    var proteinPresent:Int = 0

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_health_nutrition, this)
        mLayoutInfos = findViewById(R.id.layout_infos)
        percentView = findViewById(R.id.view_precent)
        carbView = findViewById(R.id.view_carb)
        probView = findViewById(R.id.view_prot)
        fatView = findViewById(R.id.view_fat)
        kcalTv = findViewById(R.id.tv_kcal)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_health_nutrition, this)
        mLayoutInfos = findViewById(R.id.layout_infos)
        percentView = findViewById(R.id.view_precent)
        carbView = findViewById(R.id.view_carb)
        probView = findViewById(R.id.view_prot)
        fatView = findViewById(R.id.view_fat)
        kcalTv = findViewById(R.id.tv_kcal)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_health_nutrition, this)
        mLayoutInfos = findViewById(R.id.layout_infos)
        percentView = findViewById(R.id.view_precent)
        carbView = findViewById(R.id.view_carb)
        probView = findViewById(R.id.view_prot)
        fatView = findViewById(R.id.view_fat)
        kcalTv = findViewById(R.id.tv_kcal)
    }

    fun setData(nutritionEntries: ArrayList<NutritionEntry>){
        // An empty list hides the card but still reaches setPresent below, using whatever percents
        // earlier calls left.
        if (nutritionEntries.isEmpty()){
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            nutritionEntries.forEach {nutritionEntry ->
                val dot = when(nutritionEntry.code){
                    "CHO" -> {
                        carbohydratePresent = nutritionEntry.percent
                        resources.getDrawable(R.drawable.health_dot_43b3fd)
                    }
                    "Protein" -> {
                        proteinPresent = nutritionEntry.percent
                        resources.getDrawable(R.drawable.health_dot_927ff7)
                    }
                    "Fat" -> {
                        fatPresent = nutritionEntry.percent
                        resources.getDrawable(R.drawable.health_dot_febd38)
                    }
                    "Energy" -> {
                        karl = nutritionEntry.amount
                        // Calories are shown truncated toward zero, so 523.8 reads 523.
                        kcalTv.text = nutritionEntry.amount.toInt().toString()
                        null
                    }
                    else -> null
                }

                // Energy entries and unknown codes yield null and skip the row update. The second
                // match sends the chosen dot to the row for the same code.
                if (dot != null){
                    when(nutritionEntry.code){
                        "CHO" -> carbView.setData(dot, nutritionEntry)
                        "Protein" -> probView.setData(dot, nutritionEntry)
                        "Fat" -> fatView.setData(dot, nutritionEntry)
                    }
                }
            }
        }
        // Arguments go in the order carbohydrate, fat, protein, matching the parameters of
        // setPresent.
        percentView.setPresent(carbohydratePresent, fatPresent, proteinPresent)
    }
}
