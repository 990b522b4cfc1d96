/*
 * Draws a circular progress indicator: a faint full ring, a solid arc of the same green whose
 * length follows percent, and the percent value as text in the centre. Setting percent clamps it
 * and calls invalidate, and onDraw recomputes the arc bounds from the current view size each time
 * it runs.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class SingleColorCircleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val RING_COLOR = 0xFF55DF98.toInt()
    }

    private fun dp2px(dp: Float): Float = dp * context.resources.displayMetrics.density
    private val ringStrokeWidth = dp2px(6f)

    var percent: Int = 0
        set(value) {
            // Out-of-range input is clamped rather than rejected, so 150 becomes 100 and -5
            // becomes 0.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val arcRect = RectF()

    private val bgRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = RING_COLOR
        textAlign = Paint.Align.CENTER
        textSize = dp2px(17f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Half the stroke width is inset on every side so the stroke, which is centred on the rect
        // edge, stays inside the view and is not clipped.
        val inset = ringStrokeWidth / 2f
        arcRect.set(inset, inset, width - inset, height - inset)

        // 完整背景环（半透明绿）
        bgRingPaint.color = 0x3355DF98
        bgRingPaint.strokeWidth = ringStrokeWidth
        canvas.drawArc(arcRect, 0f, 360f, false, bgRingPaint)

        // 进度弧（绿色），从12点钟方向开始逆时针
        val sweep = (percent / 100f * 360f)
        arcPaint.color = RING_COLOR
        arcPaint.strokeWidth = ringStrokeWidth
        // Start angle -90 is 12 o'clock, and the negative sweep goes counterclockwise; with
        // percent 25 the sweep is 90, so the arc ends at 9 o'clock.
        canvas.drawArc(arcRect, -90f, -sweep, false, arcPaint)

        // 中心文字
        val text = "${percent}%"
        val textX = width / 2f
        // Ascent is negative and descent positive, so subtracting their average from the centre
        // moves the baseline until the glyphs sit vertically centred.
        val textY = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, textX, textY, textPaint)
    }
}
