/*
 * Lets the last child slide left over the first child by up to the first child's width; onLayout
 * pins the first child to the right edge. A ViewDragHelper captures only the surface and keeps its
 * left between minus that width and 0. On release it picks open or closed. settle() animates the
 * surface there through computeScroll, or jumps straight there when it cannot animate, and tells
 * the listeners when the open state changes. onLayout sets the open offset again, because a layout
 * pass puts the surface back at its laid-out place.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A row that slides sideways: the last child is the surface, the first child the actions it
 * uncovers on the right when the surface is dragged left (for example a delete button). Listeners
 * hear when it settles open or closed; close() slides it back.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface SwipeListener {
        fun onOpen(layout: SwipeLayout)
        fun onClose(layout: SwipeLayout)
    }

    /**
     * Turning this off stops new drags and passes touches to super; a surface that is already open
     * stays open until close() or open(false) is called.
     */
    var isSwipeEnabled = true

    private val listeners = ArrayList<SwipeListener>()
    /**
     * The state last reported to listeners; onLayout also reads it to restore the open offset.
     */
    private var isOpen = false

    /**
     * The callback keeps the surface within minus the actions width and 0: with 200px actions, a
     * drag to -260 is held at -200 and a drag to +30 is held at 0.
     */
    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            isSwipeEnabled && child == surface()

        override fun getViewHorizontalDragRange(child: View): Int = actionsWidth()

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            Math.max(-actionsWidth(), Math.min(0, left))

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Any leftward fling opens and any rightward fling closes; position decides only when
            // there is no horizontal speed. With 200px actions, a release at -120 (past -100)
            // opens and one at -80 closes.
            val open = xvel < 0 || (xvel == 0f && releasedChild.left < -actionsWidth() / 2)
            settle(open)
        }
    })

    fun addSwipeListener(listener: SwipeListener) {
        listeners.add(listener)
    }

    fun removeSwipeListener(listener: SwipeListener) {
        listeners.remove(listener)
    }

    fun open() {
        settle(true)
    }

    fun close() {
        settle(false)
    }

    /**
     * Null when there are no children, and then settle does nothing.
     */
    private fun surface(): View? = if (childCount > 0) getChildAt(childCount - 1) else null

    /**
     * With a single child there is nothing to uncover, so the width is 0 and the clamp pins the
     * surface at 0.
     */
    private fun actionsWidth(): Int = if (childCount > 1) getChildAt(0).width else 0

    private fun settle(open: Boolean) {
        val surface = surface() ?: return
        val target = if (open) -actionsWidth() else 0
        // smoothSlideViewTo returns false when the surface already sits at the target, and before
        // layout nothing is animated; in both cases the surface is moved directly. Listeners are
        // told below at once, before any slide ends.
        if (isLaidOut && dragHelper.smoothSlideViewTo(surface, target, surface.top)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            surface.offsetLeftAndRight(target - surface.left)
        }
        // Listeners hear only real changes, so calling close() twice reports once; iterating a
        // copy lets a listener remove itself during the callback.
        if (open != isOpen) {
            isOpen = open
            ArrayList(listeners).forEach { if (open) it.onOpen(this) else it.onClose(this) }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The actions sit at the right edge, under the surface.
        if (childCount > 1) {
            val actions = getChildAt(0)
            val w = actions.measuredWidth
            actions.layout(width - paddingRight - w, actions.top, width - paddingRight, actions.bottom)
        }
        // The new left is exactly minus the actions width: a surface back at 0 with 200px actions
        // is shifted by -200.
        if (isOpen) surface()?.offsetLeftAndRight(-actionsWidth() - (surface()?.left ?: 0))
    }

    /**
     * When swiping is off, touches are neither intercepted nor handled here, so they reach the
     * children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        isSwipeEnabled && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnabled) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        // Returns true so that the rest of the gesture's move and up events keep arriving here.
        return true
    }

    override fun computeScroll() {
        // Each call advances the settle animation by one step; posting another frame keeps it
        // going until continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }
}
