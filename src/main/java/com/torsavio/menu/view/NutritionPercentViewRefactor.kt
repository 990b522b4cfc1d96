/*
 * Draws the nutrient ring in flat colors with round caps, plus thin hxr_color_white rings on its
 * inner and outer edges. setPresent turns the three amounts into sweep angles, computes the band
 * and ring radii from measuredWidth and invalidates; onDraw only reads the stored fields. The arcs
 * sit end to end clockwise from the top as carbohydrate, protein, fat, but are painted in reverse
 * so the carbohydrate arc lands on top. setPresent has to follow measurement, since every radius
 * is derived from measuredWidth.
 */
package com.torsavio.menu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torsavio.menu.R
import com.renlano.huofen.util.SizeUtils

class NutritionPercentViewRefactor : View {
    val carbohydratePaint = Paint()
    val fatPaint = Paint()
    val proteinPaint = Paint()
    /**
     * Shared by both edge rings and configured again on each draw.
     */
    val whiteCyclePaint = Paint()

    var carbohydratePresent = 0f
    var fatPresent = 0f
    var proteinPresent = 0f

    var carbohydrateWidth = 0
    var fatWidth = 0
    var proteinWidth = 0

    var carboRadius = 0
    var fatRadius = 0
    var proteinRadius = 0

    /**
     * Radii of the two edge rings, set in setPresent and 0 until then.
     */
    var innerRadius = 0
    var outRadius = 0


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

        // The three paints get the same setup and differ only in color and in the width stored by
        // setPresent.
        carbohydratePaint.isAntiAlias = true
        carbohydratePaint.style = Paint.Style.STROKE
        carbohydratePaint.setStrokeWidth(carbohydrateWidth.toFloat())
        carbohydratePaint.setColor(resources.getColor(R.color.refactor_cookbook_color_9988E4));
        // A round cap extends each arc by half its stroke past both ends, so neighboring arcs
        // overlap and the paint order below decides whose cap shows at each joint.
        carbohydratePaint.strokeCap = Paint.Cap.ROUND;

        proteinPaint.isAntiAlias = true
        proteinPaint.style = Paint.Style.STROKE
        proteinPaint.setStrokeWidth(proteinWidth.toFloat())
        proteinPaint.setColor(resources.getColor(R.color.refactor_cookbook_color_E16D6D));
        proteinPaint.strokeCap = Paint.Cap.ROUND;

        fatPaint.isAntiAlias = true
        fatPaint.style = Paint.Style.STROKE
        fatPaint.setStrokeWidth(fatWidth.toFloat())
        fatPaint.setColor(resources.getColor(R.color.refactor_cookbook_color_EFB366));
        fatPaint.strokeCap = Paint.Cap.ROUND;

        // 先画脂肪，再画蛋白质，最后画碳水，使前面的弧段盖在后面的弧段之上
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

        // Painted last, so its caps at the top and at its end cover the ends of the fat and
        // protein arcs it meets.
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

        // The rings are drawn after the bands so they lie over the band edges.
        whiteCyclePaint.isAntiAlias = true
        whiteCyclePaint.style = Paint.Style.STROKE
        whiteCyclePaint.setStrokeWidth(SizeUtils.dp2px(2f).toFloat())
        whiteCyclePaint.setStrokeJoin(Paint.Join.ROUND)

        whiteCyclePaint.color = resources.getColor(R.color.hxr_color_white)

        // Sweeping 0 to 360 draws a closed circle at innerRadius, along the band's inner edge.
        canvas.drawArc(
            RectF(

                (width - innerRadius).toFloat(),
                (height - innerRadius).toFloat(),
                (width + innerRadius).toFloat(),
                (height + innerRadius).toFloat()
            ),
            0f,
            360f,
            false,
            whiteCyclePaint
        )


        canvas.drawArc(
            RectF(

                (width - outRadius).toFloat(),
                (height - outRadius).toFloat(),
                (width + outRadius).toFloat(),
                (height + outRadius).toFloat()
            ),
            0f,
            360f,
            false,
            whiteCyclePaint
        )


    }


    /**
     * Sweeps follow the share-of-360 rule: 60, 20 and 20 give 216, 72 and 72 degrees; a zero total
     * makes every sweep NaN.
     */
    fun setPresent(carbohydrate: Int, fat: Int, protein: Int) {
        val sum = (carbohydrate + fat + protein).toFloat()
        carbohydratePresent = carbohydrate / sum * 360
        fatPresent = fat / sum * 360
        proteinPresent = protein / sum * 360
        //外部白色圆的半径就是（视图的宽度-2dp）/2
        //内部圆的半径就是视图宽度/2 再减去 彩色圆宽度 然后减去2dp的白圆宽度

        innerRadius = (measuredWidth -SizeUtils.dp2px(36f))/2
        // For a 200dp-wide view: the outer ring (radius 99) covers 98 to 100dp, the band (radius
        // 91, stroke 16) covers 83 to 99dp, and the inner ring (radius 82) covers 81 to 83dp.
        // Like the band radii, these two are recomputed on every call.
        outRadius = (measuredWidth-SizeUtils.dp2px(2f))/2

        // The sort and ranking only decide which branch assigns each nutrient; every rank below
        // yields the same width and radius, so all three bands match.
        val present = ArrayList<Int>()
        present.add(carbohydrate)
        present.add(fat)
        present.add(protein)
        present.sort()
        carbohydrateWidth = 0
        fatWidth = 0
        proteinWidth = 0
        present.forEachIndexed { index, amount ->
            val tempWidth: Int
            val tempRadius: Int
            when (index) {
                0 -> {
                    tempWidth = SizeUtils.dp2px(16f)
                    // Kept in step with innerRadius and outRadius above; changing this radius or
                    // stroke without them moves the white rings off the band edges.
                    tempRadius = (measuredWidth - SizeUtils.dp2px(18f)) / 2
                }
                1 -> {
                    tempWidth = SizeUtils.dp2px(16f)
                    tempRadius = (measuredWidth - SizeUtils.dp2px(18f)) / 2
                }
                2 -> {
                    tempWidth = SizeUtils.dp2px(16f)
                    tempRadius = (measuredWidth - SizeUtils.dp2px(18f)) / 2
                }
                else -> {
                    tempWidth = 0
                    tempRadius = 0
                }
            }

            // The width == 0 guard sends equal amounts to different nutrients. Widths are reset
            // before each pass, so every call recomputes each width and radius.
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
        // Requests a redraw with the new sweeps and radii.
        invalidate()
    }

}
