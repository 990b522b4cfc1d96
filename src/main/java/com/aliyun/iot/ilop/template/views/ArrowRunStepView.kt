/*
 * Horizontal row of small numbered badges, one per step. initViews builds them, and
 * setCurrentIndex marks one as selected by swapping its background between the on and off images.
 * listViews mirrors the added children in order, so setCurrentIndex can reach them by position.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

class ArrowRunStepView : LinearLayoutCompat {
    private val listViews: ArrayList<AppCompatTextView> = ArrayList<AppCompatTextView>()
    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Builds badges numbered 1 to length, clearing any earlier set first; a length of 0 or less
     * leaves the row empty.
     */
    fun initViews(length: Int) {
        if(childCount>0){
            removeAllViews()
            listViews.clear()
        }
        for (i in 1..length){
            val textView = AppCompatTextView(context)
            textView.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
            textView.layoutParams= LayoutParams(SizeUtils.dp2px(15F), SizeUtils.dp2px(10F))
            textView.gravity=Gravity.CENTER_HORIZONTAL or Gravity.CENTER
            textView.textSize=8F
            textView.setBackgroundResource(R.mipmap.menu_off)
            textView.text = "$i"
            addView(textView)
            listViews.add(textView)
        }
    }

    /**
     * index is 1-based: index 3 selects the third badge (position 2), while 0 or a value past the
     * count leaves every badge off.
     */
    fun setCurrentIndex(index:Int) {
        listViews.forEachIndexed { position, view ->
            view.isSelected=index-1==position
            if(view.isSelected){
                view.setBackgroundResource(R.mipmap.menu_on)
            }else{
                view.setBackgroundResource(R.mipmap.menu_off)
            }
        }
    }
}
