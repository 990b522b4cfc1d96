/*
 * Draws a fixed-size, translucent black capsule with a blinking record icon and a white "录制中"
 * label centred side by side. init() creates the paint, path and rects once and adds the two
 * children. onMeasure forces the capsule size, onLayout centres the icon-plus-text block, and
 * onDraw fills the capsule path before the children are drawn over it. The blink is a
 * self-restarting alpha animation: it starts at construction, restarts on attach and is cancelled
 * on detach.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.iot.ilop.R

class RecordingCapsuleLittleView : FrameLayout {

    companion object {
        private const val CAPSULE_WIDTH_DP = 71      // 胶囊宽度，可修改
        private const val CAPSULE_HEIGHT_DP = 28     // 胶囊高度，可修改
        /**
         * Keep this at half of CAPSULE_HEIGHT_DP: at 28dp and 14dp each end rect is a 28×28
         * square, so the ends are true semicircles that meet the middle rect exactly.
         */
        private const val ARC_RADIUS_DP = 14        // 半圆弧半径，可修改
        private const val ICON_SIZE_DP = 18          // 图标大小，可修改
        private const val TEXT_SIZE_DP = 11         // 文字大小，可修改
        private const val ICON_TEXT_MARGIN_DP = 4   // 图标与文字间距 ,可修改
        private const val BACKGROUND_COLOR = 0x66000000.toInt() // 半透明黑色背景
        private const val TEXT_COLOR = 0xFFFFFFFF.toInt()       // 也就是白色
    }

    private lateinit var mIcon: ImageView
    private lateinit var mText: TextView
    private lateinit var mBackgroundPaint: Paint
    private lateinit var mCapsulePath: Path
    private lateinit var mLeftArcRect: RectF
    private lateinit var mRightArcRect: RectF

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this, so all lateinit fields are assigned before any measure, layout
     * or draw reads them.
     */
    private fun init() {
        // 初始化尺寸 (dp转px)
        val capsuleWidth = dpToPx(CAPSULE_WIDTH_DP)
        val capsuleHeight = dpToPx(CAPSULE_HEIGHT_DP)

        // 创建背景画笔
        mBackgroundPaint = Paint().apply {
            color = BACKGROUND_COLOR
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        // 创建胶囊路径
        mCapsulePath = Path()
        mLeftArcRect = RectF()
        mRightArcRect = RectF()

        createChildViews()

        // 启用onDraw，因为背景由我们自己绘制
        setWillNotDraw(false)
    }

    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Rounds to the nearest pixel, e.g. 71dp at density 2.75 is 195.25 and becomes 195px.
        return Math.round(dp * density)
    }

    private fun createChildViews() {
        // 创建图标
        mIcon = ImageView(context).apply {
            setImageResource(R.mipmap.img_record_m)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        // 创建文字
        mText = TextView(context).apply {
            text = "录制中"
            setTextColor(TEXT_COLOR)
            // The float setter takes scaled pixels, so this label follows the user's font scale
            // despite the DP name.
            textSize = TEXT_SIZE_DP.toFloat()
            // Without font padding the measured height sits closer to the glyphs, so the vertical
            // centring in onLayout looks centred.
            includeFontPadding = false
        }

        addView(mIcon)
        addView(mText)
        startIconBlink()
    }

    /**
     * Fades to 0.3 over 500ms, then back to 1.0 over 500ms, and the fade-in's end action calls
     * this again, giving a 1s loop that stops only when a cancel drops the pending end action.
     */
    private fun startIconBlink() {
        // 透明度动画，循环闪烁
        mIcon.animate()
            .alpha(0.3f)
            .setDuration(500)
            .withEndAction {
                mIcon.animate()
                    .alpha(1.0f)
                    .setDuration(500)
                    .withEndAction {
                        startIconBlink()
                    }
                    .start()
            }
            .start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-attaching (e.g. list recycling) resumes the blink loop that detaching cancelled.
        startIconBlink()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The blink is a ViewPropertyAnimator chain, which clearAnimation() does not stop; cancel() drops its end action.
        mIcon.animate().cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored, so the capsule is always this size. The children are
        // still measured against the parent's specs, which means the label's width does not depend
        // on the capsule.
        val width = dpToPx(CAPSULE_WIDTH_DP)
        val height = dpToPx(CAPSULE_HEIGHT_DP)
        setMeasuredDimension(width, height)

        // 测量子View
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = width
        val height = height

        val iconSize = dpToPx(ICON_SIZE_DP)
        val textWidth = mText.measuredWidth
        val textHeight = mText.measuredHeight
        val iconTextMargin = dpToPx(ICON_TEXT_MARGIN_DP)

        // 计算总内容宽度，让图标和文字在胶囊中居中
        val totalContentWidth = iconSize + iconTextMargin + textWidth
        // At density 2: width 142, icon 36, margin 8 and text 66 give a total of 110 and a startX
        // of 16. If the content is wider than the capsule, startX goes negative and the content is
        // clipped at both sides.
        val startX = (width - totalContentWidth) / 2

        // 图标布局
        val iconLeft = startX
        val iconTop = (height - iconSize) / 2
        mIcon.layout(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize)

        // 文字布局
        val textLeft = iconLeft + iconSize + iconTextMargin
        val textTop = (height - textHeight) / 2
        mText.layout(textLeft, textTop, textLeft + textWidth, textTop + textHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // 绘制胶囊背景
        drawCapsuleBackground(canvas)

        // 让子View绘制内容
        super.onDraw(canvas)
    }

    /**
     * Rebuilt on every draw from the current size, reusing the same path and rects so drawing
     * allocates nothing.
     */
    private fun drawCapsuleBackground(canvas: Canvas) {
        val width = width
        val height = height
        val arcRadius = dpToPx(ARC_RADIUS_DP)

        // 创建胶囊路径
        mCapsulePath.reset()

        // 左半圆
        mLeftArcRect.set(0f, 0f, (arcRadius * 2).toFloat(), height.toFloat())
        // Angles run clockwise from 3 o'clock in y-down space, so 90° sweeping 180° traces the
        // left half from bottom to top.
        mCapsulePath.addArc(mLeftArcRect, 90f, 180f)

        // 中间矩形
        mCapsulePath.addRect(arcRadius.toFloat(), 0f, (width - arcRadius).toFloat(), height.toFloat(), Path.Direction.CW)

        // 右半圆
        mRightArcRect.set((width - arcRadius * 2).toFloat(), 0f, width.toFloat(), height.toFloat())
        // 270° sweeping 180° traces the right half from top to bottom; the fill closes each
        // contour.
        mCapsulePath.addArc(mRightArcRect, 270f, 180f)

        // 绘制胶囊背景
        canvas.drawPath(mCapsulePath, mBackgroundPaint)
    }
}
