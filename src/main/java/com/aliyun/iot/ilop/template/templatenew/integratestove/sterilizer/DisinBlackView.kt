/*
 * Holds the two faces of the sterilizer panel, an idle view and a running view, inflated from one
 * layout, and swaps them by visibility. Each constructor inflates that layout and builds two
 * slide-in animations. The animations run linearly for 350 ms, keep their end frame and play on
 * the root layout when a subclass asks. A subclass such as DisinBlackCell drives the view: it
 * chooses idle or running, passes running data and the dialog listener, and starts the slides.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.sterilizer

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage.BoxRunningStateShowEntity

open class DisinBlackView : RelativeLayout {

    /**
     * Root container the slides run on, so both child panels move together.
     */
    private val mRlLayout: RelativeLayout
    private val mBoxIdleView: SterilizerIdleView
    private val mBoxRunningView: SterilizerRunningView
    /**
     * Loaded once per view and reused on every tab switch.
     */
    private val leftInAnim: Animation
    private val rightInAnim: Animation

    /**
     * With no primary constructor, every constructor must assign each val, which is why the same
     * setup is written out four times.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_sterilizercell, this)
        mRlLayout = findViewById(R.id.rl_layout)
        mBoxIdleView = findViewById(R.id.box_view)
        mBoxRunningView = findViewById(R.id.view_box_mode_state)
        leftInAnim = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.left_in
        )
        leftInAnim.interpolator = LinearInterpolator()
        // fillAfter keeps the layout at the animation's end frame instead of snapping back to
        // where it started.
        leftInAnim.fillAfter = true
        leftInAnim.duration = 350L

        rightInAnim = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.right_in
        )
        rightInAnim.interpolator = LinearInterpolator()
        rightInAnim.fillAfter = true
        rightInAnim.duration = 350L

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_sterilizercell, this)
        mRlLayout = findViewById(R.id.rl_layout)
        mBoxIdleView = findViewById(R.id.box_view)
        mBoxRunningView = findViewById(R.id.view_box_mode_state)
        leftInAnim = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.left_in
        )
        leftInAnim.interpolator = LinearInterpolator()
        leftInAnim.fillAfter = true
        leftInAnim.duration = 350L

        rightInAnim = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.right_in
        )
        rightInAnim.interpolator = LinearInterpolator()
        rightInAnim.fillAfter = true
        rightInAnim.duration = 350L
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed on.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(getContext(), R.layout.view_template_sterilizercell, this)
        mRlLayout = findViewById(R.id.rl_layout)
        mBoxIdleView = findViewById(R.id.box_view)
        mBoxRunningView = findViewById(R.id.view_box_mode_state)
        leftInAnim = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.left_in
        )
        leftInAnim.interpolator = LinearInterpolator()
        leftInAnim.fillAfter = true
        leftInAnim.duration = 350L

        rightInAnim = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.right_in
        )
        rightInAnim.interpolator = LinearInterpolator()
        rightInAnim.fillAfter = true
        rightInAnim.duration = 350L

    }

    /**
     * Four-argument form with an explicit style resource; the body matches the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.view_template_sterilizercell, this)
        mRlLayout = findViewById(R.id.rl_layout)
        mBoxIdleView = findViewById(R.id.box_view)
        mBoxRunningView = findViewById(R.id.view_box_mode_state)
        leftInAnim = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.left_in
        )
        leftInAnim.interpolator = LinearInterpolator()
        leftInAnim.fillAfter = true
        leftInAnim.duration = 350L

        rightInAnim = AnimationUtils.loadAnimation(
            getContext(),
            R.anim.right_in
        )
        rightInAnim.interpolator = LinearInterpolator()
        rightInAnim.fillAfter = true
        rightInAnim.duration = 350L

    }


    /**
     * Quick-menu entries go only to the idle panel.
     */
    fun setConvientData(datas: ArrayList<QuickMenuEntity>) {
        mBoxIdleView.setData(datas)
    }

    /**
     * The listener is handed to the idle panel, whose dialog request the cell turns into the mode
     * dialog.
     */
    fun setConvientListener(listener: onShowDialogListener) {
        mBoxIdleView.setListener(listener)
    }

    /**
     * Only one panel is visible at a time; GONE also releases the hidden panel's layout space.
     */
    fun setIdleView() {
        mBoxIdleView.visibility = VISIBLE
        mBoxRunningView.visibility = GONE
    }

    /**
     * One entity feeds both the running panel's data and its progress.
     */
    fun setRunningData(runningEntity: BoxRunningStateShowEntity) {
        mBoxRunningView.setData(runningEntity)
        mBoxRunningView.setProgress(runningEntity)
    }

    fun setRunningView() {
        mBoxIdleView.visibility = GONE
        mBoxRunningView.visibility = VISIBLE
    }

    fun startLeftInAnim() {
        mRlLayout.startAnimation(leftInAnim)
    }

    fun startRightInAnim() {
        mRlLayout.startAnimation(rightInAnim)
    }

    /**
     * Only the idle panel receives the enabled flag; the running panel is left as it is.
     */
    fun showStatus(enable:Boolean) {
        mBoxIdleView.showStatus(enable)
    }

}
