/*
 * A circular FrameLayout that moves four child views along diagonal paths in a repeating
 * four-phase loop. Each constructor inflates the same layout, looks up the container and the four
 * views, and builds eight linear 3000 ms TranslateAnimations. onDraw clips all drawing to the
 * inscribed circle. roastAnimStart chains the animations through end listeners so that one pair of
 * views moves while the others rest, and the last listener restarts the first pair, giving a 12 s
 * cycle with no end of its own. showRoastAnim makes the container visible and then starts the
 * loop; stopAnim detaches whatever animation each view holds.
 */
package com.aliyun.iot.ilop.template.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import com.aliyun.iot.ilop.R
import com.renlano.huofen.util.SizeUtils.dp2px

class BoxBallAnimRoastView: FrameLayout {
    /**
     * Container whose visibility showRoast turns on; the animations act only on the four views
     * below.
     */
    private val mFlRoastlayout: FrameLayout
    /**
     * The four moving views. Which animation each one receives is fixed in roastAnimStart; for
     * example, mView3 gets mMoveAnim1 to go out and mMoveAnim6 to come back.
     */
    private val mView1: View
    private val mView2: View
    private val mView3: View
    private val mView4: View

    constructor(context: Context) : super(context) {
        // Inflation must come first, because findViewById can only find the children once they
        // exist. The three constructors repeat this whole body, so any change here must be copied
        // to all three.
        FrameLayout.inflate(getContext(), R.layout.view_box_ball_anim_roast, this)
        mFlRoastlayout = findViewById(R.id.fl_roast_layout)
        mView1 = findViewById(R.id.view1)
        mView2 = findViewById(R.id.view2)
        mView3 = findViewById(R.id.view3)
        mView4 = findViewById(R.id.view4)
        // A ViewGroup without a background skips onDraw, and with it the circular clip below.
        setWillNotDraw(false)

        // Outbound move from the resting spot to (+225 dp, +127 dp). fillAfter keeps the view at
        // that offset after the 3 s run, which is exactly where mMoveAnim6 later picks it up.
        mMoveAnim1 = TranslateAnimation(0f, dp2px(225f).toFloat(), 0f, dp2px(127f).toFloat())
        mMoveAnim1?.setFillAfter(true)
        mMoveAnim1?.setInterpolator(LinearInterpolator())
        mMoveAnim1?.setDuration(3000)

        // Mirror of mMoveAnim1: it goes out to (-225 dp, -127 dp) and is undone by mMoveAnim5.
        mMoveAnim2 = TranslateAnimation(0f, dp2px(-225f).toFloat(), 0f, dp2px(-127f).toFloat())
        mMoveAnim2?.setFillAfter(true)
        mMoveAnim2?.setInterpolator(LinearInterpolator())
        mMoveAnim2?.setDuration(3000)

        // Goes out to (-161 dp, +123 dp); mMoveAnim8 starts at this offset to bring the view home.
        mMoveAnim3 = TranslateAnimation(0f, dp2px(-161f).toFloat(), 0f, dp2px(123f).toFloat())
        mMoveAnim3?.setFillAfter(true)
        mMoveAnim3?.setInterpolator(LinearInterpolator())
        mMoveAnim3?.setDuration(3000)

        // Goes out to (+211 dp, -193 dp); mMoveAnim7 starts from this offset.
        mMoveAnim4 = TranslateAnimation(0f, dp2px(211f).toFloat(), 0f, dp2px(-193f).toFloat())
        mMoveAnim4?.setFillAfter(true)
        mMoveAnim4?.setInterpolator(LinearInterpolator())
        mMoveAnim4?.setDuration(3000)

        // Return legs. Each one starts at the offset where its outbound partner ended and finishes
        // at zero, so the view glides back instead of jumping. Changing an outbound endpoint means
        // changing the matching start value here as well.
        mMoveAnim5 = TranslateAnimation(dp2px(-225f).toFloat(), 0f, dp2px(-127f).toFloat(), 0f)
        mMoveAnim5?.setFillAfter(true)
        mMoveAnim5?.setInterpolator(LinearInterpolator())
        mMoveAnim5?.setDuration(3000)

        mMoveAnim6 = TranslateAnimation(dp2px(225f).toFloat(), 0f, dp2px(127f).toFloat(), 0f)
        mMoveAnim6?.setFillAfter(true)
        mMoveAnim6?.setInterpolator(LinearInterpolator())
        mMoveAnim6?.setDuration(3000)

        mMoveAnim7 = TranslateAnimation(dp2px(211f).toFloat(), 0f, dp2px(-193f).toFloat(), 0f)
        mMoveAnim7?.setFillAfter(true)
        mMoveAnim7?.setInterpolator(LinearInterpolator())
        mMoveAnim7?.setDuration(3000)

        mMoveAnim8 = TranslateAnimation(dp2px(-161f).toFloat(), 0f, dp2px(123f).toFloat(), 0f)
        mMoveAnim8?.setFillAfter(true)
        mMoveAnim8?.setInterpolator(LinearInterpolator())
        mMoveAnim8?.setDuration(3000)


    }

    /**
     * Constructor used for XML inflation; it runs the same setup as the one-argument version.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(getContext(), R.layout.view_box_ball_anim_roast, this)
        mFlRoastlayout = findViewById(R.id.fl_roast_layout)
        mView1 = findViewById(R.id.view1)
        mView2 = findViewById(R.id.view2)
        mView3 = findViewById(R.id.view3)
        mView4 = findViewById(R.id.view4)
        setWillNotDraw(false)

        mMoveAnim1 = TranslateAnimation(0f, dp2px(225f).toFloat(), 0f, dp2px(127f).toFloat())
        mMoveAnim1?.setFillAfter(true)
        mMoveAnim1?.setInterpolator(LinearInterpolator())
        mMoveAnim1?.setDuration(3000)

        mMoveAnim2 = TranslateAnimation(0f, dp2px(-225f).toFloat(), 0f, dp2px(-127f).toFloat())
        mMoveAnim2?.setFillAfter(true)
        mMoveAnim2?.setInterpolator(LinearInterpolator())
        mMoveAnim2?.setDuration(3000)

        mMoveAnim3 = TranslateAnimation(0f, dp2px(-161f).toFloat(), 0f, dp2px(123f).toFloat())
        mMoveAnim3?.setFillAfter(true)
        mMoveAnim3?.setInterpolator(LinearInterpolator())
        mMoveAnim3?.setDuration(3000)

        mMoveAnim4 = TranslateAnimation(0f, dp2px(211f).toFloat(), 0f, dp2px(-193f).toFloat())
        mMoveAnim4?.setFillAfter(true)
        mMoveAnim4?.setInterpolator(LinearInterpolator())
        mMoveAnim4?.setDuration(3000)

        mMoveAnim5 = TranslateAnimation(dp2px(-225f).toFloat(), 0f, dp2px(-127f).toFloat(), 0f)
        mMoveAnim5?.setFillAfter(true)
        mMoveAnim5?.setInterpolator(LinearInterpolator())
        mMoveAnim5?.setDuration(3000)

        mMoveAnim6 = TranslateAnimation(dp2px(225f).toFloat(), 0f, dp2px(127f).toFloat(), 0f)
        mMoveAnim6?.setFillAfter(true)
        mMoveAnim6?.setInterpolator(LinearInterpolator())
        mMoveAnim6?.setDuration(3000)

        mMoveAnim7 = TranslateAnimation(dp2px(211f).toFloat(), 0f, dp2px(-193f).toFloat(), 0f)
        mMoveAnim7?.setFillAfter(true)
        mMoveAnim7?.setInterpolator(LinearInterpolator())
        mMoveAnim7?.setDuration(3000)

        mMoveAnim8 = TranslateAnimation(dp2px(-161f).toFloat(), 0f, dp2px(123f).toFloat(), 0f)
        mMoveAnim8?.setFillAfter(true)
        mMoveAnim8?.setInterpolator(LinearInterpolator())
        mMoveAnim8?.setDuration(3000)
    }

    /**
     * Style-aware constructor. The style attribute goes only to FrameLayout, and the setup is
     * again identical.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr
    ) {
        FrameLayout.inflate(getContext(), R.layout.view_box_ball_anim_roast, this)
        mFlRoastlayout = findViewById(R.id.fl_roast_layout)
        mView1 = findViewById(R.id.view1)
        mView2 = findViewById(R.id.view2)
        mView3 = findViewById(R.id.view3)
        mView4 = findViewById(R.id.view4)
        setWillNotDraw(false)

        mMoveAnim1 = TranslateAnimation(0f, dp2px(225f).toFloat(), 0f, dp2px(127f).toFloat())
        mMoveAnim1?.setFillAfter(true)
        mMoveAnim1?.setInterpolator(LinearInterpolator())
        mMoveAnim1?.setDuration(3000)

        mMoveAnim2 = TranslateAnimation(0f, dp2px(-225f).toFloat(), 0f, dp2px(-127f).toFloat())
        mMoveAnim2?.setFillAfter(true)
        mMoveAnim2?.setInterpolator(LinearInterpolator())
        mMoveAnim2?.setDuration(3000)

        mMoveAnim3 = TranslateAnimation(0f, dp2px(-161f).toFloat(), 0f, dp2px(123f).toFloat())
        mMoveAnim3?.setFillAfter(true)
        mMoveAnim3?.setInterpolator(LinearInterpolator())
        mMoveAnim3?.setDuration(3000)

        mMoveAnim4 = TranslateAnimation(0f, dp2px(211f).toFloat(), 0f, dp2px(-193f).toFloat())
        mMoveAnim4?.setFillAfter(true)
        mMoveAnim4?.setInterpolator(LinearInterpolator())
        mMoveAnim4?.setDuration(3000)

        mMoveAnim5 = TranslateAnimation(dp2px(-225f).toFloat(), 0f, dp2px(-127f).toFloat(), 0f)
        mMoveAnim5?.setFillAfter(true)
        mMoveAnim5?.setInterpolator(LinearInterpolator())
        mMoveAnim5?.setDuration(3000)

        mMoveAnim6 = TranslateAnimation(dp2px(225f).toFloat(), 0f, dp2px(127f).toFloat(), 0f)
        mMoveAnim6?.setFillAfter(true)
        mMoveAnim6?.setInterpolator(LinearInterpolator())
        mMoveAnim6?.setDuration(3000)

        mMoveAnim7 = TranslateAnimation(dp2px(211f).toFloat(), 0f, dp2px(-193f).toFloat(), 0f)
        mMoveAnim7?.setFillAfter(true)
        mMoveAnim7?.setInterpolator(LinearInterpolator())
        mMoveAnim7?.setDuration(3000)

        mMoveAnim8 = TranslateAnimation(dp2px(-161f).toFloat(), 0f, dp2px(123f).toFloat(), 0f)
        mMoveAnim8?.setFillAfter(true)
        mMoveAnim8?.setInterpolator(LinearInterpolator())
        mMoveAnim8?.setDuration(3000)
    }

    /**
     * Runs before the children are drawn, so the clip set here also bounds them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var viewWidth:Int = getWidth()        // 获得宽
        var viewHeight:Int = getHeight()      // 获得高
        // Circle centred in the view with a radius of half the shorter side. A 300×200 px view
        // gives centre (150, 100) and radius 100, so the corners and the outer 50 px on the left
        // and right are cut away.
        val path = Path()
        //设置圆形
        path.addCircle(
            (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat(), (Math.min(
                viewWidth,
                viewHeight
            ) / 2).toFloat(), Path.Direction.CCW
        )
        // Views pushed past the circle's edge by their offsets, such as the 225 dp moves,
        // disappear at that edge.
        canvas.clipPath(path)
    }

    /**
     * Phase 1 moves mView3 and mView1 out together. Both last 3000 ms, so only mMoveAnim2's end is
     * listened for, and its listener launches phase 2. Each call replaces the four listeners,
     * because an Animation holds a single listener, so repeated calls do not stack callbacks.
     */
    fun roastAnimStart() {
        mView3.startAnimation(mMoveAnim1)
        mView1.startAnimation(mMoveAnim2)

        // Registering the listener after startAnimation still works, because the animation runs on
        // later frames and its end callback arrives 3 s afterwards.
        mMoveAnim2?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                mView4.startAnimation(mMoveAnim3)
                mView2.startAnimation(mMoveAnim4)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        // Phase 3: when mView2's outbound leg ends, mView1 and mView3 return home from the offsets
        // that fillAfter held them at.
        mMoveAnim4?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                mView1.startAnimation(mMoveAnim5)
                mView3.startAnimation(mMoveAnim6)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        // Phase 4: mView2 and mView4 return home once mView3's return leg ends.
        mMoveAnim6?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                mView2.startAnimation(mMoveAnim7)
                mView4.startAnimation(mMoveAnim8)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        // Closes the loop by replaying phase 1, so the sequence repeats every 12 s (four 3 s
        // phases) until it is stopped from outside.
        mMoveAnim8?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                mView3.startAnimation(mMoveAnim1)
                mView1.startAnimation(mMoveAnim2)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })


    }


    /**
     * Assigned in every constructor. Because the class has no primary constructor, these null
     * initializers run before each constructor body and do not erase those assignments. Their
     * nullable type is why calls on them use ?.
     */
    private var mMoveAnim1: TranslateAnimation? = null
    private var mMoveAnim2: TranslateAnimation? = null
    private var mMoveAnim3: TranslateAnimation? = null
    private var mMoveAnim4: TranslateAnimation? = null
    private var mMoveAnim5: TranslateAnimation? = null
    private var mMoveAnim6: TranslateAnimation? = null
    private var mMoveAnim7: TranslateAnimation? = null
    private var mMoveAnim8: TranslateAnimation? = null

    /**
     * Only changes visibility; it starts no animation.
     */
    fun showRoast(){

        mFlRoastlayout.visibility = View.VISIBLE
    }

    /**
     * Makes the container visible and then starts the loop from phase 1.
     */
    fun showRoastAnim(){

        showRoast()
        roastAnimStart()
    }

    /**
     * Clears the animation reference on each of the four views, skipping any view that has none.
     * The listeners set in roastAnimStart stay attached to the animation objects.
     */
    fun stopAnim() {

        if (mView1.getAnimation() != null) {
            mView1.setAnimation(null)
        }
        if (mView2.getAnimation() != null) {
            mView2.setAnimation(null)
        }
        if (mView3.getAnimation() != null) {
            mView3.setAnimation(null)
        }
        if (mView4.getAnimation() != null) {
            mView4.setAnimation(null)
        }
    }
    /**
     * Animator-based version of the motion that uses the translationX and translationY properties.
     * Unlike TranslateAnimation, these properties also shift the view's touch area.
     */
    fun testAnim(){
        // Five values are spread evenly over the set's 12000 ms, one every 3000 ms. mView3 moves
        // to (205 dp, 107 dp) in the first 3 s, holds for 3 s, returns in the third slot and rests
        // in the last.
        val t3 : ObjectAnimator = ObjectAnimator.ofFloat(mView3, "translationX", 0f,dp2px(205f).toFloat(),dp2px(205f).toFloat(),0f,0f)
        val t3y : ObjectAnimator = ObjectAnimator.ofFloat(mView3, "translationY", 0f,dp2px(107f).toFloat(),dp2px(107f).toFloat(),0f,0f)

        val t1 : ObjectAnimator = ObjectAnimator.ofFloat(mView1, "translationX", 0f,dp2px(-205f).toFloat(),dp2px(-205f).toFloat(),0f,0f)
        val t1y : ObjectAnimator = ObjectAnimator.ofFloat(mView1, "translationY", 0f,dp2px(-107f).toFloat(),dp2px(-107f).toFloat(),0f,0f)

        // mView2 and mView4 use the same spacing shifted by one slot: they rest for 3 s, move out,
        // hold, and then return in the last 3 s.
        val t2 : ObjectAnimator = ObjectAnimator.ofFloat(mView2, "translationX", 0f,0f,dp2px(201f).toFloat(),dp2px(201f).toFloat(),0f)
        val t2y : ObjectAnimator = ObjectAnimator.ofFloat(mView2, "translationY", 0f,0f,dp2px(-113f).toFloat(),dp2px(-113f).toFloat(),0f)

        val t4 : ObjectAnimator = ObjectAnimator.ofFloat(mView4, "translationX", 0f,0f,dp2px(-201f).toFloat(),dp2px(-201f).toFloat(),0f)
        val t4y : ObjectAnimator = ObjectAnimator.ofFloat(mView4, "translationY", 0f,0f,dp2px(113f).toFloat(),dp2px(113f).toFloat(),0f)

        val set = AnimatorSet()
        // Only mView3's two animators are added to the set, so only that view moves when this
        // runs.
        set.playTogether(t3, t3y)
        set.interpolator = LinearInterpolator()
        // The set-level duration and interpolator override the children's own values, which keeps
        // the X and Y keyframes in step.
        set.duration = 12000
        set.start()
    }
}
