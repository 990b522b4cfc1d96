/*
 * Renders a progress ring as seven stacked arcs (faint full rings, blurred glows and a solid
 * progress stroke) into an offscreen bitmap, then copies that bitmap onto the view. onSizeChanged
 * fixes the center, a blur margin and the scale that fits the 222dp outer ring into the space left
 * inside that margin, and then builds the cache. onDraw repaints the cache only when the
 * percentage or its band color differs from the last cached state, and setting cachedPercentage to
 * -1 forces that repaint. All layers share one Paint, which each draw method resets before
 * configuring it.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.renlano.huofen.util.SizeUtils

import kotlin.math.max
import kotlin.math.min

/**
 * 七层光晕效果扇形图
 */
class PercentageArcView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var percentage: Int = 0
        set(value) {
            // Clamps into 0..100, e.g. 130 becomes 100 and -5 becomes 0; assigning the current
            // value skips invalidation entirely.
            val newValue = max(0, min(100, value))
            if (field != newValue) {
                field = newValue
                // -1 never equals a clamped percentage, so the check in onDraw is guaranteed to
                // repaint the cache.
                cachedPercentage = -1  // 标记缓存失效
                invalidate()
            }
        }

    /**
     * These initial settings are cleared by paint.reset() at the start of every drawLayer method
     * before anything is drawn.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        isDither = true
    }

    // 缓存Bitmap和Canvas，避免重复分配内存
    private var cacheBitmap: Bitmap? = null
    private var cacheCanvas: Canvas? = null

    // 缩放因子，根据实际尺寸计算
    private var scaleFactor: Float = 1f
    /**
     * The view's center in view coordinates; onDraw translates the cache canvas so these
     * coordinates land on the bitmap's center.
     */
    private var centerX: Float = 0f
    private var centerY: Float = 0f

    private val rectF = RectF()
    /**
     * Margin reserved on each side for blur spill, set in onSizeChanged to 7% of the shorter side.
     */
    private var maxBlurRadius: Float = 0f

    // 缓存上次绘制状态
    private var cachedPercentage: Int = -1
    /**
     * Band color the cached bitmap was painted with; onDraw compares it with getCurrentColor.
     */
    private var cachedColor: Int = 0

    // 最大外扩空间（用于预留缓存空间）
    private val maxStrokeWidth = SizeUtils.dp2px(10f) // 最大笔触为10dp（第4层）

    init {
        // The BlurMaskFilter glows in layers 3, 5 and 6 are drawn through software rendering,
        // because mask filters are not drawn by hardware-accelerated canvases on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    // ==================== 缓存管理 ====================

    private fun createCache() {
        // 根据实际尺寸创建缓存Bitmap
        val cacheSize = (min(width, height) + (maxBlurRadius + maxStrokeWidth) * 2).toInt()
        // The bitmap is square and larger than the view by the margin on each side; e.g. a 600 px
        // shorter side, a 42 px blur margin and a 30 px maxStrokeWidth give 600 + 2 * 72 = 744. A
        // non-positive size leaves both cache fields null.
        if (cacheSize > 0) {
            cacheBitmap = Bitmap.createBitmap(cacheSize, cacheSize, Bitmap.Config.ARGB_8888)
            cacheCanvas = Canvas(cacheBitmap!!)
        }
    }

    // ==================== 绘制方法 ====================

    /**
     * 第1层：完整背景圆环
     * 20% opacity、粗细 0.5dp、直径 222dp、无blur
     */
    private fun drawLayer1(canvas: Canvas, fgColor: Int) {
        // Resetting matters because the paint is shared: without it, the mask filter from a
        // blurred layer would carry over into the unblurred layers drawn after it.
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = SizeUtils.dp2px(0.5f) * scaleFactor
        paint.color = fgColor
        paint.alpha = (255 * 0.2f).toInt() // 20% opacity
        paint.strokeCap = Paint.Cap.ROUND

        // At the scale computed in onSizeChanged, this 222dp ring spans exactly availableSpace,
        // making it the reference size for every other layer.
        val size = SizeUtils.dp2px(222f) * scaleFactor
        val radius = size / 2f // 直径 222dp
        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        // 从正上方开始，顺时针绘制完整圆环（360度）
        val startAngle = -90f
        canvas.drawArc(rectF, startAngle, 360f, false, paint)
    }

    /**
     * 第2层：进度层
     * 40% opacity，粗细 0.5dp，直径 222dp，无blur
     */
    private fun drawLayer2(canvas: Canvas, fgColor: Int, sweepAngle: Float) {
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = SizeUtils.dp2px(0.5f) * scaleFactor
        paint.color = fgColor
        paint.alpha = (255 * 0.4f).toInt() // 40% opacity
        paint.strokeCap = Paint.Cap.ROUND

        val size = SizeUtils.dp2px(222f) * scaleFactor
        val radius = size / 2f // 直径 222dp
        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        val startAngle = -90f
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)
    }

    /**
     * 第3层：进度光晕层
     * 30% opacity，粗细 6dp，直径 225dp，blur 60
     */
    private fun drawLayer3(canvas: Canvas, fgColor: Int, sweepAngle: Float) {
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = SizeUtils.dp2px(6f) * scaleFactor
        paint.color = fgColor
        paint.alpha = (255 * 0.3f).toInt() // 30% opacity
        paint.strokeCap = Paint.Cap.ROUND

        // 添加模糊效果，60像素模糊
        paint.maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.NORMAL)

        // At 225dp this layer is the only one wider than the 222dp reference, so it reaches
        // slightly into the reserved margin.
        val size = SizeUtils.dp2px(225f) * scaleFactor
        val radius = size / 2f // 直径 225dp
        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        // 从12方向（-90度）开始，逆时针绘制到当前进度值
        val startAngle = -90f
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)
    }

    /**
     * 第4层：固定背景圆环
     * 20% opacity，粗细 10dp，直径 192dp，无blur
     */
    private fun drawLayer4(canvas: Canvas, fgColor: Int) {
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = SizeUtils.dp2px(10f) * scaleFactor
        paint.color = fgColor
        paint.alpha = (255 * 0.2f).toInt() // 20% opacity
        paint.strokeCap = Paint.Cap.ROUND

        // It has the same diameter and width as layer 7, so it forms the full-circle track under
        // the solid progress stroke.
        val size = SizeUtils.dp2px(192f) * scaleFactor
        val radius = size / 2f // 直径 192dp
        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        val startAngle = -90f
        canvas.drawArc(rectF, startAngle, 360f, false, paint)
    }

    /**
     * 第5层：进度光晕层
     * 100% opacity，粗细 6dp，直径 181dp，blur 80
     */
    private fun drawLayer5(canvas: Canvas, fgColor: Int, sweepAngle: Float) {
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = SizeUtils.dp2px(6f) * scaleFactor
        paint.color = fgColor
        // Full alpha with the largest blur radius makes this the strongest glow, sitting just
        // inside the 192dp track.
        paint.alpha = (255 * 1f).toInt() // 100% opacity
        paint.strokeCap = Paint.Cap.ROUND

        // 添加模糊效果，80像素模糊
        paint.maskFilter = BlurMaskFilter(80f, BlurMaskFilter.Blur.NORMAL)
        val size = SizeUtils.dp2px(181f) * scaleFactor
        val radius = size / 2f // 直径 181dp
        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        // 进度条起点为12方向，逆时针到当前进度值
        val startAngle = -90f
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)
    }

    /**
     * 第6层：进度光晕层
     * 30% opacity，粗细 6dp，直径 182dp，blur 30
     */
    private fun drawLayer6(canvas: Canvas, fgColor: Int, sweepAngle: Float) {
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = SizeUtils.dp2px(6f) * scaleFactor
        paint.color = fgColor
        paint.alpha = (255 * 0.3f).toInt() // 30% opacity
        paint.strokeCap = Paint.Cap.ROUND

        // 添加模糊效果，30像素模糊
        paint.maskFilter = BlurMaskFilter(30f, BlurMaskFilter.Blur.NORMAL)

        val size = SizeUtils.dp2px(182f) * scaleFactor
        val radius = size / 2f // 直径 182dp
        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        // 进度条起点为12方向，逆时针到当前进度值
        val startAngle = -90f
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)
    }

    /**
     * 第7层：进度条层
     * 100% opacity，粗细 10dp
     * 直径 192dp，无blur
     */
    private fun drawLayer7(canvas: Canvas, fgColor: Int, sweepAngle: Float) {
        // Drawn last, so the solid stroke covers the glows and the layer 4 track along the swept
        // part.
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = SizeUtils.dp2px(10f) * scaleFactor
        paint.color = fgColor
        paint.alpha = (255 * 1f).toInt() // 100% opacity
        paint.strokeCap = Paint.Cap.ROUND

        val size = SizeUtils.dp2px(192f) * scaleFactor
        val radius = size / 2f // 直径 192dp
        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        val startAngle = -90f
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)
    }

    /**
     * 根据进度获取颜色
     */
    private fun getCurrentColor(): Int {
        // percentage is clamped, so the else branch covers exactly 51..100.
        return when (percentage) {
            in 0..25 -> Color.parseColor("#EC5656")
            in 26..50 -> Color.parseColor("#FFA748")
            else -> Color.parseColor("#55DF98")
        }
    }

    // ==================== View生命周期 ====================

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清理缓存
        cacheBitmap?.recycle()
        // Once cleared here, the cache is rebuilt by onSizeChanged or by the next onDraw.
        cacheBitmap = null
        // The canvas wraps the recycled bitmap, so it is dropped together with it.
        cacheCanvas = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A null bitmap triggers a rebuild and forces a repaint of the new bitmap; if createCache
        // finds no positive size, nothing is drawn this frame.
        if (cacheBitmap == null) {
            cachedPercentage = -1
            createCache()
        }

        // 检查是否需要重绘缓存
        val currentColor = getCurrentColor()
        // The bitmap is reused between repaints, so the CLEAR fill below must wipe the previous
        // arcs before the layers are drawn again.
        if (percentage != cachedPercentage || cachedColor != currentColor) {
            // 重绘缓存
            cacheCanvas?.let { cache ->
                cache.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                // 计算偏移（因为缓存比视图大）
                val offset = (cache.width - width) / 2f
                // This is the margin added by createCache; e.g. a 744 px cache on a 600 px view
                // shifts drawing by 72 px. On a non-square view one axis can be negative, because
                // the cache is based on the shorter side.
                val offsetY = (cache.height - height) / 2f
                // save/restore keeps this translate from accumulating across repaints on the same
                // cache canvas.
                cache.save()
                cache.translate(offset, offsetY)

                // 从12方向（顶部）开始，逆时针绘制
                val sweepAngle = -(percentage / 100f) * 360f

                // 按顺序绘制七层（从底层到顶层）
                drawLayer1(cache, currentColor)
                // Each later layer paints over the earlier ones; e.g. 30% gives a sweep of -108
                // degrees for every progress layer.
                drawLayer2(cache, currentColor, sweepAngle)
                drawLayer3(cache, currentColor, sweepAngle)
                drawLayer4(cache, currentColor)
                drawLayer5(cache, currentColor, sweepAngle)
                drawLayer6(cache, currentColor, sweepAngle)
                drawLayer7(cache, currentColor, sweepAngle)

                cache.restore()

                // 更新缓存状态
                cachedPercentage = percentage
                cachedColor = currentColor
            }
        }

        // 将缓存绘制到View
        cacheBitmap?.let { bitmap ->
            val offset = -(bitmap.width - width) / 2f
            // This is the negative of the translate used while painting, so the cache center lands
            // on the view center; e.g. a 744 px cache on a 600 px view is drawn at -72.
            val offsetY = -(bitmap.height - height) / 2f
            canvas.drawBitmap(bitmap, offset, offsetY, null)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The center, margin and scale are all derived here, so the layers depend on this method
        // having run before the first paint.
        centerX = w / 2f
        centerY = h / 2f

        // 计算缩放因子，基于最小边长，并预留最大blur空间
        val minDimension = min(w, h).toFloat()
        // E.g. a 600 x 800 view gives a shorter side of 600 and a blur margin of 42 px.
        maxBlurRadius = minDimension * 0.07f
        // With 42 px of blur and a 30 px maxStrokeWidth, a 600 px side leaves 600 - 144 = 456 px
        // for the 222dp ring. A non-positive result gives scaleFactor 0, which collapses every
        // ring onto the center.
        val availableSpace = minDimension - (maxBlurRadius + maxStrokeWidth) * 2

        // 根据可用空间计算缩放，以222dp为基准
        scaleFactor = if (availableSpace > 0) availableSpace / SizeUtils.dp2px(222f) else 0f

        // 重建缓存
        cachedPercentage = -1
        // The bitmap is rebuilt for the new size, and the -1 above ensures it is painted even when
        // the percentage has not changed.
        createCache()
    }

    /**
     * View's default onMeasure uses these when the measure spec is UNSPECIFIED; the values are raw
     * pixels, not dp.
     */
    override fun getSuggestedMinimumWidth(): Int = 100
    override fun getSuggestedMinimumHeight(): Int = 100
}
