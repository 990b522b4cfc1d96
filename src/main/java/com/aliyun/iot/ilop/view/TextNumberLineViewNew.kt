/*
 * Draws a row of integer labels, each prefixed with prefixStr, from startValue to endValue, spaced
 * evenly over the measured width. Labels up to processValue use the selected paint and the others
 * use the unselected paint, but both colors come from the same resource. onChangeProcess updates
 * the boundary and invalidates. setStartAndEnd and prefixStr only take effect when the view is
 * next drawn.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

class TextNumberLineViewNew : View {

    /**
     * Both colors read the same resource, so selected and unselected labels look alike unless a
     * paint's color is changed directly. These fields are copied into the paints only while the
     * view is being constructed.
     */
    var selectTextColor = resources.getColor(R.color.hxr_font_color_9)
    var unSelectTextColor = resources.getColor(R.color.hxr_font_color_9)
    var selectTextPaint = TextPaint()
    var unSelectTextPaint = TextPaint()
    /**
     * Inclusive label range; onDraw divides by endValue-startValue, so the two must differ.
     */
    var startValue = 1
    var endValue = 6
    var processValue = 1
    /**
     * Text placed before every number, and measured together with it. Changing it does not trigger
     * a redraw.
     */
    var prefixStr = ""


    /**
     * Every constructor gives both paints the same size resource and anti-aliasing, so measuring
     * with selectTextPaint also fits labels drawn with the unselected paint.
     */
    constructor(context: Context?) : super(context) {
        selectTextPaint.color = selectTextColor
        selectTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.hxr_font_14).toFloat()
        selectTextPaint.isAntiAlias = true

        unSelectTextPaint.color = unSelectTextColor
        unSelectTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.hxr_font_14).toFloat()
        unSelectTextPaint.isAntiAlias = true
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        selectTextPaint.color = selectTextColor
        selectTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.hxr_font_14).toFloat()
        selectTextPaint.isAntiAlias = true

        unSelectTextPaint.color = unSelectTextColor
        unSelectTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.hxr_font_14).toFloat()
        unSelectTextPaint.isAntiAlias = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        selectTextPaint.color = selectTextColor
        selectTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.hxr_font_14).toFloat()
        selectTextPaint.isAntiAlias = true

        unSelectTextPaint.color = unSelectTextColor
        unSelectTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.hxr_font_14).toFloat()
        unSelectTextPaint.isAntiAlias = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        selectTextPaint.color = selectTextColor
        selectTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.hxr_font_14).toFloat()
        selectTextPaint.isAntiAlias = true

        unSelectTextPaint.color = unSelectTextColor
        unSelectTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.hxr_font_14).toFloat()
        unSelectTextPaint.isAntiAlias = true
    }

    /**
     * The range is stored without invalidating, so it appears only on the next draw.
     */
    fun setStartAndEnd(start:Int,end:Int){
        startValue = start
        endValue = end
    }

    fun onChangeProcess(process:Int){
        this.processValue = process
        invalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bounds = Rect()
        var preLeft = 0
        val totalWidth = this.measuredWidth
        // Integer slot width: for example, a width of 600 and the range 1..4 give 200.
        val page = totalWidth / (endValue-startValue)
        for (i in startValue..endValue) {
            // Bounds cover the prefix and the number together, so a longer prefix shifts each
            // label further left.
            selectTextPaint.getTextBounds("$prefixStr$i", 0, "$prefixStr$i".length, bounds)
            // Labels after the first end one dp-based gap before (i-startValue)*page. With page
            // 200, label 3 ends just before x=400, and the last label stays inside the view. The
            // first label starts at 0.
            preLeft = if(i>startValue)
                {(i-startValue)*page-(bounds.width()+SizeUtils.dp2px(1f))
                }else{
                    0
                }
            // A label is selected when its numeric part is at most processValue.
            if(i<=processValue){
                canvas.drawText("$prefixStr$i", preLeft.toFloat(), bounds.height().toFloat(), selectTextPaint)
            }else{
                canvas.drawText("$prefixStr$i", preLeft.toFloat(), bounds.height().toFloat(), unSelectTextPaint)
            }
            if(i==endValue){
                break
            }
        }

    }

}
