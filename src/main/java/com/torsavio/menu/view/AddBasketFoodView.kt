/*
 * Inflates a layout that shows either an add entry, when the food list is empty, or one
 * MenuFoodItemView row per food. Callers register the add, update and delete callbacks, then call
 * initData. The row callbacks are read only while rows are built, so a listener set later reaches
 * only rows from the next initData call. Both add areas run the same add callback.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.torsavio.menu.R
import com.torsavio.menu.data.FoodItem

class AddBasketFoodView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?=null,defStyleAttr:Int=0):FrameLayout(context,attributeSet,defStyleAttr) {

    init {
        inflate(context,R.layout.view_add_basket_food,this)
    }
    /**
     * findViewById finds these views because the first init block, which inflates the layout, runs
     * before these property initializers in declaration order.
     */
    private val layoutAddFood=findViewById<FrameLayout>(R.id.layout_add_food)
    private val layoutShowAddFoods=findViewById<LinearLayout>(R.id.layout_show_add_foods)
    private var customFood = arrayListOf<FoodItem>()
    private val layoutAddItem=findViewById<LinearLayout>(R.id.layout_add_item)
    private val layoutShowItemFoods=findViewById<LinearLayout>(R.id.layout_show_item_foods)
    private var onAddClick: (()->Unit)?=null
    init {
        layoutAddFood.setOnClickListener {
            onAddClick?.invoke()
        }
        layoutAddItem.setOnClickListener {
            onAddClick?.invoke()
        }
        initListeners()
    }

    private fun initListeners() {
        layoutAddFood.setOnClickListener {
            onAddClick?.invoke()
        }
        layoutAddItem.setOnClickListener {
            onAddClick?.invoke()
        }
    }

    private var onUpdateItem: ((FoodItem)->Unit)?=null
    private var deleteFoodClickListener: ((String)->Unit)?=null

    private fun showFoodList(list:List<FoodItem>){
        // Old rows are cleared first so that repeated initData calls rebuild the list instead of
        // stacking duplicate rows.
        layoutShowItemFoods.removeAllViews()
        list.forEach {
            val item=MenuFoodItemView(context)
            item.showFoodInfo(it)
            if(onUpdateItem!=null){
                item.setOnUpdateListener(onUpdateItem!!)
            }
            item.setOnDeleteActionClick(deleteFoodClickListener)
            layoutShowItemFoods.addView(item)
        }
    }
    //初始化食材数据
    fun initData(customFood:ArrayList<FoodItem>){
        this.customFood=customFood
        if(customFood.isEmpty()){
            //无食材时显示添加入口
            layoutAddFood.visibility= View.VISIBLE
            layoutShowAddFoods.visibility= View.GONE
        }else{
            //有食材时显示食材列表
            layoutAddFood.visibility= View.GONE
            layoutShowAddFoods.visibility= View.VISIBLE
            showFoodList(customFood)
        }
    }

    fun setOnAddClickListener(runnable: Runnable?){
        // Wraps the Runnable in a Kotlin function, and a null Runnable clears the add callback.
        onAddClick=runnable?.let { fun (){
                runnable.run()
            } }

    }

    fun setOnDeleteFoodItemListener(listener:((String)->Unit)?){
        deleteFoodClickListener=listener
    }

    fun setOnUpdateItemListener(listener:((FoodItem)->Unit)){
        onUpdateItem=listener
    }

}
