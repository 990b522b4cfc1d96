/*
 * A ConstraintLayout that builds its own contents from view_cookbook_detail_device_item. Each of
 * the three constructors inflates that same layout with this view as the root.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.torsavio.menu.R

class CookbookDetailDeviceItemView : ConstraintLayout {

    /**
     * Inflating with this as the root adds the layout's views as direct children. No fields keep
     * references to them.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_cookbook_detail_device_item, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_cookbook_detail_device_item, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(context, R.layout.view_cookbook_detail_device_item, this)
    }
}
