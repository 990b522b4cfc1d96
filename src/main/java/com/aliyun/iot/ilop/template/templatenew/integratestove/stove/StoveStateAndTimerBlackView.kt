/*
 * A two-slot status view for a left and a right stove. Each slot shows either a countdown of
 * remaining time or an on/off state icon. The layout is inflated once and each side's child views
 * are bound in init. Taps on a side's timer box or icon go to an overridable hook for that side.
 * The caller refreshes each side with showLTimer or showRTimer. Each call picks one of three
 * displays: timer, stove state, or no appointment. The two sides have separate child views but
 * share this view's own alpha and enabled flag.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

open class StoveStateAndTimerBlackView : LinearLayout {
    /**
     * Every constructor only forwards to LinearLayout, and the init block still runs after any of
     * them, so inflation and view lookup happen whichever constructor is used.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Suffix 1 marks the left stove's views and suffix 2 the right's, matching the L and R
     * methods; all are bound once in init and never reassigned.
     */
    private val mRlTimer1: RelativeLayout
    private val mRlTimer2: RelativeLayout
    private val mTvLeftTime1: TextView
    private val mTvLeftTime2: TextView
    private val mTvName1: TextView
    private val mTvName2: TextView
    private val mTvState1: TextView
    private val mTvState2: TextView
    private val mIvIcon1: ImageView
    private val mIvIcon2: ImageView

    init {
        // Inflating into this view must come before the findViewById calls, or the lookups below
        // would find no children.
        inflate(context, R.layout.view_template_new_stove_timer_common_black, this)

        mRlTimer1 = findViewById(R.id.rl_timer1)
        mRlTimer2 = findViewById(R.id.rl_timer2)

        mTvLeftTime1 = findViewById(R.id.tv_lefttime1)
        mTvLeftTime2 = findViewById(R.id.tv_lefttime2)

        mTvName1 = findViewById(R.id.tv_name1)
        mTvName2 = findViewById(R.id.tv_name2)

        mTvState1 = findViewById(R.id.tv_state_left)
        mTvState2 = findViewById(R.id.tv_state_right)

        mIvIcon1 = findViewById(R.id.iv_icon1)
        mIvIcon2 = findViewById(R.id.iv_icon2)

        // The timer box and the icon of a side both route to the same hook, so a tap on either
        // part of the left slot calls clickLStove and the right slot calls clickRStove.
        mRlTimer1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickLStove()
            }

        })

        mRlTimer2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickRStove()
            }

        })

        mIvIcon1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickLStove()
            }

        })

        mIvIcon2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickRStove()
            }

        })
    }

    /**
     * These hooks are empty, so taps do nothing unless a subclass overrides them.
     */
    open fun clickLStove() {

    }

    open fun clickRStove() {

    }

    /**
     * Pads only values below 10 to two digits: 7 becomes "07", 15 stays "15" and 125 gives "125".
     */
    private fun getTimerStr(i: Int): String {
        return if (i < 10) {
            "0$i"
        } else {
            i.toString() + ""
        }
    }

    /**
     * GONE, unlike INVISIBLE, also removes the icon's space from the layout.
     */
    fun showLStoveState(show: Boolean) {
        if (show) {
            mIvIcon1.visibility = View.VISIBLE
        } else {
            mIvIcon1.visibility = View.GONE
        }
    }

    fun showLTimer(
        appointIsOpen: Boolean,
        leftOrderTime: Int,
        stoveIsOpen: Boolean,
        mAppointWorkSta: Int,
        showStoveState: Boolean,
        mLImgOn: String,
        mLImgUnable: String,
        mLImgOff: String
    ) {
        // isEnabled and alpha belong to the whole view and are shared by both sides, so when both
        // showLTimer and showRTimer are called, the later call's appointIsOpen decides them.
        isEnabled = appointIsOpen
        // Setting a click listener in init made the icon clickable; this overrides that, so the
        // icon reacts only with an appointment and a shown state icon.
        mIvIcon1.isClickable = appointIsOpen && showStoveState
        if (appointIsOpen) {
            alpha = 1.0f
            //有预约，且正在工作
            if (leftOrderTime != 0 && (mAppointWorkSta == 1 || mAppointWorkSta == 2)) {
                mIvIcon1.visibility = View.GONE
                mRlTimer1.visibility = View.VISIBLE

                mTvState1.text = "定时剩余"
                mTvName1.setTextColor(resources.getColor(R.color.color_white))
                mTvState1.setTextColor(resources.getColor(R.color.color_4397FD))

                // Only the label, colours and time change here; the icon image and its alpha keep
                // earlier values while the icon is hidden.
                mTvLeftTime1.text = getTimerStr(leftOrderTime)

            } else {
                if (stoveIsOpen) {
                    mTvName1.setTextColor(resources.getColor(R.color.color_white))
                    mTvState1.text = "已开启"
                    mTvState1.setTextColor(resources.getColor(R.color.color_4397FD))

                    ImageUtils.showImageWithDefault(context, mIvIcon1, mLImgOn)
                    mIvIcon1.alpha = 1.0f

                } else {
                    mTvName1.setTextColor(resources.getColor(R.color.color_646464))
                    mTvState1.text = "已关闭"
                    mTvState1.setTextColor(resources.getColor(R.color.color_646464))
                    ImageUtils.showImageWithDefault(context, mIvIcon1, mLImgOff)

                    // A closed stove dims just the icon to 40%, while the whole view stays at full
                    // alpha.
                    mIvIcon1.alpha = 0.4f
                }

                // In the state branch the icon shows only if showStoveState is true, while the
                // timer box is always hidden.
                showLStoveState(showStoveState)

                mRlTimer1.visibility = View.GONE
            }
        } else {
            //无预约
            alpha = 0.4f
            // Only the image, the view's alpha and the icon and timer visibility change here.
            // Texts and colours keep whatever an earlier call set.
            ImageUtils.showImageWithDefault(context, mIvIcon1, mLImgUnable)
            showLStoveState(showStoveState)
            mRlTimer1.visibility = View.GONE

        }
    }

    fun showRStoveState(show: Boolean) {
        if (show) {
            mIvIcon2.visibility = View.VISIBLE
        } else {
            mIvIcon2.visibility = View.GONE
        }
    }

    /**
     * Loads icon into the left icon view with the same image helper the timer methods use, without
     * touching visibility or alpha.
     */
    fun showLStoveState(icon: String, bgColor: String, stoveText: String, textColor: String) {
        ImageUtils.showImageWithDefault(context, mIvIcon1, icon)
    }

    fun showRStoveState(icon: String, bgColor: String, stoveText: String, textColor: String) {
        ImageUtils.showImageWithDefault(context, mIvIcon2, icon)
    }


    /**
     * This mirrors showLTimer for the right side, using mIvIcon2, mRlTimer2 and the right-side
     * text views with the same branches and status values.
     */
    fun showRTimer(
        appointIsOpen: Boolean,
        leftOrderTime: Int,
        stoveIsOpen: Boolean,
        mAppointWorkSta: Int,
        showStoveState: Boolean,
        mRImgOn: String,
        mRImgUnable: String,
        mRImgOff: String
    ) {
        // This writes the same view-level enabled flag and alpha as showLTimer, so the two sides
        // cannot hold different values.
        isEnabled = appointIsOpen
        mIvIcon2.isClickable = appointIsOpen && showStoveState
        if (appointIsOpen) {
            alpha = 1.0f
            //有预约，且正在工作
            if (leftOrderTime != 0 && (mAppointWorkSta == 1 || mAppointWorkSta == 2)) {
                mIvIcon2.visibility = View.GONE
                mRlTimer2.visibility = View.VISIBLE

                mTvState2.text = "定时剩余"
                mTvName2.setTextColor(resources.getColor(R.color.color_white))
                mTvState2.setTextColor(resources.getColor(R.color.color_4397FD))

                mTvLeftTime2.text = getTimerStr(leftOrderTime)

            } else {
                if (stoveIsOpen) {
                    mTvName2.setTextColor(resources.getColor(R.color.color_white))
                    mTvState2.text = "已开启"
                    mTvState2.setTextColor(resources.getColor(R.color.color_4397FD))

                    ImageUtils.showImageWithDefault(context, mIvIcon2, mRImgOn)
                    mIvIcon2.alpha = 1.0f
                } else {
                    mTvName2.setTextColor(resources.getColor(R.color.color_646464))
                    mTvState2.text = "已关闭"
                    mTvState2.setTextColor(resources.getColor(R.color.color_646464))
                    ImageUtils.showImageWithDefault(context, mIvIcon2, mRImgOff)
                    mIvIcon2.alpha = 0.4f
                }
                showRStoveState(showStoveState)

                mRlTimer2.visibility = View.GONE
            }
        } else {
            //无预约
            alpha = 0.4f
            // As on the left, texts and colours stay from an earlier call; only the image, the
            // visibility and the shared alpha change.
            ImageUtils.showImageWithDefault(context, mIvIcon2, mRImgUnable)
            showRStoveState(showStoveState)
            mRlTimer2.visibility = View.GONE

        }
    }

}
