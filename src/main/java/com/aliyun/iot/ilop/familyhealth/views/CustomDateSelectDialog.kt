/*
 * A bottom dialog with three linked wheels for year, month and day lets the user pick a birth date
 * from 1800 up to today. showSelect stores the preset date and the listener, then shows the
 * dialog. initContentView reads today's date, fills the year and month lists, and calls initWheel
 * to build each wheel. Turning the year wheel rebuilds the month list and then the day list, and
 * turning the month wheel rebuilds the day list, so no date after today can be offered. The
 * confirm button reads the three wheel positions, zero-pads month and day, and passes the strings
 * to the listener.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.ScreenUtils
import java.util.Calendar

class CustomDateSelectDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mTvTitle: AppCompatTextView
    private lateinit var mTvSure: AppCompatTextView
    private lateinit var mYear: WheelPickerNew
    private lateinit var mMon: WheelPickerNew
    private lateinit var mDay: WheelPickerNew
    /**
     * Today's date, filled in initContentView; the month is 1-based (1 to 12) and is used to cap
     * the month and day lists for the current year.
     */
    private var nowYear = 0
    private var nowMon = 0
    private var nowDay = 0

    /**
     * Replaces the day list and moves the wheel back to day 1, so the previous day choice is
     * dropped whenever the year or month changes.
     */
    private fun changeDayData(year: Int, month: Int) {
        dayData = getDaysInMonth(year,month)
        mDay.setAdapter(CustomWheelAdapter(dayData))
        mDay.setCurrentPosition(0)
    }

    /**
     * For the current year the months stop at nowMon. For other years the list is rebuilt only if
     * it is not already 12 long, so the month wheel keeps its position. Example with today in May
     * 2024: picking 2024 gives 1..5 and resets to January; then picking 2020 gives 1..12 and
     * resets to January; then picking 2019 changes nothing.
     */
    private fun changeMonthData(year: Int) {
        if (year == nowYear) {
            monData.clear()
            for (i in 1..nowMon) {
                monData.add(i.toString())
            }
            mMon.setAdapter(CustomWheelAdapter(monData))
            mMon.setCurrentPosition(0)
        } else if (monData.size != 12) {
            monData.clear()
            for (i in 1..12) {
                monData.add(i.toString())
            }
            mMon.setAdapter(CustomWheelAdapter(monData))
            mMon.setCurrentPosition(0)
        }
    }

    /**
     * Builds the day labels "1".."n" for a month. Examples: 2024/2 gives 29 entries and 2023/2
     * gives 28. For the current year and month the list stops at today's day.
     */
    private fun getDaysInMonth(year: Int, month: Int): ArrayList<String> {
        val calendar = Calendar.getInstance()
        // Setting the day to 1 first gives a day that exists in every month, so setting the month
        // cannot roll the date into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, year)
        // Calendar.MONTH counts from 0, while this code passes months as 1 to 12.
        calendar.set(Calendar.MONTH, month - 1)
        var days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (year == nowYear && month == nowMon) {
            days = nowDay
        }
        val dayList = ArrayList<String>()
        for (i in 1..days) {
            dayList.add(i.toString())
        }
        return dayList
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    // Dialog height: 48% of the screen height
    override fun getDialogHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.48).toInt()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_black_timepicker
    }

    override fun initContentView(view: View?) {
        mTvTitle = findViewById(R.id.tv_title) as AppCompatTextView
        mTvSure = findViewById(R.id.tv_sure) as AppCompatTextView
        mYear = findViewById(R.id.year) as WheelPickerNew
        mMon = findViewById(R.id.month) as WheelPickerNew
        mDay = findViewById(R.id.day) as WheelPickerNew
        val calendar: Calendar = Calendar.getInstance()
        nowYear = calendar.get(Calendar.YEAR)
        nowMon = calendar.get(Calendar.MONTH) + 1
        nowDay = calendar.get(Calendar.DATE)
        // Year labels run from 1800 to the current year, so position 0 is 1800.
        for (i in 1800..nowYear) {
            yearData.add(i.toString())
        }
        // The month list must be filled before initWheel, because initWheel looks up defaultMon in
        // it.
        for (i in 1..(if (defaultYear.toInt() == nowYear) nowMon else 12)) {
            monData.add(i.toString())
        }
        initWheel()
        // The wheel positions index directly into the three lists, which the change listeners keep
        // in step with the wheels.
        mTvSure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                val year = yearData[mYear.getCurrentPosition()]
                var mon = monData[mMon.getCurrentPosition()]
                var day = dayData[mDay.getCurrentPosition()]
                // Only month and day are padded: "3" becomes "03" and "12" stays the same. The
                // year is passed unchanged.
                if (mon.length == 1)
                    mon = "0$mon"
                if (day.length == 1)
                    day = "0$day"
                onSelectListener?.onSelect(year, mon, day)
            }
        })
        UIUtils.setText(mTvTitle, "出生日期")
    }

    fun initWheel() {
        // indexOf returns -1 when defaultYear is not in the list, for example a year before 1800.
        var index = yearData.indexOf(defaultYear)
        mYear.setAdapter(CustomWheelAdapter(yearData))
        mYear.setSelectedItemTextColor(resources.getColor(R.color.color_4397FD))
        mYear.setTextColor(resources.getColor(R.color.color_A5A5A5))
        mYear.setSelectedItemTextSize(resources.getDimensionPixelSize(R.dimen.text_size_30))
        mYear.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_21))
        mYear.setCyclic(false)
        mYear.setHalfVisibleItemCount(2)
        mYear.setZoomInSelectedItem(true)
        mYear.setShowCurtain(false)
        mYear.setCurrentPosition(index)
        mYear.setCurtainBorderColor(resources.getColor(R.color.transparent))
        mYear.setShowCurtainBorder(true)
        // The order matters. The month list is rebuilt first, then the month is read at the
        // wheel's current position, so the day list is built from the updated months.
        mYear.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener{
            override fun onItemSelected(position: Int) {
                val curr = yearData[position]
                changeMonthData(curr.toInt())
                val mont = monData[mMon.getCurrentPosition()]
                changeDayData(curr.toInt(), mont.toInt())
            }
        })
        index = monData.indexOf(defaultMon)
        mMon.setAdapter(CustomWheelAdapter(monData))
        mMon.setSelectedItemTextColor(resources.getColor(R.color.color_4397FD))
        mMon.setTextColor(resources.getColor(R.color.color_A5A5A5))
        mMon.setSelectedItemTextSize(resources.getDimensionPixelSize(R.dimen.text_size_30))
        mMon.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_21))
        mMon.setCyclic(false)
        mMon.setHalfVisibleItemCount(2)
        mMon.setZoomInSelectedItem(true)
        mMon.setShowCurtain(false)
        mMon.setCurrentPosition(index)
        mMon.setCurtainBorderColor(resources.getColor(R.color.transparent))
        mMon.setShowCurtainBorder(true)
        mMon.setOnItemSelectedListener(object : WheelPickerNew.OnWheelChangeListener{
            override fun onItemSelected(position: Int) {
                val curr = yearData[mYear.getCurrentPosition()]
                val mont = monData[position]
                changeDayData(curr.toInt(), mont.toInt())
            }
        })
        // The first day list comes from the defaults, not from the wheel positions. It is capped
        // at today only when the default is the current year and month.
        dayData = getDaysInMonth(defaultYear.toInt(), defaultMon.toInt())
        index = dayData.indexOf(defaultDay)
        mDay.setAdapter(CustomWheelAdapter(dayData))
        mDay.setSelectedItemTextColor(resources.getColor(R.color.color_4397FD))
        mDay.setTextColor(resources.getColor(R.color.color_A5A5A5))
        mDay.setSelectedItemTextSize(resources.getDimensionPixelSize(R.dimen.text_size_30))
        mDay.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_21))
        mDay.setCyclic(false)
        mDay.setHalfVisibleItemCount(2)
        mDay.setZoomInSelectedItem(true)
        mDay.setShowCurtain(false)
        mDay.setCurrentPosition(index)
        mDay.setCurtainBorderColor(resources.getColor(R.color.transparent))
        mDay.setShowCurtainBorder(true)
    }

    /**
     * The listener receives the result after the confirm button dismisses the dialog.
     */
    private var onSelectListener: OnSelectItemBlackListener? = null
    /**
     * The defaults are kept without leading zeros so that indexOf can match the unpadded wheel
     * labels.
     */
    private var defaultYear = "1990"
    private var defaultMon = "1"
    private var defaultDay = "1"
    private var yearData = ArrayList<String>()
    private var monData = ArrayList<String>()
    private var dayData = ArrayList<String>()

    fun showSelect(
        activity: FragmentActivity,
        year: String,
        mon: String,
        day: String,
        listener: OnSelectItemBlackListener
    ) {
        if (!TextUtils.isEmpty(year)) {
            // The toInt/toString round trip removes leading zeros, so "05" becomes "5". Text that
            // is not a number throws NumberFormatException.
            defaultYear = year.toInt().toString()
        }
        if (!TextUtils.isEmpty(mon)) {
            defaultMon = mon.toInt().toString()
        }
        if (!TextUtils.isEmpty(day)) {
            defaultDay = day.toInt().toString()
        }
        onSelectListener = listener
        // The defaults and the listener are set before the dialog is shown.
        commitShow(activity)
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }

    /**
     * Receives the chosen date as strings: a four-digit year and a two-digit month and day.
     */
    interface OnSelectItemBlackListener {
        fun onSelect(year: String, mon: String, day: String)
    }
}
