/*
 * Displays a block of text from the view_tools layout and hides itself when that text is empty.
 * Each constructor inflates the layout and binds the text view, since the val has no other
 * initializer.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.menu.R

class ToolsView : ConstraintLayout {
    private val mContent: TextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_tools, this)
        mContent = findViewById(R.id.tv_tools_content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_tools, this)
        mContent = findViewById(R.id.tv_tools_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        inflate(context, R.layout.view_tools, this)
        mContent = findViewById(R.id.tv_tools_content)
    }


    /**
     * An empty string collapses the view with GONE, so it takes no layout space. The text is still
     * passed on to UIUtils.setText in both cases.
     */
    fun setData(datas: String) {
        this.visibility = if (datas.isEmpty()) View.GONE else View.VISIBLE
        UIUtils.setText(mContent, datas)
    }
}
