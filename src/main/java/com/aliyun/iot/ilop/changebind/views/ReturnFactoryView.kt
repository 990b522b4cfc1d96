/*
 * A fixed panel that holds only the content of view_change_bind_fail_return. Each of the four
 * constructors inflates that layout into this ConstraintLayout. The class has no fields or
 * methods, so it offers no way to update what it shows after construction.
 */
package com.aliyun.iot.ilop.changebind.views

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R

class ReturnFactoryView : ConstraintLayout {

    constructor(context: Context) : super(context) {

        inflate(context, R.layout.view_change_bind_fail_return, this)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        inflate(context, R.layout.view_change_bind_fail_return, this)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        inflate(context, R.layout.view_change_bind_fail_return, this)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {

        inflate(context, R.layout.view_change_bind_fail_return, this)

    }
}
