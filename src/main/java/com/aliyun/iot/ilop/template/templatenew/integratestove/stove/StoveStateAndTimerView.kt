/*
 * A reusable card that shows a stove's icon, state label and colors, or, while a timer is active,
 * a countdown formatted as two fields split by a colon. All four constructors run the same steps:
 * inflate one shared layout, look up the same child views, route taps to clickStove and give the
 * content area a rounded white background. After construction, callers push data in.
 * showStoveState sets the stove's look, showTimer picks which children are visible and whether the
 * view is enabled, and setConner sets the card's corner radius. Subclasses override clickStove to
 * handle taps.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 *
 * 封装获取灶状态，和定时时长
 *
 */
open class StoveStateAndTimerView : ConstraintLayout {

    /**
     * There is no primary constructor, so Kotlin requires every secondary constructor to assign
     * each of these non-null vals. Adding a field means assigning it in all four constructors.
     */
    private val mTopTitleLayout: LinearLayoutCompat
    private val mLayoutContent: ConstraintLayout
    private val mTimerLeft: AppCompatTextView
    private val mStoveTitle: AppCompatTextView
    private val mTimerTip: AppCompatTextView
    private val mIvStove: AppCompatImageView
    private val mTimingLayout: LinearLayoutCompat
    private val mCardView: CardView


    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's children to this view. The
        // findViewById lookups below depend on that.
        ViewGroup.inflate(getContext(), R.layout.view_template_new_stove_timer_common, this)
        this.mTopTitleLayout = findViewById(R.id.ll_timer_top)
        this.mLayoutContent = findViewById(R.id.layout_content)
        this.mTimerLeft = findViewById(R.id.tv_timer_time)
        this.mStoveTitle = findViewById(R.id.tv_stove_text)
        this.mTimerTip = findViewById(R.id.tv_timer_text)
        this.mIvStove = findViewById(R.id.iv_img)
        this.mTimingLayout = findViewById(R.id.ll_timer)
        this.mCardView = findViewById(R.id.card_view)

        // Taps on the whole view are forwarded through OnMultiClickListener's doClick to
        // clickStove, which does nothing unless a subclass overrides it.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })
        // This is the starting background only. showStoveState later replaces it with a plain
        // color, which drops the rounded drawable.
        mLayoutContent.setBackgroundResource(R.drawable.base_bg_radius_white_8dp)
    }


    /**
     * Each constructor repeats the same inflate, lookup and listener steps, so a change to one
     * must be copied to the other three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(getContext(), R.layout.view_template_new_stove_timer_common, this)
        this.mTopTitleLayout = findViewById(R.id.ll_timer_top)
        this.mLayoutContent = findViewById(R.id.layout_content)
        this.mTimerLeft = findViewById(R.id.tv_timer_time)
        this.mStoveTitle = findViewById(R.id.tv_stove_text)
        this.mTimerTip = findViewById(R.id.tv_timer_text)
        this.mIvStove = findViewById(R.id.iv_img)
        this.mTimingLayout = findViewById(R.id.ll_timer)
        this.mCardView = findViewById(R.id.card_view)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })
        mLayoutContent.setBackgroundResource(R.drawable.base_bg_radius_white_8dp)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {

        ViewGroup.inflate(getContext(), R.layout.view_template_new_stove_timer_common, this)
        this.mTopTitleLayout = findViewById(R.id.ll_timer_top)
        this.mLayoutContent = findViewById(R.id.layout_content)
        this.mTimerLeft = findViewById(R.id.tv_timer_time)
        this.mStoveTitle = findViewById(R.id.tv_stove_text)
        this.mTimerTip = findViewById(R.id.tv_timer_text)
        this.mIvStove = findViewById(R.id.iv_img)
        this.mTimingLayout = findViewById(R.id.ll_timer)
        this.mCardView = findViewById(R.id.card_view)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })
        mLayoutContent.setBackgroundResource(R.drawable.base_bg_radius_white_8dp)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context,
            attrs,
            defStyleAttr,
            defStyleRes
    ) {
        ViewGroup.inflate(getContext(), R.layout.view_template_new_stove_timer_common, this)
        this.mTopTitleLayout = findViewById(R.id.ll_timer_top)
        this.mLayoutContent = findViewById(R.id.layout_content)
        this.mTimerLeft = findViewById(R.id.tv_timer_time)
        this.mStoveTitle = findViewById(R.id.tv_stove_text)
        this.mTimerTip = findViewById(R.id.tv_timer_text)
        this.mIvStove = findViewById(R.id.iv_img)
        this.mTimingLayout = findViewById(R.id.ll_timer)
        this.mCardView = findViewById(R.id.card_view)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })
        mLayoutContent.setBackgroundResource(R.drawable.base_bg_radius_white_8dp)
    }


    /**
     * Splits timerVal into whole units of 60 and a remainder, and zero-pads each part below 10.
     * For example, 125 gives "02:05" and 600 gives "10:00". The first field is not capped, so 6000
     * gives "100:00".
     */
    private fun getTimerStr(timerVal: Int): String {
        val builder = StringBuilder()
        val minutes = timerVal / 60
        if (minutes < 10) {
            builder.append("0$minutes")
        } else {
            builder.append(minutes)
        }
        builder.append(":")
        val temp = timerVal % 60
        if (temp < 10) {
            builder.append("0$temp")
        } else {
            builder.append(temp)
        }
        return builder.toString()
    }


    /**
     * 设置圆角
     */
    fun setConner(conner: Int) {
        // Zero or negative values leave the current radius unchanged. A positive value is treated
        // as dp and converted to pixels before it is applied.
        if (conner > 0) {
            mCardView.radius = SizeUtils.dp2px(conner.toFloat()).toFloat()
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, so bgColor and
     * textColor must be valid color strings. If textColor fails, the label text has already been
     * set but the background and icon have not.
     */
    fun showStoveState(
            icon: String,
            bgColor: String,
            stoveText: String,
            textColor: String
    ) {
        UIUtils.setText(mStoveTitle, stoveText)
        mStoveTitle.setTextColor(Color.parseColor(textColor))
        mLayoutContent.setBackgroundColor(Color.parseColor(bgColor))
        ImageUtils.showImageWithDefault(getContext(), mIvStove, icon)
    }

    fun showTimer(isTimer: Boolean, timerVal: Int, isLayoutWhite: Boolean) {
        // Whether the view is enabled follows isTimer, and this happens on every call, even when
        // timerVal is unchanged.
        setEnabled(isTimer)
        mTimerTip.setText("定时")
        if (isLayoutWhite) {
            mTimerTip.setTextColor(resources.getColor(R.color.hxr_font_color_white))
        } else {
            mTimerTip.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
        }
        // There are three display states. If isTimer is true and timerVal is 0, the icon and the
        // timing row are shown. If isTimer is true and timerVal is nonzero, the countdown and top
        // title are shown and the icon is hidden; showTimer(true, 90, false) shows "01:30". If
        // isTimer is false, only the icon is shown. INVISIBLE keeps each hidden child's space, so
        // the layout does not shift between states.
        if (isTimer) {
            if (timerVal == 0) {
                mIvStove.setVisibility(View.VISIBLE)
                mTimingLayout.setVisibility(View.VISIBLE)
                mTimerLeft.setVisibility(View.INVISIBLE)
                mTopTitleLayout.setVisibility(View.INVISIBLE)
            } else {
                mIvStove.setVisibility(View.INVISIBLE)
                mTimingLayout.setVisibility(View.INVISIBLE)
                mTimerLeft.setVisibility(View.VISIBLE)
                mTopTitleLayout.setVisibility(View.VISIBLE)
                UIUtils.setText(mTimerLeft, getTimerStr(timerVal))
            }
        } else {
            mIvStove.setVisibility(View.VISIBLE)
            mTimingLayout.setVisibility(View.INVISIBLE)
            mTimerLeft.setVisibility(View.INVISIBLE)
            mTopTitleLayout.setVisibility(View.INVISIBLE)
        }
    }

    fun showIsOnline(status: Boolean) {

    }

    /**
     * Hook called by the click listener. It does nothing in this class, and subclasses override it
     * to respond to taps.
     */
    open fun clickStove() {

    }

    fun showTimerOff() {

    }


}
