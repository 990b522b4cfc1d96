/*
 * Shows a ranked list of hot entries with a "more" link that opens MarsCycleHotActivity. All four
 * constructors run the same setup: they inflate view_marscycle_hot, find the row container and the
 * more label, attach a small right arrow to the label, and make its click log an event and start
 * the activity. showView then fills the container with one MarsCycleHotItemView per entry. A click
 * on a row goes either to a video player route or to the article screen, depending on isVideo.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.ui.exploreitem.ExploreArticleActivity
import com.torsavio.component_explore.ui.mars_cycle.MarsCycleHotActivity
import com.renlano.huofen.util.SizeUtils
import android.os.Bundle
import android.text.TextUtils
import java.util.HashMap

class MarscycleHotView : ConstraintLayout {
    /**
     * Holds one row per entry. showView clears it before adding, so repeated calls replace the
     * rows rather than append to them.
     */
    private val mFlowLayout: LinearLayoutCompat

    private val mTvMore: TextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_marscycle_hot, this)
        mFlowLayout = findViewById(R.id.flowlayout)
        mTvMore = findViewById(R.id.tv_more)

        val drawableNext = ContextCompat.getDrawable(
            context,
            R.drawable.base_icon_white_right_arrow
        )
        // setCompoundDrawables draws the drawable at the bounds set here, 11dp square, so without
        // this call the arrow would have no size. The !! throws if the drawable resource cannot be
        // loaded.
        drawableNext!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(11f),
            SizeUtils.dp2px(11f)
        )
        mTvMore.compoundDrawablePadding = SizeUtils.dp2px(2f)
        mTvMore.setCompoundDrawables(null, null, drawableNext, null)
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The event is logged before the activity starts, using the application context
                // rather than the view's context.
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_ALLLOOK_MORE_CLICK")
                context.startActivity(Intent(context, MarsCycleHotActivity::class.java))
            }
        })
    }

    /**
     * Rows are rebuilt from hotList in list order, and an empty list leaves the container empty.
     */
    fun showView(hotList: ArrayList<InfomationItemEntry>) {
        mFlowLayout.removeAllViews()
        // Ranks start at 1, and only the first three rows get true as the last showItem argument.
        // For five entries the ranks are 1 to 5, and rows 4 and 5 get false.
        var pos = 1
        hotList.forEach {
            val v = MarsCycleHotItemView(context)
            v.showItem(pos, it.title, pos <= 3)

            // Inside this listener, it is the entry captured for this row, while v is the clicked
            // view.
            v.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    if (it.isVideo) {
                        // A video entry whose file is empty or null only shows a toast and does
                        // not navigate.
                        if (!TextUtils.isEmpty(it.file)) {
                            val bundle = Bundle()
                            val ret = VideoBean(
                                it.title,
                                it.videoCover,
                                it.file, 0,
                                -1,
                                it.id
                            )
                            // The VideoBean is passed as a Serializable under the key video, so
                            // whatever handles the route must read that key.
                            bundle.putSerializable("video", ret)
                            ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                        } else {
                            ToastHelper.toast("视频源为空")
                        }
                    } else {
                        // Article clicks log the entry id as newsId, then open
                        // ExploreArticleActivity with the same id as a string extra named id.
                        val map = HashMap<String, String>()
                        map["newsId"] = it.id.toString()
                        MarsBuriedUtil.getInstance().onEventObjectWithUser("EXPLORE_ALLLOOK_Detail_CLICK",map)
                        context.startActivity(Intent(context, ExploreArticleActivity::class.java).apply {
                            this.putExtra("id", it.id.toString())
                        })
                    }
                }
            })

            mFlowLayout.addView(v)
            pos ++
        }
    }

    /**
     * Same setup as the single-argument constructor. A change to the inflation or to the
     * more-label wiring has to be repeated in all four constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_marscycle_hot, this)
        mFlowLayout = findViewById(R.id.flowlayout)
        mTvMore = findViewById(R.id.tv_more)

        val drawableNext = ContextCompat.getDrawable(
            context,
            R.drawable.base_icon_white_right_arrow
        )
        drawableNext!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(11f),
            SizeUtils.dp2px(11f)
        )
        mTvMore.compoundDrawablePadding = SizeUtils.dp2px(2f)
        mTvMore.setCompoundDrawables(null, null, drawableNext, null)
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_ALLLOOK_MORE_CLICK")
                context.startActivity(Intent(context, MarsCycleHotActivity::class.java))
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_marscycle_hot, this)
        mFlowLayout = findViewById(R.id.flowlayout)
        mTvMore = findViewById(R.id.tv_more)

        val drawableNext = ContextCompat.getDrawable(
            context,
            R.drawable.base_icon_white_right_arrow
        )
        drawableNext!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(11f),
            SizeUtils.dp2px(11f)
        )
        mTvMore.compoundDrawablePadding = SizeUtils.dp2px(2f)
        mTvMore.setCompoundDrawables(null, null, drawableNext, null)
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_ALLLOOK_MORE_CLICK")
                context.startActivity(Intent(context, MarsCycleHotActivity::class.java))
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_marscycle_hot, this)
        mFlowLayout = findViewById(R.id.flowlayout)
        mTvMore = findViewById(R.id.tv_more)

        val drawableNext = ContextCompat.getDrawable(
            context,
            R.drawable.base_icon_white_right_arrow
        )
        drawableNext!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(11f),
            SizeUtils.dp2px(11f)
        )
        mTvMore.compoundDrawablePadding = SizeUtils.dp2px(2f)
        mTvMore.setCompoundDrawables(null, null, drawableNext, null)
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_ALLLOOK_MORE_CLICK")
                context.startActivity(Intent(context, MarsCycleHotActivity::class.java))
            }
        })
    }
}
