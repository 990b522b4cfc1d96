/*
 * Shows a rounded card with the running mode, box, temperature and time, plus a progress bar, all
 * taken from a BoxRunningStateShowEntity. setData fills the four texts and setProgress decides
 * whether and how far the bar is drawn. The two methods touch separate views, so they can be
 * called in either order. onDraw clips the view, children included, to a rounded rectangle.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage.BoxRunningStateShowEntity
import com.renlano.huofen.util.SizeUtils

class BoxModeStateRectBlackView : FrameLayout {
    private var mLlMode: LinearLayout
    private var mLlTemp: LinearLayout
    private var mLlTime: LinearLayout
    private var mTvMode: AppCompatTextView
    private var mTvBox: AppCompatTextView
    private var mTvTemp: AppCompatTextView
    private var mTvTime: AppCompatTextView

    private var mProgressBar: ProgressBar

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(getContext(), R.layout.view_box_mode_rect_black, this)

        mLlMode = findViewById(R.id.ll_mode)
        mLlTemp = findViewById(R.id.ll_temp)
        mLlTime = findViewById(R.id.ll_time)
        mTvMode = findViewById(R.id.tv_mode)
        mTvBox = findViewById(R.id.tv_box)
        mTvTemp = findViewById(R.id.tv_temp)
        mTvTime = findViewById(R.id.tv_time)

        mProgressBar = findViewById(R.id.progress_bar)
        // Lets onDraw run for this ViewGroup so the rounded clip is applied.
        setWillNotDraw(false)

    }

    /**
     * The corner radius is used on both axes of all four corners. It is declared after init but
     * read only in onDraw, which runs after construction.
     */
    val RECT_RADIUS = SizeUtils.dp2px(15f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val path = Path()
        val width = width
        val height = height

        val topLeftX = RECT_RADIUS.toFloat()
        val topLeftY = RECT_RADIUS.toFloat()
        val topRightX = RECT_RADIUS.toFloat()
        val topRightY = RECT_RADIUS.toFloat()
        val bottomRightX = RECT_RADIUS.toFloat()
        val bottomRightY = RECT_RADIUS.toFloat()
        val bottomLeftX = RECT_RADIUS.toFloat()
        val bottomLeftY = RECT_RADIUS.toFloat()

        // The rectangle spans the view's current width and height, so the clip follows resizing.
        path.addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY),
                Path.Direction.CW
        )
        canvas.clipPath(path)
    }

    /**
     * @description 设置模式 舱室 温度 时间
     */
    fun setData(entity: BoxRunningStateShowEntity) {
        var mode: String? = entity.modeName
        // Names longer than four characters are cut to four plus an ellipsis, so a six-character
        // name shows its first four characters followed by "...". A null name counts as length 0
        // and is set unchanged.
        if ((mode?.length ?: 0) > 4) {
            mode = mode?.substring(0, 4) + "..."
        }
        mTvMode.text = mode

        mTvBox.text = entity.box

        mTvTemp.text = "${entity.temp}℃"

        mTvTime.text = "${entity.time}min"
    }

    /**
     * @description 设置进度
     */
    fun setProgress(entity: BoxRunningStateShowEntity) {
        if (!entity.isNeedProgressbarShow) {
            mProgressBar.visibility = View.INVISIBLE
        } else {
            // While preheating, elapsed time is ignored and the bar shows a fixed 4 out of 100.
            if (entity.isPreheating) {
                mProgressBar.max = 100
                mProgressBar.progress = 4
            } else {
                // Null times count as 0. With time 30 and leftTime 29, passTime is 1 and integer
                // percent is 3, so the bar shows the floor of 4 out of 100. With leftTime 20,
                // passTime is 10 and percent is 33, so max becomes 30 and progress becomes 10.
                val freshTotalTime = entity.time ?: 0
                val leftTime = entity.leftTime ?: 0
                val passTime = freshTotalTime - leftTime
                // With a total of 0 or less, the bar keeps its earlier max and progress but is
                // still made visible.
                if (freshTotalTime > 0) {
                    val percent = passTime * 100 / freshTotalTime
                    if (percent < 4) {
                        mProgressBar.max = 100
                        mProgressBar.progress = 4
                    } else {
                        mProgressBar.max = freshTotalTime
                        mProgressBar.progress = passTime
                    }

                }
            }
            mProgressBar.visibility = View.VISIBLE
        }
    }
}
