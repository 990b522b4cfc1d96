/*
 * Draws a ring chart of carbohydrate, protein and fat shares. setPresent turns the three amounts
 * into sweep angles and ranks them, giving larger shares thicker and wider rings. It then
 * invalidates, and onDraw paints the arcs back to back, clockwise from the top, each with its own
 * gradient. onSizeChanged runs setPresent again because the radii come from measuredWidth, which
 * is only known once the view has a size.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

class HealthNutritionPercentView : View {

    /**
     * Stroke widths in pixels, assigned by rank in setPresent and 0 until then.
     */
    var carbohydrateWidth:Int = 0
    var proteinWidth:Int = 0
    var fatWidth:Int = 0

    /**
     * These hold sweep angles in degrees, not percentages. Once setPresent has run with a nonzero
     * total, the three add up to about 360.
     */
    var carbohydratePresent: Float = 0.0F
    var proteinPresent: Float = 0.0F
    var fatPresent: Float = 0.0F

    /**
     * One paint per ring; onDraw sets its stroke and shader again on every pass.
     */
    val carbohydratePaint = Paint()
    val proteinPaint = Paint()
    val fatPaint = Paint()

    /**
     * Ring radii in pixels, from the view centre to the middle of the stroke. Unlike the widths,
     * setPresent does not clear them before ranking.
     */
    var carboRadius = 0
    var proteinRadius = 0
    var fatRadius = 0

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    /**
     * 百分比
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All three rings share this centre.
        val centerX = (measuredWidth / 2).toFloat()
        val centerY = (measuredHeight / 2).toFloat()
        val index1 = 0F
        val index2 = 1F

        // 碳水化合物
        carbohydratePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = carbohydrateWidth.toFloat()
            val color = intArrayOf(resources.getColor(R.color.health_color_B8DCFF), resources.getColor(R.color.health_color_43B3FD))
            // This is the gradient's end stop as a fraction of a full turn. A 180° arc gives 0.5,
            // so the colour blends from the first colour to the second across exactly the span of
            // the arc.
            val rotation = ((index2 * 1.0F) / 360.0F) * carbohydratePresent
            val sweepGradient = SweepGradient(centerX, centerY, color, floatArrayOf(index1, rotation))
            val matrix = Matrix()
            // A sweep gradient starts at the 3 o'clock position. Rotating it by -90° lines its
            // start up with the arc, which also begins at -90°, the top.
            matrix.setRotate(-90F, centerX, centerY)
            sweepGradient.setLocalMatrix(matrix)
            setShader(sweepGradient)
        }
        carbohydratePaint.apply {
            // With useCenter false the arc is drawn as an open stroke, not a pie wedge.
            canvas.drawArc(RectF((centerX - carboRadius), (centerY - carboRadius), (centerX + carboRadius), (centerY + carboRadius)), -90F, carbohydratePresent, false, this)
        }

        // 蛋白质
        proteinPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = proteinWidth.toFloat()
            val color = intArrayOf(resources.getColor(R.color.health_color_CEC5FF), resources.getColor(R.color.health_color_8D79F6))
            val rotation = ((index2 * 1.0F) / 360.0F) * proteinPresent
            val sweepGradient = SweepGradient(centerX, centerY, color, floatArrayOf(index1, rotation))
            val matrix = Matrix()
            // The protein arc begins where the carbohydrate arc ends, so its gradient is turned by
            // the same extra angle.
            matrix.setRotate(-90F + carbohydratePresent, centerX, centerY)
            sweepGradient.setLocalMatrix(matrix)
            setShader(sweepGradient)
        }
        proteinPaint.apply {
            canvas.drawArc(RectF((centerX - proteinRadius), (centerY - proteinRadius), (centerX + proteinRadius), (centerY + proteinRadius)), -90F + carbohydratePresent, proteinPresent, false, this)
        }

        // 脂肪
        fatPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = fatWidth.toFloat()
            val color = intArrayOf(resources.getColor(R.color.health_color_FFEAB7), resources.getColor(R.color.health_color_FEBD38))
            val rotation = ((index2 * 1.0F) / 360.0F) * fatPresent
            val sweepGradient = SweepGradient(centerX, centerY, color, floatArrayOf(index1, rotation))
            val matrix = Matrix()
            // Fat starts after both earlier arcs. With 180° and 72° before it, fat begins at -90 +
            // 252 = 162° and its 108° sweep closes the circle at 270°.
            matrix.setRotate(-90F + carbohydratePresent  + proteinPresent, centerX, centerY)
            sweepGradient.setLocalMatrix(matrix)
            setShader(sweepGradient)
        }
        fatPaint.apply {
            canvas.drawArc(RectF((centerX - fatRadius), (centerY - fatRadius), (centerX + fatRadius), (centerY + fatRadius)), -90F + carbohydratePresent  + proteinPresent, fatPresent, false, this)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Radii computed before layout used a measuredWidth of 0, so the ranking is redone once
        // the size is real. The stored sweep angles are passed back in as amounts. This keeps
        // their ratios, apart from the fractions dropped by toInt.
        if (w > 0 && h > 0){
            setPresent(carbohydratePresent.toInt(), fatPresent.toInt(), proteinPresent.toInt())
        }
    }

    /**
     * Only the ratios between the three amounts matter, so any shared unit works.
     */
    public fun setPresent(carbohydrate:Int, fat:Int, protein: Int){
        // 计算百分比
        val sum = (carbohydrate + fat + protein).toFloat()
        // For example, 50, 30 and 20 give a sum of 100, so carbohydrate sweeps 180°, protein 72°
        // and fat 108°.
        carbohydratePresent = (carbohydrate/sum) * 360
        proteinPresent = (protein/sum) * 360
        fatPresent = (fat/sum)* 360
        // 所占百分比排序
        val sorted = arrayListOf(carbohydrate, fat, protein)
        sorted.sort()
        carbohydrateWidth = 0
        proteinWidth = 0
        fatWidth = 0
        sorted.forEachIndexed {index, d ->
            var width = 0
            var radius = 0
            // Each rank adds 2dp of stroke and 1dp of radius. The inner edge therefore stays at
            // half the width minus 16dp for every ring, while the outer edges sit 4dp, 2dp and 0dp
            // inside the view. With 50/30/20, protein gets 12dp, fat 14dp and carbohydrate 16dp.
            when(index) {
                0 -> {
                    width = SizeUtils.dp2px(12F)
                    radius = (measuredWidth - SizeUtils.dp2px(20F)) / 2
                }
                1 -> {
                    width = SizeUtils.dp2px(14F)
                    radius = (measuredWidth - SizeUtils.dp2px(18F)) / 2
                }
                2 ->{
                    width = SizeUtils.dp2px(16F)
                    radius = (measuredWidth - SizeUtils.dp2px(16F)) / 2
                }
            }

            // Widths are cleared before the loop, so each call ranks the rings again. With equal
            // values, the first nutrient still unassigned takes each slot, so ties still get
            // distinct rings.
            if (d == carbohydrate && (carbohydrateWidth == 0 || carboRadius <= 0)){
                carbohydrateWidth = width
                carboRadius = radius
            } else if (d == fat && (fatWidth == 0 || fatRadius <= 0)){
                fatWidth = width
                fatRadius = radius
            } else if (d == protein && (proteinWidth == 0 || proteinRadius <= 0)){
                proteinWidth = width
                proteinRadius = radius
            }
        }
        // Requests a redraw so onDraw picks up the new angles, widths and radii.
        invalidate()
    }
}
