/*
 * Builds a row of selectable text pills, one per SubModeItemEntity, and keeps a single selection
 * among them. Each pill carries its entity as its tag, and one shared click listener reads that
 * tag to update selectItemEntity and notify onChangeListener. showData resets and rebuilds the row
 * from the entities' flags without notifying the listener.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeItemEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

class SubModeLevesView :LinearLayoutCompat{
    /**
     * The currently highlighted pill, remembered so the next click can restore its primary text
     * color.
     */
    private var lastSelectView: View? = null
    //保存当前选中的mode
    var selectItemEntity:SubModeItemEntity? = null
    var onChangeListener:OnSelectChangeListener?= null
    private val selectClickListener = object : OnMultiClickListener(){
        override fun doClick(v: View?) {
            v?.let {
                // Clicking the pill that is already selected does nothing, so the listener only
                // hears real changes.
                if(!it.isSelected){
                    lastSelectView?.isSelected = false
                    (lastSelectView as? TextView)?.setTextColor(context.resources.getColor(R.color.hxr_color_primary))
                    it.isSelected = true
                    (it as TextView).setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
                    lastSelectView = it
                    // Reads the entity that showData attached to the pill as its tag.
                    selectItemEntity = it.getTag() as SubModeItemEntity
                    selectItemEntity?.let {
                        onChangeListener?.onChange(it)
                    }
                }
            }
        }
    }
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun showData(subItems: ArrayList<SubModeItemEntity>) {
        // Cleared first so no reference to a removed pill survives the rebuild; an empty list
        // leaves an empty row with no selection.
        selectItemEntity = null
        lastSelectView = null
        if(childCount>0){
            removeAllViews()
        }
        subItems.forEach {
            val tv = TextView(context)
            // Each pill is 21dp tall with 7dp side margins, so neighbours sit 14dp apart, and it
            // has 10dp side padding around the text.
            val params = LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(21f))
            params.setMargins(SizeUtils.dp2px(7f),0,SizeUtils.dp2px(7f),0)
            tv.setLayoutParams(params)
            tv.setPadding(SizeUtils.dp2px(10f),0,SizeUtils.dp2px(10f),0)
            tv.setBackgroundResource(R.drawable.base_selector_bg_primary_border_slide)
            tv.textSize = 14f//设置14sp字体大小
            tv.text = it.showText
            tv.isSelected = it.isSelect
            tv.tag = it
            // If several entries are flagged, all of them show as selected, but the last one
            // becomes selectItemEntity and lastSelectView.
            if(it.isSelect){
                selectItemEntity = it
                lastSelectView = tv
                tv.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
            }else{
                tv.setTextColor(context.resources.getColor(R.color.hxr_color_primary))
            }
            tv.setOnClickListener(selectClickListener)
            addView(tv)
        }
    }

    interface OnSelectChangeListener{
        fun onChange(modeItem:SubModeItemEntity)
    }
}
