/*
 * Shows a recipe's nutrition summary: rows for carbohydrate, protein and fat, an energy figure in
 * kcal, and a percentage view fed by the three macronutrient percentages. setData takes two lists.
 * The first fills the summary, chosen by each entry's code. The second is only kept so that the
 * text and icon "more" controls can open NutritionListActivity with it. The percentage and energy
 * fields are shared across calls and are never cleared, so each call builds on whatever earlier
 * calls left.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.activity.cookbookdetail.NutritionListActivity
import com.torsavio.menu.data.NutritionEntry
import java.util.ArrayList

class CookBookNutritionView :FrameLayout {
    /**
     * These four public fields hold values from the latest setData. They start at 0 and are not
     * reset, so a code missing from a later items list keeps its earlier value.
     */
    var proteinPresent=0
    var fatPresent=0
    var carbohydratePresent=0
    var karl=0f

    /**
     * The list the two "more" controls open. It is null until setData runs, so taps before then do
     * nothing.
     */
    private var allNutritions:ArrayList<NutritionEntry>?=null

    private val mLayoutInfos:LinearLayoutCompat
    private val percentView:NutritionPercentView
    private val carbView:NutritionMainItemView
    private val probView:NutritionMainItemView
    private val fatView:NutritionMainItemView
    private val kcalTv:TextView

    /**
     * All four constructors repeat the same inflate, view lookup and click setup, so a change to
     * one must be copied to the other three.
     */
    constructor(context: Context) : super(context) {
        inflate(context,R.layout.view_cookbook_nutrition,this)
        mLayoutInfos=findViewById(R.id.layout_infos)
        percentView=findViewById(R.id.view_precent)
        carbView=findViewById(R.id.view_carb)
        probView=findViewById(R.id.view_prot)
        fatView=findViewById(R.id.view_fat)
        kcalTv=findViewById(R.id.tv_kcal)

        // The text and icon "more" controls get identical handlers. Both read allNutritions at tap
        // time, so each shows the list from the most recent setData.
        findViewById<View>(R.id.tv_more).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                val list=allNutritions
                if(list!=null){
                    NutritionListActivity.startIntent(list,this@CookBookNutritionView.context)
                }
            }
        })
        findViewById<View>(R.id.iv_more).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                val list=allNutritions
                if(list!=null){
                    NutritionListActivity.startIntent(list,this@CookBookNutritionView.context)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        inflate(context,R.layout.view_cookbook_nutrition,this)
        mLayoutInfos=findViewById(R.id.layout_infos)
        percentView=findViewById(R.id.view_precent)
        carbView=findViewById(R.id.view_carb)
        probView=findViewById(R.id.view_prot)
        fatView=findViewById(R.id.view_fat)
        kcalTv=findViewById(R.id.tv_kcal)

        findViewById<View>(R.id.tv_more).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                val list=allNutritions
                if(list!=null){
                    NutritionListActivity.startIntent(list,this@CookBookNutritionView.context)
                }
            }
        })
        findViewById<View>(R.id.iv_more).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                val list=allNutritions
                if(list!=null){
                    NutritionListActivity.startIntent(list,this@CookBookNutritionView.context)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {
        inflate(context,R.layout.view_cookbook_nutrition,this)
        mLayoutInfos=findViewById(R.id.layout_infos)
        percentView=findViewById(R.id.view_precent)
        carbView=findViewById(R.id.view_carb)
        probView=findViewById(R.id.view_prot)
        fatView=findViewById(R.id.view_fat)
        kcalTv=findViewById(R.id.tv_kcal)

        findViewById<View>(R.id.tv_more).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                val list=allNutritions
                if(list!=null){
                    NutritionListActivity.startIntent(list,this@CookBookNutritionView.context)
                }
            }
        })
        findViewById<View>(R.id.iv_more).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                val list=allNutritions
                if(list!=null){
                    NutritionListActivity.startIntent(list,this@CookBookNutritionView.context)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context,R.layout.view_cookbook_nutrition,this)
        mLayoutInfos=findViewById(R.id.layout_infos)
        percentView=findViewById(R.id.view_precent)
        carbView=findViewById(R.id.view_carb)
        probView=findViewById(R.id.view_prot)
        fatView=findViewById(R.id.view_fat)
        kcalTv=findViewById(R.id.tv_kcal)

        findViewById<View>(R.id.tv_more).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                val list=allNutritions
                if(list!=null){
                    NutritionListActivity.startIntent(list,this@CookBookNutritionView.context)
                }
            }
        })
        findViewById<View>(R.id.iv_more).setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View?) {
                val list=allNutritions
                if(list!=null){
                    NutritionListActivity.startIntent(list,this@CookBookNutritionView.context)
                }
            }
        })
    }

    /**
     * items drives what is shown, while allNutrition is only stored for the detail screen and may
     * differ from items.
     */
    fun setData(items:ArrayList<NutritionEntry>,allNutrition:ArrayList<NutritionEntry>){
        allNutritions=allNutrition

        // An empty items list hides the whole view. The stored percentages are still pushed to
        // percentView below; they are zeros on a first call or values left from an earlier call.
        if(items.isEmpty()){
            visibility= View.GONE
        }else{
            visibility= View.VISIBLE
            for(data in items){
                // Only these four exact, case-sensitive codes are read, and any other code is
                // skipped. If a code appears twice, the later entry overwrites the earlier one's
                // field and row.
                when(data.code){
                    "CHO"->{
                        carbohydratePresent=data.percent
                        carbView.setData(resources.getDrawable(R.drawable.cookbook_dot_43b3fd),data)
                    }
                    "Protein"->{
                        proteinPresent=data.percent
                        probView.setData(resources.getDrawable(R.drawable.cookbook_dot_927ff7),data)
                    }
                    "Fat"->{
                        fatPresent=data.percent
                        fatView.setData(resources.getDrawable(R.drawable.cookbook_dot_febd38),data)
                    }
                    "Energy"->{
                        karl=data.amount
                        // Energy is truncated, not rounded, for display, so an amount of 352.8
                        // shows as "352", while karl keeps the full value.
                        kcalTv.text=data.amount?.toInt()?.toString()?:""
                    }
                }
            }
        }

        // Arguments go in the order carbohydrate, fat, protein, which differs from the order the
        // fields are declared in; swapping them would mislabel the percentage view.
        percentView?.setPresent(carbohydratePresent,fatPresent,proteinPresent)
    }
}
