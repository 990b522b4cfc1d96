/*
 * Shows a running sterilizer card with a mode name, box label, total minutes and a progress bar,
 * inside a frame whose contents are clipped to rounded corners. Callers pass the same state entity
 * to setData for the texts and to setProgress for the bar. setProgress keeps a visible sliver of
 * at least 4 percent whenever the bar is shown.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.sterilizer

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

class SterilizerRunningView : FrameLayout {

    private var mLlMode: LinearLayout
    private var mLlTime: LinearLayout
    private var mTvMode: AppCompatTextView
    private var mTvBox: AppCompatTextView
    private var mTvTime: AppCompatTextView

    private var mProgressBar: ProgressBar


    /**
     * 15dp converted to pixels once per instance and used for all four corner radii.
     */
    val RECT_RADIUS = (SizeUtils.dp2px(15F))

    constructor(context: Context) : super(context){
        inflate(context, R.layout.view_sterilizer_mode_rect_black,this)
        mLlMode = findViewById(R.id.ll_mode)
        mLlTime = findViewById(R.id.ll_time)
        mTvMode = findViewById(R.id.tv_mode)
        mTvBox = findViewById(R.id.tv_box)
        mTvTime = findViewById(R.id.tv_time)
        mProgressBar = findViewById(R.id.progress_bar)
        // A FrameLayout skips onDraw by default; without this flag the rounded clip would never be
        // applied.
        setWillNotDraw(false)
    }

    /**
     * The clip is added after super.onDraw on the same canvas, so the children drawn afterwards
     * are cut to the rounded rectangle. The path is rebuilt every frame from the current size.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val path = Path()
        val w: Float = this.width.toFloat()
        val h: Float = this.height.toFloat()
        //左上、右上、右下、左下
        path.addRoundRect(
            RectF(0f, 0f, w, h),
            floatArrayOf(
                RECT_RADIUS.toFloat(), RECT_RADIUS.toFloat(), //左上圆角
                RECT_RADIUS.toFloat(), RECT_RADIUS.toFloat(), //右上圆角
                RECT_RADIUS.toFloat(), RECT_RADIUS.toFloat(), //右下圆角
                RECT_RADIUS.toFloat(), RECT_RADIUS.toFloat()  //左下圆角
            ),
            Path.Direction.CW
        )
        canvas.clipPath(path)
    }


    /**
     * Mode names longer than four characters are cut to four and given an ellipsis, so "Hot air
     * dry" becomes "Hot ..."; a null name is not shortened.
     */
    fun setData(entity: BoxRunningStateShowEntity) {
        var mode = entity.modeName
        if ((mode?.length ?: 0) > 4){
            mode = "${mode?.substring(0, 4)}..."
        }
        mTvMode.text = mode

        mTvBox.text = entity.box
        mTvTime.text = "${entity.time}min"

    }

    /**
     * In preheating, or when time is null or 0, the bar shows a fixed 4 of 100. Otherwise, with
     * time 30 and leftTime 27, used is 3 and the percent is 10, so the bar becomes 3 of 30. With
     * leftTime 29 the percent is 3, below 4, so it shows 4 of 100 instead.
     */
    fun setProgress(entity: BoxRunningStateShowEntity) {
        if (entity.isNeedProgressbarShow){
            if (entity.isPreheating){
                mProgressBar.max = 100
                mProgressBar.progress = 4
            }else{
                val currentTime = entity.time ?: 0
                val usedTime = (entity.time ?: 0) - (entity.leftTime ?: 0)
                val progress = when{
                    // Integer division rounds down, so with time 30 a used time of 1 gives 3.
                    currentTime > 0 -> usedTime * 100 / currentTime
                    else -> 1
                }
                if (progress < 4){
                    mProgressBar.max = 100
                    mProgressBar.progress = 4
                }else{
                    mProgressBar.max = currentTime
                    mProgressBar.progress = usedTime
                }
            }
            mProgressBar.visibility = View.VISIBLE
        }else{
            // INVISIBLE keeps the bar's space in the layout, so the other views stay where they
            // are.
            mProgressBar.visibility = View.INVISIBLE
        }

    }

    /**
     * Repeats the first constructor's steps; every val view field must be assigned here too.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(context, R.layout.view_sterilizer_mode_rect_black,this)
        mLlMode = findViewById(R.id.ll_mode)
        mLlTime = findViewById(R.id.ll_time)
        mTvMode = findViewById(R.id.tv_mode)
        mTvBox = findViewById(R.id.tv_box)
        mTvTime = findViewById(R.id.tv_time)
        mProgressBar = findViewById(R.id.progress_bar)
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        inflate(context, R.layout.view_sterilizer_mode_rect_black,this)
        mLlMode = findViewById(R.id.ll_mode)
        mLlTime = findViewById(R.id.ll_time)
        mTvMode = findViewById(R.id.tv_mode)
        mTvBox = findViewById(R.id.tv_box)
        mTvTime = findViewById(R.id.tv_time)
        mProgressBar = findViewById(R.id.progress_bar)
        setWillNotDraw(false)
    }
}
