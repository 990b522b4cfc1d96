/*
 * Shows one of two panels inside a slide-animated container: an idle panel listing convenient
 * modes, and a running-state panel for a mode in progress. Every constructor runs the init block,
 * which inflates the layout, looks up both panels and the container, and prepares two slide
 * animations. Callers switch panels with setIdleView or setRunningView, fill them with
 * setConvientData or setRunningData, and may play either animation on the container. Data setters
 * only pass data to the matching panel and leave visibility alone.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.template.views.BoxModeStateRectBlackView

import java.util.ArrayList

/**
 * 模式黑色view
 */
open class CookModeBlackView : RelativeLayout {
    /**
     * 布局
     */
    private val mRlLayout: RelativeLayout

    /**
     * 便捷模式 idle view
     */
    private val mBoxIdleView: ConvenientModeBlackView

    /**
     * 运行中view
     */
    private val mBoxRunningView: BoxModeStateRectBlackView
    /**
     *  左侧 向右 展开动画
     * */
    private  var leftInAnim :Animation
    /**
     *  左侧 向左 展开动画
     * */
    private  var rightInAnim :Animation


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Inflation has to come before the findViewById lookups, because the views only exist once the
     * layout is attached to this view.
     */
    init {
        inflate(context, R.layout.layout_cook_mood_black_view, this)
        mRlLayout = findViewById(R.id.rl_layout)
        mBoxIdleView = findViewById(R.id.box_view)
        mBoxRunningView = findViewById(R.id.view_box_mode_state)

        // The resource's interpolator and duration are replaced with linear timing over 350 ms,
        // and fillAfter keeps the end position after the animation stops. Each animation is loaded
        // once and reused on every start call.
        leftInAnim = AnimationUtils.loadAnimation(context, R.anim.left_in)
        leftInAnim.interpolator = LinearInterpolator()
        leftInAnim.fillAfter = true
        leftInAnim.duration = 350

        rightInAnim = AnimationUtils.loadAnimation(context, R.anim.right_in)
        rightInAnim.interpolator = LinearInterpolator()
        rightInAnim.fillAfter = true
        rightInAnim.duration = 350

    }

    /**
     * 设置便捷模式数据
     */
    fun setConvientData(datas: ArrayList<QuickMenuEntity>) {
        mBoxIdleView.setData(datas)
    }

    /**
     * 设置监听
     */
    fun setConvientListener(listener: onShowDialogListener) {
        mBoxIdleView.setListener(listener)
    }

    /**
     * 空闲view
     */
    fun setIdleView() {
        // The idle and running panels are shown one at a time: one turns visible while the other
        // is set to GONE, so the hidden one takes no space.
        mBoxIdleView.visibility = View.VISIBLE
        mBoxRunningView.visibility = View.GONE

    }

    /**
     * 运行中数据
     */
    fun setRunningData(entity: BoxRunningStateShowEntity) {
        // The same entity supplies both the displayed values and the progress. Neither call makes
        // the running panel visible, so setRunningView must be called as well.
        mBoxRunningView.setData(entity)
        mBoxRunningView.setProgress(entity)

    }

    /**
     * 运行中 view
     */
    fun setRunningView() {
        mBoxIdleView.visibility = View.GONE
        mBoxRunningView.visibility = View.VISIBLE

    }

    /**
     * 显示title
     */
    fun showConvientTitle(title: String) {
        mBoxIdleView.showTitle(title)
    }

    /**
     * 显示提示状态
     */
    fun showStatus(status : Boolean) {
        mBoxIdleView.showStatus(status)
    }

    /**
     *  左侧 向右 展开动画
     * */
    fun startLeftInAnim(){
        // The animation runs on the inner container rather than on this view.
        mRlLayout.startAnimation(leftInAnim)
    }

    /**
     *  左侧 向左 展开动画
     * */
    fun startRightInAnim(){
        mRlLayout.startAnimation(rightInAnim)

    }

}
