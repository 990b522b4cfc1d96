/*
 * Works the same way as ToolsView but inflates view_tools_refactor, which must also contain a view
 * with id tv_tools_content. Text is shown or hidden through setData.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R

class ToolsViewRefactor : ConstraintLayout {
    /**
     * Assigned in every constructor, because there is no primary constructor to initialize it.
     */
    private val mContent: TextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_tools_refactor, this)
        mContent = findViewById(R.id.tv_tools_content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_tools_refactor, this)
        mContent = findViewById(R.id.tv_tools_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        inflate(context, R.layout.view_tools_refactor, this)
        mContent = findViewById(R.id.tv_tools_content)
    }


    /**
     * Hides the view with GONE when the string is empty and shows it otherwise, then hands the
     * text to UIUtils.setText.
     */
    fun setData(datas: String) {
        this.visibility = if (datas.isEmpty()) View.GONE else View.VISIBLE
        UIUtils.setText(mContent, datas)
    }
}
