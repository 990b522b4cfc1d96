/*
 * A fixed-size FrameLayout that paints its own circle or pill background and places an icon
 * ImageView and a TextView by hand, in three states. switchToState is the animated entry point.
 * CIRCLE↔EXPANDED runs a one-second linear animator that writes mAnimationProgress, redraws, and
 * re-lays the children on every frame. Its end listener then commits the target state through
 * updateToState. isAnimating decides whether onDraw and onLayout use the progress or the committed
 * state, and it blocks further switches. RECORDING only swaps the icon and text and starts an
 * endless alpha blink on the icon.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.iot.ilop.R

/**
 * 自定义录制胶囊视图，封装图标与文字，支持状态动画与自定义绘制。
 *
 * @param context 上下文
 * @param attrs 属性集合
 * @param defStyleAttr style 资源 id
 */

class RecordingCapsuleView : FrameLayout {

  /**
   * CIRCLE draws a circle at the right edge with only the icon. EXPANDED and RECORDING share the
   * full pill background and the icon-plus-text layout.
   */
  enum class State { CIRCLE, EXPANDED, RECORDING }

  // 状态与动画
  private var currentState = State.CIRCLE
  /**
   * True only from startExpandAnimation or startShrinkAnimation until that animator's end listener
   * runs. While it is set, switchToState ignores every call.
   */
  private var isAnimating = false
  private var mExpandAnimator: ValueAnimator? = null
  private var mShrinkAnimator: ValueAnimator? = null
  private var mBlinkAnimator: ValueAnimator? = null

  // 背景绘制
  private lateinit var mBackgroundPaint: Paint
  private lateinit var mCapsulePath: Path
  private lateinit var mLeftArcRect: RectF
  private lateinit var mRightArcRect: RectF
  /**
   * Written only by the expand and shrink animators. Outside an animation it ends at exactly 0 or
   * 1, but draw and layout then go by currentState instead.
   */
  private var mAnimationProgress = 0f  // 0: 圆形, 1: 胶囊

  // 子视图
  private lateinit var mIcon: ImageView
  private lateinit var mText: TextView

  // 尺寸常量（dp）
  companion object {
    private const val CIRCLE_SIZE_DP = 36
    private const val CAPSULE_WIDTH_DP = 102
    private const val CAPSULE_HEIGHT_DP = 36
    private const val ARC_RADIUS_DP = 18
    /**
     * 102 − 36 = 66 dp: the straight middle section that the animation grows between the two 18 dp
     * arcs.
     */
    private const val RECTANGLE_WIDTH_DP = CAPSULE_WIDTH_DP - CAPSULE_HEIGHT_DP
    /**
     * Both colours are white and differ only in alpha: 0x33 (51) for the circle, 0x1f (31) for the
     * pill.
     */
    private val CIRCLE_BG_COLOR = Color.parseColor("#33ffffff")
    private val CAPSULE_BG_COLOR = Color.parseColor("#1fffffff")
    private const val ICON_SIZE_DP = 24
    private const val ICON_TEXT_MARGIN_DP = 4
    /**
     * Assigned through TextView.textSize, which Android reads as sp, so this value is 14 sp.
     */
    private const val TEXT_SIZE_DP = 14
    private const val TEXT_COLOR = Color.WHITE
  }

  /**
   * Every constructor runs init, so the lateinit fields are set before any measure, layout or
   * draw.
   */
  constructor(context: Context) : super(context) { init() }
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

  /**
   * 初始化绘制对象与子视图，设置默认状态。
   */
  private fun init() {
    mBackgroundPaint = Paint().apply {
      style = Paint.Style.FILL
      isAntiAlias = true
    }
    mCapsulePath = Path()
    mLeftArcRect = RectF()
    mRightArcRect = RectF()

    // Children must exist before updateToState, which touches mIcon and mText.
    createChildViews()
    // ViewGroups skip onDraw by default; without this call the custom background would never be
    // painted.
    setWillNotDraw(false)
    // Runs before updateToState(CIRCLE) because that call dereferences mBlinkAnimator with !!.
    initAnimators()
    // 初始状态：圆形
    updateToState(State.CIRCLE)
  }

  /**
   * 创建子视图：图标与文字，并设置基础样式。
   */
  private fun createChildViews() {
    // 图标
    mIcon = ImageView(context).apply {
      setImageResource(R.mipmap.img_video_m)
      scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    // 文字
    mText = TextView(context).apply {
      setTextColor(TEXT_COLOR)
      textSize = TEXT_SIZE_DP.toFloat()
      includeFontPadding = false
    }

    addView(mIcon)
    addView(mText)
  }

  /**
   * 初始化展开、收缩与闪烁动画。
   */
  private fun initAnimators() {
    mExpandAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
      duration = 1000
      interpolator = LinearInterpolator()
      // Children are placed directly on every frame instead of through requestLayout, so the icon
      // follows the progress without a full layout pass.
      addUpdateListener { animation ->
        mAnimationProgress = animation.animatedValue as Float
        invalidate()
        updateLayoutDuringAnimation()
      }
      addListener(object : AnimatorListenerAdapter() {
        // Clears the flag before updateToState so that its invalidate and requestLayout take the
        // non-animated paths.
        override fun onAnimationEnd(animation: Animator) {
          isAnimating = false
          mAnimationProgress = 1f
          updateToState(State.EXPANDED)
        }
      })
    }

    mShrinkAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
      duration = 1000
      interpolator = LinearInterpolator()
      addUpdateListener { animation ->
        mAnimationProgress = animation.animatedValue as Float
        invalidate()
        updateLayoutDuringAnimation()
      }
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          isAnimating = false
          mAnimationProgress = 0f
          updateToState(State.CIRCLE)
        }
      })
    }

    // Fades the icon 1 → 0.3 → 1, one second each way, until cancelled by updateToState or detach.
    mBlinkAnimator = ValueAnimator.ofFloat(1f, 0.3f).apply {
      duration = 1000
      interpolator = LinearInterpolator()
      repeatCount = ValueAnimator.INFINITE
      repeatMode = ValueAnimator.REVERSE
      addUpdateListener { animation ->
        val alpha = animation.animatedValue as Float
        mIcon.alpha = alpha
      }
    }
  }

  /**
   * 测量自身为固定胶囊宽度/高度，子视图按内容测量。
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // 固定胶囊尺寸: 102dp x 36dp
    val totalWidth = dpToPx(CAPSULE_WIDTH_DP)
    val totalHeight = dpToPx(CAPSULE_HEIGHT_DP)

    // The incoming specs are ignored for this view's own size, so it is always 102×36 dp. The
    // children are still measured with those specs, and their measured sizes feed the text layout.
    setMeasuredDimension(totalWidth, totalHeight)
    measureChildren(widthMeasureSpec, heightMeasureSpec)
  }

  /**
   * 动画期间按动画进度布局子视图，否则根据当前状态布局。
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    if (isAnimating) {
      updateLayoutDuringAnimation()
    } else {
      updateLayoutForState(currentState)
    }
  }

  /**
   * 绘制自定义背景，动画期间按动画进度绘制，其余状态按状态绘制。
   */
  override fun onDraw(canvas: Canvas) {
    if (isAnimating) {
      drawAnimatedBackground(canvas)
    } else {
      drawBackgroundForState(canvas, currentState)
    }
    // Children are drawn later in dispatchDraw, so they always appear above this background.
    super.onDraw(canvas)
  }

  /**
   * 根据当前状态绘制背景，按状态类型绘制圆形或胶囊背景。
   */
  private fun drawBackgroundForState(canvas: Canvas, state: State) {
    val width = width
    val height = height

    when (state) {
      State.CIRCLE -> drawCircleBackground(canvas, width, height)
      State.EXPANDED, State.RECORDING -> drawCapsuleBackground(canvas, width, height)
    }
  }

  /**
   * 绘制动画过程中的背景：右侧固定，圆角矩形随进度从右向左展开。
   */
  private fun drawAnimatedBackground(canvas: Canvas) {
    // Example at density 1 (width 102, arc 18): the right edge is fixed at 102. The left edge is
    // 66 − 66·progress − 0.5, which is 65.5 at 0 (a 37 px circle-like round rect) and −0.5 at 1
    // (the full pill). The extra 0.5 px reaches past both edges.
    val width = width
    val height = height
    val arcRadius = dpToPx(ARC_RADIUS_DP)
    val progress = mAnimationProgress

    // 右边界固定在视图右侧
    val circleRight = width.toFloat()

    // 中间矩形宽度随进度增加
    val rectangleWidth = dpToPx(RECTANGLE_WIDTH_DP) * progress

    val circleWidth = circleRight - arcRadius * 2f  // 右侧圆形的左边缘
    val rectangleLeft = circleWidth - rectangleWidth - 0.5f  // 左边界随进度向左延伸

    // 根据动画进度插值背景颜色
    val currentBgColor = getCurrentBackgroundColor(progress)
    mBackgroundPaint.color = currentBgColor

    canvas.drawRoundRect(rectangleLeft, 0f, circleRight + 0.5f, height.toFloat(), arcRadius.toFloat(), arcRadius.toFloat(), mBackgroundPaint)
  }

  /**
   * 根据动画进度插值计算当前背景颜色（从细圆背景到完整胶囊背景）。
   *
   * @param progress 动画进度（0~1）
   * @return 当前背景色（ARGB）
   */
  private fun getCurrentBackgroundColor(progress: Float): Int {
    // The ends are clamped to the exact constants. Between them only alpha is interpolated: at
    // progress 0.5 it is 51 + (31 − 51)·0.5 = 41, with RGB kept at 255.
    return when {
      progress <= 0f -> CIRCLE_BG_COLOR
      progress >= 1f -> CAPSULE_BG_COLOR
      else -> {
        // 线性插值计算中间颜色
        val startAlpha = Color.alpha(CIRCLE_BG_COLOR)
        val endAlpha = Color.alpha(CAPSULE_BG_COLOR)
        val currentAlpha = (startAlpha + (endAlpha - startAlpha) * progress).toInt()
        Color.argb(currentAlpha, 255, 255, 255)
      }
    }
  }

  /**
   * 绘制完整胶囊背景（圆角矩形），无动画过程。
   */
  private fun drawCapsuleBackground(canvas: Canvas, width: Int, height: Int) {
    // The radius equals half the 36 dp height, so both ends of the round rect become semicircles.
    val arcRadius = dpToPx(ARC_RADIUS_DP)

    mBackgroundPaint.color = CAPSULE_BG_COLOR

    // 绘制完整的胶囊
    canvas.drawRoundRect(
      0f,
      0f,
      width.toFloat(),
      height.toFloat(),
      arcRadius.toFloat(),
      arcRadius.toFloat(),
      mBackgroundPaint
    )
  }

  /**
   * 绘制折叠状态下的细圆背景，固定在右侧。
   */
  private fun drawCircleBackground(canvas: Canvas, width: Int, height: Int) {
    // 折叠状态下只绘制细圆，固定在右侧
    val circleSize = dpToPx(CIRCLE_SIZE_DP)
    // Integer division; at density 1 this gives radius 18 and centerX = width − 18.
    val radius = circleSize / 2
    val centerX = width - radius  // 固定在右侧
    val centerY = height / 2

    mBackgroundPaint.color = CIRCLE_BG_COLOR
    canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), mBackgroundPaint)
  }

  /**
   * 动画过程中更新子视图位置：图标在圆形位置与胶囊位置之间移动，根据进度控制文字显示。
   */
  private fun updateLayoutDuringAnimation() {
    val width = width
    val height = height
    val iconSize = dpToPx(ICON_SIZE_DP)
    val progress = mAnimationProgress

    // 图标从右侧移动到左侧
    val circleCenterX = width - dpToPx(CIRCLE_SIZE_DP) / 2  // 圆形中心
    val circleIconLeft = circleCenterX - iconSize / 2        // 圆形状态图标位置

    // The second term is always 0, because both sizes come from ICON_SIZE_DP.
    val capsuleIconLeft = dpToPx(ARC_RADIUS_DP) + (dpToPx(ICON_SIZE_DP) - iconSize) / 2 // 胶囊状态图标位置

    // 根据动画进度插值计算当前图标位置
    val currentIconLeft = (circleIconLeft + (capsuleIconLeft - circleIconLeft) * progress).toInt()
    val iconTop = (height - iconSize) / 2

    mIcon.layout(currentIconLeft, iconTop, currentIconLeft + iconSize, iconTop + iconSize)

    // 文字根据进度显示/隐藏
    if (progress > 0.5f) {
      mText.visibility = VISIBLE
      val textWidth = mText.measuredWidth
      val textHeight = mText.measuredHeight
      val textLeft = capsuleIconLeft + iconSize + dpToPx(ICON_TEXT_MARGIN_DP)
      val textTop = (height - textHeight) / 2
      mText.layout(textLeft, textTop, textLeft + textWidth, textTop + textHeight)
    } else {
      mText.visibility = GONE
    }
  }

  /**
   * 非动画状态下，根据状态设置子视图的显示与布局。
   */
  private fun updateLayoutForState(state: State) {
    val width = width
    val height = height
    val iconSize = dpToPx(ICON_SIZE_DP)

    // The positions match the animation's endpoints at progress 0 and 1, so committing a state
    // after an animation causes no jump.
    when (state) {
      State.CIRCLE -> {
        // 图标居中在圆形内部
        val circleCenterX = width - dpToPx(CIRCLE_SIZE_DP) / 2
        val circleCenterY = height / 2
        mIcon.layout(
          circleCenterX - iconSize / 2,
          circleCenterY - iconSize / 2,
          circleCenterX - iconSize / 2 + iconSize,
          circleCenterY - iconSize / 2 + iconSize
        )
        mText.visibility = GONE
      }

      State.EXPANDED, State.RECORDING -> {
        // 图标在左侧圆角位置
        val iconLeft = dpToPx(ARC_RADIUS_DP) + (dpToPx(ICON_SIZE_DP) - iconSize) / 2
        val iconTop = (height - iconSize) / 2
        mIcon.layout(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize)

        // 文字在图标右侧居中
        mText.visibility = VISIBLE
        val textWidth = mText.measuredWidth
        val textHeight = mText.measuredHeight
        val textLeft = iconLeft + iconSize + dpToPx(ICON_TEXT_MARGIN_DP)
        val textTop = (height - textHeight) / 2
        mText.layout(textLeft, textTop, textLeft + textWidth, textTop + textHeight)
      }
    }
  }

  /**
   * 根据目标状态执行切换逻辑：
   * 折叠→展开：播放展开动画；展开→折叠：播放收缩动画；
   * 切到录制、录制→展开：仅文字与闪烁切换。
   */
  fun switchToState(targetState: State) {
    // Calls for the current state, or any call during an animation, are dropped. CIRCLE →
    // RECORDING switches instantly, with no animation. RECORDING → CIRCLE matches no branch and
    // does nothing.
    if (currentState == targetState || isAnimating) return

    when {
      currentState == State.CIRCLE && targetState == State.EXPANDED -> {
        startExpandAnimation() // 折叠到展开的动画
      }
      currentState == State.EXPANDED && targetState == State.CIRCLE -> {
        startShrinkAnimation() // 展开到折叠的收缩动画
      }
      targetState == State.RECORDING -> {
        updateToState(targetState)
      }
      currentState == State.RECORDING && targetState == State.EXPANDED -> {
        updateToState(targetState)
      }
    }
  }

  /**
   * 启动展开动画，动画中置位 isAnimating，动画结束后进入展开状态。
   */
  private fun startExpandAnimation() {
    // Set before start, so that onDraw, onLayout and the update listener take the animated paths
    // from the first frame.
    isAnimating = true
    mExpandAnimator!!.start()
  }

  /**
   * 启动收缩动画，动画中置位 isAnimating，动画结束后回到折叠状态。
   */
  private fun startShrinkAnimation() {
    isAnimating = true
    mShrinkAnimator!!.start()
  }

  /**
   * 根据目标状态更新图标、文本与动画状态，并刷新绘制与布局。
   *
   * 折叠：隐藏文字；展开：展示“去录制”；录制中：展示“录制中”并启动闪烁。
   */
  fun updateToState(state: State) {
    // Public and unguarded: it commits a state immediately, even while isAnimating is set, and
    // skips the background animation.
    currentState = state

    when (state) {
      State.CIRCLE -> {
        mIcon.setImageResource(R.mipmap.img_video_m)
        mText.visibility = GONE
        mBlinkAnimator!!.cancel()
        mIcon.alpha = 1f
      }

      State.EXPANDED -> {
        mIcon.setImageResource(R.mipmap.img_video_m)
        mText.text = "去录制"
        mText.visibility = VISIBLE
        mBlinkAnimator!!.cancel()
        mIcon.alpha = 1f
      }

      State.RECORDING -> {
        mIcon.setImageResource(R.mipmap.img_record_m)
        mText.text = "录制中"
        mText.visibility = VISIBLE
        // start on a running animator restarts it from alpha 1.
        mBlinkAnimator!!.start()
      }
    }

    invalidate()
    requestLayout()
  }

  /**
   * 返回当前状态，供外部访问 UI 状态。
   */
  fun getCurrentState(): State = currentState

  /**
   * 判断是否正在执行展开/收缩动画。
   */
  fun isAnimating(): Boolean = isAnimating

  /**
   * dp 转 px，基于 `Resources.DisplayMetrics.density` 进行四舍五入转换。
   */
  private fun dpToPx(dp: Int): Int {
    // Rounds half up. At density 2.75, 18 dp becomes 49.5 → 50, while CIRCLE_SIZE_DP gives 99 and
    // therefore radius 49.
    return Math.round(dp * resources.displayMetrics.density)
  }

  /**
   * 当视图重新附着到窗口时，录制中状态恢复闪烁动画。
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The blink was cancelled on detach, so it is restarted here when the view is still recording.
    if (currentState == State.RECORDING && mBlinkAnimator?.isStarted == false) {
      mBlinkAnimator?.start()
    }
  }

  /**
   * 当视图从窗口分离时，取消所有动画。
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // On Android, cancel also fires onAnimationEnd. A detach during an expand or shrink therefore
    // clears isAnimating and commits the target state.
    mExpandAnimator?.cancel()
    mShrinkAnimator?.cancel()
    mBlinkAnimator?.cancel()
  }
}
