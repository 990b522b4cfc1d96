/*
 * A footer view that inflates R.layout.view_footer into itself and adds no behaviour of its own.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.torsavio.component_explore.R

/**
 * 底部刷新
 */
class FooterView : ConstraintLayout {

    /**
     * All four constructors inflate with this view as the root, so the layout's views become
     * children of this ConstraintLayout. A new constructor must do the same or the footer stays
     * empty.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_footer, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_footer, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(context, R.layout.view_footer, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        ViewGroup.inflate(context, R.layout.view_footer, this)
    }
}
