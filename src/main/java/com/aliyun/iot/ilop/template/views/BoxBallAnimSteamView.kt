/*
 * Shows steam coming out of a ball's holes. A FrameLayout inflates view_box_ball_anim_steam, keeps
 * its steam layer and four moving views, and clips what it draws to a centred circle. Each
 * constructor builds eight linear 3-second TranslateAnimations. steamAnimStart plays them as four
 * chained phases that move pairs of views out and back, and the last phase starts the first one
 * again, so the loop runs until stopAnim detaches the animations. showSteamAnim makes the layer
 * visible before it starts the loop, and getCurrentDrawable captures the current frame as a
 * drawable.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils

/**
 * description 从球孔出蒸汽效果view
 */
class BoxBallAnimSteamView : FrameLayout {

    private var mFirstDrawable: Drawable? = null
    private var mPauseDrawable: Drawable? = null
    private var isPause = false
    private var isFirst = true

    fun getFirstDrawable(): Drawable? {
        return mFirstDrawable
    }

    fun getPauseDrawable(): Drawable? {
        return mPauseDrawable
    }

    /**
     * 仿制一张View快照
     */
    fun getCurrentDrawable(context: Context): Drawable {

        // Bitmap.createBitmap throws for a zero width or height, so this needs the view to have
        // been laid out. Before the first layout pass, getWidth() is 0 and the call fails.
        val bitmap: Bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bitmap is filled by drawing this view. The result is sized to
        // this view.
        val defaultView = View(context)
        draw(canvas)
        defaultView.setDrawingCacheEnabled(true)
        // Bitmap.copy makes a new mutable ARGB_8888 bitmap, so the returned drawable holds its own
        // pixels, wrapped with this view's resources.
        var cloneBitmap: Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        defaultView.destroyDrawingCache()
        return BitmapDrawable(getResources(), cloneBitmap)
    }

    fun setPause(pause: Boolean) {
        isPause = pause
    }

    /**
     * Layer that holds the steam views. showSteam only makes it visible, and no method here hides
     * it again, stopAnim included.
     */
    private val mFlSteamlayout : FrameLayout
    /**
     * The four moving views. Each one is driven by two animations, one out and one back: view5 by
     * 2 and 5, view6 by 4 and 7, view7 by 1 and 6, and view8 by 3 and 8.
     */
    private  val mView5 : View
    private  val mView6 : View
    private  val mView7 : View
    private  val mView8 : View

    /**
     * Arguments are fromX, toX, fromY, toY in pixels, relative to the view's own place. Animations
     * 1 to 4 move a view away along a line and 5 to 8 bring it back along that line. For example,
     * 2 goes from 0 to (-225dp, -127dp) and 5 goes from (-225dp, -127dp) to 0. All of them keep
     * their end offset through fillAfter, so a view waits at the far end until its return
     * animation starts.
     */
    private var mMoveAnim1 : TranslateAnimation? = null
    private var mMoveAnim2 : TranslateAnimation? = null
    private var mMoveAnim3 : TranslateAnimation? = null
    private var mMoveAnim4 : TranslateAnimation? = null
    private var mMoveAnim5 : TranslateAnimation? = null
    private var mMoveAnim6 : TranslateAnimation? = null
    private var mMoveAnim7 : TranslateAnimation? = null
    private var mMoveAnim8 : TranslateAnimation? = null


    /**
     * Inflates the layout into this view, looks up the layer and the four views, and builds the
     * eight animations. The two other constructors do the same after passing their extra arguments
     * to FrameLayout.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_box_ball_anim_steam, this);
        mFlSteamlayout = findViewById(R.id.fl_steam_layout)
        mView5 = findViewById(R.id.view5);
        mView6 = findViewById(R.id.view6);
        mView7 = findViewById(R.id.view7);
        mView8 = findViewById(R.id.view8);
        // A FrameLayout skips onDraw by default. Turning that off lets onDraw apply the circular
        // clip.
        setWillNotDraw(false);


        // The end offset comes from SizeUtils.dp2px(225f) and dp2px(127f). Over 3000 ms at a
        // linear pace, view7 moves about 75dp right and 42dp down per second.
        mMoveAnim1 = TranslateAnimation(0f,
            SizeUtils.dp2px(225f).toFloat(),0f, SizeUtils.dp2px(127f).toFloat())
        mMoveAnim1!!.fillAfter = true
        mMoveAnim1?.interpolator = LinearInterpolator()
        mMoveAnim1?.duration = 3000L //设置动画持续时间

        mMoveAnim2 = TranslateAnimation(0f,
            SizeUtils.dp2px(-225f).toFloat(), 0f, SizeUtils.dp2px(-127f).toFloat())
        mMoveAnim2!!.fillAfter = true
        mMoveAnim2?.interpolator = LinearInterpolator()
        mMoveAnim2?.duration = 3000L //设置动画持续时间

        mMoveAnim3 = TranslateAnimation(0f,
            SizeUtils.dp2px(-161f).toFloat(),0f, SizeUtils.dp2px(123f).toFloat())
        mMoveAnim3!!.fillAfter = true
        mMoveAnim3?.interpolator = LinearInterpolator()
        mMoveAnim3?.duration = 3000L //设置动画持续时间

        mMoveAnim4 = TranslateAnimation(0f,
            SizeUtils.dp2px(211f).toFloat(), 0f, SizeUtils.dp2px(-193f).toFloat())
        mMoveAnim4!!.fillAfter = true
        mMoveAnim4?.interpolator = LinearInterpolator()
        mMoveAnim4?.duration = 3000L //设置动画持续时间

        mMoveAnim5 = TranslateAnimation(SizeUtils.dp2px(-225f).toFloat(),
            0f, SizeUtils.dp2px(-127f).toFloat(), 0f)
        mMoveAnim5!!.fillAfter = true
        mMoveAnim5?.interpolator = LinearInterpolator()
        mMoveAnim5?.duration = 3000L //设置动画持续时间

        mMoveAnim6 = TranslateAnimation(SizeUtils.dp2px(225f).toFloat(),
            0f, SizeUtils.dp2px(127f).toFloat(), 0f)
        mMoveAnim6!!.fillAfter = true
        mMoveAnim6?.interpolator = LinearInterpolator()
        mMoveAnim6?.duration = 3000L //设置动画持续时间

        mMoveAnim7 = TranslateAnimation(SizeUtils.dp2px(211f).toFloat(),
            0f, SizeUtils.dp2px(-193f).toFloat(), 0f)
        mMoveAnim7!!.fillAfter = true
        mMoveAnim7?.interpolator = LinearInterpolator()
        mMoveAnim7?.duration = 3000L //设置动画持续时间

        mMoveAnim8 = TranslateAnimation(SizeUtils.dp2px(-161f).toFloat(),
            0f, SizeUtils.dp2px(123f).toFloat(), 0f)
        mMoveAnim8!!.fillAfter = true
        mMoveAnim8?.interpolator = LinearInterpolator()
        mMoveAnim8?.duration = 3000L //设置动画持续时间
    }

    /**
     * Used when the view is inflated from XML. It does the same setup as the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_box_ball_anim_steam, this);
        mFlSteamlayout = findViewById(R.id.fl_steam_layout)
        mView5 = findViewById(R.id.view5);
        mView6 = findViewById(R.id.view6);
        mView7 = findViewById(R.id.view7);
        mView8 = findViewById(R.id.view8);
        setWillNotDraw(false);


        mMoveAnim1 = TranslateAnimation(0f,
            SizeUtils.dp2px(225f).toFloat(),0f, SizeUtils.dp2px(127f).toFloat())
        mMoveAnim1!!.fillAfter = true
        mMoveAnim1?.interpolator = LinearInterpolator()
        mMoveAnim1?.duration = 3000L //设置动画持续时间

        mMoveAnim2 = TranslateAnimation(0f,
            SizeUtils.dp2px(-225f).toFloat(), 0f, SizeUtils.dp2px(-127f).toFloat())
        mMoveAnim2!!.fillAfter = true
        mMoveAnim2?.interpolator = LinearInterpolator()
        mMoveAnim2?.duration = 3000L //设置动画持续时间

        mMoveAnim3 = TranslateAnimation(0f,
            SizeUtils.dp2px(-161f).toFloat(),0f, SizeUtils.dp2px(123f).toFloat())
        mMoveAnim3!!.fillAfter = true
        mMoveAnim3?.interpolator = LinearInterpolator()
        mMoveAnim3?.duration = 3000L //设置动画持续时间

        mMoveAnim4 = TranslateAnimation(0f,
            SizeUtils.dp2px(211f).toFloat(), 0f, SizeUtils.dp2px(-193f).toFloat())
        mMoveAnim4!!.fillAfter = true
        mMoveAnim4?.interpolator = LinearInterpolator()
        mMoveAnim4?.duration = 3000L //设置动画持续时间

        mMoveAnim5 = TranslateAnimation(SizeUtils.dp2px(-225f).toFloat(),
            0f, SizeUtils.dp2px(-127f).toFloat(), 0f)
        mMoveAnim5!!.fillAfter = true
        mMoveAnim5?.interpolator = LinearInterpolator()
        mMoveAnim5?.duration = 3000L //设置动画持续时间

        mMoveAnim6 = TranslateAnimation(SizeUtils.dp2px(225f).toFloat(),
            0f, SizeUtils.dp2px(127f).toFloat(), 0f)
        mMoveAnim6!!.fillAfter = true
        mMoveAnim6?.interpolator = LinearInterpolator()
        mMoveAnim6?.duration = 3000L //设置动画持续时间

        mMoveAnim7 = TranslateAnimation(SizeUtils.dp2px(211f).toFloat(),
            0f, SizeUtils.dp2px(-193f).toFloat(), 0f)
        mMoveAnim7!!.fillAfter = true
        mMoveAnim7?.interpolator = LinearInterpolator()
        mMoveAnim7?.duration = 3000L //设置动画持续时间

        mMoveAnim8 = TranslateAnimation(SizeUtils.dp2px(-161f).toFloat(),
            0f, SizeUtils.dp2px(123f).toFloat(), 0f)
        mMoveAnim8!!.fillAfter = true
        mMoveAnim8?.interpolator = LinearInterpolator()
        mMoveAnim8?.duration = 3000L //设置动画持续时间
    }

    /**
     * Same setup again, with a default style attribute also passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_box_ball_anim_steam, this);
        mFlSteamlayout = findViewById(R.id.fl_steam_layout)
        mView5 = findViewById(R.id.view5);
        mView6 = findViewById(R.id.view6);
        mView7 = findViewById(R.id.view7);
        mView8 = findViewById(R.id.view8);
        setWillNotDraw(false);


        mMoveAnim1 = TranslateAnimation(0f,
            SizeUtils.dp2px(225f).toFloat(),0f, SizeUtils.dp2px(127f).toFloat())
        mMoveAnim1!!.fillAfter = true
        mMoveAnim1?.interpolator = LinearInterpolator()
        mMoveAnim1?.duration = 3000L //设置动画持续时间

        mMoveAnim2 = TranslateAnimation(0f,
            SizeUtils.dp2px(-225f).toFloat(), 0f, SizeUtils.dp2px(-127f).toFloat())
        mMoveAnim2!!.fillAfter = true
        mMoveAnim2?.interpolator = LinearInterpolator()
        mMoveAnim2?.duration = 3000L //设置动画持续时间

        mMoveAnim3 = TranslateAnimation(0f,
            SizeUtils.dp2px(-161f).toFloat(),0f, SizeUtils.dp2px(123f).toFloat())
        mMoveAnim3!!.fillAfter = true
        mMoveAnim3?.interpolator = LinearInterpolator()
        mMoveAnim3?.duration = 3000L //设置动画持续时间

        mMoveAnim4 = TranslateAnimation(0f,
            SizeUtils.dp2px(211f).toFloat(), 0f, SizeUtils.dp2px(-193f).toFloat())
        mMoveAnim4!!.fillAfter = true
        mMoveAnim4?.interpolator = LinearInterpolator()
        mMoveAnim4?.duration = 3000L //设置动画持续时间

        mMoveAnim5 = TranslateAnimation(SizeUtils.dp2px(-225f).toFloat(),
            0f, SizeUtils.dp2px(-127f).toFloat(), 0f)
        mMoveAnim5!!.fillAfter = true
        mMoveAnim5?.interpolator = LinearInterpolator()
        mMoveAnim5?.duration = 3000L //设置动画持续时间

        mMoveAnim6 = TranslateAnimation(SizeUtils.dp2px(225f).toFloat(),
            0f, SizeUtils.dp2px(127f).toFloat(), 0f)
        mMoveAnim6!!.fillAfter = true
        mMoveAnim6?.interpolator = LinearInterpolator()
        mMoveAnim6?.duration = 3000L //设置动画持续时间

        mMoveAnim7 = TranslateAnimation(SizeUtils.dp2px(211f).toFloat(),
            0f, SizeUtils.dp2px(-193f).toFloat(), 0f)
        mMoveAnim7!!.fillAfter = true
        mMoveAnim7?.interpolator = LinearInterpolator()
        mMoveAnim7?.duration = 3000L //设置动画持续时间

        mMoveAnim8 = TranslateAnimation(SizeUtils.dp2px(-161f).toFloat(),
            0f, SizeUtils.dp2px(123f).toFloat(), 0f)
        mMoveAnim8!!.fillAfter = true
        mMoveAnim8?.interpolator = LinearInterpolator()
        mMoveAnim8?.duration = 3000L //设置动画持续时间
    }

    /**
     * Clips to a circle centred in the view, with a radius of half the shorter side, using integer
     * division. For example, 300×201 px gives a centre of (150, 100) and a radius of 100. The clip
     * stays on the canvas after onDraw returns, so the children drawn next and the foreground are
     * cut to that circle. This hides any part of a steam view that slides outside it.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = getWidth()
        val height = getHeight()
        val path = Path()
        path.addCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            (Math.min(width, height) / 2).toFloat(),
            Path.Direction.CCW
        )
        canvas.clipPath(path)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
    }

    /**
     * Only changes visibility. The views stay where they are until steamAnimStart runs.
     */
    fun showSteam(){
        mFlSteamlayout.visibility = VISIBLE
    }

    fun showSteamAnim(){

        showSteam()
        steamAnimStart()
    }

    /**
     * Runs the loop in four 3-second phases. Phase 1 moves view7 and view5 out, phase 2 moves
     * view8 and view6 out, phase 3 brings view5 and view7 back, and phase 4 brings view6 and view8
     * back, so one cycle takes 12 s. Each phase starts when an even-numbered animation of the
     * previous phase ends. The odd-numbered partners have no listener and run alongside for the
     * same duration.
     */
    fun steamAnimStart(){
        mView7.startAnimation(mMoveAnim1)
        mView5.startAnimation(mMoveAnim2)

        // setAnimationListener replaces any earlier listener, so calling this method again sets
        // the same chain rather than stacking extra callbacks.
        mMoveAnim2?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mView8.startAnimation(mMoveAnim3)
                mView6.startAnimation(mMoveAnim4)
            }
        })

        // The end of phase 2 starts phase 3, which returns view5 and view7 from the offsets left
        // by animations 2 and 1.
        mMoveAnim4?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mView5.startAnimation(mMoveAnim5)
                mView7.startAnimation(mMoveAnim6)
            }
        })
        // The end of phase 3 starts phase 4, which returns view6 and view8 from the offsets left
        // by animations 4 and 3.
        mMoveAnim6?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mView6.startAnimation(mMoveAnim7)
                mView8.startAnimation(mMoveAnim8)
            }
        })
        // The end of phase 4 starts phase 1 again, so the chain has no last step. stopAnim is the
        // only method here that detaches these animations from the views.
        mMoveAnim8?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mView7.startAnimation(mMoveAnim1)
                mView5.startAnimation(mMoveAnim2)
            }
        })
    }

    /**
     * Detaches each view's current animation, which also drops the fillAfter offset, so each view
     * is drawn at its laid-out place on the next draw. The null checks skip views that have no
     * animation attached.
     */
    fun stopAnim(){
        if (mView5.animation != null){
            mView5.animation =null
        }

        if (mView6.animation != null){
            mView6.animation = null
        }

        if (mView7.animation != null){
            mView7.animation = null
        }

        if (mView8.animation != null){
            mView8.animation = null
        }
    }
}
