/*
 * Wraps a LinearLayout so that an optional InterceptListener can block touch handling. When its
 * intercept() returns true, dispatchTouchEvent returns false before this view or any child sees
 * the event; otherwise dispatch proceeds normally.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * <p>描述：文章内容</p>
 */
class ArticleContentView : LinearLayout {

    var intercept: InterceptListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The listener is asked on every event. A false return on ACTION_DOWN tells the parent that
     * this view takes no part of that gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (intercept != null && intercept!!.intercept()) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    interface InterceptListener {
        fun intercept(): Boolean
    }
}
