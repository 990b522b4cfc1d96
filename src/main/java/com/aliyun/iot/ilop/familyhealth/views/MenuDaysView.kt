/*
 * Lays out one equal-width day tab per DailyRecipe and tracks the selected one. initView rebuilds
 * the tabs and reapplies selectItemIndex. A tap on a different tab only reports its index through
 * onItemListener without changing the highlight, so the caller must call selectItem to move it.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.aliyun.iot.ilop.familyhealth.model.DailyRecipe
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

import android.view.View

class MenuDaysView : FlowLayout {
    /**
     * Set by initView and read by createItemView, so tabs created outside initView use the last
     * computed width.
     */
    var itemWidth: Int = 0

    var onItemListener: OnItemClickListener? = null

    var selectItemIndex = 0

    var itemViews = ArrayList<DayItemView>()
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun createItemView(dayText:String):DayItemView{
        return DayItemView(context).apply {
            layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            showText(dayText)
        }
    }

    fun initView(dailyRecipe: ArrayList<DailyRecipe>){

        val displayWidth = PhoneUtils.displayWidth(context)
        val innerWidth = displayWidth - SizeUtils.dp2px(42f)
        if (dailyRecipe.isNotEmpty()){
            // Example: a 1080px-wide screen at 3x density gives 1080 - 126 = 954 for the tabs;
            // seven days get 136px each, and the 2px remainder is dropped. An empty list skips the
            // division and keeps the previous width.
            itemWidth = innerWidth / dailyRecipe.size
        }
        removeAllViews()
        itemViews.clear()
        dailyRecipe.forEachIndexed { index, item ->
            val itemView = createItemView(item.planNumber)
            itemView.setOnClickListener(object: OnMultiClickListener(){
                override fun doClick(v: View?) {
                    // A tap on the tab that is already selected is ignored.
                    if (index != selectItemIndex){
                        onItemListener?.onSelect(index)
                    }
                }

            })
            addView(itemView)
            itemViews.add(itemView)
        }
        // selectItemIndex survives rebuilds; if the new list is shorter than it, no tab is shown
        // as selected.
        selectItem(selectItemIndex)
    }

    fun selectItem(position:Int){
        selectItemIndex = position
        itemViews.forEachIndexed { index, item ->
            item.showSelect(index == selectItemIndex)
        }
    }
    interface OnItemClickListener{
        fun onSelect(position:Int)
    }
}
