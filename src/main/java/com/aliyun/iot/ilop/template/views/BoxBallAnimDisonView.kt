/*
 * Draws a circular panel in which four child views glide along diagonal paths in a repeating
 * four-stage loop, with a steam container that can be revealed. Every constructor inflates the
 * layout and looks up the children, and the init block builds the eight translate animations
 * before that constructor body runs. disonAnimStart chains the animations through end listeners,
 * so each stage launches the next pair. onDraw clips the children and foreground to a centred
 * circle, stopAnim detaches the animations from the views, and getCurrentDrawable renders the
 * current look into a drawable.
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

class BoxBallAnimDisonView : FrameLayout {
    /**
     * 显示蒸汽的容器
     */
    private val mFlSteamlayout: FrameLayout

    /**
     * 移动的按钮
     */
    private val mView5: View
    private val mView6: View
    private val mView7: View
    private val mView8: View

    /**
     * 动画
     */
    private var mMoveAnim1: TranslateAnimation? = null
    /**
     * These are always non-null after the init block. The first four move a view away from its
     * layout position, and the last four run the matching offsets back to zero, each over 3000 ms.
     */
    private var mMoveAnim2: TranslateAnimation? = null
    private var mMoveAnim3: TranslateAnimation? = null
    private var mMoveAnim4: TranslateAnimation? = null
    private var mMoveAnim5: TranslateAnimation? = null
    private var mMoveAnim6: TranslateAnimation? = null
    private var mMoveAnim7: TranslateAnimation? = null
    private var mMoveAnim8: TranslateAnimation? = null

    private var isPause = false
    private var isFirst = true

    /**
     * 获取首次显示时的初始图片
     */
    var firstDrawable: Drawable? = null
        private set

    var pauseDrawable: Drawable? = null
        private set

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_box_ball_anim_dison, this)
        mFlSteamlayout = findViewById(R.id.fl_steam_layout)
        mView5 = findViewById(R.id.view5)
        mView6 = findViewById(R.id.view6)
        mView7 = findViewById(R.id.view7)
        mView8 = findViewById(R.id.view8)
        // ViewGroups skip onDraw by default; without this flag the circular clip in onDraw would
        // never be applied.
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_box_ball_anim_dison, this)
        mFlSteamlayout = findViewById(R.id.fl_steam_layout)
        mView5 = findViewById(R.id.view5)
        mView6 = findViewById(R.id.view6)
        mView7 = findViewById(R.id.view7)
        mView8 = findViewById(R.id.view8)
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_box_ball_anim_dison, this)
        mFlSteamlayout = findViewById(R.id.fl_steam_layout)
        mView5 = findViewById(R.id.view5)
        mView6 = findViewById(R.id.view6)
        mView7 = findViewById(R.id.view7)
        mView8 = findViewById(R.id.view8)
        setWillNotDraw(false)
    }

    /**
     * Stage one moves view7 and view5 along opposite diagonals. The listeners are set again on
     * every call, which replaces the previous ones, so repeated calls do not stack handlers. One
     * full loop is four stages of 3000 ms, 12 s in all.
     */
    fun disonAnimStart() {
        mView7.startAnimation(mMoveAnim1)
        mView5.startAnimation(mMoveAnim2)

        // Each stage starts the next pair of moves when it ends, looping back to the first
        mMoveAnim2?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            // fillAfter keeps view7 and view5 resting at their end offsets, so stage two moves the
            // other pair outward while they wait.
            override fun onAnimationEnd(animation: Animation?) {
                mView8.startAnimation(mMoveAnim3)
                mView6.startAnimation(mMoveAnim4)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        mMoveAnim4?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Stage three brings view5 and view7 back from their offsets to their layout
                // positions.
                mView5.startAnimation(mMoveAnim5)
                mView7.startAnimation(mMoveAnim6)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        mMoveAnim6?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Stage four brings view6 and view8 back, and its end listener below restarts
                // stage one.
                mView6.startAnimation(mMoveAnim7)
                mView8.startAnimation(mMoveAnim8)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        mMoveAnim8?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mView7.startAnimation(mMoveAnim1)
                mView5.startAnimation(mMoveAnim2)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * Draws this whole view, circular clip included, into a new ARGB_8888 bitmap of the current
     * size, then wraps a mutable copy in a BitmapDrawable. Bitmap.createBitmap throws when the
     * width or height is zero, so call this only after the view has been laid out.
     */
    fun getCurrentDrawable(context: Context): Drawable {
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val view = View(context)
        draw(canvas)
        view.isDrawingCacheEnabled = true
        var cacheBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        view.destroyDrawingCache()

        return BitmapDrawable(this.resources, cacheBmp)
    }

    /**
     * In View.draw, onDraw runs before the children are dispatched and before onDrawForeground,
     * with no restore in between, so the clip set here cuts both of them to a circle. The
     * background has already been drawn unclipped by then.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.width
        val height = this.height
        val path = Path()
        // The radius is half the shorter side. A 300x200 view gets centre (150, 100) and radius
        // 100, so the circle touches the top and bottom edges and leaves 50 px of clipped space at
        // each side.
        path.addCircle((width / 2).toFloat(), (height / 2).toFloat(), (Math.min(width, height) / 2).toFloat(), Path.Direction.CCW)
        canvas.clipPath(path)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
    }

    fun setPause(isPause: Boolean) {
        this.isPause = isPause
    }

    fun showSteam() {
        mFlSteamlayout.visibility = View.VISIBLE
    }

    /**
     * Makes the steam container visible before starting the loop.
     */
    fun showSteamAnim() {
        showSteam()
        disonAnimStart()
    }

    /**
     * Removing each view's animation also drops its fillAfter offset, so the views are drawn at
     * their layout positions again.
     */
    fun stopAnim() {
        if (mView5.animation != null) {
            mView5.animation = null
        }
        if (mView6.animation != null) {
            mView6.animation = null
        }
        if (mView7.animation != null) {
            mView7.animation = null
        }
        if (mView8.animation != null) {
            mView8.animation = null
        }
    }

    /**
     * This runs before the body of whichever constructor is used, so all eight animations exist
     * before any public method can start them.
     */
    init {
        // Animation 1 ends at dp2px(225f) along x and dp2px(127f) along y. Animation 2 uses the
        // same distances negated, so view7 and view5 move apart by equal amounts in opposite
        // directions.
        mMoveAnim1 = TranslateAnimation(0f, SizeUtils.dp2px(225f).toFloat(), 0f, SizeUtils.dp2px(127f).toFloat())
        mMoveAnim1!!.fillAfter = true
        mMoveAnim1!!.interpolator = LinearInterpolator()
        mMoveAnim1!!.duration = 3000


        mMoveAnim2 = TranslateAnimation(0f, SizeUtils.dp2px(-225f).toFloat(), 0f, SizeUtils.dp2px(-127f).toFloat())
        mMoveAnim2!!.fillAfter = true
        mMoveAnim2!!.interpolator = LinearInterpolator()
        mMoveAnim2!!.duration = 3000


        mMoveAnim3 = TranslateAnimation(0f, SizeUtils.dp2px(-161f).toFloat(), 0f, SizeUtils.dp2px(123f).toFloat())
        mMoveAnim3!!.fillAfter = true
        mMoveAnim3!!.interpolator = LinearInterpolator()
        mMoveAnim3!!.duration = 3000


        mMoveAnim4 = TranslateAnimation(0f, SizeUtils.dp2px(211f).toFloat(), 0f, SizeUtils.dp2px(-193f).toFloat())
        mMoveAnim4!!.fillAfter = true
        mMoveAnim4!!.interpolator = LinearInterpolator()
        mMoveAnim4!!.duration = 3000


        // This starts at the exact end offset of animation 2 and runs to zero, so view5 slides
        // back from where stage one left it without a jump. Animation 6 does the same for view7
        // from animation 1's end.
        mMoveAnim5 = TranslateAnimation(SizeUtils.dp2px(-225f).toFloat(), 0f, SizeUtils.dp2px(-127f).toFloat(), 0f)
        mMoveAnim5!!.fillAfter = true
        mMoveAnim5!!.interpolator = LinearInterpolator()
        mMoveAnim5!!.duration = 3000


        mMoveAnim6 = TranslateAnimation(SizeUtils.dp2px(225f).toFloat(), 0f, SizeUtils.dp2px(127f).toFloat(), 0f)
        mMoveAnim6!!.fillAfter = true
        mMoveAnim6!!.interpolator = LinearInterpolator()
        mMoveAnim6!!.duration = 3000


        // Animations 7 and 8 reverse animations 4 and 3 from their end offsets, returning view6
        // and view8 to their layout positions.
        mMoveAnim7 = TranslateAnimation(SizeUtils.dp2px(211f).toFloat(), 0f, SizeUtils.dp2px(-193f).toFloat(), 0f)
        mMoveAnim7!!.fillAfter = true
        mMoveAnim7!!.interpolator = LinearInterpolator()
        mMoveAnim7!!.duration = 3000


        mMoveAnim8 = TranslateAnimation(SizeUtils.dp2px(-161f).toFloat(), 0f, SizeUtils.dp2px(123f).toFloat(), 0f)
        mMoveAnim8!!.fillAfter = true
        mMoveAnim8!!.interpolator = LinearInterpolator()
        mMoveAnim8!!.duration = 3000
    }
}
