/*
 * Builds a settings list inside the inflated container layout. initView turns each
 * SettingMainSelfData into a CommonSettingItemBlackView whose title and default content come from
 * SettingMainEnum for its tag. Each row keeps that tag so getViewByTag can find it later for
 * updates.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

open class SettingMainBlackView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    private val mLllayout: LinearLayout
    
    init {
        inflate(context, R.layout.view_setting_main_black, this)
        mLllayout = findViewById (R.id.ll_layout)
        // empty listener so clicks on the container are consumed here
        setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
            }
        })
    }

    fun getViewByTag(tag: String): CommonSettingItemBlackView {
        // Throws NullPointerException when no row has this tag, for example before initView runs
        // or for a tag missing from the list.
        return mLllayout.findViewWithTag<CommonSettingItemBlackView>(tag)!!
    }

    fun initView(list: ArrayList<SettingMainSelfData>) {
        // Clearing first lets initView run again without duplicating rows.
        mLllayout.removeAllViews()
        list.forEachIndexed { index, data ->
            var view = CommonSettingItemBlackView(context)
            // Unknown tags resolve to NONE, giving an empty title and content.
            var enumByTag = SettingMainEnum.getEnumByTag(data.tag)
            view.setTitle(enumByTag.namestr)
            view.setContent(enumByTag.defaultContent)
            view.setTag(data.tag)
            view.setListener(data.listener)
            // Only the first row has no divider; three items show lines on rows 1 and 2.
            view.setLineShow(index != 0)
            mLllayout.addView(view)
        }
    }
}
