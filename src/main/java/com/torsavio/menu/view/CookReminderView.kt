/*
 * Shows a recipe's cooking time in minutes, its serving count and a star rating inside a
 * ConstraintLayout. Each of the three constructors inflates view_cookbook_reminder_info into this
 * view and looks up the same three children, so all fields are set once construction finishes.
 * setData can be called repeatedly and overwrites the shown values each time. The rating bar has
 * clicks turned off.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatingBarView
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity

/**
 * 难度 时间 人份
 */
public class CookReminderView : ConstraintLayout {
    private val mTvTime: TextView
    private val mTvMember: TextView
    private val mStar:RatingBarView
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_cookbook_reminder_info, this)
        mTvTime = findViewById(R.id.tv_left_time)
        mTvMember = findViewById(R.id.tv_member_count)
        mStar = findViewById(R.id.rating_star)
        mStar.isClickable = false
    }

    /**
     * Appends the unit to each raw field, so a tm of "30" shows "30分钟" and a copies of "2" shows
     * "2人份". The stars are updated last.
     */
    public fun setData(menuInfo:CookBookDetailMenuEntity){
        UIUtils.setText(mTvTime,menuInfo.tm+"分钟")
        UIUtils.setText(mTvMember,menuInfo.copies+"人份")
        // A decimal deg such as "4.5" is truncated to whole stars. If deg is not a number, the
        // exception is logged and the stars keep their previous value.
        try {
            mStar.setStar(menuInfo.deg.toDouble().toInt(),false)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Does the same setup as the one-argument constructor. Any change to the view lookups must be
     * repeated in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_cookbook_reminder_info, this)
        mTvTime = findViewById(R.id.tv_left_time)
        mTvMember = findViewById(R.id.tv_member_count)
        mStar = findViewById(R.id.rating_star)
        mStar.isClickable = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, R.layout.view_cookbook_reminder_info, this)
        mTvTime = findViewById(R.id.tv_left_time)
        mTvMember = findViewById(R.id.tv_member_count)
        mStar = findViewById(R.id.rating_star)
        mStar.isClickable = false
    }
}
