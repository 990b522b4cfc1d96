/*
 * Draws a thin progress ring whose color steps through three bands as percent rises. Setting
 * percent clamps the value and invalidates the view, and onDraw then paints a faint full ring plus
 * a progress arc starting at the top, both in the band color from getArcColor, which lives in the
 * companion object and needs no view instance.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class FilterCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var percent: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val ringStrokeWidth = dp2px(2f)

    private val arcRect = RectF()

    private fun dp2px(dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    private val bgRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND   // 两端圆角
    }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND   // 进度条两端也圆润
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The stroke is centered on the rect edge, so insetting by half the stroke width keeps the
        // whole ring inside the view bounds.
        val padding = ringStrokeWidth / 2f
        arcRect.set(
            padding,
            padding,
            width - padding,
            height - padding
        )

        val color = getArcColor(percent)

        // 背景环：进度颜色，20% 不透明度
        bgRingPaint.apply {
            // Keeps the band color's RGB bits and replaces its alpha byte with 0x33, so the faint
            // ring always matches the progress color.
            this.color = 0x33000000 or (color and 0x00FFFFFF)
            strokeWidth = ringStrokeWidth
        }
        canvas.drawArc(arcRect, 0f, 360f, false, bgRingPaint)

        // 彩色进度环
        arcPaint.apply {
            this.color = color
            strokeWidth = ringStrokeWidth
        }
        // A negative sweep runs counterclockwise; e.g. percent 30 gives -0.3 * 360 = -108 degrees,
        // measured from the top at -90.
        val sweep = -(percent / 100f) * 360f
        canvas.drawArc(arcRect, -90f, sweep, false, arcPaint)
    }

    companion object {
        fun getArcColor(percent: Int): Int {
            return when {
                // Bands are: up to 25, then 26 to 50, then above 50; percent is already clamped to
                // 0..100 by its setter.
                percent <= 25 -> 0xFFEC5656.toInt()
                percent <= 50 -> 0xFFFFA748.toInt()
                else -> 0xFF55DF98.toInt()
            }
        }
    }
}
