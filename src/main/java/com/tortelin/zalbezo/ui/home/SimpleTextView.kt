/*
 * Text view used as a Tangram cell. Each constructor sets full-width, wrap-content layout params,
 * cellInited applies fixed styling once, and postBindView shows the cell's "title" extra on each
 * bind.
 */
package com.tortelin.zalbezo.ui.home

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.util.UIUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * A simple implementation of Cell which would display a basic TextView.
 */
class SimpleTextView : AppCompatTextView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context) {
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun cellInited(cell: BaseCell?) {
        // The size is given in dip units, not sp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        setTextColor(resources.getColor(R.color.hxr_font_color_3))
        setGravity(Gravity.CENTER_VERTICAL)
    }

    override fun postBindView(cell: BaseCell?) {
        var title = cell?.extras?.getString("title")
        // A null cell, null extras or a missing title all end as an empty string, so no null
        // reaches UIUtils.setText.
        title = title ?: ""
        UIUtils.setText(this, title)
    }

    /**
     * Nothing is reset on unbind; the text stays until the next bind.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }

}
