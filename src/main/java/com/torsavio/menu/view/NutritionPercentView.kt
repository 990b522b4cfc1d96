/*
 * Draws a three-segment ring of carbohydrate, protein and fat shares, each arc filled by a
 * gradient that spans only that arc. setPresent turns the amounts into sweep angles, ranks them by
 * size to pick each nutrient's stroke width and radius, then invalidates. onDraw reads only those
 * fields and lays the arcs end to end clockwise from the top. Because the radii come from
 * measuredWidth, setPresent must run after the view is measured.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.torsavio.menu.R
import com.renlano.huofen.util.SizeUtils

class NutritionPercentView : View {
    val carbohydratePaint = Paint()
    val fatPaint = Paint()
    val proteinPaint = Paint()

    /**
     * Sweep angles in degrees; they add up to 360 whenever setPresent gets a nonzero total.
     */
    var carbohydratePresent = 0f
    var fatPresent = 0f
    var proteinPresent = 0f

    /**
     * Stroke widths and radii per nutrient, set by setPresent from each amount's size rank; before
     * that call they and the sweeps are all 0.
     */
    var carbohydrateWidth = 0
    var fatWidth = 0
    var proteinWidth = 0

    var carboRadius = 0
    var fatRadius = 0
    var proteinRadius = 0


    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {}

    /**
     * Each arc starts where the previous one ended: sweeps of 180, 72 and 108 degrees for
     * carbohydrate, protein and fat start at -90 (the top), 90 and 162 degrees.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val measuredWidth: Int = getMeasuredWidth()
        val measuredHeight: Int = getMeasuredHeight()
        val width: Int = measuredWidth / 2
        val height: Int = measuredHeight / 2

        // 碳水
        val carboDefaultRadius = (measuredWidth - SizeUtils.dp2px(16f)) / 2

        // 脂肪
        val fatDefaultRadius = (measuredWidth - SizeUtils.dp2px(16f)) / 2

        // 蛋白质
        val proteinDefaultRadius = (measuredWidth - SizeUtils.dp2px(16f)) / 2

        carbohydratePaint.isAntiAlias = true
        carbohydratePaint.style = Paint.Style.STROKE
        carbohydratePaint.setStrokeWidth(carbohydrateWidth.toFloat())
        val colors_2 = intArrayOf(
            resources.getColor(R.color.cookbook_color_B8DCFF),
            resources.getColor(R.color.cookbook_color_43B3FD)
        )
        // The gradient finishes its color change at carbohydratePresent/360 of a turn, so the two
        // colors run over exactly this arc; a 180 degree sweep gives an end position of 0.5.
        val positions_2 = floatArrayOf(0f, carbohydratePresent * 1f / 360)
        val sweepGradient_2 =
            SweepGradient(width.toFloat(), height.toFloat(), colors_2, positions_2)
        val matrix_2 = Matrix()
        // A SweepGradient's position 0 lies at angle 0, three o'clock; rotating by -90 moves it to
        // the top, where this arc begins.
        matrix_2.setRotate(-90f, width.toFloat(), height.toFloat())
        sweepGradient_2.setLocalMatrix(matrix_2)
        carbohydratePaint.shader = sweepGradient_2
        canvas.drawArc(
            RectF(
                (width - carboRadius).toFloat(),
                (height - carboRadius).toFloat(),
                (width + carboRadius).toFloat(),
                (height + carboRadius).toFloat()
            ),
            -90f,
            carbohydratePresent,
            false,
            carbohydratePaint
        )

        proteinPaint.isAntiAlias = true
        proteinPaint.style = Paint.Style.STROKE
        proteinPaint.setStrokeWidth(proteinWidth.toFloat())
        val colors_1 = intArrayOf(
            resources.getColor(R.color.cookbook_color_CEC5FF),
            resources.getColor(R.color.cookbook_color_8D79F6)
        )
        val positions_1 = floatArrayOf(0f, proteinPresent * 1f / 360)
        val sweepGradient_1 =
            SweepGradient(width.toFloat(), height.toFloat(), colors_1, positions_1)
        val matrix_1 = Matrix()
        // Rotating by the carbohydrate sweep moves the gradient's start to the protein arc's
        // start; the fat gradient below is rotated by both earlier sweeps in the same way.
        matrix_1.setRotate(-90f + carbohydratePresent, width.toFloat(), height.toFloat())
        sweepGradient_1.setLocalMatrix(matrix_1)
        proteinPaint.shader = sweepGradient_1
        canvas.drawArc(
            RectF(
                (width - proteinRadius).toFloat(),
                (height - proteinRadius).toFloat(),
                (width + proteinRadius).toFloat(),
                (height + proteinRadius).toFloat()
            ),
            -90f + carbohydratePresent,
            proteinPresent,
            false,
            proteinPaint
        )

        fatPaint.isAntiAlias = true
        fatPaint.style = Paint.Style.STROKE
        fatPaint.setStrokeWidth(fatWidth.toFloat())
        val colors = intArrayOf(
            resources.getColor(R.color.cookbook_color_FFEAB7),
            resources.getColor(R.color.cookbook_color_FEBD38)
        )
        val positions = floatArrayOf(0f, 1f * fatPresent / 360)
        val sweepGradient = SweepGradient(width.toFloat(), height.toFloat(), colors, positions)
        val matrix = Matrix()
        matrix.setRotate(
            -90f + carbohydratePresent + proteinPresent,
            width.toFloat(),
            height.toFloat()
        )
        sweepGradient.setLocalMatrix(matrix)
        fatPaint.shader = sweepGradient
        canvas.drawArc(
            RectF(
                (width - fatRadius).toFloat(),
                (height - fatRadius).toFloat(),
                (width + fatRadius).toFloat(),
                (height + fatRadius).toFloat()
            ),
            -90f + carbohydratePresent + proteinPresent,
            fatPresent,
            false,
            fatPaint
        )

    }


    /**
     * Each amount becomes its share of 360 degrees, so 50, 30 and 20 give 180, 108 and 72; if all
     * three are 0 the sum is 0 and every sweep becomes NaN.
     */
    fun setPresent(carbohydrate: Int, fat: Int, protein: Int) {
        val sum = (carbohydrate + fat + protein).toFloat()
        carbohydratePresent = carbohydrate / sum * 360
        fatPresent = fat / sum * 360
        proteinPresent = protein / sum * 360

        val present = ArrayList<Int>()
        present.add(carbohydrate)
        present.add(fat)
        present.add(protein)
        // Sorting ascending turns the index into a size rank: the smallest amount gets the
        // thinnest stroke and the largest the thickest.
        present.sort()
        carbohydrateWidth = 0
        fatWidth = 0
        proteinWidth = 0
        // With carbohydrate 10, fat 10 and protein 5 the sorted list is 5, 10, 10: protein takes
        // rank 0, carbohydrate rank 1, and fat rank 2 because carbohydrate's width is already set.
        present.forEachIndexed { index, amount ->
            val tempWidth: Int
            val tempRadius: Int
            when (index) {
                0 -> {
                    tempWidth = SizeUtils.dp2px(12f)
                    // Radius and stroke grow together so all bands share an inner edge: at 200dp
                    // wide, radii 90, 91 and 92 minus half of strokes 12, 14 and 16 all give 84,
                    // while the outer edges reach 96, 98 and 100.
                    tempRadius = (measuredWidth - SizeUtils.dp2px(20f)) / 2
                }
                1 -> {
                    tempWidth = SizeUtils.dp2px(14f)
                    tempRadius = (measuredWidth - SizeUtils.dp2px(18f)) / 2
                }
                2 -> {
                    tempWidth = SizeUtils.dp2px(16f)
                    tempRadius = (measuredWidth - SizeUtils.dp2px(16f)) / 2
                }
                else -> {
                    tempWidth = 0
                    tempRadius = 0
                }
            }

            // The width == 0 guard lets equal amounts go to different nutrients, tried in the
            // order carbohydrate, fat, protein. Widths are cleared before the loop, so each call
            // assigns all three again.
            if (amount == carbohydrate && carbohydrateWidth == 0) {
                carbohydrateWidth = tempWidth
                carboRadius = tempRadius
            } else if (amount == fat && fatWidth == 0) {
                fatWidth = tempWidth
                fatRadius = tempRadius
            } else if (amount == protein && proteinWidth == 0) {
                proteinWidth = tempWidth
                proteinRadius = tempRadius
            }

        }
        // Schedules onDraw so the new angles and bands appear.
        invalidate()
    }

}
