/*
 * Custom LinearLayout card that shows a weekday, a split Gregorian date, a lunar date and a titled
 * tip from a CookBookDays value. The init block inflates the layout and caches the text views, so
 * a card built through any constructor is ready to use. setData can be called repeatedly. Each
 * call fills or clears the clock fields and the tip fields independently of each other.
 */
package com.torsavio.menu.template.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDays

@SuppressLint("SetTextI18n")
class CookBookLifeTipCard : LinearLayout {
    private lateinit var mTvWeek: TextView
    private lateinit var mTvYear: TextView
    private lateinit var mTvMonth: TextView
    private lateinit var mTvDate: TextView
    private lateinit var mTvLunarCalendar: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvLifeTip: TextView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(getContext(), R.layout.view_cookbook_life_tip_card, this)
        mTvWeek = findViewById(R.id.tv_week)
        mTvYear = findViewById(R.id.tv_year)
        mTvMonth = findViewById(R.id.tv_month)
        mTvDate = findViewById(R.id.tv_date)
        mTvLunarCalendar = findViewById(R.id.tv_lunar_calendar)
        mTvTitle = findViewById(R.id.tv_title_tip)
        mTvLifeTip = findViewById(R.id.tv_life_tip)
    }

    /**
     * Blanking fields when a part is null keeps a reused card from still showing values from the
     * previous day.
     */
    fun setData(mDay: CookBookDays) {
        mDay.clock?.let {
            val date = it.clockDay
            mTvWeek.text = it.dayOfWeek
            // clockDay is cut at fixed positions: year from 0–3, month from 5–6 and day from 8–9.
            // The string must therefore have at least ten characters, with one-character
            // separators at 4 and 7. A shorter value throws StringIndexOutOfBoundsException.
            mTvYear.text = date.substring(0, 4)
            mTvMonth.text = date.substring(5, 7)
            mTvDate.text = date.substring(8, 10)
            // Month and day are joined with no separator, so any spacing must already be inside
            // the values.
            mTvLunarCalendar.text = it.lunarMonth + it.lunarDay
        } ?: run {
            mTvWeek.text = ""
            mTvYear.text = ""
            mTvMonth.text = ""
            mTvDate.text = ""
            mTvLunarCalendar.text = ""
        }

        mDay.tip?.let {
            mTvTitle.text = it.title
            mTvLifeTip.text = it.tip
        } ?: run {
            mTvTitle.text = ""
            mTvLifeTip.text = ""
        }
    }
}
