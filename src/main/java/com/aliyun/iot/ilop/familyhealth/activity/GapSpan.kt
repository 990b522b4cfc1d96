/*
 * Reserves a fixed horizontal gap in text: the span reports widthPx as its size and draws nothing,
 * so the characters it covers become blank space of that width.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * 用于在两个span中间插入固定宽度的空白
 */
internal class GapSpan(private val widthPx: Int) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        return widthPx
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // nothing to draw
    }
}
