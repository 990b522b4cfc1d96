/*
 * Shows a circular cooking-state display that switches among four stacked child views (dison,
 * steam, roast, idle) and a pause image, all inflated from one layout. Each show method makes
 * exactly one of the four state views visible. The Anim variants also hide the pause image and
 * start that child's own animation, while showDison, showRoast and showSteam leave the pause image
 * as it is. rotateAnim or startRotateAnim spins the inner fl_layout container, and stopAnim clears
 * that rotation and stops the steam, roast and dison children. onDraw clips the canvas to a fixed
 * circle.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

import kotlin.math.min

class BoxBallAnimView : FrameLayout {

    private val mFllayout: FrameLayout
    private val mFlDisonlayout: BoxBallAnimDisonView
    private val mFlSteamlayout: BoxBallAnimSteamView
    private val mFlRoastlayout: BoxBallAnimRoastView
    private val mFlIdlelayout: BoxBallAnimIdleView
    private val mPauseView: AppCompatImageView
    private var mRotateAnim: RotateAnimation? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(getContext(), R.layout.view_box_ball_anim, this)

        mFllayout = findViewById(R.id.fl_layout)
        mFlDisonlayout = findViewById(R.id.dison_view)
        mFlSteamlayout = findViewById(R.id.steam_view)
        mFlRoastlayout = findViewById(R.id.roast_view)
        mFlIdlelayout = findViewById(R.id.idle_view)
        mPauseView = findViewById(R.id.pause_view)
        // Without this a ViewGroup skips onDraw, so the circular clip would never be applied.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both sides use the fixed 260 dp size rather than the view's measured size. The circle is
        // therefore centered at half that size on each axis, with a radius of half that size, and
        // the clip stays on the canvas for the children drawn after onDraw.
        val width = SizeUtils.dp2px(260f)
        val height = SizeUtils.dp2px(260f)
        val path = Path()
        path.addCircle((width / 2).toFloat(), (height / 2).toFloat(), (min(width, height) / 2).toFloat(),
                Path.Direction.CCW)
        canvas.clipPath(path)
    }

    /**
     * @description 设置图标的旋转动画
     */
    fun rotateAnim() {
        // The pivot sits at 0.5 of the view's own width and height, so fl_layout turns a full
        // circle about its center. Each call builds a new animation and replaces whatever
        // mFllayout was running.
        val animation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        )
        // 1000 * 24 = 24000 ms, so each full turn takes 24 seconds and repeats until stopAnim
        // clears it.
        animation.duration = (1000 * 24).toLong()
        mRotateAnim = animation
        mRotateAnim?.repeatCount = Animation.INFINITE
        mRotateAnim?.fillAfter = true//保持旋转后的效果
        mFllayout.startAnimation(mRotateAnim)
    }

    fun showDison() {
        mFlDisonlayout.visibility = View.VISIBLE
        mFlSteamlayout.visibility = View.INVISIBLE
        mFlRoastlayout.visibility = View.INVISIBLE
        mFlIdlelayout.visibility = View.INVISIBLE
    }

    fun showDisonAnim() {
        mFlDisonlayout.visibility = View.VISIBLE
        mFlSteamlayout.visibility = View.INVISIBLE
        mFlRoastlayout.visibility = View.INVISIBLE
        mFlIdlelayout.visibility = View.INVISIBLE
        mPauseView.visibility = View.INVISIBLE
        mFlDisonlayout.disonAnimStart()
    }

    fun showIdle() {
        mFlDisonlayout.visibility = View.INVISIBLE
        mFlSteamlayout.visibility = View.INVISIBLE
        mFlRoastlayout.visibility = View.INVISIBLE
        mFlIdlelayout.visibility = View.VISIBLE
        mPauseView.visibility = View.INVISIBLE
    }

    fun showIdleAnim() {
        // The same as showIdle; no idle animation is started here.
        showIdle()
    }

    fun showRoast() {
        mFlDisonlayout.visibility = View.INVISIBLE
        mFlSteamlayout.visibility = View.INVISIBLE
        mFlRoastlayout.visibility = View.VISIBLE
        mFlIdlelayout.visibility = View.INVISIBLE
    }

    fun showRoastAnim() {
        mFlDisonlayout.visibility = View.INVISIBLE
        mFlSteamlayout.visibility = View.INVISIBLE
        mFlRoastlayout.visibility = View.VISIBLE
        mFlIdlelayout.visibility = View.INVISIBLE
        mPauseView.visibility = View.INVISIBLE
        mFlRoastlayout.roastAnimStart()
    }

    fun showSteam() {
        mFlDisonlayout.visibility = View.INVISIBLE
        mFlSteamlayout.visibility = View.VISIBLE
        mFlRoastlayout.visibility = View.INVISIBLE
        mFlIdlelayout.visibility = View.INVISIBLE
    }

    fun showSteamAnim() {
        mFlDisonlayout.visibility = View.INVISIBLE
        mFlSteamlayout.visibility = View.VISIBLE
        mFlRoastlayout.visibility = View.INVISIBLE
        mFlIdlelayout.visibility = View.INVISIBLE
        mPauseView.visibility = View.INVISIBLE
        mFlSteamlayout.steamAnimStart()
    }

    fun startRotateAnim() {
        rotateAnim()
    }

    fun stopAnim() {
        // Clearing the view's animation detaches the endless rotation. The idle view gets no stop
        // call, and this class starts no animation on it.
        if (mFllayout.animation != null) {
            mFllayout.animation = null
        }
        mFlSteamlayout.stopAnim()
        mFlRoastlayout.stopAnim()
        mFlDisonlayout.stopAnim()
    }
}
