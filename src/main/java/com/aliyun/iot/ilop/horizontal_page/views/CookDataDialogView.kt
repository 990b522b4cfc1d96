/*
 * Shows one cooking summary: two counters that roll up to the last and total cook periods, and a
 * pie chart of roast, steam and other counts with a legend. Each constructor inflates the layout
 * into this view and looks up the chart and counters, so setData can run only after that. setData
 * reads a single CookDataEntry, which may be null. It sets up and rolls each counter or shows a
 * placeholder, builds a new chart config from the counts, and applies and starts it. The two
 * listener flags stay set across calls, so repeated setData calls never attach a second listener.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.AnimatedPieView
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.AnimatedPieViewConfig
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.BasePieLegendsView
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.DefaultPieLegendsView
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.callback.OnPieLegendBindListener
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.IPieInfo
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.SimplePieInfo
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.rollingtextview.RollingTextView
import com.tortelin.mylibrary.view.rollingtextview.strategy.Direction
import com.tortelin.mylibrary.view.rollingtextview.strategy.Strategy

/**
 * Open so subclasses can reuse the layout and setData. All three constructors run the same
 * inflate-and-lookup steps, so a change to the layout ids must be made in each.
 */
open class CookDataDialogView : ConstraintLayout{

    /**
     * Nullable because findViewById returns null when the inflated layout lacks the id, and every
     * later use goes through a safe call, which then does nothing.
     */
    private var mAnimatedPieView : AnimatedPieView? = null
    private var mTvLastCookPeriod : RollingTextView? = null
    private var mTvTotalCookPeriod : RollingTextView? = null
    /**
     * Each flag turns true the first time its counter animates, so addAnimatorListener runs at
     * most once per counter for this view's whole life.
     */
    private var mLastListenerAdded = false
    private var mTotalListenerAdded = false

    constructor(context: Context):super(context){
        // Inflating with this as root attaches the layout's children directly to this
        // ConstraintLayout, which must happen before the findViewById calls below can find them.
        View.inflate(context, R.layout.view_template_dialog_cook_data,this)
        mAnimatedPieView = findViewById(R.id.pie)
        mTvLastCookPeriod = findViewById(R.id.tv_last_cook_period)
        mTvTotalCookPeriod = findViewById(R.id.tv_total_cook_period)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        View.inflate(context, R.layout.view_template_dialog_cook_data,this)
        mAnimatedPieView = findViewById(R.id.pie)
        mTvLastCookPeriod = findViewById(R.id.tv_last_cook_period)
        mTvTotalCookPeriod = findViewById(R.id.tv_total_cook_period)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int):super(context, attrs, defStyle){
        View.inflate(context, R.layout.view_template_dialog_cook_data,this)
        mAnimatedPieView = findViewById(R.id.pie)
        mTvLastCookPeriod = findViewById(R.id.tv_last_cook_period)
        mTvTotalCookPeriod = findViewById(R.id.tv_total_cook_period)
    }

    fun setData(cookDataEntry: CookDataEntry?){
        // A null entry or an exact 0 shows the "--" placeholder without animation. Any other
        // value rolls to its digits.
        if (cookDataEntry == null || cookDataEntry.lastTime == 0) {
            mTvLastCookPeriod?.setText("--", false)
        } else {
            // The duration, carry strategy, digit order and interpolator are set again on every
            // animated call, before setText, so the roll always uses them even on the first call.
            mTvLastCookPeriod?.animationDuration = 2000
                mTvLastCookPeriod?.charStrategy = Strategy.CarryBitAnimation(Direction.SCROLL_UP)
                mTvLastCookPeriod?.addCharOrder("0123456789")
                mTvLastCookPeriod?.setAnimationInterpolator(AccelerateDecelerateInterpolator())
                if (!mLastListenerAdded) {
                    mLastListenerAdded = true
                mTvLastCookPeriod?.addAnimatorListener(object :AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator) {
                    }
                })
                }
            // The else branch means the entry is non-null and lastTime is not 0, so this gives
            // plain digits, for example 125 gives "125", and the true flag makes the counter roll
            // to them.
            mTvLastCookPeriod?.setText(cookDataEntry?.lastTime.toString(), true)
        }

        if (cookDataEntry == null || cookDataEntry.allTime == 0) {
            mTvTotalCookPeriod?.setText("--", false)
        } else {
            mTvTotalCookPeriod?.animationDuration = 2000
                mTvTotalCookPeriod?.charStrategy = Strategy.CarryBitAnimation(Direction.SCROLL_UP)
                mTvTotalCookPeriod?.addCharOrder("0123456789")
                mTvTotalCookPeriod?.setAnimationInterpolator(AccelerateDecelerateInterpolator())
                if (!mTotalListenerAdded) {
                    mTotalListenerAdded = true
                mTvTotalCookPeriod?.addAnimatorListener(object :AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator) {
                    }
                })
                }
            // Same as the last period: allTime 40 rolls to "40", and a value of 0 never reaches
            // here.
            mTvTotalCookPeriod?.setText(cookDataEntry?.allTime.toString(), true)
        }

        // A fresh config on each call, so slices from an earlier setData are not added on top of
        // the new ones.
        val config = AnimatedPieViewConfig()
        // A zero count becomes weight 1.0 so its slice still shows, while its label keeps the real
        // "0". A null entry gives roast and steam weight 1.0 too. For example, roast 3 and steam 0
        // draw weights 3.0 and 1.0.
        val steamPercent = if (cookDataEntry?.stemCount == 0) 1.0 else cookDataEntry?.stemCount?.toDouble() ?: 1.0
        val baKePercent = if (cookDataEntry?.roastCount == 0) 1.0 else cookDataEntry?.roastCount?.toDouble() ?: 1.0
        // The 0.0 fallback applies only to a null entry or count, and then the check below leaves
        // the other slice out, so that weight is never drawn.
        val otherPercent = if (cookDataEntry?.otherCount == 0) 1.0 else cookDataEntry?.otherCount?.toDouble() ?: 0.0
        // Unlike roast and steam, the other slice appears only for a count above zero, so 0 or
        // null gives a chart with two slices.
        if((cookDataEntry?.otherCount ?: 0) > 0){
            config.addData(
                SimplePieInfo(
                    otherPercent,
                    App.getColor(R.color.color_F59A41),
                    cookDataEntry?.otherCount.toString(),
                    "其他"
                )
            )
        }
        // Roast and steam are always added after the optional other slice. For a null entry the
        // Elvis gives the string "--", so toString labels both slices "--".
        config.addData(
            SimplePieInfo(
                baKePercent,
                App.getColor(R.color.color_E64340),
                (cookDataEntry?.roastCount ?: "--").toString(),
                "累计完成烤次数"
            )
        ).addData(
            SimplePieInfo(
                steamPercent,
                App.getColor(R.color.color_3C98FF),
                (cookDataEntry?.stemCount ?: "--").toString(),
                "累计完成蒸次数"
            )
        )
            .strokeWidth(Utils.dp2px(10f)) //饼状view 的宽度
            .startAngle(-90f) //起始的角度 , 上方为 -90度
            .drawText(true) //是否绘制饼中心的文字
            .textColor(Color.WHITE) //文字的颜色
            .textSize(Utils.dp2px(13f)) //文字的大小
            .textMargin(5) //文字的间距
            .autoSize(true)
            .pieRadius(Utils.dp2px(20f)) //饼状圆的半径
            .pieRadiusRatio(1f) //限制饼的半径占View宽度的比例
            .guidePointRadius(0) //饼状图外层的圆点半径
            .guideLineWidth(2) //指引线的宽度
            .guideLineMarginStart(0) //指引线正常状态距饼状View的长度
            .textGravity(35) //占比文字相对于指引线的位置关系
            .animOnTouch(false) //是否支持点击移动
            .setCanTouch(false)
            .legendsWith(
                findViewById<ViewGroup>(R.id.ll_legends),   //装载图例的容器
                object : OnPieLegendBindListener<BasePieLegendsView<*>> {
                    /**
                     * 绑定 legend
                     */
                    override fun onCreateLegendView(position: Int,
                                                    pieInfo: IPieInfo): BasePieLegendsView<*> {
                        // Called once for each slice to build its legend row in the default style.
                        val legendsView = DefaultPieLegendsView.newInstance(context)
                        // 可以通过 legendsView 设置对应的样式
                        return legendsView
                    }

                    /**
                     * 监听 legend view添加顺序 '
                     * @param parent 装载图例的容器
                     * @return true : legend View 在所有子View的的最前面
                     * false: legend View 在所有子View的的最后面
                     */
                    override fun onAddView(parent: ViewGroup?, legendView: BasePieLegendsView<*>?): Boolean {
                        return false
                    }
                })
            .duration(500) //动画时间

        // The config is applied before start so the animation draws the slices just built; calling
        // start first would run with the previous config.
        mAnimatedPieView?.applyConfig(config)
        mAnimatedPieView?.start()

    }

}
