/*
 * Draws a capsule button that animates between a small translucent circle holding a camera icon
 * and a wider pill that also shows a text label. When measuring, the view asks for the expanded
 * size, and a container of that size stacks three children: the background, the icon and the
 * label. expand() and collapse() both run animateBackgroundAndIcon, which on each frame
 * interpolates the background width, swaps its shape and places the icon using
 * computeIconPositionAtProgress. The shared flags isExpanded and isAnimating turn each call into a
 * no-op unless the view is idle in the opposite state. The label is shown only after an expand
 * finishes and is hidden before a collapse starts.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.iot.ilop.R
import kotlin.math.roundToInt

/**
 * 可展开收起的胶囊按钮：
 * - 收起：仅显示右侧的摄像头图标（半透明白色圆形背景）。
 * - 展开：从左向右滑出文字“去录制”，同时尺寸变大；动画期间尺寸、背景圆角、图标位置三者变化一致。
 */
class ExpandableCapsuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /* ---------- 尺寸与样式 ---------- */
    private val collapsedWidthDp = 36f
    private val expandedWidthDp = 102f
    private val fixedHeightDp = 36f

    private val iconLeftPaddingDp = 16f
    /**
     * Equals half of both the 36dp height and the 36dp collapsed width, so a rounded rectangle
     * with this corner radius looks the same as the collapsed circle.
     */
    private val circleRadiusDp = 18f       // 收起态圆的半径

    /* ---------- 视图 ---------- */
    private val contentContainer = FrameLayout(context)
    private val backgroundView = View(context)
    private val iconView = ImageView(context)
    private val labelView = TextView(context)

    /**
     * Changes only when an animation ends, through its onEnd callback.
     */
    private var isExpanded = false
    /**
     * Set before layout is checked, so calls made while a start is waiting for layout are also
     * ignored.
     */
    private var isAnimating = false

    init {
        // 基础属性
        this.isClickable = true
        this.isFocusable = true
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // A newly built view has no params yet, so this supplies an expanded-width default for
        // addView(child) calls that pass none; params given by a parent or an inflater replace it.
        layoutParams = layoutParams ?: LayoutParams(expandedWidthPx, fixedHeightPx)

        // 内容容器
        addView(
            contentContainer,
            LayoutParams(expandedWidthPx, fixedHeightPx).apply { gravity = Gravity.TOP or Gravity.START }
        )

        // 背景（动画对象：其宽度、leftMargin、圆角会动态变化）
        setupBackgroundView()

        // 图标
        setupIconView()

        // 标签（默认隐藏）
        setupLabelView()

        // 初始为收起态
        applyCollapsedState(immediate = true)
    }

    /* ---------- 布局 ---------- */

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps an EXACTLY size from the parent, takes the smaller value under
        // AT_MOST, and uses the expanded width under UNSPECIFIED; the result is then forced on the
        // children as EXACTLY.
        val width = resolveSize(expandedWidthPx, widthMeasureSpec)
        val height = resolveSize(fixedHeightPx, heightMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    /* ---------- 初始化子视图 ---------- */

    private fun setupBackgroundView() {
        val lp = LayoutParams(collapsedWidthPx, fixedHeightPx).apply {
            // 收起：右贴齐（靠近右侧）
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // Gravity END pins the background's end edge to the container's end edge, so a wider
            // background grows toward the start; this margin equals the 66dp gap to its left.
            leftMargin = expandedWidthPx - collapsedWidthPx
        }
        contentContainer.addView(backgroundView, lp)
        // Progress 0 selects the OVAL branch.
        updateBackgroundShape(progress = 0f) // 收起：圆
    }

    private fun setupIconView() {
        iconView.setImageResource(R.mipmap.img_video_m)
        // CENTER draws the drawable at its intrinsic size inside the 24dp box without scaling it.
        iconView.scaleType = ImageView.ScaleType.CENTER
        iconView.adjustViewBounds = true

        val iconSize = dp(24f) // 图标实际尺寸
        val iconLP = LayoutParams(iconSize, iconSize).apply {
            // With START gravity, the icon's horizontal place comes entirely from translationX.
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        contentContainer.addView(iconView, iconLP)
    }

    private fun setupLabelView() {
        labelView.text = "去录制"
        labelView.setTextColor(Color.WHITE)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) // 文本 14sp
        labelView.isSingleLine = true
        // GONE takes up no layout space until showLabelNextToIcon runs after an expand.
        labelView.visibility = View.GONE

        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        contentContainer.addView(labelView, lp)
    }

    private fun hideLabel() {
        labelView.visibility = View.GONE
    }

    private fun showLabelNextToIcon() {
        val spacingPx = dp(6f)           // 图标与文字间距
        val iconSize = dp(24f)

        // iconLeft 必须与 computeIconPositionAtProgress(1f) 一致：
        val iconLeft = circleRadiusPx - iconSize / 2f + dp(2f)

        // 文字左边缘紧跟图标右边缘
        val textStartX = iconLeft + iconSize + spacingPx

        // 防溢出：根据展开态宽度计算可用宽度，避免折行/换行
        val availableW = (expandedWidthPx - textStartX).coerceAtLeast(0f)
        // At density 2, iconLeft = 36 - 24 + 4 = 16px, textStartX = 16 + 48 + 12 = 76px, and the
        // label may use 204 - 76 = 128px.
        labelView.maxWidth = availableW.toInt()

        // 现在再放置 LabelView
        val lp = labelView.layoutParams as LayoutParams
        lp.leftMargin = textStartX.toInt()
        lp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        labelView.layoutParams = lp

        labelView.visibility = View.VISIBLE
        requestLayout()
    }

    /* ---------- 状态应用 ---------- */

    private fun applyCollapsedState(immediate: Boolean) {
        // The immediate path resizes the background directly and leaves isExpanded untouched; the
        // other path animates only if the view is currently expanded and idle.
        if (immediate) {
            val lp = backgroundView.layoutParams as LayoutParams
            lp.width = collapsedWidthPx
            lp.leftMargin = expandedWidthPx - collapsedWidthPx
            backgroundView.layoutParams = lp
            iconView.translationX = computeIconPositionAtProgress(0f)
            requestLayout()
        } else {
            collapse()
        }
    }

    /* ---------- 对外API ---------- */

    /**
     * 展开（从左向右滑出可见文字）
     * 关键点：动画期间背景的宽度、leftMargin、圆角，与图标的 translationX 都随进度变化，且保持同步。
     */
    fun expand(durationMs: Long = 1000L) {
        // Ignored while already expanded or while any animation is running, so repeated taps
        // cannot stack animators.
        if (isExpanded || isAnimating) return

        val iconAnimEnd = computeIconTargetTranslation()

        animateBackgroundAndIcon(
            fromWidth = collapsedWidthPx,
            toWidth = expandedWidthPx,
            fromLeftMargin = expandedWidthPx - collapsedWidthPx,
            toLeftMargin = 0,
            fromIconX = 0f,
            toIconX = iconAnimEnd,
            duration = durationMs
        ) { finishedExpanded ->
            isExpanded = finishedExpanded
            // The label is placed only once the background has reached full width.
            if (finishedExpanded) showLabelNextToIcon()
        }

    }

    /**
     * 收起（隐藏文字，尺寸缩小，右侧露出半透明白圆）
     */
    fun collapse(durationMs: Long = 1000L) {
        if (!isExpanded || isAnimating) return

        // The label is hidden first so it is never drawn outside the shrinking background.
        hideLabel()

        // At density 2 this returns -128px.
        val iconAnimStart = computeIconTargetTranslation()

        animateBackgroundAndIcon(
            fromWidth = expandedWidthPx,
            toWidth = collapsedWidthPx,
            fromLeftMargin = 0,
            toLeftMargin = expandedWidthPx - collapsedWidthPx,  // 收起：右贴齐
            fromIconX = iconAnimStart,
            toIconX = 0f,
            duration = durationMs
        ) { finishedExpanded ->
            isExpanded = finishedExpanded
        }
    }

    /* ---------- 动画实现 ---------- */

    // 结束时只回传是否展开
    private fun animateBackgroundAndIcon(
        fromWidth: Int,
        toWidth: Int,
        fromLeftMargin: Int,
        toLeftMargin: Int,
        fromIconX: Float,
        toIconX: Float,
        duration: Long,
        onEnd: (Boolean) -> Unit  // true=展开，false=收起
    ) {
        isAnimating = true
        // Before the first layout the size is 0, so the same call is re-posted until layout has
        // happened; isAnimating stays true while it waits.
        if (width == 0 || height == 0) {
            post { animateBackgroundAndIcon(fromWidth, toWidth, fromLeftMargin, toLeftMargin, fromIconX, toIconX, duration, onEnd) }
            return
        }

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener { va ->
                val p = va.animatedFraction

                // Example for an expand at density 2: at p = 0.5, width = 72 + 132 × 0.5 = 138px
                // and leftMargin = 132 - 66 = 66px.
                val newW = (fromWidth + (toWidth - fromWidth) * p).roundToInt()
                val newLeft = (fromLeftMargin + (toLeftMargin - fromLeftMargin) * p).roundToInt()

                // The per-frame values are captured and applied on the view's message queue, after
                // the animator callback has returned.
                post {
                    val lp = backgroundView.layoutParams as LayoutParams
                    lp.width = newW
                    lp.leftMargin = newLeft
                    backgroundView.layoutParams = lp

                    // 图标位置随进度变化
                    val iconX = computeIconPositionAtProgress(if (toWidth == expandedWidthPx) p else 1f - p)


                    // A collapse reverses the progress, so its icon moves from the expanded
                    // position at 16px back to the circle center at 144px (density 2).
                    iconView.translationX = iconX


                    // Any progress above 0 switches to the rounded rectangle, whose radius makes
                    // it a pill.
                    updateBackgroundShape(progress = p)
                    requestLayout()
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    // The end state is worked out from the target width, so the callback receives
                    // true only for an expand.
                    onEnd(toWidth == expandedWidthPx)
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animator.start()
    }

    /* ---------- 背景/图标辅助 ---------- */


    /**
     * 在给定进度下计算图标的 translationX。
     * 进度为 0 时图标在收起态圆内居中；
     * 进度大于 0 时图标按进度向展开后的左边缘移动。
     */
    private fun computeIconPositionAtProgress(progress: Float): Float {
        val textSize = dp(24f)   // 图标尺寸
        // 收起圆圈中心X（包含容器右边距）：
        val collapseCenterX = (expandedWidthPx - collapsedWidthPx) + collapsedWidthPx / 2f
        val collapseDefaultX = collapseCenterX - textSize / 2f   // 圆内居中的“收起态默认 X”

        // At density 2 the circle spans 132–204px, so an icon 48px wide placed at 144px has its
        // center at 168px, the circle's center.
        if (progress <= 0f) return collapseDefaultX

        // For p > 0 the result is 132 × (1 - p) + 16 at density 2, e.g. 82px at p = 0.5 and 16px
        // at p = 1.
        val leftOffset = expandedWidthPx - collapsedWidthPx

        // 展开后的自然左边缘：
        val expandedNaturalLeft = circleRadiusPx - textSize / 2f + dp(2f)

        // 展开态按进度回到自然左边缘
        return leftOffset * (1f - progress) + expandedNaturalLeft
    }

    // 返回展开终点左边缘相对收起态默认 X 的偏移量
    private fun computeIconTargetTranslation(): Float {
        val textSize = dp(24f)
        val collapseCenterX = (expandedWidthPx - collapsedWidthPx) + collapsedWidthPx / 2f
        val iconLeft = circleRadiusPx - textSize / 2f + dp(2f)   // 展开最终左边缘
        // Offset from the collapsed position (144px at density 2) to the expanded left edge
        // (16px).
        return iconLeft - (collapseCenterX - textSize / 2f)
    }

    private fun updateBackgroundShape(progress: Float) {
        val shape = GradientDrawable()
        // The OVAL fills the 36dp square background as a circle; both branches use the same
        // translucent white.
        if (progress <= 0f) {
            shape.shape = GradientDrawable.OVAL
            shape.setColor(0x33FFFFFF)
        } else {
            shape.shape = GradientDrawable.RECTANGLE
            val radius = circleRadiusPx.toFloat()
            shape.cornerRadius = radius
            shape.setColor(0x33FFFFFF)
        }
        backgroundView.background = shape
    }

    /* ---------- 尺寸工具 ---------- */

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).roundToInt()

    /**
     * These getters recompute from the current display metrics on every read, and each value is
     * rounded to whole pixels.
     */
    private val collapsedWidthPx: Int get() = dp(collapsedWidthDp)
    private val expandedWidthPx: Int get() = dp(expandedWidthDp)
    private val fixedHeightPx: Int get() = dp(fixedHeightDp)
    private val iconLeftPaddingPx: Int get() = dp(iconLeftPaddingDp)
    private val circleRadiusPx: Int get() = dp(circleRadiusDp)
}
