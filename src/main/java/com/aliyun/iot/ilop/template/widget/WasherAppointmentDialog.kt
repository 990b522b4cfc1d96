/*
 * Lets the user pick a start delay of 0 to 24 hours in half-hour steps on two wheels, and shows
 * the wash window that results. showDialog stores the title, run time, reference time and default
 * wheel positions, then commits the dialog; initContentView reads those fields when it builds the
 * wheels from initData. Each wheel change updates selectHour and selectMinute, rebuilds the minute
 * list so that 24 hours allows only ":00", and calls showFinishTime, which recomputes
 * mAppointmentTime and the reminder text. The start button passes mAppointmentTime to the
 * OnEnsureListener.
 */
package com.aliyun.iot.ilop.template.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.TimeUtils
import java.util.Date

class WasherAppointmentDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private val mTvCancel: TextView? = null
    private lateinit var mLLStartAppointment: LinearLayout
    private lateinit var mIvBack: ImageView
    private lateinit var mHourWheel: WheelView
    private lateinit var mMinuteWheel: WheelView
    private lateinit var mTvRuntimeRemind: TextView
    private lateinit var mTvModeHint: TextView
    private var mHourAdapter: ArrayWheelAdapter<String>? = null
    private var mMinuteAdapter: ArrayWheelAdapter<String>? = null

    private var titleText: String = ""
    /**
     * selectHour and selectMinute hold values (0–24 and 0 or 30), not wheel indices.
     */
    private var selectHour: Int = 0
    private var selectMinute: Int = 0
    /**
     * Epoch milliseconds that the chosen delay is added to.
     */
    private var currentTime: Long = 0
    private var washRunTime: Int = 0
    private var mAppointmentTime: Int = 0 //分钟
    private var hourDatas = ArrayList<String>()
    private var minuteDatas = ArrayList<String>()
    private var onEnsureListener: OnEnsureListener? = null
    /**
     * Wheel indices: the hour index equals the hour value because hourDatas starts at "0", and
     * minute index 1 means "30".
     */
    private var mDefaultSelectHour: Int = 0
    private var mDefaultSelectMinute: Int = 0


    interface OnEnsureListener {
        fun onEnsure(dialog: WasherAppointmentDialog, time: Int)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> = ViewPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.view_d75_dialog_appointment

    override fun initContentView(v: View?) {
        initData()
        mIvBack = findViewById<ImageView>(R.id.iv_back)
        mTvModeHint = findViewById<TextView>(R.id.tv_mode_hint)
        mHourWheel = findViewById<WheelView>(R.id.hour_wheel)
        mMinuteWheel = findViewById<WheelView>(R.id.minute_wheel)
        mTvRuntimeRemind = findViewById<TextView>(R.id.tv_runtime_remind)
        mLLStartAppointment = findViewById<LinearLayout>(R.id.btn_start_appointment)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })


        mLLStartAppointment.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Sends the delay in minutes, e.g. 2 h 30 becomes 150; the dialog stays open
                // unless the listener dismisses it.
                onEnsureListener?.let { it.onEnsure(this@WasherAppointmentDialog, mAppointmentTime) }

            }
        })
        //设置模式弹框大标题
        mTvModeHint.text = titleText

        // 添加change事件


        mHourAdapter = ArrayWheelAdapter<String>(context, hourDatas.toTypedArray())
        mMinuteAdapter = ArrayWheelAdapter(context, minuteDatas.toTypedArray())
        mHourWheel.setCyclic(false)
        mHourWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // Parses the label back to an Int; because the list runs 0..24, the index and the
                // value coincide.
                selectHour = hourDatas[newValue].toInt()
                // Choosing 24 shrinks the minute wheel to "0" only, so the longest delay is
                // exactly 24 hours.
                getMinuteDatas(selectHour == 24)
                showFinishTime()
            }
        })
        // 添加时间
        mHourWheel.setViewAdapter(mHourAdapter)
        // 添加change事件
        mMinuteWheel.setCyclic(false)
        mMinuteWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // Index 0 maps to 0 minutes and index 1 maps to 30.
                selectMinute = minuteDatas[newValue].toInt()
                getMinuteDatas(selectHour == 24)
                showFinishTime()
            }
        })
        // 添加时间
        mMinuteWheel.setViewAdapter(mMinuteAdapter)
        //设置初始选择时间
        mHourWheel.setCurrentItem(mDefaultSelectHour)
        mMinuteWheel.setCurrentItem(mDefaultSelectMinute)

        //设置中间线的颜色
        mHourWheel.setPaintRectCenterColor(resources.getColor(R.color.color_black))
        mMinuteWheel.setPaintRectCenterColor(resources.getColor(R.color.color_black))

        // Fills the reminder for the initial selection even if setCurrentItem did not fire the
        // change listeners.
        showFinishTime()
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun isFullScreen(): Boolean = false

    fun initData() {
        hourDatas.clear()
        // Hour labels are the plain numbers "0" to "24"; both branches yield the same text.
        for (i in 0..24) {
            hourDatas.add(if (i < 10) "$i" else "$i")
        }


        minuteDatas.clear()
        //设置分
        minuteDatas.add("0")
        minuteDatas.add("30")
    }

    fun showDialog(activity: FragmentActivity, titleText: String, washRunTime: Int, startTime: Long, defaultTime: Int, onEnsureListener: OnEnsureListener) {
        this.titleText = titleText
        this.washRunTime = washRunTime
        // A startTime of 0 means the delay counts from the moment the dialog is shown.
        currentTime = if (startTime == 0L) System.currentTimeMillis() else startTime
        // Example: defaultTime 90 gives hour index 1 and minute index 1 ("30"); any remainder that
        // is not zero, such as 15, also selects "30".
        mDefaultSelectHour = defaultTime / 60
        mDefaultSelectMinute = if (defaultTime % 60 == 0) 0 else 1

        this.onEnsureListener = onEnsureListener
        commitShow(activity)
    }

    fun showFinishTime() {
        val appointmentTime = selectHour * 60 + selectMinute
        mAppointmentTime = appointmentTime

        // Example: currentTime 10:00 and 1 h 30 give a start of 11:30; with washRunTime 45 the end
        // is 12:15.
        var mStartTime = currentTime + appointmentTime * 60L * 1000L

        var mEndTime = mStartTime + washRunTime * 60 * 1000L

        var startTimeDate = Date(mStartTime)
        // A start that falls on any day other than today is labelled "明天".
        var prefixString = if (TimeUtils.isToday(mStartTime)) "今天" else "明天"

        // Date.hours and Date.minutes read the time in the default time zone.
        var hourOfDay = getTime(startTimeDate.hours) + ":" + getTime(startTimeDate.minutes)

        var mEndTimeDate = Date(mEndTime)
        var endHourOfDay = getTime(mEndTimeDate.hours) + ":" + getTime(mEndTimeDate.minutes)

        mTvRuntimeRemind.text = "洗涤时间 $prefixString$hourOfDay-$endHourOfDay"


    }

    /**
     * With true, the list becomes ["0"] and both the wheel and selectMinute are forced to 0;
     * otherwise "30" returns. A fresh adapter is needed because the wheel holds the old array.
     */
    fun getMinuteDatas(isResetFormOne: Boolean) {
        minuteDatas.clear()
        minuteDatas.add("0")
        if (!isResetFormOne) minuteDatas.add("30")
        mMinuteAdapter = ArrayWheelAdapter(context, minuteDatas.toTypedArray())
        mMinuteWheel.setViewAdapter(mMinuteAdapter)
        mMinuteWheel.setPaintRectCenterColor(resources.getColor(R.color.color_black))
        if (isResetFormOne) {
            mMinuteWheel.setCurrentItem(0)
            selectMinute = 0
        }

    }

    fun getTime(time: Int): String {
        // Pads a value to two digits, so 5 becomes "05" and 12 stays "12".
        return if (time < 10) "0$time" else "$time"
    }
}
