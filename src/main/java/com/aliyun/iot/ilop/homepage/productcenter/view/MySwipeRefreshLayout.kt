/*
 * Pull-to-refresh layout that stops intercepting a gesture once it moves mostly sideways past the
 * touch slop, so horizontal drags reach its children instead of being taken as a refresh pull.
 * Vertical and short moves still go through the normal intercept logic.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class MySwipeRefreshLayout : SwipeRefreshLayout {
    private var startX = 0f
    private var startY = 0f
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Set to true for the rest of a gesture once it is judged horizontal, and cleared on down, up
     * and cancel.
     */
    private var mIsVpDragger = false

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                startX = ev.x
                mIsVpDragger = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once latched, later moves in the gesture skip both the distance check and super.
                if (mIsVpDragger) {
                    return false
                }
                val endY = ev.y
                val endX = ev.x
                val distanceX = abs(endX - startX)
                val distanceY = abs(endY - startY)
                // With a slop of 24 px, a move of dx 30, dy 10 latches, while dx 30, dy 40 falls
                // through to super.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mIsVpDragger = false
        }
        // Down events and moves not yet judged horizontal reach the normal refresh interception
        // here.
        return super.onInterceptTouchEvent(ev)
    }
}
