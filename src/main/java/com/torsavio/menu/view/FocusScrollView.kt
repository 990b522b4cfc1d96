/*
 * Extends ScrollView to tell onScrollListener about vertical drags longer than diff pixels, while
 * still handing every touch event to the normal ScrollView handling. lastY is set on ACTION_DOWN
 * and compared on each ACTION_MOVE. Because of that, onScrolling(true) can fire many times in one
 * drag, and this class never passes false.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class FocusScrollView : ScrollView {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?,attrs: AttributeSet?) : super(context,attrs) {}
    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr:Int) : super(context,attrs,defStyleAttr) {}
    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr:Int,defStyleRes:Int) : super(context,attrs,defStyleAttr,defStyleRes) {}

    var lastY = 0
    var diff = 50
    var onScrollListener: OnScrollListener?=null
    interface OnScrollListener{
        fun onScrolling(isScrolling:Boolean)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when(ev.action){
            MotionEvent.ACTION_DOWN->{
                lastY = y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val nowY = y.toInt()
                // Distance is measured from the down point, not from the previous move: down at
                // 100 and a move at 160 gives 60, which is above 50 and fires.
                val minus = Math.abs(nowY - lastY)
                if (minus > diff){
                    onScrollListener?.onScrolling(true)
                }
            }
            else -> {
            }
        }
        // The base result is returned unchanged, so scrolling itself behaves as in a plain
        // ScrollView.
        return super.onTouchEvent(ev)
    }
}
