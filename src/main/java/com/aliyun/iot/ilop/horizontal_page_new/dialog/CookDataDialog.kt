/*
 * Shows a dialog of cooking statistics: the last and total cook periods in rolling-number
 * counters, and a pie chart of steam, roast and other counts. showDialog stores the entry and
 * commits the fragment. Once the layout exists, initContentView finds the views and renders the
 * stored entry through setData. prepareContent sizes the window as fractions of the screen.
 * setData can be called again later to redraw with another entry.
 */
package com.aliyun.iot.ilop.horizontal_page_new.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.AnimatedPieView
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.AnimatedPieViewConfig
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.SimplePieInfo
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.rollingtextview.RollingTextView
import com.tortelin.mylibrary.view.rollingtextview.strategy.Direction
import com.tortelin.mylibrary.view.rollingtextview.strategy.Strategy
import com.renlano.huofen.util.ScreenUtils

class CookDataDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Set only by showDialog. A later setData call does not change it.
     */
    private var data: CookDataEntry? = null
    private var mAnimatedPieView: AnimatedPieView? = null
    private var mTvLastCookPeriod: RollingTextView? = null
    private var mTvTotalCookPeriod: RollingTextView? = null
    private var mIvClose: ImageView? = null

    private var mRlView: View? = null



    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        dialog!!.window!!.let {
            it.decorView.setPadding(0, 0, 0, 0)
            //获取lp，下面会进行设置
            val lp = it.attributes
            // Example: on a 1920×1080 screen the width is 1920 × 0.3635 = 697.92, which truncates
            // to 697, and the height is 1080 × 0.625 = 675.
            lp.width = (ScreenUtils.getScreenWidth(context) * 0.3635).toInt()
            lp.height = (ScreenUtils.getScreenHeight(context) * 0.625).toInt()

            it.attributes = lp
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_template_dialog_cook_data_new
    }

    /**
     * Returns 70% of the screen height, for example 756 on a 1080-pixel-tall screen.
     * prepareContent applies its own 0.625 factor and does not call this method.
     */
    fun getDialogHeight(): Int {
        return (ScreenUtils.getScreenHeight(context)* 0.7).toInt()
    }

    override fun initContentView(view: View?) {
        mAnimatedPieView = findViewById(R.id.pie)
        mTvLastCookPeriod = findViewById(R.id.tv_last_cook_period)
        mTvTotalCookPeriod = findViewById(R.id.tv_total_cook_period)

        mIvClose = findViewById(R.id.iv_close)
        mIvClose?.setOnClickListener {
            this.dismiss()
        }

        mRlView = findViewById<View>(R.id.rl_view)

        // Renders whatever showDialog stored. Without that call, data is null: both counters show
        // "--" and the chart has only the roast and steam slices, each with weight 1.
        setData(data)

    }

    fun setData(entry: CookDataEntry?) {
        // A null entry or a value of 0 shows "--". Other values take the animated branch.
        if (entry == null || entry.lastTime == 0) {
            mTvLastCookPeriod?.setText("--", false)
        } else {
            mTvLastCookPeriod?.setAnimationDuration(2000)
            mTvLastCookPeriod?.setCharStrategy(Strategy.CarryBitAnimation(Direction.SCROLL_UP))
            mTvLastCookPeriod?.addCharOrder("0123456789")
            mTvLastCookPeriod?.setAnimationInterpolator(AccelerateDecelerateInterpolator())
            mTvLastCookPeriod?.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {

                }
            })
            // entry is non-null in this branch, so the text is the plain number; for example, 35
            // becomes "35".
            mTvLastCookPeriod?.setText(entry?.lastTime.toString(), true)
        }
        if (entry == null || entry.allTime == 0) {
            mTvTotalCookPeriod?.setText("--", false)
        } else {
            mTvTotalCookPeriod?.setAnimationDuration(2000)
            mTvTotalCookPeriod?.setCharStrategy(Strategy.CarryBitAnimation(Direction.SCROLL_UP))
            mTvTotalCookPeriod?.addCharOrder("0123456789")
            mTvTotalCookPeriod?.setAnimationInterpolator(AccelerateDecelerateInterpolator())
            mTvTotalCookPeriod?.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {

                }
            })
            mTvTotalCookPeriod?.setText(entry?.allTime.toString(), true)
        }

        // Slices are added in the order other (only when present), roast, steam.
        val config =
            AnimatedPieViewConfig()
        // a zero count still gets a slice of weight 1 so it stays visible
        val stemCount = if (entry == null || entry.stemCount == 0) {
            1
        } else {
            // Otherwise the raw count is the weight.
            entry?.stemCount ?: 0
        }
        val roastCount: Int = if (entry == null || entry.roastCount == 0) {
            1
        } else {
            entry?.roastCount ?: 0
        }
        val otherCount: Int = if (entry == null || entry.otherCount == 0) {
            1
        } else {
            entry?.otherCount ?: 0
        }
        // The other slice is added only when its count is positive, so its weight-1 fallback is
        // never drawn. Example: with roast 3, steam 0 and other 0, the chart has roast weight 3
        // and steam weight 1, so steam takes a quarter of the circle.
        if ((entry?.otherCount ?: 0) > 0) {
            config.addData(
                SimplePieInfo(
                    otherCount.toDouble(),
                    App.getColor(R.color.color_F59A41),
                    "其他" + entry?.otherCount + "次",
                    ""
                )
            )
        }
        // The label shows the raw count, or "--" when entry is null. So a zero count is labelled
        // "0" even though its slice has weight 1.
        config.addData(
            SimplePieInfo(
                roastCount.toDouble(),
                App.getColor(R.color.color_E64340), "累计完成烤" + (entry?.roastCount ?: "--") + "次", ""
            )
        )
            .addData(
                SimplePieInfo(
                    stemCount.toDouble(),
                    App.getColor(R.color.color_3C98FF), "累计完成蒸" + (entry?.stemCount ?: "--") + "次", ""
                )
            )

            .strokeWidth(Utils.dp2px(10f))
            .startAngle(-90f) // Starting angle offset
            .drawText(true)
            .textColor(Color.WHITE)
            .textSize(Utils.dp2px(13f))
            .textMargin(5).autoSize(true)
            .pieRadius(Utils.dp2px(20f))
            .pieRadiusRatio(1f)
            .guidePointRadius(0)
            .guideLineWidth(2)
            .guideLineMarginStart(0)
            .textGravity(35)
            .animOnTouch(false)
            .setCanTouch(false)
            .duration(500)
        // The config is applied before start, so the chart animates the slices built above.
        mAnimatedPieView?.applyConfig(config)
        mAnimatedPieView?.start()
    }

    /**
     * The entry is stored before commitShow so that initContentView can render it once the view is
     * created.
     */
    fun showDialog(activity: FragmentActivity, data: CookDataEntry?) {
        this.data = data
        commitShow(activity)
    }
}
