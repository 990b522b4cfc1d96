/*
 * Shows a time text, a text for a member count and a star rating that can't be clicked. The star
 * count is parsed from a numeric string.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RatingBarView
import com.torsavio.menu.R

class UserCookReminderView:ConstraintLayout {
    private val mTvTime:TextView
    private val mTvMember:TextView
    private val mStar:RatingBarView

    /**
     * All three constructors inflate the same layout, bind the same children and disable clicks on
     * the rating.
     */
    constructor(context: Context): super(context){
        inflate(getContext(), R.layout.view_cookbook_reminder_info,this)
        mTvTime = findViewById(R.id.tv_left_time)
        mTvMember = findViewById(R.id.tv_member_count)
        mStar = findViewById(R.id.rating_star)
        // Clicks are turned off here, so the rating can't be changed by tapping it.
        mStar.setClickable(false)
    }

    /**
     * The two strings are set as given, and deg only drives the number of stars.
     */
    fun setData(time:String,copy:String,deg:String) {
        UIUtils.setText(mTvTime,time)
        UIUtils.setText(mTvMember,copy)
        // An empty deg gives 0 stars. A decimal value such as "4.5" is truncated to whole stars.
        // A value that doesn't parse as a number throws; the exception is caught, setStar is skipped, and the previous rating stays.
        try {
            var star = 0
            if (!TextUtils.isEmpty(deg)) {
                star = deg.toDouble().toInt()
            }
            mStar.setStar(star, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        inflate(getContext(), R.layout.view_cookbook_reminder_info,this)
        mTvTime = findViewById(R.id.tv_left_time)
        mTvMember = findViewById(R.id.tv_member_count)
        mStar = findViewById(R.id.rating_star)
        mStar.setClickable(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        inflate(getContext(), R.layout.view_cookbook_reminder_info,this)
        mTvTime = findViewById(R.id.tv_left_time)
        mTvMember = findViewById(R.id.tv_member_count)
        mStar = findViewById(R.id.rating_star)
        mStar.setClickable(false)
    }
}
