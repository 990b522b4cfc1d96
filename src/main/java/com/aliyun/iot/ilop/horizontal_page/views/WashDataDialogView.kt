/*
 * Shows washer usage as a text line of last and total counts plus an animated ring chart that
 * splits use between dishwashing and fruit washing. Each constructor inflates the same layout and
 * caches the pie view and the count text view. setData formats the text from a WashDataEntry,
 * builds a fresh AnimatedPieViewConfig with two slices and legend views, applies it to the pie and
 * starts the animation. A null entry or zero counts fall back to placeholders, so the text and
 * chart still render.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.AnimatedPieView
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.AnimatedPieViewConfig
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.BasePieLegendsView
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.DefaultPieLegendsView
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.callback.OnPieLegendBindListener
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.IPieInfo
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.SimplePieInfo
import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataEntry
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.main.App

open class WashDataDialogView : ConstraintLayout {
    /**
     * These are nullable because findViewById fills them; if the layout lacks the id, the safe
     * calls in setData skip that view.
     */
    private var mAnimatedPieView: AnimatedPieView? = null
    private var mTvUsageCount: TextView? = null

    constructor(ctx: Context) : super(ctx) {
        inflate(context, R.layout.view_template_dialog_wash_data, this)
        mAnimatedPieView = findViewById(R.id.pie)
        mTvUsageCount = findViewById(R.id.tv_usage_count)
    }

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        inflate(context, R.layout.view_template_dialog_wash_data, this)
        mAnimatedPieView = findViewById(R.id.pie)
        mTvUsageCount = findViewById(R.id.tv_usage_count)
    }

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        ctx,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_dialog_wash_data, this)
        mAnimatedPieView = findViewById(R.id.pie)
        mTvUsageCount = findViewById(R.id.tv_usage_count)
    }

    fun setData(entry: WashDataEntry?) {
        // A null entry and a zero count both show "--"; any other value is shown as its number.
        val lastCount = if (entry == null || entry.lastTime == 0) "--" else {
            entry.lastTime.toString()
        }
        val countCount = if (entry == null || entry.allTime == 0) "--" else {
            entry.allTime.toString()
        }
        // The format string takes the last-use value first and the total second.
        mTvUsageCount?.text = context.getString(
            R.string.device_washer_usage_count_hint, lastCount,
            countCount
        )
        // A new config is built on every call, so slices from an earlier call are not carried into
        // this one.
        val mBuilderConfig = AnimatedPieViewConfig()
        // Zero or missing counts become weight 1.0 so that neither slice disappears. With no
        // entry, both weights are 1.0 and the ring splits evenly; dishCount 3 and fruitCount 1
        // give a 75% to 25% split.
        val fruitCount =
            if (entry == null || entry.fruitCount == 0) 1.0 else
                entry.fruitCount.toDouble()
        val tablewaterCount =
            if (entry == null || entry.dishCount == 0) 1.0 else
                entry.dishCount.toDouble()
        // The slice label embeds the raw count, so a zero count is labelled 0 even though its
        // weight was raised to 1.0; only a null entry gives "--".
        mBuilderConfig
            .addData(
                SimplePieInfo(
                    tablewaterCount,
                    App.getColor(R.color.color_3C98FF),
                    "\u7d2f\u8ba1\u4f7f\u7528\u6d17\u7897\u673a${entry?.dishCount ?: "--"}\u6b21", ""
                )
            )
            .addData(
                SimplePieInfo(
                    fruitCount,
                    App.getColor(R.color.color_E64340),
                    "\u7d2f\u8ba1\u4f7f\u7528\u679c\u852c\u673a${entry?.fruitCount ?: "--"}\u6b21", ""
                )
            )
            .strokeWidth(Utils.dp2px(10f))    //环形的宽度，像素
            .startAngle(-90f)                  //起始角度
            .drawText(true)     //是否显示文字
            .textColor(Color.WHITE)
            .textSize(Utils.dp2px(13f))    //文字大小
            .textMargin(5)       //文字间距
            .autoSize(true)      //饼图自动根据容器大小自适应
            .pieRadius(Utils.dp2px(20f))//饼图半径，px
            .pieRadiusRatio(1.0f)
            .guidePointRadius(0)      //引导点半径,px
            .guideLineWidth(2)      //引导线宽度
            .guideLineMarginStart(0)  //引导线伸出饼图的距离
            .textGravity(35) //文字相对于引导线的位置
            .animOnTouch(false) //不需要点击选中效果
            .setCanTouch(false) //禁用点击
            .legendsWith(
                findViewById(R.id.ll_legends),
                object : OnPieLegendBindListener<BasePieLegendsView<*>?> {
                    // Returns a new DefaultPieLegendsView on every call, ignoring position and
                    // info.
                    override fun onCreateLegendView(
                        position: Int,
                        info: IPieInfo
                    ): BasePieLegendsView<*> {
                        return DefaultPieLegendsView.newInstance(context)
                    }

                    override fun onAddView(
                        container: ViewGroup?,
                        iLegendView: BasePieLegendsView<*>?
                    ): Boolean {
                        return false
                    }
                })
            .duration(500L)
        // The config is applied before start, so the animation draws this call's slices and
        // settings.
        mAnimatedPieView?.applyConfig(mBuilderConfig)
        mAnimatedPieView?.start()
    }

}
