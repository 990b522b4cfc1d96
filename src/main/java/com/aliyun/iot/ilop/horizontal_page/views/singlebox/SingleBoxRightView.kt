/*
 * Right-side panel that only inflates its fixed layout into itself; it holds no state, reads no
 * data and has no click handling, so all of its content comes from the layout resource.
 */
package com.aliyun.iot.ilop.horizontal_page.views.singlebox

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R

import org.jetbrains.annotations.Nullable

class SingleBoxRightView : ConstraintLayout {
    /**
     * Each constructor inflates the same layout, so the view looks the same whichever of the code
     * or XML inflation paths creates it.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_singlebox_right_function, this)
    }

    constructor(context: Context, @Nullable attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_singlebox_right_function, this)
    }

    constructor(context: Context, @Nullable attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_singlebox_right_function, this)
    }

    constructor(context: Context, @Nullable attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_singlebox_right_function, this)
    }

    fun onDestroy() {

    }
}
