/*
 * Renders the same two-layer ring as the small variant with a 25px stroke: a full background
 * circle, then a gradient arc sized by setProgress. The paint comes from init in each constructor,
 * and the oval comes from onSizeChanged, which has to run before onDraw can use it.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.aliyun.iot.ilop.R

class OTARingProgressBarView: View {
    private val strokeWidth: Float = 25f
    /**
     * These stops are spaced evenly around the centre, and repeating the first color at the end
     * keeps the join at angle 0 smooth.
     */
    private val colors: IntArray = intArrayOf(
        resources.getColor(R.color.color_4F8BFF),resources.getColor(R.color.color_85C0FF),resources.getColor(R.color.color_4F8BFF),resources.getColor(R.color.color_1955FF),resources.getColor(R.color.color_4F8BFF))

    private lateinit var paint: Paint
    private lateinit var rectF: RectF
    private var startAngle: Float = 0f
    private var sweepAngle: Float = 0f

    private fun init() {
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@OTARingProgressBarView.strokeWidth
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景圆环
        paint.color = resources.getColor(R.color.color_272A33)
        // The full circle starts at three o'clock, which is where the progress arc also begins.
        canvas.drawArc(rectF, startAngle, 360f, false, paint)

        // 绘制渐变色弧线
        val centerX = rectF.centerX()
        val centerY = rectF.centerY()
        val gradient = SweepGradient(centerX, centerY, colors, null)
        // The shader takes precedence over paint.color, so it is reset after this arc to keep the
        // next frame's background ring a plain color.
        paint.shader = gradient
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)

        // 重置渐变色
        paint.shader = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The stroke is centred on the oval, so the oval is inset by half of it; 200x200 yields
        // RectF(12.5, 12.5, 187.5, 187.5).
        val padding = strokeWidth / 2
        rectF = RectF(
            padding,
            padding,
            w - padding,
            h - padding
        )
    }

    fun setProgress(progress: Int) {
        var progressFloat = progress.toFloat()
        if (progressFloat < 0) {
            progressFloat = 0f
        } else if (progressFloat > 100) {
            progressFloat = 100f
        }
        // The value is clamped before scaling: 50 maps to 180 degrees, 120 to 360 and -10 to 0.
        sweepAngle = 360 * progressFloat/100
        invalidate()
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


}
