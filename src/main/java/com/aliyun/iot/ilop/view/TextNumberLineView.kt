/*
 * Draws a single row of consecutive integer labels from startValue to endValue, spread evenly
 * across the view's measured width. Labels up to processValue are drawn with the selected paint
 * and the rest with the unselected paint. The two paints differ only in color. onChangeProcess
 * moves that boundary and redraws, while setStartAndEnd only changes the range used by the next
 * draw.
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

class TextNumberLineView : View {

    /**
     * Property initializers run before any constructor body, so the constructors can copy these
     * colors into the paints; reassigning the color fields afterwards does not recolor the paints.
     */
    var selectTextColor = resources.getColor(R.color.hxr_font_color_3)
    var unSelectTextColor = resources.getColor(R.color.hxr_font_color_9)
    var selectTextPaint = TextPaint()
    var unSelectTextPaint = TextPaint()
    /**
     * Inclusive label range; endValue must exceed startValue, because onDraw divides by their
     * difference.
     */
    var startValue = 1
    var endValue = 6
    /**
     * Every label whose value is less than or equal to this is drawn with selectTextPaint.
     */
    var processValue = 1


    /**
     * All four constructors set up both paints identically: the same text size resource,
     * anti-aliasing on, and only the color differing.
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

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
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
     * This does not invalidate, so the new range shows only after the next draw, for example one
     * triggered by onChangeProcess.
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
        // Integer pixel distance between neighbouring labels; with a width of 500 and the range
        // 1..6 it is 100.
        val page = totalWidth / (endValue-startValue)
        for (i in startValue..endValue) {
            selectTextPaint.getTextBounds(i.toString(), 0, i.toString().length, bounds)
            // Each label after the first is right-aligned just before its slot mark, so its right
            // edge sits one dp-based gap short of (i-startValue)*page. With page 100, label 3 ends
            // before x=200, and the last label ends just inside the right edge. The first label
            // starts at 0.
            preLeft = if(i>startValue)
                {(i-startValue)*page-(bounds.width()+SizeUtils.dp2px(1f))
                }else{
                    0
                }
            if(i<=processValue){
                // Using the measured text height as the baseline keeps the glyph tops near the
                // view's top edge.
                canvas.drawText(i.toString(), preLeft.toFloat(), bounds.height().toFloat(), selectTextPaint)
            }else{
                canvas.drawText(i.toString(), preLeft.toFloat(), bounds.height().toFloat(), unSelectTextPaint)
            }
            if(i==endValue){
                break
            }
        }

    }

}
